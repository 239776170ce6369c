/*
 * Wraps this app's calls to one SOAP web service, made with ksoap2: reading the server time,
 * downloading the verification list and its meter and material images, and uploading a
 * verification result. Each public call builds a SoapObject for the operation and adds its
 * parameters. It then appends the SYS_ID/SYS_PWD pair through
 * addWebserviceParametersUsernamePassword, attaches the UserCredentials header from
 * buildAuthHeaderGeneralWebServices, posts with HttpTransportSE and reads one primitive reply. The
 * calls share the logged-in user, app version and context held in ApplicationVariables. Exceptions
 * raised inside each request are caught and written to the local verification log table.
 */
package org.jalbelio.suvidhadiscomofficials.webService;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerificationLog;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Verification;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * Has no instance state; every member is static, so callers use it without constructing it.
 */
public class WebServiceDiscomVerification {

	/**
	 * Namespace of each request element and of the credential header elements; joined with an
	 * operation name, it also forms the SOAP action string.
	 */
	private static final String NAMESPACE = "http://service.example/";
	private static final String URL = "https://portal.example/webservice/appwebservice.asmx?WSDL/";
	/**
	 * Timeout in milliseconds (90 seconds) handed to HttpTransportSE by the download calls;
	 * uploadDiscomVerification builds its transport without it.
	 */
	private static final int TIMEOUT = 90000;

	public static final String GET_SERVER_DATE_TIME_METHOD = "getServerDateTime";

	/**
	 * Operation names: each one is used both as the request element name and, after NAMESPACE, as
	 * the SOAP action.
	 */
	public static final String DOWNLOAD_FEEDER_LIST_METHOD = "GetFeederList";
	public static final String AUTHENTICATION_METHOD = "ValidateLogin";
	public static final String DOWNLOAD_DISCOM_VERIFICATION_LIST_METHOD = "GetNSCMIVerificationList";
	public static final String DOWNLOAD_NSC_DISCOM_VERIFICATION_IMAGE = "GetNSCMeterImg";
	public static final String DOWNLOAD_NSC_DISCOM_VERIFICATION_MATERIAL_IMAGE = "GetNSCMaterialImg";
	public static final String UPLOAD_DISCOM_VERIFICATION = "UploadNSCMIVerifiedList";
	public static final String DOWNLOAD_PSS_LIST_METHOD = "GetPSSList";
	public static final String DOWNLOAD_MRU_LIST_METHOD = "GetMRUList";

