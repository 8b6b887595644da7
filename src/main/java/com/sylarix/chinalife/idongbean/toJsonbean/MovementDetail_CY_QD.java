package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 * An activity and a user, for the details screen's member requests. Field names are the JSON keys.
 */
public class MovementDetail_CY_QD implements Serializable {

    private QueryBean query;

    public QueryBean getQuery() {
        return query;
    }

    public void setQuery(QueryBean query) {
        this.query = query;
    }

    public static class QueryBean implements Serializable {

        private long userid;
        private long activityid;

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public long getActivityid() {
            return activityid;
        }

        public void setActivityid(long activityid) {
            this.activityid = activityid;
        }
    }

}
