/*
 * Holds process-wide static state plus string and integer constants that the app's screens and
 * background tasks share. The mutable fields (logged-in user, identifiers, sync timestamps, lookup
 * maps, progress flags) are plain statics read and written directly through the class. Nothing in
 * this class saves them, so they return to the initial values set here whenever the process starts
 * again. The AtomicBoolean flags all start false and the AtomicInteger starts at 0. The final
 * strings supply fixed keys, role names, list and table names, status values and log keys.
 */
package org.jalbelio.suvidhadiscomofficials.ApplicationCommon;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jalbelio.suvidhadiscomofficials.model.User;

/**
 * Every member is static, so callers use the class name and never need an instance.
 */
public class ApplicationVariables {
    /**
     * Null until some code assigns it, for example at the start of a fresh process, so readers
     * must handle null.
     */
    public static User LoggedUser;
    /**
     * Shared Context reference, null until assigned.
     */
    public static Context context;
    /**
     * Starts null and stays null until assigned, so consumers must handle the missing case.
     */
    public static String imei = null;
    /**
     * Empty string until set, not null.
     */
    public static String appVersion = "";

    /**
     * These four dates start null and nothing here sets them, so null means no such event has been
     * recorded in this process.
     */
    public static Date lastUpload = null;
    public static Date lastSavedDate = null;
    public static Date lastMeterDownloadedDate = null;
    public static Date lastConsumerDownloadedDate = null;
    /**
     * Plain int starting at 0; unlike uploadCount below, it has no atomic update methods.
     */
    public static int itemsToUpload = 0;
    /**
     * Kept as a String with initial value "0", so checks against it must compare text, not
     * numbers.
     */
    public static String Pid = "0";

    /**
     * These values are matched as exact text. AEES and JEES hold the same strings as
     * USER_ROLE_AEE_SUPPLY_NONRAPDRP and USER_ROLE_JEE_SUPPLY_NONRAPDRP below, and AEE_RAPDRP and
     * JEE_RAPDRP equal the RAPDRP role constants, so either name yields an equal string.
     */
    public static final String AEES = "AEE(S)";
    public static final String JEES = "JEE(S)";
    public static final String AEE_RAPDRP = "AEE_RAPDRP";
    public static final String JEE_RAPDRP = "JEE_RAPDRP";
    public static final String NONRAPDRP = "NONRAPDRP";
    public static final String RAPDRP = "RAPDRP";
    public static final String UNMETERED = "UM";
    public static final String INSTALL = "NONRAPDRP";
    public static final String AGENCY = "AGENCY";


    /**
     * Mixed-case labels; Java string equality is case-sensitive, so "domestic" would not equal
     * CONN_TYPE_DOMESTIC.
     */
    public static final String CONN_TYPE_DOMESTIC = "Domestic";
    public static final String CONN_TYPE_AGRICULTURE = "Agriculture";
    public static final String CONN_TYPE_COMMERCIAL = "Commercial";

    public static final String CONN_TYPE_INDUSTRIAL = "Industrial";

    public static final String METER_LOCATION = "Inside Home";

    /**
     * Keys naming each proof or photo kind. DISCOM_VERIFICATION_METER_PHOTO's value,
     * METER_PHOTO_JEE, differs from METER_PHOTO, so the two photo kinds stay distinct.
     */
    public static final String IDPROOF = "IDPROOF";
    public static final String ADDRESS_PROOF1 = "ADDRESS_PROOF1";
    public static final String ADDRESS_PROOF2 = "ADDRESS_PROOF2";
    public static final String OWNER_PROOF1 = "OWNER_PROOF1";
    public static final String OWNER_PROOF2 = "OWNER_PROOF2";
    public static final String METER_PHOTO = "METER_PHOTO";
    public static final String DISCOM_VERIFICATION_METER_PHOTO = "METER_PHOTO_JEE";
    public static final String SELF_DECLARATION = "SELF_DECLARATION";

    /**
     * Android hands the request code back to the permission result callback, which uses it to tell
     * which request is answering.
     */
    public static final int GET_IMEI_PERMISION_CODE = 10001;
    public static final int GET_LOCATION_PERMISION_CODE = 10002;
    public static final int GET_ALL_PERMISION_CODE = 10002;


