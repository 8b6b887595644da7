/*
 * Builds a paged request whose query is a city name string, with imReqeustEntity carrying the
 * phone id. Field names are the JSON keys, so the phone id nests as imReqeustEntity.phoneID.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 * Request of activityCityUrl: the city name as query, one page of pageSize rows.
 */
public class MovementTcJson implements Serializable {

    /**
     * The city name as set; under Gson's default settings a null value is left out of the JSON.
     */
    private String query;
    private ImReqeustEntityBean imReqeustEntity;
    /**
     * currentPage and pageSize are ints that stay 0 when unset, and 0 is serialized like any set
     * value.
     */
    private int currentPage;
    private int pageSize;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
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
