/*
 * Holds one meter-installation request record as a plain mutable bean. It carries request and
 * consumer identifiers, the new meter's number, make, seals and coordinates, the
 * district-to-section location names and ids, per-document photo save and upload states, OTP
 * strings, and rejection and error text. Every field is private, with a plain getter and setter
 * that do no validation, conversion or derivation, so each field stays null until a caller assigns
 * it and no call order is required. Each field is a String or Date, so a whole record can go
 * through Java object serialization. Its KvmSerializable methods expose no properties, so a ksoap2
 * serializer that walks properties by index finds none to read or write.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * All state is per instance and nothing here synchronizes access, so a record shared between
 * threads needs coordination from its callers. No serialVersionUID is declared, so the JVM
 * computes one from the class shape. Adding, removing or retyping a field changes that value, and
 * records serialized before the change will no longer deserialize into the new shape.
 */
public class Agency_Agriculture_Camp implements Serializable, KvmSerializable {

    /**
     * Holds this class's Class object in a static field so callers can refer to the type through a
     * value. Because it is not final, any code may assign it, and every reader sees whatever was
     * assigned last.
     */
    public static Class<Agency_Agriculture_Camp> AGENCY_AGRICULTURE_CAMP_CLASS =
            Agency_Agriculture_Camp.class;
    /**
     * Request, service and consumer identifiers are kept as text rather than numbers. Leading
     * zeros and non-digit characters therefore survive exactly as they were set, and nothing in
     * this class parses them.
     */
    private String requestNo;
    private String serviceId;
    private String uploadedStatus;
    private String basicDetailsUploadedStatus;
    private String photosUploadedStatus;
    private String userId;
    /**
     * Unlike the photo upload dates and allocationDate, which are Date objects, this upload time
     * is a plain String. Its format is whatever the caller supplies, and no parsing or formatting
     * happens here.
     */
    private String dateUploaded;
    private String ackNo;
    private String consumerNo;
    private String consumerName;
    private String address;
    private String phoneNo;
    private String newMeterNo;
    private String newMeterMake;
    private String phaseFromConsumer;
    /**
     * Load and tariff id are strings too. A value such as "5" or "5 kW" is accepted unchanged, and
     * any numeric meaning has to be derived by the code that reads it.
     */
    private String load;
    private String tarrifId;
    /**
     * The meter photo is held as a String, not bytes. Whatever encoding or reference a caller
     * stores here is handed back unchanged by the getter.
     */
    private String newMeterPhoto;
    private String imei;

    private String serviceWireProvider;

    //send location of new meter installed
    private String newMeterLatitude;
    /**
     * Both coordinates are strings with no range or format check here. A latitude of "91" or an
     * empty string is stored as readily as a valid reading, so callers must validate before
     * setting or after reading.
     */
    private String newMeterLongitude;
//send location of new meter installed

    private String terminalSealNo;
    /**
     * The seal values are four independent strings. Nothing here requires them all to be present
     * or distinct, so a record may carry any subset of them.
     */
    private String bodySealNo;
    private String boxSeal;
    private String hologramSeal;

    private String msUms;

    private String photoSW;

    /**
     * Each administrative level from district down to section is stored as a separate name and id.
     * Because they are set separately, nothing keeps a name matched to its id: changing a district
     * id without its name leaves the two out of step.
     */
    private String districtName;
    private String districtId;
    private String blockName;
    private String blockId;
    private String panchayatName;
    private String panchayatId;
    private String villageName;
    private String villageId;
    private String divName;
    private String divId;
    private String subDivisionName;
    private String subDivId;
    private String sectionName;
    private String sectionId;

    /**
     * The new meter photo has a saved status, an upload status and an upload date, but no document
     * id. The proof photo groups below each add a document id field.
     */
    private String newMeterPhotoSavedStatus;
    private String newMeterPhotoUploadStatus;
    private Date newMeterUploadDate;

    /**
     * The applicant photo follows the same three-part pattern of saved status, upload status and
     * upload date. Each part is set on its own, so a record can show an upload date while its
     * upload status is still null.
     */
    private String applicantPhotoSavedStatus;
    private String applicantPhotoUploadStatus;
    private Date applicantPhotoUploadDate;

