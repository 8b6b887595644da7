/*
 * Holds one heart-rate sample, a short bpm and an int duration, as a 6-byte body behind a 4-byte
 * length prefix, plus JSON output. readFrom uses the same end-bounded pattern as the other beans:
 * fields past the record end stay 0, and the cursor then jumps to that end.
 */
package cn.evvinix.run.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class HeartratePointBean implements Jsonable
{
    public short bpm;
    public int duration;

    public HeartratePointBean(final short bpm, final int duration)
    {
        this.bpm = bpm;
        this.duration = duration;
    }

    public static List<HeartratePointBean> readArrFrom(final ByteArray ba)
    {
        // A count then that many records; a negative count makes the ArrayList constructor throw.
        final int length = ba.readInt();
        final List<HeartratePointBean> bean =
            new ArrayList<HeartratePointBean>(length);
        for (int i = 0; i < length; i++)
        {
            bean.add(HeartratePointBean.readFrom(ba));
        }
        return bean;
    }

    public static HeartratePointBean readFrom(final ByteArray ba)
    {
        HeartratePointBean bean = null;
        final int length = ba.readInt();
        // A zero prefix yields null with only the prefix consumed.
        if (length == 0)
        {
            bean = null;
        }
        else
        {
            // A body of only 2 bytes, for example, sets bpm and leaves duration 0.
            final int totalPos = ba.m_iReadCursor + length;
            short bpm = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                bpm = ba.readShort();
            }
            int duration = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                duration = ba.readInt();
            }
            bean = new HeartratePointBean(bpm, duration);
            ba.m_iReadCursor = totalPos;
        }
        return bean;
    }

    @Override
    public String toJson()
    {
        final StringBuilder builder = new StringBuilder();
        toJson(builder);
        return builder.toString();
    }

    public void toJson(final StringBuilder builder)
    {
        builder.append("{\"bpm\":").append(bpm).append(",\"duration\":").append(
            duration).append("}");
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("HeartratePointBean{");
        sb.append("bpm|").append(bpm);
        sb.append(";duration|").append(duration);
        sb.append("}");
        return sb.toString();
    }

    public void writeToBAOS(final OutputStream baos) throws IOException
    {
        final ByteArrayOutputStream baosTmp = new ByteArrayOutputStream();
        ByteArray.shortToBAOS(baosTmp, bpm);
        ByteArray.intToBAOS(baosTmp, duration);

        // Always 6: 2 bytes of bpm plus 4 of duration.
        final int arrLen = baosTmp.size();
        ByteArray.intToBAOS(baos, arrLen);
        if (arrLen > 0)
        {
            baos.write(baosTmp.toByteArray());
        }
    }
}
