/*
 * Parses, via Gson, a response made of a status block and a list of entries. Each entry holds two
 * lists of medal records, runMedal and stepMedal. The two medal classes have the same four fields
 * and the same toString layout and differ only in the label toString prints. The top-level
 * objectFromData fills everything in one pass, and the nested ones parse single fragments. No
 * logic runs here beyond toString.
 */
package com.sylarix.chinalife.idongbean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class HonorMedalInfoBean implements Serializable{

    /**
     * Null if the JSON lacks "responseEntity", so check before reading its fields.
     */
    private ResponseEntityEntity responseEntity;
    private List<EntityiesEntity> entityies;

    /**
     * Uses a fresh Gson each call. A top-level JSON array where an object is expected throws
     * JsonSyntaxException.
     */
    public static HonorMedalInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, HonorMedalInfoBean.class);
    }

    public ResponseEntityEntity getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityEntity responseEntity) {
        this.responseEntity = responseEntity;
    }

    /**
     * Returns the list exactly as stored, neither copied nor wrapped.
     */
    public List<EntityiesEntity> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<EntityiesEntity> entityies) {
        this.entityies = entityies;
    }

    public static class ResponseEntityEntity implements Serializable{

        private String msg;
        private int returnCode;
        /**
         * Reads false when the key is absent, the same as an explicit false.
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
    }

    public static class EntityiesEntity implements Serializable{
        /**
         * The keys "runMedal" and "stepMedal" are camel-case here, unlike the capitalised keys in
         * the group beans, and must match exactly. If either is missing, its list stays null.
         */
        private List<RunMedalEntity> runMedal;
        private List<StepMedalEntity> stepMedal;

        public static EntityiesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EntityiesEntity.class);
        }

        public List<StepMedalEntity> getStepMedal() {
            return stepMedal;
        }

        public void setStepMedal(List<StepMedalEntity> stepMedal) {
            this.stepMedal = stepMedal;
        }

        public List<RunMedalEntity> getRunMedal() {
            return runMedal;
        }

        public void setRunMedal(List<RunMedalEntity> runMedal) {
            this.runMedal = runMedal;
        }

        public static class RunMedalEntity implements Serializable{

            private int id;
            private String medalname;
            private String medalimg;
            /**
             * Held as a String, so the value is kept as the JSON gives it and no meaning is
             * imposed here. Callers compare the text themselves.
             */
            private String obtain;

            /**
             * Parses one medal object on its own. Absent keys leave id at 0 and the strings null.
             */
            public static RunMedalEntity objectFromData(String str) {

                return new Gson().fromJson(str, RunMedalEntity.class);
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMedalname() {
                return medalname;
            }

            public void setMedalname(String medalname) {
                this.medalname = medalname;
            }

            public String getMedalimg() {
                return medalimg;
            }

            public void setMedalimg(String medalimg) {
                this.medalimg = medalimg;
            }

            public String getObtain() {
                return obtain;
            }

            public void setObtain(String obtain) {
                this.obtain = obtain;
            }

            /**
             * Builds a debug string by concatenation, and null fields print as the text null. For
             * example, id 3 with no name, medalimg "a.png" and obtain "1" gives
             * RunMedalEntity{id=3, medalname='null', medalimg='a.png', obtain='1'}.
             */
            @Override
            public String toString() {
                return "RunMedalEntity{" +
                        "id=" + id +
                        ", medalname='" + medalname + '\'' +
                        ", medalimg='" + medalimg + '\'' +
                        ", obtain='" + obtain + '\'' +
                        '}';
            }
        }

        /**
         * Has the same fields as RunMedalEntity but is a separate type, so elements of the two
         * lists cannot be swapped without conversion.
         */
        public static class StepMedalEntity implements Serializable{

            private int id;
            private String medalname;
            private String medalimg;
            private String obtain;

            public static StepMedalEntity objectFromData(String str) {

                return new Gson().fromJson(str, StepMedalEntity.class);
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMedalname() {
                return medalname;
            }

            public void setMedalname(String medalname) {
                this.medalname = medalname;
            }

            public String getMedalimg() {
                return medalimg;
            }

            public void setMedalimg(String medalimg) {
                this.medalimg = medalimg;
            }

            public String getObtain() {
                return obtain;
            }

            public void setObtain(String obtain) {
                this.obtain = obtain;
            }

            /**
             * Uses the same layout as RunMedalEntity.toString with its own label, so a printed
             * record shows which list it came from.
             */
            @Override
            public String toString() {
                return "StepMedalEntity{" +
                        "id=" + id +
                        ", medalname='" + medalname + '\'' +
                        ", medalimg='" + medalimg + '\'' +
                        ", obtain='" + obtain + '\'' +
                        '}';
            }
        }
    }
}
