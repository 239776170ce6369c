/*
 * Wraps every call to one SOAP web service made through ksoap2. Each public method builds a
 * SoapObject request named by one of the operation constants and fills in named parameters. It
 * adds the Base64-decoded system id and password as body parameters and attaches a UserCredentials
 * header. It then sends the envelope through HttpTransportSE and returns the response as text. The
 * list downloads return that text unparsed, and the uploads copy model fields into parameters,
 * putting empty strings in place of most nulls. Exceptions raised from envelope setup through
 * reading the response are caught, the method returns null, and all but the login and version
 * methods also write the exception text to a local log database.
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
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.User;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class WebServiceDiscom {
    /**
     * Endpoint given to every HttpTransportSE created in this class; the suffix after the service
     * path is sent as part of the URL exactly as written.
     */
    public static final String SERVICEURL = "https://service.example/webservice/suvidhawebservice.asmx?WSDL/";

    /**
     * Namespace used for request objects, header elements and type mappings; each SOAP action
     * passed to call() is this string followed by an operation name, so the two must match what
     * the service publishes.
     */
    public static final String SERVICENAMESPACE = "http://service.example/";
    /**
     * Operation names below serve twice: as the SoapObject method name, which becomes the body
     * element, and, appended to SERVICENAMESPACE, as the SOAP action of the same call.
     */
    public static final String SEND_OTP = "GetNSCMeterInstallationOTP";
    public static final String SAVE_NEW_METER_INSTALLATION = "SaveNSCMeterInstallation";
    public static final String SUBMIT_MI_IMAGE_AGENCY_AGRICULTURE_CAMP = "SaveSuvidhaNSCImageAgriCamp";
    public static final String GET_LATEST_VERSION_SUVIDHA_AGENCY = "getSuvidhaDiscomAppVerDtls";
    public static final String AUTHENTICATION_METHOD = "ValidateLogin";
    public static final String AUTHENTICATION_METHOD_WITH_AGENCY = "ValidateLoginNSCMI";
    public static final String DOWNLOAD_CONSUMER_LIST_METHOD = "GetNSCConsumerList";
    public static final String DOWNLOAD_METER_LIST_METHOD = "GetNSCMeterList";
    public static final String DOWNLOAD_MRU_LIST_METHOD = "GetMRUList";
    public static final String DOWNLOAD_PSS_LIST_METHOD = "GetPSSList";
    public static final String DOWNLOAD_FEEDER_LIST_METHOD = "GetFeederList";
    public static final String UPLOAD_NEW_METER_INSTALLATION = "UploadNSCMeterInstallation";
    public static final String UPLOAD_NEW_METER_INSTALLATION_AGRICULTURE_UNMETERED = "UploadNSCUnmeteredConnAgri";
    public static final String APP_VERSION_CHECK = "https://appinfo.example/WSMobileApp/GetMobilAppDetails.asmx/getMobileAppDetailsByAppname";
    public static final String UPLOAD_METER_SHIFT_METHOD = "updateMeterShift";
    public static final String UPLOAD_METER_REPLACEMENT_METHOD = "meterReplacement";
    public static final String UPLOAD_UNMETERED_TO_METERED_ALLOTMENT_METHOD = "unmeterToMeter";
    public static final String UPLOAD_NEWCOSUMER_METER_ALLOTMENT_METHOD = "getMIRSNConsumer";


    /**
     * Sends uid, pass and imei to the login operation and returns the response text trimmed of
     * surrounding whitespace. It returns null when the response is null or when anything inside
     * the try block throws. Failures are printed to standard output only and are not written to
     * the local log database. Because the credential step runs inside the try block, a Base64
     * decoding failure also ends in a null return rather than an exception.
     */
    public static String login(String userId, String password, String imei) {
        try {
            SoapObject request = new SoapObject(SERVICENAMESPACE, AUTHENTICATION_METHOD);
            // System credentials are added before the user fields here, so SYS_ID and SYS_PWD come
            // first in the request body; loginWithAgency adds them after its own fields instead.
            addWebserviceParametersUsernamePassword(request);

            System.out.println("*******************************************Logging in Webservice");
            request.addProperty("uid", userId);
            request.addProperty("pass", password);
            request.addProperty("imei", imei);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 write the request in the form a .NET ASMX service expects; every method
            // in this class sets it before calling.
            envelope.dotNet = true;
            // The envelope carries exactly one outgoing header element, the UserCredentials block
            // built fresh for this call.
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            // Registers the User type under its simple class name in the service namespace, so a
            // complex response of that type could be mapped; the result here is only converted
            // with toString.
            envelope.addMapping(SERVICENAMESPACE, User.USER_CLASS.getSimpleName(), User.USER_CLASS);

            // Thirty-second timeout in milliseconds; the list downloads use ninety seconds, and
            // the upload methods pass none and get ksoap2's default.
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL, 30000);
            httpTransport.call(SERVICENAMESPACE + AUTHENTICATION_METHOD, envelope);
            // getResponse returns the first body child of the reply. Holding it as Object accepts
            // either a primitive or a complex result, unlike the SoapPrimitive cast used by the
            // download and upload methods.
            Object result = (Object) envelope.getResponse();

            if (null != result) {
                System.out.println(": ***************************result returned i NOT null" + result);
                return result.toString().trim();
            } else {
                System.out.println(": ***************************result returned is null" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("******************************Webservice Exception" + e);
        }
        return null;

    }

    /**
     * Same exchange as login against the agency login operation, with an extra role parameter. On
     * failure it prints only the exception summary, without a stack trace, and returns null.
     */
    public static String loginWithAgency(String userId, String password, String imei, String role) {
        try {
            SoapObject request = new SoapObject(SERVICENAMESPACE, AUTHENTICATION_METHOD_WITH_AGENCY);
            System.out.println("*******************************************Logging in Webservice");
            request.addProperty("uid", userId);
            request.addProperty("pass", password);
            request.addProperty("imei", imei);
            request.addProperty("role", role);
            // Credentials are appended after uid, pass, imei and role, the reverse of the order
            // used in login.
            addWebserviceParametersUsernamePassword(request);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(SERVICENAMESPACE, User.USER_CLASS.getSimpleName(), User.USER_CLASS);

            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL, 30000);
            httpTransport.call(SERVICENAMESPACE + AUTHENTICATION_METHOD_WITH_AGENCY, envelope);
            Object result = (Object) envelope.getResponse();
            if (null != result) {
                System.out.println(": ***************************result returned i NOT null" + result);
                return result.toString().trim();
            } else {
                System.out.println(": ***************************result returned is null" + result);
            }
        } catch (Exception e) {
            System.out.println("******************************Webservice Exception" + e);
        }
        return null;
    }

    /**
     * Asks the version operation for the given MODULE_NAME and returns the trimmed response text.
     * It returns null if the reply is empty or the call fails. The User mapping is registered here
     * as in the login methods, though only the string form of the result is used.
     */
    public static String getLatestVersion(String moduleName) {
        try {
            SoapObject request = new SoapObject(SERVICENAMESPACE, GET_LATEST_VERSION_SUVIDHA_AGENCY);
            request.addProperty("MODULE_NAME", moduleName);
            addWebserviceParametersUsernamePassword(request);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(SERVICENAMESPACE, User.USER_CLASS.getSimpleName(), User.USER_CLASS);

            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL, 30000);
            httpTransport.call(SERVICENAMESPACE + GET_LATEST_VERSION_SUVIDHA_AGENCY, envelope);
            Object result = (Object) envelope.getResponse();
            if (null != result) {
                System.out.println(": ***************************result returned i NOT null" + result);
                return result.toString().trim();
            } else {
                System.out.println(": ***************************result returned is null" + result);
            }
        } catch (Exception e) {
            System.out.println("******************************Webservice Exception" + e);
        }
        return null;
    }


    /**
     * Returns the raw consumer-list response for a user and section, untrimmed, or null on
     * failure. The user role is read from ApplicationVariables.LoggedUser before the try block, so
     * a logged-in user must be set first. Otherwise the NullPointerException reaches the caller
     * instead of being logged. The same holds for a Base64 decoding failure in the credential
     * step.
     */
    public static String downloadConsumerList(String userId, String secId) {
        SoapObject request = new SoapObject(SERVICENAMESPACE, DOWNLOAD_CONSUMER_LIST_METHOD);
        request.addProperty("USER_ID", userId);
        request.addProperty("SEC_ID", secId);
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            envelope.addMapping(SERVICENAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            // Ninety-second timeout, three times the login timeout, which gives the service longer
            // to return a list.
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL, 90000);
            httpTransport.call(SERVICENAMESPACE + DOWNLOAD_CONSUMER_LIST_METHOD, envelope);
            // The cast requires the service to answer with a single primitive value. A complex
            // reply throws ClassCastException, which the catch below records in the local log, and
            // the method then returns null.
            SoapPrimitive res1 = (SoapPrimitive) envelope.getResponse();
            if (null != res1) {
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download is stored with a fixed key, the current time and the exception
            // text, so it can be read later from the local log database.
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLogDiscom.insertLog(applicationLog);
        }
        return null;
    }

    /**
     * @param userId Logged User Id
     * @param locId  Sec Id / Mru Id
     */
    public static String downloadMeterList(String userId, String locId, String role) {
        // Unlike the other list downloads, the role comes from the caller instead of LoggedUser,
        // so this method does not need a logged-in user. locId is sent under the SEC_ID parameter
        // whichever kind of location id it is.
        SoapObject request = new SoapObject(SERVICENAMESPACE, DOWNLOAD_METER_LIST_METHOD);

        request.addProperty("USER_ID", userId);
        request.addProperty("SEC_ID", locId);
        request.addProperty("USER_ROLE", role);
        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            envelope.addMapping(SERVICENAMESPACE, Meter.METER_CLASS.getSimpleName(), Meter.METER_CLASS);
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL, 90000);
            httpTransport.call(SERVICENAMESPACE + DOWNLOAD_METER_LIST_METHOD, envelope);
            SoapPrimitive res1 = (SoapPrimitive) envelope.getResponse();
            if (null != res1) {
                return res1.toString();
            }
        } catch (Exception e) {
            // String.valueOf keeps Log.e from receiving a null message when the exception has
            // none; the literal text "null" is logged instead.
            Log.e("Exception1: ", String.valueOf(e.getLocalizedMessage()));
            Log.e("Exception2: ", String.valueOf(e.getMessage()));
            // Besides the logcat lines, the failure is written to the local log database under the
            // meter download key.
            ApplicationLog applicationLog1 = new ApplicationLog("LOG_KEY_METER_DOWNLOAD", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom1 = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLogDiscom1.insertLog(applicationLog1);
        }
        return null;
    }


    /**
     * Returns the raw MRU-list response or null. It has the same LoggedUser precondition and
     * ninety-second timeout as the consumer download, and logs failures under the MRU key.
     */
    public static String downloadMruList(String userId, String secId) {
        SoapObject request = new SoapObject(SERVICENAMESPACE, DOWNLOAD_MRU_LIST_METHOD);
        request.addProperty("USER_ID", userId);
        request.addProperty("SEC_ID", secId);
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            envelope.addMapping(SERVICENAMESPACE, Mru.MRU_CLASS.getSimpleName(), Mru.MRU_CLASS);
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL, 90000);
            httpTransport.call(SERVICENAMESPACE + DOWNLOAD_MRU_LIST_METHOD, envelope);
            SoapPrimitive res1 = (SoapPrimitive) envelope.getResponse();
            if (null != res1) {
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_MRU_DOWNLOAD", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLogDiscom.insertLog(applicationLog);
        }
        return null;
    }

    /**
     * Returns the raw PSS-list response or null. It reads the role from LoggedUser outside the try
     * block and logs failures under the PSS key.
     */
    public static String downloadPssList(String userId, String secId) {
        SoapObject request = new SoapObject(SERVICENAMESPACE, DOWNLOAD_PSS_LIST_METHOD);
        request.addProperty("USER_ID", userId);
        request.addProperty("SEC_ID", secId);
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            envelope.addMapping(SERVICENAMESPACE, Pss.PSS_CLASS.getSimpleName(), Pss.PSS_CLASS);
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL, 90000);
            httpTransport.call(SERVICENAMESPACE + DOWNLOAD_PSS_LIST_METHOD, envelope);
            SoapPrimitive res1 = (SoapPrimitive) envelope.getResponse();
            if (null != res1) {
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_PSS_DOWNLOAD", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLogDiscom.insertLog(applicationLog);
        }
        return null;
    }

    /**
     * Returns the raw feeder list for one PSS. pss must be non-null: its id is read before the try
     * block, so a null argument throws to the caller instead of being logged. The same applies to
     * a missing LoggedUser.
     */
    public static String downloadFeederList(Pss pss, String userId, String secId) {
        SoapObject request = new SoapObject(SERVICENAMESPACE, DOWNLOAD_FEEDER_LIST_METHOD);
        request.addProperty("USER_ID", userId);
        request.addProperty("SEC_ID", secId);
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        request.addProperty("PSS_ID", pss.getPssId());
        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            envelope.addMapping(SERVICENAMESPACE, Feeder.FEEDER_CLASS.getSimpleName(), Feeder.FEEDER_CLASS);
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL, 90000);
            httpTransport.call(SERVICENAMESPACE + DOWNLOAD_FEEDER_LIST_METHOD, envelope);
            SoapPrimitive res1 = (SoapPrimitive) envelope.getResponse();
            if (null != res1) {
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_PSS_DOWNLOAD", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLogDiscom.insertLog(applicationLog);
        }
        return null;
    }


    /**
     * Requests an installation OTP for an acknowledgement number, sent as ACK_NO. It returns the
     * raw response text, or null after logging the failure under the OTP key. mobNo is not added
     * to the request.
     */
    public static String sendOtp(String ackNo, String mobNo) {
        SoapObject request = new SoapObject(SERVICENAMESPACE, SEND_OTP);
        request.addProperty("ACK_NO", ackNo);
        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(SERVICENAMESPACE, Allocation.ALLOCATION_CLASS.getSimpleName(), Allocation.ALLOCATION_CLASS);
            // No timeout argument, so the transport runs with ksoap2's default timeout.
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL);
            httpTransport.call(SERVICENAMESPACE + SEND_OTP, envelope);
            SoapPrimitive res1 = (SoapPrimitive) envelope.getResponse();
            if (null != res1) {
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_SEND_OTP", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLogDiscom.insertLog(applicationLog);
        }
        return null;
    }

    /**
     * Uploads a new meter installation built from an Allocation. Each optional field is sent as an
     * empty string when null, so the service always receives the same parameter set. str only
     * holds the parameter name of the current step. All mapping runs before the try block, so
     * exceptions there reach the caller. LoggedUser must be set, since its id and role are read
     * first.
     */
    public static String sendNewMeterAllocation(Allocation allocation) {
        String str;
        SoapObject request = new SoapObject(SERVICENAMESPACE, SAVE_NEW_METER_INSTALLATION);

        request.addProperty("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());

        if (allocation.getAckNo() == null) {
            str = "CONSUMERID";
            request.addProperty(str, "");
        } else {
            str = "CONSUMERID";
            request.addProperty(str, allocation.getAckNo());
        }

        if (allocation.getNewMeterNo() == null) {
            str = "NEWMETERID";
            request.addProperty(str, "");
        } else {
            str = "NEWMETERID";
            request.addProperty(str, allocation.getNewMeterNo());
        }

        if (allocation.getNewMeterPhoto() == null) {
            str = "IMAGE";
            request.addProperty(str, "");
        } else {
            str = "IMAGE";
            request.addProperty(str, allocation.getNewMeterPhoto());
        }

        if (allocation.getTerminalSealNo() == null) {
            str = "NEWMETERTERMINALSEALNUMBER";
            request.addProperty(str, "");
        } else {
            str = "NEWMETERTERMINALSEALNUMBER";
            request.addProperty(str, allocation.getTerminalSealNo());
        }

        if (allocation.getBodySealNo() == null) {
            str = "NEWMETERBODYSEALNUMBER";
            request.addProperty(str, "");
        } else {
            str = "NEWMETERBODYSEALNUMBER";
            request.addProperty(str, allocation.getBodySealNo());
        }

        if (allocation.getBoxSeal() == null) {
            str = "NEWMETERBOXSEALNUMBER";
            request.addProperty(str, "");
        } else {
            str = "NEWMETERBOXSEALNUMBER";
            request.addProperty(str, allocation.getBoxSeal());
        }

        if (allocation.getHologramSeal() == null) {
            str = "NEWMETERHOLOGRAMSEALNUMBER";
            request.addProperty(str, "");
        } else {
            str = "NEWMETERHOLOGRAMSEALNUMBER";
            request.addProperty(str, allocation.getHologramSeal());
        }

        // Coordinates are always sent empty by this method; sendNewMeterAllocationAgency sends the
        // meter's latitude and longitude instead.
        request.addProperty("LATITUDE", "");
        request.addProperty("LONGITUDE", "");


        if (allocation.getAllocationDate() == null) {
            str = "ALLOCATION_DATE";
            request.addProperty(str, "");
        } else {
            str = "ALLOCATION_DATE";
            // A new SimpleDateFormat is created for each call. The date is sent as a two-digit
            // day, two-digit month and four-digit year joined by dashes, with no time part.
            request.addProperty(str, new SimpleDateFormat("dd-MM-yyyy").format(allocation.getAllocationDate()));
        }

        if (allocation.getBookNo() == null) {
            request.addProperty("MRU_NAME", "");
        } else {
            // The allocation's book number travels under the MRU_NAME parameter.
            request.addProperty("MRU_NAME", allocation.getBookNo());
        }

        if (allocation.getFeeder() == null) {
            str = "FEEDER_ID";
            request.addProperty(str, "");
        } else {
            str = "FEEDER_ID";
            // Only the feeder's id is sent; a null Feeder yields an empty FEEDER_ID, but the id
            // itself is passed as returned.
            request.addProperty(str, allocation.getFeeder().getFeederId());
        }

        if (allocation.getNewMeterMake() == null) {
            str = "METER_MAKE";
            request.addProperty(str, "");
        } else {
            str = "METER_MAKE";
            request.addProperty(str, allocation.getNewMeterMake());
        }

        // SC_PROVIDER is always sent empty.
        request.addProperty("SC_PROVIDER", "");

        // System credentials are added last, after every field parameter.
        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(SERVICENAMESPACE, Allocation.ALLOCATION_CLASS.getSimpleName(), Allocation.ALLOCATION_CLASS);
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL);
            httpTransport.call(SERVICENAMESPACE + SAVE_NEW_METER_INSTALLATION, envelope);
            SoapPrimitive res1 = (SoapPrimitive) envelope.getResponse();
            if (null != res1) {
                // A successful response is also written to the local log database, keyed by the
                // acknowledgement number, so uploads leave a trace whether they succeed or fail.
                ApplicationLog applicationLog = new ApplicationLog(allocation.getAckNo(), new Date(), res1.toString());
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                localDatabaseDiscomLogDiscom.insertLog(applicationLog);
                // Unlike the login methods, the response text is returned without trimming.
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog(allocation.getAckNo(), new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLogDiscom.insertLog(applicationLog);
        }
        return null;
    }

    /**
     * Uploads an agency installation from an Allocation_Agency. It reads the nested consumer and
     * new-meter objects, which must both be non-null: they are dereferenced before the try block,
     * so a null throws to the caller. Field values follow the same null-to-empty rule as
     * sendNewMeterAllocation. System credentials are added right after the user fields.
     */
    public static String sendNewMeterAllocationAgency(Allocation_Agency allocation) {
        SoapObject request = new SoapObject(SERVICENAMESPACE, UPLOAD_NEW_METER_INSTALLATION);
        request.addProperty("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        addWebserviceParametersUsernamePassword(request);

        if (allocation.getConsumer().getAckNo() == null) {
            request.addProperty("CONSUMERID", "");
        } else {
            request.addProperty("CONSUMERID", allocation.getConsumer().getAckNo());
        }

        if (allocation.getNewMeter().getMeterNo() == null) {
            request.addProperty("NEWMETERID", "");
        } else {
            request.addProperty("NEWMETERID", allocation.getNewMeter().getMeterNo());
        }

        if (allocation.getNewMeter().getPhoto() == null) {
            request.addProperty("IMAGE", "");
        } else {
            request.addProperty("IMAGE", allocation.getNewMeter().getPhoto());
        }

        if (allocation.getNewMeter().getTerminalSealNo() == null) {
            request.addProperty("NEWMETERTERMINALSEALNUMBER", "");
        } else {
            request.addProperty("NEWMETERTERMINALSEALNUMBER", allocation.getNewMeter().getTerminalSealNo());
        }

        if (allocation.getNewMeter().getBodySealNo() == null) {
            request.addProperty("NEWMETERBODYSEALNUMBER", "");
        } else {
            request.addProperty("NEWMETERBODYSEALNUMBER", allocation.getNewMeter().getBodySealNo());
        }

        if (allocation.getNewMeter().getBoxSeal() == null) {
            request.addProperty("NEWMETERBOXSEALNUMBER", "");
        } else {
            request.addProperty("NEWMETERBOXSEALNUMBER", allocation.getNewMeter().getBoxSeal());
        }

        if (allocation.getNewMeter().getHologramSeal() == null) {
            request.addProperty("NEWMETERHOLOGRAMSEALNUMBER", "");
        } else {
            request.addProperty("NEWMETERHOLOGRAMSEALNUMBER", allocation.getNewMeter().getHologramSeal());
        }

        // Latitude and longitude are passed as the meter returns them, without the empty-string
        // substitution applied to the other fields.
        request.addProperty("LATITUDE", allocation.getNewMeter().getLatitude());
        request.addProperty("LONGITUDE", allocation.getNewMeter().getLongitude());

        if (allocation.getAllocationDate() == null) {
            request.addProperty("ALLOCATION_DATE", "");
        } else {
            // Same day-month-year pattern as the non-agency upload, with no time part.
            request.addProperty("ALLOCATION_DATE", new SimpleDateFormat("dd-MM-yyyy").format(allocation.getAllocationDate()));
        }

        if (allocation.getConsumer().getBookNo() == null) {
            request.addProperty("MRU_NAME", "");
        } else {
            request.addProperty("MRU_NAME", allocation.getConsumer().getBookNo());
        }

        // MRU name and feeder come from the consumer, not the new meter.
        if (allocation.getConsumer().getFeeder() == null) {
            request.addProperty("FEEDER_ID", "");
        } else {
            request.addProperty("FEEDER_ID", allocation.getConsumer().getFeeder().getFeederId());
        }

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(SERVICENAMESPACE, Allocation.ALLOCATION_CLASS.getSimpleName(), Allocation.ALLOCATION_CLASS);
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL);
            httpTransport.call(SERVICENAMESPACE + UPLOAD_NEW_METER_INSTALLATION, envelope);
            SoapPrimitive res1 = (SoapPrimitive) envelope.getResponse();
            if (null != res1) {
                // The success log is keyed by the consumer's acknowledgement number, matching the
                // key used when the call fails.
                ApplicationLog applicationLog = new ApplicationLog(allocation.getConsumer().getAckNo(), new Date(), res1.toString());
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                localDatabaseDiscomLogDiscom.insertLog(applicationLog);
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog(allocation.getConsumer().getAckNo(), new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLogDiscom.insertLog(applicationLog);
        }
        return null;
    }


    /**
     * Uploads one image for an acknowledgement number. The client-side picture flag is turned into
     * the service's PicFlag value, and the image is placed in either the front or the back Base64
     * field. The other field is sent empty. The response text is returned and logged, or null is
     * returned after logging the failure.
     */
    public static String sendMIImageAgencyAgriculureCamp(Image image) {
        SoapObject request = new SoapObject(SERVICENAMESPACE, SUBMIT_MI_IMAGE_AGENCY_AGRICULTURE_CAMP);
        request.addProperty("AckNo", image.getAckNo());

        // A null or zero-length document id is sent as an empty string.
        if (image.getDocId() == null || image.getDocId().length() == 0) {
            request.addProperty("DocId", "");
        } else {
            request.addProperty("DocId", image.getDocId());
        }
        // Switching on a String throws NullPointerException when getPicFlag() is null, and this
        // happens before the try block. A flag matching no case adds no PicFlag or photo
        // parameters at all, and the request is still sent.
        switch (image.getPicFlag()) {
            case "PHOTO":
            case "OWNER_PROOF1":
            case "ADDRESS_PROOF1":
            case "IDPROOF":
            case "METER_PHOTO":
            case "SW_PHOTO":
            case "SELF_DECLARATION":
                // First-page flags are renamed: OWNER_PROOF1 becomes OWNER_PROOF, ADDRESS_PROOF1
                // becomes ADD_PROOF, and IDPROOF becomes ID_PROOF. PHOTO, METER_PHOTO, SW_PHOTO
                // and SELF_DECLARATION are sent unchanged.
                if (String.valueOf(image.getPicFlag()).equalsIgnoreCase("OWNER_PROOF1")) {
                    request.addProperty("PicFlag", "OWNER_PROOF");
                } else if (String.valueOf(image.getPicFlag()).equalsIgnoreCase("ADDRESS_PROOF1")) {
                    request.addProperty("PicFlag", "ADD_PROOF");
                } else if (String.valueOf(image.getPicFlag()).equalsIgnoreCase("IDPROOF")) {
                    request.addProperty("PicFlag", "ID_PROOF");
                } else {
                    request.addProperty("PicFlag", image.getPicFlag());
                }

                // Single-sided and first-page images fill only the front field; the back field is
                // sent empty so both parameters are always present.
                request.addProperty("base64PHOTO_front", image.getImage());
                request.addProperty("base64PHOTO_back", "");
                break;

            case "OWNER_PROOF2":
            case "ADDRESS_PROOF2":
                // Second page of a proof is sent as the back side
                if (image.getPicFlag().equalsIgnoreCase("OWNER_PROOF2")) {
                    // Both pages of a proof share one PicFlag. The service therefore tells page
                    // one from page two only by which Base64 field is filled, for example
                    // OWNER_PROOF1 fills the front and OWNER_PROOF2 the back under the same
                    // OWNER_PROOF.
                    request.addProperty("PicFlag", "OWNER_PROOF");
                } else if (image.getPicFlag().equalsIgnoreCase("ADDRESS_PROOF2")) {
                    request.addProperty("PicFlag", "ADD_PROOF");
                }

                request.addProperty("base64PHOTO_front", "");
                request.addProperty("base64PHOTO_back", image.getImage());
                break;
        }

        // Credentials are added after the image fields.
        addWebserviceParametersUsernamePassword(request);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(SERVICENAMESPACE, Image.Image_CLASS.getSimpleName(), Image.Image_CLASS);
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL);
            httpTransport.call(SERVICENAMESPACE + SUBMIT_MI_IMAGE_AGENCY_AGRICULTURE_CAMP, envelope);
            SoapPrimitive res1 = (SoapPrimitive) envelope.getResponse();
            if (null != res1) {
                if (null != res1) {
                    // The log key joins the acknowledgement number and the original client flag
                    // with an underscore. A second owner-proof page is therefore keyed with a
                    // suffix of _OWNER_PROOF2, not the mapped OWNER_PROOF.
                    ApplicationLog applicationLog = new ApplicationLog(image.getAckNo() + "_" + image.getPicFlag(), new Date(), res1.toString());
                    LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                    localDatabaseDiscomLogDiscom.insertLog(applicationLog);
                    return res1.toString();
                } else {
                    return res1.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog(image.getAckNo() + "_" + image.getPicFlag(), new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLogDiscom.insertLog(applicationLog);
        }
        return null;
    }

    /**
     * Uploads an unmetered agricultural connection. It sends consumer id, coordinates, connection
     * date, book number and feeder from the Allocation, replacing each null with an empty string.
     * Like the other uploads it logs the response or the failure under the acknowledgement number,
     * and it needs LoggedUser set before the call.
     */
    public static String sendNewAgricultureUnMeterAllocation(Allocation allocation) {
        SoapObject request = new SoapObject(SERVICENAMESPACE, UPLOAD_NEW_METER_INSTALLATION_AGRICULTURE_UNMETERED);
        request.addProperty("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());

        if (allocation.getAckNo() == null) {
            request.addProperty("CONSUMERID", "");
        } else {
            request.addProperty("CONSUMERID", allocation.getAckNo());
        }

        // The coordinates here come from the allocation's own fields, and a null value becomes an
        // empty string, unlike the agency upload.
        if (allocation.getNewMeterLatitude() == null) {
            request.addProperty("LATITUDE", "");
        } else {
            request.addProperty("LATITUDE", allocation.getNewMeterLatitude());
        }

        if (allocation.getNewMeterLongitude() == null) {
            request.addProperty("LONGITUDE", "");
        } else {
            request.addProperty("LONGITUDE", allocation.getNewMeterLongitude());
        }

        if (allocation.getAllocationDate() == null) {
            request.addProperty("CONN_DATE", "");
        } else {
            // CONN_DATE includes a 24-hour time after the date, for example an allocation at half
            // past two in the afternoon ends in 14:30:00. The installation uploads send the date
            // alone.
            request.addProperty("CONN_DATE", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(allocation.getAllocationDate()));
        }

        if (allocation.getBookNo() == null) {
            request.addProperty("MRU_NAME", "");
        } else {
            request.addProperty("MRU_NAME", allocation.getBookNo());
        }

        if (allocation.getFeeder() == null) {
            request.addProperty("FEEDER_ID", "");
        } else {
            request.addProperty("FEEDER_ID", allocation.getFeeder().getFeederId());
        }
        // REMARKS and APP_VERSION are always sent empty.
        request.addProperty("REMARKS", "");
        request.addProperty("APP_VERSION", "");

        addWebserviceParametersUsernamePassword(request);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Element authHeader = buildAuthHeaderGeneralWebServices();
            Element[] headers = new Element[1];
            headers[0] = authHeader;
            envelope.headerOut = headers;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(SERVICENAMESPACE, Allocation.ALLOCATION_CLASS.getSimpleName(), Allocation.ALLOCATION_CLASS);
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL);
            httpTransport.call(SERVICENAMESPACE + UPLOAD_NEW_METER_INSTALLATION_AGRICULTURE_UNMETERED, envelope);
            SoapPrimitive res1 = (SoapPrimitive) envelope.getResponse();
            if (null != res1) {
                ApplicationLog applicationLog = new ApplicationLog(allocation.getAckNo(), new Date(), res1.toString());
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                localDatabaseDiscomLogDiscom.insertLog(applicationLog);
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog applicationLog = new ApplicationLog(allocation.getAckNo(), new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLogDiscom.insertLog(applicationLog);
        }
        return null;
    }

    // SOAP header with the Base64-decoded service credentials
    public static Element buildAuthHeaderGeneralWebServices() {


        // Builds the UserCredentials header with username and password children, each holding the
        // decoded text as a text node. The values are decoded from ApplicationFunctions on every
        // call, so each request carries a new element. new String uses the platform default
        // charset for the decoded bytes.
        Element h = new Element().createElement(SERVICENAMESPACE, "UserCredentials");
        Element h2 = new Element().createElement(SERVICENAMESPACE, "username");

        // android.util.Base64.decode throws IllegalArgumentException on malformed input. Every
        // caller builds this header inside its try block, so such a failure ends in that method's
        // null return.
        byte[] decodedBytes = Base64.decode(ApplicationFunctions.getUserName(), android.util.Base64.DEFAULT);
        String decodedString = new String(decodedBytes);
        h2.addChild(Element.TEXT, decodedString);
        h.addChild(Element.ELEMENT, h2);

        // The password element is added after the username element, so the header children keep
        // that order.
        Element h3 = new Element().createElement(SERVICENAMESPACE, "password");

        byte[] decodedBytes1 = Base64.decode(ApplicationFunctions.getPassword(), android.util.Base64.DEFAULT);
        String decodedString1 = new String(decodedBytes1);
        h3.addChild(Element.TEXT, decodedString1);
        h.addChild(Element.ELEMENT, h3);

        return h;
    }

    // Adds the Base64-decoded system id and password as request parameters
    public static void addWebserviceParametersUsernamePassword(SoapObject request) {
        // Adds SYS_ID and SYS_PWD to the request body, decoded the same way as the header values.
        // Most download and upload methods call this before their try block, so a decoding
        // exception here reaches their caller. The login and version methods call it inside their
        // try blocks and return null instead.
        byte[] decodedBytes = Base64.decode(ApplicationFunctions.getSysId(), android.util.Base64.DEFAULT);
        String decodedString = new String(decodedBytes);
        request.addProperty("SYS_ID", decodedString);

        // decodedBytes and decodedString are reused for the password, so the id value is no longer
        // held once SYS_ID has been added.
        decodedBytes = Base64.decode(ApplicationFunctions.getSysPassword(), android.util.Base64.DEFAULT);
        decodedString = new String(decodedBytes);
        request.addProperty("SYS_PWD", decodedString);
    }
}
