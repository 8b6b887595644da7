/*
 * Holds one result as serializable data: a ResponseEntityBean status part and a list of
 * EntityiesBean records. The record matches Movement_PT_Activitybean's except that id is an int
 * and activitycoverimg is typed Object. Every member is a plain getter or setter with no
 * validation, so values go in and come out unchanged. Fields that were never set stay null, 0 or
 * false.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;
import java.util.List;

/**
 * The implicit no-arg constructor leaves both fields null. Because no serialVersionUID is
 * declared, changing any field changes the derived value, and data serialized earlier then fails
 * to deserialize.
 */
public class Movement_PT_Beans implements Serializable{

    private ResponseEntityBean responseEntity;
    /**
     * The getter returns this same reference, so a caller's edits to the list change this object's
     * contents.
     */
    private List<EntityiesBean> entityies;

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityBean responseEntity) {
        this.responseEntity = responseEntity;
    }

    public List<EntityiesBean> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<EntityiesBean> entityies) {
        this.entityies = entityies;
    }

    /**
     * An independent copy of the status type; its success flag reads false unless it is set,
     * whatever returnCode holds.
     */
    public static class ResponseEntityBean implements Serializable {

        private String msg;
        private int returnCode;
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
     * Each record is Serializable only as deep as its contents allow: the Object-typed
     * activitycoverimg must hold a serializable value for writeObject to succeed.
     */
    public static class EntityiesBean implements Serializable{

        /**
         * An int here but a long in Movement_PT_Activitybean, so copying from there needs a
         * narrowing cast that wraps values above 2147483647.
         */
        private int id;
        private String activitytype;
        private long starttime;
        private long endtime;
        private String activitylocation;
        private String activitycity;
        private long applyenddate;
        private int applynumber;
        private int applynumberrange;
        private String activitylocationname;
        private String gpsY;
        private String gpsX;
        /**
         * Typed Object, so whatever was stored comes back unchanged in type; callers must check it
         * with instanceof before treating it as text, and null when never set.
         */
        private Object activitycoverimg;
        private String activityname;
        private String activityinfo;
        private int activityrungroup;
        private String activityrungroupname;
        private String activitysponsor;
        private int activitysponsorid;
        /**
         * activitystate and activitystatename are set separately; nothing keeps the name in step
         * with the state.
         */
        private String activitystate;
        private String activitystatename;
        private int participantnumber;
        private String activitytab;
        /**
         * createdate and modifydate are plain longs stored as given; nothing checks that
         * modifydate is not earlier than createdate.
         */
        private long createdate;
        private long modifydate;
        private String activitygroup;
        private String activitysportstype;
        private String activitysponsorheadimg;
        private String activitycheckin;
        private String activityjoinyorn;
        private String activitytopyorn;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getActivitytype() {
            return activitytype;
        }

        public void setActivitytype(String activitytype) {
            this.activitytype = activitytype;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getActivitylocation() {
            return activitylocation;
        }

        public void setActivitylocation(String activitylocation) {
            this.activitylocation = activitylocation;
        }

        public String getActivitycity() {
            return activitycity;
        }

        public void setActivitycity(String activitycity) {
            this.activitycity = activitycity;
        }

        public long getApplyenddate() {
            return applyenddate;
        }

        public void setApplyenddate(long applyenddate) {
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

        public String getActivitylocationname() {
            return activitylocationname;
        }

        public void setActivitylocationname(String activitylocationname) {
            this.activitylocationname = activitylocationname;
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

        /**
         * Returns Object, not String, unlike the same getter in the other two record types.
         */
        public Object getActivitycoverimg() {
            return activitycoverimg;
        }

        /**
         * Accepts any object; a non-serializable value makes later serialization of the enclosing
         * record throw NotSerializableException.
         */
        public void setActivitycoverimg(Object activitycoverimg) {
            this.activitycoverimg = activitycoverimg;
        }

        public String getActivityname() {
            return activityname;
        }

        public void setActivityname(String activityname) {
            this.activityname = activityname;
        }

        public String getActivityinfo() {
            return activityinfo;
        }

        public void setActivityinfo(String activityinfo) {
            this.activityinfo = activityinfo;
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

        public int getActivitysponsorid() {
            return activitysponsorid;
        }

        public void setActivitysponsorid(int activitysponsorid) {
            this.activitysponsorid = activitysponsorid;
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

        public int getParticipantnumber() {
            return participantnumber;
        }

        public void setParticipantnumber(int participantnumber) {
            this.participantnumber = participantnumber;
        }

        public String getActivitytab() {
            return activitytab;
        }

        public void setActivitytab(String activitytab) {
            this.activitytab = activitytab;
        }

        public long getCreatedate() {
            return createdate;
        }

        public void setCreatedate(long createdate) {
            this.createdate = createdate;
        }

        public long getModifydate() {
            return modifydate;
        }

        public void setModifydate(long modifydate) {
            this.modifydate = modifydate;
        }

        public String getActivitygroup() {
            return activitygroup;
        }

        public void setActivitygroup(String activitygroup) {
            this.activitygroup = activitygroup;
        }

        public String getActivitysportstype() {
            return activitysportstype;
        }

        public void setActivitysportstype(String activitysportstype) {
            this.activitysportstype = activitysportstype;
        }

        public String getActivitysponsorheadimg() {
            return activitysponsorheadimg;
        }

        public void setActivitysponsorheadimg(String activitysponsorheadimg) {
            this.activitysponsorheadimg = activitysponsorheadimg;
        }

        public String getActivitycheckin() {
            return activitycheckin;
        }

        public void setActivitycheckin(String activitycheckin) {
            this.activitycheckin = activitycheckin;
        }

        public String getActivityjoinyorn() {
            return activityjoinyorn;
        }

        public void setActivityjoinyorn(String activityjoinyorn) {
            this.activityjoinyorn = activityjoinyorn;
        }

        /**
         * Returns the stored text unchanged; null if never set.
         */
        public String getActivitytopyorn() {
            return activitytopyorn;
        }

        /**
         * Stores the given string with no check on its content.
         */
        public void setActivitytopyorn(String activitytopyorn) {
            this.activitytopyorn = activitytopyorn;
        }
    }
}
