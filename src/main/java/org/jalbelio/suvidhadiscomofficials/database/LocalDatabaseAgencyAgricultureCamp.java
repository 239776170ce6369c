/*
 * Keeps the device-side SQLite copy of agriculture-camp new-installation work in five tables:
 * downloaded consumers, downloaded meters, captured installation records with per-photo statuses,
 * image rows, and a list of work saved to the server. Each method that touches the database gets
 * its own handle from the inherited helper, runs one insert, update or query, and closes the
 * handle before returning. Inserts copy only non-null model fields into ContentValues, readers map
 * each cursor row back into a model object by column name, and updates apply caller-built
 * ContentValues to rows picked by an AND of "column = ?" tests. Dates are written as text with the
 * day-first pattern dd-MM-yyyy HH:mm:ss and parsed back with that same pattern. The cleanup method
 * ties three tables together, deleting uploaded installation records along with their downloaded
 * consumer (matched by acknowledgement number) and their meter (matched by meter number plus
 * make).
 */
package org.jalbelio.suvidhadiscomofficials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import org.jalbelio.suvidhadiscomofficials.model.Agency_Agriculture_Camp;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Meter;

/**
 * Subclass of LocalDatabaseDiscom that adds the agriculture-camp table methods. It declares no
 * fields of its own. It relies on the parent for getReadableDatabase, getWritableDatabase, the
 * context used for toasts, and deleteFromTableWithCondition.
 */
public class LocalDatabaseAgencyAgricultureCamp extends LocalDatabaseDiscom {

    /**
     * Passes the Android context straight to the parent helper; no table is opened here, because
     * each method below opens its own database handle when it runs.
     */
    public LocalDatabaseAgencyAgricultureCamp(Context context) {
        super(context);
    }

