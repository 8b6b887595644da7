/*
 * Holds a paging request made of a long query, a nested ImReqeustEntityBean with a phoneID string,
 * and currentPage and pageSize ints. The get/set pairs store values unchecked, so unset numbers
 * read as 0 and the nested entity stays null.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

public class Movement_PT_DATA implements Serializable {

    private long query;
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
     * A distinct type from the matching nested classes in the other request beans, so instances
     * cannot be shared between them.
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
