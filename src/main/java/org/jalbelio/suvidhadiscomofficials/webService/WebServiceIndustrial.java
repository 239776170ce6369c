/*
 * Sends SOAP 1.1 requests to one .NET-style web service and hands back its single primitive reply
 * as a string, or null when the call fails. Each call builds a SoapObject, appends SYS_ID and
 * SYS_PWD through addWebserviceParametersUsernamePassword, and attaches a UserCredentials header
 * from buildAuthHeaderGeneralWebServices. It then posts the request with a SOAPAction made of the
 * namespace plus the method name. Failures and empty replies are not thrown: they are written as
 * ApplicationLog rows through LocalDatabaseIndustrialLog, using the shared
 * ApplicationVariables.context. The consumer list download and the data upload also read
 * ApplicationVariables.LoggedUser, so both shared values must be set before these calls run.
 */
package org.jalbelio.suvidhadiscomofficials.webService;

import android.util.Base64;

import java.util.Date;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseIndustrialLog;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerIndustrial;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.NewAppliantIndustrial;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * Holds only static calls and constants with no instance state; each call creates its own request,
 * envelope and transport.
 */
public class WebServiceIndustrial {
    public static final String GET_SERVER_DATE_TIME_METHOD = "getServerDateTime";
    public static final String DOWNLOAD_CONSUMER_LIST_METHOD = "GetNSCConsumerList";
    public static final String UPLOAD_NEW_METER_INSTALLATION_DATA = "SaveNSCMeterInstallationHT";
    public static final String UPLOAD_NEW_METER_INSTALLATION_IMAGE = "SaveSuvidhaHTMeterImage";

