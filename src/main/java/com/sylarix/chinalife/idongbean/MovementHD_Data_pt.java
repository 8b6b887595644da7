/*
 * Models a reply made of a status block and a list of activity child-group records. Each record
 * has group and child-group ids, a name, a cover string and two long date fields. Unlike the beans
 * here that parse with Gson, it has no objectFromData method, so it is filled from outside through
 * its setters. Both nested types implement Serializable, so a whole reply can be serialized.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;
import java.util.List;

public class MovementHD_Data_pt implements Serializable {

    private ResponseEntityBean responseEntity;
    /**
     * Null until set, so callers should check it before iterating.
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
     * A distinct type from the status classes of the other reply beans, even though its fields
     * match, so instances must be copied to move between them.
     */
    public static class ResponseEntityBean implements Serializable {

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

    public static class EntityiesBean implements Serializable {

        private String activitychildgroupcorver;
        /**
         * activitychildgroupid and activityrungroupid are long, while id and activityid are int;
         * moving values between the two widths needs a cast.
         */
        private long activitychildgroupid;
        private String activitygroupname;
        private int activityid;
        private long activityrungroupid;
        /**
         * Both dates are long and stay 0 until set.
         */
        private long createdate;
        private int id;
        private long modifydate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getActivityid() {
            return activityid;
        }

        public void setActivityid(int activityid) {
            this.activityid = activityid;
        }

        public long getActivityrungroupid() {
            return activityrungroupid;
        }

        public void setActivityrungroupid(long activityrungroupid) {
            this.activityrungroupid = activityrungroupid;
        }

        public long getActivitychildgroupid() {
            return activitychildgroupid;
        }

        public void setActivitychildgroupid(long activitychildgroupid) {
            this.activitychildgroupid = activitychildgroupid;
        }

        public String getActivitygroupname() {
            return activitygroupname;
        }

        public void setActivitygroupname(String activitygroupname) {
            this.activitygroupname = activitygroupname;
        }

        public String getActivitychildgroupcorver() {
            return activitychildgroupcorver;
        }

        public void setActivitychildgroupcorver(String activitychildgroupcorver) {
            this.activitychildgroupcorver = activitychildgroupcorver;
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
    }
}