    /**
     * Inserts one captured installation record into
     * TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP. It returns the new row id narrowed to int,
     * -1 when SQLite reports a failed insert, or -2 when any exception is thrown, in which case a
     * short toast is also shown. Any column whose getter returns null is left out of the
     * ContentValues, so SQLite fills it with the table's default rather than an explicit value.
     */
    public int insertNewInstallationAllocationAgencyAgricultureCamp(Agency_Agriculture_Camp allocation) {
        long rowInserted;
        // One formatter serves every Date column in this insert. The readers parse with the same
        // day-first pattern, so a value written here comes back equal down to the second;
        // milliseconds are dropped by the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            // The handle is opened inside the try, so a failure to open the database also ends in
            // the catch below and yields -2 with a toast.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Every guard in this method follows the same rule: put the column only when the model
            // value is non-null. For the Date fields the guard also matters because sdf.format
            // throws on a null Date, which would turn the whole insert into the -2 path.
            if (allocation.getAckNo() != null) {
                contentValues.put("ACK_NO", allocation.getAckNo());
            }
            if (allocation.getNewMeterNo() != null) {
                contentValues.put("NEWMETERID",allocation.getNewMeterNo());
            }

            if (allocation.getNewMeterMake() != null) {
                contentValues.put("NEW_METER_MAKE",allocation.getNewMeterMake());
            }

            // Each photo has a save-status and an upload-status column, and both are copied as the
            // strings the model holds; only the matching upload date goes through the formatter.
            if (allocation.getNewMeterPhotoSavedStatus() != null) {
                contentValues.put("NEW_METER_IMAGE_SAVE_STATUS",allocation.getNewMeterPhotoSavedStatus());
            }

            if (allocation.getNewMeterPhotoUploadStatus() != null) {
                contentValues.put("NEW_METER_IMAGE_UPLOAD_STATUS",allocation.getNewMeterPhotoUploadStatus());
            }

            if (allocation.getNewMeterUploadDate() != null) {
                // Date-typed photo fields become text here. The list reader turns
                // NEW_METER_IMAGE_UPLOAD_DATE back into a Date with sdf.parse and hands it to
                // setNewMeterUploadDate.
                contentValues.put("NEW_METER_IMAGE_UPLOAD_DATE",sdf.format(allocation.getNewMeterUploadDate()));
            }

            if (allocation.getTerminalSealNo() != null) {
                contentValues.put("NEWMETERTERMINALSEALNUMBER",allocation.getTerminalSealNo());
            }

            if (allocation.getBodySealNo() != null) {
                contentValues.put("NEWMETERBODYSEALNUMBER",allocation.getBodySealNo());
            }

            if (allocation.getBoxSeal() != null) {
                contentValues.put("NEWMETERBOXSEALNUMBER",allocation.getBoxSeal());
            }

            if (allocation.getHologramSeal() != null) {
                contentValues.put("NEWMETERHOLOGRAMSEALNUMBER",allocation.getHologramSeal());
            }

            if (allocation.getNewMeterLatitude() != null) {
                contentValues.put("LATITUDE",allocation.getNewMeterLatitude());
            }

            if (allocation.getNewMeterLongitude() != null) {
                contentValues.put("LONGITUDE",allocation.getNewMeterLongitude());
            }

            if (allocation.getApplicantPhotoSavedStatus() != null) {
                contentValues.put("APPLICANT_PHOTO_SAVE_STATUS",allocation.getApplicantPhotoSavedStatus());
            }

            if (allocation.getApplicantPhotoUploadStatus() != null) {
                contentValues.put("APPLICANT_PHOTO_UPLOAD_STATUS",allocation.getApplicantPhotoUploadStatus());
            }

            if (allocation.getApplicantPhotoUploadDate() != null) {
                contentValues.put("APPLICANT_PHOTO_UPLOAD_DATE",sdf.format(allocation.getApplicantPhotoUploadDate()));
            }

            if (allocation.getIdProofPhotoSavedStatus() != null) {
                contentValues.put("IDPROOF_PHOTO_SAVE_STATUS",allocation.getIdProofPhotoSavedStatus());
            }

            // In this table only the ID-proof photo and the front and back of the address and
            // land-ownership photos carry a DOC_ID column. The applicant, meter and
            // self-declaration photos have no DOC_ID column.
            if (allocation.getIdProofPhotoDocId() != null) {
                contentValues.put("IDPROOF_PHOTO_DOC_ID",allocation.getIdProofPhotoDocId());
            }

            if (allocation.getIdProofPhotoUploadStatus() != null) {
                contentValues.put("IDPROOF_PHOTO_UPLOAD_STATUS",allocation.getIdProofPhotoUploadStatus());
            }

            if (allocation.getIdProofPhotoUploadDate() != null) {
                contentValues.put("IDPROOF_PHOTO_UPLOAD_DATE",sdf.format(allocation.getIdProofPhotoUploadDate()));
            }

            if (allocation.getAddressProofPhotoFrontSavedStatus() != null) {
                contentValues.put("ADDRESS_PHOTO_FRONT_SAVE_STATUS",allocation.getAddressProofPhotoFrontSavedStatus());
            }

            if (allocation.getAddressProofPhotoDocIdFront() != null) {
                contentValues.put("ADDRESS_PHOTO_FRONT_DOC_ID",allocation.getAddressProofPhotoDocIdFront());
            }

            if (allocation.getAddressProofPhotoUploadStatusFront() != null) {
                contentValues.put("ADDRESS_PHOTO_FRONT_UPLOAD_STATUS",allocation.getAddressProofPhotoUploadStatusFront());
            }

            if (allocation.getAddressProofPhotoUploadDateFront() != null) {
                contentValues.put("ADDRESS_PHOTO_FRONT_UPLOAD_DATE",sdf.format(allocation.getAddressProofPhotoUploadDateFront()));
            }

            if (allocation.getAddressProofPhotoBackSavedStatus() != null) {
                contentValues.put("ADDRESS_PHOTO_BACK_SAVE_STATUS",allocation.getAddressProofPhotoBackSavedStatus());
            }

            if (allocation.getAddressProofPhotoDocIdBack() != null) {
                contentValues.put("ADDRESS_PHOTO_BACK_DOC_ID",allocation.getAddressProofPhotoDocIdBack());
            }

            if (allocation.getAddressProofPhotoUploadStatusBack() != null) {
                contentValues.put("ADDRESS_PHOTO_BACK_UPLOAD_STATUS",allocation.getAddressProofPhotoUploadStatusBack());
            }

            if (allocation.getAddressProofPhotoUploadDateBack() != null) {
                contentValues.put("ADDRESS_PHOTO_BACK_UPLOAD_DATE",sdf.format(allocation.getAddressProofPhotoUploadDateBack()));
            }

            if (allocation.getLandOwnershipProofPhotoFrontSavedStatus() != null) {
                contentValues.put("LAND_OWNER_PHOTO_FRONT_SAVE_STATUS",allocation.getLandOwnershipProofPhotoFrontSavedStatus());
            }

            if (allocation.getLandOwnershipPhotoDocIdFront() != null) {
                contentValues.put("LAND_OWNER_PHOTO_FRONT_DOC_ID",allocation.getLandOwnershipPhotoDocIdFront());
            }

            if (allocation.getLandOwnershipPhotoUploadStatusFront() != null) {
                contentValues.put("LAND_OWNER_PHOTO_FRONT_UPLOAD_STATUS",allocation.getLandOwnershipPhotoUploadStatusFront());
            }

            if (allocation.getLandOwnershipPhotoUploadDateFront() != null) {
                contentValues.put("LAND_OWNER_PHOTO_FRONT_UPLOAD_DATE",sdf.format(allocation.getLandOwnershipPhotoUploadDateFront()));
            }

            if (allocation.getLandOwnershipPhotoBackSavedStatus() != null) {
                contentValues.put("LAND_OWNER_PHOTO_BACK_SAVE_STATUS",allocation.getLandOwnershipPhotoBackSavedStatus());
            }

            if (allocation.getLandOwnershipPhotoDocIdBack() != null) {
                contentValues.put("LAND_OWNER_PHOTO_BACK_DOC_ID",allocation.getLandOwnershipPhotoDocIdBack());
            }

            if (allocation.getLandOwnershipPhotoUploadStatusBack() != null) {
                contentValues.put("LAND_OWNER_PHOTO_BACK_UPLOAD_STATUS",allocation.getLandOwnershipPhotoUploadStatusBack());
            }

            if (allocation.getLandOwnershipPhotoUploadDateBack() != null) {
                contentValues.put("LAND_OWNER_PHOTO_BACK_UPLOAD_DATE",sdf.format(allocation.getLandOwnershipPhotoUploadDateBack()));
            }

            if (allocation.getSelfDeclarationPhotoSavedStatus() != null) {
                contentValues.put("SELF_DECLARATION_PHOTO_SAVE_STATUS",allocation.getSelfDeclarationPhotoSavedStatus());
            }

            if (allocation.getSelfDeclarationPhotoUploadStatus() != null) {
                contentValues.put("SELF_DECLARATION_PHOTO_UPLOAD_STATUS",allocation.getSelfDeclarationPhotoUploadStatus());
            }

            if (allocation.getSelfDeclarationPhotoUploadDate() != null) {
                contentValues.put("SELF_DECLARATION_PHOTO_UPLOAD_DATE",sdf.format(allocation.getSelfDeclarationPhotoUploadDate()));
            }


            // ALLOCATION_DATE is formatted like the photo dates. UPLOAD_DATE, two guards below, is
            // different: it is stored as the model's own string without any formatting. The
            // cleanup method later parses UPLOAD_DATE with dd-MM-yyyy HH:mm:ss, so a caller
            // setting it must already use that form.
            if(allocation.getAllocationDate()!=null){
                contentValues.put("ALLOCATION_DATE", sdf.format(allocation.getAllocationDate()));
            }

            // UPLOADED_STATUS is the column the cleanup method filters on, with the text "true".
            // Whatever string is stored here decides whether the record can ever be purged by age.
            if(allocation.getUploadedStatus()!=null){
                contentValues.put("UPLOADED_STATUS", allocation.getUploadedStatus());
            }

            if(allocation.getDateUploaded()!=null){
                contentValues.put("UPLOAD_DATE", allocation.getDateUploaded());
            }

            // The consumer fields below repeat what was downloaded into the consumer table, so an
            // installation record can be read on its own without joining on ACK_NO.
            if(allocation.getConsumerName()!=null){
                contentValues.put("NAME",allocation.getConsumerName());
            }

            if(allocation.getSubDivisionName()!=null){
                contentValues.put("SUBDIVISIONNAME",allocation.getSubDivisionName());
            }

            if(allocation.getSubDivId()!=null){
                contentValues.put("SUB_DIV_ID", allocation.getSubDivId());
            }

            if(allocation.getSubDivisionName()!=null){
                contentValues.put("DIV_NAME",allocation.getDivName());
            }

            if(allocation.getSubDivId()!=null){
                contentValues.put("DIV_ID", allocation.getDivId());
            }

            if(allocation.getSubDivisionName()!=null){
                contentValues.put("SECTION_NAME",allocation.getSectionName());
            }

            if(allocation.getSubDivId()!=null){
                contentValues.put("SECTION_ID", allocation.getSectionId());
            }

            if(allocation.getPhaseFromConsumer()!=null){
                contentValues.put("PHASE", allocation.getPhaseFromConsumer());
            }

            // LOAD is stored as whatever type the getter returns; the reader gets it back with
            // getString, so it reaches the model as text.
            if(allocation.getLoad()!=null){
                contentValues.put("LOAD", allocation.getLoad());
            }

            if(allocation.getAddress()!=null){
                contentValues.put("ADDRESS", allocation.getAddress());
            }

            if(allocation.getPhoneNo()!=null){
                contentValues.put("MOBILENO",allocation.getPhoneNo());
            }

            if(allocation.getTarrifId()!=null){
                contentValues.put("TARIFFID",allocation.getTarrifId());
            }

            // The district, block, panchayat and village ids and names are each guarded on their
            // own field, so a record can hold a name without its id or the reverse.
            if(allocation.getDistrictId()!=null){
                contentValues.put("DISTRICT_ID", allocation.getDistrictId());
            }

            if(allocation.getDistrictName()!=null){
                contentValues.put("DISTRICT_NAME", allocation.getDistrictName());
            }

            if(allocation.getBlockId()!=null){
                contentValues.put("BLOCK_ID", allocation.getBlockId());
            }

            if(allocation.getBlockName()!=null){
                contentValues.put("BLOCK_NAME", allocation.getBlockName());
            }

            if(allocation.getPanchayatId()!=null){
                contentValues.put("PANCHAYAT_ID", allocation.getPanchayatId());
            }

            if(allocation.getPanchayatName()!=null){
                contentValues.put("PANCHAYAT_NAME", allocation.getPanchayatName());
            }

            if(allocation.getVillageId()!=null){
                contentValues.put("VILLAGE_ID", allocation.getVillageId());
            }

            if(allocation.getVillageName()!=null){
                contentValues.put("VILLAGE_NAME", allocation.getVillageName());
            }

            if(allocation.getRequestNo()!=null){
                contentValues.put("REQUEST_NO", allocation.getRequestNo());
            }

            // USER_ID and IMEI come from the logged-in user held in ApplicationVariables, not from
            // the record, and have no null guard. If no user is logged in, the resulting exception
            // lands in the outer catch and the method returns -2.
            contentValues.put("USER_ID", ApplicationVariables.LoggedUser.getUserId());

            contentValues.put("IMEI", ApplicationVariables.LoggedUser.getImei());

            // BASIC_DETAILS_UPLOADED_STATUS and PHOTOS_UPLOADED_STATUS are kept apart from
            // UPLOADED_STATUS. This lets the text details and the photos be marked separately
            // through the update method.
            if(allocation.getBasicDetailsUploadedStatus()!=null){
                contentValues.put("BASIC_DETAILS_UPLOADED_STATUS", allocation.getBasicDetailsUploadedStatus());
            }

            if(allocation.getPhotosUploadedStatus()!=null){
                contentValues.put("PHOTOS_UPLOADED_STATUS", allocation.getPhotosUploadedStatus());
            }

            // MS_UMS has its own try, so an exception while reading or putting it is only printed;
            // the remaining columns are still inserted.
            try {
                if (allocation.getMsUms() != null) {
                    contentValues.put("MS_UMS", allocation.getMsUms());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // db.insert reports a constraint or write failure by returning -1 instead of throwing.
            // The caller can therefore tell a rejected row (-1) from an exception (-2).
            rowInserted = db.insert("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP",
                    null, contentValues);
            db.close();

        } catch (Exception e) {
            Toast.makeText(context, "Some Error occurred. Error Code 4.", Toast.LENGTH_SHORT).show();
            return -2;
        } // end of try-catch
        // The catch always returns, so this line is reached only after db.insert has assigned
        // rowInserted; the long row id is narrowed to int for the caller.
        return (int) rowInserted;
    }

    /**
     * Reads installation records matching columns and where through the list reader below, and
     * groups them by new meter number. It returns null rather than an empty map when nothing
     * matches. Example: records r1, r2, r3 with meter numbers M1, M1, M2 give {M1=[r1, r2],
     * M2=[r3]}, with cursor order kept inside each list. A record with no meter number goes under
     * a null key, which HashMap accepts.
     */
    public Map<String,List<Agency_Agriculture_Camp>> populateAllocationAgencyAgricultureCampList(String[] columns,
                                                      String[] where) {
        Map<String, List<Agency_Agriculture_Camp>> allocatedMeterMap = null;
        List<Agency_Agriculture_Camp> allocationList = getNewInstallationAllocationDataAgencyAgricultureCampList(columns, where);
        if (allocationList == null || allocationList.size() == 0) {
            return null;
        } else {
            // group allocations by new meter number
            allocatedMeterMap = new HashMap<String, List<Agency_Agriculture_Camp>>();
            for (Agency_Agriculture_Camp allocation : allocationList) {
                String meterNo = allocation.getNewMeterNo();
                // The first record seen for a meter number creates its list and later ones append
                // to it; each list therefore keeps the order in which the query returned its rows.
                if (allocatedMeterMap.containsKey(meterNo)) {
                    List<Agency_Agriculture_Camp> allocationList1 = allocatedMeterMap.get(meterNo);
                    allocationList1.add(allocation);
                } else {
                    List<Agency_Agriculture_Camp> allocationList1 = new ArrayList<Agency_Agriculture_Camp>();
                    allocationList1.add(allocation);
                    allocatedMeterMap.put(meterNo, allocationList1);
                }
            }
        } // end of if-else
        return allocatedMeterMap;
    }

    /**
     * Collects every ACK_NO in the installation table into a map whose key and value are the same
     * string. This gives a set-like test of which acknowledgement numbers already have a captured
     * installation. Repeated ACK_NO rows collapse to one entry, and an empty table gives null.
     */
    public Map<String,String> populateAllocatedConsumerListAgencyAgriCamp() {
        Map<String, String> consumer_map = null; // key and value - Ack No
        SQLiteDatabase db = this.getReadableDatabase();
        // No selection and no projection are given: all rows and all columns are fetched, although
        // only ACK_NO is read from them.
        Cursor cursor = db.query("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP", null,
                null, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            System.out.println("**************************************cursor for new consumer is null");
            cursor.close();
            db.close();
            return null;
        } else {
            consumer_map = new HashMap<String, String>();
            // The count check above guarantees at least one row, so the do-while body reads row
            // one before moveToNext advances. moveToNext returns false after the last row, which
            // ends the loop.
            cursor.moveToFirst();
            do {
                // A row whose ACK_NO is null is stored under a null key, unlike the
                // allocated-consumer method below, which skips null and empty numbers.
                consumer_map.put(
                        cursor.getString(cursor
                                .getColumnIndex("ACK_NO")),
                        cursor.getString(cursor
                                .getColumnIndex("ACK_NO")));
            } while (cursor.moveToNext()); // end of outer do-while
            cursor.close();
        } // end of if-else
        db.close();
        return consumer_map;
    }

    /**
     * Reads installation records, optionally filtered, and maps each row's columns into an
     * Agency_Agriculture_Camp. conditionCols goes to
     * ApplicationFunctions.mergeSelectionConditions; the resulting string is the selection and
     * conditionParams are its bound arguments, so the arguments must match the placeholders that
     * string holds. Returns null, never an empty list, when no row matches.
     */
    public ArrayList<Agency_Agriculture_Camp> getNewInstallationAllocationDataAgencyAgricultureCampList(String[] conditionCols,
                                                                    String[] conditionParams) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String selection = null;
        // With null or empty conditionCols the selection stays null and every row of the table is
        // returned; conditionParams is still passed to the query in that case.
        if (conditionCols != null && conditionCols.length > 0) {
            selection = ApplicationFunctions.mergeSelectionConditions(conditionCols);
        } //end of if
        cursor = db.query("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP",
                null, selection, conditionParams, null, null, null);

        // Callers such as the grouping method and the cleanup method test for null, so this early
        // return is how "no rows" reaches them.
        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close();
            return null;
        }// end if
        ArrayList<Agency_Agriculture_Camp> allocationArrayList = null;
        // Created per call, so no SimpleDateFormat instance is shared between calls;
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        allocationArrayList = new ArrayList<Agency_Agriculture_Camp>();
        cursor.moveToFirst();
        do {
            // A fresh model object is built for every row, so entries in the returned list never
            // share state.
            Agency_Agriculture_Camp allocation = new Agency_Agriculture_Camp();
            allocation.setAckNo(cursor.getString(cursor
                    .getColumnIndex("ACK_NO")));

            allocation.setNewMeterNo(cursor.getString(cursor
                    .getColumnIndex("NEWMETERID")));

            allocation.setNewMeterMake(cursor.getString(cursor
                    .getColumnIndex("NEW_METER_MAKE")));

            // Save and upload statuses are copied as stored strings, with no conversion or default
            // when the column is null.
            allocation.setNewMeterPhotoSavedStatus(cursor.getString(cursor
                    .getColumnIndex("NEW_METER_IMAGE_SAVE_STATUS")));

            allocation.setNewMeterPhotoUploadStatus(cursor.getString(cursor
                    .getColumnIndex("NEW_METER_IMAGE_UPLOAD_STATUS")));

            // Each date column holds text in the sdf pattern. A null column leaves the Date field
            // unset. Text that fails to parse is printed and also leaves the field unset, and the
            // row is still added to the list.
            String allocationDate = cursor.getString(cursor
                    .getColumnIndex("NEW_METER_IMAGE_UPLOAD_DATE"));
            if (allocationDate != null) {
                try {
                    allocation.setNewMeterUploadDate(sdf.parse(allocationDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            allocation.setTerminalSealNo(cursor.getString(cursor
                    .getColumnIndex("NEWMETERTERMINALSEALNUMBER")));

            allocation.setBodySealNo(cursor.getString(cursor
                    .getColumnIndex("NEWMETERBODYSEALNUMBER")));

            allocation.setBoxSeal(cursor.getString(cursor
                    .getColumnIndex("NEWMETERBOXSEALNUMBER")));

            allocation.setHologramSeal(cursor.getString(cursor
                    .getColumnIndex("NEWMETERHOLOGRAMSEALNUMBER")));

            allocation.setNewMeterLatitude(cursor.getString(cursor
                    .getColumnIndex("LATITUDE")));

            allocation.setNewMeterLongitude(cursor.getString(cursor
                    .getColumnIndex("LONGITUDE")));

            allocation.setApplicantPhotoSavedStatus(cursor.getString(cursor
                    .getColumnIndex("APPLICANT_PHOTO_SAVE_STATUS")));

            allocation.setApplicantPhotoUploadStatus(cursor.getString(cursor
                    .getColumnIndex("APPLICANT_PHOTO_UPLOAD_STATUS")));

            // The applicant, ID-proof, address, land-ownership and self-declaration upload dates
            // all follow the same null-then-parse steps as the meter photo date above.
            String applicantPhotoAllocationDate = cursor.getString(cursor
                    .getColumnIndex("APPLICANT_PHOTO_UPLOAD_DATE"));
            if (applicantPhotoAllocationDate != null) {
                try {
                    allocation.setApplicantPhotoUploadDate(sdf.parse(applicantPhotoAllocationDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            allocation.setIdProofPhotoSavedStatus(cursor.getString(cursor
                    .getColumnIndex("IDPROOF_PHOTO_SAVE_STATUS")));

            // DOC_ID is read for the ID-proof, address and land-ownership photos only, which
            // matches the columns the insert writes.
            allocation.setIdProofPhotoDocId(cursor.getString(cursor
                    .getColumnIndex("IDPROOF_PHOTO_DOC_ID")));

            allocation.setIdProofPhotoUploadStatus(cursor.getString(cursor
                    .getColumnIndex("IDPROOF_PHOTO_UPLOAD_STATUS")));

            String idProofPhotoAllocationDate = cursor.getString(cursor
                    .getColumnIndex("IDPROOF_PHOTO_UPLOAD_DATE"));
            if (idProofPhotoAllocationDate != null) {
                try {
                    allocation.setIdProofPhotoUploadDate(sdf.parse(idProofPhotoAllocationDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            allocation.setAddressProofPhotoFrontSavedStatus(cursor.getString(cursor
                    .getColumnIndex("ADDRESS_PHOTO_FRONT_SAVE_STATUS")));

            allocation.setAddressProofPhotoDocIdFront(cursor.getString(cursor
                    .getColumnIndex("ADDRESS_PHOTO_FRONT_DOC_ID")));

            allocation.setAddressProofPhotoUploadStatusFront(cursor.getString(cursor
                    .getColumnIndex("ADDRESS_PHOTO_FRONT_UPLOAD_STATUS")));

            String addressProofPhotoAllocationDate = cursor.getString(cursor
                    .getColumnIndex("ADDRESS_PHOTO_FRONT_UPLOAD_DATE"));
            if (addressProofPhotoAllocationDate != null) {
                try {
                    allocation.setAddressProofPhotoUploadDateFront(sdf.parse(addressProofPhotoAllocationDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            allocation.setAddressProofPhotoBackSavedStatus(cursor.getString(cursor
                    .getColumnIndex("ADDRESS_PHOTO_BACK_SAVE_STATUS")));

            allocation.setAddressProofPhotoDocIdBack(cursor.getString(cursor
                    .getColumnIndex("ADDRESS_PHOTO_BACK_DOC_ID")));

            allocation.setAddressProofPhotoUploadStatusBack(cursor.getString(cursor
                    .getColumnIndex("ADDRESS_PHOTO_BACK_UPLOAD_STATUS")));

            String addressProofPhotoBackAllocationDate = cursor.getString(cursor
                    .getColumnIndex("ADDRESS_PHOTO_BACK_UPLOAD_DATE"));
            if (addressProofPhotoBackAllocationDate != null) {
                try {
                    allocation.setAddressProofPhotoUploadDateBack(sdf.parse(addressProofPhotoBackAllocationDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            allocation.setLandOwnershipProofPhotoFrontSavedStatus(cursor.getString(cursor
                    .getColumnIndex("LAND_OWNER_PHOTO_FRONT_SAVE_STATUS")));

            allocation.setLandOwnershipPhotoDocIdFront(cursor.getString(cursor
                    .getColumnIndex("LAND_OWNER_PHOTO_FRONT_DOC_ID")));

            allocation.setLandOwnershipPhotoUploadStatusFront(cursor.getString(cursor
                    .getColumnIndex("LAND_OWNER_PHOTO_FRONT_UPLOAD_STATUS")));

            String landOwnershipPhotoFrontAllocationDate = cursor.getString(cursor
                    .getColumnIndex("LAND_OWNER_PHOTO_FRONT_UPLOAD_DATE"));
            if (landOwnershipPhotoFrontAllocationDate != null) {
                try {
                    allocation.setLandOwnershipPhotoUploadDateFront(sdf.parse(landOwnershipPhotoFrontAllocationDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            allocation.setLandOwnershipPhotoBackSavedStatus(cursor.getString(cursor
                    .getColumnIndex("LAND_OWNER_PHOTO_BACK_SAVE_STATUS")));

            allocation.setLandOwnershipPhotoDocIdBack(cursor.getString(cursor
                    .getColumnIndex("LAND_OWNER_PHOTO_BACK_DOC_ID")));

            allocation.setLandOwnershipPhotoUploadStatusBack(cursor.getString(cursor
                    .getColumnIndex("LAND_OWNER_PHOTO_BACK_UPLOAD_STATUS")));

            String landOwnershipPhotoBackAllocationDate = cursor.getString(cursor
                    .getColumnIndex("LAND_OWNER_PHOTO_BACK_UPLOAD_DATE"));
            if (landOwnershipPhotoBackAllocationDate != null) {
                try {
                    allocation.setLandOwnershipPhotoUploadDateBack(sdf.parse(landOwnershipPhotoBackAllocationDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            allocation.setSelfDeclarationPhotoSavedStatus(cursor.getString(cursor
                    .getColumnIndex("SELF_DECLARATION_PHOTO_SAVE_STATUS")));

            allocation.setSelfDeclarationPhotoUploadStatus(cursor.getString(cursor
                    .getColumnIndex("SELF_DECLARATION_PHOTO_UPLOAD_STATUS")));

            String selfDeclarationPhotoAllocationDate = cursor.getString(cursor
                    .getColumnIndex("SELF_DECLARATION_PHOTO_UPLOAD_DATE"));
            if (selfDeclarationPhotoAllocationDate != null) {
                try {
                    allocation.setSelfDeclarationPhotoUploadDate(sdf.parse(selfDeclarationPhotoAllocationDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // ALLOCATION_DATE is parsed like the photo dates, so a value written by the insert
            // comes back to the same second.
            String aDate = cursor.getString(cursor
                    .getColumnIndex("ALLOCATION_DATE"));
            if (aDate != null) {
                try {
                    allocation.setAllocationDate(sdf.parse(aDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            allocation.setUploadedStatus(cursor.getString(cursor
                    .getColumnIndex("UPLOADED_STATUS")));

            // UPLOAD_DATE stays a raw string here, as the insert stored it; only the cleanup
            // method converts it to a date.
            allocation.setDateUploaded(cursor.getString(cursor
                    .getColumnIndex("UPLOAD_DATE")));

            allocation.setConsumerName(cursor.getString(cursor
                    .getColumnIndex("NAME")));

            allocation.setSubDivisionName(cursor.getString(cursor
                    .getColumnIndex("SUBDIVISIONNAME")));

            allocation.setSubDivId(cursor.getString(cursor
                    .getColumnIndex("SUB_DIV_ID")));

            allocation.setDivName(cursor.getString(cursor
                    .getColumnIndex("DIV_NAME")));

            allocation.setDivId(cursor.getString(cursor
                    .getColumnIndex("DIV_ID")));

            allocation.setSectionName(cursor.getString(cursor
                    .getColumnIndex("SECTION_NAME")));

            allocation.setSectionId(cursor.getString(cursor
                    .getColumnIndex("SECTION_ID")));

            allocation.setPhaseFromConsumer(cursor.getString(cursor
                    .getColumnIndex("PHASE")));

            allocation.setLoad(cursor.getString(cursor
                    .getColumnIndex("LOAD")));

            allocation.setAddress(cursor.getString(cursor
                    .getColumnIndex("ADDRESS")));

            allocation.setPhoneNo(cursor.getString(cursor
                    .getColumnIndex("MOBILENO")));

            allocation.setTarrifId(cursor.getString(cursor
                    .getColumnIndex("TARIFFID")));

            // District, block, panchayat and village ids and names are copied as text, with null
            // kept as null.
            allocation.setDistrictId(cursor.getString(cursor
                    .getColumnIndex("DISTRICT_ID")));
            allocation.setDistrictName(cursor.getString(cursor
                    .getColumnIndex("DISTRICT_NAME")));
            allocation.setBlockId(cursor.getString(cursor
                    .getColumnIndex("BLOCK_ID")));
            allocation.setBlockName(cursor.getString(cursor
                    .getColumnIndex("BLOCK_NAME")));
            allocation.setPanchayatId(cursor.getString(cursor
                    .getColumnIndex("PANCHAYAT_ID")));
            allocation.setPanchayatName(cursor.getString(cursor
                    .getColumnIndex("PANCHAYAT_NAME")));
            allocation.setVillageId(cursor.getString(cursor
                    .getColumnIndex("VILLAGE_ID")));
            allocation.setVillageName(cursor.getString(cursor
                    .getColumnIndex("VILLAGE_NAME")));
            allocation.setNewMeterLatitude(cursor.getString(cursor
                    .getColumnIndex("LATITUDE")));
            allocation.setNewMeterLongitude(cursor.getString(cursor
                    .getColumnIndex("LONGITUDE")));
            allocation.setRequestNo(cursor.getString(cursor
                    .getColumnIndex("REQUEST_NO")));
            // USER_ID and IMEI are read back from the row, so a record shows the user and device
            // stored at insert time, not the current login.
            allocation.setUserId(cursor.getString(cursor
                    .getColumnIndex("USER_ID")));
            allocation.setImei(cursor.getString(cursor
                    .getColumnIndex("IMEI")));

            allocation.setBasicDetailsUploadedStatus(cursor.getString(cursor
                    .getColumnIndex("BASIC_DETAILS_UPLOADED_STATUS")));
            allocation.setPhotosUploadedStatus(cursor.getString(cursor
                    .getColumnIndex("PHOTOS_UPLOADED_STATUS")));

            // getColumnIndex returns -1 for a column the table does not have, and getString(-1)
            // then throws. The try keeps that from stopping the whole read; msUms stays unset for
            // the row.
            try{
                allocation.setMsUms(cursor.getString(cursor
                        .getColumnIndex("MS_UMS")));
            }catch (Exception e){
                e.printStackTrace();
            }

            allocationArrayList.add(allocation);
        } while (cursor.moveToNext());// end of do-while loop

        // The cursor and database are closed only after every row has been copied into plain
        // objects, so the returned list stays usable once the connection is gone.
        cursor.close();
        db.close();

        return allocationArrayList;
    }

    /**
     * Applies the caller's ContentValues to installation rows chosen by an AND of equality tests,
     * and returns the number of rows changed, or -2 if the update throws. Example: columns
     * {"ACK_NO","UPLOADED_STATUS"} with columnWhere {"A1","false"} builds " ACK_NO = ? AND
     * UPLOADED_STATUS = ? " and changes only rows matching both. With null or empty columns and no
     * arguments, the selection is null and every row is updated.
     */
    public int updateNewInstallationAllocationAgencyAgricultureCamp(ContentValues contentValues, String[] columns, String[] columnWhere) {
        long rValue;
        SQLiteDatabase db = this.getReadableDatabase();
        StringBuilder selection = null;
        if (columns != null && columns.length > 0) {
            selection = new StringBuilder();
            for (String column : columns) {
                // Each column adds " NAME = ? AND". Trace for two columns A and B: the buffer
                // becomes " A = ? AND B = ? AND", and the delete on the next line cuts from the
                // last AND to the end, leaving " A = ? AND B = ? ".
                selection.append(" " + column + " = ?" + " AND");
            }
            // lastIndexOf finds the AND appended last, because it sits at the very end of the
            // buffer; this holds even if a column name contains those letters.
            selection.delete(selection.lastIndexOf("AND"), selection.length());
            if (selection.length() == 0) {
                selection = null;
                columnWhere = null;
            }
        }

        try {
            ContentValues cv = new ContentValues();

            // Column names are placed into the SQL text as given, while the values are bound
            // through the ? placeholders. columnWhere must therefore hold one value per column, in
            // the same order as columns.
            rValue = db.update("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP",
                    contentValues, selection == null ? null
                            : selection.toString(), columnWhere);

            db.close();

        } catch (Exception e) {

            db.close();
            return -2;

        }
        // The catch always returns, so this line is reached only after the update assigned rValue;
        // a count of 0 means nothing matched.
        return (int) rValue;
    }


    /**
     * Inserts one downloaded consumer into TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP,
     * copying only its non-null fields. Returns the row id, -1 from a failed insert, or -2 when an
     * exception is thrown. On the exception path no toast is shown and nothing is printed.
     */
    public int insertConsumerDataDownloadedAgencyAgricultureCamp(Consumer newConsumer) {
        long rowInserted;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            if (newConsumer.getAckNo() != null) {
                contentValues.put("ACK_NO",
                        newConsumer.getAckNo());
            }
            if (newConsumer.getRequestNo() != null) {
                contentValues.put("REQUEST_NO",
                        newConsumer.getRequestNo());
            }
            // CONSUMER_NO exists in this table but not among the installation-record columns; the
            // work-saved table keeps the same value under CONSUMERID.
            if (newConsumer.getConsumerNo() != null) {
                contentValues.put("CONSUMER_NO",
                        newConsumer.getConsumerNo());
            }
            if (newConsumer.getConsumerName() != null) {
                contentValues.put("NAME",
                        newConsumer.getConsumerName());
            }
            if (newConsumer.getSubDivisionName() != null) {
                contentValues.put("SUBDIVISIONNAME",
                        newConsumer.getSubDivisionName());
            }
            if (newConsumer.getSubDivId() != null) {
                contentValues.put("SUB_DIV_ID",
                        newConsumer.getSubDivId());
            }
            if (newConsumer.getSubDivisionName() != null) {
                contentValues.put("DIV_NAME",
                        newConsumer.getDivName());
            }
            if (newConsumer.getSubDivId() != null) {
                contentValues.put("DIV_ID",
                        newConsumer.getDivId());
            }
            if (newConsumer.getSubDivisionName() != null) {
                contentValues.put("SECTION_NAME",
                        newConsumer.getSectionName());
            }
            if (newConsumer.getSubDivId() != null) {
                contentValues.put("SECTION_ID",
                        newConsumer.getSectionId());
            }
            // PHASE here comes from the consumer's own phase, the same value the installation
            // insert later stores from getPhaseFromConsumer.
            if (newConsumer.getPhase() != null) {
                contentValues.put("PHASE", newConsumer.getPhase());
            }
            if (newConsumer.getLoad() != null) {
                contentValues.put("LOAD", newConsumer.getLoad());
            }
            if (newConsumer.getAddress() != null) {
                contentValues.put("ADDRESS",
                        newConsumer.getAddress());
            }
            if (newConsumer.getMobileNo() != null) {
                contentValues.put("MOBILENO",
                        newConsumer.getMobileNo());
            }
            if (newConsumer.getTarrifId() != null) {
                contentValues.put("TARIFFID",
                        newConsumer.getTarrifId());
            }

            if (newConsumer.getDistrictId() != null) {
                contentValues.put("DISTRICT_ID",
                        newConsumer.getDistrictId());
            }
            if (newConsumer.getDistrictName() != null) {
                contentValues.put("DISTRICT_NAME",
                        newConsumer.getDistrictName());
            }
            if (newConsumer.getBlockId() != null) {
                contentValues.put("BLOCK_ID",
                        newConsumer.getBlockId());
            }
            if (newConsumer.getBlockName() != null) {
                contentValues.put("BLOCK_NAME",
                        newConsumer.getBlockName());
            }
            if (newConsumer.getPanchayatId() != null) {
                contentValues.put("PANCHAYAT_ID",
                        newConsumer.getPanchayatId());
            }
            if (newConsumer.getPanchayatName() != null) {
                contentValues.put("PANCHAYAT_NAME",
                        newConsumer.getPanchayatName());
            }
            if (newConsumer.getVillageId() != null) {
                contentValues.put("VILLAGE_ID",
                        newConsumer.getVillageId());
            }
            if (newConsumer.getVillageName() != null) {
                contentValues.put("VILLAGE_NAME",
                        newConsumer.getVillageName());
            }
            // ALLOCATED_STATUS is the flag populateAckNoAllocatedMapAgencyAgricultureCamp tests.
            // Only rows whose stored text is exactly "true" are reported there.
            if (newConsumer.getAllocatedStatus() != null) {
                contentValues.put("ALLOCATED_STATUS",
                        newConsumer.getAllocatedStatus());
            }

            // CONNECTION_TYPE and MS_UMS are copied straight from the consumer when present; both
            // readers below map them back.
            if (newConsumer.getConnectionType() != null) {
                contentValues.put("CONNECTION_TYPE",
                        newConsumer.getConnectionType());
            }

            if(newConsumer.getMsUms()!=null){
                contentValues.put("MS_UMS",
                        newConsumer.getMsUms());
            }

            // The consumer number is printed to standard output before the insert, for tracing.
            System.out.println("**************************************downloadedConsumer ConsumerId"
                    + newConsumer.getConsumerNo());

            // As in the other inserts, a rejected row gives -1 from db.insert, not an exception.
            rowInserted = db.insert("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP",
                    null, contentValues);
            db.close();

        } catch (Exception e) {
            return -2;
        } // end of try-catch
        return (int) rowInserted;
    }

    /**
     * Returns the acknowledgement numbers of downloaded consumers whose ALLOCATED_STATUS text
     * equals "true", each stored as both key and value. Only ACK_NO is fetched. Rows with a null
     * or empty ACK_NO are skipped, repeated numbers collapse to one entry, and null is returned
     * when no row matches. Example: rows (A1,true), (A2,false), (A1,true), ("",true) give {A1=A1}.
     */
    public Map<String, String> populateAckNoAllocatedMapAgencyAgricultureCamp() {
        Map<String, String> newConsumerMapAgencyAgricultureCamp = null; // key and value - Ack No
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor newConsumerCursorAgencyAgricultureCamp = db.query(
                "TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", new String[]{"ACK_NO"},
                " ALLOCATED_STATUS = ? ",new String[] { Boolean.TRUE.toString() }, null, null,
                null);
        if (newConsumerCursorAgencyAgricultureCamp == null || newConsumerCursorAgencyAgricultureCamp.getCount() == 0) {
            System.out
                    .println("**************************************cursor for new consumer is null");
            newConsumerCursorAgencyAgricultureCamp.close();
            db.close();
            return null;
        } else {
            newConsumerMapAgencyAgricultureCamp = new HashMap<String, String>();
            newConsumerCursorAgencyAgricultureCamp.moveToFirst();
            do {
                String ackNo = newConsumerCursorAgencyAgricultureCamp
                        .getString(newConsumerCursorAgencyAgricultureCamp
                                .getColumnIndex("ACK_NO"));
                // Each acknowledgement number read is logged at verbose level, including empty
                // ones that are then skipped.
                Log.v("LocalDataBase",
                        "**************************** " + ackNo);
                // The length check drops empty strings, so the map holds only usable numbers.
                if (ackNo != null && ackNo.length() > 0) {
                    newConsumerMapAgencyAgricultureCamp.put(ackNo, ackNo);
                } // end of if
            } while (newConsumerCursorAgencyAgricultureCamp.moveToNext()); // end of outer do-while
            newConsumerCursorAgencyAgricultureCamp.close();
        } // end of if-else

        db.close();
        return newConsumerMapAgencyAgricultureCamp;
    }

    /**
     * Reads downloaded consumers matching an AND of equality conditions and maps every row to a
     * Consumer. Null or empty conditionCols returns the whole table, and null is returned when no
     * row matches. The selection is built like the one in the update methods, so conditionParams
     * needs one value per column, in the same order.
     */
    public ArrayList<Consumer> getConsumersListFromLocalDatabaseAgencyAgricultureCamp(String[] conditionCols,
                                                                                      String[] conditionParams) {
        ArrayList<Consumer> newConsumerList = null;
        StringBuilder selection = null;
        SQLiteDatabase db = this.getReadableDatabase();

        if (conditionCols != null && conditionCols.length > 0) {
            selection = new StringBuilder();
            for (String column : conditionCols) {
                selection.append(" " + column + " = ?" + " AND");
            }
            selection.delete(selection.lastIndexOf("AND"), selection.length());
            if (selection.length() == 0) {
                selection = null;
                conditionParams = null;
            }
        }

        // All columns are fetched, so every column-name lookup in the loop below can find its
        // column.
        Cursor newConsumerCursor = db.query( "TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP",
                null,
                selection == null ? null : selection.toString(),
                conditionParams,
                null, null, null);

        if (newConsumerCursor == null || newConsumerCursor.getCount() == 0) {
            System.out.println("**************************************cursor for new consumer is null");
            newConsumerCursor.close();
            db.close();
            return null;
        } else {
            newConsumerList = new ArrayList<Consumer>();
            newConsumerCursor.moveToFirst();
            // Each row becomes a fresh Consumer. Fields are looked up by column name, so the
            // table's column order does not affect this mapping.
            do {
                Consumer newConsumer = new Consumer();

                newConsumer.setAllocatedStatus(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("ALLOCATED_STATUS")));
                newConsumer.setSubDivisionName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("SUBDIVISIONNAME")));
                newConsumer.setSubDivId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("SUB_DIV_ID")));
                newConsumer.setDivName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("DIV_NAME")));
                newConsumer.setDivId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("DIV_ID")));
                newConsumer.setSectionName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("SECTION_NAME")));
                newConsumer.setSectionId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("SECTION_ID")));
                newConsumer.setPhase(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("PHASE")));
                newConsumer.setLoad(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("LOAD")));
                newConsumer.setMobileNo(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("MOBILENO")));
                newConsumer.setTarrifId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("TARIFFID")));
                newConsumer.setAddress(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("ADDRESS")));
                newConsumer.setConsumerNo(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("CONSUMER_NO")));
                newConsumer.setConsumerName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("NAME")));
                newConsumer.setAckNo(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("ACK_NO")));
                newConsumer.setRequestNo(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("REQUEST_NO")));
                newConsumer.setDistrictId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("DISTRICT_ID")));
                newConsumer.setDistrictName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("DISTRICT_NAME")));
                newConsumer.setBlockId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("BLOCK_ID")));
                newConsumer.setBlockName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("BLOCK_NAME")));
                newConsumer.setPanchayatId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("PANCHAYAT_ID")));
                newConsumer.setPanchayatName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("PANCHAYAT_NAME")));
                newConsumer.setVillageId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("VILLAGE_ID")));
                newConsumer.setVillageName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("VILLAGE_NAME")));
                newConsumer.setConnectionType(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("CONNECTION_TYPE")));
                newConsumer.setMsUms(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("MS_UMS")));


                // The consumer name is logged at verbose level for every row added.
                Log.v("LocalDataBase", "****************************" + newConsumer.getConsumerName() + " ");
                newConsumerList.add(newConsumer);
            } while (newConsumerCursor.moveToNext());
        } // end of if-else
        newConsumerCursor.close();
        db.close();
        return newConsumerList;
    }

    /**
     * Returns the first downloaded consumer matching columns and where, or null when nothing
     * matches; any further matching rows are ignored. To get a single specific consumer, pass
     * columns that pick exactly one row. The selection comes from mergeSelectionConditions, as in
     * the installation reader.
     */
    public Consumer getConsumerDetailDownloadedAgencyAgricultureCamp(String[] columns, String[] where) {
        Consumer newConsumer_AgencyAgricultureCamp = null;
        String selection = null;
        SQLiteDatabase db = this.getReadableDatabase();

        if (columns != null && columns.length > 0) {
            selection = ApplicationFunctions.mergeSelectionConditions(columns);
        }
        Cursor newConsumerCursor = db.query("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", null,
                selection, where, null, null, null);

        if (newConsumerCursor == null || newConsumerCursor.getCount() == 0) {

            newConsumerCursor.close();
            db.close();
            return null;
        } else {

            // Only the first row is read; the cursor is not advanced.
            newConsumerCursor.moveToFirst();

            newConsumer_AgencyAgricultureCamp = new Consumer();

            newConsumer_AgencyAgricultureCamp.setAllocatedStatus(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("ALLOCATED_STATUS")));
            newConsumer_AgencyAgricultureCamp.setSubDivisionName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("SUBDIVISIONNAME")));
            newConsumer_AgencyAgricultureCamp.setSubDivId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("SUB_DIV_ID")));
            newConsumer_AgencyAgricultureCamp.setDivName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("DIV_NAME")));
            newConsumer_AgencyAgricultureCamp.setDivId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("DIV_ID")));
            newConsumer_AgencyAgricultureCamp.setSectionName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("SECTION_NAME")));
            newConsumer_AgencyAgricultureCamp.setSectionId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("SECTION_ID")));
            newConsumer_AgencyAgricultureCamp.setPhase(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("PHASE")));
            newConsumer_AgencyAgricultureCamp.setLoad(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("LOAD")));
            newConsumer_AgencyAgricultureCamp.setMobileNo(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("MOBILENO")));
            newConsumer_AgencyAgricultureCamp.setTarrifId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "TARIFFID")));
            newConsumer_AgencyAgricultureCamp.setAddress(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "ADDRESS")));
            newConsumer_AgencyAgricultureCamp.setConsumerNo(newConsumerCursor.getString(newConsumerCursor.getColumnIndex("CONSUMER_NO")));
            newConsumer_AgencyAgricultureCamp.setConsumerName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "NAME")));
            newConsumer_AgencyAgricultureCamp.setAckNo(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "ACK_NO")));
            newConsumer_AgencyAgricultureCamp.setRequestNo(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "REQUEST_NO")));
            newConsumer_AgencyAgricultureCamp.setDistrictId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "DISTRICT_ID")));
            newConsumer_AgencyAgricultureCamp.setDistrictName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "DISTRICT_NAME")));
            newConsumer_AgencyAgricultureCamp.setBlockId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "BLOCK_ID")));
            newConsumer_AgencyAgricultureCamp.setBlockName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "BLOCK_NAME")));
            newConsumer_AgencyAgricultureCamp.setPanchayatId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "PANCHAYAT_ID")));

            newConsumer_AgencyAgricultureCamp.setPanchayatName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "PANCHAYAT_NAME")));
            newConsumer_AgencyAgricultureCamp.setVillageId(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "VILLAGE_ID")));

            newConsumer_AgencyAgricultureCamp.setVillageName(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "VILLAGE_NAME")));

            newConsumer_AgencyAgricultureCamp.setConnectionType(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "CONNECTION_TYPE")));

            newConsumer_AgencyAgricultureCamp.setMsUms(newConsumerCursor.getString(newConsumerCursor.getColumnIndex(
                    "MS_UMS")));

        }
        // Reached only on the path where a row was found; the other path closed both handles
        // itself and returned null.
        newConsumerCursor.close();
        db.close();
        return newConsumer_AgencyAgricultureCamp;
    }

    /**
     * Updates downloaded consumers using the same AND-of-equalities selection, and returns the
     * rows changed or -2 on an exception. Example: ContentValues with ALLOCATED_STATUS "true",
     * columns {"ACK_NO"} and columnWhere {"A1"} makes A1 appear in the result of
     * populateAckNoAllocatedMapAgencyAgricultureCamp.
     */
    public int updateConsumerDetailAgencyAgricultureCamp(ContentValues contentValues, String[] columns, String[] columnWhere) {
        long rValue;
        SQLiteDatabase db = this.getReadableDatabase();
        StringBuilder selection = null;
        if (columns != null && columns.length > 0) {
            selection = new StringBuilder();
            for (String column : columns) {
                selection.append(" " + column + " = ?" + " AND");
            }
            // Same trailing-AND trim as the installation update: " ACK_NO = ? AND" becomes "
            // ACK_NO = ? ".
            selection.delete(selection.lastIndexOf("AND"), selection.length());
            if (selection.length() == 0) {
                selection = null;
                columnWhere = null;
            }
        }

        try {
            ContentValues cv = new ContentValues();

            rValue = db.update("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP",
                    contentValues, selection == null ? null
                            : selection.toString(), columnWhere);

            db.close();

        } catch (Exception e) {

            db.close();
            return -2;
        }
        return (int) rValue;
    }

    /**
     * Inserts one downloaded meter with its non-null fields into
     * TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP. The method returns nothing: the row id from
     * db.insert is discarded, and an exception is only printed, so the caller gets no result from
     * it.
     */
    public void insertMeterDataDownloadedAgencyAgricultureCamp(Meter meter) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            if (meter.getMeterNo() != null) {
                contentValues.put("METERNO",
                        meter.getMeterNo());
            }
            if (meter.getMake() != null) {
                contentValues.put("MAKE",
                        meter.getMake());
            }
            if (meter.getMeterPhase() != null) {
                contentValues.put("PHASE",
                        meter.getMeterPhase());
            }
            if (meter.getReading() != null) {
                contentValues.put("READING",
                        meter.getReading());
            }
            if (meter.getCapacity() != null) {
                contentValues.put("CAPACITY",
                        meter.getCapacity());
            }
            if (meter.getMulFactor() != null) {
                contentValues.put("MUL_FACTOR",
                        meter.getMulFactor());
            }
            if (meter.getMeterOwner() != null) {
                contentValues.put("OWNER",
                        meter.getMeterOwner());
            }
            if (meter.getRecycleUnit() != null) {
                contentValues.put("RECYCLE_UNIT",
                        meter.getRecycleUnit());
            }
            // The meter table uses its own column names for shared ideas: SUBDIV holds the
            // sub-division id, SUB_DIV_NAME the sub-division name, SEC_NAME the section name and
            // SECTION_ALLOTED the section id. Queries on this table must use these names, not the
            // consumer table's.
            if (meter.getSubDivisionId() != null) {
                contentValues.put("SUBDIV",
                        meter.getSubDivisionId());
            }
            if (meter.getSubDivisionName() != null) {
                contentValues.put("SUB_DIV_NAME",
                        meter.getSubDivisionName());
            }
            if (meter.getSectionName() != null) {
                contentValues.put("SEC_NAME",
                        meter.getSectionName());
            }
            if (meter.getSectionId() != null) {
                contentValues.put("SECTION_ALLOTED",
                        meter.getSectionId());
            }
            // ALLOCATED_STATUS is what getCountOfMetersLeftToAllocateAgencyAgricultureCamp tests,
            // looking for the exact text "false".
            if (meter.getAllocatedStatus() != null) {
                contentValues.put("ALLOCATED_STATUS",
                        meter.getAllocatedStatus());
            }
            if (meter.getPhoto() != null) {
                contentValues.put("PHOTO",
                        meter.getPhoto());
            }
            if (meter.getLatitude() != null) {
                contentValues.put("LATITUDE",
                        meter.getLatitude());
            }
            if (meter.getLongitude() != null) {
                contentValues.put("LONGITUDE",
                        meter.getLongitude());
            }
            // The four seal-number columns share their names with the installation table, so seal
            // numbers keep the same column names in both tables.
            if (meter.getTerminalSealNo() != null) {
                contentValues.put("NEWMETERTERMINALSEALNUMBER",
                        meter.getTerminalSealNo());
            }
            if (meter.getBodySealNo() != null) {
                contentValues.put("NEWMETERBODYSEALNUMBER",
                        meter.getBodySealNo());
            }
            if (meter.getBoxSeal() != null) {
                contentValues.put("NEWMETERBOXSEALNUMBER",
                        meter.getBoxSeal());
            }
            if (meter.getHologramSeal() != null) {
                contentValues.put("NEWMETERHOLOGRAMSEALNUMBER",
                        meter.getHologramSeal());
            }
            if (meter.getError() != null) {
                contentValues.put("ERROR",
                        meter.getError());
            }
            if (meter.getErrorReason() != null) {
                contentValues.put("ERROR_REASON",
                        meter.getErrorReason());
            }


            // No return value is checked, so a rejected insert goes unnoticed here.
            db.insert("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", null,
                    contentValues);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();

        } // end of try-catch
    }

    /**
     * Updates downloaded meters with the same selection rules and returns the rows changed or -2.
     * Example: ALLOCATED_STATUS "true" with columns {"METERNO","MAKE"} and the meter's number and
     * make takes that meter out of the count of meters left to allocate.
     */
    public int updateMeterDetailAgencyAgricultureCamp(ContentValues contentValues, String[] columns, String[] columnWhere) {
        long rValue;
        SQLiteDatabase db = this.getReadableDatabase();
        StringBuilder selection = null;

        if (columns != null && columns.length > 0) {
            selection = new StringBuilder();
            for (String column : columns) {
                selection.append(" " + column + " = ?" + " AND");
            }
            selection.delete(selection.lastIndexOf("AND"), selection.length());
            if (selection.length() == 0) {
                selection = null;
                columnWhere = null;
            }
        }

        try {
            ContentValues cv = new ContentValues();
            // Values are bound through ?, so meter numbers containing quotes or spaces match
            // exactly.
            rValue = db.update("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", contentValues,
                    selection == null ? null : selection.toString(),
                    columnWhere);
            db.close();
        } catch (Exception e) {
            return -2;
        }
        return (int) rValue;
    }

    /**
     * Reads meters matching an AND of equality conditions into Meter objects; null or empty
     * conditionCols returns every meter, and no match gives null. This list fills fewer fields
     * than the single-meter lookups below, which also read READING.
     */
    public ArrayList<Meter> getMeterListFromLocalDatabaseAgencyAgricultureCamp(String[] conditionCols,
                                                                               String[] conditionParams) {
        ArrayList<Meter> meterList = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor meterCursor = null;
        StringBuilder selection = null;

        if (conditionCols != null && conditionCols.length > 0) {
            selection = new StringBuilder();
            for (String column : conditionCols) {
                selection.append(" " + column + " = ?" + " AND");
            }
            selection.delete(selection.lastIndexOf("AND"), selection.length());
            if (selection.length() == 0) {
                selection = null;
                conditionParams = null;
            }
        }
        // The selection text and conditionParams are passed together, so their counts must agree.
        meterCursor = db.query("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", null,
                selection == null ? null : selection.toString(), conditionParams,
                null, null, null);

        if (meterCursor == null || meterCursor.getCount() == 0) {
            meterCursor.close();
            db.close();
            return null;
        } else {

            meterList = new ArrayList<Meter>();
            meterCursor.moveToFirst();
            // A new Meter per row, filled by column name; the list keeps the query's row order.
            do {
                Meter meter = new Meter();
                meter.setMeterNo(meterCursor.getString(meterCursor.getColumnIndex("METERNO")));
                meter.setMeterPhase(meterCursor.getString(meterCursor.getColumnIndex("PHASE")));
                meter.setMulFactor(meterCursor.getString(meterCursor.getColumnIndex("MUL_FACTOR")));
                meter.setMake(meterCursor.getString(meterCursor.getColumnIndex("MAKE")));
                meter.setPhoto(meterCursor.getString(meterCursor.getColumnIndex("PHOTO")));
                meter.setLatitude(meterCursor.getString(meterCursor.getColumnIndex("LATITUDE")));
                meter.setLongitude(meterCursor.getString(meterCursor.getColumnIndex("LONGITUDE")));
                meter.setTerminalSealNo(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERTERMINALSEALNUMBER")));
                meter.setBodySealNo(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERBODYSEALNUMBER")));
                meter.setBoxSeal(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERBOXSEALNUMBER")));
                meter.setHologramSeal(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERHOLOGRAMSEALNUMBER")));
                meter.setSubDivisionId(meterCursor.getString(meterCursor.getColumnIndex("SUBDIV")));
                meter.setSubDivisionName(meterCursor.getString(meterCursor.getColumnIndex("SUB_DIV_NAME")));
                meter.setSectionName(meterCursor.getString(meterCursor.getColumnIndex("SEC_NAME")));
                meter.setSectionId(meterCursor.getString(meterCursor.getColumnIndex("SECTION_ALLOTED")));
                meter.setAllocatedStatus(meterCursor.getString(meterCursor.getColumnIndex("ALLOCATED_STATUS")));
                meter.setError(meterCursor.getString(meterCursor.getColumnIndex("ERROR")));
                meter.setErrorReason(meterCursor.getString(meterCursor.getColumnIndex("ERROR_REASON")));
                meterList.add(meter);
            } while (meterCursor.moveToNext());
            meterCursor.close();

        } // end of if-else
        db.close();
        return meterList;
    }

    /**
     * Looks up one meter by number and make, both bound as arguments, and returns the first match
     * or null. Number and make together act as the key, which matches the METERNO plus MAKE
     * condition the cleanup method uses to delete a meter.
     */
    public Meter getMeterDetailDownloadedAgencyAgricultureCamp(String meter_no, String meter_make) {
        Meter meter = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectArgs = " METERNO = ? AND MAKE = ? ";
        String[] selectParams = new String[]{meter_no, meter_make};

        Cursor meterCursor = db.query("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", null,
                selectArgs, selectParams, null, null, null);

        if (meterCursor == null || meterCursor.getCount() == 0) {

            meterCursor.close();
            db.close();
            return null;
        } else {

            // Only the first matching row is mapped, so a second row with the same number and make
            // would be ignored.
            meterCursor.moveToFirst();
            meter = new Meter();
            meter.setMeterNo(meterCursor.getString(meterCursor.getColumnIndex("METERNO")));
            meter.setMeterPhase(meterCursor.getString(meterCursor.getColumnIndex("PHASE")));
            meter.setMake(meterCursor.getString(meterCursor.getColumnIndex("MAKE")));
            meter.setReading(meterCursor.getString(meterCursor.getColumnIndex("READING")));
            meter.setMulFactor(meterCursor.getString(meterCursor.getColumnIndex("MUL_FACTOR")));
            meter.setPhoto(meterCursor.getString(meterCursor.getColumnIndex("PHOTO")));
            meter.setLatitude(meterCursor.getString(meterCursor.getColumnIndex("LATITUDE")));
            meter.setLongitude(meterCursor.getString(meterCursor.getColumnIndex("LONGITUDE")));
            meter.setTerminalSealNo(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERTERMINALSEALNUMBER")));
            meter.setBodySealNo(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERBODYSEALNUMBER")));
            meter.setBoxSeal(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERBOXSEALNUMBER")));
            meter.setHologramSeal(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERHOLOGRAMSEALNUMBER")));
            meter.setSubDivisionId(meterCursor.getString(meterCursor.getColumnIndex("SUBDIV")));
            meter.setSubDivisionName(meterCursor.getString(meterCursor.getColumnIndex("SUB_DIV_NAME")));
            meter.setSectionName(meterCursor.getString(meterCursor.getColumnIndex("SEC_NAME")));
            meter.setSectionId(meterCursor.getString(meterCursor.getColumnIndex("SECTION_ALLOTED")));
            meter.setAllocatedStatus(meterCursor.getString(meterCursor.getColumnIndex("ALLOCATED_STATUS")));
            meter.setError(meterCursor.getString(meterCursor.getColumnIndex("ERROR")));
            meter.setErrorReason(meterCursor.getString(meterCursor.getColumnIndex("ERROR_REASON")));

            meterCursor.close();
        } // end of if-else
        db.close();
        return meter;
    }

    /**
     * Same lookup, also narrowed by PHASE. A stored meter whose PHASE differs from the argument is
     * not returned even when number and make match. All three values are bound, not concatenated
     * into the SQL.
     */
    public Meter getMeterDetailDownloadedAgencyAgricultureCamp(String meter_no, String meter_make, String phase) {
        Meter meter = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectArgs = " METERNO = ? AND MAKE = ? AND PHASE = ? ";
        String[] selectParams = new String[]{meter_no, meter_make, phase};

        Cursor meterCursor = db.query("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", null,
                selectArgs, selectParams, null, null, null);

        if (meterCursor == null || meterCursor.getCount() == 0) {

            meterCursor.close();
            db.close();
            return null;
        } else {

            meterCursor.moveToFirst();
            meter = new Meter();
            meter.setMeterNo(meterCursor.getString(meterCursor.getColumnIndex("METERNO")));
            meter.setMeterPhase(meterCursor.getString(meterCursor.getColumnIndex("PHASE")));
            meter.setMake(meterCursor.getString(meterCursor.getColumnIndex("MAKE")));
            meter.setReading(meterCursor.getString(meterCursor.getColumnIndex("READING")));
            meter.setMulFactor(meterCursor.getString(meterCursor.getColumnIndex("MUL_FACTOR")));
            meter.setPhoto(meterCursor.getString(meterCursor.getColumnIndex("PHOTO")));
            meter.setLatitude(meterCursor.getString(meterCursor.getColumnIndex("LATITUDE")));
            meter.setLongitude(meterCursor.getString(meterCursor.getColumnIndex("LONGITUDE")));
            meter.setTerminalSealNo(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERTERMINALSEALNUMBER")));
            meter.setBodySealNo(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERBODYSEALNUMBER")));
            meter.setBoxSeal(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERBOXSEALNUMBER")));
            meter.setHologramSeal(meterCursor.getString(meterCursor.getColumnIndex("NEWMETERHOLOGRAMSEALNUMBER")));
            meter.setSubDivisionId(meterCursor.getString(meterCursor.getColumnIndex("SUBDIV")));
            meter.setSubDivisionName(meterCursor.getString(meterCursor.getColumnIndex("SUB_DIV_NAME")));
            meter.setSectionName(meterCursor.getString(meterCursor.getColumnIndex("SEC_NAME")));
            meter.setSectionId(meterCursor.getString(meterCursor.getColumnIndex("SECTION_ALLOTED")));
            meter.setAllocatedStatus(meterCursor.getString(meterCursor.getColumnIndex("ALLOCATED_STATUS")));
            meter.setError(meterCursor.getString(meterCursor.getColumnIndex("ERROR")));
            meter.setErrorReason(meterCursor.getString(meterCursor.getColumnIndex("ERROR_REASON")));

            meterCursor.close();
        } // end of if-else
        db.close();
        return meter;
    }

    /**
     * Counts meters whose ALLOCATED_STATUS is the text "false" by loading them through the list
     * reader and taking the list size. A null list (no rows) becomes 0. Example: stored statuses
     * false, false, true, false give 3. Rows with null or any other status text are not counted.
     */
    public long getCountOfMetersLeftToAllocateAgencyAgricultureCamp() {
        ArrayList<Meter> meterList = getMeterListFromLocalDatabaseAgencyAgricultureCamp(new String[]{
                "ALLOCATED_STATUS"}, new String[]{Boolean.FALSE.toString()});

        if (meterList == null) {
            return 0;
        }

        return meterList.size();
    }


    /**
     * Inserts one image row into the image-upload table. It returns the new row id, or -1 either
     * when SQLite rejects the insert or when an exception is caught, since id starts at -1 and is
     * replaced only by a completed insert. IMAGE is put as returned by getImage, and both readers
     * fetch it back with getString.
     */
    public long insertImageMeterInstallationAgencyAgricultureCamp(Image newImgAgar) {
        long id = -1;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            if (newImgAgar.getImage() != null) {
                contentValues.put("IMAGE",
                        newImgAgar.getImage());
            }
            if (newImgAgar.getAckNo() != null) {
                contentValues
                        .put("ACK_NO", newImgAgar.getAckNo());
            }

            if (newImgAgar.getDocId() != null) {
                contentValues
                        .put("DOC_ID", newImgAgar.getDocId());
            }

            if (newImgAgar.getPicFlag() != null) {
                contentValues.put("PIC_FLAG",
                        newImgAgar.getPicFlag());
            }

            if (newImgAgar.getUploadedStatus() != null) {
                contentValues.put("UPLOADED_STATUS",
                        newImgAgar.getUploadedStatus());
            }

            // The upload date is written with the same pattern that the two image readers below
            // parse it with.
            if (newImgAgar.getUploadDate() != null) {
                contentValues.put("UPLOAD_DATE",
                        sdf.format(newImgAgar.getUploadDate()));
            }

            // CONSUMER_ID and REQUEST_NO sit beside ACK_NO, so image rows can be filtered by any
            // of them through the conditionCols of the readers.
            if (newImgAgar.getConsumerId() != null) {
                contentValues.put("CONSUMER_ID",
                        newImgAgar.getConsumerId());
            }

            if (newImgAgar.getRequestNo() != null) {
                contentValues.put("REQUEST_NO",
                        newImgAgar.getRequestNo());
            }

            id = db.insert("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD", null,
                    contentValues);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        } // end of try-catch
        return id;
    }

    /**
     * Updates image rows with the same AND-of-equalities selection and returns the rows changed or
     * -2 on an exception. Example: UPLOADED_STATUS set for columns {"ACK_NO","DOC_ID"} touches
     * only the image with that acknowledgement number and document id.
     */
    public int updateImageDetailAgencyAgricultureCamp(ContentValues contentValues, String[] columns,
                                                      String[] columnWhere) {
        long rValue;
        SQLiteDatabase db = this.getReadableDatabase();
        StringBuilder selection = null;
        if (columns != null && columns.length > 0) {
            selection = new StringBuilder();
            for (String column : columns) {
                selection.append(" " + column + " = ?" + " AND");
            }
            selection.delete(selection.lastIndexOf("AND"), selection.length());
            if (selection.length() == 0) {
                selection = null;
                columnWhere = null;
            }
        }

        try {
            ContentValues cv = new ContentValues();

            rValue = db.update("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD",
                    contentValues, selection == null ? null : selection
                            .toString(), columnWhere);

            db.close();

        } catch (Exception e) {
            return -2;
        }
        return (int) rValue;
    }

    /**
     * Reads image rows matching the conditions into Image objects, reading every column; null or
     * empty conditionCols returns all images, and no match gives null.
     */
    public ArrayList<Image> getImageListFromLocalDatabaseAgencyAgricultureCamp(
            String[] conditionCols, String[] conditionParams) {
        ArrayList<Image> imgList = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor imgCursor = null;
        StringBuilder selection = null;

        if (conditionCols != null && conditionCols.length > 0) {
            selection = new StringBuilder();
            for (String column : conditionCols) {
                selection.append(" " + column + " = ?" + " AND");
            }
            selection.delete(selection.lastIndexOf("AND"), selection.length());
            if (selection.length() == 0) {
                selection = null;
                conditionParams = null;
            }
        }
        imgCursor = db.query(
                "TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD",
                null, selection == null ? null : selection.toString(),
                conditionParams, null, null, null);

        if (imgCursor == null || imgCursor.getCount() == 0) {
            imgCursor.close();
            db.close();
            return null;
        } else {

            imgList = new ArrayList<Image>();
            imgCursor.moveToFirst();
            do {
                Image newImgAgar = new Image();
                newImgAgar.setImage(imgCursor.getString(imgCursor
                        .getColumnIndex("IMAGE")));
                newImgAgar.setAckNo(imgCursor.getString(imgCursor
                        .getColumnIndex("ACK_NO")));
                newImgAgar.setDocId(imgCursor.getString(imgCursor
                        .getColumnIndex("DOC_ID")));
                newImgAgar.setPicFlag(imgCursor.getString(imgCursor
                        .getColumnIndex("PIC_FLAG")));
                newImgAgar.setUploadedStatus(imgCursor.getString(imgCursor
                        .getColumnIndex("UPLOADED_STATUS")));

                // A null UPLOAD_DATE leaves the field unset, and text that fails to parse is
                // printed and also leaves it unset; either way the image is still added.
                String upDate = imgCursor.getString(imgCursor
                        .getColumnIndex("UPLOAD_DATE"));
                if (upDate != null) {
                    try {
                        // A formatter is created for every row that has an upload date, so no
                        // instance is shared.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "dd-MM-yyyy HH:mm:ss");
                        newImgAgar.setUploadDate(sdf.parse(upDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                newImgAgar.setConsumerId(imgCursor.getString(imgCursor
                        .getColumnIndex("CONSUMER_ID")));
                newImgAgar.setRequestNo(imgCursor.getString(imgCursor
                        .getColumnIndex("REQUEST_NO")));
                imgList.add(newImgAgar);

            } while (imgCursor.moveToNext());
            imgCursor.close();
        }
        db.close();
        return imgList;
    }

    /**
     * Overrides the parent's method to read from this camp's image table. Only columnNamestoGet
     * are fetched and only the matching Image fields are set. Unlisted columns leave their fields
     * unset, and names outside the recognised set are fetched but ignored. Returns null when no
     * row matches, even though the list was first created empty. Example:
     * {"ACK_NO","UPLOADED_STATUS"} yields Images with just those two fields filled.
     */
    @Override
    public List<Image> getSpecificValuesfromImageWithConditionList(
            String[] columnNamestoGet, String[] conditionCols,
            String[] conditionParams) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Image> imgList = new ArrayList<Image>();
        Cursor imgCursor = null;
        StringBuilder selection = null;

        if (conditionCols != null && conditionCols.length > 0) {
            selection = new StringBuilder();
            for (String column : conditionCols) {
                selection.append(" " + column + " = ?" + " AND");
            }
            selection.delete(selection.lastIndexOf("AND"), selection.length());
            if (selection.length() == 0) {
                selection = null;
                conditionParams = null;
            }
        }
        // columnNamestoGet doubles as the query projection, so only those columns exist in the
        // cursor.
        imgCursor = db.query(
                "TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD", columnNamestoGet,
                selection == null ? null : selection.toString(),
                conditionParams, null, null, null);

        if (imgCursor == null || imgCursor.getCount() == 0) {
            imgCursor.close();
            db.close();
            return null;
        } else {
            List<String> tempList = new ArrayList<String>();
            imgList = new ArrayList<Image>();
            // The formatter is made once per call and reused for every row's UPLOAD_DATE.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            imgCursor.moveToFirst();
            do {
                Image newImgAgar = new Image();
                // only the requested columns are read
                for (String col_name : columnNamestoGet) {
                    if (col_name.equals("ACK_NO")) {
                        newImgAgar.setAckNo(imgCursor.getString(imgCursor
                                .getColumnIndex("ACK_NO")));
                    } else if (col_name.equals("DOC_ID")) {
                        newImgAgar.setDocId(imgCursor.getString(imgCursor
                                .getColumnIndex("DOC_ID")));
                    } else if (col_name.equals("PIC_FLAG")) {
                        newImgAgar.setPicFlag(imgCursor.getString(imgCursor
                                .getColumnIndex("PIC_FLAG")));
                    } else if (col_name.equals("UPLOADED_STATUS")) {
                        newImgAgar
                                .setUploadedStatus(imgCursor.getString(imgCursor
                                        .getColumnIndex("UPLOADED_STATUS")));
                    } else if (col_name.equals("UPLOAD_DATE")) {
                        String upDate = imgCursor.getString(imgCursor
                                .getColumnIndex("UPLOAD_DATE"));
                        if (upDate != null) {
                            try {
                                // A null or unparseable UPLOAD_DATE leaves the date unset, as in
                                // the full reader.
                                newImgAgar.setUploadDate(sdf.parse(upDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (col_name.equals("CONSUMER_ID")) {
                        newImgAgar.setConsumerId(imgCursor.getString(imgCursor
                                .getColumnIndex("CONSUMER_ID")));
                    } else if (col_name.equals("REQUEST_NO")) {
                        newImgAgar.setRequestNo(imgCursor.getString(imgCursor
                                .getColumnIndex("REQUEST_NO")));
                    } else if (col_name.equals("IMAGE")) {
                        newImgAgar.setImage(imgCursor.getString(imgCursor
                                .getColumnIndex("IMAGE")));
                    }

                }
                // Each row yields one Image even when none of the requested names matched a known
                // column, so the list size always equals the number of rows.
                imgList.add(newImgAgar);

            } while (imgCursor.moveToNext());
            imgCursor.close();
        }
        db.close();
        return imgList;
    }

    /**
     * Inserts one Allocation into TABLE_WORK_SAVED_TO_SERVER, mapping its fields to that table's
     * own column names such as CONSUMERID, STATUS, CONN_TYPE and METER_INSTALL_DATE. Returns the
     * row id, -1 on a failed insert, or -2 after printing the exception and showing a toast.
     */
    public int downloadWorkSavedToServerListAgencyAgricultureCamp(Allocation allocation) {
        long rowInserted;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            if (allocation.getRequestNo() != null) {
                contentValues.put("REQUEST_NO", allocation.getRequestNo());
            }

            // The consumer number is the only field that must also be non-blank: a value of
            // spaces, such as " ", trims to length 0 and is dropped, leaving CONSUMERID unset.
            if (allocation.getConsumerNo() != null && allocation.getConsumerNo().trim().length() > 0) {
                contentValues.put("CONSUMERID", allocation.getConsumerNo());
            }

            if (allocation.getConsumerName() != null) {
                contentValues.put("NAME", allocation.getConsumerName());
            }

            if (allocation.getAddress() != null) {
                contentValues.put("ADDRESS", allocation.getAddress());
            }

            if (allocation.getTarrifId() != null) {
                contentValues.put("TARIFFID", allocation.getTarrifId());
            }

            if (allocation.getNewMeterNo() != null) {
                contentValues.put("NEWMETERID", allocation.getNewMeterNo());
            }

            if (allocation.getSectionName() != null) {
                contentValues.put("SECTION_NAME", allocation.getSectionName());
            }

            if (allocation.getSubDivisionName() != null) {
                contentValues.put("SUBDIVISIONNAME", allocation.getSubDivisionName());
            }

            if (allocation.getDivName() != null) {
                contentValues.put("DIV_NAME", allocation.getDivName());
            }

            if (allocation.getLoad() != null) {
                contentValues.put("LOAD", allocation.getLoad());
            }

            if (allocation.getAckNo() != null) {
                contentValues.put("ACK_NO", allocation.getAckNo());
            }

            if (allocation.getPhaseFromConsumer() != null) {
                contentValues.put("PHASE", allocation.getPhaseFromConsumer());
            }

            // The allocation's current status is stored in STATUS, and the reader below hands it
            // back through setCurrentStatus.
            if (allocation.getCurrentStatus() != null) {
                contentValues.put("STATUS", allocation.getCurrentStatus());
            }

            if (allocation.getConnType() != null) {
                contentValues.put("CONN_TYPE", allocation.getConnType());
            }

            // The allocation date is stored as METER_INSTALL_DATE text; the reader parses it back
            // into setAllocationDate, so the two names carry the same value.
            if (allocation.getAllocationDate() != null) {
                contentValues.put("METER_INSTALL_DATE", sdf.format(allocation.getAllocationDate()));
            }

            if (allocation.getDistrictName() != null) {
                contentValues.put("DISTRICT_NAME", allocation.getDistrictName());
            }

            if (allocation.getBlockName() != null) {
                contentValues.put("BLOCK_NAME", allocation.getBlockName());
            }

            if (allocation.getPanchayatName() != null) {
                contentValues.put("PANCHAYAT_NAME", allocation.getPanchayatName());
            }

            if (allocation.getVillageName() != null) {
                contentValues.put("VILLAGE_NAME", allocation.getVillageName());
            }

            rowInserted = db.insert("TABLE_WORK_SAVED_TO_SERVER",
                    null, contentValues);

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Uses the context inherited from the parent helper; the toast is shown on the
            // exception path only.
            Toast.makeText(context,
                    "Some Error occured. Error Code 4.", Toast.LENGTH_SHORT)
                    .show();
            return -2;
        } // end of try-catch
        return (int) rowInserted;
    }

    /**
     * Reads every row of TABLE_WORK_SAVED_TO_SERVER with no filter into Allocation objects,
     * reading back the columns the insert above writes. Returns null for an empty table.
     */
    public ArrayList<Allocation> getWorkSavedToServerDataAgencyAgricultureCamp() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Allocation> allocationArrayList = null;
        Cursor cursor = null;
        cursor = db.query("TABLE_WORK_SAVED_TO_SERVER", null, null, null, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close();
            return null;

        }// end if
        // Created only after the empty check, and shared by every row of this one call.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        allocationArrayList = new ArrayList<Allocation>();

        cursor.moveToFirst();
        do {
            Allocation allocation = new Allocation();
            allocation.setAckNo(cursor.getString(cursor.getColumnIndex("ACK_NO")));
            allocation.setConsumerNo(cursor.getString(cursor.getColumnIndex("CONSUMERID")));
            allocation.setNewMeterNo(cursor.getString(cursor.getColumnIndex("NEWMETERID")));
            allocation.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));

            // A parse failure leaves allocationDate unset for that row; the row is still added.
            try {
                String installDate = cursor.getString(cursor.getColumnIndex("METER_INSTALL_DATE"));
                if (installDate != null) {
                    allocation.setAllocationDate(sdf.parse(installDate));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            allocation.setConnType(cursor.getString(cursor.getColumnIndex("CONN_TYPE")));
            allocation.setSubDivisionName(cursor.getString(cursor.getColumnIndex("SUBDIVISIONNAME")));
            allocation.setDivName(cursor.getString(cursor.getColumnIndex("DIV_NAME")));
            allocation.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
            allocation.setPhaseFromConsumer(cursor.getString(cursor.getColumnIndex("PHASE")));
            allocation.setLoad(cursor.getString(cursor.getColumnIndex("LOAD")));
            allocation.setTarrifId(cursor.getString(cursor.getColumnIndex("TARIFFID")));
            allocation.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
            allocation.setConsumerName(cursor.getString(cursor.getColumnIndex("NAME")));
            allocation.setDistrictName(cursor.getString(cursor.getColumnIndex("DISTRICT_NAME")));
            allocation.setBlockName(cursor.getString(cursor.getColumnIndex("BLOCK_NAME")));
            allocation.setPanchayatName(cursor.getString(cursor.getColumnIndex("PANCHAYAT_NAME")));
            allocation.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")));
            // STATUS goes back into currentStatus, the same field the insert read it from.
            allocation.setCurrentStatus(cursor.getString(cursor.getColumnIndex("STATUS")));
            allocationArrayList.add(allocation);

        } while (cursor.moveToNext());// end of do-while loop

        cursor.close();
        db.close();

        return allocationArrayList;
    }

    /**
     * Deletes installation records marked uploaded (UPLOADED_STATUS "true") whose UPLOAD_DATE is
     * at least daysAgar days before now. It also deletes the downloaded consumer with the same
     * ACK_NO and, when a meter make is recorded, the downloaded meter with the same number and
     * make. Image rows and work-saved rows are not touched. Each delete goes through the inherited
     * deleteFromTableWithCondition.
     */
    public void deleteOldNewInstallationUploadSuccessAgencyAgricultureCamp(int daysAgar) {
        ArrayList<Agency_Agriculture_Camp> allocation_alarArr = getNewInstallationAllocationDataAgencyAgricultureCampList(new String[]{
                "UPLOADED_STATUS"
        }, new String[]{
                Boolean.TRUE.toString()
        });
        // Nothing uploaded means nothing to purge, and the reader signals that with null.
        if (allocation_alarArr == null || allocation_alarArr.size() <= 0) {
            return;
        }//end of if
        for (Agency_Agriculture_Camp allocation_agencyAgricultureCamp : allocation_alarArr) {
            // delete records uploaded at least the given number of days ago
            Calendar key_cal = Calendar.getInstance();
            // Calendar is lenient by default, so a day of month below 1 rolls back into earlier
            // months. With today the 3rd and daysAgar 7, DAY_OF_MONTH becomes -4, which normalises
            // to exactly 7 days ago at the current time of day. key_cal is rebuilt for every
            // record, so the cutoff moves slightly as the loop runs.
            key_cal.set(Calendar.DAY_OF_MONTH, key_cal.get(Calendar.DAY_OF_MONTH) - daysAgar);
            Calendar allocation_cal = Calendar.getInstance();
            // UPLOAD_DATE was stored as the model's raw string, and it is parsed here with the
            // same pattern the other date columns use.
            allocation_cal.setTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", allocation_agencyAgricultureCamp.getDateUploaded()));
            // compareTo >= 0 holds when the cutoff is at or after the upload time. With daysAgar
            // 7, an upload 10 days ago is deleted and one 2 days ago is kept. With daysAgar 0,
            // every uploaded record whose upload time is not in the future is deleted.
            if (key_cal.compareTo(allocation_cal) >= 0) {
                // The installation row and the consumer row are both matched on ACK_NO, so every
                // row sharing that number goes, not just one.
                deleteFromTableWithCondition("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP", new String[]{"ACK_NO"}, new String[]{allocation_agencyAgricultureCamp.getAckNo()});
                deleteFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", new String[]{"ACK_NO"}, new String[]{allocation_agencyAgricultureCamp.getAckNo()});
                // continue skips only the meter delete; the two rows above are already gone by
                // this point. A record without a make therefore leaves its meter row in place.
                if (allocation_agencyAgricultureCamp.getNewMeterMake() == null || allocation_agencyAgricultureCamp.getNewMeterMake().length() <= 0) {
                    continue;
                }//end of if
                // The meter is matched on number and make together, the same pair the two-argument
                // meter lookup uses.
                deleteFromTableWithCondition("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", new String[]{"METERNO", "MAKE"}, new String[]{allocation_agencyAgricultureCamp.getNewMeterNo(), allocation_agencyAgricultureCamp.getNewMeterMake()});
            }//end of if
        }// end of for

    }
}
