/*
 * Holds one result as serializable data: a ResponseEntityBean status part and a list of
 * EntityiesBean records. Its structure matches Movement_Edite_JSON_Bean, but it declares its own
 * nested types, so instances of the two are not interchangeable. Each record has a long id, a
 * String activitytype, and two extra text fields, activityrungroupname and activitytopyorn. All
 * members are plain getters and setters with no checks. Fields that were never set stay null, 0 or
 * false.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;
import java.util.List;

/**
 * The implicit no-arg constructor leaves both fields null. No serialVersionUID is declared, so
 * changing the field set changes the derived one and breaks deserialization of data stored
 * earlier.
 */
public class Movement_PT_Activitybean implements Serializable{

    private ResponseEntityBean responseEntity;
    /**
     * Holds whatever list reference setEntityies received; the getter hands that same reference
     * back uncopied.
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
     * This is a separate copy of the status type in the other holders; editing it here changes
     * none of them.
     */
    public static class ResponseEntityBean  implements Serializable {

        private String msg;
        private int returnCode;
        /**
         * Defaults to false when never set, which cannot be told apart from an explicit false.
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
     * Every field is a String, int or long, so with a serializable list implementation the whole
     * record graph can be written with Java serialization.
     */
    public static class EntityiesBean implements Serializable{

        /**
         * A long here, but an int in the records of Movement_Edite_JSON_Bean and
         * Movement_PT_Beans. Copying into those needs a narrowing cast that wraps above
         * 2147483647; for example, 3000000000L becomes -1294967296.
         */
        private long id;
        /**
         * A String here, while Movement_Edite_JSON_Bean types the same name as Object, so values
         * moved across need conversion.
         */
        private String activitytype;
        private long starttime;
        private long endtime;
        private String activitylocation;
        private String activitycity;
        /**
         * Stored as given; nothing checks it against starttime or endtime.
         */
        private long applyenddate;
        private int applynumber;
        /**
         * Independent of applynumber; no relation or range between the two is enforced.
         */
        private int applynumberrange;
        private String activitylocationname;
        private String gpsY;
        private String gpsX;
        private String activitycoverimg;
        private String activityname;
        private String activityinfo;
        private int activityrungroup;
        /**
         * Paired in name with the int activityrungroup, but the two are set separately and nothing
         * keeps them consistent.
         */
        private String activityrungroupname;
        private String activitysponsor;
        private int activitysponsorid;
        private String activitystate;
        private String activitystatename;
        /**
         * An int that reads 0 when never set, the same as an explicit zero.
         */
        private int participantnumber;
        private String activitytab;
        private long createdate;
        private long modifydate;
        private String activitygroup;
        private String activitysportstype;
        private String activitysponsorheadimg;
        private String activitycheckin;
        private String activityjoinyorn;
        /**
         * One of the two extra text fields that Movement_Edite_JSON_Bean's record does not have;
         * null until set.
         */
        private String activitytopyorn;

        /**
         * Returns a long, so callers that store it in an int must narrow it as described at the
         * field.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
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

        /**
         * Stores the coordinate text unparsed; any numeric use must parse it and handle null.
         */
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
         * Returns the stored text as is; null if never set.
         */
        public String getActivitytopyorn() {
            return activitytopyorn;
        }

        /**
         * Any string, including null, is accepted and stored unchanged.
         */
        public void setActivitytopyorn(String activitytopyorn) {
            this.activitytopyorn = activitytopyorn;
        }
    }
}
