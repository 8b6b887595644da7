/*
 * Holds a parsed JSON reply made of a status block and a list of per-entry walking figures, each
 * with a distance, a step total and a time string. Gson fills the fields by matching JSON keys to
 * field names exactly. The top-level keys must therefore be responseEntity and entityies, and the
 * entry keys moveDistance, stepSum and stepTime. Renaming a field silently drops that key. Keys
 * absent from the JSON leave fields at null, 0 or false.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class WalkLastWeekBean implements Serializable {


    private ResponseEntityEntity responseEntity;
    /**
     * Null, not empty, when the reply has no entityies key, so check it before iterating.
     */
    private List<EntityiesEntity> entityies;


    public static WalkLastWeekBean objectFromData(String str) {

        // A new Gson is built on each call. Malformed JSON throws JsonSyntaxException, while a
        // null or empty string returns null instead of a bean.
        return new Gson().fromJson(str, WalkLastWeekBean.class);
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

        private float moveDistance;
        /**
         * An int field, so a JSON value with a fractional part fails the parse rather than being
         * rounded.
         */
        private int stepSum;
        private String stepTime;

        public float getMoveDistance() {
            return moveDistance;
        }

        public void setMoveDistance(float moveDistance) {
            this.moveDistance = moveDistance;
        }

        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public int getStepSum() {
            return stepSum;
        }

        public void setStepSum(int stepSum) {
            this.stepSum = stepSum;
        }

        public String getStepTime() {
            return stepTime;
        }

        public void setStepTime(String stepTime) {
            this.stepTime = stepTime;
        }
    }
}
