/*
 * Holds run-group figures alongside id, headimg, nickname, type and titls fields and a selection
 * flag. All of these are set and read through plain accessors, with no check tying one field to
 * another, so any subset may be filled. The class implements Serializable so an instance can be
 * handed on whole, and toString prints every field for logging.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

public class Move_Cy implements Serializable {

    private String rungroupname;//跑团名称
    private long rungroupid;//跑团id
    /**
     * Both people figures are strings, so arithmetic on them needs parsing that handles null or
     * non-numeric text.
     */
    private String sumpeople;//成员数量
    private  String sumallpeople;//可招人数量
    /**
     * Defaults to false until setIschoose is called, and is read back through ischoose().
     */
    private boolean ischoose;
    /**
     * A long id, unlike the int ids in the activity reply beans, so copying those in widens safely
     * while copying out needs a cast.
     */
    private long id;
    private String headimg;
    private String nickname;
    private int type;
    private String titls;

    private String amount;//组关联数量

    public String getRungroupname() {
        return rungroupname;
    }

    public void setRungroupname(String rungroupname) {
        this.rungroupname = rungroupname;
    }

    public long getRungroupid() {
        return rungroupid;
    }

    public void setRungroupid(long rungroupid) {
        this.rungroupid = rungroupid;
    }

    public String getSumpeople() {
        return sumpeople;
    }

    public void setSumpeople(String sumpeople) {
        this.sumpeople = sumpeople;
    }

    public String getSumallpeople() {
        return sumallpeople;
    }

    public void setSumallpeople(String sumallpeople) {
        this.sumallpeople = sumallpeople;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean ischoose() {
        return ischoose;
    }
    public void setIschoose(boolean ischoose) {
        this.ischoose = ischoose;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitls() {
        return titls;
    }

    public void setTitls(String titls) {
        this.titls = titls;
    }

    @Override
    public String toString() {
        // Fields are printed in a different order from their declaration. Null strings appear as
        // 'null' inside quotes, while numbers and the flag are unquoted.
        return "Move_Cy{" +
                "id=" + id +
                ", headimg='" + headimg + '\'' +
                ", nickname='" + nickname + '\'' +
                ", type=" + type +
                ", titls='" + titls + '\'' +
                ", rungroupname='" + rungroupname + '\'' +
                ", rungroupid=" + rungroupid +
                ", sumpeople='" + sumpeople + '\'' +
                ", sumallpeople='" + sumallpeople + '\'' +
                ", ischoose=" + ischoose +
                ", amount='" + amount + '\'' +
                '}';
    }
}
