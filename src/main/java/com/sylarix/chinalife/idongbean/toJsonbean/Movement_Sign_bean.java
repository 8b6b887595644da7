/*
 * Holds a reply made of a status block (message text, numeric return code and success flag) and a
 * list of entries. Each entry has two int counts, checkin and ncheckin. Every part is
 * Serializable, so the whole tree can be serialized in one piece.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;
import java.util.List;

/**
 *Des:签到执教信息类
 */

public class Movement_Sign_bean implements Serializable {

    /**
     * Null until set, so callers must check it before reading the status.
     */
    private ResponseEntityBean responseEntity;
    /**
     * Null until set. The setter stores the caller's list by reference, so later changes to that
     * list show through here.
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

    public static class ResponseEntityBean implements Serializable {

        private String msg;
        /**
         * An int, so it reads as 0 when never set. Nothing here ties it to the separate success
         * flag.
         */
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

        /**
         * Both counters default to 0 when the reply leaves them unset.
         */
        private int checkin;
        private int ncheckin;

        public int getCheckin() {
            return checkin;
        }

        public void setCheckin(int checkin) {
            this.checkin = checkin;
        }

        public int getNcheckin() {
            return ncheckin;
        }

        public void setNcheckin(int ncheckin) {
            this.ncheckin = ncheckin;
        }
    }
}
