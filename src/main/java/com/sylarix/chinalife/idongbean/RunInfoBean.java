/*
 * Holds the reply for a running summary: a status block plus entries with totals of mileage, time,
 * speed and calories, and a total count. Unlike the other beans, the entry point is getData, and
 * the nested classes have no parser of their own, so only whole replies are read. Gson fills the
 * fields by matching JSON keys to names exactly.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class RunInfoBean implements Serializable {

    /**
     * Declared before responseEntity, but Gson matches by key name, so field order makes no
     * difference to parsing.
     */
    private List<EntityiesEntity> entityies;

    private ResponseEntityEntity responseEntity;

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
     * Null input gives null, and malformed JSON throws JsonSyntaxException.
     */
    public static RunInfoBean getData(String response) {
        return new Gson().fromJson(response, RunInfoBean.class);
    }

    public static class EntityiesEntity implements Serializable {

        /**
         * All sums are doubles, so a whole-number JSON value such as 5 reads as 5.0, and absent
         * keys read as 0.0.
         */
        private double runMileageSum;
        private double runTimeCosSum;
        private double runSpeedSum;
        private double runCalories;
        /**
         * avgSpeed is taken directly from the JSON. Nothing here computes it from runSpeedSum or
         * total.
         */
        private double avgSpeed;
        /**
         * total is an int, so a fractional value fails the parse of the whole reply.
         */
        private int total;

        public double getRunMileageSum() {
            return runMileageSum;
        }

        public void setRunMileageSum(double runMileageSum) {
            this.runMileageSum = runMileageSum;
        }

        public double getRunTimeCosSum() {
            return runTimeCosSum;
        }

        public void setRunTimeCosSum(double runTimeCosSum) {
            this.runTimeCosSum = runTimeCosSum;
        }

        public double getRunSpeedSum() {
            return runSpeedSum;
        }

        public void setRunSpeedSum(double runSpeedSum) {
            this.runSpeedSum = runSpeedSum;
        }

        public double getRunCalories() {
            return runCalories;
        }

        public void setRunCalories(double runCalories) {
            this.runCalories = runCalories;
        }

        public double getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(double avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * success and returnCode default to false and 0 when their keys are absent.
     */
    public static class ResponseEntityEntity implements Serializable {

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
