/*
 * Holds a paging request made of a long query, a nested ImReqeustEntityBean with a phoneID string,
 * and currentPage and pageSize ints. The get/set pairs store values as given, so negative or zero
 * page values are kept, and unset ones read as 0.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

public class Movement_IS_PT_Beam implements Serializable {

    private long query;
    /**
     * Null until set, so reading getPhoneID through it first needs a null check.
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