    /**
     * Request code sent when starting the camera activity and handed back with its result.
     */
    public static final int ACTIVITY_CAMERA_IMAGE = 10003;
    /**
     * A negative sentinel, so it can never equal a row or item count, which is never negative.
     */
    public static final int NO_DATA_AVAILABLE_FOR_DOWNLOAD = -100;
    public static final String ALLOCATED_STATUS = "ALLOCATED_STATUS";
    public static final String UPLOADED_STATUS = "UPLOADED_STATUS";
    public static final String PANCHAYAT = "PANCHAYAT";
    public static final String BLOCK = "BLOCK";
    /**
     * Three constants declared in one statement; APPROVE and REJECT hold capitalised words rather
     * than upper-case keys.
     */
    public static final String VILLAGE = "VILLAGE",APPROVE="Approved",REJECT="Rejected";

    public static final String MATERIAL_PHOTO = "MATERIAL_PHOTO";
    public static final String POLE_WIRE_PHOTO = "SW_PHOTO";
    public static final String APPLICANT_PHOTO = "PHOTO";

    /**
     * Flags that label a stored picture by what it shows.
     */
    public static final String PIC_FLAG_METER_IMAGE="METER_IMAGE";
    public static final String PIC_FLAG_HT_METER_READING="HT_METER_READING";

    /**
     * The only three status texts defined for material erection records; a record holding any
     * other text matches none of them.
     */
    public  static final String NSC_MATERIAL_ERECTION_CONSUMER_DOWNLOADED="DOWNLOADED";
    public  static final String NSC_MATERIAL_ERECTION_UPLOADED="UPLOADED";
    public  static final String NSC_MATERIAL_ERECTION_PENDING_UPLOAD="PENDING_UPLOAD";

    public static final String PIC_FLAG_INSTALL_SLIP_IMAGE="INSTALL_SLIP_IMAGE";
    public static final String PIC_FLAG_MU_IMAGE="MU_IMAGE";

    /**
     * Service identifiers kept as numeric text ("32", "33", "22", "26"), so comparing them with
     * integers needs parsing first.
     */
    public static final String SERVICE_ID_MATERIAL_ERECTION="32";
    public static final String SERVICE_ID_MATERIAL_INSTALLATION_CANCELLATION="33";

    public static final String SERVICE_PROCEED_NEW_METER_INSTALL = "22";
    public static final String SERVICE_REJECT_NEW_METER_INSTALL= "26";

    public static final String PROCEED_NEW_METER_INSTALL = "PROCEED_NEW_METER_INSTALL";
    public static final String REJECT_NEW_METER_INSTALL = "REJECT_NEW_METER_INSTALL";
    public static final String CHANGE_LOAD_PHASE_NEW_METER_INSTALL = "CHANGE_LOAD_PHASE_NEW_METER_INSTALL";

    /**
     * Each error code pairs with the reason of the same number, for example ERROR_2 ("E2") goes
     * with ERROR_2_REASON.
     */
    public static final String ERROR_1="E1";
    public static final String ERROR_1_REASON="Meter make not found in Meter details";
    public static final String ERROR_2="E2";
    public static final String ERROR_2_REASON="No Meter found with allocated Meter No";
    public static final String ERROR_3="E3";
    public static final String ERROR_3_REASON="Meter Make not available";

    /**
     * Both agriculture-camp constants hold "SNC_AGR", so either yields the same value.
     */
    public static final String AGENCY_SUVIDHA="SNC";
    public static final String AGENCY_SUVIDHA_AGRI_CAMP="SNC_AGR";
    public static final String AGENCY_SUVIDHA_AGRI_AGRI_CAMP="SNC_AGR";

    /**
     * The value of each log key is its own constant name, so a stored key reads back exactly as
     * the constant is named.
     */
    public static final String LOG_KEY_METER_DOWNLOAD_AGENCY_NONRAPDRP="LOG_KEY_METER_DOWNLOAD_AGENCY_NONRAPDRP";
    public static final String LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_NONRAPDRP="LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_NONRAPDRP";
    public static final String LOG_KEY_METER_DOWNLOAD_AGENCY_RAPDRP="LOG_KEY_METER_DOWNLOAD_AGENCY_RAPDRP";
    public static final String LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_RAPDRP="LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_RAPDRP";

    public static final String LOG_KEY_GET_SERVER_DATE_TIME="LOG_KEY_GET_SERVER_DATE_TIME";
    public static final String LOG_KEY_SERVER_DATE_TIME="LOG_KEY_SERVER_DATE_TIME";


    public static final String DISCOM="DISCOM";

