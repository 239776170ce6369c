/*
 * Holds one industrial new-connection record as plain String fields, each reached only through its
 * own getter and setter pair. Every value is a String, including identifiers, readings,
 * coordinates, seal numbers, image references and status flags, so callers must parse and compare
 * them themselves. No method validates, converts or derives anything: each setter overwrites its
 * field with whatever it is given, null included, and each getter hands back that same reference.
 * The data fields and the status fields are not linked inside the class, so whoever edits one must
 * also update the matching status.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Serializable works for the whole instance because every instance field is a String, and String
 * is serializable; a new field of a non-serializable type would make writing an instance fail.
 */
public class NewAppliantIndustrial implements Serializable, KvmSerializable {

    /**
     * Holds the class literal so callers can pass this type as a value, for example to a ksoap2
     * type mapping, without writing the literal themselves; the field is not final, so it yields
     * NewAppliantIndustrial.class only while no code assigns it.
     */
    public static Class<NewAppliantIndustrial> NEWAPPLICANTINDUSTRIAL_CLASS = NewAppliantIndustrial.class;

    /**
     * None of these fields has an initializer, so each reads as null until its setter runs; check
     * for null before calling String methods on any getter's result.
     */
    private String address;
    private String consumerName;
    private String mobileNo;
    private String tariffId;
    private String consumerPhase;
    private String consumerLoad;
    private String meterCapacity;
    private String readyForUpload;
    /**
     * Nothing in the class ties requestNo to conId or to any other identifier, so the two can hold
     * unrelated values unless callers keep them in step.
     */
    private String requestNo;

    /**
     * Reads uploadStatus, which is declared a few lines below; Java lets method bodies refer to
     * fields declared later in the class.
     */
    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    //this is the upload status after successfully uploaded to the server
    private String uploadStatus;

    /**
     * Set only by callers; the class never recomputes it when a mandatory field changes, so it can
     * go stale after a later setter call.
     */
    private String dataCompleteStatus; //MANDATORY FIELDS ONLY

    /**
     * Kept apart from dataCompleteStatus, so a record can hold one of these flags without the
     * other, and nothing here forces them to agree.
     */
    private String isAllDataFilled; //ALL MANDATORY AND NON-MANDATORY FIELDS

    private String meterUnitMake;
    private String meterUnitId;
    private String newMeterMake;
    /**
     * Four independent upload flags: basic details, then one per image; uploadStatus is separate
     * again, so each of the five must be set on its own.
     */
    private String basicDetailsUploadStatus;
    private String isMeterImageUploaded;
    private String isMeterUnitImageUploaded;
    private String installationSlipImageUploaded;

    /**
     * Who installed the meter and under which role are stored as free text; no check ties userRole
     * to a set of allowed values.
     */
    private String meterInstallerId;
    private String userRole;
    private String conId;
    private String newMeterId;
    /**
     * Coordinates are text, so no range check applies: a value such as "91.5" is stored as given
     * and must be parsed and checked by whoever uses it.
     */
    private String latitude;
    private String longitude;
    /**
     * Each seal kind on the new meter is stored twice, with suffixes 1 and 2; the pairs are plain
     * separate fields and nothing checks that they differ or that both are filled.
     */
    private String newMeterTerminalSealNo1;
    private String newMeterBodySealNo1;
    private String newMeterBoxSealNo1;
    private String newMeterHolographicSealNo1;
    private String newMeterTerminalSealNo2;
    private String newMeterBodySealNo2;
    private String newMeterBoxSealNo2;
    private String newMeterHolographicSealNo2;
    /**
     * Single seals, with no number 1 and 2 pair as the seal groups above have.
     */
    private String opticalSeal;
    private String mdResetSeal;
    /**
     * A String even though it reads as a factor; any arithmetic has to parse it first, and parsing
     * throws on null or on non-numeric text.
     */
    private String multiplyingFactor;
    /**
     * Free text like every other field; no format is enforced.
     */
    private String affixedMeterRoomSeal;

    //modem and simcard details
    private String modemNo;
    private String modemMake;
    private String simNo;
    private String simMake;
    private String modemMobileNo;
    private String modemImei;
    private String simHolderSeal;

    /**
     * Free-form note text with no length limit in this class.
     */
    private String remarks;

    //metering unit seal nos.
    private String meteringUnitTerminalSealNo1;
    private String meteringUnitBodySealNo1;
    private String meteringUnitTerminalSealNo2;
    private String meteringUnitBodySealNo2;
    /**
     * Kept as a name only; this class has no matching id field for it.
     */
    private String mruName;
    /**
     * feederId here and feederName further down are separate fields, so changing one leaves the
     * other as it was.
     */
    private String feederId;
    /**
     * Each quantity has a total plus three time-slot values, numbered 1 to 3; nothing checks that
     * the three slots add up to the total, so totals "100" with slots "40", "30", "20" are stored
     * as given.
     */
    private String kwhTotal;
    private String kwhTod1;
    private String kwhTod2;
    private String kwhTod3;
    /**
     * Same total-plus-three-slots layout as the kwh group directly above.
     */
    private String kvahTotal;
    private String kvahTod1;
    private String kvahTod2;
    private String kvahTod3;
    /**
     * Kept as text in whatever format the caller supplies; compare or sort it only after parsing
     * it into a date.
     */
    private String allocationDate;

