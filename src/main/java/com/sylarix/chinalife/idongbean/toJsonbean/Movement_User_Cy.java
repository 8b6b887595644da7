/*
 * Bundles a long query, a phoneID holder, the page number and the page size for one request. It is
 * Serializable, with no logic beyond field access.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 * @des 我的活动参与页传递值类
 */

public class Movement_User_Cy implements Serializable{

    /**
     * A primitive, so an unset query reads as 0 rather than null.
     */
    private long query;

    /**
     * Null until set. Whoever builds the request must create and assign the holder to carry a
     * phoneID.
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
     * Must implement Serializable like its outer class, or serializing the outer object fails.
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
