/*
 * Wraps the calls this app makes to one SOAP 1.1 web service over HTTPS. Each public call method
 * builds a SoapObject named after a service operation, fills its request properties from
 * arguments, the model objects or the logged-in user in ApplicationVariables, and adds SYS_ID and
 * SYS_PWD through addWebserviceParametersUsernamePassword. It then places a UserCredentials header
 * from buildAuthHeaderGeneralWebServices in a .NET-style envelope and posts it. Each call method
 * returns the single primitive reply as a string, or null when the reply is null or anything
 * throws. Failures, and some successful replies, are written as ApplicationLog rows to the local
 * log database.
 */
package org.jalbelio.suvidhadiscomofficials.webService;

import android.util.Base64;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerNSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class WebServiceAgency {

    /**
     * Each constant is a service operation name and is used twice by a call: as the request
     * element name in the service namespace, and appended to that namespace as the SOAPAction
     * value. Both uses in one method must name the same operation.
     */
    public static final String GET_SERVER_DATE_TIME_METHOD = "getServerDateTime";
    public static final String DOWNLOAD_PSS_LIST_METHOD = "GetPSSList";
    public static final String SEND_OTP = "GetNSCMeterInstallationOTP";
    public static final String AUTHENTICATION_METHOD = "ValidateLogin";
    public static final String UPLOAD_NEW_METER_INSTALLATION_2 = "UploadNSCMeterInstallation2";
    public static final String DOWNLOAD_WORK_SAVED_TO_SERVER_LIST_METHOD = "GetNSCMIWorkDoneList";
    public static final String DOWNLOAD_MRU_LIST_METHOD = "GetMRUList";
    public static final String DOWNLOAD_FEEDER_LIST_METHOD = "GetFeederList";
    public static final String DOWNLOAD_METER_LIST_METHOD = "GetNSCMeterList";
    public static final String REJECT_NEW_METER_INSTALLATION = "UploadNSCMeterCancellation";
    public static final String SAVE_NSC_MATERIAL_ERECTION = "SaveNSCMaterialErection";
    public static final String DOWNLOAD_CONSUMER_NSC_MATERIAL_ERECTION = "GetNSCMaterialErectionList";
    public static final String SUBMIT_MI_IMAGE_AGENCY_AGRICULTURE_CAMP = "SaveSuvidhaNSCImageAgriCamp";
    public static final String SEND_OTP_AGENCY_SERVICES = "GetNSCMscServicesOTP";
    public static final String UPLOAD_NEW_METER_INSTALLATION_AGRICULTURE_UNMETERED = "UploadNSCUnmeteredConnAgri";
    public static final String DOWNLOAD_CONSUMER_LIST_METHOD = "GetNSCConsumerList";

    /**
     * Method to get the server time
     *
     * @return date-time string
     */
    public static String getServerDateTime() {
        // The SOAPAction is the namespace followed by the operation name. The server uses it to
        // pick the operation, so it has to match the request element built on the next lines.
        String SOAP_ACTION = "http://powerutility.example/" + GET_SERVER_DATE_TIME_METHOD;
        SoapObject request;
        request = new SoapObject("http://powerutility.example/", GET_SERVER_DATE_TIME_METHOD);

        SoapSerializationEnvelope envelope = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            // In this method the envelope and the credential properties are built inside the try.
            // A failing Base64 decode of the stored system credentials is therefore caught and
            // logged here, while in most other methods it happens before the try and reaches the
            // caller.
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            //add user name
            addWebserviceParametersUsernamePassword(request);
            // The envelope only keeps a reference to the request, so properties added to the
            // request before the call still go out.
            envelope.setOutputSoapObject(request);
            // Switches ksoap2 to .NET-style serialization, which is the form the .asmx endpoint
            // reads.
            envelope.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            // headerOut takes an array of kdom elements. Here it holds one UserCredentials
            // element, built fresh for this call, which becomes the SOAP Header.
            Element[] header = new Element[1];
            header[0] = element;
            envelope.headerOut = header;

            // The mapping lets ksoap2 turn a complex element of that type name into the Consumer
            // class. The reply here is still read as a primitive below.
            envelope.addMapping("http://powerutility.example/", Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            // The second argument is the connection timeout in milliseconds, so 90000 gives the
            // server 90 seconds.
            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/", 90000);
            // This is a blocking network round trip. On Android it must run off the main thread,
            // or the platform throws and the catch below logs it.
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The cast expects a single primitive reply. A complex SoapObject reply, or a
            // SoapFault raised by getResponse, ends up in the catch, and the method returns null.
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            // A null primitive falls through to the final return null, which callers cannot tell
            // apart from a logged failure.
            if (result != null) {
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // The row is stored under a fixed key, the current time and the exception text, so
            // failures can be read later from the local log database. ApplicationVariables.context
            // must already be set.
            ApplicationLog log = new ApplicationLog("LOG_KEY_GET_SERVER_DATE_TIME", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        // Reached on a null reply or after any caught exception.
        return null;
    }

    /**
     * Method to download consumer list using SOAP
     *
     * @param userId userid of the logged in user
     * @param secId  not sent to the server
     * @param role   value sent as SEC_ID
     * @return consumer list json string
     */
    public static String downloadConsumerList(String userId, String secId, String role) {
        // Follows the same request, header, transport and reply steps as getServerDateTime, but
        // adds the query properties first, outside the try.
        String SOAP_ACTION = "http://powerutility.example/" + DOWNLOAD_CONSUMER_LIST_METHOD;

        SoapObject request;
        request = new SoapObject("http://powerutility.example/", DOWNLOAD_CONSUMER_LIST_METHOD);
        request.addProperty("USER_ID", userId);
        request.addProperty("SEC_ID", role);
        // USER_ROLE is read from ApplicationVariables.LoggedUser rather than from an argument. A
        // user must be logged in first: a null LoggedUser throws here, before the try, and the
        // exception reaches the caller instead of the log.
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        //add user name
        addWebserviceParametersUsernamePassword(request);

        SoapSerializationEnvelope envelope = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Unlike sendOtp and the upload methods, this sets the request before the header.
            // Order does not matter, because both are read only when call runs.
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = element;
            envelope.headerOut = header;

            envelope.addMapping("http://powerutility.example/", Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            // Uses the 90-second timeout, as the other list downloads do.
            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/", 90000);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Download failures are logged under this key and the method returns null.
            ApplicationLog log = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        return null;
    }

    /**
     * Method to download consumer NSC material erection list using SOAP
     *
     * @param userId   userid of the logged in user
     * @param secId    section id
     * @param userRole logged in user's role
     * @return consumer NSC material erection list json string
     */
    public static String downloadConsumerMaterialErection(String userId, String secId, String userRole) {
        String SOAP_ACTION = "http://powerutility.example/" + DOWNLOAD_CONSUMER_NSC_MATERIAL_ERECTION;

        SoapObject request;
        request = new SoapObject("http://powerutility.example/", DOWNLOAD_CONSUMER_NSC_MATERIAL_ERECTION);
        // All three query values come straight from the arguments. Unlike downloadConsumerList,
        // nothing is read from LoggedUser.
        request.addProperty("USER_ID", userId);
        request.addProperty("SEC_ID", secId);
        request.addProperty("USER_ROLE", userRole);
        //add user name
        addWebserviceParametersUsernamePassword(request);

        SoapSerializationEnvelope envelope = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = element;
            envelope.headerOut = header;

            // Registers the Consumer mapping even though the operation returns material erection
            // data. The reply is read as a primitive string either way.
            envelope.addMapping("http://powerutility.example/", Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/", 90000);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Uses the same log key as saveNSCMaterialErection, so download and save failures
            // share one key in the local log.
            ApplicationLog log = new ApplicationLog("LOG_KEY_NSC_MATERIAL_ERECTION", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        return null;
    }

    /**
     * Method to save NSC material erection using SOAP
     * @param nscMaterialErection ConsumerNSCMaterialErection object
     * @param appver Android mobile software version code
     * @return server response
     */
    public static String saveNSCMaterialErection(ConsumerNSCMaterialErection nscMaterialErection, String appver) {
        String SOAP_ACTION = "http://powerutility.example/" + SAVE_NSC_MATERIAL_ERECTION;

        SoapObject request = new SoapObject("http://powerutility.example/", SAVE_NSC_MATERIAL_ERECTION);

        // USER_ID comes from the logged-in user, not from the erection object. LoggedUser must be
        // set, or this throws before the try.
        request.addProperty("USER_ID", ApplicationVariables.LoggedUser.getUserId());

        // Each optional text field is sent as an empty string when it is null or has length zero,
        // so the server always receives every property. For example, a null ACK_NO and an empty
        // ACK_NO both go out as "".
        if (nscMaterialErection.getACK_NO() != null && nscMaterialErection.getACK_NO().length() > 0)
            request.addProperty("ACK_NO", nscMaterialErection.getACK_NO());
        else request.addProperty("ACK_NO", "");

        if (nscMaterialErection.getSCHEDULE() != null && nscMaterialErection.getSCHEDULE().length() > 0)
            request.addProperty("MAT_SCHEDULE", nscMaterialErection.getSCHEDULE());
        else request.addProperty("MAT_SCHEDULE", "");

        if (nscMaterialErection.getLatitude() != null && nscMaterialErection.getLatitude().length() > 0)
            request.addProperty("MAT_LAT", nscMaterialErection.getLatitude());
        else request.addProperty("MAT_LAT", "");

        if (nscMaterialErection.getLongitude() != null && nscMaterialErection.getLongitude().length() > 0)
            request.addProperty("MAT_LONG", nscMaterialErection.getLongitude());
        else request.addProperty("MAT_LONG", "");

        // The erection date is formatted as two-digit day, two-digit month and four-digit year,
        // joined by dashes, with no time part. The default locale and time zone are used.
        if (nscMaterialErection.getDateOfMaterial() != null)
            request.addProperty("MAT_ERECTION_DATE", new SimpleDateFormat("dd-MM-yyyy").format(nscMaterialErection.getDateOfMaterial()));
        else request.addProperty("MAT_ERECTION_DATE", "");

        // The photo is sent as the string held by the model, with no encoding done here. An empty
        // or null photo becomes "".
        if (nscMaterialErection.getPhoto() != null && nscMaterialErection.getPhoto().length() > 0)
            request.addProperty("IMAGE", nscMaterialErection.getPhoto());
        else request.addProperty("IMAGE", "");

        // APP_VER is passed through as given, with no empty-string fallback.
        request.addProperty("APP_VER", appver);

        //add user name
        addWebserviceParametersUsernamePassword(request);

        SoapSerializationEnvelope envelope = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = element;
            envelope.headerOut = header;

            // No type mapping is registered here, because only a primitive reply is read.
            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/", 90000);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            // Prints the raw reply to standard output before the null check, so a null reply
            // prints as "null".
            System.out.println("saveNSCMaterialErection:" + result);

            if (result != null) {
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // A failed save returns null. The caller has only the local log row to tell why.
            ApplicationLog log = new ApplicationLog("LOG_KEY_NSC_MATERIAL_ERECTION", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        return null;
    }

    /**
     * Method to download meter list using SOAP
     * @param userId userid of the logged in user
     * @param userrole logged in user's role
     * @param locId location id sent as SEC_ID
     * @return meter list json string
     */
    public static String downloadMeterList(String userId, String userrole, String locId) {
        String SOAP_ACTION = "http://powerutility.example/" + DOWNLOAD_METER_LIST_METHOD;

        SoapObject request;
        request = new SoapObject("http://powerutility.example/", DOWNLOAD_METER_LIST_METHOD);

        // The locId argument fills SEC_ID, so the server's section filter receives whatever
        // location id the caller passes.
        request.addProperty("USER_ID", userId);
        request.addProperty("SEC_ID", locId);
        request.addProperty("USER_ROLE", userrole);
        //add user name
        addWebserviceParametersUsernamePassword(request);

        SoapSerializationEnvelope envelope = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = element;
            envelope.headerOut = header;

            // Registers the Meter class for its simple name in the service namespace, for complex
            // replies of that type.
            envelope.addMapping("http://powerutility.example/", Meter.METER_CLASS.getSimpleName(), Meter.METER_CLASS);
            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/", 90000);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {
                return result.toString();
            }
        } catch (Exception e) {
            // This method writes the error to Logcat instead of printing a stack trace.
            // String.valueOf turns a null message into the text "null" rather than throwing.
            Log.e("Exception1: ", String.valueOf(e.getLocalizedMessage()));
            Log.e("Exception2: ", String.valueOf(e.getMessage()));

            // Logged under its own key, separate from the consumer downloads.
            ApplicationLog log = new ApplicationLog("LOG_KEY_METER_DOWNLOAD", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        return null;
    }

    /**
     * Method to send OTP using SOAP
     * @param ackno Ack no of the consumer
     * @param mobileNo not sent to the server
     * @param service service id
     * @return server response
     */
    public static String sendOtp(String ackno, String mobileNo, String service) {

        // The operation used is SEND_OTP_AGENCY_SERVICES, not SEND_OTP. The SOAPAction on this
        // line and the request element on the next must both use this same constant.
        String SOAP_ACTION = "http://powerutility.example/" + SEND_OTP_AGENCY_SERVICES;

        SoapObject request;
        request = new SoapObject("http://powerutility.example/", SEND_OTP_AGENCY_SERVICES);
        request.addProperty("ACK_NO", ackno);
        request.addProperty("SERVICE_ID", service);
        // Reads the userId field directly rather than through a getter. LoggedUser must be
        // non-null before the call.
        request.addProperty("USER_ID", ApplicationVariables.LoggedUser.userId);

        //add user name
        addWebserviceParametersUsernamePassword(request);

        SoapSerializationEnvelope envelope = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = element;
            envelope.headerOut = header;

            // Here the request is attached after the header. ksoap2 reads both only when call
            // runs, so this order gives the same envelope as in the download methods.
            envelope.setOutputSoapObject(request);
            envelope.addMapping("http://powerutility.example/", Allocation.ALLOCATION_CLASS.getSimpleName(), Allocation.ALLOCATION_CLASS);
            // No timeout argument is passed, so the transport uses the library default instead of
            // the 90 seconds used by the downloads.
            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/");
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

            ApplicationLog log = new ApplicationLog("LOG_KEY_SEND_OTP", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        return null;
    }

    /**
     * Method to reject new meter install request using SOAP
     * @param conId consumer id
     * @param reason cancellation reason
     * @param date cancellation date
     * @return server response
     */
    public static String rejectNewMeterInstallationRequest(String conId, String reason, String date) {
        String SOAP_ACTION = "http://powerutility.example/" + REJECT_NEW_METER_INSTALLATION;

        SoapObject request;
        request = new SoapObject("http://powerutility.example/", REJECT_NEW_METER_INSTALLATION);
        // The installer id and role come from the logged-in user. The consumer id, reason and date
        // come from the arguments.
        request.addProperty("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.userId);
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.userRole);
        request.addProperty("CONSUMERID", conId);
        request.addProperty("CANCEL_REASON", reason);
        // The date string is sent exactly as passed, so the caller is responsible for its format.
        request.addProperty("CANCEL_DATE", date);

        //add user name
        addWebserviceParametersUsernamePassword(request);

        SoapSerializationEnvelope envelope = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = element;
            envelope.headerOut = header;

            envelope.setOutputSoapObject(request);
            envelope.addMapping("http://powerutility.example/", Allocation.ALLOCATION_CLASS.getSimpleName(), Allocation.ALLOCATION_CLASS);
            // Uses the library default timeout, as the other single-record uploads do.
            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/");
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Failures are recorded under the same key that sendOtp uses.
            ApplicationLog log = new ApplicationLog("LOG_KEY_SEND_OTP", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        return null;
    }

    /**
     * Method to send new meter allocation details to server using SOAP
     * @param allocationAgencyDetails Allocation_Agency object
     * @return server response
     */
    public static String sendNewMeterAllocation(Allocation_Agency allocationAgencyDetails) {

        // The operation name is written as a literal here, not taken from a constant. The
        // SOAPAction on the next line repeats the same literal.
        SoapObject request = new SoapObject("http://powerutility.example/", "SaveNSCMeterInstallation");
        String SOAP_ACTION = "http://powerutility.example/" + "SaveNSCMeterInstallation";
        request.addProperty("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());

        // All property building before the try assumes getConsumer() and getNewMeter() return
        // non-null objects. A null there throws straight to the caller without a log row.
        if (allocationAgencyDetails.getConsumer().getAckNo() == null) {
            request.addProperty("CONSUMERID", "");
        } else {
            request.addProperty("CONSUMERID", allocationAgencyDetails.getConsumer().getAckNo());
        }
        //MeterNo or None
        if (allocationAgencyDetails.getNewMeter().getMeterNo() == null) {
            request.addProperty("NEWMETERID", "");
        } else {
            request.addProperty("NEWMETERID", allocationAgencyDetails.getNewMeter().getMeterNo());
        }
        //Meter image and geocoordinates
        if (allocationAgencyDetails.getMsUms() != null && allocationAgencyDetails.getMsUms().equals("UM")) {
            //photo of connection for unmetered
            if (allocationAgencyDetails.getNewMeterPhoto() == null) {
                // This branch runs only when getMsUms() equals "UM" exactly. Photo and coordinates
                // are then taken from the allocation itself rather than from the meter, and each
                // null value becomes "".
                request.addProperty("IMAGE", "");
            } else {
                request.addProperty("IMAGE", allocationAgencyDetails.getNewMeterPhoto());
            }
            //lat-lng for unmetered
            if (allocationAgencyDetails.getNewMeterLatitude() == null) {
                request.addProperty("LATITUDE", "");
            } else {
                request.addProperty("LATITUDE", allocationAgencyDetails.getNewMeterLatitude());
            }
            if (allocationAgencyDetails.getNewMeterLongitude() == null) {
                request.addProperty("LONGITUDE", "");
            } else {
                request.addProperty("LONGITUDE", allocationAgencyDetails.getNewMeterLongitude());
            }
        } else {
            //photo of meter for metered
            if (allocationAgencyDetails.getNewMeter().getPhoto() == null) {
                // This branch runs for any other MsUms value, including null. Photo and
                // coordinates come from the new meter.
                request.addProperty("IMAGE", "");
            } else {
                request.addProperty("IMAGE", allocationAgencyDetails.getNewMeter().getPhoto());
            }
            //lat-lng for metered
            if (allocationAgencyDetails.getNewMeter().getLatitude() == null) {
                request.addProperty("LATITUDE", "");
            } else {
                request.addProperty("LATITUDE", allocationAgencyDetails.getNewMeter().getLatitude());
            }

            if (allocationAgencyDetails.getNewMeter().getLongitude() == null) {
                request.addProperty("LONGITUDE", "");
            } else {
                request.addProperty("LONGITUDE", allocationAgencyDetails.getNewMeter().getLongitude());
            }
        }
        //terminal seal
        if (allocationAgencyDetails.getNewMeter().getTerminalSealNo() == null) {
            // All four seal numbers follow the same rule: the meter's value when it is non-null,
            // otherwise "". An empty string is sent as is.
            request.addProperty("NEWMETERTERMINALSEALNUMBER", "");
        } else {
            request.addProperty("NEWMETERTERMINALSEALNUMBER", allocationAgencyDetails.getNewMeter().getTerminalSealNo());
        }
        //body seal
        if (allocationAgencyDetails.getNewMeter().getBodySealNo() == null) {
            request.addProperty("NEWMETERBODYSEALNUMBER", "");
        } else {
            request.addProperty("NEWMETERBODYSEALNUMBER", allocationAgencyDetails.getNewMeter().getBodySealNo());
        }
        //box seal
        if (allocationAgencyDetails.getNewMeter().getBoxSeal() == null) {
            request.addProperty("NEWMETERBOXSEALNUMBER", "");
        } else {
            request.addProperty("NEWMETERBOXSEALNUMBER", allocationAgencyDetails.getNewMeter().getBoxSeal());
        }
        //hologram seal
        if (allocationAgencyDetails.getNewMeter().getHologramSeal() == null) {
            request.addProperty("NEWMETERHOLOGRAMSEALNUMBER", "");
        } else {
            request.addProperty("NEWMETERHOLOGRAMSEALNUMBER", allocationAgencyDetails.getNewMeter().getHologramSeal());
        }
        //allocation date-time
        if (allocationAgencyDetails.getAllocationDate() == null) {
            request.addProperty("ALLOCATION_DATE", "");
        } else {
            // The allocation timestamp includes a 24-hour time, so a quarter past two in the
            // afternoon is sent as 14:15:00 after the day-month-year part.
            request.addProperty("ALLOCATION_DATE", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(allocationAgencyDetails.getAllocationDate()));
        }
        // MRU_NAME is always sent empty by this method.
        request.addProperty("MRU_NAME", "");
        //Service wire provider
        if (allocationAgencyDetails.getServiceWireProvider() == null) {
            request.addProperty("SC_PROVIDER", "");
        } else {
            // The service wire provider is taken from the allocation, while FEEDER_ID below is
            // taken from the consumer.
            request.addProperty("SC_PROVIDER", allocationAgencyDetails.getServiceWireProvider());
        }
        //Feeder ID
        if (allocationAgencyDetails.getConsumer().getFeeder() == null) {
            request.addProperty("FEEDER_ID", "");
        } else {
            request.addProperty("FEEDER_ID", allocationAgencyDetails.getConsumer().getFeeder());
        }
        //Meter Make
        if (allocationAgencyDetails.getNewMeter().getMake() == null) {
            request.addProperty("METER_MAKE", "");
        } else {
            request.addProperty("METER_MAKE", allocationAgencyDetails.getNewMeter().getMake());
        }
        //add user name
        addWebserviceParametersUsernamePassword(request);

        SoapSerializationEnvelope envelope = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = element;
            envelope.headerOut = header;

            envelope.setOutputSoapObject(request);
            // Maps the allocation class for its simple name in the service namespace.
            envelope.addMapping("http://powerutility.example/", Allocation_Agency.ALLOCATION_AGENCY_CLASS.getSimpleName(), Allocation_Agency.ALLOCATION_AGENCY_CLASS);

            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/");
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            // Prints the reply to standard output. A null reply prints as "null" and then falls
            // through to return null.
            System.out.println("saveNewMeterAllocation RESPONSE: " + result);
            if (result != null) {
                // A successful reply is also logged locally, keyed by the consumer's ack number,
                // so the local log keeps both server acknowledgements and errors for each
                // consumer. A null ack number gives a null key.
                ApplicationLog log = new ApplicationLog(allocationAgencyDetails.getConsumer().getAckNo(), new Date(), result.toString());
                LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                db.insertLog(log);
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // The failure row uses the same ack-number key as the success row, so both outcomes
            // for one consumer sit under one key.
            ApplicationLog log = new ApplicationLog(allocationAgencyDetails.getConsumer().getAckNo(), new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        return null;
    }

    /**
     * Method to download work saved to server
     * @param userId meter installer userid
     * @param role not sent to the server
     * @param areaType area type
     * @return work saved list json string
     */
    public static String downloadWorkSavedToServerList(String userId, String role, String areaType) {
        String SOAP_ACTION = "http://powerutility.example/" + DOWNLOAD_WORK_SAVED_TO_SERVER_LIST_METHOD;

        SoapObject request;
        request = new SoapObject("http://powerutility.example/", DOWNLOAD_WORK_SAVED_TO_SERVER_LIST_METHOD);
        // The userId argument fills METER_INSTALLER_ID. USER_ROLE is read from LoggedUser, not
        // from the role argument.
        request.addProperty("METER_INSTALLER_ID", userId);
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        // AREA_TYPE is passed through unchanged.
        request.addProperty("AREA_TYPE", areaType);
        //add user name
        addWebserviceParametersUsernamePassword(request);

        SoapSerializationEnvelope envelope = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = element;
            envelope.headerOut = header;

            // Maps the Allocation class, as sendOtp does.
            envelope.addMapping("http://powerutility.example/", Allocation.ALLOCATION_CLASS.getSimpleName(), Allocation.ALLOCATION_CLASS);
            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/", 90000);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Failures return null after logging under this key.
            ApplicationLog log = new ApplicationLog("LOG_KEY_WORK_SAVEDTOSERVER", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        return null;
    }

    /**
     * Method to send un-metered new agriculture allocation details to server
     * @param allocationAgencyDetails Allocation_Agency object
     * @return server response
     */
    public static String sendNewAgricultureUnMeterAllocation(Allocation_Agency allocationAgencyDetails) {

        SoapObject request;
        request = new SoapObject("http://powerutility.example/", UPLOAD_NEW_METER_INSTALLATION_AGRICULTURE_UNMETERED);
        String SOAP_ACTION = "http://powerutility.example/" + UPLOAD_NEW_METER_INSTALLATION_AGRICULTURE_UNMETERED;

        // Installer id and role come from the logged-in user. LoggedUser must be set, or this
        // throws before the try.
        request.addProperty("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        // Here the system credentials are added before the other properties. Because ksoap2 writes
        // properties in the order they were added, SYS_ID and SYS_PWD appear first in this body,
        // while the other methods put them last.
        addWebserviceParametersUsernamePassword(request);
        //consumer Id
        if (allocationAgencyDetails.getAckNo() == null)
            request.addProperty("CONSUMERID", "");
        else request.addProperty("CONSUMERID", allocationAgencyDetails.getAckNo());
        //lat-lng for unmetered
        if (allocationAgencyDetails.getNewMeterLatitude() == null)
            request.addProperty("LATITUDE", "");
        else request.addProperty("LATITUDE", allocationAgencyDetails.getNewMeterLatitude());
        // Coordinates are taken from the allocation itself, as in the unmetered branch of
        // sendNewMeterAllocation. Each null becomes "".
        if (allocationAgencyDetails.getNewMeterLongitude() == null)
            request.addProperty("LONGITUDE", "");
        else request.addProperty("LONGITUDE", allocationAgencyDetails.getNewMeterLongitude());
        //Connection date
        if (allocationAgencyDetails.getAllocationDate() == null)
            request.addProperty("CONN_DATE", "");
        else request.addProperty("CONN_DATE", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(allocationAgencyDetails.getAllocationDate()));
        // MRU_NAME, FEEDER_ID, REMARKS and APP_VERSION are always sent as empty strings by this
        // method.
        request.addProperty("MRU_NAME", "");
        request.addProperty("FEEDER_ID", "");
        request.addProperty("REMARKS", "");
        request.addProperty("APP_VERSION", "");

        SoapSerializationEnvelope envelope = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = element;
            envelope.headerOut = header;

            envelope.setOutputSoapObject(request);
            // Maps the allocation class in the service namespace.
            envelope.addMapping("http://powerutility.example/", Allocation_Agency.ALLOCATION_AGENCY_CLASS.getSimpleName(), Allocation_Agency.ALLOCATION_AGENCY_CLASS);
            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/");
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {
                // A successful reply is logged under the allocation's own ack number;
                // sendNewMeterAllocation uses the consumer's ack number instead.
                ApplicationLog log = new ApplicationLog(allocationAgencyDetails.getAckNo(), new Date(), result.toString());
                LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                db.insertLog(log);
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Failures are logged under the same ack-number key and return null.
            ApplicationLog log = new ApplicationLog(allocationAgencyDetails.getAckNo(), new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        return null;
    }



    /**
     * Method to send MI and Agency Image of agriculture camp
     *
     * @param image Image object
     * @return server response
     */
    public static String sendMIImageAgencyAgriculureCamp(Image image) {
        String SOAP_ACTION = "http://powerutility.example/" + SUBMIT_MI_IMAGE_AGENCY_AGRICULTURE_CAMP;

        SoapObject request;
        request = new SoapObject("http://powerutility.example/", SUBMIT_MI_IMAGE_AGENCY_AGRICULTURE_CAMP);
        // Credentials are added first, so they come before AckNo in the request body.
        addWebserviceParametersUsernamePassword(request);
        // AckNo is added without the empty-string fallback used for DocId.
        request.addProperty("AckNo", image.getAckNo());
        // A null or zero-length DocId is sent as "".
        if (image.getDocId() == null || image.getDocId().length() == 0)
            request.addProperty("DocId", "");
        else request.addProperty("DocId", image.getDocId());

        // Maps the local picture flag to the server's flag and decides which photo slot carries
        // the image. The slot that is not used is sent as "". A null flag throws a
        // NullPointerException here, before the try, and it reaches the caller.
        switch (image.getPicFlag()) {
            // A name ending in 1 puts the image in the front slot; the matching name ending in 2,
            // below, puts it in the back slot. Both map to the same server flag.
            case "ADDRESS_PROOF1":
                request.addProperty("PicFlag", "ADD_PROOF");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            case "OWNER_PROOF1":
                request.addProperty("PicFlag", "OWNER_PROOF");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            case "ADDRESS_PROOF2":
                request.addProperty("PicFlag", "ADD_PROOF");
                request.addProperty("base64PHOTO_front", "");
                request.addProperty("base64PHOTO_back", image.getImage());
                break;
            // For example, OWNER_PROOF2 sends PicFlag OWNER_PROOF, an empty front photo and the
            // image as the back photo.
            case "OWNER_PROOF2":
                request.addProperty("PicFlag", "OWNER_PROOF");
                request.addProperty("base64PHOTO_front", "");
                request.addProperty("base64PHOTO_back", image.getImage());
                break;
            // The remaining single-sided flags all fill only the front slot. IDPROOF is renamed to
            // ID_PROOF, and the others keep their names.
            case "PHOTO":
                request.addProperty("PicFlag", "PHOTO");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            case "IDPROOF":
                request.addProperty("PicFlag", "ID_PROOF");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            case "METER_PHOTO":
                request.addProperty("PicFlag", "METER_PHOTO");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            case "SELF_DECLARATION":
                request.addProperty("PicFlag", "SELF_DECLARATION");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            case "SW_PHOTO":
                request.addProperty("PicFlag", "SW_PHOTO");
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;
            // An unlisted flag adds no PicFlag and no photo properties, yet the request is still
            // sent with only the credentials, AckNo and DocId.
            default:
                break;
        }

        SoapSerializationEnvelope envelop = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelop.dotNet = true;

            //Header
            Element element = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = element;
            envelop.headerOut = header;
            envelop.setOutputSoapObject(request);
            // Maps the Image class in the service namespace.
            envelop.addMapping("http://powerutility.example/", Image.Image_CLASS.getSimpleName(), Image.Image_CLASS);
            androidHttpTransport = new HttpTransportSE("https://service.powerutility.example/webservice/suvidhawebservice.asmx?WSDL/");
            androidHttpTransport.call(SOAP_ACTION, envelop);
            SoapPrimitive result = (SoapPrimitive) envelop.getResponse();
            if (result != null) {
                // A non-null reply is logged and returned from this inner block, so the return
                // after it is never reached.
                if (result != null) {
                    // The log key joins the ack number and the local flag with an underscore; ack
                    // number A1 with flag PHOTO gives the key A1_PHOTO. This keeps one row per
                    // picture type.
                    ApplicationLog log = new ApplicationLog(image.getAckNo() + "_" + image.getPicFlag(), new Date(), result.toString());
                    LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                    db.insertLog(log);
                    return result.toString();
                }
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Failures are logged under the same ack-and-flag key as successful replies.
            ApplicationLog log = new ApplicationLog(image.getAckNo() + "_" + image.getPicFlag(), new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            db.insertLog(log);
        }
        return null;
    }

    /**
     * Method to build the SOAP auth header with user credentials
     * @return Element object
     */
    public static Element buildAuthHeaderGeneralWebServices() {
        // Builds the SOAP header element each call sends. Its two children, username and password,
        // are in the service namespace, so the .NET service can bind them to its credential
        // header.
        Element h = new Element().createElement("http://powerutility.example/", "UserCredentials");
        Element h2 = new Element().createElement("http://powerutility.example/", "username");
        // The stored user name is Base64-decoded and turned into a String using the platform
        // default charset. Badly formed Base64 makes decode throw IllegalArgumentException. Every
        // caller builds the header inside its try, so that error is logged there.
        h2.addChild(Node.TEXT, new String(Base64.decode(ApplicationFunctions.getUserName(), Base64.DEFAULT)));
        h.addChild(Node.ELEMENT, h2);
        Element h3 = new Element().createElement("http://powerutility.example/", "password");
        // The password is decoded the same way and added as the second child, after username.
        h3.addChild(Node.TEXT, new String(Base64.decode(ApplicationFunctions.getPassword(), Base64.DEFAULT)));
        h.addChild(Node.ELEMENT, h3);
        // A new tree is returned on each call, so no header state is shared between requests.
        return h;
    }

    /**
     * Method to add password and user name properties to SOAP object
     * @param request SOAP object
     */
    public static void addWebserviceParametersUsernamePassword(SoapObject request) {
        // SYS_ID and SYS_PWD are added to the body as decoded plain text, next to the header
        // credentials. Most callers run this before their try, so a decode failure here is not
        // logged and reaches the caller.
        request.addProperty("SYS_ID", new String(Base64.decode(ApplicationFunctions.getSysId(), Base64.DEFAULT)));
        // Adds SYS_PWD after SYS_ID. Because properties are written in the order they are added,
        // the two always appear in this order in the body.
        request.addProperty("SYS_PWD", new String(Base64.decode(ApplicationFunctions.getSysPassword(), Base64.DEFAULT)));
    }
}
