/*
 * Holds a status block and a list of rows, each a place name with two coordinates kept as strings.
 * Both nested classes are static and Serializable, so one row can go into an Intent without the
 * outer reply or any outer instance.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of recentAddressUrl: the places the user named in earlier activities. A row goes back to
 * the create screens as the Serializable "bean" extra.
 */
public class Movement_Create_ACT_Bean implements Serializable {

    private ResponseEntityBean responseEntity;
    /**
     * Stays null unless set, so check it before iterating.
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
         * Place name shown for the row.
         */
        private String alocation;
        /**
         * Coordinates are strings, so a reader has to parse them, for example with
         * Double.parseDouble, before building a map point; a null or non-numeric value throws at
         * that step.
         */
        private String gpsX;
        private String gpsY;

        public String getAlocation() {
            return alocation;
        }

        public void setAlocation(String alocation) {
            this.alocation = alocation;
        }

        public String getGpsX() {
            return gpsX;
        }

        public void setGpsX(String gpsX) {
            this.gpsX = gpsX;
        }

        public String getGpsY() {
            return gpsY;
        }

        public void setGpsY(String gpsY) {
            this.gpsY = gpsY;
        }

        @Override
        public String toString() {
            // String concatenation prints a null field as null, so missing coordinates show up
            // plainly in the output.
            return "EntityiesBean{alocation='" + alocation + "', gpsX='" + gpsX + "', gpsY='" + gpsY + "'}";
        }
    }
}
