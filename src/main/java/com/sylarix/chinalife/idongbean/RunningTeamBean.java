/*
 * Holds the data of one running group together with the current user's relation to it. Every field
 * is public and also has a getter and setter, and both routes reach the same storage. Almost every
 * value is a String, including counts, distances, coordinates, dates and the yes-or-no settings,
 * so callers must convert them and handle null. certifyid, groupmemberid and userid are the only
 * numeric fields, all long, and they default to 0 instead of null. The class has no parse method
 * and only implements Serializable; toString prints every field.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

/**
 * Plain data holder; no value is validated or converted here, so a setting field may hold any text
 * at all.
 */
public class RunningTeamBean implements Serializable {
    //俱乐部id
    public String rungroupid;
    //俱乐部名称
    public String rungroupname;
    //创始人、俱乐部编号
    public String rungroupnumber;
    //封面编号
    public String rungroupcorver;
    //俱乐部简介
    public String rungroupsummary;
    //认证标志
    public String certifysign;
    //认证类型
    public String certifytype;
    /**
     * A long, so it reads 0 rather than null until set, unlike the String fields around it.
     */
    public long certifyid;
    //俱乐部管理者
    public String rungroupmanager;
    //是否显示成员头像
    public String rungroupheader;
    //是否用户身份证校验
    public String cardverfiy;
    //俱乐部相册是否可见
    public String groupalbumifvisible;
    //加入俱乐部ID
    public long groupmemberid;
    //俱乐部LOGO
    public String rungrouplogo;
    /**
     * Held as a String with no check on its content; whatever text is set is returned unchanged.
     */
    public String ifofficiallabel;
    //教练宣言
    public String rungroupidea;
    //俱乐部位置
    public String rungrouplocation;
    //是否显示俱乐部名片
    public String rungroupcard;
    //是否显示俱乐部二维码
    public String rungroupqrcode;
    //俱乐部公告
    public String rungroupannounce;
    //俱乐部的相册
    public String groupalbum;
    //俱乐部动态是否可见
    public String ifshowsign;
    //俱乐部是否允许下载
    public String ifdownload;
    //俱乐部是否允许分享
    public String ifshowhomepage;
    //俱乐部会话是否可邀请讨论组聊天
    public String groupmessageswitch;
    //俱乐部签到
    public String rungroupsign;

    /**
     * Coordinates are Strings, so nothing here checks that they parse as numbers, and arithmetic
     * on them needs an explicit conversion first.
     */
    public String gpsx;
    public String gpsy;
    /**
     * Dates are Strings here, unlike the long dates in the run record beans, so they cannot be
     * compared numerically without parsing.
     */
    public String createdate;
    public String modifydate;

    /**
     * A long that starts at 0, so 0 cannot be told apart from a user id that was never set.
     */
    public long userid;
    /**
     * Count and distance are Strings; joining "3" and "4" with + gives "34", so convert with
     * Long.parseLong or Double.parseDouble before adding.
     */
    public String persioncount;
    public String distance;
    //俱乐部状态，是否被解散
    public String rungroupstate;

    //群主是否在总群
    public String Isparentrun;
    //用户是否已经加入分会
    public String Isjoin;
    //群用户累计里程
    public String Distancesum;

    public String getCertifytype() {
        return certifytype;
    }

    public void setCertifytype(String certifytype) {
        this.certifytype = certifytype;
    }

    /**
     * rungroupid is a String here but an int in the run record beans, so matching a run to its
     * group needs a conversion on one side.
     */
    public String getRungroupid() {
        return rungroupid;
    }

    public void setRungroupid(String rungroupid) {
        this.rungroupid = rungroupid;
    }

    public String getRungroupname() {
        return rungroupname;
    }

    public void setRungroupname(String rungroupname) {
        this.rungroupname = rungroupname;
    }

    public String getRungroupnumber() {
        return rungroupnumber;
    }

    public void setRungroupnumber(String rungroupnumber) {
        this.rungroupnumber = rungroupnumber;
    }

