/*
 * Pairs a type byte with a list of SnapshotInfoBean entries and serialises them in the shared
 * length-prefixed layout, as JSON, and as debug text. writeToBAOS puts the type, an int count and
 * each entry inside a sized body. readFrom reads them back in that order and hands the list to
 * SnapshotInfoBean.readArrFrom. ActivityDetailBean reads and writes lists of these records.
 */
package cn.evvinix.run.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ActivitySnapshotsBean implements Jsonable {
  public byte type;
  
  public List<SnapshotInfoBean> snapshots;
  
  public ActivitySnapshotsBean(byte type, List<SnapshotInfoBean> snapshots) {
    this.type = type;
    this.snapshots = snapshots;
  }
  
  public static List<ActivitySnapshotsBean> readArrFrom(ByteArray array) {
    int count = array.readInt();
    ArrayList<ActivitySnapshotsBean> arrayList = new ArrayList<>();
    for (int index = 0; index < count; index++)
      arrayList.add(readFrom(array)); 
    return arrayList;
  }
  
  /**
   * Returns null for a zero length prefix, which is how a parent writes a null entry.
   */
  public static ActivitySnapshotsBean readFrom(ByteArray array) {
    int i = array.readInt();
    if (i == 0)
      return null; 
    // The end position bounds the reads. If the cursor reaches it right after the type byte,
    // snapshots stays null, whereas a written count of 0 gives an empty list.
    i += array.m_iReadCursor;
    byte type = array.m_iReadCursor < i ? array.readByte() : (byte) 0;
    List<SnapshotInfoBean> snapshots = array.m_iReadCursor < i ? SnapshotInfoBean.readArrFrom(array) : null;
    ActivitySnapshotsBean activitySnapshotsBean = new ActivitySnapshotsBean(type, snapshots);
    // The cursor moves to the recorded end even when fewer bytes were consumed.
    array.m_iReadCursor = i;
    return activitySnapshotsBean;
  }
  
  @Override
  public String toJson() {
    StringBuilder stringBuilder = new StringBuilder();
    toJson(stringBuilder);
    return stringBuilder.toString();
  }
  
  /**
   * Rendering of the nested list, including a null list, is left to Message.arrToJson.
   */
  public void toJson(StringBuilder builder) {
    builder.append("{\"type\":").append(this.type).append(",\"snapshots\":");
    Message.arrToJson(this.snapshots, builder);
    builder.append("}");
  }
  
  @Override
  public String toString() {
    return "ActivitySnapshotsBean{type|" + this.type + ";" + "snapshots|" + this.snapshots + "}";
  }
  
  public void writeToBAOS(OutputStream stream) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    ByteArray.byteToBAOS(byteArrayOutputStream, this.type);
    int count;
    // A null list is written with count 0 and therefore reads back as an empty list. A null entry
    // inside the list is written as a zero prefix and reads back as null.
    if (this.snapshots == null) {
      count = 0;
    } else {
      count = this.snapshots.size();
    } 
    ByteArray.intToBAOS(byteArrayOutputStream, count);
    for (int index = 0; index < count; index++) {
      SnapshotInfoBean snapshotInfoBean = this.snapshots.get(index);
      if (snapshotInfoBean == null) {
        ByteArray.intToBAOS(byteArrayOutputStream, 0);
      } else {
        snapshotInfoBean.writeToBAOS(byteArrayOutputStream);
      } 
    } 
    int size = byteArrayOutputStream.size();
    ByteArray.intToBAOS(stream, size);
    if (size > 0)
      stream.write(byteArrayOutputStream.toByteArray()); 
  }
}
