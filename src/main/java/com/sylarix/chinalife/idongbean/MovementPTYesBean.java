/*
 * Models a reply made of a status block and a list of detailed activity records. The records carry
 * type, schedule, location and GPS strings, sponsor, run group, application limits and counts,
 * state, and several string flags. There is no parsing method, so instances are filled and read
 * only through the accessors, which store and return values unchanged. All three types implement
 * Serializable. Because each record's activitycoverimg is typed Object, serializing a reply
 * succeeds only when every such value is null or itself Serializable.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;
import java.util.List;

public class MovementPTYesBean implements Serializable {

    /**
     * May be null when only records were set; read it before relying on success or returnCode.
     */
    private ResponseEntityBean responseEntity;
    /**
     * Null until set. The list is kept as given, so order and duplicates are whatever the caller
     * supplied.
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
     * A separate type from the same-shaped status classes elsewhere in this package, so it cannot
     * stand in for them.
     */
    public static class ResponseEntityBean implements Serializable  {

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
     * Fields are declared in a different order from their accessors, which has no effect on
     * behavior.
     */
    public static class EntityiesBean implements Serializable  {

        private String activitycheckin;
        private String activitycity;
        /**
         * Held as Object, so callers must check its runtime type before using it. A
         * non-Serializable value here makes Java serialization of the whole reply throw
         * NotSerializableException.
         */
        private Object activitycoverimg;
        private String activitygroup;
        private String activityinfo;
        /**
         * A string rather than a boolean, so callers compare text and must allow for null when it
         * is unset.
         */
        private String activityjoinyorn;//是否参加活动

        private String activitylocation;
        private String activitylocationname;
        private String activityname;
        /**
         * The run-group id and activityrungroupname are set separately, and nothing keeps them in
         * step.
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
        /**
         * Like activityjoinyorn, a string flag that is null until set.
         */
        private String activitytopyorn;
        private String activitytype;
        /**
         * applyenddate, createdate, endtime, modifydate and starttime are long and stay 0 until
         * set. No check orders them, so an end value may be earlier than a start value.
         */
        private long applyenddate;
        /**
         * applynumber, applynumberrange and participantnumber are separate ints with no check
         * relating them; setting applynumber to 12 leaves participantnumber at whatever it held, 0
         * by default.
         */
        private int applynumber;
        private int applynumberrange;
        private long createdate;
        private long endtime;
        /**
         * Both coordinates are strings, so using them as numbers needs parsing with a fallback for
         * null or non-numeric text.
         */
        private String gpsX;
        private String gpsY;
        private int id;
        private long modifydate;
        private int participantnumber;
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
         * Returns the stored object as is, so callers cast it only after checking its type.
         */
        public Object getActivitycoverimg() {
            return activitycoverimg;
        }

        /**
         * Accepts any object, including one that is not Serializable, which serializing the reply
         * would later reject.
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

        public String getActivitytopyorn() {
            return activitytopyorn;
        }

        public void setActivitytopyorn(String activitytopyorn) {
            this.activitytopyorn = activitytopyorn;
        }
    }
}
