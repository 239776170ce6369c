/*
 * Keeps the app's local SQLite store. The constructor builds CREATE TABLE statements, onCreate
 * runs them and seeds one placeholder user row, and onUpgrade walks an older file forward one
 * version at a time. The other methods copy model objects into ContentValues, leaving out null
 * fields, or copy cursor rows back into new model objects. Filters arrive as parallel arrays of
 * column names and string values, which become "col = ? AND col = ?" clauses. Queries return null
 * rather than an empty list, and most methods open the database and close it before returning.
 */
package org.jalbelio.suvidhadiscomofficials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerNSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.User;

/**
 * onCreate and onUpgrade also run DDL held by LocalDatabaseDiscomVerification,
 * LocalDatabaseAgencyAgricultureCampLog, LocalDatabaseIndustrial and the other helper classes they
 * name. DATABASE_VERSION in this class therefore governs the schema of every table in the file,
 * including tables this class never reads.
 */
public class LocalDatabaseDiscom extends SQLiteOpenHelper {

	/**
	 * Only the one-argument constructor uses this name. A caller of the four-argument constructor
	 * may open a different file, and that file then gets the same onCreate and onUpgrade steps.
	 */
	public static String DATABASE_NAME = "JalbelioSuvidhaOfficers.sqlite";

	/**
	 * Each of these fields holds one CREATE TABLE statement assembled in the constructor, and
	 * together they describe the current schema. onCreate runs them directly, while onUpgrade
	 * reaches the same shape step by step. A column added here must also be added in a new upgrade
	 * case, or existing installs will lack it and cursor reads by that name will fail on them.
	 */
	private final String downloadedConsumer;
	private final String downloadedMeter;
	private final String consumerAllocated;
	private final String metersAllocated;
	private final String userDetails;
	private final String mru;
	private final String feeder;
	private final String pss;
	private final String feederOutage;
	private final String pssOutage;
	private final String consumerNSCErection;
	private final String outage;
	
	private final String log;
	private final String newInstallation;
	private final String newInstallationAgency;
	private final String workSavedToServer;
	private final String imagesSavedToUpload;
	
	/**
	 * The first two copy the column sets of the downloaded consumer and meter tables exactly. The
	 * last two hold this flow's installation rows and image rows, separate from the plain tables,
	 * so clearing one set leaves the other untouched.
	 */
	private final String downloadedConsumerAgencyAgricultureCamp;
	private final String downloadedMeterAgencyAgricultureCamp;
	private final String newInstallationAgencyAgricultureCamp;
	private final String newInstallationAgencyAgricultureCampImageUpload;
	
	/**
	 * Set only by the one-argument constructor, after the chained call returns. onCreate and case
	 * 9 of onUpgrade pass it to the industrial helpers, and both new-installation inserts use it
	 * for their error Toast.
	 */
	public Context context;

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the file's stored version.
	 * The switch there has cases 1 through 17, and case 17 ends in the only break. A change for
	 * version 19 therefore needs a case 18 body placed after case 17's statements, with the break
	 * moved below it.
	 */
	public static final int DATABASE_VERSION = 18;

	public LocalDatabaseDiscom(Context context) {
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
		// The context is assigned after the chained constructor returns. This is still early
		// enough, because the helper creates or upgrades the file only on the first database open,
		// and onCreate and onUpgrade read this field at that point.
		this.context = context;
	}

	public LocalDatabaseDiscom(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// Nothing is opened here. SQLiteOpenHelper opens, creates or upgrades the file on the
		// first getReadableDatabase or getWritableDatabase call, so the assignments below only
		// build strings.
		super(context, name, factory, version);

		// Every column is TEXT with no key, so duplicate downloads are kept as separate rows. Ids,
		// flags such as ALLOCATED_STATUS and numbers are all stored and compared as strings, for
		// example "false" rather than 0.
		downloadedConsumer = "CREATE TABLE [TABLE_DOWNLOADED_NEW_CONSUMER"
				+ "]([CONSUMER_NO] TEXT, [ACK_NO] TEXT, [REQUEST_NO] TEXT, "
				+ "[NAME] TEXT, [DIV_ID] TEXT, [DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [SUB_DIV_ID] TEXT "
				+ ", [SECTION_ID] TEXT, [SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, [ADDRESS] TEXT, "
				+ "[MOBILENO] TEXT, [TARIFFID] TEXT, [ACTIVITY] TEXT, [ALLOCATED_STATUS] TEXT, "
				+ "[DISTRICT_ID] TEXT, [DISTRICT_NAME] TEXT, [BLOCK_ID] TEXT, [BLOCK_NAME] TEXT, "
				+ "[PANCHAYAT_ID] TEXT, [PANCHAYAT_NAME] TEXT, [VILLAGE_ID] TEXT, [VILLAGE_NAME] TEXT, "
				+ "[CONNECTION_TYPE] TEXT," + "[ERROR] TEXT, [ERROR_REASON] TEXT, [MS_UMS] TEXT)";

		// SUBDIV receives the subdivision id and SECTION_ALLOTED the section id, as mapped by
		// insertMeterDataDownloaded and read back by both meter readers.
		downloadedMeter = "CREATE TABLE [TABLE_DOWNLOADED_METER"
				+ "]([METERNO] TEXT, [MAKE] TEXT, [PHASE] TEXT, [READING] TEXT, [CAPACITY] TEXT, "
				+ "[MUL_FACTOR] TEXT, [OWNER] TEXT, [RECYCLE_UNIT] TEXT, [RESP_MSG] TEXT, "
				+ "[SUBDIV] TEXT, [ALLOCATED_STATUS] TEXT, [PHOTO] TEXT, [LATITUDE] TEXT, "
				+ " [LONGITUDE] TEXT, [NEWMETERTERMINALSEALNUMBER] TEXT, [NEWMETERBODYSEALNUMBER] TEXT, "
				+ " [NEWMETERBOXSEALNUMBER] TEXT, [NEWMETERHOLOGRAMSEALNUMBER] TEXT,"
				+ " [SUB_DIV_NAME] TEXT, [SEC_NAME] TEXT, " + " [SECTION_ALLOTED] TEXT,"
				+ "[ERROR] TEXT, [ERROR_REASON] TEXT)";

		// One row per allocation, written by insertNewInstallationAllocation and
		// insertNewInstallationAllocationAgency. CONSUMERID receives the acknowledgement number
		// and has no key, so the same consumer can appear in several rows.
		newInstallation = "CREATE TABLE [TABLE_NEW_INSTALLATION"
				+ "]([CONSUMERID] TEXT, " + "[NEWMETERID] TEXT, [IMAGE] TEXT, [USER_ID] TEXT, "
				+ "[NEWMETERTERMINALSEALNUMBER] TEXT, [NEWMETERBODYSEALNUMBER] TEXT, "
				+ "[UPLOADED_STATUS] TEXT, [NEWMETERBOXSEALNUMBER] TEXT, [NEWMETERHOLOGRAMSEALNUMBER] TEXT, "
				+ "[ALLOCATION_DATE] TEXT, [UPLOAD_DATE] TEXT, " + "[NAME] TEXT, [DIV_ID] TEXT, "
				+ "[DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [SUB_DIV_ID] TEXT , "
				+ "[SECTION_ID] TEXT, [SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, "
				+ "[ADDRESS] TEXT, [MOBILENO] TEXT, [TARIFFID] TEXT, " + " [DISTRICT_ID] TEXT, "
				+ "[DISTRICT_NAME] TEXT, [BLOCK_ID] TEXT, [BLOCK_NAME] TEXT, "
				+ " [PANCHAYAT_ID] TEXT, [PANCHAYAT_NAME] TEXT, [VILLAGE_ID] TEXT, "
				+ "[VILLAGE_NAME] TEXT, " + " [BOOK_NO] TEXT, [PSS_ID] TEXT, [PSS_NAME] TEXT, "
				+ "[FEEDER_ID] TEXT, [FEEDER_NAME] TEXT, " + " [MAKE] TEXT,"
				+ "[ERROR] TEXT, [ERROR_REASON] TEXT, [REQUEST_NO] TEXT, [MS_UMS] TEXT)";


		mru = "CREATE TABLE [TABLE_DOWNLOADED_MRU]([BOOK_NO] TEXT)";

		feeder = "CREATE TABLE [TABLE_DOWNLOADED_FEEDER]"
				+ "([FEEDER_NAME] TEXT, [FEEDER_ID] TEXT, [PSS_ID] TEXT)";

		pss = "CREATE TABLE [TABLE_DOWNLOADED_PSS]" + "([PSS_NAME] TEXT, [PSS_ID] TEXT)";

		// These outage copies have the same columns as the plain feeder and PSS tables but are
		// separate tables. deleteFromTable on one therefore leaves the other intact.
		feederOutage = "CREATE TABLE [TABLE_OUTAGE_DOWNLOADED_FEEDER]"
				+ "([FEEDER_NAME] TEXT, [FEEDER_ID] TEXT, [PSS_ID] TEXT)";

		pssOutage = "CREATE TABLE [TABLE_OUTAGE_DOWNLOADED_PSS]"
				+ "([PSS_NAME] TEXT, [PSS_ID] TEXT)";

		// In practice this table holds one row. onCreate seeds it through
		// insertIntoUserDetailsFirstTime, and updateUserDetails rewrites every row because its
		// update has no WHERE clause.
		userDetails = "CREATE TABLE [TABLE_USER_DETAILS"
				+ "]([USERNAME] TEXT,[USERID] TEXT,[PASSWORD] TEXT,[IMEI] TEXT,[USERROLE] TEXT,"
				+ "[SECTIONID] TEXT,[SECTIONNAME] TEXT, [LOC_ID] TEXT, [LOC_NAME] TEXT)";

		// Both tables are plain id lists. populateAllocatedConsumerList loads CONSUMERID into a
		// shared map, and deleteOldNewInstallationUploadSuccess removes entries by CONSUMERID and
		// METERID.
		consumerAllocated = "CREATE TABLE [TABLE_CONSUMERS_ALLOCATED]([CONSUMERID] TEXT)";

		metersAllocated = "CREATE TABLE [TABLE_METERS_ALLOCATED]([METERID] TEXT, [MAKE] TEXT"
				+ ")";

		// LOG_KEY is the primary key, so a second plain insert with an existing key fails.
		// SQLiteDatabase.insert reports that failure by returning -1, not by throwing.
		log = "CREATE TABLE [TABLE_LOG]([LOG_KEY] TEXT PRIMARY KEY, "
				+ "[LOG_TIME] TEXT, [LOG_TEXT] TEXT)";

		// CONSUMERID is the primary key here, unlike in TABLE_NEW_INSTALLATION, so each
		// acknowledgement number can have at most one agency row.
		newInstallationAgency = "CREATE TABLE [TABLE_NEW_INSTALLATION_AGENCY"
				+ "]([CONSUMERID] TEXT PRIMARY KEY , " + "[NEWMETERID] TEXT, [USER_ID] TEXT,  "
				+ "[UPLOADED_STATUS] TEXT , " + "[IMEI] TEXT , " + "[SERVICE_ID] TEXT, " + "[REJECT_REASON] TEXT , "
				+ " [ALLOCATION_DATE] TEXT, " + "[UPLOAD_DATE] TEXT, " + "[SERVICEWIRE_PROVIDER] TEXT, "
				+ " [NAME] TEXT, [DIV_ID] TEXT, "
				+ "[DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [SUB_DIV_ID] TEXT , "
				+ "[SECTION_ID] TEXT, [SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, "
				+ "[ADDRESS] TEXT, [MOBILENO] TEXT, [TARIFFID] TEXT, " + " [DISTRICT_ID] TEXT, "
				+ "[DISTRICT_NAME] TEXT, [BLOCK_ID] TEXT, [BLOCK_NAME] TEXT, "
				+ " [PANCHAYAT_ID] TEXT, [PANCHAYAT_NAME] TEXT, [VILLAGE_ID] TEXT, "
				+ "[VILLAGE_NAME] TEXT, " + " [BOOK_NO] TEXT, [PSS_ID] TEXT, [PSS_NAME] TEXT, "
				+ "[FEEDER_ID] TEXT, [FEEDER_NAME] TEXT, [IMAGE] TEXT, [LATITUDE] TEXT, "
				+ " [LONGITUDE] TEXT, [NEWMETERTERMINALSEALNUMBER] TEXT, [NEWMETERBODYSEALNUMBER] TEXT, "
				+ " [NEWMETERBOXSEALNUMBER] TEXT, [NEWMETERHOLOGRAMSEALNUMBER] TEXT,"
				+ " [MAKE] TEXT,[ERROR] TEXT, [ERROR_REASON] TEXT, [REQUEST_NO] TEXT, "
				+ "[MS_UMS] TEXT  )";

		workSavedToServer = "CREATE TABLE [TABLE_WORK_SAVED_TO_SERVER"
				+ "]([CONSUMERID] TEXT, [NEWMETERID] TEXT, [REQUEST_NO] TEXT , "
				+ " [METER_INSTALL_DATE] TEXT, [ACK_NO] TEXT, [STATUS] TEXT, "
				+ " [NAME] TEXT, [DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, "
				+ " [SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, [ADDRESS] TEXT, [TARIFFID] TEXT,"
				+ " [CONN_TYPE] TEXT, " + " [DISTRICT_NAME] TEXT , " + "[BLOCK_NAME] TEXT, "
				+ " [PANCHAYAT_NAME] TEXT, [VILLAGE_NAME] TEXT)";

		// REQUEST_NO is the primary key, so inserting the same request twice makes
		// insertConsumerNSCMaterialErection return -1. STATUS falls back to 'DOWNLOADED' because
		// that insert never writes STATUS.
		consumerNSCErection = "CREATE TABLE [TABLE_CONSUMER_NSC_MATERIAL_ERECTION"
				+ "]([REQUEST_NO] TEXT PRIMARY KEY, " + "[ACK_NO] TEXT, [CNAME] TEXT, [C_FA_HU_NAME] TEXT, "
				+ "[MOBILENO] TEXT, [ADDRESS] TEXT, [SECTION_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [DIV_NAME] TEXT, "
				+ "[CONNECTION_TYPE] TEXT, [MSUMS] TEXT, [TARIFFID] TEXT, [PHASE] TEXT, [LOAD] TEXT, "
				+ "[DIV_ID] TEXT, [SUB_DIV_ID] TEXT, [SECTION_ID] TEXT, [DISTRICT_NAME] TEXT, [BLOCK_NAME] TEXT, "
				+ "[PANCHAYAT_NAME] TEXT, [VILLAGE_NAME] TEXT, [DISTRICT_ID] TEXT, [BLOCK_ID] TEXT, "
				+ "[PANCHAYAT_ID] TEXT, [VILLAGE_ID] TEXT, [STATUS] TEXT DEFAULT 'DOWNLOADED', [SCHEDULE] TEXT,"
				+ "[LATITUDE] TEXT,[LONGITUDE] TEXT,[DATE] TEXT,[GIPIPE_GIANGLE] TEXT, [SERVICE_CABLE] TEXT, "
				+ "[SUPPORT_GI_EARTH_WIRE] TEXT, [SMC_METER_BOARD] TEXT, [MCB] TEXT,[PHOTO] TEXT,[CONN_SCHEME] TEXT)";


		// No space is needed between TABLE and the bracketed name, because SQLite reads the
		// opening bracket as the start of a new identifier token.
		outage = "CREATE TABLE" + "[TABLE_OUTAGE]" + "([SNO] TEXT,"
				+ "[SUB_DIV_ID] TEXT, [AREA_TYPE] TEXT, [PSS_ID] TEXT ,[PSS_NAME] TEXT, "
				+ "[REASON] TEXT, [FEEDER_NAME] TEXT, [FEEDER_ID] TEXT, [DATE_OUTAGE] TEXT, " + "[OUTAGE_START] TEXT, "
				+ "[OUTAGE_END] TEXT, [DURATION_OF_OUTAGE] TEXT, [STATUS] TEXT, [CONS_COUNT] TEXT, [ENT_USER] TEXT, "
				+ "[OUTAGE_TYPE] TEXT, [FEEDER_STAT] TEXT )";
							

		// The column names match the downloaded consumer table. insertConsumerDataDownloaded and
		// getConsumersListFromLocalDatabase take a table name, so they work on either table
		// without change.
		downloadedConsumerAgencyAgricultureCamp = "CREATE TABLE [TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP"
				+ "]([CONSUMER_NO] TEXT, [ACK_NO] TEXT, [REQUEST_NO] TEXT, "
				+ "[NAME] TEXT, [DIV_ID] TEXT, [DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [SUB_DIV_ID] TEXT "
				+ ", [SECTION_ID] TEXT, [SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, [ADDRESS] TEXT, "
				+ "[MOBILENO] TEXT, [TARIFFID] TEXT, [ACTIVITY] TEXT, [ALLOCATED_STATUS] TEXT, "
				+ "[DISTRICT_ID] TEXT, [DISTRICT_NAME] TEXT, [BLOCK_ID] TEXT, [BLOCK_NAME] TEXT, "
				+ "[PANCHAYAT_ID] TEXT, [PANCHAYAT_NAME] TEXT, [VILLAGE_ID] TEXT, [VILLAGE_NAME] TEXT, "
				+ "[CONNECTION_TYPE] TEXT," + "[ERROR] TEXT, [ERROR_REASON] TEXT, [MS_UMS] TEXT)";
		
		downloadedMeterAgencyAgricultureCamp = "CREATE TABLE [TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP"
				+ "]([METERNO] TEXT, [MAKE] TEXT, [PHASE] TEXT, [READING] TEXT, [CAPACITY] TEXT, "
				+ "[MUL_FACTOR] TEXT, [OWNER] TEXT, [RECYCLE_UNIT] TEXT, [RESP_MSG] TEXT, "
				+ "[SUBDIV] TEXT, [ALLOCATED_STATUS] TEXT, [PHOTO] TEXT, [LATITUDE] TEXT, "
				+ " [LONGITUDE] TEXT, [NEWMETERTERMINALSEALNUMBER] TEXT, [NEWMETERBODYSEALNUMBER] TEXT, "
				+ " [NEWMETERBOXSEALNUMBER] TEXT, [NEWMETERHOLOGRAMSEALNUMBER] TEXT,"
				+ " [SUB_DIV_NAME] TEXT, [SEC_NAME] TEXT, " + " [SECTION_ALLOTED] TEXT,"
				+ "[ERROR] TEXT, [ERROR_REASON] TEXT)";

		// Besides the usual consumer and meter columns, each captured document has its own save
		// status, upload status and upload date, and some also have a DOC_ID. This lets every
		// photo move through saving and uploading on its own.
		newInstallationAgencyAgricultureCamp = "CREATE TABLE [TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP"
				+ "]([ACK_NO] TEXT, " 
				+ " [NEWMETERID] TEXT,  "
				+ "[USER_ID] TEXT, [BASIC_DETAILS_UPLOADED_STATUS] TEXT, [PHOTOS_UPLOADED_STATUS] TEXT, "
				+ "[NEWMETERTERMINALSEALNUMBER] TEXT, [NEWMETERBODYSEALNUMBER] TEXT, "
				+ "[UPLOADED_STATUS] TEXT, [LATITUDE] TEXT, [LONGITUDE] TEXT,"
				+ "[NEWMETERBOXSEALNUMBER] TEXT, [NEWMETERHOLOGRAMSEALNUMBER] TEXT, [ALLOCATION_DATE] TEXT, "
				+ "[UPLOAD_DATE] TEXT, [IMEI] TEXT, " 
				+ "[NAME] TEXT, [DIV_ID] TEXT, "
				+ "[DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [SUB_DIV_ID] TEXT , "
				+ "[SECTION_ID] TEXT, [SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, "
				+ "[ADDRESS] TEXT, [MOBILENO] TEXT, [TARIFFID] TEXT, " + " [DISTRICT_ID] TEXT, "
				+ "[DISTRICT_NAME] TEXT, [BLOCK_ID] TEXT, [BLOCK_NAME] TEXT, "
				+ " [PANCHAYAT_ID] TEXT, [PANCHAYAT_NAME] TEXT, [VILLAGE_ID] TEXT, "
				+ "[VILLAGE_NAME] TEXT, " + " [BOOK_NO] TEXT, [PSS_ID] TEXT, [PSS_NAME] TEXT, "
				+ "[FEEDER_ID] TEXT, [FEEDER_NAME] TEXT, " + " [NEW_METER_MAKE] TEXT,"
				+ "[ERROR] TEXT, [ERROR_REASON] TEXT, [REQUEST_NO] TEXT, "
				+ " [NEW_METER_IMAGE_SAVE_STATUS] TEXT, [NEW_METER_IMAGE_UPLOAD_STATUS] TEXT, [NEW_METER_IMAGE_UPLOAD_DATE] TEXT, "
				+ " [APPLICANT_PHOTO_SAVE_STATUS] TEXT, [APPLICANT_PHOTO_UPLOAD_STATUS] TEXT, [APPLICANT_PHOTO_UPLOAD_DATE] TEXT, "
				+ "[IDPROOF_PHOTO_SAVE_STATUS] TEXT, [IDPROOF_PHOTO_DOC_ID] TEXT, [IDPROOF_PHOTO_UPLOAD_STATUS] TEXT, [IDPROOF_PHOTO_UPLOAD_DATE] TEXT, "
				+ " [ADDRESS_PHOTO_FRONT_SAVE_STATUS] TEXT, [ADDRESS_PHOTO_FRONT_DOC_ID] TEXT, [ADDRESS_PHOTO_FRONT_UPLOAD_STATUS] TEXT, [ADDRESS_PHOTO_FRONT_UPLOAD_DATE] TEXT, "
				+ " [ADDRESS_PHOTO_BACK_SAVE_STATUS] TEXT, [ADDRESS_PHOTO_BACK_DOC_ID] TEXT, [ADDRESS_PHOTO_BACK_UPLOAD_STATUS] TEXT, [ADDRESS_PHOTO_BACK_UPLOAD_DATE] TEXT, "
				+ " [LAND_OWNER_PHOTO_FRONT_SAVE_STATUS] TEXT, [LAND_OWNER_PHOTO_FRONT_DOC_ID] TEXT, [LAND_OWNER_PHOTO_FRONT_UPLOAD_STATUS] TEXT, [LAND_OWNER_PHOTO_FRONT_UPLOAD_DATE] TEXT, "
				+ " [LAND_OWNER_PHOTO_BACK_SAVE_STATUS] TEXT, [LAND_OWNER_PHOTO_BACK_DOC_ID] TEXT, [LAND_OWNER_PHOTO_BACK_UPLOAD_STATUS] TEXT, [LAND_OWNER_PHOTO_BACK_UPLOAD_DATE] TEXT, "
				+ " [SELF_DECLARATION_PHOTO_SAVE_STATUS] TEXT,  [SELF_DECLARATION_PHOTO_UPLOAD_STATUS] TEXT, [SELF_DECLARATION_PHOTO_UPLOAD_DATE] TEXT ,[MS_UMS] TEXT)";

		
		newInstallationAgencyAgricultureCampImageUpload = "CREATE TABLE [TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD"
				+ "]([ACK_NO] TEXT, [DOC_ID] TEXT, [PIC_FLAG] TEXT, [IMAGE] TEXT, "
				+ "  [UPLOADED_STATUS] TEXT, " + " [UPLOAD_DATE] TEXT, [CONSUMER_ID] TEXT, [REQUEST_NO] TEXT )";

		
		// All the image methods at the end of the class use this table. Its columns match the
		// agriculture-camp image table above.
		imagesSavedToUpload = "CREATE TABLE [TABLE_IMAGES_TO_UPLOAD"
				+ "]([ACK_NO] TEXT, [DOC_ID] TEXT, [PIC_FLAG] TEXT, [IMAGE] TEXT, "
				+ "  [UPLOADED_STATUS] TEXT, " + " [UPLOAD_DATE] TEXT, [CONSUMER_ID] TEXT, [REQUEST_NO] TEXT )";

	}

