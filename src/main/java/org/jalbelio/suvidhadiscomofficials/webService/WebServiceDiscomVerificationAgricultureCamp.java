/*
 * Wraps four calls to one SOAP 1.1 web service for agriculture-camp verification: downloading the
 * pending verification list, downloading a stored document image, uploading a verification
 * decision and uploading a captured meter photo. Each public call builds a SoapObject with the
 * logged-in user's fields and the Base64-decoded system id and password. It then attaches a
 * credentials header from buildAuthHeaderGeneralWebServices, posts the request over
 * HttpTransportSE and returns the primitive reply as a string. Failures and some replies are
 * written to a local log table, keyed by a fixed tag or by the acknowledgement number.
 */
package org.jalbelio.suvidhadiscomofficials.webService;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerificationAgricultureCampLog;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.VerificationDiscomAgricultureCamp;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Holds only static members and keeps no state of its own; each call reads the shared
 * ApplicationVariables (logged user, context, app version) at the moment it runs, so these must be
 * set before any call.
 */
public class WebServiceDiscomVerificationAgricultureCamp {
    /*Method Name*/
    public static final String DOWNLOAD_DISCOM_VERIFICATION_LIST_METHOD = "GetNSCMIVerificationListAgriCamp";

    /**
     * Operation name for the document-image download; like the others, it is appended to the
     * namespace to form the SOAPAction of its call.
     */
    public static final String DOWNLOAD_NSC_DISCOM_VERIFICATION_IMAGE = "GetNSCDocImgAgriCamp";

    /**
     * The verification record and its meter photo are sent by separate methods with separate
     * operations, each returning its own reply.
     */
    public static final String UPLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP = "UploadNSCMIVerifiedListAgriCamp";
    public static final String UPLOAD_DISCOM_VERIFICATION_IMAGE_AGRICULTURE_CAMP = "SaveSuvidhaNSCImageAgriCamp";


