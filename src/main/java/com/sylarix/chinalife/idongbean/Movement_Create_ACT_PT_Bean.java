/*
 * Models a reply whose payload is a list of lists of address entries, each with an address and two
 * GPS strings, next to the usual status block. Accessors only store and return values, and no
 * method flattens or checks the nested lists.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;
import java.util.List;

public class Movement_Create_ACT_PT_Bean implements Serializable {

    private  ResponseEntityBean responseEntity;
    /**
     * The nested lists keep their grouping: for a payload [[a,b],[c]], the outer list has size 2
     * and the first inner list has size 2. Either level may be null.
     */
    private List<List<EntityiesBean>> entityies;

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityBean responseEntity) {
        this.responseEntity = responseEntity;
    }

    public List<List<EntityiesBean>>  getEntityies() {
        return entityies;
    }

    public void setEntityies(List<List<EntityiesBean>>  entityies) {
        this.entityies = entityies;
    }

    public static class ResponseEntityBean implements Serializable  {

        private String msg;
        private int returnCode;
        private boolean success;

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

    public static class EntityiesBean implements Serializable {

        /**
         * Field names start with a capital letter, so any field-name-based mapping must use the
         * keys Address, GpsY and GpsX with exactly that case.
         */
        private String Address;
        private String GpsY;
        private String GpsX;

        @Override
        public String toString() {
            // Prints all three fields, with null values shown as 'null' inside quotes.
            return "EntityiesBean{" +
                    "Address='" + Address + '\'' +
                    ", GpsY='" + GpsY + '\'' +
                    ", GpsX='" + GpsX + '\'' +
                    '}';
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getGpsY() {
            return GpsY;
        }

        public void setGpsY(String GpsY) {
            this.GpsY = GpsY;
        }

        public String getGpsX() {
            return GpsX;
        }

        public void setGpsX(String GpsX) {
            this.GpsX = GpsX;
        }
    }
}