    //image related fields
    private String meterImage;
    private String meterUnitImage;
    private String installationSlipImage;

    /**
     * A single reading string, held apart from the kwh and kvah total and slot values above; its
     * image and that image's upload status are kept in the next fields below.
     */
    private String htMeterReading;

    /**
     * pssName and pssId are independent fields; setting one does not look up or change the other.
     */
    private String feederName;
    private String pssName;

    /**
     * Declared before its backing field pssId, which Java allows for method bodies.
     */
    public String getPssId() {
        return pssId;
    }

    public void setPssId(String pssId) {
        this.pssId = pssId;
    }

    private String pssId;

    /**
     * The image and its upload status are separate, so replacing the image leaves any earlier
     * status value in place until the caller also sets htMeterReadingImageUploadStatus.
     */
    private String htMeterReadingImage;
    private String htMeterReadingImageUploadStatus;



    public String getPssName() {
        return pssName;
    }

    public void setPssName(String pssName) {
        this.pssName = pssName;
    }

    public String getFeederName() {
        return feederName;
    }

    public void setFeederName(String feederName) {
        this.feederName = feederName;
    }



    public String getHtMeterReadingImage() {
        return htMeterReadingImage;
    }

    public void setHtMeterReadingImage(String htMeterReadingImage) {
        this.htMeterReadingImage = htMeterReadingImage;
    }

    public String getHtMeterReadingImageUploadStatus() {
        return htMeterReadingImageUploadStatus;
    }

    public void setHtMeterReadingImageUploadStatus(String htMeterReadingImageUploadStatus) {
        this.htMeterReadingImageUploadStatus = htMeterReadingImageUploadStatus;
    }

    /**
     * Returns the string as stored; a null result means it was never set, which callers cannot
     * tell apart from a value that was explicitly set to null.
     */
    public String getIsAllDataFilled() {
        return isAllDataFilled;
    }

    public void setIsAllDataFilled(String isAllDataFilled) {
        this.isAllDataFilled = isAllDataFilled;
    }

    /**
     * Like the other accessors placed ahead of their fields, this one reads a field declared just
     * after it.
     */
    public String getYearOfManufactureMeteringUnit() {
        return yearOfManufactureMeteringUnit;
    }

    public void setYearOfManufactureMeteringUnit(String yearOfManufactureMeteringUnit) {
        this.yearOfManufactureMeteringUnit = yearOfManufactureMeteringUnit;
    }

    private String yearOfManufactureMeteringUnit;

    /**
     * Capacity of the metering unit, kept apart from meterCapacity of the meter itself; both are
     * unparsed strings.
     */
    public String getMeteringUnitCapacity() {
        return meteringUnitCapacity;
    }

    public void setMeteringUnitCapacity(String meteringUnitCapacity) {
        this.meteringUnitCapacity = meteringUnitCapacity;
    }

    private String meteringUnitCapacity;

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

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getTariffId() {
        return tariffId;
    }

    public void setTariffId(String tariffId) {
        this.tariffId = tariffId;
    }

    public String getConsumerPhase() {
        return consumerPhase;
    }

    public void setConsumerPhase(String consumerPhase) {
        this.consumerPhase = consumerPhase;
    }

    public String getConsumerLoad() {
        return consumerLoad;
    }

    public void setConsumerLoad(String consumerLoad) {
        this.consumerLoad = consumerLoad;
    }

    public String getMeterCapacity() {
        return meterCapacity;
    }

    public void setMeterCapacity(String meterCapacity) {
        this.meterCapacity = meterCapacity;
    }

    /**
     * The class does not derive this from dataCompleteStatus or isAllDataFilled; the caller
     * decides when a record is ready and sets it.
     */
    public String getReadyForUpload() {
        return readyForUpload;
    }

    public void setReadyForUpload(String readyForUpload) {
        this.readyForUpload = readyForUpload;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }


    public String getDataCompleteStatus() {
        return dataCompleteStatus;
    }

    public void setDataCompleteStatus(String dataCompleteStatus) {
        this.dataCompleteStatus = dataCompleteStatus;
    }

    public String getMeterUnitMake() {
        return meterUnitMake;
    }

    public void setMeterUnitMake(String meterUnitMake) {
        this.meterUnitMake = meterUnitMake;
    }

