/*
 * Holds one meter-work record for a consumer: the consumer's identity and contact details, the
 * supply network and administrative area it belongs to, old and new meter numbers, readings,
 * seals, photos and coordinates, and the save, upload and status fields. Every field starts null
 * except the new meter's location, which both constructors set to "Inside Home"; one constructor
 * also copies identity and contact values out of a Consumer. All other state changes only through
 * plain getters and setters, which store and return references exactly as given. The class
 * implements ksoap2's KvmSerializable as well as java.io.Serializable.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Allocation implements KvmSerializable, Serializable {
	/**
	 * Filled in by the static block below when the class is first initialised, so it holds
	 * Allocation.class from then on unless other code assigns it.
	 */
	public static Class<Allocation> ALLOCATION_CLASS=null;
    static {
        ALLOCATION_CLASS = Allocation.class;
    }
    /**
     * Pss and Feeder are the only fields of project types; Java serialization of an Allocation
     * holding them works only if those classes are Serializable too, otherwise writing it throws
     * NotSerializableException.
     */
    private Pss pss;
    private Feeder feeder;
    private String bookNo;
    private String msUms;
    private String load;
    private String userId;
    private String tarrifId;
    private String divId;
    private String subDivId;
    private String divName;
    private String subDivisionName;
    private String sectionId;
    private String sectionName;
    private String districtId;
    private String districtName;
    private String blockId;
    private String blockName;
    private String panchayatId;
    private String panchayatName;
    private String villageId;
    private String villageName;
    private String activity;
    private String consumerNo;
    private String consumerName;
    private String address;
    private String phoneNo;
    private String requestNo;
    private String bodySealNo;
    private String terminalSealNo;
    private String boxSeal;
    private String hologramSeal;
    private String ackNo;
    private String oldMeterNo;
    private String oldMeterLatitude;
    private String oldMeterLongitude;
    private String oldMeterReading;
    /**
     * Kept as raw image bytes, unlike newMeterPhoto, which is a String; the two photos are set and
     * read through different types.
     */
    private byte[] oldMeterPhoto;
    private String oldMeterStatus;
    private String oldMeterLocationForMeterShift;
    private String newMeterNo;
    private String newMeterMake;
    private String newMeterLatitude;
    private String newMeterLongitude;
    private String newMeterLocationForMeterShift;
    private String newMeterPhoto;
    private String phaseFromMeter;
    private String phaseFromConsumer;
    /**
     * The only date held as a java.util.Date; dateSaved and dateUploaded below are plain Strings,
     * and nothing here enforces a format on them.
     */
    private Date allocationDate;
    private String dateSaved;
    private String dateUploaded;
    /**
     * uploadedStatus, error, errorReason and currentStatus are free-form Strings; no method here
     * checks them or ties one to another.
     */
    private String uploadedStatus;
    private String error;
    private String errorReason;
    private String currentStatus;
    private String connType;

    /**
     * Copies four values out of consumer when the object is built, so later setter calls on the
     * consumer do not reach this record. A null consumer throws NullPointerException at the first
     * getter call. The consumer's mobile number is stored in phoneNo.
     */
    public Allocation(Consumer consumer) {
        this.consumerNo = consumer.getConsumerNo();
        this.consumerName = consumer.getConsumerName();
        this.address = consumer.getAddress();
        this.phoneNo = consumer.getMobileNo();
        this.newMeterLocationForMeterShift = "Inside Home"; // set default value
    }

    /**
     * Leaves every field null except the new meter location, so new Allocation() answers "Inside
     * Home" from getNewMeterLocationForMeterShift() but null from
     * getOldMeterLocationForMeterShift(); any added constructor has to set the same default to
     * keep that rule.
     */
    public Allocation() {
        this.newMeterLocationForMeterShift = "Inside Home"; // set default value
    }

    public String getMsUms() {
        return msUms;
    }

    public void setMsUms(String msUms) {
        this.msUms = msUms;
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

    public Pss getPss() {
        return pss;
    }

    public void setPss(Pss pss) {
        this.pss = pss;
    }

    public Feeder getFeeder() {
        return feeder;
    }

    public void setFeeder(Feeder feeder) {
        this.feeder = feeder;
    }

    public String getBookNo() {
        return bookNo;
    }

    public void setBookNo(String bookNo) {
        this.bookNo = bookNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAckNo() {
        return ackNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public String getPhaseFromMeter() {
        return phaseFromMeter;
    }

    public void setPhaseFromMeter(String phaseFromMeter) {
        this.phaseFromMeter = phaseFromMeter;
    }

    public String getNewMeterMake() {
        return newMeterMake;
    }

    public void setNewMeterMake(String newMeterMake) {
        this.newMeterMake = newMeterMake;
    }

    public String getPhaseFromConsumer() {
        return phaseFromConsumer;
    }

    public void setPhaseFromConsumer(String phaseFromConsumer) {
        this.phaseFromConsumer = phaseFromConsumer;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getTarrifId() {
        return tarrifId;
    }

    public void setTarrifId(String tarrifId) {
        this.tarrifId = tarrifId;
    }

    /**
     * Each area level (division, sub-division, section, district, block, panchayat, village) has
     * an id and a name set through separate setters; nothing keeps a pair in step, so setDivId
     * leaves divName as it was.
     */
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

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getPanchayatName() {
        return panchayatName;
    }

    public void setPanchayatName(String panchayatName) {
        this.panchayatName = panchayatName;
    }

    public String getPanchayatId() {
        return panchayatId;
    }

    public void setPanchayatId(String panchayatId) {
        this.panchayatId = panchayatId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getOldMeterReading() {
        return oldMeterReading;
    }

    public void setOldMeterReading(String oldMeterReading) {
        this.oldMeterReading = oldMeterReading;
    }

    public String getUploadedStatus() {
        return uploadedStatus;
    }

    public void setUploadedStatus(String uploadedStatus) {
        this.uploadedStatus = uploadedStatus;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getConsumerNo() {
        return consumerNo;
    }

    public void setConsumerNo(String consumerNo) {
        this.consumerNo = consumerNo;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOldMeterNo() {
        return oldMeterNo;
    }

    public void setOldMeterNo(String oldMeterNo) {
        this.oldMeterNo = oldMeterNo;
    }

    public String getOldMeterLatitude() {
        return oldMeterLatitude;
    }

    public void setOldMeterLatitude(String oldMeterLatitude) {
        this.oldMeterLatitude = oldMeterLatitude;
    }

    public String getOldMeterLongitude() {
        return oldMeterLongitude;
    }

    public void setOldMeterLongitude(String oldMeterLongitude) {
        this.oldMeterLongitude = oldMeterLongitude;
    }

    public String getNewMeterNo() {
        return newMeterNo;
    }

    public void setNewMeterNo(String newMeterNo) {
        this.newMeterNo = newMeterNo;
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

    public String getOldMeterLocationForMeterShift() {
        return oldMeterLocationForMeterShift;
    }

    public void setOldMeterLocationForMeterShift(String oldMeterLocationForMeterShift) {
        this.oldMeterLocationForMeterShift = oldMeterLocationForMeterShift;
    }

    public String getNewMeterLocationForMeterShift() {
        return newMeterLocationForMeterShift;
    }

    /**
     * Overwrites the "Inside Home" default; the value is not checked, so passing null clears it.
     */
    public void setNewMeterLocationForMeterShift(String newMeterLocationForMeterShift) {
        this.newMeterLocationForMeterShift = newMeterLocationForMeterShift;
    }

    /**
     * Returns the stored array itself, so writing into the result changes this record's photo.
     */
    public byte[] getOldMeterPhoto() {
        return oldMeterPhoto;
    }

    /**
     * Keeps the caller's array as is; later edits to that array show up here, null clears the
     * photo and an empty array is kept as an empty photo.
     */
    public void setOldMeterPhoto(byte[] oldMeterPhoto) {
        this.oldMeterPhoto = oldMeterPhoto;
    }

    public String getNewMeterPhoto() {
        return newMeterPhoto;
    }

    public void setNewMeterPhoto(String newMeterPhoto) {
        this.newMeterPhoto = newMeterPhoto;
    }

    public String getDateSaved() {
        return dateSaved;
    }

    public void setDateSaved(String dateSaved) {
        this.dateSaved = dateSaved;
    }

    public String getDateUploaded() {
        return dateUploaded;
    }

    public void setDateUploaded(String dateUploaded) {
        this.dateUploaded = dateUploaded;
    }

    public String getOldMeterStatus() {
        return oldMeterStatus;
    }

    public void setOldMeterStatus(String oldMeterStatus) {
        this.oldMeterStatus = oldMeterStatus;
    }

    public String getTerminalSealNo() {
        return terminalSealNo;
    }

    public void setTerminalSealNo(String terminalSealNo) {
        this.terminalSealNo = terminalSealNo;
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

    public String getHologramSeal() {
        return hologramSeal;
    }

    public void setHologramSeal(String hologramSeal) {
        this.hologramSeal = hologramSeal;
    }

    /**
     * Returns the same Date object held in the field, so calling setTime on the result changes
     * this record's allocation date.
     */
    public Date getAllocationDate() {
        return allocationDate;
    }

    public void setAllocationDate(Date allocationDate) {
        this.allocationDate = allocationDate;
    }

    public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

    public String getConnType() {
		return connType;
	}

	public void setConnType(String connType) {
		this.connType = connType;
	}

	@Override
    public Object getProperty(int idx) {
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 0;
    }

    @Override
    public void setProperty(int idx, Object objValue) {


    }

    @Override
    public void getPropertyInfo(int idx, Hashtable hashtable, PropertyInfo propertyInfo) {

    }

}
