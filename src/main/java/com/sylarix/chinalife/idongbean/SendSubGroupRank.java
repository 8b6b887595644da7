/*
 * Builds a ranking query for one run group. A QueryEntity holds the group, the user and a query
 * flag inside the usual paging and phone-identifier envelope. Gson maps the whole object to and
 * from JSON by field name, and each objectFromData parses its own type alone.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 查询本组排名bean
 */

public class SendSubGroupRank implements Serializable {

    private QueryEntity query;
    private ImReqeustEntityEntity imReqeustEntity;
    private int pageSize;
    private int currentPage;

    public static SendSubGroupRank objectFromData(String str) {

        return new Gson().fromJson(str, SendSubGroupRank.class);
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

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public static class QueryEntity implements Serializable {

        /**
         * rungroupid is a String here but an int in the run and step beans, so a group id taken
         * from those must be turned into text before it is set.
         */
        private String rungroupid;
        private int userid;
        /**
         * queryflag defaults to 0 when unset or absent. Nothing in this class checks its range or
         * gives its values meaning.
         */
        private int queryflag;

        public static QueryEntity objectFromData(String str) {

            return new Gson().fromJson(str, QueryEntity.class);
        }

        public String getRungroupid() {
            return rungroupid;
        }

        public void setRungroupid(String rungroupid) {
            this.rungroupid = rungroupid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getQueryflag() {
            return queryflag;
        }

        public void setQueryflag(int queryflag) {
            this.queryflag = queryflag;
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
