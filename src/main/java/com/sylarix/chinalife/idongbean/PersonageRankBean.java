/*
 * Holds the parsed reply for a personal ranking: a status block plus one entry per ranked user,
 * with distance, steps, nickname, location and icon. Gson builds it through objectFromData by
 * matching JSON keys to field names exactly. Each class is Serializable, so a parsed reply or a
 * single row can be passed on through Java serialization.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 个人排行返回实体
 */

public class PersonageRankBean implements Serializable {

    /**
     * Null when the reply has no responseEntity key.
     */
    private ResponseEntityEntity responseEntity;
    /**
     * Rows appear in the order of the JSON array. Nothing here sorts them by milerank or stepmile.
     */
    private List<EntityiesEntity> entityies;

    /**
     * A null argument gives null, and malformed JSON throws JsonSyntaxException.
     */
    public static PersonageRankBean objectFromData(String str) {
        return new Gson().fromJson(str, PersonageRankBean.class);
    }

    public ResponseEntityEntity getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityEntity responseEntity) {
        this.responseEntity = responseEntity;
    }

    public List<EntityiesEntity> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<EntityiesEntity> entityies) {
        this.entityies = entityies;
    }

    /**
     * An absent success or returnCode reads as false and 0.
     */
    public static class ResponseEntityEntity implements Serializable {

        private String msg;
        private int returnCode;
        private boolean success;

        public static ResponseEntityEntity objectFromData(String str) {
            return new Gson().fromJson(str, ResponseEntityEntity.class);
        }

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

    public static class EntityiesEntity implements Serializable {

        private int userid;
        /**
         * milerank is a double while stepmile is an int. A JSON milerank of 1200 reads as 1200.0,
         * but a stepmile of 1200.5 fails the whole parse.
         */
        private double milerank;
        private int stepmile;
        private String nickname;
        /**
         * The three location levels are separate strings, each null when its key is absent, so
         * joining them for display needs a null check per part.
         */
        private String locateprovince;
        private String locatecity;
        private String locatecounty;
        /**
         * Holds whatever string the server sent. Nothing here checks its form.
         */
        private String icon;

        /**
         * Parses one ranking row on its own.
         */
        public static EntityiesEntity objectFromData(String str) {
            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public double getMilerank() {
            return milerank;
        }

        public void setMilerank(double milerank) {
            this.milerank = milerank;
        }

        public int getStepmile() {
            return stepmile;
        }

        public void setStepmile(int stepmile) {
            this.stepmile = stepmile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getLocateprovince() {
            return locateprovince;
        }

        public void setLocateprovince(String locateprovince) {
            this.locateprovince = locateprovince;
        }

        public String getLocatecity() {
            return locatecity;
        }

        public void setLocatecity(String locatecity) {
            this.locatecity = locatecity;
        }

        public String getLocatecounty() {
            return locatecounty;
        }

        public void setLocatecounty(String locatecounty) {
            this.locatecounty = locatecounty;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
