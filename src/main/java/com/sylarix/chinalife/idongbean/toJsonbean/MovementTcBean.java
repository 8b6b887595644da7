/*
 * Holds one response made of a status part and a list of activity records, as plain mutable
 * objects with get/set pairs and no logic between them. The outer object references a
 * ResponseEntityBean and a List of EntityiesBean, and callers may fill or read them in any order
 * because no method depends on another. The outer class and both nested classes implement
 * Serializable, so a whole response can be written with Java serialization as long as the list
 * instance itself is serializable. References left unset stay null, and unset numbers stay 0 or
 * false.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field here changes that value and makes earlier serialized forms fail to
 * deserialize.
 */
public class MovementTcBean implements Serializable {

    /**
     * Null until setResponseEntity is called, so readers must check it before calling isSuccess or
     * getReturnCode on it.
     */
    private ResponseEntityBean responseEntity;
    /**
     * Declared as the List interface, which is not Serializable itself. Serializing the outer
     * object only works if the list assigned here is a serializable implementation such as
     * ArrayList; its elements are EntityiesBean, which are serializable.
     */
    private List<EntityiesBean> entityies;

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityBean responseEntity) {
        this.responseEntity = responseEntity;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the returned
     * list changes this object's contents.
     */
    public List<EntityiesBean> getEntityies() {
        return entityies;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setEntityies(List<EntityiesBean> entityies) {
        this.entityies = entityies;
    }

    /**
     * Static nested, so it can be created without an outer instance, as in new
     * MovementTcBean.ResponseEntityBean(). It is a separate type from the same-named classes
     * nested in the other response beans.
     */
    public static class ResponseEntityBean  implements Serializable{

        private String msg;
        /**
         * A primitive, so a code that was never set reads as 0 and cannot be told apart from a
         * real 0.
         */
        private int returnCode;
        /**
         * Stored independently of returnCode, and nothing here keeps the two consistent, so a bean
         * can hold success true together with any code. It defaults to false.
         */
        private boolean success;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    /**
     * One activity record: most fields are text, and counts and ids are int. The date-like fields
     * here are Strings, while the matching fields in MovementUserCreateJson.EntityiesBean are
     * long, so values cannot be copied across without conversion.
     */
    public static class EntityiesBean  implements Serializable{

        private String activitycheckin;
        private String activitycity;
        private String activitycoverimg;
        private String activitygroup;
        private String activityinfo;
        private String activityjoinyorn;
        private String activitylocation;
        private String activitylocationname;
        private String activitymembertag;
        private String activityname;
        /**
         * Int fields such as this one default to 0 when never set, so an unset group cannot be
         * told apart from group 0.
         */
        private int activityrungroup;
        private String activityrungroupname;
        private String activitysponsor;
        private String activitysponsorheadimg;
        private int activitysponsorid;
        private String activitysportstype;
        private String activitystate;
        private String activitystatename;
        private String activitytab;
        private String activitytopyorn;
        private String activitytype;
        private String applyenddate;
        /**
         * Applynumber and applynumberrange are both plain ints with no check tying one to the
         * other. For example, a record can hold applynumber 30 with applynumberrange 10.
         */
        private int applynumber;
        private int applynumberrange;
        /**
         * Createdate, endtime, modifydate and starttime are kept as raw text, so any ordering or
         * time arithmetic needs the caller to parse them first. Compared as Strings, they sort by
         * characters, not by time.
         */
        private String createdate;
        private String endtime;
        /**
         * GpsY and gpsX are text, so a numeric use requires parsing. Double.parseDouble, for
         * example, throws NumberFormatException on non-numeric text and NullPointerException on
         * null.
         */
        private String gpsY;
        private String gpsX;
        /**
         * An id that was never set reads as 0, so a record whose id was not set looks like id 0.
         */
        private int id;
        private String modifydate;
        private int participantnumber;
        private String starttime;
        /**
         * The only collection inside a record. It is null unless set, and its getter returns this
         * same list rather than a copy.
         */
        private List<Integer> runchildnums;

        public String getActivitycheckin() {
            return activitycheckin;
        }

        public void setActivitycheckin(String activitycheckin) {
            this.activitycheckin = activitycheckin;
        }

        public String getActivitycity() {
            return activitycity;
        }

        public void setActivitycity(String activitycity) {
            this.activitycity = activitycity;
        }

        public String getActivitycoverimg() {
            return activitycoverimg;
        }

        public void setActivitycoverimg(String activitycoverimg) {
            this.activitycoverimg = activitycoverimg;
        }

        public String getActivitygroup() {
            return activitygroup;
        }

        public void setActivitygroup(String activitygroup) {
            this.activitygroup = activitygroup;
        }

        public String getActivityinfo() {
            return activityinfo;
        }

        public void setActivityinfo(String activityinfo) {
            this.activityinfo = activityinfo;
        }

        public String getActivityjoinyorn() {
            return activityjoinyorn;
        }

        public void setActivityjoinyorn(String activityjoinyorn) {
            this.activityjoinyorn = activityjoinyorn;
        }

        public String getActivitylocation() {
            return activitylocation;
        }

        public void setActivitylocation(String activitylocation) {
            this.activitylocation = activitylocation;
        }

        public String getActivitylocationname() {
            return activitylocationname;
        }

        public void setActivitylocationname(String activitylocationname) {
            this.activitylocationname = activitylocationname;
        }

        public String getActivitymembertag() {
            return activitymembertag;
        }

        public void setActivitymembertag(String activitymembertag) {
            this.activitymembertag = activitymembertag;
        }

        public String getActivityname() {
            return activityname;
        }

        public void setActivityname(String activityname) {
            this.activityname = activityname;
        }

        public int getActivityrungroup() {
            return activityrungroup;
        }

        public void setActivityrungroup(int activityrungroup) {
            this.activityrungroup = activityrungroup;
        }

        public String getActivityrungroupname() {
            return activityrungroupname;
        }

        public void setActivityrungroupname(String activityrungroupname) {
            this.activityrungroupname = activityrungroupname;
        }

        public String getActivitysponsor() {
            return activitysponsor;
        }

        public void setActivitysponsor(String activitysponsor) {
            this.activitysponsor = activitysponsor;
        }

        public String getActivitysponsorheadimg() {
            return activitysponsorheadimg;
        }

        public void setActivitysponsorheadimg(String activitysponsorheadimg) {
            this.activitysponsorheadimg = activitysponsorheadimg;
        }

        public int getActivitysponsorid() {
            return activitysponsorid;
        }

        public void setActivitysponsorid(int activitysponsorid) {
            this.activitysponsorid = activitysponsorid;
        }

        public String getActivitysportstype() {
            return activitysportstype;
        }

        public void setActivitysportstype(String activitysportstype) {
            this.activitysportstype = activitysportstype;
        }

        public String getActivitystate() {
            return activitystate;
        }

        public void setActivitystate(String activitystate) {
            this.activitystate = activitystate;
        }

        public String getActivitystatename() {
            return activitystatename;
        }

        public void setActivitystatename(String activitystatename) {
            this.activitystatename = activitystatename;
        }

        public String getActivitytab() {
            return activitytab;
        }

        public void setActivitytab(String activitytab) {
            this.activitytab = activitytab;
        }

        public String getActivitytopyorn() {
            return activitytopyorn;
        }

        public void setActivitytopyorn(String activitytopyorn) {
            this.activitytopyorn = activitytopyorn;
        }

        public String getActivitytype() {
            return activitytype;
        }

        public void setActivitytype(String activitytype) {
            this.activitytype = activitytype;
        }

        public String getApplyenddate() {
            return applyenddate;
        }

        public void setApplyenddate(String applyenddate) {
            this.applyenddate = applyenddate;
        }

        public int getApplynumber() {
            return applynumber;
        }

        public void setApplynumber(int applynumber) {
            this.applynumber = applynumber;
        }

        public int getApplynumberrange() {
            return applynumberrange;
        }

        public void setApplynumberrange(int applynumberrange) {
            this.applynumberrange = applynumberrange;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getGpsY() {
            return gpsY;
        }

        public void setGpsY(String gpsY) {
            this.gpsY = gpsY;
        }

        public String getGpsX() {
            return gpsX;
        }

        public void setGpsX(String gpsX) {
            this.gpsX = gpsX;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getModifydate() {
            return modifydate;
        }

        public void setModifydate(String modifydate) {
            this.modifydate = modifydate;
        }

        public int getParticipantnumber() {
            return participantnumber;
        }

        public void setParticipantnumber(int participantnumber) {
            this.participantnumber = participantnumber;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public List<Integer> getRunchildnums() {
            return runchildnums;
        }

        /**
         * Stores the reference as given, and passing null clears it.
         */
        public void setRunchildnums(List<Integer> runchildnums) {
            this.runchildnums = runchildnums;
        }
    }
}
