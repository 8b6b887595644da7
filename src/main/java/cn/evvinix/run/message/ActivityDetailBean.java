/*
 * Holds one activity record and converts it to and from a length-prefixed binary layout, JSON text
 * and a debug string. readFrom and writeToBAOS mirror each other. The body is written field by
 * field in a fixed order behind an int byte count, then read back in that same order. Nested
 * GeoInfoBean, ActivityMetricsBean and ActivitySnapshotsBean records are handled by their own
 * readFrom and writeToBAOS. The public fields are shared with callers as they are, and the
 * constructor keeps the given list reference rather than a copy.
 */
package cn.evvinix.run.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ActivityDetailBean implements Jsonable {
  public byte activityType;
  
  public long activityID;
  
  public GeoInfoBean geoInfo;
  
  public ActivityMetricsBean metrics;
  
  public List<ActivitySnapshotsBean> snapshots;
  
  public byte gpsType;
  
  public long startTime;
  
  public long endTime;
  
  public long syncTime;
  
  public byte timeZone;
  
  public long ownerID;
  
  public boolean cheatReview;
  
  public short version;
  
  public byte platform;
  
  /**
   * Parameter order follows the wire order used by readFrom and writeToBAOS, not the order in
   * which the fields are declared, so a caller that passes arguments by field position swaps
   * values.
   */
  public ActivityDetailBean(long activityID, GeoInfoBean geoInfo, ActivityMetricsBean metrics, List<ActivitySnapshotsBean> snapshots, byte activityType, byte gpsType, long startTime, long endTime, long syncTime, byte timeZone, long ownerID, boolean cheatReview, short version, byte platform) {
    this.activityID = activityID;
    this.geoInfo = geoInfo;
    this.metrics = metrics;
    this.snapshots = snapshots;
    this.activityType = activityType;
    this.gpsType = gpsType;
    this.startTime = startTime;
    this.endTime = endTime;
    this.syncTime = syncTime;
    this.timeZone = timeZone;
    this.ownerID = ownerID;
    this.cheatReview = cheatReview;
    this.version = version;
    this.platform = platform;
  }
  
  /**
   * Reads an int count, then that many records. A record whose length prefix is 0 becomes a null
   * entry, and a count of 0 or less gives an empty list.
   */
  public static List<ActivityDetailBean> readArrFrom(ByteArray array) {
    int count = array.readInt();
    ArrayList<ActivityDetailBean> arrayList = new ArrayList<>();
    for (int index = 0; index < count; index++)
      arrayList.add(readFrom(array)); 
    return arrayList;
  }
  
  /**
   * A length prefix of 0 yields null, which is exactly what a parent's writeToBAOS writes for a
   * null child of this type.
   */
  public static ActivityDetailBean readFrom(ByteArray array) {
    int i = array.readInt();
    if (i == 0)
      return null; 
    // Turns the length into an absolute end position. For example, a prefix of 40 read with the
    // cursor at 100 gives an end of 140. Each field below is read only while the cursor is still
    // under 140, so a shorter record leaves its later fields at 0, false or null.
    i += array.m_iReadCursor;
    long activityID = array.m_iReadCursor < i ? array.readLong() : 0L;
    GeoInfoBean geoInfo = array.m_iReadCursor < i ? GeoInfoBean.readFrom(array) : null;
    ActivityMetricsBean metrics = array.m_iReadCursor < i ? ActivityMetricsBean.readFrom(array) : null;
    List<ActivitySnapshotsBean> snapshots = array.m_iReadCursor < i ? ActivitySnapshotsBean.readArrFrom(array) : null;
    byte activityType = array.m_iReadCursor < i ? array.readByte() : (byte) 0;
    byte gpsType = array.m_iReadCursor < i ? array.readByte() : (byte) 0;
    long startTime = array.m_iReadCursor < i ? array.readLong() : 0L;
    long endTime = array.m_iReadCursor < i ? array.readLong() : 0L;
    long syncTime = array.m_iReadCursor < i ? array.readLong() : 0L;
    byte timeZone = array.m_iReadCursor < i ? array.readByte() : (byte) 0;
    long ownerID = array.m_iReadCursor < i ? array.readLong() : 0L;
    boolean cheatReview = array.m_iReadCursor < i ? array.readBoolean() : false;
    short version = array.m_iReadCursor < i ? array.readShort() : (short) 0;
    byte platform = array.m_iReadCursor < i ? array.readByte() : (byte) 0;
    ActivityDetailBean activityDetailBean = new ActivityDetailBean(activityID, geoInfo, metrics, snapshots, activityType, gpsType, startTime, endTime, syncTime, timeZone, ownerID, cheatReview, version, platform);
    // Forcing the cursor to the end position, whatever was consumed, skips trailing bytes beyond
    // the known fields and leaves the cursor exactly at the start of the next record.
    array.m_iReadCursor = i;
    return activityDetailBean;
  }
  
  @Override
  public String toJson() {
    StringBuilder stringBuilder = new StringBuilder();
    toJson(stringBuilder);
    return stringBuilder.toString();
  }
  
  /**
   * Appends into the caller's builder so parent beans can nest this output. Long fields are quoted
   * as JSON strings, while byte, short and boolean fields are written bare. A null geoInfo or
   * metrics becomes {} rather than null.
   */
  public void toJson(StringBuilder builder) {
    builder.append("{\"activityID\":").append("\"").append(this.activityID).append("\"").append(",\"geoInfo\":");
    if (this.geoInfo == null) {
      builder.append("{}");
    } else {
      this.geoInfo.toJson(builder);
    } 
    builder.append(",\"metrics\":");
    if (this.metrics == null) {
      builder.append("{}");
    } else {
      this.metrics.toJson(builder);
    } 
    builder.append(",\"snapshots\":");
    // How the snapshot list is rendered, including when it is null, is decided by
    // Message.arrToJson.
    Message.arrToJson(this.snapshots, builder);
    builder.append(",\"activityType\":").append(this.activityType).append(",\"gpsType\":").append(this.gpsType).append(",\"startTime\":").append("\"").append(this.startTime).append("\"").append(",\"endTime\":").append("\"").append(this.endTime).append("\"").append(",\"syncTime\":").append("\"").append(this.syncTime).append("\"").append(",\"timeZone\":").append(this.timeZone).append(",\"ownerID\":").append("\"").append(this.ownerID).append("\"").append(",\"cheatReview\":").append(this.cheatReview).append(",\"version\":").append(this.version).append(",\"platform\":").append(this.platform).append("}");
  }
  
  @Override
  public String toString() {
    return "ActivityDetailBean{activityID|" + this.activityID + "" + this.geoInfo + ";" + "metrics|" + this.metrics + ";" + "snapshots|" + this.snapshots + ";" + "activityType|" + this.activityType + ";" + "gpsType|" + this.gpsType + ";" + "startTime|" + this.startTime + ";" + "endTime|" + this.endTime + ";" + "syncTime|" + this.syncTime + ";" + "timeZone|" + this.timeZone + ";" + "ownerID|" + this.ownerID + ";" + "cheatReview|" + this.cheatReview + ";" + "version|" + this.version + ";" + "platform|" + this.platform + "}";
  }
  
  /**
   * The body goes into a separate buffer first because its byte count has to be written ahead of
   * it. The field order here must stay in step with readFrom, or every later field is misread.
   */
  public void writeToBAOS(OutputStream stream) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    ByteArray.longToBAOS(byteArrayOutputStream, this.activityID);
    // A null child is written as a bare int 0, which the child's readFrom turns back into null.
    if (this.geoInfo == null) {
      ByteArray.intToBAOS(byteArrayOutputStream, 0);
    } else {
      this.geoInfo.writeToBAOS(byteArrayOutputStream);
    } 
    if (this.metrics == null) {
      ByteArray.intToBAOS(byteArrayOutputStream, 0);
    } else {
      this.metrics.writeToBAOS(byteArrayOutputStream);
    } 
    int count;
    // A null list is written with count 0, so it reads back as an empty list rather than null.
    if (this.snapshots == null) {
      count = 0;
    } else {
      count = this.snapshots.size();
    } 
    ByteArray.intToBAOS(byteArrayOutputStream, count);
    for (int index = 0; index < count; index++) {
      ActivitySnapshotsBean activitySnapshotsBean = this.snapshots.get(index);
      // A null element is written as a zero length prefix and reads back as a null entry in the
      // list.
      if (activitySnapshotsBean == null) {
        ByteArray.intToBAOS(byteArrayOutputStream, 0);
      } else {
        activitySnapshotsBean.writeToBAOS(byteArrayOutputStream);
      } 
    } 
    ByteArray.byteToBAOS(byteArrayOutputStream, this.activityType);
    ByteArray.byteToBAOS(byteArrayOutputStream, this.gpsType);
    ByteArray.longToBAOS(byteArrayOutputStream, this.startTime);
    ByteArray.longToBAOS(byteArrayOutputStream, this.endTime);
    ByteArray.longToBAOS(byteArrayOutputStream, this.syncTime);
    ByteArray.byteToBAOS(byteArrayOutputStream, this.timeZone);
    ByteArray.longToBAOS(byteArrayOutputStream, this.ownerID);
    ByteArray.booleanToBAOS(byteArrayOutputStream, this.cheatReview);
    ByteArray.shortToBAOS(byteArrayOutputStream, this.version);
    ByteArray.byteToBAOS(byteArrayOutputStream, this.platform);
    int size = byteArrayOutputStream.size();
    ByteArray.intToBAOS(stream, size);
    // When the body is empty, nothing but the zero prefix is written.
    if (size > 0)
      stream.write(byteArrayOutputStream.toByteArray()); 
  }
}
