/*
 * Keeps agriculture-camp verification records and their captured images in two SQLite tables on
 * the device, using the database handle from LocalDatabaseDiscom. A record comes in as a
 * VerificationDiscomAgricultureCamp and is written column by column, with null fields left out.
 * Every full-row reader turns rows back into objects through
 * getDiscomVerificationFromCursorAgricultureCamp. Most queries join column names into a "col = ?
 * AND col = ?" clause and bind the values by position, so the names array and the values array
 * must line up in order. Rows are split by whether ACTION_TAKEN is NULL, and those with an action
 * are further filtered on BASIC_DETAILS_UPLOADED_STATUS being the text "false".
 */
package org.jalbelio.suvidhadiscomofficials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.VerificationDiscomAgricultureCamp;

/**
 * Adds, on top of the shared LocalDatabaseDiscom helper, the column keys, table definitions and
 * queries for the two agriculture-camp tables. Table names are written as literals in each query,
 * so they must stay identical to the names in the two CREATE strings.
 */
public class LocalDatabaseDiscomVerificationAgricultureCamp extends LocalDatabaseDiscom {

    //field keys start**************************************Downloaded META DATA*******************************************************
    public static final String REQUEST_NO="REQUEST_NO";
    /**
     * ACK_NO and REQUEST_NO are columns in both the verification table and the image table, so the
     * same key works in selection arrays for either table.
     */
    public static final String ACK_NO="ACK_NO";
    public static final String CNAME="CNAME";
    public static final String C_FA_HU_NAME="C_FA_HU_NAME";
    public static final String MOBILENO="MOBILENO";
    public static final String ADDRESS="ADDRESS";
    public static final String DIV_NAME="DIV_NAME";
    public static final String SUBDIVISIONNAME="SUBDIVISIONNAME";
    public static final String SECTION_NAME="SECTION_NAME";
    public static final String CONNECTION_TYPE="CONNECTION_TYPE";
    public static final String TARIFFID="TARIFFID";
    public static final String PHASE="PHASE";
    public static final String LOAD="LOAD";
    public static final String METER_NO="METER_NO";
    public static final String METER_MAKE="METER_MAKE";
    public static final String MET_OWNER="MET_OWNER";
    public static final String CAPACITY="CAPACITY";
    public static final String RECYCLE_U="RECYCLE_U";
    public static final String MULTI_FACT="MULTI_FACT";
    public static final String INITIAL_READING="INITIAL_READING";
    public static final String TERMINAL_SEAL_NO="TERMINAL_SEAL_NO";
    public static final String BODY_SEAL_NO="BODY_SEAL_NO";
    public static final String BOX_SEAL_NO="BOX_SEAL_NO";
    public static final String HOLOGRAM_SEAL_NO="HOLOGRAM_SEAL_NO";
    /**
     * Stored as text in the "dd-MM-yyyy HH:mm:ss" pattern. The insert formats a Date into that
     * pattern and the cursor reader parses it back with the same pattern.
     */
    public static final String METER_INSTALL_DATE="METER_INSTALL_DATE";
    public static final String METER_INSTALLER="METER_INSTALLER";
    public static final String SERVICE_CABLE_PROVIDER="SERVICE_CABLE_PROVIDER";
    public static final String DIV_ID="DIV_ID";
    public static final String SUB_DIV_ID="SUB_DIV_ID";
    public static final String SECTION_ID="SECTION_ID";
    public static final String DISTRICT_NAME="DISTRICT_NAME";
    public static final String BLOCK_NAME="BLOCK_NAME";
    public static final String PANCHAYAT_NAME="PANCHAYAT_NAME";
    public static final String VILLAGE_NAME="VILLAGE_NAME";
    public static final String DISTRICT_ID="DISTRICT_ID";
    public static final String BLOCK_ID="BLOCK_ID";
    public static final String PANCHAYAT_ID="PANCHAYAT_ID";
    public static final String VILLAGE_ID="VILLAGE_ID";
    public static final String FEEDER_ID="FEEDER_ID";
    public static final String FEEDER_NAME="FEEDER_NAME";
    public static final String PSS_ID="PSS_ID";
    public static final String PSS_NAME="PSS_NAME";
    /**
     * The model has no MRU property of its own; this column is filled from getBookNo on insert and
     * read back into setBookNo.
     */
    public static final String MRU="MRU";
    public static final String REMARKS="REMARKS";
    /**
     * The list and delete queries test only whether this column IS NULL or IS NOT NULL. Any stored
     * value, even an empty string, moves a row into the action-taken group.
     */
    public static final String ACTION_TAKEN="ACTION_TAKEN";
    public static final String ACTION_REASON="ACTION_REASON";
    public static final String UPLOAD_STATUS="UPLOAD_STATUS";
    /**
     * Kept in the same "dd-MM-yyyy HH:mm:ss" text form as METER_INSTALL_DATE and converted the
     * same way in both directions.
     */
    public static final String VERIFICATION_DATE= "VERIFICATION_DATE";
    public static final String VERIFICATION_STATUS= "VERIFICATION_STATUS";
    //photos
    public static final String METER_IMAGE_SAVED="METER_IMAGE_SAVED";
    public static final String APPLICANT_IMAGE_SAVED="APPLICANT_IMAGE_SAVED";
    public static final String SELF_DECLARATION_SAVED="SELF_DECLARATION_SAVED";
    public static final String IDPROOF_SAVED="IDPROOF_SAVED";
    public static final String ADDRESS_PROOF_FRONT_SAVED="ADDRESS_PROOF_FRONT_SAVED";
    public static final String ADDRESS_PROOF_BACK_SAVED="ADDRESS_PROOF_BACK_SAVED";
    public static final String LAND_OWNER_FRONT_SAVED="LAND_OWNER_FRONT_SAVED";
    public static final String LAND_OWNER_BACK_SAVED="LAND_OWNER_BACK_SAVED";
    public static final String VERIFICATION_METER_IMAGE_SAVED="VERIFICATION_METER_IMAGE_SAVED";
    public static final String VERIFICATION_METER_IMAGE_UPLOADED_STATUS="VERIFICATION_METER_IMAGE_UPLOADED_STATUS";
    /**
     * getActionTakenUploadPendingDiscomVerificationListAgricultureCamp matches this column against
     * the exact text "false". A NULL here, or any other spelling, keeps an action-taken row out of
     * the upload-pending list.
     */
    public static final String BASIC_DETAILS_UPLOADED_STATUS="BASIC_DETAILS_UPLOADED_STATUS";
    public static final String PHOTOS_UPLOADED_STATUS="PHOTOS_UPLOADED_STATUS";
    //field keys end**************************************Downloaded META DATA*******************************************************