    /**
     * Returns the server's reply text unchanged. It returns null when the reply is missing or
     * empty, or when the call throws; the format of the date-time string is whatever the server
     * sends.
     */
    public static String getServerDateTime() {
        SoapObject request;
        request = new SoapObject("http://utility.example/", GET_SERVER_DATE_TIME_METHOD);
        // Runs before the try block, so a failure while decoding the stored credentials reaches
        // the caller instead of being logged; the same holds in every method here.
        addWebserviceParametersUsernamePassword(request);
        try {
            SoapSerializationEnvelope envelope;
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            Element h = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = h;
            envelope.headerOut = header;
            envelope.setOutputSoapObject(request);
            // Makes ksoap2 format the request the way ASP.NET services expect; all four calls set
            // this flag.
            envelope.dotNet = true;
            // The reply is still read as a SoapPrimitive below; a complex reply would fail that
            // cast and end up in the catch block.
            envelope.addMapping("http://utility.example/", Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            // The second argument is a 90000 ms (90 s) timeout for this call.
            HttpTransportSE androidHttpTransportSE = new HttpTransportSE("https://webservice.example/webservice/suvidhawebservice.asmx?WSDL/", 90000);
            String url = "http://utility.example/" + GET_SERVER_DATE_TIME_METHOD;
            androidHttpTransportSE.call(url, envelope);
            // getResponse gives the first element of the reply body, which is cast directly to a
            // primitive.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            // An empty string counts the same as null: it logs "NULL RETURNED" and falls through
            // to return null.
            if (response == null || response.toString().length() <= 0) {
                ApplicationLog log1 = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_INDUSTRIAL_DOWNLOAD", new Date(), "NULL RETURNED");
                new LocalDatabaseIndustrialLog(ApplicationVariables.context).insertLog(log1);
            } else {
                return response.toString();
            }

        } catch (Exception e) {
            // The exception is swallowed after being logged with its toString text, so callers see
            // only null and cannot tell a network failure from an empty reply.
            e.printStackTrace();
            ApplicationLog log1 = new ApplicationLog("LOG_KEY_GET_SERVER_DATE_TIME", new Date(), e.toString());
            new LocalDatabaseIndustrialLog(ApplicationVariables.context).insertLog(log1);
        }
        // Reached both after an empty reply and after an exception.
        return null;
    }

    /*
    Download Consumer List
     */
    public static String downloadConsumerList() {
        // The user id, location id (sent as SEC_ID) and role come from LoggedUser, which is read
        // outside the try block. If it is null, the NullPointerException propagates to the caller
        // instead of being logged.
        SoapObject request = new SoapObject("http://utility.example/", DOWNLOAD_CONSUMER_LIST_METHOD);
        request.addProperty("USER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("SEC_ID", ApplicationVariables.LoggedUser.getLocId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        addWebserviceParametersUsernamePassword(request);
        try {
            SoapSerializationEnvelope envelope;
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Element h = buildAuthHeaderGeneralWebServices();
            Element[] header = new Element[1];
            header[0] = h;
            envelope.headerOut = header;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            // Registers ConsumerIndustrial for the namespace, but the reply is cast to
            // SoapPrimitive, so it arrives as plain text.
            envelope.addMapping("http://utility.example/", ConsumerIndustrial.CONSUMER_INDUSTRIAL_CLASS.getSimpleName(), ConsumerIndustrial.CONSUMER_INDUSTRIAL_CLASS);

            HttpTransportSE androidHttpTransportSE = new HttpTransportSE("https://webservice.example/webservice/suvidhawebservice.asmx?WSDL/", 90000);
            String url = "http://utility.example/" + DOWNLOAD_CONSUMER_LIST_METHOD;
            androidHttpTransportSE.call(url, envelope);

            final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            if (response == null || response.toString().length() <= 0) {
                ApplicationLog log1 = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_INDUSTRIAL_DOWNLOAD", new Date(), "NULL RETURNED");
                new LocalDatabaseIndustrialLog(ApplicationVariables.context).insertLog(log1);
            } else {
                // The raw reply string is returned as-is; turning it into consumer records is left
                // to the caller.
                return response.toString();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ApplicationLog log1 = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_INDUSTRIAL_DOWNLOAD", new Date(), ex.toString());
            new LocalDatabaseIndustrialLog(ApplicationVariables.context).insertLog(log1);
        }

        return null;
    }

    /*
    Upload Newly Installed Meter For Industrial Consumers
     */

    public static String uploadNewConnectionIndustrialData(final NewAppliantIndustrial allocation) {
        // All field mapping happens before the try block, so a null allocation or a null
        // LoggedUser throws straight to the caller.
        final SoapObject request = new SoapObject("http://utility.example/", UPLOAD_NEW_METER_INSTALLATION_DATA);
        addWebserviceParametersUsernamePassword(request);
        request.addProperty("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
        request.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
        // Each optional field follows one rule: a null getter result is sent as "" so the element
        // is always present. For example, a null request number gives CONSUMERID="", while "R42"
        // is sent unchanged. Note that CONSUMERID is filled from getRequestNo.
        if (allocation.getRequestNo() == null) {
            request.addProperty("CONSUMERID", "");
        } else {
            request.addProperty("CONSUMERID", allocation.getRequestNo());
        }
        if (allocation.getNewMeterId() == null) {
            request.addProperty("NEWMETERID", "");
        } else {
            request.addProperty("NEWMETERID", allocation.getNewMeterId());
        }

        if (allocation.getMultiplyingFactor() == null) {
            request.addProperty("MULTIPLYING_FACTOR", "");
        } else {
            request.addProperty("MULTIPLYING_FACTOR", allocation.getMultiplyingFactor());
        }

        if (allocation.getLatitude() == null) {
            request.addProperty("LATITUDE", "");
        } else {
            request.addProperty("LATITUDE", allocation.getLatitude());
        }

        if (allocation.getLongitude() == null) {
            request.addProperty("LONGITUDE", "");
        } else {
            request.addProperty("LONGITUDE", allocation.getLongitude());
        }

        if (allocation.getAllocationDate() == null) {
            request.addProperty("ALLOCATION_DATE", "");
        } else {
            request.addProperty("ALLOCATION_DATE", allocation.getAllocationDate());
        }

        if (allocation.getMruName() == null) {
            request.addProperty("MRU_NAME", "");
        } else {
            request.addProperty("MRU_NAME", allocation.getMruName());
        }

        if (allocation.getFeederId() == null) {
            request.addProperty("FEEDER_ID", "");
        } else {
            request.addProperty("FEEDER_ID", allocation.getFeederId());
        }

        if (allocation.getNewMeterMake() == null) {
            request.addProperty("METER_MAKE", "");
        } else {
            request.addProperty("METER_MAKE", allocation.getNewMeterMake());
        }

        // The two reading families, KWH and KVAH, each send a total followed by three numbered
        // slots, all under the same null-to-empty rule.
        if (allocation.getKwhTotal() == null) {
            request.addProperty("KWHTOTAL", "");
        } else {
            request.addProperty("KWHTOTAL", allocation.getKwhTotal());
        }

        if (allocation.getKwhTod1() == null) {
            request.addProperty("KWHTOD1", "");
        } else {
            request.addProperty("KWHTOD1", allocation.getKwhTod1());
        }

        if (allocation.getKwhTod2() == null) {
            request.addProperty("KWHTOD2", "");
        } else {
            request.addProperty("KWHTOD2", allocation.getKwhTod2());
        }

        if (allocation.getKwhTod3() == null) {
            request.addProperty("KWHTOD3", "");
        } else {
            request.addProperty("KWHTOD3", allocation.getKwhTod3());
        }

        if (allocation.getKvahTotal() == null) {
            request.addProperty("KVAHTOTAL", "");
        } else {
            request.addProperty("KVAHTOTAL", allocation.getKvahTotal());
        }

        if (allocation.getKvahTod1() == null) {
            request.addProperty("KVAHTOD1", "");
        } else {
            request.addProperty("KVAHTOD1", allocation.getKvahTod1());
        }

        if (allocation.getKvahTod2() == null) {
            request.addProperty("KVAHTOD2", "");
        } else {
            request.addProperty("KVAHTOD2", allocation.getKvahTod2());
        }

        if (allocation.getKvahTod3() == null) {
            request.addProperty("KVAHTOD3", "");
        } else {
            request.addProperty("KVAHTOD3", allocation.getKvahTod3());
        }

        // From here on, the seal numbers mostly come in pairs per seal kind (holographic, body,
        // terminal, box), with single MD reset, optical and meter room seals.
        if (allocation.getMdResetSeal() == null) {
            request.addProperty("MD_RESET_SEAL", "");
        } else {
            request.addProperty("MD_RESET_SEAL", allocation.getMdResetSeal());
        }

        if (allocation.getOpticalSeal() == null) {
            request.addProperty("OPTICAL_SEAL", "");
        } else {
            request.addProperty("OPTICAL_SEAL", allocation.getOpticalSeal());
        }

        if (allocation.getNewMeterHolographicSealNo1() == null) {
            request.addProperty("HOLO_SEAL1", "");
        } else {
            request.addProperty("HOLO_SEAL1", allocation.getNewMeterHolographicSealNo1());
        }

        if (allocation.getNewMeterHolographicSealNo2() == null) {
            request.addProperty("HOLO_SEAL2", "");
        } else {
            request.addProperty("HOLO_SEAL2", allocation.getNewMeterHolographicSealNo2());
        }

        if (allocation.getNewMeterBodySealNo1() == null) {
            request.addProperty("BODY_SEAL1", "");
        } else {
            request.addProperty("BODY_SEAL1", allocation.getNewMeterBodySealNo1());
        }

        if (allocation.getNewMeterBodySealNo2() == null) {
            request.addProperty("BODY_SEAL2", "");
        } else {
            request.addProperty("BODY_SEAL2", allocation.getNewMeterBodySealNo2());
        }

        if (allocation.getNewMeterTerminalSealNo1() == null) {
            request.addProperty("TERMINAL_SEAL1", "");
        } else {
            request.addProperty("TERMINAL_SEAL1", allocation.getNewMeterTerminalSealNo1());
        }

        if (allocation.getNewMeterTerminalSealNo2() == null) {
            request.addProperty("TERMINAL_SEAL2", "");
        } else {
            request.addProperty("TERMINAL_SEAL2", allocation.getNewMeterTerminalSealNo2());
        }

        if (allocation.getNewMeterBoxSealNo1() == null) {
            request.addProperty("BOX_SEAL1", "");
        } else {
            request.addProperty("BOX_SEAL1", allocation.getNewMeterBoxSealNo1());
        }

        if (allocation.getNewMeterBoxSealNo2() == null) {
            request.addProperty("BOX_SEAL2", "");
        } else {
            request.addProperty("BOX_SEAL2", allocation.getNewMeterBoxSealNo2());
        }

        if (allocation.getAffixedMeterRoomSeal() == null) {
            request.addProperty("METER_ROOM_SEAL", "");
        } else {
            request.addProperty("METER_ROOM_SEAL", allocation.getAffixedMeterRoomSeal());
        }

        // The modem and SIM details follow; MODEM_SIM_NO and MODEM_SIM_MAKE are filled from
        // getSimNo and getSimMake.
        if (allocation.getModemNo() == null) {
            request.addProperty("MODEM_NO", "");
        } else {
            request.addProperty("MODEM_NO", allocation.getModemNo());
        }

        if (allocation.getModemMake() == null) {
            request.addProperty("MODEM_MAKE", "");
        } else {
            request.addProperty("MODEM_MAKE", allocation.getModemMake());
        }

        if (allocation.getSimNo() == null) {
            request.addProperty("MODEM_SIM_NO", "");
        } else {
            request.addProperty("MODEM_SIM_NO", allocation.getSimNo());
        }

        if (allocation.getSimMake() == null) {
            request.addProperty("MODEM_SIM_MAKE", "");
        } else {
            request.addProperty("MODEM_SIM_MAKE", allocation.getSimMake());
        }

        if (allocation.getModemMobileNo() == null) {
            request.addProperty("MODEM_MOBILE_NO", "");
        } else {
            request.addProperty("MODEM_MOBILE_NO", allocation.getModemMobileNo());
        }

        if (allocation.getModemImei() == null) {
            request.addProperty("MODEM_IMEI", "");
        } else {
            request.addProperty("MODEM_IMEI", allocation.getModemImei());
        }

        if (allocation.getSimHolderSeal() == null) {
            request.addProperty("SIM_HOLDER_SEAL_NO", "");
        } else {
            request.addProperty("SIM_HOLDER_SEAL_NO", allocation.getSimHolderSeal());
        }

        // MU_NO is filled from getMeterUnitId, and the metering unit's body and terminal seals
        // follow in pairs.
        if (allocation.getMeterUnitId() == null) {
            request.addProperty("MU_NO", "");
        } else {
            request.addProperty("MU_NO", allocation.getMeterUnitId());
        }

        if (allocation.getMeterUnitMake() == null) {
            request.addProperty("MU_MAKE", "");
        } else {
            request.addProperty("MU_MAKE", allocation.getMeterUnitMake());
        }

        if (allocation.getMeteringUnitBodySealNo1() == null) {
            request.addProperty("MU_BODY_SEAL1", "");
        } else {
            request.addProperty("MU_BODY_SEAL1", allocation.getMeteringUnitBodySealNo1());
        }

        if (allocation.getMeteringUnitBodySealNo2() == null) {
            request.addProperty("MU_BODY_SEAL2", "");
        } else {
            request.addProperty("MU_BODY_SEAL2", allocation.getMeteringUnitBodySealNo2());
        }

        if (allocation.getMeteringUnitTerminalSealNo1() == null) {
            request.addProperty("MU_TERMINAL_SEAL1", "");
        } else {
            request.addProperty("MU_TERMINAL_SEAL1", allocation.getMeteringUnitTerminalSealNo1());
        }

        if (allocation.getMeteringUnitTerminalSealNo2() == null) {
            request.addProperty("MU_TERMINAL_SEAL2", "");
        } else {
            request.addProperty("MU_TERMINAL_SEAL2", allocation.getMeteringUnitTerminalSealNo2());
        }

        // REMARKS is the last field; the credentials were appended first, right after the request
        // was created.
        if (allocation.getRemarks() == null) {
            request.addProperty("REMARKS", "");
        } else {
            request.addProperty("REMARKS", allocation.getRemarks());
        }

        // Only the envelope setup and the network call sit inside this try block, so only their
        // failures are logged against the request number.
        try {
            final SoapSerializationEnvelope envelope;
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The order of these setters does not matter, because nothing is serialized until
            // call() runs.
            envelope.dotNet = true;

            final Element h = buildAuthHeaderGeneralWebServices();
            final Element[] header = new Element[1];
            header[0] = h;
            envelope.headerOut = header;

            envelope.setOutputSoapObject(request);
            envelope.addMapping("http://utility.example/", NewAppliantIndustrial.NEWAPPLICANTINDUSTRIAL_CLASS.getSimpleName(), NewAppliantIndustrial.NEWAPPLICANTINDUSTRIAL_CLASS);
            // No timeout argument is passed here, so the transport's default applies instead of
            // the 90 s used by the read calls.
            HttpTransportSE androidHttpTransportSE = new HttpTransportSE("https://webservice.example/webservice/suvidhawebservice.asmx?WSDL/");
            String url = "http://utility.example/" + UPLOAD_NEW_METER_INSTALLATION_DATA;
            androidHttpTransportSE.call(url, envelope);
            final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

            // Any non-null reply is logged and returned, even an empty string. The read and image
            // calls treat an empty string as failure, but this one does not.
            if (response != null) {
                // The log key is the request number, so entries for one installation share a key;
                // it may be null if the allocation has no request number.
                ApplicationLog log1 = new ApplicationLog(allocation.getRequestNo(), new Date(), response.toString());
                new LocalDatabaseIndustrialLog(ApplicationVariables.context).insertLog(log1);
                return response.toString();
            } else if (response == null) {
                ApplicationLog log1 = new ApplicationLog(allocation.getRequestNo(), new Date(), "SERVICE returned NULL");
                new LocalDatabaseIndustrialLog(ApplicationVariables.context).insertLog(log1);
                return null;
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
            ApplicationLog log1 = new ApplicationLog(allocation.getRequestNo(), new Date(), exception.toString());
            new LocalDatabaseIndustrialLog(ApplicationVariables.context).insertLog(log1);
        }
        // Reached only after an exception, since both branches above return.
        return null;
    }

    /*
    Upload Newly Installed Meter Image For Industrial Consumers
     */

    public static String uploadImageIndustrial(final Image image) {
        // The image request carries the request number, picture flag and whatever getImage returns
        // as ImgStr; the credentials are appended after these three fields.
        final SoapObject request = new SoapObject("http://utility.example/", UPLOAD_NEW_METER_INSTALLATION_IMAGE);
        request.addProperty("ReqNo", image.getRequestNo());
        request.addProperty("PicFlag", image.getPicFlag());
        request.addProperty("ImgStr", image.getImage());
        addWebserviceParametersUsernamePassword(request);

        try {
            final SoapSerializationEnvelope envelope;
            envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;

            final Element h = buildAuthHeaderGeneralWebServices();
            final Element[] header = new Element[1];
            header[0] = h;
            envelope.headerOut = header;

            envelope.setOutputSoapObject(request);
            // Registers the Image class for the namespace; the reply is still read as a primitive.
            envelope.addMapping("http://utility.example/", Image.Image_CLASS.getSimpleName(), Image.Image_CLASS);
            HttpTransportSE androidHttpTransportSE = new HttpTransportSE("https://webservice.example/webservice/suvidhawebservice.asmx?WSDL/");
            String url = "http://utility.example/" + UPLOAD_NEW_METER_INSTALLATION_IMAGE;
            androidHttpTransportSE.call(url, envelope);
            final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

            // Success needs a non-empty reply. It is logged under ackNo_picFlag (ack "A1" with
            // flag "2" gives key "A1_2"), although the request itself was sent with getRequestNo.
            if (response != null && response.toString().length() > 0) {
                ApplicationLog log1 = new ApplicationLog(image.getAckNo() + "_" + image.getPicFlag(), new Date(), response.toString());
                new LocalDatabaseIndustrialLog(ApplicationVariables.context).insertLog(log1);
                return response.toString();
            } else {
                // An empty or missing reply is logged under a fixed shared key rather than the
                // image's own key, then falls through to return null.
                ApplicationLog log1 = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_INDUSTRIAL_DOWNLOAD", new Date(), "NULL RETURNED");
                new LocalDatabaseIndustrialLog(ApplicationVariables.context).insertLog(log1);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
            // An exception is logged under the same ackNo_picFlag key as a success, with the
            // exception text as the message.
            ApplicationLog log1 = new ApplicationLog(image.getAckNo() + "_" + image.getPicFlag(), new Date(), exception.toString());
            new LocalDatabaseIndustrialLog(ApplicationVariables.context).insertLog(log1);
        }
        return null;
    }

    /**
     * Builds a UserCredentials element in the service namespace with username and password
     * children. The text of each child is Base64-decoded from ApplicationFunctions every time this
     * runs. All four calls run this inside their try block, so a bad Base64 value is caught and
     * logged there.
     */
    public static org.kxml2.kdom.Element buildAuthHeaderGeneralWebServices() {

        org.kxml2.kdom.Element h = new org.kxml2.kdom.Element().createElement("http://utility.example/", "UserCredentials");
        org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement("http://utility.example/", "username");
        // new String(byte[]) uses the platform default charset to turn the decoded bytes into
        // header text.
        username.addChild(org.kxml2.kdom.Node.TEXT, (new String(Base64.decode(ApplicationFunctions.getUserName(), Base64.DEFAULT))));
        h.addChild(org.kxml2.kdom.Node.ELEMENT, username);

        org.kxml2.kdom.Element pass = new org.kxml2.kdom.Element().createElement("http://utility.example/", "password");
        // The password is decoded the same way and added as the second child, after username.
        pass.addChild(org.kxml2.kdom.Node.TEXT, (new String(Base64.decode(ApplicationFunctions.getPassword(), Base64.DEFAULT))));
        h.addChild(org.kxml2.kdom.Node.ELEMENT, pass);

        return h;
    }

    /**
     * Adds SYS_ID and SYS_PWD as ordinary body properties, decoded from Base64 each time, so every
     * request carries credentials both in the body and in the header. Callers invoke this outside
     * their try blocks, so a decode failure here reaches the caller.
     */
    public static void addWebserviceParametersUsernamePassword(SoapObject request) {
        request.addProperty("SYS_ID", new String(Base64.decode(ApplicationFunctions.getSysId(), Base64.DEFAULT)));
        request.addProperty("SYS_PWD", new String(Base64.decode(ApplicationFunctions.getSysPassword(), Base64.DEFAULT)));
    }
}
