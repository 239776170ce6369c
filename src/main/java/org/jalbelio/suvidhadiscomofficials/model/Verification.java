/*
 * Holds one verification record in a flat set of fields. The strings cover the location chain
 * (district, division, sub-division, section, block, panchayat, village), consumer and meter
 * details, seals and statuses, next to two Date fields and two boolean flags. Fields are read and
 * written through plain accessors with no validation or links between fields. Feeder and Pss
 * appear both as nested objects and as separate id/name strings, and the setters never copy one
 * form into the other. Because Feeder, Pss and Date are all Serializable, Java serialization of a
 * Verification carries the nested objects with it. The ksoap2 property methods expose no fields.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Verification implements KvmSerializable, Serializable {
    /**
     * Public and non-final; the static block sets it to Verification.class during class
     * initialization, replacing the null.
     */
    public static Class<Verification> VERIFICATION_CLASS=null;
    static {
        VERIFICATION_CLASS = Verification.class;
    }
    private String ackNo;
    private String actionReason;
    private String actionTaken;
    /**
     * Free text; any length or format limit has to be enforced by callers, because the setter
     * stores whatever it gets.
     */
    private String address;
    private String blockId;
    private String blockName;
    /**
     * The seal fields here (body, box, holography, terminal) are plain strings with no checks, so
     * duplicates across records are not detected in this class.
     */
    private String bodySeal;
    private String bookNo;
    private String boxSeal;
    /**
     * java.util.Date is mutable, and the accessors pass the same object in and out, so changing a
     * Date through either side changes this record.
     */
    private Date connectionDate;
    private String connectionType;
    private String consumerName;
    private String consumerNo;
    private String districtId;
    private String districtName;
    private String divId;
    private String divName;
    /**
     * Kept alongside feederId and feederName. Setting one does not update the others, so code that
     * fills the nested Feeder must also set the two strings if readers use them, and the reverse.
     */
    private Feeder feeder;
    private String feederId;
    private String feederName;
    private String holographySeal;
    private String intalledBy;
    /**
     * Stored as text, so no numeric parsing or unit check happens here; callers that compute with
     * it must parse it and handle null themselves.
     */
    private String load;
    private String materialDetails;
    /**
     * Primitive boolean, so it is false until set, and a record built without touching it reads as
     * no material image.
     */
    private boolean materialImageAvailable;
    private String materialReason;
    private String materialStatus;
    /**
     * Also a primitive that defaults to false; unlike the object fields, it can never be null.
     */
    private boolean meterImageAvailable;
    private String meterMake;
    private String meterNo;
    private String meterType;
    private String mobileNo;
    private String panchayatId;
    private String panchayatName;
    private String phase;
    /**
     * Same double form as feeder: the nested Pss and the pssId/pssName strings are set
     * independently and can disagree.
     */
    private Pss pss;
    private String pssId;
    private String pssName;
    private String remarks;
    /**
     * requestNo, ackNo, consumerNo and bookNo are separate strings; nothing here checks that they
     * belong together or are unique.
     */
    private String requestNo;
    private String sectionId;
    private String sectionName;
    private String serviceWireProvider;
    private String subDivId;
    private String subDivisionName;
    private String tarrifId;
    private String terminalSeal;
    /**
     * Free-form status text; this class defines no allowed values, so any string, including null,
     * is accepted.
     */
    private String uploadStatus;
    /**
     * Another mutable Date, shared by reference through its getter and setter just like
     * connectionDate.
     */
    private Date verificationDate;
    private String villageId;
    private String villageName;
    /**
     * Plain status text with no default, so it stays null until setAllocatedStatus is called.
     */
    private String allocatedStatus;

    public String getAckNo() {
        return ackNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public String getActionReason() {
        return actionReason;
    }

    public void setActionReason(String actionReason) {
        this.actionReason = actionReason;
    }

    public String getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBodySeal() {
        return bodySeal;
    }

    public void setBodySeal(String bodySeal) {
        this.bodySeal = bodySeal;
    }

    public String getBookNo() {
        return bookNo;
    }

    public void setBookNo(String bookNo) {
        this.bookNo = bookNo;
    }

    public String getBoxSeal() {
        return boxSeal;
    }

    public void setBoxSeal(String boxSeal) {
        this.boxSeal = boxSeal;
    }

    /**
     * Returns the stored Date itself rather than a copy, so callers that change it alter this
     * record.
     */
    public Date getConnectionDate() {
        return connectionDate;
    }

    /**
     * Keeps the caller's Date reference, so later changes made by the caller show up here; null is
     * accepted.
     */
    public void setConnectionDate(Date connectionDate) {
        this.connectionDate = connectionDate;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getConsumerNo() {
        return consumerNo;
    }

    public void setConsumerNo(String consumerNo) {
        this.consumerNo = consumerNo;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDivId() {
        return divId;
    }

    public void setDivId(String divId) {
        this.divId = divId;
    }

    public String getDivName() {
        return divName;
    }

    public void setDivName(String divName) {
        this.divName = divName;
    }

    /**
     * Returns the nested object as stored, which may be null even when feederId is set, because
     * the two are filled separately.
     */
    public Feeder getFeeder() {
        return feeder;
    }

    /**
     * Replaces only the nested Feeder; feederId and feederName keep their old values.
     */
    public void setFeeder(Feeder feeder) {
        this.feeder = feeder;
    }

    public String getFeederId() {
        return feederId;
    }

    public void setFeederId(String feederId) {
        this.feederId = feederId;
    }

    public String getFeederName() {
        return feederName;
    }

    public void setFeederName(String feederName) {
        this.feederName = feederName;
    }

    public String getHolographySeal() {
        return holographySeal;
    }

    public void setHolographySeal(String holographySeal) {
        this.holographySeal = holographySeal;
    }

    public String getIntalledBy() {
        return intalledBy;
    }

    public void setIntalledBy(String intalledBy) {
        this.intalledBy = intalledBy;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getMaterialDetails() {
        return materialDetails;
    }

    public void setMaterialDetails(String materialDetails) {
        this.materialDetails = materialDetails;
    }

    /**
     * Reads the primitive flag, so the result is false rather than null when it was never set.
     */
    public boolean getMaterialImageAvailable() {
        return materialImageAvailable;
    }

    public void setMaterialImageAvailable(boolean materialImageAvailable) {
        this.materialImageAvailable = materialImageAvailable;
    }

    public String getMaterialReason() {
        return materialReason;
    }

    public void setMaterialReason(String materialReason) {
        this.materialReason = materialReason;
    }

    public String getMaterialStatus() {
        return materialStatus;
    }

    public void setMaterialStatus(String materialStatus) {
        this.materialStatus = materialStatus;
    }

    public boolean getMeterImageAvailable() {
        return meterImageAvailable;
    }

    public void setMeterImageAvailable(boolean meterImageAvailable) {
        this.meterImageAvailable = meterImageAvailable;
    }

    public String getMeterMake() {
        return meterMake;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPanchayatId() {
        return panchayatId;
    }

    public void setPanchayatId(String panchayatId) {
        this.panchayatId = panchayatId;
    }

    public String getPanchayatName() {
        return panchayatName;
    }

    public void setPanchayatName(String panchayatName) {
        this.panchayatName = panchayatName;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    /**
     * May be null while pssId and pssName hold values, since no accessor links them.
     */
    public Pss getPss() {
        return pss;
    }

    /**
     * Changes only the nested Pss; the string copies of its id and name stay as they were.
     */
    public void setPss(Pss pss) {
        this.pss = pss;
    }

    public String getPssId() {
        return pssId;
    }

    public void setPssId(String pssId) {
        this.pssId = pssId;
    }

    public String getPssName() {
        return pssName;
    }

    public void setPssName(String pssName) {
        this.pssName = pssName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getServiceWireProvider() {
        return serviceWireProvider;
    }

    public void setServiceWireProvider(String serviceWireProvider) {
        this.serviceWireProvider = serviceWireProvider;
    }

    public String getSubDivId() {
        return subDivId;
    }

    public void setSubDivId(String subDivId) {
        this.subDivId = subDivId;
    }

    public String getSubDivisionName() {
        return subDivisionName;
    }

    public void setSubDivisionName(String subDivisionName) {
        this.subDivisionName = subDivisionName;
    }

    public String getTarrifId() {
        return tarrifId;
    }

    public void setTarrifId(String tarrifId) {
        this.tarrifId = tarrifId;
    }

    public String getTerminalSeal() {
        return terminalSeal;
    }

    public void setTerminalSeal(String terminalSeal) {
        this.terminalSeal = terminalSeal;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Shares the stored Date reference, so edits through the returned object change this record.
     */
    public Date getVerificationDate() {
        return verificationDate;
    }

    /**
     * Stores the reference as passed, without copying it.
     */
    public void setVerificationDate(Date verificationDate) {
        this.verificationDate = verificationDate;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public void setAllocatedStatus(String allocatedStatus) {
        this.allocatedStatus = allocatedStatus;
    }

    /**
     * Returns null for every idx without checking range, so an out-of-range index does not throw.
     */
    @Override
    public Object getProperty(int idx) {
        return null;
    }

    /**
     * ksoap2 uses this count as the upper bound when it iterates properties; at 0 the loop body
     * never runs.
     */
    @Override
    public int getPropertyCount() {
        return 0;
    }

    /**
     * Both arguments are ignored, so a value set through ksoap2 by index never reaches any field
     * above.
     */
    @Override
    public void setProperty(int idx, Object objValue) {
    }

    /**
     * Fills nothing into propertyInfo, which matches the zero property count.
     */
    @Override
    public void getPropertyInfo(int idx, Hashtable hashtable, PropertyInfo propertyInfo) {
    }

}
