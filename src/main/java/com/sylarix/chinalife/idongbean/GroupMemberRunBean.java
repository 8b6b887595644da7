/*
 * Maps a JSON response into plain objects with Gson. The tree has a status block and a list of
 * entries, and each entry has a Team list whose members carry a decimal Sum. The static
 * objectFromData at the top level fills every nested level in one pass, and each nested
 * objectFromData parses a single fragment of its own shape. The classes hold no logic and share no
 * state beyond the references their setters store. No level declares a serialVersionUID, so the
 * JVM derives one from each class's fields.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class GroupMemberRunBean implements Serializable {

    /**
     * Stays null when the JSON has no "responseEntity" key, so callers need a null check before
     * calling isSuccess or getReturnCode on it.
     */
    private ResponseEntityEntity responseEntity;
    /**
     * Gson's default naming binds JSON keys to field names letter for letter, so the key must be
     * spelled "entityies". A missing key leaves this null rather than an empty list.
     */
    private List<EntityiesEntity> entityies;

    /**
     * Builds a fresh Gson on each call and parses str. Malformed JSON throws JsonSyntaxException,
     * and keys that match no field are skipped.
     */
    public static GroupMemberRunBean objectFromData(String str) {

        return new Gson().fromJson(str, GroupMemberRunBean.class);
    }

    public ResponseEntityEntity getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityEntity responseEntity) {
        this.responseEntity = responseEntity;
    }

    /**
     * Hands back the stored list itself rather than a copy, so changes made through it show in
     * this object.
     */
    public List<EntityiesEntity> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<EntityiesEntity> entityies) {
        this.entityies = entityies;
    }

    public static class ResponseEntityEntity implements Serializable {

        private String msg;
        /**
         * Reads 0 when the key is absent, and success reads false, so a missing value cannot be
         * told apart from a real 0 or false.
         */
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
        private String HeadImg;
        private String NickName;
        /**
         * Declared as an int, so JSON 3 reads back as 3, but a fractional value such as 3.5 makes
         * the whole parse throw.
         */
        private int RowNum;
        private int RunkNumber;
        private List<TeamEntity> Team;

        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public String getIsManyFlag() {
            return IsManyFlag;
        }

        public void setIsManyFlag(String IsManyFlag) {
            this.IsManyFlag = IsManyFlag;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getRowNum() {
            return RowNum;
        }

        public void setRowNum(int RowNum) {
            this.RowNum = RowNum;
        }

        public int getRunkNumber() {
            return RunkNumber;
        }

        public void setRunkNumber(int RunkNumber) {
            this.RunkNumber = RunkNumber;
        }

        public List<TeamEntity> getTeam() {
            return Team;
        }

        public void setTeam(List<TeamEntity> Team) {
            this.Team = Team;
        }

        public static class TeamEntity implements Serializable {

            private int RunkCount;
            private int UserId;
            /**
             * Declared as a double, unlike the int Steps in the walk bean's team entries, so a
             * value such as 5.25 is kept exactly as parsed.
             */
            private double Sum;
            private String HeadImg;
            private String NickName;
            private int TeamId;

            /**
             * Parses one member object on its own. For example, {"UserId":7,"Sum":5.25} gives
             * getUserId() 7 and getSum() 5.25, and the other fields stay 0 or null.
             */
            public static TeamEntity objectFromData(String str) {

                return new Gson().fromJson(str, TeamEntity.class);
            }

            public int getRunkCount() {
                return RunkCount;
            }

            public void setRunkCount(int RunkCount) {
                this.RunkCount = RunkCount;
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public double getSum() {
                return Sum;
            }

            public void setSum(double Sum) {
                this.Sum = Sum;
            }

            public String getHeadImg() {
                return HeadImg;
            }

            public void setHeadImg(String HeadImg) {
                this.HeadImg = HeadImg;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            public int getTeamId() {
                return TeamId;
            }

            public void setTeamId(int TeamId) {
                this.TeamId = TeamId;
            }
        }
    }
}