	/**
	 * SQLiteOpenHelper runs onCreate inside one transaction. If any statement or the seed insert
	 * throws, no tables are kept, the version stays unset, and the next open tries again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(downloadedConsumer);
		db.execSQL(downloadedMeter);
		db.execSQL(newInstallation);
		db.execSQL(userDetails);
		db.execSQL(consumerAllocated);
		db.execSQL(metersAllocated);
		db.execSQL(mru);
		db.execSQL(feeder);
		db.execSQL(pss);
		db.execSQL(log);
		db.execSQL(newInstallationAgency);
		db.execSQL(workSavedToServer);

		// These statements are static fields of other helper classes. Case 5 of onUpgrade runs the
		// same two, so both paths give the verification tables the same shape.
		db.execSQL(LocalDatabaseDiscomVerification.downloadedVerificationData);
		db.execSQL(LocalDatabaseDiscomVerificationLog.discomVerificationLog);
		
		db.execSQL(downloadedConsumerAgencyAgricultureCamp);
		db.execSQL(downloadedMeterAgencyAgricultureCamp);
		db.execSQL(newInstallationAgencyAgricultureCamp);
		db.execSQL(newInstallationAgencyAgricultureCampImageUpload);
		db.execSQL(LocalDatabaseAgencyAgricultureCampLog.agencyAgricultureCampLog);
		db.execSQL(LocalDatabaseDiscomVerificationAgricultureCamp.discomVerificationAgricultureCampImage);
		db.execSQL(LocalDatabaseDiscomVerificationAgricultureCamp.downloadedVerificationDiscomAgricultureCamp);
		db.execSQL(LocalDatabaseDiscomVerificationAgricultureCampLog.discomVerificationAgricultureCampLog);
		
		db.execSQL(imagesSavedToUpload);
		db.execSQL(consumerNSCErection);
		db.execSQL(outage);
		db.execSQL(feederOutage);
		db.execSQL(pssOutage);


		System.out.println("**************************************************Tables Created");
		
		// Calling Industrial LocalDataBase Methods to create industrial tables
		LocalDatabaseIndustrial obj = new LocalDatabaseIndustrial(context);
		obj.createIndustrialTables(db); 
		
		// Calling Industrial LocalDatabaseLog Methods to create industrial log tables
		LocalDatabaseIndustrialLog industrialLog = new LocalDatabaseIndustrialLog(context);
		industrialLog.createIndustrialLogTables(db); 
		
		// The seed row runs last because it needs TABLE_USER_DETAILS to exist. It must use this
		// db, since opening the database again from inside onCreate would be a recursive open.
		insertIntoUserDetailsFirstTime(db);

	}

	/**
	 * Like onCreate, this runs in one transaction. A failing statement, such as an ALTER that adds
	 * a column which already exists, undoes every case and makes the open fail. The end result of
	 * any path must equal what onCreate builds.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The cases fall through on purpose: case N holds the changes that take a database from
		// version N to N+1. No case breaks before case 17, so a file at version 5 runs cases 5
		// through 17 in order.
		switch (oldVersion) {
		case 1:

			// getUserDetails reads LOC_ID and LOC_NAME by name, so files from version 1 need these
			// columns before any user lookup.
			db.execSQL("ALTER TABLE TABLE_USER_DETAILS ADD COLUMN LOC_ID TEXT");
			db.execSQL("ALTER TABLE TABLE_USER_DETAILS ADD COLUMN LOC_NAME TEXT");

			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_NEW_CONSUMER ADD COLUMN CONNECTION_TYPE TEXT");
		case 2:
			// This repeats the statement held in the log field. Only files below version 3 reach
			// it, because onCreate already makes TABLE_LOG for new installs.
			db.execSQL("CREATE TABLE [TABLE_LOG]([LOG_KEY] TEXT PRIMARY KEY, "
					+ "[LOG_TIME] TEXT, [LOG_TEXT] TEXT)");
		case 3:

			// This creates only the columns that no later case adds; cases 4, 6 and 10 add the
			// rest of the newInstallationAgency field's columns.
			db.execSQL("CREATE TABLE [TABLE_NEW_INSTALLATION_AGENCY"
					+ "]([CONSUMERID] TEXT PRIMARY KEY , " + "[NEWMETERID] TEXT, [USER_ID] TEXT,  "
					+ "[UPLOADED_STATUS] TEXT , " + "[IMEI] TEXT , " + "[SERVICE_ID] TEXT, " + "[REJECT_REASON] TEXT , "
					+ " [ALLOCATION_DATE] TEXT, " + "[UPLOAD_DATE] TEXT, "
					+ " [BOOK_NO] TEXT, [PSS_ID] TEXT, [PSS_NAME] TEXT, "
					+ "[FEEDER_ID] TEXT, [FEEDER_NAME] TEXT )");

			// This repeats the workSavedToServer statement exactly, and no later case alters the
			// table.
			db.execSQL("CREATE TABLE [TABLE_WORK_SAVED_TO_SERVER"
					+ "]([CONSUMERID] TEXT, [NEWMETERID] TEXT, [REQUEST_NO] TEXT , "
					+ " [METER_INSTALL_DATE] TEXT, [ACK_NO] TEXT, [STATUS] TEXT, "
					+ " [NAME] TEXT, [DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, "
					+ " [SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, [ADDRESS] TEXT, [TARIFFID] TEXT,"
					+ " [CONN_TYPE] TEXT, " + " [DISTRICT_NAME] TEXT , " + "[BLOCK_NAME] TEXT, "
					+ " [PANCHAYAT_NAME] TEXT, [VILLAGE_NAME] TEXT)");

			// These columns bring the meter table up to the set that insertMeterDataDownloaded
			// writes, apart from those added in cases 4 and 6.
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN PHOTO TEXT");
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN LATITUDE TEXT");
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN LONGITUDE TEXT");
			db.execSQL(
					"ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN NEWMETERTERMINALSEALNUMBER TEXT");
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN NEWMETERBODYSEALNUMBER TEXT");
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN NEWMETERBOXSEALNUMBER TEXT");
			db.execSQL(
					"ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN NEWMETERHOLOGRAMSEALNUMBER TEXT");

		case 4:

			db.execSQL(
					"ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN SERVICEWIRE_PROVIDER TEXT");

			// insertMeterDataDownloaded fills these three with the subdivision name, the section
			// name and the section id.
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN SUB_DIV_NAME TEXT");
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN SEC_NAME TEXT");
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN SECTION_ALLOTED TEXT");
		case 5:
			// Files that pass through this case get the verification tables in their current form.
			// Cases 11 and 12 therefore guard their ALTERs with oldVersion > 5 to avoid adding
			// columns that already exist.
			db.execSQL(LocalDatabaseDiscomVerification.downloadedVerificationData);
			db.execSQL(LocalDatabaseDiscomVerificationLog.discomVerificationLog);

		case 6:

			// ERROR and ERROR_REASON are added here to the consumer, meter and installation tables
			// together, matching the fields each reader now maps.
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_NEW_CONSUMER ADD COLUMN ERROR TEXT");
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_NEW_CONSUMER ADD COLUMN ERROR_REASON TEXT");
			db.execSQL("ALTER TABLE TABLE_METERS_ALLOCATED ADD COLUMN MAKE TEXT");

			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN ERROR TEXT");
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_METER ADD COLUMN ERROR_REASON TEXT");

			// getNewInstallationAllocationData reads MAKE and REQUEST_NO by name, so older
			// installation tables need these columns before the allocation list can load.
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION ADD COLUMN MAKE TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION ADD COLUMN ERROR TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION ADD COLUMN ERROR_REASON TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION ADD COLUMN REQUEST_NO TEXT ");

			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN MAKE TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN ERROR TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN ERROR_REASON TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN IMAGE TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN LATITUDE TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN LONGITUDE TEXT");
			db.execSQL(
					"ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN NEWMETERTERMINALSEALNUMBER TEXT");
			db.execSQL(
					"ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN NEWMETERBODYSEALNUMBER TEXT");
			db.execSQL(
					"ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN NEWMETERBOXSEALNUMBER TEXT");
			db.execSQL(
					"ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN NEWMETERHOLOGRAMSEALNUMBER TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN NAME TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN DIV_ID TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN DIV_NAME TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN SUBDIVISIONNAME TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN SUB_DIV_ID TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN SECTION_ID TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN SECTION_NAME TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN PHASE TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN LOAD TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN ADDRESS TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN MOBILENO TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN TARIFFID TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN DISTRICT_ID TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN DISTRICT_NAME TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN BLOCK_ID TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN BLOCK_NAME TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN PANCHAYAT_ID TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN PANCHAYAT_NAME TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN VILLAGE_ID TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN VILLAGE_NAME TEXT ");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN REQUEST_NO TEXT ");
			
		case 7:
			// This statement lacks MS_UMS, unlike the current field. Case 16 adds that column
			// later, so the final shape matches onCreate.
			db.execSQL("CREATE TABLE [TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP"
					+ "]([CONSUMER_NO] TEXT, [ACK_NO] TEXT, [REQUEST_NO] TEXT, "
					+ "[NAME] TEXT, [DIV_ID] TEXT, [DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [SUB_DIV_ID] TEXT "
					+ ", [SECTION_ID] TEXT, [SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, [ADDRESS] TEXT, "
					+ "[MOBILENO] TEXT, [TARIFFID] TEXT, [ACTIVITY] TEXT, [ALLOCATED_STATUS] TEXT, "
					+ "[DISTRICT_ID] TEXT, [DISTRICT_NAME] TEXT, [BLOCK_ID] TEXT, [BLOCK_NAME] TEXT, "
					+ "[PANCHAYAT_ID] TEXT, [PANCHAYAT_NAME] TEXT, [VILLAGE_ID] TEXT, [VILLAGE_NAME] TEXT, "
					+ "[CONNECTION_TYPE] TEXT," + "[ERROR] TEXT, [ERROR_REASON] TEXT)");
			db.execSQL("CREATE TABLE [TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP"
					+ "]([METERNO] TEXT, [MAKE] TEXT, [PHASE] TEXT, [READING] TEXT, [CAPACITY] TEXT, "
					+ "[MUL_FACTOR] TEXT, [OWNER] TEXT, [RECYCLE_UNIT] TEXT, [RESP_MSG] TEXT, "
					+ "[SUBDIV] TEXT, [ALLOCATED_STATUS] TEXT, [PHOTO] TEXT, [LATITUDE] TEXT, "
					+ " [LONGITUDE] TEXT, [NEWMETERTERMINALSEALNUMBER] TEXT, [NEWMETERBODYSEALNUMBER] TEXT, "
					+ " [NEWMETERBOXSEALNUMBER] TEXT, [NEWMETERHOLOGRAMSEALNUMBER] TEXT,"
					+ " [SUB_DIV_NAME] TEXT, [SEC_NAME] TEXT, " + " [SECTION_ALLOTED] TEXT,"
					+ "[ERROR] TEXT, [ERROR_REASON] TEXT)");
			// This table is also created without MS_UMS, and case 16 adds it.
			db.execSQL("CREATE TABLE [TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP"
					+ "]([ACK_NO] TEXT, " 
					+ " [NEWMETERID] TEXT,  "
					+ "[USER_ID] TEXT, [BASIC_DETAILS_UPLOADED_STATUS] TEXT, [PHOTOS_UPLOADED_STATUS] TEXT, "
					+ "[NEWMETERTERMINALSEALNUMBER] TEXT, [NEWMETERBODYSEALNUMBER] TEXT, "
					+ "[UPLOADED_STATUS] TEXT, [LATITUDE] TEXT, [LONGITUDE] TEXT,"
					+ "[NEWMETERBOXSEALNUMBER] TEXT, [NEWMETERHOLOGRAMSEALNUMBER] TEXT, [ALLOCATION_DATE] TEXT, "
					+ "[UPLOAD_DATE] TEXT, [IMEI] TEXT, " 
					+ "[NAME] TEXT, [DIV_ID] TEXT, "
					+ "[DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [SUB_DIV_ID] TEXT , "
					+ "[SECTION_ID] TEXT, [SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, "
					+ "[ADDRESS] TEXT, [MOBILENO] TEXT, [TARIFFID] TEXT, " + " [DISTRICT_ID] TEXT, "
					+ "[DISTRICT_NAME] TEXT, [BLOCK_ID] TEXT, [BLOCK_NAME] TEXT, "
					+ " [PANCHAYAT_ID] TEXT, [PANCHAYAT_NAME] TEXT, [VILLAGE_ID] TEXT, "
					+ "[VILLAGE_NAME] TEXT, " + " [BOOK_NO] TEXT, [PSS_ID] TEXT, [PSS_NAME] TEXT, "
					+ "[FEEDER_ID] TEXT, [FEEDER_NAME] TEXT, " + " [NEW_METER_MAKE] TEXT,"
					+ "[ERROR] TEXT, [ERROR_REASON] TEXT, [REQUEST_NO] TEXT, "
					+ " [NEW_METER_IMAGE_SAVE_STATUS] TEXT, [NEW_METER_IMAGE_UPLOAD_STATUS] TEXT, [NEW_METER_IMAGE_UPLOAD_DATE] TEXT, "
					+ " [APPLICANT_PHOTO_SAVE_STATUS] TEXT, [APPLICANT_PHOTO_UPLOAD_STATUS] TEXT, [APPLICANT_PHOTO_UPLOAD_DATE] TEXT, "
					+ "[IDPROOF_PHOTO_SAVE_STATUS] TEXT, [IDPROOF_PHOTO_DOC_ID] TEXT, [IDPROOF_PHOTO_UPLOAD_STATUS] TEXT, [IDPROOF_PHOTO_UPLOAD_DATE] TEXT, "
					+ " [ADDRESS_PHOTO_FRONT_SAVE_STATUS] TEXT, [ADDRESS_PHOTO_FRONT_DOC_ID] TEXT, [ADDRESS_PHOTO_FRONT_UPLOAD_STATUS] TEXT, [ADDRESS_PHOTO_FRONT_UPLOAD_DATE] TEXT, "
					+ " [ADDRESS_PHOTO_BACK_SAVE_STATUS] TEXT, [ADDRESS_PHOTO_BACK_DOC_ID] TEXT, [ADDRESS_PHOTO_BACK_UPLOAD_STATUS] TEXT, [ADDRESS_PHOTO_BACK_UPLOAD_DATE] TEXT, "
					+ " [LAND_OWNER_PHOTO_FRONT_SAVE_STATUS] TEXT, [LAND_OWNER_PHOTO_FRONT_DOC_ID] TEXT, [LAND_OWNER_PHOTO_FRONT_UPLOAD_STATUS] TEXT, [LAND_OWNER_PHOTO_FRONT_UPLOAD_DATE] TEXT, "
					+ " [LAND_OWNER_PHOTO_BACK_SAVE_STATUS] TEXT, [LAND_OWNER_PHOTO_BACK_DOC_ID] TEXT, [LAND_OWNER_PHOTO_BACK_UPLOAD_STATUS] TEXT, [LAND_OWNER_PHOTO_BACK_UPLOAD_DATE] TEXT, "
					+ " [SELF_DECLARATION_PHOTO_SAVE_STATUS] TEXT,  [SELF_DECLARATION_PHOTO_UPLOAD_STATUS] TEXT, [SELF_DECLARATION_PHOTO_UPLOAD_DATE] TEXT )");
			db.execSQL("CREATE TABLE [TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD"
					+ "]([ACK_NO] TEXT, [DOC_ID] TEXT, [PIC_FLAG] TEXT, [IMAGE] TEXT, "
					+ "  [UPLOADED_STATUS] TEXT, " + " [UPLOAD_DATE] TEXT, [CONSUMER_ID] TEXT, [REQUEST_NO] TEXT )");
			db.execSQL(LocalDatabaseAgencyAgricultureCampLog.agencyAgricultureCampLog);
		case 8:
			// These are static statements from the verification helper classes, the same ones
			// onCreate runs.
			db.execSQL(LocalDatabaseDiscomVerificationAgricultureCamp.discomVerificationAgricultureCampImage);
			db.execSQL(LocalDatabaseDiscomVerificationAgricultureCamp.downloadedVerificationDiscomAgricultureCamp);
			db.execSQL(LocalDatabaseDiscomVerificationAgricultureCampLog.discomVerificationAgricultureCampLog);
		case 9:
			// The industrial helper builds its tables on this transaction's db. It uses the
			// context field, which is set only when this helper was made with the one-argument
			// constructor.
			LocalDatabaseIndustrial obj = new LocalDatabaseIndustrial(context);
			obj.createIndustrialTables(db); 
		case 10:
			// The image methods at the end of the class use this table.
			db.execSQL("CREATE TABLE [TABLE_IMAGES_TO_UPLOAD"
					+ "]([ACK_NO] TEXT, [DOC_ID] TEXT, [PIC_FLAG] TEXT, [IMAGE] TEXT, "
					+ "  [UPLOADED_STATUS] TEXT, " + " [UPLOAD_DATE] TEXT, [CONSUMER_ID] TEXT, [REQUEST_NO] TEXT )");
			
			// Readers map MS_UMS on these three tables, so it has to exist on upgraded files as
			// well.
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY ADD COLUMN MS_UMS TEXT");
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_NEW_CONSUMER ADD COLUMN MS_UMS TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION ADD COLUMN MS_UMS TEXT");
		case 11:
			// This statement has no CONN_SCHEME column, and case 13 adds it. Leaving it out here
			// keeps case 13 valid for files that already had this table at version 12.
			db.execSQL("CREATE TABLE [TABLE_CONSUMER_NSC_MATERIAL_ERECTION"
					+ "]([REQUEST_NO] TEXT PRIMARY KEY, " + "[ACK_NO] TEXT, [CNAME] TEXT, [C_FA_HU_NAME] TEXT, "
					+ "[MOBILENO] TEXT, [ADDRESS] TEXT, [SECTION_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [DIV_NAME] TEXT, "
					+ "[CONNECTION_TYPE] TEXT, [MSUMS] TEXT, [TARIFFID] TEXT, [PHASE] TEXT, [LOAD] TEXT, "
					+ "[DIV_ID] TEXT, [SUB_DIV_ID] TEXT, [SECTION_ID] TEXT, [DISTRICT_NAME] TEXT, [BLOCK_NAME] TEXT, "
					+ "[PANCHAYAT_NAME] TEXT, [VILLAGE_NAME] TEXT, [DISTRICT_ID] TEXT, [BLOCK_ID] TEXT, "
					+ "[PANCHAYAT_ID] TEXT, [VILLAGE_ID] TEXT, [STATUS] TEXT DEFAULT 'DOWNLOADED', [SCHEDULE] TEXT,"
					+ "[LATITUDE] TEXT,[LONGITUDE] TEXT,[DATE] TEXT,[GIPIPE_GIANGLE] TEXT, [SERVICE_CABLE] TEXT, "
					+ "[SUPPORT_GI_EARTH_WIRE] TEXT, [SMC_METER_BOARD] TEXT, [MCB] TEXT,[PHOTO] TEXT)");

			// Case 5 creates this table with these columns already.
			if (oldVersion > 5) {
				db.execSQL("ALTER TABLE TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA ADD COLUMN MATERIAL_DTLS TEXT");
				db.execSQL("ALTER TABLE TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA ADD COLUMN MATERIAL_STATUS TEXT");
				db.execSQL("ALTER TABLE TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA ADD COLUMN MATERIAL_REASON TEXT");
				db.execSQL("ALTER TABLE TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA ADD COLUMN MATERIAL_IMAGE_AVAILABLE TEXT");
				db.execSQL("ALTER TABLE TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA ADD COLUMN MATERIAL_IMAGE TEXT");
			}
		case 12:
			// As in case 11, the ALTER runs only for files whose verification table existed before
			// this upgrade pass. A table just created by case 5 is left as that statement built
			// it.
			if (oldVersion > 5)
				db.execSQL("ALTER TABLE TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA ADD COLUMN METER_TYPE TEXT");
		case 13:
			// The column is read by both material-erection readers and written by
			// insertConsumerNSCMaterialErection.
			db.execSQL("ALTER TABLE TABLE_CONSUMER_NSC_MATERIAL_ERECTION ADD COLUMN CONN_SCHEME TEXT");
		case 14:
			// The statement matches the outage field in the constructor.
			db.execSQL("CREATE TABLE" + "[TABLE_OUTAGE]" + "([SNO] TEXT,"
					+ "[SUB_DIV_ID] TEXT, [AREA_TYPE] TEXT, [PSS_ID] TEXT ,[PSS_NAME] TEXT, "
					+ "[REASON] TEXT, [FEEDER_NAME] TEXT, [FEEDER_ID] TEXT, [DATE_OUTAGE] TEXT, " + "[OUTAGE_START] TEXT, "
					+ "[OUTAGE_END] TEXT, [DURATION_OF_OUTAGE] TEXT, [STATUS] TEXT, [CONS_COUNT] TEXT, [ENT_USER] TEXT, "
					+ "[OUTAGE_TYPE] TEXT, [FEEDER_STAT] TEXT )"); 
		case 15:
			// The outage feeder and PSS tables are created together, matching the last two
			// statements in onCreate.
			db.execSQL("CREATE TABLE [TABLE_OUTAGE_DOWNLOADED_FEEDER]"
					+ "([FEEDER_NAME] TEXT, [FEEDER_ID] TEXT, [PSS_ID] TEXT)");
			db.execSQL("CREATE TABLE [TABLE_OUTAGE_DOWNLOADED_PSS]"
					+ "([PSS_NAME] TEXT, [PSS_ID] TEXT)");
		case 16:
			// This completes the two agriculture-camp tables that case 7 created without MS_UMS.
			db.execSQL("ALTER TABLE TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP ADD COLUMN MS_UMS TEXT");
			db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP ADD COLUMN MS_UMS TEXT");
		case 17:
			// Case 9 creates this table with this column already.
			if (oldVersion > 8)
				db.execSQL("ALTER TABLE TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL ADD COLUMN ALLOTMENT_DATE TEXT");
			// The single break ends the fall-through chain. Whatever oldVersion started the
			// switch, execution stops here after the version 17 changes.
			break;
		// This is reached only for an old version with no case. The file is then left unchanged,
		// but the helper still records the new version number.
		default:
			break;
		}
	}

	/**
	 * This is a debug aid. It logs the column names of three tables as they exist in the opened
	 * file, which shows whether onUpgrade added the expected columns. The query selects every row,
	 * but only the cursor's column list is read.
	 */
	public void getColumnNames() {

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("TABLE_DOWNLOADED_NEW_CONSUMER", null, null, null, null, null, null);
		Log.v("LocalDB", "*********Columns for table**************" + "TABLE_DOWNLOADED_NEW_CONSUMER");
		String colName;
		for (String s : c.getColumnNames()) {
			colName = s;
			Log.v("LocalDB", "**********" + colName + "**********");
		}

		c.close();
		c = db.query("TABLE_DOWNLOADED_METER", null, null, null, null, null, null);
		Log.v("LocalDB", "*********Columns for table**************" + "TABLE_DOWNLOADED_METER");
		for (String s : c.getColumnNames()) {
			colName = s;
			Log.v("LocalDB", "**********" + colName + "**********");
		}

		c.close();
		c = db.query("TABLE_NEW_INSTALLATION_AGENCY", null, null, null, null, null, null);
		Log.v("LocalDB", "*********Columns for table**************" + "TABLE_NEW_INSTALLATION_AGENCY");
		for (String s : c.getColumnNames()) {
			colName = s;
			Log.v("LocalDB", "**********" + colName + "**********");
		}
		c.close();

	}

