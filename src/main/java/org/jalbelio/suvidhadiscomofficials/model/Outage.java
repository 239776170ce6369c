/*
 * Holds one power-outage entry as String fields exposed through getter and setter pairs, with no
 * logic beyond storing and returning each value. Times, duration, counts and ids are all kept as
 * unparsed text, and the duration is not derived from the start and end, so the three can
 * disagree. Being Serializable with only String fields, a whole instance can be written and read
 * back by Java serialization.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;

public class Outage implements Serializable {

    /**
     * Fields use upper-case names; each setter stores its argument unchanged and every field stays
     * null until set.
     */
    private String SNO;

    public String getSNO() {
        return SNO;
    }

    /**
     * Assigns without this because the parameter sNO differs in case from the field SNO, so the
     * bare name resolves to the field.
     */
    public void setSNO(String sNO) {
        SNO = sNO;
    }
    public String getSUB_DIV_ID() {
        return SUB_DIV_ID;
    }
    public void setSUB_DIV_ID(String SUB_DIV_ID) {
        this.SUB_DIV_ID = SUB_DIV_ID;
    }
    private String SUB_DIV_ID;
    private String AREA_TYPE;
    private String STATUS;
    private String OUTAGE_END;
    private String FEEDER_NAME;


    public String getAREA_TYPE() {
        return AREA_TYPE;
    }
    public void setAREA_TYPE(String AREA_TYPE) {
        this.AREA_TYPE = AREA_TYPE;
    }

    public String getOUTAGE_TYPE() {
        return OUTAGE_TYPE;
    }
    public void setOUTAGE_TYPE(String OUTAGE_TYPE) {
        this.OUTAGE_TYPE = OUTAGE_TYPE;
    }

    private String OUTAGE_TYPE;




    public String getFEEDER_STAT() {
        return FEEDER_STAT;
    }
    public void setFEEDER_STAT(String FEEDER_STAT) {
        this.FEEDER_STAT = FEEDER_STAT;
    }

    private String FEEDER_STAT;
    public String getENT_USER() {
        return ENT_USER;
    }

    public void setENT_USER(String ENT_USER) {
        this.ENT_USER = ENT_USER;
    }

    private String ENT_USER;
    /**
     * A count held as text; parse it before doing arithmetic, as parsing fails on null or on
     * non-numeric text.
     */
    public String getCONS_COUNT() {
        return CONS_COUNT;
    }

    public void setCONS_COUNT(String CONS_COUNT) {
        this.CONS_COUNT = CONS_COUNT;
    }

    private String CONS_COUNT;
    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * Stored as given; it is not computed from OUTAGE_START and OUTAGE_END, so a start of 10:00
     * and an end of 12:00 can sit next to any duration value.
     */
    public String getDURATION_OF_OUTAGE() {
        return DURATION_OF_OUTAGE;
    }

    public void setDURATION_OF_OUTAGE(String DURATION_OF_OUTAGE) {
        this.DURATION_OF_OUTAGE = DURATION_OF_OUTAGE;
    }

    public String getOUTAGE_END() {
        return OUTAGE_END;
    }

    public void setOUTAGE_END(String OUTAGE_END) {
        this.OUTAGE_END = OUTAGE_END;
    }

    public String getOUTAGE_START() {
        return OUTAGE_START;
    }

    public void setOUTAGE_START(String OUTAGE_START) {
        this.OUTAGE_START = OUTAGE_START;
    }


    private String DURATION_OF_OUTAGE;
    private String OUTAGE_START;

    public String getDATE_OUTAGE() {
        return DATE_OUTAGE;
    }

    public void setDATE_OUTAGE(String DATE_OUTAGE) {
        this.DATE_OUTAGE = DATE_OUTAGE;
    }

    private String DATE_OUTAGE;

    public String getFEEDER_ID() {
        return FEEDER_ID;
    }

    public void setFEEDER_ID(String FEEDER_ID) {
        this.FEEDER_ID = FEEDER_ID;
    }

    private String FEEDER_ID;

    public String getFEEDER_NAME() {
        return FEEDER_NAME;
    }

    public void setFEEDER_NAME(String FEEDER_NAME) {
        this.FEEDER_NAME = FEEDER_NAME;
    }

    public String getREASON() {
        return REASON;
    }

    public void setREASON(String REASON) {
        this.REASON = REASON;
    }

    private String REASON;

    public String getPSS_NAME() {
        return PSS_NAME;
    }

    public void setPSS_NAME(String PSS_NAME) {
        this.PSS_NAME = PSS_NAME;
    }
    /**
     * PSS_ID and PSS_NAME are independent fields, and setting one never changes the other.
     */
    private String PSS_ID;

    public String getPSS_ID() {
        return PSS_ID;
    }

    public void setPSS_ID(String PSS_ID) {
        this.PSS_ID = PSS_ID;
    }

    private String PSS_NAME;






}
