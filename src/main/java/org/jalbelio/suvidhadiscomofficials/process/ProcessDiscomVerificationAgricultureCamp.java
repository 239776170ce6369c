/*
 * Downloads the list of agriculture camp consumers to be verified from a web service, turns the
 * JSON answer into VerificationDiscomAgricultureCamp records and stores them through a local
 * database helper. It also passes reads, updates, deletes, image rows and log entries straight
 * through to two local database helpers. downloadDiscomVerificationList drives the download: it
 * fetches the text, fills actionTakenVerificationMap from
 * getActionTakenUploadPendingDiscomVerificationListAgricultureCamp, calls
 * deleteNoActionTakenDiscomVerificationAgricultureCamp, parses with
 * returnDownloadDiscomVerificationList (which skips any ACK_NO found in that map), and inserts
 * what is left. The map is instance state shared by the fill step and the parse step, so it must
 * be filled before parsing. Storage and logging go through fields that only the Context
 * constructor sets.
 */
package org.jalbelio.suvidhadiscomofficials.process;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerificationAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerificationAgricultureCampLog;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.VerificationDiscomAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerificationAgricultureCamp;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no static state. Each instance keeps its own Context, database helper and ACK_NO map, so
 * two instances never share a skip set.
 */
public class ProcessDiscomVerificationAgricultureCamp {
    /**
     * Set only by the Context constructor. It is used to build a new log helper on every log
     * write, including the error path of the JSON parse.
     */
    Context context;
    /**
     * populateDiscomVerificationActionTakenList replaces this whole map on each run and
     * returnDownloadDiscomVerificationList reads it. If parsing is called on its own, the filter
     * uses whatever the map last held, which is empty on a new instance.
     */
    public Map<String, String> actionTakenVerificationMap = new HashMap<String, String>(); //This map will be used to ensure that Consumer details of already completed ACK_No not re downloaded to local database
    /**
     * Stays null unless the Context constructor runs. Every delegate below forwards through it
     * with no null check.
     */
    LocalDatabaseDiscomVerificationAgricultureCamp localDatabase = null;

    /**
     * Leaves context and localDatabase null. On such an instance only
     * populateDiscomVerificationActionTakenList, removeNullValues and a parse that hits no
     * JSONException avoid dereferencing them.
     */
    public ProcessDiscomVerificationAgricultureCamp() {
    }

    /**
     * Builds the one database helper that all later delegates share for the life of this instance.
     */
    public ProcessDiscomVerificationAgricultureCamp(Context context) {
        this.context = context;
        localDatabase = new LocalDatabaseDiscomVerificationAgricultureCamp(context);
    }


    //------------------------------------------------------------------------------------------------------------
//                                           Common
//------------------------------------------------------------------------------------------------------------
    public long getRowCountFromTableDiscomVerificationAgricultureCamp(String tableName) {
        return localDatabase.getRowCountFromTableDiscomVerificationAgricultureCamp(tableName);
    }

    public long getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(String tableName, String[] propertyNames, String[] value) {
        return localDatabase.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(tableName, propertyNames, value);
    }

    /**
     * The helper's result is not passed back, so a caller cannot tell from this method how many
     * rows were removed.
     */
    public void deleteFromTableWithCondition(String tableName, String[] propertyNames, String[] value) {
        localDatabase.deleteFromTableWithCondition(tableName, propertyNames, value);
    }

//------------------------------------------------------------------------------------------------------------
//                                           Download and save locally
//------------------------------------------------------------------------------------------------------------

