/*
 * Links screens to the local database helpers and the web service. Most methods build a new
 * LocalDatabase or LocalDataBaseExtension from the held Context and pass their arguments straight
 * through, while authenticateUser and sendOtp return WebService strings unchanged. Each of the
 * five download methods follows one path: fetch a response string from WebService, return -1 if it
 * is null, parse it as a JSON array or a single JSON object, copy known keys into a model object,
 * clear the target rows and insert each record, then return the record count, or -1 on a
 * JSONException. Consumer and meter downloads call populateAllocatedConsumerList or
 * populateAllocatedMeterList first, then flag each record by looking up its key in static maps on
 * ApplicationVariables. That lookup state is shared across the whole process.
 */
package org.jalbelio.suvidhadiscomofficials.process;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDataBaseExtension;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabase;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.User;
import org.jalbelio.suvidhadiscomofficials.webService.WebService;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only the Context. Every call builds its own database helper, so the class keeps no
 * database object or cached rows between calls.
 */
public class Process {

    /**
     * Passed to each LocalDatabase and LocalDataBaseExtension created below. It stays null when
     * the no-arg constructor is used.
     */
    Context context;

    /**
     * Use this constructor for any method that reaches the database, since each such method hands
     * this context to a new helper.
     */
    public Process(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null. authenticateUser, sendOtp, isConsumerAllocated and isMeterAllocated do
     * not read it, and the database methods pass it on as is.
     */
    public Process(){

    }

    /**
     * Forwards all seven values in the same order and returns LocalDatabase's long result
     * unchanged, with no checks made here.
     */
    public long updateUserDetails(String userName, String userId, String password, String imei, String userRole, String sectionId, String sectionName){
        LocalDatabase dbInstance = new LocalDatabase(context);
        return dbInstance.updateUserDetails(userName, userId, password, imei, userRole, sectionId, sectionName);
    }

    /**
     * Nothing is cached here, so each call asks a new LocalDatabase for the User again.
     */
    public User getUserDetails(){
        LocalDatabase dbInstance = new LocalDatabase(context);
        return dbInstance.getUserDetails();
    }

    public void downloadConsumer(){

    }

    public long getRowCountFromTable(String tableName){
        LocalDatabase dbInstance = new LocalDatabase(context);
        return dbInstance.getRowCountFromTable(tableName);
    }

    /**
     * The column and value arrays reach LocalDatabase unchanged. How they form a condition is
     * decided there.
     */
    public long getRowCountFromTableWithCondition(String tableName, String[] columns, String[] values){
        LocalDatabase dbInstance = new LocalDatabase(context);
        return dbInstance.getRowCountFromTableWithCondition(tableName, columns, values);
    }
    /**
     * Returns WebService.login's string as is. Nothing is stored locally and context is not used.
     */
    public String authenticateUser(String userId, String password, String imei){
        return WebService.login(userId, password, imei);
    }

    /**
     * This replaces TABLE_DOWNLOADED_NEW_CONSUMER with the consumers in the response. It returns
     * -1 when no response arrives or the response cannot be parsed, otherwise the number of
     * records counted while parsing.
     */
    public int downloadConsumerList(String userId, String sectionId){
        // A null response returns -1 before any database object is created, so stored consumers
        // are untouched.
        String response = WebService.downloadConsumerList(userId, sectionId);
        if (response == null) return -1;
        int downloadedConsumerCount = 0;
        //DATABASE_OPERATION: access database
        LocalDatabase dbInstance = new LocalDatabase(context);
        // The returned handle is not kept. Later inserts go through dbInstance itself.
        dbInstance.getWritableDatabase();
        // DATABASE_OPERATION: to support the check for allocated, read system allocated consumer
        dbInstance.populateAllocatedConsumerList();

        try {
            // nextValue reads only the first JSON value to pick a branch. A body that is not valid
            // JSON throws here and returns -1 with no table change. A top-level string or number
            // matches neither branch, so 0 is returned.
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONArray) {
                // it's an array
                JSONArray jarray = new JSONArray(response);
                // The table is cleared only once the response has parsed as an array, or below
                // once a single object has been read, so an unparsable body or any other
                // top-level value leaves the stored consumers in place.
                deleteFromTable("TABLE_DOWNLOADED_NEW_CONSUMER");
                // Example: an array of three objects inserts three rows and returns 3, even if one
                // object has none of the known keys.
                for( int i=0; i<jarray.length(); i++){
                    // Example: for [{...},{...},"x"] the third element is not an object and throws
                    // here, so two rows end up inserted yet -1 is returned.
                    JSONObject json_data = jarray.getJSONObject(i);
                    Consumer consumer = new Consumer();
                    // The count goes up before any field is read. Absent keys are skipped, and an
                    // exception makes the method return -1, so this count is returned only when
                    // every record was inserted.
                    downloadedConsumerCount++;
                    // A key absent from the record is skipped. A present key whose
                    // value is blank after trim leaves that setter uncalled, so the field keeps
                    // the Consumer default.
                    if (json_data.has("ACK_NO") && json_data.getString("ACK_NO").trim().length() > 0) {
                        consumer.setAckNo(json_data.getString("ACK_NO").trim());
                    }
                    // The flag must be set after ACK_NO is read, since the lookup uses it. When
                    // ACK_NO is absent or blank, the lookup uses whatever getAckNo returns by
                    // default.
                    if(isConsumerAllocated(consumer.getAckNo())){
                        consumer.setAllocatedStatus(ApplicationVariables.TRUE);
                    }else {
                        consumer.setAllocatedStatus(ApplicationVariables.FALSE);
                    }
                    if (json_data.has("REQUEST_NO") && json_data.getString("REQUEST_NO").trim().length() > 0) {
                        consumer.setRequestNo(json_data.getString("REQUEST_NO").trim());
                    }
                    if (json_data.has("CNAME") && json_data.getString("CNAME").trim().length() > 0) {
                        consumer.setConsumerName(json_data.getString("CNAME").trim());
                    }
                    if (json_data.has("MOBILENO") && json_data.getString("MOBILENO").trim().length() > 0) {
                        consumer.setMobileNo(json_data.getString("MOBILENO").trim());
                    }
                    if (json_data.has("ADDRESS") && json_data.getString("ADDRESS").trim().length() > 0) {
                        consumer.setAddress(json_data.getString("ADDRESS").trim());
                    }
                    if (json_data.has("SECTION_NAME") && json_data.getString("SECTION_NAME").trim().length() > 0) {
                        consumer.setSectionName(json_data.getString("SECTION_NAME").trim());
                    }
                    if (json_data.has("SUBDIVISIONNAME") && json_data.getString("SUBDIVISIONNAME").trim().length() > 0) {
                        consumer.setSubDivisionName(json_data.getString("SUBDIVISIONNAME").trim());
                    }
                    if (json_data.has("DIV_NAME") && json_data.getString("DIV_NAME").trim().length() > 0) {
                        consumer.setDivName(json_data.getString("DIV_NAME").trim());
                    }
                    if (json_data.has("TARIFFID") && json_data.getString("TARIFFID").trim().length() > 0) {
                        consumer.setTarrifId(json_data.getString("TARIFFID").trim());
                    }
                    if (json_data.has("PHASE") && json_data.getString("PHASE").trim().length() > 0) {
                        consumer.setPhase(json_data.getString("PHASE").trim());
                    }
                    if (json_data.has("LOAD") && json_data.getString("LOAD").trim().length() > 0) {
                        consumer.setLoad(json_data.getString("LOAD").trim());
                    }
                    if (json_data.has("DIV_ID") && json_data.getString("DIV_ID").trim().length() > 0) {
                        consumer.setDivId(json_data.getString("DIV_ID").trim());
                    }
                    if (json_data.has("SUB_DIV_ID") && json_data.getString("SUB_DIV_ID").trim().length() > 0) {
                        consumer.setSubDivId(json_data.getString("SUB_DIV_ID").trim());
                    }
                    if (json_data.has("SECTION_ID") && json_data.getString("SECTION_ID").trim().length() > 0) {
                        consumer.setSectionId(json_data.getString("SECTION_ID").trim());
                    }
                    if (json_data.has("DISTRICT_NAME") && json_data.getString("DISTRICT_NAME").trim().length() > 0) {
                        consumer.setDistrictName(json_data.getString("DISTRICT_NAME").trim());
                    }
                    if (json_data.has("BLOCK_NAME") && json_data.getString("BLOCK_NAME").trim().length() > 0) {
                        consumer.setBlockName(json_data.getString("BLOCK_NAME").trim());
                    }
                    if (json_data.has("PANCHAYAT_NAME") && json_data.getString("PANCHAYAT_NAME").trim().length() > 0) {
                        consumer.setPanchayatName(json_data.getString("PANCHAYAT_NAME").trim());
                    }
                    if (json_data.has("VILLAGE_NAME") && json_data.getString("VILLAGE_NAME").trim().length() > 0) {
                        consumer.setVillageName(json_data.getString("VILLAGE_NAME").trim());
                    }
                    if (json_data.has("DISTRICT_ID") && json_data.getString("DISTRICT_ID").trim().length() > 0) {
                        consumer.setDistrictId(json_data.getString("DISTRICT_ID").trim());
                    }
                    if (json_data.has("BLOCK_ID") && json_data.getString("BLOCK_ID").trim().length() > 0) {
                        consumer.setBlockId(json_data.getString("BLOCK_ID").trim());
                    }
                    if (json_data.has("PANCHAYAT_ID") && json_data.getString("PANCHAYAT_ID").trim().length() > 0) {
                        consumer.setPanchayatId(json_data.getString("PANCHAYAT_ID").trim());
                    }
                    if (json_data.has("VILLAGE_ID") && json_data.getString("VILLAGE_ID").trim().length() > 0) {
                        consumer.setVillageId(json_data.getString("VILLAGE_ID").trim());
                    }
                    if (json_data.has("CONNECTION_TYPE") && json_data.getString("CONNECTION_TYPE").trim().length() > 0) {
                        consumer.setConnectionType(json_data.getString("CONNECTION_TYPE").trim());
                    }
                    // Inserts into the same table name that was cleared above. Each record is
                    // written as soon as it is built, not in one batch.
                    dbInstance.insertConsumerDataDownloaded(consumer, "TABLE_DOWNLOADED_NEW_CONSUMER");
                }
            }else if (json instanceof JSONObject) {
                // it's an object
                JSONObject json_data = new JSONObject(response);
                Consumer consumer = new Consumer();
                // A top-level object counts as exactly one consumer. The stored table is cleared
                // only just before the insert.
                downloadedConsumerCount++;
                // This branch reads REQUEST_NO before ACK_NO. The order does not matter, because
                // the allocation check below runs after both.
                if (json_data.has("REQUEST_NO") && json_data.getString("REQUEST_NO").trim().length() > 0) {
                    consumer.setRequestNo(json_data.getString("REQUEST_NO").trim());
                }
                if (json_data.has("ACK_NO") && json_data.getString("ACK_NO").trim().length() > 0) {
                    consumer.setAckNo(json_data.getString("ACK_NO").trim());
                }
                if(isConsumerAllocated(consumer.getAckNo())){
                    consumer.setAllocatedStatus(ApplicationVariables.TRUE);
                }else {
                    consumer.setAllocatedStatus(ApplicationVariables.FALSE);
                }
                if (json_data.has("CNAME") && json_data.getString("CNAME").trim().length() > 0) {
                    consumer.setConsumerName(json_data.getString("CNAME").trim());
                }
                if (json_data.has("MOBILENO") && json_data.getString("MOBILENO").trim().length() > 0) {
                    consumer.setMobileNo(json_data.getString("MOBILENO").trim());
                }
                if (json_data.has("ADDRESS") && json_data.getString("ADDRESS").trim().length() > 0) {
                    consumer.setAddress(json_data.getString("ADDRESS").trim());
                }
                if (json_data.has("SECTION_NAME") && json_data.getString("SECTION_NAME").trim().length() > 0) {
                    consumer.setSectionName(json_data.getString("SECTION_NAME").trim());
                }
                if (json_data.has("SUBDIVISIONNAME") && json_data.getString("SUBDIVISIONNAME").trim().length() > 0) {
                    consumer.setSubDivisionName(json_data.getString("SUBDIVISIONNAME").trim());
                }
                if (json_data.has("DIV_NAME") && json_data.getString("DIV_NAME").trim().length() > 0) {
                    consumer.setDivName(json_data.getString("DIV_NAME").trim());
                }
                if (json_data.has("TARIFFID") && json_data.getString("TARIFFID").trim().length() > 0) {
                    consumer.setTarrifId(json_data.getString("TARIFFID").trim());
                }
                if (json_data.has("PHASE") && json_data.getString("PHASE").trim().length() > 0) {
                    consumer.setPhase(json_data.getString("PHASE").trim());
                }
                if (json_data.has("LOAD") && json_data.getString("LOAD").trim().length() > 0) {
                    consumer.setLoad(json_data.getString("LOAD").trim());
                }
                if (json_data.has("DIV_ID") && json_data.getString("DIV_ID").trim().length() > 0) {
                    consumer.setDivId(json_data.getString("DIV_ID").trim());
                }
                if (json_data.has("SUB_DIV_ID") && json_data.getString("SUB_DIV_ID").trim().length() > 0) {
                    consumer.setSubDivId(json_data.getString("SUB_DIV_ID").trim());
                }
                if (json_data.has("SECTION_ID") && json_data.getString("SECTION_ID").trim().length() > 0) {
                    consumer.setSectionId(json_data.getString("SECTION_ID").trim());
                }
                if (json_data.has("DISTRICT_NAME") && json_data.getString("DISTRICT_NAME").trim().length() > 0) {
                    consumer.setDistrictName(json_data.getString("DISTRICT_NAME").trim());
                }
                if (json_data.has("BLOCK_NAME") && json_data.getString("BLOCK_NAME").trim().length() > 0) {
                    consumer.setBlockName(json_data.getString("BLOCK_NAME").trim());
                }
                if (json_data.has("PANCHAYAT_NAME") && json_data.getString("PANCHAYAT_NAME").trim().length() > 0) {
                    consumer.setPanchayatName(json_data.getString("PANCHAYAT_NAME").trim());
                }
                if (json_data.has("VILLAGE_NAME") && json_data.getString("VILLAGE_NAME").trim().length() > 0) {
                    consumer.setVillageName(json_data.getString("VILLAGE_NAME").trim());
                }
                if (json_data.has("DISTRICT_ID") && json_data.getString("DISTRICT_ID").trim().length() > 0) {
                    consumer.setDistrictId(json_data.getString("DISTRICT_ID").trim());
                }
                if (json_data.has("BLOCK_ID") && json_data.getString("BLOCK_ID").trim().length() > 0) {
                    consumer.setBlockId(json_data.getString("BLOCK_ID").trim());
                }
                if (json_data.has("PANCHAYAT_ID") && json_data.getString("PANCHAYAT_ID").trim().length() > 0) {
                    consumer.setPanchayatId(json_data.getString("PANCHAYAT_ID").trim());
                }
                if (json_data.has("VILLAGE_ID") && json_data.getString("VILLAGE_ID").trim().length() > 0) {
                    consumer.setVillageId(json_data.getString("VILLAGE_ID").trim());
                }
                if (json_data.has("CONNECTION_TYPE") && json_data.getString("CONNECTION_TYPE").trim().length() > 0) {
                    consumer.setConnectionType(json_data.getString("CONNECTION_TYPE").trim());
                }
                deleteFromTable("TABLE_DOWNLOADED_NEW_CONSUMER");
                // Exactly one row is written, so a successful object response returns 1.
                dbInstance.insertConsumerDataDownloaded(consumer, "TABLE_DOWNLOADED_NEW_CONSUMER");
            }
        } catch (JSONException e) {
            // Parse errors are printed and -1 is returned. Rows inserted before the failure stay
            // in the table.
            e.printStackTrace();
            return -1;
        }
        // Reached only when no JSONException was thrown. The count then equals the number of
        // records passed to insertConsumerDataDownloaded.
        return downloadedConsumerCount;
    }
    /**
     * True only when the id is a key of the shared static map, and the mapped value is ignored.
     * This class never writes the map. downloadConsumerList calls populateAllocatedConsumerList
     * before using it.
     */
    public boolean isConsumerAllocated(String consumerId){
        if(ApplicationVariables.allocatedconsumerMap.containsKey(consumerId)) return true;
        return false;
    }

