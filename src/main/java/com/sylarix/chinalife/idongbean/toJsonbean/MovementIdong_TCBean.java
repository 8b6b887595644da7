/*
 * Holds a parsed JSON reply that pairs a status block with a list of activity records, filled by
 * Gson through reflection on the private fields. objectFromData on the outer class turns the whole
 * reply string into a MovementIdong_TCBean, building one ResponseEntityBean and one EntityiesBean
 * per array element along the way. Each nested class also has its own objectFromData for parsing a
 * fragment alone. JSON keys must equal the field names exactly, because no naming annotations are
 * used, so renaming a field silently leaves it at its default after parsing. Getters and setters
 * only read and write the fields, and toString dumps the fields for logging.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so whole instances, nested beans included, can go through Java
 * serialization; the entityies list is serializable only if its runtime list type is, and Gson
 * supplies an ArrayList for a List field.
 */
public class MovementIdong_TCBean implements Serializable {

    /**
     * Read from the JSON key responseEntity; stays null when the key is absent or the reply holds
     * null there, so callers must check it before reading msg or returnCode.
     */
    private ResponseEntityBean responseEntity;
    /**
     * Holds one element per object in the entityies array, in array order; it is null, not empty,
     * when the key is missing, while an empty array gives an empty list.
     */
    private List<EntityiesBean> entityies;

    @Override
    public String toString() {
        // Nested beans and list elements print through their own toString, and null fields print
        // as null, e.g. responseEntity=null, entityies=[].
        return "MovementIdong_TCBean{" +
                "responseEntity=" + responseEntity +
                ", entityies=" + entityies +
                '}';
    }

