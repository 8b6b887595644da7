/*
 * Parses the user's overall rank reply through objectFromData into a status and a list of entries.
 * Each entry holds a nickname, an icon, steps, kilometres and the national rank. There are getters
 * only, so the values come only from parsing.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 当前用户的个人总排名返回实体
 */
public class UserRankInfoBean implements Serializable {

    private ResponseEntityEntity responseEntity;
    /**
     * Stays null when the reply has no entityies key; check it before indexing.
     */
    private List<EntityiesEntity> entityies;

    public static UserRankInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, UserRankInfoBean.class);
    }

    public ResponseEntityEntity getResponseEntity() {
        return responseEntity;
    }

    public List<EntityiesEntity> getEntityies() {
        return entityies;
    }

    public static class ResponseEntityEntity implements Serializable {

        private String msg;
        private int returnCode;
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }

    public static class EntityiesEntity implements Serializable {

        private String nickname;
        private String icon;
        private int stepmile; // 步数
        /**
         * A double, so a reply value such as 3.75 keeps its fraction, whereas the int stepmile
         * would fail to parse a fractional number and Gson would throw.
         */
        private double milerank; // 公里数
        /**
         * Rank is text; parse it before any numeric comparison.
         */
        private String myrank; // 全国排名

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public int getStepmile() {
            return stepmile;
        }

        public double getMilerank() {
            return milerank;
        }

        public String getMyrank() {
            return myrank;
        }

        /**
         * Leaves the icon out of the printed text.
         */
        @Override
        public String toString() {
            return "EntityiesEntity{nickname='" + nickname + "', stepmile=" + stepmile + ", milerank=" + milerank
                    + ", myrank='" + myrank + "'}";
        }
    }
}
