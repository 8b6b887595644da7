/*
 * Carries the same request shape as HttpPostGosnBean: a query number, a nested phone-identifier
 * object and two paging values, held as plain fields with accessors.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

public class Move_Sign_Data implements Serializable {

    /**
     * Primitive long, so an unset query is 0 rather than absent, and serializing it always
     * produces a number.
     */
    private long query;
    private ImReqeustEntityBean imReqeustEntity;
    /**
     * Paging values default to 0, and nothing here requires them to be positive.
     */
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
     * A separate class from the identically shaped nested class in HttpPostGosnBean, so instances
     * are not interchangeable between the two requests.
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
