/*
 * Builds a paged request: query carries one string condition, currentPage and pageSize pick the
 * page, and imReqeustEntity carries the phone id. There are only setters, so the values leave the
 * object only through reflection-based serialization such as Gson's.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

/**
 * 通用请求bean：query为查询条件（如用户id、编码名），另有分页和请求头信息
 */
public class PublicSendBean implements Serializable {

    private String query;
    private ImReqeustEntityEntity imReqeustEntity;
    private int currentPage;
    private int pageSize;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setImReqeustEntity(ImReqeustEntityEntity imReqeustEntity) {
        this.imReqeustEntity = imReqeustEntity;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public static class ImReqeustEntityEntity implements Serializable {

        private String phoneID;

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }
    }
}
