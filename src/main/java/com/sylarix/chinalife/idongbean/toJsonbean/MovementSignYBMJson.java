/*
 * Builds a check-in. query holds the user, the activity, the state and the position as text
 * coordinates, and imReqeustEntity holds the phone id. Unlike the sponsor's GPS check-in, it adds
 * the state and the phone-id block.
 */
package com.sylarix.chinalife.idongbean.toJsonbean;

import java.io.Serializable;

/**
 * A check-in (activitySignStateUrl): state "1" is checked in; gps_x is the longitude and gps_y the latitude. Field names are the JSON keys.
 */
public class MovementSignYBMJson implements Serializable {

    private QueryBean query;
    /**
     * Phone-id wrapper; it is null until set, and under Gson's default settings a null wrapper is
     * left out of the JSON.
     */
    private ImReqeustEntityBean imReqeustEntity;

    public QueryBean getQuery() {
        return query;
    }

    public void setQuery(QueryBean query) {
        this.query = query;
    }

    public ImReqeustEntityBean getImReqeustEntity() {
        return imReqeustEntity;
    }

    public void setImReqeustEntity(ImReqeustEntityBean imReqeustEntity) {
        this.imReqeustEntity = imReqeustEntity;
    }

    public static class QueryBean implements Serializable {

        private long userid;
        private long activityid;
        /**
         * Set the string "1"; the field is text, so a value such as "01" or " 1" would be sent
         * exactly as written.
         */
        private String state;
        /**
         * Longitude goes in gps_x and latitude in gps_y, both as text kept exactly as set.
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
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
