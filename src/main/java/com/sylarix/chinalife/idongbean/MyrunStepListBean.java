/*
 * Holds the parsed reply for the user's activity list: a status block plus entries, each wrapping
 * a list of run-group rows. Gson builds the tree from JSON through the static objectFromData
 * methods and maps keys to field names exactly, capital letters included, so AllMaylist, RunkCount
 * and the like must keep their spelling. The row shape matches MyrunningListBean, except that the
 * average arrives here as the string AvgSteps instead of the double AvgNumber.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 我的活动列表实体类
 */

public class MyrunStepListBean implements Serializable {

    /**
     * Null when the JSON lacks responseEntity. Check it before reading success.
     */
    private ResponseEntityEntity responseEntity;
    private List<EntityiesEntity> entityies;

    /**
     * A null argument returns null, and malformed JSON throws JsonSyntaxException.
     */
    public static MyrunStepListBean objectFromData(String str) {
        return new Gson().fromJson(str, MyrunStepListBean.class);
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

    /**
     * Has the same fields as the status classes in the sibling beans, but it is a distinct type,
     * so one cannot be assigned to another.
     */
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

    /**
     * Reaching a group row takes two list lookups, entityies then AllMaylist, and either list is
     * null if its key is missing.
     */
    public static class EntityiesEntity implements Serializable {
        /**
         * The capitalised name must equal the JSON key. With default naming, Gson will not fill
         * this field from an allMaylist key.
         */
        private List<AllMaylistEntity> AllMaylist;

        public static EntityiesEntity objectFromData(String str) {
            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public List<AllMaylistEntity> getAllMaylist() {
            return AllMaylist;
        }

        public void setAllMaylist(List<AllMaylistEntity> AllMaylist) {
            this.AllMaylist = AllMaylist;
        }

        /**
         * Counts are ints, so a fractional or out-of-range value for RunkCount, persionNumber, id
         * or RunkPersion aborts the whole parse with JsonSyntaxException.
         */
        public static class AllMaylistEntity implements Serializable {

            private int RunkCount;
            private String RunGroupSummary;
            /**
             * Kept as a string, so Gson stores a JSON number here as its text: 1234.5 arrives as
             * "1234.5" and must be parsed before any arithmetic. A missing key leaves it null, not
             * 0.
             */
            private String AvgSteps;
            private int persionNumber;
            private String CertifySign;
            private String RunGroupCorver;
            private String RunGroupName;
            private int id;
            private String RunGroupLocation;
            private int RunkPersion;

            /**
             * Parses a single row on its own, outside any reply wrapper.
             */
            public static AllMaylistEntity objectFromData(String str) {
                return new Gson().fromJson(str, AllMaylistEntity.class);
            }

            public int getRunkCount() {
                return RunkCount;
            }

            public void setRunkCount(int RunkCount) {
                this.RunkCount = RunkCount;
            }

            public String getRunGroupSummary() {
                return RunGroupSummary;
            }

            public void setRunGroupSummary(String RunGroupSummary) {
                this.RunGroupSummary = RunGroupSummary;
            }

            public String getAvgSteps() {
                return AvgSteps;
            }

            public void setAvgSteps(String AvgSteps) {
                this.AvgSteps = AvgSteps;
            }

            public int getPersionNumber() {
                return persionNumber;
            }

            public void setPersionNumber(int persionNumber) {
                this.persionNumber = persionNumber;
            }

            public String getCertifySign() {
                return CertifySign;
            }

            public void setCertifySign(String CertifySign) {
                this.CertifySign = CertifySign;
            }

            public String getRunGroupCorver() {
                return RunGroupCorver;
            }

            public void setRunGroupCorver(String RunGroupCorver) {
                this.RunGroupCorver = RunGroupCorver;
            }

            public String getRunGroupName() {
                return RunGroupName;
            }

            public void setRunGroupName(String RunGroupName) {
                this.RunGroupName = RunGroupName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRunGroupLocation() {
                return RunGroupLocation;
            }

            public void setRunGroupLocation(String RunGroupLocation) {
                this.RunGroupLocation = RunGroupLocation;
            }

            public int getRunkPersion() {
                return RunkPersion;
            }

            public void setRunkPersion(int RunkPersion) {
                this.RunkPersion = RunkPersion;
            }
        }
    }
}
