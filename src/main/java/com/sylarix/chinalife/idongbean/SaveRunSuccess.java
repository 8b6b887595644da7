/*
 * Models the reply to a run submission. A ResponseEntityEntity holds a message, a return code and
 * a success flag, and a list of EntityiesEntity holds the returned run records. objectFromData
 * parses the whole reply, and each nested objectFromData parses one part alone with its own Gson.
 * Both top-level fields stay null when their keys are missing, so parsing "{}" gives an object
 * whose two getters return null.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 提交成功bean
 */

public class SaveRunSuccess implements Serializable {

    /**
     * Filled from the "responseEntity" key. If that key is absent the field is null, so isSuccess
     * cannot be called without a null check.
     */
    private ResponseEntityEntity responseEntity;
    /**
     * The key is "entityies" exactly as spelled. A JSON array becomes a list in the same order. An
     * empty array gives an empty list but a missing key leaves null, so readers have to tell the
     * two cases apart.
     */
    private List<EntityiesEntity> entityies;

    /**
     * Throws JsonSyntaxException when a value has the wrong shape, for example an object where the
     * list of records is expected.
     */
    public static SaveRunSuccess objectFromData(String str) {

        return new Gson().fromJson(str, SaveRunSuccess.class);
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

    public static class ResponseEntityEntity implements Serializable {

        private String msg;
        /**
         * returnCode and success are primitives, so a reply without them reads as 0 and false.
         * That cannot be told apart from an explicit 0 or false.
         */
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
     * The three dates are long here but String in SaveRunBean.QueryEntity, and maxspeed and
     * minspeed are String here but double there, so a record cannot be copied into a query field
     * by field without converting types.
     */
    public static class EntityiesEntity implements Serializable {

        private int id;
        /**
         * userid is an int here but a long in SaveRunBean.QueryEntity, so an id above 2147483647
         * sent back in a reply makes parsing throw.
         */
        private int userid;
        /**
         * rundate, createdate and modifydate are longs, so Gson accepts only JSON numbers or
         * numeric strings for them; formatted date text under these keys makes parsing throw.
         */
        private long rundate;
        private String movetargetflag;
        private double runmileage;
        private int runtimecost;
        /**
         * runcalories, frequency and steplength are doubles here but int or float in the request
         * query. A value such as 312.5 calories keeps its fraction here but would lose it if set
         * into the request's int field.
         */
        private double runcalories;
        private double runspeed;
        private long createdate;
        private long modifydate;
        private double frequency;
        private double steplength;
        private double climb;
        private int stepnumber;
        private int rungroupid;
        private int activityid;
        /**
         * moveoractivity is an int here but a String in the request query, so a non-numeric value
         * under this key makes parsing throw.
         */
        private int moveoractivity;
        private long movetrajectoryid;
        /**
         * maxspeed and minspeed are Strings, so a JSON number here is kept as text and must be
         * parsed before any arithmetic.
         */
        private String maxspeed;
        private String minspeed;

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

        public double getRuncalories() {
            return runcalories;
        }

        public void setRuncalories(double runcalories) {
            this.runcalories = runcalories;
        }

        public double getRunspeed() {
            return runspeed;
        }

        public void setRunspeed(double runspeed) {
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

        public double getFrequency() {
            return frequency;
        }

        public void setFrequency(double frequency) {
            this.frequency = frequency;
        }

        public double getSteplength() {
            return steplength;
        }

        public void setSteplength(double steplength) {
            this.steplength = steplength;
        }

        public double getClimb() {
            return climb;
        }

        public void setClimb(double climb) {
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

        public String getMaxspeed() {
            return maxspeed;
        }

        public void setMaxspeed(String maxspeed) {
            this.maxspeed = maxspeed;
        }

        public String getMinspeed() {
            return minspeed;
        }

        public void setMinspeed(String minspeed) {
            this.minspeed = minspeed;
        }
    }
}
