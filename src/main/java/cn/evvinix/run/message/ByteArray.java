/*
 * Encodes and decodes big-endian binary values for a message format. The static methods append
 * ints, longs, floats, doubles, shorts, booleans, length-prefixed UTF-8 strings and count-prefixed
 * arrays to any OutputStream. An instance wraps a received byte array and reads the same values
 * back in order through the public cursor m_iReadCursor, which each read advances. The bean
 * readers share that cursor, computing a record's end from it and setting it directly.
 */
package cn.evvinix.run.message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class ByteArray
{
    public ByteArray(final byte[] bytes)
    {
        this.bytes = bytes;
    }

    public static void booleanToBAOS(final OutputStream baos,
        final boolean bool) throws IOException
    {
        // One byte, 1 or 0; readBoolean treats any nonzero byte as true.
        baos.write(bool ? 1 : 0);
    }

    public static void byteToBAOS(final OutputStream baos,
        final int byt) throws IOException
    {
        baos.write((byte)byt);
    }

    public static void doubleArrToBAOS(final OutputStream baos,
        final Double[] dArr) throws IOException
    {
        // A null array is written exactly like an empty one, a count of 0, and readDoubleArr
        // returns null for that count; null elements are written as 0.0.
        final int iArrLength = (dArr == null) ? 0 : dArr.length;
        intToBAOS(baos, iArrLength);
        for (int i = 0; i < iArrLength; i++)
        {
            doubleToBAOS(baos, (dArr[i] == null) ? 0 : dArr[i]);
        }
    }

    public static void doubleToBAOS(final OutputStream baos,
        final double d) throws IOException
    {
        longToBAOS(baos, Double.doubleToLongBits(d));
    }

    public static void floatToBAOS(final OutputStream baos,
        final float f) throws IOException
    {
        intToBAOS(baos, Float.floatToIntBits(f));
    }

    public static void intArrToBAOS(final OutputStream baos,
        final Integer[] iArr) throws IOException
    {
        final int iArrLength = (iArr == null) ? 0 : iArr.length;
        intToBAOS(baos, iArrLength);
        for (int i = 0; i < iArrLength; i++)
        {
            intToBAOS(baos, (iArr[i] == null) ? 0 : iArr[i]);
        }
    }

    public static void intToBAOS(final OutputStream baos,
        final int i) throws IOException
    {
        // Most significant byte first: 0x01020304 goes out as 01 02 03 04.
        baos.write((byte)(i >> 24));
        baos.write((byte)(i >> 16));
        baos.write((byte)(i >> 8));
        baos.write((byte)i);
    }

    public static int intToBytes(final byte[] bytes,
        final int offset,
        final int i)
    {
        // Same layout as intToBAOS but into an array; the caller must leave 4 bytes of room from
        // offset, and returning offset + 4 lets calls be chained.
        bytes[offset] = (byte)(i >> 24);
        bytes[offset + 1] = (byte)(i >> 16);
        bytes[offset + 2] = (byte)(i >> 8);
        bytes[offset + 3] = (byte)i;
        return offset + 4;
    }

    public static void longToBAOS(final OutputStream baos,
        final long l) throws IOException
    {
        intToBAOS(baos, (int)(l >> 32));
        intToBAOS(baos, (int)l);
    }

    public static void pointToBAOS(final OutputStream baos,
        final Double[] point) throws IOException
    {
        // Exactly two doubles and no count; both elements must be non-null, since unboxing a null
        // Double throws NullPointerException.
        doubleToBAOS(baos, point[0]);
        doubleToBAOS(baos, point[1]);
    }

    public static int readInt(final byte[] bs,
        final int offset)
    {
        // Each shifted byte is masked so its sign extension cannot spill into higher bits; bytes
        // FF 00 00 01 give 0xFF000001, which is -16777215.
        return ((bs[offset + 3] & 0xFF) | ((bs[offset + 2] << 8) & 0xFF00)
            | ((bs[offset + 1] << 16) & 0xFF0000) | ((bs[offset] << 24) & 0xFF000000));
    }

    public static short readShort(final byte[] bs,
        final int offset)
    {
        return (short)((bs[offset + 1] & 0xFF) | ((bs[offset] << 8) & 0xFF00));
    }

    public static void shortToBAOS(final OutputStream baos,
        final short s) throws IOException
    {
        baos.write((byte)(s >> 8));
        baos.write((byte)s);
    }

    public static void stringArrToBAOS(final OutputStream baos,
        final String[] strArr) throws IOException
    {
        final int iArrLength = (strArr == null) ? 0 : strArr.length;
        intToBAOS(baos, iArrLength);
        for (int i = 0; i < iArrLength; i++)
        {
            stringToBAOS(baos, (strArr[i] == null) ? null : strArr[i]);
        }
    }

    public static void stringToBAOS(final OutputStream baos,
        final String str) throws IOException
    {
        // Null and empty strings both encode as a zero length with no bytes, and readString turns
        // either into an empty string.
        if (str == null)
        {
            intToBAOS(baos, 0);
        }
        else
        {
            final byte[] bytes = str.getBytes("utf-8");
            // The prefix counts UTF-8 bytes, not characters; "é" has length 2.
            intToBAOS(baos, bytes.length);
            baos.write(bytes);
        }
    }

    private final byte[] bytes;
    public int m_iReadCursor = 0;

    public int byteToBytes(final byte[] bytes,
        final int offset,
        final int b)
    {
        bytes[offset] = (byte)b;
        return offset + 1;
    }

    public int bytesToBytes(final byte[] bytes,
        final int offset,
        final byte[] bytes2,
        final int length)
    {
        int tempOffset = offset;
        if (length > 0)
        {
            System.arraycopy(bytes2, 0, bytes, tempOffset, length);
            tempOffset += length;
        }
        return tempOffset;
    }

    public int doubleToBytes(final byte[] bytes,
        final int offset,
        final double d)
    {
        return longToBytes(bytes, offset, Double.doubleToLongBits(d));
    }

    public int floatToBytes(final byte[] bytes,
        final int offset,
        final float f)
    {
        return intToBytes(bytes, offset, Float.floatToIntBits(f));
    }

    public int longToBytes(final byte[] bytes,
        final int offset,
        final long l)
    {
        // The inner call writes the high half and returns offset + 4, where the outer call writes
        // the low half, giving offset + 8.
        return intToBytes(bytes, intToBytes(bytes, offset, (int)(l >> 32)), (int)l);
    }

    public boolean readBoolean()
    {
        final boolean result = (readByte() != 0);
        return result;
    }

    public byte readByte()
    {
        final byte result = bytes[m_iReadCursor++];
        return result;
    }

    public byte[] readBytes(final int length)
    {
        final byte[] result = new byte[length];
        // System.arraycopy throws IndexOutOfBoundsException if fewer than length bytes remain, and
        // the cursor moves only after a successful copy.
        System.arraycopy(bytes, m_iReadCursor, result, 0, length);
        m_iReadCursor += length;
        return result;
    }

    public double readDouble()
    {
        final double result = Double.longBitsToDouble(readLong());
        return result;
    }

    public Double[] readDoubleArr()
    {
        final int length = readInt();
        // A count of 0 yields null rather than an empty array, matching how the writers encode
        // null.
        final Double[] dArr = (length == 0) ? null : new Double[length];
        for (int i = 0; i < length; i++)
        {
            dArr[i] = readDouble();
        }
        return dArr;
    }

    public float readFloat()
    {
        final float result = Float.intBitsToFloat(readInt());
        return result;
    }

    public int readInt()
    {
        final int result = readInt(bytes, m_iReadCursor);
        m_iReadCursor += 4;
        return result;
    }

    public Integer[] readIntArr()
    {
        final int length = readInt();
        final Integer[] iArr = (length == 0) ? null : new Integer[length];
        for (int i = 0; i < length; i++)
        {
            iArr[i] = readInt();
        }
        return iArr;
    }

    public long readLong()
    {
        // Java evaluates the left readInt first, so it is the high word; masking the low word with
        // 0xFFFFFFFF stops its sign extension, so high 0 and low -1 give 4294967295.
        final long result = (((long)readInt()) << 32) & 0xFFFFFFFF00000000l
            | (((long)readInt()) & 0xFFFFFFFFl);
        return result;
    }

    public Object readObject() throws IOException, ClassNotFoundException
    {
        Object result = null;
        // A length-prefixed Java serialization blob; a length of zero or less returns null after
        // consuming only the 4-byte prefix.
        final int length = readInt();
        if (length > 0)
        {
            final ObjectInputStream objIS = new ObjectInputStream(
                new ByteArrayInputStream(bytes, m_iReadCursor, length));
            // The cursor skips the whole declared length before deserializing, so it ends after
            // the blob whatever the stream actually consumes.
            m_iReadCursor += length;
            result = objIS.readObject();
        }
        return result;
    }

    public Double[] readPoint()
    {
        // Array initializers evaluate left to right, so the first double read becomes element 0,
        // matching pointToBAOS.
        final Double[] result =
            new Double[]
                {readDouble(), readDouble()
                };
        return result;
    }

    public Double[][] readPointArr(final byte[] bytes)
    {
        // A count, then that many 16-byte points from this object's buffer; a count of 0 gives
        // null.
        final int length = readInt();
        final Double[][] pointArr = (length == 0) ? null : new Double[length][];
        for (int i = 0; i < length; i++)
        {
            pointArr[i] = readPoint();
        }
        return pointArr;
    }

    public short readShort()
    {
        final short result = readShort(bytes, m_iReadCursor);
        m_iReadCursor += 2;
        return result;
    }

    public String readString() throws UnsupportedEncodingException
    {
        final int length = readInt();
        // A length of zero or less returns an empty string after consuming only the prefix.
        final String result =
            (length <= 0) ? "" : new String(readBytes(length), "utf-8");
        return result;
    }

    public String[] readStringArr() throws UnsupportedEncodingException
    {
        final int length = readInt();
        final String[] pointArr = (length == 0) ? null : new String[length];
        for (int i = 0; i < length; i++)
        {
            pointArr[i] = readString();
        }
        return pointArr;
    }
}
