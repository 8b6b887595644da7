/*
 * Carries the same envelope as SaveRunBean, with paging values and a phone identifier, around a
 * smaller query of medal type, user, run and mileage. Gson maps it to and from JSON by field name.
 * Its nested classes are separate types from the same-named ones in SaveRunBean, so they cannot be
 * swapped between the two.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;

public class SaveRunMedalBean implements Serializable {

    private QueryEntity query;
    private ImReqeustEntityEntity imReqeustEntity;
    private int currentPage;
    private int pageSize;

    public static SaveRunMedalBean objectFromData(String str) {

        return new Gson().fromJson(str, SaveRunMedalBean.class);
    }

    public QueryEntity getQuery() {
        return query;
    }

    public void setQuery(QueryEntity query) {
        this.query = query;
    }

    public ImReqeustEntityEntity getImReqeustEntity() {
        return imReqeustEntity;
    }

    public void setImReqeustEntity(ImReqeustEntityEntity imReqeustEntity) {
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

    public static class QueryEntity implements Serializable {

        private String medalType;
        /**
         * userId and runId are camel-cased, so their JSON keys differ from the all-lowercase
         * userid in SaveRunBean.QueryEntity. A value copied between the two goes under the new
         * name, and the long user id there must be narrowed to int here.
         */
        private int userId;
        private int runId;
        /**
         * This is a float, like runmileage in SaveRunBean.QueryEntity, so that value can be copied
         * over without conversion.
         */
        private float runmileage;

        public static QueryEntity objectFromData(String str) {

            return new Gson().fromJson(str, QueryEntity.class);
        }

        public String getMedalType() {
            return medalType;
        }

        public void setMedalType(String medalType) {
            this.medalType = medalType;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getRunId() {
            return runId;
        }

        public void setRunId(int runId) {
            this.runId = runId;
        }

        public float getRunmileage() {
            return runmileage;
        }

        public void setRunmileage(float runmileage) {
            this.runmileage = runmileage;
        }
    }

    public static class ImReqeustEntityEntity implements Serializable {

        private String phoneID;

        public static ImReqeustEntityEntity objectFromData(String str) {

            return new Gson().fromJson(str, ImReqeustEntityEntity.class);
        }

        public String getPhoneID() {
            return phoneID;
        }

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }
    }
}
