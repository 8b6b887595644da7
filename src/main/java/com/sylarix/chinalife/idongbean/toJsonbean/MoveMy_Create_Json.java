/*
 * Builds a paged request keyed by a numeric user id, with the page fields and a list of phone-id
 * entries. Field names serve as JSON keys, so the list goes out under imReqeustEntities, a plural
 * key unlike the single imReqeustEntity of the other request beans.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request of activitySponsorUrl and activityUserUrl: the user id as query, one page.
 */
public class MoveMy_Create_Json implements Serializable {

    /**
     * A primitive long, so an unset query is serialized as 0.
     */
    private long query;
    /**
     * Null until set; the getter returns the list itself, so edits made through it change the
     * request.
     */
    private ArrayList<ImReqeustEntity> imReqeustEntities;
    private int currentPage;
    private int pageSize;

    public long getQuery() {
        return query;
    }

    public void setQuery(long query) {
        this.query = query;
    }

    public ArrayList<ImReqeustEntity> getImReqeustEntities() {
        return imReqeustEntities;
    }

    public void setImReqeustEntities(ArrayList<ImReqeustEntity> imReqeustEntities) {
        this.imReqeustEntities = imReqeustEntities;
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

    public static class ImReqeustEntity implements Serializable {
        private String phoneID;

        public String getPhoneID() {
            return phoneID;
        }

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }
    }
}
