/*
 * Holds a server reply parsed by Gson: a status block plus a list of entries, read through
 * isSuccess and getCodename. msg and returnCode are filled from the JSON but have no getters.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 编码管理（codeManageUrl）返回：codename为所查编码的值，如H5页面的下载地址
 */
public class H5DownLoadBean implements Serializable {

    private ResponseEntityEntity responseEntity;
    private List<EntityiesEntity> entityies;

    public static H5DownLoadBean objectFromData(String str) {

        // Gson sets the private fields by reflection from matching JSON keys. A malformed string
        // throws JsonSyntaxException, and null input gives null.
        return new Gson().fromJson(str, H5DownLoadBean.class);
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

        private String codename;

        public String getCodename() {
            return codename;
        }
    }
}
