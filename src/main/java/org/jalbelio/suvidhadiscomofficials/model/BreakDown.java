/*
 * Holds one outage report for a substation and a list of its feeders, with a separate breakdown
 * time, restoration time, reason and duration for the 33 kV and the 11 kV level, plus two flags
 * for which levels apply. All values are plain fields set and read through getters and setters.
 * Date-times and durations are Strings, and nothing here parses them or derives one from another.
 * toString renders most of the fields on one line.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.util.ArrayList;

public class BreakDown {
    private Pss pss;
    /**
     * Holds the very list passed to setFeederList, so the caller and this record share it; it is
     * null until set.
     */
    private ArrayList<Feeder> feederList;
    /**
     * Both flags start false; they neither clear nor guard the matching 33KV or 11KV fields, which
     * keep whatever was set regardless of the flag.
     */
    private boolean feederVoltage33KV;
    private boolean feederVoltage11KV;
    private String breakdownDateTime33KV,restorationDateTime33KV;
    private String breakdownReason33KV;
    private String breakdownDateTime11KV,restorationDateTime11KV;
    private String breakdownReason11KV;
    private String outageType;
    private String remarks;
    /**
     * Set on their own: changing breakdownDateTime11KV or restorationDateTime11KV leaves
     * breakdownDuration11KV as it was, and the same holds for 33KV.
     */
    private String breakdownDuration11KV,breakdownDuration33KV;
    private String userId;
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBreakdownDuration11KV() {
        return breakdownDuration11KV;
    }

    public void setBreakdownDuration11KV(String breakdownDuration11KV) {
        this.breakdownDuration11KV = breakdownDuration11KV;
    }

    public String getBreakdownDuration33KV() {
        return breakdownDuration33KV;
    }

    public void setBreakdownDuration33KV(String breakdownDuration33KV) {
        this.breakdownDuration33KV = breakdownDuration33KV;
    }

    public Pss getPss() {
        return pss;
    }

    public ArrayList<Feeder> getFeederList() {
        return feederList;
    }

    public boolean isFeederVoltage33KV() {
        return feederVoltage33KV;
    }

    public boolean isFeederVoltage11KV() {
        return feederVoltage11KV;
    }

    public void setFeederVoltage33KV(boolean feederVoltage33KV) {
        this.feederVoltage33KV = feederVoltage33KV;
    }

    public void setFeederVoltage11KV(boolean feederVoltage11KV) {
        this.feederVoltage11KV = feederVoltage11KV;
    }

    public void setFeederList(ArrayList<Feeder> feederList) {
        this.feederList = feederList;
    }

    public String getBreakdownDateTime33KV() {
        return breakdownDateTime33KV;
    }

    public void setBreakdownDateTime33KV(String breakdownDateTime33KV) {
        this.breakdownDateTime33KV = breakdownDateTime33KV;
    }

    public String getRestorationDateTime33KV() {
        return restorationDateTime33KV;
    }

    public void setRestorationDateTime33KV(String restorationDateTime33KV) {
        this.restorationDateTime33KV = restorationDateTime33KV;
    }

    public String getBreakdownReason33KV() {
        return breakdownReason33KV;
    }

    public void setBreakdownReason33KV(String breakdownReason33KV) {
        this.breakdownReason33KV = breakdownReason33KV;
    }

    public String getBreakdownDateTime11KV() {
        return breakdownDateTime11KV;
    }

    public void setBreakdownDateTime11KV(String breakdownDateTime11KV) {
        this.breakdownDateTime11KV = breakdownDateTime11KV;
    }

    public String getRestorationDateTime11KV() {
        return restorationDateTime11KV;
    }

    public void setRestorationDateTime11KV(String restorationDateTime11KV) {
        this.restorationDateTime11KV = restorationDateTime11KV;
    }

    public String getBreakdownReason11KV() {
        return breakdownReason11KV;
    }

    public void setBreakdownReason11KV(String breakdownReason11KV) {
        this.breakdownReason11KV = breakdownReason11KV;
    }

    public String getOutageType() {
        return outageType;
    }

    public void setOutageType(String outageType) {
        this.outageType = outageType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setPss(Pss pss) {
        this.pss = pss;
    }

    /**
     * Builds one line from twelve fields; the two durations and userId are left out, so a field
     * added to the class appears here only if added to this chain. String fields are quoted even
     * when null, e.g. a report with only outageType set to Planned ends with outageType='Planned',
     * remarks='null'}, while pss and feederList print null without quotes or use their own
     * toString.
     */
    @Override
    public String toString() {
        return "BreakDown{" +
                "pss=" + pss +
                ", feederList=" + feederList +
                ", feederVoltage33KV=" + feederVoltage33KV +
                ", feederVoltage11KV=" + feederVoltage11KV +
                ", breakdownDateTime33KV='" + breakdownDateTime33KV + '\'' +
                ", restorationDateTime33KV='" + restorationDateTime33KV + '\'' +
                ", breakdownReason33KV='" + breakdownReason33KV + '\'' +
                ", breakdownDateTime11KV='" + breakdownDateTime11KV + '\'' +
                ", restorationDateTime11KV='" + restorationDateTime11KV + '\'' +
                ", breakdownReason11KV='" + breakdownReason11KV + '\'' +
                ", outageType='" + outageType + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }


}
