/*
 * Has the same layout as the run rank bean: a status block, entries with My-prefixed group fields,
 * and an AvgList of groups. Here every average is an int, namely MyAvgNumber on the entry and
 * AvgStep on each list element. Gson builds the whole tree from the top-level objectFromData, and
 * each nested class can parse a lone fragment of its own shape. The objects only hold what Gson or
 * the setters put in them.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class GroupStepRankBean implements Serializable {

    /**
     * An absent "responseEntity" leaves this null, so read success and returnCode only after a
     * null check.
     */
    private ResponseEntityEntity responseEntity;
    private List<EntityiesEntity> entityies;

    public static GroupStepRankBean objectFromData(String str) {

        // Each call builds its own Gson, and a parse failure reaches the caller as
        // JsonSyntaxException.
        return new Gson().fromJson(str, GroupStepRankBean.class);
    }

    public ResponseEntityEntity getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityEntity responseEntity) {
        this.responseEntity = responseEntity;
    }

    public List<EntityiesEntity> getEntityies() {
        // Returns the stored list rather than a copy, so edits made by the caller change this
        // bean.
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

        private String IsManyFlag;
        private String MyRunGroupName;
        private String MyRunGroupCorver;
        /**
         * Declared as an int, so {"MyAvgNumber":6200} reads back as 6200 but 6200.5 fails the
         * parse. The run rank bean declares the same key as a double.
         */
        private int MyAvgNumber;
        private int Rank;
        private int RowNum;
        /**
         * Filled from the JSON "AvgList" array in its given order, and null if that key is
         * missing.
         */
        private List<AvgListEntity> AvgList;

        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public String getIsManyFlag() {
            return IsManyFlag;
        }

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

        public int getMyAvgNumber() {
            return MyAvgNumber;
        }

        public void setMyAvgNumber(int MyAvgNumber) {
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
             * The JSON key is "AvgStep", and this class has no AvgNumber field. A response element
             * carrying only AvgNumber therefore leaves this at 0.
             */
            private int AvgStep;
            private int RunkCount;
            private String RunGroupSummary;
            /**
             * Uses the lower-case key "persionNumber", unlike the capitalised keys around it.
             */
            private int persionNumber;
            private String CertifySign;
            private String RunGroupCorver;
            private String RunGroupName;
            /**
             * Uses the lower-case key "id", and a missing key reads as 0.
             */
            private int id;
            private String RunGroupLocation;

            /**
             * Parses one list element on its own. For example, {"AvgStep":7400,"RunGroupName":"A"}
             * gives getAvgStep() 7400 and getRunGroupName() "A", and the rest stay at their
             * defaults.
             */
            public static AvgListEntity objectFromData(String str) {

                return new Gson().fromJson(str, AvgListEntity.class);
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

            public int getAvgStep() {
                return AvgStep;
            }

            /**
             * The parameter differs in case from the field, so the assignment needs no this.
             */
            public void setAvgStep(int avgStep) {
                AvgStep = avgStep;
            }
        }
    }
}