    /**
     * Builds a fresh Gson on each call and maps str onto this class; a null or empty string yields
     * null rather than an instance. Malformed JSON or a value of the wrong type, such as text
     * where returnCode expects a number, throws JsonSyntaxException.
     */
    public static MovementIdong_TCBean objectFromData(String str) {

        return new Gson().fromJson(str, MovementIdong_TCBean.class);
    }

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityBean responseEntity) {
        this.responseEntity = responseEntity;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * holder of this bean.
     */
    public List<EntityiesBean> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<EntityiesBean> entityies) {
        this.entityies = entityies;
    }

    /**
     * Status part of the reply; as a static nested class with only the implicit no-arg
     * constructor, Gson can create it and run its field defaults.
     */
    public static class ResponseEntityBean implements Serializable{

        private String msg;
        /**
         * A missing returnCode or success key leaves 0 and false, which cannot be told apart from
         * a reply that sent those values.
         */
        private int returnCode;
        private boolean success;

        @Override
        public String toString() {
            // msg is wrapped in single quotes, so a reply {"msg":"ok","returnCode":0} prints as
            // ResponseEntityBean{msg='ok', returnCode=0, success=false}; a missing msg prints
            // msg='null'.
            return "ResponseEntityBean{" +
                    "msg='" + msg + '\'' +
                    ", returnCode=" + returnCode +
                    ", success=" + success +
                    '}';
        }

        /**
         * Parses a status block alone, with the same null-on-empty and exception rules as the
         * outer objectFromData.
         */
        public static ResponseEntityBean objectFromData(String str) {

            return new Gson().fromJson(str, ResponseEntityBean.class);
        }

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
     * One activity record from the entityies array; times, dates, counts and ids are numeric,
     * while coordinates, flags and names arrive as strings and are kept as text.
     */
    public static class EntityiesBean implements Serializable{

        /**
         * Gson reads long and int fields from JSON numbers and also from quoted numbers such as
         * "42". A fraction, or a value out of range like 3000000000 for an int field, throws
         * JsonSyntaxException during parsing.
         */
        private long id;
        private String activitytype;
        /**
         * starttime, endtime, applyenddate, createdate and modifydate are plain numbers here,
         * whereas QueryBean in MovementJsonEditor keeps its starttime, endtime and applyenddate as
         * strings, so values moved between the two need converting.
         */
        private long starttime;
        private long endtime;
        private String activitylocation;
        private String activitycity;
        private long applyenddate;
        private int applynumber;
        private int applynumberrange;
        private String activitylocationname;
        /**
         * gpsY and gpsX are strings, like the assembling and check-in coordinates, so a JSON
         * number there is read as its text, e.g. 116.3 becomes "116.3", and any numeric use needs
         * parsing.
         */
        private String gpsY;
        private String gpsX;
        private String activitycoverimg;
        private String activityname;
        private String activityinfo;
        private int activityrungroup;
        private String activityrungroupname;
        private String activitysponsor;
        private int activitysponsorid;
        private String activitystate;
        private String activitystatename;
        private int participantnumber;
        private String activitytab;
        private long createdate;
        private long modifydate;
        private String activitygroup;
        private String activitysportstype;
        private String activitysponsorheadimg;
        private String activitycheckin;
        private String activitygpscheckin;
        private String activityjoinyorn;
        private String activitytopyorn;
        private String activitymembertag;
        private String onlineoroff;
        private String assemblingplace;
        private String assemblingplaceX;
        private String assemblingplaceY;
        /**
         * Elements have no declared type, so Gson builds them as generic values: numbers become
         * Double and objects become maps, e.g. [3, 5] is read as [3.0, 5.0].
         */
        private List<?> runchildnums;
        /**
         * Elements must be JSON strings or other scalars, which are kept as text; an object inside
         * this array makes parsing fail with JsonSyntaxException.
         */
        private List<String> activitypictures;
        //签到X，Y坐标
        private String checkinX;
        private String checkinY;

        public String getCheckinX() {
            return checkinX;
        }

        public void setCheckinX(String checkinX) {
            this.checkinX = checkinX;
        }

        public String getCheckinY() {
            return checkinY;
        }

        public void setCheckinY(String checkinY) {
            this.checkinY = checkinY;
        }

        @Override
        public String toString() {
            // Prints every field, with string fields in single quotes and the two lists through
            // their own toString, ending with checkinX and checkinY; a field added to the class is
            // left out until it is added here too.
            return "EntityiesBean{" +
                    "id=" + id +
                    ", activitytype='" + activitytype + '\'' +
                    ", starttime=" + starttime +
                    ", endtime=" + endtime +
                    ", activitylocation='" + activitylocation + '\'' +
                    ", activitycity='" + activitycity + '\'' +
                    ", applyenddate=" + applyenddate +
                    ", applynumber=" + applynumber +
                    ", applynumberrange=" + applynumberrange +
                    ", activitylocationname='" + activitylocationname + '\'' +
                    ", gpsY='" + gpsY + '\'' +
                    ", gpsX='" + gpsX + '\'' +
                    ", activitycoverimg='" + activitycoverimg + '\'' +
                    ", activityname='" + activityname + '\'' +
                    ", activityinfo='" + activityinfo + '\'' +
                    ", activityrungroup=" + activityrungroup +
                    ", activityrungroupname='" + activityrungroupname + '\'' +
                    ", activitysponsor='" + activitysponsor + '\'' +
                    ", activitysponsorid=" + activitysponsorid +
                    ", activitystate='" + activitystate + '\'' +
                    ", activitystatename='" + activitystatename + '\'' +
                    ", participantnumber=" + participantnumber +
                    ", activitytab='" + activitytab + '\'' +
                    ", createdate=" + createdate +
                    ", modifydate=" + modifydate +
                    ", activitygroup='" + activitygroup + '\'' +
                    ", activitysportstype='" + activitysportstype + '\'' +
                    ", activitysponsorheadimg='" + activitysponsorheadimg + '\'' +
                    ", activitycheckin='" + activitycheckin + '\'' +
                    ", activitygpscheckin='" + activitygpscheckin + '\'' +
                    ", activityjoinyorn='" + activityjoinyorn + '\'' +
                    ", activitytopyorn='" + activitytopyorn + '\'' +
                    ", activitymembertag='" + activitymembertag + '\'' +
                    ", onlineoroff='" + onlineoroff + '\'' +
                    ", assemblingplace='" + assemblingplace + '\'' +
                    ", assemblingplaceX='" + assemblingplaceX + '\'' +
                    ", assemblingplaceY='" + assemblingplaceY + '\'' +
                    ", runchildnums=" + runchildnums +
                    ", activitypictures=" + activitypictures +
                    ", checkinX='" + checkinX + '\'' +
                    ", checkinY='" + checkinY + '\'' +
                    '}';
        }

        /**
         * Parses one activity object alone, such as a single element taken from the entityies
         * array, with the same null and exception rules as the outer objectFromData.
         */
        public static EntityiesBean objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesBean.class);
        }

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

        public String getActivitygpscheckin() {
            return activitygpscheckin;
        }

        public void setActivitygpscheckin(String activitygpscheckin) {
            this.activitygpscheckin = activitygpscheckin;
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

        public String getActivitymembertag() {
            return activitymembertag;
        }

        public void setActivitymembertag(String activitymembertag) {
            this.activitymembertag = activitymembertag;
        }

        public String getOnlineoroff() {
            return onlineoroff;
        }

        public void setOnlineoroff(String onlineoroff) {
            this.onlineoroff = onlineoroff;
        }

        public String getAssemblingplace() {
            return assemblingplace;
        }

        public void setAssemblingplace(String assemblingplace) {
            this.assemblingplace = assemblingplace;
        }

        public String getAssemblingplaceX() {
            return assemblingplaceX;
        }

        public void setAssemblingplaceX(String assemblingplaceX) {
            this.assemblingplaceX = assemblingplaceX;
        }

        public String getAssemblingplaceY() {
            return assemblingplaceY;
        }

        public void setAssemblingplaceY(String assemblingplaceY) {
            this.assemblingplaceY = assemblingplaceY;
        }

        /**
         * The wildcard type means callers get elements as Object and must cast them to the Double,
         * String or map values Gson produced.
         */
        public List<?> getRunchildnums() {
            return runchildnums;
        }

        public void setRunchildnums(List<?> runchildnums) {
            this.runchildnums = runchildnums;
        }

        /**
         * Returns the stored list, which is null when the reply had no activitypictures key.
         */
        public List<String> getActivitypictures() {
            return activitypictures;
        }

        public void setActivitypictures(List<String> activitypictures) {
            this.activitypictures = activitypictures;
        }
    }
}
