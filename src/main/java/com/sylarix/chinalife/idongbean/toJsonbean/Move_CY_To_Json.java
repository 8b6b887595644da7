/*
 * Builds a paged member request. query pairs the activity id with a nickname filter,
 * imReqeustEntity carries the phone id, and currentPage with pageSize pick the slice.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 * An activity's members (activityMembersUrl), filtered by nickname ("" for all). Field names are the JSON keys.
 */
public class Move_CY_To_Json implements Serializable {

    private QueryBean query;
    private ImReqeustEntityBean imReqeustEntity;
    /**
     * Both are ints that stay 0 if unset, and a 0 is serialized like any set value.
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
         * A long, so an unset activity id goes out as 0 instead of being left out.
         */
        private long activityid;
        /**
         * Under Gson's default settings a null nickname is left out of the JSON, while "" is sent
         * as an empty string.
         */
        private String nickname;

        public long getActivityid() {
            return activityid;
        }

        public void setActivityid(long activityid) {
            this.activityid = activityid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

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
