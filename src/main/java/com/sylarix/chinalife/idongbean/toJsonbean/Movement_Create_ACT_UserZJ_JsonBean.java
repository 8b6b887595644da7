/*
 * Holds a paging request made of a long query value, a nested ImReqeustEntityBean carrying a
 * phoneID string, and currentPage and pageSize ints. It offers plain get/set pairs with no checks,
 * so unset page values read as 0 and the nested entity stays null until set.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

public class Movement_Create_ACT_UserZJ_JsonBean implements Serializable {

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
     * A separate type from the same-named classes in Movement_IS_PT_Beam and Movement_PT_DATA.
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
