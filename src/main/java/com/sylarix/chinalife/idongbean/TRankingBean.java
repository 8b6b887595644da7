/*
 * Holds one group's ranking row with every value kept as a String, counts and averages included.
 * Numeric fields therefore arrive as text and must be parsed by whoever does arithmetic on them.
 * Nothing here parses or validates anything; the getters and setters only copy references.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

public class TRankingBean implements Serializable {
    private String RunkCount;
    private String RunGroupSummary;
    private String persionNumber;
    private String CertifySign;
    private String RunGroupCorver;
    private String RunGroupName;
    private String id;
    private String RunGroupLocation;
    /**
     * A String, unlike the double or int averages in the Gson rank beans, so a value like 3.75
     * stays as text.
     */
    private String AvgNumber;

    public String getRunkCount() {
        return RunkCount;
    }

    /**
     * No this. is needed because the parameter differs from the field only in the case of its
     * first letter; renaming either one to match would turn the line into a self-assignment.
     */
    public void setRunkCount(String runkCount) {
        RunkCount = runkCount;
    }

    public String getAvgNumber() {
        return AvgNumber;
    }

    public void setAvgNumber(String avgNumber) {
        AvgNumber = avgNumber;
    }

    public String getRunGroupSummary() {
        return RunGroupSummary;
    }

    public void setRunGroupSummary(String runGroupSummary) {
        RunGroupSummary = runGroupSummary;
    }

    public String getPersionNumber() {
        return persionNumber;
    }

    public void setPersionNumber(String persionNumber) {
        this.persionNumber = persionNumber;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRunGroupLocation() {
        return RunGroupLocation;
    }

    public void setRunGroupLocation(String runGroupLocation) {
        RunGroupLocation = runGroupLocation;
    }

    public String getCertifySign() {
        return CertifySign;
    }

    public void setCertifySign(String certifySign) {
        CertifySign = certifySign;
    }
}
