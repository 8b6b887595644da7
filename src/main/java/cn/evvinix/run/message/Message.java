/*
 * Abstract base for messages: subclasses give the type, the byte encoding in messageToByte,
 * decoding in byteToMessage and toEigenString, while the base holds the message id, the id of the
 * message that caused it, receive time and source address. The first getLength or writeTo call
 * caches the messageToByte output, and both reuse that cache afterwards. Static helpers render
 * lists and arrays as JSON into a caller's StringBuilder.
 */
package cn.evvinix.run.message;

import cn.evvinix.run.net.Listener;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Message implements Jsonable
{
    /**
     * Appends [ then each non-null element's toJson, adding a comma unless the builder's last
     * character is the opening bracket, so a list a, null, b gives [A,B]; it returns the builder's
     * whole contents, including text before the array.
     */
    public static String arrToJson(final List<? extends Jsonable> arrToJson,
        final StringBuilder builder)
    {
        int i;
        builder.append("[");
        if (arrToJson != null)
        {
            for (i = 0; i < arrToJson.size(); i++)
            {
                if (arrToJson.get(i) != null)
                {
                    builder.append((builder.charAt(builder.length() - 1) == '[' ? "" : ",")
                        + arrToJson.get(i).toJson());
                }
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public static String arrToJson(final Jsonable[] arrToJson,
        final StringBuilder builder)
    {
        int i;
        builder.append("[");
        if (arrToJson != null)
        {
            for (i = 0; i < arrToJson.length; i++)
            {
                if (arrToJson[i] != null)
                {
                    builder.append((builder.charAt(builder.length() - 1) == '[' ? "" : ",") + arrToJson[i].toJson());
                }
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Numbers use their toString, and null elements become the literal null.
     */
    public static String arrToJson(final Number[] num,
        final StringBuilder builder)
    {
        int i;
        builder.append("[");
        if (num != null)
        {
            for (i = 0; i < num.length; i++)
            {
                builder.append((i == 0 ? "" : ",") + num[i]);
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Each string is quoted and escaped by escapeForJson; null elements become the literal null.
     */
    public static String arrToJson(final String[] str,
        final StringBuilder builder)
    {
        int i;
        builder.append("[");
        if (str != null)
        {
            for (i = 0; i < str.length; i++)
            {
                builder.append((i == 0 ? "" : ",")
                    + (str[i] == null ? "null" : escapeForJson(str[i])));
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public static String escapeForJson(final String str)
    {
        if (str == null)
        {
            return "\"\"";
        }
        else
        {
            // Backslashes are doubled before quotes are escaped, so the backslash added before a
            // quote is not doubled again: a\"b becomes "a\\\"b". A null input gives an empty
            // quoted string.
            return new StringBuffer("\"").append(
                str.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\""))
                .append("\"").toString();
        }
    }

    /**
     * Transient fields are left out of Java serialization.
     */
    protected transient String m_strSourceIP; // 发送此消息的节点的IP地址。
    public long m_lRecvTime;// 节点收到该消息的时间。
    protected long m_lSrcMessageID;// 引发此消息的源消息的m_lMessageID，由copyMessageID设置。
    protected long m_lMessageID;// 消息的序号。格式是"当前时刻(到毫秒)*10000+[0,9999]随机数"。
    public int m_iOriginalSize;
    public transient Message m_oAttachedMsg = null;
    /**
     * Filled once by getLength or writeTo; clear does not reset it, so fields changed afterwards
     * do not alter the bytes returned or written.
     */
    private byte[] bytesCached = null;
    
    protected static final int BYTE_SIZE = 1, INT_SIZE = 4, FLOAT_SIZE = 4,
        LONG_SIZE = 8, DOUBLE_SIZE = 8;
    
    
    public Message()
    {
    }

    public abstract void byteToMessage(ByteArray array,
        int msgID);

    public void clear()
    {
        m_strSourceIP = null;
        m_oAttachedMsg = null;
    }

    public void copyMessageID(final Message oMsg)
    {
        m_lSrcMessageID = oMsg.m_lMessageID;
    }

    protected long createMessageId()
    {
        // Milliseconds times 10000 plus 0 to 9999; at 1234 ms with a draw of 56 the id is
        // 12340056.
        return System.currentTimeMillis() * 10000 + ran.nextInt(10000);
    }

    public short getErrCode()
    {
        return -1;
    }
    
    /**
     * 返回字节长度
     */
    public int getLength()
    {
        // Any failure in messageToByte, checked or not, is rethrown wrapped in RuntimeException.
        try
        {
            if (null == bytesCached)//若没有messageToByte，会获取不到getLength
            {
                bytesCached = messageToByte();
            }
            return bytesCached.length;
        }
        catch (final Throwable t)
        {
            throw new RuntimeException(t);
        }
    }

    public Listener getListener()
    {
        return null;
    }

    /**
     * 取得消息的标识
     * 
     * @see #getSequenceNumAsString()
     * @return 消息的标识。即"当前时刻(到毫秒)*10000+[0,9999]随机数"
     */
    public long getMessageID()
    {
        return m_lMessageID;
    }

    /**
     * 取得消息的标识
     * 
     * @see #getSequnceNum()
     * @return 消息的标识。即"当前时刻(到毫秒)*10000+[0,9999]随机数"
     */
    public String getSequenceNumAsString()
    {
        return "" + m_lMessageID;
    }

    /**
     * 取得消息的标识
     * 
     * @see #getSequenceNumAsString()
     * @return 消息的标识。即"当前时刻(到毫秒)*10000+[0,9999]随机数"
     */
    public long getSequnceNum()
    {
        return m_lMessageID;
    }

    public String getSourceIP()
    {
        return m_strSourceIP;
    }

    /**
     * getSrcMessageID对应消息的标识
     * 
     * @return getSrcMessageID对应消息的标识。即"当前时刻(到毫秒)*10000+[0,9999]随机数"
     */
    public long getSrcMessageID()
    {
        return m_lSrcMessageID;
    }

    public abstract int getType();

    public String getTypeDescription()
    {
        // getName gives the binary name, so a nested class keeps Outer$Inner after the last dot is
        // cut.
        String name = getClass().getName();
        final int dotPos = name.lastIndexOf(".");
        if (dotPos > 0)
        {
            name = name.substring(dotPos + 1);
        }
        return name;
    }

    public abstract byte[] messageToByte();

    public void send()
    {
    }

    /**
     * 将消息ID变成可供查看的字符串
     * 
     * @param mID 消息ID格式是"当前时刻(到毫秒)*10000+[0,9999]随机数"
     * @return 将消息ID变成可供查看的字符串
     */
    public String showMessageID(final long mID)
    {
        // A new formatter per call means none is shared across threads, as SimpleDateFormat is not
        // thread-safe. id / 10000 restores the milliseconds, formatted in the default time zone,
        // and id % 10000 the random part, so 12340056 gives the time at 1234 ms, then |56.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
        return new StringBuffer(sdf.format(new Date(mID / 10000))).append("|").append(mID % 10000).toString();
    }

    public abstract String toEigenString();

    @Override
    public String toString()
    {
        return new StringBuffer(getClass().getName()).append("<type:")
            .append(getType())
            .append(", id:")
            .append(showMessageID(m_lMessageID))
            .append(">")
            .toString();
    }

    public int writeTo(final ByteBuffer buff)
    {
        try
        {
            if (null == bytesCached)
            {
                bytesCached = messageToByte();
            }
            // Returns 0 with the buffer untouched when it lacks room for the whole encoding;
            // otherwise the put advances the buffer position by the returned length.
            if (buff.remaining() < bytesCached.length)
            {
                return 0;
            }
            buff.put(bytesCached);
            return bytesCached.length;
        }
        catch (final Throwable t)
        {
            throw new RuntimeException(t);
        }
    }

    /**
     * One Random shared by all instances; java.util.Random is thread-safe.
     */
    private static final Random ran = new Random();

    /**
     * Thread-safe map shared by all messages, keyed by the int message type.
     */
    public static final ConcurrentHashMap<Integer, Boolean> ZIP_MAP_BY_MESSAGE_TYPE = new ConcurrentHashMap<Integer, Boolean>();
}
