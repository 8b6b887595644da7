/*
 * Holds a sub-group run ranking reply decoded by Gson: a status block plus a list of entries. Each
 * entry carries its group's name, cover, average, rank and row number, and a nested AvgList of
 * per-group rows. Every level has its own objectFromData that decodes a JSON string straight into
 * that level, so a fragment can be parsed without the outer wrapper. Gson matches JSON keys to
 * field names exactly, so the mixed-case names here must stay as they are; unmatched keys are
 * ignored and absent keys leave null, 0 or false.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class SubGroupRunRankBean implements Serializable {

    private ResponseEntityEntity responseEntity;

    /**
     * Filled from the JSON key entityies, spelled exactly as here; it is null when the key is
     * absent, so check it before iterating.
     */
    private List<EntityiesEntity> entityies;

    /**
     * Builds a fresh default Gson per call; a null or empty string yields null, and malformed JSON
     * or a type mismatch throws JsonSyntaxException.
     */
    public static SubGroupRunRankBean objectFromData(String str) {

        return new Gson().fromJson(str, SubGroupRunRankBean.class);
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
     * Status of the request; when the reply omits it, success reads false and returnCode 0, so a
     * missing block looks like a failure.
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

    public static class EntityiesEntity implements Serializable {
        /**
         * Kept as a String, so Gson takes the JSON value as text; its values are not interpreted
         * anywhere in this class.
         */
        private String IsManyFlag;
        private String MyRunGroupName;
        private String MyRunGroupCorver;
        /**
         * A double here, unlike the int in the step ranking bean, so a fractional average such as
         * 3.75 is kept rather than rejected.
         */
        private double MyAvgNumber;
        /**
         * Rank and RowNum are separate ints read from separate keys; nothing here derives one from
         * the other.
         */
        private int Rank;
        private int RowNum;

        /**
         * The capital A matches the key AvgList; renaming the field to the usual Java style would
         * leave the list null after parsing.
         */
        private List<AvgListEntity> AvgList;

        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public String getIsManyFlag() {
            return IsManyFlag;
        }

        public void setIsManyFlag(String IsManyFlag) {
            this.IsManyFlag = IsManyFlag;
        }

        public String getMyRunGroupName() {
            return MyRunGroupName;
        }

        public void setMyRunGroupName(String MyRunGroupName) {
            this.MyRunGroupName = MyRunGroupName;
        }

        public String getMyRunGroupCorver() {
            return MyRunGroupCorver;
        }

        public void setMyRunGroupCorver(String MyRunGroupCorver) {
            this.MyRunGroupCorver = MyRunGroupCorver;
        }

        public double getMyAvgNumber() {
            return MyAvgNumber;
        }

        public void setMyAvgNumber(double MyAvgNumber) {
            this.MyAvgNumber = MyAvgNumber;
        }

        public int getRank() {
            return Rank;
        }

        public void setRank(int Rank) {
            this.Rank = Rank;
        }

        public int getRowNum() {
            return RowNum;
        }

        public void setRowNum(int RowNum) {
            this.RowNum = RowNum;
        }

        public List<AvgListEntity> getAvgList() {
            return AvgList;
        }

        public void setAvgList(List<AvgListEntity> AvgList) {
            this.AvgList = AvgList;
        }

        /**
         * One row of the nested list, with its own id and a double average; its objectFromData
         * decodes a single row.
         */
        public static class AvgListEntity implements Serializable {
            private double AvgNumber;
            private int RunkCount;
            private String RunGroupSummary;
            /**
             * Lower-case persionNumber and id sit beside capitalized names, and each must match
             * its JSON key letter for letter.
             */
            private int persionNumber;
            private String CertifySign;
            private String RunGroupCorver;
            private String RunGroupName;
            private int id;
            private String RunGroupLocation;

            public static AvgListEntity objectFromData(String str) {

                return new Gson().fromJson(str, AvgListEntity.class);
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
        }
    }
}
