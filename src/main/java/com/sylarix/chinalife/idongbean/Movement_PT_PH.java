/*
 * Holds the parsed ranking reply. responseEntity carries the status, and entityies holds the
 * ranked groups, each with a name, an icon and its mileage. The nested types follow the JSON
 * nesting, because field-based parsing such as Gson's uses the field names as keys.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the run-group ranking of a team activity (activityRankingUrl): the groups in rank order.
 */
public class Movement_PT_PH implements Serializable {

    /**
     * Status block: check isSuccess before using entityies, since a reply without an entityies key
     * leaves the list null.
     */
    private ResponseEntityBean responseEntity;
    /**
     * Kept in the order the reply gives, so index 0 is the top group; nothing here re-sorts it.
     */
    private List<EntityiesBean> entityies;

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityBean responseEntity) {
        this.responseEntity = responseEntity;
    }

    public List<EntityiesBean> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<EntityiesBean> entityies) {
        this.entityies = entityies;
    }

    /**
     * Shared status fields: success, msg for display, and returnCode, which stays 0 when the key
     * is absent.
     */
    public static class ResponseEntityBean implements Serializable {

        private String msg;
        private int returnCode;
        private boolean success;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    public static class EntityiesBean implements Serializable {

        private String groupName;
        private String icon;
        /** the group's mileage in km */
        private String milerank;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Returns the mileage as text, so sums or comparisons need parsing first; the list
         * position, not this value, gives the rank.
         */
        public String getMilerank() {
            return milerank;
        }

        public void setMilerank(String milerank) {
            this.milerank = milerank;
        }
    }
}
