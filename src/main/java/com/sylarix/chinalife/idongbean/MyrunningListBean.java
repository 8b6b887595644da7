/*
 * Holds the parsed reply for the list of run groups in a competition: a status block plus entries,
 * each wrapping a list of run-group rows. Parsing goes top-down through objectFromData with Gson,
 * which fills nested classes and typed lists from the declared field types. Field names must stay
 * identical to the JSON keys, including their capitals. The row shape matches MyrunStepListBean,
 * except that the average is a double named AvgNumber.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 比赛跑团列表
 */

public class MyrunningListBean implements Serializable {

    /**
     * Null if the reply has no responseEntity key. Read success only after a null check.
     */
    private ResponseEntityEntity responseEntity;
    /**
     * Each element is built as an EntityiesEntity because Gson reads the list's generic type from
     * the field.
     */
    private List<EntityiesEntity> entityies;

    /**
     * Returns null for a null argument and throws JsonSyntaxException on malformed or mistyped
     * JSON.
     */
    public static MyrunningListBean objectFromData(String str) {
        return new Gson().fromJson(str, MyrunningListBean.class);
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
     * A missing success or returnCode reads as false and 0.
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
     * An entry holding only the AllMaylist rows. The list is null when that key is absent.
     */
    public static class EntityiesEntity implements Serializable {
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
         * Integer fields fail the whole parse on fractional or out-of-range JSON values. String
         * fields stay null when their key is missing.
         */
        public static class AllMaylistEntity implements Serializable {

            /**
             * The only floating-point field. Gson accepts whole or fractional numbers here, so 42
             * becomes 42.0, and a missing key reads as 0.0, which cannot be told apart from a real
             * zero.
             */
            private double AvgNumber;
            private int RunkCount;
            private String RunGroupSummary;
            private int persionNumber;
            private String CertifySign;
            private String RunGroupCorver;
            private String RunGroupName;
            private int id;
            private String RunGroupLocation;
            private int RunkPersion;

            /**
             * Parses one row without the surrounding reply.
             */
            public static AllMaylistEntity objectFromData(String str) {
                return new Gson().fromJson(str, AllMaylistEntity.class);
            }

            public double getAvgNumber() {
                return AvgNumber;
            }

            public void setAvgNumber(double AvgNumber) {
                this.AvgNumber = AvgNumber;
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