    public static final String USER_ROLE_AEE_SUPPLY_NONRAPDRP="AEE(S)";
    public static final String USER_ROLE_JEE_SUPPLY_NONRAPDRP="JEE(S)";
    public static final String USER_ROLE_PSS="SBO";
    public static final String USER_ROLE_AEE_MRT="AEE_MRT";
    public static final String USER_ROLE_AEE_SUPPLY_RAPDRP="AEE_RAPDRP";
    public static final String USER_ROLE_JEE_SUPPLY_RAPDRP="JEE_RAPDRP";

    public static final String MODULE_NAME_DISCOM="DISCOM_NSC";
    public static final String MODULE_NAME_DISCOM_MRT="DISCOM_MRT";

    public static final String MODULE_NAME_AGENCY="AGENCY_NSC";
    public static final String MODULE_NAME_OUTAGE="DISCOM_OUTAGE";

    public static final String DIVISION="DIVISION";
    public static final String SUBDIVISION="SUBDIVISION";
    public static final String SECTION="SECTION";
    public static final String DISTRICT="DISTRICT";

    public static final String LIST_TYPE_CONSUMER="CONSUMER_LIST";
    public static final String LIST_TYPE_CONSUMER_NSC_MATERIAL_ERECTION="CONSUMER_LIST_NSC_MATERIAL_ERECTION";
    public static final String LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING="LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING";
    public static final String LIST_TYPE_DISCOM_VERIFICATION_LOG="DISCOM_VERIFICATION_LOG";
    public static final String LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING="LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING";
    public static final String LIST_TYPE_FEEDER="FEEDER_LIST";
    public static final String LIST_TYPE_LOG="LOG_LIST";
    public static final String LIST_TYPE_METER="METER_LIST";
    public static final String LIST_TYPE_MRU="MRU_LIST";
    public static final String LIST_TYPE_PSS="PSS_LIST";
    public static final String LIST_TYPE_UPLOAD="UPLOAD_LIST";
    public static final String LIST_TYPE_UPLOAD_NSC_MATERIAL_ERECTION="UPLOAD_LIST_MATERIAL_ERECTION";
    public static final String LIST_TYPE_WORK_SAVED_TO_SERVER="WORK_SAVED_TO_SERVER_LIST";

    /**
     * Each table name's value spells out its constant name.
     */
    public static final String TABLE_USER_DETAILS="TABLE_USER_DETAILS";
    public static final String TABLE_NEW_INSTALLATION="TABLE_NEW_INSTALLATION";
    public static final String TABLE_NEW_INSTALLATION_AGENCY="TABLE_NEW_INSTALLATION_AGENCY";
    public static final String TABLE_NEW_INSTALLATION_INDUSTRIAL="TABLE_NEW_INSTALLATION_INDUSTRIAL";
    public static final String TABLE_IMAGES_TO_UPLOAD="TABLE_IMAGES_TO_UPLOAD";
    public static final String TABLE_INDUSTRIAL_INSTALLATION_IMAGE="TABLE_INDUSTRIAL_INSTALLATION_IMAGE";
    public static final String TABLE_LOG="TABLE_LOG";

    public static final String TABLE_INDUSTRIAL_LOG="TABLE_INDUSTRIAL_LOG";

    public static final String TABLE_WORK_SAVED_TO_SERVER="TABLE_WORK_SAVED_TO_SERVER";
    public static final String TABLE_CONSUMERS_ALLOCATED="TABLE_CONSUMERS_ALLOCATED";
    public static final String TABLE_METERS_ALLOCATED="TABLE_METERS_ALLOCATED";
    public static final String TABLE_CONSUMER_NSC_MATERIAL_ERECTION="TABLE_CONSUMER_NSC_MATERIAL_ERECTION";

