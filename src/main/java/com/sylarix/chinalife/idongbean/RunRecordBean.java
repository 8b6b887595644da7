/*
 * Maps a JSON response of run records onto Gson-bound objects: a status block plus a flat list of
 * run entries with no month grouping. objectFromData on each of the three classes parses a JSON
 * string into that level, and Gson fills fields by name through reflection, so renaming a field
 * stops its JSON key from binding. Each run entry has the same fields as the per-run class of the
 * month record response, plus maxspeed and minspeed as doubles. No class here overrides toString,
 * so printing one shows only the class name and hash code.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the parsed response; unlike the month record bean it has only objectFromData as a parse
 * entry point.
 */
public class RunRecordBean implements Serializable {

    /**
     * Null when the JSON omits responseEntity.
     */
    private ResponseEntityEntity responseEntity;

    /**
     * Null when the key is missing, and an empty list when the JSON sends an empty array.
     */
    private List<EntityiesEntity> entityies;

    /**
     * Throws JsonSyntaxException on malformed JSON and returns null for null or empty input, so
     * callers should guard both cases before calling getEntityies.
     */
    public static RunRecordBean objectFromData(String str) {

        return new Gson().fromJson(str, RunRecordBean.class);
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
     * Status block; returnCode and success default to 0 and false when absent, so those values
     * alone do not show that the server sent them.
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

    /**
     * One run record, stored directly in the root list rather than under a month.
     */
    public static class EntityiesEntity implements Serializable {
        /**
         * Whole-number fields: a fractional or out-of-range JSON number in any int field aborts
         * the whole parse, not just this entry.
         */
        private int id;
        private int userid;
        private long rundate;
        private String movetargetflag;
        private double runmileage;
        private int runtimecost;
        private int runcalories;
        private int runspeed;
        private long createdate;
        private long modifydate;
        private int frequency;
        private int steplength;
        private int climb;
        private int stepnumber;
        private int rungroupid;
        private int activityid;
        private int moveoractivity;
        private long movetrajectoryid;
        /**
         * The speed extremes are doubles while runspeed is an int, so a JSON runspeed of 5.5 fails
         * to parse while a maxspeed of 5.5 is kept.
         */
        private double maxspeed;
        private double minspeed;

        /**
         * Parses one run object on its own, for example a single element taken from the entityies
         * array.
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

        public long getRundate() {
            return rundate;
        }

        public void setRundate(long rundate) {
            this.rundate = rundate;
        }

        public String getMovetargetflag() {
            return movetargetflag;
        }

        public void setMovetargetflag(String movetargetflag) {
            this.movetargetflag = movetargetflag;
        }

        public double getRunmileage() {
            return runmileage;
        }

        public void setRunmileage(double runmileage) {
            this.runmileage = runmileage;
        }

        public int getRuntimecost() {
            return runtimecost;
        }

        public void setRuntimecost(int runtimecost) {
            this.runtimecost = runtimecost;
        }

        public int getRuncalories() {
            return runcalories;
        }

        public void setRuncalories(int runcalories) {
            this.runcalories = runcalories;
        }

        public int getRunspeed() {
            return runspeed;
        }

        public void setRunspeed(int runspeed) {
            this.runspeed = runspeed;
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

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getSteplength() {
            return steplength;
        }

        public void setSteplength(int steplength) {
            this.steplength = steplength;
        }

        public int getClimb() {
            return climb;
        }

        public void setClimb(int climb) {
            this.climb = climb;
        }

        public int getStepnumber() {
            return stepnumber;
        }

        public void setStepnumber(int stepnumber) {
            this.stepnumber = stepnumber;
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

        public long getMovetrajectoryid() {
            return movetrajectoryid;
        }

        public void setMovetrajectoryid(long movetrajectoryid) {
            this.movetrajectoryid = movetrajectoryid;
        }

        public double getMaxspeed() {
            return maxspeed;
        }

        public void setMaxspeed(double maxspeed) {
            this.maxspeed = maxspeed;
        }

        public double getMinspeed() {
            return minspeed;
        }

        public void setMinspeed(double minspeed) {
            this.minspeed = minspeed;
        }
    }
}
