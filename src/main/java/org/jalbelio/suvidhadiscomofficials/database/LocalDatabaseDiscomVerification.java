/*
 * Keeps downloaded verification records in one SQLite table,
 * TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA, whose schema is the CREATE string held in the class.
 * A record enters through insertVerificationDataDownloaded, which never writes ACTION_TAKEN or
 * UPLOAD_STATUS, and is later changed through updateVerificationDetail with ContentValues built by
 * the caller. Reads filter on ACTION_TAKEN being NULL or not, and on UPLOAD_STATUS equal to the
 * text "false", to separate pending, acted-on and not-yet-uploaded records, and every full-row
 * read is converted by getVerificationFromCursor. Dates travel as text in dd-MM-yyyy HH:mm:ss
 * form, converted by ApplicationFunctions in both directions. The insert, update, delete and
 * row-reading methods each open their own handle and close it before returning, so callers hold no
 * connection between calls.
 */
package org.jalbelio.suvidhadiscomofficials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.model.Verification;

public class LocalDatabaseDiscomVerification extends LocalDatabaseDiscom {

    /**
     * Every column is TEXT, including dates, the two image fields and the boolean flags, which
     * hold the strings produced by Boolean.toString. No primary key, uniqueness rule or default is
     * declared, so inserting the same ACK_NO twice simply adds a second row, and any column left
     * out of an insert stays NULL.
     */
    public static String downloadedVerificationData = "CREATE TABLE [TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA]([CONSUMER_NO] TEXT, [ACK_NO] TEXT, [REQUEST_NO] TEXT, [NAME] TEXT, [DIV_ID] TEXT, [DIV_NAME] TEXT, [SUBDIVISIONNAME] TEXT, [SUB_DIV_ID] TEXT , [SERVICE_WIRE_PROVIDER] TEXT, [FEEDER_ID] TEXT, [FEEDER_NAME] TEXT, [PSS_ID] TEXT,  [PSS_NAME] TEXT, [MRU] TEXT, [REMARKS] TEXT,  [SECTION_ID] TEXT, [SECTION_NAME] TEXT, [PHASE] TEXT, [LOAD] TEXT, [ADDRESS] TEXT, [MOBILENO] TEXT, [TARIFFID] TEXT, [ACTIVITY] TEXT, [ALLOCATED_STATUS] TEXT, [DISTRICT_ID] TEXT, [DISTRICT_NAME] TEXT, [BLOCK_ID] TEXT, [BLOCK_NAME] TEXT, [PANCHAYAT_ID] TEXT, [PANCHAYAT_NAME] TEXT, [VILLAGE_ID] TEXT, [VILLAGE_NAME] TEXT, [CONNECTION_TYPE] TEXT,  [METER_NO] TEXT, [METER_IMAGE_AVAILABLE] TEXT,[METER_IMAGE] TEXT, [ACTION_TAKEN] TEXT, [ACTION_REASON] TEXT, [UPLOAD_STATUS] TEXT,  [INSTALLED_BY] TEXT, [INSTALLATION_DATE] TEXT, [TERMINAL_SEAL_NO] TEXT, [BODY_SEAL_NO] TEXT,  [HOLOGRAM_SEAL_NO] TEXT, [BOX_SEAL_NO] TEXT, [VERIFICATION_DATE] TEXT,[MATERIAL_DTLS] TEXT, [MATERIAL_STATUS] TEXT, [MATERIAL_REASON] TEXT,[MATERIAL_IMAGE_AVAILABLE] TEXT,[MATERIAL_IMAGE] TEXT,[METER_TYPE] TEXT)";

    /**
     * Passes the context to LocalDatabaseDiscom, through which this class inherits the
     * getReadableDatabase and getWritableDatabase calls used by every method below.
     */
    public LocalDatabaseDiscomVerification(Context context) {
        super(context);
    }

