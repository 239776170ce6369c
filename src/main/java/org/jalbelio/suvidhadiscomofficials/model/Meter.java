/*
 * Describes one electricity meter: its identity, ratings, owner, seals, reading, GPS position,
 * photo and location within a subdivision and section, all held as strings. One constructor fills
 * ten of the fields from a SOAP response object. Each value is read on its own, so one missing or
 * broken value does not stop the rest. The other fields are filled only through setters. As in
 * Image, the KvmSerializable methods report zero properties, so ksoap2 gets no fields from this
 * object through them.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class Meter implements Serializable, KvmSerializable {
    public static Class<Meter> METER_CLASS = Meter.class;
    /**
     * The field initializer runs before the body of either constructor, so status starts as "OK"
     * whether the object is built empty or from SOAP.
     */
    String status = "OK";
    /**
     * These fields, like the ones below, have package access, so other classes in this package can
     * read or write them without the setters.
     */
    String meterNo, make, capacity, recycleUnit, meterPhase, mulFactor, meterOwner, initReading
            , subDivisionId, responseMessage, allocatedStatus;
    String load, terminalSealNo, bodySealNo, boxSeal, hologramSeal;
    String reading;
    String longitude;
    String latitude;
    String photo, subDivisionName,sectionId,sectionName;
    private String error;


    /**
     * error and errorReason are never set by either constructor; they stay null until a caller
     * sets them.
     */
    private String errorReason;

    /**
     * Gives a meter whose only non-null field is status, which is "OK"; the assignment repeats the
     * value the field initializer already set.
     */
    public Meter() {
        super();
        this.status = "OK";
    }


    /**
     * Copies the named SOAP properties into fields one by one. Each copy has its own try block, so
     * a lookup or toString() that throws only leaves that one field null. For example, a response
     * with METER_SLNO "123" but no MAKE gives meterNo "123" and make null, and the remaining
     * fields are still read. load, the seals, reading, the coordinates, photo and the subdivision
     * and section names are never read here.
     */
    public Meter(SoapObject soapObject) {
        super();

        try {
            if (soapObject.getProperty("METER_SLNO").toString() != null) {
                this.meterNo = soapObject.getProperty("METER_SLNO").toString();
            }
        } catch (Exception exp) {
            // The failure is only printed; it is not rethrown, so callers cannot tell from the
            // result which fields failed to parse.
            exp.printStackTrace();
        }

        try {
            if (soapObject.getProperty("MAKE").toString() != null) {
                this.make = soapObject.getProperty("MAKE").toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try {
            if (soapObject.getProperty("CAPACITY").toString() != null) {
                this.capacity = soapObject.getProperty("CAPACITY").toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try {
            if (soapObject.getProperty("RECYCLE_UNIT").toString() != null) {
                this.recycleUnit = soapObject.getProperty("RECYCLE_UNIT").toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try {
            if (soapObject.getProperty("PHASE").toString() != null) {
                this.meterPhase = soapObject.getProperty("PHASE").toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try {
            if (soapObject.getProperty("MUL_FACTOR").toString() != null) {
                this.mulFactor = soapObject.getProperty("MUL_FACTOR").toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try {
            if (soapObject.getProperty("OWNER").toString() != null) {
                this.meterOwner = soapObject.getProperty("OWNER").toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try {
            if (soapObject.getProperty("INIT_READING").toString() != null) {
                this.initReading = soapObject.getProperty("INIT_READING").toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try {
            // SUBDIV fills subDivisionId only; subDivisionName stays null and needs its own setter
            // call.
            if (soapObject.getProperty("SUBDIV").toString() != null) {
                this.subDivisionId = soapObject.getProperty("SUBDIV").toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try {
            if (soapObject.getProperty("RESP_MSG").toString() != null) {
                this.responseMessage = soapObject.getProperty("RESP_MSG").toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }


        // Stored as the string "false", not a boolean, so every parsed meter starts as unallocated
        // no matter what the response holds.
        this.allocatedStatus = Boolean.FALSE.toString();//default



        // Writes the parsed values to standard output after every SOAP parse; any field that
        // failed to parse appears as "null" in the text.
        System.out.println("****************Consumer***name"
                + this.meterNo + "***No" + this.make + "***sub" + this.subDivisionId + "***mob" + this.mulFactor + "***tar" + this.meterOwner);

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





    public String getAllocatedStatus() {
        return allocatedStatus;
    }
    /**
     * Takes any string; the parsing constructor writes "false" here by default, so code that
     * checks allocation should compare strings in the same form.
     */
    public void setAllocatedStatus(String allocatedStatus) {
        this.allocatedStatus = allocatedStatus;
    }
    /**
     * status is the only field with a non-null default ("OK"), so it is set even on meters no
     * caller has filled in.
     */
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getMake() {
        return make;
    }
    public void setMake(String make) {
        this.make = make;
    }
    public String getMeterNo() {
        return meterNo;
    }
    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }
    public String getMeterPhase() {
        return meterPhase;
    }
    public void setMeterPhase(String meterPhase) {
        this.meterPhase = meterPhase;
    }

    /**
     * reading, longitude and latitude are not parsed from SOAP; they hold values that callers set,
     * kept apart from initReading, which comes from the response.
     */
    public String getReading() {
        return reading;
    }
    public void setReading(String reading) {
        this.reading = reading;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getRecycleUnit() {
        return recycleUnit;
    }

    public void setRecycleUnit(String recycleUnit) {
        this.recycleUnit = recycleUnit;
    }

    public String getMulFactor() {
        return mulFactor;
    }

    public void setMulFactor(String mulFactor) {
        this.mulFactor = mulFactor;
    }

    public String getMeterOwner() {
        return meterOwner;
    }

    public void setMeterOwner(String meterOwner) {
        this.meterOwner = meterOwner;
    }

    public String getInitReading() {
        return initReading;
    }

    public void setInitReading(String initReading) {
        this.initReading = initReading;
    }

    public String getSubDivisionId() {
        return subDivisionId;
    }

    public void setSubDivisionId(String subDivisionId) {
        this.subDivisionId = subDivisionId;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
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
     * Holds the RESP_MSG text from the response when that property is present; otherwise it stays
     * null unless set here.
     */
    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSubDivisionName() {
        return subDivisionName;
    }

    public void setSubDivisionName(String subDivisionName) {
        this.subDivisionName = subDivisionName;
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

    /**
     * Always null, matching the zero count below, so ksoap2 reads none of this meter's fields
     * through this interface.
     */
    @Override
    public Object getProperty(int index) {
        return null;
    }
    @Override
    public int getPropertyCount() {
        return 0;
    }
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

    }
    /**
     * Ignores every write, so a SOAP response mapped onto this class through KvmSerializable fills
     * nothing; only the SoapObject constructor copies values in.
     */
    @Override
    public void setProperty(int index, Object value) {
    }



}
