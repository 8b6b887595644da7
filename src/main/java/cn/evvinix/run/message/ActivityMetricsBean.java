/*
 * Holds six activity totals and carries them through the same length-prefixed binary layout as the
 * other message beans, plus JSON and debug text. writeToBAOS writes the six values in declaration
 * order behind an int byte count, and readFrom reads them back in that same order. Reading stops
 * at the recorded end, and any field past it is left at zero. ActivityDetailBean embeds one of
 * these records through these two methods.
 */
package cn.evvinix.run.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityMetricsBean implements Jsonable {
  public float totalDistance;
  
  public int totalDuration;
  
  public int totalCalories;
  
  public int totalSteps;
  
  public int gpsWasteTime;
  
  public int pedometerSteps;
  
  public ActivityMetricsBean(float totalDistance, int totalDuration, int totalCalories, int totalSteps, int gpsWasteTime, int pedometerSteps) {
    this.totalDistance = totalDistance;
    this.totalDuration = totalDuration;
    this.totalCalories = totalCalories;
    this.totalSteps = totalSteps;
    this.gpsWasteTime = gpsWasteTime;
    this.pedometerSteps = pedometerSteps;
  }
  
  /**
   * Reads an int count followed by that many records. A zero length prefix gives a null entry, and
   * a count of 0 or less gives an empty list.
   */
  public static List<ActivityMetricsBean> readArrFrom(ByteArray array) {
    int count = array.readInt();
    ArrayList<ActivityMetricsBean> arrayList = new ArrayList<>();
    for (int index = 0; index < count; index++)
      arrayList.add(readFrom(array)); 
    return arrayList;
  }
  
  /**
   * A zero length prefix means the writer had a null metrics object, so null is returned and no
   * fields are read.
   */
  public static ActivityMetricsBean readFrom(ByteArray array) {
    int i = array.readInt();
    if (i == 0)
      return null; 
    // The end position is the cursor plus the prefix. For example, a prefix of 8 read with the
    // cursor at 50 gives an end of 58. Once the cursor reaches 58, the remaining fields default to
    // 0.
    i += array.m_iReadCursor;
    float totalDistance = array.m_iReadCursor < i ? array.readFloat() : 0.0F;
    int totalDuration = array.m_iReadCursor < i ? array.readInt() : 0;
    int totalCalories = array.m_iReadCursor < i ? array.readInt() : 0;
    int totalSteps = array.m_iReadCursor < i ? array.readInt() : 0;
    int gpsWasteTime = array.m_iReadCursor < i ? array.readInt() : 0;
    int pedometerSteps = array.m_iReadCursor < i ? array.readInt() : 0;
    ActivityMetricsBean activityMetricsBean = new ActivityMetricsBean(totalDistance, totalDuration, totalCalories, totalSteps, gpsWasteTime, pedometerSteps);
    // Jumping to the end position skips any extra bytes after the six known fields.
    array.m_iReadCursor = i;
    return activityMetricsBean;
  }
  
  @Override
  public String toJson() {
    StringBuilder stringBuilder = new StringBuilder();
    toJson(stringBuilder);
    return stringBuilder.toString();
  }
  
  public void toJson(StringBuilder builder) {
    // The US symbols keep the decimal separator a dot whatever the default locale. The pattern
    // prints at most 17 fraction digits, with no grouping and no trailing zeros, so 5.0f becomes 5
    // and 3.25f becomes 3.25. The float is widened to double first, so 0.1f prints as
    // 0.10000000149011612.
    DecimalFormat format = new DecimalFormat("#.#################", new DecimalFormatSymbols(Locale.US));
    builder.append("{\"totalDistance\":").append(format.format(this.totalDistance)).append(",\"totalDuration\":").append(this.totalDuration).append(",\"totalCalories\":").append(this.totalCalories).append(",\"totalSteps\":").append(this.totalSteps).append(",\"gpsWasteTime\":").append(this.gpsWasteTime).append(",\"pedometerSteps\":").append(this.pedometerSteps).append("}");
  }
  
  @Override
  public String toString() {
    return "ActivityMetricsBean{totalDistance|" + this.totalDistance + ";" + "totalDuration|" + this.totalDuration + ";" + "totalCalories|" + this.totalCalories + ";" + "totalSteps|" + this.totalSteps + ";" + "gpsWasteTime|" + this.gpsWasteTime + ";" + "pedometerSteps|" + this.pedometerSteps + "}";
  }
  
  /**
   * The six values go into a buffer first so their total byte count can be written ahead of them.
   * The order must match readFrom.
   */
  public void writeToBAOS(OutputStream stream) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    ByteArray.floatToBAOS(byteArrayOutputStream, this.totalDistance);
    ByteArray.intToBAOS(byteArrayOutputStream, this.totalDuration);
    ByteArray.intToBAOS(byteArrayOutputStream, this.totalCalories);
    ByteArray.intToBAOS(byteArrayOutputStream, this.totalSteps);
    ByteArray.intToBAOS(byteArrayOutputStream, this.gpsWasteTime);
    ByteArray.intToBAOS(byteArrayOutputStream, this.pedometerSteps);
    int i = byteArrayOutputStream.size();
    ByteArray.intToBAOS(stream, i);
    if (i > 0)
      stream.write(byteArrayOutputStream.toByteArray()); 
  }
}
