/*
 * Carries one request record with its applicant, office and location details, the material items
 * recorded for it, and OTP, rejection, photo, coordinate and date values. It has no logic beyond
 * getters, setters and toString, and no validation, so every value, including the date, is stored
 * exactly as given. The upper-case fields follow the same key naming as the SOAP properties read
 * by Consumer.convertSoapObjectToConsumer, but nothing in this class maps a response into them.
 * Each field is filled only through its setter. Unlike Consumer, this class is not Serializable,
 * so it cannot go through Java serialization as written.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.util.Date;

/**
 * Plain mutable holder: the default constructor leaves every field null until its setter is
 * called.
 */
public class ConsumerNSCMaterialErection {

    /**
     * Request, acknowledgement and applicant fields are kept under their upper-case key names, and
     * each getter and setter repeats that name, for example getREQUEST_NO.
     */
    private String REQUEST_NO;
    private String ACK_NO;
    private String CNAME;
    private String C_FA_HU_NAME;
    private String MOBILENO;
    private String ADDRESS;
    private String SECTION_NAME;
    private String SUBDIVISIONNAME;
    private String DIV_NAME;
    /**
     * CONNECTION_TYPE, MSUMS, TARIFFID, PHASE and LOAD are free-form Strings; nothing here limits
     * their values.
     */
    private String CONNECTION_TYPE;
    private String MSUMS;
    private String TARIFFID;
    private String PHASE;
    private String LOAD;
    private String DIV_ID;
    private String SUB_DIV_ID;
    private String SECTION_ID;

    /**
     * Names and ids for district, block, panchayat and village are held as separate fields, and
     * nothing keeps a name in step with its id, so callers must set both.
     */
    private String DISTRICT_NAME;
    private String BLOCK_NAME;
    private String PANCHAYAT_NAME;
    private String VILLAGE_NAME;

    private String DISTRICT_ID;
    private String BLOCK_ID;
    private String PANCHAYAT_ID;
    private String VILLAGE_ID;

    /**
     * STATUS and SCHEDULE are plain Strings with no fixed set of values enforced here.
     */
    private String STATUS;
    private String SCHEDULE;
    /**
     * The getter returns the same Date object that was set, so a change made through either
     * reference shows in both places; toString leaves this field out.
     */
    private Date dateOfMaterial;
    /**
     * photo, latitude and longitude are Strings like the other fields, and all three are left out
     * of toString.
     */
    private String photo;
    private String latitude;
    private String longitude;
    /**
     * Each erected-material item is a separate String field; all five appear in toString.
     */
    private String GIPipeGIAngle;
    private String serviceCable;
    private String supportGIWireEarthWire;
    private String smcBoard;
    private String mcb;
    /**
     * The OTP value for material installation is kept as a String and is not printed by toString.
     */
    private String otp_NSCMaterialInstallation;


    /**
     * This accessor pair sits above the field it uses, which Java allows for instance fields read
     * inside methods.
     */
    public String getMaterialProvided() {
        return materialProvided;
    }

    public void setMaterialProvided(String materialProvided) {
        this.materialProvided = materialProvided;
    }

    /**
     * materialProvided is not part of toString.
     */
    private String materialProvided;

    /**
     * CONN_SCHEME is held only through its getter and setter and is left out of toString.
     */
    private String CONN_SCHEME;


    /**
     * This OTP, like rejectionReason below, is stored only for callers and is not printed by
     * toString.
     */
    private String otp_reject_newMeterInstallation;

    public String getRejectionReason() {
        return rejectionReason;
    }

