/*
 * Carries one industrial consumer record as a plain bean whose accessors store and return values
 * as given. Every field is a String, including dates, years, load and phase, so no parsing happens
 * here. The class implements java.io.Serializable and ksoap2's KvmSerializable, and like
 * Allocation_Agency, its KvmSerializable methods expose no indexed properties.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ConsumerIndustrial implements KvmSerializable, Serializable {
    /**
     * The static block assigns the class literal during class initialization, and any outside read
     * of this field runs that initialization first.
     */
    public static Class<ConsumerIndustrial> CONSUMER_INDUSTRIAL_CLASS=null;
    static {
        CONSUMER_INDUSTRIAL_CLASS = ConsumerIndustrial.class;
    }
    /**
     * With no declared serialVersionUID, the computed value follows the fields and non-private
     * members. Changing them usually breaks the reading of instances serialized earlier.
     */
    private String ackNo;
    private String address;
    /**
     * A String, unlike Allocation_Agency's Date allocationDate; its format is whatever the caller
     * supplies.
     */
    private String allotmentDate;
    private String blockName;
    private String conId;
    private String consumerName;
    private String districtName;
    private String divisionName;
    private String load;
    private String meterMake;
    /**
     * Years stay text, so ordering or comparing them numerically requires parsing them first.
     */
    private String meterManufactureYear;
    private String meterNo;
    private String meterUnitMake;
    private String meterUnitManufactureYear;
    private String meterUnitSerialNo;
    private String mobileNo;
    private String panchayatName;
    /**
     * Stored as free text; nothing here limits it to particular values.
     */
    private String phase;
    private String requestNo;
    private String sectionName;
    private String subDivisionName;
    private String tariffId;
    private String villageName;
    /**
     * Each level's id is stored apart from its name above, and setting one never changes the
     * other.
     */
    private String blockId;
    private String connectionType;
    private String consumerAllocated;
    private String districtId;
    private String divId;
    private String husbandFatherName;
    private String panchayatId;
    private String sectionId;
    private String subDivId;
    private String villageId;

    /**
     * Getters return the stored reference, which is null for a field that was never set.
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

    public String getAllotmentDate() {
        return allotmentDate;
    }

    public void setAllotmentDate(String allotmentDate) {
        this.allotmentDate = allotmentDate;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getConId() {
        return conId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getMeterMake() {
        return meterMake;
    }

    public void setMeterMake(String meterMake) {
        this.meterMake = meterMake;
    }

    public String getMeterManufactureYear() {
        return meterManufactureYear;
    }

    public void setMeterManufactureYear(String meterManufactureYear) {
        this.meterManufactureYear = meterManufactureYear;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getMeterUnitMake() {
        return meterUnitMake;
    }

    public void setMeterUnitMake(String meterUnitMake) {
        this.meterUnitMake = meterUnitMake;
    }

    public String getMeterUnitManufactureYear() {
        return meterUnitManufactureYear;
    }

    public void setMeterUnitManufactureYear(String meterUnitManufactureYear) {
        this.meterUnitManufactureYear = meterUnitManufactureYear;
    }

    public String getMeterUnitSerialNo() {
        return meterUnitSerialNo;
    }

    public void setMeterUnitSerialNo(String meterUnitSerialNo) {
        this.meterUnitSerialNo = meterUnitSerialNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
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

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSubDivisionName() {
        return subDivisionName;
    }

    public void setSubDivisionName(String subDivisionName) {
        this.subDivisionName = subDivisionName;
    }

    public String getTariffId() {
        return tariffId;
    }

    public void setTariffId(String tariffId) {
        this.tariffId = tariffId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setConsumerAllocated(String consumerAllocated) {
        this.consumerAllocated = consumerAllocated;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDivId(String divId) {
        this.divId = divId;
    }

    public void setHusbandFatherName(String husbandFatherName) {
        this.husbandFatherName = husbandFatherName;
    }

    public void setPanchayatId(String panchayatId) {
        this.panchayatId = panchayatId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSubDivId(String subDivId) {
        this.subDivId = subDivId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    /**
     * getProperty gives null for any index and getPropertyCount gives 0, so ksoap2 finds no
     * properties to write from this object.
     */
    @Override
    public Object getProperty(int idx) {
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 0;
    }

    /**
     * Discards the value at every index, so no field changes.
     */
    @Override
    public void setProperty(int idx, Object objValue) {
    }

    /**
     * Fills nothing into propertyInfo for any index.
     */
    @Override
    public void getPropertyInfo(int idx, Hashtable hashtable, PropertyInfo propertyInfo) {
    }

}
