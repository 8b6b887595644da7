/*
 * Carries a paged request made of a long query value, a nested object with a phoneID string, and
 * the current page and page size. Everything is read and written through plain getters and
 * setters, and the class is Serializable.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

public class Movement_PT_Type_ToJson implements Serializable {

    /**
     * A primitive long, so it reads as 0 until setQuery is called.
     */
    private long query;

    /**
     * Stays null until setImReqeustEntity supplies one; nothing here creates it.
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
     * Static, so it can be built without an outer instance. It must be Serializable too, or
     * serializing the outer object throws NotSerializableException.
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
