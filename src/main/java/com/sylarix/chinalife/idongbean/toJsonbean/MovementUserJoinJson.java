/*
 * Holds a response with a status part and a list of activity records as plain mutable objects;
 * callers set and read fields in any order, and unset ones stay null, 0 or false. The outer object
 * links a ResponseEntityBean to a List of EntityiesBean, and all three classes are Serializable.
 * Compared with MovementUserCreateJson's record, this record types activitygroup,
 * activityrungroup, activitysportstype, applynumberrange and participantnumber as Object, and
 * modifydate as long. Readers must therefore check runtime types before using those five Object
 * values.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * The runtime derives the serialization version from the class shape because none is declared
 * here, so editing fields breaks previously serialized instances.
 */
public class MovementUserJoinJson implements Serializable {

    private ResponseEntityBean responseEntity;
    /**
     * The assigned list must be a serializable implementation for the outer object to serialize;
     * its EntityiesBean elements already are.
     */
    private List<EntityiesBean> entityies;

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityBean responseEntity) {
        this.responseEntity = responseEntity;
    }

    /**
     * The same list reference is returned, so changes made through it affect this object.
     */
    public List<EntityiesBean> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<EntityiesBean> entityies) {
        this.entityies = entityies;
    }

    /**
     * A separate type from the same-named nested classes in the other response beans, even though
     * its fields match theirs.
     */
    public static class ResponseEntityBean  implements Serializable{

        private String msg;
        /**
         * An unset code reads as 0.
         */
        private int returnCode;
        /**
         * Set independently of returnCode, so the two can disagree; it defaults to false.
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
     * One activity record. Five of its fields are Object, and the time fields, including
     * modifydate, are long.
     */
    public static class EntityiesBean  implements Serializable{

        private String activitycity;
        private String activitycoverimg;
        /**
         * Object-typed fields such as this one accept any value. A caller reading one must test it
         * with instanceof, for example Integer versus String, before casting, or risk
         * ClassCastException.
         */
        private Object activitygroup;
        private String activityinfo;
        private String activitylocation;
        private String activitylocationname;
        private String activityname;
        /**
         * Unlike the int activityrungroup in the other record classes, this can be null. Unboxing
         * it after a cast to Integer throws NullPointerException when nothing was set.
         */
        private Object activityrungroup;
        private String activitysponsor;
        private String activitysponsorheadimg;
        private int activitysponsorid;
        private Object activitysportstype;
        private String activitystate;
        private String activitystatename;
        private String activitytab;
        private String activitytype;
        /**
         * Applyenddate, createdate, endtime, modifydate and starttime are primitive longs that
         * default to 0.
         */
        private long applyenddate;
        /**
         * Text, while applynumberrange and participantnumber are Object, so no arithmetic between
         * them works without conversion.
         */
        private String applynumber;
        private Object applynumberrange;
        private long createdate;
        private long endtime;
        private String gpsY;
        private String gpsX;
        private int id;
        /**
         * A long here, whereas the record in MovementUserCreateJson keeps modifydate as Object.
         */
        private long modifydate;
        private Object participantnumber;
        private long starttime;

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

        public String getApplynumber() {
            return applynumber;
        }

        public void setApplynumber(String applynumber) {
            this.applynumber = applynumber;
        }

        public Object getApplynumberrange() {
            return applynumberrange;
        }

        public void setApplynumberrange(Object applynumberrange) {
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

        public Object getActivityrungroup() {
            return activityrungroup;
        }

        public void setActivityrungroup(Object activityrungroup) {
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

        public void getActivitystatename(String activitystatename) {
            this.activitystatename = activitystatename;
        }

        /**
         * Returns the stored Object unchanged, or null if it was never set.
         */
        public Object getParticipantnumber() {
            return participantnumber;
        }

        public void setParticipantnumber(Object participantnumber) {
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

        /**
         * The caller gets back whatever runtime type was stored, so a String-expecting reader must
         * check first.
         */
        public Object getActivitygroup() {
            return activitygroup;
        }

        public void setActivitygroup(Object activitygroup) {
            this.activitygroup = activitygroup;
        }

        public Object getActivitysportstype() {
            return activitysportstype;
        }

        public void setActivitysportstype(Object activitysportstype) {
            this.activitysportstype = activitysportstype;
        }

        public String getActivitysponsorheadimg() {
            return activitysponsorheadimg;
        }

        public void setActivitysponsorheadimg(String activitysponsorheadimg) {
            this.activitysponsorheadimg = activitysponsorheadimg;
        }
    }
}
