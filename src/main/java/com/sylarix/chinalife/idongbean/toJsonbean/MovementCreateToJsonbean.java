/*
 * Builds a request whose query is a full activity description, sent together with a
 * phone-identifier object and paging values. The caller fills a QueryBean through its setters,
 * attaches it and an ImReqeustEntityBean to the outer object, and then sets the page numbers.
 * Nothing here validates input or fills defaults, so unset strings stay null, numbers stay 0 and
 * lists stay null. Every class here overrides toString to list each of its own fields. The outer
 * toString calls into the nested ones, so logging the outer object prints the whole tree.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;
import java.util.List;

public class MovementCreateToJsonbean implements Serializable {

    /**
     * Null until setQuery is called; toString then prints query=null rather than failing.
     */
    private QueryBean query;
    private ImReqeustEntityBean imReqeustEntity;
    private int currentPage;
    private int pageSize;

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

    @Override
    public String toString() {
        // Concatenation calls toString on query and imReqeustEntity, so their text appears inline,
        // e.g. query=QueryBean{activityid=3, ...},
        // imReqeustEntity=ImReqeustEntityBean{phoneID='x'}, currentPage=1, pageSize=10.
        return "MovementCreateToJsonbean{" +
                "query=" + query +
                ", imReqeustEntity=" + imReqeustEntity +
                ", currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                '}';
    }

    public static class QueryBean implements Serializable {

        /**
         * activityid is an int while activityrungroup and activitysponsorid below are long, so
         * only those two can hold values beyond the int range.
         */
        private int activityid;
        private String activitytype;
        /**
         * Times and dates are held as free text; no format or ordering between start, end and
         * apply-end is checked in this class.
         */
        private String starttime;
        private String endtime;
        private String activitylocation;
        /**
         * Coordinates are strings, so they pass through exactly as set with no numeric rounding;
         * the assembling place has its own X and Y pair below.
         */
        private String gpsY;
        private String gpsX;
        private String activitycity;
        private String applyenddate;
        /**
         * Holds whatever number is set; there is no range check, and it is 0 when never set.
         */
        private long applynumberrange;
        private String activitycoverimg;
        private String activityname;
        private String activityinfo;
        private long activityrungroup;
        private long activitysponsorid;
        private String activitysportstype;
        private String assemblingplace;
        private String assemblingplaceX;
        private String assemblingplaceY;
        /**
         * Both list setters store the given list itself, not a copy, so later changes to that list
         * show up in this bean and in its toString output.
         */
        private List<Integer> activitychildgroupid;
        private List<String> activitypictures;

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

        public List<String> getActivitypictures() {
            return activitypictures;
        }

        public void setActivitypictures(List<String> activitypictures) {
            this.activitypictures = activitypictures;
        }

        public int getActivityid() {
            return activityid;
        }

        public void setActivityid(int activityid) {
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

        public long getActivityrungroup() {
            return activityrungroup;
        }

        public void setActivityrungroup(long activityrungroup) {
            this.activityrungroup = activityrungroup;
        }

        public long getActivitysponsorid() {
            return activitysponsorid;
        }

        public void setActivitysponsorid(long activitysponsorid) {
            this.activitysponsorid = activitysponsorid;
        }

        public String getActivitysportstype() {
            return activitysportstype;
        }

        public void setActivitysportstype(String activitysportstype) {
            this.activitysportstype = activitysportstype;
        }

        public List<Integer> getActivitychildgroupid() {
            return activitychildgroupid;
        }

        public void setActivitychildgroupid(List<Integer> activitychildgroupid) {
            this.activitychildgroupid = activitychildgroupid;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes but numbers and lists are not. An unset string
            // therefore prints as activityname='null', which reads like the literal text null.
            // Lists print through their own toString, e.g. activitychildgroupid=[1, 2].
            return "QueryBean{" +
                    "activityid=" + activityid +
                    ", activitytype='" + activitytype + '\'' +
                    ", starttime='" + starttime + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", activitylocation='" + activitylocation + '\'' +
                    ", gpsY='" + gpsY + '\'' +
                    ", gpsX='" + gpsX + '\'' +
                    ", activitycity='" + activitycity + '\'' +
                    ", applyenddate='" + applyenddate + '\'' +
                    ", applynumberrange=" + applynumberrange +
                    ", activitycoverimg='" + activitycoverimg + '\'' +
                    ", activityname='" + activityname + '\'' +
                    ", activityinfo='" + activityinfo + '\'' +
                    ", activityrungroup=" + activityrungroup +
                    ", activitysponsorid=" + activitysponsorid +
                    ", activitysportstype='" + activitysportstype + '\'' +
                    ", activitychildgroupid=" + activitychildgroupid +
                    ", assemblingplace='" + assemblingplace + '\'' +
                    ", assemblingplaceX='" + assemblingplaceX + '\'' +
                    ", assemblingplaceY='" + assemblingplaceY + '\'' +
                    ", activitypictures=" + activitypictures +
                    '}';
        }
    }

    /**
     * A distinct class from the same-named nested classes in the other request beans, so one
     * cannot be passed where another is expected.
     */
    public static class ImReqeustEntityBean implements Serializable {

        private String phoneID;

        public String getPhoneID() {
            return phoneID;
        }

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }

        @Override
        public String toString() {
            // Prints phoneID in single quotes, e.g. ImReqeustEntityBean{phoneID='abc'}, or
            // phoneID='null' when unset.
            return "ImReqeustEntityBean{" +
                    "phoneID='" + phoneID + '\'' +
                    '}';
        }
    }
}
