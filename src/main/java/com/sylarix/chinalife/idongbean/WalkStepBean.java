/*
 * Holds a parsed JSON reply made of a status block plus a list of daily step records. Each record
 * carries ids, a step count, a distance, time strings, an energy figure and creation and change
 * stamps. Both static parsers and each nested objectFromData hand the string to a fresh Gson,
 * which maps JSON keys to field names one for one. Here the record keys are all lower case, unlike
 * the camelCase keys of WalkLastWeekBean's entries, so JSON for one record class leaves the
 * other's fields at their defaults. Missing keys leave null, 0 or false.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class WalkStepBean implements Serializable {


    private ResponseEntityEntity responseEntity;
    /**
     * Null when the reply has no entityies key, and an empty list when the key holds an empty
     * array.
     */
    private List<EntityiesEntity> entityies;

    /**
     * Parses exactly as objectFromData does, so both names return equal results for the same
     * input; editing one without the other would make them differ.
     */
    public static WalkStepBean getData(String str) {


        return new Gson().fromJson(str, WalkStepBean.class);
    }

    public static WalkStepBean objectFromData(String str) {

        return new Gson().fromJson(str, WalkStepBean.class);
    }

    public ResponseEntityEntity getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityEntity responseEntity) {
        this.responseEntity = responseEntity;
    }

    public List<EntityiesEntity> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<EntityiesEntity> entityies) {
        this.entityies = entityies;
    }

    /**
     * Each nested class is Serializable too, because serializing the outer bean also writes these
     * objects and would otherwise throw NotSerializableException.
     */
    public static class ResponseEntityEntity implements Serializable {

        private String msg;
        private int returnCode;
        private boolean success;

        public static ResponseEntityEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResponseEntityEntity.class);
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

    public static class EntityiesEntity implements Serializable {

        private int id;
        private int userid;
        /**
         * Kept as long, so numbers beyond the int range parse without overflow; createdate and
         * modifydate below follow the same rule.
         */
        private long stepdate;
        private String steptime;
        /**
         * An int field, so a JSON value such as 1200.5 fails the whole parse instead of being
         * truncated to 1200.
         */
        private int todaysteps;
        /**
         * Stored as double, while the last-week entry stores its distance as float, so the same
         * JSON number can read back with more digits from this class.
         */
        private double movedistance;
        private String movetime;
        private double consumelargecard;
        private long createdate;
        private long modifydate;
        private int rungroupid;
        private int activityid;
        private int moveoractivity;

        /**
         * Parses a JSON object holding only one record's keys, not the full reply with
         * responseEntity around it.
         */
        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public long getStepdate() {
            return stepdate;
        }

        public void setStepdate(long stepdate) {
            this.stepdate = stepdate;
        }

        public String getSteptime() {
            return steptime;
        }

        public void setSteptime(String steptime) {
            this.steptime = steptime;
        }

        public int getTodaysteps() {
            return todaysteps;
        }

        public void setTodaysteps(int todaysteps) {
            this.todaysteps = todaysteps;
        }

        public double getMovedistance() {
            return movedistance;
        }

        public void setMovedistance(double movedistance) {
            this.movedistance = movedistance;
        }

        public String getMovetime() {
            return movetime;
        }

        public void setMovetime(String movetime) {
            this.movetime = movetime;
        }

        public double getConsumelargecard() {
            return consumelargecard;
        }

        public void setConsumelargecard(double consumelargecard) {
            this.consumelargecard = consumelargecard;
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

        public int getRungroupid() {
            return rungroupid;
        }

        public void setRungroupid(int rungroupid) {
            this.rungroupid = rungroupid;
        }

        public int getActivityid() {
            return activityid;
        }

        public void setActivityid(int activityid) {
            this.activityid = activityid;
        }

        public int getMoveoractivity() {
            return moveoractivity;
        }

        public void setMoveoractivity(int moveoractivity) {
            this.moveoractivity = moveoractivity;
        }
    }
}