    public static final String LOG_KEY_FEEDER_DOWNLOAD="LOG_KEY_FEEDER_DOWNLOAD";
    public static final String LOG_KEY_MRU_DOWNLOAD="LOG_KEY_MRU_DOWNLOAD";
    public static final String LOG_KEY_PSS_DOWNLOAD="LOG_KEY_PSS_DOWNLOAD";
    public static final String LOG_KEY_NEW_INSTALLATION_DOWNLOAD="LOG_KEY_NEW_INSTALLATION_DOWNLOAD";
    public static final String LOG_KEY_METER_DOWNLOAD="LOG_KEY_METER_DOWNLOAD";
    public static final String LOG_KEY_OUTAGE="LOG_KEY_OUTAGE";
    public static final String LOG_KEY_FEEDER_INDUSTRIAL_DOWNLOAD="LOG_KEY_FEEDER_INDUSTRIAL_DOWNLOAD";
    public static final String LOG_KEY_MRU_INDUSTRIAL_DOWNLOAD="LOG_KEY_MRU_INDUSTRIAL_DOWNLOAD";
    public static final String LOG_KEY_PSS_INDUSTRIAL_DOWNLOAD="LOG_KEY_PSS_INDUSTRIAL_DOWNLOAD";
    public static final String LOG_KEY_NEW_INSTALLATION_INDUSTRIAL_DOWNLOAD="LOG_KEY_NEW_INSTALLATION_INDUSTRIAL_DOWNLOAD";
    public static final String LOG_KEY_NSC_MATERIAL_ERECTION="LOG_KEY_NSC_MATERIAL_ERECTION";
    public static final String TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP="TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP";
    public static final String TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD="TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD";
    public static final String TABLE_DISCOM_VERIFICATION_LOG="TABLE_DISCOM_VERIFICATION_LOG";
    public static final String TABLE_AGENCY_AGRICULTURE_CAMP_LOG="TABLE_AGENCY_AGRICULTURE_CAMP_LOG";
    public static final String TABLE_DISCOM_VERIFICATION_AGRICULTURE_CAMP_LOG="TABLE_DISCOM_VERIFICATION_AGRICULTURE_CAMP_LOG";
    public static final String TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL="TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL";
    public static final String TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP="TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP";
    public static final String TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP="TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP";

    public static final String TABLE_DOWNLOADED_NEW_CONSUMER="TABLE_DOWNLOADED_NEW_CONSUMER";
    public static final String TABLE_DOWNLOADED_MRU="TABLE_DOWNLOADED_MRU";
    public static final String TABLE_DOWNLOADED_PSS="TABLE_DOWNLOADED_PSS";
    public static final String TABLE_DOWNLOADED_FEEDER_INDUSTRIAL="TABLE_DOWNLOADED_FEEDER_INDUSTRIAL";
    public static final String TABLE_DOWNLOADED_MRU_INDUSTRIAL="TABLE_DOWNLOADED_MRU_INDUSTRIAL";
    public static final String TABLE_DOWNLOADED_PSS_INDUSTRIAL="TABLE_DOWNLOADED_PSS_INDUSTRIAL";
    public static final String TABLE_DOWNLOADED_FEEDER="TABLE_DOWNLOADED_FEEDER";
    public static final String TABLE_DOWNLOADED_METER="TABLE_DOWNLOADED_METER";

    public static final String TABLE_OUTAGE="TABLE_OUTAGE";
    public static final String TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA="TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA";

    public static final String TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP="TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP";
    public static final String TABLE_OUTAGE_DOWNLOADED_PSS="TABLE_OUTAGE_DOWNLOADED_PSS";
    public static final String TABLE_OUTAGE_DOWNLOADED_FEEDER="TABLE_OUTAGE_DOWNLOADED_FEEDER";
    public static final String TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE="TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE";

    public static final String LOG_KEY_SEND_OTP="LOG_KEY_SEND_OTP";
    public static final String LOG_KEY_DOWNLOAD_CONSUMERS="LOG_KEY_DOWNLOAD_CONSUMERS";
    public static final String LOG_KEY_DOWNLOAD_METERS="LOG_KEY_DOWNLOAD_METERS";
    public static final String LOG_KEY_DOWNLOAD_WORK_SAVEDTOSERVER="LOG_KEY_DOWNLOAD_WORK_SAVEDTOSERVER";


    public static final String LOG_KEY_WORK_SAVEDTOSERVER="LOG_KEY_WORK_SAVEDTOSERVER";


    public static final String LOG_DISCOM_VERIFICATION_IMAGE_DOWNLOAD="LOG_DISCOM_VERIFICATION_DOWNLOAD";
    public static final String LOG_DISCOM_VERIFICATION_DOWNLOAD="LOG_DISCOM_VERIFICATION_DOWNLOAD";
    public static final String LOG_DISCOM_VERIFICATION_AGRICULTURE_CAMP_DOWNLOAD="LOG_DISCOM_VERIFICATION_AGRICULTURE_CAMP_DOWNLOAD";


