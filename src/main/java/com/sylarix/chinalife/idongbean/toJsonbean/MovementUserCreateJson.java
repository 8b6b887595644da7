/*
 * Holds a response with a status part and a list of activity records, kept as plain mutable
 * objects exposed through get/set pairs with no logic between them. The outer object points to a
 * ResponseEntityBean and a List of EntityiesBean; nothing orders the calls, and anything not set
 * stays null, 0 or false. Its shape follows MovementTcBean, but the nested classes are distinct
 * types and several record fields use different Java types. Values therefore move between the two
 * only through field-by-field copying with conversion.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the runtime derives one from the class shape, so changing the
 * fields breaks reading earlier serialized instances.
 */
public class MovementUserCreateJson implements Serializable {

    private ResponseEntityBean responseEntity;
    /**
     * Serializing the outer object succeeds only if the list assigned here is itself a
     * serializable implementation; List alone does not guarantee it.
     */
    private List<EntityiesBean> entityies;

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityBean responseEntity) {
        this.responseEntity = responseEntity;
    }

    /**
     * Hands back the stored list, not a copy, so callers editing it edit this object.
     */
    public List<EntityiesBean> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<EntityiesBean> entityies) {
        this.entityies = entityies;
    }

    /**
     * Distinct from the identically named classes in MovementTcBean and MovementUserJoinJson, so
     * an instance of one cannot be assigned where another is expected.
     */
    public static class ResponseEntityBean implements Serializable {

        private String msg;
        /**
         * Primitive, so 0 means either a real code of 0 or a code that was never set.
         */
        private int returnCode;
        /**
         * Defaults to false and is not derived from returnCode or msg; each value is set on its
         * own.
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
     * Unlike MovementTcBean.EntityiesBean, this record has no activitycheckin, activityjoinyorn,
     * activitymembertag, activityrungroupname, activitytopyorn or runchildnums fields. Code that
     * reads those fields has nothing to read here.
     */
    public static class EntityiesBean implements Serializable {

        private String activitycity;
        private String activitycoverimg;
        private String activitygroup;
        private String activityinfo;
        private String activitylocation;
        private String activitylocationname;
        private String activityname;
        private int activityrungroup;
        private String activitysponsor;
        private String activitysponsorheadimg;
        private int activitysponsorid;
        private String activitysportstype;
        private String activitystate;
        private String activitystatename;
        private String activitytab;
        private String activitytype;
        /**
         * Applyenddate, createdate, endtime and starttime are long numbers here rather than text.
         * As primitives, they read 0 when never set.
         */
        private long applyenddate;
        /**
         * Applynumber is text in this class while applynumberrange stays an int, so comparing the
         * two needs the caller to parse applynumber first. Integer.parseInt throws
         * NumberFormatException on non-numeric text.
         */
        private String applynumber;
        private int applynumberrange;
        private long createdate;
        private long endtime;
        private String gpsY;
        private String gpsX;
        private int id;
        /**
         * Typed as Object, so it holds whatever value is assigned, including null. Readers have to
         * test its runtime type with instanceof before casting.
         */
        private Object modifydate;
        private int participantnumber;
        /**
         * A long like the other time fields in this record, in contrast with the String starttime
         * in MovementTcBean.
         */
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

        /**
         * Returns the stored Object as it is; casting it to the wrong type throws
         * ClassCastException.
         */
        public Object getModifydate() {
            return modifydate;
        }

        public void setModifydate(Object modifydate) {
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
    }
}
