/*
 * Builds JSON request bodies with Gson for queries about activities, groups and users. Each method
 * fills one request bean's query with an id, a name or a nested query object, then serializes it
 * with a new Gson instance. Most methods also set paging and an inner request entity whose phone
 * id is an empty string. The methods share no state. Only buildTcJson reads application state, the
 * located city, and it and buildActivityDetailJson pass their JSON to LogUtils.log.
 */
package com.sylarix.chinalife.utils;

import com.google.gson.Gson;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.idongbean.toJsonbean.Move_CY_To_Json;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementBMJson;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementTcActivityJson;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementTcJson;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_Create_ACT_UserZJ_JsonBean;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_IS_PT_Beam;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_PT_DATA;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_PT_Seach_Json;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_PT_Type_ToJson;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_TC_JSON;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_TC_PH_JSON;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_User_Cy;
import com.sylarix.chinalife.idongbean.toJsonbean.MovmentTo_SelectJson;

import java.util.ArrayList;

public class JsonRequestBuilder {

    /**
     * Queries by the id of the given activity entity and asks for page 0 with three items.
     */
    public static String buildPhoneIdJson(MovementIdong_TCBean.EntityiesBean entity) {
        Movement_TC_PH_JSON json = new Movement_TC_PH_JSON();
        Movement_TC_PH_JSON.ImReqeustEntityBean request = new Movement_TC_PH_JSON.ImReqeustEntityBean();
        request.setPhoneID("");
        json.setImReqeustEntity(request);
        json.setCurrentPage(0);
        json.setPageSize(3);
        json.setQuery(entity.getId());
        Gson gson = new Gson();
        return gson.toJson(json);
    }

