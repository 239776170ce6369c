/*
 * Connects callers to two back ends: static WebServiceDiscom calls, and local database helpers
 * that are built anew on each call from the one shared Context. Each download method (consumers,
 * meters, MRUs, PSSs, feeders) fetches a reply and returns -1 on null. It then uses a JSONTokener
 * to tell an array from a single object, clears the target rows, stores the parsed records and
 * writes one log entry holding the count or the exception text. Meter downloads also group meters
 * by number and set each one's allocated status from the stored allocations. Most other methods
 * pass calls through to the helpers or fill tables with fixed test rows.
 */
package org.jalbelio.suvidhadiscomofficials.process;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDataBasePSSFeederMRUDiscom;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscom;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerificationLog;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerNSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.User;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscom;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no state but the Context, and caches nothing between calls. Every database or log
 * operation builds a fresh helper object, so each call works against whatever the helpers read at
 * that moment.
 */
public class ProcessDiscom {

    /**
     * Handed to every database and log helper built in this class. It stays null when the
     * no-argument constructor is used.
     */
    Context context;

    /**
     * Use this constructor for any method that touches a local table or writes a log entry.
     */
    public ProcessDiscom(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null. Only the methods that just call WebServiceDiscom or return constants
     * avoid passing that null on to a helper.
     */
    public ProcessDiscom() {

    }

    public void downloadConsumer() {
    }

    /**
     * The initial -1 is always replaced by the helper's result, which is returned unchanged. The
     * seven values go to the helper in the same order they arrive.
     */
    public long updateUserDetails(String USERNAME, String USERID, String PASSWORD, String IMEI,
                                  String USERROLE, String LOCID, String LOCNAME) {
        long returnVal = -1;
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        returnVal = localDatabase
                .updateUserDetails(USERNAME, USERID, PASSWORD, IMEI, USERROLE, LOCID, LOCNAME);
        return returnVal;
    }

    /**
     * Returns whatever User object the helper builds; no checking or defaulting happens here.
     */
    public User getUserDetails() {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        User user = localDatabase.getUserDetails();
        return user;
    }

    /**
     * Returns the helper's count for the named table; the name is not checked here.
     */
    public long getRowCountFromTable(String tableName) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.getRowCountFromTable(tableName);
    }

