/*
 * Plain holder for one row of a personal ranking, with six string fields and getter/setter pairs
 * and no parsing of its own.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

public class PRankingBean implements Serializable {
        /**
         * Every value, even RunkCount and Sum, is a String. Ordering rows by them as text puts
         * "10" before "9", so parse to a number first.
         */
        private String HeadImg;
        private String NickName;
        private String RunkCount;
        private String Sum;
        private String TeamId;
        private String UserId;

        public String getRunkCount() {
            return RunkCount;
        }

        /**
         * Parameters are lower-case while fields are capitalised, so the bare assignment targets
         * the field without needing this.
         */
        public void setRunkCount(String runkCount) {
            RunkCount = runkCount;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getSum() {
            return Sum;
        }

        public void setSum(String sum) {
            Sum = sum;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String headImg) {
            HeadImg = headImg;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getTeamId() {
            return TeamId;
        }

        public void setTeamId(String teamId) {
            TeamId = teamId;
        }
    }
