/*
 * Holds one step sample and moves it between a length-prefixed binary record, JSON and a debug
 * string. The sample has cumulative steps, distance, a state byte and duration. Encoding and
 * decoding must keep the same field order: steps, distance, state, duration. readFrom reads each
 * field only while the cursor is still inside the declared body. A shorter record therefore leaves
 * the remaining fields at 0, and a longer one has its extra bytes skipped.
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

public class StepPointBean implements Jsonable {
	public int steps;
	public float distance;
	public byte state;
	public int duration;

	public StepPointBean(int steps, float distance, byte state, int duration) {
		this.steps = steps;
		this.distance = distance;
		this.state = state;
		this.duration = duration;
	}

	/**
	 * Reads a count followed by that many records; a zero-length record becomes a null entry in
	 * the list.
	 */
	public static List<StepPointBean> readArrFrom(ByteArray baBody) {
		int count = baBody.readInt();
		List<StepPointBean> vTmps = new ArrayList<StepPointBean>();
		for (int i = 0; i < count; ++i) {
			StepPointBean bean = readFrom(baBody);
			vTmps.add(bean);
		}
		return vTmps;
	}

	public static StepPointBean readFrom(ByteArray baBody) {
		StepPointBean ret = null;
		int iTmpLen;
		int iOldReadCursor;
		iTmpLen = baBody.readInt();
		if (0 == iTmpLen) {
			return null;
		}
		// Start of the body; every field read below is bounded by this position plus the declared
		// length.
		iOldReadCursor = baBody.m_iReadCursor;
		int steps = 0;
		if (baBody.m_iReadCursor < iOldReadCursor + iTmpLen)
			steps = baBody.readInt();
		float distance = 0;
		if (baBody.m_iReadCursor < iOldReadCursor + iTmpLen)
			distance = baBody.readFloat();
		byte state = 0;
		if (baBody.m_iReadCursor < iOldReadCursor + iTmpLen)
			state = baBody.readByte();
		int duration = 0;
		if (baBody.m_iReadCursor < iOldReadCursor + iTmpLen)
			duration = baBody.readInt();
		ret = new StepPointBean(steps, distance, state, duration);
		// Jumps to the end of the declared body whatever was read, so the next record starts at
		// the right offset.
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
		// US symbols force a dot as decimal separator whatever the device locale. The optional
		// fraction digits drop trailing zeros, e.g. 12.5f prints as 12.5 and 3.0f prints as 3.
		DecimalFormat dcmFmt = new DecimalFormat("#.#################", new DecimalFormatSymbols(Locale.US));
		_JSONStr.append("{");
		_JSONStr.append("\"steps\":");
		_JSONStr.append(steps).append("");
		_JSONStr.append(",");
		_JSONStr.append("\"distance\":");
		_JSONStr.append(dcmFmt.format(distance));
		_JSONStr.append(",");
		_JSONStr.append("\"state\":");
		_JSONStr.append(state).append("");
		_JSONStr.append(",");
		_JSONStr.append("\"duration\":");
		_JSONStr.append(duration).append("");
		_JSONStr.append("}");
	}

	@Override
	public String toString() {
		StringBuilder _JSONStr = new StringBuilder();
		_JSONStr.append("StepPointBean{");
		_JSONStr.append("steps" + "|" + steps);
		_JSONStr.append(";");
		_JSONStr.append("distance" + "|" + distance);
		_JSONStr.append(";");
		_JSONStr.append("state" + "|" + state);
		_JSONStr.append(";");
		_JSONStr.append("duration" + "|" + duration);
		_JSONStr.append("}");
		return _JSONStr.toString();
	}

	public void writeToBAOS(OutputStream baos) throws IOException {
		// The fields are written to a buffer first so that their total byte size can be written
		// before them, in the same order readFrom expects.
		ByteArrayOutputStream baosMid = new ByteArrayOutputStream();
		int lengTmp = 0;
		ByteArray.intToBAOS(baosMid, steps);
		ByteArray.floatToBAOS(baosMid, distance);
		ByteArray.byteToBAOS(baosMid, state);
		ByteArray.intToBAOS(baosMid, duration);
		lengTmp = baosMid.size();
		ByteArray.intToBAOS(baos, lengTmp);
		if (lengTmp > 0)
			baos.write(baosMid.toByteArray());
	}

}
