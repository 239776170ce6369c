/*
 * Holds one consumer or connection applicant as mostly String fields, plus Pss and Feeder
 * references and a connection Date, with a getter and setter for each. An instance is filled
 * either field by field through the setters or by convertSoapObjectToConsumer. That method copies
 * thirteen named properties from a ksoap2 SoapObject, reading each inside its own try block so
 * that one failing read leaves only that field null. The KvmSerializable methods expose no
 * properties, so ksoap2 cannot read or write the fields through that interface. toString prints
 * every instance field.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Serializable lets a whole Consumer go through Java serialization, and KvmSerializable lets it be
 * handed to ksoap2, though the methods below report no properties.
 */
public class Consumer implements Serializable,KvmSerializable {

  /**
   * Exposes the Consumer class literal for callers that need a Class reference; it is static, so
   * it is not part of any instance's serialized state or of toString.
   */
  public  static Class<Consumer> CONSUMER_CLASS = Consumer.class;


  /**
   * Every value here is a plain String, including ones that look numeric such as load, reading and
   * the ids, so no parsing, trimming or validation happens in this class; toString prints them in
   * this declaration order.
   */
  private String consumerNo, ackNo,consumerName, divId, divName, subDivId,subDivisionName,sectionName,sectionId,phase,load,address,mobileNo,oldMeterNo,reading,
          tarrifId, accountNo, activity,meterUnmeter,respMessage,oldConsumerNo,allocatedStatus,requestNo,
  districtName,districtId,blockName,blockId,panchayatName,panchayatId,villageName,villageId;

  /**
   * pss and feeder are printed through their own toString; Java serialization of a Consumer with
   * either one non-null also requires that object's type to be Serializable.
   */
  private Pss pss;
  private Feeder feeder;

  private String bookNo;
  private String connectionType;

  /**
   * Coordinates are kept as Strings, so any number format is left to whoever sets or reads them.
   */
  private String latitude;
  private String longitude;
  /**
   * The getter returns this same Date instance and the setter stores the caller's instance, so a
   * change made through either reference is seen by the other.
   */
  private Date connectionDate;
  private String error,errorReason;
  private String msUms;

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

  public String getAckNo() {
    return ackNo;
  }

