/*
 * Parses a run-statistics reply through objectFromData into a status block and a list of kilometre
 * values. There are no setters, so the values come only from parsing.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 跑步统计列表bean: entityies holds one kilometre value per day, week, month or year.
 */
public class RunWeekBean implements Serializable {

    private ResponseEntityEntity responseEntity;
    /**
     * The elements are boxed Doubles, so a JSON null becomes a null element that throws on
     * unboxing; there is one value per period, in reply order.
     */
    private List<Double> entityies;

    /**
     * Parses str with a fresh Gson. A null or empty string gives null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static RunWeekBean objectFromData(String str) {

        return new Gson().fromJson(str, RunWeekBean.class);
    }

    public ResponseEntityEntity getResponseEntity() {
        return responseEntity;
    }

    public List<Double> getEntityies() {
        return entityies;
    }

    public static class ResponseEntityEntity implements Serializable {

        private String msg;
        private int returnCode;
        private boolean success;

        public String getMsg() {
            return msg;
        }

        public int getReturnCode() {
            return returnCode;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
