/*
 * Maps a JSON response of month-grouped run records onto a four-level tree of Gson-bound objects.
 * The root holds a status block and a list of entries. Each entry holds a list of month records,
 * and each month record holds its year, month, total and a list of individual runs. Each level has
 * a static parse method, so a caller can parse the whole response or a single fragment with the
 * same result shape. Gson binds by field name through reflection, so every field name must equal
 * its JSON key and the accessors play no part in parsing. Keys absent from the JSON leave numbers
 * at 0, booleans at false and objects and lists at null, so readers must null-check at each level
 * before walking down.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the parsed response; it only stores data and offers the two parse entry points, and
 * every nested level also implements Serializable so a parsed tree can be serialized as one
 * object.
 */
public class RunMonthRecordBean implements Serializable{

    /**
     * Null when the JSON has no responseEntity key, so check it before calling isSuccess or
     * getReturnCode on it.
     */
    private ResponseEntityEntity responseEntity;

    /**
     * Outer list of entries; Gson matches the name entityies literally, so a JSON key spelled any
     * other way leaves this list null rather than empty.
     */
    private List<EntityiesEntity> entityies;
    /**
     * Parses the full response and gives the same result as objectFromData; malformed JSON throws
     * Gson's JsonSyntaxException, and a null or empty string returns null instead of an empty
     * bean.
     */
    public static  RunMonthRecordBean getData(String jsonString){
        return  new Gson().fromJson(jsonString,RunMonthRecordBean.class);
    }
    /**
     * Builds a fresh Gson on each call, so calls share no state with one another.
     */
    public static RunMonthRecordBean objectFromData(String str) {

        return new Gson().fromJson(str, RunMonthRecordBean.class);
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
     * Each list prints its elements through their own toString, so printing the root dumps the
     * whole tree down to every run entry; a null list prints as null.
     */
    @Override
    public String toString() {
        return "RunMonthRecordBean{" +
                "responseEntity=" + responseEntity +
                ", entityies=" + entityies +
                '}';
    }

    /**
     * Status part of the response; the three fields come straight from the JSON and nothing here
     * checks them against one another.
     */
    public static class ResponseEntityEntity implements Serializable{

        private String msg;
        /**
         * Left at 0 when the key is missing, so a 0 does not prove the server sent 0; for example
         * parsing {"success":true} gives returnCode 0, msg null and success true.
         */
        private int returnCode;
        /**
         * False both when the server sends false and when the key is absent.
         */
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

        /**
         * Quotes msg but not the numbers, so a null msg prints as 'null' inside quotes.
         */
        @Override
        public String toString() {
            return "ResponseEntityEntity{" +
                    "msg='" + msg + '\'' +
                    ", returnCode=" + returnCode +
                    ", success=" + success +
                    '}';
        }
    }

    /**
     * Middle level that wraps only the month list, so each element of the root list adds one more
     * list to walk before reaching months.
     */
    public static class EntityiesEntity implements Serializable{

        /**
         * Null when the key is absent; iterate only after a null check.
         */
        private List<MonthRecordListEntity> monthRecordList;

        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public List<MonthRecordListEntity> getMonthRecordList() {
            return monthRecordList;
        }

        public void setMonthRecordList(List<MonthRecordListEntity> monthRecordList) {
            this.monthRecordList = monthRecordList;
        }

        @Override
        public String toString() {
            return "EntityiesEntity{" +
                    "monthRecordList=" + monthRecordList +
                    '}';
        }

        /**
         * One month of runs; total is stored as sent and is not summed from the run list by this
         * class.
         */
        public static class MonthRecordListEntity implements Serializable{

            /**
             * Plain ints taken from the JSON; no range check is applied to year or month here.
             */
            private int year;
            private int month;
            /**
             * A double, so a fractional JSON value such as 12.5 is kept; the int fields of the
             * per-run class would reject the same value during parsing.
             */
            private double total;
            /**
             * Runs belonging to this month, kept in the order the JSON lists them.
             */
            private List<RunrecordinfoDTOListEntity> runrecordinfoDTOList;

            public static MonthRecordListEntity objectFromData(String str) {

                return new Gson().fromJson(str, MonthRecordListEntity.class);
            }

            public int getYear() {
                return year;
            }

            public void setYear(int year) {
                this.year = year;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public double getTotal() {
                return total;
            }

            public void setTotal(double total) {
                this.total = total;
            }

            public List<RunrecordinfoDTOListEntity> getRunrecordinfoDTOList() {
                return runrecordinfoDTOList;
            }

            public void setRunrecordinfoDTOList(List<RunrecordinfoDTOListEntity> runrecordinfoDTOList) {
                this.runrecordinfoDTOList = runrecordinfoDTOList;
            }

            @Override
            public String toString() {
                return "MonthRecordListEntity{" +
                        "year=" + year +
                        ", month=" + month +
                        ", total=" + total +
                        ", runrecordinfoDTOList=" + runrecordinfoDTOList +
                        '}';
            }

            /**
             * One run; each field mirrors a JSON key of the same name, and the Java type of each
             * field decides which JSON values parse.
             */
            public static class RunrecordinfoDTOListEntity implements Serializable{

                /**
                 * int fields accept only whole JSON numbers that fit in 32 bits; a value such as
                 * 3.5 or anything above 2147483647 makes the whole parse throw.
                 */
                private int id;
                private int userid;
                /**
                 * Dates are longs, so 64-bit values survive; no conversion to a date type happens
                 * here.
                 */
                private long rundate;
                /**
                 * The only String field of this class; its content is kept as given and not
                 * interpreted.
                 */
                private String movetargetflag;
                /**
                 * The only double among the run measures; the others are ints and must arrive as
                 * whole numbers.
                 */
                private double runmileage;
                private int runtimecost;
                private int runcalories;
                private int runspeed;
                private long createdate;
                private long modifydate;
                private int frequency;
                private int steplength;
                private int climb;
                private int stepnumber;
                private int rungroupid;
                private int activityid;
                private int moveoractivity;
                /**
                 * A long, so identifiers wider than int are kept intact.
                 */
                private long movetrajectoryid;

                /**
                 * Parses a single run object, for example one element taken from
                 * runrecordinfoDTOList.
                 */
                public static RunrecordinfoDTOListEntity objectFromData(String str) {

                    return new Gson().fromJson(str, RunrecordinfoDTOListEntity.class);
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUserid() {
                    return userid;
                }

                public void setUserid(int userid) {
                    this.userid = userid;
                }

                public long getRundate() {
                    return rundate;
                }

                public void setRundate(long rundate) {
                    this.rundate = rundate;
                }

                public String getMovetargetflag() {
                    return movetargetflag;
                }

                public void setMovetargetflag(String movetargetflag) {
                    this.movetargetflag = movetargetflag;
                }

                public double getRunmileage() {
                    return runmileage;
                }

                public void setRunmileage(double runmileage) {
                    this.runmileage = runmileage;
                }

                public int getRuntimecost() {
                    return runtimecost;
                }

                public void setRuntimecost(int runtimecost) {
                    this.runtimecost = runtimecost;
                }

                public int getRuncalories() {
                    return runcalories;
                }

                public void setRuncalories(int runcalories) {
                    this.runcalories = runcalories;
                }

                public int getRunspeed() {
                    return runspeed;
                }

                public void setRunspeed(int runspeed) {
                    this.runspeed = runspeed;
                }

                public long getCreatedate() {
                    return createdate;
                }

                public void setCreatedate(long createdate) {
                    this.createdate = createdate;
                }

                public long getModifydate() {
                    return modifydate;
                }

                public void setModifydate(long modifydate) {
                    this.modifydate = modifydate;
                }

                public int getFrequency() {
                    return frequency;
                }

                public void setFrequency(int frequency) {
                    this.frequency = frequency;
                }

                public int getSteplength() {
                    return steplength;
                }

                public void setSteplength(int steplength) {
                    this.steplength = steplength;
                }

                public int getClimb() {
                    return climb;
                }

                public void setClimb(int climb) {
                    this.climb = climb;
                }

                public int getStepnumber() {
                    return stepnumber;
                }

                public void setStepnumber(int stepnumber) {
                    this.stepnumber = stepnumber;
                }

                public int getRungroupid() {
                    return rungroupid;
                }

                public void setRungroupid(int rungroupid) {
                    this.rungroupid = rungroupid;
                }

                public int getActivityid() {
                    return activityid;
                }

                public void setActivityid(int activityid) {
                    this.activityid = activityid;
                }

                public int getMoveoractivity() {
                    return moveoractivity;
                }

                public void setMoveoractivity(int moveoractivity) {
                    this.moveoractivity = moveoractivity;
                }

                public long getMovetrajectoryid() {
                    return movetrajectoryid;
                }

                public void setMovetrajectoryid(long movetrajectoryid) {
                    this.movetrajectoryid = movetrajectoryid;
                }

                /**
                 * Lists all eighteen fields in declaration order and quotes only movetargetflag,
                 * the single String field.
                 */
                @Override
                public String toString() {
                    return "RunrecordinfoDTOListEntity{" +
                            "id=" + id +
                            ", userid=" + userid +
                            ", rundate=" + rundate +
                            ", movetargetflag='" + movetargetflag + '\'' +
                            ", runmileage=" + runmileage +
                            ", runtimecost=" + runtimecost +
                            ", runcalories=" + runcalories +
                            ", runspeed=" + runspeed +
                            ", createdate=" + createdate +
                            ", modifydate=" + modifydate +
                            ", frequency=" + frequency +
                            ", steplength=" + steplength +
                            ", climb=" + climb +
                            ", stepnumber=" + stepnumber +
                            ", rungroupid=" + rungroupid +
                            ", activityid=" + activityid +
                            ", moveoractivity=" + moveoractivity +
                            ", movetrajectoryid=" + movetrajectoryid +
                            '}';
                }
            }
        }
    }
}
