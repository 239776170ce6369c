/*
 * Keeps an offline store in one SQLite file: downloaded new-connection consumers and meters, the
 * MRU, feeder and PSS lists, a single user record, the lists of allocated ids, and the meter
 * installations recorded on the device. Downloaded records arrive as model objects and are written
 * column by column, skipping null fields. Reads map cursor rows back into Consumer, Meter,
 * Allocation and User objects, and return null rather than an empty list when nothing matches.
 * Filtered reads, updates and deletes take parallel arrays of column names and values, joined into
 * an AND of equalities with ? placeholders. Most methods open the database, do one operation and
 * close it; the two allocated-list loaders instead fill static maps in ApplicationVariables.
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
import java.util.HashMap;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.User;

public class LocalDatabase extends SQLiteOpenHelper {

    /**
     * File name used by the first constructor; the second constructor takes its own name instead.
     */
    public static String DATABASE_NAME = "JalbelioSuvidhaOfficers.sqlite";
    /**
     * onUpgrade only handles moving from version 1. Raising this number needs a matching case
     * there, otherwise existing files are opened at the new version with their old schema
     * unchanged and no error.
     */
    public static final int DATABASE_VERSION = 2;
    /**
     * Read only by the Toast shown when saving an installation fails. Only the first constructor
     * sets it; the second leaves it null.
     */
    public Context context;

    /**
     * Every column in every table here is TEXT and no table declares a key. Duplicate rows can
     * therefore be stored and are told apart only by the values callers filter on. CONNECTION_TYPE
     * is also added by onUpgrade for files created at version 1.
     */
    private String downloadedConsumer = "CREATE TABLE [TABLE_DOWNLOADED_NEW_CONSUMER](" +
            "[CONSUMER_NO] TEXT, [ACK_NO] TEXT, [REQUEST_NO] TEXT, [NAME] TEXT, [DIV_ID] TEXT, " +
            "[DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [SUB_DIV_ID] TEXT , [SECTION_ID] TEXT, " +
            "[SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, [ADDRESS] TEXT, [MOBILENO] TEXT, " +
            "[TARIFFID] TEXT, [ACTIVITY] TEXT, [ALLOCATED_STATUS] TEXT, [DISTRICT_ID] TEXT, " +
            "[DISTRICT_NAME] TEXT, [BLOCK_ID] TEXT, [BLOCK_NAME] TEXT, [PANCHAYAT_ID] TEXT, " +
            "[PANCHAYAT_NAME] TEXT, [VILLAGE_ID] TEXT, [VILLAGE_NAME] TEXT, [CONNECTION_TYPE]" +
            " TEXT)";

    /**
     * ALLOCATED_STATUS is free text. getCountOfMetersLeftToAllocate compares it with the exact
     * string "false", so the text written on insert decides which meters are counted.
     */
    private String downloadedMeter = "CREATE TABLE [TABLE_DOWNLOADED_METER](" +
            "[METERNO] TEXT, [MAKE] TEXT, [PHASE] TEXT, [READING] TEXT, [CAPACITY] TEXT, " +
            "[MUL_FACTOR] TEXT, [OWNER] TEXT, [RECYCLE_UNIT] TEXT, [RESP_MSG] TEXT, " +
            "[SUBDIV] TEXT, [ALLOCATED_STATUS] TEXT)";

    /**
     * Holds installations recorded on the device. The acknowledgement number goes into CONSUMERID,
     * and ALLOCATION_DATE is text in the dd-MM-yyyy HH:mm:ss pattern. Consumer, location, PSS,
     * feeder and book details are copied in alongside the meter and seal numbers.
     */
    private String newInstallation = "CREATE TABLE [TABLE_NEW_INSTALLATION](" +
            "[CONSUMERID] TEXT, [NEWMETERID] TEXT, [IMAGE] TEXT, [USER_ID] TEXT, " +
            "[NEWMETERTERMINALSEALNUMBER] TEXT, [NEWMETERBODYSEALNUMBER] TEXT, " +
            "[UPLOADED_STATUS] TEXT, [NEWMETERBOXSEALNUMBER] TEXT, " +
            "[NEWMETERHOLOGRAMSEALNUMBER] TEXT, [ALLOCATION_DATE] TEXT, " +
            "[UPLOAD_DATE] TEXT, [NAME] TEXT, [DIV_ID] TEXT, [DIV_NAME] TEXT, " +
            "[SUBDIVISIONNAME] TEXT, [SUB_DIV_ID] TEXT , [SECTION_ID] TEXT, " +
            "[SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, [ADDRESS] TEXT, " +
            "[MOBILENO] TEXT, [TARIFFID] TEXT,  [DISTRICT_ID] TEXT, " +
            "[DISTRICT_NAME] TEXT, [BLOCK_ID] TEXT, [BLOCK_NAME] TEXT,  " +
            "[PANCHAYAT_ID] TEXT, [PANCHAYAT_NAME] TEXT, [VILLAGE_ID] TEXT, " +
            "[VILLAGE_NAME] TEXT,  [BOOK_NO] TEXT, [PSS_ID] TEXT, [PSS_NAME] TEXT, " +
            "[FEEDER_ID] TEXT, [FEEDER_NAME] TEXT)";

    /**
     * The MRU, feeder and PSS tables are plain reference lists. Each feeder row carries the PSS_ID
     * it belongs to.
     */
    private String mru = "CREATE TABLE [TABLE_DOWNLOADED_MRU](" +
            "[BOOK_NO] TEXT)";

    private String feeder = "CREATE TABLE [TABLE_DOWNLOADED_FEEDER](" +
            "[FEEDER_NAME] TEXT, [FEEDER_ID] TEXT, [PSS_ID] TEXT)";

    private String pss = "CREATE TABLE [TABLE_DOWNLOADED_PSS](" +
            "[PSS_NAME] TEXT, [PSS_ID] TEXT)";

    /**
     * onCreate inserts exactly one row here. updateUserDetails rewrites every row and
     * getUserDetails reads the first, so the file keeps one user record. LOC_ID and LOC_NAME
     * belong to the version 2 schema and are added by onUpgrade for older files.
     */
    private String userDetails = "CREATE TABLE [TABLE_USER_DETAILS]("
            + "[USERNAME] TEXT,"
            + "[USERID] TEXT,"
            + "[PASSWORD] TEXT,"
            + "[IMEI] TEXT,"
            + "[USERROLE] TEXT,"
            + "[SECTIONID] TEXT,"
            + "[SECTIONNAME] TEXT, "
            + "[LOC_ID] TEXT, "
            + "[LOC_NAME] TEXT"
            + ")";

    /**
     * Single-column lists of allocated ids. populateAllocatedConsumerList and
     * populateAllocatedMeterList load them into ApplicationVariables maps.
     */
    private String consumerAllocated = "CREATE TABLE [TABLE_CONSUMERS_ALLOCATED]"
            + "([CONSUMERID] TEXT)";

    private String metersAllocated = "CREATE TABLE [TABLE_METERS_ALLOCATED]("
            + "[METERID] TEXT)";

    /**
     * SQLiteOpenHelper defers opening the file until the first getReadableDatabase or
     * getWritableDatabase call. That call runs onCreate for a new file, or onUpgrade for one
     * stored at a lower version.
     */
    public LocalDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Lets a caller choose another file name, cursor factory and version. This constructor does
     * not store context.
     */
    public LocalDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs once, when the file does not yet exist, inside the helper's own transaction. The seed
     * row is written through the handle passed in, because calling getWritableDatabase from here
     * would recurse into the helper while it is still opening.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(downloadedConsumer);
        sqLiteDatabase.execSQL(downloadedMeter);
        sqLiteDatabase.execSQL(newInstallation);
        sqLiteDatabase.execSQL(userDetails);
        sqLiteDatabase.execSQL(consumerAllocated);
        sqLiteDatabase.execSQL(metersAllocated);
        sqLiteDatabase.execSQL(mru);
        sqLiteDatabase.execSQL(feeder);
        sqLiteDatabase.execSQL(pss);
        System.out.println("**************************************************Tables Created");
        insertIntoUserDetailsFirstTime(sqLiteDatabase);
    }

    /**
     * Only case 1 is handled: a version 1 file gains the three columns that the version 2 CREATE
     * statements already declare. Any other old version passes through with no change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                // Upgrade from version 1 to 2
                db.execSQL("ALTER TABLE TABLE_USER_DETAILS ADD COLUMN LOC_ID TEXT");
                db.execSQL("ALTER TABLE TABLE_USER_DETAILS ADD COLUMN LOC_NAME TEXT");
                // getConsumersListFromLocalDatabase and getConsumerDetailDownloaded read
                // CONNECTION_TYPE by name. Without this column, getColumnIndex returns -1 and the
                // read fails.
                db.execSQL("ALTER TABLE TABLE_DOWNLOADED_NEW_CONSUMER ADD COLUMN CONNECTION_TYPE TEXT");
                break;
        }
    }


    /**
     * Seeds the single user row, using each column's own name as placeholder text. This gives
     * updateUserDetails, whose update has no WHERE clause, a row to overwrite. It uses the handle
     * from onCreate instead of opening its own.
     */
    public void insertIntoUserDetailsFirstTime(SQLiteDatabase sqLiteDatabase) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("USERNAME", "USERNAME");
        contentValues.put("USERID", "USERID");
        contentValues.put("PASSWORD", "PASSWORD");
        contentValues.put("IMEI", "IMEI");
        contentValues.put("USERROLE", "USERROLE");
        contentValues.put("SECTIONID", "SECTIONID");
        contentValues.put("SECTIONNAME", "SECTIONNAME");
        contentValues.put("LOC_ID", "LOC_ID");
        contentValues.put("LOC_NAME", "LOC_NAME");
        sqLiteDatabase.insert("TABLE_USER_DETAILS", null, contentValues);
    }

    /**
     * Overwrites the given fields in every row of TABLE_USER_DETAILS. A null argument leaves that
     * column as it was, and SECTIONID and SECTIONNAME are not touched here. Returns the number of
     * rows changed, which is 1 while the table holds only the seeded row.
     */
    public long updateUserDetails(String userName, String userId, String password, String imei, String role, String locId, String locName) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        if (userName != null)
            values.put("USERNAME", userName);
        if (userId != null)
            values.put("USERID", userId);
        if (password != null)
            values.put("PASSWORD", password);
        if (imei != null)
            values.put("IMEI", imei);
        if (role != null)
            values.put("USERROLE", role);
        if (locId != null)
            values.put("LOC_ID", locId);
        if (locName != null)
            values.put("LOC_NAME", locName);

        long value = sqLiteDatabase.update("TABLE_USER_DETAILS", values, null, null);
        sqLiteDatabase.close();
        return value;
    }

    /**
     * Builds a User from the first row only. IMEI, SECTIONID and SECTIONNAME are not copied into
     * it. The result is never null: with an empty table the User carries only what its constructor
     * sets.
     */
    public User getUserDetails() {

        User user = new User();
        // The first open may run onCreate, so on a new file the seeded placeholder row is already
        // there when this query runs.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor userCursor = null;

        userCursor = db.query("TABLE_USER_DETAILS", null, null, null, null, null, null);

        if (userCursor != null && userCursor.getCount() > 0) {
            userCursor.moveToFirst();
            user.setUserId(userCursor.getString(userCursor.getColumnIndex("USERID")));
            user.setUserName(userCursor.getString(userCursor.getColumnIndex("USERNAME")));
            user.setPassword(userCursor.getString(userCursor.getColumnIndex("PASSWORD")));
            user.setUserRole(userCursor.getString(userCursor.getColumnIndex("USERROLE")));
            user.setLocId(userCursor.getString(userCursor.getColumnIndex("LOC_ID")));
            user.setLocName(userCursor.getString(userCursor.getColumnIndex("LOC_NAME")));
        }

        // The cursor and database are both closed before returning, so the User holds plain
        // strings copied out of the row.
        userCursor.close();
        db.close();

        return user;
    }

    /**
     * DatabaseUtils.queryNumEntries runs a COUNT(*) over the whole table. Passing a name that is
     * not a table throws rather than returning 0.
     */
    public long getRowCountFromTable(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, tableName);
    }

    /**
     * Counts rows in which every named column equals the value at the same index. propertyNames
     * and values must therefore have the same length and order. For example,
     * {"ALLOCATED_STATUS","SUB_DIV_ID"} with {"false","12"} counts only rows that match both.
     */
    public long getRowCountFromTableWithCondition(String tableName, String[] propertyNames, String[] values) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] selectionArgs = values;
        String selection;
        for (String property : propertyNames) {
            // Each name adds " NAME = ? AND". For {"A","B"} the builder holds " A = ? AND B = ?
            // AND" before trimming.
            stringBuilder.append(" " + property + " = ? AND");
        }
        // lastIndexOf finds the final " AND", and deleting from there to the end leaves " A = ?
        // AND B = ?". The values are bound to the ? marks in order and never placed in the SQL
        // text, but the column names are, so they must be real columns of tableName.
        stringBuilder.delete(stringBuilder.lastIndexOf(" AND"), stringBuilder.length());

        if (stringBuilder.length() == 0) {
            selection = null;
            selectionArgs = null;
        } else {
            selection = stringBuilder.toString();
        }

        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, tableName, selection, selectionArgs);
    }

    /**
     * Rebuilds ApplicationVariables.allocatedconsumerMap from TABLE_CONSUMERS_ALLOCATED. Each
     * entry uses CONSUMERID as both key and value, so membership checks by id work and repeated
     * ids collapse into one entry. A new map is made only when the table has rows; with an empty
     * table the existing map stays as it was.
     */
    public void populateAllocatedConsumerList() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor consumerCursor = db.query("TABLE_CONSUMERS_ALLOCATED", null, null, null, null, null, null);
        if (consumerCursor != null && consumerCursor.getCount() != 0) {
            ApplicationVariables.allocatedconsumerMap = new HashMap<>();
            consumerCursor.moveToFirst();
            // A do-while after moveToFirst is valid here because the count was checked to be above
            // zero, so the first row is read before the first moveToNext.
            do {
                ApplicationVariables.allocatedconsumerMap.put(consumerCursor.getString(consumerCursor.getColumnIndex("CONSUMERID")), consumerCursor.getString(consumerCursor.getColumnIndex("CONSUMERID")));
            } while (consumerCursor.moveToNext());

            consumerCursor.close();
        } else {
            System.out.println("**************************************cursor for new consumer is null");
            consumerCursor.close();
        }
        db.close();
    }

    /**
     * Same approach as the consumer loader, for ApplicationVariables.allocatedMeterMap. Each value
     * is a one-element immutable list holding the same METERID as its key. An empty table leaves
     * the previous map in place.
     */
    public void populateAllocatedMeterList() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor meterCursor = db.query("TABLE_METERS_ALLOCATED", null, null, null, null, null, null);
        if (meterCursor != null && meterCursor.getCount() != 0) {
            ApplicationVariables.allocatedMeterMap = new HashMap<>();
            meterCursor.moveToFirst();
            do {
                ApplicationVariables.allocatedMeterMap.put(meterCursor.getString(meterCursor.getColumnIndex("METERID")), java.util.Collections.singletonList(meterCursor.getString(meterCursor.getColumnIndex("METERID"))));
            } while (meterCursor.moveToNext());

            meterCursor.close();
        } else {
            System.out.println("**************************************cursor for new meter is null");
            meterCursor.close();
        }
        db.close();
    }

    /**
     * Inserts one downloaded consumer into the named table, writing only non-null fields, so
     * absent ones stay NULL. Returns the new row id as an int, or -1 when SQLiteDatabase.insert
     * reports failure. Returns -2 when any exception is thrown, for example when consumer is null.
     */
    public int insertConsumerDataDownloaded(Consumer consumer, String tableName) {
        long rowId = 0;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            if (consumer.getAckNo() != null) {
                values.put("ACK_NO", consumer.getAckNo());
            }
            if (consumer.getRequestNo() != null) {
                values.put("REQUEST_NO", consumer.getRequestNo());
            }
            if (consumer.getConsumerNo() != null) {
                values.put("CONSUMER_NO", consumer.getConsumerNo());
            }
            if (consumer.getConsumerName() != null) {
                values.put("NAME", consumer.getConsumerName());
            }

            if (consumer.getSubDivisionName() != null) {
                values.put("SUBDIVISIONNAME", consumer.getSubDivisionName());
            }
            if (consumer.getSubDivId() != null) {
                values.put("SUB_DIV_ID", consumer.getSubDivId());
            }

            if (consumer.getSubDivisionName() != null) {
                values.put("DIV_NAME", consumer.getDivName());
            }
            if (consumer.getSubDivId() != null) {
                values.put("DIV_ID", consumer.getDivId());
            }

            if (consumer.getSubDivisionName() != null) {
                values.put("SECTION_NAME", consumer.getSectionName());
            }
            if (consumer.getSubDivId() != null) {
                values.put("SECTION_ID", consumer.getSectionId());
            }
            if (consumer.getPhase() != null) {
                values.put("PHASE", consumer.getPhase());
            }
            if (consumer.getLoad() != null) {
                values.put("LOAD", consumer.getLoad());
            }
            if (consumer.getAddress() != null) {
                values.put("ADDRESS", consumer.getAddress());
            }
            if (consumer.getMobileNo() != null) {
                values.put("MOBILENO", consumer.getMobileNo());
            }
            if (consumer.getTarrifId() != null) {
                values.put("TARIFFID", consumer.getTarrifId());
            }

            if (consumer.getDistrictId() != null) {
                values.put("DISTRICT_ID", consumer.getDistrictId());
            }
            if (consumer.getDistrictName() != null) {
                values.put("DISTRICT_NAME", consumer.getDistrictName());
            }
            if (consumer.getBlockId() != null) {
                values.put("BLOCK_ID", consumer.getBlockId());
            }
            if (consumer.getBlockName() != null) {
                values.put("BLOCK_NAME", consumer.getBlockName());
            }
            if (consumer.getPanchayatId() != null) {
                values.put("PANCHAYAT_ID", consumer.getPanchayatId());
            }
            if (consumer.getPanchayatName() != null) {
                values.put("PANCHAYAT_NAME", consumer.getPanchayatName());
            }
            if (consumer.getVillageId() != null) {
                values.put("VILLAGE_ID", consumer.getVillageId());
            }
            if (consumer.getVillageName() != null) {
                values.put("VILLAGE_NAME", consumer.getVillageName());
            }

            if (consumer.getAllocatedStatus() != null) {
                values.put("ALLOCATED_STATUS", consumer.getAllocatedStatus());
            }

            // For a file created at version 1, onUpgrade has already added CONNECTION_TYPE before
            // the helper handed back this handle, so the column exists when the insert runs.
            if (consumer.getConnectionType() != null) {
                values.put("CONNECTION_TYPE", consumer.getConnectionType());
            }

            System.out.println("**************************************downloadedConsumer ConsumerId" + consumer.getConsumerNo());
            // tableName lets the same mapping fill any table with these columns. A table missing
            // one of the written columns makes insert return -1 instead of throwing.
            rowId = sqLiteDatabase.insert(tableName, null, values);
            sqLiteDatabase.close();
        } catch (Exception e) {
            return -2;
        }

        // The long row id is narrowed to int, and stays exact up to Integer.MAX_VALUE.
        return (int) rowId;
    }

    /**
     * Returns every row of tableName matching all selectionProperties, each equal to the value at
     * the same index in propertyValues, mapped into Consumer objects. With null or empty
     * selectionProperties no WHERE clause is built.
     */
    public ArrayList<Consumer> getConsumersListFromLocalDatabase(String tableName, String[] selectionProperties, String[] propertyValues) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;
        String[] selectionArgs = propertyValues;

        if (selectionProperties != null && selectionProperties.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String property : selectionProperties) {
                stringBuilder.append(" " + property + " = ? AND");
            }
            stringBuilder.delete(stringBuilder.lastIndexOf(" AND"), stringBuilder.length());
            if (stringBuilder.length() == 0) {
                selection = null;
                selectionArgs = null;
            } else {
                selection = stringBuilder.toString();
            }
        }

        // Only equality tests joined by AND can be expressed. Any other condition needs a
        // different query.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);

        // Callers must check for null: an empty result never comes back as an empty list.
        if (cursor == null || cursor.getCount() == 0) {
            System.out.println("**************************************cursor for new consumer is null");
            cursor.close();
            db.close();
            return null;
        } else {
            ArrayList<Consumer> consumerArrayList = new ArrayList<>();
            cursor.moveToFirst();

            // Every column is looked up by name, so the table passed in must have all of these
            // columns, CONNECTION_TYPE included.
            do {
                Consumer consumer = new Consumer();
                consumer.setAllocatedStatus(cursor.getString(cursor.getColumnIndex("ALLOCATED_STATUS")));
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

                Log.v("LocalDataBase", "****************************" + consumer.getConsumerName() + " ");
                consumerArrayList.add(consumer);
            } while (cursor.moveToNext());

            cursor.close();
            db.close();
            return consumerArrayList;
        }
    }

    /**
     * Same mapping as getConsumersListFromLocalDatabase, but only the first matching row is
     * returned; later matches are ignored, and null comes back when none match. The WHERE clause
     * comes from ApplicationFunctions.mergeSelectionConditions rather than the inline builder.
     */
    public Consumer getConsumerDetailDownloaded(String tableName, String[] selectionProperties, String[] propertyValues) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;
        String[] selectionArgs = propertyValues;

        if (selectionProperties != null && selectionProperties.length > 0) {

            // propertyValues are passed as selectionArgs to whatever clause this returns, so their
            // count and order must fit that clause.
            selection = ApplicationFunctions.mergeSelectionConditions(selectionProperties);
        }

        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);

        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        } else {

            cursor.moveToFirst();
            Consumer consumer = new Consumer();
            consumer.setAllocatedStatus(cursor.getString(cursor.getColumnIndex("ALLOCATED_STATUS")));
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

            cursor.close();
            db.close();
            return consumer;
        }
    }

    /**
     * Applies values to every row of tableName that matches all selectionProperties. With null or
     * empty selectionProperties no WHERE clause is built and every row is updated.
     */
    public int updateConsumerDetail(String tableName, ContentValues values, String[] selectionProperties, String[] propertyValues) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;
        String[] selectionArgs = propertyValues;
        long rowId = 0;

        if (selectionProperties != null && selectionProperties.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String property : selectionProperties) {
                stringBuilder.append(" " + property + " = ? AND");
            }
            stringBuilder.delete(stringBuilder.lastIndexOf(" AND"), stringBuilder.length());

            if (stringBuilder.length() == 0) {
                selection = null;
                selectionArgs = null;
            } else {
                selection = stringBuilder.toString();
            }
        }

        try {
            ContentValues contentValues = new ContentValues();
            // update returns the number of rows changed, so despite its name rowId holds that
            // count. The method returns 0 when nothing matched and -2 if the update throws.
            rowId = db.update(tableName, values, selection, selectionArgs);
            db.close();
        } catch (Exception e) {
            return -2;
        }
        return (int) rowId;
    }

    /**
     * Inserts one downloaded meter into TABLE_DOWNLOADED_METER, writing only non-null fields.
     * Nothing is returned: the -1 that insert gives on failure is dropped, and any exception is
     * only printed, so callers cannot tell whether the row was stored.
     */
    public void insertMeterDataDownloaded(Meter meter) {
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            if (meter.getMeterNo() != null) {
                values.put("METERNO", meter.getMeterNo());
            }
            if (meter.getMake() != null) {
                values.put("MAKE", meter.getMake());
            }
            if (meter.getMeterPhase() != null) {
                values.put("PHASE", meter.getMeterPhase());
            }
            if (meter.getReading() != null) {
                values.put("READING", meter.getReading());
            }
            if (meter.getCapacity() != null) {
                values.put("CAPACITY", meter.getCapacity());
            }
            if (meter.getMulFactor() != null) {
                values.put("MUL_FACTOR", meter.getMulFactor());
            }
            if (meter.getMeterOwner() != null) {
                values.put("OWNER", meter.getMeterOwner());
            }
            if (meter.getRecycleUnit() != null) {
                values.put("RECYCLE_UNIT", meter.getRecycleUnit());
            }
            if (meter.getSubDivisionId() != null) {
                values.put("SUBDIV", meter.getSubDivisionId());
            }
            if (meter.getResponseMessage() != null) {
                values.put("RESP_MSG", meter.getResponseMessage());
            }
            if (meter.getAllocatedStatus() != null) {
                values.put("ALLOCATED_STATUS", meter.getAllocatedStatus());
            }

            sqLiteDatabase.insert("TABLE_DOWNLOADED_METER", null, values);
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts meters whose ALLOCATED_STATUS is the exact text "false", which is what
     * Boolean.FALSE.toString() gives. Rows holding "False", "0" or NULL are not counted. It loads
     * the whole matching list just to take its size, and turns the null no-match result into 0.
     */
    public long getCountOfMetersLeftToAllocate() {
        ArrayList<Meter> meters = getMeterListFromLocalDatabase(new String[]{"ALLOCATED_STATUS"}, new String[]{Boolean.FALSE.toString()});
        if (meters == null) return 0;
        else return meters.size();
    }

    /**
     * Reads TABLE_DOWNLOADED_METER using the same AND-of-equalities filter as the consumer
     * readers. Each Meter gets only METERNO, PHASE, MUL_FACTOR and MAKE; getMeterDetailDownloaded
     * also reads READING. Returns null when nothing matches.
     */
    public ArrayList<Meter> getMeterListFromLocalDatabase(String[] selectionProperties, String[] propertyValues) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;
        String[] selectionArgs = propertyValues;

        if (selectionProperties != null && selectionProperties.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String property : selectionProperties) {
                stringBuilder.append(" " + property + " = ? AND");
            }
            stringBuilder.delete(stringBuilder.lastIndexOf(" AND"), stringBuilder.length());
            if (stringBuilder.length() == 0) {
                selection = null;
                selectionArgs = null;
            } else {
                selection = stringBuilder.toString();
            }
        }

        Cursor cursor = db.query("TABLE_DOWNLOADED_METER", null, selection, selectionArgs, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        } else {
            ArrayList<Meter> meterArrayList = new ArrayList<>();
            cursor.moveToFirst();

            do {
                Meter meter = new Meter();
                meter.setMeterNo(cursor.getString(cursor.getColumnIndex("METERNO")));
                meter.setMeterPhase(cursor.getString(cursor.getColumnIndex("PHASE")));
                meter.setMulFactor(cursor.getString(cursor.getColumnIndex("MUL_FACTOR")));
                meter.setMake(cursor.getString(cursor.getColumnIndex("MAKE")));

                meterArrayList.add(meter);
            } while (cursor.moveToNext());

            cursor.close();
            db.close();
            return meterArrayList;
        }
    }

    /**
     * Looks up a meter by METERNO and maps the first match, adding READING to the fields the list
     * reader sets. Returns null when the number is not found.
     */
    public Meter getMeterDetailDownloaded(String meterId) {
        String[] selectionArgs = {meterId};
        String selection = "METERNO = ? ";
        SQLiteDatabase db = this.getReadableDatabase();
        // METERNO is TEXT and = uses SQLite's default binary comparison. Leading zeros, spacing
        // and letter case in meterId must match the stored value exactly.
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
            meter.setReading(cursor.getString(cursor.getColumnIndex("READING")));
            meter.setMulFactor(cursor.getString(cursor.getColumnIndex("MUL_FACTOR")));

            cursor.close();
            db.close();
            return meter;
        }

    }

    /**
     * Builds its filter the same way as updateConsumerDetail and returns the same values: the
     * number of rows changed, or -2 if the update throws.
     */
    public int updateMeterDetail(String tableName, ContentValues values, String[] selectionProperties, String[] propertyValues) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;
        String[] selectionArgs = propertyValues;
        long rowId = 0;


        if (selectionProperties != null && selectionProperties.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String property : selectionProperties) {
                stringBuilder.append(" " + property + " = ? AND");
            }
            stringBuilder.delete(stringBuilder.lastIndexOf(" AND"), stringBuilder.length());
            if (stringBuilder.length() == 0) {
                selection = null;
                selectionArgs = null;
            } else {
                selection = stringBuilder.toString();
            }
        }

        try {
            ContentValues contentValues = new ContentValues();
            rowId = db.update(tableName, values, selection, selectionArgs);
            db.close();
        } catch (Exception e) {
            return -2;
        }
        return (int) rowId;
    }

    /**
     * Stores one installation recorded on the device in TABLE_NEW_INSTALLATION, copying only
     * non-null fields. Returns the row id, or -1 if insert reports failure. On any exception it
     * shows a short Toast through context and returns -2.
     */
    public int insertNewInstallationAllocation(Allocation allocation) {
        long rowId = 0;
        // getNewInstallationAllocationData parses ALLOCATION_DATE with this same pattern. If the
        // two patterns differ, the parse error there is caught and dates come back unset.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        try {

            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            if (allocation.getAckNo() != null) {
                // The acknowledgement number, not a consumer number, fills CONSUMERID. The reader
                // copies it back into both ackNo and consumerNo.
                values.put("CONSUMERID", allocation.getAckNo());
            }
            if (allocation.getNewMeterNo() != null) {
                values.put("NEWMETERID", allocation.getNewMeterNo());
            }
            if (allocation.getNewMeterPhoto() != null) {
                values.put("IMAGE", allocation.getNewMeterPhoto());
            }
            if (allocation.getTerminalSealNo() != null) {
                values.put("NEWMETERTERMINALSEALNUMBER", allocation.getTerminalSealNo());
            }
            if (allocation.getBodySealNo() != null) {
                values.put("NEWMETERBODYSEALNUMBER", allocation.getBodySealNo());
            }
            if (allocation.getBoxSeal() != null) {
                values.put("NEWMETERBOXSEALNUMBER", allocation.getBoxSeal());
            }
            if (allocation.getHologramSeal() != null) {
                values.put("NEWMETERHOLOGRAMSEALNUMBER", allocation.getHologramSeal());
            }
            if (allocation.getAllocationDate() != null) {
                // Only the allocation date is converted here. UPLOAD_DATE below is stored as
                // whatever string the allocation already holds.
                values.put("ALLOCATION_DATE", simpleDateFormat.format(allocation.getAllocationDate()));
            }
            if (allocation.getUploadedStatus() != null) {
                values.put("UPLOADED_STATUS", allocation.getUploadedStatus());
            }
            if (allocation.getDateUploaded() != null) {
                values.put("UPLOAD_DATE", allocation.getDateUploaded());
            }
            // Written even when the other fields are absent, so ApplicationVariables.LoggedUser
            // must be set before this call. If it is null, the NullPointerException is caught and
            // the method returns -2.
            values.put("USER_ID", ApplicationVariables.LoggedUser.getUserId());

            if (allocation.getConsumerName() != null) {
                values.put("NAME", allocation.getConsumerName());
            }

            if (allocation.getSubDivisionName() != null) {
                values.put("SUBDIVISIONNAME", allocation.getSubDivisionName());
            }
            if (allocation.getSubDivId() != null) {
                values.put("SUB_DIV_ID", allocation.getSubDivId());
            }

            if (allocation.getSubDivisionName() != null) {
                values.put("DIV_NAME", allocation.getDivName());
            }
            if (allocation.getSubDivId() != null) {
                values.put("DIV_ID", allocation.getDivId());
            }

            if (allocation.getSubDivisionName() != null) {
                values.put("SECTION_NAME", allocation.getSectionName());
            }
            if (allocation.getSubDivId() != null) {
                values.put("SECTION_ID", allocation.getSectionId());
            }
            if (allocation.getPhaseFromConsumer() != null) {
                values.put("PHASE", allocation.getPhaseFromConsumer());
            }
            if (allocation.getLoad() != null) {
                values.put("LOAD", allocation.getLoad());
            }
            if (allocation.getAddress() != null) {
                values.put("ADDRESS", allocation.getAddress());
            }
            if (allocation.getPhoneNo() != null) {
                values.put("MOBILENO", allocation.getPhoneNo());
            }
            if (allocation.getTarrifId() != null) {
                values.put("TARIFFID", allocation.getTarrifId());
            }

            if (allocation.getDistrictId() != null) {
                values.put("DISTRICT_ID", allocation.getDistrictId());
            }
            if (allocation.getDistrictName() != null) {
                values.put("DISTRICT_NAME", allocation.getDistrictName());
            }
            if (allocation.getBlockId() != null) {
                values.put("BLOCK_ID", allocation.getBlockId());
            }
            if (allocation.getBlockName() != null) {
                values.put("BLOCK_NAME", allocation.getBlockName());
            }
            if (allocation.getPanchayatId() != null) {
                values.put("PANCHAYAT_ID", allocation.getPanchayatId());
            }
            if (allocation.getPanchayatName() != null) {
                values.put("PANCHAYAT_NAME", allocation.getPanchayatName());
            }
            if (allocation.getVillageId() != null) {
                values.put("VILLAGE_ID", allocation.getVillageId());
            }
            if (allocation.getVillageName() != null) {
                values.put("VILLAGE_NAME", allocation.getVillageName());
            }

            // Feeder and PSS are separate objects. Each of their fields is written only when both
            // the object and that field are non-null. The feeder's own PSS id is not stored; the
            // reader rebuilds it from PSS_ID.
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


            if (allocation.getBookNo() != null) {
                values.put("BOOK_NO", allocation.getBookNo());
            }

            rowId = sqLiteDatabase.insert("TABLE_NEW_INSTALLATION", null, values);
            sqLiteDatabase.close();
        } catch (Exception e) {
            Toast.makeText(context, "Some Error occured. Error Code 4.", Toast.LENGTH_SHORT).show();
            return -2;
        }

        return (int) rowId;
    }

    /**
     * Returns every TABLE_NEW_INSTALLATION row that matches the AND-combined filter as an
     * Allocation, or null when none match. Each Allocation gets a new Pss and Feeder even when
     * their columns are NULL, so callers can call getPss() and getFeeder() without a null check.
     */
    public ArrayList<Allocation> getNewInstallationAllocationData(String[] selectionProperties, String[] propertyValues) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;
        String[] selectionArgs = propertyValues;
        if (selectionProperties != null && selectionProperties.length > 0) {
            // propertyValues go in as selectionArgs for the clause built here, so both arrays must
            // line up index by index.
            selection = ApplicationFunctions.mergeSelectionConditions(selectionProperties);
        }
        Cursor cursor = db.query("TABLE_NEW_INSTALLATION", null, selection, selectionArgs, null, null, null);
        if (cursor.getCount() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            ArrayList<Allocation> allocations = new ArrayList<>();
            cursor.moveToFirst();

            do {
                Allocation allocation = new Allocation();
                allocation.setAckNo(cursor.getString(cursor.getColumnIndex("CONSUMERID")));
                // CONSUMERID holds the acknowledgement number written by
                // insertNewInstallationAllocation, which is why the same value fills both fields.
                allocation.setConsumerNo(cursor.getString(cursor.getColumnIndex("CONSUMERID")));
                allocation.setNewMeterNo(cursor.getString(cursor.getColumnIndex("NEWMETERID")));
                allocation.setNewMeterPhoto(cursor.getString(cursor.getColumnIndex("IMAGE")));
                allocation.setTerminalSealNo(cursor.getString(cursor.getColumnIndex("NEWMETERTERMINALSEALNUMBER")));
                allocation.setBodySealNo(cursor.getString(cursor.getColumnIndex("NEWMETERBODYSEALNUMBER")));
                allocation.setUploadedStatus(cursor.getString(cursor.getColumnIndex("UPLOADED_STATUS")));
                allocation.setBoxSeal(cursor.getString(cursor.getColumnIndex("NEWMETERBOXSEALNUMBER")));
                allocation.setHologramSeal(cursor.getString(cursor.getColumnIndex("NEWMETERHOLOGRAMSEALNUMBER")));

                allocation.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));

                // A date that is missing or does not match the pattern is printed and skipped. The
                // allocation is still added, with no allocation date.
                try {
                    allocation.setAllocationDate(simpleDateFormat.parse(cursor.getString(cursor.getColumnIndex("ALLOCATION_DATE"))));
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                // UPLOAD_DATE is kept as the stored text, unlike ALLOCATION_DATE, which is parsed
                // into a date.
                allocation.setDateUploaded(cursor.getString(cursor.getColumnIndex("UPLOAD_DATE")));

                allocation.setSubDivisionName(cursor.getString(cursor.getColumnIndex("SUBDIVISIONNAME")));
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
                allocation.setDistrictName(cursor.getString(cursor.getColumnIndex("DISTRICT_NAME")));
                allocation.setBlockId(cursor.getString(cursor.getColumnIndex("BLOCK_ID")));
                allocation.setBlockName(cursor.getString(cursor.getColumnIndex("BLOCK_NAME")));
                allocation.setPanchayatId(cursor.getString(cursor.getColumnIndex("PANCHAYAT_ID")));
                allocation.setPanchayatName(cursor.getString(cursor.getColumnIndex("PANCHAYAT_NAME")));
                allocation.setVillageId(cursor.getString(cursor.getColumnIndex("VILLAGE_ID")));
                allocation.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")));

                allocation.setPss(new Pss());
                allocation.getPss().setPssName(cursor.getString(cursor.getColumnIndex("PSS_NAME")));
                allocation.getPss().setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));

                allocation.setFeeder(new Feeder());
                allocation.getFeeder().setFeederName(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));
                // The feeder's PSS id is taken from the row's PSS_ID. This ties the feeder to the
                // PSS saved with the installation, whatever PSS id the feeder had when it was
                // inserted.
                allocation.getFeeder().setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
                allocation.getFeeder().setFeederId(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));

                allocation.setBookNo(cursor.getString(cursor.getColumnIndex("BOOK_NO")));

                allocations.add(allocation);
            } while (cursor.moveToNext());

            cursor.close();
            db.close();
            return allocations;
        } else {
            cursor.close();
            db.close();
            return null;
        }

    }

    /**
     * Builds its filter like the other update methods and returns the number of rows changed, or
     * -2 on exception. The database is closed on both paths.
     */
    public int updateNewInstallationAllocation(String tableName, ContentValues values, String[] selectionProperties, String[] propertyValues) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;
        String[] selectionArgs = propertyValues;
        long rowId = 0;

        if (selectionProperties != null && selectionProperties.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String property : selectionProperties) {
                stringBuilder.append(" " + property + " = ? AND");
            }
            stringBuilder.delete(stringBuilder.lastIndexOf(" AND"), stringBuilder.length());
            if (stringBuilder.length() == 0) {
                selection = null;
                selectionArgs = null;
            } else {
                selection = stringBuilder.toString();
            }
        }

        try {
            ContentValues contentValues = new ContentValues();
            rowId = db.update(tableName, values, selection, selectionArgs);
            db.close();
        } catch (Exception e) {
            db.close();
            return -2;
        }
        return (int) rowId;
    }

    /**
     * Inserts raw ContentValues into any table. The resulting row id, or -1 on failure, is not
     * passed back.
     */
    public void insertIntoTable(String tableName, ContentValues values) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.insert(tableName, null, values);
        db.close();
    }

    /**
     * A null WHERE clause removes every row but keeps the table and its columns.
     */
    public void deleteFromTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, null, null);
        db.close();
    }

    /**
     * Deletes rows in which each named column equals the value at the same index. It builds and
     * trims the clause the same way as getRowCountFromTableWithCondition, so {"BOOK_NO"} with
     * {"B1"} becomes " BOOK_NO = ?" and removes every row with that book number.
     */
    public void deleteFromTableWithCondition(String tableName, String[] propertyNames, String[] values) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] selectionArgs = values;
        String selection;
        for (String property : propertyNames) {
            stringBuilder.append(" " + property + " = ? AND");
        }
        stringBuilder.delete(stringBuilder.lastIndexOf(" AND"), stringBuilder.length());

        if (stringBuilder.length() == 0) {
            selection = null;
            selectionArgs = null;
        } else {
            selection = stringBuilder.toString();
        }

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, selection, selectionArgs);
        db.close();
    }
}