    /**
     * The self-declaration photo uses the same status, status and date triple as the applicant
     * photo. No document id is kept for it.
     */
    private String selfDeclarationPhotoSavedStatus;
    private String selfDeclarationPhotoUploadStatus;
    private Date selfDeclarationPhotoUploadDate;

    /**
     * The ID proof adds a document id to the saved status, upload status and date. That gives four
     * independently settable values for one document.
     */
    private String idProofPhotoSavedStatus;
    private String idProofPhotoUploadStatus;
    private Date idProofPhotoUploadDate;
    private String idProofPhotoDocId;

    /**
     * Address proof is tracked per side: this front group and the back group below each hold their
     * own status, date and document id. One side can therefore be recorded as uploaded while the
     * other is not.
     */
    private String addressProofPhotoFrontSavedStatus;
    private String addressProofPhotoUploadStatusFront;
    private Date addressProofPhotoUploadDateFront;
    private String addressProofPhotoDocIdFront;

    /**
     * These are the back-side counterparts of the address proof front fields. They are set and
     * read without reference to the front values.
     */
    private String addressProofPhotoBackSavedStatus;
    private String addressProofPhotoUploadStatusBack;
    private Date addressProofPhotoUploadDateBack;
    private String addressProofPhotoDocIdBack;

    /**
     * Land ownership proof mirrors the address proof layout, with separate front and back groups
     * of saved status, upload status, date and document id.
     */
    private String landOwnershipProofPhotoFrontSavedStatus;
    private String landOwnershipPhotoUploadStatusFront;
    private Date landOwnershipPhotoUploadDateFront;
    private String landOwnershipPhotoDocIdFront;

    /**
     * These are the back-side land ownership fields. As with address proof, nothing links them to
     * the front-side values.
     */
    private String landOwnershipPhotoBackSavedStatus;
    private String landOwnershipPhotoUploadStatusBack;
    private Date landOwnershipPhotoUploadDateBack;
    private String landOwnershipPhotoDocIdBack;

    /**
     * The two OTP values are stored as text only. No comparison, expiry or checking happens in
     * this class; a caller that needs them verified must do it elsewhere.
     */
    private String otp_newMeterInstallation;
    private String otp_reject_newMeterInstallation;

    /**
     * The rejection reason is free text, set independently of the OTP values and statuses. Nothing
     * here clears it when the record's other fields change.
     */
    private String rejectionReason;

    /**
     * Error and error reason are two separate strings. A record can carry either without the
     * other, and nothing ties them to the status fields.
     */
    private String error;
    private String errorReason;

    /**
     * The allocation time is kept as a Date, unlike dateUploaded, which is a String.
     */
    private Date allocationDate;

    public String getPhotoSW() {
        return photoSW;
    }

    public void setPhotoSW(String photoSW) {
        this.photoSW = photoSW;
    }

    public String getNewMeterPhoto() {
        return newMeterPhoto;
    }

    public void setNewMeterPhoto(String newMeterPhoto) {
        this.newMeterPhoto = newMeterPhoto;
    }

    public String getBasicDetailsUploadedStatus() {
        return basicDetailsUploadedStatus;
    }

    public void setBasicDetailsUploadedStatus(String basicDetailsUploadedStatus) {
        this.basicDetailsUploadedStatus = basicDetailsUploadedStatus;
    }

    public String getPhotosUploadedStatus() {
        return photosUploadedStatus;
    }

    public void setPhotosUploadedStatus(String photosUploadedStatus) {
        this.photosUploadedStatus = photosUploadedStatus;
    }

    public String getApplicantPhotoSavedStatus() {
        return applicantPhotoSavedStatus;
    }

    public void setApplicantPhotoSavedStatus(String applicantPhotoSavedStatus) {
        this.applicantPhotoSavedStatus = applicantPhotoSavedStatus;
    }

    /**
     * Returns the stored Date object itself, not a copy. A caller that mutates the returned value
     * changes this record's applicant upload date as well.
     */
    public Date getApplicantPhotoUploadDate() {
        return applicantPhotoUploadDate;
    }