    /**
     * propertyName and value are parallel arrays handed straight to the helper, which pairs them
     * up. Keep them the same length and in the same order.
     */
    public long getRowCountFromTableWithCondition(String tableName, String[] propertyName,
                                                  String[] value) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.getRowCountFromTableWithCondition(tableName, propertyName, value);
    }

    /**
     * Returns the service's reply text without parsing it, so the caller has to interpret it. A
     * null from WebServiceDiscom.login reaches the caller as null.
     */
    public String authenticateUser(String userId, String password, String imei) {

        String authenticationResultObject = WebServiceDiscom.login(userId, password, imei);

        return authenticationResultObject;
    }

    /**
     * Same pass-through as the three-argument overload, but it calls loginWithAgency and adds the
     * role.
     */
    public String authenticateUser(String userId, String password, String imei, String role) {

        String authenticationResultObject = WebServiceDiscom
                .loginWithAgency(userId, password, imei, role);

        return authenticationResultObject;
    }

    /**
     * Passes the module name to the service and returns its reply text untouched.
     */
    public String getLatestVersion(String moduleName) {

        String authenticationResultObject = WebServiceDiscom.getLatestVersion(moduleName);

        return authenticationResultObject;
    }

    /**
     * Returns the same constant reply on every call and contacts no service.
     */
    public String returnFalseAuthentication() {
        String returnString = "SUCCESS:Test User:AEE_MRT:2001:AEE_MRT2_PESU_WEST";
        return returnString;
    }

    /**
     * Replaces TABLE_DOWNLOADED_NEW_CONSUMER with the service's consumer list. Returns -1 when the
     * service gave no reply at all or parsing stopped early, otherwise the number of records read.
     */
    public int downloadConsumerList(String userId, String sectionId) {
        // userId and sectionId go only to the service call; nothing local filters the records by
        // them.
        String downloadConsumerListObject = WebServiceDiscom
                .downloadConsumerList(userId, sectionId);
        // A null reply returns before any helper is built, so the stored consumers stay as they
        // were and no log entry is written.
        if (downloadConsumerListObject == null) {
            return -1;
        }
        // Counts records taken from the reply. This is the number that both the log line and the
        // return value report.
        int countDownloaded = 0;
        LocalDatabaseDiscom localDataBase = new LocalDatabaseDiscom(context);
        localDataBase.getWritableDatabase();
        // Runs before the loop, so every isConsumerAllocated lookup below happens after it. Those
        // lookups read ApplicationVariables.allocatedconsumerMap.
        localDataBase.populateAllocatedConsumerList();
        try {
            // The reply may be a JSON array or a single JSON object, and both are stored. Any
            // other value, such as a plain string, stores nothing, logs a count of 0 and keeps the
            // table. An empty array empties the table.
            Object json = new JSONTokener(downloadConsumerListObject).nextValue();
            // The table is emptied only for a reply that is a JSON array or object. Records are
            // inserted one by one, so after a JSON error the table holds only the records read
            // before it.
            if (json instanceof JSONArray || json instanceof JSONObject) {
                deleteOldDownloadedConsumers("TABLE_DOWNLOADED_NEW_CONSUMER");
            }
            if (json instanceof JSONArray) {
                // The reply text is parsed a second time here; the tokener's result only chose
                // which branch to take.
                JSONArray jsonArray = new JSONArray(downloadConsumerListObject);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object.
                    // Example: with [{...},{...},"x"], the third element ends the loop after two
                    // rows were inserted, and the method returns -1.
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    Consumer consumer = new Consumer();
                    // Counted before any field is read.
                    countDownloaded = countDownloaded + 1;

                    // A key absent from the record, or a blank or whitespace-only value, just
                    // leaves the field unset. A JSON null comes back from getString as the text
                    // "null".
                    if (jsonobject.has("ACK_NO") && jsonobject.getString("ACK_NO").trim()
                            .length() > 0) {
                        // The acknowledgement number set here is the key used by the allocation
                        // lookup just below.
                        consumer.setAckNo(jsonobject.getString("ACK_NO").trim());
                    }

                    // Must stay after the ACK_NO step, because isConsumerAllocated is given
                    // getAckNo(). Moving it earlier would test a field that is not yet set.
                    if (isConsumerAllocated(consumer.getAckNo())) {
                        consumer.setAllocatedStatus(ApplicationVariables.TRUE);
                    } else {
                        consumer.setAllocatedStatus(ApplicationVariables.FALSE);
                    }

                    // The consumer number is also filled from ACK_NO, so a downloaded record holds
                    // the same text in both fields.
                    if (jsonobject.has("ACK_NO") && jsonobject.getString("ACK_NO").trim()
                            .length() > 0) {
                        consumer.setConsumerNo(jsonobject.getString("ACK_NO").trim());
                    }

                    // REQUEST_NO is read separately and is not tied to the acknowledgement number.
                    if (jsonobject.has("REQUEST_NO") && jsonobject.getString("REQUEST_NO")
                            .trim()
                            .length() > 0) {
                        consumer.setRequestNo(jsonobject.getString("REQUEST_NO").trim());
                    }

                    if (jsonobject.has("CNAME") && jsonobject.getString("CNAME").trim()
                            .length() > 0) {
                        consumer.setConsumerName(jsonobject.getString("CNAME").trim());
                    }

                    if (jsonobject.has("MOBILENO") && jsonobject.getString("MOBILENO").trim()
                            .length() > 0) {
                        consumer.setMobileNo(jsonobject.getString("MOBILENO").trim());
                    }

                    if (jsonobject.has("ADDRESS") && jsonobject.getString("ADDRESS").trim()
                            .length() > 0) {
                        consumer.setAddress(jsonobject.getString("ADDRESS").trim());
                    }

                    if (jsonobject.has("SECTION_NAME") && jsonobject
                            .getString("SECTION_NAME")
                            .trim().length() > 0) {
                        consumer.setSectionName(jsonobject.getString("SECTION_NAME").trim());
                    }

                    if (jsonobject.has("SUBDIVISIONNAME") && jsonobject
                            .getString("SUBDIVISIONNAME")
                            .trim().length() > 0) {
                        consumer.setSubDivisionName(jsonobject.getString("SUBDIVISIONNAME").trim());
                    }

                    if (jsonobject.has("DIV_NAME") && jsonobject.getString("DIV_NAME").trim()
                            .length() > 0) {
                        consumer.setDivName(jsonobject.getString("DIV_NAME").trim());
                    }

                    if (jsonobject.has("TARIFFID") && jsonobject.getString("TARIFFID").trim()
                            .length() > 0) {
                        consumer.setTarrifId(jsonobject.getString("TARIFFID").trim());
                    }

                    if (jsonobject.has("PHASE") && jsonobject.getString("PHASE").trim()
                            .length() > 0) {
                        consumer.setPhase(jsonobject.getString("PHASE").trim());
                    }

                    // LOAD is kept as trimmed text with no numeric check, so a value such as "5
                    // kW" is stored exactly as sent.
                    if (jsonobject.has("LOAD") && jsonobject.getString("LOAD").trim()
                            .length() > 0) {
                        consumer.setLoad(jsonobject.getString("LOAD").trim());
                    }

                    if (jsonobject.has("DIV_ID") && jsonobject.getString("DIV_ID").trim()
                            .length() > 0) {
                        consumer.setDivId(jsonobject.getString("DIV_ID").trim());
                    }

                    if (jsonobject.has("SUB_DIV_ID") && jsonobject.getString("SUB_DIV_ID")
                            .trim()
                            .length() > 0) {
                        consumer.setSubDivId(jsonobject.getString("SUB_DIV_ID").trim());
                    }

                    if (jsonobject.has("SECTION_ID") && jsonobject.getString("SECTION_ID")
                            .trim()
                            .length() > 0) {
                        consumer.setSectionId(jsonobject.getString("SECTION_ID").trim());
                    }

                    if (jsonobject.has("DISTRICT_NAME") && jsonobject
                            .getString("DISTRICT_NAME")
                            .trim()
                            .length() > 0) {
                        consumer.setDistrictName(jsonobject.getString("DISTRICT_NAME").trim());
                    }

                    if (jsonobject.has("BLOCK_NAME") && jsonobject.getString("BLOCK_NAME")
                            .trim()
                            .length() > 0) {
                        consumer.setBlockName(jsonobject.getString("BLOCK_NAME").trim());
                    }

                    if (jsonobject.has("PANCHAYAT_NAME") && jsonobject
                            .getString("PANCHAYAT_NAME")
                            .trim().length() > 0) {
                        consumer.setPanchayatName(jsonobject.getString("PANCHAYAT_NAME").trim());
                    }

                    if (jsonobject.has("VILLAGE_NAME") && jsonobject.getString("VILLAGE_NAME")
                            .trim().length() > 0) {
                        consumer.setVillageName(jsonobject.getString("VILLAGE_NAME").trim());
                    }

                    if (jsonobject.has("DISTRICT_ID") && jsonobject
                            .getString("DISTRICT_ID")
                            .trim()
                            .length() > 0) {
                        consumer.setDistrictId(jsonobject.getString("DISTRICT_ID").trim());
                    }

                    if (jsonobject.has("BLOCK_ID") && jsonobject.getString("BLOCK_ID")
                            .trim().length() > 0) {
                        consumer.setBlockId(jsonobject.getString("BLOCK_ID").trim());
                    }

                    if (jsonobject.has("PANCHAYAT_ID") && jsonobject.getString("PANCHAYAT_ID")
                            .trim().length() > 0) {
                        consumer.setPanchayatId(jsonobject.getString("PANCHAYAT_ID").trim());
                    }

                    if (jsonobject.has("VILLAGE_ID") && jsonobject.getString("VILLAGE_ID")
                            .trim().length() > 0) {
                        consumer.setVillageId(jsonobject.getString("VILLAGE_ID").trim());
                    }

                    if (jsonobject.has("CONNECTION_TYPE") && jsonobject
                            .getString("CONNECTION_TYPE")
                            .trim().length() > 0) {
                        consumer.setConnectionType(jsonobject.getString("CONNECTION_TYPE").trim());
                    }

                    // MSUMS is the last field read. Add any new field before the insert below, or
                    // the stored row will not include it.
                    if (jsonobject.has("MSUMS") && jsonobject.getString("MSUMS").trim()
                            .length() > 0) {
                        consumer.setMsUms(jsonobject.getString("MSUMS").trim());
                    }
                    System.out.println("*****Consumer Saved**" + consumer);
                    // Each consumer row is written the moment its record is built; the helper's
                    // result is not inspected.
                    localDataBase.insertConsumerDataDownloaded(consumer,
                            "TABLE_DOWNLOADED_NEW_CONSUMER");
                }
            } else if (json instanceof JSONObject) {
                // Uses the same field rules as the array branch, but REQUEST_NO is read before
                // ACK_NO. The allocation check still follows ACK_NO, which is the only place the
                // order matters.
                JSONObject jsonobject = new JSONObject(downloadConsumerListObject);

                Consumer consumer = new Consumer();
                // A single-object reply therefore logs and returns a count of 1.
                countDownloaded = countDownloaded + 1;
                if (jsonobject.has("REQUEST_NO") && jsonobject.getString("REQUEST_NO")
                        .trim()
                        .length() > 0) {
                    consumer.setRequestNo(jsonobject.getString("REQUEST_NO").trim());
                }
                if (jsonobject.has("ACK_NO") && jsonobject.getString("ACK_NO").trim()
                        .length() > 0) {
                    consumer.setAckNo(jsonobject.getString("ACK_NO").trim());
                }
                if (jsonobject.has("ACK_NO") && jsonobject.getString("ACK_NO").trim()
                        .length() > 0) {
                    consumer.setConsumerNo(jsonobject.getString("ACK_NO").trim());
                }

                // Same lookup as in the array branch. It uses the ACK_NO value set two steps
                // above.
                if (isConsumerAllocated(consumer.getAckNo())) {
                    consumer.setAllocatedStatus(ApplicationVariables.TRUE);
                } else {
                    consumer.setAllocatedStatus(ApplicationVariables.FALSE);
                }

                if (jsonobject.has("CNAME") && jsonobject.getString("CNAME").trim()
                        .length() > 0) {
                    consumer.setConsumerName(jsonobject.getString("CNAME").trim());
                }
                if (jsonobject.has("MOBILENO") && jsonobject.getString("MOBILENO").trim()
                        .length() > 0) {
                    consumer.setMobileNo(jsonobject.getString("MOBILENO").trim());
                }
                if (jsonobject.has("ADDRESS") && jsonobject.getString("ADDRESS").trim()
                        .length() > 0) {
                    consumer.setAddress(jsonobject.getString("ADDRESS").trim());
                }
                if (jsonobject.has("SECTION_NAME") && jsonobject.getString("SECTION_NAME")
                        .trim()
                        .length() > 0) {
                    consumer.setSectionName(jsonobject.getString("SECTION_NAME").trim());
                }
                if (jsonobject.has("SUBDIVISIONNAME") && jsonobject
                        .getString("SUBDIVISIONNAME").trim()
                        .length() > 0) {
                    consumer.setSubDivisionName(jsonobject.getString("SUBDIVISIONNAME").trim());
                }
                if (jsonobject.has("DIV_NAME") && jsonobject.getString("DIV_NAME").trim()
                        .length() > 0) {
                    consumer.setDivName(jsonobject.getString("DIV_NAME").trim());
                }
                if (jsonobject.has("TARIFFID") && jsonobject.getString("TARIFFID").trim()
                        .length() > 0) {
                    consumer.setTarrifId(jsonobject.getString("TARIFFID").trim());
                }
                if (jsonobject.has("PHASE") && jsonobject.getString("PHASE").trim()
                        .length() > 0) {
                    consumer.setPhase(jsonobject.getString("PHASE").trim());
                }
                if (jsonobject.has("LOAD") && jsonobject.getString("LOAD").trim()
                        .length() > 0) {
                    consumer.setLoad(jsonobject.getString("LOAD").trim());
                }
                if (jsonobject.has("DIV_ID") && jsonobject.getString("DIV_ID").trim()
                        .length() > 0) {
                    consumer.setDivId(jsonobject.getString("DIV_ID").trim());
                }
                if (jsonobject.has("SUB_DIV_ID") && jsonobject.getString("SUB_DIV_ID").trim()
                        .length() > 0) {
                    consumer.setSubDivId(jsonobject.getString("SUB_DIV_ID").trim());
                }
                if (jsonobject.has("SECTION_ID") && jsonobject.getString("SECTION_ID").trim()
                        .length() > 0) {
                    consumer.setSectionId(jsonobject.getString("SECTION_ID").trim());
                }
                if (jsonobject.has("DISTRICT_NAME") && jsonobject
                        .getString("DISTRICT_NAME")
                        .trim()
                        .length() > 0) {
                    consumer.setDistrictName(jsonobject.getString("DISTRICT_NAME").trim());
                }
                if (jsonobject.has("BLOCK_NAME") && jsonobject.getString("BLOCK_NAME").trim()
                        .length() > 0) {
                    consumer.setBlockName(jsonobject.getString("BLOCK_NAME").trim());
                }
                if (jsonobject.has("PANCHAYAT_NAME") && jsonobject.getString("PANCHAYAT_NAME")
                        .trim()
                        .length() > 0) {
                    consumer.setPanchayatName(jsonobject.getString("PANCHAYAT_NAME").trim());
                }
                if (jsonobject.has("VILLAGE_NAME") && jsonobject.getString("VILLAGE_NAME")
                        .trim()
                        .length() > 0) {
                    consumer.setVillageName(jsonobject.getString("VILLAGE_NAME").trim());
                }
                if (jsonobject.has("DISTRICT_ID") && jsonobject.getString("DISTRICT_ID")
                        .trim()
                        .length() > 0) {
                    consumer.setDistrictId(jsonobject.getString("DISTRICT_ID").trim());
                }
                if (jsonobject.has("BLOCK_ID") && jsonobject.getString("BLOCK_ID").trim()
                        .length() > 0) {
                    consumer.setBlockId(jsonobject.getString("BLOCK_ID").trim());
                }
                if (jsonobject.has("PANCHAYAT_ID") && jsonobject.getString("PANCHAYAT_ID")
                        .trim().length() > 0) {
                    consumer.setPanchayatId(jsonobject.getString("PANCHAYAT_ID").trim());
                }
                if (jsonobject.has("VILLAGE_ID") && jsonobject.getString("VILLAGE_ID").trim()
                        .length() > 0) {
                    consumer.setVillageId(jsonobject.getString("VILLAGE_ID").trim());
                }
                if (jsonobject.has("CONNECTION_TYPE") && jsonobject
                        .getString("CONNECTION_TYPE")
                        .trim()
                        .length() > 0) {
                    consumer.setConnectionType(jsonobject.getString("CONNECTION_TYPE").trim());
                }
                if (jsonobject.has("MSUMS") && jsonobject.getString("MSUMS").trim()
                        .length() > 0) {
                    consumer.setMsUms(jsonobject.getString("MSUMS").trim());
                }
                // Here the row is written before the debug print, the reverse of the array branch;
                // neither order changes what is stored.
                localDataBase.insertConsumerDataDownloaded(consumer,
                        "TABLE_DOWNLOADED_NEW_CONSUMER");
                System.out.println("*****Consumer Saved**" + consumer);
            }
            // Writes one log entry, keyed LOG_KEY_NEW_INSTALLATION_DOWNLOAD, with the parsed count
            // appended to its message. A fresh log helper is built for it.
            LocalDatabaseDiscomLogDiscom localDatabaseLogNewInstDownload = new LocalDatabaseDiscomLogDiscom(
                    context);
            ApplicationLog appLog1 = new ApplicationLog(
                    "LOG_KEY_NEW_INSTALLATION_DOWNLOAD", new java.util.Date(),
                    "Consumer Dowloaded "
                            + countDownloaded);
            localDatabaseLogNewInstDownload.insertLog(appLog1);
        } catch (JSONException e) {
            // Logs the exception text under the same key as a successful download, and returns -1.
            e.printStackTrace();
            LocalDatabaseDiscomLogDiscom localDatabaseLogNewInstDownload = new LocalDatabaseDiscomLogDiscom(
                    context);
            ApplicationLog appLog1 = new ApplicationLog(
                    "LOG_KEY_NEW_INSTALLATION_DOWNLOAD", new java.util.Date(),
                    e.toString());
            localDatabaseLogNewInstDownload.insertLog(appLog1);
            return -1;
        }

        // Example: an array of 3 objects inserts 3 rows, logs a count of 3 and returns 3. A caller
        // must treat 0 as a successful result, distinct from -1.
        return countDownloaded;
    }

    /**
     * True only when the id is a key of the shared ApplicationVariables.allocatedconsumerMap. The
     * mapped value is never read, and the answer is only as current as that map.
     */
    public boolean isConsumerAllocated(String consumerId) {
        return ApplicationVariables.allocatedconsumerMap.containsKey(consumerId);
    }

    /**
     * The map goes from meter number to a list of makes. Example: with {"M1": ["X", "Y"]}, meter
     * M1 of make Y gives true, while M1 of make Z or M2 of make X gives false.
     */
    public boolean isMeterAllocated(Meter meter, Map<String, List<String>> populateMeterMap) {

        // A meter number absent from the map returns false at once, without looking at the make.
        if (!populateMeterMap.containsKey(meter.getMeterNo())) {
            return false;
        } else {
            for (String make : populateMeterMap.get(meter.getMeterNo())) {
                // Compared with equals, so the makes must match exactly, including case and
                // spacing. For example, "GENUS" does not match "Genus".
                if (make.equals(meter.getMake())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void deleteOldDownloadedConsumers(String tableName) {
        deleteFromTable("TABLE_DOWNLOADED_NEW_CONSUMER");
    }

    /**
     * Builds its own helper for the single insert. downloadConsumerList does not come through
     * here; it calls the helper method directly.
     */
    public void insertConsumerDataDownloaded(Consumer consumer, String tableName) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);

        localDatabase.insertConsumerDataDownloaded(consumer, tableName);
    }

    /**
     * Empties the whole meter table. downloadMeterList clears the same table itself through
     * deleteFromTable after parsing.
     */
    public void deleteOldDownloadedMetersFromLocalDataBase() {
        deleteFromTable("TABLE_DOWNLOADED_METER");
    }

    /**
     * The table name goes to the helper unchanged. The consumer, meter, MRU and PSS downloads all
     * route their table clears through here.
     */
    public void deleteFromTable(String tableName) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        localDatabase.deleteFromTable(tableName);
    }

    /**
     * The feeder paths use this to clear only one PSS's feeders. The arrays pair a column text
     * with a value, as in {" PSS_ID "} with {pssId}.
     */
    public void deleteFromTableWithCondition(String tableName, String[] propertyName,
                                             String[] value) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        localDatabase.deleteFromTableWithCondition(tableName, propertyName, value);
    }

    /**
     * Replaces TABLE_DOWNLOADED_METER and sets each meter's allocated status from the local
     * allocations. Returns -1 when the service gave no reply or it could not be parsed, otherwise
     * the number of records parsed.
     */
    public int downloadMeterList(String userId, String locId, String role) {
        // The three arguments go only to the service call. Nothing local filters the downloaded
        // meters by location or role.
        String downloadMeterListObject = WebServiceDiscom.downloadMeterList(userId, locId, role);
        // A null reply returns before any helper is built, keeping the stored meters and writing
        // no log entry.
        if (downloadMeterListObject == null) {
            return -1;
        }
        // Counts records parsed from the reply, including those later stored as unallocated.
        int countDownloaded = 0;
        LocalDatabaseDiscom localDataBase = new LocalDatabaseDiscom(context);
        localDataBase.getWritableDatabase();
        // Loaded before parsing. assignAllocationToMetersDownloaded compares this map's keys with
        // meter numbers, so the keys must be values that can equal a meter number.
        Map<String, List<Allocation>> allocationListCollatedByConsumerNoinsert
                = localDataBase.populateAllocationList();
        // Meters are collected in memory and written only after the table is cleared. The other
        // downloads insert while parsing instead.
        List<Meter> meterListDownloaded = new ArrayList<Meter>();

        try {
            Object json = new JSONTokener(downloadMeterListObject).nextValue();
            if (json instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(downloadMeterListObject);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    Meter meter = new Meter();
                    countDownloaded = countDownloaded + 1;
                    // A record without METERNO leaves the number unset. All such meters are later
                    // grouped under one shared key by returnMeterListMapByMeterNo.
                    if (jsonobject.has("METERNO") && jsonobject.getString("METERNO").trim()
                            .length() > 0) {
                        meter.setMeterNo(jsonobject.getString("METERNO").trim());
                    }
                    // The make is what step 1 of the matching compares. A meter left without one
                    // can never match an allocation that names a make.
                    if (jsonobject.has("MAKE") && jsonobject.getString("MAKE").trim()
                            .length() > 0) {
                        meter.setMake(jsonobject.getString("MAKE").trim());
                    }
                    // Phase decides both the make-and-phase match in step 1 and the phase-only
                    // hand-out in step 5. A meter without a phase matches in neither.
                    if (jsonobject.has("PHASE") && jsonobject.getString("PHASE").trim()
                            .length() > 0) {
                        meter.setMeterPhase(jsonobject.getString("PHASE").trim());
                    }
                    if (jsonobject.has("MUL_FACTOR") && jsonobject
                            .getString("MUL_FACTOR")
                            .trim()
                            .length() > 0) {
                        meter.setMulFactor(jsonobject.getString("MUL_FACTOR").trim());
                    }

                    // Added even when every field was missing, so each parsed record is counted
                    // and takes part in matching.
                    meterListDownloaded.add(meter);

                }
            } else if (json instanceof JSONObject) {
                // For a single-object reply the list holds one meter, which then goes through the
                // same matching as an array would.
                JSONObject jsonobject = new JSONObject(downloadMeterListObject);

                Meter meter = new Meter();
                countDownloaded = countDownloaded + 1;
                if (jsonobject.has("METERNO") && jsonobject.getString("METERNO").trim()
                        .length() > 0) {
                    meter.setMeterNo(jsonobject.getString("METERNO").trim());
                }
                if (jsonobject.has("MAKE") && jsonobject.getString("MAKE").trim()
                        .length() > 0) {
                    meter.setMake(jsonobject.getString("MAKE").trim());
                }
                if (jsonobject.has("PHASE") && jsonobject.getString("PHASE").trim()
                        .length() > 0) {
                    meter.setMeterPhase(jsonobject.getString("PHASE").trim());
                }
                if (jsonobject.has("MUL_FACTOR") && jsonobject.getString("MUL_FACTOR").trim()
                        .length() > 0) {
                    meter.setMulFactor(jsonobject.getString("MUL_FACTOR").trim());
                }

                // Nothing is written yet. The clear and the inserts below run only after this
                // whole parse has finished without a JSONException.
                meterListDownloaded.add(meter);
            }

            // Emptied only once the whole reply has parsed as a JSON array or object, so a JSON
            // error or any other reply keeps the stored meters.
            if (json instanceof JSONArray || json instanceof JSONObject) {
                deleteFromTable("TABLE_DOWNLOADED_METER");
            }
            // When nothing was parsed (an empty array, or a reply that is neither an array nor an
            // object), no meter is inserted and no allocation is touched.
            int countMetersDownloaded = meterListDownloaded.size();
            if (countMetersDownloaded > 0) {
                // Both null and an empty map mean there are no allocations, so grouping and
                // matching are skipped.
                if (allocationListCollatedByConsumerNoinsert == null
                        || allocationListCollatedByConsumerNoinsert.size() == 0) {
                    if (meterListDownloaded != null && meterListDownloaded.size() != 0) {
                        // No allocations: every downloaded meter is stored as unallocated.
                        Iterator<Meter> metersIterator = meterListDownloaded.iterator();
                        while (metersIterator.hasNext()) {
                            Meter meter = metersIterator.next();
                            // With no allocations, no meter can be matched, so each one is stored
                            // unallocated in reply order.
                            meter.setAllocatedStatus(ApplicationVariables.FALSE);

                            localDataBase.insertMeterDataDownloaded(meter);
                        }
                    }
                } else {
                    // call function to allot meters(andalso allocations)
                    Map<String, List<Meter>> metersListCollatedByMeterNoDownloaded
                            = returnMeterListMapByMeterNo(meterListDownloaded);
                    // Grouping lets all meters that share a number be matched together against
                    // that number's allocations. For example, two records numbered M1 with makes X
                    // and Y form one list of two meters.
                    if (metersListCollatedByMeterNoDownloaded != null
                            && metersListCollatedByMeterNoDownloaded.size() > 0) {
                        // Every meter is written inside this call, as allocated or not.
                        // Allocations that cannot be served get E2 or E3 written to
                        // TABLE_NEW_INSTALLATION.
                        assignAllocationToMetersDownloaded(metersListCollatedByMeterNoDownloaded,
                                allocationListCollatedByConsumerNoinsert);
                    }
                }
            }

            // The success entry uses LOG_KEY_METER_DOWNLOAD with the parsed count, whichever
            // allocation branch ran.
            LocalDatabaseDiscomLogDiscom localDatabaseLogNewInstDownload = new LocalDatabaseDiscomLogDiscom(
                    context);
            ApplicationLog appLog1 = new ApplicationLog(
                    "LOG_KEY_METER_DOWNLOAD", new java.util.Date(),
                    "Meter Dowloaded "
                            + countDownloaded);
            localDatabaseLogNewInstDownload.insertLog(appLog1);
        } catch (JSONException e) {
            e.printStackTrace();
            LocalDatabaseDiscomLogDiscom localDatabaseLogNewInstDownload = new LocalDatabaseDiscomLogDiscom(
                    context);
            ApplicationLog appLog1 = new ApplicationLog(
                    "LOG_KEY_METER_DOWNLOAD", new java.util.Date(), e.toString());
            localDatabaseLogNewInstDownload.insertLog(appLog1);
            return -1;
        }
        // Example: an array of 14 records returns 14, however many of them were matched to
        // allocations.
        return countDownloaded;
    }

    /**
     * Example: meters [M1/X, M2/X, M1/Y] give {M1: [M1/X, M1/Y], M2: [M2/X]}.
     */
    public Map<String, List<Meter>> returnMeterListMapByMeterNo(List<Meter> metersList) {
        // Returns null, not an empty map, for null or empty input, so callers must test for null
        // before iterating.
        if (metersList == null || metersList.size() == 0) {
            return null;
        } else {
            Map<String, List<Meter>> metersMappedByMeterNo = new HashMap<String, List<Meter>>();
            Iterator<Meter> metersIterator = metersList.iterator();
            while (metersIterator.hasNext()) {
                Meter meter = metersIterator.next();
                String meterNo = meter.getMeterNo();
                // Each list keeps the input order, so when matching, the first meter of a number
                // in the reply is tried first.
                if (metersMappedByMeterNo.containsKey(meterNo)) {
                    metersMappedByMeterNo.get(meterNo).add(meter);
                } else {
                    List<Meter> newMeterList = new ArrayList<Meter>();
                    newMeterList.add(meter);
                    // These lists are the ones assignAllocationToMetersDownloaded later shrinks,
                    // so the caller's map changes as well.
                    metersMappedByMeterNo.put(meterNo, newMeterList);
                }
            }
            return metersMappedByMeterNo;
        }
    }

    /**
     * Gives each downloaded meter an allocated status and writes it to the meter table exactly
     * once. Allocations that cannot be served are marked with an error. Both maps are changed in
     * place, because matched meters and allocations are removed from their lists. Example: M1 has
     * meters A (make X, phase 1) and B (make Y, phase 3), with allocations a1 (make X, phase 1)
     * and a2 (no make, phase 3). Step 1 gives A to a1; step 5 gives a2 error E3 and hands it B, so
     * both meters are stored as allocated.
     */
    public void assignAllocationToMetersDownloaded(
            Map<String, List<Meter>> metersListCollatedByMeterNoDownloaded,
            Map<String, List<Allocation>> allocationListCollatedByConsumerNoinsert) {
        // loop through the map of meters
        for (Map.Entry<String, List<Meter>> meterEntity
                : metersListCollatedByMeterNoDownloaded.entrySet()) {
            // meters without any allocation are stored as unallocated
            if (!allocationListCollatedByConsumerNoinsert.containsKey(meterEntity.getKey())) {
                // This is the same list object as meterEntity.getValue(). It is emptied here, so
                // the key stays in the map with an empty list.
                List<Meter> meterList
                        = metersListCollatedByMeterNoDownloaded.get(meterEntity.getKey());
                ListIterator<Meter> metersListIterator
                        = meterList.listIterator();
                while (metersListIterator.hasNext()) {
                    Meter meter = metersListIterator.next();
                    meter.setAllocatedStatus(ApplicationVariables.FALSE);
                    // A new database helper is built for every meter written, here and in each
                    // step below.
                    LocalDatabaseDiscom localDataBase = new LocalDatabaseDiscom(context);
                    localDataBase.insertMeterDataDownloaded(meter);
                    // Emptying the list means no later step finds these meters in the map's lists.
                    metersListIterator.remove();
                }
            }
        }
        // loop through the map of Allocation
        for (Map.Entry<String, List<Allocation>> allocationEntity
                : allocationListCollatedByConsumerNoinsert.entrySet()) {
            // no allocations for this key: its downloaded meters are stored as unallocated
            if (allocationEntity.getValue() == null || allocationEntity.getValue().size() == 0) {
                // Covers keys present with a null or empty allocation list. Meters here are
                // written as unallocated but stay in their list.
                if (metersListCollatedByMeterNoDownloaded.containsKey(allocationEntity.getKey())) {
                    List<Meter> meterList = metersListCollatedByMeterNoDownloaded
                            .get(allocationEntity.getKey());
                    if (meterList != null && meterList.size() > 0) {
                        Iterator<Meter> metersListIterator = meterList
                                .listIterator();

                        while (metersListIterator.hasNext()) {
                            Meter meter = metersListIterator.next();
                            meter.setAllocatedStatus(ApplicationVariables.FALSE);
                            LocalDatabaseDiscom localDataBase = new LocalDatabaseDiscom(context);
                            localDataBase.insertMeterDataDownloaded(meter);
                        }
                    }
                }
            } else {

                // This is the caller's own list, so the removals below also change the map that
                // populateAllocationList returned.
                List<Allocation> allocatiionEntityValueList = allocationEntity.getValue();
                List<Meter> metersList = metersListCollatedByMeterNoDownloaded
                        .get(allocationEntity.getKey());
                // No downloaded meter carries this number. An empty list lets the steps run, and
                // any allocation without a make then reaches step 4.
                if (metersList == null) {
                    metersList = new ArrayList<Meter>();
                }

                //     1. If Meter Make and Phase Match add it to MeterAllocation List. Mark the allocation as allocated

                ListIterator<Allocation> allocationListIterator
                        = allocatiionEntityValueList.listIterator();
                while (allocationListIterator.hasNext()) {
                    Allocation allocation = allocationListIterator.next();
                    // Allocations without a make are skipped here and handled in steps 4 and 5.
                    if (allocation.getNewMeterMake() != null && allocation.getNewMeterMake()
                            .length() != 0) {
                        ListIterator<Meter> metersListIterator = metersList.listIterator();
                        while (metersListIterator.hasNext()) {
                            Meter meter = metersListIterator.next();
                            // Make and phase must both match exactly. A meter without a make or
                            // a phase never matches.
                            if (allocation.getNewMeterMake().equals(meter.getMake())
                                    && meter.getMeterPhase() != null
                                    && meter.getMeterPhase().equals(allocation.getPhaseFromConsumer())) {
                                // A matched meter is stored as allocated straight away, before the
                                // remaining allocations are checked.
                                meter.setAllocatedStatus(ApplicationVariables.TRUE);
                                LocalDatabaseDiscom localDataBase = new LocalDatabaseDiscom(
                                        context);
                                localDataBase.insertMeterDataDownloaded(meter);
                                // Each allocation takes at most one meter and each meter serves at
                                // most one allocation: both are removed, and the scan stops at the
                                // first match.
                                metersListIterator.remove();
                                allocationListIterator.remove();
                                break;
                            }
                        }
                    }
                }

                //     2. Drop the remaining allocations that asked for a make no meter matched
                allocationListIterator = allocatiionEntityValueList.listIterator();
                // After this loop only allocations with a null or empty make remain. Any
                // allocation that named a make and found no meter is removed without an error
                // being written for it.
                while (allocationListIterator.hasNext()) {
                    Allocation allocation = allocationListIterator.next();
                    if (allocation.getNewMeterMake() != null && allocation.getNewMeterMake()
                            .length() > 0) {
                        allocationListIterator.remove();
                    }
                }


                //     3. If Allocation is blank than mark all downloaded Existing Meters As False
                if (allocatiionEntityValueList.size() == 0 && metersList.size() > 0) {
                    //Mark all meter as false
                    List<Meter> meterList = metersListCollatedByMeterNoDownloaded
                            .get(allocationEntity.getKey());
                    // Example: meter M1 (make X, phase 1) with one allocation asking for make Y.
                    // Step 1 finds nothing and step 2 drops the allocation, so this loop writes
                    // the meter as unallocated.
                    Iterator<Meter> metersListIterator = meterList.iterator();

                    while (metersListIterator.hasNext()) {
                        Meter meter = metersListIterator.next();
                        meter.setAllocatedStatus(ApplicationVariables.FALSE);
                        LocalDatabaseDiscom localDataBase = new LocalDatabaseDiscom(context);
                        localDataBase.insertMeterDataDownloaded(meter);
                    }
                }


                //       4.If Allocation exists ad MetersList does not Exist Mark Allocation as Error E2
                else if (allocatiionEntityValueList.size() > 0 && metersList.size() == 0) {
                    Iterator<Allocation> allocationListIterator1
                            = allocatiionEntityValueList.iterator();
                    while (allocationListIterator1.hasNext()) {

                        Allocation allocation = allocationListIterator1.next();
                        // The error is set on the allocation object, then copied into the
                        // TABLE_NEW_INSTALLATION row whose CONSUMERID equals the allocation's ack
                        // number.
                        allocation.setError("E2");
                        allocation.setErrorReason("No Meter found with allocated Meter No");
                        ContentValues values = new ContentValues();
                        values
                                .put("ERROR",
                                        allocation.getError());
                        values
                                .put("ERROR_REASON",
                                        allocation.getErrorReason());

                        LocalDatabaseDiscom localDataBase = new LocalDatabaseDiscom(context);
                        // Only the ERROR and ERROR_REASON columns are in the update values, so no
                        // other column of that row changes.
                        localDataBase.updateNewInstallationAllocation(
                                "TABLE_NEW_INSTALLATION", values, new String[]{
                                        "CONSUMERID"},
                                new String[]{allocation.getAckNo()});
                    }

                }
                // 5. If allocation and meters both remain: mark allocations E3 and give them meters of the same phase
                else if (allocatiionEntityValueList.size() > 0 && metersList.size() > 0) {
                    Iterator<Allocation> allocationListIterator1
                            = allocatiionEntityValueList.iterator();
                    while (allocationListIterator1.hasNext()) {
                        Allocation allocation = allocationListIterator1.next();
                        // Only allocations that named no make reach this point, yet each one still
                        // gets E3 before meters are handed out.
                        allocation.setError("E3");
                        allocation.setErrorReason("Meter Make not available");
                        ContentValues values = new ContentValues();
                        values
                                .put("ERROR",
                                        allocation.getError());
                        values
                                .put("ERROR_REASON",
                                        allocation.getErrorReason());

                        LocalDatabaseDiscom localDataBase = new LocalDatabaseDiscom(context);
                        // Same update as in step 4, keyed by CONSUMERID and the allocation's ack
                        // number.
                        localDataBase.updateNewInstallationAllocation(
                                "TABLE_NEW_INSTALLATION", values, new String[]{
                                        "CONSUMERID"},
                                new String[]{allocation.getAckNo()});

                        if (metersList != null && metersList.size() > 0) {
                            ListIterator<Meter> metersListIterator1 = metersList.listIterator();
                            while (metersListIterator1.hasNext()) {
                                Meter meter = metersListIterator1.next();
                                // There is no break here: every remaining meter whose phase equals
                                // this allocation's phase is marked allocated and removed, so one
                                // allocation can take several meters. Example: meters of phase 1,
                                // 1 and 3 with one phase-1 allocation leave only the phase-3 meter
                                // for the loop below.
                                if (meter.getMeterPhase() != null
                                        && meter.getMeterPhase().equals(allocation.getPhaseFromConsumer())) {
                                    meter.setAllocatedStatus(ApplicationVariables.TRUE);
                                    LocalDatabaseDiscom localDataBase1 = new LocalDatabaseDiscom(
                                            context);
                                    localDataBase1.insertMeterDataDownloaded(meter);
                                    metersListIterator1.remove();
                                }
                            }
                        }
                    }

                    // Meters of a phase that no remaining allocation asked for are written as
                    // unallocated.
                    if (metersList != null && metersList.size() > 0) {
                        //mark remaining meters as false
                        ListIterator<Meter> metersListIterator1 = metersList.listIterator();
                        while (metersListIterator1.hasNext()) {
                            Meter meter = metersListIterator1.next();
                            meter.setAllocatedStatus(ApplicationVariables.FALSE);
                            LocalDatabaseDiscom localDataBase = new LocalDatabaseDiscom(context);
                            localDataBase.insertMeterDataDownloaded(meter);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes a single meter through a new helper, without touching its allocated status.
     */
    public void insertMeterDataDownloaded(Meter meter) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        localDatabase.insertMeterDataDownloaded(meter);
    }

    /**
     * The table name and both condition arrays go to the helper unchanged; the arrays are paired
     * by position.
     */
    public ArrayList<Consumer> getConsumerListFromDatabase(String tableName,
                                                           String[] condition,
                                                           String[] conditionValue) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.getConsumersListFromLocalDatabase(tableName, condition, conditionValue);
    }

    /**
     * Same pass-through as the consumer list, but it reads through the helper's material-erection
     * query.
     */
    public ArrayList<ConsumerNSCMaterialErection> getConsumerListMaterialErectionFromDatabase(String tableName,
                                                                                              String[] condition,
                                                                                              String[] conditionValue) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.getConsumersListFromMaterialErectionLocalDatabase(tableName, condition, conditionValue);
    }

    /**
     * Returns whatever single Consumer the helper finds for the paired conditions.
     */
    public Consumer getConsumerDetailDownloaded(
            String tableName,
            String[] condition,
            String[] conditionValue) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.getConsumerDetailDownloaded(tableName, condition, conditionValue);

    }

    public ConsumerNSCMaterialErection getConsumerDetailNSCErectionDownloaded(
            String tableName,
            String[] condition,
            String[] conditionValue) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.getConsumerDetailNSCErectionDownloaded(tableName, condition, conditionValue);

    }

    /**
     * Returns the helper's int result. The values are applied where the columns in value equal the
     * entries of conditionValue, paired by position.
     */
    public int updateConsumerDetail(String tableName,
                                    ContentValues values,
                                    String[] value,
                                    String[] conditionValue) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.updateConsumerDetail(tableName, values, value, conditionValue);
    }

    /**
     * Makes the same helper call as updateConsumerDetail, so any table name given here goes
     * through the consumer update path.
     */
    public int updateTable(String tableName,
                           ContentValues values,
                           String[] value,
                           String[] conditionValue) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.updateConsumerDetail(tableName, values, value, conditionValue);
    }

    /**
     * Returns the helper's count without filtering anything here.
     */
    public long getCountOfMetersLeftToAllocate() {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.getCountOfMetersLeftToAllocate();
    }

    /**
     * Reads from the helper's meter query with paired condition arrays; no table name is passed.
     */
    public ArrayList<Meter> getMeterListFromLocalDatabase(
            String[] condition,
            String[] conditionValue) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.getMeterListFromLocalDatabase(condition, conditionValue);

    }

    /**
     * Looks a meter up by both number and make, since one number can arrive with several makes, as
     * in downloadDummyMeter.
     */
    public Meter getMeterDetailCompleteFromDatabase(
            String meterNo, String make) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.getMeterDetailDownloaded(meterNo, make);

    }

    /**
     * Passes the paired conditions and new values to the helper and returns its int result.
     */
    public int updateMeterDetail(String tableName,
                                 ContentValues values,
                                 String[] value,
                                 String[] conditionValue) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase.updateMeterDetail(tableName, values, value, conditionValue);
    }

    public int saveNewConsumerDataToDatabase(Allocation allocation) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);

        return 0;
    }

    public ArrayList<Allocation> getConsumerDataFromDatatable(boolean isUploaded) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);

        return null;
    }

    public int getSavedConsumerCountFromDatabase(boolean isUploaded) {

        return 0;
    }

    /**
     * Returns the service reply text unchanged; a null reply stays null.
     */
    public String sendOtp(
            String consumerId,
            String mobileNo) {
        String sendOtpResultObject = WebServiceDiscom.sendOtp(consumerId, mobileNo);
        return sendOtpResultObject;
    }

    /**
     * Stores one allocation row through a new helper.
     */
    public void insertNewInstallationAllocation(Allocation allocation) {

        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        localDatabase.insertNewInstallationAllocation(allocation);
    }

    /**
     * Same as insertNewInstallationAllocation, but it stores an Allocation_Agency through the
     * helper's agency method.
     */
    public void insertNewInstallationAllocationAgency(Allocation_Agency allocation_agency) {

        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        localDatabase.insertNewInstallationAllocationAgency(allocation_agency);
    }

    /**
     * Returns the helper's list for the paired conditions. The map that downloadMeterList matches
     * against comes from populateAllocationList, not from here.
     */
    public ArrayList<Allocation> getNewInstallationAllocationData(String[] condition,
                                                                  String[] conditionValue) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase
                .getNewInstallationAllocationData(condition, conditionValue);

    }

    /**
     * This is the same helper call that assignAllocationToMetersDownloaded uses to write E2 and E3
     * errors.
     */
    public int updateNewInstallationAllocation(String tableName,
                                               ContentValues values,
                                               String[] value,
                                               String[] conditionValue) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        return localDatabase
                .updateNewInstallationAllocation(tableName, values, value, conditionValue);
    }

    /**
     * The ContentValues are passed to the helper as they are, keyed by column name.
     */
    public void insertIntoTable(String tableName,
                                ContentValues values) {
        LocalDatabaseDiscom localDatabase = new LocalDatabaseDiscom(context);
        localDatabase.insertIntoTable(tableName, values);
    }

    /**
     * Same pattern as the consumer download. Null reply returns -1 with the old rows kept. For a
     * JSON array or object the table is emptied, then each record is inserted as it is read; a
     * JSON error returns -1.
     */
    public int downloadMruList(String userId, String secId) {
        String downloadListObject = WebServiceDiscom.downloadMruList(userId, secId);
        if (downloadListObject == null) {
            return -1;
        }
        int countDownloaded = 0;
        // Inserts go through the PSS/feeder/MRU helper. The table clear below goes through
        // deleteFromTable, which uses a LocalDatabaseDiscom.
        LocalDataBasePSSFeederMRUDiscom localDataBase = new LocalDataBasePSSFeederMRUDiscom(context);
        localDataBase.getWritableDatabase();
        try {
            // Only a JSON array or object changes the table. Any other JSON value stores nothing,
            // keeps the old rows, logs a count of 0 and returns 0.
            Object json = new JSONTokener(downloadListObject).nextValue();
            if (json instanceof JSONArray || json instanceof JSONObject) {
                deleteFromTable("TABLE_DOWNLOADED_MRU");
            }
            if (json instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(downloadListObject);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    Mru mru = new Mru();
                    // Counted before BOOK_NO is read, so every element that is an object adds 1.
                    countDownloaded = countDownloaded + 1;
                    // A missing "BOOK_NO" key or a blank value stores an MRU without a book number.
                    if (jsonobject.has("BOOK_NO") && jsonobject.getString("BOOK_NO").trim().length() > 0) {
                        mru.setBookNo(jsonobject.getString("BOOK_NO").trim());
                    }

                    // Written at once, so rows inserted before a later JSONException stay in the
                    // table.
                    localDataBase.insertMruDataDownloaded(mru);

                }
            } else if (json instanceof JSONObject) {
                JSONObject jsonobject = new JSONObject(downloadListObject);

                Mru mru = new Mru();
                // A single-object reply stores one MRU and returns 1.
                countDownloaded = countDownloaded + 1;
                if (jsonobject.has("BOOK_NO") && jsonobject.getString("BOOK_NO").trim().length() > 0) {
                    mru.setBookNo(jsonobject.getString("BOOK_NO").trim());
                }

                localDataBase.insertMruDataDownloaded(mru);

            }
            LocalDatabaseDiscomLogDiscom localDatabaseLogNewInstDownload = new LocalDatabaseDiscomLogDiscom(context);
            // Success is logged under LOG_KEY_MRU_DOWNLOAD with the parsed count.
            ApplicationLog appLog1 = new ApplicationLog("LOG_KEY_MRU_DOWNLOAD", new java.util.Date(), "MRU Dowloaded " + countDownloaded);
            localDatabaseLogNewInstDownload.insertLog(appLog1);
        } catch (JSONException e) {
            e.printStackTrace();
            LocalDatabaseDiscomLogDiscom localDatabaseLogNewInstDownload = new LocalDatabaseDiscomLogDiscom(context);
            ApplicationLog appLog1 = new ApplicationLog("LOG_KEY_MRU_DOWNLOAD", new java.util.Date(), e.toString());
            localDatabaseLogNewInstDownload.insertLog(appLog1);
            return -1;
        }

        // Example: an array of 4 book records returns 4; an empty array returns 0 after emptying
        // the table.
        return countDownloaded;
    }

    public void insertMruDataDownloaded(Mru mru) {
        LocalDataBasePSSFeederMRUDiscom localDatabase = new LocalDataBasePSSFeederMRUDiscom(context);
        localDatabase.insertMruDataDownloaded(mru);

    }

    /**
     * Returns the helper's list; no filtering is done here.
     */
    public ArrayList<Mru> getMruListFromLocalDatabase() {
        LocalDataBasePSSFeederMRUDiscom localDatabase = new LocalDataBasePSSFeederMRUDiscom(context);
        return localDatabase.getMruListFromLocalDatabase();
    }

    /**
     * The paired condition arrays go to the helper unchanged.
     */
    public Mru getMruFromLocalDatabase(String[] condition, String[] conditionValue) {
        LocalDataBasePSSFeederMRUDiscom localDatabase = new LocalDataBasePSSFeederMRUDiscom(context);
        return localDatabase
                .getMruFromLocalDatabase(condition, conditionValue);
    }

    /**
     * Follows the same flow as downloadMruList, for TABLE_DOWNLOADED_PSS. A null reply returns -1
     * and keeps the rows. An array or object empties the table and inserts each record as it is
     * read; a JSON error returns -1 and leaves any earlier inserts in place. Otherwise it returns
     * the number of records parsed.
     */
    public int downloadPssList(String userId, String secId) {
        String downloadListObject = WebServiceDiscom.downloadPssList(userId, secId);
        if (downloadListObject == null) {
            return -1;
        }
        int countDownloaded = 0;
        LocalDataBasePSSFeederMRUDiscom localDataBase = new LocalDataBasePSSFeederMRUDiscom(context);
        localDataBase.getWritableDatabase();
        try {
            Object json = new JSONTokener(downloadListObject).nextValue();
            if (json instanceof JSONArray || json instanceof JSONObject) {
                // The whole PSS table is cleared, but the feeder rows for those substations are
                // not touched.
                deleteFromTable("TABLE_DOWNLOADED_PSS");
            }
            if (json instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(downloadListObject);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    Pss pss = new Pss();
                    countDownloaded = countDownloaded + 1;
                    // PSS_ID and PSS_NAME are both optional for each record. A record with neither
                    // is still counted and inserted.
                    if (jsonobject.has("PSS_ID") && jsonobject.getString("PSS_ID").trim().length() > 0) {
                        pss.setPssId(jsonobject.getString("PSS_ID").trim());
                    }

                    if (jsonobject.has("PSS_NAME") && jsonobject.getString("PSS_NAME").trim().length() > 0) {
                        pss.setPssName(jsonobject.getString("PSS_NAME").trim());
                    }

                    // Written as soon as the record is built, through the PSS/feeder/MRU helper.
                    localDataBase.insertPssDataDownloaded(pss);

                }
            } else if (json instanceof JSONObject) {
                JSONObject jsonobject = new JSONObject(downloadListObject);

                Pss pss = new Pss();
                // A single-object reply stores one PSS and returns 1.
                countDownloaded = countDownloaded + 1;
                if (jsonobject.has("PSS_ID") && jsonobject.getString("PSS_ID").trim().length() > 0) {
                    pss.setPssId(jsonobject.getString("PSS_ID").trim());
                }

                if (jsonobject.has("PSS_NAME") && jsonobject.getString("PSS_NAME").trim().length() > 0) {
                    pss.setPssName(jsonobject.getString("PSS_NAME").trim());
                }

                localDataBase.insertPssDataDownloaded(pss);

            }
            LocalDatabaseDiscomLogDiscom localDatabaseLogNewInstDownload = new LocalDatabaseDiscomLogDiscom(context);
            // Success is logged under LOG_KEY_PSS_DOWNLOAD with the parsed count.
            ApplicationLog appLog1 = new ApplicationLog("LOG_KEY_PSS_DOWNLOAD", new java.util.Date(), "PSS Downloaded " + countDownloaded);
            localDatabaseLogNewInstDownload.insertLog(appLog1);
        } catch (JSONException e) {
            e.printStackTrace();
            LocalDatabaseDiscomLogDiscom localDatabaseLogNewInstDownload = new LocalDatabaseDiscomLogDiscom(context);
            ApplicationLog appLog1 = new ApplicationLog("LOG_KEY_PSS_DOWNLOAD", new java.util.Date(), e.toString());
            localDatabaseLogNewInstDownload.insertLog(appLog1);
            return -1;
        }

        // The count covers the elements that were parsed; the result of each insert is not part of
        // it.
        return countDownloaded;
    }

    public void insertPssDataDownloaded(Pss pss) {
        LocalDataBasePSSFeederMRUDiscom localDatabase = new LocalDataBasePSSFeederMRUDiscom(context);
        localDatabase.insertPssDataDownloaded(pss);

    }

    public ArrayList<Pss> getPssListFromLocalDatabase() {
        LocalDataBasePSSFeederMRUDiscom localDatabase = new LocalDataBasePSSFeederMRUDiscom(context);
        return localDatabase.getPssListFromLocalDatabase();
    }

    public Pss getPssFromLocalDatabase(String[] condition, String[] conditionValue) {
        LocalDataBasePSSFeederMRUDiscom localDatabase = new LocalDataBasePSSFeederMRUDiscom(context);
        return localDatabase
                .getPssFromLocalDatabase(condition, conditionValue);
    }

    /**
     * Only the feeders of the given PSS are deleted, so feeders downloaded for other substations
     * stay. Returns -1 on a null reply or a JSON error, otherwise the parsed count.
     */
    public int downloadFeederList(Pss pss, String
            userId, String secId) {
        // The Pss object goes to the service together with the user and section ids.
        String downloadListObject = WebServiceDiscom.downloadFeederList(pss, userId, secId);
        // A null reply returns before any rows are cleared, so that PSS's old feeders stay in
        // place.
        if (downloadListObject == null) {
            return -1;
        }
        int countDownloaded = 0;
        LocalDataBasePSSFeederMRUDiscom localDataBase = new LocalDataBasePSSFeederMRUDiscom(context);
        localDataBase.getWritableDatabase();
        try {
            Object json = new JSONTokener(downloadListObject).nextValue();
            if (json instanceof JSONArray || json instanceof JSONObject) {
                // The id comes from the pss argument, not from the reply. Feeders returned with a
                // different PSS_ID are inserted without clearing that other PSS's old rows.
                deleteFromTableWithCondition("TABLE_DOWNLOADED_FEEDER",
                        new String[]{
                                " PSS_ID "},
                        new String[]{pss.getPssId()});
            }
            if (json instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(downloadListObject);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    Feeder feeder = new Feeder();
                    countDownloaded = countDownloaded + 1;
                    // A feeder's stored PSS_ID comes from the record itself and may differ from
                    // the pss argument.
                    if (jsonobject.has("PSS_ID") && jsonobject.getString("PSS_ID").trim().length() > 0) {
                        feeder.setPssId(jsonobject.getString("PSS_ID").trim());
                    }

                    if (jsonobject.has("FEEDER_NAME") && jsonobject.getString("FEEDER_NAME").trim().length() > 0) {
                        feeder.setFeederName(jsonobject.getString("FEEDER_NAME").trim());
                    }

                    // FEEDER_ID is read last. A record without it is still inserted and counted.
                    if (jsonobject.has("FEEDER_ID") && jsonobject.getString("FEEDER_ID").trim().length() > 0) {
                        feeder.setFeederId(jsonobject.getString("FEEDER_ID").trim());
                    }
                    localDataBase.insertFeederDataDownloaded(feeder);

                }
            } else if (json instanceof JSONObject) {
                JSONObject jsonobject = new JSONObject(downloadListObject);

                Feeder feeder = new Feeder();
                // A single-object reply stores one feeder and returns 1.
                countDownloaded = countDownloaded + 1;
                if (jsonobject.has("PSS_ID") && jsonobject.getString("PSS_ID").trim().length() > 0) {
                    feeder.setPssId(jsonobject.getString("PSS_ID").trim());
                }

                if (jsonobject.has("FEEDER_NAME") && jsonobject.getString("FEEDER_NAME").trim().length() > 0) {
                    feeder.setFeederName(jsonobject.getString("FEEDER_NAME").trim());
                }

                if (jsonobject.has("FEEDER_ID") && jsonobject.getString("FEEDER_ID").trim().length() > 0) {
                    feeder.setFeederId(jsonobject.getString("FEEDER_ID").trim());
                }
                localDataBase.insertFeederDataDownloaded(feeder);

            }

            LocalDatabaseDiscomLogDiscom localDatabaseLogNewInstDownload = new LocalDatabaseDiscomLogDiscom(context);
            // Success is logged under LOG_KEY_FEEDER_DOWNLOAD with the parsed count.
            ApplicationLog appLog1 = new ApplicationLog("LOG_KEY_FEEDER_DOWNLOAD", new java.util.Date(), "Feeder Dowloaded " + countDownloaded);
            localDatabaseLogNewInstDownload.insertLog(appLog1);
        } catch (JSONException e) {
            e.printStackTrace();
            LocalDatabaseDiscomLogDiscom localDatabaseLogNewInstDownload = new LocalDatabaseDiscomLogDiscom(context);
            ApplicationLog appLog1 = new ApplicationLog("LOG_KEY_FEEDER_DOWNLOAD", new java.util.Date(), e.toString());
            localDatabaseLogNewInstDownload.insertLog(appLog1);
            return -1;
        }

        return countDownloaded;
    }

    /**
     * Gives every locally stored PSS exactly one test feeder after clearing its existing feeders.
     * A null or empty PSS list returns at once and leaves the feeder table untouched.
     */
    public void insertDummyFeeder() {
        List<Pss> pssList = getPssListFromLocalDatabase();
        if (pssList == null || pssList.size() == 0) {
            return;
        }
        LocalDataBasePSSFeederMRUDiscom localDataBase = new LocalDataBasePSSFeederMRUDiscom(context);
        localDataBase.getWritableDatabase();


        // Example: with 3 stored PSS rows, each one's feeders are deleted and one feeder is
        // inserted for each, named "Feeder Name 0" to "Feeder Name 2".
        for (int i = 0; i < pssList.size(); i++) {
            deleteFromTableWithCondition("TABLE_DOWNLOADED_FEEDER",
                    new String[]{
                            " PSS_ID "},
                    new String[]{pssList.get(i).getPssId()});
            Feeder feeder = new Feeder();

            feeder.setPssId(pssList.get(i).getPssId());
            // All test feeders share the id "Feeder Id 1" and differ only by PSS id and name.
            feeder.setFeederId("Feeder Id 1");
            feeder.setFeederName("Feeder Name " + i);
            localDataBase.insertFeederDataDownloaded(feeder);
        }

    }


    /**
     * Inserts one feeder through a new helper, with no clear beforehand.
     */
    public void insertFeederDataDownloaded(Feeder feeder) {
        LocalDataBasePSSFeederMRUDiscom localDatabase = new LocalDataBasePSSFeederMRUDiscom(context);
        localDatabase.insertFeederDataDownloaded(feeder);

    }

    /**
     * Returns the helper's feeders for one PSS id.
     */
    public ArrayList<Feeder> getFeederListFromLocalDatabase(String pssId) {
        LocalDataBasePSSFeederMRUDiscom localDatabase = new LocalDataBasePSSFeederMRUDiscom(context);
        return localDatabase.getFeederListFromLocalDatabase(pssId);
    }

    /**
     * The paired condition arrays go to the helper unchanged.
     */
    public Feeder getFeederFromLocalDatabase(String[] condition, String[] conditionValue) {
        LocalDataBasePSSFeederMRUDiscom localDatabase = new LocalDataBasePSSFeederMRUDiscom(context);
        return localDatabase
                .getFeederFromLocalDatabase(condition, conditionValue);
    }

    /**
     * Reads the entries written by the download methods under their LOG_KEY_* keys, among any
     * others the log helper holds.
     */
    public ArrayList<ApplicationLog> getLogListFromLocalDatabase() {
        LocalDatabaseDiscomLogDiscom localDataBaselog = new LocalDatabaseDiscomLogDiscom(context);
        return localDataBaselog.getLogList();
    }

    /**
     * Reads from a separate verification log helper, not from the download log.
     */
    public ArrayList<ApplicationLog> getDicomVerificationLogListFromLocalDatabase() {
        LocalDatabaseDiscomVerificationLog localDataBaseVerification = new LocalDatabaseDiscomVerificationLog(context);
        return localDataBaseVerification.getDiscomVerificationLogList();
    }

    /**
     * Passes the day count to the helper, which performs the deletion.
     */
    public void deleteOldNewInstallationUploadSuccess(int timeInDays) {

        LocalDatabaseDiscom db = new LocalDatabaseDiscom(context);
        db.deleteOldNewInstallationUploadSuccess(timeInDays);
    }

    /**
     * The consumer table is emptied first, so the eight test consumers replace any downloaded
     * ones.
     */
    public void insertDummyData() {

        LocalDatabaseDiscom db = new LocalDatabaseDiscom(context);
        db.deleteFromTable("TABLE_DOWNLOADED_NEW_CONSUMER");
        insertDummyConsumer();
    }

    public void insertDummyConsumer() {

        // Eight consumers, with i running from 0 to 7. Example: i = 0 gives number, ack and
        // request "10000001", phase "1", sub-division "1140" and mobile "9999999990".
        for (int i = 0; i < 8; i++) {
            Consumer consumer = new Consumer();
            consumer.setConsumerNo("1000000" + (i + 1));
            consumer.setAckNo(consumer.getConsumerNo());
            consumer.setRequestNo(consumer.getConsumerNo());
            consumer.setConsumerName("Test_Consumer_" + (i + 1));
            consumer.setDivId("114");
            consumer.setDivName("Test_Div");
            // i % 3 cycles the sub-division and section over three values, so i = 4 gives "1141"
            // and "11411".
            consumer.setSubDivId("114" + i % 3);
            consumer.setSubDivisionName("Test_SubDiv" + i % 3);
            consumer.setSectionId("1141" + i % 3);
            consumer.setSectionName("Test_Section" + i % 3);
            // Even i gets phase "1" and odd i gets phase "3", so four consumers have each phase.
            if (i % 2 == 0) {
                consumer.setPhase("1");
            } else {
                consumer.setPhase("3");
            }
            consumer.setLoad("5");
            consumer.setAddress("Test Address 1");

            consumer.setDistrictId("123" + i);
            consumer.setDistrictName("Test_District");
            consumer.setBlockId("1234" + i);
            consumer.setBlockName("Test_Block");
            consumer.setPanchayatId("12345" + i);
            consumer.setPanchayatName("Test_Panchayat");
            consumer.setVillageName("TestVillage" + i);
            consumer.setVillageId("123456" + i);
            consumer.setMobileNo("999999999" + i);
            consumer.setTarrifId("DS-IID");
            consumer.setConnectionType("PrePaid");
            // Stored as Boolean.FALSE.toString(), not through ApplicationVariables.FALSE as the
            // download path does.
            consumer.setAllocatedStatus(Boolean.FALSE.toString());

            insertConsumerDataDownloaded(consumer,
                    "TABLE_DOWNLOADED_NEW_CONSUMER");
        }
    }

    /**
     * Returns a JSON array of 14 meter records shaped like a downloadMeterList reply. Five of the
     * meter numbers appear twice with different makes, so grouping by number yields lists of two.
     * The OWNER key is not read by downloadMeterList.
     */
    public String downloadDummyMeter() {
        return "[" +

                "{" +
                "\"METERNO\":\"SS20220594\"," +
                "\"MAKE\":\"SECURE METERS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20210262\"," +
                "\"MAKE\":\"SECURE METERS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20220597\"," +
                "\"MAKE\":\"SECURE METERS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20220598\"," +
                "\"MAKE\":\"SECURE METERS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20220599\"," +
                "\"MAKE\":\"SECURE METERS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20214415\"," +
                "\"MAKE\":\"SECURE METERS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20214427\"," +
                "\"MAKE\":\"SECURE METERS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20220596\"," +
                "\"MAKE\":\"SECURE METERS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS-20210855\"," +
                "\"MAKE\":\"SECURE METERS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20220594\"," +
                "\"MAKE\":\"LANDIS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20210262\"," +
                "\"MAKE\":\"LANDIS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20220597\"," +
                "\"MAKE\":\"LANDIS\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20220598\"," +
                "\"MAKE\":\"SARAL\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}," +

                "{" +
                "\"METERNO\":\"SS20220599\"," +
                "\"MAKE\":\"HPL\"," +
                "\"PHASE\":\"1\"," +
                "\"MUL_FACTOR\":\"1\"," +
                "\"OWNER\":\"DEPARTMENT\"" +
                "}" +

                "]";
    }

    /**
     * Writes 13 test meters straight to the meter table, all unallocated, with make "GENUS" and
     * numbers "SR1110000" to "SR11100012".
     */
    public void insertDummyMeter() {

        for (int i = 0; i < 13; i++) {
            Meter meter = new Meter();
            // Even i gets phase "1" plus a section id and name. Odd i gets phase "3" and no
            // section.
            if (i % 2 == 0) {
                meter.setMeterPhase("1");
                meter.setSectionId("1141" + i % 3);
                meter.setSectionName("Test_Section" + i % 3);
            } else {
                meter.setMeterPhase("3");
            }

            // Numbers come from plain string concatenation, so i = 10 gives "SR11100010", two
            // characters longer than "SR1110009".
            meter.setMeterNo("SR111000" + i);
            meter.setMake("GENUS");
            meter.setReading("0");
            meter.setCapacity("");
            meter.setMulFactor("2");
            meter.setMeterOwner("Dept");
            meter.setRecycleUnit("7");
            meter.setSubDivisionId("1141");
            meter.setAllocatedStatus(Boolean.FALSE.toString());
            // Overrides the value set two lines above, so the stored sub-division id is "114" + i
            // % 3. For example, i = 5 gives "1142" and "Test_SubDiv2".
            meter.setSubDivisionId("114" + i % 3);
            meter.setSubDivisionName("Test_SubDiv" + i % 3);
            insertMeterDataDownloaded(meter);
        }
    }


}
