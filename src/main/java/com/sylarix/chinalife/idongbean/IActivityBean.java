/*
 * Models an activity-list reply as a status block plus a list of activity records, each of which
 * may carry its own list of sub-items. The static objectFromData methods on the outer type and
 * both record types turn a JSON string into an object with a fresh Gson instance. That Gson binds
 * JSON keys to field names exactly, so renaming a field changes which key fills it. Getters and
 * setters only read and write fields, and nothing validates or derives values. Every type
 * implements Serializable, so a parsed reply can pass whole through Java serialization.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class IActivityBean implements Serializable {
    /**
     * Parses str with Gson: a null or empty string gives null, and malformed JSON throws
     * JsonSyntaxException. Keys absent from the input leave fields at null, 0 or false, so for
     * {"responseEntity":{"success":true}} the result has success true, msg null, returnCode 0 and
     * entityies null.
     */
    public static IActivityBean objectFromData(String str) {

        return new Gson().fromJson(str, IActivityBean.class);
    }

    private ResponseEntityEntity responseEntity;
    /**
     * When the key is present, Gson fills this with an ArrayList, which keeps the reply
     * serializable. It stays null when the key is missing, so callers must null-check before
     * iterating.
     */
    private List<EntityiesEntity> entityies;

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
     * A distinct type from the identically shaped status classes of the other reply beans in this
     * package, so instances are not interchangeable without copying.
     */
    public static class ResponseEntityEntity  implements Serializable{

        private String msg;
        /**
         * returnCode and success are filled independently from the JSON, and neither is derived
         * from the other.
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
        /**
         * Parses a single record from a JSON object string, with the same null, missing-key and
         * error rules as the outer objectFromData.
         */
        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }
        private String activitylocation;

        public String getActivitylocation() {
            return activitylocation;
        }

        public void setActivitylocation(String activitylocation) {
            this.activitylocation = activitylocation;
        }


        private String activityname;
        private String activitystate;
        private String activitystatename;

        private String activitycoverimg;
        /**
         * Counts and ids here are int, so a JSON number beyond int range or with a fraction makes
         * Gson throw instead of truncating.
         */
        private int applynumber;
        private String astypename;
        /**
         * starttime and endtime are long, so values beyond int range fit, and an absent key leaves
         * 0.
         */
        private long endtime;
        private int id;
        private long starttime;
        private int teamid;
        private String activitysportstype;
        private String activityjoinyorn;
        private List<AgListEntity> aglist;


        /**
         * Its fields are public, so code can read them directly as well as through the accessors.
         * Gson fills them the same way because it binds fields rather than calling setters.
         */
        public static class AgListEntity implements Serializable{
            public int activityid;
            public String iname;

            public int getActivityid() {
                return activityid;
            }

            public void setActivityid(int activityid) {
                this.activityid = activityid;
            }

            public String getIname() {
                return iname;
            }

            public void setIname(String iname) {
                this.iname = iname;
            }
        }

        public String getActivitycoverimg() {
            return activitycoverimg;
        }

        public void setActivitycoverimg(String activitycoverimg) {
            this.activitycoverimg = activitycoverimg;
        }

        public String getActivityjoinyorn() {
            return activityjoinyorn;
        }

        public void setActivityjoinyorn(String activityjoinyorn) {
            this.activityjoinyorn = activityjoinyorn;
        }

        public String getActivityname() {
            return activityname;
        }

        public void setActivityname(String activityname) {
            this.activityname = activityname;
        }

        public String getActivitysportstype() {
            return activitysportstype;
        }

        public void setActivitysportstype(String activitysportstype) {
            this.activitysportstype = activitysportstype;
        }

        public String getActivitystate() {
            return activitystate;
        }

        public void setActivitystate(String activitystate) {
            this.activitystate = activitystate;
        }

        public String getActivitystatename() {
            return activitystatename;
        }

        public void setActivitystatename(String activitystatename) {
            this.activitystatename = activitystatename;
        }

        public int getApplynumber() {
            return applynumber;
        }

        public void setApplynumber(int applynumber) {
            this.applynumber = applynumber;
        }

        public String getAstypename() {
            return astypename;
        }

        public void setAstypename(String astypename) {
            this.astypename = astypename;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public int getTeamid() {
            return teamid;
        }

        public void setTeamid(int teamid) {
            this.teamid = teamid;
        }

        public List<AgListEntity> getAglist() {
            return aglist;
        }

        public void setAglist(List<AgListEntity> aglist) {
            this.aglist = aglist;
        }
    }
}
