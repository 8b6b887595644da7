/*
 * Holds a Gson-parsed summary of run totals: a status block and a list of aggregate entries.
 * getData is the only parse entry point and fills fields by name, so JSON keys must match the
 * field names exactly, including runTimeCosSum as spelled. Sums and the average are doubles while
 * total is an int.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are declared list first, but Gson matches keys by name, so key order in the JSON does not
 * matter.
 */
public class RunStatisticsSumBean implements Serializable {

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
     * Parses a whole response; null or empty input gives null and malformed input throws
     * JsonSyntaxException.
     */
    public static RunStatisticsSumBean getData(String jsonString){
        return new Gson().fromJson(jsonString,RunStatisticsSumBean.class);
    }

    public static class EntityiesEntity implements Serializable {
        /**
         * Values arrive precomputed; avgSpeed is stored as sent and is not derived from
         * runSpeedSum and total here.
         */
        private double runMileageSum;
        private double runTimeCosSum;
        private double runSpeedSum;
        private double runCalories;
        private double avgSpeed;
        /**
         * An int, so a fractional total such as 3.5 makes the parse throw, and a missing key
         * leaves 0.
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
     * Same shape as the status block in the other run beans but a separate class, so instances
     * cannot be passed where those types are expected.
     */
    public static class ResponseEntityEntity implements Serializable{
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
