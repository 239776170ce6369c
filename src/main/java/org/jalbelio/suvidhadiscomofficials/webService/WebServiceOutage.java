/*
 * Wraps six SOAP 1.1 operations of the outage web service: downloading substation and feeder
 * lists, saving an outage for feeders or for a whole substation, fetching outage records and
 * updating one feeder's status. Each request method follows the same path. It fills a SoapObject
 * with named parameters and appends the shared username and password parameters from
 * WebServiceDiscom. It then wraps the request in a .NET-style envelope carrying WebServiceDiscom's
 * authentication header, posts it to SERVICEURL_OUTAGE with a SOAPAction formed by joining the
 * namespace and operation name, and returns the response text unparsed. On a missing response or
 * any exception inside the call, the methods write an ApplicationLog row to the local log database
 * and return null, so callers must treat null as failure.
 */
package org.jalbelio.suvidhadiscomofficials.webService;

import android.util.Base64;
import android.util.Log;

import java.util.Date;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.BreakDown;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class WebServiceOutage {

    /**
     * Used as the HttpTransportSE URL by all six request methods, so every operation posts to this
     * one endpoint.
     */
    public static final String SERVICEURL_OUTAGE = "https://service.example/webservice/suvidhawebservice.asmx?WSDL/";

    /**
     * Namespace of every request object and prefix of each SOAPAction; the action is this value
     * concatenated directly with an operation name, so the trailing slash is what separates the
     * two parts.
     */
    public static final String SERVICENAMESPACE = "http://service.example/";



    /**
     * Each operation name below is used both as the request element name and as the SOAPAction
     * suffix, so it must match the service's method name character for character.
     */
    public static final String DOWNLOAD_PSS_LIST_METHOD_OUTAGE = "GetPSSList";

    public static final String DOWNLOAD_FEEDER_LIST_METHOD_OUTAGE = "GetFeederList";

    public static final String SAVE_OUTAGE_DATA="SaveOutageData";

    public static final String SAVE_OUTAGE_DATA_PSS="SaveOutageData_PSS";

    public static final String GET_OUTAGE_DATA = "GetOutageDta";

    public static final String UPDATE_FEEDER_STATUS = "UpdateFeederStatus";

    /**
     * Requests the substation list for the given user and section, returning the raw response text
     * or null. The user role is read from ApplicationVariables.LoggedUser before the try block, so
     * a logged-in user must be set before calling, or the call fails before any error logging.
     */
    public static String downloadPssListOutage(String user_id,String sec_id) {
        //Create request
        SoapObject request = new SoapObject(SERVICENAMESPACE, DOWNLOAD_PSS_LIST_METHOD_OUTAGE);
        // Parameter names are upper case here and in the feeder-list and save calls, while
        // getOutageData and updateFeederStatus use lower case; each must match the name the
        // service expects.
        request.addProperty("USER_ID", user_id);
        request.addProperty("SEC_ID", sec_id);
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        // Credential parameters are appended after the operation's own parameters.
        WebServiceDiscom.addWebserviceParametersUsernamePassword(request);

        //Create the SOAP 1.1 envelope
        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            // The outgoing SOAP header holds exactly one element, the general authentication
            // header built by WebServiceDiscom.
            header[0] = WebServiceDiscom.buildAuthHeaderGeneralWebServices();
            soapEnvelope.headerOut = header;
            soapEnvelope.setOutputSoapObject(request);
            // dotNet makes ksoap2 write parameters in the namespace-qualified form an ASMX service
            // reads; without it such a service can fail to bind them.
            soapEnvelope.dotNet = true;
            // Maps elements named Pss in the service namespace to the Pss class for any complex
            // value the envelope deserializes.
            soapEnvelope.addMapping(SERVICENAMESPACE, Pss.PSS_CLASS.getSimpleName(), Pss.PSS_CLASS);

            //Create the HTTP Transport and make the call to the webservice with a timeout
            HttpTransportSE htt = new HttpTransportSE(SERVICEURL_OUTAGE, 90 * 1000);
            // The transport timeout is 90 * 1000 = 90,000 milliseconds, and the SOAPAction is the
            // namespace followed directly by GetPSSList.
            htt.call(SERVICENAMESPACE + DOWNLOAD_PSS_LIST_METHOD_OUTAGE, soapEnvelope);
            SoapPrimitive response = null;
            // The result is cast to SoapPrimitive, so a structured response throws
            // ClassCastException, which the catch below logs and turns into a null return.
            response = (SoapPrimitive) soapEnvelope.getResponse();
            // Only a null response counts as failure here; an empty string is returned as is,
            // while the save, get and update calls also treat empty text as failure.
            if (response != null) {
                String rawResponse = response.toString();
                return rawResponse;
            } else {
                // A null response is stored in the local log table under this method's key with
                // the fixed text NULL RETURNED, then control falls through to return null.
                ApplicationLog log = new ApplicationLog("LOG_KEY_PSS_DOWNLOAD_OUTAGE", new Date(), "NULL RETURNED");
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                localDatabaseDiscomLog.insertLog(log);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The log keeps e.toString(), the exception class name plus its message, so an entry
            // stays informative even when the message is null.
            ApplicationLog log = new ApplicationLog("LOG_KEY_PSS_DOWNLOAD_OUTAGE", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLog.insertLog(log);
        }
        return null;
    }

    /**
     * Same flow as downloadPssListOutage, adding the chosen substation's id as PSS_ID. The pss
     * argument is dereferenced before the try block, so passing null fails without a log entry.
     */
    public static String downloadFeederList(Pss pss,String user_id,String sec_id) {
        //Create request
        SoapObject request = new SoapObject(SERVICENAMESPACE, DOWNLOAD_FEEDER_LIST_METHOD_OUTAGE);
        request.addProperty("USER_ID", user_id);
        request.addProperty("SEC_ID", sec_id);
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        request.addProperty("PSS_ID", pss.getPssId());
        WebServiceDiscom.addWebserviceParametersUsernamePassword(request);

        //Create the SOAP 1.1 envelope
        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            header[0] = WebServiceDiscom.buildAuthHeaderGeneralWebServices();
            soapEnvelope.headerOut = header;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.dotNet = true;
            // Maps Feeder elements of the service namespace to the Feeder class.
            soapEnvelope.addMapping(SERVICENAMESPACE, Feeder.FEEDER_CLASS.getSimpleName(), Feeder.FEEDER_CLASS);

            //Create the HTTP Transport and make the call to the webservice with a timeout
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL_OUTAGE, 90 * 1000);
            httpTransport.call(SERVICENAMESPACE + DOWNLOAD_FEEDER_LIST_METHOD_OUTAGE, soapEnvelope);
            SoapPrimitive response = null;
            response = (SoapPrimitive) soapEnvelope.getResponse();
            // As with the substation list, an empty response string goes back to the caller rather
            // than being logged.
            if (response != null) {
                String rawResponse = response.toString();
                return rawResponse;
            } else {
                ApplicationLog log = new ApplicationLog("LOG_KEY_FEEDER_DOWNLOAD_OUTAGE", new Date(), "NULL RETURNED");
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                localDatabaseDiscomLog.insertLog(log);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog log = new ApplicationLog("LOG_KEY_FEEDER_DOWNLOAD_OUTAGE", new Date(), e.toString());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLog.insertLog(log);
        }
        return null;
    }

    /**
     * Sends a new outage covering one or more feeders of a substation. Each optional text field is
     * sent as an empty string when null or blank, otherwise trimmed, so the request always carries
     * every parameter name. Returns non-empty response text, or null after logging.
     */
    public static String saveOutageData(BreakDown breakdown)
    {
        SoapObject request = new SoapObject(SERVICENAMESPACE, SAVE_OUTAGE_DATA);

        // The checks run left to right, so getPssId is only called once getPss is known to be
        // non-null; an id made only of spaces becomes an empty PSS_ID.
        if (breakdown.getPss() == null||breakdown.getPss().getPssId()==null||breakdown.getPss().getPssId().trim().length() == 0) {
            request.addProperty("PSS_ID", "");
        } else {
            request.addProperty("PSS_ID", breakdown.getPss().getPssId().trim());
        }
        // Start and end times go out as strings in whatever format BreakDown holds them; only
        // surrounding whitespace is removed.
        if (breakdown.getBreakdownDateTime11KV()==null||breakdown.getBreakdownDateTime11KV().trim().length() == 0) {
            request.addProperty("START_DATETIME", "");
        } else {
            request.addProperty("START_DATETIME", breakdown.getBreakdownDateTime11KV().trim());
        }
        if (breakdown.getRestorationDateTime11KV()==null||breakdown.getRestorationDateTime11KV().trim().length() == 0) {
            request.addProperty("END_DATETIME", "");
        } else {
            request.addProperty("END_DATETIME", breakdown.getRestorationDateTime11KV().trim());
        }
        if (breakdown.getBreakdownReason11KV()==null||breakdown.getBreakdownReason11KV().trim().length() == 0) {
            request.addProperty("REASON", "");
        } else {
            // A non-blank reason is sent exactly as stored, keeping any leading or trailing
            // spaces.
            request.addProperty("REASON", breakdown.getBreakdownReason11KV());
        }
        if (breakdown.getOutageType()==null||breakdown.getOutageType().trim().length() == 0) {
            request.addProperty("OUTAGE_TYPE", "");
        } else {
            request.addProperty("OUTAGE_TYPE", breakdown.getOutageType().trim());
        }
        if (breakdown.getUserId()==null||breakdown.getUserId().trim().length() == 0) {
            request.addProperty("ENT_USER", "");
        } else {
            request.addProperty("ENT_USER", breakdown.getUserId().trim());
        }
        // An absent or empty feeder list sends an empty FEEDER_ID.
        if (breakdown.getFeederList()==null||breakdown.getFeederList().size()==0)
        {
            request.addProperty("FEEDER_ID", "");
        }
        else
        {
            // Feeder ids joined with '$'
            StringBuilder feeder=new StringBuilder();
            // The separator goes only between entries: feeders F1, F2 and F3 give F1$F2$F3, and a
            // single feeder F1 gives F1 with no trailing dollar sign.
            for(int i=0;i<breakdown.getFeederList().size();i++)
            {
                feeder.append(breakdown.getFeederList().get(i).getFeederId());
                if(i!=breakdown.getFeederList().size()-1)
                {
                    feeder.append("$");
                }
            }
            request.addProperty("FEEDER_ID", feeder.toString());
        }

        // STATUS, DISCOM and AREA_TYPE are always sent empty from this method.
        request.addProperty("STATUS", "");
        request.addProperty("DISCOM", "");
        request.addProperty("AREA_TYPE", "");
        WebServiceDiscom.addWebserviceParametersUsernamePassword(request);

        //Create the SOAP 1.1 envelope
        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            header[0] = WebServiceDiscom.buildAuthHeaderGeneralWebServices();
            soapEnvelope.headerOut = header;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.dotNet = true;

            //Create the HTTP Transport and make the call to the webservice with a timeout
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL_OUTAGE, 300*1000);
            // This call waits up to 300 * 1000 = 300,000 milliseconds, five minutes, while every
            // other operation here waits 90 seconds.
            httpTransport.call(SERVICENAMESPACE + SAVE_OUTAGE_DATA, soapEnvelope);
            SoapPrimitive response = null;
            response = (SoapPrimitive) soapEnvelope.getResponse();
            // String.valueOf writes the text null to the verbose log when there is no response.
            Log.v("SaveOutageData:",String.valueOf(response));
            // Both a null and a zero-length response count as failure.
            if (response != null&&response.toString().length()>0) {
                String rawResponse = response.toString();
                return rawResponse;
            } else {
                ApplicationLog log = new ApplicationLog("LOG_KEY_NEW_OUTAGE_SAVE_DATA", new Date(), "NULL RETURNED");
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                localDatabaseDiscomLog.insertLog(log);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only e.getMessage() is stored, and it can be null for an exception created without a
            // message.
            ApplicationLog log = new ApplicationLog("LOG_KEY_NEW_OUTAGE_SAVE_DATA", new Date(), e.getMessage());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLog.insertLog(log);
        }
        return null;
    }

    /**
     * Sends an outage for a substation with only the PSS id, start time, entering user, joined
     * feeder ids and the logged-in user's role; no end time, reason or outage type is sent.
     * Returns non-empty response text, or null after logging.
     */
    public static String saveOutageDataPSS(BreakDown breakdown)
    {
        SoapObject request = new SoapObject(SERVICENAMESPACE, SAVE_OUTAGE_DATA_PSS);

        if (breakdown.getPss() == null||breakdown.getPss().getPssId()==null||breakdown.getPss().getPssId().trim().length() == 0) {
            request.addProperty("PSS_ID", "");
        } else {
            request.addProperty("PSS_ID", breakdown.getPss().getPssId().trim());
        }
        if (breakdown.getBreakdownDateTime11KV()==null||breakdown.getBreakdownDateTime11KV().trim().length() == 0) {
            request.addProperty("START_DATETIME", "");
        } else {
            request.addProperty("START_DATETIME", breakdown.getBreakdownDateTime11KV().trim());
        }

        // Blank or null user ids become an empty ENT_USER; others are trimmed, as in
        // saveOutageData.
        if (breakdown.getUserId()==null||breakdown.getUserId().trim().length() == 0) {
            request.addProperty("ENT_USER", "");
        } else {
            request.addProperty("ENT_USER", breakdown.getUserId().trim());
        }
        if (breakdown.getFeederList()==null||breakdown.getFeederList().size()==0)
        {
            request.addProperty("FEEDER_ID", "");
        }
        else
        {
            // Feeder ids joined with '$'
            StringBuilder feeder=new StringBuilder();
            for(int i=0;i<breakdown.getFeederList().size();i++)
            {
                feeder.append(breakdown.getFeederList().get(i).getFeederId());
                if(i!=breakdown.getFeederList().size()-1)
                {
                    feeder.append("$");
                }
            }
            request.addProperty("FEEDER_ID", feeder.toString());
        }

        // The role is read from ApplicationVariables.LoggedUser outside the try, so a missing
        // logged-in user fails before any request or log entry is made.
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        WebServiceDiscom.addWebserviceParametersUsernamePassword(request);

        //Create the SOAP 1.1 envelope
        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            header[0] = WebServiceDiscom.buildAuthHeaderGeneralWebServices();
            soapEnvelope.headerOut = header;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.dotNet = true;

            //Create the HTTP Transport and make the call to the webservice with a timeout
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL_OUTAGE, 90*1000);
            httpTransport.call(SERVICENAMESPACE + SAVE_OUTAGE_DATA_PSS, soapEnvelope);
            SoapPrimitive response = null;
            response = (SoapPrimitive) soapEnvelope.getResponse();
            Log.v("SaveOutageData:",String.valueOf(response));
            if (response != null&&response.toString().length()>0) {
                String rawResponse = response.toString();
                return rawResponse;
            } else {
                // Failures share the LOG_KEY_NEW_OUTAGE_SAVE_DATA key with saveOutageData, so log
                // rows alone do not show which of the two calls failed.
                ApplicationLog log = new ApplicationLog("LOG_KEY_NEW_OUTAGE_SAVE_DATA", new Date(), "NULL RETURNED");
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                localDatabaseDiscomLog.insertLog(log);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog log = new ApplicationLog("LOG_KEY_NEW_OUTAGE_SAVE_DATA", new Date(), e.getMessage());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLog.insertLog(log);
        }
        return null;
    }

    /**
     * Fetches outage records for a user, role, outage type and section, returning non-empty
     * response text or null. The arguments are added as given, without the null or blank handling
     * of the save and update calls.
     */
    public static String getOutageData(String user_id,String user_role,String outage_type,String sec_id)
    {
        SoapObject request = new SoapObject(SERVICENAMESPACE, GET_OUTAGE_DATA);

        // Parameter names here are lower case, and the section id goes out under the name section.
        request.addProperty("user_id", user_id);
        request.addProperty("user_role", user_role);
        request.addProperty("outage_type", outage_type);
        request.addProperty("section", sec_id);
        WebServiceDiscom.addWebserviceParametersUsernamePassword(request);

        //Create the SOAP 1.1 envelope
        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            header[0] = WebServiceDiscom.buildAuthHeaderGeneralWebServices();
            soapEnvelope.headerOut = header;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.dotNet = true;

            //Create the HTTP Transport and make the call to the webservice with a timeout
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL_OUTAGE, 90*1000);
            httpTransport.call(SERVICENAMESPACE + GET_OUTAGE_DATA, soapEnvelope);
            SoapPrimitive response = null;
            response = (SoapPrimitive) soapEnvelope.getResponse();

            // The response text is written to the verbose log only on success; the failure branch
            // writes Null instead.
            if (response != null&&response.toString().length()>0) {
                String rawResponse = response.toString();
                Log.v("GetOutageData:",rawResponse);
                return rawResponse;
            } else {
                ApplicationLog log = new ApplicationLog("LOG_KEY_OUTAGE_GET_DATA", new Date(), "NULL RETURNED");
                Log.v("GetOutageData:","Null");
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                localDatabaseDiscomLog.insertLog(log);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message, not the full toString, is logged, matching the save and update calls.
            ApplicationLog log = new ApplicationLog("LOG_KEY_OUTAGE_GET_DATA", new Date(), e.getMessage());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLog.insertLog(log);
        }
        return null;
    }

    /**
     * Changes one feeder's status within an outage record identified by sno, along with end time,
     * outage type, reason and section. Each argument that is null or blank becomes an empty
     * string; non-blank values are sent untrimmed, so a value like " 12 " keeps its spaces.
     * Returns non-empty response text, or null after logging.
     */
    public static String updateFeederStatus(String user_id,String sno,String feeder_id,String pss_id,String status,String end_time, String outage_type,String reason,String section)
    {
        SoapObject request = new SoapObject(SERVICENAMESPACE, UPDATE_FEEDER_STATUS);

        if(user_id==null||user_id.trim().length()==0)
        {
            request.addProperty("user_id","");
        }
        else
        {
            request.addProperty("user_id",user_id);
        }
        if(sno==null||sno.trim().length()==0)
        {
            request.addProperty("sno","");
        }
        else
        {
            request.addProperty("sno",sno);
        }
        if(feeder_id==null||feeder_id.trim().length()==0)
        {
            request.addProperty("feeder_id","");
        }
        else
        {
            request.addProperty("feeder_id",feeder_id);
        }
        if(pss_id==null||pss_id.trim().length()==0)
        {
            request.addProperty("pss_id","");
        }
        else
        {
            request.addProperty("pss_id",pss_id);
        }
        if(status==null||status.trim().length()==0)
        {
            request.addProperty("status","");
        }
        else
        {
            request.addProperty("status",status);
        }
        if(end_time==null||end_time.trim().length()==0)
        {
            request.addProperty("end_time","");
        }
        else
        {
            request.addProperty("end_time",end_time);
        }
        if(outage_type==null||outage_type.trim().length()==0)
        {
            request.addProperty("outage_type","");
        }
        else
        {
            request.addProperty("outage_type",outage_type);
        }
        if(reason==null||reason.trim().length()==0)
        {
            request.addProperty("reason","");
        }
        else
        {
            request.addProperty("reason",reason);
        }
        if(section==null||section.trim().length()==0)
        {
            request.addProperty("section","");
        }
        else
        {
            request.addProperty("section",section);
        }
        // Credential parameters follow the nine feeder-status parameters.
        WebServiceDiscom.addWebserviceParametersUsernamePassword(request);

        //Create the SOAP 1.1 envelope
        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element[] header = new Element[1];
            header[0] = WebServiceDiscom.buildAuthHeaderGeneralWebServices();
            soapEnvelope.headerOut = header;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.dotNet = true;

            //Create the HTTP Transport and make the call to the webservice with a timeout
            HttpTransportSE httpTransport = new HttpTransportSE(SERVICEURL_OUTAGE, 90*1000);
            // Uses the same 90,000 millisecond timeout as the list and fetch calls.
            httpTransport.call(SERVICENAMESPACE + UPDATE_FEEDER_STATUS, soapEnvelope);
            SoapPrimitive response = null;
            response = (SoapPrimitive) soapEnvelope.getResponse();
            Log.v("Update Feeder Status:",String.valueOf(response));
            // A null or empty response is logged under LOG_KEY_OUTAGE_UPDATE_FEEDER and produces a
            // null return.
            if (response != null&&response.toString().length()>0) {
                String rawResponse = response.toString();
                return rawResponse;
            } else {
                ApplicationLog log = new ApplicationLog("LOG_KEY_OUTAGE_UPDATE_FEEDER", new Date(), "NULL RETURNED");
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
                localDatabaseDiscomLog.insertLog(log);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationLog log = new ApplicationLog("LOG_KEY_OUTAGE_UPDATE_FEEDER", new Date(), e.getMessage());
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLog = new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context);
            localDatabaseDiscomLog.insertLog(log);
        }
        return null;
    }

    /**
     * Builds a UserCredentials header element in the service namespace with username and password
     * children. Both values come from ApplicationFunctions as Base64 text, are decoded to bytes,
     * and become Strings in the platform default charset. Malformed Base64 makes Base64.decode
     * throw IllegalArgumentException, which this method does not catch.
     */
    public static Element buildAuthHeaderOutageWebServices() {
        Element h = new Element().createElement("http://service.example/", "UserCredentials");
        Element username = new Element().createElement("http://service.example/", "username");

        // Children are added to h in order, so the header lists username first and password
        // second.
        username.addChild(Node.TEXT, new String(Base64.decode(ApplicationFunctions.getUserNameOutage(),Base64.DEFAULT)));
        h.addChild(Node.ELEMENT, username);

        Element password = new Element().createElement("http://service.example/", "password");
        password.addChild(Node.TEXT,new String(Base64.decode(ApplicationFunctions.getPasswordOutage(),Base64.DEFAULT)));
        h.addChild(Node.ELEMENT, password);

        return h;
    }
}