    /**
     * Queries by user id and asks for the first page of ten.
     */
    public static String buildPtDataJson(int userId) {
        Movement_PT_DATA request = new Movement_PT_DATA();
        Movement_PT_DATA.ImReqeustEntityBean imReqeustEntity = new Movement_PT_DATA.ImReqeustEntityBean();
        imReqeustEntity.setPhoneID("");
        request.setQuery(userId);
        request.setCurrentPage(0);
        request.setPageSize(10);
        request.setImReqeustEntity(imReqeustEntity);
        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * The caller chooses the page size. The query is the city from the application instance, not a
     * parameter.
     */
    public static String buildTcJson(int size) {
        MovementTcJson json = new MovementTcJson();
        String query = IDongApplication.getInstance().getLocateCity();
        if (query != null && !query.isEmpty()) {
            // Removes the last character of the city name, so a three-character name becomes its
            // first two. A null or empty city is sent unchanged.
            query = query.substring(0, query.length() - 1);
        }
        json.setQuery(query);
        MovementTcJson.ImReqeustEntityBean request = new MovementTcJson.ImReqeustEntityBean();
        request.setPhoneID("");
        json.setImReqeustEntity(request);
        json.setCurrentPage(0);
        json.setPageSize(size);
        Gson gson = new Gson();
        String str = gson.toJson(json);
        // LogUtils.log as shown discards its arguments, so this step writes nothing.
        LogUtils.log("GSON同城活动数据", str);
        return str;
    }

    /**
     * Nests the activity id and user id in a query object. Only the page size is set, to zero, and
     * the current page keeps the bean's default value.
     */
    public static String buildActivityDetailJson(MovementIdong_TCBean.EntityiesBean entity, long userId) {
        Movement_TC_JSON json = new Movement_TC_JSON();
        Movement_TC_JSON.ImReqeustEntityBean request = new Movement_TC_JSON.ImReqeustEntityBean();
        request.setPhoneID("");
        json.setPageSize(0);
        json.setPageSize(0);
        Movement_TC_JSON.QueryBean query = new Movement_TC_JSON.QueryBean();
        query.setActivityid(entity.getId());
        query.setUserid(userId);
        json.setQuery(query);
        json.setImReqeustEntity(request);
        Gson gson = new Gson();
        String str = gson.toJson(json);
        LogUtils.log("查看活动详情提交数据", str);
        return str;
    }

    /**
     * Sends the user, activity, run group and activity group ids in one nested query. It sets no
     * paging and no inner request entity.
     */
    public static String buildBmJson(MovementIdong_TCBean.EntityiesBean entity, long userId, long rungroupId, long activitygroupId) {
        MovementBMJson json = new MovementBMJson();
        MovementBMJson.QueryBean query = new MovementBMJson.QueryBean();
        query.setUserid(userId);
        query.setActivityid(entity.getId());
        query.setRungroupid(rungroupId);
        query.setActivitygroupid(activitygroupId);
        json.setQuery(query);
        Gson gson = new Gson();
        String str = gson.toJson(json);
        return str;
    }

    /**
     * Queries by run group id and asks for the first page of ten.
     */
    public static String buildPtTypeJson(long rungroupId) {
        Movement_PT_Type_ToJson json = new Movement_PT_Type_ToJson();
        Movement_PT_Type_ToJson.ImReqeustEntityBean request = new Movement_PT_Type_ToJson.ImReqeustEntityBean();
        request.setPhoneID("");
        json.setQuery(rungroupId);
        json.setCurrentPage(0);
        json.setPageSize(10);
        json.setImReqeustEntity(request);
        Gson gson = new Gson();
        return gson.toJson(json);
    }

    /**
     * Nests the name and the run group id in a query object and asks for the first page of ten.
     */
    public static String buildPtSearchJson(long rungroupId, String rname) {
        Movement_PT_Seach_Json json = new Movement_PT_Seach_Json();
        Movement_PT_Seach_Json.ImReqeustEntityBean request = new Movement_PT_Seach_Json.ImReqeustEntityBean();
        request.setPhoneID("");
        json.setImReqeustEntity(request);
        Movement_PT_Seach_Json.QueryBean query = new Movement_PT_Seach_Json.QueryBean();
        query.setRname(rname);
        query.setRungroupid(rungroupId);
        json.setQuery(query);
        json.setPageSize(10);
        json.setCurrentPage(0);
        Gson gson = new Gson();
        return gson.toJson(json);
    }

    /**
     * Queries by activity id and asks for the first page of twenty.
     */
    public static String buildIsPtBeamJson(long activityid) {
        Movement_IS_PT_Beam json = new Movement_IS_PT_Beam();
        json.setQuery(activityid);
        Movement_IS_PT_Beam.ImReqeustEntityBean request = new Movement_IS_PT_Beam.ImReqeustEntityBean();
        request.setPhoneID("");
        json.setImReqeustEntity(request);
        json.setCurrentPage(0);
        json.setPageSize(20);
        Gson gson = new Gson();
        return gson.toJson(json);
    }

    /**
     * Uses the same query and paging as buildIsPtBeamJson, the activity id and twenty items, but
     * through a different bean type.
     */
    public static String buildCreateActUserJson(long activityid) {
        Movement_Create_ACT_UserZJ_JsonBean json = new Movement_Create_ACT_UserZJ_JsonBean();
        Movement_Create_ACT_UserZJ_JsonBean.ImReqeustEntityBean request = new Movement_Create_ACT_UserZJ_JsonBean.ImReqeustEntityBean();
        request.setPhoneID("");
        json.setImReqeustEntity(request);
        json.setQuery(activityid);
        json.setCurrentPage(0);
        json.setPageSize(20);
        Gson gson = new Gson();
        return gson.toJson(json);
    }

    /**
     * Queries by activity id and asks for the first page of ten.
     */
    public static String buildSelectJson(long activityId) {
        MovmentTo_SelectJson json = new MovmentTo_SelectJson();
        json.setCurrentPage(0);
        json.setPageSize(10);
        json.setQuery(activityId);
        MovmentTo_SelectJson.ImReqeustEntityBean request = new MovmentTo_SelectJson.ImReqeustEntityBean();
        request.setPhoneID("");
        json.setImReqeustEntity(request);
        Gson gson = new Gson();
        return gson.toJson(json);
    }

    /**
     * Nests the activity id and nickname in a query object and asks for a single item on the first
     * page.
     */
    public static String buildCyJson(long activityid, String tcNickname) {
        Move_CY_To_Json json = new Move_CY_To_Json();
        Move_CY_To_Json.QueryBean query = new Move_CY_To_Json.QueryBean();
        query.setActivityid(activityid);
        query.setNickname(tcNickname);
        json.setQuery(query);
        json.setPageSize(1);
        json.setCurrentPage(0);
        Move_CY_To_Json.ImReqeustEntityBean request = new Move_CY_To_Json.ImReqeustEntityBean();
        request.setPhoneID("");
        json.setImReqeustEntity(request);
        Gson gson = new Gson();
        return gson.toJson(json);
    }

    /**
     * The tcId goes into the activityid field, and the list goes into uids as given. No paging and
     * no inner entity are set.
     */
    public static String buildTcActivityJson(long tcId, ArrayList<Long> activityidList) {
        MovementTcActivityJson json = new MovementTcActivityJson();
        MovementTcActivityJson.QueryBean query = new MovementTcActivityJson.QueryBean();
        query.setUids(activityidList);
        query.setActivityid(tcId);
        json.setQuery(query);
        Gson gson = new Gson();
        return gson.toJson(json);
    }

    /**
     * Queries by user id with current page 0 and page size 0.
     */
    public static String buildUserCyJson(long userId) {
        Movement_User_Cy json = new Movement_User_Cy();
        json.setQuery(userId);
        json.setCurrentPage(0);
        Movement_User_Cy.ImReqeustEntityBean request = new Movement_User_Cy.ImReqeustEntityBean();
        request.setPhoneID("");
        json.setImReqeustEntity(request);
        json.setPageSize(0);
        Gson gson = new Gson();
        return gson.toJson(json);
    }
}
