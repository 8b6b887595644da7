/*
 * Holds one result as plain serializable data: a ResponseEntityBean with a message, a numeric
 * return code and a success flag, plus a list of EntityiesBean records that carry text, int and
 * long fields. No method computes anything. Every getter returns its field and every setter
 * overwrites it, so an instance is only as complete as whatever code filled it. Both nested
 * classes are static and Serializable, so Java serialization can write a whole instance if the
 * list and any activitytype value are serializable too. Fields that were never set keep Java
 * defaults: null for references, 0 for numbers and false for success.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-arg one leaves both fields null until the setters
 * run, and readers must null-check each part. No serialVersionUID is declared either, so Java
 * derives one from the class shape; adding, removing or retyping a field makes instances
 * serialized earlier fail to deserialize.
 */
public class Movement_Edite_JSON_Bean implements Serializable {

    private ResponseEntityBean responseEntity;
    /**
     * The element type is this class's own nested EntityiesBean, not the same-named nested class
     * in the other holders, so these lists cannot be passed to them without copying field by
     * field.
     */
    private List<EntityiesBean> entityies;

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityBean responseEntity) {
        this.responseEntity = responseEntity;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object; it is null if setEntityies was never called.
     */
    public List<EntityiesBean> getEntityies() {
        return entityies;
    }

    /**
     * Stores the given reference as it is, with no copy and no null check, so code that iterates
     * the result must handle null separately from an empty list.
     */
    public void setEntityies(List<EntityiesBean> entityies) {
        this.entityies = entityies;
    }

    /**
     * The three fields are independent, and nothing here keeps success consistent with returnCode
     * or msg, so callers decide which one to test.
     */
    public static class ResponseEntityBean implements Serializable{

        private String msg;
        private int returnCode;
        /**
         * A primitive boolean cannot be absent, so a success value that was never set reads false,
         * the same as an explicit false.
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
     * Compared with the record in Movement_PT_Activitybean, this one has an int id and an Object
     * activitytype, and has no activityrungroupname or activitytopyorn.
     */
    public static class EntityiesBean implements Serializable{

        private String activitycheckin;
        private String activitycity;
        private String activitycoverimg;
        private String activitygroup;
        private String activityinfo;
        private String activityjoinyorn;
        private String activitylocation;
        private String activitylocationname;
        private String activityname;
        /**
         * Unlike most activity fields this one is an int, so a value that was never set reads 0
         * rather than null.
         */
        private int activityrungroup;
        private String activitysponsor;
        private String activitysponsorheadimg;
        private int activitysponsorid;
        private String activitysportstype;
        private String activitystate;
        private String activitystatename;
        private String activitytab;
        /**
         * The long values are stored exactly as given. Nothing here checks that starttime comes
         * before endtime or how applyenddate relates to either.
         */
        private long applyenddate;
        private int applynumber;
        /**
         * applynumber and applynumberrange are independent ints; nothing compares one with the
         * other or rejects negative values.
         */
        private int applynumberrange;
        private long createdate;
        private long endtime;
        /**
         * The coordinates are held as text, so any numeric use needs the caller to parse them, and
         * that parse fails on null or non-numeric strings.
         */
        private String gpsX;
        private String gpsY;
        private int id;
        private long modifydate;
        private int participantnumber;
        /**
         * Declared as Object, so the getter returns whatever was stored and readers must test it
         * with instanceof before casting. When serializing, its runtime value must be Serializable
         * or writeObject throws NotSerializableException.
         */
        private Object activitytype;
        private long starttime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getActivitytype() {
            return activitytype;
        }

        public void setActivitytype(Object activitytype) {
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

        public String getActivitycoverimg() {
            return activitycoverimg;
        }

        public void setActivitycoverimg(String activitycoverimg) {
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

        /**
         * Returns the text as stored; null if never set.
         */
        public String getActivityjoinyorn() {
            return activityjoinyorn;
        }

        public void setActivityjoinyorn(String activityjoinyorn) {
            // Any string is accepted here; no check limits it to particular values.
            this.activityjoinyorn = activityjoinyorn;
        }
    }
}