	/**
	 * Returns the server's date-time text exactly as sent, or null when the reply is null or the
	 * call fails.
	 */
	public static String getServerDateTime() {
		SoapObject objSoapHeader = new SoapObject(
				NAMESPACE, GET_SERVER_DATE_TIME_METHOD);
		// The credential parameters are added after any operation parameters, so they are
		// serialised last in the request body.
		addWebserviceParametersUsernamePassword(objSoapHeader);
		try {
			SoapSerializationEnvelope objSoapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Credentials travel twice per request: in this header and as body parameters.
			objSoapEnvelope.headerOut = new Element[] { buildAuthHeaderGeneralWebServices() };
			objSoapEnvelope.setOutputSoapObject(objSoapHeader);
			// Switches ksoap2 to the .NET-compatible encoding used for the whole envelope.
			objSoapEnvelope.dotNet = true;
			// Registers the class under its simple name in NAMESPACE so a matching complex element
			// could be read into it.
			objSoapEnvelope.addMapping(
					NAMESPACE,
					Consumer.CONSUMER_CLASS.getSimpleName(),
					Consumer.CONSUMER_CLASS);
			HttpTransportSE objHttpTransport = new HttpTransportSE(
					URL, TIMEOUT);
			// The SOAP action is NAMESPACE followed by the operation name, so both constants must
			// match the service's operation.
			objHttpTransport.call(NAMESPACE
					+ GET_SERVER_DATE_TIME_METHOD, objSoapEnvelope);
			// A reply that is not a primitive raises ClassCastException, which the catch block
			// turns into a log entry and a null result.
			SoapPrimitive objResponseBody = (SoapPrimitive) objSoapEnvelope
					.getResponse();
			if (objResponseBody != null) {
				return objResponseBody.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Failure is recorded under a fixed key with the current time and the exception text;
			// a new log helper is opened on the shared context each time.
			ApplicationLog applicationLog = new ApplicationLog(
					"LOG_KEY_GET_SERVER_DATE_TIME",
					new java.util.Date(), ex.toString());
			LocalDatabaseDiscomVerificationLog objLocalDatabaseHelperDiscomVerificationLog = new LocalDatabaseDiscomVerificationLog(
					ApplicationVariables.context);
			objLocalDatabaseHelperDiscomVerificationLog.insertLog(applicationLog);
		}
		return null;
	}

	/**
	 * Fetches the verification list as the raw text the service returns, or null on a null reply
	 * or failure; the user id comes from the argument, while SEC_ID and USER_ROLE come from the
	 * logged-in user.
	 */
	public static String downloadDiscomVerificationList(String userId, String section) {
		SoapObject objSoapHeader = new SoapObject(
				NAMESPACE,
				DOWNLOAD_DISCOM_VERIFICATION_LIST_METHOD);
		objSoapHeader.addProperty("USER_ID", userId);
		// These reads sit outside the try block, so a null LoggedUser throws straight to the
		// caller instead of being logged.
		objSoapHeader.addProperty("SEC_ID", ApplicationVariables.LoggedUser.getLocId());
		objSoapHeader.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
		addWebserviceParametersUsernamePassword(objSoapHeader);
		try {
			SoapSerializationEnvelope objSoapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			objSoapEnvelope.headerOut = new Element[] { buildAuthHeaderGeneralWebServices() };
			objSoapEnvelope.setOutputSoapObject(objSoapHeader);
			objSoapEnvelope.dotNet = true;
			objSoapEnvelope.addMapping(NAMESPACE, Verification.VERIFICATION_CLASS.getSimpleName(), Verification.VERIFICATION_CLASS);
			HttpTransportSE objHttpTransport = new HttpTransportSE(URL, TIMEOUT);
			objHttpTransport.call(NAMESPACE + DOWNLOAD_DISCOM_VERIFICATION_LIST_METHOD,objSoapEnvelope);
			SoapPrimitive objResponseBody = (SoapPrimitive) objSoapEnvelope.getResponse();
			// Writes the raw reply to standard output before the null check, so a null reply
			// prints as "null".
			System.out.println("DISCOM Verification List : " + objResponseBody);
			if (objResponseBody != null) {
				return objResponseBody.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ApplicationLog applicationLog = new ApplicationLog("TABLE_DISCOM_VERIFICATION_LOG", new java.util.Date(),
					ex.toString());
			LocalDatabaseDiscomVerificationLog objLocalDatabaseHelperDiscomVerificationLog = new LocalDatabaseDiscomVerificationLog(
					ApplicationVariables.context);
			objLocalDatabaseHelperDiscomVerificationLog.insertLog(applicationLog);
		}
		return null;
	}

	/**
	 * Downloads the meter image for one request number and returns the reply text, or null when
	 * the service reports no photo, replies null or the call fails.
	 */
	public static String downloadDiscomVerificationMeterImage(String requestNo) {
		SoapObject objSoapHeader = new SoapObject(
				NAMESPACE,
				DOWNLOAD_NSC_DISCOM_VERIFICATION_IMAGE);
		objSoapHeader.addProperty("ReqNo", requestNo);
		addWebserviceParametersUsernamePassword(objSoapHeader);
		try {
			SoapSerializationEnvelope objSoapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			objSoapEnvelope.headerOut = new Element[] { buildAuthHeaderGeneralWebServices() };
			objSoapEnvelope.setOutputSoapObject(objSoapHeader);
			objSoapEnvelope.dotNet = true;
			objSoapEnvelope.addMapping(
					NAMESPACE,
					Verification.VERIFICATION_CLASS.getSimpleName(),
					Verification.VERIFICATION_CLASS);
			HttpTransportSE objHttpTransport = new HttpTransportSE(
					URL, TIMEOUT);
			objHttpTransport.call(NAMESPACE
					+ DOWNLOAD_NSC_DISCOM_VERIFICATION_IMAGE, objSoapEnvelope);
			SoapPrimitive objResponseBody = (SoapPrimitive) objSoapEnvelope
					.getResponse();
			// Trace: a null reply falls through to the final null; "" is returned as an empty
			// string; "EMPTY IMAGE" or "PHOTO DOESN'T EXIST" are logged and give null; any other
			// text is returned unchanged.
			if (objResponseBody != null) {
				if (objResponseBody.toString().length() > 0) {
					if (objResponseBody.toString().equals("PHOTO DOESN'T EXIST")
							|| objResponseBody.toString().equals("EMPTY IMAGE")) {
						// The log key joins the request number with a suffix, so request "R1" is
						// logged as "R1_METER_PHOTO".
						ApplicationLog applicationLog = new ApplicationLog(
								requestNo + "_METER_PHOTO",
								new java.util.Date(), objResponseBody.toString());
						LocalDatabaseDiscomVerificationLog objLocalDatabaseHelperDiscomVerificationLog = new LocalDatabaseDiscomVerificationLog(
								ApplicationVariables.context);
						objLocalDatabaseHelperDiscomVerificationLog
								.insertLog(applicationLog);
						return null;
					} else {
						return objResponseBody.toString();
					}
				} else {
					return objResponseBody.toString();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ApplicationLog applicationLog = new ApplicationLog(
					"TABLE_DISCOM_VERIFICATION_LOG",
					new java.util.Date(), ex.toString());
			LocalDatabaseDiscomVerificationLog objLocalDatabaseHelperDiscomVerificationLog = new LocalDatabaseDiscomVerificationLog(
					ApplicationVariables.context);
			objLocalDatabaseHelperDiscomVerificationLog
					.insertLog(applicationLog);
		}
		return null;
	}

	/**
	 * Same flow as downloadDiscomVerificationMeterImage, but it calls the material image operation
	 * and logs missing photos as requestNo + "_MATERIAL_PHOTO".
	 */
	public static String downloadDiscomVerificationMaterialImage(String requestNo) {
		SoapObject objSoapHeader = new SoapObject(
				NAMESPACE,
				DOWNLOAD_NSC_DISCOM_VERIFICATION_MATERIAL_IMAGE);
		objSoapHeader.addProperty("ReqNo", requestNo);
		addWebserviceParametersUsernamePassword(objSoapHeader);
		try {
			SoapSerializationEnvelope objSoapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			objSoapEnvelope.headerOut = new Element[] { buildAuthHeaderGeneralWebServices() };
			objSoapEnvelope.setOutputSoapObject(objSoapHeader);
			objSoapEnvelope.dotNet = true;
			objSoapEnvelope.addMapping(
					NAMESPACE,
					Verification.VERIFICATION_CLASS.getSimpleName(),
					Verification.VERIFICATION_CLASS);
			HttpTransportSE objHttpTransport = new HttpTransportSE(
					URL, TIMEOUT);
			objHttpTransport.call(NAMESPACE
					+ DOWNLOAD_NSC_DISCOM_VERIFICATION_MATERIAL_IMAGE, objSoapEnvelope);
			SoapPrimitive objResponseBody = (SoapPrimitive) objSoapEnvelope
					.getResponse();
			if (objResponseBody != null) {
				if (objResponseBody.toString().length() > 0) {
					if (objResponseBody.toString().equals("PHOTO DOESN'T EXIST")
							|| objResponseBody.toString().equals("EMPTY IMAGE")) {
						ApplicationLog applicationLog = new ApplicationLog(
								requestNo + "_MATERIAL_PHOTO",
								new java.util.Date(), objResponseBody.toString());
						LocalDatabaseDiscomVerificationLog objLocalDatabaseHelperDiscomVerificationLog = new LocalDatabaseDiscomVerificationLog(
								ApplicationVariables.context);
						objLocalDatabaseHelperDiscomVerificationLog
								.insertLog(applicationLog);
						return null;
					} else {
						return objResponseBody.toString();
					}
				} else {
					return objResponseBody.toString();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ApplicationLog applicationLog = new ApplicationLog(
					"TABLE_DISCOM_VERIFICATION_LOG",
					new java.util.Date(), ex.toString());
			LocalDatabaseDiscomVerificationLog objLocalDatabaseHelperDiscomVerificationLog = new LocalDatabaseDiscomVerificationLog(
					ApplicationVariables.context);
			objLocalDatabaseHelperDiscomVerificationLog
					.insertLog(applicationLog);
		}
		return null;
	}

	/**
	 * Uploads one verification and returns the service reply text, the exception text on failure,
	 * or null when the reply itself is null.
	 */
	public static String uploadDiscomVerification(Verification verification) {
		SoapObject objSoapHeader = new SoapObject(
				NAMESPACE,
				UPLOAD_DISCOM_VERIFICATION);
		// User id and role are read outside the try block, so LoggedUser must be set before
		// calling.
		objSoapHeader.addProperty("USER_ID", ApplicationVariables.LoggedUser.getUserId());
		objSoapHeader.addProperty("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
		// Most optional fields follow one pattern: a null value is sent as an empty string so the
		// parameter is always present.
		if (verification.getAckNo() == null) {
			objSoapHeader.addProperty("CONSUMERID", "");
		} else {
			objSoapHeader.addProperty("CONSUMERID", verification.getAckNo());
		}
		if (verification.getVerificationDate() == null) {
			objSoapHeader.addProperty("VERIFICATION_DATE", "");
		} else {
			// Dates go out as day-month-year with a 24-hour time, for example "05-01-2020
			// 14:07:09" for 2:07:09 pm.
			SimpleDateFormat dateFormatDDMMYYYY = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			objSoapHeader.addProperty("VERIFICATION_DATE",dateFormatDDMMYYYY.format(verification.getVerificationDate()));
		}
		if (verification.getBookNo() == null) {
			objSoapHeader.addProperty("MRU_NAME", "");
		} else {
			objSoapHeader.addProperty("MRU_NAME", verification.getBookNo());
		}
		if (verification.getFeederId() == null) {
			objSoapHeader.addProperty("FEEDER_ID", "");
		} else {
			objSoapHeader.addProperty("FEEDER_ID", verification.getFeederId());
		}
		if (verification.getActionTaken() == null) {
			objSoapHeader.addProperty("ACTION_TAKEN", "");
		} else {
			// The action text is matched case-insensitively: "approved" is sent as JMV and
			// "REJECTED" as JMR.
			if (verification.getActionTaken().equalsIgnoreCase("Approved")) {
				objSoapHeader.addProperty("ACTION_TAKEN", "JMV");
			} else if (verification.getActionTaken().equalsIgnoreCase("Rejected")) {
				objSoapHeader.addProperty("ACTION_TAKEN", "JMR");
			}
		}
		if (verification.getActionReason() == null) {
			objSoapHeader.addProperty("ACTION_REASON", "");
		} else {
			objSoapHeader.addProperty("ACTION_REASON",verification.getActionReason());
		}
		if (verification.getRemarks() == null) {
			objSoapHeader.addProperty("REMARKS", "");
		} else {
			objSoapHeader.addProperty("REMARKS", verification.getRemarks());
		}
		if (verification.getMaterialStatus() == null) {
			objSoapHeader.addProperty("MATERIAL_STATUS", "");
		} else {
			// Material status is trimmed, so " OK " is sent as "OK".
			objSoapHeader.addProperty("MATERIAL_STATUS", verification.getMaterialStatus().trim());
		}
		if (verification.getMaterialReason() != null && verification.getMaterialReason().trim().length() == 0) {
			objSoapHeader.addProperty("MATERIAL_DISAPPOVE_REASON", "");
		} else {
			objSoapHeader.addProperty("MATERIAL_DISAPPOVE_REASON", verification.getMaterialReason());
		}
		// A null or blank app version is sent as ""; otherwise it is trimmed, so " abc " goes out
		// as "abc".
		if (ApplicationVariables.appVersion == null) {
			objSoapHeader.addProperty("APP_VERSION", "");
		} else {
			if (ApplicationVariables.appVersion.trim().length() == 0) {
				objSoapHeader.addProperty("APP_VERSION", "");
			} else {
				objSoapHeader.addProperty("APP_VERSION",ApplicationVariables.appVersion.trim());
			}
		}
		addWebserviceParametersUsernamePassword(objSoapHeader);
		try {
			SoapSerializationEnvelope objSoapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Here dotNet is set before the header and body are attached; the envelope is only
			// serialised at call time, so this order gives the same request as the other methods.
			objSoapEnvelope.dotNet = true;
			objSoapEnvelope.headerOut = new Element[] { buildAuthHeaderGeneralWebServices() };
			objSoapEnvelope.setOutputSoapObject(objSoapHeader);
			objSoapEnvelope.addMapping(
					NAMESPACE,
					Verification.VERIFICATION_CLASS.getSimpleName(),
					Verification.VERIFICATION_CLASS);
			HttpTransportSE objHttpTransport = new HttpTransportSE(
					URL);
			objHttpTransport.call(NAMESPACE
					+ UPLOAD_DISCOM_VERIFICATION, objSoapEnvelope);
			SoapPrimitive objResponseBody = (SoapPrimitive) objSoapEnvelope.getResponse();
			// A successful reply is logged under the acknowledgement number before being returned,
			// so the local log keeps each upload outcome.
			if (objResponseBody != null) {
				ApplicationLog applicationLog = new ApplicationLog(
						verification.getAckNo(), new java.util.Date(),
						objResponseBody.toString());
				LocalDatabaseDiscomVerificationLog objLocalDatabaseHelperDiscomVerificationLog = new LocalDatabaseDiscomVerificationLog(
						ApplicationVariables.context);
				objLocalDatabaseHelperDiscomVerificationLog
						.insertLog(applicationLog);
				return objResponseBody.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ApplicationLog applicationLog = new ApplicationLog(
					verification.getAckNo(), new java.util.Date(),
					ex.toString());
			LocalDatabaseDiscomVerificationLog objLocalDatabaseHelperDiscomVerificationLog = new LocalDatabaseDiscomVerificationLog(
					ApplicationVariables.context);
			objLocalDatabaseHelperDiscomVerificationLog
					.insertLog(applicationLog);
			// Unlike the download calls, failure returns the exception text, so callers must tell
			// failure from success by the text itself.
			return ex.toString();
		}
		return null;
	}

	// SOAP header carrying the Base64-decoded service credentials
	public static Element buildAuthHeaderGeneralWebServices() {
		// Builds a UserCredentials element holding username and password children; in kxml2, child
		// type 4 is a text node and type 2 is an element.
		Element objElementAuthenticationToken = new Element().createElement(
				NAMESPACE, "UserCredentials");
		Element objElementUserName = new Element().createElement(
				NAMESPACE, "username");
		// The stored user name is Base64-decoded; new String uses the platform default charset for
		// the decoded bytes.
		objElementUserName.addChild(4, new String(Base64.decode(
				ApplicationFunctions.getUserName(), Base64.DEFAULT)));
		objElementAuthenticationToken.addChild(2, objElementUserName);

		Element objElementPassword = new Element().createElement(
				NAMESPACE, "password");
		objElementPassword.addChild(4, new String(Base64.decode(
				ApplicationFunctions.getPassword(), Base64.DEFAULT)));
		objElementAuthenticationToken.addChild(2, objElementPassword);
		return objElementAuthenticationToken;
	}

	/**
	 * Appends the Base64-decoded system id and password as the SYS_ID and SYS_PWD body parameters;
	 * each public call runs it after its own parameters are added.
	 */
	public static void addWebserviceParametersUsernamePassword(
			SoapObject objSoapHeader) {
		objSoapHeader.addProperty("SYS_ID",
				new String(Base64.decode(ApplicationFunctions.getSysId(),
						Base64.DEFAULT)));
		objSoapHeader.addProperty(
				"SYS_PWD",
				new String(Base64.decode(
						ApplicationFunctions.getSysPassword(),
						Base64.DEFAULT)));
	}
}
