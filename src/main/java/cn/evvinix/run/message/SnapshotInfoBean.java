/*
 * Converts a single integer duration to and from a length-prefixed binary record, and renders it
 * as JSON. writeToBAOS buffers the body to learn its size, then writes that size followed by the
 * body. readFrom reads the size and reads the field only if it lies within the body. It then moves
 * the cursor to the body's end, so records shorter or longer than expected still line up. A
 * declared size of 0 is read as null.
 */
package cn.evvinix.run.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SnapshotInfoBean implements Jsonable {
	public int duration;

	public SnapshotInfoBean(int duration) {
		this.duration = duration;
	}

	/**
	 * Reads a count followed by that many records; a zero-length record adds a null entry to the
	 * list.
	 */
	public static List<SnapshotInfoBean> readArrFrom(ByteArray baBody) {
		int count = baBody.readInt();
		List<SnapshotInfoBean> vTmps = new ArrayList<SnapshotInfoBean>();
		for (int i = 0; i < count; ++i) {
			SnapshotInfoBean bean = readFrom(baBody);
			vTmps.add(bean);
		}
		return vTmps;
	}

	public static SnapshotInfoBean readFrom(ByteArray baBody) {
		SnapshotInfoBean ret = null;
		int iTmpLen;
		int iOldReadCursor;
		iTmpLen = baBody.readInt();
		if (0 == iTmpLen) {
			return null;
		}
		// If the declared body is too short for the field, duration keeps its default of 0. Any
		// extra trailing bytes are skipped by the cursor jump below.
		iOldReadCursor = baBody.m_iReadCursor;
		int duration = 0;
		if (baBody.m_iReadCursor < iOldReadCursor + iTmpLen)
			duration = baBody.readInt();
		ret = new SnapshotInfoBean(duration);
		baBody.m_iReadCursor = iOldReadCursor + iTmpLen;
		return ret;
	}

	@Override
	public String toJson() {
		StringBuilder _JSONStr = new StringBuilder();
		toJson(_JSONStr);
		return _JSONStr.toString();
	}

	public void toJson(StringBuilder _JSONStr) {
		_JSONStr.append("{");
		_JSONStr.append("\"duration\":");
		_JSONStr.append(duration).append("");
		_JSONStr.append("}");
	}

	@Override
	public String toString() {
		StringBuilder _JSONStr = new StringBuilder();
		_JSONStr.append("SnapshotInfoBean{");
		_JSONStr.append("duration" + "|" + duration);
		_JSONStr.append("}");
		return _JSONStr.toString();
	}

	public void writeToBAOS(OutputStream baos) throws IOException {
		// The body is buffered first so that its byte size can be written ahead of it.
		ByteArrayOutputStream baosMid = new ByteArrayOutputStream();
		int lengTmp = 0;
		ByteArray.intToBAOS(baosMid, duration);
		lengTmp = baosMid.size();
		ByteArray.intToBAOS(baos, lengTmp);
		if (lengTmp > 0)
			baos.write(baosMid.toByteArray());
	}

}
