/*
 * Wraps a leave request in query: the activity id and the list of ids of the users leaving it.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request of activityQuitUrl: the users (uids) who leave the activity.
 */
public class MovementTcActivityJson implements Serializable {

    private QueryBean query;

    public QueryBean getQuery() {
        return query;
    }

    public void setQuery(QueryBean query) {
        this.query = query;
    }

    public static class QueryBean implements Serializable {

        private long activityid;
        /**
         * Stored by reference: later changes to the list passed to setUids, or to the one getUids
         * returns, change the request. A null list is left out under Gson's default settings.
         */
        private ArrayList<Long> uids;

        public long getActivityid() {
            return activityid;
        }

        public void setActivityid(long activityid) {
            this.activityid = activityid;
        }

        public ArrayList<Long> getUids() {
            return uids;
        }

        public void setUids(ArrayList<Long> uids) {
            this.uids = uids;
        }
    }

}
