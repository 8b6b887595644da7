/*
 * Holds a status part and a two-level list of EntityiesBean records, where each outer element is
 * itself a list. The records use capitalized field names with lower-case setter parameters. Every
 * member is a plain getter or setter, and fields that were never set stay null, 0 or false.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;
import java.util.List;

public class Movement_PT_Bean_XX implements Serializable{

    private ResponseEntityBean responseEntity;
    /**
     * Read as outer index then inner index, e.g. getEntityies().get(1).get(0) is the first record
     * of the second inner list. Either level may be null or empty, so both need checks.
     */
    private List<List<EntityiesBean>> entityies;

    public ResponseEntityBean getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntityBean responseEntity) {
        this.responseEntity = responseEntity;
    }

    public List<List<EntityiesBean>> getEntityies() {
        return entityies;
    }

    public void setEntityies(List<List<EntityiesBean>> entityies) {
        this.entityies = entityies;
    }

    /**
     * Same three independent fields as the status types in the other holders, declared separately
     * here.
     */
    public static class ResponseEntityBean  implements Serializable {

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

    /**
     * Unlike the other holders' records, this one has eight fields.
     */
    public static class EntityiesBean implements Serializable{

        private int id;
        /**
         * The field names start with capitals, so they differ from their setter parameters only in
         * case.
         */
        private String Isjoin;
        private String RunGroupCorver;
        private String RunGroupName;
        private int Persioncount;
        private String CertifySign;
        private String RunGroupSummary;
        private int RunkCount;

        public int getRunkCount() {
            return RunkCount;
        }

        /**
         * Java is case-sensitive, so RunkCount and runkCount are different names and this assigns
         * the field. If the parameter were renamed to exactly match the field, the line would
         * assign the parameter to itself and leave the field unchanged.
         */
        public void setRunkCount(int runkCount) {
            RunkCount = runkCount;
        }

        public String getRunGroupSummary() {
            return RunGroupSummary;
        }

        public void setRunGroupSummary(String runGroupSummary) {
            RunGroupSummary = runGroupSummary;
        }

        public int getPersioncount() {
            return Persioncount;
        }

        /**
         * Assigns the field in the same way, relying on the case difference between Persioncount
         * and persioncount.
         */
        public void setPersioncount(int persioncount) {
            Persioncount = persioncount;
        }

        public String getCertifySign() {
            return CertifySign;
        }

        public void setCertifySign(String certifySign) {
            CertifySign = certifySign;
        }

        public String getRunGroupCorver() {
            return RunGroupCorver;
        }

        public void setRunGroupCorver(String runGroupCorver) {
            RunGroupCorver = runGroupCorver;
        }

        public String getRunGroupName() {
            return RunGroupName;
        }

        public void setRunGroupName(String runGroupName) {
            RunGroupName = runGroupName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsjoin() {
            return Isjoin;
        }

        public void setIsjoin(String isjoin) {
            // Stores the text unchecked; any value, including null, is kept.
            Isjoin = isjoin;
        }
    }
}
