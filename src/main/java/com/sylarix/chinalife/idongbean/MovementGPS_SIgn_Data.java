/*
 * Models a check-in reply as a status block plus a list of entries. Each entry combines activity,
 * group, run-group, user and company fields with check-in strings and three long date fields.
 * objectFromData on the outer type and both inner types parses JSON with a new Gson, matching keys
 * to field names exactly. Everything implements Serializable, so a parsed reply can be passed on
 * whole. No method computes or checks values; accessors only store and return them.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class MovementGPS_SIgn_Data implements Serializable {
    /**
     * Null or empty input gives null, and malformed JSON throws JsonSyntaxException. For
     * {"entityies":[{"id":3},{"id":4}]}, the result has a list of size 2 holding ids 3 and 4, and
     * responseEntity is null.
     */
    public static MovementGPS_SIgn_Data objectFromData(String str) {

        return new Gson().fromJson(str, MovementGPS_SIgn_Data.class);
    }

    private ResponseEntityEntity responseEntity;
    /**
     * Null when the key is absent. Gson builds an ArrayList when the key is present, which keeps
     * the outer object serializable.
     */
    private List<EntityiesEntity> entityies;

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
     * A distinct type from IActivityBean.ResponseEntityEntity despite having the same fields, so
     * status objects cannot be moved between them without copying.
     */
    public static class ResponseEntityEntity implements Serializable {

        private String msg;
        private int returnCode;
        private boolean success;

        /**
         * Parses a status object on its own, with the same null, missing-key and error behavior as
         * the outer method.
         */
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

    public static class EntityiesEntity implements Serializable{

        private String activitycheckin;
        /**
         * activitycheckindate, createdate and modifydate are long, so values past int range fit;
         * absent keys leave 0.
         */
        private long activitycheckindate;
        private String activitycreator;
        private String activitygpscheckin;
        /**
         * The group, activity, user and record ids are int, so a JSON value beyond int range or
         * with a fraction makes Gson throw.
         */
        private int activitygroupid;
        private int activityid;
        private String activityimg;
        private String activityname;
        private String citycomp;
        private long createdate;
        private int id;
        private long modifydate;
        private String provincialcomp;
        /**
         * An int here, while Move_Cy holds rungroupid as a long, so copying from there needs a
         * narrowing cast.
         */
        private int rungroupid;
        private String userheadimg;
        private int userid;
        private String username;

        /**
         * Parses one check-in entry from a JSON object string, following the same rules as the
         * outer objectFromData.
         */
        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public String getActivitycheckin() {
            return activitycheckin;
        }

        public void setActivitycheckin(String activitycheckin) {
            this.activitycheckin = activitycheckin;
        }

        public long getActivitycheckindate() {
            return activitycheckindate;
        }

        public void setActivitycheckindate(long activitycheckindate) {
            this.activitycheckindate = activitycheckindate;
        }

        public String getActivitycreator() {
            return activitycreator;
        }

        public void setActivitycreator(String activitycreator) {
            this.activitycreator = activitycreator;
        }

        public String getActivitygpscheckin() {
            return activitygpscheckin;
        }

        public void setActivitygpscheckin(String activitygpscheckin) {
            this.activitygpscheckin = activitygpscheckin;
        }

        public int getActivitygroupid() {
            return activitygroupid;
        }

        public void setActivitygroupid(int activitygroupid) {
            this.activitygroupid = activitygroupid;
        }

        public int getActivityid() {
            return activityid;
        }

        public void setActivityid(int activityid) {
            this.activityid = activityid;
        }

        public String getActivityimg() {
            return activityimg;
        }

        public void setActivityimg(String activityimg) {
            this.activityimg = activityimg;
        }

        public String getActivityname() {
            return activityname;
        }

        public void setActivityname(String activityname) {
            this.activityname = activityname;
        }

        public String getCitycomp() {
            return citycomp;
        }

        public void setCitycomp(String citycomp) {
            this.citycomp = citycomp;
        }

        public long getCreatedate() {
            return createdate;
        }

        public void setCreatedate(long createdate) {
            this.createdate = createdate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getModifydate() {
            return modifydate;
        }

        public void setModifydate(long modifydate) {
            this.modifydate = modifydate;
        }

        public String getProvincialcomp() {
            return provincialcomp;
        }

        public void setProvincialcomp(String provincialcomp) {
            this.provincialcomp = provincialcomp;
        }

        public int getRungroupid() {
            return rungroupid;
        }

        public void setRungroupid(int rungroupid) {
            this.rungroupid = rungroupid;
        }

        public String getUserheadimg() {
            return userheadimg;
        }

        public void setUserheadimg(String userheadimg) {
            this.userheadimg = userheadimg;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