    //field keys start**************************************DISCOM VERIFICATION IMAGE*******************************************************
    public static final String DOC_ID="DOC_ID";
    public static final String PIC_FLAG="PIC_FLAG";
    /**
     * Declared TEXT and read back with getString, so whatever image.getImage() holds is stored and
     * returned as text.
     */
    public static final String IMAGE="IMAGE";
    public static final String UPLOADED_STATUS="UPLOADED_STATUS";
    /**
     * Written with a SimpleDateFormat in "dd-MM-yyyy HH:mm:ss". Both image readers parse it with
     * the same pattern and leave the date unset when parsing fails.
     */
    public static final String UPLOAD_DATE="UPLOAD_DATE";
    public static final String CONSUMER_ID="CONSUMER_ID";
//field keys end**************************************DISCOM VERIFICATION IMAGE*******************************************************


public static String downloadedVerificationDiscomAgricultureCamp = "CREATE TABLE [TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP] (" +
            "["+ REQUEST_NO + "] TEXT, "+
            " ["+ ACK_NO + "] TEXT, "+
            "["+ CNAME + "] TEXT, "+
            "["+ C_FA_HU_NAME + "] TEXT, "+
            "["+ MOBILENO + "] TEXT, "+
            "["+ ADDRESS + "] TEXT,"+
            "["+ SECTION_NAME + "] TEXT, "+
            "["+ SUBDIVISIONNAME + "] TEXT, "+
            "["+ DIV_NAME + "] TEXT, "+
            "["+ CONNECTION_TYPE + "] TEXT, "+
            "["+ TARIFFID + "] TEXT,"+
            "["+ PHASE + "] TEXT, "+
            "["+ LOAD + "] TEXT, "+
            "["+ METER_NO + "] TEXT, "+
            "["+ METER_MAKE + "] TEXT, "+
            "["+ MET_OWNER + "] TEXT, "+
            "["+ CAPACITY + "] TEXT,"+
            "["+ RECYCLE_U + "] TEXT, "+
            "["+ MULTI_FACT + "] TEXT, "+
            "["+ INITIAL_READING + "] TEXT, "+
            "["+ TERMINAL_SEAL_NO + "] TEXT, "+
            "["+ BODY_SEAL_NO + "] TEXT,"+
            "["+ BOX_SEAL_NO + "] TEXT, "+
            "["+ HOLOGRAM_SEAL_NO + "] TEXT, "+
            "["+ METER_INSTALL_DATE + "] TEXT, "+
            "["+ METER_INSTALLER + "] TEXT, "+
            "["+ SERVICE_CABLE_PROVIDER + "] TEXT,"+
            "["+ DIV_ID + "] TEXT, "+
            "["+ SUB_DIV_ID + "] TEXT, "+
            "["+ SECTION_ID + "] TEXT, "+
            "["+ DISTRICT_NAME + "] TEXT, "+
            "["+ BLOCK_NAME + "] TEXT, "+
            "["+ PANCHAYAT_NAME + "] TEXT,"+
            "["+ VILLAGE_NAME + "] TEXT, "+
            "["+ DISTRICT_ID + "] TEXT, "+
            "["+ BLOCK_ID + "] TEXT, "+
            "["+ PANCHAYAT_ID + "] TEXT, "+
            "["+ VILLAGE_ID + "] TEXT, "+
            "["+ FEEDER_ID + "] TEXT, "+
            "["+ FEEDER_NAME + "] TEXT,"+
            "["+ PSS_ID + "] TEXT, "+
            "["+ PSS_NAME + "] TEXT, "+
            "["+ MRU + "] TEXT, "+
            "["+ REMARKS + "] TEXT, "+
            "["+ ACTION_TAKEN + "] TEXT, "+
            "["+ ACTION_REASON + "] TEXT, "+
            "["+ UPLOAD_STATUS + "] TEXT, "+
            "["+ VERIFICATION_DATE + "] TEXT, "+
            "["+ VERIFICATION_STATUS + "] TEXT, "+
            "["+ METER_IMAGE_SAVED + "] TEXT, "+
            "["+ APPLICANT_IMAGE_SAVED + "] TEXT, "+
            "["+ SELF_DECLARATION_SAVED + "] TEXT, "+
            "["+ IDPROOF_SAVED + "] TEXT, "+
            "["+ ADDRESS_PROOF_FRONT_SAVED + "] TEXT,"+
            "["+ ADDRESS_PROOF_BACK_SAVED + "] TEXT, "+
            "["+ LAND_OWNER_FRONT_SAVED + "] TEXT, "+
            "["+ LAND_OWNER_BACK_SAVED + "] TEXT, "+
            "["+ VERIFICATION_METER_IMAGE_SAVED + "] TEXT, "+
            "["+ VERIFICATION_METER_IMAGE_UPLOADED_STATUS + "] TEXT,"+
            "["+ BASIC_DETAILS_UPLOADED_STATUS + "] TEXT, "+
            "["+ PHOTOS_UPLOADED_STATUS + "] TEXT)";

/**
 * DDL for the image table. Like the verification table, it has only TEXT columns and no declared
 * key or uniqueness constraint, so inserting the same image twice yields two rows. The brackets
 * are SQLite identifier quoting.
 */
public static String discomVerificationAgricultureCampImage = "CREATE TABLE [TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE](" +
            "["+ ACK_NO + "] TEXT, "+
            "["+ DOC_ID + "] TEXT, "+
            "["+ PIC_FLAG + "] TEXT, "+
            "["+ IMAGE + "] TEXT,   "+
            "["+ UPLOADED_STATUS + "] TEXT,  "+
            "["+ UPLOAD_DATE + "] TEXT, "+
            "["+ CONSUMER_ID + "] TEXT, "+
            "["+ REQUEST_NO + "] TEXT )";

