/*
 * Wraps SOAP 1.1 calls to a .NET web service: fetching server time, downloading consumer and meter
 * lists as raw reply strings, and uploading metered and unmetered installation records and
 * document images. Each call method builds a SoapObject with its own parameters, appends the
 * decoded SYS_ID/SYS_PWD pair, wraps it in an envelope whose header carries decoded
 * username/password credentials, posts it and returns the primitive reply text. Exceptions are
 * caught, written to a local log table and turned into null, so callers must treat null as no
 * result. Upload replies and errors are both logged locally, keyed by acknowledgement number.
 * ApplicationVariables.context must be set before any call, and some methods also read
 * ApplicationVariables.LoggedUser.
 */
package org.jalbelio.suvidhadiscomofficials.webService;

import android.util.Base64;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseAgencyAgricultureCampLog;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Agency_Agriculture_Camp;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class WebServiceAgencyAgricultureCamp {
    /**
     * Operation names, each used as the request element name and, appended to the namespace, as
     * the SOAPAction value.
     */
    public static final String GET_SERVER_DATE_TIME_METHOD = "getServerDateTime";
    public static final String DOWNLOAD_CONSUMER_LIST_METHOD = "GetNSCConsumerListAgriCamp";
    public static final String DOWNLOAD_METER_LIST_METHOD = "GetNSCMeterListAgriCamp";
    public static final String UPLOAD_NEW_METER_INSTALLATION_AGENCY_AGRICULTURE_CAMP = "SaveNSCMeterInstallationAgriCamp";
    public static final String UPLOAD_NEW_METER_INSTALLATION_AGENCY_AGRICULTURE_CAMP_UM = "SaveNSCMeterInstallationAgriCamp_UM";
    public static final String UPLOAD_NEW_METER_INSTALLATION_AGRICULTURE_UNMETERED = "UploadNSCUnmeteredConnAgriCamp";
    public static final String SEND_OTP_AGENCY_SERVICES = "GetNSCMscServicesOTP";
    public static final String SUBMIT_MI_IMAGE_AGENCY_AGRICULTURE_CAMP = "SaveSuvidhaNSCImageAgriCamp";

    /**
     * Returns the server's date/time reply text unchanged, in whatever format the service sends,
     * or null if the call throws or yields no reply.
     */
    public static String getServerDateTime() {
        SoapObject request = new SoapObject(
                "http://discom.example/", GET_SERVER_DATE_TIME_METHOD);
        // Runs before the try, so a Base64 decoding failure in the system credentials propagates
        // to the caller instead of being logged.
        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // A one-element header array carries the UserCredentials block; the service receives
            // credentials both here and as body parameters.
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeaderGeneralWebServices();
            envelope.setOutputSoapObject(request);
            // .NET-style encoding is switched on because the endpoint is an ASMX service.
            envelope.dotNet = true;
            envelope.addMapping("http://discom.example/", Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            String url = "https://suvidha.example/webservice/suvidhawebservice.asmx?WSDL/";
            // 90-second timeout in milliseconds; ht.call blocks for up to this long doing network
            // I/O, so callers must not run on the Android main thread.
            HttpTransportSE ht = new HttpTransportSE(url, 90000);
            // The SOAPAction is the namespace string with the operation name appended directly to
            // it.
            ht.call("http://discom.example/".concat(GET_SERVER_DATE_TIME_METHOD), envelope);
            // The cast assumes a simple-valued reply; a complex SoapObject reply raises
            // ClassCastException, which the catch below turns into a logged null.
            SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            // A missing reply falls through to return null, the same result a failure gives.
            if (resultsRequestSOAP != null) {
                return resultsRequestSOAP.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are stored under a fixed key in the general log table, which needs
            // ApplicationVariables.context to be non-null.
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_GET_SERVER_DATE_TIME",
                    new Date(), e.toString());
            new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context).insertLog(applicationLog);
        }
        return null;
    }

    /**
     * Requests the consumer list and returns the raw reply string, or null on any failure or empty
     * reply.
     */
    public static String downloadConsumerList(String userId, String secId, String userRole) {
        SoapObject request = new SoapObject(
                "http://discom.example/", DOWNLOAD_CONSUMER_LIST_METHOD);
        request.addProperty("USER_ID", userId);
        request.addProperty("SEC_ID", userRole);
        // USER_ROLE is read from ApplicationVariables.LoggedUser before the try, so a null
        // LoggedUser throws NullPointerException to the caller.
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeaderGeneralWebServices();
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            envelope.addMapping("http://discom.example/", Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            String url = "https://suvidha.example/webservice/suvidhawebservice.asmx?WSDL/";
            HttpTransportSE ht = new HttpTransportSE(url, 90000);
            ht.call("http://discom.example/".concat(DOWNLOAD_CONSUMER_LIST_METHOD), envelope);
            SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            if (resultsRequestSOAP != null) {
                return resultsRequestSOAP.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged under the installation-download key and the method returns null.
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD",
                    new Date(), e.toString());
            new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context).insertLog(applicationLog);
        }
        return null;
    }

    /**
     * Same request and reply path as the consumer download but for the meter list; all three
     * identifying values come from the arguments.
     */
    public static String downloadMeterList(String userId, String userRole, String secId) {
        SoapObject request = new SoapObject(
                "http://discom.example/", DOWNLOAD_METER_LIST_METHOD);
        request.addProperty("USER_ID", userId);
        request.addProperty("SEC_ID", secId);
        request.addProperty("USER_ROLE", userRole);
        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeaderGeneralWebServices();
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            // Registers the Meter class instead of Consumer; the reply is still read as a
            // primitive string.
            envelope.addMapping("http://discom.example/", Meter.METER_CLASS.getSimpleName(), Meter.METER_CLASS);
            String url = "https://suvidha.example/webservice/suvidhawebservice.asmx?WSDL/";
            HttpTransportSE ht = new HttpTransportSE(url, 90000);
            ht.call("http://discom.example/".concat(DOWNLOAD_METER_LIST_METHOD), envelope);
            SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            if (resultsRequestSOAP != null) {
                return resultsRequestSOAP.toString();
            }
        } catch (Exception e) {
            // Only messages go to Logcat here, with no stack trace; String.valueOf turns a null
            // message into the text null.
            Log.e("Exception1: ", String.valueOf(e.getLocalizedMessage()));
            Log.e("Exception2: ", String.valueOf(e.getMessage()));
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_METER_DOWNLOAD",
                    new Date(), e.toString());
            new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context).insertLog(applicationLog);
        }
        return null;
    }

    /**
     * Uploads one metered installation record: installer identity from LoggedUser, then each
     * record field with null replaced by an empty string so the service always receives the full
     * parameter set; returns the server reply or null.
     */
    public static String sendNewMeterAllocation(Agency_Agriculture_Camp allocation) {
        SoapObject request = new SoapObject("http://discom.example/",
                UPLOAD_NEW_METER_INSTALLATION_AGENCY_AGRICULTURE_CAMP);

        // Evaluated before the try, so LoggedUser must be non-null or a NullPointerException
        // reaches the caller.
        request.addProperty("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        // CONSUMERID carries the acknowledgement number, which also keys the local log entries
        // written below.
        if (allocation.getAckNo() == null)
            request.addProperty("CONSUMERID", "");
        else
            request.addProperty("CONSUMERID", allocation.getAckNo());
        if (allocation.getNewMeterNo() == null)
            request.addProperty("NEWMETERID", "");
        else
            request.addProperty("NEWMETERID", allocation.getNewMeterNo());
        if (allocation.getTerminalSealNo() == null)
            request.addProperty("NEWMETERTERMINALSEALNUMBER", "");
        else
            request.addProperty("NEWMETERTERMINALSEALNUMBER", allocation.getTerminalSealNo());
        if (allocation.getBodySealNo() == null)
            request.addProperty("NEWMETERBODYSEALNUMBER", "");
        else
            request.addProperty("NEWMETERBODYSEALNUMBER", allocation.getBodySealNo());
        if (allocation.getBoxSeal() == null)
            request.addProperty("NEWMETERBOXSEALNUMBER", "");
        else
            request.addProperty("NEWMETERBOXSEALNUMBER", allocation.getBoxSeal());
        if (allocation.getHologramSeal() == null)
            request.addProperty("NEWMETERHOLOGRAMSEALNUMBER", "");
        else
            request.addProperty("NEWMETERHOLOGRAMSEALNUMBER", allocation.getHologramSeal());
        if (allocation.getNewMeterLatitude() == null)
            request.addProperty("LATITUDE", "");
        else
            request.addProperty("LATITUDE", allocation.getNewMeterLatitude());
        if (allocation.getNewMeterLongitude() == null)
            request.addProperty("LONGITUDE", "");
        else
            request.addProperty("LONGITUDE", allocation.getNewMeterLongitude());
        // SimpleDateFormat uses the device's default time zone and writes two-digit day and month,
        // four-digit year and a 24-hour time.
        if (allocation.getAllocationDate() == null)
            request.addProperty("ALLOCATION_DATE", "");
        else
            request.addProperty("ALLOCATION_DATE", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(allocation.getAllocationDate()));

        if(allocation.getNewMeterMake() == null)
            request.addProperty("METER_MAKE", "");
        else
            request.addProperty("METER_MAKE", allocation.getNewMeterMake());
        // System credentials are appended after all record fields.
        addWebserviceParametersUsernamePassword(request);
        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeaderGeneralWebServices();
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // Registers the model class for its type name; the request itself is built only from
            // primitive properties.
            envelope.addMapping("http://discom.example/", Agency_Agriculture_Camp.AGENCY_AGRICULTURE_CAMP_CLASS.getSimpleName(),
                    Agency_Agriculture_Camp.AGENCY_AGRICULTURE_CAMP_CLASS);
            String url = "https://suvidha.example/webservice/suvidhawebservice.asmx?WSDL/";
            // No timeout argument is passed here, unlike the downloads, so the transport's default
            // applies.
            HttpTransportSE ht = new HttpTransportSE(url);
            ht.call("http://discom.example/".concat(UPLOAD_NEW_METER_INSTALLATION_AGENCY_AGRICULTURE_CAMP), envelope);
            SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            // A reply is logged locally under the ack number before being returned, giving a
            // per-record trace of server answers.
            if (resultsRequestSOAP != null) {
                ApplicationLog applicationLog = new ApplicationLog(allocation.getAckNo(),
                        new Date(), resultsRequestSOAP.toString());
                new LocalDatabaseAgencyAgricultureCampLog(ApplicationVariables.context)
                        .insertLog(applicationLog);
                return resultsRequestSOAP.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions go to the same table and key as replies, then null is returned.
            ApplicationLog applicationLog = new ApplicationLog(allocation.getAckNo(),
                    new Date(), e.toString());
            new LocalDatabaseAgencyAgricultureCampLog(ApplicationVariables.context)
                    .insertLog(applicationLog);
        }
        return null;
    }

    /**
     * Upload for the _UM operation: sends only installer identity, ack number, coordinates and
     * allocation date, with no meter number, seals or make, and handles replies and errors the
     * same way as sendNewMeterAllocation.
     */
    public static String sendNewMeterAllocation_UM(Agency_Agriculture_Camp allocation) {
        SoapObject request = new SoapObject("http://discom.example/",
                UPLOAD_NEW_METER_INSTALLATION_AGENCY_AGRICULTURE_CAMP_UM);

        // Reads LoggedUser outside the try, with the same null-user precondition as the metered
        // upload.
        request.addProperty("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        if (allocation.getAckNo() == null)
            request.addProperty("CONSUMERID", "");
        else
            request.addProperty("CONSUMERID", allocation.getAckNo());
        if (allocation.getNewMeterLatitude() == null)
            request.addProperty("LATITUDE", "");
        else
            request.addProperty("LATITUDE", allocation.getNewMeterLatitude());
        if (allocation.getNewMeterLongitude() == null)
            request.addProperty("LONGITUDE", "");
        else
            request.addProperty("LONGITUDE", allocation.getNewMeterLongitude());
        // Same date pattern and null-to-empty rule as the metered upload.
        if (allocation.getAllocationDate() == null)
            request.addProperty("ALLOCATION_DATE", "");
        else
            request.addProperty("ALLOCATION_DATE", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(allocation.getAllocationDate()));

        addWebserviceParametersUsernamePassword(request);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeaderGeneralWebServices();
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping("http://discom.example/", Agency_Agriculture_Camp.AGENCY_AGRICULTURE_CAMP_CLASS.getSimpleName(),
                    Agency_Agriculture_Camp.AGENCY_AGRICULTURE_CAMP_CLASS);
            String url = "https://suvidha.example/webservice/suvidhawebservice.asmx?WSDL/";
            HttpTransportSE ht = new HttpTransportSE(url);
            ht.call("http://discom.example/".concat(UPLOAD_NEW_METER_INSTALLATION_AGENCY_AGRICULTURE_CAMP_UM), envelope);

            SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            // Reply and exception logging mirror the metered upload, keyed by ack number.
            if (resultsRequestSOAP != null) {
                ApplicationLog applicationLog = new ApplicationLog(allocation.getAckNo(),
                        new Date(), resultsRequestSOAP.toString());
                new LocalDatabaseAgencyAgricultureCampLog(ApplicationVariables.context)
                        .insertLog(applicationLog);
                return resultsRequestSOAP.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog(allocation.getAckNo(),
                    new Date(), e.toString());
            new LocalDatabaseAgencyAgricultureCampLog(ApplicationVariables.context)
                    .insertLog(applicationLog);
        }
        return null;
    }

    /**
     * Uploads one document image for an acknowledgement number: the local picture flag picks the
     * server's PicFlag and whether the image travels as the front or back side; the reply is
     * logged and returned, or null on failure.
     */
    public static String sendMIImageAgencyAgriculureCamp(Image image) {
        SoapObject request = new SoapObject("http://discom.example/",
                SUBMIT_MI_IMAGE_AGENCY_AGRICULTURE_CAMP);

        // AckNo is sent as it is, without the null-to-empty substitution applied to DocId.
        request.addProperty("AckNo", image.getAckNo());
        // A null or zero-length DocId is sent as an empty string.
        if (image.getDocId() == null || image.getDocId().length() == 0)
            request.addProperty("DocId", "");
        else
            request.addProperty("DocId", image.getDocId());

        // A switch on a null String throws NullPointerException outside the try, so it reaches the
        // caller; an unmatched flag adds no PicFlag or image properties at all.
        switch (image.getPicFlag()) {
            // Single-sided documents put the image in the front slot and leave the back empty.
            case "PHOTO":
                request.addProperty("PicFlag", "PHOTO");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            // The local IDPROOF flag is sent as ID_PROOF.
            case "IDPROOF":
                request.addProperty("PicFlag", "ID_PROOF");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            // Two-sided proofs share one server flag: suffix 1 sends the image as the front and
            // suffix 2 as the back, with the other side empty, e.g. OWNER_PROOF2 sends PicFlag
            // OWNER_PROOF, an empty base64PHOTO_front and the image in base64PHOTO_back.
            case "ADDRESS_PROOF1":
                request.addProperty("PicFlag", "ADD_PROOF");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            case "ADDRESS_PROOF2":
                request.addProperty("PicFlag", "ADD_PROOF");
                request.addProperty("base64PHOTO_front", "");
                request.addProperty("base64PHOTO_back", image.getImage());
                break;
            case "OWNER_PROOF1":
                request.addProperty("PicFlag", "OWNER_PROOF");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            case "OWNER_PROOF2":
                request.addProperty("PicFlag", "OWNER_PROOF");
                request.addProperty("base64PHOTO_front", "");
                request.addProperty("base64PHOTO_back", image.getImage());
                break;
            case "METER_PHOTO":
                request.addProperty("PicFlag", "METER_PHOTO");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            case "SW_PHOTO":
                request.addProperty("PicFlag", "SW_PHOTO");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            case "SELF_DECLARATION":
                request.addProperty("PicFlag", "SELF_DECLARATION");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
        }

        // Credentials are appended after the switch, so they follow the image fields.
        addWebserviceParametersUsernamePassword(request);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeaderGeneralWebServices();
            envelope.setOutputSoapObject(request);
            envelope.addMapping("http://discom.example/", Image.Image_CLASS.getSimpleName(), Image.Image_CLASS);
            String url = "https://suvidha.example/webservice/suvidhawebservice.asmx?WSDL/";
            HttpTransportSE ht = new HttpTransportSE(url);
            ht.call("http://discom.example/".concat(SUBMIT_MI_IMAGE_AGENCY_AGRICULTURE_CAMP), envelope);
            SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            if (resultsRequestSOAP != null) {
                if (resultsRequestSOAP != null) {
                    // The log key joins ack number and local flag, e.g. ack A1 with flag
                    // ADDRESS_PROOF2 gives A1_ADDRESS_PROOF2, so the front and back of one proof
                    // get separate entries.
                    ApplicationLog applicationLog = new ApplicationLog(
                            image.getAckNo() + "_" + image.getPicFlag(),
                            new Date(),
                            resultsRequestSOAP.toString());
                    new LocalDatabaseAgencyAgricultureCampLog(ApplicationVariables.context)
                            .insertLog(applicationLog);
                    return resultsRequestSOAP.toString();
                }
                return resultsRequestSOAP.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures use the same combined key, so errors and replies for one image share a log
            // key.
            ApplicationLog applicationLog = new ApplicationLog(
                    image.getAckNo() + "_" + image.getPicFlag(),
                    new Date(),
                    e.toString());
            new LocalDatabaseAgencyAgricultureCampLog(ApplicationVariables.context)
                    .insertLog(applicationLog);
        }
        return null;
    }

    // Build authentication header
    public static Element buildAuthHeaderGeneralWebServices() {
        // Builds a UserCredentials element in the service namespace with username and password
        // children, each holding the Base64-decoded stored value as text; a fresh element is
        // created per call, so every envelope gets its own header.
        Element h = new Element().createElement("http://discom.example/",
                "UserCredentials");
        Element username = new Element().createElement(
                "http://discom.example/", "username");
        // new String(byte[]) uses the platform default charset; Base64.decode throws
        // IllegalArgumentException on malformed input, which every caller catches because it
        // builds the header inside its try.
        username.addChild(Node.TEXT, new String(Base64.decode(
                ApplicationFunctions.getUserName(), Base64.DEFAULT)));
        h.addChild(Node.ELEMENT, username);
        Element pass = new Element().createElement(
                "http://discom.example/", "password");
        pass.addChild(Node.TEXT, new String(Base64.decode(
                ApplicationFunctions.getPassword(), Base64.DEFAULT)));
        h.addChild(Node.ELEMENT, pass);
        return h;
    }


    // Add sys_id and sys_password to parameter
    public static void addWebserviceParametersUsernamePassword(SoapObject request) {
        // Adds SYS_ID and SYS_PWD as plain body parameters after Base64 decoding; every caller
        // invokes this before its try, so a decoding failure is neither caught nor logged there.
        request.addProperty("SYS_ID", new String(Base64.decode(
                ApplicationFunctions.getSysId(), Base64.DEFAULT)));
        request.addProperty("SYS_PWD", new String(Base64.decode(
                ApplicationFunctions.getSysPassword(), Base64.DEFAULT)));
    }
}