    /**
     * Stores the caller's Date reference directly. Later mutation of that same Date object by the
     * caller also changes what this record holds.
     */
    public void setApplicantPhotoUploadDate(Date applicantPhotoUploadDate) {
        this.applicantPhotoUploadDate = applicantPhotoUploadDate;
    }

    /**
     * The allocation date is returned by reference as well. Modifying the result alters the
     * record.
     */
    public Date getAllocationDate() {
        return allocationDate;
    }

    public void setAllocationDate(Date allocationDate) {
        this.allocationDate = allocationDate;
    }

    public String getUploadedStatus() {
        return uploadedStatus;
    }

    public void setUploadedStatus(String uploadedStatus) {
        this.uploadedStatus = uploadedStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDateUploaded() {
        return dateUploaded;
    }

    /**
     * Stores the upload time string as given, including null or an empty string. There is no check
     * that it looks like a date.
     */
    public void setDateUploaded(String dateUploaded) {
        this.dateUploaded = dateUploaded;
    }

    public String getOtp_newMeterInstallation() {
        return otp_newMeterInstallation;
    }

    public void setOtp_newMeterInstallation(String otp_newMeterInstallation) {
        this.otp_newMeterInstallation = otp_newMeterInstallation;
    }

    public String getOtp_reject_newMeterInstallation() {
        return otp_reject_newMeterInstallation;
    }

    public void setOtp_reject_newMeterInstallation(String otp_reject_newMeterInstallation) {
        this.otp_reject_newMeterInstallation = otp_reject_newMeterInstallation;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getServiceWireProvider() {
        return serviceWireProvider;
    }

    public void setServiceWireProvider(String serviceWireProvider) {
        this.serviceWireProvider = serviceWireProvider;
    }

    public String getNewMeterMake() {
        return newMeterMake;
    }

    public void setNewMeterMake(String newMeterMake) {
        this.newMeterMake = newMeterMake;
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

    public String getNewMeterLatitude() {
        return newMeterLatitude;
    }

    /**
     * Accepts any string, so a non-numeric latitude is kept unchanged and passes through to
     * whatever reads it later.
     */
    public void setNewMeterLatitude(String newMeterLatitude) {
        this.newMeterLatitude = newMeterLatitude;
    }

    public String getNewMeterLongitude() {
        return newMeterLongitude;
    }

    public void setNewMeterLongitude(String newMeterLongitude) {
        this.newMeterLongitude = newMeterLongitude;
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

    public String getAckNo() {
        return ackNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getNewMeterNo() {
        return newMeterNo;
    }

    public void setNewMeterNo(String newMeterNo) {
        this.newMeterNo = newMeterNo;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getNewMeterPhotoSavedStatus() {
        return newMeterPhotoSavedStatus;
    }

    public void setNewMeterPhotoSavedStatus(String newMeterPhotoSavedStatus) {
        this.newMeterPhotoSavedStatus = newMeterPhotoSavedStatus;
    }

    public String getNewMeterPhotoUploadStatus() {
        return newMeterPhotoUploadStatus;
    }

    public void setNewMeterPhotoUploadStatus(String newMeterPhotoUploadStatus) {
        this.newMeterPhotoUploadStatus = newMeterPhotoUploadStatus;
    }

    /**
     * Like the other Date getters, this returns the live object held by the record, not a copy.
     */
    public Date getNewMeterUploadDate() {
        return newMeterUploadDate;
    }

    public void setNewMeterUploadDate(Date newMeterUploadDate) {
        this.newMeterUploadDate = newMeterUploadDate;
    }

    public String getApplicantPhotoUploadStatus() {
        return applicantPhotoUploadStatus;
    }

    public void setApplicantPhotoUploadStatus(String applicantPhotoUploadStatus) {
        this.applicantPhotoUploadStatus = applicantPhotoUploadStatus;
    }

    public String getSelfDeclarationPhotoSavedStatus() {
        return selfDeclarationPhotoSavedStatus;
    }

    public void setSelfDeclarationPhotoSavedStatus(String selfDeclarationPhotoSavedStatus) {
        this.selfDeclarationPhotoSavedStatus = selfDeclarationPhotoSavedStatus;
    }

    public String getSelfDeclarationPhotoUploadStatus() {
        return selfDeclarationPhotoUploadStatus;
    }

    public void setSelfDeclarationPhotoUploadStatus(String selfDeclarationPhotoUploadStatus) {
        this.selfDeclarationPhotoUploadStatus = selfDeclarationPhotoUploadStatus;
    }

    public Date getSelfDeclarationPhotoUploadDate() {
        return selfDeclarationPhotoUploadDate;
    }

    public void setSelfDeclarationPhotoUploadDate(Date selfDeclarationPhotoUploadDate) {
        this.selfDeclarationPhotoUploadDate = selfDeclarationPhotoUploadDate;
    }

    public String getIdProofPhotoSavedStatus() {
        return idProofPhotoSavedStatus;
    }

    public void setIdProofPhotoSavedStatus(String idProofPhotoSavedStatus) {
        this.idProofPhotoSavedStatus = idProofPhotoSavedStatus;
    }

    public String getIdProofPhotoUploadStatus() {
        return idProofPhotoUploadStatus;
    }

    public void setIdProofPhotoUploadStatus(String idProofPhotoUploadStatus) {
        this.idProofPhotoUploadStatus = idProofPhotoUploadStatus;
    }

    /**
     * Also returns the stored Date reference, so mutations by the caller reach this record's ID
     * proof upload date.
     */
    public Date getIdProofPhotoUploadDate() {
        return idProofPhotoUploadDate;
    }

    public void setIdProofPhotoUploadDate(Date idProofPhotoUploadDate) {
        this.idProofPhotoUploadDate = idProofPhotoUploadDate;
    }

    public String getIdProofPhotoDocId() {
        return idProofPhotoDocId;
    }

    public void setIdProofPhotoDocId(String idProofPhotoDocId) {
        this.idProofPhotoDocId = idProofPhotoDocId;
    }

    public String getAddressProofPhotoFrontSavedStatus() {
        return addressProofPhotoFrontSavedStatus;
    }

    public void setAddressProofPhotoFrontSavedStatus(String addressProofPhotoFrontSavedStatus) {
        this.addressProofPhotoFrontSavedStatus = addressProofPhotoFrontSavedStatus;
    }

    public String getAddressProofPhotoUploadStatusFront() {
        return addressProofPhotoUploadStatusFront;
    }

    public void setAddressProofPhotoUploadStatusFront(String addressProofPhotoUploadStatusFront) {
        this.addressProofPhotoUploadStatusFront = addressProofPhotoUploadStatusFront;
    }

    public Date getAddressProofPhotoUploadDateFront() {
        return addressProofPhotoUploadDateFront;
    }

    public void setAddressProofPhotoUploadDateFront(Date addressProofPhotoUploadDateFront) {
        this.addressProofPhotoUploadDateFront = addressProofPhotoUploadDateFront;
    }

    public String getAddressProofPhotoDocIdFront() {
        return addressProofPhotoDocIdFront;
    }

    public void setAddressProofPhotoDocIdFront(String addressProofPhotoDocIdFront) {
        this.addressProofPhotoDocIdFront = addressProofPhotoDocIdFront;
    }

    public String getAddressProofPhotoBackSavedStatus() {
        return addressProofPhotoBackSavedStatus;
    }

    public void setAddressProofPhotoBackSavedStatus(String addressProofPhotoBackSavedStatus) {
        this.addressProofPhotoBackSavedStatus = addressProofPhotoBackSavedStatus;
    }

    public String getAddressProofPhotoUploadStatusBack() {
        return addressProofPhotoUploadStatusBack;
    }

    public void setAddressProofPhotoUploadStatusBack(String addressProofPhotoUploadStatusBack) {
        this.addressProofPhotoUploadStatusBack = addressProofPhotoUploadStatusBack;
    }

    public Date getAddressProofPhotoUploadDateBack() {
        return addressProofPhotoUploadDateBack;
    }

    public void setAddressProofPhotoUploadDateBack(Date addressProofPhotoUploadDateBack) {
        this.addressProofPhotoUploadDateBack = addressProofPhotoUploadDateBack;
    }

    public String getAddressProofPhotoDocIdBack() {
        return addressProofPhotoDocIdBack;
    }

    public void setAddressProofPhotoDocIdBack(String addressProofPhotoDocIdBack) {
        this.addressProofPhotoDocIdBack = addressProofPhotoDocIdBack;
    }

    public String getLandOwnershipProofPhotoFrontSavedStatus() {
        return landOwnershipProofPhotoFrontSavedStatus;
    }

    public void setLandOwnershipProofPhotoFrontSavedStatus(String landOwnershipProofPhotoFrontSavedStatus) {
        this.landOwnershipProofPhotoFrontSavedStatus = landOwnershipProofPhotoFrontSavedStatus;
    }

    public String getLandOwnershipPhotoUploadStatusFront() {
        return landOwnershipPhotoUploadStatusFront;
    }

    public void setLandOwnershipPhotoUploadStatusFront(String landOwnershipPhotoUploadStatusFront) {
        this.landOwnershipPhotoUploadStatusFront = landOwnershipPhotoUploadStatusFront;
    }

    public Date getLandOwnershipPhotoUploadDateFront() {
        return landOwnershipPhotoUploadDateFront;
    }

    public void setLandOwnershipPhotoUploadDateFront(Date landOwnershipPhotoUploadDateFront) {
        this.landOwnershipPhotoUploadDateFront = landOwnershipPhotoUploadDateFront;
    }

    public String getLandOwnershipPhotoDocIdFront() {
        return landOwnershipPhotoDocIdFront;
    }

    public void setLandOwnershipPhotoDocIdFront(String landOwnershipPhotoDocIdFront) {
        this.landOwnershipPhotoDocIdFront = landOwnershipPhotoDocIdFront;
    }

    public String getLandOwnershipPhotoBackSavedStatus() {
        return landOwnershipPhotoBackSavedStatus;
    }

    public void setLandOwnershipPhotoBackSavedStatus(String landOwnershipPhotoBackSavedStatus) {
        this.landOwnershipPhotoBackSavedStatus = landOwnershipPhotoBackSavedStatus;
    }

    public String getLandOwnershipPhotoUploadStatusBack() {
        return landOwnershipPhotoUploadStatusBack;
    }

    public void setLandOwnershipPhotoUploadStatusBack(String landOwnershipPhotoUploadStatusBack) {
        this.landOwnershipPhotoUploadStatusBack = landOwnershipPhotoUploadStatusBack;
    }

    public Date getLandOwnershipPhotoUploadDateBack() {
        return landOwnershipPhotoUploadDateBack;
    }

    public void setLandOwnershipPhotoUploadDateBack(Date landOwnershipPhotoUploadDateBack) {
        this.landOwnershipPhotoUploadDateBack = landOwnershipPhotoUploadDateBack;
    }

    public String getLandOwnershipPhotoDocIdBack() {
        return landOwnershipPhotoDocIdBack;
    }

    public void setLandOwnershipPhotoDocIdBack(String landOwnershipPhotoDocIdBack) {
        this.landOwnershipPhotoDocIdBack = landOwnershipPhotoDocIdBack;
    }

    /**
     * Returns null for every index, including negative or out-of-range ones, and never reads a
     * field. A serializer asking for property i always receives null.
     */
    @Override
    public Object getProperty(int i) {
        return null;
    }

    /**
     * Reports zero properties. A ksoap2 loop over indices from 0 to getPropertyCount() - 1
     * therefore stops at once and never calls getProperty, setProperty or getPropertyInfo. Adding
     * fields to this bean does not change that; only these four methods decide what the serializer
     * sees.
     */
    @Override
    public int getPropertyCount() {
        return 0;
    }

    /**
     * Ignores both the index and the value. Any value passed in is dropped and the record stays
     * unchanged.
     */
    @Override
    public void setProperty(int i, Object o) {

    }

    /**
     * Leaves the passed PropertyInfo and Hashtable untouched. A caller's PropertyInfo keeps
     * whatever name and type it held before the call.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

    }

    /**
     * The msUms setter stores any string, including null, with no check, like every other setter
     * here.
     */
    public void setMsUms(String msUms) {
        this.msUms = msUms;
    }

    /**
     * Returns the stored msUms string as last set, or null if it was never assigned.
     */
    public String getMsUms() {
        return msUms;
    }


}