    /**
     * Only hands the context to LocalDatabaseDiscom; this class keeps no instance state of its
     * own, and every method fetches a fresh database handle.
     */
    public LocalDatabaseDiscomVerificationAgricultureCamp(Context context) {
        super(context);
}
    //**********************************DISCOM VERIFICATION ***************************************
    public long getRowCountFromTableDiscomVerificationAgricultureCamp(String table){
        // Counts every row of whichever table name is passed, through
        // DatabaseUtils.queryNumEntries, so it works for both tables here. It does not check the
        // name against them.
        SQLiteDatabase db=this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table);
    }

    /**
     * Counts rows that match every given property, ANDed together. Example: properties {ACK_NO,
     * UPLOAD_STATUS} with values {"A1", "false"} builds " ACK_NO = ? AND UPLOAD_STATUS = ? " and
     * binds "A1" then "false". It expects at least one property and one value per property, in the
     * same order.
     */
    public long getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(String table,String properties[], String propertyValues[]){
        SQLiteDatabase db=this.getReadableDatabase();
        StringBuilder selectionCondition =new StringBuilder();
        String selection = null;
        // joins the properties into "p1 = ? AND p2 = ?"
        for(String property : properties){
            // Each pass appends " name = ? AND". After {A, B} the builder holds " A = ? AND B = ?
            // AND", leaving one trailing AND to strip.
            selectionCondition.append(" "+property+" = ? AND");
        }
        // lastIndexOf finds the final "AND" and deletes from there to the end, which leaves " A =
        // ? AND B = ? ". SQLite ignores the trailing space.
        selectionCondition.delete(selectionCondition.lastIndexOf("AND"),selectionCondition.length());
        // If nothing remains after trimming, both the selection and the values are dropped, so the
        // count covers the whole table rather than binding values to a clause without
        // placeholders.
        if(selectionCondition.length()==0){
            propertyValues = null;
            selection = null;
        }else {
            selection = selectionCondition.toString();
        }
        // queryNumEntries turns the selection into a COUNT query and binds propertyValues
        // positionally to the "?" markers.
        return DatabaseUtils.queryNumEntries(db, table,selection,propertyValues);
    }

    /**
     * Inserts one verification row and returns the new row id as an int. It returns -1 when
     * SQLiteDatabase.insert reports failure, and -2 when an exception is thrown while building or
     * inserting the row.
     */
    public int insertDataDownloadedDiscomVerificationAgricultureCamp(VerificationDiscomAgricultureCamp verificationDiscomAgricultureCamp){
        SQLiteDatabase db = this.getWritableDatabase();
        // Starting at -2 keeps a thrown exception apart from the -1 that insert itself returns on
        // failure.
        long result=-2;
        try {
            ContentValues contentValues = new ContentValues();
            // Every field is guarded by a null check, so unset model fields are omitted and their
            // columns stay NULL. The table declares no defaults.
            if (verificationDiscomAgricultureCamp.getRequestNo() != null) {
                contentValues.put(REQUEST_NO, verificationDiscomAgricultureCamp.getRequestNo());
            }
            if (verificationDiscomAgricultureCamp.getAckNo() != null) {
                contentValues.put(ACK_NO, verificationDiscomAgricultureCamp.getAckNo());
            }
            if (verificationDiscomAgricultureCamp.getConsumerName() != null) {
                contentValues.put(CNAME, verificationDiscomAgricultureCamp.getConsumerName());
            }
            if (verificationDiscomAgricultureCamp.getConsumerFatherHusbandName() != null) {
                contentValues.put(C_FA_HU_NAME, verificationDiscomAgricultureCamp.getConsumerFatherHusbandName());
            }
            if (verificationDiscomAgricultureCamp.getMobileNo() != null) {
                contentValues.put(MOBILENO, verificationDiscomAgricultureCamp.getMobileNo());
            }
            if (verificationDiscomAgricultureCamp.getAddress() != null) {
                contentValues.put(ADDRESS, verificationDiscomAgricultureCamp.getAddress());
            }
            if (verificationDiscomAgricultureCamp.getSectionName() != null) {
                contentValues.put(SECTION_NAME, verificationDiscomAgricultureCamp.getSectionName());
            }
            if (verificationDiscomAgricultureCamp.getSubDivisionName() != null) {
                contentValues.put(SUBDIVISIONNAME, verificationDiscomAgricultureCamp.getSubDivisionName());
            }
            if (verificationDiscomAgricultureCamp.getDivName() != null) {
                contentValues.put(DIV_NAME, verificationDiscomAgricultureCamp.getDivName());
            }
            if (verificationDiscomAgricultureCamp.getConnectionType() != null) {
                contentValues.put(CONNECTION_TYPE, verificationDiscomAgricultureCamp.getConnectionType());
            }
            if (verificationDiscomAgricultureCamp.getTarrifId() != null) {
                contentValues.put(TARIFFID, verificationDiscomAgricultureCamp.getTarrifId());
            }
            if (verificationDiscomAgricultureCamp.getPhase() != null) {
                contentValues.put(PHASE, verificationDiscomAgricultureCamp.getPhase());
            }
            if (verificationDiscomAgricultureCamp.getLoad() != null) {
                contentValues.put(LOAD, verificationDiscomAgricultureCamp.getLoad());
            }
            if (verificationDiscomAgricultureCamp.getMeterNo() != null) {
                contentValues.put(METER_NO, verificationDiscomAgricultureCamp.getMeterNo());
            }
            if (verificationDiscomAgricultureCamp.getMeterMake() != null) {
                contentValues.put(METER_MAKE, verificationDiscomAgricultureCamp.getMeterMake());
            }
            if (verificationDiscomAgricultureCamp.getMeterOwner() != null) {
                contentValues.put(MET_OWNER, verificationDiscomAgricultureCamp.getMeterOwner());
            }
            if (verificationDiscomAgricultureCamp.getCapacity() != null) {
                contentValues.put(CAPACITY, verificationDiscomAgricultureCamp.getCapacity());
            }
            if (verificationDiscomAgricultureCamp.getRecycleUnit() != null) {
                contentValues.put(RECYCLE_U, verificationDiscomAgricultureCamp.getRecycleUnit());
            }
            if (verificationDiscomAgricultureCamp.getMultiplyingFactor() != null) {
                contentValues.put(MULTI_FACT, verificationDiscomAgricultureCamp.getMultiplyingFactor());
            }
            if (verificationDiscomAgricultureCamp.getInitialReading() != null) {
                contentValues.put(INITIAL_READING, verificationDiscomAgricultureCamp.getInitialReading());
            }
            if (verificationDiscomAgricultureCamp.getTerminalSeal() != null) {
                contentValues.put(TERMINAL_SEAL_NO, verificationDiscomAgricultureCamp.getTerminalSeal());
            }
            if (verificationDiscomAgricultureCamp.getBodySeal() != null) {
                contentValues.put(BODY_SEAL_NO, verificationDiscomAgricultureCamp.getBodySeal());
            }
            if (verificationDiscomAgricultureCamp.getBoxSeal() != null) {
                contentValues.put(BOX_SEAL_NO, verificationDiscomAgricultureCamp.getBoxSeal());
            }
            if (verificationDiscomAgricultureCamp.getHologramSeal() != null) {
                contentValues.put(HOLOGRAM_SEAL_NO, verificationDiscomAgricultureCamp.getHologramSeal());
            }

            // METER_INSTALL_DATE is not among these plain puts. It is written in the date block
            // further down, after formatting.
            if (verificationDiscomAgricultureCamp.getIntalledBy() != null) {
                contentValues.put(METER_INSTALLER, verificationDiscomAgricultureCamp.getIntalledBy());
            }
            if (verificationDiscomAgricultureCamp.getServiceWireProvider() != null) {
                contentValues.put(SERVICE_CABLE_PROVIDER, verificationDiscomAgricultureCamp.getServiceWireProvider());
            }
            if (verificationDiscomAgricultureCamp.getDivId() != null) {
                contentValues.put(DIV_ID, verificationDiscomAgricultureCamp.getDivId());
            }
            if (verificationDiscomAgricultureCamp.getSubDivId() != null) {
                contentValues.put(SUB_DIV_ID, verificationDiscomAgricultureCamp.getSubDivId());
            }
            if (verificationDiscomAgricultureCamp.getSectionId() != null) {
                contentValues.put(SECTION_ID, verificationDiscomAgricultureCamp.getSectionId());
            }
            if (verificationDiscomAgricultureCamp.getDistrictName() != null) {
                contentValues.put(DISTRICT_NAME, verificationDiscomAgricultureCamp.getDistrictName());
            }
            if (verificationDiscomAgricultureCamp.getBlockName() != null) {
                contentValues.put(BLOCK_NAME, verificationDiscomAgricultureCamp.getBlockName());
            }
            if (verificationDiscomAgricultureCamp.getPanchayatName() != null) {
                contentValues.put(PANCHAYAT_NAME, verificationDiscomAgricultureCamp.getPanchayatName());
            }
            if (verificationDiscomAgricultureCamp.getVillageName() != null) {
                contentValues.put(VILLAGE_NAME, verificationDiscomAgricultureCamp.getVillageName());
            }
            if (verificationDiscomAgricultureCamp.getDistrictId() != null) {
                contentValues.put(DISTRICT_ID, verificationDiscomAgricultureCamp.getDistrictId());
            }
            if (verificationDiscomAgricultureCamp.getBlockId() != null) {
                contentValues.put(BLOCK_ID, verificationDiscomAgricultureCamp.getBlockId());
            }
            if (verificationDiscomAgricultureCamp.getPanchayatId() != null) {
                contentValues.put(PANCHAYAT_ID, verificationDiscomAgricultureCamp.getPanchayatId());
            }
            if (verificationDiscomAgricultureCamp.getVillageId() != null) {
                contentValues.put(VILLAGE_ID, verificationDiscomAgricultureCamp.getVillageId());
            }
            if (verificationDiscomAgricultureCamp.getFeederId() != null) {
                contentValues.put(FEEDER_ID, verificationDiscomAgricultureCamp.getFeederId());
            }
            if (verificationDiscomAgricultureCamp.getFeederName() != null) {
                contentValues.put(FEEDER_NAME, verificationDiscomAgricultureCamp.getFeederName());
            }
            if (verificationDiscomAgricultureCamp.getPssId() != null) {
                contentValues.put(PSS_ID, verificationDiscomAgricultureCamp.getPssId());
            }
            if (verificationDiscomAgricultureCamp.getPssName() != null) {
                contentValues.put(PSS_NAME, verificationDiscomAgricultureCamp.getPssName());
            }
            // The model's book number is what fills the MRU column.
            if (verificationDiscomAgricultureCamp.getBookNo() != null) {
                contentValues.put(MRU, verificationDiscomAgricultureCamp.getBookNo());
            }
            if (verificationDiscomAgricultureCamp.getRemarks() != null) {
                contentValues.put(REMARKS, verificationDiscomAgricultureCamp.getRemarks());
            }
            if (verificationDiscomAgricultureCamp.getMeterImageSaved() != null) {
                contentValues.put(METER_IMAGE_SAVED, verificationDiscomAgricultureCamp.getMeterImageSaved());
            }
            // A null action here stores NULL, so the new row lands in the no-action list and
            // count, and is removed by deleteNoActionTakenDiscomVerificationAgricultureCamp.
            if (verificationDiscomAgricultureCamp.getActionTaken() != null) {
                contentValues.put(ACTION_TAKEN, verificationDiscomAgricultureCamp.getActionTaken());
            }
            if (verificationDiscomAgricultureCamp.getActionReason() != null) {
                contentValues.put(ACTION_REASON, verificationDiscomAgricultureCamp.getActionReason());
            }
            if (verificationDiscomAgricultureCamp.getUploadStatus() != null) {
                contentValues.put(UPLOAD_STATUS, verificationDiscomAgricultureCamp.getUploadStatus());
            }
            if (verificationDiscomAgricultureCamp.getVerificationStatus() != null) {
                contentValues.put(VERIFICATION_STATUS, verificationDiscomAgricultureCamp.getVerificationStatus());
            }
            if (verificationDiscomAgricultureCamp.getApplicantPhotoSaved() != null) {
                contentValues.put(APPLICANT_IMAGE_SAVED, verificationDiscomAgricultureCamp.getApplicantPhotoSaved());
            }
            if (verificationDiscomAgricultureCamp.getSelfDeclarationPhotoSaved() != null) {
                contentValues.put(SELF_DECLARATION_SAVED, verificationDiscomAgricultureCamp.getSelfDeclarationPhotoSaved());
            }
            if (verificationDiscomAgricultureCamp.getIdProofPhotoSaved() != null) {
                contentValues.put(IDPROOF_SAVED, verificationDiscomAgricultureCamp.getIdProofPhotoSaved());
            }
            if (verificationDiscomAgricultureCamp.getAddressProofFrontPhotoSaved() != null) {
                contentValues.put(ADDRESS_PROOF_FRONT_SAVED, verificationDiscomAgricultureCamp.getAddressProofFrontPhotoSaved());
            }
            if (verificationDiscomAgricultureCamp.getAddressProofBackPhotoSaved() != null) {
                contentValues.put(ADDRESS_PROOF_BACK_SAVED, verificationDiscomAgricultureCamp.getAddressProofBackPhotoSaved());
            }
            if (verificationDiscomAgricultureCamp.getLandOwnerPhotoFrontPhotoSaved() != null) {
                contentValues.put(LAND_OWNER_FRONT_SAVED, verificationDiscomAgricultureCamp.getLandOwnerPhotoFrontPhotoSaved());
            }
            if (verificationDiscomAgricultureCamp.getLandOwnerPhotoBackPhotoSaved() != null) {
                contentValues.put(LAND_OWNER_BACK_SAVED, verificationDiscomAgricultureCamp.getLandOwnerPhotoBackPhotoSaved());
            }
            if (verificationDiscomAgricultureCamp.getVerificationMeterPhotoSaveStatus() != null) {
                contentValues.put(VERIFICATION_METER_IMAGE_SAVED, verificationDiscomAgricultureCamp.getVerificationMeterPhotoSaveStatus());
            }
            if (verificationDiscomAgricultureCamp.getVerificationMeterPhotoUploadStatus() != null) {
                contentValues.put(VERIFICATION_METER_IMAGE_UPLOADED_STATUS, verificationDiscomAgricultureCamp.getVerificationMeterPhotoUploadStatus());
            }
                // To be picked up later as upload-pending, a row needs this set to the text
                // "false" together with a non-null action.
                if (verificationDiscomAgricultureCamp.getBasicDetailsUploadedStatus() != null) {
                contentValues.put(BASIC_DETAILS_UPLOADED_STATUS, verificationDiscomAgricultureCamp.getBasicDetailsUploadedStatus());
            }
                if (verificationDiscomAgricultureCamp.getPhotosUploadedStatus() != null) {
                contentValues.put(PHOTOS_UPLOADED_STATUS, verificationDiscomAgricultureCamp.getPhotosUploadedStatus());
            }

            // Each date has its own try block, so a failed conversion drops only that column and
            // the rest of the row is still inserted.
            try {
                if (verificationDiscomAgricultureCamp.getVerificationDate() != null) {
                    // Uses the same "dd-MM-yyyy HH:mm:ss" pattern that
                    // getDiscomVerificationFromCursorAgricultureCamp parses. Changing it on only
                    // one side would leave stored dates unreadable.
                    contentValues.put(VERIFICATION_DATE,
                            ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss",verificationDiscomAgricultureCamp.getVerificationDate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (verificationDiscomAgricultureCamp.getMeterInstallDate() != null) {
                    contentValues.put(METER_INSTALL_DATE,
                            ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss",verificationDiscomAgricultureCamp.getMeterInstallDate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Console trace of the acknowledgement number for each inserted record.
            System.out.println("**************************************downloadedConsumer ConsumerId" + verificationDiscomAgricultureCamp.getAckNo());

             // insert returns the new rowid, or -1 if SQLite rejects the row.
             result = db.insert("TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP", null, contentValues);
        }catch (Exception e){
            e.printStackTrace();
            // Resets to -2 so a failure after insert ran still reports the exception case.
            result = -2;
        }
        // Reached on both the success path and the caught-exception path, because the handle is
        // obtained before the try block.
        db.close();
        // The long rowid is narrowed to int for the caller.
        return (int) result;
    }

    /**
     * Returns every verification row matching all given column = value pairs, or all rows when no
     * conditions are given. It returns null rather than an empty list when nothing matches, so
     * callers must null-check.
     */
    public ArrayList<VerificationDiscomAgricultureCamp> getDiscomVerificationListFromLocalDatabaseAgricultureCamp(String selectionConditions[], String propertyValues[]) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;
        // A null or empty conditions array skips the WHERE clause entirely, so the query reads the
        // whole table.
        if(selectionConditions != null && selectionConditions.length>0){
            StringBuilder selectionCondition = new StringBuilder();
            for (String property : selectionConditions) {
                selectionCondition.append(" " + property + " = ? AND");
            }
            selectionCondition.delete(selectionCondition.lastIndexOf("AND"), selectionCondition.length());
            if (selectionCondition.length() == 0) {
                propertyValues = null;
                selection = null;
            } else {
                selection = selectionCondition.toString();
            }
        }
        // A null projection selects every column, which the shared cursor mapper needs because it
        // looks up each verification column by name.
        Cursor cursor = db.query("TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP",null, selection, propertyValues, null, null, null);
        // An empty result falls through to the null return, and the do-while below runs only when
        // there is at least one row.
        if (cursor != null&& cursor.getCount() != 0) {
            ArrayList<VerificationDiscomAgricultureCamp> verificationArrayList= new ArrayList<VerificationDiscomAgricultureCamp>();
            // moveToFirst positions the cursor on row one, and the do-while reads it before
            // moveToNext advances. This pairing is what makes a single-row result produce one
            // entry.
            cursor.moveToFirst();

            do {
                VerificationDiscomAgricultureCamp verificationDiscomAgricultureCamp =
                        getDiscomVerificationFromCursorAgricultureCamp(cursor);
            // Verbose log of each consumer name as it is read.
            Log.v("LocalDataBase", "****************************" + verificationDiscomAgricultureCamp.getConsumerName() +
                        " ");
                verificationArrayList.add(verificationDiscomAgricultureCamp);
            }
            while (cursor.moveToNext());
            // The cursor is closed before the database that produced it, and both are closed
            // before the list is returned. The returned objects hold plain values, so they stay
            // usable afterwards.
            cursor.close();
            db.close();
            return verificationArrayList;
        }
        // Console trace printed on the empty-result path before returning null.
        System.out.println("**************************************cursor for new consumer is null");
        cursor.close();
        db.close();

        return null;
    }

    /**
     * Reads only the named columns and returns one String array per row, in projection order.
     * Example: projection {ACK_NO, CNAME} gives entries like ["A1", "Name"]. A null or empty
     * projection returns null before any database is opened.
     */
    public ArrayList<String[]> getSpecificColumnDataDiscomVerificationAgricultureCamp(String projectionList[], String selectionConditions[], String propertyValues[]){
        if(projectionList == null || projectionList.length == 0)
            return null;
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;
        // Conditions are built the same way as in the other readers; a null or empty conditions
        // array reads all rows.
        if(selectionConditions!=null && selectionConditions.length>0){
            StringBuilder selectionCondition = new StringBuilder();
            for (String property : selectionConditions) {
                selectionCondition.append(" " + property + " = ? AND");
            }
            selectionCondition.delete(selectionCondition.lastIndexOf("AND"), selectionCondition.length());
            if (selectionCondition.length() == 0) {
                propertyValues = null;
                selection = null;
            } else {
                selection = selectionCondition.toString();
            }
        }
        Cursor cursor = db.query("TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP",projectionList, selection, propertyValues, null, null, null);
        if (cursor != null&& cursor.getCount() != 0) {
            ArrayList<String[]> verificationArrayList= new ArrayList<>();
            cursor.moveToFirst();

            do {
                // Each array is sized to the projection so that index j always holds the value of
                // projectionList[j].
                String[] data = new String[projectionList.length];
                for(int j = 0;j < projectionList.length;j++){
                    // Columns are looked up by name, so every projection entry must be a column of
                    // the verification table. NULL columns come back as null strings.
                    data[j]=cursor.getString(cursor.getColumnIndex(projectionList[j]));
                }
                verificationArrayList.add(data);
            }
            while (cursor.moveToNext());
            cursor.close();
            db.close();
            return verificationArrayList;
        }
        // Same console trace and null return as the full-row reader when no row matches.
        System.out.println("**************************************cursor for new consumer is null");
        cursor.close();
        db.close();

        return null;
    }

    /**
     * Returns the first matching verification row, or null when none matches. The WHERE text comes
     * from ApplicationFunctions.mergeSelectionConditions rather than from the inline loop used
     * elsewhere, so its format is set there.
     */
    public VerificationDiscomAgricultureCamp getDiscomVerificationDetailDownloadedAgricultureCamp(String[] selection, String[] propertyValues){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectionCondition =null;
        // Without conditions the selection stays null, and the first row of the whole table is
        // returned.
        if(selection != null&& selection.length>0){
            selectionCondition=ApplicationFunctions.mergeSelectionConditions(selection);
        }
        Cursor cursor = db.query("TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP",null,selectionCondition,propertyValues, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            // Only the first row is mapped; any further matches are ignored, with no defined order
            // since the query has no ORDER BY.
            cursor.moveToFirst();
            VerificationDiscomAgricultureCamp verificationDiscomAgricultureCamp = getDiscomVerificationFromCursorAgricultureCamp(cursor);
            cursor.close();
            db.close();
            return verificationDiscomAgricultureCamp;
        }
        cursor.close();
        db.close();
        return null;
    }

    /**
     * Maps the cursor's current row into a new model object. It does not move or close the cursor,
     * so callers position it and iterate. The cursor must include every verification column, as a
     * SELECT * or a null projection provides.
     */
    public VerificationDiscomAgricultureCamp getDiscomVerificationFromCursorAgricultureCamp(Cursor cursor){
        VerificationDiscomAgricultureCamp verificationDiscomAgricultureCamp = new VerificationDiscomAgricultureCamp();
             // Text columns are copied straight into the model; a NULL column sets the field to
             // null.
             verificationDiscomAgricultureCamp.setRequestNo(cursor.getString(cursor.getColumnIndex(REQUEST_NO)));
            verificationDiscomAgricultureCamp.setAckNo(cursor.getString(cursor.getColumnIndex(ACK_NO)));
            verificationDiscomAgricultureCamp.setConsumerName(cursor.getString(cursor.getColumnIndex(CNAME)));
            verificationDiscomAgricultureCamp.setConsumerFatherHusbandName(cursor.getString(cursor.getColumnIndex(C_FA_HU_NAME)));
            verificationDiscomAgricultureCamp.setMobileNo(cursor.getString(cursor.getColumnIndex(MOBILENO)));
            verificationDiscomAgricultureCamp.setAddress(cursor.getString(cursor.getColumnIndex(ADDRESS)));
            verificationDiscomAgricultureCamp.setSectionName(cursor.getString(cursor.getColumnIndex(SECTION_NAME)));
            verificationDiscomAgricultureCamp.setSubDivisionName(cursor.getString(cursor.getColumnIndex(SUBDIVISIONNAME)));
            verificationDiscomAgricultureCamp.setDivName(cursor.getString(cursor.getColumnIndex(DIV_NAME)));
            verificationDiscomAgricultureCamp.setConnectionType(cursor.getString(cursor.getColumnIndex(CONNECTION_TYPE)));
            verificationDiscomAgricultureCamp.setTarrifId(cursor.getString(cursor.getColumnIndex(TARIFFID)));
            verificationDiscomAgricultureCamp.setPhase(cursor.getString(cursor.getColumnIndex(PHASE)));
            verificationDiscomAgricultureCamp.setLoad(cursor.getString(cursor.getColumnIndex(LOAD)));
            verificationDiscomAgricultureCamp.setMeterNo(cursor.getString(cursor.getColumnIndex(METER_NO)));
            verificationDiscomAgricultureCamp.setMeterMake(cursor.getString(cursor.getColumnIndex(METER_MAKE)));
            verificationDiscomAgricultureCamp.setMeterOwner(cursor.getString(cursor.getColumnIndex(MET_OWNER)));
            verificationDiscomAgricultureCamp.setCapacity(cursor.getString(cursor.getColumnIndex(CAPACITY)));
            verificationDiscomAgricultureCamp.setRecycleUnit(cursor.getString(cursor.getColumnIndex(RECYCLE_U)));
            verificationDiscomAgricultureCamp.setMultiplyingFactor(cursor.getString(cursor.getColumnIndex(MULTI_FACT)));
            verificationDiscomAgricultureCamp.setInitialReading(cursor.getString(cursor.getColumnIndex(INITIAL_READING)));
            verificationDiscomAgricultureCamp.setTerminalSeal(cursor.getString(cursor.getColumnIndex(TERMINAL_SEAL_NO)));
            verificationDiscomAgricultureCamp.setBodySeal(cursor.getString(cursor.getColumnIndex(BODY_SEAL_NO)));
            verificationDiscomAgricultureCamp.setBoxSeal(cursor.getString(cursor.getColumnIndex(BOX_SEAL_NO)));
            verificationDiscomAgricultureCamp.setHologramSeal(cursor.getString(cursor.getColumnIndex(HOLOGRAM_SEAL_NO)));
            verificationDiscomAgricultureCamp.setIntalledBy(cursor.getString(cursor.getColumnIndex(METER_INSTALLER)));
            verificationDiscomAgricultureCamp.setServiceWireProvider(cursor.getString(cursor.getColumnIndex(SERVICE_CABLE_PROVIDER)));
            verificationDiscomAgricultureCamp.setDivId(cursor.getString(cursor.getColumnIndex(DIV_ID)));
            verificationDiscomAgricultureCamp.setSubDivId(cursor.getString(cursor.getColumnIndex(SUB_DIV_ID)));
            verificationDiscomAgricultureCamp.setSectionId(cursor.getString(cursor.getColumnIndex(SECTION_ID)));
            verificationDiscomAgricultureCamp.setDistrictName(cursor.getString(cursor.getColumnIndex(DISTRICT_NAME)));
            verificationDiscomAgricultureCamp.setBlockName(cursor.getString(cursor.getColumnIndex(BLOCK_NAME)));
            verificationDiscomAgricultureCamp.setPanchayatName(cursor.getString(cursor.getColumnIndex(PANCHAYAT_NAME)));
            verificationDiscomAgricultureCamp.setVillageName(cursor.getString(cursor.getColumnIndex(VILLAGE_NAME)));
            verificationDiscomAgricultureCamp.setDistrictId(cursor.getString(cursor.getColumnIndex(DISTRICT_ID)));
            verificationDiscomAgricultureCamp.setBlockId(cursor.getString(cursor.getColumnIndex(BLOCK_ID)));
            verificationDiscomAgricultureCamp.setPanchayatId(cursor.getString(cursor.getColumnIndex(PANCHAYAT_ID)));
            verificationDiscomAgricultureCamp.setVillageId(cursor.getString(cursor.getColumnIndex(VILLAGE_ID)));
            verificationDiscomAgricultureCamp.setFeederId(cursor.getString(cursor.getColumnIndex(FEEDER_ID)));
            verificationDiscomAgricultureCamp.setFeederName(cursor.getString(cursor.getColumnIndex(FEEDER_NAME)));
            verificationDiscomAgricultureCamp.setPssId(cursor.getString(cursor.getColumnIndex(PSS_ID)));
            verificationDiscomAgricultureCamp.setPssName(cursor.getString(cursor.getColumnIndex(PSS_NAME)));
            // MRU goes back into the book number, mirroring the insert.
            verificationDiscomAgricultureCamp.setBookNo(cursor.getString(cursor.getColumnIndex(MRU)));
            verificationDiscomAgricultureCamp.setRemarks(cursor.getString(cursor.getColumnIndex(REMARKS)));
            verificationDiscomAgricultureCamp.setMeterImageSaved(cursor.getString(cursor.getColumnIndex(METER_IMAGE_SAVED)));
            verificationDiscomAgricultureCamp.setActionTaken(cursor.getString(cursor.getColumnIndex(ACTION_TAKEN)));
            verificationDiscomAgricultureCamp.setActionReason(cursor.getString(cursor.getColumnIndex(ACTION_REASON)));
            verificationDiscomAgricultureCamp.setUploadStatus(cursor.getString(cursor.getColumnIndex(UPLOAD_STATUS)));
            verificationDiscomAgricultureCamp.setVerificationStatus(cursor.getString(cursor.getColumnIndex(VERIFICATION_STATUS)));
            verificationDiscomAgricultureCamp.setApplicantPhotoSaved(cursor.getString(cursor.getColumnIndex(APPLICANT_IMAGE_SAVED)));
            verificationDiscomAgricultureCamp.setSelfDeclarationPhotoSaved(cursor.getString(cursor.getColumnIndex(SELF_DECLARATION_SAVED)));
            verificationDiscomAgricultureCamp.setIdProofPhotoSaved(cursor.getString(cursor.getColumnIndex(IDPROOF_SAVED)));
            verificationDiscomAgricultureCamp.setAddressProofFrontPhotoSaved(cursor.getString(cursor.getColumnIndex(ADDRESS_PROOF_FRONT_SAVED)));
            verificationDiscomAgricultureCamp.setAddressProofBackPhotoSaved(cursor.getString(cursor.getColumnIndex(ADDRESS_PROOF_BACK_SAVED)));
            verificationDiscomAgricultureCamp.setLandOwnerPhotoFrontPhotoSaved(cursor.getString(cursor.getColumnIndex(LAND_OWNER_FRONT_SAVED)));
            verificationDiscomAgricultureCamp.setLandOwnerPhotoBackPhotoSaved(cursor.getString(cursor.getColumnIndex(LAND_OWNER_BACK_SAVED)));
            verificationDiscomAgricultureCamp.setVerificationMeterPhotoSaveStatus(cursor.getString(cursor.getColumnIndex(VERIFICATION_METER_IMAGE_SAVED)));
            verificationDiscomAgricultureCamp.setVerificationMeterPhotoUploadStatus(cursor.getString(cursor.getColumnIndex(VERIFICATION_METER_IMAGE_UPLOADED_STATUS)));
            verificationDiscomAgricultureCamp.setBasicDetailsUploadedStatus(cursor.getString(cursor.getColumnIndex(BASIC_DETAILS_UPLOADED_STATUS)));
            verificationDiscomAgricultureCamp.setPhotosUploadedStatus(cursor.getString(cursor.getColumnIndex(PHOTOS_UPLOADED_STATUS)));
        // The install date is parsed with the "dd-MM-yyyy HH:mm:ss" pattern used on insert. A NULL
        // or unparsable value leaves the model's date unset, and the row is still returned.
        try {
            String connectionDate = cursor.getString(cursor.getColumnIndex(METER_INSTALL_DATE));
            if (connectionDate != null) {
                verificationDiscomAgricultureCamp.setMeterInstallDate(
                        ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss",connectionDate));
            }
        }catch (Exception e){
                e.printStackTrace();
            }
        // Separate try block, so a bad verification date does not also discard the install date
        // parsed above.
        try{
            String verificationDate =cursor.getString(cursor.getColumnIndex(VERIFICATION_DATE));
            if(verificationDate != null){
                verificationDiscomAgricultureCamp.setVerificationDate(
                        ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss",verificationDate));
            }
            }catch (Exception e){
                e.printStackTrace();
        }
        // Verbose log of the key fields of each mapped record, including both parsed dates.
        Log.v("LocalDatabaseVer", "********************" + verificationDiscomAgricultureCamp.getAckNo()  + "*" +
                verificationDiscomAgricultureCamp.getActionTaken() + "*" + verificationDiscomAgricultureCamp.getUploadStatus()+"*"+
                verificationDiscomAgricultureCamp.getMeterInstallDate()+"*"+verificationDiscomAgricultureCamp.getVerificationDate()+"*"+
                verificationDiscomAgricultureCamp.getRemarks()+"*"+verificationDiscomAgricultureCamp.getActionReason()+"*"+
                verificationDiscomAgricultureCamp.getFeederId()+"*"+verificationDiscomAgricultureCamp.getBookNo());
        return verificationDiscomAgricultureCamp;
    }

    /** Counts the rows getNoActionTakenDiscomVerificationListDiscomAgricultureCamp lists, without reading them. */
    public long getNoActionTakenDiscomVerificationCountDiscomAgricultureCamp() {
        // IS NULL needs no bound value, so the selection is passed without arguments. A row whose
        // ACTION_TAKEN holds an empty string is not counted.
        return DatabaseUtils.queryNumEntries(this.getReadableDatabase(), "TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP", ACTION_TAKEN + " IS NULL");
    }

    /**
     * Returns the rows whose ACTION_TAKEN is NULL, mapped through the shared cursor mapper, or
     * null when there are none.
     */
    public List<VerificationDiscomAgricultureCamp> getNoActionTakenDiscomVerificationListDiscomAgricultureCamp(){
        // The query text is fixed and takes no parameters, so rawQuery gets null arguments.
        String query = "SELECT * FROM TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP" +
                " WHERE " + ACTION_TAKEN + " IS  NULL ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if( cursor !=null && cursor.getCount()!=0){
            List<VerificationDiscomAgricultureCamp> verificationList = new ArrayList<>();
            cursor.moveToFirst();
            do{
                // Each row is mapped and added directly; the do-while runs only because the count
                // check above found at least one row.
                verificationList.add(getDiscomVerificationFromCursorAgricultureCamp(cursor));
            }while(cursor.moveToNext());
            cursor.close();
            db.close();
            return verificationList;
        }
        cursor.close();
        db.close();
        return null;
    }

    /**
     * Applies the caller's ContentValues to every verification row matching all the given column =
     * value pairs. It returns the number of rows changed, or -2 when the update throws.
     */
    public int updateDiscomVerificationDetailAgricultureCamp(ContentValues contentValues,String[] properties,String[] propertyValues){
        SQLiteDatabase db =this.getReadableDatabase();
        StringBuilder selectionCondition =new StringBuilder();
        String selection = null;
        // With null or empty properties the selection stays null, so the update touches every row
        // in the table.
        if(properties != null && properties.length>0){
        for(String property : properties){
            selectionCondition.append(" "+property+" = ? AND");
        }
            selectionCondition.delete(selectionCondition.lastIndexOf("AND"),selectionCondition.length());
        if(selectionCondition.length()==0){
            propertyValues = null;
            selection = null;
        }else {
            selection = selectionCondition.toString();
        }
        }

        long result=-2;
        try{
            ContentValues contentValues1 = new ContentValues();
            // update returns how many rows matched and were changed; 0 means nothing matched.
            result = db.update("TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP",contentValues,selection,propertyValues);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
            // On failure the handle is closed only if it is still open, because the success path
            // may already have closed it.
            if(db.isOpen()){
                db.close();
            }
            return -2;
        }
        return (int) result;
    }

    /**
     * Removes every row whose ACTION_TAKEN is NULL, keeping the rows where an action was recorded.
     * The image table is not touched, so image rows for removed records remain.
     */
    public void deleteNoActionTakenDiscomVerificationAgricultureCamp(){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP" +
                " WHERE " + ACTION_TAKEN + " IS NULL ";
        db.execSQL(query);
        db.close();
    }


    /**
     * Returns the rows with a non-null ACTION_TAKEN, in the order SQLite yields them, or null when
     * there are none.
     */
    public List<VerificationDiscomAgricultureCamp> getActionTakenDiscomVerificationAgricultureCamp(){
        String query = "SELECT * FROM TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP" +
                " WHERE " + ACTION_TAKEN + " IS NOT NULL ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if( cursor !=null && cursor.getCount()!=0){
            List<VerificationDiscomAgricultureCamp> verificationList = new ArrayList<>();
            cursor.moveToFirst();
            do{
                VerificationDiscomAgricultureCamp verificationDiscomAgricultureCamp =
                        getDiscomVerificationFromCursorAgricultureCamp(cursor);
                verificationList.add(verificationDiscomAgricultureCamp);
            }while(cursor.moveToNext());
            cursor.close();
            db.close();
            return verificationList;
        }
        cursor.close();
        db.close();
        return null;
    }

    /**
     * Returns rows that have an action and whose BASIC_DETAILS_UPLOADED_STATUS equals the text
     * "false". SQLite's default "=" on TEXT is case-sensitive, so "False" or NULL does not match.
     */
    public List<VerificationDiscomAgricultureCamp> getActionTakenUploadPendingDiscomVerificationListAgricultureCamp(){
        String query = "SELECT * FROM TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP" +
                " WHERE " + ACTION_TAKEN + " IS NOT NULL AND " + BASIC_DETAILS_UPLOADED_STATUS + " = ? ";
        SQLiteDatabase db = this.getReadableDatabase();
        // Boolean.FALSE.toString() supplies the bound value "false" for the single "?" in the
        // query.
        Cursor cursor = db.rawQuery(query, new String[]{Boolean.FALSE.toString()});
        if( cursor !=null && cursor.getCount()!=0){
            List<VerificationDiscomAgricultureCamp> verificationList = new ArrayList<>();
            cursor.moveToFirst();
            do{
                VerificationDiscomAgricultureCamp verificationDiscomAgricultureCamp = getDiscomVerificationFromCursorAgricultureCamp(cursor);
                verificationList.add(verificationDiscomAgricultureCamp);
            }while(cursor.moveToNext());
            cursor.close();
            db.close();
            return verificationList;
        }
        cursor.close();
        db.close();
        return null;
    }

    /**
     * Same condition building and update as updateDiscomVerificationDetailAgricultureCamp, except
     * that a caught exception leaves the result at -1 rather than returning -2. It returns 0 when
     * no row matches and updates every row when properties is null or empty.
     */
    public int updateVerificationDetail(ContentValues contentValues,String[] properties,String[] propertyValues){
        SQLiteDatabase db =this.getReadableDatabase();
        StringBuilder selectionCondition =new StringBuilder();
        String selection = null;
        if(properties != null && properties.length>0){
            for(String property : properties){
                selectionCondition.append(" "+property+" = ? AND");
            }
            selectionCondition.delete(selectionCondition.lastIndexOf("AND"),selectionCondition.length());
            if(selectionCondition.length()==0){
                propertyValues = null;
                selection = null;
            }else {
                selection = selectionCondition.toString();
            }
        }

        long result=-1;
        try{
            ContentValues contentValues1 = new ContentValues();
            // The number of rows changed replaces the -1 start value only when update completes.
            result = db.update("TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP",contentValues,selection,propertyValues);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
            if(db.isOpen()){
                db.close();
            }
        }
        return (int) result;
    }
    //**********************************DISCOM VERIFICATION IMAGE***************************************

    public long insertdiscomVerificationImageAgricultureCamp(Image image){
        // A new formatter per call, so no SimpleDateFormat instance is shared between callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Stays -1 for both an insert that SQLite rejects and a thrown exception, so the caller
        // cannot tell them apart.
        long result = -1;
        try {
            // The handle is opened inside the try block, so a failure to open also ends in the -1
            // return.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            if (image.getImage() != null) {
                contentValues.put(IMAGE, image.getImage());
            }
            if (image.getAckNo() != null) {
                contentValues.put(ACK_NO, image.getAckNo());
            }
            if (image.getDocId() != null) {
                contentValues.put(DOC_ID, image.getDocId());
            }
            if (image.getPicFlag() != null) {
                contentValues.put(PIC_FLAG, image.getPicFlag());
            }
            if (image.getUploadedStatus() != null) {
                contentValues.put(UPLOADED_STATUS, image.getUploadedStatus());
            }
            if (image.getUploadDate() != null) {
                // The upload date is stored as text in the pattern the image readers parse.
                contentValues.put(UPLOAD_DATE, simpleDateFormat.format(image.getUploadDate()));
            }
            if (image.getConsumerId() != null) {
                contentValues.put(CONSUMER_ID, image.getConsumerId());
            }
            if (image.getRequestNo() != null) {
                contentValues.put(REQUEST_NO, image.getRequestNo());
            }
            // Returns the new rowid, or -1 if SQLite rejects the row.
            result = db.insert("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE", null, contentValues);
            // Closed only on the path where the insert completed.
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Applies the given ContentValues to image rows matching all the column = value pairs and
     * returns the number of rows changed, or -2 on exception. With no properties, every image row
     * is updated.
     */
    public int updatediscomVerificationImageAgricultureCamp(ContentValues contentValues,String[] properties,String[] propertyValues){
        SQLiteDatabase db =this.getReadableDatabase();
        StringBuilder selectionCondition =new StringBuilder();
        String selection = null;
        if(properties != null && properties.length>0){
            for(String property : properties){
                selectionCondition.append(" "+property+" = ? AND");
            }
            selectionCondition.delete(selectionCondition.lastIndexOf("AND"),selectionCondition.length());
            if(selectionCondition.length()==0){
                propertyValues = null;
                selection = null;
            }else {
                selection = selectionCondition.toString();
            }
        }

        long result=-2;
        try{
            ContentValues contentValues1 = new ContentValues();
            // The image table name here must match the name in its CREATE string and in the other
            // image methods.
            result = db.update("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",contentValues,selection,propertyValues);
            db.close();
        }catch (Exception e){
            return -2;
        }
        return (int) result;
    }

    /**
     * Returns every matching image row with all columns read, or null when none match. A null or
     * empty conditions array reads the whole image table.
     */
    public ArrayList<Image> getdiscomVerificationImageistFromAgencyAgricultureCamp(String selectionConditions[], String propertyValues[]) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;

        if(selectionConditions != null && selectionConditions.length>0){
            StringBuilder selectionCondition = new StringBuilder();
            for (String property : selectionConditions) {
                selectionCondition.append(" "+property+" = ? AND");
            }
            selectionCondition.delete(selectionCondition.lastIndexOf("AND"), selectionCondition.length());
            if (selectionCondition.length() == 0) {
                propertyValues = null;
                selection = null;
            } else {
                selection = selectionCondition.toString();
            }
        }
        Cursor cursor = db.query("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",null, selection, propertyValues, null, null, null);
        if (cursor != null&& cursor.getCount() != 0) {
            // One formatter is created per call and reused for every row of the result.
            SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            ArrayList<Image> imageArrayList= new ArrayList<Image>();
            cursor.moveToFirst();
            do {
                Image image = new Image();
                image.setImage(cursor.getString(cursor.getColumnIndex(IMAGE)));
                image.setAckNo(cursor.getString(cursor.getColumnIndex(ACK_NO)));
                image.setDocId(cursor.getString(cursor.getColumnIndex(DOC_ID)));
                image.setPicFlag(cursor.getString(cursor.getColumnIndex(PIC_FLAG)));
                image.setUploadedStatus(cursor.getString(cursor.getColumnIndex(UPLOADED_STATUS)));
                String uploadDate= cursor.getString(cursor.getColumnIndex(UPLOAD_DATE));
                if(uploadDate != null){
                    try {
                        // An unparsable UPLOAD_DATE is logged, and only the image's date is left
                        // unset; the row is still added.
                        image.setUploadDate(simpleDateFormat.parse(uploadDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                image.setConsumerId(cursor.getString(cursor.getColumnIndex(CONSUMER_ID)));
                image.setRequestNo(cursor.getString(cursor.getColumnIndex(REQUEST_NO)));
                imageArrayList.add(image);
            }
            while (cursor.moveToNext());
            cursor.close();
            db.close();
            return imageArrayList;
        }
        cursor.close();
        db.close();
        return null;
    }

    /**
     * Queries only the columns named in values and fills just those fields of each Image. values
     * must be non-null because it is both the projection and the loop source. Returns null when
     * nothing matches.
     */
    public List<Image> getSpecificValuesfromDiscomVerificationAgencyCampImageWithConditionList(String[] values,String[] selectionConditions,String[] selectedValues) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;
        if (selectionConditions != null && selectionConditions.length > 0) {
            StringBuilder selectionCondition = new StringBuilder();
            for (String property : selectionConditions) {
                selectionCondition.append(" " + property + " = ? AND");
            }
            selectionCondition.delete(selectionCondition.lastIndexOf("AND"), selectionCondition.length());
            if (selectionCondition.length() == 0) {
                selectedValues = null;
                selection = null;
            } else {
                selection = selectionCondition.toString();
            }
        }

        Cursor cursor = db.query("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE", values, selection, selectedValues, null, null, null);
        if (cursor != null&& cursor.getCount() != 0) {
            List<String> valueList = new ArrayList<String>();
            SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            ArrayList<Image> imageArrayList= new ArrayList<Image>();
            cursor.moveToFirst();
            do {
                Image image = new Image();
                // only the requested columns are read into the image
                for(String value :values) {
                    if (value.equals(ACK_NO)) {
                        image.setAckNo(cursor.getString(cursor.getColumnIndex(ACK_NO)));
                    }
                    else
                    if (value.equals(DOC_ID)) {
                        image.setDocId(cursor.getString(cursor.getColumnIndex(DOC_ID)));
                    }
                    else
                    if (value.equals(PIC_FLAG)) {
                        image.setPicFlag(cursor.getString(cursor.getColumnIndex(PIC_FLAG)));
                    }
                    else
                    if (value.equals(UPLOADED_STATUS)) {
                        image.setUploadedStatus(cursor.getString(cursor.getColumnIndex(UPLOADED_STATUS)));
                    }
                    else
                    if (value.equals(UPLOAD_DATE)) {
                        // Parsed with the same pattern used on insert; a NULL or bad date leaves
                        // the field unset.
                        String uploadDate= cursor.getString(cursor.getColumnIndex(UPLOAD_DATE));
                        if(uploadDate != null){
                            try {
                                image.setUploadDate(simpleDateFormat.parse(uploadDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    if (value.equals(CONSUMER_ID)) {
                        image.setConsumerId(cursor.getString(cursor.getColumnIndex(CONSUMER_ID)));
                    }
                    else
                    if (value.equals(REQUEST_NO)) {
                        image.setRequestNo(cursor.getString(cursor.getColumnIndex(REQUEST_NO)));
                    }
                    else
                    if (value.equals(IMAGE)) {
                        image.setImage(cursor.getString(cursor.getColumnIndex(IMAGE)));
                    }

                }
                // One Image per row, even if no requested name matched a known column.
                imageArrayList.add(image);
            }
            while (cursor.moveToNext());
            cursor.close();
            db.close();
            return imageArrayList;
        }
        cursor.close();
        db.close();
        return null;
    }


}
