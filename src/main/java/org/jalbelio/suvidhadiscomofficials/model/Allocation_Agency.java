/*
 * Carries one meter-installation allocation as a plain bean whose accessors store and return
 * values exactly as given, with no validation, conversion or copying. Most fields are strings,
 * including ids, coordinates, seal numbers and the upload date. allocationDate is a Date, and
 * consumer and newMeter hold nested Consumer and Meter objects. The class implements
 * java.io.Serializable, so whole instances can be written with Java serialization. It also
 * implements ksoap2's KvmSerializable, whose four methods here expose no indexed properties.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Allocation_Agency implements KvmSerializable, Serializable {
    /**
     * This starts null, but the static block sets it during class initialization. Any outside read
     * of the field triggers that initialization first, so readers see Allocation_Agency.class.
     */
    public static Class<Allocation_Agency> ALLOCATION_AGENCY_CLASS=null;
    static {
        ALLOCATION_AGENCY_CLASS = Allocation_Agency.class;
    }
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape.
     * Adding, removing or retyping a field usually changes it, and then previously serialized
     * instances fail to read with InvalidClassException.
     */
    private String ackNo;
    private String address;
    /**
     * This is the only Date field. The getter hands back the stored instance, and since Date is
     * mutable, a caller that changes it changes this record too.
     */
    private Date allocationDate;
    private String blockId;
    private String blockName;
    private String bodySealNo;
    private String boxSeal;
    /**
     * Serializing this object also serializes the nested Consumer and Meter. That throws
     * NotSerializableException unless those classes, and everything they hold, are Serializable.
     */
    private Consumer consumer;
    private String consumerName;
    /**
     * Kept as a String, unlike allocationDate; no format is checked here.
     */
    private String dateUploaded;
    /**
     * Each administrative level, from district down to village, has an id field and a name field
     * that are set separately. Setting an id never updates its name, so callers must keep each
     * pair in step.
     */
    private String districtId;
    private String districtName;
    private String divId;
    private String divName;
    /**
     * error and errorReason are independent strings; neither setter touches the other.
     */
    private String error;
    private String errorReason;
    private String hologramSeal;
    private String load;
    private String msUms;
    /**
     * The nested Meter and the newMeter* strings below are separate storage. Setting newMeterNo or
     * newMeterMake does not change this object, and changing this object does not change those
     * strings.
     */
    private Meter newMeter;
    /**
     * Coordinates are stored as text, so any string is accepted and nothing is parsed or
     * range-checked.
     */
    private String newMeterLatitude;
    private String newMeterLongitude;
    private String newMeterMake;
    private String newMeterNo;
    private String newMeterPhoto;
    private String panchayatId;
    private String panchayatName;
    private String phaseFromConsumer;
    private String phoneNo;
    private String rejectionReason;
    private String requestNo;
    private String sectionId;
    private String sectionName;
    private String serviceId;
    private String serviceWireProvider;
    private String subDivId;
    private String subDivisionName;
    private String tarrifId;
    private String terminalSealNo;
    private String uploadedStatus;
    private String villageId;
    private String villageName;
    private String consumerNo;
    private String imei;
    private String otp_newMeterInstallation;
    private String otp_reject_newMeterInstallation;
    private String userId;

    /**
     * Every getter returns the field as stored, so a value that was never set reads as null.
     */
    public String getAckNo() {
        return ackNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getAllocationDate() {
        return allocationDate;
    }

    public void setAllocationDate(Date allocationDate) {
        this.allocationDate = allocationDate;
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

    public String getBodySealNo() {
        return bodySealNo;
    }

    public void setBodySealNo(String bodySealNo) {
        this.bodySealNo = bodySealNo;
    }

    public String getBoxSeal() {
        return boxSeal;
    }

    public void setBoxSeal(String boxSeal) {
        this.boxSeal = boxSeal;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    public void setConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getDateUploaded() {
        return dateUploaded;
    }

    public void setDateUploaded(String dateUploaded) {
        this.dateUploaded = dateUploaded;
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

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getHologramSeal() {
        return hologramSeal;
    }

    public void setHologramSeal(String hologramSeal) {
        this.hologramSeal = hologramSeal;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getMsUms() {
        return msUms;
    }

    public void setMsUms(String msUms) {
        this.msUms = msUms;
    }

    public Meter getNewMeter() {
        return newMeter;
    }

    public void setNewMeter(Meter newMeter) {
        this.newMeter = newMeter;
    }

    public String getNewMeterLatitude() {
        return newMeterLatitude;
    }

    public void setNewMeterLatitude(String newMeterLatitude) {
        this.newMeterLatitude = newMeterLatitude;
    }

    public String getNewMeterLongitude() {
        return newMeterLongitude;
    }

    public void setNewMeterLongitude(String newMeterLongitude) {
        this.newMeterLongitude = newMeterLongitude;
    }

    public String getNewMeterMake() {
        return newMeterMake;
    }

    public void setNewMeterMake(String newMeterMake) {
        this.newMeterMake = newMeterMake;
    }

    public String getNewMeterNo() {
        return newMeterNo;
    }

    public void setNewMeterNo(String newMeterNo) {
        this.newMeterNo = newMeterNo;
    }

    public String getNewMeterPhoto() {
        return newMeterPhoto;
    }

    public void setNewMeterPhoto(String newMeterPhoto) {
        this.newMeterPhoto = newMeterPhoto;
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

    public String getPhaseFromConsumer() {
        return phaseFromConsumer;
    }

    public void setPhaseFromConsumer(String phaseFromConsumer) {
        this.phaseFromConsumer = phaseFromConsumer;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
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

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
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

    public String getTerminalSealNo() {
        return terminalSealNo;
    }

    public void setTerminalSealNo(String terminalSealNo) {
        this.terminalSealNo = terminalSealNo;
    }

    public String getUploadedStatus() {
        return uploadedStatus;
    }

    public void setUploadedStatus(String uploadedStatus) {
        this.uploadedStatus = uploadedStatus;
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

    public void setConsumerNo(String consumerNo) {
        this.consumerNo = consumerNo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOtp_newMeterInstallation(String otp_newMeterInstallation) {
        this.otp_newMeterInstallation = otp_newMeterInstallation;
    }

    public void setOtp_reject_newMeterInstallation(String otp_reject_newMeterInstallation) {
        this.otp_reject_newMeterInstallation = otp_reject_newMeterInstallation;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns null for every index, and that null is what ksoap2 reads as the idx-th property's
     * value.
     */
    @Override
    public Object getProperty(int idx) {
        return null;
    }

    /**
     * Reporting 0 tells a ksoap2 serializer that this object has no properties, so none of the
     * fields above are written into a SOAP message through this interface.
     */
    @Override
    public int getPropertyCount() {
        return 0;
    }

    /**
     * Ignores the value at every index, so properties read back through ksoap2 leave every field
     * unchanged.
     */
    @Override
    public void setProperty(int idx, Object objValue) {
    }

    /**
     * Leaves propertyInfo as passed in; no name or type is filled in for any index.
     */
    @Override
    public void getPropertyInfo(int idx, Hashtable hashtable, PropertyInfo propertyInfo) {
    }

}
