/*
 * Keeps the agency's new-installation work in the local SQLite store, extending the discom
 * database helper. Installation allocations are written into TABLE_NEW_INSTALLATION_AGENCY, then
 * read back with gaps filled from the downloaded consumer and meter records, then grouped by meter
 * number for the not-yet-uploaded rows. Generic update helpers build an AND-joined "column = ?"
 * clause for four tables. A separate pair of methods stores and lists work already saved to the
 * server. A cleanup pass deletes uploaded rows, and their consumer and meter rows, once they are
 * older than a given number of days. Dates are written and parsed with the same "dd-MM-yyyy
 * HH:mm:ss" pattern, so both sides must keep it.
 */
package org.jalbelio.suvidhadiscomofficials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

/**
 * Relies on the superclass for database access, the context used for toasts, the downloaded
 * consumer and meter lookups and the conditional delete helper; this class adds the agency
 * installation tables on top of them.
 */
public class LocalDatabaseAgency extends LocalDatabaseDiscom {

    public LocalDatabaseAgency(Context context) {
        super(context);
    }

    /**
     * Builds one row from the allocation, adding a column only when its value is non-null, so
     * missing values are left to the table's defaults rather than written as NULL. Returns the
     * value from SQLiteDatabase.insert cast to int: the new row id on success, -1 when the insert
     * fails without throwing, and -2 when anything in the method throws, including a null consumer
     * or a null logged-in user.
     */
    public int insertNewInstallationAllocation(Allocation_Agency allocation) {
        // -2 is the failure code shared with the update helpers below, kept apart from the -1 that
        // insert itself reports.
        int result = -2;
        // The same pattern parses ALLOCATION_DATE in getNewInstallationAllocationDataAgency; if
        // the two differ, the read-back date fails to parse and stays unset.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            // The consumer's acknowledgement number becomes CONSUMERID, which is the key the
            // reader uses to find the downloaded consumer (by ACK_NO) and the key the cleanup uses
            // to delete this row.
            if (allocation.getConsumer().getAckNo() != null) {
                contentValues.put("CONSUMERID", allocation.getConsumer().getAckNo());
            }
            if (allocation.getServiceId() != null) {
                contentValues.put("SERVICE_ID", allocation.getServiceId());
                // Only service id "22" carries new-meter data, so meter number, make, photo, seals
                // and coordinates are written only for that service; other services store no meter
                // columns here.
                if (allocation.getServiceId().equals("22")) {
                    if (allocation.getNewMeterNo() != null) {
                        contentValues.put("NEWMETERID", allocation.getNewMeterNo());
                    }

                    if (allocation.getNewMeterMake() != null) {
                        contentValues.put("MAKE", allocation.getNewMeterMake());
                    }

                    if (allocation.getNewMeterPhoto() != null) {
                        contentValues.put("IMAGE", allocation.getNewMeterPhoto());
                    }

                    if (allocation.getTerminalSealNo() != null) {
                        contentValues.put("NEWMETERTERMINALSEALNUMBER", allocation.getTerminalSealNo());
                    }

                    if (allocation.getBodySealNo() != null) {
                        contentValues.put("NEWMETERBODYSEALNUMBER", allocation.getBodySealNo());
                    }

                    if (allocation.getBoxSeal() != null) {
                        contentValues.put("NEWMETERBOXSEALNUMBER", allocation.getBoxSeal());
                    }

                    if (allocation.getHologramSeal() != null) {
                        contentValues.put("NEWMETERHOLOGRAMSEALNUMBER", allocation.getHologramSeal());
                    }

                    if (allocation.getNewMeterLatitude() != null) {
                        contentValues.put("LATITUDE", allocation.getNewMeterLatitude());
                    }

                    if (allocation.getNewMeterLongitude() != null) {
                        contentValues.put("LONGITUDE", allocation.getNewMeterLongitude());
                    }
                }
            }
            // Stored as text in the shared pattern, for example a date of 5 March 2021 14:07:09
            // becomes "05-03-2021 14:07:09".
            if (allocation.getAllocationDate() != null) {
                contentValues.put("ALLOCATION_DATE", simpleDateFormat.format(allocation.getAllocationDate()));
            }

            if (allocation.getUploadedStatus() != null) {
                contentValues.put("UPLOADED_STATUS", allocation.getUploadedStatus());
            }

            if (allocation.getDateUploaded() != null) {
                contentValues.put("UPLOAD_DATE", allocation.getDateUploaded());
            }

            if (allocation.getRejectionReason() != null) {
                contentValues.put("REJECT_REASON", allocation.getRejectionReason());
            }

            if (allocation.getConsumerName() != null) {
                contentValues.put("NAME", allocation.getConsumerName());
            }

            if (allocation.getSubDivisionName() != null) {
                contentValues.put("SUBDIVISIONNAME", allocation.getSubDivisionName());
            }

            if (allocation.getSubDivId() != null) {
                contentValues.put("SUB_DIV_ID", allocation.getSubDivId());
            }

            if (allocation.getSubDivisionName() != null) {
                contentValues.put("DIV_NAME", allocation.getDivName());
            }

            if (allocation.getSubDivId() != null) {
                contentValues.put("DIV_ID", allocation.getDivId());
            }

            if (allocation.getSubDivisionName() != null) {
                contentValues.put("SECTION_NAME", allocation.getSectionName());
            }

            if (allocation.getSubDivId() != null) {
                contentValues.put("SECTION_ID", allocation.getSectionId());
            }

            if (allocation.getPhaseFromConsumer() != null) {
                contentValues.put("PHASE", allocation.getPhaseFromConsumer());
            }

            if (allocation.getLoad() != null) {
                contentValues.put("LOAD", allocation.getLoad());
            }

            if (allocation.getAddress() != null) {
                contentValues.put("ADDRESS", allocation.getAddress());
            }

            if (allocation.getPhoneNo() != null) {
                contentValues.put("MOBILENO", allocation.getPhoneNo());
            }

            if (allocation.getTarrifId() != null) {
                contentValues.put("TARIFFID", allocation.getTarrifId());
            }

            if (allocation.getDistrictId() != null) {
                contentValues.put("DISTRICT_ID", allocation.getDistrictId());
            }
            if (allocation.getDistrictName() != null) {
                contentValues.put("DISTRICT_NAME", allocation.getDistrictName());
            }
            if (allocation.getBlockId() != null) {
                contentValues.put("BLOCK_ID", allocation.getBlockId());
            }
            if (allocation.getBlockName() != null) {
                contentValues.put("BLOCK_NAME", allocation.getBlockName());
            }
            if (allocation.getPanchayatId() != null) {
                contentValues.put("PANCHAYAT_ID", allocation.getPanchayatId());
            }
            if (allocation.getPanchayatName() != null) {
                contentValues.put("PANCHAYAT_NAME", allocation.getPanchayatName());
            }
            if (allocation.getVillageId() != null) {
                contentValues.put("VILLAGE_ID", allocation.getVillageId());
            }
            if (allocation.getVillageName() != null) {
                contentValues.put("VILLAGE_NAME", allocation.getVillageName());
            }

            // These puts sit outside the "22" branch, so coordinates are written for every service
            // id; for "22" they overwrite the same keys with the same values.
            if (allocation.getNewMeterLatitude() != null) {
                contentValues.put("LATITUDE", allocation.getNewMeterLatitude());
            }

            if (allocation.getNewMeterLongitude() != null) {
                contentValues.put("LONGITUDE", allocation.getNewMeterLongitude());
            }

            if (allocation.getRequestNo() != null) {
                contentValues.put("REQUEST_NO", allocation.getRequestNo());
            }

            // User id and IMEI come from the logged-in session, not from the allocation, so a
            // login must exist before calling; a null session throws and the method returns -2.
            contentValues.put("USER_ID", ApplicationVariables.LoggedUser.getUserId());
            contentValues.put("IMEI", ApplicationVariables.LoggedUser.getImei());

            if (allocation.getServiceWireProvider() != null) {
                contentValues.put("SERVICEWIRE_PROVIDER", allocation.getServiceWireProvider());
            }

            // The table is named directly and the null second argument means SQLite will refuse an
            // insert whose ContentValues ended up empty.
            result = (int) database.insert("TABLE_NEW_INSTALLATION_AGENCY", null, contentValues);
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            // The toast needs a thread with a Looper, such as the main thread; callers still get
            // -2 to act on.
            Toast.makeText(context, "Some Error occured. Error Code 4.", Toast.LENGTH_SHORT).show();
            result = -2;
        }
        return result;
    }


    /**
     * Returns the not-yet-uploaded allocations grouped by new meter number, or null when there are
     * none; callers must test for null rather than for an empty map.
     */
    public Map<String, List<Allocation_Agency>> populateAllocationAgencyList() {
        // The selection value is the string "false" (false + ""), matched as text against
        // UPLOADED_STATUS through the merged selection clause.
        List<Allocation_Agency> installationList = getNewInstallationAllocationDataAgency(new String[]{"UPLOADED_STATUS"},
                new String[]{false + ""});

        // Grouping meters on the basis of meterNo
        if (installationList != null && installationList.size() != 0) {
            // This map contains a key (the meter no.) and associated values (allocations)
            Map<String, List<Allocation_Agency>> allocatedMeterMap = new HashMap<>();
            // A single pass keeps each list in cursor order; for example rows with meter numbers
            // A, B, A give {A: [row1, row3], B: [row2]}.
            for (Allocation_Agency allocation : installationList) {
                // Rows that share the same meter value, including null, land in one list, since
                // HashMap accepts a null key.
                String meterNo = allocation.getNewMeterNo();
                // containsKey is checked before get because get alone cannot tell an absent key
                // from a mapped one; the existing list is then appended in place.
                if (allocatedMeterMap.containsKey(meterNo)) {
                    allocatedMeterMap.get(meterNo).add(allocation);
                } else {
                    // Creating a new list for this meter
                    List<Allocation_Agency> meterAllocations = new ArrayList<>();
                    meterAllocations.add(allocation);
                    allocatedMeterMap.put(meterNo, meterAllocations);
                }
            }
            return allocatedMeterMap;
        } else {
            // Reached both when the reader returned null (no matching rows) and when it returned
            // an empty list.
            return null;
        }
    }

    /**
     * Queries TABLE_NEW_INSTALLATION_AGENCY and builds one Allocation_Agency per row, preferring
     * each stored column and falling back to the downloaded consumer or meter record when the
     * column is null or empty. The values array is passed straight as selection arguments, so its
     * order must match the conditions. Returns null, not an empty list, when no row matches.
     */
    public ArrayList<Allocation_Agency> getNewInstallationAllocationDataAgency(String[] selectionConditions, String[] values) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String selectionStatement = null;

        // With no conditions the selection stays null and every row in the table is returned.
        if (selectionConditions != null && selectionConditions.length > 0) {
            selectionStatement = ApplicationFunctions.mergeSelectionConditions(selectionConditions);
        }
        Cursor cursor = sqLiteDatabase.query("TABLE_NEW_INSTALLATION_AGENCY", null, selectionStatement, values, null, null, null);
        // An empty result is handled separately because the do/while below reads the first row
        // before checking for more.
        if (cursor.getCount() > 0) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            ArrayList<Allocation_Agency> allocationArrayList = new ArrayList<>();
            // moveToFirst is needed before the first read; the do/while then advances with
            // moveToNext until it returns false.
            cursor.moveToFirst();
            do {
                Allocation_Agency allocation = new Allocation_Agency();
                // The downloaded consumer is found by matching ACK_NO to this row's CONSUMERID,
                // the same value the insert stored from the consumer's acknowledgement number;
                // every consumer fallback below reads from this object.
                allocation.setConsumer(getConsumerDetailDownloaded("TABLE_DOWNLOADED_NEW_CONSUMER",
                        new String[]{"ACK_NO"},
                        new String[]{cursor.getString(cursor.getColumnIndex("CONSUMERID"))}));

                allocation.setServiceId(cursor.getString(cursor.getColumnIndex("SERVICE_ID")));

                // CONSUMERID fills both the acknowledgement number and the consumer number of the
                // allocation.
                allocation.setAckNo(cursor.getString(cursor.getColumnIndex("CONSUMERID")));

                allocation.setConsumerNo(cursor.getString(cursor.getColumnIndex("CONSUMERID")));

                // Meter fields are read only for service "22", mirroring the insert; for other
                // services they are left as the new object has them.
                if (allocation.getServiceId().equals("22")) {
                    allocation.setNewMeterNo(cursor.getString(cursor.getColumnIndex("NEWMETERID")));

                    String meterMake = null;
                    // Reading MAKE is guarded so that a failing column lookup leaves meterMake
                    // null, which skips the downloaded meter lookup and, with it, every
                    // meter-based fallback below.
                    try {
                        meterMake = cursor.getString(cursor.getColumnIndex("MAKE"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The downloaded meter is looked up by the stored meter number and make only
                    // when a non-empty make is present; an empty make is treated like a missing
                    // one.
                    if (meterMake != null && meterMake.length() > 0) {
                        allocation.setNewMeter(getMeterDetailDownloaded(
                                cursor.getString(cursor.getColumnIndex("NEWMETERID")),
                                meterMake));
                    }

                    allocation.setNewMeterMake(meterMake);

                    allocation.setNewMeterPhoto(cursor.getString(cursor.getColumnIndex("IMAGE")));
                    // Each meter field follows the same rule: the stored value wins unless it is
                    // null or empty, then the downloaded meter's value is used if it is non-empty;
                    // for example an empty IMAGE with a downloaded photo "p" gives "p".
                    if (allocation.getNewMeterPhoto() == null || allocation.getNewMeterPhoto().length() == 0) {
                        if (allocation.getNewMeter() != null && allocation.getNewMeter().getPhoto() != null && allocation.getNewMeter().getPhoto().length() > 0) {
                            allocation.setNewMeterPhoto(allocation.getNewMeter().getPhoto());
                        }
                    }

                    allocation.setTerminalSealNo(cursor.getString(cursor.getColumnIndex("NEWMETERTERMINALSEALNUMBER")));
                    if (allocation.getTerminalSealNo() == null || allocation.getTerminalSealNo().length() == 0) {
                        if (allocation.getNewMeter() != null && allocation.getNewMeter().getTerminalSealNo() != null && allocation.getNewMeter().getTerminalSealNo().length() > 0) {
                            allocation.setTerminalSealNo(allocation.getNewMeter().getTerminalSealNo());
                        }
                    }

                    allocation.setBodySealNo(cursor.getString(cursor.getColumnIndex("NEWMETERBODYSEALNUMBER")));
                    if (allocation.getBodySealNo() == null || allocation.getBodySealNo().length() == 0) {
                        if (allocation.getNewMeter() != null && allocation.getNewMeter().getBodySealNo() != null && allocation.getNewMeter().getBodySealNo().length() > 0) {
                            allocation.setBodySealNo(allocation.getNewMeter().getBodySealNo());
                        }
                    }

                    allocation.setBoxSeal(cursor.getString(cursor.getColumnIndex("NEWMETERBOXSEALNUMBER")));
                    if (allocation.getBoxSeal() == null || allocation.getBoxSeal().length() == 0) {
                        if (allocation.getNewMeter() != null && allocation.getNewMeter().getBoxSeal() != null && allocation.getNewMeter().getBoxSeal().length() > 0) {
                            allocation.setBoxSeal(allocation.getNewMeter().getBoxSeal());
                        }
                    }

                    allocation.setHologramSeal(cursor.getString(cursor.getColumnIndex("NEWMETERHOLOGRAMSEALNUMBER")));
                    if (allocation.getHologramSeal() == null || allocation.getHologramSeal().length() == 0) {
                        if (allocation.getNewMeter() != null && allocation.getNewMeter().getHologramSeal() != null && allocation.getNewMeter().getHologramSeal().length() > 0) {
                            allocation.setHologramSeal(allocation.getNewMeter().getHologramSeal());
                        }
                    }

                    // Coordinates fall back the same way, so a row saved without LATITUDE still
                    // shows the downloaded meter's latitude when it has one.
                    allocation.setNewMeterLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
                    if (allocation.getNewMeterLatitude() == null || allocation.getNewMeterLatitude().length() == 0) {
                        if (allocation.getNewMeter() != null && allocation.getNewMeter().getLatitude() != null && allocation.getNewMeter().getLatitude().length() > 0) {
                            allocation.setNewMeterLatitude(allocation.getNewMeter().getLatitude());
                        }
                    }

                    allocation.setNewMeterLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
                    if (allocation.getNewMeterLongitude() == null || allocation.getNewMeterLongitude().length() == 0) {
                        if (allocation.getNewMeter() != null && allocation.getNewMeter().getLongitude() != null && allocation.getNewMeter().getLongitude().length() > 0) {
                            allocation.setNewMeterLongitude(allocation.getNewMeter().getLongitude());
                        }
                    }
                }

                // Status and user id are read here and again a few lines down with the same
                // columns, so the second read leaves them unchanged.
                allocation.setUploadedStatus(cursor.getString(cursor.getColumnIndex("UPLOADED_STATUS")));
                allocation.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));

                try {
                    // A null ALLOCATION_DATE makes parse throw NullPointerException and text in
                    // another pattern throws ParseException; both are logged and the date stays
                    // unset while the row is still returned.
                    allocation.setAllocationDate(simpleDateFormat.parse(cursor.getString(cursor.getColumnIndex("ALLOCATION_DATE"))));
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                allocation.setDateUploaded(cursor.getString(cursor.getColumnIndex("UPLOAD_DATE")));
                allocation.setRejectionReason(cursor.getString(cursor.getColumnIndex("REJECT_REASON")));
                allocation.setImei(cursor.getString(cursor.getColumnIndex("IMEI")));
                allocation.setServiceWireProvider(cursor.getString(cursor.getColumnIndex("SERVICEWIRE_PROVIDER")));
                allocation.setUploadedStatus(cursor.getString(cursor.getColumnIndex("UPLOADED_STATUS")));
                allocation.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));

                // From here every location and contact field uses the stored column first and,
                // when it is null or empty, the downloaded consumer's value; for example an empty
                // SUBDIVISIONNAME takes the consumer's subdivision name.
                allocation.setSubDivisionName(cursor.getString(cursor.getColumnIndex("SUBDIVISIONNAME")));
                if (allocation.getSubDivisionName() == null || allocation.getSubDivisionName().length() == 0) {
                    allocation.setSubDivisionName(allocation.getConsumer().getSubDivisionName());
                }

                allocation.setSubDivId(cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
                if (allocation.getSubDivId() == null || allocation.getSubDivId().length() == 0) {
                    allocation.setSubDivId(allocation.getConsumer().getSubDivId());
                }

                allocation.setDivName(cursor.getString(cursor.getColumnIndex("DIV_NAME")));
                if (allocation.getDivName() == null || allocation.getDivName().length() == 0) {
                    allocation.setDivName(allocation.getConsumer().getDivName());
                }

                allocation.setDivId(cursor.getString(cursor.getColumnIndex("DIV_ID")));
                if (allocation.getDivId() == null || allocation.getDivId().length() == 0) {
                    allocation.setDivId(allocation.getConsumer().getDivId());
                }

                allocation.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
                if (allocation.getSectionName() == null || allocation.getSectionName().length() == 0) {
                    allocation.setSectionName(allocation.getConsumer().getSectionName());
                }

                allocation.setSectionId(cursor.getString(cursor.getColumnIndex("SECTION_ID")));
                if (allocation.getSectionId() == null || allocation.getSectionId().length() == 0) {
                    allocation.setSectionId(allocation.getConsumer().getSectionId());
                }

                allocation.setPhaseFromConsumer(cursor.getString(cursor.getColumnIndex("PHASE")));
                if (allocation.getPhaseFromConsumer() == null || allocation.getPhaseFromConsumer().length() == 0) {
                    allocation.setPhaseFromConsumer(allocation.getConsumer().getPhase());
                }

                allocation.setLoad(cursor.getString(cursor.getColumnIndex("LOAD")));
                if (allocation.getLoad() == null || allocation.getLoad().length() == 0) {
                    allocation.setLoad(allocation.getConsumer().getLoad());
                }

                allocation.setPhoneNo(cursor.getString(cursor.getColumnIndex("MOBILENO")));
                if (allocation.getPhoneNo() == null || allocation.getPhoneNo().length() == 0) {
                    allocation.setPhoneNo(allocation.getConsumer().getMobileNo());
                }

                allocation.setTarrifId(cursor.getString(cursor.getColumnIndex("TARIFFID")));
                if (allocation.getTarrifId() == null || allocation.getTarrifId().length() == 0) {
                    allocation.setTarrifId(allocation.getConsumer().getTarrifId());
                }

                allocation.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                if (allocation.getAddress() == null || allocation.getAddress().length() == 0) {
                    allocation.setAddress(allocation.getConsumer().getAddress());
                }

                allocation.setConsumerName(cursor.getString(cursor.getColumnIndex("NAME")));
                if (allocation.getConsumerName() == null || allocation.getConsumerName().length() == 0) {
                    allocation.setConsumerName(allocation.getConsumer().getConsumerName());
                }

                allocation.setDistrictId(cursor.getString(cursor.getColumnIndex("DISTRICT_ID")));
                if (allocation.getDistrictId() == null || allocation.getDistrictId().length() == 0) {
                    allocation.setDistrictId(allocation.getConsumer().getDistrictId());
                }
                allocation.setDistrictName(cursor.getString(cursor.getColumnIndex("DISTRICT_NAME")));
                if (allocation.getDistrictName() == null || allocation.getDistrictName().length() == 0) {
                    allocation.setDistrictName(allocation.getConsumer().getDistrictName());
                }

                allocation.setBlockId(cursor.getString(cursor.getColumnIndex("BLOCK_ID")));
                if (allocation.getBlockId() == null || allocation.getBlockId().length() == 0) {
                    allocation.setBlockId(allocation.getConsumer().getBlockId());
                }
                allocation.setBlockName(cursor.getString(cursor.getColumnIndex("BLOCK_NAME")));
                if (allocation.getBlockName() == null || allocation.getBlockName().length() == 0) {
                    allocation.setBlockName(allocation.getConsumer().getBlockName());
                }

                allocation.setPanchayatId(cursor.getString(cursor.getColumnIndex("PANCHAYAT_ID")));
                if (allocation.getPanchayatId() == null || allocation.getPanchayatId().length() == 0) {
                    allocation.setPanchayatId(allocation.getConsumer().getPanchayatId());
                }
                allocation.setPanchayatName(cursor.getString(cursor.getColumnIndex("PANCHAYAT_NAME")));
                if (allocation.getPanchayatName() == null || allocation.getPanchayatName().length() == 0) {
                    allocation.setPanchayatName(allocation.getConsumer().getPanchayatName());
                }

                allocation.setVillageId(cursor.getString(cursor.getColumnIndex("VILLAGE_ID")));
                if (allocation.getVillageId() == null || allocation.getVillageId().length() == 0) {
                    allocation.setVillageId(allocation.getConsumer().getVillageId());
                }

                allocation.setVillageName(cursor.getString(cursor.getColumnIndex("VILLAGE_NAME")));
                if (allocation.getVillageName() == null || allocation.getVillageName().length() == 0) {
                    allocation.setVillageName(allocation.getConsumer().getVillageName());
                }

                allocation.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));
                if (allocation.getRequestNo() == null || allocation.getRequestNo().length() == 0) {
                    allocation.setRequestNo(allocation.getConsumer().getRequestNo());
                }

                // MS_UMS is never written by insertNewInstallationAllocation, so its read is
                // guarded; if the column lookup or the consumer value throws, the error is logged
                // and the row is still added.
                try {
                    allocation.setMsUms(cursor.getString(cursor.getColumnIndex("MS_UMS")));
                    if (allocation.getMsUms() == null || allocation.getMsUms().length() == 0) {
                        allocation.setMsUms(allocation.getConsumer().getMsUms());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every row in the cursor becomes one list entry, even when some fields could not
                // be read.
                allocationArrayList.add(allocation);
            } while (cursor.moveToNext());
            cursor.close();
            sqLiteDatabase.close();

            // Cursor and database are closed on both paths before returning.
            return allocationArrayList;
        } else {
            cursor.close();
            sqLiteDatabase.close();
            return null;
        }
    }

    /**
     * Updates TABLE_NEW_INSTALLATION_AGENCY with the given values and returns the number of rows
     * changed, or -2 if the update throws. Conditions are column names joined as "col = ? AND col
     * = ?", and conditionValues must give one value per condition in the same order. Null or empty
     * conditions leave the where-clause null, which updates every row in the table.
     */
    public int updateNewInstallationAllocation(ContentValues contentValues, String[] conditions, String[] conditionValues) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String conditionalFile = null;
        // No conditions means no filter; conditionValues is passed through unchanged in that case.
        if (conditions == null || conditions.length <= 0) {
            // Do nothing
        } else {
            StringBuilder sbConditionalFile = new StringBuilder();
            for (String condition : conditions) {
                // Each condition adds " col = ? AND"; for {"CONSUMERID","SERVICE_ID"} this gives "
                // CONSUMERID = ? AND SERVICE_ID = ? AND", and the delete below cuts from the last
                // "AND" to leave " CONSUMERID = ? AND SERVICE_ID = ? ".
                sbConditionalFile.append(" " + condition + " = ?" + " AND");
            }

            // removing last AND
            sbConditionalFile.delete(sbConditionalFile.lastIndexOf("AND"), sbConditionalFile.length());

            // setting the values
            if (sbConditionalFile.length() == 0) {
                conditionalFile = null;
                conditionValues = null;
            } else {
                conditionalFile = sbConditionalFile.toString();
            }
        }

        int result = -2;
        try {
            ContentValues values = new ContentValues();
            // The ContentValues argument carries the new column values; the where-clause
            // placeholders are bound to conditionValues in order.
            result = sqLiteDatabase.update("TABLE_NEW_INSTALLATION_AGENCY", contentValues, conditionalFile, conditionValues);
            sqLiteDatabase.close();
        } catch (Exception e) {
            sqLiteDatabase.close();
            // -2 on any exception, so callers can tell a failure from an update that matched 0
            // rows.
            result = -2;
        }
        return result;
    }

    /**
     * Same clause building and return values as updateNewInstallationAllocation, applied to
     * TABLE_CONSUMER_NSC_MATERIAL_ERECTION; null or empty conditions update every row.
     */
    public int updateConsumerNSCMaterialErection(ContentValues contentValues, String[] conditions, String[] conditionValues) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String conditionalFile = null;
        if (conditions == null || conditions.length <= 0) {
            // Do nothing
        } else {
            StringBuilder sbConditionalFile = new StringBuilder();
            for (String condition : conditions) {
                sbConditionalFile.append(" " + condition + " = ?" + " AND");
            }

            // removing last AND
            sbConditionalFile.delete(sbConditionalFile.lastIndexOf("AND"), sbConditionalFile.length());

            // setting the values
            if (sbConditionalFile.length() == 0) {
                conditionalFile = null;
                conditionValues = null;
            } else {
                conditionalFile = sbConditionalFile.toString();
            }
        }

        int result = -2;
        try {
            ContentValues values = new ContentValues();
            result = sqLiteDatabase.update("TABLE_CONSUMER_NSC_MATERIAL_ERECTION", contentValues, conditionalFile, conditionValues);
            sqLiteDatabase.close();
        } catch (Exception e) {
            sqLiteDatabase.close();
            result = -2;
        }
        return result;
    }

    /**
     * Same clause building as the other update helpers, applied to TABLE_DOWNLOADED_NEW_CONSUMER,
     * the table the installation reader takes consumer fallbacks from; returns rows changed or -2.
     */
    public int updateConsumerDetail(ContentValues contentValues, String[] conditions, String[] conditionValues) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String conditionalFile = null;
        if (conditions == null || conditions.length <= 0) {
            // Do nothing
        } else {
            StringBuilder sbConditionalFile = new StringBuilder();
            for (String condition : conditions) {
                sbConditionalFile.append(" " + condition + " = ?" + " AND");
            }

            // removing last AND
            sbConditionalFile.delete(sbConditionalFile.lastIndexOf("AND"), sbConditionalFile.length());

            // setting the values
            if (sbConditionalFile.length() == 0) {
                conditionalFile = null;
                conditionValues = null;
            } else {
                conditionalFile = sbConditionalFile.toString();
            }
        }


        int result = -2;
        try {
            ContentValues values = new ContentValues();
            result = sqLiteDatabase.update("TABLE_DOWNLOADED_NEW_CONSUMER", contentValues, conditionalFile, conditionValues);
            sqLiteDatabase.close();
        } catch (Exception e) {
            result = -2;
        }
        return result;
    }


    /**
     * Same clause building as the other update helpers, applied to TABLE_DOWNLOADED_METER, the
     * source of the meter fallbacks in the installation reader; returns rows changed or -2.
     */
    public int updateMeterDetail(ContentValues contentValues, String[] conditions, String[] conditionValues) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String conditionalFile = null;
        if (conditions == null || conditions.length <= 0) {
            // Do nothing
        } else {
            StringBuilder sbConditionalFile = new StringBuilder();
            for (String condition : conditions) {
                sbConditionalFile.append(" " + condition + " = ?" + " AND");
            }

            // removing last AND
            sbConditionalFile.delete(sbConditionalFile.lastIndexOf("AND"), sbConditionalFile.length());

            // setting the values
            if (sbConditionalFile.length() == 0) {
                conditionalFile = null;
                conditionValues = null;
            } else {
                conditionalFile = sbConditionalFile.toString();
            }
        }

        int result = -2;
        try {
            ContentValues values = new ContentValues();
            result = sqLiteDatabase.update("TABLE_DOWNLOADED_METER", contentValues, conditionalFile, conditionValues);
            sqLiteDatabase.close();
        } catch (Exception e) {
            result = -2;
        }
        return result;
    }

    /**
     * Copies an Allocation into TABLE_WORK_SAVED_TO_SERVER, adding only non-null fields, and
     * returns the new row id, -1 if the insert fails without throwing, or -2 on an exception.
     * getWorkSavedToServerData reads these same columns back.
     */
    public int downloadWorkSavedToServerList(Allocation allocation) {
        int result = -2;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            if (allocation.getRequestNo() != null) {
                contentValues.put("REQUEST_NO", allocation.getRequestNo());
            }

            // Unlike the other fields, the consumer number must also be non-blank after trimming,
            // so "  " is left out instead of being stored.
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

            if (allocation.getCurrentStatus() != null) {
                contentValues.put("STATUS", allocation.getCurrentStatus());
            }
            if (allocation.getConnType() != null) {
                contentValues.put("CONN_TYPE", allocation.getConnType());
            }
            // The allocation date is stored under METER_INSTALL_DATE in the shared pattern, and
            // getWorkSavedToServerData parses it from that column.
            if (allocation.getAllocationDate() != null) {
                contentValues.put("METER_INSTALL_DATE", simpleDateFormat.format(allocation.getAllocationDate()));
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


            result = (int) database.insert("TABLE_WORK_SAVED_TO_SERVER", null, contentValues);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The toast needs a thread with a Looper, such as the main thread; the caller still
            // receives -2.
            Toast.makeText(context, "Some Error occured. Error Code 4.", Toast.LENGTH_SHORT).show();
            result = -2;
        }
        return result;
    }

    /**
     * Reads every row of TABLE_WORK_SAVED_TO_SERVER with no filter and maps the columns written by
     * downloadWorkSavedToServerList back onto Allocation objects. Returns null, not an empty list,
     * when the table has no rows.
     */
    public ArrayList<Allocation> getWorkSavedToServerData() {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        // All-null query arguments select every column and every row in table order.
        Cursor cursor = sqLiteDatabase.query("TABLE_WORK_SAVED_TO_SERVER", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            ArrayList<Allocation> allocationArrayList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                Allocation allocation = new Allocation();

                allocation.setAckNo(cursor.getString(cursor.getColumnIndex("ACK_NO")));

                allocation.setConsumerNo(cursor.getString(cursor.getColumnIndex("CONSUMERID")));

                allocation.setNewMeterNo(cursor.getString(cursor.getColumnIndex("NEWMETERID")));

                allocation.setRequestNo(cursor.getString(cursor.getColumnIndex("REQUEST_NO")));

                try {
                    // A missing or differently formatted METER_INSTALL_DATE throws inside the try;
                    // it is logged and the allocation date stays unset while the row is still
                    // returned.
                    allocation.setAllocationDate(simpleDateFormat.parse(cursor.getString(cursor.getColumnIndex("METER_INSTALL_DATE"))));
                } catch (Exception e) {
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

                allocation.setCurrentStatus(cursor.getString(cursor.getColumnIndex("STATUS")));

                allocationArrayList.add(allocation);
            } while (cursor.moveToNext());
            cursor.close();
            sqLiteDatabase.close();

            return allocationArrayList;
        } else {
            cursor.close();
            sqLiteDatabase.close();
            // Cursor and database are closed before the null return as well, matching the
            // non-empty path.
            return null;
        }
    }

    /**
     * Removes uploaded installations, with their consumer and meter rows, once the upload is at
     * least timeInDays old. Candidates come from getNewInstallationAllocationDataAgency with
     * UPLOADED_STATUS "true", so they carry the same fallback-filled consumer and meter objects
     * used for the keys below.
     */
    @Override
    public void deleteOldNewInstallationUploadSuccess(int timeInDays) {
        // Deleting the consumers which have been uploaded but have crossed the validity period
        ArrayList<Allocation_Agency> list = getNewInstallationAllocationDataAgency(
                new String[]{"UPLOADED_STATUS"},
                new String[]{true + ""});
        // A null list (no uploaded rows) and an empty list both skip the cleanup.
        if (list != null && list.size() > 0) {
            for (Allocation_Agency allocation : list) {
                // The cutoff is rebuilt from the current time on each pass, so it moves with the
                // clock while the loop runs.
                Calendar dateTimeInDaysBack = Calendar.getInstance();
                // Calendar is lenient by default, so a day number below 1 rolls into the previous
                // month; on the 3rd with timeInDays 5, DATE becomes -2, which is the 29th of a
                // 31-day previous month.
                dateTimeInDaysBack.set(Calendar.DATE, (dateTimeInDaysBack.get(Calendar.DATE) - timeInDays));

                Calendar dateUploaded = Calendar.getInstance();
                // UPLOAD_DATE is parsed with the same pattern the rest of this class writes, so it
                // must have been stored in that form.
                dateUploaded.setTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", allocation.getDateUploaded()));

                // compareTo >= 0 means the cutoff is at or after the upload time; for example with
                // 30 days an upload made 30 days ago or earlier is deleted, one made 29 days ago
                // is kept.
                if (dateTimeInDaysBack.compareTo(dateUploaded) >= 0) {
                    // The installation row is deleted by CONSUMERID equal to the consumer's
                    // acknowledgement number, the same value insertNewInstallationAllocation
                    // stored there.
                    deleteFromTableWithCondition(
                            "TABLE_NEW_INSTALLATION_AGENCY",
                            new String[]{"CONSUMERID"},
                            new String[]{allocation.getConsumer().getAckNo()}
                    );

                    // The downloaded consumer that supplied the fallbacks is deleted by the same
                    // acknowledgement number.
                    deleteFromTableWithCondition(
                            "TABLE_DOWNLOADED_NEW_CONSUMER",
                            new String[]{"ACK_NO"},
                            new String[]{allocation.getConsumer().getAckNo()}
                    );
                    // Meter rows are deleted only when a non-empty make was read, the same
                    // condition under which the reader looked up the downloaded meter; number and
                    // make are taken from that meter object.
                    if (allocation.getNewMeterMake() != null && allocation.getNewMeterMake().length() > 0) {
                        deleteFromTableWithCondition(
                                "TABLE_DOWNLOADED_METER",
                                new String[]{"METERNO", "MAKE"},
                                new String[]{allocation.getNewMeter().getMeterNo(), allocation.getNewMeter().getMake()}
                        );
                    }
                    // Allocated consumers are keyed by the consumer number of the downloaded
                    // consumer, not by the acknowledgement number used above.
                    deleteFromTableWithCondition(
                            "TABLE_CONSUMERS_ALLOCATED",
                            new String[]{"CONSUMERID"},
                            new String[]{allocation.getConsumer().getConsumerNo()}
                    );
                    // Allocated meters are matched on METERID and MAKE, using the same meter
                    // number and make as the downloaded-meter delete.
                    if (allocation.getNewMeterMake() != null && allocation.getNewMeterMake().length() > 0) {
                        deleteFromTableWithCondition(
                                "TABLE_METERS_ALLOCATED",
                                new String[]{"METERID", "MAKE"},
                                new String[]{allocation.getNewMeter().getMeterNo(), allocation.getNewMeter().getMake()}
                        );

                    }
                }
            }
        }
    }

}
