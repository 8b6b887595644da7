/*
 * Holds one route summary and converts it to and from a length-prefixed binary record and to JSON.
 * writeToBAOS builds the body in a temporary buffer (way-point list, start latitude and longitude,
 * maximum and minimum elevation, step list, heart-rate list, speed) and writes its size before it;
 * each list is a count followed by each element's own length-prefixed record. readFrom reads the
 * prefix and fills fields in that order only while the cursor is before the record's end, leaving
 * later ones null or 0. It then moves the cursor to that end, so records with fewer or extra
 * trailing bytes still parse.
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

public class GeoInfoBean implements Jsonable
{
    public List<GeoWayPointBean> wayPoints;
    public float startLatitude;
    public float startLongtitude;
    public float elevationMax;
    public float elevationMin;
    public List<StepPointBean> stepPoints;
    public List<HeartratePointBean> heartratePoints;
    public float speed;

    public GeoInfoBean(final List<GeoWayPointBean> wayPoints,
        final float startLatitude,
        final float startLongtitude,
        final float elevationMax,
        final float elevationMin,
        final List<StepPointBean> stepPoints,
        final List<HeartratePointBean> heartratePoints,
        final float speed)
    {
        this.wayPoints = wayPoints;
        this.startLatitude = startLatitude;
        this.startLongtitude = startLongtitude;
        this.elevationMax = elevationMax;
        this.elevationMin = elevationMin;
        this.stepPoints = stepPoints;
        this.heartratePoints = heartratePoints;
        this.speed = speed;
    }

    /**
     * Reads a count and then that many records; a record with a zero prefix adds null, and a
     * negative count makes the ArrayList constructor throw IllegalArgumentException.
     */
    public static List<GeoInfoBean> readArrFrom(final ByteArray ba)
    {
        final int length = ba.readInt();
        final List<GeoInfoBean> bean = new ArrayList<GeoInfoBean>(length);
        for (int i = 0; i < length; i++)
        {
            bean.add(GeoInfoBean.readFrom(ba));
        }
        return bean;
    }

    public static GeoInfoBean readFrom(final ByteArray ba)
    {
        GeoInfoBean bean = null;
        final int length = ba.readInt();
        // A zero prefix means a null bean, with only the 4 prefix bytes consumed.
        if (length != 0)
        {
            // Absolute cursor position where this record ends; a body that stops after the four
            // floats, for example, leaves stepPoints and heartratePoints null and speed 0.
            final int totalPos = ba.m_iReadCursor + length;
            List<GeoWayPointBean> wayPoints = null;
            if (ba.m_iReadCursor < totalPos)
            {
                wayPoints = GeoWayPointBean.readArrFrom(ba);
            }
            float startLatitude = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                startLatitude = ba.readFloat();
            }
            float startLongtitude = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                startLongtitude = ba.readFloat();
            }
            float elevationMax = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                elevationMax = ba.readFloat();
            }
            float elevationMin = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                elevationMin = ba.readFloat();
            }
            List<StepPointBean> stepPoints = null;
            if (ba.m_iReadCursor < totalPos)
            {
                stepPoints = StepPointBean.readArrFrom(ba);
            }
            List<HeartratePointBean> heartratePoints = null;
            if (ba.m_iReadCursor < totalPos)
            {
                heartratePoints = HeartratePointBean.readArrFrom(ba);
            }
            float speed = 0;
            if (ba.m_iReadCursor < totalPos)
            {
                speed = ba.readFloat();
            }
            bean =
                new GeoInfoBean(wayPoints, startLatitude, startLongtitude, elevationMax,
                    elevationMin, stepPoints, heartratePoints, speed);
            // Moves the cursor to the record end, skipping any bytes beyond the fields read here
            // so the next record starts in place.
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
        // Up to 17 fraction digits with US symbols gives a '.' separator, no grouping and no
        // trailing zeros: 12.5f prints 12.5 and 3f prints 3; each float is widened to double
        // first, so 0.1f prints 0.10000000149011612.
        final DecimalFormat df = new DecimalFormat("#.#################", new DecimalFormatSymbols(Locale.US));
        builder.append("{\"wayPoints\":");
        // A null list is written as [] and null elements are left out.
        Message.arrToJson(wayPoints, builder);
        builder.append(",\"startLatitude\":").append(df.format(startLatitude)).append(
            ",\"startLongtitude\":").append(df.format(startLongtitude)).append(
            ",\"elevationMax\":").append(df.format(elevationMax)).append(
            ",\"elevationMin\":").append(df.format(elevationMin)).append(
            ",\"stepPoints\":");
        Message.arrToJson(stepPoints, builder);
        builder.append(",\"heartratePoints\":");
        Message.arrToJson(heartratePoints, builder);
        builder.append(",\"speed\":").append(df.format(speed)).append("}");
    }

    @Override
    public String toString()
    {
        // Debug text in which the lists show through their own toString.
        final StringBuffer sb = new StringBuffer("GeoInfoBean{");
        sb.append("wayPoints|").append(wayPoints);
        sb.append(";startLatitude|").append(startLatitude);
        sb.append(";startLongtitude|").append(startLongtitude);
        sb.append(";elevationMax|").append(elevationMax);
        sb.append(";elevationMin|").append(elevationMin);
        sb.append(";stepPoints|").append(stepPoints);
        sb.append(";heartratePoints|").append(heartratePoints);
        sb.append(";speed|").append(speed);
        sb.append("}");
        return sb.toString();
    }

    public void writeToBAOS(final OutputStream baos) throws IOException
    {
        // The body goes into a temporary buffer so its size is known and can be written as the
        // prefix before it.
        final ByteArrayOutputStream baosTmp = new ByteArrayOutputStream();
        int arrLen = (wayPoints == null) ? 0 : wayPoints.size();
        ByteArray.intToBAOS(baosTmp, arrLen);
        GeoWayPointBean bean = null;
        for (int i = 0; i < arrLen; i++)
        {
            bean = wayPoints.get(i);
            if (bean == null)
            {
                // A null element becomes a zero-length record, which the element's readFrom turns
                // back into null.
                ByteArray.intToBAOS(baosTmp, 0);
            }
            else
            {
                bean.writeToBAOS(baosTmp);
            }
        }
        ByteArray.floatToBAOS(baosTmp, startLatitude);
        ByteArray.floatToBAOS(baosTmp, startLongtitude);
        ByteArray.floatToBAOS(baosTmp, elevationMax);
        ByteArray.floatToBAOS(baosTmp, elevationMin);
        arrLen = (stepPoints == null) ? 0 : stepPoints.size();
        ByteArray.intToBAOS(baosTmp, arrLen);
        StepPointBean stepPointBean = null;
        for (int i = 0; i < arrLen; i++)
        {
            stepPointBean = stepPoints.get(i);
            if (stepPointBean == null)
            {
                ByteArray.intToBAOS(baosTmp, 0);
            }
            else
            {
                stepPointBean.writeToBAOS(baosTmp);
            }
        }
        arrLen = (heartratePoints == null) ? 0 : heartratePoints.size();
        ByteArray.intToBAOS(baosTmp, arrLen);
        HeartratePointBean heartratePointBean = null;
        for (int i = 0; i < arrLen; i++)
        {
            heartratePointBean = heartratePoints.get(i);
            if (heartratePointBean == null)
            {
                ByteArray.intToBAOS(baosTmp, 0);
            }
            else
            {
                heartratePointBean.writeToBAOS(baosTmp);
            }
        }
        ByteArray.floatToBAOS(baosTmp, speed);

        // The body is at least 32 bytes, the three 4-byte counts plus five 4-byte floats, so a
        // written prefix is never 0 and never reads back as null.
        arrLen = baosTmp.size();
        ByteArray.intToBAOS(baos, arrLen);
        if (arrLen > 0)
        {
            baos.write(baosTmp.toByteArray());
        }
    }
}
