/*
 * Request body for looking up one activity. It carries the query pair of activity id and user id,
 * the phone identifier in imReqeustEntity, and two paging numbers, each set through plain setters
 * before the object is sent.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 * Request of activityIdUrl: which activity, asked by which user.
 */
public class Movement_TC_JSON implements Serializable {

    /**
     * Null until setQuery is called. The ids inside are long, so values beyond int range pass
     * through unchanged.
     */
    private QueryBean query;
    private ImReqeustEntityBean imReqeustEntity;
    /**
     * currentPage and pageSize are primitives and stay 0 unless set, so a caller that needs paging
     * must set both.
     */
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

    public static class QueryBean implements Serializable {

        /**
         * Both ids default to 0 when not set.
         */
        private long activityid;
        private long userid;

        public long getActivityid() {
            return activityid;
        }

        public void setActivityid(long activityid) {
            this.activityid = activityid;
        }

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }
    }

    /**
     * Wraps only the phone identifier. Renaming the outer field imReqeustEntity also means
     * renaming its getter and setter.
     */
    public static class ImReqeustEntityBean implements Serializable {
        private String phoneID;

        public String getPhoneID() {
            return phoneID;
        }

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }
    }
}