    public String getRungroupcorver() {
        return rungroupcorver;
    }

    public void setRungroupcorver(String rungroupcorver) {
        this.rungroupcorver = rungroupcorver;
    }

    public String getRungroupsummary() {
        return rungroupsummary;
    }

    public void setRungroupsummary(String rungroupsummary) {
        this.rungroupsummary = rungroupsummary;
    }

    public String getCertifysign() {
        return certifysign;
    }

    public void setCertifysign(String certifysign) {
        this.certifysign = certifysign;
    }

    public long getCertifyid() {
        return certifyid;
    }

    public void setCertifyid(long certifyid) {
        this.certifyid = certifyid;
    }

    public String getRungroupmanager() {
        return rungroupmanager;
    }

    public void setRungroupmanager(String rungroupmanager) {
        this.rungroupmanager = rungroupmanager;
    }

    public String getRungroupheader() {
        return rungroupheader;
    }

    public void setRungroupheader(String rungroupheader) {
        this.rungroupheader = rungroupheader;
    }

    public String getCardverfiy() {
        return cardverfiy;
    }

    public void setCardverfiy(String cardverfiy) {
        this.cardverfiy = cardverfiy;
    }

    public String getGroupalbumifvisible() {
        return groupalbumifvisible;
    }

    public void setGroupalbumifvisible(String groupalbumifvisible) {
        this.groupalbumifvisible = groupalbumifvisible;
    }

    /**
     * groupmemberid is a long while rungroupid is a String, so the two ids need different handling
     * when compared or stored.
     */
    public long getGroupmemberid() {
        return groupmemberid;
    }

    public void setGroupmemberid(long groupmemberid) {
        this.groupmemberid = groupmemberid;
    }

    public String getRungrouplogo() {
        return rungrouplogo;
    }

    public void setRungrouplogo(String rungrouplogo) {
        this.rungrouplogo = rungrouplogo;
    }

    public String getIfofficiallabel() {
        return ifofficiallabel;
    }

    public void setIfofficiallabel(String ifofficiallabel) {
        this.ifofficiallabel = ifofficiallabel;
    }

    public String getRungroupidea() {
        return rungroupidea;
    }

    public void setRungroupidea(String rungroupidea) {
        this.rungroupidea = rungroupidea;
    }

    public String getRungrouplocation() {
        return rungrouplocation;
    }

    public void setRungrouplocation(String rungrouplocation) {
        this.rungrouplocation = rungrouplocation;
    }

    public String getRungroupcard() {
        return rungroupcard;
    }

    public void setRungroupcard(String rungroupcard) {
        this.rungroupcard = rungroupcard;
    }

    public String getRungroupqrcode() {
        return rungroupqrcode;
    }

    public void setRungroupqrcode(String rungroupqrcode) {
        this.rungroupqrcode = rungroupqrcode;
    }

    public String getRungroupannounce() {
        return rungroupannounce;
    }

    public void setRungroupannounce(String rungroupannounce) {
        this.rungroupannounce = rungroupannounce;
    }

    public String getGroupalbum() {
        return groupalbum;
    }

    public void setGroupalbum(String groupalbum) {
        this.groupalbum = groupalbum;
    }

    public String getIfshowsign() {
        return ifshowsign;
    }

    public void setIfshowsign(String ifshowsign) {
        this.ifshowsign = ifshowsign;
    }

    public String getIfdownload() {
        return ifdownload;
    }

    public void setIfdownload(String ifdownload) {
        this.ifdownload = ifdownload;
    }

    public String getIfshowhomepage() {
        return ifshowhomepage;
    }

    public void setIfshowhomepage(String ifshowhomepage) {
        this.ifshowhomepage = ifshowhomepage;
    }

    public String getGroupmessageswitch() {
        return groupmessageswitch;
    }

    public void setGroupmessageswitch(String groupmessageswitch) {
        this.groupmessageswitch = groupmessageswitch;
    }

    public String getRungroupsign() {
        return rungroupsign;
    }