  public void setAckNo(String ackNo) {
    this.ackNo = ackNo;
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

  public String getOldConsumerNo() {
    return oldConsumerNo;
  }

  public void setOldConsumerNo(String oldConsumerNo) {
    this.oldConsumerNo = oldConsumerNo;
  }



  public String getRespMessage() {
    return respMessage;
  }

  public void setRespMessage(String respMessage) {
    this.respMessage = respMessage;
  }

  public String getActivity() {
    return activity;
  }

  public void setActivity(String activity) {
    this.activity = activity;
  }

  public String getMeterUnmeter() {
    return meterUnmeter;
  }

  public void setMeterUnmeter(String meterUnmeter) {
    this.meterUnmeter = meterUnmeter;
  }

  public String getAccountNo() {
    return accountNo;
  }

  public void setAccountNo(String accountNo) {
    this.accountNo = accountNo;
  }

  public String getTarrifId() {
    return tarrifId;
  }

  public void setTarrifId(String tarrifId) {
    this.tarrifId = tarrifId;
  }


  public String getReading() {
    return reading;
  }

  public void setReading(String reading) {
    this.reading = reading;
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

  public String getSubDivisionName() {
    return subDivisionName;
  }

  public void setSubDivisionName(String subDivisionName) {
    this.subDivisionName = subDivisionName;
  }

  public String getSubDivId() {
    return subDivId;
  }

  public void setSubDivId(String subDivId) {
    this.subDivId = subDivId;
  }

  public String getPhase() {
    return phase;
  }

  public void setPhase(String phase) {
    this.phase = phase;
  }

  public String getLoad() {
    return load;
  }

  public void setLoad(String load) {
    this.load = load;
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

  public String getOldMeterNo() {
    return oldMeterNo;
  }

  public void setOldMeterNo(String oldMeterNo) {
    this.oldMeterNo = oldMeterNo;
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


  public String getAllocatedStatus() {
    return allocatedStatus;
  }

  public void setAllocatedStatus(String allocatedStatus) {
    this.allocatedStatus = allocatedStatus;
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

  public String getConnectionType() {
    return connectionType;
  }

  public void setConnectionType(String connectionType) {
    this.connectionType = connectionType;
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

  public Date getConnectionDate() {
    return connectionDate;
  }

  public void setConnectionDate(Date connectionDate) {
    this.connectionDate = connectionDate;
  }

  /**
   * Returns null for every index; ksoap2 asks for getPropertyCount() properties, and with a count
   * of zero it never calls this.
   */
  @Override
  public Object getProperty(int i) {
    return null;
  }

  @Override
  public int getPropertyCount() {
    return 0;
  }

  /**
   * Ignores the value, so ksoap2 cannot fill a Consumer through this interface; fields are set
   * through the setters or by convertSoapObjectToConsumer.
   */
  @Override
  public void setProperty(int i, Object o) {

  }

  /**
   * Leaves propertyInfo unchanged, which fits the zero count above.
   */
  @Override
  public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

  }

  /**
   * String fields are wrapped in single quotes, while pss, feeder and connectionDate are appended
   * through their own toString; a null field prints as null either way.
   */
  @Override
  public String toString() {
    return "Consumer{" +
            "consumerNo='" + consumerNo + '\'' +
            ", ackNo='" + ackNo + '\'' +
            ", consumerName='" + consumerName + '\'' +
            ", divId='" + divId + '\'' +
            ", divName='" + divName + '\'' +
            ", subDivId='" + subDivId + '\'' +
            ", subDivisionName='" + subDivisionName + '\'' +
            ", sectionName='" + sectionName + '\'' +
            ", sectionId='" + sectionId + '\'' +
            ", phase='" + phase + '\'' +
            ", load='" + load + '\'' +
            ", address='" + address + '\'' +
            ", mobileNo='" + mobileNo + '\'' +
            ", oldMeterNo='" + oldMeterNo + '\'' +
            ", reading='" + reading + '\'' +
            ", tarrifId='" + tarrifId + '\'' +
            ", accountNo='" + accountNo + '\'' +
            ", activity='" + activity + '\'' +
            ", meterUnmeter='" + meterUnmeter + '\'' +
            ", respMessage='" + respMessage + '\'' +
            ", oldConsumerNo='" + oldConsumerNo + '\'' +
            ", allocatedStatus='" + allocatedStatus + '\'' +
            ", requestNo='" + requestNo + '\'' +
            ", districtName='" + districtName + '\'' +
            ", districtId='" + districtId + '\'' +
            ", blockName='" + blockName + '\'' +
            ", blockId='" + blockId + '\'' +
            ", panchayatName='" + panchayatName + '\'' +
            ", panchayatId='" + panchayatId + '\'' +
            ", villageName='" + villageName + '\'' +
            ", villageId='" + villageId + '\'' +
            ", pss=" + pss +
            ", feeder=" + feeder +
            ", bookNo='" + bookNo + '\'' +
            ", connectionType='" + connectionType + '\'' +
            ", latitude='" + latitude + '\'' +
            ", longitude='" + longitude + '\'' +
            ", connectionDate=" + connectionDate +
            ", error='" + error + '\'' +
            ", errorReason='" + errorReason + '\'' +
            ", msUms='" + msUms + '\'' +
            '}';
  }

  /**
   * Builds a new Consumer from a SOAP response object by mapping APPLICANT_ID to consumerNo, NAME
   * to consumerName, TARIFF_ID to tarrifId, and the division, section, address, mobile, phase and
   * load properties to their matching fields; every field not read here stays null.
   */
  public static Consumer convertSoapObjectToConsumer(SoapObject obj){
    Consumer consumer = new Consumer();
    // Writes a fixed marker line to standard output on every call.
    System.out.println("**************************************downloadedConsumer 1");
    try{
      // If the property value is null, calling toString on it throws a NullPointerException that
      // the catch below absorbs, so consumerNo stays null.
      if(obj.getProperty("APPLICANT_ID").toString()!=null){
        consumer.setConsumerNo(obj.getProperty("APPLICANT_ID").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      // Same pattern as above: a read that throws leaves subDivId null without affecting the rest.
      if(obj.getProperty("SUB_DIV_ID").toString()!=null){
        consumer.setSubDivId(obj.getProperty("SUB_DIV_ID").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      if(obj.getProperty("DIV_ID").toString()!=null){
        consumer.setDivId(obj.getProperty("DIV_ID").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      if(obj.getProperty("SECTION_ID").toString()!=null){
        consumer.setSectionId(obj.getProperty("SECTION_ID").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      if(obj.getProperty("DIV_NAME").toString()!=null){
        consumer.setDivName(obj.getProperty("DIV_NAME").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      if(obj.getProperty("SUBDIVISIONNAME").toString()!=null){
        consumer.setSubDivisionName(obj.getProperty("SUBDIVISIONNAME").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      if(obj.getProperty("SECTION_NAME").toString()!=null){
        consumer.setSectionName(obj.getProperty("SECTION_NAME").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      // The SOAP property is NAME, not CONSUMER_NAME, and it fills consumerName.
      if(obj.getProperty("NAME").toString()!=null){
        consumer.setConsumerName(obj.getProperty("NAME").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      if(obj.getProperty("ADDRESS").toString()!=null){
        consumer.setAddress(obj.getProperty("ADDRESS").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      if(obj.getProperty("MOBILE_NO").toString()!=null){
        consumer.setMobileNo(obj.getProperty("MOBILE_NO").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      // TARIFF_ID feeds the setter spelled setTarrifId; a rename must keep both sides in step.
      if(obj.getProperty("TARIFF_ID").toString()!=null){
        consumer.setTarrifId(obj.getProperty("TARIFF_ID").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      if(obj.getProperty("PHASE").toString()!=null){
        consumer.setPhase(obj.getProperty("PHASE").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    try{
      // LOAD stays text, such as "5", because no numeric conversion is done here.
      if(obj.getProperty("LOAD").toString()!=null){
        consumer.setLoad(obj.getProperty("LOAD").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

    // Boolean.FALSE.toString() yields the string "false", so every converted consumer starts as
    // not allocated, whatever the SOAP object held.
    consumer.setAllocatedStatus(Boolean.FALSE.toString());

    // The consumer is returned even if every read failed, in which case only allocatedStatus is
    // set.
    return consumer;
  }



}