	/**
	 * Step 1: This method is called once, when the tables are created.
	 * It creates a single entry with placeholder values for user-details.
	 * These fields will be replaced with the information returned after login.
	 * 
	 * @param db
	 *            - The SqliteDatabase object to insert the row into.
	 */
	public void insertIntoUserDetailsFirstTime(SQLiteDatabase db) {

		// These placeholder strings stand in until login. getUserDetails returns them unchanged
		// until updateUserDetails overwrites the fields.
		ContentValues values = new ContentValues();
		values.put("USERNAME", "USERNAME");
		values.put("USERID", "USERID");
		values.put("PASSWORD", "PASSWORD");
		values.put("IMEI", "IMEI");
		values.put("USERROLE", "USERROLE");
		values.put("SECTIONID", "SECTIONID");
		values.put("SECTIONNAME", "SECTIONNAME");
		values.put("LOC_ID", "LOC_ID");
		values.put("LOC_NAME", "LOC_NAME");
		// The insert uses the db passed from onCreate. Calling getWritableDatabase here while the
		// helper is still creating the file would be rejected as a recursive open.
		db.insert("TABLE_USER_DETAILS", null, values);
	}
	
	/**
	 * Step 2: Updates the user-details row with the given values. Null
	 * parameters are left unchanged.
	 * 
	 * @param USERNAME
	 * @param USERID
	 * @param PASSWORD
	 * @param IMEI
	 * @param USERROLE
	 * @param LOC_ID
	 * @param LOC_NAME
	 * @return long - Number of rows updated
	 */
	public long updateUserDetails(String USERNAME, String USERID, String PASSWORD, String IMEI, String USERROLE,
			String LOC_ID, String LOC_NAME) {

		// Each null argument is left out of values, so that column keeps its old value. SECTIONID
		// and SECTIONNAME are never touched and keep what the seed row put there.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		if (USERNAME != null)
			values.put("USERNAME", USERNAME);
		if (USERID != null)
			values.put("USERID", USERID);
		if (PASSWORD != null)
			values.put("PASSWORD", PASSWORD);
		if (IMEI != null)
			values.put("IMEI", IMEI);
		if (USERROLE != null)
			values.put("USERROLE", USERROLE);
		if (LOC_ID != null)
			values.put("LOC_ID", LOC_ID);
		if (LOC_NAME != null)
			values.put("LOC_NAME", LOC_NAME);

		// The null WHERE clause updates every row, which relies on the table holding only the
		// seeded row. The result is the number of rows changed. If every argument was null, values
		// is empty and SQLiteDatabase.update throws.
		long value = db.update("TABLE_USER_DETAILS", values, null, null);

		db.close();
		return value;

	}
	