    /**
     * Same key-only test against ApplicationVariables.allocatedMeterMap. downloadMeterList calls
     * populateAllocatedMeterList before its checks.
     */
    public boolean isMeterAllocated(String meterId){
        if(ApplicationVariables.allocatedMeterMap.containsKey(meterId)) return true;
        return false;
    }

    public void deleteOldDownloadedConsumers(String tableName){
        deleteFromTable("TABLE_DOWNLOADED_NEW_CONSUMER");
    }
    /**
     * Writes into whatever table the caller names, unlike downloadConsumerList, which always uses
     * TABLE_DOWNLOADED_NEW_CONSUMER.
     */
    public void insertConsumerDataDownloaded(Consumer consumer, String tableName){
        //DATABASE_OPERATION: access database and insert
        LocalDatabase dbInstance = new LocalDatabase(context);
        dbInstance.insertConsumerDataDownloaded(consumer, tableName);
    }
    /**
     * Empties the whole meter table through deleteFromTable, with no condition applied.
     */
    public void deleteOldDownloadedMetersFromLocalDataBase(){
        deleteFromTable("TABLE_DOWNLOADED_METER");
    }
    /**
     * Every unconditional table clear in this class goes through here. Each clear opens its own
     * LocalDatabase, even when the rows were written through LocalDataBaseExtension, as in the MRU
     * and PSS downloads.
     */
    public void deleteFromTable(String tableName){
        //DATABASE_OPERATION: access database and delete
        LocalDatabase dbInstance = new LocalDatabase(context);
        dbInstance.deleteFromTable(tableName);
    }
    /**
     * The column and value arrays reach LocalDatabase unchanged. downloadFeederList uses this to
     * drop only one PSS's feeders.
     */
    public void deleteFromTableWithCondition(String tableName, String[] column, String[] value){
        //DATABASE_OPERATION: access database and delete
        LocalDatabase dbInstance = new LocalDatabase(context);
        dbInstance.deleteFromTableWithCondition(tableName, column, value);
    }
    /**
     * This replaces TABLE_DOWNLOADED_METER with the meters in the response. It returns -1 when no
     * response arrives or the response cannot be parsed, otherwise the number of records counted.
     */
    public int downloadMeterList(String userId, String locId, String role){
        // The role is sent along with the user and location ids. A null response returns -1 before
        // any database object is created.
        String response =WebService.downloadMeterList(userId, locId, role);
        if (response == null) return -1;
        int downloadedMetersCount = 0;
        //DATABASE_OPERATION: access database
        LocalDatabase dbInstance = new LocalDatabase(context);
        dbInstance.getWritableDatabase();
        //DATABASE_OPERATION: populate allocated meter list
        dbInstance.populateAllocatedMeterList();
        try {
            // A top-level string or number matches neither branch, so the meter table is left as
            // is and 0 is returned. Invalid JSON returns -1.
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONArray) {
                // it's an array
                JSONArray jarray = new JSONArray(response);
                // The table is cleared only once the response has parsed as an array, or below
                // once a single object has been read.
                deleteFromTable("TABLE_DOWNLOADED_METER");
                // Example: [{"METERNO":"A1"},{"MAKE":"X"}] stores two meters, the second keeping
                // Meter's default number, and returns 2.
                for( int i=0; i<jarray.length(); i++){
                    JSONObject json_data = jarray.getJSONObject(i);
                    Meter meter = new Meter();
                    downloadedMetersCount++;
                    if (json_data.has("METERNO") && json_data.getString("METERNO").trim().length() > 0) {
                        meter.setMeterNo(json_data.getString("METERNO").trim());
                    }
                    if (json_data.has("MAKE") && json_data.getString("MAKE").trim().length() > 0) {
                        meter.setMake(json_data.getString("MAKE").trim());
                    }
                    // The PHASE key goes to setMeterPhase here, while the consumer download sends
                    // the same key to setPhase.
                    if (json_data.has("PHASE") && json_data.getString("PHASE").trim().length() > 0) {
                        meter.setMeterPhase(json_data.getString("PHASE").trim());
                    }
                    if (json_data.has("MUL_FACTOR") && json_data.getString("MUL_FACTOR").trim().length() > 0) {
                        meter.setMulFactor(json_data.getString("MUL_FACTOR").trim());
                    }
                    // The check runs after all fields and is keyed by METERNO. If METERNO was
                    // missing or blank, the lookup uses Meter's default value.
                    if(isMeterAllocated(meter.getMeterNo())){
                        meter.setAllocatedStatus(ApplicationVariables.TRUE);
                    }else {
                        meter.setAllocatedStatus(ApplicationVariables.FALSE);
                    }
                    //DATABASE_OPERATION: insert new
                    dbInstance.insertMeterDataDownloaded(meter);
                }
            }else if (json instanceof JSONObject) {
                // it's an object
                JSONObject json_data = new JSONObject(response);
                Meter meter = new Meter();
                // A single object counts as one meter.
                downloadedMetersCount++;
                if (json_data.has("METERNO") && json_data.getString("METERNO").trim().length() > 0) {
                    meter.setMeterNo(json_data.getString("METERNO").trim());
                }
                if (json_data.has("MAKE") && json_data.getString("MAKE").trim().length() > 0) {
                    meter.setMake(json_data.getString("MAKE").trim());
                }
                if (json_data.has("PHASE") && json_data.getString("PHASE").trim().length() > 0) {
                    meter.setMeterPhase(json_data.getString("PHASE").trim());
                }
                if (json_data.has("MUL_FACTOR") && json_data.getString("MUL_FACTOR").trim().length() > 0) {
                    meter.setMulFactor(json_data.getString("MUL_FACTOR").trim());
                }
                if(isMeterAllocated(meter.getMeterNo())){
                    meter.setAllocatedStatus(ApplicationVariables.TRUE);
                }else {
                    meter.setAllocatedStatus(ApplicationVariables.FALSE);
                }
                // The single object's fields are read before this clear, so a JSONException while
                // reading them leaves the old meters in place.
                deleteFromTable("TABLE_DOWNLOADED_METER");
                //DATABASE_OPERATION: insert new
                dbInstance.insertMeterDataDownloaded(meter);
            }
        } catch (JSONException e) {
            // Parse errors are printed and -1 is returned. Meters inserted before the failure
            // remain.
            e.printStackTrace();
            return -1;
        }
        // Gives 1 for a single object and the element count for an array. -1 comes only from a
        // null response or a JSONException.
        return downloadedMetersCount;
    }
    /**
     * This method does not clear the table or compute the allocation flag. It passes the caller's
     * Meter on as built.
     */
    public void insertMeterDataDownloaded(Meter meter){
        //DATABASE_OPERATION: access database and insert
        LocalDatabase dbInstance = new LocalDatabase(context);
        dbInstance.insertMeterDataDownloaded(meter);
    }

    /**
     * The table name, columns and condition values are passed unchanged to
     * getConsumersListFromLocalDatabase.
     */
    public ArrayList<Consumer> getConsumerListFromDatabase(String tableName, String[] columns, String[] whereConditions){
        //DATABASE_OPERATION: access database
        LocalDatabase dbInstance = new LocalDatabase(context);
        // DATABASE_OPERATION: responsible for getting the list
        return dbInstance.getConsumersListFromLocalDatabase(tableName, columns, whereConditions);
    }
    /**
     * Same table, column and value pass-through as the list call, but it returns one Consumer from
     * getConsumerDetailDownloaded.
     */
    public Consumer getConsumerDetailDownloaded(String tableName, String[] column, String[] value){
        //DATABASE_OPERATION: access database
        LocalDatabase dbInstance = new LocalDatabase(context);
        // DATABASE_OPERATION: responsible for getting the detail
        return dbInstance.getConsumerDetailDownloaded(tableName, column, value);
    }

    /**
     * values carries the ContentValues to write, and columns and values2 go to LocalDatabase
     * unchanged. The int result is returned as is.
     */
    public int updateConsumerDetail(String tableName, ContentValues values, String[] columns, String[] values2){
        LocalDatabase dbInstance = new LocalDatabase(context);
        return dbInstance.updateConsumerDetail(tableName, values, columns, values2);
    }

    /**
     * The count is worked out inside LocalDatabase, and nothing is filtered here.
     */
    public long getCountOfMetersLeftToAllocate(){
        LocalDatabase dbInstance = new LocalDatabase(context);
        return dbInstance.getCountOfMetersLeftToAllocate();
    }
    /**
     * No table name is taken here, so LocalDatabase decides which table it reads.
     */
    public ArrayList<Meter> getMeterListFromLocalDatabase(String[] columns, String[] whereConditions){
        //DATABASE_OPERATION: access database
        LocalDatabase dbInstance = new LocalDatabase(context);
        // DATABASE_OPERATION: responsible for getting the list
        return dbInstance.getMeterListFromLocalDatabase(columns, whereConditions);
    }
    /**
     * Looks up a single Meter by its number through getMeterDetailDownloaded.
     */
    public Meter getMeterDetailCompleteFromDatabase(String meterNo){
        //DATABASE_OPERATION: access database
        LocalDatabase dbInstance = new LocalDatabase(context);
        // DATABASE_OPERATION: responsible for getting the detail
        return dbInstance.getMeterDetailDownloaded(meterNo);
    }

    /**
     * Same pass-through shape as updateConsumerDetail, routed to updateMeterDetail.
     */
    public int updateMeterDetail(String tableName, ContentValues values, String[] columns, String[] values2){
        LocalDatabase dbInstance = new LocalDatabase(context);
        return dbInstance.updateMeterDetail(tableName, values, columns, values2);
    }

    public int saveNewConsumerDataToDatabase(Allocation allocation){
        LocalDatabase dbInstance = new LocalDatabase(context);
        return 0;
    }

    public ArrayList<Allocation> getConsumerDataFromDatatable(boolean isUploaded){
        LocalDatabase dbInstance = new LocalDatabase(context);
        return null;
    }

    public int getSavedConsumerCountFromDatabase(boolean isUploaded){
        return 0;
    }


    /**
     * Forwards ackNo and mobNo and returns the web service's reply string untouched. No context or
     * database is used.
     */
    public String sendOtp(String ackNo, String mobNo){
        String response =WebService.sendOtp(ackNo, mobNo);
        return response;
    }
    /**
     * Each call opens a new LocalDatabase and hands over the Allocation as given.
     */
    public void insertNewInstallationAllocation(Allocation allocation){
        //DATABASE_OPERATION: access database and insert
        LocalDatabase dbInstance = new LocalDatabase(context);
        dbInstance.insertNewInstallationAllocation(allocation);
    }

    /**
     * Columns and condition values pass through unchanged, and the list comes back from
     * LocalDatabase as is.
     */
    public ArrayList<Allocation> getNewInstallationAllocationData(String[] columns, String[] whereConditions){
        //DATABASE_OPERATION: access database
        LocalDatabase dbInstance = new LocalDatabase(context);
        // DATABASE_OPERATION: responsible for getting the list
        return dbInstance.getNewInstallationAllocationData(columns, whereConditions);
    }

    /**
     * Same pass-through shape as the other update methods, returning LocalDatabase's int result.
     */
    public int updateNewInstallationAllocation(String tableName, ContentValues values, String[] columns, String[] values2){
        LocalDatabase dbInstance = new LocalDatabase(context);
        return dbInstance.updateNewInstallationAllocation(tableName, values, columns, values2);
    }

    /**
     * Generic insert: the caller supplies both the table name and the ContentValues, so any key
     * mapping is the caller's job.
     */
    public void insertIntoTable(String tableName, ContentValues values){
        LocalDatabase dbInstance = new LocalDatabase(context);
        dbInstance.insertIntoTable(tableName, values);
    }

    /*
    Downloads the MRU list and stores it in TABLE_DOWNLOADED_MRU.
     */
    public int downloadMruList(String userId, String secId){
        // A null response returns -1 with TABLE_DOWNLOADED_MRU unchanged.
        String response = WebService.downloadMruList(userId, secId);
        if(response == null) return -1;
        int downloadedMruCount = 0;
        //DATABASE_OPERATION: access database
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        dbInstance.getWritableDatabase();
        try {
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONArray) {
                // it's an array
                JSONArray jArray = new JSONArray(response);
                // Cleared only after the body parsed as an array. Invalid JSON keeps the old MRUs
                // and returns -1. A top-level string or number also keeps them and returns 0.
                deleteFromTable("TABLE_DOWNLOADED_MRU");
                for(int i=0; i< jArray.length(); i++){
                    JSONObject jsonObj = jArray.getJSONObject(i);
                    Mru mru = new Mru();
                    // Only BOOK_NO is read. An object without it is still counted and inserted
                    // with Mru's default book number.
                    downloadedMruCount++;
                    if(jsonObj.has("BOOK_NO") && jsonObj.getString("BOOK_NO").trim().length() > 0) {
                        mru.setBookNo(jsonObj.getString("BOOK_NO").trim());
                    }
                    //DATABASE_OPERATION: insert into the TABLE_DOWNLOADED_MRU
                    dbInstance.insertMruDataDownloaded(mru);
                }
            }else if (json instanceof JSONObject){
                // A single object response counts as one MRU.
                JSONObject json_Obj = new JSONObject(response);
                Mru mru = new Mru();
                downloadedMruCount++;
                if(json_Obj.has("BOOK_NO") && json_Obj.getString("BOOK_NO").trim().length() > 0){
                    mru.setBookNo(json_Obj.getString("BOOK_NO").trim());
                }
                // For a single object the clear comes after BOOK_NO is read, so a JSONException
                // there leaves the old rows.
                deleteFromTable("TABLE_DOWNLOADED_MRU");
                //DATABASE_OPERATION: insert into the TABLE_DOWNLOADED_MRU
                dbInstance.insertMruDataDownloaded(mru);
            }
        } catch (JSONException e) {
            // Array rows inserted before a failing element stay, and -1 is still returned.
            e.printStackTrace();
            return -1;
        }

        // Example: [{"BOOK_NO":"12"},{}] returns 2 and stores two rows.
        return downloadedMruCount;
    }
    /**
     * Adds one MRU without clearing the table first, unlike downloadMruList.
     */
    public void insertMruDataDownloaded(Mru mru){
        //DATABASE_OPERATION: access database and insert
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        dbInstance.insertMruDataDownloaded(mru);
    }
    /**
     * Returns the list built by LocalDataBaseExtension, with no filter applied here.
     */
    public ArrayList<Mru> getMruListFromLocalDatabase(){
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        return dbInstance.getMruListFromLocalDatabase();
    }
    /**
     * The column and value arrays go to LocalDataBaseExtension unchanged, and a single Mru is
     * returned.
     */
    public Mru getMruFromLocalDatabase(String[] column, String[] value){
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        return dbInstance.getMruFromLocalDatabase( column, value);
    }

    /**
     * This replaces TABLE_DOWNLOADED_PSS with the response. It returns -1 on no response or a
     * parse failure, otherwise the number of records counted while parsing.
     */
    public int downloadPssList(String userId, String secId){
        String response = WebService.downloadPssList(userId, secId);
        // A null response returns -1 before any database object is created.
        if(response == null) return -1;
        int downloadedPssCount = 0;
        //DATABASE_OPERATION: access database
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        dbInstance.getWritableDatabase();
        try {
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONArray) {
                // it's an array
                JSONArray jArray = new JSONArray(response);
                // The clear follows a successful array parse, so invalid JSON keeps the stored PSS
                // rows.
                deleteFromTable("TABLE_DOWNLOADED_PSS");
                for(int i=0; i< jArray.length(); i++){
                    JSONObject jsonObj = jArray.getJSONObject(i);
                    Pss pss = new Pss();
                    // Counted before the fields are read, so an object with neither key still adds
                    // one and is stored with Pss defaults.
                    downloadedPssCount++;
                    if(jsonObj.has("PSS_ID") && jsonObj.getString("PSS_ID").trim().length() > 0) {
                        pss.setPssId(jsonObj.getString("PSS_ID").trim());
                    }
                    if(jsonObj.has("PSS_NAME") && jsonObj.getString("PSS_NAME").trim().length() > 0) {
                        pss.setPssName(jsonObj.getString("PSS_NAME").trim());
                    }
                    //DATABASE_OPERATION: insert into the TABLE_DOWNLOADED_PSS
                    dbInstance.insertPssDataDownloaded(pss);
                }
            }else if (json instanceof JSONObject){
                JSONObject json_Obj = new JSONObject(response);
                Pss pss = new Pss();
                downloadedPssCount++;
                if(json_Obj.has("PSS_ID") && json_Obj.getString("PSS_ID").trim().length() > 0){
                    pss.setPssId(json_Obj.getString("PSS_ID").trim());
                }
                if(json_Obj.has("PSS_NAME") && json_Obj.getString("PSS_NAME").trim().length() > 0){
                    pss.setPssName(json_Obj.getString("PSS_NAME").trim());
                }
                // Old rows are cleared only after both fields of the single object have been read.
                deleteFromTable("TABLE_DOWNLOADED_PSS");
                //DATABASE_OPERATION: insert into the TABLE_DOWNLOADED_PSS
                dbInstance.insertPssDataDownloaded(pss);
            }
        } catch (JSONException e) {
            // Parse errors are printed and -1 is returned. Rows stored before the failure remain.
            e.printStackTrace();
            return -1;
        }

        // Equals the number of objects handed to insertPssDataDownloaded on this call.
        return downloadedPssCount;
    }
    /**
     * Adds one Pss through LocalDataBaseExtension with no prior clear.
     */
    public void insertPssDataDownloaded(Pss pss){
        //DATABASE_OPERATION: access database and insert
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        dbInstance.insertPssDataDownloaded(pss);
    }
    /**
     * Returns every stored PSS from LocalDataBaseExtension, with no filter here.
     */
    public ArrayList<Pss> getPssListFromLocalDatabase(){
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        return dbInstance.getPssListFromLocalDatabase();
    }
    /**
     * The column and value arrays pass through unchanged, and one Pss is returned.
     */
    public Pss getPssFromLocalDatabase(String[] column, String[] value){
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        return dbInstance.getPssFromLocalDatabase( column, value);
    }

    /**
     * This refreshes only the feeders of the given PSS. It returns -1 on no response or a parse
     * failure, otherwise the number of records counted.
     */
    public int downloadFeederList(Pss pss, String userId, String secId){
        // pss must be non-null: it is sent to the web service, and its id selects which stored
        // feeders are removed.
        String response = WebService.downloadFeederList(pss, userId, secId);
        // A null response returns -1 before any feeder is deleted.
        if(response == null) return -1;
        int downloadedFeederCount = 0;
        //DATABASE_OPERATION: access database
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        dbInstance.getWritableDatabase();
        // only the feeders of this PSS are replaced
        String[] columns = new String[]{" PSS_ID "};
        String[]values = new String[]{pss.getPssId()};
        // This delete runs before parsing, unlike the other downloads, so an unparsable body
        // returns -1 after this PSS's feeders are already gone.
        deleteFromTableWithCondition("TABLE_DOWNLOADED_FEEDER", columns, values);
        try {
            // A top-level string or number inserts nothing and returns 0, leaving this PSS with no
            // stored feeders.
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONArray) {
                // it's an array
                JSONArray jArray = new JSONArray(response);
                for(int i=0; i< jArray.length(); i++){
                    JSONObject jsonObj = jArray.getJSONObject(i);
                    Feeder feeder = new Feeder();
                    // The count is raised before any field is read.
                    downloadedFeederCount++;
                    // PSS_ID is taken from each record, not from the pss argument, so a record
                    // naming another PSS is stored under that id.
                    if(jsonObj.has("PSS_ID") && jsonObj.getString("PSS_ID").trim().length() > 0) {
                        feeder.setPssId(jsonObj.getString("PSS_ID").trim());
                    }
                    if(jsonObj.has("FEEDER_NAME") && jsonObj.getString("FEEDER_NAME").trim().length() > 0) {
                        feeder.setFeederName(jsonObj.getString("FEEDER_NAME").trim());
                    }
                    if(jsonObj.has("FEEDER_ID") && jsonObj.getString("FEEDER_ID").trim().length() > 0) {
                        feeder.setFeederId(jsonObj.getString("FEEDER_ID").trim());
                    }
                    //DATABASE_OPERATION: insert into the TABLE_DOWNLOADED_FEEDER
                    dbInstance.insertFeederDataDownloaded(feeder);
                }
            }else if (json instanceof JSONObject){
                JSONObject json_Obj = new JSONObject(response);
                Feeder feeder = new Feeder();
                // A single object counts as one feeder. No further delete is needed here because
                // it ran before parsing.
                downloadedFeederCount++;
                if(json_Obj.has("PSS_ID") && json_Obj.getString("PSS_ID").trim().length() > 0) {
                    feeder.setPssId(json_Obj.getString("PSS_ID").trim());
                }
                if(json_Obj.has("FEEDER_NAME") && json_Obj.getString("FEEDER_NAME").trim().length() > 0) {
                    feeder.setFeederName(json_Obj.getString("FEEDER_NAME").trim());
                }
                if(json_Obj.has("FEEDER_ID") && json_Obj.getString("FEEDER_ID").trim().length() > 0) {
                    feeder.setFeederId(json_Obj.getString("FEEDER_ID").trim());
                }
                //DATABASE_OPERATION: insert into the TABLE_DOWNLOADED_FEEDER
                dbInstance.insertFeederDataDownloaded(feeder);
            }
        } catch (JSONException e) {
            // Parse errors are printed and -1 is returned. Feeders stored before the failure
            // remain.
            e.printStackTrace();
            return -1;
        }

        // Example: an array of four feeder objects returns 4, while an array whose second element
        // is not an object returns -1 with one feeder stored.
        return downloadedFeederCount;
    }
    /**
     * Adds one feeder without removing any existing rows.
     */
    public void insertFeederDataDownloaded(Feeder feeder){
        //DATABASE_OPERATION: access database and insert
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        dbInstance.insertFeederDataDownloaded(feeder);
    }
    /**
     * The pssId is handed to LocalDataBaseExtension unchanged to select the feeders returned.
     */
    public ArrayList<Feeder> getFeederListFromLocalDatabase(String pssId){
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        return dbInstance.getFeederListFromLocalDatabase(pssId);
    }
    /**
     * The column and value arrays pass through unchanged, and one Feeder is returned.
     */
    public Feeder getFeederFromLocalDatabase(String[] column, String[] value){
        LocalDataBaseExtension dbInstance = new LocalDataBaseExtension(context);
        return dbInstance.getFeederFromLocalDatabase( column, value);
    }
}
