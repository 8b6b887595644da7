/*
 * Holds the Gson-parsed form of a response with the same layout as the run member bean. It has a
 * status block, a list of entries, and a Team list in each entry, but here each member carries an
 * integer Steps count instead of a decimal Sum. The top-level objectFromData fills the whole tree
 * in one pass, and each nested class has its own objectFromData for a lone fragment. Getters and
 * setters only store and return references.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class GroupMemberWalkBean implements Serializable {

    /**
     * Null unless the JSON carries a "responseEntity" object, so check for null before reading its
     * fields.
     */
    private ResponseEntityEntity responseEntity;
    private List<EntityiesEntity> entityies;

    /**
     * Creates a new Gson on every call. A null str gives null, and text that is not valid JSON
     * throws JsonSyntaxException.
     */
    public static GroupMemberWalkBean objectFromData(String str) {

        return new Gson().fromJson(str, GroupMemberWalkBean.class);
    }

    public ResponseEntityEntity getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityEntity responseEntity) {
        this.responseEntity = responseEntity;
    }

    /**
     * Returns the list Gson built, not a copy. It is null if "entityies" was absent and empty if
     * the JSON array was [].
     */
    public List<EntityiesEntity> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<EntityiesEntity> entityies) {
        this.entityies = entityies;
    }

    public static class ResponseEntityEntity implements Serializable {

        private String msg;
        private int returnCode;
        /**
         * A missing key leaves this false, the same as a response that reports failure.
         */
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
     * Has the same fields as the entries of the run member bean. The JSON keys must match these
     * capitalised names letter for letter.
     */
    public static class EntityiesEntity implements Serializable {

        private String IsManyFlag;
        private String HeadImg;
        private String NickName;
        private int RowNum;
        private int RunkNumber;
        /**
         * Each element is parsed into the TeamEntity below, so the JSON "Team" value must be an
         * array of objects. A single object in its place fails the parse.
         */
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
             * Declared as an int, so {"Steps":8000} gives getSteps() 8000, while a fractional
             * value such as 8000.5 makes the whole parse throw.
             */
            private int Steps;
            private String HeadImg;
            private String NickName;
            private int TeamId;

            /**
             * Parses one member object on its own. Fields absent from str stay 0 or null, as they
             * do in a full parse.
             */
            public static TeamEntity objectFromData(String str) {

                return new Gson().fromJson(str, TeamEntity.class);
            }

            public int getSteps() {
                return Steps;
            }

            public void setSteps(int Steps) {
                this.Steps = Steps;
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
