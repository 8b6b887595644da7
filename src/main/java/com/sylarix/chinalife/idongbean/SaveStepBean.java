/*
 * Shapes a step-count submission. It uses the same paging and phone-identifier envelope as the run
 * beans, around a QueryEntity of the day's steps, distance, move time and calories, which Gson
 * maps by field name. Each objectFromData parses a string into its own type with a new Gson, so
 * nested parts can be parsed alone.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 提交步数bean
 */

public class SaveStepBean implements Serializable {

    /**
     * Stays null when absent from parsed JSON. A default Gson leaves null objects out when
     * writing, so an unset query drops the "query" key altogether.
     */
    private QueryEntity query;
    private ImReqeustEntityEntity imReqeustEntity;
    /**
     * currentPage and pageSize default to 0. Unlike the object fields, a default Gson still writes
     * them, as 0, when they were never set.
     */
    private int currentPage;
    private int pageSize;

    public static SaveStepBean objectFromData(String str) {

        return new Gson().fromJson(str, SaveStepBean.class);
    }

    public QueryEntity getQuery() {
        return query;
    }

    public void setQuery(QueryEntity query) {
        this.query = query;
    }

    public ImReqeustEntityEntity getImReqeustEntity() {
        return imReqeustEntity;
    }

    public void setImReqeustEntity(ImReqeustEntityEntity imReqeustEntity) {
        this.imReqeustEntity = imReqeustEntity;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public static class QueryEntity implements Serializable {

        /**
         * Dates and times here are Strings, but SetpInfoBean.EntityiesEntity holds stepdate,
         * createdate and modifydate as long, so values read from that reply need converting before
         * they are set here.
         */
        private String datestring;
        private int userid;
        private String createdate;
        private String modifydate;
        private String stepdate;
        private String steptime;
        /**
         * todaysteps is all lowercase here but todaySteps in SaveStepMedalBean.QueryEntity, so
         * each maps to a different JSON key.
         */
        private int todaysteps;
        private double movedistance;
        private String movetime;
        /**
         * consumelargecard is an int, so it cannot hold a fraction such as 85.6, which the reply
         * entity can hold as a double. A JSON value with a fraction under this key makes parsing
         * throw.
         */
        private int consumelargecard;
        private int activityid;
        /**
         * moveoractivity is a String here but an int in SetpInfoBean.EntityiesEntity.
         */
        private String moveoractivity;
        private int rungroupid;
        private int id;

        /**
         * Expects the JSON of the query object alone, not the whole request.
         */
        public static QueryEntity objectFromData(String str) {

            return new Gson().fromJson(str, QueryEntity.class);
        }

        public String getDatestring() {
            return datestring;
        }

        public void setDatestring(String datestring) {
            this.datestring = datestring;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getStepdate() {
            return stepdate;
        }

        public void setStepdate(String stepdate) {
            this.stepdate = stepdate;
        }

        public String getSteptime() {
            return steptime;
        }

        public void setSteptime(String steptime) {
            this.steptime = steptime;
        }

        public int getTodaysteps() {
            return todaysteps;
        }

        public void setTodaysteps(int todaysteps) {
            this.todaysteps = todaysteps;
        }

        public double getMovedistance() {
            return movedistance;
        }

        public void setMovedistance(double movedistance) {
            this.movedistance = movedistance;
        }

        public String getMovetime() {
            return movetime;
        }

        public void setMovetime(String movetime) {
            this.movetime = movetime;
        }

        public int getConsumelargecard() {
            return consumelargecard;
        }

        public void setConsumelargecard(int consumelargecard) {
            this.consumelargecard = consumelargecard;
        }

        public int getActivityid() {
            return activityid;
        }

        public void setActivityid(int activityid) {
            this.activityid = activityid;
        }

        public String getMoveoractivity() {
            return moveoractivity;
        }

        public void setMoveoractivity(String moveoractivity) {
            this.moveoractivity = moveoractivity;
        }

        public int getRungroupid() {
            return rungroupid;
        }

        public void setRungroupid(int rungroupid) {
            this.rungroupid = rungroupid;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getModifydate() {
            return modifydate;
        }

        public void setModifydate(String modifydate) {
            this.modifydate = modifydate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class ImReqeustEntityEntity implements Serializable {

        private String phoneID;

        public static ImReqeustEntityEntity objectFromData(String str) {

            return new Gson().fromJson(str, ImReqeustEntityEntity.class);
        }

        public String getPhoneID() {
            return phoneID;
        }

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }
    }
}
