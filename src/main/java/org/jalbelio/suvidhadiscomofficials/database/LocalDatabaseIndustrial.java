/*
 * Stores and reads the industrial meter installation workflow in the app's local SQLite database,
 * across six tables: downloaded consumers, installation records, MRU book numbers, feeders with
 * their PSS_ID, PSS names, and captured images. createIndustrialTables must run on a database
 * before any other method here touches these tables. Downloaded consumers are written by
 * insertNewInstallationIndustrial and read back as ConsumerIndustrial objects. Installation forms
 * go through saveOrUpdateNewInstallationIndustrial, which counts rows for the request number and
 * then updates or inserts, and they come back as NewAppliantIndustrial objects. Images follow the
 * same count-then-write pattern, keyed on consumer, request and picture flag. Most methods close
 * the database before returning, and the three list readers return null rather than an empty list
 * when nothing matches.
 */
package org.jalbelio.suvidhadiscomofficials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerIndustrial;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.NewAppliantIndustrial;

/**
 * Builds on LocalDatabaseDiscom, from which it takes getReadableDatabase, getWritableDatabase and
 * the context field used for the error toast. Every table name here is a literal string, so
 * renaming a table means changing both its CREATE statement and each query that names it.
 */
public class LocalDatabaseIndustrial extends LocalDatabaseDiscom {
    /**
     * Only forwards the context to LocalDatabaseDiscom.
     */
    public LocalDatabaseIndustrial(Context context) {
        super(context);
    }

    /**
     * Schema for consumers downloaded for allocation. Every column is TEXT, so ids, load and years
     * are stored and compared as strings. There is no primary key or unique constraint, so
     * inserting the same REQUEST_NO twice gives two rows.
     */
    private final String downloadedConsumerIndustrial = "CREATE TABLE [TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL](" +
            "[REQUEST_NO] TEXT, [ACK_NO] TEXT, [CNAME] TEXT, [C_FA_HU_NAME] TEXT, [MOBILENO] TEXT, [ADDRESS] TEXT," +
            " [SECTION_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [DIV_NAME] TEXT, [CONNECTION_TYPE] TEXT, [TARIFFID] TEXT," +
            " [PHASE] TEXT, [LOAD] TEXT, [DIV_ID] TEXT, [SUB_DIV_ID] TEXT, [SECTION_ID] TEXT, [DISTRICT_NAME] TEXT," +
            " [BLOCK_NAME] TEXT, [PANCHAYAT_NAME] TEXT, [VILLAGE_NAME] TEXT, [DISTRICT_ID] TEXT, [BLOCK_ID] TEXT," +
            " [PANCHAYAT_ID] TEXT, [VILLAGE_ID] TEXT, [RAPDRP_CA_NO] TEXT, [METER_SLNO] TEXT, [METER_MAKE] TEXT, [METER_MANUF_YEAR] TEXT," +
            " [MET_UNIT_SLNO] TEXT, [MU_MAKE] TEXT, [MU_MANUF_YEAR] TEXT, [ALLOCATED_STATUS] TEXT, [ALLOTMENT_DATE] TEXT)";
    /**
     * Schema for the installation record filled in on the device. It has no key either;
     * saveOrUpdateNewInstallationIndustrial keeps one row per REQUEST_NO by counting before it
     * writes. The column spelled INSTALLAITON_SLIP_UPLOAD_STATUS must be written exactly so in
     * both the save and the read methods.
     */
    private final String newInstallationIndustrial = "CREATE TABLE [TABLE_NEW_INSTALLATION_INDUSTRIAL]" +
            "([REQUEST_NO] TEXT, [METER_INSTALLER_ID] TEXT, [USER_ROLE] TEXT, [CONSUMERID] TEXT, [NEWMETERID] TEXT, " +
            "[MULTIPLYING_FACTOR] TEXT, [LATITUDE] TEXT, [LONGITUDE] TEXT, [ALLOCATION_DATE] TEXT, [MRU_NAME] TEXT, [FEEDER_ID] TEXT," +
            " [METER_MAKE] TEXT, [KWHTOTAL] TEXT, [KWHTOD1] TEXT, [KWHTOD2] TEXT, [KWHTOD3] TEXT, [KVAHTOTAL] TEXT, [KVAHTOD1] TEXT," +
            " [KVAHTOD2] TEXT, [KVAHTOD3] TEXT, [MD_RESET_SEAL] TEXT, [OPTICAL_SEAL] TEXT, [HOLO_SEAL1] TEXT, [HOLO_SEAL2] TEXT," +
            " [BODY_SEAL1] TEXT, [BODY_SEAL2] TEXT, [TERMINAL_SEAL1] TEXT, [TERMINAL_SEAL2] TEXT, [BOX_SEAL1] TEXT, [BOX_SEAL2] TEXT," +
            " [MODEM_NO] TEXT, [MODEM_MAKE] TEXT, [MODEM_SIM_NO] TEXT, [MODEM_SIM_MAKE] TEXT, [MODEM_MOBILE_NO] TEXT," +
            " [MODEM_IMEI] TEXT, [SIM_HOLDER_SEAL_NO] TEXT, [MU_NO] TEXT, [MU_MAKE] TEXT, [MU_BODY_SEAL1] TEXT, [MU_BODY_SEAL2] TEXT," +
            " [MU_TERMINAL_SEAL1] TEXT,[MU_TERMINAL_SEAL2] TEXT, [REMARKS] TEXT, [DATE_OF_INSTALLATION] TEXT, [BASIC_DETAILS_UPLOAD_STATUS] TEXT," +
            " [METER_IMAGE_UPLOAD_STATUS] TEXT, [METERING_UNIT_IMAGE_UPLOAD_STATUS] TEXT, [HT_METER_READ_IMAGE_UPLOAD_STATUS] TEXT, " +
            " [INSTALLAITON_SLIP_UPLOAD_STATUS] TEXT, [DATA_COMPLETE_STATUS] TEXT, [UPLOAD_COMPLETE] TEXT, [READY_FOR_UPLOAD] TEXT, [METER_CAPACITY] TEXT," +
            " [METER_UNIT_CAPACITY] TEXT, [NAME] TEXT, [MOBILENO] TEXT, [ADDRESS] TEXT,[TARIFFID] TEXT,[LOAD] TEXT,[PHASE] TEXT," +
            " [METER_UNIT_YEAR_OF_MANUFACTURE] TEXT, [IS_ALL_DATA_FILLED] TEXT, [AFFIXED_METER_ROOM_SEAL] TEXT)";
    /**
     * Single-column table of BOOK_NO values, created alongside the others.
     */
    private final String mruIndustrial = "CREATE TABLE [TABLE_DOWNLOADED_MRU_INDUSTRIAL](" +
            "[BOOK_NO] TEXT)";
    /**
     * Feeder rows carry PSS_ID, the same column name the PSS table uses, which is the only link
     * between the two tables; no foreign key enforces it.
     */
    private final String feederIndustrial = "CREATE TABLE [TABLE_DOWNLOADED_FEEDER_INDUSTRIAL]([FEEDER_NAME] TEXT, [FEEDER_ID] TEXT, [PSS_ID] TEXT)";
    private final String pssIndustrial = "CREATE TABLE [TABLE_DOWNLOADED_PSS_INDUSTRIAL]([PSS_NAME] TEXT, [PSS_ID] TEXT)";

