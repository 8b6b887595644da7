/*
 * Models a paged query body made of an identifying block, a page number and size, and a QueryBean
 * of activity fields, with the block and the fields held by the nested ImReqeustEntityBean and
 * QueryBean. Each class can be built from JSON through its own objectFromData, which makes a new
 * Gson and matches JSON keys to field names exactly, or it can be filled by hand through the
 * setters. No field is checked or given a default beyond Java's zero, false and null, so callers
 * must set every value the query needs.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * If written back out with a default Gson, null fields such as query are left out while
 * currentPage and pageSize always appear, so an unset page goes out as 0.
 */
public class MovementJsonEditor implements Serializable {

    private ImReqeustEntityBean imReqeustEntity;
    /**
     * Left as 0 when absent from parsed JSON; nothing here enforces a starting page or a positive
     * size.
     */
    private int currentPage;
    private int pageSize;
    private QueryBean query;

    /**
     * Returns null for a null or empty string and throws JsonSyntaxException on malformed JSON or
     * mistyped values, as every objectFromData in these beans does.
     */
    public static MovementJsonEditor objectFromData(String str) {

        return new Gson().fromJson(str, MovementJsonEditor.class);
    }

    public QueryBean getQuery() {
        return query;
    }

    public void setQuery(QueryBean query) {
        this.query = query;
    }

    public ImReqeustEntityBean getImReqeustEntity() {
        return imReqeustEntity;
    }

    public void setImReqeustEntity(ImReqeustEntityBean imReqeustEntity) {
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

    /**
     * Query fields for one activity; unlike the parsed activity records, starttime, endtime and
     * applyenddate are kept as strings and applynumberrange as a long.
     */
    public static class QueryBean implements Serializable {
        /**
         * As a primitive, an unset activityid stays 0, and if serialized with Gson it is sent as 0
         * rather than omitted.
         */
        private long activityid;
        private String activitytype;
        /**
         * Because these are strings, a JSON number given for them is kept as its text, e.g. 20
         * becomes "20".
         */
        private String starttime;
        private String endtime;
        private String activitylocation;
        private String gpsY;
        private String gpsX;
        private String activitycity;
        private String applyenddate;
        private long applynumberrange;
        private String activitycoverimg;
        private String activityname;
        private String activityinfo;
        private int activityrungroup;
        private int activitysponsorid;
        private String activitysportstype;
        private String assemblingplace;
        private String assemblingplaceX;
        private String assemblingplaceY;
        /**
         * Each element must be a JSON number or a quoted number that fits a long; Gson creates an
         * ArrayList for it, and the field stays null when the key is absent.
         */
        private List<Long> activitychildgroupid;
        private List<String> activitypictures;

        public static QueryBean objectFromData(String str) {

            return new Gson().fromJson(str, QueryBean.class);
        }
        public long getActivityid() {
            return activityid;
        }

        public void setActivityid(long activityid) {
            this.activityid = activityid;
        }
        public String getActivitytype() {
            return activitytype;
        }

        public void setActivitytype(String activitytype) {
            this.activitytype = activitytype;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getActivitylocation() {
            return activitylocation;
        }

        public void setActivitylocation(String activitylocation) {
            this.activitylocation = activitylocation;
        }

        public String getGpsY() {
            return gpsY;
        }

        public void setGpsY(String gpsY) {
            this.gpsY = gpsY;
        }

        public String getGpsX() {
            return gpsX;
        }

        public void setGpsX(String gpsX) {
            this.gpsX = gpsX;
        }

        public String getActivitycity() {
            return activitycity;
        }

        public void setActivitycity(String activitycity) {
            this.activitycity = activitycity;
        }

        public String getApplyenddate() {
            return applyenddate;
        }

        public void setApplyenddate(String applyenddate) {
            this.applyenddate = applyenddate;
        }

        public long getApplynumberrange() {
            return applynumberrange;
        }

        public void setApplynumberrange(long applynumberrange) {
            this.applynumberrange = applynumberrange;
        }

        public String getActivitycoverimg() {
            return activitycoverimg;
        }

        public void setActivitycoverimg(String activitycoverimg) {
            this.activitycoverimg = activitycoverimg;
        }

        public String getActivityname() {
            return activityname;
        }

        public void setActivityname(String activityname) {
            this.activityname = activityname;
        }

        public String getActivityinfo() {
            return activityinfo;
        }

        public void setActivityinfo(String activityinfo) {
            this.activityinfo = activityinfo;
        }

        public int getActivityrungroup() {
            return activityrungroup;
        }

        public void setActivityrungroup(int activityrungroup) {
            this.activityrungroup = activityrungroup;
        }

        public int getActivitysponsorid() {
            return activitysponsorid;
        }

        public void setActivitysponsorid(int activitysponsorid) {
            this.activitysponsorid = activitysponsorid;
        }

        public String getActivitysportstype() {
            return activitysportstype;
        }

        public void setActivitysportstype(String activitysportstype) {
            this.activitysportstype = activitysportstype;
        }

        public String getAssemblingplace() {
            return assemblingplace;
        }

        public void setAssemblingplace(String assemblingplace) {
            this.assemblingplace = assemblingplace;
        }

        public String getAssemblingplaceX() {
            return assemblingplaceX;
        }

        public void setAssemblingplaceX(String assemblingplaceX) {
            this.assemblingplaceX = assemblingplaceX;
        }

        public String getAssemblingplaceY() {
            return assemblingplaceY;
        }

        public void setAssemblingplaceY(String assemblingplaceY) {
            this.assemblingplaceY = assemblingplaceY;
        }

        /**
         * Returns the stored list, so adding ids through it changes this query directly.
         */
        public List<Long> getActivitychildgroupid() {
            return activitychildgroupid;
        }

        public void setActivitychildgroupid(List<Long> activitychildgroupid) {
            this.activitychildgroupid = activitychildgroupid;
        }

        public List<String> getActivitypictures() {
            return activitypictures;
        }

        public void setActivitypictures(List<String> activitypictures) {
            this.activitypictures = activitypictures;
        }
    }
    /**
     * Carries only phoneID; a missing key leaves it null, and a JSON number there is read as its
     * text.
     */
    public static class ImReqeustEntityBean implements Serializable {

        private String phoneID;

        public static ImReqeustEntityBean objectFromData(String str) {

            return new Gson().fromJson(str, ImReqeustEntityBean.class);
        }

        public String getPhoneID() {
            return phoneID;
        }

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }
    }
}
