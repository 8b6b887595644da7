/*
 * Models a reply that holds step records. A ResponseEntityEntity carries a message, a return code
 * and a success flag, and a list of EntityiesEntity carries the records. objectFromData parses the
 * whole reply, and each nested objectFromData parses one part alone with a new Gson. Keys map to
 * fields by name, so a missing key leaves null for objects and lists and 0 or false for
 * primitives.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 获取今日步数bean
 */

public class SetpInfoBean implements Serializable {

    private ResponseEntityEntity responseEntity;
    /**
     * A null list means the key was missing and an empty list means the reply had no records. Code
     * that reads the first element must handle both, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private List<EntityiesEntity> entityies;

    public static SetpInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, SetpInfoBean.class);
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
         * A missing returnCode reads as 0 and a missing success reads as false, the same as an
         * explicit 0 or false.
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
     * Several fields differ in type from SaveStepBean.QueryEntity: the three dates are long here,
     * consumelargecard is a double and moveoractivity is an int, so copying a record back into a
     * query needs conversion.
     */
    public static class EntityiesEntity implements Serializable {

        private String datestring;
        private int userid;
        private int id;
        /**
         * stepdate is a long while steptime and movetime stay Strings, so only stepdate can be
         * compared or sorted numerically without parsing.
         */
        private long stepdate;
        private String steptime;
        private int todaysteps;
        private double movedistance;
        private String movetime;
        /**
         * As a double this keeps a fraction such as 85.6, which the int field of
         * SaveStepBean.QueryEntity can only take after rounding or a cast.
         */
        private double consumelargecard;
        private long createdate;
        private long modifydate;
        private int rungroupid;
        private int activityid;
        /**
         * moveoractivity is an int, so non-numeric text under this key makes parsing throw
         * JsonSyntaxException.
         */
        private int moveoractivity;

        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public String getDatestring() {
            return datestring;
        }

        public void setDatestring(String datestring) {
            this.datestring = datestring;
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
