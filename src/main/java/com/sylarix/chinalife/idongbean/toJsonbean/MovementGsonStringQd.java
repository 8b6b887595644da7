/*
 * Wraps one check-in in query: the user and activity ids plus the position as two text
 * coordinates.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 * The sponsor's GPS check-in (activityGpsSignUrl): gps_x is the longitude and gps_y the latitude of the sponsor's position. Field names are the JSON keys.
 */
public class MovementGsonStringQd implements Serializable {

    private QueryBean query;

    public QueryBean getQuery() {
        return query;
    }

    public void setQuery(QueryBean query) {
        this.query = query;
    }

    public static class QueryBean implements Serializable {

        /**
         * Both ids default to 0 when unset, and that 0 is serialized like a real id.
         */
        private long userid;
        private long activityid;
        /**
         * The coordinates are text, so their number format is kept exactly as set, e.g. "116.40"
         * stays "116.40"; swapping the setters would send a position with latitude and longitude
         * exchanged.
         */
        private String gps_x;
        private String gps_y;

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

        public String getGps_x() {
            return gps_x;
        }

        public void setGps_x(String gps_x) {
            this.gps_x = gps_x;
        }

        public String getGps_y() {
            return gps_y;
        }

        public void setGps_y(String gps_y) {
            this.gps_y = gps_y;
        }
    }

}
