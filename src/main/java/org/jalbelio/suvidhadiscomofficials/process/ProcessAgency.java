/*
 * Fetches consumer, meter, material-erection and saved-work lists through WebServiceAgency (and
 * one meter list through WebServiceDiscom). Each JSON reply, whether an array or a single object,
 * becomes Consumer, Meter, ConsumerNSCMaterialErection or Allocation objects, and the matching
 * local tables are rewritten through LocalDatabaseDiscom and LocalDatabaseAgency. Outcomes and
 * parse errors go to LocalDatabaseDiscomLogDiscom under fixed log keys. The consumer and meter
 * downloads that query both RAPDRP and NONRAPDRP log a reply starting with "FAIL" instead of
 * parsing it. Allocation checks read global maps in ApplicationVariables, so the populate call on
 * the database helper runs before parsing. Smaller methods open a fresh database helper from the
 * stored Context or forward a web-service reply unchanged.
 */
package org.jalbelio.suvidhadiscomofficials.process;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseAgency;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscom;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerNSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceAgency;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscom;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProcessAgency {
    /**
     * Set only by the Context constructor and null otherwise.
     * downloadConsumerForNSCMaterialErection, the two-argument downloadMeterList,
     * saveMetersDownloaded and copyAndSaveDownloadMeter read these fields directly instead of
     * opening their own helper.
     */
    LocalDatabaseDiscom localDatabaseDiscom = null;
    LocalDatabaseAgency localDatabaseAgency = null;
    /**
     * Every database helper and log writer this class creates is built from this Context.
     */
    Context context = null;
    /**
     * Leaves context and both database fields null. Methods that open a database helper or write a
     * log need an instance made with the Context constructor.
     */
    public ProcessAgency(){

    }

    /**
     * Builds both long-lived helpers from the same Context. Several methods below still open a
     * short-lived helper of their own per call, while the meter download and matching code uses
     * these two.
     */
    public ProcessAgency(Context context){
        this.context=context;
        localDatabaseAgency = new LocalDatabaseAgency(context);
        localDatabaseDiscom = new LocalDatabaseDiscom(context);
    }
    /**
     * Fetches the RAPDRP list and then the NONRAPDRP list for the same user and section into one
     * list, then replaces the unallocated rows of TABLE_DOWNLOADED_NEW_CONSUMER with it and
     * returns the list size. A null or empty reply is skipped without a log entry. For example, 4
     * usable RAPDRP consumers and 3 NONRAPDRP ones give log entries of 4 and 3 and a result of 7.
     */
    public int downloadConsumerList(String userId, String sectionId) {
        String downloadConsumerResult = WebServiceAgency.downloadConsumerList(userId, sectionId, "RAPDRP");
        List<Consumer> consumerList = new ArrayList<>();
        int countRapdrp = 0;
        // This local helper hides the field of the same name; it runs the allocation lookup and
        // the inserts below.
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        localDatabaseDiscom.getWritableDatabase();
        // Called before either reply is parsed, because returnDownloadConsumerList tests each
        // ACK_NO through isConsumerAllocated, which reads
        // ApplicationVariables.allocatedconsumerMap.
        localDatabaseDiscom.populateAllocatedConsumerList();
        // Key and value arrays are paired by index, so both must keep the same length.
        String[] selectionConditionKey = {"ALLOCATED_STATUS"};
        String[] selectionConditions = {Boolean.FALSE.toString()};

        if (downloadConsumerResult != null && downloadConsumerResult.length() > 0) {
            // A reply starting with "FAIL" is written to the log as it is and parsed no further;
            // the NONRAPDRP list is still fetched afterwards.
            if(downloadConsumerResult.startsWith("FAIL")){
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
                localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_RAPDRP", new Date(),downloadConsumerResult));

            }else{
                // Parsed consumers are appended to consumerList, which the NONRAPDRP pass below
                // extends rather than replaces.
                returnDownloadConsumerList(downloadConsumerResult, consumerList);
                // Snapshot of the list size after the first scheme, used later to log the
                // NONRAPDRP share by subtraction.
                countRapdrp = consumerList.size();
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
                localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_RAPDRP", new Date(),"RAPDRP Consumers downloaded : "+countRapdrp));

            }
        }
        // downloadConsumerResult is reused for the second scheme; the first reply is not needed
        // once consumerList holds its consumers.
        downloadConsumerResult = WebServiceAgency.downloadConsumerList(userId, sectionId, "NONRAPDRP");
        if (downloadConsumerResult != null && downloadConsumerResult.length() > 0) {
            if(downloadConsumerResult.startsWith("FAIL")){
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
                localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_NONRAPDRP", new Date(),downloadConsumerResult));

            }else{
                returnDownloadConsumerList(downloadConsumerResult, consumerList);
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
                // The NONRAPDRP count is the growth since the RAPDRP snapshot: with countRapdrp at
                // 4 and a list size of 7 after this parse, the log reads 3. If the RAPDRP reply
                // failed, countRapdrp stays 0 and the whole list is credited here.
                localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD_AGENCY_NONRAPDRP", new Date(),"NONRAPDRP Consumers downloaded : "+(consumerList.size()-countRapdrp)));

            }
        }
        // A -1 result returns before the delete below, so unallocated rows are kept when
        // nothing replaces them.
        if(consumerList.size() == 0){
            return -1;
        }
        // Only rows whose ALLOCATED_STATUS is "false" are deleted, so allocated consumers survive
        // a refresh.
        deleteFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", selectionConditionKey, selectionConditions);
        // Inserts run after the delete, so the fresh rows are not caught by it; consumers found in
        // the allocated map never reach this list because the parser skipped them.
        for (Consumer consumer : consumerList) {
            localDatabaseDiscom.insertConsumerDataDownloaded(consumer, "TABLE_DOWNLOADED_NEW_CONSUMER");
        }
        LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
        // The summary log uses the combined count, the same number the method returns.
        localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD", new Date(),"Consumer Dowloaded " + consumerList.size()));
        return consumerList.size();
    }

    /**
     * Downloads the material-erection list for one user, section and role, replaces the rows whose
     * STATUS is DOWNLOADED, and returns the number inserted. It returns -1 for a null reply, a
     * reply that is not a JSON array, an empty array, or any exception during parsing or
     * insertion. Inserts go through the localDatabaseDiscom field, so the instance must come from
     * the Context constructor.
     */
    public int downloadConsumerForNSCMaterialErection(String userId, String secId, String userRole) {


        String downloadConsumerResult = WebServiceAgency.downloadConsumerMaterialErection(userId, secId, userRole);
        // Only null is tested here; an empty or malformed string reaches JSONTokener, whose
        // exception is caught below and also yields -1.
        if (downloadConsumerResult == null) {

            return -1;
        }
        try {
            Object json = new JSONTokener(downloadConsumerResult).nextValue();
            if (json instanceof JSONArray) {
                ArrayList<ConsumerNSCMaterialErection> consumerNSCList = new ArrayList<>();
                // The string is parsed a second time as a JSONArray now that the first pass showed
                // the top-level value is one.
                JSONArray jsonArray = new JSONArray(downloadConsumerResult);
                String[] selectionConditionKey={"STATUS"};
                String[] selectionConditionValue={"DOWNLOADED"};
                // The delete runs before any element is parsed. An empty array therefore clears
                // the DOWNLOADED rows and then returns -1. An exception inside the loop leaves
                // them cleared with nothing inserted, because inserts start only after the loop.
                // Rows with any other STATUS are kept.
                deleteFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION",selectionConditionKey,selectionConditionValue);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject finalObject = jsonArray.getJSONObject(i);
                    ConsumerNSCMaterialErection consumerNSC = new ConsumerNSCMaterialErection();
                    // A key absent from the record leaves its field unset, as a blank value does.
                    if (finalObject.has("REQUEST_NO") && finalObject.getString("REQUEST_NO").trim().length() > 0) {
                        consumerNSC.setREQUEST_NO(finalObject.getString("REQUEST_NO").trim());
                    }
                    if (finalObject.has("ACK_NO") && finalObject.getString("ACK_NO").trim().length() > 0) {
                        consumerNSC.setACK_NO(finalObject.getString("ACK_NO").trim());

                    }
                    if (finalObject.has("CNAME") && finalObject.getString("CNAME").trim().length() > 0) {
                        consumerNSC.setCNAME(finalObject.getString("CNAME").trim());
                    }
                    if (finalObject.has("C_FA_HU_NAME") && finalObject.getString("C_FA_HU_NAME").trim().length() > 0) {
                        consumerNSC.setC_FA_HU_NAME(finalObject.getString("C_FA_HU_NAME").trim());
                    }
                    if (finalObject.has("MOBILENO") && finalObject.getString("MOBILENO").trim().length() > 0) {
                        consumerNSC.setMOBILENO(finalObject.getString("MOBILENO").trim());
                    }
                    if (finalObject.has("ADDRESS") && finalObject.getString("ADDRESS").trim().length() > 0) {
                        consumerNSC.setADDRESS(finalObject.getString("ADDRESS").trim());
                    }
                    if (finalObject.has("SECTION_NAME") && finalObject.getString("SECTION_NAME").trim().length() > 0) {
                        consumerNSC.setSECTION_NAME(finalObject.getString("SECTION_NAME").trim());
                    }

                    if (finalObject.has("SUBDIVISIONNAME") && finalObject.getString("SUBDIVISIONNAME").trim().length() > 0) {
                        consumerNSC.setSUBDIVISIONNAME(finalObject.getString("SUBDIVISIONNAME").trim());
                    }

                    if (finalObject.has("DIV_NAME") && finalObject.getString("DIV_NAME").trim().length() > 0) {
                        consumerNSC.setDIV_NAME(finalObject.getString("DIV_NAME").trim());
                    }

                    if (finalObject.has("CONNECTION_TYPE") && finalObject.getString("CONNECTION_TYPE").trim().length() > 0) {
                        consumerNSC.setCONNECTION_TYPE(finalObject.getString("CONNECTION_TYPE"));
                    }

                    if (finalObject.has("MSUMS") && finalObject.getString("MSUMS").trim().length() > 0) {
                        consumerNSC.setMSUMS(finalObject.getString("MSUMS").trim());
                    }


                    if (finalObject.has("TARIFFID") && finalObject.getString("TARIFFID").trim().length() > 0) {
                        consumerNSC.setTARIFFID(finalObject.getString("TARIFFID").trim());
                    }
                    if (finalObject.has("PHASE") && finalObject.getString("PHASE").trim().length() > 0) {
                        consumerNSC.setPHASE(finalObject.getString("PHASE").trim());
                    }
                    if (finalObject.has("LOAD") && finalObject.getString("LOAD").trim().length() > 0) {
                        consumerNSC.setLOAD(finalObject.getString("LOAD").trim());
                    }

                    if (finalObject.has("DIV_ID") && finalObject.getString("DIV_ID").trim().length() > 0) {
                        consumerNSC.setDIV_ID(finalObject.getString("DIV_ID").trim());
                    }
                    if (finalObject.has("SUB_DIV_ID") && finalObject.getString("SUB_DIV_ID").trim().length() > 0) {
                        consumerNSC.setSUB_DIV_ID(finalObject.getString("SUB_DIV_ID").trim());
                    }
                    if (finalObject.has("SECTION_ID") && finalObject.getString("SECTION_ID").trim().length() > 0) {
                        consumerNSC.setSECTION_ID(finalObject.getString("SECTION_ID").trim());
                    }

                    if (finalObject.has("DISTRICT_NAME") && finalObject.getString("DISTRICT_NAME").trim().length() > 0) {
                        consumerNSC.setDISTRICT_NAME(finalObject.getString("DISTRICT_NAME").trim());
                    }
                    if (finalObject.has("BLOCK_NAME") && finalObject.getString("BLOCK_NAME").trim().length() > 0) {
                        consumerNSC.setBLOCK_NAME(finalObject.getString("BLOCK_NAME").trim());
                    }
                    if (finalObject.has("PANCHAYAT_NAME") && finalObject.getString("PANCHAYAT_NAME").trim().length() > 0) {
                        consumerNSC.setPANCHAYAT_NAME(finalObject.getString("PANCHAYAT_NAME").trim());
                    }
                    if (finalObject.has("VILLAGE_NAME") && finalObject.getString("VILLAGE_NAME").trim().length() > 0) {
                        consumerNSC.setVILLAGE_NAME(finalObject.getString("VILLAGE_NAME").trim());
                    }
                    if (finalObject.has("DISTRICT_ID") && finalObject.getString("DISTRICT_ID").trim().length() > 0) {
                        consumerNSC.setDISTRICT_ID(finalObject.getString("DISTRICT_ID").trim());
                    }
                    if (finalObject.has("BLOCK_ID") && finalObject.getString("BLOCK_ID").trim().length() > 0) {
                        consumerNSC.setBLOCK_ID(finalObject.getString("BLOCK_ID").trim());
                    }
                    if (finalObject.has("PANCHAYAT_ID") && finalObject.getString("PANCHAYAT_ID").trim().length() > 0) {
                        consumerNSC.setPANCHAYAT_ID(finalObject.getString("PANCHAYAT_ID").trim());
                    }
                    if (finalObject.has("VILLAGE_ID") && finalObject.getString("VILLAGE_ID").trim().length() > 0) {
                        consumerNSC.setVILLAGE_ID(finalObject.getString("VILLAGE_ID").trim());
                    }
                    if (finalObject.has("CONN_SCHEME") && finalObject.getString("CONN_SCHEME").trim().length() > 0) {
                        consumerNSC.setCONN_SCHEME(finalObject.getString("CONN_SCHEME").trim());
                    }


                    // Every array element yields one object even when none of its keys is present,
                    // so the list length equals the array length.
                    consumerNSCList.add(consumerNSC);

                }
                // Given one object per element, this is true only for an empty array, and by now
                // the delete above has already run.
                if(consumerNSCList.size() == 0){
                    return -1;
                }


                for (ConsumerNSCMaterialErection consumer : consumerNSCList) {
                    // Rows are inserted one at a time; if an insert throws, the handler below
                    // returns -1 with the earlier rows already stored.
                    localDatabaseDiscom.insertConsumerNSCMaterialErection(consumer);
                }
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
                localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_NSC_MATERIAL_ERECTION", new Date(),"Consumer Downloaded " + consumerNSCList.size()));
                return consumerNSCList.size();

            }
            // Reached when the top-level value is a JSONObject or a plain value; nothing is stored
            // and the method falls through to -1.
            System.out.println("Not Json Array");
        } catch (Exception e) {
            // The broad catch also covers an array element that is not an object and any exception
            // thrown by the inserts; all of them end in -1.
            e.printStackTrace();


        }
        return -1;
    }


    /**
     * Parses a JSON array of consumer records, or a single record object, and appends each
     * consumer whose ACK_NO is not in the allocated map to the caller's list. Both branches map
     * the same keys to Consumer setters, trimming values and skipping blanks. On a JSONException
     * the error is logged, and the consumers added before the bad element stay in the list.
     */
    public List<Consumer> returnDownloadConsumerList(String downloadConsumerResult, List<Consumer> consumerList) {
        try {
            Object json = new JSONTokener(downloadConsumerResult).nextValue();
            if (json instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(downloadConsumerResult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject finalObject = jsonArray.getJSONObject(i);
                    Consumer consumer = new Consumer();
                    // A key absent from the record leaves its field unset, as a blank value does.
                    if (finalObject.has("TARIFFID") && finalObject.getString("TARIFFID").trim().length() > 0) {
                        consumer.setTarrifId(finalObject.getString("TARIFFID").trim());
                    }
                    // ACK_NO is read ahead of most fields because the allocation test below needs
                    // it; fields after the test are parsed only for consumers that are kept.
                    if (finalObject.has("ACK_NO") && finalObject.getString("ACK_NO").trim().length() > 0) {
                        consumer.setAckNo(finalObject.getString("ACK_NO").trim());
                    }
                    // already allocated consumers are skipped
                    if (isConsumerAllocated(consumer.getAckNo())) {
                        continue;
                    }else{
                        // Every kept consumer is stamped with ApplicationVariables.FALSE before
                        // its remaining fields are read.
                        consumer.setAllocatedStatus(ApplicationVariables.FALSE);
                    }
                    if (finalObject.has("REQUEST_NO") && finalObject.getString("REQUEST_NO").trim().length() > 0) {
                        consumer.setRequestNo(finalObject.getString("REQUEST_NO").trim());
                    }


                    if (finalObject.has("CNAME") && finalObject.getString("CNAME").trim().length() > 0) {
                        consumer.setConsumerName(finalObject.getString("CNAME").trim());
                    }
                    if (finalObject.has("MOBILENO") && finalObject.getString("MOBILENO").trim().length() > 0) {
                        consumer.setMobileNo(finalObject.getString("MOBILENO").trim());
                    }
                    if (finalObject.has("ADDRESS") && finalObject.getString("ADDRESS").trim().length() > 0) {
                        consumer.setAddress(finalObject.getString("ADDRESS").trim());
                    }
                    if (finalObject.has("SECTION_NAME") && finalObject.getString("SECTION_NAME").trim().length() > 0) {
                        consumer.setSectionName(finalObject.getString("SECTION_NAME").trim());
                    }

                    if (finalObject.has("SUBDIVISIONNAME") && finalObject.getString("SUBDIVISIONNAME").trim().length() > 0) {
                        consumer.setSubDivisionName(finalObject.getString("SUBDIVISIONNAME").trim());
                    }

                    if (finalObject.has("DIV_NAME") && finalObject.getString("DIV_NAME").trim().length() > 0) {
                        consumer.setDivName(finalObject.getString("DIV_NAME").trim());
                    }

                    if (finalObject.has("TARIFFID") && finalObject.getString("TARIFFID").trim().length() > 0) {
                        consumer.setTarrifId(finalObject.getString("TARIFFID").trim());
                    }
                    if (finalObject.has("PHASE") && finalObject.getString("PHASE").trim().length() > 0) {
                        consumer.setPhase(finalObject.getString("PHASE").trim());
                    }
                    if (finalObject.has("LOAD") && finalObject.getString("LOAD").trim().length() > 0) {
                        consumer.setLoad(finalObject.getString("LOAD").trim());
                    }

                    if (finalObject.has("DIV_ID") && finalObject.getString("DIV_ID").trim().length() > 0) {
                        consumer.setDivId(finalObject.getString("DIV_ID").trim());
                    }
                    if (finalObject.has("SUB_DIV_ID") && finalObject.getString("SUB_DIV_ID").trim().length() > 0) {
                        consumer.setSubDivId(finalObject.getString("SUB_DIV_ID").trim());
                    }
                    if (finalObject.has("SECTION_ID") && finalObject.getString("SECTION_ID").trim().length() > 0) {
                        consumer.setSectionId(finalObject.getString("SECTION_ID").trim());
                    }

                    if (finalObject.has("DISTRICT_NAME") && finalObject.getString("DISTRICT_NAME").trim().length() > 0) {
                        consumer.setDistrictName(finalObject.getString("DISTRICT_NAME").trim());
                    }
                    if (finalObject.has("BLOCK_NAME") && finalObject.getString("BLOCK_NAME").trim().length() > 0) {
                        consumer.setBlockName(finalObject.getString("BLOCK_NAME").trim());
                    }
                    if (finalObject.has("PANCHAYAT_NAME") && finalObject.getString("PANCHAYAT_NAME").trim().length() > 0) {
                        consumer.setPanchayatName(finalObject.getString("PANCHAYAT_NAME").trim());
                    }
                    if (finalObject.has("VILLAGE_NAME") && finalObject.getString("VILLAGE_NAME").trim().length() > 0) {
                        consumer.setVillageName(finalObject.getString("VILLAGE_NAME").trim());
                    }
                    if (finalObject.has("DISTRICT_ID") && finalObject.getString("DISTRICT_ID").trim().length() > 0) {
                        consumer.setDistrictId(finalObject.getString("DISTRICT_ID").trim());
                    }
                    if (finalObject.has("BLOCK_ID") && finalObject.getString("BLOCK_ID").trim().length() > 0) {
                        consumer.setBlockId(finalObject.getString("BLOCK_ID").trim());
                    }
                    if (finalObject.has("PANCHAYAT_ID") && finalObject.getString("PANCHAYAT_ID").trim().length() > 0) {
                        consumer.setPanchayatId(finalObject.getString("PANCHAYAT_ID").trim());
                    }
                    if (finalObject.has("VILLAGE_ID") && finalObject.getString("VILLAGE_ID").trim().length() > 0) {
                        consumer.setVillageId(finalObject.getString("VILLAGE_ID").trim());
                    }

                    if (finalObject.has("CONNECTION_TYPE") && finalObject.getString("CONNECTION_TYPE").trim().length() > 0) {
                        consumer.setConnectionType(finalObject.getString("CONNECTION_TYPE").trim());
                    }

                    if (finalObject.has("MSUMS") && finalObject.getString("MSUMS").trim().length() > 0) {
                        consumer.setMsUms(finalObject.getString("MSUMS").trim());
                    }


                    // Appends to the caller's list, so consumers from an earlier call with the
                    // same list stay ahead of these.
                    consumerList.add(consumer);

                }
            }else if (json instanceof JSONObject) {
                // A single object is treated as a one-record reply with the same key mapping.
                JSONObject finalObject = new JSONObject(downloadConsumerResult);
                Consumer consumer = new Consumer();
                if (finalObject.has("TARIFFID") && finalObject.getString("TARIFFID").trim().length() > 0) {
                    consumer.setTarrifId(finalObject.getString("TARIFFID").trim());
                }
                if (finalObject.has("REQUEST_NO") && finalObject.getString("REQUEST_NO").trim().length() > 0) {
                    consumer.setRequestNo(finalObject.getString("REQUEST_NO").trim());
                }
                if (finalObject.has("ACK_NO") && finalObject.getString("ACK_NO").trim().length() > 0) {
                    consumer.setAckNo(finalObject.getString("ACK_NO").trim());
                }
                if (finalObject.has("ACK_NO") && finalObject.getString("ACK_NO").trim().length() > 0) {
                    consumer.setAckNo(finalObject.getString("ACK_NO").trim());
                }
                // In this branch an allocated consumer ends the call at once, returning the list
                // exactly as passed in.
                if (isConsumerAllocated(consumer.getAckNo())) {
                    return consumerList;


                }else{
                    consumer.setAllocatedStatus(ApplicationVariables.FALSE);
                }


                if (finalObject.has("CNAME") && finalObject.getString("CNAME").trim().length() > 0) {
                    consumer.setConsumerName(finalObject.getString("CNAME").trim());
                }
                if (finalObject.has("MOBILENO") && finalObject.getString("MOBILENO").trim().length() > 0) {
                    consumer.setMobileNo(finalObject.getString("MOBILENO").trim());
                }
                if (finalObject.has("ADDRESS") && finalObject.getString("ADDRESS").trim().length() > 0) {
                    consumer.setAddress(finalObject.getString("ADDRESS").trim());
                }
                if (finalObject.has("SECTION_NAME") && finalObject.getString("SECTION_NAME").trim().length() > 0) {
                    consumer.setSectionName(finalObject.getString("SECTION_NAME").trim());
                }

                if (finalObject.has("SUBDIVISIONNAME") && finalObject.getString("SUBDIVISIONNAME").trim().length() > 0) {
                    consumer.setSubDivisionName(finalObject.getString("SUBDIVISIONNAME").trim());
                }

                if (finalObject.has("DIV_NAME") && finalObject.getString("DIV_NAME").trim().length() > 0) {
                    consumer.setDivName(finalObject.getString("DIV_NAME").trim());
                }

                if (finalObject.has("TARIFFID") && finalObject.getString("TARIFFID").trim().length() > 0) {
                    consumer.setTarrifId(finalObject.getString("TARIFFID").trim());
                }
                if (finalObject.has("PHASE") && finalObject.getString("PHASE").trim().length() > 0) {
                    consumer.setPhase(finalObject.getString("PHASE").trim());
                }
                if (finalObject.has("LOAD") && finalObject.getString("LOAD").trim().length() > 0) {
                    consumer.setLoad(finalObject.getString("LOAD").trim());
                }

                if (finalObject.has("DIV_ID") && finalObject.getString("DIV_ID").trim().length() > 0) {
                    consumer.setDivId(finalObject.getString("DIV_ID").trim());
                }
                if (finalObject.has("SUB_DIV_ID") && finalObject.getString("SUB_DIV_ID").trim().length() > 0) {
                    consumer.setSubDivId(finalObject.getString("SUB_DIV_ID").trim());
                }
                if (finalObject.has("SECTION_ID") && finalObject.getString("SECTION_ID").trim().length() > 0) {
                    consumer.setSectionId(finalObject.getString("SECTION_ID").trim());
                }

                if (finalObject.has("DISTRICT_NAME") && finalObject.getString("DISTRICT_NAME").trim().length() > 0) {
                    consumer.setDistrictName(finalObject.getString("DISTRICT_NAME").trim());
                }
                if (finalObject.has("BLOCK_NAME") && finalObject.getString("BLOCK_NAME").trim().length() > 0) {
                    consumer.setBlockName(finalObject.getString("BLOCK_NAME").trim());
                }
                if (finalObject.has("PANCHAYAT_NAME") && finalObject.getString("PANCHAYAT_NAME").trim().length() > 0) {
                    consumer.setPanchayatName(finalObject.getString("PANCHAYAT_NAME").trim());
                }
                if (finalObject.has("VILLAGE_NAME") && finalObject.getString("VILLAGE_NAME").trim().length() > 0) {
                    consumer.setVillageName(finalObject.getString("VILLAGE_NAME").trim());
                }
                if (finalObject.has("DISTRICT_ID") && finalObject.getString("DISTRICT_ID").trim().length() > 0) {
                    consumer.setDistrictId(finalObject.getString("DISTRICT_ID").trim());
                }
                if (finalObject.has("BLOCK_ID") && finalObject.getString("BLOCK_ID").trim().length() > 0) {
                    consumer.setBlockId(finalObject.getString("BLOCK_ID").trim());
                }
                if (finalObject.has("PANCHAYAT_ID") && finalObject.getString("PANCHAYAT_ID").trim().length() > 0) {
                    consumer.setPanchayatId(finalObject.getString("PANCHAYAT_ID").trim());
                }
                if (finalObject.has("VILLAGE_ID") && finalObject.getString("VILLAGE_ID").trim().length() > 0) {
                    consumer.setVillageId(finalObject.getString("VILLAGE_ID").trim());
                }

                if (finalObject.has("CONNECTION_TYPE") && finalObject.getString("CONNECTION_TYPE").trim().length() > 0) {
                    consumer.setConnectionType(finalObject.getString("CONNECTION_TYPE").trim());
                }

                if (finalObject.has("MSUMS") && finalObject.getString("MSUMS").trim().length() > 0) {
                    consumer.setMsUms(finalObject.getString("MSUMS").trim());
                }


                consumerList.add(consumer);
            }
        } catch (JSONException e) {
            // For example, if the third element of a five-element array is not an object, the
            // first two consumers are already in the list. The error goes to the log, and
            // downloadConsumerList goes on to store those two.
            e.printStackTrace();
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
            localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_NEW_INSTALLATION_DOWNLOAD", new Date(),e.toString()));
        }

        // The return value is the list argument itself, not a copy; downloadConsumerList ignores
        // it and reads its own list.
        return consumerList;
    }

    /**
     * True only when the number is a key of ApplicationVariables.allocatedconsumerMap; the mapped
     * value is not inspected, and the answer depends on what that map holds at call time.
     */
    public boolean isConsumerAllocated(String consumerNo) {
        if (ApplicationVariables.allocatedconsumerMap.containsKey(consumerNo)) {
            return true;
        }
        return false;
    }

    /**
     * Checks ApplicationVariables.allocatedMeterMap by meter number alone, so every make of a
     * number counts as allocated once the number is a key.
     */
    public boolean isMeterAllocated(String meterNo) {
        if (ApplicationVariables.allocatedMeterMap.containsKey(meterNo)) {
            return true;
        }
        return false;
    }

    /**
     * Stricter test that needs the number as a key and the meter's make in that key's list. With a
     * map of M1 to [A, B], a meter M1 of make B is allocated, M1 of make C is not, and any number
     * missing from the map is not.
     */
    public boolean isMeterAllocated(Meter meter, Map<String, List<String>> allocatedMeterMap) {
        if (allocatedMeterMap.containsKey(meter.getMeterNo())) {
            List<String> meterList = allocatedMeterMap.get(meter.getMeterNo());

            for (String make : meterList) {
                if (make.equals(meter.getMake())) {
                    return true;
                }
            }


        }
        return false;
    }

    /**
     * Clears every row of TABLE_DOWNLOADED_NEW_CONSUMER, allocated or not, unlike the
     * status-filtered delete in downloadConsumerList.
     */
    public void deleteOldDownloadedConsumers(String tableName) {
        deleteFromTable("TABLE_DOWNLOADED_NEW_CONSUMER");
    }

    /**
     * Opens a fresh LocalDatabaseDiscom for this one insert instead of using the field;
     * insertDummyConsumer stores through here.
     */
    public void insertConsumerDataDownloaded(Consumer consumer, String tableName) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        localDatabaseDiscom.insertConsumerDataDownloaded(consumer, tableName);
    }

    /**
     * Wipes TABLE_DOWNLOADED_METER entirely, the same delete both meter downloads run before
     * storing new rows.
     */
    public void deleteOldDownloadedMetersFromLocalDataBase() {
        String tableName = "TABLE_DOWNLOADED_METER";
        deleteFromTable(tableName);
    }

    /**
     * Builds its own helper from context on each call, so it does not depend on the two fields
     * being set.
     */
    public void deleteFromTable(String tableName) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        localDatabaseDiscom.deleteFromTable(tableName);
    }

    /**
     * Deletes rows selected by the key and value arrays, paired by index; how several pairs
     * combine is left to LocalDatabaseDiscom.
     */
    public void deleteFromTableWithCondition(String tableName, String[] selectionConditionKey, String[] selectionConditions) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        localDatabaseDiscom.deleteFromTableWithCondition(tableName, selectionConditionKey, selectionConditions);
    }


    /**
     * Downloads the agency meter list twice, once for "RAPDRP" and once for "NONRAPDRP", and
     * rebuilds TABLE_DOWNLOADED_METER from both. It returns the number of meters parsed from both
     * responses, or 0 when neither parsed. It never returns -1. It needs the Context constructor, because it uses the
     * localDatabaseDiscom and localDatabaseAgency fields.
     */
    public int downloadMeterList(String userId, String role) {
        // Holds the RAPDRP count first and, after the NONRAPDRP pass, the total that is returned.
        int countRapdrp = 0;
        String downloadedString = WebServiceAgency.downloadMeterList(userId, role, "RAPDRP");
        // Maps each meter number to the rows stored locally under it. It is captured before the
        // table is cleared, so saveMetersDownloaded can carry their recorded details over.
        Map<String,List<Meter>> storedMeterMap = new HashMap<>();
        List<Meter> downloadedList = new ArrayList<>();
        localDatabaseDiscom.getWritableDatabase();

        // Its keys serve as METERNO values in the lookup below and as meter numbers in
        // saveMetersDownloaded; a null or empty map means every downloaded meter is stored as
        // unallocated.
        Map<String, List<Allocation_Agency>> allocated = new LocalDatabaseAgency(context).populateAllocationAgencyList();
        if(allocated !=null && allocated.size() > 0){
            for(String meterNo : allocated.keySet()){
                // One LocalDatabaseAgency query per allocated number; the result is put in the map
                // even when it holds no rows.
                List<Meter> meterList = localDatabaseAgency.getMeterListFromLocalDatabase(new String[]{"METERNO"},new String[]{meterNo});
                storedMeterMap.put(meterNo,meterList);
            }

        }

        // The delete must follow the snapshot above; otherwise the stored error, seal, location
        // and photo details would be gone before the downloaded rows replace them.
        deleteFromTable("TABLE_DOWNLOADED_METER");
        if (downloadedString != null && downloadedString.length() > 0) {
            if(downloadedString.startsWith("FAIL")){
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
                localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD_AGENCY_RAPDRP",new Date(),downloadedString));
            }else{
                // Appends into downloadedList; a JSONException inside is logged there and leaves
                // whatever was parsed before it.
                returnDownloadMeterList(downloadedString,downloadedList);
                if(downloadedList.size() > 0){
                    // With no allocations at all, every parsed meter is stamped
                    // ApplicationVariables.FALSE and inserted through localDatabaseDiscom.
                    if (allocated == null || allocated.size() == 0) {
                        for (Meter meter : downloadedList) {
                            meter.setAllocatedStatus(ApplicationVariables.FALSE);
                            localDatabaseDiscom.insertMeterDataDownloaded(meter);
                        }
                    } else {
                        // storedMeterMap has one entry per key of allocated, so this test holds
                        // whenever this branch is reached.
                        if (storedMeterMap.size() > 0) {
                            saveMetersDownloaded(storedMeterMap,downloadedList,allocated);
                        }
                    }
                }

                // Counts meters parsed, not rows inserted, so the figure does not depend on how
                // saveMetersDownloaded distributes them.
                countRapdrp = downloadedList.size();
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
                localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD_AGENCY_RAPDRP",new Date(),"RAPDRP Meters downloaded : "+countRapdrp));
            }
        }

        downloadedList.remove(downloadedList);
        // The NONRAPDRP response gets its own list, so saveMetersDownloaded sees only that
        // response's meters. storedMeterMap and allocated are still the same objects, minus
        // whatever the RAPDRP pass consumed.
        List<Meter> downloadedList1 = new ArrayList<>();
        downloadedString = WebServiceAgency.downloadMeterList(userId, role, "NONRAPDRP");
        if (downloadedString != null && downloadedString.length() > 0) {
            if(downloadedString.startsWith("FAIL")){
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
                localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD_AGENCY_NONRAPDRP",new Date(),downloadedString));
            }else{
                returnDownloadMeterList(downloadedString,downloadedList1);
                if(downloadedList1.size() > 0) {
                    // Same split as the RAPDRP pass: no allocations means plain unallocated
                    // inserts, otherwise the matching in saveMetersDownloaded.
                    if (allocated == null || allocated.size() == 0) {
                        for (Meter meter : downloadedList1) {
                            meter.setAllocatedStatus(ApplicationVariables.FALSE);
                            localDatabaseDiscom.insertMeterDataDownloaded(meter);
                        }
                    } else {
                        if (storedMeterMap.size() > 0) {
                            saveMetersDownloaded(storedMeterMap, downloadedList1, allocated);
                        }
                    }
                }
                // For example, 5 RAPDRP and 3 NONRAPDRP meters give 8; a FAIL or empty NONRAPDRP
                // reply leaves the RAPDRP count as the result.
                countRapdrp += downloadedList1.size();
                LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
                localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD_AGENCY_NONRAPDRP",new Date(),"NONRAPDRP Meters downloaded : "+downloadedList1.size()));
            }
        }


        LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
        localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD", new Date(),"Meter Dowloaded " + downloadedList1.size()));
        return countRapdrp;
    }

    /**
     * Parses a meter reply, an array or a single object, and appends one Meter per record to the
     * caller's list. Unlike the consumer parser, it makes no allocation check and drops no
     * records. A JSONException is logged under LOG_KEY_METER_DOWNLOAD, and the meters parsed
     * before it stay in the list.
     */
    public void returnDownloadMeterList(String downloadedString, List<Meter> downloadedList) {

        try {
            Object json = new JSONTokener(downloadedString).nextValue();
            if (json instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(downloadedString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject finalObject = jsonArray.getJSONObject(i);
                    Meter meter = new Meter();
                    if (finalObject.has("METERNO") && finalObject.getString("METERNO").trim().length() > 0) {
                        meter.setMeterNo(finalObject.getString("METERNO").trim());
                    }
                    if (finalObject.has("MAKE") && finalObject.getString("MAKE").trim().length() > 0) {
                        meter.setMake(finalObject.getString("MAKE").trim());
                    }
                    if (finalObject.has("PHASE") && finalObject.getString("PHASE").trim().length() > 0) {
                        meter.setMeterPhase(finalObject.getString("PHASE").trim());
                    }
                    if (finalObject.has("MUL_FACTOR") && finalObject.getString("MUL_FACTOR").trim().length() > 0) {
                        meter.setMulFactor(finalObject.getString("MUL_FACTOR").trim());
                    }

                    // The reply's SUB_DIV_NAME and SUBDIV fill the subdivision name and id, and
                    // SEC_NAME and SECTION_ALLOTED fill the section name and id.
                    if (finalObject.has("SUB_DIV_NAME") && finalObject.getString("SUB_DIV_NAME").trim().length() > 0) {
                        meter.setSubDivisionName(finalObject.getString("SUB_DIV_NAME").trim());
                    }
                    if (finalObject.has("SUBDIV") && finalObject.getString("SUBDIV").trim().length() > 0) {
                        meter.setSubDivisionId(finalObject.getString("SUBDIV").trim());
                    }

                    if (finalObject.has("SEC_NAME") && finalObject.getString("SEC_NAME").trim().length() > 0) {
                        meter.setSectionName(finalObject.getString("SEC_NAME").trim());
                    }
                    if (finalObject.has("SECTION_ALLOTED") && finalObject.getString("SECTION_ALLOTED").trim().length() > 0) {
                        meter.setSectionId(finalObject.getString("SECTION_ALLOTED").trim());
                    }

                    // Added even when every key was missing, so the list grows by exactly the
                    // array length.
                    downloadedList.add(meter);

                }
            }else if (json instanceof JSONObject) {
                // A single object becomes one meter with the same key mapping.
                JSONObject finalObject = new JSONObject(downloadedString);
                Meter meter = new Meter();
                if (finalObject.has("METERNO") && finalObject.getString("METERNO").trim().length() > 0) {
                    meter.setMeterNo(finalObject.getString("METERNO").trim());
                }
                if (finalObject.has("MAKE") && finalObject.getString("MAKE").trim().length() > 0) {
                    meter.setMake(finalObject.getString("MAKE").trim());
                }
                if (finalObject.has("PHASE") && finalObject.getString("PHASE").trim().length() > 0) {
                    meter.setMeterPhase(finalObject.getString("PHASE").trim());
                }
                if (finalObject.has("MUL_FACTOR") && finalObject.getString("MUL_FACTOR").trim().length() > 0) {
                    meter.setMulFactor(finalObject.getString("MUL_FACTOR").trim());
                }

                if (finalObject.has("SUB_DIV_NAME") && finalObject.getString("SUB_DIV_NAME").trim().length() > 0) {
                    meter.setSubDivisionName(finalObject.getString("SUB_DIV_NAME").trim());
                }
                if (finalObject.has("SUBDIV") && finalObject.getString("SUBDIV").trim().length() > 0) {
                    meter.setSubDivisionId(finalObject.getString("SUBDIV").trim());
                }

                if (finalObject.has("SEC_NAME") && finalObject.getString("SEC_NAME").trim().length() > 0) {
                    meter.setSectionName(finalObject.getString("SEC_NAME").trim());
                }
                if (finalObject.has("SECTION_ALLOTED") && finalObject.getString("SECTION_ALLOTED").trim().length() > 0) {
                    meter.setSectionId(finalObject.getString("SECTION_ALLOTED").trim());
                }

                downloadedList.add(meter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
            localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD", new Date(),e.toString()));
        }
    }

    /**
     * Stores one reply's downloaded meters, pairing those whose number has allocations with stored
     * rows. For an allocated number, allocations naming a make are matched first; then leftover
     * downloaded and stored meters pair by make and phase. Example: one allocation for M1 with
     * make A and phase 1, downloaded M1 as A/1 and B/1, stored M1 as A/1. A/1 is saved allocated
     * with the stored details, the allocation list empties, and B/1 is saved unallocated.
     * downloadedList must be non-empty, since an empty list yields a null map.
     */
    public void saveMetersDownloaded(Map<String, List<Meter>> storedMeterMap, List<Meter> downloadedList, Map<String, List<Allocation_Agency>> allocationMap){
        // Groups this reply's meters by number, so each allocated number is handled once together
        // with all its makes.
        Map<String,List<Meter>> downloadedMap = returnMeterMapKeyMeterNoFromList(downloadedList);
        Iterator<Map.Entry<String,List<Meter>>>  iterator = downloadedMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,List<Meter>> entry = iterator.next();
            // Only numbers that have allocations go through the matching; the others drop to the
            // plain unallocated insert at the end of the loop body.
            if(allocationMap.containsKey(entry.getKey())){
                List<Meter> meterList = entry.getValue();
                // These lists belong to the caller's storedMeterMap, and the allocation lists
                // belong to allocationMap. Entries removed below stay removed for the caller.
                // downloadMeterList shares both maps between its RAPDRP and NONRAPDRP passes, so a
                // stored meter or allocation consumed in the first pass cannot be matched again in
                // the second.
                List<Meter > meterList1 = storedMeterMap.get(entry.getKey());
                if (meterList1 == null) {
                    // A number with allocations but no stored rows gets an empty list, so no
                    // stored row can pair with it in either pass.
                    meterList1 = new ArrayList<>();
                }
                List<Allocation_Agency> allocationList = allocationMap.get(entry.getKey());

                // first match allocations that name a make with a downloaded meter of the same make and phase
                ListIterator<Allocation_Agency> listIterator1 = allocationList.listIterator();
                while (listIterator1.hasNext()){
                    Allocation_Agency allocation = listIterator1.next();

                    // Allocations without a make are skipped here and left for the make-and-phase
                    // pass below.
                    if(allocation.getNewMeterMake() == null || allocation.getNewMeterMake().length() == 0){
                        continue;
                    }
                    ListIterator<Meter> meterListIterator = meterList.listIterator();

                    while (meterListIterator.hasNext()){
                        Meter meter1 = meterListIterator.next();

                        // A downloaded meter without a make or a phase never matches.
                        if(allocation.getNewMeterMake().equals(meter1.getMake()) && meter1.getMeterPhase() != null && meter1.getMeterPhase().equals(allocation.getPhaseFromConsumer())){


                            ListIterator<Meter> listIterator = meterList1.listIterator();
                            while (listIterator.hasNext()){
                                Meter meter = listIterator.next();

                                // A stored row pairs when it has the downloaded meter's make and
                                // phase.
                                if(meter1.getMake().equals(meter.getMake()) && meter1.getMeterPhase().equals(meter.getMeterPhase())){
                                    // The status and details are set on the downloaded meter1 itself.
                                    copyAndSaveDownloadMeter(meter,meter1,ApplicationVariables.TRUE);

                                    // Removing through the iterators keeps all three loops valid
                                    // while their lists shrink. It also takes the paired
                                    // allocation, downloaded meter and stored row out of every
                                    // later pass.
                                    listIterator.remove();
                                    meterListIterator.remove();
                                    listIterator1.remove();

                                    break;
                                }
                            }
                            // Only the first downloaded meter matching the allocation is tried. If
                            // no stored row paired with it, the allocation stays in the list and
                            // the outer loop moves to the next allocation.
                            break;
                        }
                    }
                }

                // When every allocation for this number has been paired, downloaded meters left
                // over for this number are stored as unallocated and the loop moves on.
                if(allocationList == null || allocationList.size() <= 0){
                    // Saved with ApplicationVariables.FALSE and no stored details, since no
                    // allocation is left for this number.
                    for(Meter meter : meterList){
                        copyAndSaveDownloadMeter(null,meter,ApplicationVariables.FALSE);
                    }
                    continue;
                }
                // remaining allocations: match the leftover downloaded meters by make and phase only
                ListIterator<Meter> meterListIterator = meterList.listIterator();
                while (meterListIterator.hasNext()){
                    Meter meter1 = meterListIterator.next();
                    ListIterator<Meter> listIterator = meterList1.listIterator();
                    while (listIterator.hasNext()){
                        Meter meter = listIterator.next();
                        // This pass pairs any leftover downloaded meter with a stored row of the
                        // same make and phase, whatever the remaining allocations name; no
                        // allocation is removed here.
                        if(meter1.getMake() != null && meter1.getMake().equals(meter.getMake()) && meter1.getMeterPhase() != null && meter1.getMeterPhase().equals(meter.getMeterPhase())){
                            copyAndSaveDownloadMeter(meter,meter1,ApplicationVariables.TRUE);

                            listIterator.remove();
                            meterListIterator.remove();

                            break;
                        }
                    }

                }
                // Skips the final loop when the second pass used up every downloaded meter of this
                // number.
                if(meterList == null || meterList.size() <= 0){
                    continue;
                }
                // Downloaded meters still unpaired while allocations remain are saved with
                // ApplicationVariables.TRUE but without any stored details.
                for(Meter meter : meterList){
                    copyAndSaveDownloadMeter(null,meter,ApplicationVariables.TRUE);
                }
                continue;
            }

            // Reached only for numbers absent from allocationMap; every meter of such a number is
            // inserted as ApplicationVariables.FALSE.
            for(Meter m : entry.getValue()){
                m.setAllocatedStatus(ApplicationVariables.FALSE);
                localDatabaseAgency.insertMeterDataDownloaded(m);
            }


        }
    }



    /**
     * Groups meters by number, keeping list order within each group: [M1/A, M2/A, M1/B] gives M1
     * mapped to [A, B] and M2 to [A]. Returns null, not an empty map, for a null or empty list.
     * Meters without a number share the null key, which HashMap allows.
     */
    public Map<String,List<Meter>> returnMeterListMapByMeterNo(List<Meter> list){
        if(list==null || list.size()==0)return null;
        Map<String,List<Meter>> map = new HashMap<>();
        for(Meter meter :list){
            String meterNo = meter.getMeterNo();
            if(map.containsKey(meterNo)){
                map.get(meterNo).add(meter);
            }else{
                List<Meter> list1 = new ArrayList<>();
                list1.add(meter);
                map.put(meterNo,list1);
            }
        }

        return map;
    }

    /**
     * Inserts the downloaded meter through localDatabaseAgency with the given status. When a
     * stored meter is given, its error, error reason, seal numbers, coordinates and photo replace
     * the downloaded meter's values first; with null, the downloaded values are saved as they are.
     */
    public void copyAndSaveDownloadMeter(Meter meter, Meter downloadedMeter,String allocationStatus){
        Meter copy =downloadedMeter;
        copy.setAllocatedStatus(allocationStatus);
        // keep the details already recorded for this meter
        if(meter !=null){
            copy.setError(meter.getError());
            copy.setErrorReason(meter.getErrorReason());
            copy.setTerminalSealNo(meter.getTerminalSealNo());
            copy.setBodySealNo(meter.getBodySealNo());
            copy.setBoxSeal(meter.getBoxSeal());
            copy.setHologramSeal(meter.getHologramSeal());
            copy.setLongitude(meter.getLongitude());
            copy.setLatitude(meter.getLatitude());
            copy.setPhoto(meter.getPhoto());
        }
        localDatabaseAgency.insertMeterDataDownloaded(copy);

    }

    /**
     * Discom variant: one WebServiceDiscom reply replaces TABLE_DOWNLOADED_METER, and each meter
     * is marked allocated when its number is in ApplicationVariables.allocatedMeterMap. Returns -1
     * for a null reply and otherwise the number of records counted. For example, a reply of 3
     * records inserts 3 rows and returns 3.
     */
    public int downloadMeterList(String userId, String locId, String role) {
        String downloadedString = WebServiceDiscom.downloadMeterList(userId, locId, role);
        if (downloadedString == null) {
            return -1;
        }

        int count = 0;
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);

        localDatabaseDiscom.getWritableDatabase();
        // The table is cleared before parsing starts, so a malformed reply leaves it empty or
        // partly filled.
        deleteFromTable("TABLE_DOWNLOADED_METER");
        // Runs before the loop, since isMeterAllocated reads
        // ApplicationVariables.allocatedMeterMap for each meter.
        localDatabaseDiscom.populateAllocationList();
        try {
            Object json = new JSONTokener(downloadedString).nextValue();
            if (json instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(downloadedString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject finalObject = jsonArray.getJSONObject(i);
                    Meter meter = new Meter();
                    // The count is taken before the fields are read.
                    count++;
                    if (finalObject.has("METERNO") && finalObject.getString("METERNO").trim().length() > 0) {
                        meter.setMeterNo(finalObject.getString("METERNO").trim());
                    }
                    if (finalObject.has("MAKE") && finalObject.getString("MAKE").trim().length() > 0) {
                        meter.setMake(finalObject.getString("MAKE").trim());
                    }
                    if (finalObject.has("PHASE") && finalObject.getString("PHASE").trim().length() > 0) {
                        meter.setMeterPhase(finalObject.getString("PHASE").trim());
                    }
                    if (finalObject.has("MUL_FACTOR") && finalObject.getString("MUL_FACTOR").trim().length() > 0) {
                        meter.setMulFactor(finalObject.getString("MUL_FACTOR").trim());
                    }


                    // Uses the number-only overload, so every make sharing an allocated number is
                    // stored as allocated.
                    if (isMeterAllocated(meter.getMeterNo())) {
                        meter.setAllocatedStatus(ApplicationVariables.TRUE);

                    } else {
                        meter.setAllocatedStatus(ApplicationVariables.FALSE);
                    }

                    // Each meter is inserted as soon as it is parsed, not after the whole array.
                    localDatabaseDiscom.insertMeterDataDownloaded(meter);

                }
            }else if (json instanceof JSONObject) {
                JSONObject finalObject = new JSONObject(downloadedString);
                Meter meter = new Meter();
                count++;
                if (finalObject.has("METERNO") && finalObject.getString("METERNO").trim().length() > 0) {
                    meter.setMeterNo(finalObject.getString("METERNO").trim());
                }
                if (finalObject.has("MAKE") && finalObject.getString("MAKE").trim().length() > 0) {
                    meter.setMake(finalObject.getString("MAKE").trim());
                }
                if (finalObject.has("PHASE") && finalObject.getString("PHASE").trim().length() > 0) {
                    meter.setMeterPhase(finalObject.getString("PHASE").trim());
                }
                if (finalObject.has("MUL_FACTOR") && finalObject.getString("MUL_FACTOR").trim().length() > 0) {
                    meter.setMulFactor(finalObject.getString("MUL_FACTOR").trim());
                }


                if (isMeterAllocated(meter.getMeterNo())) {
                    meter.setAllocatedStatus(ApplicationVariables.TRUE);

                } else {
                    meter.setAllocatedStatus(ApplicationVariables.FALSE);
                }

                localDatabaseDiscom.insertMeterDataDownloaded(meter);
            }
            // Logged after either branch, and also when the top-level value was neither an array
            // nor an object, in which case count is 0.
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
            localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD", new Date(),"Meter Dowloaded " + count));
        } catch (JSONException e) {
            // The error is logged, but count keeps the records reached before the failure, and
            // their rows stay inserted.
            e.printStackTrace();
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
            localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_METER_DOWNLOAD", new Date(),e.toString()));
        }

        return count;
    }

    /**
     * Same grouping as returnMeterListMapByMeterNo, and the one saveMetersDownloaded relies on; a
     * null or empty list again gives null rather than an empty map.
     */
    public Map<String,List<Meter>> returnMeterMapKeyMeterNoFromList(List<Meter> list){
        if(list==null || list.size()==0)return null;
        Map<String,List<Meter>> map = new HashMap<>();
        for(Meter meter :list){
            if(map.containsKey(meter.getMeterNo())){
                map.get(meter.getMeterNo()).add(meter);
            }else{
                List<Meter> list1 = new ArrayList<>();
                list1.add(meter);
                map.put(meter.getMeterNo(),list1);
            }
        }

        return map;
    }

    /**
     * Groups allocations by getNewMeterNo in list order and returns null for a null or empty list,
     * so a caller that iterates the result has to test it first.
     */
    public Map<String,List<Allocation_Agency>> returnAllocationMapKeyMeterNoFromList(List<Allocation_Agency> list){
        if(list==null || list.size()==0)return null;
        Map<String,List<Allocation_Agency>> map = new HashMap<>();
        for(Allocation_Agency allocation :list){
            if(map.containsKey(allocation.getNewMeterNo())){
                map.get(allocation.getNewMeterNo()).add(allocation);
            }else{
                List<Allocation_Agency> list1 = new ArrayList<>();
                list1.add(allocation);
                map.put(allocation.getNewMeterNo(),list1);
            }
        }

        return map;
    }


    /**
     * Opens a fresh LocalDatabaseDiscom per call; insertDummyMeter stores through here.
     */
    public void insertMeterDataDownloaded(Meter meter) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        localDatabaseDiscom.insertMeterDataDownloaded(meter);
    }

    /**
     * Reads consumers from the named table with parallel condition and argument arrays, all
     * handled by LocalDatabaseDiscom.
     */
    public ArrayList<Consumer> getConsumerListFromDatabase(String tableName, String[] selectionCondition, String[] selectionArgs) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        return localDatabaseDiscom.getConsumersListFromLocalDatabase(tableName, selectionCondition, selectionArgs);
    }

    /**
     * Returns one consumer from the named table matched by the conditions; which row is chosen
     * among several is left to LocalDatabaseDiscom.
     */
    public Consumer getConsumerDetailDownloaded(String tableName, String[] selectionCondition, String[] selectionArgs) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        return localDatabaseDiscom.getConsumerDetailDownloaded(tableName, selectionCondition, selectionArgs);
    }

    /**
     * Update with an explicit table name through LocalDatabaseDiscom; the three-argument overload
     * further down goes to LocalDatabaseAgency instead.
     */
    public int updateConsumerDetail(String tableName, ContentValues contentValues, String[] whereClause, String[] whereArgs) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        return localDatabaseDiscom.updateConsumerDetail(tableName, contentValues, whereClause, whereArgs);
    }


    /**
     * The count comes straight from LocalDatabaseDiscom; nothing is filtered here.
     */
    public long getCountOfMetersLeftToAllocate() {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        return localDatabaseDiscom.getCountOfMetersLeftToAllocate();
    }

    /**
     * Meter query on LocalDatabaseDiscom, unlike the one the two-argument downloadMeterList runs
     * on localDatabaseAgency.
     */
    public ArrayList<Meter> getMeterListFromLocalDatabase(String[] selectionCondition, String[] selectionArgs) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        return localDatabaseDiscom.getMeterListFromLocalDatabase(selectionCondition, selectionArgs);
    }

    /**
     * Looks a meter up by number and make together, since one number can appear with several
     * makes.
     */
    public Meter getMeterDetailCompleteFromDatabase(String meterNumber, String meterMake) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        return localDatabaseDiscom.getMeterDetailDownloaded(meterNumber, meterMake);
    }

    /**
     * Table-named meter update through LocalDatabaseDiscom; the three-argument overload below uses
     * LocalDatabaseAgency.
     */
    public int updateMeterDetail(String tableName, ContentValues contentValues, String[] whereClause, String[] whereArgs) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        return localDatabaseDiscom.updateMeterDetail(tableName, contentValues, whereClause, whereArgs);
    }

    public int saveNewConsumerDataToDatabase(Allocation newConsumerFilledData) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        return 0;
    }

    public ArrayList<Allocation> getConsumerDataFromDatatable(boolean uploadConsumerList) {
        LocalDatabaseDiscom localDatabaseDiscom = new LocalDatabaseDiscom(context);
        return null;
    }

    public int getSavedConsumerCountFromDatabase(boolean b) {

        return 0;
    }



    /**
     * Returns the WebServiceAgency reply unchanged; the caller interprets it.
     */
    public String sendOtp(String ackNo, String phone, String sender){
        String result = WebServiceAgency.sendOtp(ackNo,phone,sender);
        return result;
    }

    public String dummysendOtp(String ackNo, String phone, String sender){
        String result = "SUCCESS:"+"123456";
        return result;
    }

    /**
     * Forwards the rejection and returns the web-service reply unchanged.
     */
    public String rejectNewMeterInstallationRequest(String consumerNo,String reason, String comment){
        String result =WebServiceAgency.rejectNewMeterInstallationRequest(consumerNo,reason,comment);
        return result;
    }

    public String dummyrejectNewMeterInstallationRequest(String consumerNo,String reason, String comment){
        String result ="SUCCESS";
        return result;
    }

    /**
     * Inserts one allocation into LocalDatabaseAgency and returns its int result as is.
     */
    public int saveAgencyAllocation(Allocation_Agency allocation_agency){
        LocalDatabaseAgency localDatabaseAgency = new LocalDatabaseAgency(context);

        return localDatabaseAgency.insertNewInstallationAllocation(allocation_agency);
    }

    /**
     * Reads allocations from LocalDatabaseAgency using parallel condition and argument arrays.
     */
    public ArrayList<Allocation_Agency> getNewInstallationAllocationData(String[] selectionCondition, String[] selectionArgs){
        LocalDatabaseAgency localDatabaseAgency = new LocalDatabaseAgency(context);

        return localDatabaseAgency.getNewInstallationAllocationDataAgency(selectionCondition,selectionArgs);
    }

    /**
     * Updates allocation rows through LocalDatabaseAgency and passes back its int result.
     */
    public int updateNewInstallationAllocation(ContentValues contentValues, String[] whereClause, String[] whereArgs){
        LocalDatabaseAgency localDatabaseAgency = new LocalDatabaseAgency(context);
        return localDatabaseAgency.updateNewInstallationAllocation(contentValues,whereClause,whereArgs);
    }

    /**
     * Updates material-erection rows through LocalDatabaseAgency, matched by parallel where
     * arrays.
     */
    public int updateConsumerNSCMaterialErection(ContentValues contentValues, String[] whereClause, String[] whereArgs){
        LocalDatabaseAgency localDatabaseAgency = new LocalDatabaseAgency(context);
        return localDatabaseAgency.updateConsumerNSCMaterialErection(contentValues,whereClause,whereArgs);
    }

    /**
     * Overload without a table name, routed to LocalDatabaseAgency rather than
     * LocalDatabaseDiscom.
     */
    public int updateConsumerDetail( ContentValues contentValues, String[] whereClause, String[] whereArgs) {
        LocalDatabaseAgency localDatabaseAgency = new LocalDatabaseAgency(context);
        return localDatabaseAgency.updateConsumerDetail(contentValues,whereClause,whereArgs);
    }

    /**
     * Overload without a table name, routed to LocalDatabaseAgency rather than
     * LocalDatabaseDiscom.
     */
    public int updateMeterDetail(ContentValues contentValues, String[] whereClause, String[] whereArgs) {
        LocalDatabaseAgency localDatabaseAgency = new LocalDatabaseAgency(context);
        return localDatabaseAgency.updateMeterDetail(contentValues,whereClause,whereArgs);
    }

    /**
     * Counts rows of the named table where the property names and values, paired by index, match.
     */
    public long getRowCountFromTableWithCondition( String tableName, String[] propertyNames, String[] value ){
        LocalDatabaseAgency localDatabaseAgency = new LocalDatabaseAgency(context);
        return localDatabaseAgency.getRowCountFromTableWithCondition(tableName,propertyNames,value);
    }


    /**
     * Returns the web-service reply for the allocation unchanged.
     */
    public String sendNewMeterAllocation(Allocation_Agency allocation){
        String result = WebServiceAgency.sendNewMeterAllocation(allocation);

        return result;

    }

    /**
     * Sends the record along with the app's versionName from PackageManager. If the package lookup
     * throws NameNotFoundException, the trace is printed and the record is still sent with a null
     * version.
     */
    public String sendNSCMaterialErection(ConsumerNSCMaterialErection consumerNSCMaterialErection) {
        String version=null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String result = WebServiceAgency.saveNSCMaterialErection(consumerNSCMaterialErection,version);
        return result ;

    }

    public String dummysendNewMeterAllocation(Allocation_Agency allocation){
        String response = "SUCCESS";
        return response;
    }

    /**
     * Downloads saved work for the logged-in user under RAPDRP and then NONRAPDRP into one list,
     * replaces TABLE_WORK_SAVED_TO_SERVER with it, and returns the count, or -1 when nothing
     * parsed. ApplicationVariables.LoggedUser must be set before the call.
     */
    public int downloadWorkSavedToServerList(){
        String downloadedString = WebServiceAgency.downloadWorkSavedToServerList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getUserRole(), "RAPDRP");
        List<Allocation> downloadedList = new ArrayList<>();



        LocalDatabaseAgency localDatabaseAgency = new LocalDatabaseAgency(context);

        // Unlike the consumer and meter downloads, no "FAIL" prefix is tested; any non-empty reply
        // goes straight to the parser, which adds nothing unless it finds a JSON array or object.
        if (downloadedString != null && downloadedString.length() > 0) {
            returnDownloadWorkSavedToServerList(downloadedString,downloadedList);
        }
        downloadedString = WebServiceAgency.downloadWorkSavedToServerList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getUserRole(), "NONRAPDRP");
        if (downloadedString != null && downloadedString.length() > 0) {
            returnDownloadWorkSavedToServerList(downloadedString,downloadedList);
        }
        // Returning -1 here keeps the rows from the previous download, since the delete below is
        // reached only when at least one record parsed.
        if(downloadedList.size() == 0){
            return -1;
        }

        if(downloadedList.size() > 0){
            deleteFromTable("TABLE_WORK_SAVED_TO_SERVER");
        }
        // Every parsed record is stored; nothing is filtered by allocation status here.
        for(Allocation allocation : downloadedList){
            localDatabaseAgency.downloadWorkSavedToServerList(allocation);
        }
        LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
        localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_WORK_SAVEDTOSERVER", new Date(),"Work Dowloaded " + downloadedList.size()));
        return downloadedList.size();
    }

    /**
     * Parses saved-work records into Allocation objects, appending to and returning the caller's
     * list. Keys differ from the consumer reply: ACT_NO fills the request number, CON_ID the
     * consumer number, and CFNAME the name. METER_NO fills the new meter number and VERIFICATION
     * the current status. DISTNAME, BLOCKNAME, PANCHAYATNAME and VILLNAME fill the location names.
     */
    public List<Allocation> returnDownloadWorkSavedToServerList(String downloadConsumerResult, List<Allocation> allocationList) {
        try {
            Object json = new JSONTokener(downloadConsumerResult).nextValue();
            if (json instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(downloadConsumerResult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject finalObject = jsonArray.getJSONObject(i);
                    Allocation consumer = new Allocation();
                    if (finalObject.has("ACT_NO") && finalObject.getString("ACT_NO").trim().length() > 0) {
                        consumer.setRequestNo(finalObject.getString("ACT_NO").trim());
                    }
                    if (finalObject.has("CON_ID") && finalObject.getString("CON_ID").trim().length() > 0) {
                        consumer.setConsumerNo(finalObject.getString("CON_ID").trim());
                    }
                    if (finalObject.has("CFNAME") && finalObject.getString("CFNAME").trim().length() > 0) {
                        consumer.setConsumerName(finalObject.getString("CFNAME").trim());
                    }
                    if (finalObject.has("ADDRESS") && finalObject.getString("ADDRESS").trim().length() > 0) {
                        consumer.setAddress(finalObject.getString("ADDRESS").trim());
                    }
                    if (finalObject.has("TARIFF_ID") && finalObject.getString("TARIFF_ID").trim().length() > 0) {
                        consumer.setTarrifId(finalObject.getString("TARIFF_ID").trim());
                    }
                    if (finalObject.has("METER_NO") && finalObject.getString("METER_NO").trim().length() > 0) {
                        consumer.setNewMeterNo(finalObject.getString("METER_NO").trim());
                    }
                    if (finalObject.has("SECTION_NAME") && finalObject.getString("SECTION_NAME").trim().length() > 0) {
                        consumer.setSectionName(finalObject.getString("SECTION_NAME").trim());
                    }

                    if (finalObject.has("SUBDIVISIONNAME") && finalObject.getString("SUBDIVISIONNAME").trim().length() > 0) {
                        consumer.setSubDivisionName(finalObject.getString("SUBDIVISIONNAME").trim());
                    }

                    if (finalObject.has("DIV_NAME") && finalObject.getString("DIV_NAME").trim().length() > 0) {
                        consumer.setDivName(finalObject.getString("DIV_NAME").trim());
                    }

                    if (finalObject.has("LOAD") && finalObject.getString("LOAD").trim().length() > 0) {
                        consumer.setLoad(finalObject.getString("LOAD").trim());
                    }
                    if (finalObject.has("ACK_NO") && finalObject.getString("ACK_NO").trim().length() > 0) {
                        consumer.setAckNo(finalObject.getString("ACK_NO").trim());
                    }
                    if (finalObject.has("APPPHASE") && finalObject.getString("APPPHASE").trim().length() > 0) {
                        consumer.setPhaseFromConsumer(finalObject.getString("APPPHASE").trim());
                    }
                    // Copied unconditionally, so after parsing the meter phase equals the consumer
                    // phase, whether that came from APPPHASE or was left unset.
                    consumer.setPhaseFromMeter(consumer.getPhaseFromConsumer());
                    if (finalObject.has("VERIFICATION") && finalObject.getString("VERIFICATION").trim().length() > 0) {
                        consumer.setCurrentStatus(finalObject.getString("VERIFICATION").trim());
                    }
                    if (finalObject.has("CONNECTIONTYPE") && finalObject.getString("CONNECTIONTYPE").trim().length() > 0) {
                        consumer.setConnType(finalObject.getString("CONNECTIONTYPE").trim());
                    }

                    if (finalObject.has("METER_INSTALL_DATE") && finalObject.getString("METER_INSTALL_DATE").trim().length() > 0) {
                        // METER_INSTALL_DATE is read with the pattern day/month/four-digit year
                        // followed by 24-hour time with seconds; the conversion is done by
                        // ApplicationFunctions.convertStringToDate.
                        consumer.setAllocationDate(ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss",finalObject.getString("METER_INSTALL_DATE").trim()));
                    }
                    if (finalObject.has("DISTNAME") && finalObject.getString("DISTNAME").trim().length() > 0) {
                        consumer.setDistrictName(finalObject.getString("DISTNAME").trim());
                    }
                    if (finalObject.has("BLOCKNAME") && finalObject.getString("BLOCKNAME").trim().length() > 0) {
                        consumer.setBlockName(finalObject.getString("BLOCKNAME").trim());
                    }
                    if (finalObject.has("PANCHAYATNAME") && finalObject.getString("PANCHAYATNAME").trim().length() > 0) {
                        consumer.setPanchayatName(finalObject.getString("PANCHAYATNAME").trim());
                    }
                    if (finalObject.has("VILLNAME") && finalObject.getString("VILLNAME").trim().length() > 0) {
                        consumer.setVillageName(finalObject.getString("VILLNAME").trim());
                    }



                    allocationList.add(consumer);

                }
            }else if (json instanceof JSONObject) {
                // A single object becomes one Allocation with the same key mapping.
                JSONObject finalObject = new JSONObject(downloadConsumerResult);
                Allocation consumer = new Allocation();
                if (finalObject.has("ACT_NO") && finalObject.getString("ACT_NO").trim().length() > 0) {
                    consumer.setRequestNo(finalObject.getString("ACT_NO").trim());
                }
                if (finalObject.has("CON_ID") && finalObject.getString("CON_ID").trim().length() > 0) {
                    consumer.setConsumerNo(finalObject.getString("CON_ID").trim());
                }
                if (finalObject.has("CFNAME") && finalObject.getString("CFNAME").trim().length() > 0) {
                    consumer.setConsumerName(finalObject.getString("CFNAME").trim());
                }
                if (finalObject.has("ADDRESS") && finalObject.getString("ADDRESS").trim().length() > 0) {
                    consumer.setAddress(finalObject.getString("ADDRESS").trim());
                }
                if (finalObject.has("TARIFF_ID") && finalObject.getString("TARIFF_ID").trim().length() > 0) {
                    consumer.setTarrifId(finalObject.getString("TARIFF_ID").trim());
                }
                if (finalObject.has("METER_NO") && finalObject.getString("METER_NO").trim().length() > 0) {
                    consumer.setNewMeterNo(finalObject.getString("METER_NO").trim());
                }
                if (finalObject.has("SECTION_NAME") && finalObject.getString("SECTION_NAME").trim().length() > 0) {
                    consumer.setSectionName(finalObject.getString("SECTION_NAME").trim());
                }

                if (finalObject.has("SUBDIVISIONNAME") && finalObject.getString("SUBDIVISIONNAME").trim().length() > 0) {
                    consumer.setSubDivisionName(finalObject.getString("SUBDIVISIONNAME").trim());
                }

                if (finalObject.has("DIV_NAME") && finalObject.getString("DIV_NAME").trim().length() > 0) {
                    consumer.setDivName(finalObject.getString("DIV_NAME").trim());
                }

                if (finalObject.has("LOAD") && finalObject.getString("LOAD").trim().length() > 0) {
                    consumer.setLoad(finalObject.getString("LOAD").trim());
                }
                if (finalObject.has("ACK_NO") && finalObject.getString("ACK_NO").trim().length() > 0) {
                    consumer.setAckNo(finalObject.getString("ACK_NO").trim());
                }
                if (finalObject.has("APPPHASE") && finalObject.getString("APPPHASE").trim().length() > 0) {
                    consumer.setPhaseFromConsumer(finalObject.getString("APPPHASE").trim());
                }
                consumer.setPhaseFromMeter(consumer.getPhaseFromConsumer());
                if (finalObject.has("VERIFICATION") && finalObject.getString("VERIFICATION").trim().length() > 0) {
                    consumer.setCurrentStatus(finalObject.getString("VERIFICATION").trim());
                }
                if (finalObject.has("CONNECTIONTYPE") && finalObject.getString("CONNECTIONTYPE").trim().length() > 0) {
                    consumer.setConnType(finalObject.getString("CONNECTIONTYPE").trim());
                }

                if (finalObject.has("METER_INSTALL_DATE") && finalObject.getString("METER_INSTALL_DATE").trim().length() > 0) {
                    consumer.setAllocationDate(ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss",finalObject.getString("METER_INSTALL_DATE").trim()));
                }
                if (finalObject.has("DISTNAME") && finalObject.getString("DISTNAME").trim().length() > 0) {
                    consumer.setDistrictName(finalObject.getString("DISTNAME").trim());
                }
                if (finalObject.has("BLOCKNAME") && finalObject.getString("BLOCKNAME").trim().length() > 0) {
                    consumer.setBlockName(finalObject.getString("BLOCKNAME").trim());
                }
                if (finalObject.has("PANCHAYATNAME") && finalObject.getString("PANCHAYATNAME").trim().length() > 0) {
                    consumer.setPanchayatName(finalObject.getString("PANCHAYATNAME").trim());
                }
                if (finalObject.has("VILLNAME") && finalObject.getString("VILLNAME").trim().length() > 0) {
                    consumer.setVillageName(finalObject.getString("VILLNAME").trim());
                }



                allocationList.add(consumer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
            String error = e.toString();
            // The log text is capped at 200 characters: a 350-character exception text keeps its
            // first 200, while an 80-character one is kept whole because Math.min picks the
            // shorter length.
            localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_DOWNLOAD_WORK_SAVEDTOSERVER", new Date(),error.substring(0,Math.min(200, error.length()))));
        }

        return allocationList;
    }

    /**
     * Reads back the rows stored by downloadWorkSavedToServerList, through LocalDatabaseAgency.
     */
    public List<Allocation> getWorkSavedToServerData(){
        LocalDatabaseAgency localDatabaseAgency = new LocalDatabaseAgency(context);
        return localDatabaseAgency.getWorkSavedToServerData();

    }

    /**
     * Asks the server for its date and time and returns the first non-blank SYSDATE value,
     * trimmed, as a string. Returns null for a null reply, a reply with no usable SYSDATE, or a
     * JSONException, which is also logged.
     */
    public String getServerDateTime(){
        String downloadedString = WebServiceAgency.getServerDateTime();

        if (downloadedString == null) {
            return null;
        }
        String newTime =null;
        try {
            Object json = new JSONTokener(downloadedString).nextValue();
            if (json instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(downloadedString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject finalObject = jsonArray.getJSONObject(i);
                    // In an array, the first element with a non-blank SYSDATE wins and later
                    // elements are not read.
                    if (finalObject.has("SYSDATE") && finalObject.getString("SYSDATE").trim().length() > 0) {
                        newTime = finalObject.getString("SYSDATE").trim();
                        break;
                    }
                }
            }else if (json instanceof JSONObject) {
                JSONObject finalObject = new JSONObject(downloadedString);
                if (finalObject.has("SYSDATE") && finalObject.getString("SYSDATE").trim().length() > 0) {
                    newTime = finalObject.getString("SYSDATE").trim();
                }
                // The single-object branch returns directly, null when SYSDATE is missing or
                // blank.
                return newTime;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom = new LocalDatabaseDiscomLogDiscom(context);
            localDatabaseDiscomLogDiscom.insertLog(new ApplicationLog("LOG_KEY_SERVER_DATE_TIME", new Date(),e.toString()));
        }
        return newTime;
    }

    /**
     * Consumers are inserted first, then meters, each through its own helper call.
     */
    public void insertDummyData(){
        insertDummyConsumer();
        insertDummyMeter();
    }

    /**
     * Inserts 13 consumers built from the loop index into TABLE_DOWNLOADED_NEW_CONSUMER. Each has
     * allocated status Boolean.FALSE.toString(), the same text the delete condition in
     * downloadConsumerList uses.
     */
    public void insertDummyConsumer(){
        for(int i=0;i<13;i++){
            Consumer consumer = new Consumer();
            // The number comes from string concatenation, not arithmetic: i = 0 gives "10000001"
            // and i = 12 gives "100000013". The ack and request numbers copy it.
            consumer.setConsumerNo("1000000"+(i+1));
            consumer.setAckNo(consumer.getConsumerNo());
            consumer.setRequestNo(consumer.getConsumerNo());
            consumer.setConsumerName("Test_Consumer_"+(i+1));
            consumer.setDivId("216");
            consumer.setDivName("Test_Div");
            consumer.setSubDivId("2161");
            // Subdivision and section names cycle through three values by i % 3: i = 4 gives
            // Test_SubDiv1 and Test_Section1.
            consumer.setSubDivisionName("Test_SubDiv"+(i%3));
            consumer.setSectionId("21611");
            consumer.setSectionName("Test_Section"+(i%3));
            consumer.setPhase("1");
            consumer.setLoad("5");
            consumer.setAddress("Test Address 1");
            consumer.setDistrictId("123"+i);
            consumer.setDistrictName("Test_District");
            consumer.setBlockId("1234"+i);
            consumer.setBlockName("Test_Block");
            consumer.setPanchayatId("12345"+i);
            consumer.setPanchayatName("Test_Panchayat");
            consumer.setVillageName("TestVillage"+i);
            consumer.setVillageId("123456"+i);
            consumer.setMobileNo("999999999"+i);
            consumer.setTarrifId("DS-IID");
            consumer.setConnectionType("PrePaid");
            consumer.setAllocatedStatus(Boolean.FALSE.toString());
            insertConsumerDataDownloaded(consumer,"TABLE_DOWNLOADED_NEW_CONSUMER");
        }
    }

    /**
     * Returns a fixed JSON array in the key layout returnDownloadMeterList reads. It has 18
     * records; NSC7008, NSC7007, NSC7006 and NSC7005 each appear twice with different makes. That
     * parser does not read the OWNER key present in every record.
     */
    public String downloadDummyMeter(){
        return "[{\"METERNO\":\"NSC7010\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"NSC7009\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"NSC7008\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"NSC7008\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"NSC7007\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"NSC7007\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"NSC7006\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"NSC7006\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"NSC7005\",\"MAKE\":\"AMTL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"NSC7005\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"SUV7010\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"SUV7009\",\"MAKE\":\"ANSU\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"TEST7010\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"TEST7009\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"TEST7008\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"TEST7007\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"TEST7006\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"},{\"METERNO\":\"TEST7005\",\"MAKE\":\"BHEL\",\"PHASE\":\"1\",\"MUL_FACTOR\":\"1\",\"OWNER\":\"DEPARTMENT\",\"SUB_DIV_NAME\":\"BHUSAULA\",\"SUBDIV\":\"2161\",\"SEC_NAME\":\"PHULWARI\",\"SECTION_ALLOTED\":\"21611\"}]";
    }

    /**
     * Inserts 13 meters built from the loop index through insertMeterDataDownloaded.
     */
    public void insertDummyMeter(){
        for(int i=0;i<13;i++){
            Meter meter = new Meter();

            // Even indexes get phase 1 and a section id and name derived from i % 3: i = 4 gives
            // section id 11411 and Test_Section1. Odd indexes get phase 3 and no section fields.
            if(i%2 == 0){
                meter.setMeterPhase("1");
                meter.setSectionId("1141"+(i%3));
                meter.setSectionName("Test_Section"+(i%3));
            }else{
                meter.setMeterPhase("3");
            }
            // i = 12 gives meter number SR11100012.
            meter.setMeterNo("SR111000"+i);
            meter.setMake("GENUS");
            meter.setReading("0");
            meter.setCapacity("");
            meter.setMulFactor("2");
            meter.setMeterOwner("Dept");
            meter.setRecycleUnit("7");
            meter.setSubDivisionId("1141");
            meter.setAllocatedStatus(Boolean.FALSE.toString());
            // This replaces the subdivision id set two lines up, so the stored value follows i %
            // 3: i = 5 gives 1142.
            meter.setSubDivisionId("114"+(i%3));
            meter.setSubDivisionName("Test_SubDiv"+(i%3));

            insertMeterDataDownloaded(meter);
        }
    }
}