    public void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
    }

    private String rejectionReason;


    public String getOtp_reject_newMeterInstallation() {
        return otp_reject_newMeterInstallation;
    }

    public void setOtp_reject_newMeterInstallation(String otp_reject_newMeterInstallation) {
        this.otp_reject_newMeterInstallation = otp_reject_newMeterInstallation;
    }


    public String getCONN_SCHEME() {
        return CONN_SCHEME;
    }

    public void setCONN_SCHEME(String CONN_SCHEME) {
        this.CONN_SCHEME = CONN_SCHEME;
    }

    public String getOtp_NSCMaterialInstallation() {
        return otp_NSCMaterialInstallation;
    }

    public void setOtp_NSCMaterialInstallation(String otp_NSCMaterialInstallation) {
        this.otp_NSCMaterialInstallation = otp_NSCMaterialInstallation;
    }

    /**
     * Prints the request, applicant, office, location, status, schedule and material fields in
     * declaration order. It omits dateOfMaterial, photo, latitude, longitude, both OTP fields,
     * materialProvided, CONN_SCHEME and rejectionReason, so a log of this output will not show
     * them.
     */
    @Override
    public String toString() {
        return "ConsumerNSCMaterialErection{" +
                "REQUEST_NO='" + REQUEST_NO + '\'' +
                ", ACK_NO='" + ACK_NO + '\'' +
                ", CNAME='" + CNAME + '\'' +
                ", C_FA_HU_NAME='" + C_FA_HU_NAME + '\'' +
                ", MOBILENO='" + MOBILENO + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", SECTION_NAME='" + SECTION_NAME + '\'' +
                ", SUBDIVISIONNAME='" + SUBDIVISIONNAME + '\'' +
                ", DIV_NAME='" + DIV_NAME + '\'' +
                ", CONNECTION_TYPE='" + CONNECTION_TYPE + '\'' +
                ", MSUMS='" + MSUMS + '\'' +
                ", TARIFFID='" + TARIFFID + '\'' +
                ", PHASE='" + PHASE + '\'' +
                ", LOAD='" + LOAD + '\'' +
                ", DIV_ID='" + DIV_ID + '\'' +
                ", SUB_DIV_ID='" + SUB_DIV_ID + '\'' +
                ", SECTION_ID='" + SECTION_ID + '\'' +
                ", DISTRICT_NAME='" + DISTRICT_NAME + '\'' +
                ", BLOCK_NAME='" + BLOCK_NAME + '\'' +
                ", PANCHAYAT_NAME='" + PANCHAYAT_NAME + '\'' +
                ", VILLAGE_NAME='" + VILLAGE_NAME + '\'' +
                ", DISTRICT_ID='" + DISTRICT_ID + '\'' +
                ", BLOCK_ID='" + BLOCK_ID + '\'' +
                ", PANCHAYAT_ID='" + PANCHAYAT_ID + '\'' +
                ", VILLAGE_ID='" + VILLAGE_ID + '\'' +
                ", STATUS='" + STATUS + '\'' +
                ", SCHEDULE='" + SCHEDULE + '\'' +
                ", GIPipeGIAngle='" + GIPipeGIAngle + '\'' +
                ", serviceCable='" + serviceCable + '\'' +
                ", supportGIWireEarthWire='" + supportGIWireEarthWire + '\'' +
                ", smcBoard='" + smcBoard + '\'' +
                ", mcb='" + mcb + '\'' +
                '}';
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Date getDateOfMaterial() {
        return dateOfMaterial;
    }

    public void setDateOfMaterial(Date dateOfMaterial) {
        this.dateOfMaterial = dateOfMaterial;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGIPipeGIAngle() {
        return GIPipeGIAngle;
    }

    public void setGIPipeGIAngle(String GIPipeGIAngle) {
        this.GIPipeGIAngle = GIPipeGIAngle;
    }

    public String getServiceCable() {
        return serviceCable;
    }

    public void setServiceCable(String serviceCable) {
        this.serviceCable = serviceCable;
    }

    public String getSupportGIWireEarthWire() {
        return supportGIWireEarthWire;
    }

    public void setSupportGIWireEarthWire(String supportGIWireEarthWire) {
        this.supportGIWireEarthWire = supportGIWireEarthWire;
    }

    public String getSmcBoard() {
        return smcBoard;
    }

    public void setSmcBoard(String smcBoard) {
        this.smcBoard = smcBoard;
    }

    public String getMcb() {
        return mcb;
    }

    public void setMcb(String mcb) {
        this.mcb = mcb;
    }

    public String getSCHEDULE() {
        return SCHEDULE;
    }

    public void setSCHEDULE(String SCHEDULE) {
        this.SCHEDULE = SCHEDULE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getREQUEST_NO() {
        return REQUEST_NO;
    }

    public void setREQUEST_NO(String REQUEST_NO) {
        this.REQUEST_NO = REQUEST_NO;
    }

    public String getACK_NO() {
        return ACK_NO;
    }

    public void setACK_NO(String ACK_NO) {
        this.ACK_NO = ACK_NO;
    }

    public String getCNAME() {
        return CNAME;
    }

    public void setCNAME(String CNAME) {
        this.CNAME = CNAME;
    }

    public String getC_FA_HU_NAME() {
        return C_FA_HU_NAME;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the
     * unqualified assignment reaches the field; renaming the parameter to C_FA_HU_NAME without
     * adding this. would make it assign to itself.
     */
    public void setC_FA_HU_NAME(String c_FA_HU_NAME) {
        C_FA_HU_NAME = c_FA_HU_NAME;
    }

    public String getMOBILENO() {
        return MOBILENO;
    }

    public void setMOBILENO(String MOBILENO) {
        this.MOBILENO = MOBILENO;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getSECTION_NAME() {
        return SECTION_NAME;
    }

    public void setSECTION_NAME(String SECTION_NAME) {
        this.SECTION_NAME = SECTION_NAME;
    }

    public String getSUBDIVISIONNAME() {
        return SUBDIVISIONNAME;
    }

    public void setSUBDIVISIONNAME(String SUBDIVISIONNAME) {
        this.SUBDIVISIONNAME = SUBDIVISIONNAME;
    }

    public String getDIV_NAME() {
        return DIV_NAME;
    }

    public void setDIV_NAME(String DIV_NAME) {
        this.DIV_NAME = DIV_NAME;
    }

    public String getCONNECTION_TYPE() {
        return CONNECTION_TYPE;
    }

    public void setCONNECTION_TYPE(String CONNECTION_TYPE) {
        this.CONNECTION_TYPE = CONNECTION_TYPE;
    }

    public String getMSUMS() {
        return MSUMS;
    }

    /**
     * MSUMS uses the same getter and setter pattern as the other upper-case fields.
     */
    public void setMSUMS(String MSUMS) {
        this.MSUMS = MSUMS;
    }

    public String getTARIFFID() {
        return TARIFFID;
    }

    public void setTARIFFID(String TARIFFID) {
        this.TARIFFID = TARIFFID;
    }

    public String getPHASE() {
        return PHASE;
    }

    public void setPHASE(String PHASE) {
        this.PHASE = PHASE;
    }

    public String getLOAD() {
        return LOAD;
    }

    public void setLOAD(String LOAD) {
        this.LOAD = LOAD;
    }

    public String getDIV_ID() {
        return DIV_ID;
    }

    public void setDIV_ID(String DIV_ID) {
        this.DIV_ID = DIV_ID;
    }

    public String getSUB_DIV_ID() {
        return SUB_DIV_ID;
    }

    public void setSUB_DIV_ID(String SUB_DIV_ID) {
        this.SUB_DIV_ID = SUB_DIV_ID;
    }

    public String getSECTION_ID() {
        return SECTION_ID;
    }

    public void setSECTION_ID(String SECTION_ID) {
        this.SECTION_ID = SECTION_ID;
    }

    public String getDISTRICT_NAME() {
        return DISTRICT_NAME;
    }

    public void setDISTRICT_NAME(String DISTRICT_NAME) {
        this.DISTRICT_NAME = DISTRICT_NAME;
    }

    public String getBLOCK_NAME() {
        return BLOCK_NAME;
    }

    public void setBLOCK_NAME(String BLOCK_NAME) {
        this.BLOCK_NAME = BLOCK_NAME;
    }

    public String getPANCHAYAT_NAME() {
        return PANCHAYAT_NAME;
    }

    public void setPANCHAYAT_NAME(String PANCHAYAT_NAME) {
        this.PANCHAYAT_NAME = PANCHAYAT_NAME;
    }

    public String getVILLAGE_NAME() {
        return VILLAGE_NAME;
    }

    public void setVILLAGE_NAME(String VILLAGE_NAME) {
        this.VILLAGE_NAME = VILLAGE_NAME;
    }

    public String getDISTRICT_ID() {
        return DISTRICT_ID;
    }

    public void setDISTRICT_ID(String DISTRICT_ID) {
        this.DISTRICT_ID = DISTRICT_ID;
    }

    public String getBLOCK_ID() {
        return BLOCK_ID;
    }

    public void setBLOCK_ID(String BLOCK_ID) {
        this.BLOCK_ID = BLOCK_ID;
    }

    public String getPANCHAYAT_ID() {
        return PANCHAYAT_ID;
    }

    public void setPANCHAYAT_ID(String PANCHAYAT_ID) {
        this.PANCHAYAT_ID = PANCHAYAT_ID;
    }

    public String getVILLAGE_ID() {
        return VILLAGE_ID;
    }

    /**
     * The setter stores the value as given; it does not check it against VILLAGE_NAME or any other
     * location field.
     */
    public void setVILLAGE_ID(String VILLAGE_ID) {
        this.VILLAGE_ID = VILLAGE_ID;
    }


}