    /*WS-Download Verification List*/
    public static String downloadDiscomVerificationAgricultureCampList() {
        /*Creating SOAP Object Request*/
        SoapObject request = new SoapObject("http://portal.example/", DOWNLOAD_DISCOM_VERIFICATION_LIST_METHOD);
        // SEC_ID is filled from the user's location id; if LoggedUser is null these reads throw
        // NullPointerException before the try block, so the exception reaches the caller unlogged.
        request.addProperty("USER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("SEC_ID", ApplicationVariables.LoggedUser.getLocId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());

        // System id and password travel as body properties in addition to the UserCredentials
        // header built below; every method in this class sends both.
        addWebserviceParametersUsernamePassword(request);

        try {
            // The header array holds exactly one element, the credentials block.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = {buildAuthHeaderGeneralWebServices(),};
            /*Setting Authenticaion Headers*/
            envelope.headerOut = header;
            /*Setting Envelope Object*/
            envelope.setOutputSoapObject(request);
            /*Setting Up Property*/
            envelope.dotNet = true;
            /*Setting Up Properties*/
            envelope.addMapping("http://portal.example/", VerificationDiscomAgricultureCamp.VERIFICATION_DISCOM_AGRICULTURE_CAMP_CLASS.getSimpleName(), VerificationDiscomAgricultureCamp.VERIFICATION_DISCOM_AGRICULTURE_CAMP_CLASS);
            /*Creating And Initializing Transport Object Using URL*/
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://portal.example/webservice/service.asmx?WSDL/", 90000);
            // Blocks the calling thread until the reply arrives or the 90000 ms timeout given to
            // the transport elapses, so this must run off Android's main thread.
            androidHttpTransport.call("http://portal.example/" + DOWNLOAD_DISCOM_VERIFICATION_LIST_METHOD, envelope);
            SoapPrimitive response;
            // A reply that is not a primitive fails this cast with ClassCastException, which the
            // catch below logs like a network error before null is returned.
            response = (SoapPrimitive) envelope.getResponse();
            if (response != null) {
                // The whole list comes back as one string in whatever form the service returns;
                // parsing is left to the caller.
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are keyed by a fixed tag because the list request has no single
            // acknowledgement number to key them by.
            ApplicationLog applicationLog = new ApplicationLog("LOG_DISCOM_VERIFICATION_AGRICULTURE_CAMP_DOWNLOAD", new Date(), e.toString());
            LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseDiscomVerificationLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
            localDatabaseDiscomVerificationLog.insertLog(applicationLog);
        }
        // Reached both after a logged exception and when the reply is null, so null alone does not
        // tell the caller which of these happened.
        return null;
    }

    /*WS-Download Meter Image*/
    public static String downloadDiscomVerificationMeterImage(String ackNo, String picFlag) {
        /*Creating SOAP Request Object*/
        SoapObject request = new SoapObject("http://portal.example/", DOWNLOAD_NSC_DISCOM_VERIFICATION_IMAGE);

        /*Adding Required Credentials to request*/
        addWebserviceParametersUsernamePassword(request);

        // The acknowledgement number selects the application whose document is fetched.
        request.addProperty("AckNo", ackNo);

        /*  re map the PicFlag with the Doctype variable used in the web service to get the document Image*/
        switch (picFlag) {
            // Maps the app's picture flag to the service's numeric DocType, e.g. IDPROOF sends "2"
            // and METER_PHOTO sends "8"; a flag outside these eight adds no DocType at all, and a
            // null flag throws NullPointerException from the switch before the try block.
            case "PHOTO":
                request.addProperty("DocType", "1");
                break;
            case "IDPROOF":
                request.addProperty("DocType", "2");
                break;
            case "ADDRESS_PROOF1":
                request.addProperty("DocType", "3");
                break;
            case "ADDRESS_PROOF2":
                request.addProperty("DocType", "4");
                break;
            case "OWNER_PROOF1":
                request.addProperty("DocType", "5");
                break;
            case "OWNER_PROOF2":
                request.addProperty("DocType", "6");
                break;
            case "SELF_DECLARATION":
                request.addProperty("DocType", "7");
                break;
            case "METER_PHOTO":
                request.addProperty("DocType", "8");
                break;
        }

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = {buildAuthHeaderGeneralWebServices(),};
            /*Setting Authenticaion Headers*/
            envelope.headerOut = header;
            /*Setting Envelope Object*/
            envelope.setOutputSoapObject(request);
            /*Setting Up Property*/
            envelope.dotNet = true;
            /*Setting Up Properties*/
            envelope.addMapping("http://portal.example/", VerificationDiscomAgricultureCamp.VERIFICATION_DISCOM_AGRICULTURE_CAMP_CLASS.getSimpleName(), VerificationDiscomAgricultureCamp.VERIFICATION_DISCOM_AGRICULTURE_CAMP_CLASS);
            /*Creating And Initializing Transport Object Using URL*/
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://portal.example/webservice/service.asmx?WSDL/", 90000);
            // Uses the same 90000 ms timeout as the list download.
            androidHttpTransport.call("http://portal.example/" + DOWNLOAD_NSC_DISCOM_VERIFICATION_IMAGE, envelope);
            SoapPrimitive response;
            response = (SoapPrimitive) envelope.getResponse();
            if (response != null) {
                /*when photo doesn't exist - message received is PHOTO DOESN'T EXIST*/
                if (response.toString().length() > 0 && (response.toString().equals("PHOTO DOESN'T EXIST") || response.toString().equals("EMPTY IMAGE"))) {
                    ApplicationLog applicationLog = new ApplicationLog(ackNo + "_" + picFlag, new Date(), response.toString());
                    LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseDiscomVerificationLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                    localDatabaseDiscomVerificationLog.insertLog(applicationLog);
                    return null;
                } else {
                    // Any other reply, including an empty string, is returned unchanged for the
                    // caller to handle.
                    return response.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions share the ackNo_picFlag key with the missing-image replies, so both kinds
            // appear under the same key in the log.
            ApplicationLog applicationLog = new ApplicationLog(ackNo + "_" + picFlag, new Date(), e.toString());
            LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseDiscomVerificationLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
            localDatabaseDiscomVerificationLog.insertLog(applicationLog);
        }
        return null;
    }

    /*WS-Upload Verification Data*/
    public static String uploadDiscomVerification(VerificationDiscomAgricultureCamp discomAgricultureCampVerification) {
        /*Creating SOAP Request Object*/
        SoapObject request = new SoapObject("http://portal.example/", UPLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP);
        // Unlike the list download, no SEC_ID is sent with an upload.
        request.addProperty("USER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());

        /*Adding Required Credentials to request*/
        addWebserviceParametersUsernamePassword(request);

        // Each null field is sent as an empty string rather than left out, so every property is
        // present in the request; the acknowledgement number goes under the name CONSUMERID.
        if (discomAgricultureCampVerification.getAckNo() == null) {
            request.addProperty("CONSUMERID", "");
        } else {
            request.addProperty("CONSUMERID", discomAgricultureCampVerification.getAckNo());
        }

        if (discomAgricultureCampVerification.getVerificationDate() == null) {
            request.addProperty("VERIFICATION_DATE", "");
        } else {
            // Formats in the device's default time zone as day-month-year followed by 24-hour
            // time, so 2:07:09 PM appears as 14:07:09 after the date part.
            String verificationDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(discomAgricultureCampVerification.getVerificationDate());
            request.addProperty("VERIFICATION_DATE", verificationDate);
        }

        if (discomAgricultureCampVerification.getBookNo() == null) {
            request.addProperty("MRU_NAME", "");
        } else {
            // The book number is sent under the name MRU_NAME.
            request.addProperty("MRU_NAME", discomAgricultureCampVerification.getBookNo());
        }

        if (discomAgricultureCampVerification.getFeederId() == null) {
            request.addProperty("FEEDER_ID", "");
        } else {
            request.addProperty("FEEDER_ID", discomAgricultureCampVerification.getFeederId());
        }

        if (discomAgricultureCampVerification.getActionTaken() == null) {
            request.addProperty("ACTION_TAKEN", "");
        } else {
            // Translates the decision case-insensitively: Approved or APPROVED becomes JMV and
            // Rejected becomes JMR; any other non-null text adds no ACTION_TAKEN property.
            if (discomAgricultureCampVerification.getActionTaken().equalsIgnoreCase("Approved")) {
                request.addProperty("ACTION_TAKEN", "JMV");
            } else if (discomAgricultureCampVerification.getActionTaken().equalsIgnoreCase("Rejected")) {
                request.addProperty("ACTION_TAKEN", "JMR");
            }
        }

        if (discomAgricultureCampVerification.getActionReason() == null) {
            request.addProperty("ACTION_REASON", "");
        } else {
            request.addProperty("ACTION_REASON", discomAgricultureCampVerification.getActionReason());
        }

        if (discomAgricultureCampVerification.getRemarks() == null) {
            request.addProperty("REMARKS", "");
        } else {
            request.addProperty("REMARKS", discomAgricultureCampVerification.getRemarks());
        }

        // A null, empty or whitespace-only version is sent as empty; otherwise surrounding spaces
        // are trimmed before sending.
        if (ApplicationVariables.appVersion == null || ApplicationVariables.appVersion.trim().length() == 0) {
            request.addProperty("APP_VERSION", "");
        } else {
            request.addProperty("APP_VERSION", ApplicationVariables.appVersion.trim());
        }


        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            /*Setting Up Property*/
            envelope.dotNet = true;
            Element[] header = {buildAuthHeaderGeneralWebServices(),};
            /*Setting Authenticaion Headers*/
            envelope.headerOut = header;
            /*Setting Envelope Object*/
            envelope.setOutputSoapObject(request);
            envelope.addMapping("http://portal.example/", VerificationDiscomAgricultureCamp.VERIFICATION_DISCOM_AGRICULTURE_CAMP_CLASS.getSimpleName(), VerificationDiscomAgricultureCamp.VERIFICATION_DISCOM_AGRICULTURE_CAMP_CLASS);
            /*Creating And Initializing Transport Object Using URL*/
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://portal.example/webservice/service.asmx?WSDL/");
            // No timeout argument is given for uploads, so the transport uses its own default
            // rather than the 90000 ms of the downloads.
            androidHttpTransport.call("http://portal.example/" + UPLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP, envelope);
            SoapPrimitive response;
            response = (SoapPrimitive) envelope.getResponse();
            if (response != null) {
                // Successful replies are logged too, keyed by the acknowledgement number, so the
                // log keeps the server's answer for each uploaded record.
                ApplicationLog applicationLog = new ApplicationLog(discomAgricultureCampVerification.getAckNo(), new Date(), response.toString());
                LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseDiscomVerificationLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                localDatabaseDiscomVerificationLog.insertLog(applicationLog);
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog(discomAgricultureCampVerification.getAckNo(), new Date(), e.toString());
            LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseDiscomVerificationLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
            localDatabaseDiscomVerificationLog.insertLog(applicationLog);
            // Returns the exception text instead of null, so the caller gets a string on failure
            // as well and must tell it apart from a server reply by its content.
            return e.toString();
        }
        // Only reached when the call completes but yields a null reply.
        return null;
    }

    /*WS-Upload Verification captured images*/
    public static String uploadDiscomVerificationImage(Image image) {
        /*Creating SOAP Request Object*/
        SoapObject request = new SoapObject("http://portal.example/", UPLOAD_DISCOM_VERIFICATION_IMAGE_AGRICULTURE_CAMP);
        /*Adding Required Credentials to request*/
        addWebserviceParametersUsernamePassword(request);

        /*Adding Required Parameters to request*/
        request.addProperty("AckNo", image.getAckNo());

        /*Adding DocID*/
        if (image.getDocId() == null || image.getDocId().length() == 0) {
            // Null and empty document ids are both sent as an empty string.
            request.addProperty("DocId", "");
        } else {
            request.addProperty("DocId", image.getDocId());
        }

        /*only the meter photo is attached*/
        if ("METER_PHOTO_JEE".equals(image.getPicFlag())) {
                // Only the METER_PHOTO_JEE flag attaches the photo, in the front field, with the
                // back field sent empty; for any other flag the request still goes out carrying
                // just credentials, AckNo and DocId.
                request.addProperty("PicFlag", "METER_PHOTO_JEE");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
        }
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            /*Setting Up Property*/
            envelope.dotNet = true;
            Element[] header = {buildAuthHeaderGeneralWebServices(),};
            /*Setting Authenticaion Headers*/
            envelope.headerOut = header;
            /*Setting Envelope Object*/
            envelope.setOutputSoapObject(request);
            /*Setting Up Mapping*/
            envelope.addMapping("http://portal.example/", Image.Image_CLASS.getSimpleName(), Image.Image_CLASS);
            /*Creating And Initializing Transport Object Using URL*/
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://portal.example/webservice/service.asmx?WSDL/");
            // Uses the library's default timeout, like the verification record upload.
            androidHttpTransport.call("http://portal.example/" + UPLOAD_DISCOM_VERIFICATION_IMAGE_AGRICULTURE_CAMP, envelope);
            SoapPrimitive response;
            response = (SoapPrimitive) envelope.getResponse();
            if (response != null) {
                // The success log key always carries the _METER_PHOTO_JEE suffix, whatever flag
                // the image had, while the exception path below logs under the bare
                // acknowledgement number.
                ApplicationLog applicationLog = new ApplicationLog(image.getAckNo() + "_METER_PHOTO_JEE", new Date(), response.toString());
                LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseDiscomVerificationLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                localDatabaseDiscomVerificationLog.insertLog(applicationLog);
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog(image.getAckNo(), new Date(), e.toString());
            LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseDiscomVerificationLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
            localDatabaseDiscomVerificationLog.insertLog(applicationLog);
            // As in the record upload, the failure text is returned as the result.
            return e.toString();
        }
        return null;
    }

    /**
     * Builds the UserCredentials header with username and password child elements, all in the
     * service namespace; the values are held Base64-encoded by ApplicationFunctions and are
     * decoded on every call.
     */
    public static Element buildAuthHeaderGeneralWebServices() {

        /* Using custom namespace to add header */
        Element h = new Element().createElement("http://portal.example/", "UserCredentials");
        Element username = new Element().createElement("http://portal.example/",
                "username");
        // new String turns the decoded bytes into text with the platform default charset;
        // malformed Base64 throws IllegalArgumentException, and because every caller builds this
        // header inside its try block, that failure is caught and logged there.
        username.addChild(Node.TEXT, new String(Base64.decode(ApplicationFunctions.getUserName(), Base64.DEFAULT)));
        h.addChild(Node.ELEMENT, username);
        Element password = new Element().createElement("http://portal.example/",
                "password");
        password.addChild(Node.TEXT, new String(Base64.decode(ApplicationFunctions.getPassword(), Base64.DEFAULT)));
        h.addChild(Node.ELEMENT, password);

        // A new element is built for every request; none is cached between calls.
        return h;

    }

    /**
     * Adds SYS_ID and SYS_PWD as ordinary body properties, decoded the same way as the header
     * values; callers invoke it before their try blocks, so a decoding failure here propagates to
     * their caller instead of being logged.
     */
    public static void addWebserviceParametersUsernamePassword(SoapObject request) {
        request.addProperty("SYS_ID", new String(Base64.decode(ApplicationFunctions.getSysId(), Base64.DEFAULT)));
        request.addProperty("SYS_PWD", new String(Base64.decode(ApplicationFunctions.getSysPassword(), Base64.DEFAULT)));
    }
}
