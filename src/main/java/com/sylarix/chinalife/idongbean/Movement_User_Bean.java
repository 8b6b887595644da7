/*
 * Holds the parsed reply that lists users taking part in activities: a status block plus entries,
 * each carrying run groups and activities. Each level has a static objectFromData that builds it
 * from a JSON string with a fresh Gson instance. Gson matches JSON keys to field names exactly, so
 * a renamed field silently keeps its default instead of failing. Every class is Serializable, so
 * the whole tree can go through Java serialization as long as its lists hold serializable
 * elements.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 参加活动的用户列表实体类
 */

public class Movement_User_Bean implements Serializable {

    /**
     * Status block of the reply. It stays null when the JSON has no responseEntity key, so check
     * it before reading success or returnCode.
     */
    private ResponseEntityEntity responseEntity;
    /**
     * Spelled entityies to match the JSON key. The declared generic type lets Gson build each
     * element as an EntityiesEntity rather than a map. It is null when the key is missing and
     * empty when the JSON array is empty.
     */
    private List<EntityiesEntity> entityies;

    /**
     * Parses the whole reply in one call. A null string yields null, and malformed JSON or a value
     * of the wrong shape makes Gson throw JsonSyntaxException.
     */
    public static Movement_User_Bean objectFromData(String str) {
        return new Gson().fromJson(str, Movement_User_Bean.class);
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
     * Absent primitives take Java defaults, so a reply without returnCode or success reads as 0
     * and false, the same as an explicit failure.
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
     * r_oneOrmore, cueWords and a_oneOrmore are kept as raw strings. Gson also accepts a JSON
     * number or boolean for them and stores its text, so true becomes "true".
     */
    public static class EntityiesEntity implements Serializable {

        private String r_oneOrmore;
        private String cueWords;
        private String a_oneOrmore;
        /**
         * Both lists are filled from their own JSON arrays. Nothing here links a run group to an
         * activity by position.
         */
        private List<RungroupEntity> rungroup;
        private List<ActivityBean> activity;

        public static EntityiesEntity objectFromData(String str) {
            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public String getR_oneOrmore() {
            return r_oneOrmore;
        }

        public void setR_oneOrmore(String r_oneOrmore) {
            this.r_oneOrmore = r_oneOrmore;
        }

        public String getCueWords() {
            return cueWords;
        }

        public void setCueWords(String cueWords) {
            this.cueWords = cueWords;
        }

        public String getA_oneOrmore() {
            return a_oneOrmore;
        }

        public void setA_oneOrmore(String a_oneOrmore) {
            this.a_oneOrmore = a_oneOrmore;
        }

        public List<RungroupEntity> getRungroup() {
            return rungroup;
        }

        public void setRungroup(List<RungroupEntity> rungroup) {
            this.rungroup = rungroup;
        }

        public List<ActivityBean> getActivity() {
            return activity;
        }

        public void setActivity(List<ActivityBean> activity) {
            this.activity = activity;
        }

        /**
         * rungroupid is an int, so a JSON value such as 12.5, or one beyond int range, aborts the
         * parse of the entire reply, not just this element.
         */
        public static class RungroupEntity implements Serializable {

            private String rungroupname;
            private int rungroupid;

            public static RungroupEntity objectFromData(String str) {
                return new Gson().fromJson(str, RungroupEntity.class);
            }

            public String getRungroupname() {
                return rungroupname;
            }

            public void setRungroupname(String rungroupname) {
                this.rungroupname = rungroupname;
            }

            public int getRungroupid() {
                return rungroupid;
            }

            public void setRungroupid(int rungroupid) {
                this.rungroupid = rungroupid;
            }
        }

        /**
         * Unlike its sibling classes it has no objectFromData, so it is only built as part of a
         * parent object's parse.
         */
        public static class ActivityBean implements Serializable {

            private String activityinfo;
            private String activitytab;
            private String activitytype;
            private int activityid;
            private String activityname;

            public String getActivityinfo() {
                return activityinfo;
            }

            public void setActivityinfo(String activityinfo) {
                this.activityinfo = activityinfo;
            }

            public String getActivitytab() {
                return activitytab;
            }

            public void setActivitytab(String activitytab) {
                this.activitytab = activitytab;
            }

            public String getActivitytype() {
                return activitytype;
            }

            public void setActivitytype(String activitytype) {
                this.activitytype = activitytype;
            }

            public int getActivityid() {
                return activityid;
            }

            public void setActivityid(int activityid) {
                this.activityid = activityid;
            }

            public String getActivityname() {
                return activityname;
            }

            public void setActivityname(String activityname) {
                this.activityname = activityname;
            }
        }
    }
}