    /**
     * Inserts a downloaded verification into the TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA local database table
     *
     * @param verification
     * @return the row id of the inserted row, -1 if the insert failed or -2 on an exception.
     */
    public int insertVerificationDataDownloaded(Verification verification) {
        // Opened outside the try, so a failure to open the database propagates to the caller
        // instead of being turned into the -2 result.
        SQLiteDatabase database = this.getWritableDatabase();
        long id;
        try {
            ContentValues initialValues = new ContentValues();
            // Each field is put only when non-null, so a field missing from the Verification
            // leaves its column NULL in the new row.
            if (verification.getAckNo() != null) {
                initialValues.put("ACK_NO", verification.getAckNo());
            }
            if(verification.getRequestNo() != null) {
                initialValues.put("REQUEST_NO", verification.getRequestNo());
            }
            if (verification.getConsumerNo() != null) {
                initialValues.put("CONSUMER_NO", verification.getConsumerNo());
            }
            if (verification.getConsumerName() != null) {
                initialValues.put("NAME", verification.getConsumerName());
            }
            if (verification.getSubDivisionName() != null) {
                initialValues.put("SUBDIVISIONNAME", verification.getSubDivisionName());
            }
            if (verification.getSubDivId() != null) {
                initialValues.put("SUB_DIV_ID", verification.getSubDivId());
            }
            if (verification.getDivName() != null) {
                initialValues.put("DIV_NAME", verification.getDivName());
            }
            if (verification.getDivId() != null) {
                initialValues.put("DIV_ID", verification.getDivId());
            }
            if (verification.getSectionName() != null) {
                initialValues.put("SECTION_NAME", verification.getSectionName());
            }
            if (verification.getSectionId() != null) {
                initialValues.put("SECTION_ID", verification.getSectionId());
            }
            if (verification.getPhase() != null) {
                initialValues.put("PHASE", verification.getPhase());
            }
            if (verification.getLoad() != null) {
                initialValues.put("LOAD", verification.getLoad());
            }
            if (verification.getAddress() != null) {
                initialValues.put("ADDRESS", verification.getAddress());
            }
            if (verification.getMobileNo() != null) {
                initialValues.put("MOBILENO", verification.getMobileNo());
            }
            if (verification.getTarrifId() != null) {
                initialValues.put("TARIFFID", verification.getTarrifId());
            }
            if(verification.getDistrictId() != null) {
                initialValues.put("DISTRICT_ID", verification.getDistrictId());
            }
            if(verification.getDistrictName() != null) {
                initialValues.put("DISTRICT_NAME", verification.getDistrictName());
            }
            if(verification.getBlockId() != null) {
                initialValues.put("BLOCK_ID", verification.getBlockId());
            }
            if(verification.getBlockName() != null) {
                initialValues.put("BLOCK_NAME", verification.getBlockName());
            }
            if(verification.getPanchayatId() != null) {
                initialValues.put("PANCHAYAT_ID", verification.getPanchayatId());
            }
            if(verification.getPanchayatName() != null) {
                initialValues.put("PANCHAYAT_NAME", verification.getPanchayatName());
            }
            if(verification.getVillageId() != null) {
                initialValues.put("VILLAGE_ID", verification.getVillageId());
            }
            if(verification.getVillageName() != null) {
                initialValues.put("VILLAGE_NAME", verification.getVillageName());
            }
            if(verification.getMeterNo() != null) {
                initialValues.put("METER_NO", verification.getMeterNo());
            }

            if(verification.getConnectionType() != null) {
                initialValues.put("CONNECTION_TYPE", verification.getConnectionType());
            }
            // A formatting failure is swallowed here so that a bad date only drops
            // INSTALLATION_DATE while the rest of the row is still inserted; the pattern must
            // match the one getVerificationFromCursor parses with, or the value cannot be read
            // back.
            try {
                if(verification.getConnectionDate() != null) {
                    initialValues.put("INSTALLATION_DATE", ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", verification.getConnectionDate()));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if(verification.getIntalledBy() != null) {
                initialValues.put("INSTALLED_BY", verification.getIntalledBy());
            }
            // Always stored as the text "false" because this insert writes no meter image.
            // MATERIAL_IMAGE_AVAILABLE is not set at all and stays NULL, which
            // getVerificationFromCursor also reads back as false.
            initialValues.put("METER_IMAGE_AVAILABLE", Boolean.FALSE.toString());

            if(verification.getTerminalSeal() != null) {
                initialValues.put("TERMINAL_SEAL_NO", verification.getTerminalSeal());
            }
            if(verification.getBodySeal() != null) {
                initialValues.put("BODY_SEAL_NO", verification.getBodySeal());
            }
            if(verification.getHolographySeal() != null) {
                initialValues.put("HOLOGRAM_SEAL_NO", verification.getHolographySeal());
            }
            if(verification.getBoxSeal() != null) {
                initialValues.put("BOX_SEAL_NO", verification.getBoxSeal());
            }
            if(verification.getServiceWireProvider() != null)  {
                initialValues.put("SERVICE_WIRE_PROVIDER", verification.getServiceWireProvider());
            }

            if(verification.getMaterialDetails() != null) {
                initialValues.put("MATERIAL_DTLS", verification.getMaterialDetails());
            }
            if(verification.getMaterialStatus() != null) {
                initialValues.put("MATERIAL_STATUS", verification.getMaterialStatus());
            }
            if(verification.getMaterialReason() != null) {
                initialValues.put("MATERIAL_REASON", verification.getMaterialReason());
            }

            if (verification.getMeterType() != null) {
                initialValues.put("METER_TYPE", verification.getMeterType());
            }
            System.out.println("**************************************downloadedConsumer ConsumerId" + verification.getAckNo());
            // Columns such as ACTION_TAKEN, UPLOAD_STATUS, VERIFICATION_DATE, FEEDER_ID, PSS_ID,
            // MRU and REMARKS are never put here, so a fresh row has ACTION_TAKEN NULL and is
            // counted and listed as pending by the no-action-taken queries until an update sets
            // it.
            id = database.insert("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA", null, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
            id = -2;
        }
        // Reached after success and after a caught exception alike, so the handle is closed either
        // way before the id is returned.
        database.close();
        return (int) id;
    }

    /**
     * To Get the downloaded verifications from Local Database
     * @return - ArrayList of verifications
     * If no verifications are available it returns null.
     */
    public ArrayList<Verification> getVerificationListFromLocalDatabase(String[] productColumns, String[] conditionColumns)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        String selectionConditions = null;
        // productColumns name the columns to match and conditionColumns carry the values bound to
        // their ? placeholders in the same order; with no productColumns there is no WHERE clause
        // and every row is returned.
        if(productColumns != null && productColumns.length > 0) {
            StringBuilder builder = new StringBuilder();
            for(String column: productColumns) {
                builder.append(" " + column + " = ? AND");
            }
            // Drops the trailing AND: for {"ACK_NO", "CONSUMER_NO"} the builder holds " ACK_NO = ?
            // AND CONSUMER_NO = ? AND" and becomes " ACK_NO = ? AND CONSUMER_NO = ? ", which
            // SQLite then binds with two values such as {"A1", "C9"}.
            builder.delete(builder.lastIndexOf("AND"), builder.length());
            if(builder.length() == 0) {
                selectionConditions = null;
                conditionColumns = null; // ignoring all conditions
            }
            else {
                selectionConditions = builder.toString();
            }
        }
        // A null projection selects every column, which getVerificationFromCursor needs because it
        // looks up each column by name.
        Cursor cursor = database.query("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA", null, selectionConditions, conditionColumns, null, null, null);

        if ((cursor != null) && (cursor.getCount() != 0)) {
            ArrayList<Verification> verificationArrayList = new ArrayList<>();
            // moveToFirst is required before the do-while because a fresh cursor sits before the
            // first row; the count check above guarantees that a first row exists.
            cursor.moveToFirst();

            do {
                Verification verification = getVerificationFromCursor(cursor);
                Log.v("LocalDataBase", "****************************" + verification.getConsumerName() + " ");
                verificationArrayList.add(verification);
            } while (cursor.moveToNext());
            cursor.close();
            database.close();
            return verificationArrayList;
        } else {
            System.out.println("**************************************cursor for new consumer is null");
            cursor.close();
            database.close();
            return null;
        }
    }

 /**
     * To Get chosen columns of the downloaded verifications from Local Database
     * @return - ArrayList of column value rows
     * If no rows are available or no columns are given it returns null.
     */
    public ArrayList<String[]> getCustomColumnVerificationListFromLocalDatabase(String[] columnSelection, String[] productColumns, String[] conditionColumns)
    {
        // Returns before the database is opened, so an empty projection costs no query at all.
        if(columnSelection == null || columnSelection.length ==0) {
            return null;
        }
        SQLiteDatabase database = this.getReadableDatabase();
        String selectionConditions = null;
        if(productColumns != null && productColumns.length > 0) {
            StringBuilder builder = new StringBuilder();
            for(String column: productColumns) {
                builder.append(" " + column + " = ? AND");
            }
            // Same trailing-AND trim as getVerificationListFromLocalDatabase; conditionColumns
            // again holds the bound values, not column names.
            builder.delete(builder.lastIndexOf("AND"), builder.length());
            if(builder.length() == 0) {
                selectionConditions = null;
                conditionColumns = null; // ignoring all conditions
            }
            else {
                selectionConditions = builder.toString();
            }
        }
        // Only the requested columns are fetched, so this path does not load the image columns
        // unless they are named in columnSelection.
        Cursor cursor = database.query("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA", columnSelection, selectionConditions, conditionColumns, null, null, null);

        if ((cursor != null) && (cursor.getCount() != 0)) {
            ArrayList<String[]> verificationArrayList = new ArrayList<>();
            cursor.moveToFirst();

            do {
                // Each row becomes an array in the order of columnSelection: asking for {"ACK_NO",
                // "NAME"} yields one {ackNo, name} pair per matching row, each read as a string,
                // which fits since every column is TEXT.
                String data[] = new String[columnSelection.length];
                for(int i=0;i<columnSelection.length;i++) {
                    data[i] = cursor.getString(cursor.getColumnIndex(columnSelection[i]));
                }
                verificationArrayList.add(data);


            } while (cursor.moveToNext());
            cursor.close();
            database.close();
            return verificationArrayList;
        } else {
            System.out.println("**************************************cursor for new consumer is null");
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Get One Verification Detail from Local Database
     * @param productColumns the columns with the condition to be matched
     * @param conditionColumns the values for the conditions
     * @return verification
     * If no verification is available with the given conditions it returns null.
     */
    public Verification getVerificationDetailDownloaded(String[] productColumns, String[] conditionColumns)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        String selectionConditions = null;
        if(productColumns != null && productColumns.length > 0) {
            // The WHERE text comes from ApplicationFunctions.mergeSelectionConditions rather than
            // the inline builder used by the list methods; conditionColumns supplies the values
            // bound into it.
            selectionConditions = ApplicationFunctions.mergeSelectionConditions(productColumns);
        }
        Cursor cursor = database.query("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA", null, selectionConditions, conditionColumns, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            // Only the first matching row is converted and any further matches are ignored, so
            // callers should pass conditions that pick out a single record, such as an ACK_NO.
            cursor.moveToFirst();
            Verification verification =  getVerificationFromCursor(cursor);
            cursor.close();
            database.close();
            return verification;
        } else {
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Get One Verification Detail from the current cursor.
     * @param cursor database cursor containing the verification data
     * @return Verification
     */
    public Verification getVerificationFromCursor(Cursor cursor) {
        // Reads the row the cursor is currently on and does not move or close it; the caller owns
        // positioning and closing. Every lookup is by column name, so the cursor must contain each
        // column read here, as SELECT * and a null projection do.
        Verification verification = new Verification();
        verification.setSubDivisionName(cursor.getString(cursor.getColumnIndex("SUBDIVISIONNAME")));
        verification.setSubDivId(cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
        verification.setDivName(cursor.getString(cursor.getColumnIndex("DIV_NAME")));
        verification.setDivId(cursor.getString(cursor.getColumnIndex("DIV_ID")));
        verification.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
        verification.setSectionId(cursor.getString(cursor.getColumnIndex("SECTION_ID")));
        verification.setPhase(cursor.getString(cursor.getColumnIndex("PHASE")));
        verification.setLoad(cursor.getString(cursor.getColumnIndex("LOAD")));
        verification.setMobileNo(cursor.getString(cursor.getColumnIndex("MOBILENO")));
        verification.setTarrifId(cursor.getString(cursor.getColumnIndex("TARIFFID")));
        verification.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
        verification.setConsumerNo(cursor.getString(cursor.getColumnIndex("CONSUMER_NO")));
        verification.setConsumerName(cursor.getString(cursor.getColumnIndex("NAME")));
        verification.setAckNo(cursor.getString(cursor.getColumnIndex("ACK_NO")));
        verification.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));
        verification.setDistrictId(cursor.getString( cursor.getColumnIndex("DISTRICT_ID")));
        verification.setDistrictName(cursor.getString(cursor.getColumnIndex("DISTRICT_NAME")));
        verification.setBlockId(cursor.getString(cursor.getColumnIndex("BLOCK_ID")));
        verification.setBlockName(cursor.getString(cursor.getColumnIndex("BLOCK_NAME")));
        verification.setPanchayatId(cursor.getString(cursor.getColumnIndex("PANCHAYAT_ID")));
        verification.setPanchayatName(cursor.getString(cursor.getColumnIndex("PANCHAYAT_NAME")));
        verification.setVillageId(cursor.getString(cursor.getColumnIndex("VILLAGE_ID")));
        verification.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")));
        verification.setConnectionType(cursor.getString(cursor.getColumnIndex("CONNECTION_TYPE")));
        verification.setMaterialDetails(cursor.getString(cursor.getColumnIndex("MATERIAL_DTLS")));
        verification.setMaterialStatus(cursor.getString(cursor.getColumnIndex("MATERIAL_STATUS")));
        verification.setMaterialReason(cursor.getString(cursor.getColumnIndex("MATERIAL_REASON")));

        // Each date is parsed in its own try, so an unparseable INSTALLATION_DATE leaves the
        // connection date unset without stopping VERIFICATION_DATE or the fields after it from
        // being read.
        try {
            String date = cursor.getString(cursor.getColumnIndex("INSTALLATION_DATE"));
            if(date != null) {
                verification.setConnectionDate(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", date));
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String date = cursor.getString(cursor.getColumnIndex("VERIFICATION_DATE"));
            if(date != null) {
                verification.setVerificationDate(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", date));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        verification.setActionTaken(cursor.getString(cursor.getColumnIndex("ACTION_TAKEN")));
        verification.setActionReason(cursor.getString(cursor.getColumnIndex("ACTION_REASON")));
        verification.setIntalledBy(cursor.getString(cursor.getColumnIndex("INSTALLED_BY")));
        verification.setUploadStatus(cursor.getString(cursor.getColumnIndex("UPLOAD_STATUS")));
        // Boolean.parseBoolean gives true only for the text "true", in any letter case; NULL,
        // which is what MATERIAL_IMAGE_AVAILABLE holds after insert, and any other text read as
        // false.
        verification.setMeterImageAvailable(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("METER_IMAGE_AVAILABLE"))));
        verification.setMaterialImageAvailable(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("MATERIAL_IMAGE_AVAILABLE"))));
        verification.setHolographySeal(cursor.getString(cursor.getColumnIndex("HOLOGRAM_SEAL_NO")));
        verification.setBoxSeal(cursor.getString(cursor.getColumnIndex("BOX_SEAL_NO")));
        verification.setBodySeal(cursor.getString(cursor.getColumnIndex("BODY_SEAL_NO")));
        verification.setTerminalSeal(cursor.getString(cursor.getColumnIndex("TERMINAL_SEAL_NO")));

        // METER_IMAGE and MATERIAL_IMAGE are not copied into the Verification;
        // getVerificationImageDownloaded and getVerificationMaterialImageDownloaded return them
        // one record at a time. The MRU column below is stored through setBookNo.
        verification.setMeterNo(cursor.getString(cursor.getColumnIndex("METER_NO")));
        verification.setServiceWireProvider(cursor.getString(cursor.getColumnIndex("SERVICE_WIRE_PROVIDER")));
        verification.setFeederId(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));
        verification.setFeederName(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));
        verification.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
        verification.setPssName(cursor.getString(cursor.getColumnIndex("PSS_NAME")));
        verification.setBookNo(cursor.getString(cursor.getColumnIndex("MRU")));
        verification.setRemarks(cursor.getString(cursor.getColumnIndex("REMARKS")));
        verification.setMeterType(cursor.getString(cursor.getColumnIndex("METER_TYPE")));
        Log.v("LocalDatabaseVer", "********************" + verification.getAckNo() + "*" + verification.getActionTaken() + "*" +
                verification.getUploadStatus() + "*" + verification.getConnectionDate() + "*" + verification.getVerificationDate() +
            "*" + verification.getRemarks() + "*" + verification.getActionReason() + "*" + verification.getFeederId() + "*" + verification.getBookNo());
        return verification;
    }
    /**
     * Get One Verification Meter Image from Local Database
     * @param productColumns the columns with the condition to be matched
     * @param conditionColumns the values for the conditions
     * @return the stored meter image string
     * If no verification is available with the given conditions it returns null.
     */
    public String getVerificationImageDownloaded(String[] productColumns, String[] conditionColumns)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        String selectionConditions = null;
        if(productColumns != null && productColumns.length > 0) {
            selectionConditions = ApplicationFunctions.mergeSelectionConditions(productColumns);
        }
        Cursor cursor = database.query("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA", null, selectionConditions, conditionColumns, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            // The stored text is returned as is with no decoding; when several rows match it is
            // the first row's image, and a NULL column also comes back as null.
            String meterImage = cursor.getString(cursor.getColumnIndex("METER_IMAGE"));
            cursor.close();
            database.close();
            return meterImage;
        } else {
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Works like getVerificationImageDownloaded but returns the MATERIAL_IMAGE column of the first
     * row matching productColumns, whose values are bound from conditionColumns; returns null when
     * nothing matches or the column is NULL.
     */
    public String getVerificationMaterialImageDownloaded(String[] productColumns, String[] conditionColumns)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        String selectionConditions = null;
        if(productColumns != null && productColumns.length > 0) {
            selectionConditions = ApplicationFunctions.mergeSelectionConditions(productColumns);
        }
        Cursor cursor = database.query("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA", null, selectionConditions, conditionColumns, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            String meterImage = cursor.getString(cursor.getColumnIndex("MATERIAL_IMAGE"));
            cursor.close();
            database.close();
            return meterImage;
        } else {
            cursor.close();
            database.close();
            return null;
        }
    }



    /** Counts the rows getNoActionTakenDiscomVerificationList lists, without reading them. */
    public long getNoActionTakenDiscomVerificationCount() {
        // Uses the same ACTION_TAKEN IS NULL filter as getNoActionTakenDiscomVerificationList, so
        // the count and that list only agree while both filter strings stay the same.
        return DatabaseUtils.queryNumEntries(this.getReadableDatabase(), "TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA", "ACTION_TAKEN IS NULL");
    }

    /**
     * Returns the records that have no ACTION_TAKEN yet, which includes every freshly inserted
     * download, or null when there are none; deleteNoActionTakenDataFromDiscomVerificationTable
     * removes this same set.
     */
    public List<Verification> getNoActionTakenDiscomVerificationList() {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor =
                database.rawQuery("SELECT * FROM TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA WHERE ACTION_TAKEN IS  NULL ", null);

        if ((cursor != null) && (cursor.getCount() != 0)) {
            List<Verification> detailsList = new ArrayList<>();
            cursor.moveToFirst();

            do {
                Verification details = getVerificationFromCursor(cursor);
                detailsList.add(details);
            } while (cursor.moveToNext());
            cursor.close();
            database.close();
            return detailsList;
        } else {
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Applies contentValues to each row matching conditionColumns, whose ? placeholders are filled
     * from conditionValues in order, and returns the number of rows changed, or -2 if the update
     * throws; with no conditionColumns the update reaches every row. Setting ACTION_TAKEN and
     * UPLOAD_STATUS through this call moves a record between the pending, acted-on and
     * upload-pending lists.
     */
    public int updateVerificationDetail(ContentValues contentValues, String[] conditionColumns, String[] conditionValues) {
        SQLiteDatabase database = this.getReadableDatabase();
        String selectionConditions = null;
        if(conditionColumns != null && conditionColumns.length >0) {
            StringBuilder builder = new StringBuilder();
            for(String column: conditionColumns) {
                builder.append(" " + column + " = ? AND");
            }
            // For {"ACK_NO"} the WHERE clause becomes " ACK_NO = ? ", so conditionValues must then
            // hold exactly one value, for example {"A1"}.
            builder.delete(builder.lastIndexOf("AND"), builder.length());
            if(builder.length() == 0) {
                selectionConditions = null;
                conditionValues = null; // ignoring all conditions
            }
            else {
                selectionConditions = builder.toString();
            }
        }

        long id;
        try {
            new ContentValues();
            // SQLiteDatabase.update returns the number of affected rows, so 0 means no row matched
            // the conditions rather than an error.
            id = database.update("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA", contentValues, selectionConditions, conditionValues);
            database.close();
            return (int) id;
        }
        catch (Exception e) {
            e.printStackTrace();
            // The handle is closed on this path as well, so a failed update does not leave it
            // open.
            if(database.isOpen()) {
                database.close();
            }
            return -2;
        }
    }

    /**
     * Removes every record still lacking ACTION_TAKEN and keeps all acted-on rows, including those
     * not yet uploaded; no count is returned, and an SQL error from execSQL propagates to the
     * caller.
     */
    public void deleteNoActionTakenDataFromDiscomVerificationTable() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA WHERE ACTION_TAKEN IS NULL ");
        database.close();
    }

    /**
     * Lists records whose ACTION_TAKEN is set, whatever their UPLOAD_STATUS, or returns null when
     * none exist.
     */
    public List<Verification> getActionTakenDiscomVerificationList() {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor =
                database.rawQuery("SELECT * FROM TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA WHERE ACTION_TAKEN IS NOT NULL ", null);

        if ((cursor != null) && (cursor.getCount() != 0)) {
            List<Verification> detailsList = new ArrayList<>();
            cursor.moveToFirst();

            do {
                Verification details = getVerificationFromCursor(cursor);
                detailsList.add(details);
            } while (cursor.moveToNext());
            cursor.close();
            database.close();
            return detailsList;
        } else {
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Narrows the acted-on records to those whose UPLOAD_STATUS is the text "false", passed as a
     * bound parameter. A NULL UPLOAD_STATUS, the state insertVerificationDataDownloaded leaves,
     * does not match, so a record appears here only after an update stores "false"; returns null
     * when none match.
     */
    public List<Verification> getActionTakenUploadPendingDiscomVerificationList() {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor =
                database.rawQuery("SELECT * FROM TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA WHERE ACTION_TAKEN IS NOT NULL AND UPLOAD_STATUS = ? ",
                        new String[] {Boolean.FALSE.toString()});

        if ((cursor != null) && (cursor.getCount() != 0)) {
            List<Verification> detailsList = new ArrayList<>();
            cursor.moveToFirst();

            do {
                Verification details = getVerificationFromCursor(cursor);
                detailsList.add(details);
            } while (cursor.moveToNext());
            cursor.close();
            database.close();
            return detailsList;
        } else {
            cursor.close();
            database.close();
            return null;
        }
    }

}
