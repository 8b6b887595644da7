/*
 * Holds one run record inside a request envelope, shaped like a JSON document so that Gson can map
 * it in both directions by field name. The outer object carries paging values and an
 * ImReqeustEntityEntity with a phone identifier, and QueryEntity carries the run figures. Each
 * objectFromData builds a new Gson and parses the given string into its own type, so the outer and
 * nested classes can each be parsed alone and no state is shared between calls. Every field is a
 * primitive, a String or a Serializable nested type, so Java serialization can cover the whole
 * object.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 提交跑步bean
 */

public class SaveRunBean implements Serializable {

    private int currentPage;
    /**
     * Stays null when the key is absent from the parsed JSON, so a chain such as
     * getImReqeustEntity().getPhoneID() needs a null check first.
     */
    private ImReqeustEntityEntity imReqeustEntity;
    /**
     * Like currentPage, this primitive is 0 when its key is absent. A default Gson writes
     * primitives even when they were never set, so an untouched bean goes out with pageSize 0
     * rather than without the key.
     */
    private int pageSize;
    private QueryEntity query;

    /**
     * Returns null for null or empty input and ignores keys that match no field. It throws
     * JsonSyntaxException when the text is not valid JSON or a value cannot be converted to its
     * field's type.
     */
    public static SaveRunBean objectFromData(String str) {

        return new Gson().fromJson(str, SaveRunBean.class);
    }

    public QueryEntity getQuery() {
        return query;
    }

    public void setQuery(QueryEntity query) {
        this.query = query;
    }

    public ImReqeustEntityEntity getImReqeustEntity() {
        return imReqeustEntity;
    }

    public void setImReqeustEntity(ImReqeustEntityEntity imReqeustEntity) {
        this.imReqeustEntity = imReqeustEntity;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * This type is separate from the nested classes of the same shape in the other beans of this
     * package, so an instance cannot be passed to another bean's setter; phoneID has to be copied
     * across instead.
     */
    public static class ImReqeustEntityEntity implements Serializable {
        private String phoneID;

        public static ImReqeustEntityEntity objectFromData(String str) {

            return new Gson().fromJson(str, ImReqeustEntityEntity.class);
        }

        public String getPhoneID() {
            return phoneID;
        }

        public void setPhoneID(String phoneID) {
            this.phoneID = phoneID;
        }
    }

    /**
     * Dates and moveoractivity are Strings here, but the fields with the same names in
     * SaveRunSuccess.EntityiesEntity are long and int, so values read from that reply need
     * converting before they are set here.
     */
    public static class QueryEntity implements Serializable {

        private long userid;
        private String rundate;
        private String movetargetflag;
        /**
         * A float keeps about seven significant digits, so a mileage of 12.3456789 is held as
         * about 12.345679. SaveRunSuccess.EntityiesEntity holds runmileage as a double.
         */
        private float runmileage;
        private int runtimecost;
        private int runcalories;
        private float runspeed;
        private String createdate;
        private String modifydate;
        private int frequency;
        private float steplength;
        private double climb;
        private int stepnumber;
        private int rungroupid;
        private int activityid;
        private String moveoractivity;
        private long movetrajectoryid;
        /**
         * maxspeed and minspeed are doubles, while runspeed is a float and the reply entity holds
         * both of these as Strings.
         */
        private double maxspeed;

        private double minspeed;
        private int id;

        /**
         * Expects the JSON of the query object alone, not the whole envelope that
         * SaveRunBean.objectFromData parses.
         */
        public static QueryEntity objectFromData(String str) {

            return new Gson().fromJson(str, QueryEntity.class);
        }

        public int getActivityid() {
            return activityid;
        }

        public void setActivityid(int activityid) {
            this.activityid = activityid;
        }

        public double getClimb() {
            return climb;
        }

        public void setClimb(double climb) {
            this.climb = climb;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getMaxspeed() {
            return maxspeed;
        }

        public void setMaxspeed(double maxspeed) {
            this.maxspeed = maxspeed;
        }

        public double getMinspeed() {
            return minspeed;
        }

        public void setMinspeed(double minspeed) {
            this.minspeed = minspeed;
        }

        public String getModifydate() {
            return modifydate;
        }

        public void setModifydate(String modifydate) {
            this.modifydate = modifydate;
        }

        public String getMoveoractivity() {
            return moveoractivity;
        }

        public void setMoveoractivity(String moveoractivity) {
            this.moveoractivity = moveoractivity;
        }

        public String getMovetargetflag() {
            return movetargetflag;
        }

        public void setMovetargetflag(String movetargetflag) {
            this.movetargetflag = movetargetflag;
        }

        public long getMovetrajectoryid() {
            return movetrajectoryid;
        }

        public void setMovetrajectoryid(long movetrajectoryid) {
            this.movetrajectoryid = movetrajectoryid;
        }

        public int getRuncalories() {
            return runcalories;
        }

        public void setRuncalories(int runcalories) {
            this.runcalories = runcalories;
        }

        public String getRundate() {
            return rundate;
        }

        public void setRundate(String rundate) {
            this.rundate = rundate;
        }

        public int getRungroupid() {
            return rungroupid;
        }

        public void setRungroupid(int rungroupid) {
            this.rungroupid = rungroupid;
        }

        public float getRunmileage() {
            return runmileage;
        }

        public void setRunmileage(float runmileage) {
            this.runmileage = runmileage;
        }

        public float getRunspeed() {
            return runspeed;
        }

        public void setRunspeed(float runspeed) {
            this.runspeed = runspeed;
        }

        public int getRuntimecost() {
            return runtimecost;
        }

        public void setRuntimecost(int runtimecost) {
            this.runtimecost = runtimecost;
        }

        public float getSteplength() {
            return steplength;
        }

        public void setSteplength(float steplength) {
            this.steplength = steplength;
        }

        public int getStepnumber() {
            return stepnumber;
        }

        public void setStepnumber(int stepnumber) {
            this.stepnumber = stepnumber;
        }

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }
    }
}
