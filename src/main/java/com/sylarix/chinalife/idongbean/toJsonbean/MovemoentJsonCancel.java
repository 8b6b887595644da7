/*
 * Stores a long query, a nested phoneID holder and paging numbers for one request. It is plain
 * state with getters and setters and is Serializable.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

public class MovemoentJsonCancel implements Serializable{

    /**
     * Defaults to 0 when never set, as do currentPage and pageSize.
     */
    private long query;

    /**
     * Left null unless setImReqeustEntity is called; nothing here fills it.
     */
    private ImReqeustEntityBean imReqeustEntity;
    private int currentPage;
    private int pageSize;

    public long getQuery() {
        return query;
    }

    public void setQuery(long query) {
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
     * Static, with no link to an outer instance. It implements Serializable so the enclosing
     * request can be serialized with it.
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
