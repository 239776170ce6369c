/*
 * Moves data for agriculture-camp meter installation between the web services and the local
 * database helpers. It downloads consumer, meter and saved-work lists, parses each JSON reply,
 * drops entries already allocated locally, and writes the rest through the camp database helper.
 * Each download flow fetches the RAPDRP list and then the NONRAPDRP list into one accumulator, and
 * logs each outcome to the camp log table. The two public maps are shared state:
 * allocatedconsumerMap must be refreshed before consumers are parsed and allocatedMeterMap rebuilt
 * before meters are parsed, because the parsers consult them to skip duplicates. The other methods
 * are pass-throughs to database or web-service calls, helpers that group items by meter number,
 * and routines that fill the tables with fixed rows.
 */
package org.jalbelio.suvidhadiscomofficials.process;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseAgencyAgricultureCampLog;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Agency_Agriculture_Camp;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceAgency;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceAgencyAgricultureCamp;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProcessAgencyAgricultureCamp
{
    /**
     * Used to build a new LocalDatabaseAgencyAgricultureCampLog at each log write. It stays null
     * when the no-argument constructor is used.
     */
    Context context;
    /**
     * Both database helpers are created only by the Context constructor. On an instance built
     * without a Context they stay null, and any method that reaches them throws
     * NullPointerException. localDatabaseDiscom handles the generic table deletes; the camp helper
     * handles every camp-specific read and write.
     */
    LocalDatabaseDiscom localDatabaseDiscom = null;
    LocalDatabaseAgencyAgricultureCamp localDatabaseAgencyAgricultureCamp = null;
    /**
     * Keys are acknowledgement numbers of consumers already allocated locally. The map is replaced
     * at the start of every consumer download, and isConsumerAllocatedAgencyAgricultureCamp reads
     * it so the parser can drop those consumers.
     */
    public Map<String, String> allocatedconsumerMap = new HashMap<String, String>();
    /**
     * Keys have the form meterNo:make:phase, for example NSC7008:AMTL:1. They are built from the
     * meters still in the local meter table after unallocated rows are deleted. The meter download
     * replaces this map, and it becomes null when that table is empty, which
     * isMeterAlreadyExistingAgencyAgricultureCamp tolerates.
     */
    public Map<String, Meter> allocatedMeterMap = new HashMap<String, Meter>();

    /*-------------------------------------------------Constructor-----------------------------------------------------*/
    public ProcessAgencyAgricultureCamp(){

    }

    /**
     * Opens both database helpers from the same Context. Use this constructor for anything that
     * downloads, stores or logs.
     */
    public ProcessAgencyAgricultureCamp(Context context){
        this.context = context;
        localDatabaseAgencyAgricultureCamp = new LocalDatabaseAgencyAgricultureCamp(context);
        localDatabaseDiscom = new LocalDatabaseDiscom(context);
    }

    /*-----------------------------------------------------------------------------------------------------------------*/
    public int downloadConsumerListAgencyAgricultureCamp(String userId, String sectionId) {
        // Returns the number of consumers stored, or -1 when neither call yields a consumer. The
        // RAPDRP count is kept so the NONRAPDRP log reports only the second batch: with 5 from
        // RAPDRP and 12 in the list afterwards, it logs 7. If the RAPDRP call fails, the count
        // stays 0 and the second log reports the whole list.
        int countConsumersDownloaded = 0;

        // The third argument selects the consumer category. The same userId and sectionId are sent
        // for both categories.
        String downloadConsumerListObject = WebServiceAgencyAgricultureCamp.downloadConsumerList(userId,
                sectionId, "RAPDRP");

        List<Consumer> consumerList = new ArrayList<>();

        // Refreshed before parsing because returnDownloadConsumerListAgencyAgricultureCamp skips
        // any consumer whose ACK_NO is a key here. A stale map would let consumers allocated since
        // the last refresh be inserted again as unallocated.
        allocatedconsumerMap = localDatabaseAgencyAgricultureCamp.populateAllocatedConsumerListAgencyAgriCamp();
        // A null or empty reply is neither logged nor parsed. A reply starting with FAIL is stored
        // verbatim as the log message and never reaches the JSON parser.
        if (downloadConsumerListObject != null && downloadConsumerListObject.length() > 0) {
            if(downloadConsumerListObject.startsWith("FAIL")){
                new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_RAPDRP", new Date(), downloadConsumerListObject));
            } else {
                // Appends into consumerList in place. The returned reference is that same list, so
                // the return value is not needed here.
                returnDownloadConsumerListAgencyAgricultureCamp(downloadConsumerListObject, consumerList);
                countConsumersDownloaded = consumerList.size();
                new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_RAPDRP", new Date(), "RAPDRP Consumers downloaded : "+countConsumersDownloaded ));

            }
        }

        // The second category is parsed into the same accumulator, so its consumers follow the
        // RAPDRP ones in insertion order.
        downloadConsumerListObject = WebServiceAgencyAgricultureCamp.downloadConsumerList(userId,
                sectionId, "NONRAPDRP");

        if (downloadConsumerListObject != null && downloadConsumerListObject.length() > 0) {
            if(downloadConsumerListObject.startsWith("FAIL")){
                new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_NONRAPDRP", new Date(), downloadConsumerListObject));
            } else {
                returnDownloadConsumerListAgencyAgricultureCamp(downloadConsumerListObject, consumerList);
                new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_NONRAPDRP", new Date(), "NONRAPDRP Consumers downloaded : "+(consumerList.size()-countConsumersDownloaded) ));
            }
        }

        // -1 tells the caller that nothing was parsed, which is distinct from a run that stored
        // rows. No local rows are touched on this path.
        if(consumerList.size() == 0){
            return -1;
        }
        // Unallocated consumer rows are cleared only once there are consumers to replace them, so
        // they stay when both calls fail. Rows with any other ALLOCATED_STATUS are kept.
        deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", new String[]{"ALLOCATED_STATUS"}, new String[]{Boolean.FALSE.toString()});
        // Each parsed consumer carries the allocated status the parser set and is inserted as one
        // row.
        for (Consumer consumer : consumerList) {
            localDatabaseAgencyAgricultureCamp.insertConsumerDataDownloadedAgencyAgricultureCamp(consumer);
        }

        // This total covers both categories together, for example 5 RAPDRP plus 7 NONRAPDRP logs
        // 12, and it matches the return value.
        new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD", new Date(), "Consumer Dowloaded "+ consumerList.size()));
        return consumerList.size();
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public List<Consumer> returnDownloadConsumerListAgencyAgricultureCamp(String downloadConsumerListObject, List<Consumer> consumerList) {
        // Parses one reply into Consumer objects appended to consumerList, and returns that same
        // list. JSONTokener.nextValue reads only the first value, and its type decides whether the
        // body is parsed again as an array or as a single object. Any other first value, such as a
        // bare string or number, adds nothing. A JSONException stops parsing but keeps the
        // consumers already appended, and the message is logged.
        try {

            // Determine whether the response body is an array (JSON Array)
            // of JSON objects or a single JSON object.
            Object json = new JSONTokener(downloadConsumerListObject).nextValue();

            if (json instanceof JSONArray) { // it's an array
                JSONArray consumers = new JSONArray(downloadConsumerListObject);
                for (int i = 0; i < consumers.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object. That
                    // ends the whole loop through the catch below, keeping only earlier elements.
                    JSONObject consumer = consumers.getJSONObject(i);

                    Consumer consumer2 = new Consumer();

                    // A key absent from the element leaves its field unset, as a blank value does.
                    if (consumer.has("TARIFFID") && consumer.getString("TARIFFID").trim().length()>0)
                        consumer2.setTarrifId(consumer.getString("TARIFFID").trim());

                    // ACK_NO is read before the allocation check because the check is keyed on it.
                    // An element without ACK_NO passes null to the check.
                    if (consumer.has("ACK_NO") && consumer.getString("ACK_NO").trim().length()>0)
                        consumer2.setAckNo(consumer.getString("ACK_NO").trim());

                    // Allocated consumers are skipped before their remaining fields are read, so
                    // they never reach the list or the table.
                    if (isConsumerAllocatedAgencyAgricultureCamp(consumer2.getAckNo())) {
                        continue;
                    }
                    // Every consumer that passes the filter is marked unallocated before the
                    // optional fields are copied.
                    consumer2.setAllocatedStatus(ApplicationVariables.FALSE);


                    if (consumer.has("REQUEST_NO") && consumer.getString("REQUEST_NO").trim().length()>0)
                        consumer2.setRequestNo(consumer.getString("REQUEST_NO").trim());

                    if (consumer.has("CNAME") && consumer.getString("CNAME").trim().length()>0)
                        consumer2.setConsumerName(consumer.getString("CNAME").trim());

                    if (consumer.has("MOBILENO") && consumer.getString("MOBILENO").trim().length()>0)
                        consumer2.setMobileNo(consumer.getString("MOBILENO").trim());

                    if (consumer.has("ADDRESS") && consumer.getString("ADDRESS").trim().length()>0)
                        consumer2.setAddress(consumer.getString("ADDRESS").trim());

                    if (consumer.has("SECTION_NAME") && consumer.getString("SECTION_NAME").trim().length()>0)
                        consumer2.setSectionName(consumer.getString("SECTION_NAME").trim());

                    if (consumer.has("SUBDIVISIONNAME") && consumer.getString("SUBDIVISIONNAME").trim().length()>0)
                        consumer2.setSubDivisionName(consumer.getString("SUBDIVISIONNAME").trim());

                    if (consumer.has("DIV_NAME") && consumer.getString("DIV_NAME").trim().length()>0)
                        consumer2.setDivName(consumer.getString("DIV_NAME").trim());

                    if (consumer.has("TARIFFID") && consumer.getString("TARIFFID").trim().length()>0)
                        consumer2.setTarrifId(consumer.getString("TARIFFID").trim());

                    if (consumer.has("PHASE") && consumer.getString("PHASE").trim().length()>0)
                        consumer2.setPhase(consumer.getString("PHASE").trim());

                    if (consumer.has("LOAD") && consumer.getString("LOAD").trim().length()>0)
                        consumer2.setLoad(consumer.getString("LOAD").trim());

                    if (consumer.has("DIV_ID") && consumer.getString("DIV_ID").trim().length()>0)
                        consumer2.setDivId(consumer.getString("DIV_ID").trim());

                    if (consumer.has("SUB_DIV_ID") && consumer.getString("SUB_DIV_ID").trim().length()>0)
                        consumer2.setSubDivId(consumer.getString("SUB_DIV_ID").trim());

                    if (consumer.has("SECTION_ID") && consumer.getString("SECTION_ID").trim().length()>0)
                        consumer2.setSectionId(consumer.getString("SECTION_ID").trim());

                    if (consumer.has("DISTRICT_NAME") && consumer.getString("DISTRICT_NAME").trim().length()>0)
                        consumer2.setDistrictName(consumer.getString("DISTRICT_NAME").trim());

                    if (consumer.has("BLOCK_NAME") && consumer.getString("BLOCK_NAME").trim().length()>0)
                        consumer2.setBlockName(consumer.getString("BLOCK_NAME").trim());

                    if (consumer.has("PANCHAYAT_NAME") && consumer.getString("PANCHAYAT_NAME").trim().length()>0)
                        consumer2.setPanchayatName(consumer.getString("PANCHAYAT_NAME").trim());

                    if (consumer.has("VILLAGE_NAME") && consumer.getString("VILLAGE_NAME").trim().length()>0)
                        consumer2.setVillageName(consumer.getString("VILLAGE_NAME").trim());

                    if (consumer.has("DISTRICT_ID") && consumer.getString("DISTRICT_ID").trim().length()>0)
                        consumer2.setDistrictId(consumer.getString("DISTRICT_ID").trim());

                    if (consumer.has("BLOCK_ID") && consumer.getString("BLOCK_ID").trim().length()>0)
                        consumer2.setBlockId(consumer.getString("BLOCK_ID").trim());

                    if (consumer.has("PANCHAYAT_ID") && consumer.getString("PANCHAYAT_ID").trim().length()>0)
                        consumer2.setPanchayatId(consumer.getString("PANCHAYAT_ID").trim());

                    if (consumer.has("VILLAGE_ID") && consumer.getString("VILLAGE_ID").trim().length()>0)
                        consumer2.setVillageId(consumer.getString("VILLAGE_ID").trim());
                    if (consumer.has("CONNECTION_TYPE") && consumer.getString("CONNECTION_TYPE").trim().length()>0)
                        consumer2.setConnectionType(consumer.getString("CONNECTION_TYPE").trim());

                    // org.json get throws when MSUMS is absent, so this field has its own try
                    // block. A missing MSUMS is printed and skipped instead of reaching the outer
                    // catch, which would end parsing of the remaining elements.
                    try {
                        if (consumer.get("MSUMS") != null && consumer.getString("MSUMS").trim().length()>0 ){
                            consumer2.setMsUms(consumer.getString("MSUMS").trim());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    // The consumer is added only after every field is copied. An exception earlier
                    // in this element leaves it out of the list.
                    consumerList.add(consumer2);
                }
            } else if (json instanceof JSONObject) {
                // A single-object reply is handled as a one-element list with the same field
                // mapping and the same MSUMS guard.
                JSONObject consumer = new JSONObject(downloadConsumerListObject);

                Consumer consumer2 = new Consumer();

                if (consumer.has("TARIFFID") && consumer.getString("TARIFFID").trim().length()>0)
                    consumer2.setTarrifId(consumer.getString("TARIFFID").trim());

                if (consumer.has("REQUEST_NO") && consumer.getString("REQUEST_NO").trim().length()>0)
                    consumer2.setRequestNo(consumer.getString("REQUEST_NO").trim());

                if (consumer.has("ACK_NO") && consumer.getString("ACK_NO").trim().length()>0)
                    consumer2.setAckNo(consumer.getString("ACK_NO").trim());

                // If the single consumer is already allocated, the method returns the list
                // unchanged, matching the continue in the array branch.
                if (isConsumerAllocatedAgencyAgricultureCamp(consumer2.getAckNo())) {
                    return consumerList;
                }
                consumer2.setAllocatedStatus(ApplicationVariables.FALSE);

                if (consumer.has("CNAME") && consumer.getString("CNAME").trim().length()>0)
                    consumer2.setConsumerName(consumer.getString("CNAME").trim());

                if (consumer.has("MOBILENO") && consumer.getString("MOBILENO").trim().length()>0)
                    consumer2.setMobileNo(consumer.getString("MOBILENO").trim());

                if (consumer.has("ADDRESS") && consumer.getString("ADDRESS").trim().length()>0)
                    consumer2.setAddress(consumer.getString("ADDRESS").trim());

                if (consumer.has("SECTION_NAME") && consumer.getString("SECTION_NAME").trim().length()>0)
                    consumer2.setSectionName(consumer.getString("SECTION_NAME").trim());

                if (consumer.has("SUBDIVISIONNAME") && consumer.getString("SUBDIVISIONNAME").trim().length()>0)
                    consumer2.setSubDivisionName(consumer.getString("SUBDIVISIONNAME").trim());

                if (consumer.has("DIV_NAME") && consumer.getString("DIV_NAME").trim().length()>0)
                    consumer2.setDivName(consumer.getString("DIV_NAME").trim());

                if (consumer.has("TARIFFID") && consumer.getString("TARIFFID").trim().length()>0)
                    consumer2.setTarrifId(consumer.getString("TARIFFID").trim());

                if (consumer.has("PHASE") && consumer.getString("PHASE").trim().length()>0)
                    consumer2.setPhase(consumer.getString("PHASE").trim());

                if (consumer.has("LOAD") && consumer.getString("LOAD").trim().length()>0)
                    consumer2.setLoad(consumer.getString("LOAD").trim());

                if (consumer.has("DIV_ID") && consumer.getString("DIV_ID").trim().length()>0)
                    consumer2.setDivId(consumer.getString("DIV_ID").trim());

                if (consumer.has("SUB_DIV_ID") && consumer.getString("SUB_DIV_ID").trim().length()>0)
                    consumer2.setSubDivId(consumer.getString("SUB_DIV_ID").trim());

                if (consumer.has("SECTION_ID") && consumer.getString("SECTION_ID").trim().length()>0)
                    consumer2.setSectionId(consumer.getString("SECTION_ID").trim());

                if (consumer.has("DISTRICT_NAME") && consumer.getString("DISTRICT_NAME").trim().length()>0)
                    consumer2.setDistrictName(consumer.getString("DISTRICT_NAME").trim());

                if (consumer.has("BLOCK_NAME") && consumer.getString("BLOCK_NAME").trim().length()>0)
                    consumer2.setBlockName(consumer.getString("BLOCK_NAME").trim());

                if (consumer.has("PANCHAYAT_NAME") && consumer.getString("PANCHAYAT_NAME").trim().length()>0)
                    consumer2.setPanchayatName(consumer.getString("PANCHAYAT_NAME").trim());

                if (consumer.has("VILLAGE_NAME") && consumer.getString("VILLAGE_NAME").trim().length()>0)
                    consumer2.setVillageName(consumer.getString("VILLAGE_NAME").trim());

                if (consumer.has("DISTRICT_ID") && consumer.getString("DISTRICT_ID").trim().length()>0)
                    consumer2.setDistrictId(consumer.getString("DISTRICT_ID").trim());

                if (consumer.has("BLOCK_ID") && consumer.getString("BLOCK_ID").trim().length()>0)
                    consumer2.setBlockId(consumer.getString("BLOCK_ID").trim());

                if (consumer.has("PANCHAYAT_ID") && consumer.getString("PANCHAYAT_ID").trim().length()>0)
                    consumer2.setPanchayatId(consumer.getString("PANCHAYAT_ID").trim());

                if (consumer.has("VILLAGE_ID") && consumer.getString("VILLAGE_ID").trim().length()>0)
                    consumer2.setVillageId(consumer.getString("VILLAGE_ID").trim());

                if (consumer.has("CONNECTION_TYPE") && consumer.getString("CONNECTION_TYPE").trim().length()>0)
                    consumer2.setConnectionType(consumer.getString("CONNECTION_TYPE").trim());

                try {
                    if (consumer.get("MSUMS") != null && consumer.getString("MSUMS").trim().length()>0){
                        consumer2.setMsUms(consumer.getString("MSUMS").trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                consumerList.add(consumer2);

            }

        } catch (JSONException e) {
            // Only the first 200 characters of the exception text are logged. Math.min keeps
            // substring in range for shorter messages, so a 60-character message is logged whole.
            e.printStackTrace();
            String error = e.toString();
            new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD", new Date(),error.substring(0, Math.min(200, error.length()))));
        }
        return consumerList;
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public boolean isConsumerAllocatedAgencyAgricultureCamp(String ack_no) {
        // Returns true only when ack_no is a key of the map. A null or empty map makes every
        // consumer count as unallocated, so calls made before any consumer download see nothing
        // allocated.
        if(allocatedconsumerMap != null && allocatedconsumerMap.size() > 0){
            return allocatedconsumerMap.containsKey(ack_no);
        }
        return false;
    }

    /**
     * Looks up ApplicationVariables.allocatedMeterMap, a map held outside this instance, not the
     * allocatedMeterMap field. The key here is a bare meter number, not the meterNo:make:phase
     * form.
     */
    public boolean isMeterAllocatedAgencyAgricultureCamp(String meterNo) {
        return ApplicationVariables.allocatedMeterMap.containsKey(meterNo);
    }

    /**
     * Treats a meter as allocated only when its number is a key of populateMeterMap and one of the
     * makes listed for it equals the meter's make. With a map holding NSC7008 -> [AMTL], a meter
     * NSC7008/ANSU gives false and NSC7008/AMTL gives true. populateMeterMap must not be null.
     * Because equals is called on the listed make, the meter's own make may be null.
     */
    public boolean isMeterAllocatedAgencyAgricultureCamp(Meter meter, Map<String, List<String>> populateMeterMap){

        if(!(populateMeterMap.containsKey(meter.getMeterNo()))){
            return false;
        }

        for(String make: populateMeterMap.get(meter.getMeterNo())){
            if(make.equals(meter.getMake())){
                return true;
            }
        }

        return false;
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public void deleteOldDownloadedConsumersAgencyAgricultureCamp(String tableName){
        // Empties the camp's downloaded-consumer table, allocated rows included, unlike the
        // conditional delete the download method uses.
        deleteFromTableAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP");
    }
    /*---------------------------------------------------------------------------------------------------------------*/
    public void insertConsumerDataDownloadedAgencyAgricultureCamp(Consumer consumer, String tableName) {
        // Forwards the table name to the helper. insertDummyConsumer uses this overload with the
        // camp consumer table.
        localDatabaseAgencyAgricultureCamp.insertConsumerDataDownloaded(consumer, tableName);
    }


    /**
     * Removes every downloaded meter row, allocated or not. downloadMeterListAgencyAgricultureCamp
     * instead deletes only rows whose ALLOCATED_STATUS matches false.
     */
    public void deleteOldDownloadedMetersFromLocalDataBaseAgencyAgricultureCamp(){
        deleteFromTableAgencyAgricultureCamp("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP");
    }

    /**
     * Unconditional delete through the generic Discom database helper, which is also used for the
     * camp tables.
     */
    public void deleteFromTableAgencyAgricultureCamp(String tableName){
        localDatabaseDiscom.deleteFromTable(tableName);
    }

    /**
     * Column names and values go to the helper as two arrays. Callers in this class put one column
     * name and its value at the same index, such as ALLOCATED_STATUS with
     * Boolean.FALSE.toString(), the string false.
     */
    public void deleteFromTableWithConditionAgencyAgricultureCamp(String tableName, String[] propertyNames, String[] value) {
        localDatabaseDiscom.deleteFromTableWithCondition(tableName, propertyNames, value);
    }

    /*-----------------------------------------------------------------------------------------------------------------*/
    public int downloadMeterListAgencyAgricultureCamp(String userId, String role) {
        // Returns the number of meters parsed and inserted across both categories. Unlike the
        // consumer download, unallocated meter rows are deleted before any web call. So when both
        // calls fail those rows are gone, and the result is 0 rather than -1.
        int countMetersDownloaded = 0;
        String downloadMeterList = WebServiceAgencyAgricultureCamp.downloadMeterList(userId, role, "RAPDRP");

        Map<String, List<String>> meterList = new HashMap<String, List<String>>();
        List<Meter> meterList1 = new ArrayList<>();
        // The delete must come before the read below. The map built from the remaining rows is the
        // parser's duplicate filter, and leaving unallocated rows in it would stop those meters
        // from being downloaded again.
        deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", new String[]{"ALLOCATED_STATUS"}, new String[]{Boolean.FALSE.toString()});
        // What remains after the delete is read back to become the duplicate filter.
        List<Meter> meterAllocatedList = localDatabaseAgencyAgricultureCamp.getMeterListFromLocalDatabaseAgencyAgricultureCamp(null, null);

        if(allocatedMeterMap != null) {
            allocatedMeterMap.clear();
            allocatedMeterMap.remove(allocatedMeterMap);
        }
        // Rebuilt from the local rows on every run. An empty table makes it null, which the
        // duplicate check treats as nothing allocated.
        allocatedMeterMap = convertMeterListToMapForAllocationAgencyAgricultureCamp(meterAllocatedList);

        if (downloadMeterList != null && downloadMeterList.length() > 0) {
            // As with consumers, a FAIL reply is logged verbatim and not parsed.
            if(downloadMeterList.startsWith("FAIL")){
                new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD_AGENCY_RAPDRP", new Date(), downloadMeterList));
            } else {
                // Appends only meters whose meterNo:make:phase key is not already in
                // allocatedMeterMap.
                returnDownloadMeterListAgencyAgricultureCamp(downloadMeterList, meterList1);
                if (meterList1.size() > 0) {

                    for (Meter meter : meterList1) {
                        // Each parsed meter is marked unallocated and inserted immediately, before
                        // the NONRAPDRP call is made.
                        meter.setAllocatedStatus(ApplicationVariables.FALSE);
                        localDatabaseAgencyAgricultureCamp.insertMeterDataDownloadedAgencyAgricultureCamp(meter);
                    }
                }
                // The first category sets the running total and the second adds to it, for example
                // 8 RAPDRP and 10 NONRAPDRP return 18.
                countMetersDownloaded = meterList1.size();
                new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD_AGENCY_RAPDRP", new Date(), "RAPDRP Meters downloaded : "+countMetersDownloaded ));
            }
        }

        meterList1.remove(meterList1);
        // A fresh list holds the NONRAPDRP meters, so the size logged for this category is exactly
        // what the second reply produced.
        List<Meter> meterList3 = new ArrayList<>();

        // The duplicate filter is not rebuilt between the two calls. Meters just inserted from the
        // RAPDRP reply are therefore not in allocatedMeterMap while this reply is parsed.
        downloadMeterList = WebServiceAgencyAgricultureCamp.downloadMeterList(userId, role, "NONRAPDRP");

        if (downloadMeterList != null && downloadMeterList.length() > 0) {
            if(downloadMeterList.startsWith("FAIL")){
                new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD_AGENCY_NONRAPDRP", new Date(), downloadMeterList));
            } else {
                returnDownloadMeterListAgencyAgricultureCamp(downloadMeterList, meterList3);
                if (meterList3.size() > 0) {

                    for (Meter meter : meterList3) {
                        meter.setAllocatedStatus(ApplicationVariables.FALSE);
                        localDatabaseAgencyAgricultureCamp.insertMeterDataDownloadedAgencyAgricultureCamp(meter);
                    }
                }
                countMetersDownloaded += meterList3.size();
                new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD_AGENCY_NONRAPDRP", new Date(), "NONRAPDRP Meters downloaded : "+meterList3.size() ));
            }
        }

        new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD", new Date(), "Meter Dowloaded "+ meterList3.size()));
        return countMetersDownloaded;
    }


    /*-------------------------------------------PARSE METER LIST--------------------------------------------------*/
    public void returnDownloadMeterListAgencyAgricultureCamp(String downloadMeterListObject, List<Meter> meterList) {
        // Parses a meter reply into meterList in place, using the same array-or-object test as the
        // consumer parser. METERNO, MAKE and PHASE are read first because together they form the
        // duplicate key, and a meter whose key is in allocatedMeterMap is dropped before its other
        // fields are read. A JSONException ends parsing, keeps the meters already added, and logs
        // the full exception text with no length limit.
        try {

            // Determine whether the response body is an array (JSON Array)
            // of JSON objects or a single JSON object.
            Object json = new JSONTokener(downloadMeterListObject).nextValue();

            if (json instanceof JSONArray) { // it's an array
                JSONArray consumers = new JSONArray(downloadMeterListObject);
                for (int i = 0; i < consumers.length(); i++) {
                    // A non-object element throws JSONException and ends the loop through the
                    // catch below.
                    JSONObject meter1 = consumers.getJSONObject(i);

                    Meter meter = new Meter();

                    if (meter1.has("METERNO") && meter1.getString("METERNO").trim().length()>0)
                        meter.setMeterNo(meter1.getString("METERNO").trim());
                    if (meter1.has("MAKE") && meter1.getString("MAKE").trim().length()>0)
                        meter.setMake(meter1.getString("MAKE").trim());
                    if (meter1.has("PHASE") && meter1.getString("PHASE").trim().length()>0)
                        meter.setMeterPhase(meter1.getString("PHASE").trim());

                    // With MAKE missing, the key contains the text null, for example
                    // NSC7010:null:1, because string concatenation renders a null reference that
                    // way. It can match only a stored key built the same way.
                    if(isMeterAlreadyExistingAgencyAgricultureCamp(meter.getMeterNo(), meter.getMake(), meter.getMeterPhase())){
                        continue;
                    }

                    if (meter1.has("MUL_FACTOR") && meter1.getString("MUL_FACTOR").trim().length()>0)
                        meter.setMulFactor(meter1.getString("MUL_FACTOR").trim());

                    if (meter1.has("SUB_DIV_NAME") && meter1.getString("SUB_DIV_NAME").trim().length()>0)
                        meter.setSubDivisionName(meter1.getString("SUB_DIV_NAME").trim());
                    // SUBDIV fills the sub-division id and SECTION_ALLOTED the section id; the
                    // _NAME keys supply the names.
                    if (meter1.has("SUBDIV") && meter1.getString("SUBDIV").trim().length()>0)
                        meter.setSubDivisionId(meter1.getString("SUBDIV").trim());
                    if (meter1.has("SEC_NAME") && meter1.getString("SEC_NAME").trim().length()>0)
                        meter.setSectionName(meter1.getString("SEC_NAME").trim());
                    if (meter1.has("SECTION_ALLOTED") && meter1.getString("SECTION_ALLOTED").trim().length()>0)
                        meter.setSectionId(meter1.getString("SECTION_ALLOTED").trim());

                    // Keys in the element that are not read above, such as OWNER in
                    // downloadDummyMeter, are ignored.
                    meterList.add(meter);
                }
            } else if (json instanceof JSONObject) {
                JSONObject meter1 = new JSONObject(downloadMeterListObject);
                Meter meter = new Meter();

                if (meter1.has("METERNO") && meter1.getString("METERNO").trim().length()>0)
                    meter.setMeterNo(meter1.getString("METERNO").trim());
                if (meter1.has("MAKE") && meter1.getString("MAKE").trim().length()>0)
                    meter.setMake(meter1.getString("MAKE").trim());
                if (meter1.has("PHASE") && meter1.getString("PHASE").trim().length()>0)
                    meter.setMeterPhase(meter1.getString("PHASE").trim());

                // A duplicate single meter ends the method with meterList unchanged.
                if(isMeterAlreadyExistingAgencyAgricultureCamp(meter.getMeterNo(), meter.getMake(), meter.getMeterPhase())){
                    return;
                }

                if (meter1.has("MUL_FACTOR") && meter1.getString("MUL_FACTOR").trim().length()>0)
                    meter.setMulFactor(meter1.getString("MUL_FACTOR").trim());

                if (meter1.has("SUB_DIV_NAME") && meter1.getString("SUB_DIV_NAME").trim().length()>0)
                    meter.setSubDivisionName(meter1.getString("SUB_DIV_NAME").trim());
                if (meter1.has("SUBDIV") && meter1.getString("SUBDIV").trim().length()>0)
                    meter.setSubDivisionId(meter1.getString("SUBDIV").trim());
                if (meter1.has("SEC_NAME") && meter1.getString("SEC_NAME").trim().length()>0)
                    meter.setSectionName(meter1.getString("SEC_NAME").trim());
                if (meter1.has("SECTION_ALLOTED") && meter1.getString("SECTION_ALLOTED").trim().length()>0)
                    meter.setSectionId(meter1.getString("SECTION_ALLOTED").trim());

                meterList.add(meter);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD", new Date(),e.toString()));
        }
    }

    /*-------------------------------------------check existing meter--------------------------------------------------*/
    public boolean isMeterAlreadyExistingAgencyAgricultureCamp(String meterNo, String meterMake, String phase){
        // Builds the same meterNo:make:phase key as
        // convertMeterListToMapForAllocationAgencyAgricultureCamp, so both must keep this exact
        // order and separator. Meter NSC7008, make ANSU, phase 1 gives NSC7008:ANSU:1. A null or
        // empty map returns false for every meter.
        if(allocatedMeterMap != null && allocatedMeterMap.size() > 0){
            String key = meterNo + ":" + meterMake + ":" + phase;
            return allocatedMeterMap.containsKey(key);
        }
        return false;
    }


    /*-------------------------------------------convert meter list--------------------------------------------------*/
    public Map<String, Meter> convertMeterListToMapForAllocationAgencyAgricultureCamp(List<Meter> meterList){

        // Returns null, not an empty map, for a null or empty list, so allocatedMeterMap can
        // become null after a download.
        if(meterList == null || meterList.size() == 0){
            return null;
        }

        Map<String, Meter> meterListMap = new HashMap<>();

        String key ="";
        // Meters that share number, make and phase collapse to one entry, and the last one in list
        // order is kept.
        for(Meter meter : meterList) {
            key = meter.getMeterNo()+":"+meter.getMake()+":"+meter.getMeterPhase();
            meterListMap.put(key, meter);
        }


        return meterListMap;
    }

    /*-------------------------------------------save meter list--------------------------------------------------*/
    public void saveMetersDownloadedAgencyAgricultureCamp(Map<String, List<Meter>> existingMeterMapkeyMeterNo, List<Meter> downloadMeterList, Map<String, List<Allocation_Agency>> allocationMapkeyMeterNo) {

        // Merges downloaded meters with local meters and pending allocations, one meter number at
        // a time. Numbers with no allocation are stored as unallocated. For the others, each
        // allocation that names a make claims the first downloaded meter with that make and the
        // allocation's consumer phase, and field data is copied from a matching existing meter.
        // Lists inside both map arguments are changed in place as items are used.
        // downloadMeterList must hold at least one meter, because the grouping helper returns null
        // for an empty list.
        Map<String, List<Meter>> downloadMeterMapkeyMeterNo = returnMeterMapKeyMeterNoFromListAgencyAgricultureCamp(downloadMeterList);

        for (Map.Entry<String, List<Meter>> downloadMeterMapkeyMeterNoEntry : downloadMeterMapkeyMeterNo.entrySet()) {

            // A number with no pending allocation has every downloaded meter saved as unallocated,
            // with no data copied from local rows.
            if (!allocationMapkeyMeterNo.containsKey(downloadMeterMapkeyMeterNoEntry.getKey())) {
                for (Meter meter : downloadMeterMapkeyMeterNoEntry.getValue()) {
                    meter.setAllocatedStatus(ApplicationVariables.FALSE);
                    localDatabaseAgencyAgricultureCamp.insertMeterDataDownloaded(meter);
                }
                continue;
            }

            List<Meter> downLoadMeterList = downloadMeterMapkeyMeterNoEntry.getValue();
            // A number missing from the local map gets an empty list, so the pairing loops below
            // find nothing to copy.
            List<Meter> existingMeterList = existingMeterMapkeyMeterNo.get(downloadMeterMapkeyMeterNoEntry.getKey());
            if (existingMeterList == null) {
                existingMeterList = new ArrayList<>();
            }
            List<Allocation_Agency> allocationAgencyList = allocationMapkeyMeterNo.get(downloadMeterMapkeyMeterNoEntry.getKey());

            // ListIterator is used throughout so that matched items can be removed from the lists
            // while they are being walked.
            for (ListIterator<Allocation_Agency> allocationAgencyListIterator = allocationAgencyList.listIterator(); allocationAgencyListIterator.hasNext();){
                Allocation_Agency allocationAgency = allocationAgencyListIterator.next();

                // An allocation without a new meter make claims no meter in this pass. It stays in
                // the list, and its presence later makes the leftover meters count as allocated.
                if (allocationAgency.getNewMeterMake() == null || allocationAgency.getNewMeterMake().length() == 0) {

                } else {

                    for (ListIterator<Meter> downloadMeterListIterator = downLoadMeterList.listIterator(); downloadMeterListIterator.hasNext();){
                        Meter downloadMeter = downloadMeterListIterator.next();

                        // The downloaded make must equal the allocation's make, and the downloaded
                        // phase must equal the allocation's phase from the consumer. equals is
                        // called on the downloaded values, so they must not be null.
                        if (downloadMeter.getMake().equals(allocationAgency.getNewMeterMake()) && downloadMeter.getMeterPhase().equals(allocationAgency.getPhaseFromConsumer())) {

                            for (ListIterator<Meter> existingMeterListIterator = existingMeterList.listIterator(); existingMeterListIterator.hasNext();){
                                Meter existingMeter = existingMeterListIterator.next();

                                // The existing local meter must match the downloaded one on both
                                // make and phase before its data is copied.
                                if (existingMeter.getMake().equals(downloadMeter.getMake()) && existingMeter.getMeterPhase().equals(downloadMeter.getMeterPhase())) {

                                    copyAndSaveDownloadMeterAgencyAgricultureCamp(existingMeter, downloadMeter, ApplicationVariables.TRUE);

                                    // REMOVE USED METERS
                                    existingMeterListIterator.remove();
                                    downloadMeterListIterator.remove();
                                    allocationAgencyListIterator.remove();
                                    // Leaving here stops the search through existing meters once
                                    // one has been used.
                                    break;
                                }
                            }
                            // The first downloaded meter with the right make and phase ends the
                            // search for this allocation, even when no existing meter matched. In
                            // that case nothing is removed and the allocation stays pending.
                            break;
                        }
                    }
                }
            }

            // PAIR REMAINING DOWNLOADED METERS WITH EXISTING ONES, THEN SAVE THE REST
            if (allocationAgencyList != null && allocationAgencyList.size() > 0) {
                // Example: one number is downloaded as AMTL/1 and ANSU/1, one allocation names
                // AMTL with phase 1, and a local AMTL/1 row has seals. The first pass copies the
                // seals into AMTL/1, saves it as allocated and removes all three items. With no
                // allocation left, ANSU/1 reaches the else branch and is saved unallocated.
                for (ListIterator<Meter> downloadMeterListIterator = downLoadMeterList.listIterator(); downloadMeterListIterator.hasNext();) {
                    Meter downloadMeter = downloadMeterListIterator.next();

                    for (ListIterator<Meter> downloadMeterListIterator1 = existingMeterList.listIterator(); downloadMeterListIterator1.hasNext();) {
                        Meter meter = downloadMeterListIterator1.next();

                        if (meter.getMake().equals(downloadMeter.getMake()) && meter.getMeterPhase().equals(downloadMeter.getMeterPhase())) {
                            // This pass pairs leftover downloads with leftover local meters on
                            // make and phase alone, whichever allocation is still pending.
                            copyAndSaveDownloadMeterAgencyAgricultureCamp(meter, downloadMeter, ApplicationVariables.TRUE);

                            // REMOVE USED METERS
                            downloadMeterListIterator1.remove();
                            downloadMeterListIterator.remove();
                            break;
                        }
                    }
                }

                // Downloaded meters with no local partner are still saved as allocated while an
                // allocation is pending, but without copied data.
                if (downLoadMeterList != null && downLoadMeterList.size() > 0) {
                    for (Meter meter : downLoadMeterList) {
                        copyAndSaveDownloadMeterAgencyAgricultureCamp(null, meter, ApplicationVariables.TRUE);
                    }
                }
            } else {
                // Once every allocation for this number is used, the remaining downloaded meters
                // are saved as unallocated.
                for (Meter meter : downLoadMeterList) {
                    copyAndSaveDownloadMeterAgencyAgricultureCamp(null, meter, ApplicationVariables.FALSE);
                }
            }
        }
    }


    /*-------------------------------------------returnMeterListMapByMeterNoAgencyAgricultureCamp--------------------------------------------------*/
    public Map<String, List<Meter>> returnMeterListMapByMeterNoAgencyAgricultureCamp(List<Meter> meterlist){

        // Groups meters by meter number, keeping list order within each group, so NSC7008/AMTL and
        // NSC7008/ANSU end up under one key with two entries. A null or empty input returns null.
        if(meterlist == null || meterlist.size() == 0){
            return null;
        }

        Map<String, List<Meter>> meterListmap = new HashMap<>();
        String meterNo = "";
        List<Meter> meterLists = null;
        for(Meter meter : meterlist) {

            meterNo = meter.getMeterNo();
            if(meterListmap.containsKey(meterNo)){
                meterListmap.get(meterNo).add(meter);
            } else {
                meterLists = new ArrayList<>();
                meterLists.add(meter);
                meterListmap.put(meterNo, meterLists);
            }
        }

        return meterListmap;
    }


    /*------------------------------------------copyAndSaveDownloadMeterAgencyAgricultureCamp---------------------------------------------------*/
    public void copyAndSaveDownloadMeterAgencyAgricultureCamp(Meter existingMeter, Meter downloadedMeter, String allocatedStatus){
        // Sets the status first. When existingMeter is given, it then overwrites the error, seal,
        // location and photo fields of the downloaded meter with the local meter's values, nulls
        // included, so data captured on the device carries into the new row. With existingMeter
        // null, only the status changes. The downloaded meter object is modified in place and
        // inserted through insertMeterDataDownloaded, not the camp-specific insert the download
        // method uses.
        downloadedMeter.setAllocatedStatus(allocatedStatus);
        if(existingMeter != null) {
            downloadedMeter.setError(existingMeter.getError());
            downloadedMeter.setErrorReason(existingMeter.getErrorReason());
            downloadedMeter.setTerminalSealNo(existingMeter.getTerminalSealNo());
            downloadedMeter.setBodySealNo(existingMeter.getBodySealNo());
            downloadedMeter.setBoxSeal(existingMeter.getBoxSeal());
            downloadedMeter.setHologramSeal(existingMeter.getHologramSeal());
            downloadedMeter.setLongitude(existingMeter.getLongitude());
            downloadedMeter.setLatitude(existingMeter.getLatitude());
            downloadedMeter.setPhoto(existingMeter.getPhoto());
        }
        localDatabaseAgencyAgricultureCamp.insertMeterDataDownloaded(downloadedMeter);
    }


    /*-------------------------------------------returnMeterMapKeyMeterNoFromListAgencyAgricultureCamp----------------------------------------------------*/
    public Map<String, List<Meter>> returnMeterMapKeyMeterNoFromListAgencyAgricultureCamp(List<Meter> meterList){

        // Same grouping and same null-on-empty rule as
        // returnMeterListMapByMeterNoAgencyAgricultureCamp. This is the helper
        // saveMetersDownloadedAgencyAgricultureCamp calls.
        if(meterList == null || meterList.size() == 0){
            return null;
        }

        Map<String, List<Meter>> meterMap = new HashMap<>();

        for(Meter meter : meterList) {
            if(meterMap.containsKey(meter.getMeterNo())){
                meterMap.get(meter.getMeterNo()).add(meter);
            } else {
                List<Meter> meterListForKey = new ArrayList<>();
                meterListForKey.add(meter);
                meterMap.put(meter.getMeterNo(), meterListForKey);
            }
        }

        return meterMap;
    }


    /**
     * Groups allocations by their new meter number, the key
     * saveMetersDownloadedAgencyAgricultureCamp looks up. Allocations without a new meter number
     * share the null key, which HashMap permits. A null or empty list returns null.
     */
    public Map<String, List<Allocation_Agency>> returnAllocationMapKeyMeterNoFromListAgencyAgricultureCamp(List<Allocation_Agency> allocationList){

        if(allocationList == null || allocationList.size() == 0){
            return null;
        }

        Map<String, List<Allocation_Agency>> meterMap = new HashMap<>();

        for(Allocation_Agency allocation : allocationList) {
            if(meterMap.containsKey(allocation.getNewMeterNo())){
                meterMap.get(allocation.getNewMeterNo()).add(allocation);
            } else {
                List<Allocation_Agency> allocationListForKey = new ArrayList<>();
                allocationListForKey.add(allocation);
                meterMap.put(allocation.getNewMeterNo(), allocationListForKey);
            }
        }

        return meterMap;
    }
    /*---------------------------------------------------------------------------------------------------------------*/
    public void insertMeterDataDownloadedAgencyAgricultureCamp(Meter meter){
        // Inserts one meter with the camp-specific insert, the same call the download loops use.
        localDatabaseAgencyAgricultureCamp.insertMeterDataDownloadedAgencyAgricultureCamp(meter);
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public ArrayList<Consumer> getConsumerListFromDatabaseAgencyAgricultureCamp(String tableName, String[] selectionConditions, String[] selectionArgs) {
        return localDatabaseAgencyAgricultureCamp.getConsumersListFromLocalDatabaseAgencyAgricultureCamp(selectionConditions, selectionArgs);
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public Consumer getConsumerDetailDownloadedAgencyAgricultureCamp(String tableName, String[] selection, String[] selectionArgs) {
        return localDatabaseAgencyAgricultureCamp.getConsumerDetailDownloadedAgencyAgricultureCamp(selection, selectionArgs);
    }


    /*---------------------------------------------------------------------------------------------------------------*/
    public int updateConsumerDetailAgencyAgricultureCamp(String tableName, ContentValues values, String[] selectionConditions, String[] selectionArgs) {
        return localDatabaseAgencyAgricultureCamp.updateConsumerDetailAgencyAgricultureCamp(values, selectionConditions, selectionArgs);
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public ArrayList<Meter> getMeterListFromLocalDatabaseAgencyAgricultureCamp (String[] selectionConditions, String[] selectionArgs) {
        return localDatabaseAgencyAgricultureCamp.getMeterListFromLocalDatabaseAgencyAgricultureCamp(selectionConditions, selectionArgs);
    }


    /*-------------------------------------------getMeterDetailDownloadedAgencyAgricultureCamp--------------------------------------------------*/
    public Meter getMeterDetailCompleteFromDatabaseAgencyAgricultureCamp(String meterNo, String make) {
        // The two overloads differ only in whether phase is part of the lookup. allocatedMeterMap
        // keys treat phase as part of a meter's identity.
        return localDatabaseAgencyAgricultureCamp.getMeterDetailDownloadedAgencyAgricultureCamp(meterNo, make);
    }


    /*-------------------------------------------getMeterDetailCompleteFromDatabaseAgencyAgricultureCamp--------------------------------------------------*/
    public Meter getMeterDetailCompleteFromDatabaseAgencyAgricultureCamp(String meterNo, String make, String phase) {
        return localDatabaseAgencyAgricultureCamp.getMeterDetailDownloadedAgencyAgricultureCamp(meterNo, make, phase);
    }


    /*-------------------------------------------dummysendOtp--------------------------------------------------*/
    public String dummysendOtp(String ackNo, String mobNo, String actType) {

        return "SUCCESS:123456";
    }


    /*-------------------------------------------saveAgencyAllocationAgencyAgricultureCamp-------------------------------------------------*/
    public int saveAgencyAllocationAgencyAgricultureCamp(Agency_Agriculture_Camp allocation_agency) {
        // Stores the allocation locally and returns the helper's int result unchanged.
        return localDatabaseAgencyAgricultureCamp.insertNewInstallationAllocationAgencyAgricultureCamp(allocation_agency);
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public String dummyrejectNewMeterInstallationRequest(String request_no, String remarks, String currentDate) {
        return "SUCCESS";
    }

    /*-------------------------------------------saveImageMI-------------------------------------------------*/
    public void saveImageMIAgencyAgricultureCamp(Image imageMi) {
        // Sends the image straight to the web service without storing it locally, and returns
        // nothing to the caller.
        WebServiceAgencyAgricultureCamp.sendMIImageAgencyAgriculureCamp(imageMi);
    }


    /*------------------------------------------------------------------------------------------------------*/
    public ArrayList<Agency_Agriculture_Camp> getNewInstallationAllocationDataAgencyAgricultureCampList(String[] selectionConditions, String[] selectionArgs) {
        return localDatabaseAgencyAgricultureCamp.getNewInstallationAllocationDataAgencyAgricultureCampList(selectionConditions, selectionArgs);
    }
    /*---------------------------------------------------------------------------------------------------------------*/
    public int updateNewInstallationAllocationAgencyAgricultureCamp(ContentValues values, String[] selectionConditions, String[] selectionArgs) {
        return localDatabaseAgencyAgricultureCamp.updateNewInstallationAllocationAgencyAgricultureCamp(values, selectionConditions, selectionArgs);
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public int updateConsumerDetailAgencyAgricultureCamp(ContentValues values, String[] selectionConditions, String[] selectionArgs) {
        // Same as the four-argument updateConsumerDetailAgencyAgricultureCamp overload without a
        // table name; both call the same helper method.
        return localDatabaseAgencyAgricultureCamp.updateConsumerDetailAgencyAgricultureCamp(values, selectionConditions, selectionArgs);
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public int updateMeterDetailAgencyAgricultureCamp(ContentValues values, String[] selectionConditions, String[] selectionArgs) {
        return localDatabaseAgencyAgricultureCamp.updateMeterDetailAgencyAgricultureCamp(values, selectionConditions, selectionArgs);
    }


    public long getRowCountFromTableWithConditionAgencyAgricultureCamp(String tableName, String[] selectionConditions, String[] selectionArgs) {
        // Unlike the other readers, this one forwards tableName, so any table the helper accepts
        // can be counted.
        return localDatabaseAgencyAgricultureCamp.getRowCountFromTableWithCondition(tableName, selectionConditions, selectionArgs);
    }


    /*----------------------------------------------------------------------------------------------------------------*/
   public String sendNewMeterAllocationAgencyAgricultureCamp(Agency_Agriculture_Camp allocation) { return WebServiceAgencyAgricultureCamp.sendNewMeterAllocation(allocation); }
    /**
     * The _UM variant calls the service's sendNewMeterAllocation_UM with the same allocation. Both
     * variants return the service's reply string for the caller to interpret.
     */
    public String sendNewMeterAllocationAgencyAgricultureCamp_UM(Agency_Agriculture_Camp allocation) { return WebServiceAgencyAgricultureCamp.sendNewMeterAllocation_UM(allocation); }

    /*---------------------------------------------------------------------------------------------------------------*/
    public String dummysendNewMeterAllocationAgencyAgricultureCamp(Allocation_Agency allocation) { return "SUCCESS"; }

    /*---------------------------------------------------------------------------------------------------------------*/
    public long insertImageMeterInstallationAgencyAgricultureCamp(Image imageMI) {
        // Stores the image row locally and returns the helper's long result.
        return localDatabaseAgencyAgricultureCamp.insertImageMeterInstallationAgencyAgricultureCamp(imageMI);
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public int updateImageDetailAgencyAgricultureCamp(ContentValues contentValues, String[] selectionConditions, String[] selectionArgs) {
        return localDatabaseAgencyAgricultureCamp.updateImageDetailAgencyAgricultureCamp(contentValues, selectionConditions, selectionArgs);
    }


    /*---------------------------------------------------------------------------------------------------------------*/
    public ArrayList<Image> getImageListFromLocalDatabaseAgencyAgricultureCamp(String[] selectionConditions, String[] selectionArgs) {
        return localDatabaseAgencyAgricultureCamp.getImageListFromLocalDatabaseAgencyAgricultureCamp(selectionConditions, selectionArgs);
    }


    /*---------------------------------------------------------------------------------------------------------------*/
    public List<Image> getSpecificValuesfromImageWithConditionList(String[] columns, String[] selectionColumns, String[] selectionValues) {
        return localDatabaseAgencyAgricultureCamp.getSpecificValuesfromImageWithConditionList(columns, selectionColumns, selectionValues);
    }


    /*-------------------------------------------Server Date Time----------------------------------------------------*/
    public String getServerDateTime(){

        // The server time comes from WebServiceAgency, not the camp web service. A null reply
        // returns null before any parsing.
        String serverDateTimeObject = WebServiceAgency.getServerDateTime();

        if (serverDateTimeObject == null) {
            return null;
        }

        String serverDateTime = null;
        // Returns the first non-blank SYSDATE, trimmed. org.json get throws when SYSDATE is
        // absent, so an array element without the key ends the search through the catch, logs the
        // error and gives null even if a later element has the key. A first value that is neither
        // an array nor an object also gives null.
        try {

            // Determine whether the response body is an array (JSON Array)
            // of JSON objects or a single JSON object.
            Object json = new JSONTokener(serverDateTimeObject).nextValue();

            if (json instanceof JSONArray) { // it's an array
                JSONArray serverDateTimeObject1 = new JSONArray(serverDateTimeObject);
                for (int i = 0; i < serverDateTimeObject1.length(); i++) {
                    JSONObject serverDateTimeObject2 = serverDateTimeObject1.getJSONObject(i);


                    // A blank SYSDATE is skipped and the next element is tried; break stops at the
                    // first usable value.
                    if (serverDateTimeObject2.get("SYSDATE") != null && serverDateTimeObject2.getString("SYSDATE").trim().length()>0) {
                        serverDateTime = serverDateTimeObject2.getString("SYSDATE").trim();
                        break;
                    }
                }
            } else if (json instanceof JSONObject) {
                JSONObject serverDateTimeObject2 = new JSONObject(serverDateTimeObject);

                if (serverDateTimeObject2.get("SYSDATE") != null && serverDateTimeObject2.getString("SYSDATE").trim().length()>0)
                    serverDateTime = serverDateTimeObject2.getString("SYSDATE").trim();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_SERVER_DATE_TIME", new Date(),e.toString()));
        }
        return  serverDateTime;
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public int downloadWorkSavedToServerListAgencyAgricultureCamp() {
        // Work saved on the server is fetched for the logged-in user held in
        // ApplicationVariables.LoggedUser, RAPDRP first and then NONRAPDRP, into one list. Unlike
        // the consumer and meter downloads, there is no FAIL check, so any non-empty reply goes to
        // the parser.
        String downloadWorkSavedToServerListObject = WebServiceAgency.downloadWorkSavedToServerList(ApplicationVariables.LoggedUser.getUserId(),
                ApplicationVariables.LoggedUser.getUserRole(), "RAPDRP");

        List<Allocation> consumerList = new ArrayList<>();

        if (downloadWorkSavedToServerListObject != null && downloadWorkSavedToServerListObject.length() > 0) {
            returnDownloadWorkSavedToServerListAgencyAgricultureCamp(downloadWorkSavedToServerListObject, consumerList);
        }

        downloadWorkSavedToServerListObject = WebServiceAgency.downloadWorkSavedToServerList(ApplicationVariables.LoggedUser.getUserId(),
                ApplicationVariables.LoggedUser.getUserRole(), "NONRAPDRP");

        if (downloadWorkSavedToServerListObject != null && downloadWorkSavedToServerListObject.length() > 0) {
            returnDownloadWorkSavedToServerListAgencyAgricultureCamp(downloadWorkSavedToServerListObject, consumerList);
        }

        // -1 means neither reply produced an entry, and the saved-work table is left as it was.
        if(consumerList.size() == 0){
            return -1;
        }

        if(consumerList.size() > 0 ){
            // The whole saved-work table is replaced, not only rows of one status, and only after
            // something was parsed.
            deleteFromTableAgencyAgricultureCamp("TABLE_WORK_SAVED_TO_SERVER");
        }
        for(Allocation consumer : consumerList) {
            // Each Allocation is written by the camp helper method of the same name.
            localDatabaseAgencyAgricultureCamp.downloadWorkSavedToServerListAgencyAgricultureCamp(consumer);
        }
        new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_WORK_SAVEDTOSERVER", new Date(), "Work Dowloaded "+ consumerList.size()));
        return consumerList.size();
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public List<Allocation> returnDownloadWorkSavedToServerListAgencyAgricultureCamp (String downloadConsumerListObject, List<Allocation> consumerList){
        // Maps server keys onto Allocation fields. ACT_NO becomes the request number, CON_ID the
        // consumer number, CFNAME the name, METER_NO the new meter number and VERIFICATION the
        // current status. A JSONException ends parsing, keeps what was already added, and logs at
        // most 200 characters of the message.
        try {

            // Determine whether the response body is an array (JSON Array)
            // of JSON objects or a single JSON object.
            Object json = new JSONTokener(downloadConsumerListObject).nextValue();
            if (json instanceof JSONArray) { // it's an array
                JSONArray consumers = new JSONArray(downloadConsumerListObject);

                for (int i = 0; i < consumers.length(); i++) {

                    JSONObject consumer1 = consumers.getJSONObject(i);
                    Allocation consumer = new Allocation();

                    if (consumer1.has("ACT_NO") && consumer1.getString("ACT_NO").trim().length()>0)
                        consumer.setRequestNo(consumer1.getString("ACT_NO").trim());  // ACT_NO
                    if (consumer1.has("CON_ID") && consumer1.getString("CON_ID").trim().length()>0)
                        consumer.setConsumerNo(consumer1.getString("CON_ID").trim());    // CON_ID

                    if (consumer1.has("CFNAME") && consumer1.getString("CFNAME").trim().length()>0)
                        consumer.setConsumerName(consumer1.getString("CFNAME").trim());
                    if (consumer1.has("ADDRESS") && consumer1.getString("ADDRESS").trim().length()>0)
                        consumer.setAddress(consumer1.getString("ADDRESS").trim());
                    if (consumer1.has("TARIFF_ID") && consumer1.getString("TARIFF_ID").trim().length()>0)
                        consumer.setTarrifId(consumer1.getString("TARIFF_ID").trim());
                    if (consumer1.has("METER_NO") && consumer1.getString("METER_NO").trim().length()>0)
                        consumer.setNewMeterNo(consumer1.getString("METER_NO").trim());

                    if (consumer1.has("SECTION_NAME") && consumer1.getString("SECTION_NAME").trim().length()>0)
                        consumer.setSectionName(consumer1.getString("SECTION_NAME").trim());
                    if (consumer1.has("SUBDIVISIONNAME") && consumer1.getString("SUBDIVISIONNAME").trim().length()>0)
                        consumer.setSubDivisionName(consumer1.getString("SUBDIVISIONNAME").trim());
                    if (consumer1.has("DIV_NAME") && consumer1.getString("DIV_NAME").trim().length()>0)
                        consumer.setDivName(consumer1.getString("DIV_NAME").trim());
                    if (consumer1.has("LOAD") && consumer1.getString("LOAD").trim().length()>0)
                        consumer.setLoad(consumer1.getString("LOAD").trim());
                    if (consumer1.has("ACK_NO") && consumer1.getString("ACK_NO").trim().length()>0)
                       consumer.setAckNo(consumer1.getString("ACK_NO").trim());//ACK_NO
                   if (consumer1.has("APPPHASE") && consumer1.getString("APPPHASE").trim().length()>0)
                       consumer.setPhaseFromConsumer(consumer1.getString("APPPHASE").trim());//APPPHASE
                   // phaseFromMeter always ends equal to phaseFromConsumer, whether or not
                   // APPPHASE was present and non-blank.
                   consumer.setPhaseFromMeter(consumer.getPhaseFromConsumer()); //APPPHASE

                    if (consumer1.has("VERIFICATION") && consumer1.getString("VERIFICATION").trim().length()>0)
                        consumer.setCurrentStatus(consumer1.getString("VERIFICATION").trim());  //VERIFICATION

                    if (consumer1.has("CONNECTIONTYPE") && consumer1.getString("CONNECTIONTYPE").trim().length()>0)
                        consumer.setConnType(consumer1.getString("CONNECTIONTYPE").trim());
                    // METER_INSTALL_DATE is parsed with the pattern dd/MM/yyyy HH:mm:ss, which
                    // puts the day first and uses 24-hour time. Handling of a value in another
                    // format is left to ApplicationFunctions.convertStringToDate.
                    if (consumer1.has("METER_INSTALL_DATE") && consumer1.getString("METER_INSTALL_DATE").trim().length()>0)
                        consumer.setAllocationDate(ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss",consumer1.getString("METER_INSTALL_DATE").trim()));

                    if (consumer1.has("DISTNAME") && consumer1.getString("DISTNAME").trim().length()>0)
                        consumer.setDistrictName (consumer1.getString("DISTNAME").trim());
                    if (consumer1.has("BLOCKNAME") && consumer1.getString("BLOCKNAME").trim().length()>0)
                        consumer.setBlockName(consumer1.getString("BLOCKNAME").trim());
                    if (consumer1.has("PANCHAYATNAME") && consumer1.getString("PANCHAYATNAME").trim().length()>0)
                        consumer.setPanchayatName (consumer1.getString("PANCHAYATNAME").trim());
                    if (consumer1.has("VILLNAME") && consumer1.getString("VILLNAME").trim().length()>0)
                        consumer.setVillageName (consumer1.getString("VILLNAME").trim());


                    consumerList.add(consumer);
                }
            } else if (json instanceof JSONObject) {
                // A single-object reply yields one Allocation with the same field mapping.
                JSONObject consumer1 = new JSONObject(downloadConsumerListObject);
                Allocation consumer = new Allocation();

                if (consumer1.has("ACT_NO") && consumer1.getString("ACT_NO").trim().length()>0)
                    consumer.setRequestNo(consumer1.getString("ACT_NO").trim());  // ACT_NO
                if (consumer1.has("CON_ID") && consumer1.getString("CON_ID").trim().length()>0)
                    consumer.setConsumerNo(consumer1.getString("CON_ID").trim());    // CON_ID

                if (consumer1.has("CFNAME") && consumer1.getString("CFNAME").trim().length()>0)
                    consumer.setConsumerName(consumer1.getString("CFNAME").trim());
                if (consumer1.has("ADDRESS") && consumer1.getString("ADDRESS").trim().length()>0)
                    consumer.setAddress(consumer1.getString("ADDRESS").trim());
                if (consumer1.has("TARIFF_ID") && consumer1.getString("TARIFF_ID").trim().length()>0)
                    consumer.setTarrifId(consumer1.getString("TARIFF_ID").trim());
                if (consumer1.has("METER_NO") && consumer1.getString("METER_NO").trim().length()>0)
                    consumer.setNewMeterNo(consumer1.getString("METER_NO").trim());

                if (consumer1.has("SECTION_NAME") && consumer1.getString("SECTION_NAME").trim().length()>0)
                    consumer.setSectionName(consumer1.getString("SECTION_NAME").trim());
                if (consumer1.has("SUBDIVISIONNAME") && consumer1.getString("SUBDIVISIONNAME").trim().length()>0)
                    consumer.setSubDivisionName(consumer1.getString("SUBDIVISIONNAME").trim());
                if (consumer1.has("DIV_NAME") && consumer1.getString("DIV_NAME").trim().length()>0)
                    consumer.setDivName(consumer1.getString("DIV_NAME").trim());
                if (consumer1.has("LOAD") && consumer1.getString("LOAD").trim().length()>0)
                    consumer.setLoad(consumer1.getString("LOAD").trim());
                if (consumer1.has("ACK_NO") && consumer1.getString("ACK_NO").trim().length()>0)
                    consumer.setAckNo(consumer1.getString("ACK_NO").trim());//ACK_NO
                if (consumer1.has("APPPHASE") && consumer1.getString("APPPHASE").trim().length()>0)
                    consumer.setPhaseFromConsumer(consumer1.getString("APPPHASE").trim());//APPPHASE
                consumer.setPhaseFromMeter(consumer.getPhaseFromConsumer()); //APPPHASE

                if (consumer1.has("VERIFICATION") && consumer1.getString("VERIFICATION").trim().length()>0)
                    consumer.setCurrentStatus(consumer1.getString("VERIFICATION").trim());  //VERIFICATION

                if (consumer1.has("CONNECTIONTYPE") && consumer1.getString("CONNECTIONTYPE").trim().length()>0)
                    consumer.setConnType(consumer1.getString("CONNECTIONTYPE").trim());
                if (consumer1.has("METER_INSTALL_DATE") && consumer1.getString("METER_INSTALL_DATE").trim().length()>0)
                    consumer.setAllocationDate(ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss",consumer1.getString("METER_INSTALL_DATE").trim()));

                if (consumer1.has("DISTNAME") && consumer1.getString("DISTNAME").trim().length()>0)
                    consumer.setDistrictName (consumer1.getString("DISTNAME").trim());
                if (consumer1.has("BLOCKNAME") && consumer1.getString("BLOCKNAME").trim().length()>0)
                    consumer.setBlockName(consumer1.getString("BLOCKNAME").trim());
                if (consumer1.has("PANCHAYATNAME") && consumer1.getString("PANCHAYATNAME").trim().length()>0)
                    consumer.setPanchayatName (consumer1.getString("PANCHAYATNAME").trim());
                if (consumer1.has("VILLNAME") && consumer1.getString("VILLNAME").trim().length()>0)
                    consumer.setVillageName (consumer1.getString("VILLNAME").trim());


                    consumerList.add(consumer);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            String error = e.toString();
            new LocalDatabaseAgencyAgricultureCampLog(context).insertLog(new ApplicationLog("LOG_KEY_DOWNLOAD_WORK_SAVEDTOSERVER", new Date(),error.substring(0, Math.min(200, error.length()))));
        }
        return consumerList;

    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public List<Allocation> getWorkSavedToServerDataAgencyAgricultureCamp() {
        return localDatabaseAgencyAgricultureCamp.getWorkSavedToServerDataAgencyAgricultureCamp();
    }


    /*----------------------------------------------getLogListFromLocalDatabaseAgencyAgricultureCamp-------------------*/
    public ArrayList<ApplicationLog> getLogListFromLocalDatabaseAgencyAgricultureCamp (){

        // A new log helper is opened on each call, as every log read and write in this class does.
        final LocalDatabaseAgencyAgricultureCampLog localDataBaselog = new LocalDatabaseAgencyAgricultureCampLog(context);
        return localDataBaselog.getLogList();
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public void insertDummyData() {
        // Fills the camp tables with 13 fixed consumers and then 13 fixed meters.
        insertDummyConsumer();
        insertDummyMeter();
    }

    /*---------------------------------------------------------------------------------------------------------------*/
    public void insertDummyConsumer() {
        // Builds 13 consumers for i from 0 to 12. The consumer number is the text 1000000 followed
        // by i+1, so i=0 gives 10000001 and i=12 gives 100000013. The ack and request numbers copy
        // it, which keeps every ack number distinct.
        for (int i = 0; i < 13; ++i) {
            Consumer consumer = new Consumer();
            consumer.setConsumerNo("1000000" + (i+1));
            consumer.setAckNo(consumer.getConsumerNo());
            consumer.setRequestNo(consumer.getConsumerNo());
            consumer.setConsumerName("Test_Consumer_" + (i + 1));
            consumer.setDivId("216");
            consumer.setDivName("Test_Div");
            consumer.setSubDivId("2161");
            // i % 3 spreads the names over three values, so i=0, 3, 6, 9 and 12 all get
            // Test_SubDiv0 and Test_Section0, while the ids stay fixed.
            consumer.setSubDivisionName("Test_SubDiv" + (i % 3));
            consumer.setSectionId("21611");
            consumer.setSectionName("Test_Section" + (i % 3));
            consumer.setPhase("1");
            consumer.setLoad("5");
            consumer.setAddress("Test Address 1");
            // This is string concatenation, not addition, so i=10 gives 12310.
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
            // The status is the string false from Boolean.FALSE.toString(), the same value the
            // conditional deletes in the downloads match on.
            consumer.setAllocatedStatus(Boolean.FALSE.toString());
            // Uses the insert overload that takes a table name and names the camp consumer table.
            insertConsumerDataDownloadedAgencyAgricultureCamp(consumer, "TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP");
        }
    }
    /**
     * Returns a fixed JSON array of 18 meters in the shape
     * returnDownloadMeterListAgencyAgricultureCamp parses. NSC7005 to NSC7008 each appear under
     * both AMTL and ANSU, so those entries differ only by make in the meterNo:make:phase key.
     */
    public String downloadDummyMeter(){
       return "[" +
               "{\"METERNO\":\"NSC7010\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"NSC7009\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"NSC7008\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"NSC7008\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"NSC7007\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"NSC7007\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"NSC7006\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"NSC7006\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"NSC7005\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"NSC7005\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"SUV7010\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"SUV7009\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"TEST7010\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"TEST7009\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"TEST7008\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"TEST7007\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"TEST7006\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}," +
               "{\"METERNO\":\"TEST7005\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}" +
               "]";
 }

    /*---------------------------------------------------------------------------------------------------------------*/
    public void insertDummyMeter() {
        // Builds 13 meters, SR1110000 to SR11100012, all with make GENUS. Even i get phase 1 and a
        // section, while odd i get phase 3 and no section fields. For example, i=4 gives phase 1,
        // section id 11411 and Test_Section1.
        for (int i = 0; i < 13; ++i) {
            Meter meter = new Meter();
            if(i % 2 == 0) {
                meter.setMeterPhase("1");
                meter.setSectionId("1141" + (i % 3));
                meter.setSectionName("Test_Section" + (i % 3));
            } else {
                meter.setMeterPhase("3");
            }
            meter.setMeterNo("SR111000" + i);
            meter.setMake("GENUS");
            meter.setReading("0");
            meter.setCapacity("");
            meter.setMulFactor("2");
            meter.setMeterOwner("Dept");
            meter.setRecycleUnit("7");
            // This sub-division id is replaced below by 114 followed by i % 3, so i=4 ends with
            // 1141.
            meter.setSubDivisionId("1141");

            meter.setAllocatedStatus(Boolean.FALSE.toString());
            meter.setSubDivisionId("114" + (i % 3));
            meter.setSubDivisionName("Test_SubDiv" + (i % 3));
            insertMeterDataDownloadedAgencyAgricultureCamp(meter);
        }
    }

}
