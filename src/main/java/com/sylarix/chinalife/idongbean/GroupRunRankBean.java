/*
 * Maps a JSON response into a status block and a list of entries. Each entry holds My-prefixed
 * group fields (name, cover, a decimal average, Rank, RowNum) and an AvgList of groups with their
 * own decimal averages and descriptive text. Gson fills every level from the top-level
 * objectFromData, and the nested objectFromData methods parse single fragments of their own shape.
 * The classes hold data only, and list order is whatever the JSON supplies. No level declares a
 * serialVersionUID, so adding or removing a field changes the one the JVM derives.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class GroupRunRankBean implements Serializable {

    /**
     * Null when the response has no "responseEntity" key, so read its fields only after a null
     * check.
     */
    private ResponseEntityEntity responseEntity;
    private List<EntityiesEntity> entityies;

    /**
     * Uses a new Gson per call. Invalid JSON throws JsonSyntaxException, and keys that match no
     * field are ignored.
     */
    public static GroupRunRankBean objectFromData(String str) {

        return new Gson().fromJson(str, GroupRunRankBean.class);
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

        /**
         * Under Gson's default naming these field names double as JSON keys, so names like
         * "MyRunGroupCorver" must keep this exact spelling and case.
         */
        private  String IsManyFlag;
        private String MyRunGroupName;
        private String MyRunGroupCorver;
        /**
         * A double here, while the step rank bean declares the same key as an int. A value such as
         * 12.75 therefore parses in this class but would fail there.
         */
        private double MyAvgNumber;
        /**
         * Rank and RowNum are filled straight from JSON. Nothing here checks them against the
         * entry's position in the list or against AvgList.
         */
        private int Rank;
        private int RowNum;
        private List<AvgListEntity> AvgList;

        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public String getIsManyFlag() {
            return IsManyFlag;
        }

        /**
         * The parameter is lower-case, so the assignment reaches the field without needing this.
         */
        public void setIsManyFlag(String isManyFlag) {
            IsManyFlag = isManyFlag;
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

        public static class AvgListEntity implements Serializable {

            /**
             * Holds a decimal average per group. For example, {"AvgNumber":3.5,"id":9} gives
             * getAvgNumber() 3.5 and getId() 9.
             */
            private double AvgNumber;
            private int RunkCount;
            private String RunGroupSummary;
            /**
             * Lower-case unlike its neighbours, so the JSON key must be "persionNumber" exactly,
             * or the value stays 0.
             */
            private int persionNumber;
            private String CertifySign;
            private String RunGroupCorver;
            private String RunGroupName;
            /**
             * Also lower-case, so the key is "id". An absent key reads as 0, which cannot be told
             * apart from a real id of 0.
             */
            private int id;
            private String RunGroupLocation;

            /**
             * Parses one AvgList element on its own, with the same defaults for absent keys as a
             * full parse.
             */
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

            public void setRunkCount(int runkCount) {
                RunkCount = runkCount;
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