    public void setRungroupsign(String rungroupsign) {
        this.rungroupsign = rungroupsign;
    }

    public String getGpsx() {
        return gpsx;
    }

    public void setGpsx(String gpsx) {
        this.gpsx = gpsx;
    }

    public String getGpsy() {
        return gpsy;
    }

    public void setGpsy(String gpsy) {
        this.gpsy = gpsy;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getModifydate() {
        return modifydate;
    }

    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    /**
     * Returns 0 when no user id has been set.
     */
    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getPersioncount() {
        return persioncount;
    }

    public void setPersioncount(String persioncount) {
        this.persioncount = persioncount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Group state is free text; the code does not restrict it to a fixed set of values.
     */
    public String getRungroupstate() {
        return rungroupstate;
    }

    public void setRungroupstate(String rungroupstate) {
        this.rungroupstate = rungroupstate;
    }
    /**
     * The last three fields start with a capital letter while the getters use the usual getX form,
     * so a binder that works on field names, such as Gson, expects the capitalised keys.
     */
    public String getIsparentrun() {
        return Isparentrun;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without this; giving both the same spelling would make the line assign the parameter to
     * itself.
     */
    public void setIsparentrun(String isparentrun) {
        Isparentrun = isparentrun;
    }

    public String getIsjoin() {
        return Isjoin;
    }

    public void setIsjoin(String isjoin) {
        Isjoin = isjoin;
    }

    public String getDistancesum() {
        return Distancesum;
    }

    public void setDistancesum(String distancesum) {
        Distancesum = distancesum;
    }

    /**
     * Quotes each String field and leaves the three long fields unquoted, so a null String shows
     * as 'null' in quotes while an unset long shows as 0.
     */
    @Override
    public String toString() {
        return "RunningTeamBean{" +
                "rungroupid='" + rungroupid + '\'' +
                ", rungroupname='" + rungroupname + '\'' +
                ", rungroupnumber='" + rungroupnumber + '\'' +
                ", rungroupcorver='" + rungroupcorver + '\'' +
                ", rungroupsummary='" + rungroupsummary + '\'' +
                ", certifysign='" + certifysign + '\'' +
                ", certifytype='" + certifytype + '\'' +
                ", certifyid=" + certifyid +
                ", rungroupmanager='" + rungroupmanager + '\'' +
                ", rungroupheader='" + rungroupheader + '\'' +
                ", cardverfiy='" + cardverfiy + '\'' +
                ", groupalbumifvisible='" + groupalbumifvisible + '\'' +
                ", groupmemberid=" + groupmemberid +
                ", rungrouplogo='" + rungrouplogo + '\'' +
                ", ifofficiallabel='" + ifofficiallabel + '\'' +
                ", rungroupidea='" + rungroupidea + '\'' +
                ", rungrouplocation='" + rungrouplocation + '\'' +
                ", rungroupcard='" + rungroupcard + '\'' +
                ", rungroupqrcode='" + rungroupqrcode + '\'' +
                ", rungroupannounce='" + rungroupannounce + '\'' +
                ", groupalbum='" + groupalbum + '\'' +
                ", ifshowsign='" + ifshowsign + '\'' +
                ", ifdownload='" + ifdownload + '\'' +
                ", ifshowhomepage='" + ifshowhomepage + '\'' +
                ", groupmessageswitch='" + groupmessageswitch + '\'' +
                ", rungroupsign='" + rungroupsign + '\'' +
                ", gpsx='" + gpsx + '\'' +
                ", gpsy='" + gpsy + '\'' +
                ", createdate='" + createdate + '\'' +
                ", modifydate='" + modifydate + '\'' +
                ", userid=" + userid +
                ", persioncount='" + persioncount + '\'' +
                ", distance='" + distance + '\'' +
                ", rungroupstate='" + rungroupstate + '\'' +
                ", Isparentrun='" + Isparentrun + '\'' +
                ", Isjoin='" + Isjoin + '\'' +
                ", Distancesum='" + Distancesum + '\'' +
                '}';
    }
}
