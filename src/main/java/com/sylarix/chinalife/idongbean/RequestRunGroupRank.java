/*
 * Describes the request for a run-group ranking: a query with userid and queryflag, a block
 * carrying phoneID, and the paging values currentPage and pageSize. objectFromData at each level
 * rebuilds the object from JSON, with field names matching keys exactly. The outer layout mirrors
 * RequestPersonageRankBean, but here both query fields are strings.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 跑团请求
 */

public class RequestRunGroupRank implements Serializable {

    /**
     * A query left null is omitted from JSON written by Gson with default settings.
     */
    private QueryEntity query;
    private ImReqeustEntityEntity imReqeustEntity;
    /**
     * Both paging ints default to 0 and are not checked here for range.
     */
    private int currentPage;
    private int pageSize;

    public static RequestRunGroupRank objectFromData(String str) {
        return new Gson().fromJson(str, RequestRunGroupRank.class);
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

    /**
     * userid is a String here, so a numeric id must be converted to text before setUserid.
     */
    public static class QueryEntity implements Serializable {

        private String userid;
        private String queryflag;

        public static QueryEntity objectFromData(String str) {
            return new Gson().fromJson(str, QueryEntity.class);
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getQueryflag() {
            return queryflag;
        }

        public void setQueryflag(String queryflag) {
            this.queryflag = queryflag;
        }
    }

    /**
     * Wraps only phoneID, spelled the same as in the other request bean so both produce the same
     * JSON key.
     */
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
