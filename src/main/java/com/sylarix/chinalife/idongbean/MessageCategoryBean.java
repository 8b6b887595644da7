/*
 * Holds one message category for display: an image reference, type, name, detail text, date string
 * and a count. It has plain accessors and a toString that prints all six fields, with no parsing
 * of its own.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

public class MessageCategoryBean implements Serializable {
    private String messimgurl;

    /**
     * Defaults to 0 until set, so an unset count cannot be told apart from a real zero.
     */
    private  long messageCount;

    @Override
    public String toString() {
        // Concatenation prints null strings as 'null' inside quotes, and prints the count without
        // quotes.
        return "MessageCategoryBean{" +
                "messimgurl='" + messimgurl + '\'' +
                ", messtype='" + messtype + '\'' +
                ", messname='" + messname + '\'' +
                ", messdeatil='" + messdeatil + '\'' +
                ", messdate='" + messdate + '\'' +
                ", messageCount=" + messageCount +
                '}';
    }

    public long getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(long messageCount) {
        this.messageCount = messageCount;
    }

    public String getMessimgurl() {
        return messimgurl;
    }

    public void setMessimgurl(String messimgurl) {
        this.messimgurl = messimgurl;
    }

    public String getMesstype() {
        return messtype;
    }

    public void setMesstype(String messtype) {
        this.messtype = messtype;
    }

    public String getMessname() {
        return messname;
    }

    public void setMessname(String messname) {
        this.messname = messname;
    }

    public String getMessdeatil() {
        return messdeatil;
    }

    public void setMessdeatil(String messdeatil) {
        this.messdeatil = messdeatil;
    }

    public String getMessdate() {
        return messdate;
    }

    public void setMessdate(String messdate) {
        this.messdate = messdate;
    }

    /**
     * Declared after the methods that use them, which Java allows; their position has no effect.
     */
    private String messtype;
    private String messname;
    private String messdeatil;
    private String messdate;
}
