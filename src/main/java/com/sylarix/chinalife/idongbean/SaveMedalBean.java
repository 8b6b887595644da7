/*
 * Parses the reply to saving a medal through objectFromData and exposes only its status: success,
 * msg and returnCode.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 保存勋章返回bean
 */
public class SaveMedalBean implements Serializable {

    private ResponseEntityEntity responseEntity;

    /**
     * Uses a new Gson for each call. A null or empty input gives null, so check the result before
     * calling getResponseEntity.
     */
    public static SaveMedalBean objectFromData(String str) {

        return new Gson().fromJson(str, SaveMedalBean.class);
    }

    public ResponseEntityEntity getResponseEntity() {
        return responseEntity;
    }

    public static class ResponseEntityEntity implements Serializable {

        private String msg;
        private int returnCode;
        private boolean success;

        public String getMsg() {
            return msg;
        }

        public int getReturnCode() {
            return returnCode;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