    public int downloadDiscomVerificationList() {
        // The web call is made before any local change. Its text is kept and parsed only after the
        // map step below; records with no action taken are cleared only for an answer that is
        // neither empty nor FAIL.
        String downloadDiscomVerificationListObject = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationAgricultureCampList();
        // returnDownloadDiscomVerificationList fills this list in place, and its size, not that
        // method's return value, decides the result. It stays empty for a null, empty or FAIL
        // answer.
        List<VerificationDiscomAgricultureCamp> verificationList = new ArrayList<VerificationDiscomAgricultureCamp>();

        //Populate ACK_NO of already done verification
        populateDiscomVerificationActionTakenList(getActionTakenUploadPendingDiscomVerificationListAgricultureCamp());

        // A null or empty answer skips logging, deletion and parsing. The list stays empty, the
        // method returns -1, and local rows are left as they were.
        if (downloadDiscomVerificationListObject != null && downloadDiscomVerificationListObject.length() > 0) {
            // An answer that begins with FAIL is written to the log in full, with no length cap,
            // and nothing local is deleted. The empty list then gives -1.
            if (downloadDiscomVerificationListObject.startsWith("FAIL")) {
                // Every log entry from the download uses the same
                // LOG_DISCOM_VERIFICATION_AGRICULTURE_CAMP_DOWNLOAD key, so FAIL texts, parse
                // errors and counts share one category.
                new LocalDatabaseDiscomVerificationAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_DISCOM_VERIFICATION_AGRICULTURE_CAMP_DOWNLOAD", new Date(), downloadDiscomVerificationListObject));
            } else {
                //Delete already downloaded Consumer which is not yet been taken action upon
                deleteNoActionTakenDiscomVerificationAgricultureCamp();
                // The delete on the line above has already run at this point. If parsing throws at
                // once or every record is filtered out by the map, the method still returns -1,
                // and the cleared rows are gone.
                returnDownloadDiscomVerificationList(downloadDiscomVerificationListObject, verificationList);
                // Counts only the records the parse added, meaning those whose ACK_NO was not in
                // actionTakenVerificationMap. A JSON error partway through an array keeps only the
                // records added before it.
                int countConsumersDownloaded = verificationList.size();
                // Written before any insert, so this entry records the parsed count even when
                // later inserts fail.
                new LocalDatabaseDiscomVerificationAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_DISCOM_VERIFICATION_AGRICULTURE_CAMP_DOWNLOAD", new Date(), "Consumers downloaded for Verification: " + countConsumersDownloaded));
            }
        }
        // -1 covers every empty outcome: no answer, a FAIL answer, a parse failure before the
        // first record, a top-level value that is neither an array nor an object, or all records
        // skipped as already acted on.
        if (verificationList.size() == 0) {
            return -1;
        }
        // Records are inserted one at a time in parse order. The int each insert returns is not
        // checked, so a failed insert still counts toward the returned size.
        for (VerificationDiscomAgricultureCamp verification : verificationList) {
            insertDataDownloadedDiscomVerificationAgricultureCamp(verification);
        }
        // A second count entry is written with the same size as the one in the else branch, so a
        // download that returns a positive number leaves two count entries in the log.
        new LocalDatabaseDiscomVerificationAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_DISCOM_VERIFICATION_AGRICULTURE_CAMP_DOWNLOAD", new Date(), "Consumer Dowloaded for Verification:" + verificationList.size()));
        // Example: an array of 5 records, 2 of whose ACK_NOs are in the map, inserts 3 rows and
        // returns 3.
        return verificationList.size();
    }


    /**
     * Only the keys are used; values are always null, and the map works as a set through
     * containsKey. A duplicate ACK_NO just replaces the same key. A null or empty list leaves
     * the map empty.
     */
    public void populateDiscomVerificationActionTakenList(List<VerificationDiscomAgricultureCamp> verificationList) {
        // A fresh map on each call drops ACK_NOs left from an earlier run, so the skip set
        // reflects only the list passed in now.
        actionTakenVerificationMap = new HashMap<String, String>();
        // Null or empty input still leaves the fresh empty map from the line above. Every
        // downloaded ACK_NO is then kept.
        if (verificationList == null || verificationList.size() == 0) {
            return;
        }
        for (VerificationDiscomAgricultureCamp verification : verificationList) {
            // If getAckNo returns null here, HashMap stores a null key. A downloaded record whose
            // getAckNo is also null will then match that key and be skipped.
            actionTakenVerificationMap.put(verification.getAckNo(), null);
        }
    }


