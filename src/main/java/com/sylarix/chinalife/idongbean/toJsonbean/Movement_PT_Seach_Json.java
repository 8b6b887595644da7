/*
 * Builds a paged search. query names the parent run group and a sub-group name filter,
 * imReqeustEntity carries the phone id, and currentPage with pageSize choose the slice. All four
 * top-level values are independent, and any left unset go out as null or 0.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 * Search of a run group's sub-groups by name (queryActivityChildrenListUrl). Field names are the JSON keys.
 */
public class Movement_PT_Seach_Json implements Serializable {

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

    public static class QueryBean implements Serializable {

        /**
         * Id of the parent run group; it is a primitive long, so an unset id goes out as 0 instead
         * of being left out.
         */
        private long rungroupid;
        /**
         * The name text to search for; under Gson's default settings a null value is left out of
         * the JSON.
         */
        private String rname;

        public long getRungroupid() {
            return rungroupid;
        }

        public void setRungroupid(long rungroupid) {
            this.rungroupid = rungroupid;
        }

        public String getRname() {
            return rname;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }
    }

    /**
     * Holds the phone id in its own object, so the JSON nests it as imReqeustEntity.phoneID
     * instead of using a top-level key.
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
