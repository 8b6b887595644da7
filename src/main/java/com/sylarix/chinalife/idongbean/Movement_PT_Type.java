/*
 * Carries only the status of a pin request. Field-based parsing ignores any other key in the
 * reply, since this type has no field for it.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

/**
 * Reply to pinning a run-group activity (topActivityUrl, RunningActivitiesActivity). Only responseEntity is
 * read.
 */
public class Movement_PT_Type implements Serializable {

    private ResponseEntityBean responseEntity;

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityBean responseEntity) {
        this.responseEntity = responseEntity;
    }

    /**
     * success tells whether the pin took effect, msg holds the text to show, and returnCode holds
     * the numeric code, which stays 0 when the key is absent.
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
}