	/**
	 * Checks the User-details table and returns the details of the current
	 * user.
	 * 
	 * @return - User object, the 1st time after installation contains the
	 *         placeholder values, after successful login contains the
	 *         data returned by server.
	 */
	public User getUserDetails() {

		// If the table is empty, the caller still gets a non-null User whose fields were never
		// set.
		User user = new User();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TABLE_USER_DETAILS", null, null, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			// Only the first row is read. SECTIONID and SECTIONNAME are not copied into the User.
			cursor.moveToFirst();
			user.setUserId(cursor.getString(cursor.getColumnIndex("USERID")));
			user.setUserName(cursor.getString(cursor.getColumnIndex("USERNAME")));
			user.setPassword(cursor.getString(cursor.getColumnIndex("PASSWORD")));
			user.setUserRole(cursor.getString(cursor.getColumnIndex("USERROLE")));
			user.setLocId(cursor.getString(cursor.getColumnIndex("LOC_ID")));
			user.setLocName(cursor.getString(cursor.getColumnIndex("LOC_NAME")));
			user.setImei(cursor.getString(cursor.getColumnIndex("IMEI")));
		}
		cursor.close();
		db.close();
		return user;
	}

	/**
	 * This method is called to determine the count of Records in a particular
	 * table.
	 * 
	 * @param tableName
	 *            - Name of the desired table.
	 * @return - The number of records in the table.
	 */
	public long getRowCountFromTable(String tableName) {

		long count = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		// queryNumEntries runs a COUNT(*) on the table, so no rows are loaded into memory.
		count = DatabaseUtils.queryNumEntries(db, tableName);
		return count;
	}

	/**
	 * This method returns the count of Records in the given table with the
	 * given filter applied.
	 * 
	 * @param tableName
	 *            - The name of the table in which count has to be retrieved.
	 * @param propertyNames
	 *            - String-array of all the properties to be checked, used to
	 *            form the string query using "AND" operator.
	 * @param values
	 *            - String-array of all the values to be checked, the positions
	 *            should correspond to propertyNames array.
	 * @return - The integral count of all the records satisfying the criteria.
	 */
	public long getRowCountFromTableWithCondition(String tableName, String[] propertyNames, String[] values) {

		// Worked example: propertyNames {"UPLOADED_STATUS", "MAKE"} builds " UPLOADED_STATUS = ?
		// AND MAKE = ? AND". The values must follow the same order, for example {"false", "X"},
		// because each ? binds to the value at the same position.
		StringBuilder selection = new StringBuilder();
		for (String property : propertyNames)
			selection.append(" " + property + " = ? AND");
		// Deleting from the last "AND" to the end removes the dangling operator and leaves "
		// UPLOADED_STATUS = ? AND MAKE = ? ".
		selection.delete(selection.lastIndexOf("AND"), selection.length());

		String selected;
		long count = 0L;

		if (selection.length() == 0) {
			selected = null;
			values = null;
		} else
			selected = selection.toString();

		SQLiteDatabase db = this.getReadableDatabase();
		// The count uses bound arguments, so the values never need quoting or escaping.
		count = DatabaseUtils.queryNumEntries(db, tableName, selected, values);

		return count;
	}

	/**
	 * Fills ApplicationVariables.allocatedconsumerMap with the consumer IDs
	 * which are already allocated.
	 */
	public void populateAllocatedConsumerList() {

		SQLiteDatabase db = this.getReadableDatabase();
		// The query reads every allocated consumer with no filter.
		Cursor consumerCursor = db.query("TABLE_CONSUMERS_ALLOCATED", null, null, null, null, null, null);
		if (consumerCursor == null || consumerCursor.getCount() == 0) {
			System.out.println("**************************************cursor for new consumer is null");
			consumerCursor.close();
		} else {

			// A new map is built only when rows exist. If the table is empty,
			// ApplicationVariables.allocatedconsumerMap keeps whatever an earlier call or other
			// code left in it.
			ApplicationVariables.allocatedconsumerMap = new HashMap<String, String>();
			consumerCursor.moveToFirst();

			do {
				// Key and value are both the consumer id, so the map acts as a set for membership
				// checks.
				ApplicationVariables.allocatedconsumerMap.put(
						consumerCursor.getString(consumerCursor.getColumnIndex("CONSUMERID")),
						consumerCursor.getString(consumerCursor.getColumnIndex("CONSUMERID")));
			} while (consumerCursor.moveToNext());
			consumerCursor.close();
		}
		db.close();
	}

	/**
	 * This method is called to fetch all the not yet uploaded Allocations from
	 * the local table and add them to a HashMap based on MeterNo., so that each
	 * of the meter may have multiple consumers allocated.
	 * 
	 * @return - The Map of all consumers allocated to any meter.
	 */
	public Map<String, List<Allocation>> populateAllocationList() {

		// UPLOADED_STATUS holds the string "false" or "true", so the filter value comes from
		// Boolean.FALSE.toString() rather than a number.
		List<Allocation> allocationList = getNewInstallationAllocationData(new String[] { "UPLOADED_STATUS" },
				new String[] { Boolean.FALSE.toString() });
		// The method returns null instead of an empty map when no allocation is pending.
		if (allocationList != null && allocationList.size() != 0) {
			// Worked example: three pending allocations on meters A, A and B give {A: [first,
			// second], B: [third]}. A null meter number is a valid HashMap key, so those rows
			// group under null.
			Map<String, List<Allocation>> allocatedMeterMap = new HashMap<String, List<Allocation>>();

			for (Allocation allocation : allocationList) {
				String meterNo = allocation.getNewMeterNo();
				if (allocatedMeterMap.containsKey(meterNo))
					allocatedMeterMap.get(meterNo).add(allocation);
				else {
					List<Allocation> allocationList1 = new ArrayList<Allocation>();
					allocationList1.add(allocation);
					allocatedMeterMap.put(meterNo, allocationList1);
				}
			}
			return allocatedMeterMap;
		} else
			return null;
	}

	/**
	 * This method is used to insert a single Consumer record into the given
	 * Table of the local database.
	 * 
	 * @param consumer
	 *            - The Consumer object corresponding to the row to be inserted.
	 * @param tableName
	 *            - The name of the table to insert the record into.
	 * @return - Integer value of the status.
	 */
	public int insertConsumerDataDownloaded(Consumer consumer, String tableName) {

		// The table name is a parameter, so the same mapping fills both the plain and the
		// agriculture-camp downloaded consumer tables.
		long count;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			// A null field is simply left out of values, so that column is stored as NULL and
			// reads back as null.
			if (consumer.getAckNo() != null)
				values.put("ACK_NO", consumer.getAckNo());
			if (consumer.getRequestNo() != null)
				values.put("REQUEST_NO", consumer.getRequestNo());
			if (consumer.getConsumerNo() != null)
				values.put("CONSUMER_NO", consumer.getRequestNo()); // CONSUMER_NO holds the request number
			if (consumer.getConsumerName() != null)
				values.put("NAME", consumer.getConsumerName());
			if (consumer.getSubDivisionName() != null)
				values.put("SUBDIVISIONNAME", consumer.getSubDivisionName());
			if (consumer.getSubDivId() != null)
				values.put("SUB_DIV_ID", consumer.getSubDivId());
			// DIV_NAME and SECTION_NAME are written only when the subdivision name is non-null,
			// and DIV_ID and SECTION_ID only when the subdivision id is non-null. A consumer
			// without subdivision data therefore gets none of these columns.
			if (consumer.getSubDivisionName() != null)
				values.put("DIV_NAME", consumer.getDivName());
			if (consumer.getSubDivId() != null)
				values.put("DIV_ID", consumer.getDivId());
			if (consumer.getSubDivisionName() != null)
				values.put("SECTION_NAME", consumer.getSectionName());
			if (consumer.getSubDivId() != null)
				values.put("SECTION_ID", consumer.getSectionId());
			if (consumer.getPhase() != null)
				values.put("PHASE", consumer.getPhase());
			if (consumer.getLoad() != null)
				values.put("LOAD", consumer.getLoad());
			if (consumer.getAddress() != null)
				values.put("ADDRESS", consumer.getAddress());
			if (consumer.getMobileNo() != null)
				values.put("MOBILENO", consumer.getMobileNo());
			if (consumer.getTarrifId() != null)
				values.put("TARIFFID", consumer.getTarrifId());
			if (consumer.getDistrictId() != null)
				values.put("DISTRICT_ID", consumer.getDistrictId());
			if (consumer.getDistrictName() != null)
				values.put("DISTRICT_NAME", consumer.getDistrictName());
			if (consumer.getBlockId() != null)
				values.put("BLOCK_ID", consumer.getBlockId());
			if (consumer.getBlockName() != null)
				values.put("BLOCK_NAME", consumer.getBlockName());
			if (consumer.getPanchayatId() != null)
				values.put("PANCHAYAT_ID", consumer.getPanchayatId());
			if (consumer.getPanchayatName() != null)
				values.put("PANCHAYAT_NAME", consumer.getPanchayatName());
			if (consumer.getVillageId() != null)
				values.put("VILLAGE_ID", consumer.getVillageId());
			if (consumer.getVillageName() != null)
				values.put("VILLAGE_NAME", consumer.getVillageName());
			if (consumer.getAllocatedStatus() != null)
				values.put("ALLOCATED_STATUS", consumer.getAllocatedStatus());
			if (consumer.getConnectionType() != null)
				values.put("CONNECTION_TYPE", consumer.getConnectionType());
			
			if (consumer.getMsUms() != null)
				values.put("MS_UMS", consumer.getMsUms());

			System.out.println("**************************************downloadedConsumer ConsumerId"
					+ consumer.getConsumerNo());
			// insert returns the new row id, or -1 if SQLite rejects the row. The cast to int
			// keeps that value for the caller.
			count = db.insert(tableName, null, values);

			db.close();
		} catch (Exception e) {
			// Any exception thrown before or during the insert, such as a failed open, returns -2,
			// which the caller can tell apart from insert's -1.
			return -2;
		}
		return (int) count;
	}
	
	public int insertConsumerNSCMaterialErection(ConsumerNSCMaterialErection consumer) {

		long count;
		try {
			// STATUS is never put, so every new row starts as 'DOWNLOADED' through the column
			// default. This method opens the database but does not close it.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			if (consumer.getREQUEST_NO() != null)
				values.put("REQUEST_NO", consumer.getREQUEST_NO());
			if (consumer.getACK_NO() != null)
				values.put("ACK_NO", consumer.getACK_NO());
			if (consumer.getCNAME() != null)
				values.put("CNAME", consumer.getCNAME());
			if (consumer.getC_FA_HU_NAME() != null)
				values.put("C_FA_HU_NAME", consumer.getC_FA_HU_NAME());
			if (consumer.getMOBILENO() != null)
				values.put("MOBILENO", consumer.getMOBILENO());
			if (consumer.getADDRESS() != null)
				values.put("ADDRESS", consumer.getADDRESS());
			if (consumer.getSECTION_NAME() != null)
				values.put("SECTION_NAME", consumer.getSECTION_NAME());
			if (consumer.getSUBDIVISIONNAME() != null)
				values.put("SUBDIVISIONNAME", consumer.getSUBDIVISIONNAME());
			if (consumer.getDIV_NAME() != null)
				values.put("DIV_NAME", consumer.getDIV_NAME());
			if (consumer.getCONNECTION_TYPE() != null)
				values.put("CONNECTION_TYPE", consumer.getCONNECTION_TYPE());
			if (consumer.getMSUMS() != null)
				values.put("MSUMS", consumer.getMSUMS());
			if (consumer.getTARIFFID() != null)
				values.put("TARIFFID", consumer.getTARIFFID());
			if (consumer.getPHASE() != null)
				values.put("PHASE", consumer.getPHASE());
			if (consumer.getLOAD() != null)
				values.put("LOAD", consumer.getLOAD());
			if (consumer.getDIV_ID() != null)
				values.put("DIV_ID", consumer.getDIV_ID());
			if (consumer.getSUB_DIV_ID() != null)
				values.put("SUB_DIV_ID", consumer.getSUB_DIV_ID());
			if (consumer.getSECTION_ID() != null)
				values.put("SECTION_ID", consumer.getSECTION_ID());
			if (consumer.getDISTRICT_NAME() != null)
				values.put("DISTRICT_NAME", consumer.getDISTRICT_NAME());
			if (consumer.getBLOCK_NAME() != null)
				values.put("BLOCK_NAME", consumer.getBLOCK_NAME());
			if (consumer.getPANCHAYAT_NAME() != null)
				values.put("PANCHAYAT_NAME", consumer.getPANCHAYAT_NAME());
			if (consumer.getVILLAGE_NAME() != null)
				values.put("VILLAGE_NAME", consumer.getVILLAGE_NAME());
			if (consumer.getDISTRICT_NAME() != null)
				values.put("DISTRICT_ID", consumer.getDISTRICT_ID());
			if (consumer.getBLOCK_ID() != null)
				values.put("BLOCK_ID", consumer.getBLOCK_ID());
			if (consumer.getPANCHAYAT_ID() != null)
				values.put("PANCHAYAT_ID", consumer.getPANCHAYAT_ID());
			if (consumer.getVILLAGE_ID() != null)
				values.put("VILLAGE_ID", consumer.getVILLAGE_ID());
			if (consumer.getCONN_SCHEME() != null)
				values.put("CONN_SCHEME", consumer.getCONN_SCHEME());
			
			// Because REQUEST_NO is the primary key, a request that is already stored makes insert
			// return -1, and that value reaches the caller.
			count = db.insert("TABLE_CONSUMER_NSC_MATERIAL_ERECTION", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception occurred:"+e.getMessage());
			return -2;
		}
		return (int) count;
	}

	/**
	 * This method builds a list of Consumers which match the given criteria.
	 * Each consumer is built again and again by copying the information from
	 * the cursor.
	 * 
	 * @param tableName
	 *            - The database-table in which to search.
	 * @param selectionConditions
	 *            - String list of the properties to match with AND operator.
	 * @param selectionArgs
	 *            - String list of the values with which to match, the positions
	 *            in the previous array should correspond to these.
	 * @return - An ArrayList of all the Consumers which match given criteria.
	 */
	public ArrayList<Consumer> getConsumersListFromLocalDatabase(String tableName, String[] selectionConditions,
			String[] selectionArgs) {

		// With null or empty selectionConditions, selected stays null and every row of the table
		// is returned.
		SQLiteDatabase db = this.getReadableDatabase();
		StringBuilder selection;
		String selected = null;

		if (selectionConditions != null && selectionConditions.length > 0) {
			selection = new StringBuilder();
			for (String property : selectionConditions)
				selection.append(" " + property + " = ? AND");
			selection.delete(selection.lastIndexOf("AND"), selection.length());

			if (selection.length() == 0) {
				selected = null;
				selectionArgs = null;
			} else
				selected = selection.toString();
		}

		// All columns are selected, and each one is then read by name. The table passed in must
		// therefore have every column read below, as both downloaded consumer tables do.
		Cursor cursor = db.query(tableName, null, selected, selectionArgs, null, null, null);

		// When nothing matches, the method closes up and returns null instead of an empty list, so
		// callers must check for null.
		if (cursor != null && cursor.getCount() != 0) {

			ArrayList<Consumer> consumerArrayList = new ArrayList<Consumer>();
			cursor.moveToFirst();
			do {
				Consumer consumer = new Consumer();

				// getColumnIndex looks up each column by name, so the column order in the table
				// does not matter.
				consumer.setAllocatedStatus(
						cursor.getString(cursor.getColumnIndex("ALLOCATED_STATUS")));
				consumer.setSubDivisionName(
						cursor.getString(cursor.getColumnIndex("SUBDIVISIONNAME")));
				consumer.setSubDivId(
						cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
				consumer.setDivName(cursor.getString(cursor.getColumnIndex("DIV_NAME")));
				consumer.setDivId(cursor.getString(cursor.getColumnIndex("DIV_ID")));
				consumer.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
				consumer.setSectionId(cursor.getString(cursor.getColumnIndex("SECTION_ID")));
				consumer.setPhase(cursor.getString(cursor.getColumnIndex("PHASE")));
				consumer.setLoad(cursor.getString(cursor.getColumnIndex("LOAD")));
				consumer.setMobileNo(cursor.getString(cursor.getColumnIndex("MOBILENO")));
				consumer.setTarrifId(cursor.getString(cursor.getColumnIndex("TARIFFID")));
				consumer.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
				consumer.setConsumerNo(cursor.getString(cursor.getColumnIndex("CONSUMER_NO")));
				consumer.setConsumerName(cursor.getString(cursor.getColumnIndex("NAME")));
				consumer.setAckNo(cursor.getString(cursor.getColumnIndex("ACK_NO")));
				consumer.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));

				consumer.setDistrictId(cursor.getString(cursor.getColumnIndex("DISTRICT_ID")));
				consumer.setDistrictName(cursor.getString(cursor.getColumnIndex("DISTRICT_NAME")));
				consumer.setBlockId(cursor.getString(cursor.getColumnIndex("BLOCK_ID")));
				consumer.setBlockName(cursor.getString(cursor.getColumnIndex("BLOCK_NAME")));
				consumer.setPanchayatId(cursor.getString(cursor.getColumnIndex("PANCHAYAT_ID")));
				consumer.setPanchayatName(cursor.getString(cursor.getColumnIndex("PANCHAYAT_NAME")));
				consumer.setVillageId(cursor.getString(cursor.getColumnIndex("VILLAGE_ID")));
				consumer.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")));
				consumer.setConnectionType(cursor.getString(cursor.getColumnIndex("CONNECTION_TYPE"))); 
				consumer.setMsUms(cursor.getString(cursor.getColumnIndex("MS_UMS")));
				

				Log.v("LocalDataBase",
						"****************************" + consumer.getConsumerName() + " ");
				consumerArrayList.add(consumer);
			} while (cursor.moveToNext());

			cursor.close();
			db.close();

			return consumerArrayList;
		} else {
			System.out.println("**************************************cursor for new consumer is null");
			cursor.close();
			db.close();
			return null;
		}
	}
	
	public ArrayList<ConsumerNSCMaterialErection> getConsumersListFromMaterialErectionLocalDatabase(String tableName, String[] selectionConditions,
			String[] selectionArgs) {

		// This has the same filter rules and null-for-no-rows result as
		// getConsumersListFromLocalDatabase, but it maps the material-erection columns, including
		// location, material items, photo and DATE.
		SQLiteDatabase db = this.getReadableDatabase();
		StringBuilder selection;
		String selected = null;

		if (selectionConditions != null && selectionConditions.length > 0) {
			selection = new StringBuilder();
			for (String property : selectionConditions)
				selection.append(" " + property + " = ? AND");
			selection.delete(selection.lastIndexOf("AND"), selection.length());

			if (selection.length() == 0) {
				selected = null;
				selectionArgs = null;
			} else
				selected = selection.toString();
		}

		Cursor cursor = db.query(tableName, null, selected, selectionArgs, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {

			ArrayList<ConsumerNSCMaterialErection> consumerArrayList = new ArrayList<ConsumerNSCMaterialErection>();
			cursor.moveToFirst();
			do {
				ConsumerNSCMaterialErection consumer = new ConsumerNSCMaterialErection();

				consumer.setSTATUS(
						cursor.getString(cursor.getColumnIndex("STATUS")));
				consumer.setSUBDIVISIONNAME(
						cursor.getString(cursor.getColumnIndex("SUBDIVISIONNAME")));
				consumer.setSUB_DIV_ID(
						cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
				consumer.setDIV_NAME(cursor.getString(cursor.getColumnIndex("DIV_NAME")));
				consumer.setDIV_ID(cursor.getString(cursor.getColumnIndex("DIV_ID")));
				consumer.setSECTION_NAME(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
				consumer.setSECTION_ID(cursor.getString(cursor.getColumnIndex("SECTION_ID")));
				consumer.setPHASE(cursor.getString(cursor.getColumnIndex("PHASE")));
				consumer.setLOAD(cursor.getString(cursor.getColumnIndex("LOAD")));
				consumer.setMOBILENO(cursor.getString(cursor.getColumnIndex("MOBILENO")));
				consumer.setTARIFFID(cursor.getString(cursor.getColumnIndex("TARIFFID")));
				consumer.setADDRESS(cursor.getString(cursor.getColumnIndex("ADDRESS")));
				consumer.setCNAME(cursor.getString(cursor.getColumnIndex("CNAME")));
				consumer.setACK_NO(cursor.getString(cursor.getColumnIndex("ACK_NO")));
				consumer.setREQUEST_NO(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));

				consumer.setDISTRICT_ID(cursor.getString(cursor.getColumnIndex("DISTRICT_ID")));
				consumer.setDISTRICT_NAME(cursor.getString(cursor.getColumnIndex("DISTRICT_NAME")));
				consumer.setBLOCK_ID(cursor.getString(cursor.getColumnIndex("BLOCK_ID")));
				consumer.setBLOCK_NAME(cursor.getString(cursor.getColumnIndex("BLOCK_NAME")));
				consumer.setPANCHAYAT_ID(cursor.getString(cursor.getColumnIndex("PANCHAYAT_ID")));
				consumer.setPANCHAYAT_NAME(cursor.getString(cursor.getColumnIndex("PANCHAYAT_NAME")));
				consumer.setVILLAGE_ID(cursor.getString(cursor.getColumnIndex("VILLAGE_ID")));
				consumer.setVILLAGE_NAME(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")));
				consumer.setCONNECTION_TYPE(cursor.getString(cursor.getColumnIndex("CONNECTION_TYPE"))); 
				consumer.setMSUMS(cursor.getString(cursor.getColumnIndex("MSUMS")));
				consumer.setSCHEDULE(cursor.getString(cursor.getColumnIndex("SCHEDULE")));
				consumer.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
				consumer.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
				consumer.setGIPipeGIAngle(cursor.getString(cursor.getColumnIndex("GIPIPE_GIANGLE")));
				consumer.setServiceCable(cursor.getString(cursor.getColumnIndex("SERVICE_CABLE")));
				consumer.setSupportGIWireEarthWire(cursor.getString(cursor.getColumnIndex("SUPPORT_GI_EARTH_WIRE")));
				consumer.setSmcBoard(cursor.getString(cursor.getColumnIndex("SMC_METER_BOARD")));
				consumer.setMcb(cursor.getString(cursor.getColumnIndex("MCB")));
				consumer.setPhoto(cursor.getString(cursor.getColumnIndex("PHOTO")));
				consumer.setCONN_SCHEME(cursor.getString(cursor.getColumnIndex("CONN_SCHEME")));
				try {
					// A null or empty DATE gives a null material date. A value that fails to parse
					// is printed and leaves the date unset, and the row is still added.
					String tempDate = cursor.getString(cursor.getColumnIndex("DATE"));
					if(tempDate != null && tempDate.length()>0) {
						consumer.setDateOfMaterial(new SimpleDateFormat("dd-MM-yyyy mm:HH:ss").parse(tempDate));
					}else {
						consumer.setDateOfMaterial(null);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				
				Log.v("LocalDataBase",
						"****************************" + consumer.getCNAME() + " ");
				consumerArrayList.add(consumer);
			} while (cursor.moveToNext());

			cursor.close();
			db.close();

			return consumerArrayList;
		} else {
			System.out.println("**************************************cursor for new consumer is null");
			cursor.close();
			db.close();
			return null;
		}
	}

	/**
	 * This method returns a single Consumer from the given table specified by
	 * the given conditions.
	 * 
	 * @param tableName
	 *            - Name of the desired table to query.
	 * @param selection
	 *            - Selection conditions to apply on the table, passed as a
	 *            String-array and merged by ApplicationFunctions.
	 * @param selectionArgs
	 *            - The string-array of the arguments corresponding to the above
	 *            filter-strings.
	 * @return - The Consumer object retrieved by the query.
	 */
	public Consumer getConsumerDetailDownloaded(String tableName, String[] selection, String[] selectionArgs) {

		// The conditions are joined by ApplicationFunctions.mergeSelectionConditions instead of
		// the builder the other readers use inline.
		SQLiteDatabase db = this.getReadableDatabase();
		String selected = null;

		if (selection != null && selection.length > 0)
			selected = ApplicationFunctions.mergeSelectionConditions(selection);
		Cursor cursor = db.query(tableName, null, selected, selectionArgs, null, null, null);

		if (cursor == null || cursor.getCount() == 0) {
			cursor.close();
			db.close();
			return null;
		} else {
			// Only the first matching row is mapped. Any further matches are ignored.
			cursor.moveToFirst();
			Consumer consumer = new Consumer();

			consumer.setAllocatedStatus(
					cursor.getString(cursor.getColumnIndex("ALLOCATED_STATUS")));
			consumer.setSubDivisionName(cursor.getString(cursor.getColumnIndex("SUBDIVISIONNAME")));
			consumer.setSubDivId(cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
			consumer.setDivName(cursor.getString(cursor.getColumnIndex("DIV_NAME")));
			consumer.setDivId(cursor.getString(cursor.getColumnIndex("DIV_ID")));
			consumer.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
			consumer.setSectionId(cursor.getString(cursor.getColumnIndex("SECTION_ID")));
			consumer.setPhase(cursor.getString(cursor.getColumnIndex("PHASE")));
			consumer.setLoad(cursor.getString(cursor.getColumnIndex("LOAD")));
			consumer.setMobileNo(cursor.getString(cursor.getColumnIndex("MOBILENO")));
			consumer.setTarrifId(cursor.getString(cursor.getColumnIndex("TARIFFID")));
			consumer.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
			consumer.setConsumerNo(cursor.getString(cursor.getColumnIndex("CONSUMER_NO")));
			consumer.setConsumerName(cursor.getString(cursor.getColumnIndex("NAME")));
			consumer.setAckNo(cursor.getString(cursor.getColumnIndex("ACK_NO")));
			consumer.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));

			consumer.setDistrictId(cursor.getString(cursor.getColumnIndex("DISTRICT_ID")));
			consumer.setDistrictName(cursor.getString(cursor.getColumnIndex("DISTRICT_NAME")));
			consumer.setBlockId(cursor.getString(cursor.getColumnIndex("BLOCK_ID")));
			consumer.setBlockName(cursor.getString(cursor.getColumnIndex("BLOCK_NAME")));
			consumer.setPanchayatId(cursor.getString(cursor.getColumnIndex("PANCHAYAT_ID")));
			consumer.setPanchayatName(cursor.getString(cursor.getColumnIndex("PANCHAYAT_NAME")));
			consumer.setVillageId(cursor.getString(cursor.getColumnIndex("VILLAGE_ID")));
			consumer.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")));
			consumer.setConnectionType(cursor.getString(cursor.getColumnIndex("CONNECTION_TYPE"))); 
			consumer.setMsUms(cursor.getString(cursor.getColumnIndex("MS_UMS")));

			cursor.close();
			db.close();
			return consumer;
		}
	}
	
	/**
	 * This returns the first matching row only. It copies fewer fields than
	 * getConsumersListFromMaterialErectionLocalDatabase: location, material items, photo and DATE
	 * are not read.
	 */
	public ConsumerNSCMaterialErection getConsumerDetailNSCErectionDownloaded(String tableName, String[] selection, String[] selectionArgs) {

		SQLiteDatabase db = this.getReadableDatabase();
		String selected = null;

		if (selection != null && selection.length > 0)
			selected = ApplicationFunctions.mergeSelectionConditions(selection);
		Cursor cursor = db.query(tableName, null, selected, selectionArgs, null, null, null);

		if (cursor == null || cursor.getCount() == 0) {
			cursor.close();
			db.close();
			return null;
		} else {
			cursor.moveToFirst();
			ConsumerNSCMaterialErection consumer = new ConsumerNSCMaterialErection();

			consumer.setSTATUS(
					cursor.getString(cursor.getColumnIndex("STATUS")));
			consumer.setSUBDIVISIONNAME(cursor.getString(cursor.getColumnIndex("SUBDIVISIONNAME")));
			consumer.setSUB_DIV_ID(cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
			consumer.setDIV_NAME(cursor.getString(cursor.getColumnIndex("DIV_NAME")));
			consumer.setDIV_ID(cursor.getString(cursor.getColumnIndex("DIV_ID")));
			consumer.setSECTION_NAME(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
			consumer.setSECTION_ID(cursor.getString(cursor.getColumnIndex("SECTION_ID")));
			consumer.setPHASE(cursor.getString(cursor.getColumnIndex("PHASE")));
			consumer.setLOAD(cursor.getString(cursor.getColumnIndex("LOAD")));
			consumer.setMOBILENO(cursor.getString(cursor.getColumnIndex("MOBILENO")));
			consumer.setTARIFFID(cursor.getString(cursor.getColumnIndex("TARIFFID")));
			consumer.setADDRESS(cursor.getString(cursor.getColumnIndex("ADDRESS")));
			consumer.setCNAME(cursor.getString(cursor.getColumnIndex("CNAME")));
			consumer.setACK_NO(cursor.getString(cursor.getColumnIndex("ACK_NO")));
			consumer.setREQUEST_NO(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));

			consumer.setDISTRICT_ID(cursor.getString(cursor.getColumnIndex("DISTRICT_ID")));
			consumer.setDISTRICT_NAME(cursor.getString(cursor.getColumnIndex("DISTRICT_NAME")));
			consumer.setBLOCK_ID(cursor.getString(cursor.getColumnIndex("BLOCK_ID")));
			consumer.setBLOCK_NAME(cursor.getString(cursor.getColumnIndex("BLOCK_NAME")));
			consumer.setPANCHAYAT_ID(cursor.getString(cursor.getColumnIndex("PANCHAYAT_ID")));
			consumer.setPANCHAYAT_NAME(cursor.getString(cursor.getColumnIndex("PANCHAYAT_NAME")));
			consumer.setVILLAGE_ID(cursor.getString(cursor.getColumnIndex("VILLAGE_ID")));
			consumer.setVILLAGE_NAME(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")));
			consumer.setCONNECTION_TYPE(cursor.getString(cursor.getColumnIndex("CONNECTION_TYPE"))); 
			consumer.setMSUMS(cursor.getString(cursor.getColumnIndex("MSUMS")));
			consumer.setSCHEDULE(cursor.getString(cursor.getColumnIndex("SCHEDULE")));
			consumer.setCONN_SCHEME(cursor.getString(cursor.getColumnIndex("CONN_SCHEME")));

			cursor.close();
			db.close();
			return consumer;
		}
	}
	
	/**
	 * This method updates the consumer table with the given values of the
	 * ContentValues, the conditions for updating the correct Records are passed
	 * via selectionConditions.
	 * 
	 * @param tableName
	 *            - The name of the table to update.
	 * @param contentValues
	 *            - A ContentValues object with the columns and their values set
	 *            in it.
	 * @param selectionConditions
	 *            - The string list of the filters applied in form of String
	 *            array with the column names, the positions in the next
	 *            parameter should correspond to these.
	 * @param selectionArgs
	 *            - The string list of the String values applied corresponding
	 *            to the above filters.
	 * @return - int value of the status of the update query.
	 */
	public int updateConsumerDetail(String tableName, ContentValues contentValues, String[] selectionConditions,
			String[] selectionArgs) {
		// With null or empty selectionConditions the WHERE clause is null, and every row of
		// tableName is updated.
		SQLiteDatabase db = this.getReadableDatabase();
		String selected = null;

		StringBuilder selection;
		if (selectionConditions != null && selectionConditions.length > 0) {
			selection = new StringBuilder();
			for (String property : selectionConditions)
				selection.append(" " + property + " = ? AND");
			selection.delete(selection.lastIndexOf("AND"), selection.length());

			if (selection.length() == 0) {
				selected = null;
				selectionArgs = null;
			} else
				selected = selection.toString();
		}

		long count;
		try {
			ContentValues values = new ContentValues();
			// update returns the number of rows changed, which is 0 when nothing matches. Any
			// exception returns -2 instead.
			count = db.update(tableName, contentValues, selected, selectionArgs);
			db.close();
		} catch (Exception e) {
			return -2;
		}
		return (int) count;

	}
	
	public int updateTable(String tableName, ContentValues contentValues, String[] selectionConditions,
			String[] selectionArgs) {
		// The logic is the same as updateConsumerDetail. The name does not tie it to any table,
		// and with no conditions it likewise updates every row.
		SQLiteDatabase db = this.getReadableDatabase();
		String selected = null;

		StringBuilder selection;
		if (selectionConditions != null && selectionConditions.length > 0) {
			selection = new StringBuilder();
			for (String property : selectionConditions)
				selection.append(" " + property + " = ? AND");
			selection.delete(selection.lastIndexOf("AND"), selection.length());

			if (selection.length() == 0) {
				selected = null;
				selectionArgs = null;
			} else
				selected = selection.toString();
		}

		long count;
		try {
			ContentValues values = new ContentValues();
			count = db.update(tableName, contentValues, selected, selectionArgs);
			db.close();
		} catch (Exception e) {
			return -2;
		}
		return (int) count;

	}

	/**
	 * This method inserts the given Meter object into the downloaded-meter
	 * table.
	 * 
	 * @param meter
	 *            - The Meter object to insert into the table.
	 */
	public void insertMeterDataDownloaded(Meter meter) {
		// The method returns nothing. Exceptions are only printed, and an insert rejected with -1
		// goes unreported, so callers cannot tell whether the meter was stored.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			if (meter.getMeterNo() != null)
				values.put("METERNO", meter.getMeterNo());
			if (meter.getMake() != null)
				values.put("MAKE", meter.getMake());
			if (meter.getMeterPhase() != null)
				values.put("PHASE", meter.getMeterPhase());
			if (meter.getReading() != null)
				values.put("READING", meter.getReading());
			if (meter.getCapacity() != null)
				values.put("CAPACITY", meter.getCapacity());
			if (meter.getMulFactor() != null)
				values.put("MUL_FACTOR", meter.getMulFactor());
			if (meter.getMeterOwner() != null)
				values.put("OWNER", meter.getMeterOwner());
			if (meter.getRecycleUnit() != null)
				values.put("RECYCLE_UNIT", meter.getRecycleUnit());
			if (meter.getSubDivisionId() != null)
				values.put("SUBDIV", meter.getSubDivisionId());
			if (meter.getSubDivisionName() != null)
				values.put("SUB_DIV_NAME", meter.getSubDivisionName());
			if (meter.getSectionName() != null)
				values.put("SEC_NAME", meter.getSectionName());
			// SECTION_ALLOTED receives the section id, and the meter readers map it back to
			// setSectionId.
			if (meter.getSectionId() != null)
				values.put("SECTION_ALLOTED", meter.getSectionId());
			if (meter.getAllocatedStatus() != null)
				values.put("ALLOCATED_STATUS", meter.getAllocatedStatus());
			if (meter.getPhoto() != null)
				values.put("PHOTO", meter.getPhoto());
			if (meter.getLatitude() != null)
				values.put("LATITUDE", meter.getLatitude());
			if (meter.getLongitude() != null)
				values.put("LONGITUDE", meter.getLongitude());
			if (meter.getTerminalSealNo() != null)
				values.put("NEWMETERTERMINALSEALNUMBER", meter.getTerminalSealNo());
			if (meter.getBodySealNo() != null)
				values.put("NEWMETERBODYSEALNUMBER", meter.getBodySealNo());
			if (meter.getBoxSeal() != null)
				values.put("NEWMETERBOXSEALNUMBER", meter.getBoxSeal());
			if (meter.getHologramSeal() != null)
				values.put("NEWMETERHOLOGRAMSEALNUMBER", meter.getHologramSeal());
			
			if (meter.getError() != null)
				values.put("ERROR", meter.getError());
			if (meter.getErrorReason() != null)
				values.put("ERROR_REASON", meter.getErrorReason());

			// Duplicate meter numbers are accepted, because the meter table has no key.
			db.insert("TABLE_DOWNLOADED_METER", null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The method queries the count of meters from the database which have their
	 * allocated-status set to false.
	 * 
	 * @return - Long value containing the count.
	 */
	public long getCountOfMetersLeftToAllocate() {

		// The count is the size of the full list of unallocated meters, so every matching row is
		// loaded just to count it. No matches gives 0, because the list comes back null.
		ArrayList<Meter> meterArrayList = getMeterListFromLocalDatabase(new String[] { "ALLOCATED_STATUS" },
				new String[] { Boolean.FALSE.toString() });

		if (meterArrayList == null)
			return 0;

		else
			return meterArrayList.size();

	}

	/**
	 * This method builds a list of Meters which match the given criteria. Each
	 * Meter is built again and again by copying the information from the
	 * cursor.
	 * 
	 * @param selectionConditions
	 *            - String-array of the property names with which to match. The
	 *            order of these should correspond to selectionArgs.
	 * @param selectionArgs
	 *            - String-array of the values with which to match each
	 *            selectionCondtion, values passed in string-format only.
	 * @return - An ArrayList of Meter objects.
	 */
	public ArrayList<Meter> getMeterListFromLocalDatabase(String[] selectionConditions, String[] selectionArgs) {

		// The table is fixed to TABLE_DOWNLOADED_METER, so the agriculture-camp meter copy cannot
		// be read through this method.
		SQLiteDatabase db = this.getReadableDatabase();

		StringBuilder selection;
		String selected = null;

		if (selectionConditions != null && selectionConditions.length > 0) {
			selection = new StringBuilder();
			for (String property : selectionConditions)
				selection.append(" " + property + " = ? AND");
			selection.delete(selection.lastIndexOf("AND"), selection.length());

			if (selection.length() == 0) {
				selected = null;
				selectionArgs = null;
			} else
				selected = selection.toString();
		}

		Cursor cursor = db.query("TABLE_DOWNLOADED_METER", null, selected, selectionArgs, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {

			ArrayList<Meter> meterArrayList = new ArrayList<Meter>();
			cursor.moveToFirst();
			do {
				Meter meter = new Meter();

				// READING, CAPACITY, OWNER, RECYCLE_UNIT and RESP_MSG are not copied here.
				// getMeterDetailDownloaded reads READING.
				meter.setMeterNo(cursor.getString(cursor.getColumnIndex("METERNO")));
				meter.setMeterPhase(cursor.getString(cursor.getColumnIndex("PHASE")));
				meter.setMulFactor(cursor.getString(cursor.getColumnIndex("MUL_FACTOR")));
				meter.setMake(cursor.getString(cursor.getColumnIndex("MAKE")));
				meter.setPhoto(cursor.getString(cursor.getColumnIndex("PHOTO")));
				meter.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
				meter.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
				meter.setTerminalSealNo(
						cursor.getString(cursor.getColumnIndex("NEWMETERTERMINALSEALNUMBER")));
				meter.setBodySealNo(cursor.getString(cursor.getColumnIndex("NEWMETERBODYSEALNUMBER")));
				meter.setBoxSeal(cursor.getString(cursor.getColumnIndex("NEWMETERBOXSEALNUMBER")));
				meter.setHologramSeal(cursor.getString(cursor.getColumnIndex("NEWMETERHOLOGRAMSEALNUMBER")));
				meter.setSubDivisionId(cursor.getString(cursor.getColumnIndex("SUBDIV")));
				meter.setSubDivisionName(cursor.getString(cursor.getColumnIndex("SUB_DIV_NAME")));
				meter.setSectionName(cursor.getString(cursor.getColumnIndex("SEC_NAME")));
				meter.setSectionId(cursor.getString(cursor.getColumnIndex("SECTION_ALLOTED")));
				meter.setAllocatedStatus(cursor.getString(cursor.getColumnIndex("ALLOCATED_STATUS")));
				meter.setError(cursor.getString(cursor.getColumnIndex("ERROR")));
				meter.setErrorReason(cursor.getString(cursor.getColumnIndex("ERROR_REASON")));
				meterArrayList.add(meter);
				
			} while (cursor.moveToNext());

			cursor.close();
			db.close();

			return meterArrayList;
		} else {
			cursor.close();
			db.close();
			return null;
		}
	}

	/**
	 * This method is used to fetch the details of a specified Meter, specified
	 * by it's meterNo. & make parameters.
	 * 
	 * @param meterNo
	 *            - The string value for meterNo.
	 * @param meterMake
	 *            - The string value for make.
	 * @return - The Meter object retrieved from the query.
	 */
	public Meter getMeterDetailDownloaded(String meterNo, String meterMake) {

		SQLiteDatabase db = this.getReadableDatabase();
		// Meter number and make together select the meter. Both must be non-null, because binding
		// a null String argument throws.
		String selection = " METERNO = ? AND MAKE = ? ";
		String[] selectionArgs = new String[] { meterNo, meterMake };

		Cursor cursor = db.query("TABLE_DOWNLOADED_METER", null, selection, selectionArgs, null, null, null);

		if (cursor == null || cursor.getCount() == 0) {
			cursor.close();
			db.close();
			return null;
		} else {

			cursor.moveToFirst();
			Meter meter = new Meter();

			meter.setMeterNo(cursor.getString(cursor.getColumnIndex("METERNO")));
			meter.setMeterPhase(cursor.getString(cursor.getColumnIndex("PHASE")));
			meter.setMake(cursor.getString(cursor.getColumnIndex("MAKE")));
			// Of the two meter readers, only this one fills the reading.
			meter.setReading(cursor.getString(cursor.getColumnIndex("READING")));
			meter.setPhoto(cursor.getString(cursor.getColumnIndex("PHOTO")));
			meter.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
			meter.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
			meter.setTerminalSealNo(
					cursor.getString(cursor.getColumnIndex("NEWMETERTERMINALSEALNUMBER")));
			meter.setBodySealNo(cursor.getString(cursor.getColumnIndex("NEWMETERBODYSEALNUMBER")));
			meter.setBoxSeal(cursor.getString(cursor.getColumnIndex("NEWMETERBOXSEALNUMBER")));
			meter.setHologramSeal(cursor.getString(cursor.getColumnIndex("NEWMETERHOLOGRAMSEALNUMBER")));
			meter.setSubDivisionId(cursor.getString(cursor.getColumnIndex("SUBDIV")));
			meter.setSubDivisionName(cursor.getString(cursor.getColumnIndex("SUB_DIV_NAME")));
			meter.setSectionName(cursor.getString(cursor.getColumnIndex("SEC_NAME")));
			meter.setSectionId(cursor.getString(cursor.getColumnIndex("SECTION_ALLOTED")));
			meter.setAllocatedStatus(cursor.getString(cursor.getColumnIndex("ALLOCATED_STATUS")));
			meter.setError(cursor.getString(cursor.getColumnIndex("ERROR")));
			meter.setErrorReason(cursor.getString(cursor.getColumnIndex("ERROR_REASON")));
			cursor.close();
			db.close();
			return meter;
		}
	}
	
	/**
	 * This method updates the meter table with the given values of the
	 * ContentValues, the conditions for updating the correct Records are passed
	 * via selectionConditions.
	 * 
	 * @param tableName
	 *            - The name of the table to update.
	 * @param contentValues
	 *            - A ContentValues object with the columns and their values set
	 *            in it.
	 * @param selectionConditions
	 *            - The string list of the filters applied in form of String
	 *            array with the column names, the positions in the next
	 *            parameter should correspond to these.
	 * @param selectionArgs
	 *            - The string list of the String values applied corresponding
	 *            to the above filters.
	 * @return - int value of the status of the update query.
	 */
	public int updateMeterDetail(String tableName, ContentValues contentValues, String[] selectionConditions,
			String[] selectionArgs) {
		// The logic matches updateConsumerDetail, including updating every row when no condition
		// is given.
		SQLiteDatabase db = this.getReadableDatabase();
		String selected = null;

		StringBuilder selection;
		if (selectionConditions != null && selectionConditions.length > 0) {
			selection = new StringBuilder();
			for (String property : selectionConditions)
				selection.append(" " + property + " = ? AND");
			selection.delete(selection.lastIndexOf("AND"), selection.length());

			if (selection.length() == 0) {
				selected = null;
				selectionArgs = null;
			} else
				selected = selection.toString();
		}

		long count;
		try {
			ContentValues values = new ContentValues();
			count = db.update(tableName, contentValues, selected, selectionArgs);
			db.close();
		} catch (Exception e) {
			return -2;
		}
		return (int) count;

	}

	/**
	 * This method records the allocation by inserting a single record into the
	 * new-installation table.
	 * 
	 * @param allocation
	 *            - The Allocation to record.
	 * @return - The integral status of the insertion query.
	 */
	public int insertNewInstallationAllocation(Allocation allocation) {

		long count;
		// ALLOCATION_DATE is stored as text with this pattern. getNewInstallationAllocationData
		// parses it back with the same pattern, so the two must stay identical.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			if (allocation.getAckNo() != null)
				values.put("CONSUMERID", allocation.getAckNo()); // ACK no. stored in CONSUMERID
			if (allocation.getNewMeterNo() != null)
				values.put("NEWMETERID", allocation.getNewMeterNo());
			
			if (allocation.getNewMeterPhoto() != null)
				values.put("IMAGE", allocation.getNewMeterPhoto());
			if (allocation.getTerminalSealNo() != null)
				values.put("NEWMETERTERMINALSEALNUMBER", allocation.getTerminalSealNo());
			if (allocation.getBodySealNo() != null)
				values.put("NEWMETERBODYSEALNUMBER", allocation.getBodySealNo());
			if (allocation.getBoxSeal() != null)
				values.put("NEWMETERBOXSEALNUMBER", allocation.getBoxSeal());
			if (allocation.getHologramSeal() != null)
				values.put("NEWMETERHOLOGRAMSEALNUMBER", allocation.getHologramSeal());

			if (allocation.getAllocationDate() != null)
				values.put("ALLOCATION_DATE", formatter.format(allocation.getAllocationDate()));
			if (allocation.getUploadedStatus() != null)
				values.put("UPLOADED_STATUS", allocation.getUploadedStatus());
			if (allocation.getDateUploaded() != null)
				values.put("UPLOAD_DATE", allocation.getDateUploaded());
			// USER_ID is always written, so ApplicationVariables.LoggedUser must be set before
			// this call. If it is null, the exception lands in the catch below.
			values.put("USER_ID", ApplicationVariables.LoggedUser.getUserId());
			if (allocation.getConsumerName() != null)
				values.put("NAME", allocation.getConsumerName());
			if (allocation.getSubDivisionName() != null)
				values.put("SUBDIVISIONNAME", allocation.getSubDivisionName());
			if (allocation.getSubDivId() != null)
				values.put("SUB_DIV_ID", allocation.getSubDivId());
			if (allocation.getSubDivisionName() != null)
				values.put("DIV_NAME", allocation.getDivName());
			if (allocation.getSubDivId() != null)
				values.put("DIV_ID", allocation.getDivId());
			if (allocation.getSubDivisionName() != null)
				values.put("SECTION_NAME", allocation.getSectionName());
			if (allocation.getSubDivId() != null)
				values.put("SECTION_ID", allocation.getSectionId());
			if (allocation.getPhaseFromConsumer() != null)
				values.put("PHASE", allocation.getPhaseFromConsumer());
			if (allocation.getLoad() != null)
				values.put("LOAD", allocation.getLoad());
			if (allocation.getAddress() != null)
				values.put("ADDRESS", allocation.getAddress());
			if (allocation.getPhoneNo() != null)
				values.put("MOBILENO", allocation.getPhoneNo());
			if (allocation.getTarrifId() != null)
				values.put("TARIFFID", allocation.getTarrifId());
			if (allocation.getDistrictId() != null)
				values.put("DISTRICT_ID", allocation.getDistrictId());
			if (allocation.getDistrictName() != null)
				values.put("DISTRICT_NAME", allocation.getDistrictName());
			if (allocation.getBlockId() != null)
				values.put("BLOCK_ID", allocation.getBlockId());
			if (allocation.getBlockName() != null)
				values.put("BLOCK_NAME", allocation.getBlockName());
			if (allocation.getPanchayatId() != null)
				values.put("PANCHAYAT_ID", allocation.getPanchayatId());
			if (allocation.getPanchayatName() != null)
				values.put("PANCHAYAT_NAME", allocation.getPanchayatName());
			if (allocation.getVillageId() != null)
				values.put("VILLAGE_ID", allocation.getVillageId());
			if (allocation.getVillageName() != null)
				values.put("VILLAGE_NAME", allocation.getVillageName());

			// Feeder and PSS are optional objects, and each of their fields is checked for null
			// separately.
			if (allocation.getFeeder() != null) {
				if (allocation.getFeeder().getFeederName() != null)
					values.put("FEEDER_NAME", allocation.getFeeder().getFeederName());
				if (allocation.getFeeder().getFeederId() != null)
					values.put("FEEDER_ID", allocation.getFeeder().getFeederId());
			}

			if (allocation.getPss() != null) {
				if (allocation.getPss().getPssName() != null)
					values.put("PSS_NAME", allocation.getPss().getPssName());
				if (allocation.getPss().getPssId() != null)
					values.put("PSS_ID", allocation.getPss().getPssId());
			}
			if (allocation.getBookNo() != null)
				values.put("BOOK_NO", allocation.getBookNo());

			if (allocation.getNewMeterMake() != null)
				values.put("MAKE", allocation.getNewMeterMake());
			
			if (allocation.getRequestNo() != null)
				values.put("REQUEST_NO", allocation.getRequestNo());
			
			if (allocation.getMsUms() != null)
				values.put("MS_UMS", allocation.getMsUms());

			// The result is the row id, or -1 from insert. Repeated calls with the same
			// acknowledgement number add extra rows.
			count = db.insert("TABLE_NEW_INSTALLATION", null, values);
			db.close();
		} catch (Exception e) {
			// Any exception shows a short Toast using the context field and returns -2.
			Toast.makeText(context, "Some Error occured. Error Code 4.", Toast.LENGTH_SHORT).show();
			return -2;
		}
		return (int) count;
	}

	/**
	 * This method records the agency allocation by inserting a single record
	 * into the new-installation table.
	 * 
	 * @param allocation
	 *            - The Allocation_Agency holding the consumer and the new meter.
	 * @return - The integral status of the insertion query.
	 */
	public int insertNewInstallationAllocationAgency(Allocation_Agency allocation) {

		// getConsumer() and getNewMeter() must be non-null, because every field is read through
		// them. A null one throws and ends in the Toast and -2 below.
		long count;
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			if (allocation.getConsumer().getAckNo() != null)
				values.put("CONSUMERID", allocation.getConsumer().getAckNo()); // ACK no. stored in CONSUMERID
			if (allocation.getNewMeter().getMeterNo() != null)
				values.put("NEWMETERID", allocation.getNewMeter().getMeterNo());
			
			if (allocation.getNewMeter().getPhoto() != null)
				values.put("IMAGE", allocation.getNewMeter().getPhoto());
			if (allocation.getNewMeter().getTerminalSealNo() != null)
				values.put("NEWMETERTERMINALSEALNUMBER", allocation.getNewMeter().getTerminalSealNo());
			if (allocation.getNewMeter().getBodySealNo() != null)
				values.put("NEWMETERBODYSEALNUMBER", allocation.getNewMeter().getBodySealNo());
			if (allocation.getNewMeter().getBoxSeal() != null)
				values.put("NEWMETERBOXSEALNUMBER", allocation.getNewMeter().getBoxSeal());
			if (allocation.getNewMeter().getHologramSeal() != null)
				values.put("NEWMETERHOLOGRAMSEALNUMBER", allocation.getNewMeter().getHologramSeal());

			if (allocation.getAllocationDate() != null)
				values.put("ALLOCATION_DATE", formatter.format(allocation.getAllocationDate()));
			if (allocation.getUploadedStatus() != null)
				values.put("UPLOADED_STATUS", allocation.getUploadedStatus());
			if (allocation.getDateUploaded() != null)
				values.put("UPLOAD_DATE", allocation.getDateUploaded());
			values.put("USER_ID", ApplicationVariables.LoggedUser.getUserId());
			if (allocation.getConsumer().getConsumerName() != null)
				values.put("NAME", allocation.getConsumer().getConsumerName());
			if (allocation.getConsumer().getSubDivisionName() != null)
				values.put("SUBDIVISIONNAME", allocation.getConsumer().getSubDivisionName());
			if (allocation.getConsumer().getSubDivId() != null)
				values.put("SUB_DIV_ID", allocation.getConsumer().getSubDivId());
			if (allocation.getConsumer().getSubDivisionName() != null)
				values.put("DIV_NAME", allocation.getConsumer().getDivName());
			if (allocation.getConsumer().getSubDivId() != null)
				values.put("DIV_ID", allocation.getConsumer().getDivId());
			if (allocation.getConsumer().getSubDivisionName() != null)
				values.put("SECTION_NAME", allocation.getConsumer().getSectionName());
			if (allocation.getConsumer().getSubDivId() != null)
				values.put("SECTION_ID", allocation.getConsumer().getSectionId());
			if (allocation.getConsumer().getPhase() != null)
				values.put("PHASE", allocation.getConsumer().getPhase());
			if (allocation.getConsumer().getLoad() != null)
				values.put("LOAD", allocation.getConsumer().getLoad());
			if (allocation.getConsumer().getAddress() != null)
				values.put("ADDRESS", allocation.getConsumer().getAddress());
			if (allocation.getConsumer().getMobileNo() != null)
				values.put("MOBILENO", allocation.getConsumer().getMobileNo());
			if (allocation.getConsumer().getTarrifId() != null)
				values.put("TARIFFID", allocation.getConsumer().getTarrifId());
			if (allocation.getConsumer().getDistrictId() != null)
				values.put("DISTRICT_ID", allocation.getConsumer().getDistrictId());
			if (allocation.getConsumer().getDistrictName() != null)
				values.put("DISTRICT_NAME", allocation.getConsumer().getDistrictName());
			if (allocation.getConsumer().getBlockId() != null)
				values.put("BLOCK_ID", allocation.getConsumer().getBlockId());
			if (allocation.getConsumer().getBlockName() != null)
				values.put("BLOCK_NAME", allocation.getConsumer().getBlockName());
			if (allocation.getConsumer().getPanchayatId() != null)
				values.put("PANCHAYAT_ID", allocation.getConsumer().getPanchayatId());
			if (allocation.getConsumer().getPanchayatName() != null)
				values.put("PANCHAYAT_NAME", allocation.getConsumer().getPanchayatName());
			if (allocation.getConsumer().getVillageId() != null)
				values.put("VILLAGE_ID", allocation.getConsumer().getVillageId());
			if (allocation.getConsumer().getVillageName() != null)
				values.put("VILLAGE_NAME", allocation.getConsumer().getVillageName());

			if (allocation.getConsumer().getFeeder() != null) {
				if (allocation.getConsumer().getFeeder().getFeederName() != null)
					values.put("FEEDER_NAME", allocation.getConsumer().getFeeder().getFeederName());
				if (allocation.getConsumer().getFeeder().getFeederId() != null)
					values.put("FEEDER_ID", allocation.getConsumer().getFeeder().getFeederId());
			}

			if (allocation.getConsumer().getPss() != null) {
				if (allocation.getConsumer().getPss().getPssName() != null)
					values.put("PSS_NAME", allocation.getConsumer().getPss().getPssName());
				if (allocation.getConsumer().getPss().getPssId() != null)
					values.put("PSS_ID", allocation.getConsumer().getPss().getPssId());
			}
			if (allocation.getConsumer().getBookNo() != null)
				values.put("BOOK_NO", allocation.getConsumer().getBookNo());

			if (allocation.getNewMeter().getMake() != null)
				values.put("MAKE", allocation.getNewMeter().getMake());
			
			if (allocation.getRequestNo() != null)
				values.put("REQUEST_NO", allocation.getRequestNo());

			// Agency allocations go into the same TABLE_NEW_INSTALLATION as
			// insertNewInstallationAllocation, so getNewInstallationAllocationData returns both
			// kinds. MS_UMS is not written here and stays NULL.
			count = db.insert("TABLE_NEW_INSTALLATION", null, values);
			db.close();
		} catch (Exception e) {
			Toast.makeText(context, "Some Error occured. Error Code 4.", Toast.LENGTH_SHORT).show();
			return -2;
		}
		return (int) count;
	}

	/**
	 * This method searches for the specified fields in the new-installation
	 * table with the given selection criterias and the selection arguments.
	 * 
	 * @param selection
	 *            - The string list of the filters applied in form of String
	 *            array with the column names, the positions in the next
	 *            parameter should correspond to these.
	 * @param selectionArgs
	 *            - The string list of the String values applied corresponding
	 *            to the above filters.
	 * @return - An ArrayList of retrieved Allocation objects.
	 */
	public ArrayList<Allocation> getNewInstallationAllocationData(String[] selection, String[] selectionArgs) {

		// The filter format is the same as getConsumerDetailDownloaded, joined by
		// ApplicationFunctions. Null or empty selection returns every installation row.
		SQLiteDatabase db = this.getReadableDatabase();
		String selected = null;

		if (selection != null && selection.length > 0)
			selected = ApplicationFunctions.mergeSelectionConditions(selection);

		Cursor cursor = db.query("TABLE_NEW_INSTALLATION", null, selected, selectionArgs, null, null, null);

		// No matching row returns null, which populateAllocationList and
		// deleteOldNewInstallationUploadSuccess both check for.
		if (cursor.getCount() > 0) {

			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			ArrayList<Allocation> allocationArrayList = new ArrayList<Allocation>();
			cursor.moveToFirst();
			do {
				Allocation allocation = new Allocation();

				// CONSUMERID holds the acknowledgement number, so it fills both ackNo and
				// consumerNo on the Allocation.
				allocation
						.setAckNo(cursor.getString(cursor.getColumnIndex("CONSUMERID")));
				allocation
						.setConsumerNo(cursor.getString(cursor.getColumnIndex("CONSUMERID")));
				allocation
						.setNewMeterNo(cursor.getString(cursor.getColumnIndex("NEWMETERID")));
				allocation
						.setNewMeterPhoto(cursor.getString(cursor.getColumnIndex("IMAGE")));
				allocation.setTerminalSealNo(
						cursor.getString(cursor.getColumnIndex("NEWMETERTERMINALSEALNUMBER")));
				allocation.setBodySealNo(
						cursor.getString(cursor.getColumnIndex("NEWMETERBODYSEALNUMBER")));
				allocation.setUploadedStatus(
						cursor.getString(cursor.getColumnIndex("UPLOADED_STATUS")));
				allocation.setBoxSeal(
						cursor.getString(cursor.getColumnIndex("NEWMETERBOXSEALNUMBER")));
				allocation.setHologramSeal(
						cursor.getString(cursor.getColumnIndex("NEWMETERHOLOGRAMSEALNUMBER")));
				allocation
						.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));

				// A date that fails to parse is printed and leaves the allocation date unset. The
				// rest of the row is still mapped.
				try {
					String allocationDate = cursor.getString(cursor.getColumnIndex("ALLOCATION_DATE"));
					if (allocationDate != null)
						allocation.setAllocationDate(formatter.parse(allocationDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				allocation.setDateUploaded(cursor.getString(cursor.getColumnIndex("UPLOAD_DATE")));
				allocation.setSubDivisionName(
						cursor.getString(cursor.getColumnIndex("SUBDIVISIONNAME")));
				allocation.setSubDivId(cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
				allocation.setDivName(cursor.getString(cursor.getColumnIndex("DIV_NAME")));
				allocation.setDivId(cursor.getString(cursor.getColumnIndex("DIV_ID")));
				allocation.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
				allocation.setSectionId(cursor.getString(cursor.getColumnIndex("SECTION_ID")));
				allocation.setPhaseFromConsumer(cursor.getString(cursor.getColumnIndex("PHASE")));
				allocation.setLoad(cursor.getString(cursor.getColumnIndex("LOAD")));
				allocation.setPhoneNo(cursor.getString(cursor.getColumnIndex("MOBILENO")));
				allocation.setTarrifId(cursor.getString(cursor.getColumnIndex("TARIFFID")));
				allocation.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
				allocation.setConsumerName(cursor.getString(cursor.getColumnIndex("NAME")));
				allocation.setDistrictId(cursor.getString(cursor.getColumnIndex("DISTRICT_ID")));
				allocation
						.setDistrictName(cursor.getString(cursor.getColumnIndex("DISTRICT_NAME")));
				allocation.setBlockId(cursor.getString(cursor.getColumnIndex("BLOCK_ID")));
				allocation.setBlockName(cursor.getString(cursor.getColumnIndex("BLOCK_NAME")));
				allocation.setPanchayatId(cursor.getString(cursor.getColumnIndex("PANCHAYAT_ID")));
				allocation
						.setPanchayatName(cursor.getString(cursor.getColumnIndex("PANCHAYAT_NAME")));
				allocation.setVillageId(cursor.getString(cursor.getColumnIndex("VILLAGE_ID")));
				allocation.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")));

				// PSS_ID is read twice, once into the new Pss and once into the Feeder, so both
				// objects carry the same id.
				allocation.setPss(new Pss());
				allocation.getPss().setPssName(cursor.getString(cursor.getColumnIndex("PSS_NAME")));
				allocation.getPss().setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));

				allocation.setFeeder(new Feeder());
				allocation.getFeeder().setFeederName(
						cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));
				allocation.getFeeder().setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
				allocation.getFeeder().setFeederId(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));

				allocation.setBookNo(cursor.getString(cursor.getColumnIndex("BOOK_NO")));

				allocation.setNewMeterMake(cursor.getString(cursor.getColumnIndex("MAKE")));
				
				allocation.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));
				
				allocation.setMsUms(cursor.getString(cursor.getColumnIndex("MS_UMS")));

				allocationArrayList.add(allocation);
			} while (cursor.moveToNext());

			cursor.close();
			db.close();

			return allocationArrayList;
		} else {
			cursor.close();
			db.close();
			return null;
		}
	}

	/**
	 * This method updates the new-installation table with the given
	 * values of the ContentValues, the conditions for updating the
	 * correct Records are passed via selectionConditions & selectionArgs.
	 * 
	 * @param tableName
	 *            - The name of the table to update.
	 * @param contentValues
	 *            - A ContentValues object with the columns and their values set
	 *            in it.
	 * @param selectionConditions
	 *            - The string list of the filters applied in form of String
	 *            array with the column names, the positions in the next
	 *            parameter should correspond to these.
	 * @param selectionArgs
	 *            - The string list of the String values applied corresponding
	 *            to the above filters.
	 * @return - int value of the status of the update query.
	 */
	public int updateNewInstallationAllocation(String tableName, ContentValues contentValues,
			String[] selectionConditions, String[] selectionArgs) {
		// This matches updateConsumerDetail, but it also closes the database when the update
		// throws.
		SQLiteDatabase db = this.getReadableDatabase();
		String selected = null;

		StringBuilder selection;
		if (selectionConditions != null && selectionConditions.length > 0) {
			selection = new StringBuilder();
			for (String property : selectionConditions)
				selection.append(" " + property + " = ? AND");
			selection.delete(selection.lastIndexOf("AND"), selection.length());

			if (selection.length() == 0) {
				selected = null;
				selectionArgs = null;
			} else
				selected = selection.toString();
		}

		long count;
		try {
			ContentValues values = new ContentValues();
			count = db.update(tableName, contentValues, selected, selectionArgs);
			db.close();
		} catch (Exception e) {
			db.close();
			return -2;
		}
		return (int) count;

	}

	/**
	 * Inserts a single row with the given values into the given table.
	 * 
	 * @param tableName
	 * @param contentValues
	 */
	public void insertIntoTable(String tableName, ContentValues contentValues) {
		// Nothing is returned. A row rejected by insert, which returns -1, is silently dropped.
		SQLiteDatabase db = this.getReadableDatabase();
		db.insert(tableName, null, contentValues);
		db.close();
	}

	/**
	 * Deletes all rows of the given table.
	 * 
	 * @param tableName
	 */
	public void deleteFromTable(String tableName) {
		// The null WHERE clause removes every row of the table.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(tableName, null, null);
		db.close();
	}

	/**
	 * Deletes the rows of the given table where every property equals the
	 * value at the same position.
	 * 
	 * @param tableName
	 * @param propertyNames
	 * @param values
	 */
	public void deleteFromTableWithCondition(String tableName, String[] propertyNames, String[] values) {

		// The clause is built the same way as in getRowCountFromTableWithCondition: names and
		// values pair up by position.
		StringBuilder selection = new StringBuilder();
		for (String property : propertyNames)
			selection.append(" " + property + " = ? AND");
		selection.delete(selection.lastIndexOf("AND"), selection.length());

		String selected;
		if (selection.length() == 0) {
			selected = null;
			values = null;
		} else
			selected = selection.toString();

		SQLiteDatabase db = this.getWritableDatabase();
		// Rows are deleted only when every listed column equals its value.
		db.delete(tableName, selected, values);

		db.close();
	}

	/**
	 * This method scans the new-installation table for all successfully
	 * uploaded new-installation transactions which have an UPLOAD_DATE at
	 * least timeInDays old. All the records related to them are deleted from
	 * the related tables.
	 */
	public void deleteOldNewInstallationUploadSuccess(int timeInDays) {

		// Only uploaded rows, with UPLOADED_STATUS "true", are considered. UPLOAD_DATE must use
		// the pattern "dd-MM-yyyy HH:mm:ss" for the comparison below.
		ArrayList<Allocation> allocations = getNewInstallationAllocationData(new String[] { "UPLOADED_STATUS" },
				new String[] { Boolean.TRUE.toString() });

		if (allocations != null && allocations.size() > 0)
			for (Allocation allocation : allocations) {

				Calendar dateTimeInDaysBack = Calendar.getInstance();
				// Calendar is lenient by default, so a day value at or below zero rolls back into
				// earlier months. This gives exactly timeInDays days before now, at the current
				// time of day.
				dateTimeInDaysBack.set(Calendar.DATE, dateTimeInDaysBack.get(Calendar.DATE) - timeInDays);

				Calendar dateUploaded = Calendar.getInstance();
				// The upload date is parsed with the same pattern the allocation date uses.
				dateUploaded.setTime(
						ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", allocation.getDateUploaded()));

				// Worked example: with timeInDays 30, a row uploaded 31 days ago lies before the
				// cutoff, so compareTo returns a positive value and the row is deleted. A row
				// uploaded 29 days ago gives a negative value and is kept.
				if (dateTimeInDaysBack.compareTo(dateUploaded) >= 0) {
					// The uploadDate is older than (today-timeInDays days).

					deleteFromTableWithCondition("TABLE_NEW_INSTALLATION", new String[] { "CONSUMERID" },
							new String[] { allocation.getConsumerNo() });

					// Each delete opens and closes its own database, so the clean-up is not one
					// transaction. A failure part way leaves the earlier tables already cleared.
					deleteFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", new String[] { "ACK_NO" },
							new String[] { allocation.getConsumerNo() });

					deleteFromTableWithCondition("TABLE_DOWNLOADED_METER", new String[] { "METERNO" },
							new String[] { allocation.getNewMeterNo() });

					deleteFromTableWithCondition("TABLE_CONSUMERS_ALLOCATED", new String[] { "CONSUMERID" },
							new String[] { allocation.getConsumerNo() });

					deleteFromTableWithCondition("TABLE_METERS_ALLOCATED", new String[] { "METERID" },
							new String[] { allocation.getNewMeterNo() });

				}

			}

	}

	public long insertImageNewConnection(Image meter) {
		// The -1 starting value covers both a rejected insert and an exception, so callers get the
		// same result for either.
		long count = -1;
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		try {

			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			if (meter.getImage() != null)
				values.put("IMAGE", meter.getImage());
			if (meter.getAckNo() != null)
				values.put("ACK_NO", meter.getAckNo());
			if (meter.getDocId() != null)
				values.put("DOC_ID", meter.getDocId());
			if (meter.getPicFlag() != null)
				values.put("PIC_FLAG", meter.getPicFlag());
			if (meter.getUploadedStatus() != null)
				values.put("UPLOADED_STATUS", meter.getUploadedStatus());
			// UPLOAD_DATE uses the same pattern that getImageListFromLocalDatabase parses back.
			if (meter.getUploadDate() != null)
				values.put("UPLOAD_DATE", formatter.format(meter.getUploadDate()));
			if (meter.getConsumerId() != null)
				values.put("CONSUMER_ID", meter.getConsumerId());
			if (meter.getRequestNo() != null)
				values.put("REQUEST_NO", meter.getRequestNo());
			
			count = db.insert("TABLE_IMAGES_TO_UPLOAD", null, values);

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * This method builds a list of Image which match the given criteria. Each
	 * Image is built again and again by copying the information from the
	 * cursor.
	 * 
	 * @param selectionConditions
	 *            - String-array of the property names with which to match. The
	 *            order of these should correspond to selectionArgs.
	 * @param selectionArgs
	 *            - String-array of the values with which to match each
	 *            selectionCondtion, values passed in string-format only.
	 * @return - An ArrayList of Image objects.
	 */
	public ArrayList<Image> getImageListFromLocalDatabase(String[] selectionConditions, String[] selectionArgs) {

		// Null or empty conditions return every image row. No match returns null.
		SQLiteDatabase db = this.getReadableDatabase();

		StringBuilder selection;
		String selected = null;

		if (selectionConditions != null && selectionConditions.length > 0) {
			selection = new StringBuilder();
			for (String property : selectionConditions)
				selection.append(" " + property + " = ? AND");
			selection.delete(selection.lastIndexOf("AND"), selection.length());

			if (selection.length() == 0) {
				selected = null;
				selectionArgs = null;
			} else
				selected = selection.toString();
		}

		Cursor cursor = db.query("TABLE_IMAGES_TO_UPLOAD", null, selected, selectionArgs, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

			ArrayList<Image> imageArrayList = new ArrayList<Image>();
			cursor.moveToFirst();

			do {
				Image meter = new Image();
				meter.setImage(cursor.getString(cursor.getColumnIndex("IMAGE")));
				meter.setAckNo(cursor.getString(cursor.getColumnIndex("ACK_NO")));
				meter.setDocId(cursor.getString(cursor.getColumnIndex("DOC_ID")));
				meter.setPicFlag(cursor.getString(cursor.getColumnIndex("PIC_FLAG")));
				meter.setUploadedStatus(cursor.getString(cursor.getColumnIndex("UPLOADED_STATUS")));

				// A null UPLOAD_DATE leaves the date unset. A parse failure is printed, and the
				// row is kept.
				String tempDate = cursor.getString(cursor.getColumnIndex("UPLOAD_DATE"));
				if (tempDate != null) {
					try {
						meter.setUploadDate(formatter.parse(tempDate));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				meter.setConsumerId(cursor.getString(cursor.getColumnIndex("CONSUMER_ID")));
				meter.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));
				imageArrayList.add(meter);
			} while (cursor.moveToNext());

			cursor.close();
			db.close();

			return imageArrayList;
		} else {
			cursor.close();
			db.close();
			return null;
		}

	}

	/**
	 * This method updates the image table with the given values of the
	 * ContentValues, the conditions for updating the correct Records are passed
	 * via selectionConditions.
	 * 
	 * @param contentValues
	 *            - A ContentValues object with the columns and their values set
	 *            in it.
	 * @param selectionConditions
	 *            - The string list of the filters applied in form of String
	 *            array with the column names, the positions in the next
	 *            parameter should correspond to these.
	 * @param selectionArgs
	 *            - The string list of the String values applied corresponding
	 *            to the above filters.
	 * @return - int value of the status of the update query.
	 */
	public int updateImageDetail(ContentValues contentValues, String[] selectionConditions, String[] selectionArgs) {
		// The target table is fixed, and with no conditions every image row is updated.
		SQLiteDatabase db = this.getReadableDatabase();
		String selected = null;

		StringBuilder selection;
		if (selectionConditions != null && selectionConditions.length > 0) {
			selection = new StringBuilder();
			for (String property : selectionConditions)
				selection.append(" " + property + " = ? AND");
			selection.delete(selection.lastIndexOf("AND"), selection.length());

			if (selection.length() == 0) {
				selected = null;
				selectionArgs = null;
			} else
				selected = selection.toString();
		}

		long count;
		try {
			ContentValues values = new ContentValues();
			count = db.update("TABLE_IMAGES_TO_UPLOAD", contentValues, selected, selectionArgs);
			db.close();
		} catch (Exception e) {
			return -2;
		}
		return (int) count;

	}

	/**
	 * This method builds a list of Image which match the given criteria, filling
	 * only the given columns. Each Image is built again and again by copying
	 * the information from the cursor.
	 * 
	 * @param columnNames
	 *            - The columns to read into each Image.
	 * @param selectionConditions
	 *            - String-array of the property names with which to match. The
	 *            order of these should correspond to selectionArgs.
	 * @param selectionArgs
	 *            - String-array of the values with which to match each
	 *            selectionCondtion, values passed in string-format only.
	 * @return - A List of Image objects.
	 */
	public List<Image> getSpecificValuesfromImageWithConditionList(String[] columnNames,
			String[] selectionConditions, String[] selectionArgs) {

		// columnNames must be non-null: it is used as the projection and is also looped over for
		// each row.
		SQLiteDatabase db = this.getReadableDatabase();
		StringBuilder selection;
		String selected = null;

		if (selectionConditions != null && selectionConditions.length > 0) {
			selection = new StringBuilder();
			for (String property : selectionConditions)
				selection.append(" " + property + " = ? AND");
			selection.delete(selection.lastIndexOf("AND"), selection.length());

			if (selection.length() == 0) {
				selected = null;
				selectionArgs = null;
			} else
				selected = selection.toString();
		}

		// Only the requested columns are fetched, so getColumnIndex finds just those names in the
		// cursor.
		Cursor cursor = db.query("TABLE_IMAGES_TO_UPLOAD", columnNames, selected, selectionArgs, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			List<String> specificValuesList = new ArrayList<String>();
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			ArrayList<Image> imageArrayList = new ArrayList<Image>();

			cursor.moveToFirst();
			do {
				Image meter = new Image();

				// Each Image gets only the fields named in columnNames. Unknown names are skipped
				// silently, and all other fields stay unset.
				for (String column : columnNames) {
					if (column.equals("ACK_NO")) {
						meter.setAckNo(cursor.getString(cursor.getColumnIndex("ACK_NO")));
					} else if (column.equals("DOC_ID")) {
						meter.setDocId(cursor.getString(cursor.getColumnIndex("DOC_ID")));
					} else if (column.equals("PIC_FLAG")) {
						meter.setPicFlag(cursor.getString(cursor.getColumnIndex("PIC_FLAG")));
					} else if (column.equals("UPLOADED_STATUS")) {
						meter.setUploadedStatus(cursor.getString(cursor.getColumnIndex("UPLOADED_STATUS")));
					} else if (column.equals("UPLOAD_DATE")) {
						String tempDate = cursor.getString(cursor.getColumnIndex("UPLOAD_DATE"));
						if (tempDate != null) {
							try {
								meter.setUploadDate(formatter.parse(tempDate));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					} else if (column.equals("CONSUMER_ID")) {
						meter.setConsumerId(cursor.getString(cursor.getColumnIndex("CONSUMER_ID")));
					} else if (column.equals("REQUEST_NO")) {
						meter.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));
					} else if (column.equals("IMAGE")) {
						meter.setImage(cursor.getString(cursor.getColumnIndex("IMAGE")));
					}
				}
				imageArrayList.add(meter);
			} while (cursor.moveToNext());

			cursor.close();
			db.close();

			return imageArrayList;
		} else {
			cursor.close();
			db.close();
			return null;
		}
	}

}
