/*
 * Wraps a step medal query of medal type, user, step record and the day's step count in the paging
 * and phone-identifier envelope that the other request beans in this package use. Gson maps it to
 * JSON through field names. Its nested classes are their own types, separate from the same-named
 * ones in SaveStepBean.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;

public class SaveStepMedalBean implements Serializable {

    private QueryEntity query;
    private ImReqeustEntityEntity imReqeustEntity;
    private int currentPage;
    private int pageSize;

    public static SaveStepMedalBean objectFromData(String str) {

        return new Gson().fromJson(str, SaveStepMedalBean.class);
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
        private int userId;
        /**
         * stepId is camel-cased, while SaveStepBean.QueryEntity names its identifier id, so a
         * value copied from there goes under the new key.
         */
        private int stepId;
        /**
         * todaySteps is camel-cased, so its JSON key differs from the all-lowercase todaysteps in
         * SaveStepBean. Both are int, so the value copies across with no conversion.
         */
        private int todaySteps;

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

        public int getStepId() {
            return stepId;
        }

        public void setStepId(int stepId) {
            this.stepId = stepId;
        }

        public int getTodaySteps() {
            return todaySteps;
        }

        public void setTodaySteps(int todaySteps) {
            this.todaySteps = todaySteps;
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
