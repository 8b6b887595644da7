/*
 * Wraps one join in query: the user and the activity, and for a team activity also the run group
 * and the activity group. Field names are the JSON keys.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 * Request of activityJoinUrl: who joins which activity, for a team activity with the sub-team chosen.
 */
public class MovementBMJson implements Serializable {

    private QueryBean query;

    public QueryBean getQuery() {
        return query;
    }

    public void setQuery(QueryBean query) {
        this.query = query;
    }

    public static class QueryBean implements Serializable {

        /**
         * userid and activityid are primitive longs as well; each stays 0 until its setter is
         * called.
         */
        private long userid;
        private long activityid;
        /**
         * rungroupid and activitygroupid are primitive longs, so when they are not set they go out
         * as 0 instead of being left out.
         */
        private long rungroupid;
        private long activitygroupid;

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

        public long getRungroupid() {
            return rungroupid;
        }

        public void setRungroupid(long rungroupid) {
            this.rungroupid = rungroupid;
        }

        public long getActivitygroupid() {
            return activitygroupid;
        }

        public void setActivitygroupid(long activitygroupid) {
            this.activitygroupid = activitygroupid;
        }
    }

}
