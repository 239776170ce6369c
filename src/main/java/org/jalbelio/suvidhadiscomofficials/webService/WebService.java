/*
 * Calls a .NET SOAP service through ksoap2 for login, for downloading the consumer, meter, MRU,
 * PSS and feeder lists, for requesting an installation OTP, and for uploading a new meter
 * installation. Each method builds a SoapObject of named properties for one operation and wraps it
 * in a SOAP 1.1 envelope with dotNet set. It posts the envelope to SERVICEURL with the namespace
 * plus the operation name as the SOAP action, and returns the response as a string for the caller
 * to parse. The methods are static and share only constants. Several read the logged-in user's
 * role or id from ApplicationVariables.LoggedUser, so that user must be set before they run.
 */
package org.jalbelio.suvidhadiscomofficials.webService;

import android.util.Log;

import java.text.SimpleDateFormat;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.User;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {
   /**
    * Endpoint that every transport in this class posts to.
    */
   public static final String SERVICEURL = "https://service.example/WebService/WebServiceGIS.asmx?WSDL/";

    // WEBSERVICE OPERTAION/ METHOD NAMES
    public static final String SERVICENAMESPACE = "http://namespace.example/";
    /**
     * Each operation name is used both as the SoapObject name and, prefixed with SERVICENAMESPACE,
     * as the SOAP action header.
     */
    public static final String AUTHENTICATION_METHOD = "ValidateLogin";
    public static final String UPLOAD_NEWCOSUMER_METER_ALLOTMENT_METHOD = "getMIRSNConsumer";
    public static final String UPLOAD_METER_SHIFT_METHOD = "updateMeterShift";
    public static final String UPLOAD_UNMETERED_TO_METERED_ALLOTMENT_METHOD = "unmeterToMeter";
    public static final String UPLOAD_METER_REPLACEMENT_METHOD = "meterReplacement";
    public static final String DOWNLOAD_CONSUMER_LIST_METHOD = "GetNSCConsumerList";
    public static final String DOWNLOAD_MRU_LIST_METHOD = "GetMRUList";
    public static final String DOWNLOAD_PSS_LIST_METHOD = "GetPSSList";
    public static final String DOWNLOAD_FEEDER_LIST_METHOD = "GetFeederList";
    public static final String DOWNLOAD_METER_LIST_METHOD = "GetNSCMeterList";

    public static final String SEND_OTP = "GetNSCMeterInstallationOTP";

    public static final String UPLOAD_NEW_METER_INSTALLATION = "UploadNSCMeterInstallation";

    public static final String APP_VERSION_CHECK = "https://portal.example/WSMobileApp/GetMobilAppDetails.asmx/getMobileAppDetailsByAppname";


    /**
     * Sends user id, password and device IMEI to the login operation with a 30-second timeout, and
     * returns the response text with surrounding whitespace trimmed. It returns null both when the
     * service gives no response and when any exception occurs, so the result alone does not tell
     * the two apart.
     */
    public static String login(String uid, String pass, String imei) {
        String resultObtained = null;
        SoapObject soapRequest = null;
        try {
            soapRequest = new SoapObject(SERVICENAMESPACE, AUTHENTICATION_METHOD);
            System.out.println("*******************************************Logging in Webservice");
            soapRequest.addProperty("uid", uid);
            soapRequest.addProperty("pass", pass);
            soapRequest.addProperty("imei", imei);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            // Registers User for its type name in the namespace so ksoap2 can map such an element;
            // the result is still used only through toString.
            envelope.addMapping(SERVICENAMESPACE, User.USER_CLASS.getSimpleName(), User.USER_CLASS);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL, 30 * 1000);
            androidHttpTransport.call(SERVICENAMESPACE + AUTHENTICATION_METHOD, envelope);
            Object result = (Object) envelope.getResponse();

            // Only a non-null response is turned into text; otherwise resultObtained keeps its
            // initial null.
            if (result != null) {
                System.out.println(": ***************************result returned i NOT null" + result);
                resultObtained = result.toString();
                resultObtained = resultObtained.trim();
            } else {
                System.out.println(": ***************************result returned is null" + result);
            }
        } catch (Exception e) {
            System.out.println("******************************Webservice Exception" + e);
            return null;
        }
        return resultObtained;
    }

    /**
     * Requests the consumer list for a user and section code and returns the raw response string.
     * The role is read from the logged-in user before the try block, so a missing user raises an
     * exception out of this method instead of producing null.
     */
    public static String downloadConsumerList(String userId, String locationCode) {
        SoapObject soapRequest = new SoapObject(SERVICENAMESPACE, DOWNLOAD_CONSUMER_LIST_METHOD);
        soapRequest.addProperty("USER_ID", userId);
        soapRequest.addProperty("SEC_ID", locationCode);
        SoapSerializationEnvelope envelope;
        SoapPrimitive resultSoapPrim;
        soapRequest.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);
            envelope.dotNet = true;
            envelope.addMapping(SERVICENAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            // Every list download uses a 90-second timeout, against 30 seconds for login.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL, 90 * 1000);
            androidHttpTransport.call(SERVICENAMESPACE + DOWNLOAD_CONSUMER_LIST_METHOD, envelope);
            // The cast expects a primitive string response. A complex response throws
            // ClassCastException, which the catch below turns into a null return.
            resultSoapPrim = (SoapPrimitive) envelope.getResponse();
            if (resultSoapPrim != null) {
                return resultSoapPrim.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same request as the consumer download against the meter operation, but the role comes in as
     * a parameter, so this method does not read ApplicationVariables. Exceptions are logged under
     * two tags, and the method returns null.
     */
    public static String downloadMeterList(String userId, String locationCode, String role) {
        SoapObject soapRequest = new SoapObject(SERVICENAMESPACE, DOWNLOAD_METER_LIST_METHOD);
        soapRequest.addProperty("USER_ID", userId);
        soapRequest.addProperty("SEC_ID", locationCode);
        soapRequest.addProperty("USER_ROLE", role);
        SoapSerializationEnvelope envelope;
        SoapPrimitive resultSoapPrim;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);
            envelope.dotNet = true;
            envelope.addMapping(SERVICENAMESPACE, Meter.METER_CLASS.getSimpleName(), Meter.METER_CLASS);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL, 90 * 1000);
            androidHttpTransport.call(SERVICENAMESPACE + DOWNLOAD_METER_LIST_METHOD, envelope);
            resultSoapPrim = (SoapPrimitive) envelope.getResponse();
            if (resultSoapPrim != null) {
                return resultSoapPrim.toString();
            }
        } catch (Exception e) {
            Log.e("Exception1: ", String.valueOf(e.getLocalizedMessage()));
            Log.e("Exception2: ", String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Requests the MRU list for the user, section and logged-in role; returns the raw reply or
     * null on an empty reply or any caught error.
     */
    public static String downloadMruList(String userId, String locationCode) {
        SoapObject soapRequest = new SoapObject(SERVICENAMESPACE, DOWNLOAD_MRU_LIST_METHOD);
        soapRequest.addProperty("USER_ID", userId);
        soapRequest.addProperty("SEC_ID", locationCode);
        SoapSerializationEnvelope envelope;
        SoapPrimitive resultSoapPrim;
        soapRequest.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);
            envelope.dotNet = true;
            envelope.addMapping(SERVICENAMESPACE, Mru.MRU_CLASS.getSimpleName(), Mru.MRU_CLASS);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL, 90 * 1000);
            androidHttpTransport.call(SERVICENAMESPACE + DOWNLOAD_MRU_LIST_METHOD, envelope);
            resultSoapPrim = (SoapPrimitive) envelope.getResponse();
            if (resultSoapPrim != null) {
                return resultSoapPrim.toString();
            }
        } catch (Exception e) {
            Log.e("Exception1: ", String.valueOf(e.getLocalizedMessage()));
            Log.e("Exception2: ", String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Requests the PSS list the same way as the MRU download and returns the raw reply or null.
     */
    public static String downloadPssList(String userId, String locationCode) {
        SoapObject soapRequest = new SoapObject(SERVICENAMESPACE, DOWNLOAD_PSS_LIST_METHOD);
        soapRequest.addProperty("USER_ID", userId);
        soapRequest.addProperty("SEC_ID", locationCode);
        SoapSerializationEnvelope envelope;
        SoapPrimitive resultSoapPrim;
        soapRequest.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);
            envelope.dotNet = true;
            envelope.addMapping(SERVICENAMESPACE, Pss.PSS_CLASS.getSimpleName(), Pss.PSS_CLASS);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL, 90 * 1000);
            androidHttpTransport.call(SERVICENAMESPACE + DOWNLOAD_PSS_LIST_METHOD, envelope);
            resultSoapPrim = (SoapPrimitive) envelope.getResponse();
            if (resultSoapPrim != null) {
                return resultSoapPrim.toString();
            }
        } catch (Exception e) {
            Log.e("Exception1: ", String.valueOf(e.getLocalizedMessage()));
            Log.e("Exception2: ", String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Requests the feeders of one PSS, sending its PSS_ID together with user, section and role.
     * The Pss argument and the logged-in user are read before the try, so a null there throws out
     * of the method.
     */
    public static String downloadFeederList(Pss downloadFeederForPss, String userId, String locationCode) {
        SoapObject soapRequest = new SoapObject(SERVICENAMESPACE, DOWNLOAD_FEEDER_LIST_METHOD);
        soapRequest.addProperty("USER_ID", userId);
        soapRequest.addProperty("SEC_ID", locationCode);
        SoapSerializationEnvelope envelope;
        SoapPrimitive resultSoapPrim;
        soapRequest.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        soapRequest.addProperty("PSS_ID", downloadFeederForPss.getPssId());
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);
            envelope.dotNet = true;
            envelope.addMapping(SERVICENAMESPACE, Feeder.FEEDER_CLASS.getSimpleName(), Feeder.FEEDER_CLASS);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL, 90 * 1000);
            androidHttpTransport.call(SERVICENAMESPACE + DOWNLOAD_FEEDER_LIST_METHOD, envelope);
            resultSoapPrim = (SoapPrimitive) envelope.getResponse();
            if (resultSoapPrim != null) {
                return resultSoapPrim.toString();
            }
        } catch (Exception e) {
            Log.e("Exception1: ", String.valueOf(e.getLocalizedMessage()));
            Log.e("Exception2: ", String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Asks the service to issue an OTP for an acknowledgement number and mobile number, and
     * returns its reply text or null. No timeout is passed, so the transport uses its default,
     * unlike the 30 or 90 seconds set elsewhere.
     */
    public static String sendOtp(String ackNo, String phn) {
        SoapObject soapRequest = new SoapObject(SERVICENAMESPACE, SEND_OTP);
        soapRequest.addProperty("ACK_NO", ackNo);
        soapRequest.addProperty("MOB_NO", phn);
        SoapSerializationEnvelope envelope;
        SoapPrimitive resultSoapPrim;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.addMapping(SERVICENAMESPACE, Allocation.ALLOCATION_CLASS.getSimpleName(), Allocation.ALLOCATION_CLASS);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL);
            androidHttpTransport.call(SERVICENAMESPACE + SEND_OTP, envelope);
            resultSoapPrim = (SoapPrimitive) envelope.getResponse();
            if (resultSoapPrim != null) {
                return resultSoapPrim.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uploads a meter installation built from an Allocation plus the logged-in user's id, which is
     * sent as METER_INSTALLER_ID, and role. Each null text field of the allocation is sent as an
     * empty string, so the request always carries the full set of properties.
     */
    public static String sendNewMeterAllocation(Allocation allocation) {
        SoapObject soapRequest = new SoapObject(SERVICENAMESPACE, UPLOAD_NEW_METER_INSTALLATION);
        SoapSerializationEnvelope envelope;
        SoapPrimitive resultSoapPrim;

        soapRequest.addProperty("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
        soapRequest.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());

        if (allocation.getAckNo() == null)
            soapRequest.addProperty("CONSUMERID", "");
        else
            soapRequest.addProperty("CONSUMERID", allocation.getAckNo());

        if (allocation.getNewMeterNo() == null)
            soapRequest.addProperty("NEWMETERID", "");
        else
            soapRequest.addProperty("NEWMETERID", allocation.getNewMeterNo());

        // The meter photo is passed as it is stored in the allocation; the method does no
        // encoding.
        if (allocation.getNewMeterPhoto() == null)
            soapRequest.addProperty("IMAGE", "");
        else
            soapRequest.addProperty("IMAGE", allocation.getNewMeterPhoto());


        if (allocation.getTerminalSealNo() == null)
            soapRequest.addProperty("NEWMETERTERMINALSEALNUMBER", "");
        else
            soapRequest.addProperty("NEWMETERTERMINALSEALNUMBER", allocation.getTerminalSealNo());

        if (allocation.getBodySealNo() == null)
            soapRequest.addProperty("NEWMETERBODYSEALNUMBER", "");
        else
            soapRequest.addProperty("NEWMETERBODYSEALNUMBER", allocation.getBodySealNo());

        if (allocation.getBoxSeal() == null)
            soapRequest.addProperty("NEWMETERBOXSEALNUMBER", "");
        else
            soapRequest.addProperty("NEWMETERBOXSEALNUMBER", allocation.getBoxSeal());

        if (allocation.getHologramSeal() == null)
            soapRequest.addProperty("NEWMETERHOLOGRAMSEALNUMBER", "");
        else
            soapRequest.addProperty("NEWMETERHOLOGRAMSEALNUMBER", allocation.getHologramSeal());


        // Coordinates are always sent empty; nothing from the allocation fills them.
        soapRequest.addProperty("LATITUDE", "");
        soapRequest.addProperty("LONGITUDE", "");


        // The date is sent as two-digit day, two-digit month and four-digit year joined by
        // hyphens, formatted in the device's default locale and time zone.
        if (allocation.getAllocationDate() == null)
            soapRequest.addProperty("ALLOCATION_DATE", "");
        else
            soapRequest.addProperty("ALLOCATION_DATE", new SimpleDateFormat("dd-MM-yyyy").format(allocation.getAllocationDate()));

        // The MRU book number goes out under the MRU_NAME property.
        if (allocation.getBookNo() == null)
            soapRequest.addProperty("MRU_NAME", "");
        else
            soapRequest.addProperty("MRU_NAME", allocation.getBookNo());

        // Only the feeder's id is sent; the rest of the Feeder object is not part of the request.
        if (allocation.getFeeder() == null)
            soapRequest.addProperty("FEEDER_ID", "");
        else
            soapRequest.addProperty("FEEDER_ID", allocation.getFeeder().getFeederId());


        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.addMapping(SERVICENAMESPACE, Allocation.ALLOCATION_CLASS.getSimpleName(), Allocation.ALLOCATION_CLASS);
            // No timeout is passed here either, so this upload uses the transport's default.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL);
            androidHttpTransport.call(SERVICENAMESPACE + UPLOAD_NEW_METER_INSTALLATION, envelope);
            resultSoapPrim = (SoapPrimitive) envelope.getResponse();
            if (resultSoapPrim != null) {
                return resultSoapPrim.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this method returns the exception text instead of null, so a non-null
            // result from it does not by itself mean the service accepted the upload.
            return e.toString();
        }
        return null;
    }


}
