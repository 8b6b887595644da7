/*
 * Builds a run-target upload. query holds one target record with its dates, run id, the three
 * targets and the user id, next to the paging fields and the phone id. There are only setters, so
 * the values are read out only by serialization.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

/**
 * 上传跑步目标的请求bean
 */
public class SendRunTargeBean implements Serializable {

    private QueryEntity query;
    private int pageSize;
    private int currentPage;
    private ImReqeustEntityEntity imReqeustEntity;

    public void setQuery(QueryEntity query) {
        this.query = query;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setImReqeustEntity(ImReqeustEntityEntity imReqeustEntity) {
        this.imReqeustEntity = imReqeustEntity;
    }

    public static class QueryEntity implements Serializable {
        /**
         * id and runid are ints that stay 0 unless set, and that 0 is serialized like any other
         * value.
         */
        private int id;
        private String createdate;
        private int runid;
        private String modifydate;
        /**
         * Distance, duration and calories are text, so units and number format are up to the
         * caller; for example, "5" and "5.0" are different strings.
         */
        private String targetdistance;
        private String targetduration;
        private String targetcalories;
        /**
         * A boxed Long, unlike the ints: when it is left null, Gson's default settings leave the
         * key out instead of writing 0.
         */
        private Long userid;

        public void setId(int id) {
            this.id = id;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public void setRunid(int runid) {
            this.runid = runid;
        }

        public void setModifydate(String modifydate) {
            this.modifydate = modifydate;
        }

        public void setTargetdistance(String targetdistance) {
            this.targetdistance = targetdistance;
        }

        public void setTargetduration(String targetduration) {
            this.targetduration = targetduration;
        }

        public void setTargetcalories(String targetcalories) {
            this.targetcalories = targetcalories;
        }

        public void setUserid(Long userid) {
            this.userid = userid;
        }
    }

    public static class ImReqeustEntityEntity implements Serializable {
        private String phoneID;

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }
    }
}
