/*
 * Parses a user-list reply through objectFromData; each entry gives a name, a head image and a
 * count. The types have getters only, so the values come only from parsing.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 用户列表bean: name, head image and count of each user in the reply's entityies.
 */
public class UserBean implements Serializable {

    private ResponseEntityEntity responseEntity;
    private List<EntityiesEntity> entityies;

    public static UserBean objectFromData(String str) {

        return new Gson().fromJson(str, UserBean.class);
    }

    public ResponseEntityEntity getResponseEntity() {
        return responseEntity;
    }

    public List<EntityiesEntity> getEntityies() {
        return entityies;
    }

    /**
     * Only success can be read here; msg and returnCode are parsed but have no getters.
     */
    public static class ResponseEntityEntity implements Serializable {

        private String msg;
        private int returnCode;
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }

    public static class EntityiesEntity implements Serializable {

        private String uname;
        private String himg;
        /**
         * A primitive int, so an entry without a count key reads as 0.
         */
        private int count;

        public String getUname() {
            return uname;
        }

        public String getHimg() {
            return himg;
        }

        public int getCount() {
            return count;
        }
    }
}