    /**
     * Image table schema. Being public static, it is reachable without an instance. Rows are
     * matched by CONSUMER_ID, REQUEST_NO and PIC_FLAG in insertIndustrialInstallationImage, IMAGE
     * holds the picture as text, and UPLOAD_DATE holds a string in dd-MM-yyyy HH:mm:ss form.
     */
    public static String discomIndustrialImage = "CREATE TABLE [TABLE_INDUSTRIAL_INSTALLATION_IMAGE](" +
            "[ACK_NO] TEXT, [DOC_ID] TEXT, [PIC_FLAG] TEXT," +
            " [IMAGE] TEXT, " +
            "  [UPLOADED_STATUS] TEXT, " +
            " [UPLOAD_DATE] TEXT,"
            + " [CONSUMER_ID] TEXT,"
            + " [REQUEST_NO] TEXT"
            + ", [READY_FOR_UPLOAD] TEXT"
            + " )";

    /**
     * Runs the six CREATE TABLE statements, in this order, on the database the caller passes in.
     * None of them uses IF NOT EXISTS, so running this on a database that already has one of these
     * tables makes execSQL throw, and the tables after it are not created.
     */
    public void createIndustrialTables(SQLiteDatabase db) {
        db.execSQL(downloadedConsumerIndustrial);
        db.execSQL(newInstallationIndustrial);
        db.execSQL(mruIndustrial);
        db.execSQL(feederIndustrial);
        db.execSQL(pssIndustrial);
        db.execSQL(discomIndustrialImage);
    }

