/*
 * Describes a request body with a numeric query value, a nested object holding a phone identifier,
 * and two paging numbers. It has only fields and accessors, so any conversion to text works
 * directly from these fields.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

public class HttpPostGosnBean implements Serializable {
    /**
     * Boxed Long, so it stays null when unset, unlike the primitive long in Move_Sign_Data, which
     * defaults to 0. Gson with default settings leaves null fields out of its output.
     */
    private Long query;

    public Long getQuery() {
        return query;
    }

    public void setQuery(Long query) {
        this.query = query;
    }

    private ImReqeustEntityBean imReqeustEntity;
    /**
     * currentPage and pageSize start at 0 and are never range-checked here.
     */
    private int currentPage;
    private int pageSize;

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
