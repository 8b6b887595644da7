/*
 * Keeps the values for one paged query: a long query, a phoneID holder, the current page and the
 * page size. It is Serializable plain data with no behaviour of its own.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 *Des:查询我的活动列表参数类
 */

public class MovmentTo_SelectJson implements Serializable{

    /**
     * A primitive long, so an unset value reads as 0.
     */
    private long query;

    /**
     * Null until assigned, so the phoneID is absent unless a holder is set.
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
     * Must stay Serializable, since the enclosing request serializes this field along with it.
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
