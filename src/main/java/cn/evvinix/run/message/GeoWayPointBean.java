/*
 * Holds one route sample (position, elevation, speed, a state byte and a duration) and converts it
 * to and from a length-prefixed binary record and to JSON. The body is always 21 bytes, four
 * floats, one byte and one int, so a written record takes 25 bytes with its prefix. readFrom reads
 * fields in that order only while the cursor is before the record end, defaulting the rest to 0,
 * and then jumps to that end.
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

public class GeoWayPointBean implements Jsonable
{
    public float latitude;
    public float longitude;
    public float elevation;
    public float speed;
    public byte state;
    public int duration;

    public GeoWayPointBean(final float latitude,
        final float longitude,
        final float elevation,
        final float speed,
        final byte state,
        final int duration)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.speed = speed;
        this.state = state;
        this.duration = duration;
    }

    public static List<GeoWayPointBean> readArrFrom(final ByteArray ba)
    {
        // A count and then that many records; zero-prefix records add null entries.
        final int length = ba.readInt();
        final List<GeoWayPointBean> bean = new ArrayList<GeoWayPointBean>(length);
        for (int i = 0; i < length; i++)
        {
            bean.add(GeoWayPointBean.readFrom(ba));
        }
        return bean;
    }

    public static GeoWayPointBean readFrom(final ByteArray ba)
    {
        GeoWayPointBean bean = null;
        final int length = ba.readInt();
        // A zero prefix yields null after consuming only the 4 prefix bytes.
        if (length == 0)
        {
            bean = null;
        }
        else
        {
            // End of this record; a 16-byte body, for example, fills the four floats and leaves
            // state and duration 0.
            final int totalPos = ba.m_iReadCursor + length;
            float latitude = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                latitude = ba.readFloat();
            }
            float longitude = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                longitude = ba.readFloat();
            }
            float elevation = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                elevation = ba.readFloat();
            }
            float speed = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                speed = ba.readFloat();
            }
            byte state = 0;
            // The single state byte puts duration at body offset 17, which readInt reads without
            // any alignment need.
            if (ba.m_iReadCursor < totalPos)
            {
                state = ba.readByte();
            }
            int duration = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                duration = ba.readInt();
            }
            bean = new GeoWayPointBean(latitude, longitude, elevation, speed, state, duration);
            // Jumps to the record end so bytes beyond the six fields are skipped.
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
        // Locale.ROOT symbols give a '.' separator and no grouping, trailing zeros are dropped,
        // and state is appended as a signed number, so (byte) 0xFF shows as -1.
        final DecimalFormat df = new DecimalFormat("#.#################", DecimalFormatSymbols.getInstance(Locale.ROOT));
        builder.append("{\"latitude\":")
            .append(df.format(latitude))
            .append(",\"longitude\":")
            .append(df.format(longitude))
            .append(",\"elevation\":")
            .append(df.format(elevation))
            .append(",\"speed\":")
            .append(df.format(speed))
            .append(",\"state\":")
            .append(state)
            .append(",\"duration\":")
            .append(duration)
            .append("}");
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("GeoWayPointBean{");
        sb.append("latitude|").append(latitude);
        sb.append(";longitude|").append(longitude);
        sb.append(";elevation|").append(elevation);
        sb.append(";speed|").append(speed);
        sb.append(";state|").append(state);
        sb.append(";duration|").append(duration);
        sb.append("}");
        return sb.toString();
    }

    public void writeToBAOS(final OutputStream baos) throws IOException
    {
        final ByteArrayOutputStream baosTmp = new ByteArrayOutputStream();
        ByteArray.floatToBAOS(baosTmp, latitude);
        ByteArray.floatToBAOS(baosTmp, longitude);
        ByteArray.floatToBAOS(baosTmp, elevation);
        ByteArray.floatToBAOS(baosTmp, speed);
        // byteToBAOS keeps the low 8 bits as one byte, which readByte reads back signed.
        ByteArray.byteToBAOS(baosTmp, state);
        ByteArray.intToBAOS(baosTmp, duration);

        // Always 21 here, so the size check always passes.
        final int arrLen = baosTmp.size();
        ByteArray.intToBAOS(baos, arrLen);
        if (arrLen > 0)
        {
            baos.write(baosTmp.toByteArray());
        }
    }
}