    /**
     * Fixed text meant to stand in place of a date.
     */
    public static final String NODATE="No Date";
    public static final int GPS_REQUESTS = 1000;
    /**
     * AtomicBoolean offers atomic get, set and compareAndSet, so a caller can test and claim a
     * flag in one step. Each of these flags starts false and stays as last set until changed, for
     * as long as the process lives.
     */
    public static AtomicBoolean isUploadInProgress=new AtomicBoolean(false);

    public static AtomicBoolean isUploadInProgressAgencyAgricultureCamp=new AtomicBoolean(false);
    public static AtomicBoolean isUploadInProgressAgencyAgricultureCampImage=new AtomicBoolean(false);

    public static AtomicBoolean isDiscomVerificationImageDownloadInProgress=new AtomicBoolean(false);
    public static AtomicBoolean isDiscomVerificationMaterialImageDownloadInProgress=new AtomicBoolean(false);
    public static AtomicBoolean isDiscomVerificationAgricultureCampImageDownloadInProgress=new AtomicBoolean(false);
    public static AtomicBoolean isDiscomVerificationUploadInProgress=new AtomicBoolean(false);
    public static AtomicBoolean isDiscomVerificationDownloadInProgress=new AtomicBoolean(false);

    public static AtomicBoolean isDiscomVerificationMruDownloadInProgress=new AtomicBoolean(false);
    public static AtomicBoolean isDiscomVerificationPssDownloadInProgress=new AtomicBoolean(false);
    public static AtomicBoolean isDiscomVerificationFeederDownloadInProgress=new AtomicBoolean(false);


    /**
     * Atomic counter starting at 0, so increments from several threads are not lost.
     */
    public static AtomicInteger uploadCount=new AtomicInteger(0);
    /**
     * Pattern gives a two-digit day, month and four-digit year separated by hyphens, then 24-hour
     * hours, minutes and seconds. Formats and parses in the device's default time zone and locale.
     */
    public static SimpleDateFormat  simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    public static String area="";
    /**
     * Boolean.toString gives the lower-case texts "true" and "false", so flags stored as strings
     * can be compared against these.
     */
    public static final String TRUE= Boolean.TRUE.toString(),FALSE=Boolean.FALSE.toString();
    /**
     * The user and area identity fields start null until assigned.
     */
    public static String userId;
    public static String divisionId;
    public static String subDivisionId;
    public static String userName;
    public static String divisionName;
    public static String subDivisionName;
    public static String password;
    public static String userRole;
    /**
     * Null until a local save is recorded in this process.
     */
    public static Date dateOfLastDataSavedInLocalDatabase=null;
    /**
     * A HashMap keeps one value per key: putting an existing key replaces its value, and get on an
     * absent key returns null.
     */
    public static Map <String,String> allocatedconsumerMap=new HashMap<>();
    /**
     * A missing key yields null rather than an empty list, so a list must be created and put
     * before values are added to it.
     */
    public static Map <String,List<String>> allocatedMeterMap=new HashMap<>();

    /**
     * Same HashMap rules: one value per key, and null for an absent key.
     */
    public static Map<String,String> actionTakenVerificationMap = new HashMap<>();


    /**
     * Null until a server time has been fetched and stored in this process.
     */
    public static Date lastServerDateTimeFetched=null;

    /**
     * Two marker strings that tell apart an activity reached through the back button from one
     * reached in the normal flow.
     */
    public static final String ACTIVITY_ON_BACK_PRESSED="ACTIVITY_ON_BACK_PRESSED";
    public static final String ACTIVITY_ON_NORMAL_EXECUTION="ACTIVITY_ON_NORMAL_EXECUTION";
    /**
     * More in-progress flags that start false, like those above.
     */
    public static AtomicBoolean isDiscomVerificationAgricultureCampUploadInProgress=new AtomicBoolean(false);
    public static AtomicBoolean isDiscomVerificationAgricultureCampDownloadInProgress=new AtomicBoolean(false);

    public static AtomicBoolean isDiscomVerificationAgricultureCampImageUploadInProgress=new AtomicBoolean(false);


    public static AtomicBoolean isUploadingIndustrialData=new AtomicBoolean(false);

    /**
     * Null until set, meaning no acknowledgement number has been chosen for that image download.
     */
    public static  String ackNoForImageDownloadDiscomVerificationAgricultureCamp = null;

    public static AtomicBoolean isIndustrialDataDownloadInProgress=new AtomicBoolean(false);
}
