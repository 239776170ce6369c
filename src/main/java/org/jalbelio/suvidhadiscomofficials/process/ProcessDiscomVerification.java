/*
 * Downloads the pending new-connection verification requests for a user and section from a web
 * service, turns the JSON answer into Verification objects and stores them in a local database;
 * the other methods pass local reads, updates and deletes straight through to that database
 * helper. A download first rebuilds the shared set of acknowledgement numbers already acted upon,
 * kept in ApplicationVariables.actionTakenVerificationMap. The parser checks that set, so requests
 * already handled on the device are not stored again. On a usable answer the rows with no action
 * taken are deleted before the parsed records are inserted, while a FAIL answer or a JSON error is
 * only written to the log table. A seeding routine can fill the same table with thirteen generated
 * test records.
 */
package org.jalbelio.suvidhadiscomofficials.process;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerification;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerificationLog;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Verification;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerification;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each instance keeps one database helper for its lifetime, but the action-taken set it reads and
 * rebuilds is a static field shared by every instance.
 */
public class ProcessDiscomVerification {

    // region Private Field(s)
    LocalDatabaseDiscomVerification localDatabaseDiscomVerification = null;
    /**
     * Handed to a new LocalDatabaseDiscomVerificationLog each time a log entry is written, so the
     * download and parse paths need it set.
     */
    Context context;
    // endregion

    // region Constructors
    public ProcessDiscomVerification() { }
    /**
     * The only constructor that makes the object usable for database work: it keeps the context
     * for logging and builds the verification database helper once, up front.
     */
    public ProcessDiscomVerification(Context context) {
        this.context = context;
        localDatabaseDiscomVerification = new LocalDatabaseDiscomVerification(context);
    }
    // endregion

