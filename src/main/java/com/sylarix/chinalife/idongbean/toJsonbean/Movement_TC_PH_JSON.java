/*
 * Holds the same four request values as the other paged requests: a long query, a nested phoneID
 * holder, the current page and the page size. All are exposed only through getters and setters.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 * @des 同城，推荐列表传递类
 */

public class Movement_TC_PH_JSON implements Serializable{

    /**
     * Defaults to 0; currentPage and pageSize also start at 0 until they are set.
     */
    private long query;

    /**
     * Null until a holder is assigned through setImReqeustEntity.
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
     * A nested static class that must stay Serializable, or serializing the enclosing request
     * throws NotSerializableException.
     */
    public static class ImReqeustEntityBean implements Serializable{
        private String phoneID;

        public String getPhoneID() {
            return phoneID;
        }

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }
    }
}