    public String getMeterUnitId() {
        return meterUnitId;
    }

    public void setMeterUnitId(String meterUnitId) {
        this.meterUnitId = meterUnitId;
    }

    public String getNewMeterMake() {
        return newMeterMake;
    }

    public void setNewMeterMake(String newMeterMake) {
        this.newMeterMake = newMeterMake;
    }

    /**
     * Only the stored text; any sequencing between basic-details upload and image uploads lives
     * with the callers that set these flags.
     */
    public String getBasicDetailsUploadStatus() {
        return basicDetailsUploadStatus;
    }

    public void setBasicDetailsUploadStatus(String basicDetailsUploadStatus) {
        this.basicDetailsUploadStatus = basicDetailsUploadStatus;
    }

    public String getIsMeterImageUploaded() {
        return isMeterImageUploaded;
    }

    public void setIsMeterImageUploaded(String isMeterImageUploaded) {
        this.isMeterImageUploaded = isMeterImageUploaded;
    }

    public String getIsMeterUnitImageUploaded() {
        return isMeterUnitImageUploaded;
    }

    public void setIsMeterUnitImageUploaded(String isMeterUnitImageUploaded) {
        this.isMeterUnitImageUploaded = isMeterUnitImageUploaded;
    }

    public String getInstallationSlipImageUploaded() {
        return installationSlipImageUploaded;
    }

    public void setInstallationSlipImageUploaded(String installationSlipImageUploaded) {
        this.installationSlipImageUploaded = installationSlipImageUploaded;
    }

    public String getMeterInstallerId() {
        return meterInstallerId;
    }