    public int downloadDiscomVerificationList (String userId, String sectionId)
    {
        // The web service is called before any local changes are made. Local rows are cleared
        // only for an answer that is neither empty nor FAIL.
        String downloadDiscomVerificationListObject = WebServiceDiscomVerification.downloadDiscomVerificationList(userId, sectionId);
        // Filled in place by the parser; it stays empty for a null, empty or FAIL answer, which
        // makes the method return -1.
        List<Verification> verificationList = new ArrayList<Verification>();
        // Reload the action-taken set from the local table before parsing; the parser reads this
        // set, so running it later would let requests handled since the previous download come
        // back as new rows.
        populateDiscomVerificationActionTakenList();
        // A null or empty answer skips both logging and deletion; the list stays empty and the
        // method falls through to return -1 with local rows untouched.
        if(downloadDiscomVerificationListObject!=null && downloadDiscomVerificationListObject.length()>0) {
            if (downloadDiscomVerificationListObject.startsWith("FAIL")) {
                // The log message is the whole answer, FAIL prefix included; nothing local is
                // deleted, so the earlier no-action rows stay in the table.
                new LocalDatabaseDiscomVerificationLog(context).insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_RAPDRP", new Date(), downloadDiscomVerificationListObject));
            } else {
                // This answer replaces the rows with no action taken, even when it lists nothing
                // new. Rows with an action taken stay in the table.
                deleteNoActionTakenDataFromDiscomVerificationTable();
                // Fills verificationList in place; the returned reference is the same list, so
                // ignoring it loses nothing. Records whose ack number is in the action-taken set
                // never reach the list.
                returnDownloadDiscomVerificationList(downloadDiscomVerificationListObject, verificationList);
                // Counts only records that passed the skip check, e.g. an answer of 10 requests of
                // which 3 already have an action taken gives 7.
                int countConsumersDownloaded = verificationList.size();
                // The logged count equals the number of records about to be inserted.
                new LocalDatabaseDiscomVerificationLog(context).insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_RAPDRP", new Date(),
                        "RAPDRP Consumers downloaded : " + countConsumersDownloaded));
            }
        }
        // -1 is returned for a null, empty or FAIL answer and equally for a usable answer that
        // yields no new records, e.g. when every request was already acted upon; in that last case
        // the no-action rows have already been deleted.
        if(verificationList.size()==0)
            return -1;
        // Inserted one by one after the deletion, so the no-action rows now come only from this
        // answer's new records.
        for (Verification verification : verificationList) {
            insertVerificationDataDownloaded(verification);
        }
        // Logged under a second key, after all inserts finish, with the same count as the earlier
        // entry.
        new LocalDatabaseDiscomVerificationLog(context).insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD", new Date(), "Consumer Downloaded " + verificationList.size()));
        // Returns the number of records inserted, which on this path is always at least 1.
        return verificationList.size();
    }
    /**
     * Accepts either a JSON array of request objects or a single request object, appends one
     * Verification per accepted request to the list passed in and returns that same list. Each key
     * is read in its own try block: JSONObject.get throws JSONException for an absent key, which
     * is printed and swallowed, so a missing or unreadable key leaves only that field unset.
     * Values are trimmed and blank ones ignored, e.g. a MOBILENO of only spaces leaves the mobile
     * number as it was.
     */
    public List<Verification> returnDownloadDiscomVerificationList(String downloadDiscomVerificationListObject, List<Verification> discomVerificationList)
    {
        try {
            Verification verification;
            // nextValue reads only the first JSON value to choose a branch; text that is neither
            // an array nor an object matches neither branch and the list comes back unchanged,
            // while malformed text throws JSONException into the outer catch.
            Object json = new JSONTokener(downloadDiscomVerificationListObject).nextValue();
            if (json instanceof JSONArray) {
                // The whole answer is parsed again as an array; the tokenizer result is used only
                // for its type.
                JSONArray jsonArray= new JSONArray(downloadDiscomVerificationListObject);
                // getJSONObject throws JSONException when an element is not an object; that
                // bypasses the per-field blocks and reaches the outer catch, ending the loop while
                // keeping the records already added.
                for(int count=0; count<jsonArray.length(); count++) {
                    JSONObject jsonobj= jsonArray.getJSONObject(count);
                    // A fresh object for each element, so no field carries over from the previous
                    // request.
                    verification = new Verification();
                    try {
                        // ACK_NO is read before anything else because the skip check below needs
                        // it.
                        if (jsonobj.get("ACK_NO") != null && jsonobj.getString("ACK_NO").trim().length() > 0) {
                            verification.setAckNo(jsonobj.getString("ACK_NO").trim());
                        }
                    } catch (Exception exception) {
                        // A failure here is only printed; the skip check still runs with whatever
                        // ack number the object holds.
                        exception.printStackTrace();
                    }
                    // Skip requests already acted upon locally
                    if (ApplicationVariables.actionTakenVerificationMap.containsKey(verification.getAckNo()))
                        continue;
                    try {
                        if (jsonobj.get("TARIFFID") != null && jsonobj.getString("TARIFFID").trim().length() > 0) {
                            verification.setTarrifId(jsonobj.getString("TARIFFID").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("ACK_NO") != null && jsonobj.getString("ACK_NO").trim().length() > 0) {
                            verification.setAckNo(jsonobj.getString("ACK_NO").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("REQUEST_NO") != null && jsonobj.getString("REQUEST_NO").trim().length() > 0) {
                            verification.setRequestNo(jsonobj.getString("REQUEST_NO").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("CNAME") != null && jsonobj.getString("CNAME").trim().length() > 0) {
                            verification.setConsumerName(jsonobj.getString("CNAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("MOBILENO") != null && jsonobj.getString("MOBILENO").trim().length() > 0) {
                            verification.setMobileNo(jsonobj.getString("MOBILENO").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("ADDRESS") != null && jsonobj.getString("ADDRESS").trim().length() > 0) {
                            verification.setAddress(jsonobj.getString("ADDRESS").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("SECTION_NAME") != null && jsonobj.getString("SECTION_NAME").trim().length() > 0) {
                            verification.setSectionName(jsonobj.getString("SECTION_NAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("SUBDIVISIONNAME") != null && jsonobj.getString("SUBDIVISIONNAME").trim().length() > 0) {
                            verification.setSubDivisionName(jsonobj.getString("SUBDIVISIONNAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("DIV_NAME") != null && jsonobj.getString("DIV_NAME").trim().length() > 0) {
                            verification.setDivName(jsonobj.getString("DIV_NAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("TARIFFID") != null && jsonobj.getString("TARIFFID").trim().length() > 0) {
                            verification.setTarrifId(jsonobj.getString("TARIFFID").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("PHASE") != null && jsonobj.getString("PHASE").trim().length() > 0) {
                            verification.setPhase(jsonobj.getString("PHASE").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("LOAD") != null && jsonobj.getString("LOAD").trim().length() > 0) {
                            verification.setLoad(jsonobj.getString("LOAD").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("DIV_ID") != null && jsonobj.getString("DIV_ID").trim().length() > 0) {
                            verification.setDivId(jsonobj.getString("DIV_ID").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("SUB_DIV_ID") != null && jsonobj.getString("SUB_DIV_ID").trim().length() > 0) {
                            verification.setSubDivId(jsonobj.getString("SUB_DIV_ID").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("SECTION_ID") != null && jsonobj.getString("SECTION_ID").trim().length() > 0) {
                            verification.setSectionId(jsonobj.getString("SECTION_ID").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("DISTRICT_NAME") != null && jsonobj.getString("DISTRICT_NAME").trim().length() > 0) {
                            verification.setDistrictName(jsonobj.getString("DISTRICT_NAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("BLOCK_NAME") != null && jsonobj.getString("BLOCK_NAME").trim().length() > 0) {
                            verification.setBlockName(jsonobj.getString("BLOCK_NAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("PANCHAYAT_NAME") != null && jsonobj.getString("PANCHAYAT_NAME").trim().length() > 0) {
                            verification.setPanchayatName(jsonobj.getString("PANCHAYAT_NAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("VILLAGE_NAME") != null && jsonobj.getString("VILLAGE_NAME").trim().length() > 0) {
                            verification.setVillageName(jsonobj.getString("VILLAGE_NAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("DISTRICT_ID") != null && jsonobj.getString("DISTRICT_ID").trim().length() > 0) {
                            verification.setDistrictId(jsonobj.getString("DISTRICT_ID").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("BLOCK_ID") != null && jsonobj.getString("BLOCK_ID").trim().length() > 0) {
                            verification.setBlockId(jsonobj.getString("BLOCK_ID").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("PANCHAYAT_ID") != null && jsonobj.getString("PANCHAYAT_ID").trim().length() > 0) {
                            verification.setPanchayatId(jsonobj.getString("PANCHAYAT_ID").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("VILLAGE_ID") != null && jsonobj.getString("VILLAGE_ID").trim().length() > 0) {
                            verification.setVillageId(jsonobj.getString("VILLAGE_ID").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("CONNECTION_TYPE") != null && jsonobj.getString("CONNECTION_TYPE").trim().length() > 0) {
                            verification.setConnectionType(jsonobj.getString("CONNECTION_TYPE").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("TARIFFID") != null && jsonobj.getString("TARIFFID").trim().length() > 0) {
                            verification.setTarrifId(jsonobj.getString("TARIFFID").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("REQUEST_NO") != null && jsonobj.getString("REQUEST_NO").trim().length() > 0) {
                            verification.setRequestNo(jsonobj.getString("REQUEST_NO").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("CNAME") != null && jsonobj.getString("CNAME").trim().length() > 0) {
                            verification.setConsumerName(jsonobj.getString("CNAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("MOBILENO") != null && jsonobj.getString("MOBILENO").trim().length() > 0) {
                            verification.setMobileNo(jsonobj.getString("MOBILENO").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("ADDRESS") != null && jsonobj.getString("ADDRESS").trim().length() > 0) {
                            verification.setAddress(jsonobj.getString("ADDRESS").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("SECTION_NAME") != null && jsonobj.getString("SECTION_NAME").trim().length() > 0) {
                            verification.setSectionName(jsonobj.getString("SECTION_NAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("SUBDIVISIONNAME") != null && jsonobj.getString("SUBDIVISIONNAME").trim().length() > 0) {
                            verification.setSubDivisionName(jsonobj.getString("SUBDIVISIONNAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("DIV_NAME") != null && jsonobj.getString("DIV_NAME").trim().length() > 0) {
                            verification.setDivName(jsonobj.getString("DIV_NAME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("TERMINAL_SEAL_NO") != null && jsonobj.getString("TERMINAL_SEAL_NO").trim().length() > 0) {
                            verification.setTerminalSeal(jsonobj.getString("TERMINAL_SEAL_NO").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("BODY_SEAL_NO") != null && jsonobj.getString("BODY_SEAL_NO").trim().length() > 0) {
                            verification.setBodySeal(jsonobj.getString("BODY_SEAL_NO").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("BOX_SEAL_NO") != null && jsonobj.getString("BOX_SEAL_NO").trim().length() > 0) {
                            verification.setBoxSeal(jsonobj.getString("BOX_SEAL_NO").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("HOLOGRAM_SEAL_NO") != null && jsonobj.getString("HOLOGRAM_SEAL_NO").trim().length() > 0) {
                            // JSON keys and setter names do not always match: HOLOGRAM_SEAL_NO
                            // feeds the holography-seal field, so trace a field by its key rather
                            // than its setter.
                            verification.setHolographySeal(jsonobj.getString("HOLOGRAM_SEAL_NO").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("METER_INSTALLER") != null && jsonobj.getString("METER_INSTALLER").trim().length() > 0) {
                            // METER_INSTALLER is stored through setIntalledBy.
                            verification.setIntalledBy(jsonobj.getString("METER_INSTALLER").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("METER_NO") != null && jsonobj.getString("METER_NO").trim().length() > 0) {
                            verification.setMeterNo(jsonobj.getString("METER_NO").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("CONN_SCHEME") != null && jsonobj.getString("CONN_SCHEME").trim().length() > 0) {
                            // CONN_SCHEME is stored as the meter type; there is no separate scheme
                            // field.
                            verification.setMeterType(jsonobj.getString("CONN_SCHEME").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("SERVICE_CABLE_PROVIDER") != null && jsonobj.getString("SERVICE_CABLE_PROVIDER").trim().length() > 0) {
                            // SERVICE_CABLE_PROVIDER is stored through setServiceWireProvider.
                            verification.setServiceWireProvider(jsonobj.getString("SERVICE_CABLE_PROVIDER").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("MATERIAL_DTLS") != null && jsonobj.getString("MATERIAL_DTLS").trim().length() > 0) {
                            verification.setMaterialDetails(jsonobj.getString("MATERIAL_DTLS").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        if (jsonobj.get("METER_INSTALL_DATE") != null && jsonobj.getString("METER_INSTALL_DATE").trim().length() > 0) {
                            // Parsed with the pattern dd/MM/yyyy HH:mm:ss: two-digit day and
                            // month, four-digit year and 24-hour time after a space. Any exception
                            // from the conversion is caught here and leaves the connection date
                            // unset.
                            verification.setConnectionDate(ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", jsonobj.getString("METER_INSTALL_DATE").trim()));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Reached by every element that was not skipped, however many of its keys were
                    // missing; an element with no readable keys still adds an otherwise empty
                    // Verification.
                    discomVerificationList.add(verification);
                }
            }
            else if (json instanceof JSONObject) {
                // Single-object answer: the same keys as in the array branch are read into one
                // Verification.
                JSONObject jsonobj= new JSONObject(downloadDiscomVerificationListObject);
                verification = new Verification();
                try {
                    // As in the array branch, ACK_NO comes first so the skip check can run before
                    // the other fields are read.
                    if (jsonobj.get("ACK_NO") != null && jsonobj.getString("ACK_NO").trim().length() > 0) {
                        verification.setAckNo(jsonobj.getString("ACK_NO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // An already acted-upon request ends parsing at once and returns the list without
                // it; on the download path that list is empty, which leads to -1.
                if (ApplicationVariables.actionTakenVerificationMap.containsKey(verification.getAckNo()))
                    return discomVerificationList;
                try {
                    if (jsonobj.get("TARIFFID") != null && jsonobj.getString("TARIFFID").trim().length() > 0) {
                        verification.setTarrifId(jsonobj.getString("TARIFFID").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("REQUEST_NO") != null && jsonobj.getString("REQUEST_NO").trim().length() > 0) {
                        verification.setRequestNo(jsonobj.getString("REQUEST_NO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("CNAME") != null && jsonobj.getString("CNAME").trim().length() > 0) {
                        verification.setConsumerName(jsonobj.getString("CNAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("MOBILENO") != null && jsonobj.getString("MOBILENO").trim().length() > 0) {
                        verification.setMobileNo(jsonobj.getString("MOBILENO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("ADDRESS") != null && jsonobj.getString("ADDRESS").trim().length() > 0) {
                        verification.setAddress(jsonobj.getString("ADDRESS").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("SECTION_NAME") != null && jsonobj.getString("SECTION_NAME").trim().length() > 0) {
                        verification.setSectionName(jsonobj.getString("SECTION_NAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("SUBDIVISIONNAME") != null && jsonobj.getString("SUBDIVISIONNAME").trim().length() > 0) {
                        verification.setSubDivisionName(jsonobj.getString("SUBDIVISIONNAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("DIV_NAME") != null && jsonobj.getString("DIV_NAME").trim().length() > 0) {
                        verification.setDivName(jsonobj.getString("DIV_NAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("TARIFFID") != null && jsonobj.getString("TARIFFID").trim().length() > 0) {
                        verification.setTarrifId(jsonobj.getString("TARIFFID").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("PHASE") != null && jsonobj.getString("PHASE").trim().length() > 0) {
                        verification.setPhase(jsonobj.getString("PHASE").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("LOAD") != null && jsonobj.getString("LOAD").trim().length() > 0) {
                        verification.setLoad(jsonobj.getString("LOAD").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("DIV_ID") != null && jsonobj.getString("DIV_ID").trim().length() > 0) {
                        verification.setDivId(jsonobj.getString("DIV_ID").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("SUB_DIV_ID") != null && jsonobj.getString("SUB_DIV_ID").trim().length() > 0) {
                        verification.setSubDivId(jsonobj.getString("SUB_DIV_ID").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("SECTION_ID") != null && jsonobj.getString("SECTION_ID").trim().length() > 0) {
                        verification.setSectionId(jsonobj.getString("SECTION_ID").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("DISTRICT_NAME") != null && jsonobj.getString("DISTRICT_NAME").trim().length() > 0) {
                        verification.setDistrictName(jsonobj.getString("DISTRICT_NAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("BLOCK_NAME") != null && jsonobj.getString("BLOCK_NAME").trim().length() > 0) {
                        verification.setBlockName(jsonobj.getString("BLOCK_NAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("PANCHAYAT_NAME") != null && jsonobj.getString("PANCHAYAT_NAME").trim().length() > 0) {
                        verification.setPanchayatName(jsonobj.getString("PANCHAYAT_NAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("VILLAGE_NAME") != null && jsonobj.getString("VILLAGE_NAME").trim().length() > 0) {
                        verification.setVillageName(jsonobj.getString("VILLAGE_NAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("DISTRICT_ID") != null && jsonobj.getString("DISTRICT_ID").trim().length() > 0) {
                        verification.setDistrictId(jsonobj.getString("DISTRICT_ID").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("BLOCK_ID") != null && jsonobj.getString("BLOCK_ID").trim().length() > 0) {
                        verification.setBlockId(jsonobj.getString("BLOCK_ID").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("PANCHAYAT_ID") != null && jsonobj.getString("PANCHAYAT_ID").trim().length() > 0) {
                        verification.setPanchayatId(jsonobj.getString("PANCHAYAT_ID").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("VILLAGE_ID") != null && jsonobj.getString("VILLAGE_ID").trim().length() > 0) {
                        verification.setVillageId(jsonobj.getString("VILLAGE_ID").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("CONNECTION_TYPE") != null && jsonobj.getString("CONNECTION_TYPE").trim().length() > 0) {
                        verification.setConnectionType(jsonobj.getString("CONNECTION_TYPE").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("TARIFFID") != null && jsonobj.getString("TARIFFID").trim().length() > 0) {
                        verification.setTarrifId(jsonobj.getString("TARIFFID").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("ACK_NO") != null && jsonobj.getString("ACK_NO").trim().length() > 0) {
                        verification.setAckNo(jsonobj.getString("ACK_NO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("REQUEST_NO") != null && jsonobj.getString("REQUEST_NO").trim().length() > 0) {
                        verification.setRequestNo(jsonobj.getString("REQUEST_NO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("CNAME") != null && jsonobj.getString("CNAME").trim().length() > 0) {
                        verification.setConsumerName(jsonobj.getString("CNAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("MOBILENO") != null && jsonobj.getString("MOBILENO").trim().length() > 0) {
                        verification.setMobileNo(jsonobj.getString("MOBILENO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("ADDRESS") != null && jsonobj.getString("ADDRESS").trim().length() > 0) {
                        verification.setAddress(jsonobj.getString("ADDRESS").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("SECTION_NAME") != null && jsonobj.getString("SECTION_NAME").trim().length() > 0) {
                        verification.setSectionName(jsonobj.getString("SECTION_NAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("SUBDIVISIONNAME") != null && jsonobj.getString("SUBDIVISIONNAME").trim().length() > 0) {
                        verification.setSubDivisionName(jsonobj.getString("SUBDIVISIONNAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("DIV_NAME") != null && jsonobj.getString("DIV_NAME").trim().length() > 0) {
                        verification.setDivName(jsonobj.getString("DIV_NAME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("TERMINAL_SEAL_NO") != null && jsonobj.getString("TERMINAL_SEAL_NO").trim().length() > 0) {
                        verification.setTerminalSeal(jsonobj.getString("TERMINAL_SEAL_NO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("BODY_SEAL_NO") != null && jsonobj.getString("BODY_SEAL_NO").trim().length() > 0) {
                        verification.setBodySeal(jsonobj.getString("BODY_SEAL_NO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("BOX_SEAL_NO") != null && jsonobj.getString("BOX_SEAL_NO").trim().length() > 0) {
                        verification.setBoxSeal(jsonobj.getString("BOX_SEAL_NO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("HOLOGRAM_SEAL_NO") != null && jsonobj.getString("HOLOGRAM_SEAL_NO").trim().length() > 0) {
                        verification.setHolographySeal(jsonobj.getString("HOLOGRAM_SEAL_NO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("METER_INSTALLER") != null && jsonobj.getString("METER_INSTALLER").trim().length() > 0) {
                        verification.setIntalledBy(jsonobj.getString("METER_INSTALLER").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("METER_NO") != null && jsonobj.getString("METER_NO").trim().length() > 0) {
                        verification.setMeterNo(jsonobj.getString("METER_NO").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("SERVICE_CABLE_PROVIDER") != null && jsonobj.getString("SERVICE_CABLE_PROVIDER").trim().length() > 0) {
                        verification.setServiceWireProvider(jsonobj.getString("SERVICE_CABLE_PROVIDER").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("CONN_SCHEME") != null && jsonobj.getString("CONN_SCHEME").trim().length() > 0) {
                        verification.setMeterType(jsonobj.getString("CONN_SCHEME").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("MATERIAL_DTLS") != null && jsonobj.getString("MATERIAL_DTLS").trim().length() > 0) {
                        verification.setMaterialDetails(jsonobj.getString("MATERIAL_DTLS").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    if (jsonobj.get("METER_INSTALL_DATE") != null && jsonobj.getString("METER_INSTALL_DATE").trim().length() > 0) {
                        // Same date pattern and failure handling as in the array branch.
                        verification.setConnectionDate(ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", jsonobj.getString("METER_INSTALL_DATE").trim()));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Added once; this branch adds at most one record to the list.
                discomVerificationList.add(verification);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only JSONException is caught here. Its text is logged cut to at most 200 characters,
            // e.g. a 350-character message keeps its first 200 and an 80-character one is kept
            // whole. Records added before the error stay in the list.
            String errorText = e.toString();
            new LocalDatabaseDiscomVerificationLog(context).insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD", new Date(), errorText.substring(0, Math.min(200, errorText.length()))));
        }
        // Returns the caller's own list, so callers may use either the argument or the return
        // value.
        return discomVerificationList;
    }
    /** Counts the local rows that have no action taken yet. */
    public long getNoActionTakenDiscomVerificationCount() {
        return localDatabaseDiscomVerification.getNoActionTakenDiscomVerificationCount();
    }

    public List<Verification> getNoActionTakenDiscomVerificationList()
    {
        // Read straight from the table, unlike isDiscomVerificationActionTaken, which answers from
        // the in-memory set.
        return localDatabaseDiscomVerification.getNoActionTakenDiscomVerificationList();
    }
    public void deleteNoActionTakenDataFromDiscomVerificationTable()
    {
        // Keeps the rows with an action taken, which the action-taken and upload-pending lists
        // read; the download calls this just before inserting a fresh answer.
        localDatabaseDiscomVerification.deleteNoActionTakenDataFromDiscomVerificationTable();
    }
    public List<Verification> getActionTakenDiscomVerificationList()
    {
        // Source of the shared action-taken set built by
        // populateDiscomVerificationActionTakenList.
        return localDatabaseDiscomVerification.getActionTakenDiscomVerificationList();
    }
    public List<Verification> getActionTakenUploadPendingDiscomVerificationList()
    {
        // Returns the rows the helper selects as action taken but not yet uploaded; like every
        // delegate here it needs the Context constructor.
        return localDatabaseDiscomVerification.getActionTakenUploadPendingDiscomVerificationList();
    }
    /**
     * Rebuilds the static set of acknowledgement numbers with an action taken, which the parser
     * and isDiscomVerificationActionTaken query.
     */
    public void populateDiscomVerificationActionTakenList()
    {
        List<Verification> verificationList = getActionTakenDiscomVerificationList();
        // A new map is assigned on every call, before the empty check, so afterwards the shared
        // field is never null and holds nothing from earlier calls; code still holding the old map
        // object keeps its old contents.
        ApplicationVariables.actionTakenVerificationMap = new HashMap<>();
        // If there are no action-taken rows, the set is left empty.
        if(verificationList==null || verificationList.size()==0) return;
        for (Verification verification : verificationList) {
            // Values are always null because the map serves as a set, queried only through
            // containsKey. Duplicate ack numbers collapse into one key, e.g. two rows with the
            // same number give a map of size 1.
            ApplicationVariables.actionTakenVerificationMap.put(verification.getAckNo(), null);
        }
    }
    public String getVerificationImageDownloaded(String[] selection, String[] selectionArgs){
        // Selection clauses and their arguments pass through unchanged; the returned string comes
        // from the helper.
        return localDatabaseDiscomVerification.getVerificationImageDownloaded(selection, selectionArgs);
    }
    public String getVerificationMaterialImageDownloaded(String[] selection, String[] selectionArgs)
    {
        return localDatabaseDiscomVerification.getVerificationMaterialImageDownloaded(selection, selectionArgs);
    }
    public boolean isDiscomVerificationActionTaken(String ackNo)
    {
        // Answers from the in-memory set, not the table, so it reflects the state as of the last
        // populate call; actions recorded since then are not seen until it runs again.
        return ApplicationVariables.actionTakenVerificationMap.containsKey(ackNo);
    }
    public void deleteOldDownloadedConsumers(String tableName)
    {
        deleteFromTable("TABLE_DOWNLOADED_NEW_CONSUMER");
    }
    public void insertVerificationDataDownloaded(Verification verification)
    {
        // Single-row insert used by the download loop and by the test-record seeding.
        localDatabaseDiscomVerification.insertVerificationDataDownloaded(verification);
    }
    public ArrayList<String[]> getCustomColumnVerificationListFromLocalDatabase(String[] projectionList, String[] selectionConditions, String[] selectionArgs){
        // Projection, selection conditions and arguments go to the helper unchanged, and the list
        // of string arrays is returned as the helper builds it.
        return localDatabaseDiscomVerification.getCustomColumnVerificationListFromLocalDatabase(projectionList, selectionConditions, selectionArgs);
    }
    public void deleteFromTable(String tableName)
    {
        // Deletes by table name through the helper; deleteOldDownloadedConsumers also goes through
        // here.
        localDatabaseDiscomVerification.deleteFromTable(tableName);
    }
    public void deleteFromTableWithCondition(String tableName, String[] propertyNames, String[] value)
    {
        // propertyNames and value are passed to the helper unchanged as parallel arrays.
        localDatabaseDiscomVerification.deleteFromTableWithCondition(tableName, propertyNames, value);
    }
    public int updateVerificationDetail(ContentValues contentValues, String[] selectionConditions, String[] selectionArgs) {
        // The int result from the helper is returned unchanged.
        return localDatabaseDiscomVerification.updateVerificationDetail(contentValues, selectionConditions, selectionArgs);
    }

    // region Verification Dummy Method(s)
    public String dummyrejectNewMeterInstallationRequest(String conId, String reason, String date){
        // Returns SUCCESS for any input without calling the web service or touching the database.
        return "SUCCESS";
    }
    public void insertDummyData()
    {
        // Delegates straight to insertDummyVerificationData.
        insertDummyVerificationData();
    }
    /**
     * Writes thirteen generated records through the same insert path as downloaded ones, so they
     * land in the same table.
     */
    public void insertDummyVerificationData(){
        for (int i=0; i<13; i++) {
            Verification verification=new Verification();
            // Built by string concatenation, not addition: i=0 gives 10000001 and i=12 gives
            // 100000013, one digit longer. The same value serves as ack and request number, so
            // every record gets a distinct ack number.
            verification.setConsumerNo("1000000" + (i+1));
            verification.setAckNo(verification.getConsumerNo());
            verification.setRequestNo(verification.getConsumerNo());
            verification.setConsumerName("Test_Consumer_" + (i+1));
            verification.setDivId("114");
            verification.setDivName("Test_Div");
            // i%3 cycles the sub-division and section ids through three values each, e.g. i=4
            // gives sub-division 1141 and section 11411, and i=5 gives 1142 and 11412.
            verification.setSubDivId("114"+(i%3));
            verification.setSubDivisionName("Test_SubDiv" + (i%3));
            verification.setSectionId("1141"+(i%3));
            verification.setSectionName("Test_Section"+(i%3) );
            // Even i gets phase 1 and odd i gets phase 3, giving 7 single-phase and 6 three-phase
            // records across i=0 to 12.
            if(i%2==0) verification.setPhase("1");
            else verification.setPhase("3");
            verification.setLoad("5");
            verification.setAddress("Test Address 1");
            // Location ids append i to fixed prefixes, e.g. i=10 gives district 12310 and village
            // 12345610, while the district, block and panchayat names stay fixed.
            verification.setDistrictId("123"+i);
            verification.setDistrictName("Test_District");
            verification.setBlockId("1234"+i);
            verification.setBlockName("Test_Block");
            verification.setPanchayatId("12345"+i);
            verification.setPanchayatName("Test_Panchayat");
            verification.setVillageName("TestVillage"+i);
            verification.setVillageId("123456"+i);
            // Appending i gives ten digits for i below 10 and eleven for i=10 to 12, e.g.
            // 99999999910.
            verification.setMobileNo("999999999"+i);
            verification.setTarrifId("DS-IID");
            verification.setConnectionType("PrePaid");
            // Stored as the text false, produced by Boolean.FALSE.toString().
            verification.setAllocatedStatus(Boolean.FALSE.toString());
            insertVerificationDataDownloaded(verification);
        }
    }
    //endregion
}