    /**
     * Appends to the list the caller passes in and returns that same list. The list is not cleared
     * first, so entries already in it stay. It reads actionTakenVerificationMap, so the map must
     * be filled beforehand.
     */
    public List<VerificationDiscomAgricultureCamp> returnDownloadDiscomVerificationList(String downloadDiscomVerificationListObject, List<VerificationDiscomAgricultureCamp> discomVerificationList) {
        try {
            // nextValue reads only the first JSON value, to decide the shape. The whole text is
            // then parsed again by the matching JSONArray or JSONObject constructor in the chosen
            // branch. Text that is neither an array nor an object matches no branch and adds
            // nothing.
            Object object = new JSONTokener(downloadDiscomVerificationListObject).nextValue();
            if (object instanceof JSONArray) {  //When multiple consumers are downloaded as array
                JSONArray jsonArray = new JSONArray(downloadDiscomVerificationListObject);
                // Elements are handled in array order, and the list keeps that order, which
                // downloadDiscomVerificationList also uses for inserts.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object. Nothing
                    // catches that per element, so it ends the whole loop at the outer catch, and
                    // records added before it stay in the list.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Stripping JSON nulls here makes a null field behave like a missing one:
                    // jsonObject.get then throws, the field's catch swallows it, and the setter is
                    // never called.
                    removeNullValues(jsonObject);
                    //Then fetch all the fields from the object and update into mainList
                    VerificationDiscomAgricultureCamp verification = new VerificationDiscomAgricultureCamp();
                    // jsonObject.get throws JSONException for a missing key, and this try catches
                    // it. After trimming, an empty value is skipped as well. Example: " 12 " is
                    // stored as "12", while "   " leaves the ACK_NO unset.
                    try {
                        if (jsonObject.get("ACK_NO") != null && jsonObject.getString("ACK_NO").trim().length() > 0)
                            verification.setAckNo(jsonObject.getString("ACK_NO").trim());
                    } catch (Exception e) {
                        // printStackTrace is the only trace of a field failure. Nothing reaches
                        // the app's log table for a single bad field.
                        e.printStackTrace();
                    }
                    //If this consumer has not already been verified
                    if (!actionTakenVerificationMap.containsKey(verification.getAckNo())) {
                        //Add the rest details
                        try {
                            // Only records whose ACK_NO is not in actionTakenVerificationMap get
                            // this far. A skipped record is dropped silently, with no log entry,
                            // and none of its other fields are read.
                            if (jsonObject.get("TARIFFID") != null && jsonObject.getString("TARIFFID").trim().length() > 0)
                                verification.setTarrifId(jsonObject.getString("TARIFFID").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Each field has its own try, so a missing or unconvertible field
                            // leaves only that one property unset, and parsing goes on to the next
                            // key.
                            if (jsonObject.get("REQUEST_NO") != null && jsonObject.getString("REQUEST_NO").trim().length() > 0)
                                verification.setRequestNo(jsonObject.getString("REQUEST_NO").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("C_FA_HU_NAME") != null && jsonObject.getString("C_FA_HU_NAME").trim().length() > 0)
                                verification.setConsumerFatherHusbandName(jsonObject.getString("C_FA_HU_NAME").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("CNAME") != null && jsonObject.getString("CNAME").trim().length() > 0)
                                verification.setConsumerName(jsonObject.getString("CNAME").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("MOBILENO") != null && jsonObject.getString("MOBILENO").trim().length() > 0)
                                verification.setMobileNo(jsonObject.getString("MOBILENO").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("ADDRESS") != null && jsonObject.getString("ADDRESS").trim().length() > 0)
                                verification.setAddress(jsonObject.getString("ADDRESS").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("SECTION_NAME") != null && jsonObject.getString("SECTION_NAME").trim().length() > 0)
                                verification.setSectionName(jsonObject.getString("SECTION_NAME").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("SUBDIVISIONNAME") != null && jsonObject.getString("SUBDIVISIONNAME").trim().length() > 0)
                                verification.setSubDivisionName(jsonObject.getString("SUBDIVISIONNAME").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("DIV_NAME") != null && jsonObject.getString("DIV_NAME").trim().length() > 0)
                                verification.setDivName(jsonObject.getString("DIV_NAME").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("PHASE") != null && jsonObject.getString("PHASE").trim().length() > 0)
                                verification.setPhase(jsonObject.getString("PHASE").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("LOAD") != null && jsonObject.getString("LOAD").trim().length() > 0)
                                verification.setLoad(jsonObject.getString("LOAD").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("DIV_ID") != null && jsonObject.getString("DIV_ID").trim().length() > 0)
                                verification.setDivId(jsonObject.getString("DIV_ID").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("SUB_DIV_ID") != null && jsonObject.getString("SUB_DIV_ID").trim().length() > 0)
                                verification.setSubDivId(jsonObject.getString("SUB_DIV_ID").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("SECTION_ID") != null && jsonObject.getString("SECTION_ID").trim().length() > 0)
                                verification.setSectionId(jsonObject.getString("SECTION_ID").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("DISTRICT_NAME") != null && jsonObject.getString("DISTRICT_NAME").trim().length() > 0)
                                verification.setDistrictName(jsonObject.getString("DISTRICT_NAME").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("BLOCK_NAME") != null && jsonObject.getString("BLOCK_NAME").trim().length() > 0)
                                verification.setBlockName(jsonObject.getString("BLOCK_NAME").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("PANCHAYAT_NAME") != null && jsonObject.getString("PANCHAYAT_NAME").trim().length() > 0)
                                verification.setPanchayatName(jsonObject.getString("PANCHAYAT_NAME").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("VILLAGE_NAME") != null && jsonObject.getString("VILLAGE_NAME").trim().length() > 0)
                                verification.setVillageName(jsonObject.getString("VILLAGE_NAME").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("DISTRICT_ID") != null && jsonObject.getString("DISTRICT_ID").trim().length() > 0)
                                verification.setDistrictId(jsonObject.getString("DISTRICT_ID").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("BLOCK_ID") != null && jsonObject.getString("BLOCK_ID").trim().length() > 0)
                                verification.setBlockId(jsonObject.getString("BLOCK_ID").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("PANCHAYAT_ID") != null && jsonObject.getString("PANCHAYAT_ID").trim().length() > 0)
                                verification.setPanchayatId(jsonObject.getString("PANCHAYAT_ID").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("VILLAGE_ID") != null && jsonObject.getString("VILLAGE_ID").trim().length() > 0)
                                verification.setVillageId(jsonObject.getString("VILLAGE_ID").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("CONNECTION_TYPE") != null && jsonObject.getString("CONNECTION_TYPE").trim().length() > 0)
                                verification.setConnectionType(jsonObject.getString("CONNECTION_TYPE").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("TERMINAL_SEAL_NO") != null && jsonObject.getString("TERMINAL_SEAL_NO").trim().length() > 0)
                                verification.setTerminalSeal(jsonObject.getString("TERMINAL_SEAL_NO").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("BODY_SEAL_NO") != null && jsonObject.getString("BODY_SEAL_NO").trim().length() > 0)
                                verification.setBodySeal(jsonObject.getString("BODY_SEAL_NO").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("BOX_SEAL_NO") != null && jsonObject.getString("BOX_SEAL_NO").trim().length() > 0)
                                verification.setBoxSeal(jsonObject.getString("BOX_SEAL_NO").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("HOLOGRAM_SEAL_NO") != null && jsonObject.getString("HOLOGRAM_SEAL_NO").trim().length() > 0)
                                verification.setHologramSeal(jsonObject.getString("HOLOGRAM_SEAL_NO").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // JSON keys and setters do not share names one-to-one, for example
                            // TARIFFID to setTarrifId, METER_INSTALLER to setIntalledBy,
                            // SERVICE_CABLE_PROVIDER to setServiceWireProvider and MET_OWNER to
                            // setMeterOwner. A rename on either side must follow these pairs in
                            // both branches.
                            if (jsonObject.get("METER_INSTALLER") != null && jsonObject.getString("METER_INSTALLER").trim().length() > 0)
                                verification.setIntalledBy(jsonObject.getString("METER_INSTALLER").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (jsonObject.get("METER_NO") != null && jsonObject.getString("METER_NO").trim().length() > 0)
                                verification.setMeterNo(jsonObject.getString("METER_NO").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("SERVICE_CABLE_PROVIDER") != null && jsonObject.getString("SERVICE_CABLE_PROVIDER").trim().length() > 0)
                                verification.setServiceWireProvider(jsonObject.getString("SERVICE_CABLE_PROVIDER").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The install date is the only value converted rather than copied as
                            // text, using the pattern dd/MM/yyyy HH:mm:ss. If the conversion
                            // throws, the catch leaves the date unset and the record is still
                            // added.
                            if (jsonObject.get("METER_INSTALL_DATE") != null && jsonObject.getString("METER_INSTALL_DATE").trim().length() > 0)
                                verification.setMeterInstallDate(ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", jsonObject.getString("METER_INSTALL_DATE").trim()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("METER_MAKE") != null && jsonObject.getString("METER_MAKE").trim().length() > 0)
                                verification.setMeterMake(jsonObject.getString("METER_MAKE").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("MET_OWNER") != null && jsonObject.getString("MET_OWNER").trim().length() > 0)
                                verification.setMeterOwner(jsonObject.getString("MET_OWNER").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("CAPACITY") != null && jsonObject.getString("CAPACITY").trim().length() > 0)
                                verification.setCapacity(jsonObject.getString("CAPACITY").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("RECYCLE_U") != null && jsonObject.getString("RECYCLE_U").trim().length() > 0)
                                verification.setRecycleUnit(jsonObject.getString("RECYCLE_U").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonObject.get("MULTI_FACT") != null && jsonObject.getString("MULTI_FACT").trim().length() > 0)
                                verification.setMultiplyingFactor(jsonObject.getString("MULTI_FACT").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Values such as LOAD, CAPACITY, MULTI_FACT and INITIAL_READING are
                            // stored as trimmed strings, with no numeric parsing here.
                            if (jsonObject.get("INITIAL_READING") != null && jsonObject.getString("INITIAL_READING").trim().length() > 0)
                                verification.setInitialReading(jsonObject.getString("INITIAL_READING").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // These flags are set from String.valueOf(false), the text "false", so
                        // every new record starts with each photo flag, the verification status
                        // and the upload status unsaved, unverified and not uploaded.
                        verification.setMeterImageSaved(String.valueOf(false));
                        verification.setApplicantPhotoSaved(String.valueOf(false));
                        verification.setSelfDeclarationPhotoSaved(String.valueOf(false));
                        verification.setIdProofPhotoSaved(String.valueOf(false));
                        verification.setAddressProofFrontPhotoSaved(String.valueOf(false));
                        verification.setAddressProofBackPhotoSaved(String.valueOf(false));
                        verification.setLandOwnerPhotoFrontPhotoSaved(String.valueOf(false));
                        verification.setLandOwnerPhotoBackPhotoSaved(String.valueOf(false));
                        verification.setVerificationStatus(String.valueOf(false));
                        verification.setUploadStatus(String.valueOf(false));
                        verification.setVerificationMeterPhotoSaveStatus(String.valueOf(false));

                        // A record is added even when every field except these flags failed to
                        // parse. Only the ACK_NO map check can keep it out.
                        discomVerificationList.add(verification);
                    }
                }
            } else if (object instanceof JSONObject) {   //When single consumer is downloaded as object
                // A single consumer arrives as a bare object and goes through the same field
                // mapping as one array element. Any change to keys, setters or default flags must
                // be made in both branches to keep the two shapes alike.
                JSONObject jsonObject = new JSONObject(downloadDiscomVerificationListObject);
                removeNullValues(jsonObject);
                //Then fetch all the fields from the object and update into mainList
                VerificationDiscomAgricultureCamp verification = new VerificationDiscomAgricultureCamp();
                try {
                    // Same rule as in the array branch: a missing or blank ACK_NO stays unset, and
                    // the map check below then uses whatever getAckNo returns on a new object.
                    if (jsonObject.get("ACK_NO") != null && jsonObject.getString("ACK_NO").trim().length() > 0)
                        verification.setAckNo(jsonObject.getString("ACK_NO").trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //If this consumer has not already been verified
                if (!actionTakenVerificationMap.containsKey(verification.getAckNo())) {
                    //Add the rest details
                    try {
                        if (jsonObject.get("TARIFFID") != null && jsonObject.getString("TARIFFID").trim().length() > 0)
                            verification.setTarrifId(jsonObject.getString("TARIFFID").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("REQUEST_NO") != null && jsonObject.getString("REQUEST_NO").trim().length() > 0)
                            verification.setRequestNo(jsonObject.getString("REQUEST_NO").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("C_FA_HU_NAME") != null && jsonObject.getString("C_FA_HU_NAME").trim().length() > 0)
                            verification.setConsumerFatherHusbandName(jsonObject.getString("C_FA_HU_NAME").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("CNAME") != null && jsonObject.getString("CNAME").trim().length() > 0)
                            verification.setConsumerName(jsonObject.getString("CNAME").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("MOBILENO") != null && jsonObject.getString("MOBILENO").trim().length() > 0)
                            verification.setMobileNo(jsonObject.getString("MOBILENO").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("ADDRESS") != null && jsonObject.getString("ADDRESS").trim().length() > 0)
                            verification.setAddress(jsonObject.getString("ADDRESS").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("SECTION_NAME") != null && jsonObject.getString("SECTION_NAME").trim().length() > 0)
                            verification.setSectionName(jsonObject.getString("SECTION_NAME").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("SUBDIVISIONNAME") != null && jsonObject.getString("SUBDIVISIONNAME").trim().length() > 0)
                            verification.setSubDivisionName(jsonObject.getString("SUBDIVISIONNAME").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("DIV_NAME") != null && jsonObject.getString("DIV_NAME").trim().length() > 0)
                            verification.setDivName(jsonObject.getString("DIV_NAME").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("PHASE") != null && jsonObject.getString("PHASE").trim().length() > 0)
                            verification.setPhase(jsonObject.getString("PHASE").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("LOAD") != null && jsonObject.getString("LOAD").trim().length() > 0)
                            verification.setLoad(jsonObject.getString("LOAD").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("DIV_ID") != null && jsonObject.getString("DIV_ID").trim().length() > 0)
                            verification.setDivId(jsonObject.getString("DIV_ID").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("SUB_DIV_ID") != null && jsonObject.getString("SUB_DIV_ID").trim().length() > 0)
                            verification.setSubDivId(jsonObject.getString("SUB_DIV_ID").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("SECTION_ID") != null && jsonObject.getString("SECTION_ID").trim().length() > 0)
                            verification.setSectionId(jsonObject.getString("SECTION_ID").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("DISTRICT_NAME") != null && jsonObject.getString("DISTRICT_NAME").trim().length() > 0)
                            verification.setDistrictName(jsonObject.getString("DISTRICT_NAME").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("BLOCK_NAME") != null && jsonObject.getString("BLOCK_NAME").trim().length() > 0)
                            verification.setBlockName(jsonObject.getString("BLOCK_NAME").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("PANCHAYAT_NAME") != null && jsonObject.getString("PANCHAYAT_NAME").trim().length() > 0)
                            verification.setPanchayatName(jsonObject.getString("PANCHAYAT_NAME").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("VILLAGE_NAME") != null && jsonObject.getString("VILLAGE_NAME").trim().length() > 0)
                            verification.setVillageName(jsonObject.getString("VILLAGE_NAME").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("DISTRICT_ID") != null && jsonObject.getString("DISTRICT_ID").trim().length() > 0)
                            verification.setDistrictId(jsonObject.getString("DISTRICT_ID").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("BLOCK_ID") != null && jsonObject.getString("BLOCK_ID").trim().length() > 0)
                            verification.setBlockId(jsonObject.getString("BLOCK_ID").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("PANCHAYAT_ID") != null && jsonObject.getString("PANCHAYAT_ID").trim().length() > 0)
                            verification.setPanchayatId(jsonObject.getString("PANCHAYAT_ID").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("VILLAGE_ID") != null && jsonObject.getString("VILLAGE_ID").trim().length() > 0)
                            verification.setVillageId(jsonObject.getString("VILLAGE_ID").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("CONNECTION_TYPE") != null && jsonObject.getString("CONNECTION_TYPE").trim().length() > 0)
                            verification.setConnectionType(jsonObject.getString("CONNECTION_TYPE").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("TERMINAL_SEAL_NO") != null && jsonObject.getString("TERMINAL_SEAL_NO").trim().length() > 0)
                            verification.setTerminalSeal(jsonObject.getString("TERMINAL_SEAL_NO").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("BODY_SEAL_NO") != null && jsonObject.getString("BODY_SEAL_NO").trim().length() > 0)
                            verification.setBodySeal(jsonObject.getString("BODY_SEAL_NO").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("BOX_SEAL_NO") != null && jsonObject.getString("BOX_SEAL_NO").trim().length() > 0)
                            verification.setBoxSeal(jsonObject.getString("BOX_SEAL_NO").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("HOLOGRAM_SEAL_NO") != null && jsonObject.getString("HOLOGRAM_SEAL_NO").trim().length() > 0)
                            verification.setHologramSeal(jsonObject.getString("HOLOGRAM_SEAL_NO").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("METER_INSTALLER") != null && jsonObject.getString("METER_INSTALLER").trim().length() > 0)
                            verification.setIntalledBy(jsonObject.getString("METER_INSTALLER").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (jsonObject.get("METER_NO") != null && jsonObject.getString("METER_NO").trim().length() > 0)
                            verification.setMeterNo(jsonObject.getString("METER_NO").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("SERVICE_CABLE_PROVIDER") != null && jsonObject.getString("SERVICE_CABLE_PROVIDER").trim().length() > 0)
                            verification.setServiceWireProvider(jsonObject.getString("SERVICE_CABLE_PROVIDER").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Same pattern and failure handling as the array branch, so a
                        // single-object answer dates its record the same way.
                        if (jsonObject.get("METER_INSTALL_DATE") != null && jsonObject.getString("METER_INSTALL_DATE").trim().length() > 0)
                            verification.setMeterInstallDate(ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", jsonObject.getString("METER_INSTALL_DATE").trim()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("METER_MAKE") != null && jsonObject.getString("METER_MAKE").trim().length() > 0)
                            verification.setMeterMake(jsonObject.getString("METER_MAKE").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("MET_OWNER") != null && jsonObject.getString("MET_OWNER").trim().length() > 0)
                            verification.setMeterOwner(jsonObject.getString("MET_OWNER").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("CAPACITY") != null && jsonObject.getString("CAPACITY").trim().length() > 0)
                            verification.setCapacity(jsonObject.getString("CAPACITY").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("RECYCLE_U") != null && jsonObject.getString("RECYCLE_U").trim().length() > 0)
                            verification.setRecycleUnit(jsonObject.getString("RECYCLE_U").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("MULTI_FACT") != null && jsonObject.getString("MULTI_FACT").trim().length() > 0)
                            verification.setMultiplyingFactor(jsonObject.getString("MULTI_FACT").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.get("INITIAL_READING") != null && jsonObject.getString("INITIAL_READING").trim().length() > 0)
                            verification.setInitialReading(jsonObject.getString("INITIAL_READING").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The defaults match the array branch exactly, so the local store cannot tell
                    // which JSON shape a record came from.
                    verification.setMeterImageSaved(String.valueOf(false));
                    verification.setApplicantPhotoSaved(String.valueOf(false));
                    verification.setSelfDeclarationPhotoSaved(String.valueOf(false));
                    verification.setIdProofPhotoSaved(String.valueOf(false));
                    verification.setAddressProofFrontPhotoSaved(String.valueOf(false));
                    verification.setAddressProofBackPhotoSaved(String.valueOf(false));
                    verification.setLandOwnerPhotoFrontPhotoSaved(String.valueOf(false));
                    verification.setLandOwnerPhotoBackPhotoSaved(String.valueOf(false));
                    verification.setVerificationStatus(String.valueOf(false));
                    verification.setUploadStatus(String.valueOf(false));
                    verification.setVerificationMeterPhotoSaveStatus(String.valueOf(false));

                    // This branch adds at most one record, so a single-object answer returns a
                    // size of 0 or 1 to the caller.
                    discomVerificationList.add(verification);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSONException from the tokenizer, the two constructors or getJSONObject
            // reaches here, because field errors are caught inside their own tries. This path uses
            // context, so it needs an instance built with a Context.
            String errorText = e.toString();
            // Math.min caps the logged text at 200 characters without going past the end of
            // shorter messages. A 350-character message logs its first 200 characters, and an
            // 80-character one logs all 80.
            new LocalDatabaseDiscomVerificationAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_DISCOM_VERIFICATION_AGRICULTURE_CAMP_DOWNLOAD", new Date(), errorText.substring(0, Math.min(200, errorText.length()))));
        }
        // The same list object that was passed in, now holding any records added by this call.
        return discomVerificationList;
    }

    /**
     * Walks the keys and removes each one whose value is JSON null. names() returns null for an
     * object with no keys, and the early return handles that case.
     */
    private static void removeNullValues(JSONObject jsonObject) {
        JSONArray names = jsonObject.names();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length(); i++) {
            // optString gives each key as text, and JSONObject keys are always strings, so this
            // reads them as they are.
            String name = names.optString(i);
            // isNull is true for JSONObject.NULL. Because only keys that are present are walked,
            // the removed entries are exactly the JSON-null ones.
            if (jsonObject.isNull(name)) {
                jsonObject.remove(name);
            }
        }
    }

    /**
     * downloadDiscomVerificationList calls this once for each parsed record and ignores the
     * returned int.
     */
    public int insertDataDownloadedDiscomVerificationAgricultureCamp(VerificationDiscomAgricultureCamp verification) {
        return (localDatabase.insertDataDownloadedDiscomVerificationAgricultureCamp(verification));
    }


    public ArrayList<VerificationDiscomAgricultureCamp> getDiscomVerificationListFromLocalDatabaseAgricultureCamp(String[] selectionConditions, String[] selectionArgs) {
        return localDatabase.getDiscomVerificationListFromLocalDatabaseAgricultureCamp(selectionConditions, selectionArgs);
    }

    public ArrayList<String[]> getSpecificColumnDataDiscomVerificationAgricultureCamp(String[] projectionList, String[] selectionConditions, String[] selectionArgs) {
        return localDatabase.getSpecificColumnDataDiscomVerificationAgricultureCamp(projectionList, selectionConditions, selectionArgs);
    }

    public VerificationDiscomAgricultureCamp getDiscomVerificationDetailDownloadedAgricultureCamp(String[] selection, String[] selectionArgs) {
        return localDatabase.getDiscomVerificationDetailDownloadedAgricultureCamp(selection, selectionArgs);
    }

    public VerificationDiscomAgricultureCamp getDiscomVerificationFromCursorAgricultureCamp(Cursor cursor) {
        return localDatabase.getDiscomVerificationFromCursorAgricultureCamp(cursor);
    }


    /** Counts the local rows that have no action taken yet. */
    public long getNoActionTakenDiscomVerificationCountDiscomAgricultureCamp() {
        return localDatabase.getNoActionTakenDiscomVerificationCountDiscomAgricultureCamp();
    }

    public List<VerificationDiscomAgricultureCamp> getNoActionTakenDiscomVerificationListDiscomAgricultureCamp() {
        return localDatabase.getNoActionTakenDiscomVerificationListDiscomAgricultureCamp();
    }

    /**
     * Forwards to updateDiscomVerificationDetailAgricultureCamp on the helper.
     * updateVerificationDetail below forwards the same arguments to a different helper method, so
     * choose between them by the helper's behaviour, not by the signature.
     */
    public int updateDiscomVerificationDetailAgricultureCamp(ContentValues contentValues, String[] selectionConditions, String[] selectionArgs) {
        return localDatabase.updateDiscomVerificationDetailAgricultureCamp(contentValues, selectionConditions, selectionArgs);
    }

    public void deleteNoActionTakenDiscomVerificationAgricultureCamp() {
        // downloadDiscomVerificationList calls this for an answer that is neither empty nor FAIL.
        localDatabase.deleteNoActionTakenDiscomVerificationAgricultureCamp();
    }


    /**
     * Unlike the upload-pending list below, this list is not used to build the skip map before a
     * download.
     */
    public List<VerificationDiscomAgricultureCamp> getActionTakenDiscomVerificationAgricultureCamp() {
        return localDatabase.getActionTakenDiscomVerificationAgricultureCamp();
    }

    /**
     * Its result is the only input to the skip map built before each download, so what this query
     * returns decides which downloaded ACK_NOs are dropped.
     */
    public List<VerificationDiscomAgricultureCamp> getActionTakenUploadPendingDiscomVerificationListAgricultureCamp() {
        return localDatabase.getActionTakenUploadPendingDiscomVerificationListAgricultureCamp();
    }

    public int updateVerificationDetail(ContentValues contentValues, String[] selectionConditions, String[] selectionArgs) {
        return localDatabase.updateVerificationDetail(contentValues, selectionConditions, selectionArgs);
    }

    public long insertdiscomVerificationImageAgricultureCamp(Image image) {
        return localDatabase.insertdiscomVerificationImageAgricultureCamp(image);
    }

    public int updatediscomVerificationImageAgricultureCamp(ContentValues contentValues, String[] selectionConditions, String[] selectionArgs) {
        return localDatabase.updatediscomVerificationImageAgricultureCamp(contentValues, selectionConditions, selectionArgs);
    }

    public ArrayList<Image> getdiscomVerificationImageistFromAgencyAgricultureCamp(String[] selectionConditions, String[] selectionArgs) {
        return localDatabase.getdiscomVerificationImageistFromAgencyAgricultureCamp(selectionConditions, selectionArgs);
    }

    public List<Image> getSpecificValuesfromDiscomVerificationAgencyCampImageWithConditionList(String[] columnNames, String[] selectionConditions, String[] selectionArgs) {
        return localDatabase.getSpecificValuesfromDiscomVerificationAgencyCampImageWithConditionList(columnNames, selectionConditions, selectionArgs);
    }
//------------------------------------------------------------------------------------------------------------
//                                           Log
//------------------------------------------------------------------------------------------------------------

    public void insertLog(ApplicationLog log) {
        // Each log method builds a new log helper from the stored context rather than reusing one.
        // All of them therefore work only on an instance made with a Context.
        new LocalDatabaseDiscomVerificationAgricultureCampLog(context).insertLog(log);
    }

    public ApplicationLog getLog(String[] selection, String[] selectionArgs) {
        // Returns whatever single entry the helper finds for the given selection. The arrays are
        // passed through untouched.
        return new LocalDatabaseDiscomVerificationAgricultureCampLog(context).getLog(selection, selectionArgs);
    }

    public void deleteLog(ApplicationLog log) {
        new LocalDatabaseDiscomVerificationAgricultureCampLog(context).deleteLog(log);
    }

    public void deleteOldLog() {
        // Which entries count as old is decided entirely by the log helper, not here.
        new LocalDatabaseDiscomVerificationAgricultureCampLog(context).deleteOldLog();
    }

    public ArrayList<ApplicationLog> getLogList() {
        return new LocalDatabaseDiscomVerificationAgricultureCampLog(context).getLogList();
    }
}
