/*
 * Describes the request for a personal ranking: a query block, a block carrying phoneID, and the
 * paging values currentPage and pageSize. Every level can also be rebuilt from JSON through
 * objectFromData, which maps keys to field names exactly. Nothing here validates the values, so a
 * page number or size of 0 stays as set.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 个人排行请求实体类
 */

public class RequestPersonageRankBean implements Serializable {

    /**
     * With Gson's default settings, a null query or imReqeustEntity is left out of serialized
     * JSON, while the int paging fields are always written, as 0 if never set.
     */
    private QueryEntity query;
    /**
     * The spelling imReqeustEntity is the JSON key, so changing it changes what is read and
     * written.
     */
    private ImReqeustEntityEntity imReqeustEntity;
    private int currentPage;
    private int pageSize;

    public static RequestPersonageRankBean objectFromData(String str) {
        return new Gson().fromJson(str, RequestPersonageRankBean.class);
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
     * range is a string while userid, timedim and type are ints. This userid is an int, unlike the
     * string userid in RequestRunGroupRank, so values move between the two only with conversion.
     */
    public static class QueryEntity implements Serializable {

        private String range;
        private int userid;
        private int timedim;
        private int type;

        public static QueryEntity objectFromData(String str) {
            return new Gson().fromJson(str, QueryEntity.class);
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getTimedim() {
            return timedim;
        }

        public void setTimedim(int timedim) {
            this.timedim = timedim;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Holds only phoneID. It has the same shape as the class of that name in RequestRunGroupRank
     * but is a separate type.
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