    /**
     * Counts every row of the named table through DatabaseUtils.queryNumEntries, which places the
     * table name into the SQL as given, so it must be an existing table name. The database is left
     * open here.
     */
    @Override
    public long getRowCountFromTable(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, tableName);
        return count;
    }

    /*get row count from table with selection condition*/
    @Override
    public long getRowCountFromTableWithCondition(String table, String[] selectionConditions, String[] selectionArgs) {
        // ApplicationFunctions.mergeSelectionConditions turns the column names into one selection
        // string, and selectionArgs are bound to it in the order given.
        String selection = ApplicationFunctions.mergeSelectionConditions(selectionConditions);
        SQLiteDatabase db = this.getReadableDatabase();
        // A null or empty selection counts the whole table and ignores selectionArgs.
        // saveOrUpdateNewInstallationIndustrial and insertIndustrialInstallationImage treat a
        // count of 0 from here as the signal to insert instead of update.
        if (selection != null && selection.length() != 0) {
            long count = DatabaseUtils.queryNumEntries(db, table, selection, selectionArgs);
            return count;
        } else {
            long count = DatabaseUtils.queryNumEntries(db, table);
            return count;
        }
    }

    /**
     * Deletes the rows whose listed columns all equal the matching values, and returns how many
     * rows were deleted. colName and selectionArg pair up by position: with colName {REQUEST_NO,
     * PIC_FLAG} and selectionArg {R1, P2}, the clause becomes " REQUEST_NO = ? AND PIC_FLAG = ? "
     * and R1, P2 fill the two placeholders.
     */
    public long deleteFromTableWithConditionIndustrial(String tableName, String[] colName, String[] selectionArg) {
        String table = tableName;
        StringBuilder whereClause = new StringBuilder();

        // Each column appends " name = ? AND", so once at least one column is added the string
        // ends in a dangling AND.
        for (String s : colName) {
            whereClause.append(" " + s + " = ? AND");
        }
        // Cuts from the last AND to the end, removing only the trailing connector: " A = ? AND B =
        // ? AND" becomes " A = ? AND B = ? ", and SQLite ignores the trailing space.
        whereClause.delete(whereClause.lastIndexOf("AND"), whereClause.length());

        String whereString;
        // If nothing is left of the clause, both the where string and the arguments become null,
        // and SQLiteDatabase.delete then removes every row of the table.
        if (whereClause.length() == 0) {
            whereString = null;
            selectionArg = null;
        } else
            whereString = whereClause.toString();

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        long deletedCount;
        deletedCount = sqLiteDatabase.delete(table, whereString, selectionArg);
        // Closing here means the next getWritableDatabase or getReadableDatabase call reopens the
        // database.
        sqLiteDatabase.close();
        return deletedCount;
    }

    /**
     * Writes one row into TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL, the table read by
     * getConsumerIndustrialbyCondition, not into the installation table. The keys in contentValues
     * must be that table's column names. Returns the new row id cast to int, or -1 when the insert
     * fails or throws.
     */
    public int insertNewInstallationIndustrial(ContentValues contentValues) {
        /*Insert of downloaded New Consumer starts here*/
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so that value passes straight to the caller.
            long id = sqLiteDatabase.insert("TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL", null, contentValues);

            sqLiteDatabase.close();

            if (id != -1)
                return (int) id;
            else
                return (int) id;
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown while opening or writing reach this point. The user sees a
            // short toast with error code 4 through the inherited context, and the caller still
            // gets -1.
            Toast.makeText(context, "Some Error occured. Error Code 4.", Toast.LENGTH_SHORT).show();
            return (int) -1;
        }
    }

    /**
     * Reads downloaded consumers matching the given columns and values, turning each row into a
     * ConsumerIndustrial. Null or empty selectionConditions query the whole table. Returns null,
     * not an empty list, when no row matches, so callers must check for null before iterating.
     */
    public ArrayList<ConsumerIndustrial> getConsumerIndustrialbyCondition(String[] selectionConditions, String[] value) {

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selection = null;
        Cursor cursor;

        if (selectionConditions != null) {
            if (selectionConditions.length > 0) {
                selection = ApplicationFunctions.mergeSelectionConditions(selectionConditions);
            }
        }

        // A null projection fetches every column, which the getColumnIndex lookups below depend
        // on, since each name they ask for must be in the result.
        cursor = sqLiteDatabase.query("TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL", null, selection, value, null, null, null);

        // With at least one row, moveToFirst followed by the do-while visits each row once: the
        // body runs for the first row, then moveToNext advances until it returns false after the
        // last row.
        if (cursor.getCount() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            ArrayList<ConsumerIndustrial> consumerAllocationArrayList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                ConsumerIndustrial consumerAllocation = new ConsumerIndustrial();
                consumerAllocation.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));
                consumerAllocation.setAckNo(cursor.getString(cursor.getColumnIndex("ACK_NO")));

                consumerAllocation.setConsumerName(cursor.getString(cursor.getColumnIndex("CNAME")));
                consumerAllocation.setHusbandFatherName(cursor.getString(cursor.getColumnIndex("C_FA_HU_NAME")));
                consumerAllocation.setMobileNo(cursor.getString(cursor.getColumnIndex("MOBILENO")));
                consumerAllocation.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                consumerAllocation.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

                consumerAllocation.setSubDivisionName(cursor.getString(cursor.getColumnIndex("SUBDIVISIONNAME")));
                consumerAllocation.setDivisionName(cursor.getString(cursor.getColumnIndex("DIV_NAME")));
                consumerAllocation.setConnectionType(cursor.getString(cursor.getColumnIndex("CONNECTION_TYPE")));
                consumerAllocation.setTariffId(cursor.getString(cursor.getColumnIndex("TARIFFID")));
                consumerAllocation.setPhase(cursor.getString(cursor.getColumnIndex("PHASE")));
                consumerAllocation.setLoad(cursor.getString(cursor.getColumnIndex("LOAD")));

                consumerAllocation.setDivId(cursor.getString(cursor.getColumnIndex("DIV_ID")));
                consumerAllocation.setSubDivId(cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
                consumerAllocation.setSectionId(cursor.getString(cursor.getColumnIndex("SECTION_ID")));

                consumerAllocation.setDistrictName(cursor.getString(cursor.getColumnIndex("DISTRICT_NAME")));
                consumerAllocation.setBlockName(cursor.getString(cursor.getColumnIndex("BLOCK_NAME")));
                consumerAllocation.setPanchayatName(cursor.getString(cursor.getColumnIndex("PANCHAYAT_NAME")));
                consumerAllocation.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")));

                consumerAllocation.setDistrictId(cursor.getString(cursor.getColumnIndex("DISTRICT_ID")));
                consumerAllocation.setBlockId(cursor.getString(cursor.getColumnIndex("BLOCK_ID")));
                consumerAllocation.setPanchayatId(cursor.getString(cursor.getColumnIndex("PANCHAYAT_ID")));
                consumerAllocation.setVillageId(cursor.getString(cursor.getColumnIndex("VILLAGE_ID")));

                // Column and field names do not line up everywhere: RAPDRP_CA_NO fills conId, and
                // ALLOCATED_STATUS below fills consumerAllocated. These pairings must be kept when
                // either side is renamed.
                consumerAllocation.setConId(cursor.getString(cursor.getColumnIndex("RAPDRP_CA_NO")));
                consumerAllocation.setMeterNo(cursor.getString(cursor.getColumnIndex("METER_SLNO")));
                consumerAllocation.setMeterMake(cursor.getString(cursor.getColumnIndex("METER_MAKE")));
                consumerAllocation.setMeterManufactureYear(cursor.getString(cursor.getColumnIndex("METER_MANUF_YEAR")));
                consumerAllocation.setMeterUnitSerialNo(cursor.getString(cursor.getColumnIndex("MET_UNIT_SLNO")));
                consumerAllocation.setMeterUnitMake(cursor.getString(cursor.getColumnIndex("MU_MAKE")));
                consumerAllocation.setMeterUnitManufactureYear(cursor.getString(cursor.getColumnIndex("MU_MANUF_YEAR")));
                consumerAllocation.setConsumerAllocated(cursor.getString(cursor.getColumnIndex("ALLOCATED_STATUS")));
                consumerAllocation.setAllotmentDate(cursor.getString(cursor.getColumnIndex("ALLOTMENT_DATE")));
                consumerAllocationArrayList.add(consumerAllocation);
            } while (cursor.moveToNext());
            // The cursor and the database are closed on both branches, so the returned list holds
            // plain values with no live cursor behind it.
            cursor.close();
            sqLiteDatabase.close();
            return consumerAllocationArrayList;
        } else {
            cursor.close();
            sqLiteDatabase.close();
            return null;
        }
    }

    /**
     * Updates the rows of any table where every listed column equals its value, building the WHERE
     * text the same " col = ? AND" way as deleteFromTableWithConditionIndustrial. Returns the
     * number of rows updated, or -2 if the update throws, so a caller can tell a failure from zero
     * rows matched.
     */
    public int updateTablebySelectionConditions(String table, ContentValues contentValue, String[] selectionConditions, String[] value) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selection = null;

        // With null or zero conditions, selection stays null and the update has no WHERE clause;
        // passing null for both arrays updates every row of the table.
        if (selectionConditions != null) {
            if (selectionConditions.length > 0) {

                StringBuilder stringBuilder = new StringBuilder();

                for (String s : selectionConditions) {
                    stringBuilder.append(" " + s + " = ? AND");
                }

                // For example, {"CONSUMER_ID","REQUEST_NO","PIC_FLAG"} becomes " CONSUMER_ID = ?
                // AND REQUEST_NO = ? AND PIC_FLAG = ? " after the last AND is cut, and value binds
                // to the three placeholders in that order.
                stringBuilder.delete(stringBuilder.lastIndexOf("AND"), stringBuilder.length());

                if (stringBuilder.length() == 0) {
                    selection = null;
                    value = null;
                } else
                    selection = stringBuilder.toString();
            }
        }

        long rowCount;
        try {
            ContentValues cv = new ContentValues();
            // The keys in contentValue must be columns of the table; otherwise SQLite raises an
            // error, which lands in the catch below.
            rowCount = sqLiteDatabase.update(table, contentValue, selection, value);
            sqLiteDatabase.close();
        } catch (Exception e) {
            sqLiteDatabase.close();
            // The database is closed on the failure path as well, and -2 marks the failure.
            return -2;
        }
        return (int) rowCount;
    }

    /**
     * Saves the form for one request into TABLE_NEW_INSTALLATION_INDUSTRIAL, updating the existing
     * row when its REQUEST_NO is already stored and inserting otherwise. Every mapped field is put
     * even when it is null, so an update overwrites stored values with NULL for fields the object
     * lacks. Returns the update's row count or -2, the inserted row id, -1 from a failed insert,
     * or 0 if the insert throws.
     */
    public int saveOrUpdateNewInstallationIndustrial(NewAppliantIndustrial newAppliantIndustrial) {
        ContentValues cv = new ContentValues();
        cv.put("REQUEST_NO", newAppliantIndustrial.getRequestNo());
        // The installer id and role come from the shared ApplicationVariables.LoggedUser rather
        // than from the object, so a user must be logged in before saving. Each save stamps the
        // current user onto the row.
        cv.put("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
        cv.put("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());

        cv.put("CONSUMERID", newAppliantIndustrial.getConId());
        cv.put("NEWMETERID", newAppliantIndustrial.getNewMeterId());
        cv.put("MULTIPLYING_FACTOR", newAppliantIndustrial.getMultiplyingFactor());
        cv.put("LATITUDE", newAppliantIndustrial.getLatitude());
        cv.put("LONGITUDE", newAppliantIndustrial.getLongitude());
        cv.put("ALLOCATION_DATE", newAppliantIndustrial.getAllocationDate());
        cv.put("MRU_NAME", newAppliantIndustrial.getMruName());
        cv.put("FEEDER_ID", newAppliantIndustrial.getFeederId());
        // getNewMeterMake is stored in METER_MAKE and read back into setNewMeterMake by
        // getNewInstallationIndustrial; the two mappings must match for a save and load to
        // round-trip.
        cv.put("METER_MAKE", newAppliantIndustrial.getNewMeterMake());

        cv.put("KWHTOTAL", newAppliantIndustrial.getKwhTotal());
        cv.put("KWHTOD1", newAppliantIndustrial.getKwhTod1());
        cv.put("KWHTOD2", newAppliantIndustrial.getKwhTod2());
        cv.put("KWHTOD3", newAppliantIndustrial.getKwhTod3());
        cv.put("KVAHTOTAL", newAppliantIndustrial.getKvahTotal());
        cv.put("KVAHTOD1", newAppliantIndustrial.getKvahTod1());
        cv.put("KVAHTOD2", newAppliantIndustrial.getKvahTod2());
        cv.put("KVAHTOD3", newAppliantIndustrial.getKvahTod3());
        cv.put("MD_RESET_SEAL", newAppliantIndustrial.getMdResetSeal());
        cv.put("OPTICAL_SEAL", newAppliantIndustrial.getOpticalSeal());
        cv.put("HOLO_SEAL1", newAppliantIndustrial.getNewMeterHolographicSealNo1());
        cv.put("HOLO_SEAL2", newAppliantIndustrial.getNewMeterHolographicSealNo2());
        cv.put("BODY_SEAL1", newAppliantIndustrial.getNewMeterBodySealNo1());
        cv.put("BODY_SEAL2", newAppliantIndustrial.getNewMeterBodySealNo2());
        cv.put("TERMINAL_SEAL1", newAppliantIndustrial.getNewMeterTerminalSealNo1());
        cv.put("TERMINAL_SEAL2", newAppliantIndustrial.getNewMeterTerminalSealNo2());
        cv.put("BOX_SEAL1", newAppliantIndustrial.getNewMeterBoxSealNo1());
        cv.put("BOX_SEAL2", newAppliantIndustrial.getNewMeterBoxSealNo2());
        cv.put("MODEM_NO", newAppliantIndustrial.getModemNo());
        cv.put("MODEM_MAKE", newAppliantIndustrial.getModemMake());
        cv.put("MODEM_SIM_NO", newAppliantIndustrial.getSimNo());
        cv.put("MODEM_SIM_MAKE", newAppliantIndustrial.getSimMake());
        cv.put("MODEM_MOBILE_NO", newAppliantIndustrial.getModemMobileNo());
        cv.put("MODEM_IMEI", newAppliantIndustrial.getModemImei());
        cv.put("SIM_HOLDER_SEAL_NO", newAppliantIndustrial.getSimHolderSeal());
        cv.put("MU_NO", newAppliantIndustrial.getMeterUnitId());
        cv.put("MU_MAKE", newAppliantIndustrial.getMeterUnitMake());
        cv.put("MU_BODY_SEAL1", newAppliantIndustrial.getMeteringUnitBodySealNo1());
        cv.put("MU_BODY_SEAL2", newAppliantIndustrial.getMeteringUnitBodySealNo2());

        cv.put("MU_TERMINAL_SEAL1", newAppliantIndustrial.getMeteringUnitTerminalSealNo1());
        cv.put("MU_TERMINAL_SEAL2", newAppliantIndustrial.getMeteringUnitTerminalSealNo2());
        cv.put("REMARKS", newAppliantIndustrial.getRemarks());
        cv.put("BASIC_DETAILS_UPLOAD_STATUS", newAppliantIndustrial.getBasicDetailsUploadStatus());
        cv.put("METER_IMAGE_UPLOAD_STATUS", newAppliantIndustrial.getIsMeterImageUploaded());
        cv.put("METERING_UNIT_IMAGE_UPLOAD_STATUS", newAppliantIndustrial.getIsMeterUnitImageUploaded());

        cv.put("INSTALLAITON_SLIP_UPLOAD_STATUS", newAppliantIndustrial.getInstallationSlipImageUploaded());
        cv.put("DATA_COMPLETE_STATUS", newAppliantIndustrial.getDataCompleteStatus());
        cv.put("UPLOAD_COMPLETE", newAppliantIndustrial.getUploadStatus());
        cv.put("ALLOCATION_DATE", newAppliantIndustrial.getAllocationDate());
        cv.put("READY_FOR_UPLOAD", newAppliantIndustrial.getReadyForUpload());
        cv.put("METER_CAPACITY", newAppliantIndustrial.getMeterCapacity());

        cv.put("NAME", newAppliantIndustrial.getConsumerName());
        cv.put("MOBILENO", newAppliantIndustrial.getMobileNo());
        cv.put("ADDRESS", newAppliantIndustrial.getAddress());
        cv.put("TARIFFID", newAppliantIndustrial.getTariffId());
        cv.put("LOAD", newAppliantIndustrial.getConsumerLoad());
        cv.put("PHASE", newAppliantIndustrial.getConsumerPhase());
        cv.put("METER_UNIT_CAPACITY", newAppliantIndustrial.getMeteringUnitCapacity());
        cv.put("METER_UNIT_YEAR_OF_MANUFACTURE", newAppliantIndustrial.getYearOfManufactureMeteringUnit());
        cv.put("IS_ALL_DATA_FILLED", newAppliantIndustrial.getIsAllDataFilled());
        cv.put("HT_METER_READ_IMAGE_UPLOAD_STATUS", newAppliantIndustrial.getHtMeterReadingImageUploadStatus());
        cv.put("AFFIXED_METER_ROOM_SEAL", newAppliantIndustrial.getAffixedMeterRoomSeal());

        // Counting rows with this REQUEST_NO decides between update and insert. The count and the
        // write are separate database calls, not one transaction.
        long countNewInstallation = getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION_INDUSTRIAL", new String[]{"REQUEST_NO"}, new String[]{newAppliantIndustrial.getRequestNo()});
        long count = 0;
        if (countNewInstallation > 0) {
            // The update returns an int row count, or -2 on failure, which is widened into count.
            count = updateTablebySelectionConditions("TABLE_NEW_INSTALLATION_INDUSTRIAL", cv, new String[]{"REQUEST_NO"}, new String[]{newAppliantIndustrial.getRequestNo()});
        } else {
            try {
                SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
                // The insert receives the same cv that an update would, so a new row gets the same
                // columns filled. insert returns the new row id, or -1 on failure.
                count = sqLiteDatabase.insert("TABLE_NEW_INSTALLATION_INDUSTRIAL", null, cv);
                sqLiteDatabase.close();
            } catch (Exception e) {
                // An exception here is only printed and leaves count at 0, the same value an
                // update that matched no row would return.
                e.printStackTrace();
            }
        }
        return (int) count;
    }

    /**
     * Reads installation records matching the given columns and values, restoring each one into a
     * NewAppliantIndustrial with the reverse of the mapping in
     * saveOrUpdateNewInstallationIndustrial. Returns null when nothing matches.
     */
    public ArrayList<NewAppliantIndustrial> getNewInstallationIndustrial(String[] selectionConditions, String[] value) {

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selection = null;
        Cursor cursor;

        if (selectionConditions != null) {
            if (selectionConditions.length > 0) {
                selection = ApplicationFunctions.mergeSelectionConditions(selectionConditions);
            }
        }

        // Full rows are fetched, and every getColumnIndex lookup below must name a column of
        // TABLE_NEW_INSTALLATION_INDUSTRIAL.
        cursor = sqLiteDatabase.query("TABLE_NEW_INSTALLATION_INDUSTRIAL", null, selection, value, null, null, null);

        if (cursor.getCount() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            ArrayList<NewAppliantIndustrial> newAppliantArrayList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                NewAppliantIndustrial newAppliantIndustrial = new NewAppliantIndustrial();
                // Each row becomes a new object, so the entries in the returned list are
                // independent of one another.
                newAppliantIndustrial.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));
                newAppliantIndustrial.setMeterInstallerId(cursor.getString(cursor.getColumnIndex("METER_INSTALLER_ID")));
                newAppliantIndustrial.setUserRole(cursor.getString(cursor.getColumnIndex("USER_ROLE")));

                newAppliantIndustrial.setConId(cursor.getString(cursor.getColumnIndex("CONSUMERID")));
                newAppliantIndustrial.setNewMeterId(cursor.getString(cursor.getColumnIndex("NEWMETERID")));
                newAppliantIndustrial.setMultiplyingFactor(cursor.getString(cursor.getColumnIndex("MULTIPLYING_FACTOR")));
                newAppliantIndustrial.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
                newAppliantIndustrial.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
                newAppliantIndustrial.setAllocationDate(cursor.getString(cursor.getColumnIndex("ALLOCATION_DATE")));
                newAppliantIndustrial.setMruName(cursor.getString(cursor.getColumnIndex("MRU_NAME")));
                newAppliantIndustrial.setFeederId(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));

                newAppliantIndustrial.setNewMeterMake(cursor.getString(cursor.getColumnIndex("METER_MAKE")));

                newAppliantIndustrial.setKwhTotal(cursor.getString(cursor.getColumnIndex("KWHTOTAL")));
                newAppliantIndustrial.setKwhTod1(cursor.getString(cursor.getColumnIndex("KWHTOD1")));
                newAppliantIndustrial.setKwhTod2(cursor.getString(cursor.getColumnIndex("KWHTOD2")));
                newAppliantIndustrial.setKwhTod3(cursor.getString(cursor.getColumnIndex("KWHTOD3")));
                newAppliantIndustrial.setKvahTotal(cursor.getString(cursor.getColumnIndex("KVAHTOTAL")));
                newAppliantIndustrial.setKvahTod1(cursor.getString(cursor.getColumnIndex("KVAHTOD1")));
                newAppliantIndustrial.setKvahTod2(cursor.getString(cursor.getColumnIndex("KVAHTOD2")));
                newAppliantIndustrial.setKvahTod3(cursor.getString(cursor.getColumnIndex("KVAHTOD3")));
                newAppliantIndustrial.setMdResetSeal(cursor.getString(cursor.getColumnIndex("MD_RESET_SEAL")));
                newAppliantIndustrial.setOpticalSeal(cursor.getString(cursor.getColumnIndex("OPTICAL_SEAL")));
                newAppliantIndustrial.setNewMeterHolographicSealNo1(cursor.getString(cursor.getColumnIndex("HOLO_SEAL1")));
                newAppliantIndustrial.setNewMeterHolographicSealNo2(cursor.getString(cursor.getColumnIndex("HOLO_SEAL2")));
                newAppliantIndustrial.setNewMeterBodySealNo1(cursor.getString(cursor.getColumnIndex("BODY_SEAL1")));
                newAppliantIndustrial.setNewMeterBodySealNo2(cursor.getString(cursor.getColumnIndex("BODY_SEAL2")));
                newAppliantIndustrial.setNewMeterTerminalSealNo1(cursor.getString(cursor.getColumnIndex("TERMINAL_SEAL1")));
                newAppliantIndustrial.setNewMeterTerminalSealNo2(cursor.getString(cursor.getColumnIndex("TERMINAL_SEAL2")));
                newAppliantIndustrial.setNewMeterBoxSealNo1(cursor.getString(cursor.getColumnIndex("BOX_SEAL1")));
                newAppliantIndustrial.setNewMeterBoxSealNo2(cursor.getString(cursor.getColumnIndex("BOX_SEAL2")));

                newAppliantIndustrial.setModemNo(cursor.getString(cursor.getColumnIndex("MODEM_NO")));
                newAppliantIndustrial.setModemMake(cursor.getString(cursor.getColumnIndex("MODEM_MAKE")));
                newAppliantIndustrial.setSimNo(cursor.getString(cursor.getColumnIndex("MODEM_SIM_NO")));
                newAppliantIndustrial.setSimMake(cursor.getString(cursor.getColumnIndex("MODEM_SIM_MAKE")));
                newAppliantIndustrial.setModemMobileNo(cursor.getString(cursor.getColumnIndex("MODEM_MOBILE_NO")));
                newAppliantIndustrial.setModemImei(cursor.getString(cursor.getColumnIndex("MODEM_IMEI")));
                newAppliantIndustrial.setSimHolderSeal(cursor.getString(cursor.getColumnIndex("SIM_HOLDER_SEAL_NO")));

                newAppliantIndustrial.setMeterUnitId(cursor.getString(cursor.getColumnIndex("MU_NO")));
                newAppliantIndustrial.setMeterUnitMake(cursor.getString(cursor.getColumnIndex("MU_MAKE")));
                newAppliantIndustrial.setMeteringUnitBodySealNo1(cursor.getString(cursor.getColumnIndex("MU_BODY_SEAL1")));
                newAppliantIndustrial.setMeteringUnitBodySealNo2(cursor.getString(cursor.getColumnIndex("MU_BODY_SEAL2")));

                newAppliantIndustrial.setMeteringUnitTerminalSealNo1(cursor.getString(cursor.getColumnIndex("MU_TERMINAL_SEAL1")));
                newAppliantIndustrial.setMeteringUnitTerminalSealNo2(cursor.getString(cursor.getColumnIndex("MU_TERMINAL_SEAL2")));
                newAppliantIndustrial.setRemarks(cursor.getString(cursor.getColumnIndex("REMARKS")));
                newAppliantIndustrial.setBasicDetailsUploadStatus(cursor.getString(cursor.getColumnIndex("BASIC_DETAILS_UPLOAD_STATUS")));
                newAppliantIndustrial.setIsMeterImageUploaded(cursor.getString(cursor.getColumnIndex("METER_IMAGE_UPLOAD_STATUS")));
                newAppliantIndustrial.setIsMeterUnitImageUploaded(cursor.getString(cursor.getColumnIndex("METERING_UNIT_IMAGE_UPLOAD_STATUS")));

                newAppliantIndustrial.setInstallationSlipImageUploaded(cursor.getString(cursor.getColumnIndex("INSTALLAITON_SLIP_UPLOAD_STATUS")));
                newAppliantIndustrial.setDataCompleteStatus(cursor.getString(cursor.getColumnIndex("DATA_COMPLETE_STATUS")));
                // UPLOAD_COMPLETE maps to uploadStatus and READY_FOR_UPLOAD to readyForUpload.
                // These status strings are returned exactly as stored, with no check on their
                // values.
                newAppliantIndustrial.setUploadStatus(cursor.getString(cursor.getColumnIndex("UPLOAD_COMPLETE")));

                newAppliantIndustrial.setReadyForUpload(cursor.getString(cursor.getColumnIndex("READY_FOR_UPLOAD")));

                newAppliantIndustrial.setMeterCapacity(cursor.getString(cursor.getColumnIndex("METER_CAPACITY")));

                newAppliantIndustrial.setConsumerName(cursor.getString(cursor.getColumnIndex("NAME")));
                newAppliantIndustrial.setMobileNo(cursor.getString(cursor.getColumnIndex("MOBILENO")));
                newAppliantIndustrial.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                newAppliantIndustrial.setTariffId(cursor.getString(cursor.getColumnIndex("TARIFFID")));
                newAppliantIndustrial.setConsumerLoad(cursor.getString(cursor.getColumnIndex("LOAD")));
                newAppliantIndustrial.setConsumerPhase(cursor.getString(cursor.getColumnIndex("PHASE")));
                newAppliantIndustrial.setMeteringUnitCapacity(cursor.getString(cursor.getColumnIndex("METER_UNIT_CAPACITY")));
                newAppliantIndustrial.setYearOfManufactureMeteringUnit(cursor.getString(cursor.getColumnIndex("METER_UNIT_YEAR_OF_MANUFACTURE")));
                newAppliantIndustrial.setIsAllDataFilled(cursor.getString(cursor.getColumnIndex("IS_ALL_DATA_FILLED")));
                // The order of columns in the table has no effect here, because every value is
                // fetched by name.
                newAppliantIndustrial.setHtMeterReadingImageUploadStatus(cursor.getString(cursor.getColumnIndex("HT_METER_READ_IMAGE_UPLOAD_STATUS")));
                newAppliantIndustrial.setAffixedMeterRoomSeal(cursor.getString(cursor.getColumnIndex("AFFIXED_METER_ROOM_SEAL")));

                newAppliantArrayList.add(newAppliantIndustrial);
            } while (cursor.moveToNext());
            cursor.close();
            sqLiteDatabase.close();
            return newAppliantArrayList;
        } else {
            cursor.close();
            sqLiteDatabase.close();
            // No matching row gives null rather than an empty list, as in the consumer reader.
            return null;
        }
    }

    /*Insert new image into TABLE_INDUSTRIAL_INSTALLATION_IMAGE, or update the existing row*/
    public long insertIndustrialInstallationImage(Image image) {
        // CONSUMER_ID, REQUEST_NO and PIC_FLAG together identify one image row. A second picture
        // with the same three values updates the existing row instead of adding another.
        String conditions[] = {"CONSUMER_ID", "REQUEST_NO", "PIC_FLAG"};
        String arguments[] = {image.getConsumerId(), image.getRequestNo(), image.getPicFlag()};
        // The count runs before the try block, so an exception thrown while counting propagates to
        // the caller instead of being printed.
        long rowCount = getRowCountFromTableWithCondition("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", conditions, arguments);
        // id changes only on the insert path, so the update path returns -1 whatever the update
        // did.
        long id = -1;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {

            ContentValues contentValues = new ContentValues();

            // Only non-null fields are put, so an update keeps the stored values for fields the
            // Image lacks. The installation save above, by contrast, writes nulls.
            if (image.getImage() != null)
                contentValues.put("IMAGE", image.getImage());
            if (image.getAckNo() != null)
                contentValues.put("ACK_NO", image.getAckNo());
            if (image.getDocId() != null)
                contentValues.put("DOC_ID", image.getDocId());
            if (image.getPicFlag() != null)
                contentValues.put("PIC_FLAG", image.getPicFlag());
            if (image.getUploadedStatus() != null)
                contentValues.put("UPLOADED_STATUS", image.getUploadedStatus());
            // The Date is written as dd-MM-yyyy HH:mm:ss text, the same pattern both image readers
            // parse back, so the two must stay identical.
            if (image.getUploadDate() != null)
                contentValues.put("UPLOAD_DATE", simpleDateFormat.format(image.getUploadDate()));
            if (image.getConsumerId() != null)
                contentValues.put("CONSUMER_ID", image.getConsumerId());
            if (image.getRequestNo() != null)
                contentValues.put("REQUEST_NO", image.getRequestNo());

            if (image.getReadyForUpload() != null)
                contentValues.put("READY_FOR_UPLOAD", image.getReadyForUpload());

            // A zero count inserts a new row; otherwise every row matching the three key columns
            // is updated.
            if (rowCount == 0) {
                SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
                id = sqLiteDatabase.insert("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", null, contentValues);
                sqLiteDatabase.close();
            } else {
                // updateTablebySelectionConditions opens and closes the database itself.
                updateTablebySelectionConditions("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", contentValues, conditions, arguments);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns every image row matching the listed columns and values as Image objects, or null
     * when none match. It builds the WHERE text the same way as updateTablebySelectionConditions,
     * not through mergeSelectionConditions.
     */
    public ArrayList<Image> getIndustrialImageList(String[] selectionConditions, String[] values) {

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selection = null;
        Cursor cursor;

        if (selectionConditions != null) {
            if (selectionConditions.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();

                for (String s : selectionConditions) {
                    stringBuilder.append(" " + s + " = ? AND");
                }
                stringBuilder.delete(stringBuilder.lastIndexOf("AND"), stringBuilder.length());

                if (stringBuilder.length() == 0) {
                    selection = null;
                    values = null;
                } else
                    selection = stringBuilder.toString();
            }
        }
        // All columns are read, including IMAGE, so each returned Image carries the stored picture
        // text.
        cursor = sqLiteDatabase.query("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", null, selection, values, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            ArrayList<Image> imageList = new ArrayList<>();
            cursor.moveToFirst();

            do {
                Image image = new Image();
                image.setImage(cursor.getString(cursor.getColumnIndex("IMAGE")));
                image.setAckNo(cursor.getString(cursor.getColumnIndex("ACK_NO")));
                image.setDocId(cursor.getString(cursor.getColumnIndex("DOC_ID")));

                image.setPicFlag(cursor.getString(cursor.getColumnIndex("PIC_FLAG")));
                image.setUploadedStatus(cursor.getString(cursor.getColumnIndex("UPLOADED_STATUS")));
                image.setReadyForUpload(cursor.getString(cursor.getColumnIndex("READY_FOR_UPLOAD")));

                // UPLOAD_DATE is parsed with the pattern used when it was written. A null column
                // leaves uploadDate unset, and text that fails to parse is only printed, which
                // also leaves it unset.
                String uploadDateString = cursor.getString(cursor.getColumnIndex("UPLOAD_DATE"));
                if (uploadDateString != null) {
                    try {
                        image.setUploadDate(simpleDateFormat.parse(uploadDateString));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                image.setConsumerId(cursor.getString(cursor.getColumnIndex("CONSUMER_ID")));
                image.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));
                imageList.add(image);
            } while (cursor.moveToNext());
            cursor.close();
            sqLiteDatabase.close();
            return imageList;
        }
        {
            // This block runs only when the cursor holds no rows. It has no else keyword, but the
            // branch above ends in a return, so the two paths never both run.
            cursor.close();
            sqLiteDatabase.close();
            return null;
        }
    }

    /**
     * Works like getIndustrialImageList, but fetches only the columns named in columnName and
     * fills only the matching Image fields. For example, {"REQUEST_NO","UPLOADED_STATUS"} returns
     * Images with just those two fields set, and the IMAGE text stays out of the query.
     */
    public List<Image> getSpecificValuesfromIndustrialImageWithConditionList(String[] columnName, String[] selectionConditions, String[]
            values) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selection = null;
        Cursor cursor;

        if (selectionConditions != null) {
            if (selectionConditions.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();

                for (String s : selectionConditions) {
                    stringBuilder.append(" " + s + " = ? AND");
                }
                stringBuilder.delete(stringBuilder.lastIndexOf("AND"), stringBuilder.length());

                if (stringBuilder.length() == 0) {
                    selection = null;
                    values = null;
                } else
                    selection = stringBuilder.toString();
            }
        }
        // columnName doubles as the query projection, so every name in it must be a column of the
        // image table for the query to succeed.
        cursor = sqLiteDatabase.query("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", columnName, selection, values, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            List<byte[]> imageList = new ArrayList<>();
            List<Image> imageArrayList = new ArrayList<>();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            cursor.moveToFirst();

            do {
                Image image = new Image();
                // only the requested columns are read into the image
                for (String column : columnName) {
                    // Each of the nine table columns has its own branch. equals is case-sensitive
                    // while SQLite column names are not, so a name such as "ack_no" is fetched by
                    // the query but matches no branch, leaving that field unset.
                    if (column.equals("ACK_NO"))
                        image.setAckNo(cursor.getString(cursor.getColumnIndex("ACK_NO")));
                    else if (column.equals("DOC_ID"))
                        image.setDocId(cursor.getString(cursor.getColumnIndex("DOC_ID")));
                    else if (column.equals("PIC_FLAG"))
                        image.setPicFlag(cursor.getString(cursor.getColumnIndex("PIC_FLAG")));
                    else if (column.equals("UPLOADED_STATUS"))
                        image.setUploadedStatus(cursor.getString(cursor.getColumnIndex("UPLOADED_STATUS")));
                    else if (column.equals("UPLOAD_DATE")) {
                        // Same date handling as getIndustrialImageList: parsed with the shared
                        // pattern, and left unset when the column is null or does not parse.
                        String uploadDateString = cursor.getString(cursor.getColumnIndex("UPLOAD_DATE"));
                        if (uploadDateString != null) {
                            try {
                                image.setUploadDate(simpleDateFormat.parse(uploadDateString));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (column.equals("CONSUMER_ID"))
                        image.setConsumerId(cursor.getString(cursor.getColumnIndex("CONSUMER_ID")));
                    else if (column.equals("REQUEST_NO"))
                        image.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));
                    else if (column.equals("IMAGE"))
                        image.setImage(cursor.getString(cursor.getColumnIndex("IMAGE")));
                    else if (column.equals("READY_FOR_UPLOAD"))
                        image.setReadyForUpload(cursor.getString(cursor.getColumnIndex("READY_FOR_UPLOAD")));
                }
                // One Image per row, holding only the requested fields.
                imageArrayList.add(image);
            } while (cursor.moveToNext());
            cursor.close();
            sqLiteDatabase.close();
            return imageArrayList;
        } else {
            cursor.close();
            sqLiteDatabase.close();
            // Null, not an empty list, means no row matched.
            return null;
        }
    }
}