    public void setMeterInstallerId(String meterInstallerId) {
        this.meterInstallerId = meterInstallerId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getConId() {
        return conId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public String getNewMeterId() {
        return newMeterId;
    }

    public void setNewMeterId(String newMeterId) {
        this.newMeterId = newMeterId;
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

    public String getNewMeterTerminalSealNo1() {
        return newMeterTerminalSealNo1;
    }

    public void setNewMeterTerminalSealNo1(String newMeterTerminalSealNo1) {
        this.newMeterTerminalSealNo1 = newMeterTerminalSealNo1;
    }

    public String getNewMeterBodySealNo1() {
        return newMeterBodySealNo1;
    }

    public void setNewMeterBodySealNo1(String newMeterBodySealNo1) {
        this.newMeterBodySealNo1 = newMeterBodySealNo1;
    }

    public String getNewMeterBoxSealNo1() {
        return newMeterBoxSealNo1;
    }

    public void setNewMeterBoxSealNo1(String newMeterBoxSealNo1) {
        this.newMeterBoxSealNo1 = newMeterBoxSealNo1;
    }

    public String getNewMeterHolographicSealNo1() {
        return newMeterHolographicSealNo1;
    }

    public void setNewMeterHolographicSealNo1(String newMeterHolographicSealNo1) {
        this.newMeterHolographicSealNo1 = newMeterHolographicSealNo1;
    }

    public String getNewMeterTerminalSealNo2() {
        return newMeterTerminalSealNo2;
    }

    public void setNewMeterTerminalSealNo2(String newMeterTerminalSealNo2) {
        this.newMeterTerminalSealNo2 = newMeterTerminalSealNo2;
    }

    public String getNewMeterBodySealNo2() {
        return newMeterBodySealNo2;
    }

    public void setNewMeterBodySealNo2(String newMeterBodySealNo2) {
        this.newMeterBodySealNo2 = newMeterBodySealNo2;
    }

    public String getNewMeterBoxSealNo2() {
        return newMeterBoxSealNo2;
    }

    public void setNewMeterBoxSealNo2(String newMeterBoxSealNo2) {
        this.newMeterBoxSealNo2 = newMeterBoxSealNo2;
    }

    public String getNewMeterHolographicSealNo2() {
        return newMeterHolographicSealNo2;
    }

    public void setNewMeterHolographicSealNo2(String newMeterHolographicSealNo2) {
        this.newMeterHolographicSealNo2 = newMeterHolographicSealNo2;
    }

    public String getOpticalSeal() {
        return opticalSeal;
    }

    public void setOpticalSeal(String opticalSeal) {
        this.opticalSeal = opticalSeal;
    }

    public String getMdResetSeal() {
        return mdResetSeal;
    }

    public void setMdResetSeal(String mdResetSeal) {
        this.mdResetSeal = mdResetSeal;
    }

    public String getMultiplyingFactor() {
        return multiplyingFactor;
    }

    public void setMultiplyingFactor(String multiplyingFactor) {
        this.multiplyingFactor = multiplyingFactor;
    }

    public String getAffixedMeterRoomSeal() {
        return affixedMeterRoomSeal;
    }

    public void setAffixedMeterRoomSeal(String affixedMeterRoomSeal) {
        this.affixedMeterRoomSeal = affixedMeterRoomSeal;
    }

    public String getModemNo() {
        return modemNo;
    }

    public void setModemNo(String modemNo) {
        this.modemNo = modemNo;
    }

    public String getModemMake() {
        return modemMake;
    }

    public void setModemMake(String modemMake) {
        this.modemMake = modemMake;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    public String getSimMake() {
        return simMake;
    }

    public void setSimMake(String simMake) {
        this.simMake = simMake;
    }

    public String getModemMobileNo() {
        return modemMobileNo;
    }

    public void setModemMobileNo(String modemMobileNo) {
        this.modemMobileNo = modemMobileNo;
    }

    public String getModemImei() {
        return modemImei;
    }

    public void setModemImei(String modemImei) {
        this.modemImei = modemImei;
    }

    public String getSimHolderSeal() {
        return simHolderSeal;
    }

    public void setSimHolderSeal(String simHolderSeal) {
        this.simHolderSeal = simHolderSeal;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getMeteringUnitTerminalSealNo1() {
        return meteringUnitTerminalSealNo1;
    }

    public void setMeteringUnitTerminalSealNo1(String meteringUnitTerminalSealNo1) {
        this.meteringUnitTerminalSealNo1 = meteringUnitTerminalSealNo1;
    }

    public String getMeteringUnitBodySealNo1() {
        return meteringUnitBodySealNo1;
    }

    public void setMeteringUnitBodySealNo1(String meteringUnitBodySealNo1) {
        this.meteringUnitBodySealNo1 = meteringUnitBodySealNo1;
    }

    public String getMeteringUnitTerminalSealNo2() {
        return meteringUnitTerminalSealNo2;
    }

    public void setMeteringUnitTerminalSealNo2(String meteringUnitTerminalSealNo2) {
        this.meteringUnitTerminalSealNo2 = meteringUnitTerminalSealNo2;
    }

    public String getMeteringUnitBodySealNo2() {
        return meteringUnitBodySealNo2;
    }

    public void setMeteringUnitBodySealNo2(String meteringUnitBodySealNo2) {
        this.meteringUnitBodySealNo2 = meteringUnitBodySealNo2;
    }

    public String getMruName() {
        return mruName;
    }

    public void setMruName(String mruName) {
        this.mruName = mruName;
    }

    public String getFeederId() {
        return feederId;
    }

    public void setFeederId(String feederId) {
        this.feederId = feederId;
    }

    public String getKwhTotal() {
        return kwhTotal;
    }

    public void setKwhTotal(String kwhTotal) {
        this.kwhTotal = kwhTotal;
    }

    public String getKwhTod1() {
        return kwhTod1;
    }

    public void setKwhTod1(String kwhTod1) {
        this.kwhTod1 = kwhTod1;
    }

    public String getKwhTod2() {
        return kwhTod2;
    }

    public void setKwhTod2(String kwhTod2) {
        this.kwhTod2 = kwhTod2;
    }

    public String getKwhTod3() {
        return kwhTod3;
    }

    public void setKwhTod3(String kwhTod3) {
        this.kwhTod3 = kwhTod3;
    }

    public String getKvahTotal() {
        return kvahTotal;
    }

    public void setKvahTotal(String kvahTotal) {
        this.kvahTotal = kvahTotal;
    }

    public String getKvahTod1() {
        return kvahTod1;
    }

    public void setKvahTod1(String kvahTod1) {
        this.kvahTod1 = kvahTod1;
    }

    public String getKvahTod2() {
        return kvahTod2;
    }

    public void setKvahTod2(String kvahTod2) {
        this.kvahTod2 = kvahTod2;
    }

    public String getKvahTod3() {
        return kvahTod3;
    }

    public void setKvahTod3(String kvahTod3) {
        this.kvahTod3 = kvahTod3;
    }

    public String getAllocationDate() {
        return allocationDate;
    }

    public void setAllocationDate(String allocationDate) {
        this.allocationDate = allocationDate;
    }

    public String getMeterImage() {
        return meterImage;
    }

    public void setMeterImage(String meterImage) {
        this.meterImage = meterImage;
    }

    public String getMeterUnitImage() {
        return meterUnitImage;
    }

    public void setMeterUnitImage(String meterUnitImage) {
        this.meterUnitImage = meterUnitImage;
    }

    public String getInstallationSlipImage() {
        return installationSlipImage;
    }

    public void setInstallationSlipImage(String installationSlipImage) {
        this.installationSlipImage = installationSlipImage;
    }

    public String getHtMeterReading() {
        return htMeterReading;
    }

    public void setHtMeterReading(String htMeterReading) {
        this.htMeterReading = htMeterReading;
    }

    @Override
    public Object getProperty(int i) {
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 0;
    }

    @Override
    public void setProperty(int i, Object o) {

    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

    }
}
