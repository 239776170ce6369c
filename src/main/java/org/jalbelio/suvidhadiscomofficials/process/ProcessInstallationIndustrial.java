/*
 * Downloads industrial new-connection consumer records from WebServiceIndustrial, turns each JSON
 * object in the reply into ContentValues and inserts it through LocalDatabaseIndustrial, writing
 * the outcome to LocalDatabaseIndustrialLog. downloadConsumerListIndustrial drives the flow in a
 * fixed order. It fetches the reply, deletes the locally stored rows still marked unallocated,
 * loads the allocated ones and then hands both to processAndSaveDownloadedConsumers. That method
 * calls returnContentValuesDownloadedConsumersIndustrial for every object. The remaining public
 * methods forward directly to the local database helper or the static web service, so the Context
 * constructor must be used before any method that touches the database fields.
 */
package org.jalbelio.suvidhadiscomofficials.process;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscom;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseIndustrial;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseIndustrialLog;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerIndustrial;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.NewAppliantIndustrial;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceIndustrial;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProcessInstallationIndustrial {

    /**
     * Needed to build the log helper and the per-row database helpers that several methods create
     * on demand; it is null after the no-argument constructor.
     */
    Context context;
    /**
     * Only used for the delete of unallocated download rows before a fresh download; it stays null
     * unless the Context constructor ran.
     */
    LocalDatabaseDiscom localDatabaseDiscom = null;
    /**
     * Shared helper behind most pass-through methods and the read of already-allocated consumers;
     * it stays null unless the Context constructor ran.
     */
    LocalDatabaseIndustrial localDatabaseIndustrial = null;

    /**
     * Leaves every field null, so only methods that touch neither the context nor the helpers work
     * on such an instance. These are returnContentValuesDownloadedConsumersIndustrial,
     * uploadImageIndustrial and uploadNewConnectionIndustrialData.
     */
    public ProcessInstallationIndustrial() {

    }
    public ProcessInstallationIndustrial(Context context) {
        this.context = context;
        this.localDatabaseDiscom = new LocalDatabaseDiscom(this.context);
        this.localDatabaseIndustrial = new LocalDatabaseIndustrial(this.context);
    }

    /**
     * Returns how many rows were inserted. It returns 0 without touching the tables when the reply
     * is null or empty or starts with "FAIL". In the "FAIL" case the raw reply is logged first.
     */
    public int downloadConsumerListIndustrial() {
        int savedCount = 0;

        String json = WebServiceIndustrial.downloadConsumerList();

        if (json == null || json.length() <= 0) {
            return savedCount;
        }
        if (json.startsWith("FAIL")) {
            LocalDatabaseIndustrialLog localDatabaseLog = new LocalDatabaseIndustrialLog(context);
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_INDUSTRIAL_DOWNLOAD", new Date(),json);
            localDatabaseLog.insertLog(applicationLog);
            return savedCount;
        }

        ArrayList<ConsumerIndustrial> consumersInstallationDownloaded = new ArrayList<>();
        // Clears rows whose ALLOCATED_STATUS is the string "false" before inserting, so repeating
        // a download replaces stale unallocated rows instead of piling up copies. Rows stored with
        // "true" survive and are used below to filter the new data.
        localDatabaseDiscom.deleteFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL", new String[]{"ALLOCATED_STATUS"}, new String[]{Boolean.FALSE.toString()});

        // These allocated consumers become the skip list. A downloaded record whose request number
        // and CA number both match one of them is not inserted again.
        List<ConsumerIndustrial> consumerIndustrials = localDatabaseIndustrial.getConsumerIndustrialbyCondition(new String[]{"ALLOCATED_STATUS"}, new String[]{Boolean.TRUE.toString()});

        // A second log entry is written here with the same key, after the "CONSUMERS SAVED" entry
        // that processAndSaveDownloadedConsumers writes itself, so one successful download leaves
        // two log rows.
        savedCount = processAndSaveDownloadedConsumers(json,consumerIndustrials);
        LocalDatabaseIndustrialLog localDatabaseLog = new LocalDatabaseIndustrialLog(context);
        ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_INDUSTRIAL_DOWNLOAD", new Date(),"Consumer Dowloaded " + savedCount);
        localDatabaseLog.insertLog(applicationLog);
        return savedCount;
    }

    /**
     * Runs the delete through a helper built fresh from the context rather than the shared field,
     * and returns whatever count the helper reports.
     */
    public long deleteFromTableWithConditionIndustrial(String tableName,
                                                String[] conditionStrings,
                                                String[] selectionArgs) {
        LocalDatabaseIndustrial localDatabaseIndustrial = new LocalDatabaseIndustrial(context);
        return  localDatabaseIndustrial.deleteFromTableWithConditionIndustrial(tableName, conditionStrings, selectionArgs);
    }

    /**
     * Peeks at the first JSON value to choose the shape. An array inserts one row per element, and
     * a single object inserts at most one row. Any other top-level value, such as a bare string or
     * number, inserts nothing but still logs "CONSUMERS SAVED 0". Inserts are counted unless they
     * return -1.
     */
    public  int processAndSaveDownloadedConsumers(String downloadedConsumerListInJson, List<ConsumerIndustrial> consumerIndustrials) {
        int savedCount = 0;

        try {
            Object json = new JSONTokener(downloadedConsumerListInJson).nextValue();

            if (json instanceof JSONArray) {
                // The string is parsed a second time here; the tokener result above is only used
                // to pick the branch.
                JSONArray jsonArray = new JSONArray(downloadedConsumerListInJson);

                for (int i = 0; i < jsonArray.length(); i++) {
                    // If an element is not an object, getJSONObject throws and the loop ends in
                    // the catch below. Rows inserted for earlier elements stay in the table and
                    // are included in the returned count. For example, a failure at index 3 after
                    // three good inserts returns 3.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A null or empty result means the element was empty or already allocated
                    // locally, and it is skipped without counting.
                    ContentValues values = returnContentValuesDownloadedConsumersIndustrial(jsonObject, consumerIndustrials);
                    if (values != null && values.size() > 0) {
                        // A new database helper is created for every row instead of reusing the
                        // shared field.
                        int returnValue = new LocalDatabaseIndustrial(this.context).insertNewInstallationIndustrial(values);
                        if (returnValue != -1) {
                            savedCount++;
                        }
                    }
                }
            }
            else if (json instanceof JSONObject) {
                JSONObject jsonObject = new JSONObject(downloadedConsumerListInJson);
                ContentValues values = returnContentValuesDownloadedConsumersIndustrial(jsonObject, consumerIndustrials);
                if (values != null && values.size() > 0) {
                    int returnValue = new LocalDatabaseIndustrial(this.context).insertNewInstallationIndustrial(values);
                    if (returnValue != -1) {
                        savedCount++;
                    }
                }

            }
            // This log entry is only reached when parsing finished without a JSONException.
            LocalDatabaseIndustrialLog localDatabaseLog = new LocalDatabaseIndustrialLog(context);
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_INDUSTRIAL_DOWNLOAD", new Date(),"CONSUMERS SAVED "+savedCount);
            localDatabaseLog.insertLog(applicationLog);
        } catch (JSONException e) {
            e.printStackTrace();
            LocalDatabaseIndustrialLog localDatabaseLog = new LocalDatabaseIndustrialLog(context);
            String error = e.toString();
            // Keeps at most the first 200 characters of the exception text. A 350-character
            // message is cut to 200, and a 90-character one is logged whole.
            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_NEW_INSTALLATION_INDUSTRIAL_DOWNLOAD", new Date(),error.substring(0,Math.min(200, error.length())));
            localDatabaseLog.insertLog(applicationLog);
        }
        return savedCount;
    }

    /**
     * Returns null for a null or key-less object, or when the record matches an allocated
     * consumer. Otherwise the result always holds at least ALLOCATED_STATUS, so the caller's size
     * check only rejects the null case. Each other column is copied only when its key exists and
     * its value is non-blank after trimming.
     */
    public ContentValues returnContentValuesDownloadedConsumersIndustrial(JSONObject jsonObject, List<ConsumerIndustrial> consumerIndustrials) {
        if (jsonObject == null || jsonObject.length() == 0)
            return null;

        ContentValues values = new ContentValues();

        // Every downloaded row starts out unallocated, which is the value
        // downloadConsumerListIndustrial deletes on the next download.
        values.put("ALLOCATED_STATUS", Boolean.FALSE.toString());

        try {
            // Each field has its own try block because get throws JSONException for a missing key.
            // This way one absent field is skipped while the rest are still read.
            if (jsonObject.get("REQUEST_NO") != null)
                if (jsonObject.getString("REQUEST_NO").trim().length() > 0)
                    values.put("REQUEST_NO", jsonObject.getString("REQUEST_NO").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("ACK_NO") != null)
                if (jsonObject.getString("ACK_NO").trim().length() > 0)
                    values.put("ACK_NO", jsonObject.getString("ACK_NO").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // CA number is read before the allocation check because the check compares it; it is read
        // again further down with the same result.
        try {
            if (jsonObject.get("RAPDRP_CA_NO") != null)
                if (jsonObject.getString("RAPDRP_CA_NO").trim().length() > 0)
                    values.put("RAPDRP_CA_NO", jsonObject.getString("RAPDRP_CA_NO").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Skip consumers that are already allocated locally
        if(consumerIndustrials != null && consumerIndustrials.size() > 0) {
            for (ConsumerIndustrial c : consumerIndustrials) {
                // A record is dropped only when both numbers match. If REQUEST_NO or RAPDRP_CA_NO
                // was missing from the JSON, values.get returns null and equals is false, so the
                // record is kept. For example, request "R1" with CA "C9" is dropped only if some
                // allocated consumer has exactly R1 and C9.
                if (c.getRequestNo().equals(values.get("REQUEST_NO")) && c.getConId().equals(values.get("RAPDRP_CA_NO")))
                    return null;
            }
        }

        // The remaining columns are only gathered for records that passed the allocation check.
        try {
            if (jsonObject.get("CNAME") != null)
                if (jsonObject.getString("CNAME").trim().length() > 0)
                    values.put("CNAME", jsonObject.getString("CNAME").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("C_FA_HU_NAME") != null)
                if (jsonObject.getString("C_FA_HU_NAME").trim().length() > 0)
                    values.put("C_FA_HU_NAME", jsonObject.getString("C_FA_HU_NAME").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("MOBILENO") != null)
                if (jsonObject.getString("MOBILENO").trim().length() > 0)
                    values.put("MOBILENO", jsonObject.getString("MOBILENO").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("ADDRESS") != null)
                if (jsonObject.getString("ADDRESS").trim().length() > 0)
                    values.put("ADDRESS", jsonObject.getString("ADDRESS").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("SECTION_NAME") != null)
                if (jsonObject.getString("SECTION_NAME").trim().length() > 0)
                    values.put("SECTION_NAME", jsonObject.getString("SECTION_NAME").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("SUBDIVISIONNAME") != null)
                if (jsonObject.getString("SUBDIVISIONNAME").trim().length() > 0)
                    values.put("SUBDIVISIONNAME", jsonObject.getString("SUBDIVISIONNAME").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("DIV_NAME") != null)
                if (jsonObject.getString("DIV_NAME").trim().length() > 0)
                    values.put("DIV_NAME", jsonObject.getString("DIV_NAME").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("CONNECTION_TYPE") != null)
                if (jsonObject.getString("CONNECTION_TYPE").trim().length() > 0)
                    values.put("CONNECTION_TYPE", jsonObject.getString("CONNECTION_TYPE").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("TARIFFID") != null)
                if (jsonObject.getString("TARIFFID").trim().length() > 0)
                    values.put("TARIFFID", jsonObject.getString("TARIFFID").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("PHASE") != null)
                if (jsonObject.getString("PHASE").trim().length() > 0)
                    values.put("PHASE", jsonObject.getString("PHASE").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // LOAD, like every other field here, is stored as the trimmed text of the JSON value,
            // so numbers arrive in the table as strings.
            if (jsonObject.get("LOAD") != null)
                if (jsonObject.getString("LOAD").trim().length() > 0)
                    values.put("LOAD", jsonObject.getString("LOAD").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("DIV_ID") != null)
                if (jsonObject.getString("DIV_ID").trim().length() > 0)
                    values.put("DIV_ID", jsonObject.getString("DIV_ID").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("SUB_DIV_ID") != null)
                if (jsonObject.getString("SUB_DIV_ID").trim().length() > 0)
                    values.put("SUB_DIV_ID", jsonObject.getString("SUB_DIV_ID").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("SECTION_ID") != null)
                if (jsonObject.getString("SECTION_ID").trim().length() > 0)
                    values.put("SECTION_ID", jsonObject.getString("SECTION_ID").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("DISTRICT_NAME") != null)
                if (jsonObject.getString("DISTRICT_NAME").trim().length() > 0)
                    values.put("DISTRICT_NAME", jsonObject.getString("DISTRICT_NAME").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("BLOCK_NAME") != null)
                if (jsonObject.getString("BLOCK_NAME").trim().length() > 0)
                    values.put("BLOCK_NAME", jsonObject.getString("BLOCK_NAME").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("PANCHAYAT_NAME") != null)
                if (jsonObject.getString("PANCHAYAT_NAME").trim().length() > 0)
                    values.put("PANCHAYAT_NAME", jsonObject.getString("PANCHAYAT_NAME").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("VILLAGE_NAME") != null)
                if (jsonObject.getString("VILLAGE_NAME").trim().length() > 0)
                    values.put("VILLAGE_NAME", jsonObject.getString("VILLAGE_NAME").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("DISTRICT_ID") != null)
                if (jsonObject.getString("DISTRICT_ID").trim().length() > 0)
                    values.put("DISTRICT_ID", jsonObject.getString("DISTRICT_ID").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("BLOCK_ID") != null)
                if (jsonObject.getString("BLOCK_ID").trim().length() > 0)
                    values.put("BLOCK_ID", jsonObject.getString("BLOCK_ID").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("PANCHAYAT_ID") != null)
                if (jsonObject.getString("PANCHAYAT_ID").trim().length() > 0)
                    values.put("PANCHAYAT_ID", jsonObject.getString("PANCHAYAT_ID").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("VILLAGE_ID") != null)
                if (jsonObject.getString("VILLAGE_ID").trim().length() > 0)
                    values.put("VILLAGE_ID", jsonObject.getString("VILLAGE_ID").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("RAPDRP_CA_NO") != null)
                if (jsonObject.getString("RAPDRP_CA_NO").trim().length() > 0)
                    values.put("RAPDRP_CA_NO", jsonObject.getString("RAPDRP_CA_NO").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("METER_SLNO") != null)
                if (jsonObject.getString("METER_SLNO").trim().length() > 0)
                    values.put("METER_SLNO", jsonObject.getString("METER_SLNO").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("METER_MAKE") != null)
                if (jsonObject.getString("METER_MAKE").trim().length() > 0)
                    values.put("METER_MAKE", jsonObject.getString("METER_MAKE").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("METER_MANUF_YEAR") != null)
                if (jsonObject.getString("METER_MANUF_YEAR").trim().length() > 0)
                    values.put("METER_MANUF_YEAR", jsonObject.getString("METER_MANUF_YEAR").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("MET_UNIT_SLNO") != null)
                if (jsonObject.getString("MET_UNIT_SLNO").trim().length() > 0)
                    values.put("MET_UNIT_SLNO", jsonObject.getString("MET_UNIT_SLNO").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("MU_MAKE") != null)
                if (jsonObject.getString("MU_MAKE").trim().length() > 0)
                    values.put("MU_MAKE", jsonObject.getString("MU_MAKE").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("MU_MANUF_YEAR") != null)
                if (jsonObject.getString("MU_MANUF_YEAR").trim().length() > 0)
                    values.put("MU_MANUF_YEAR", jsonObject.getString("MU_MANUF_YEAR").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The allotment date is stored as the trimmed text from the server without any parsing
            // or format check.
            if (jsonObject.get("ALLOTMENT_DATE") != null)
                if (jsonObject.getString("ALLOTMENT_DATE").trim().length() > 0)
                    values.put("ALLOTMENT_DATE", jsonObject.getString("ALLOTMENT_DATE").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keys put here are the column names used by insertNewInstallationIndustrial, so a
        // renamed column must be changed in both places.
        return values;
    }

    /**
     * Uses the shared helper, so it requires the Context constructor, as do the other forwarding
     * methods down to getSpecificValuesfromIndustrialImageWithConditionList.
     */
    public long getRowCountFromTable(String tableName) {
        return localDatabaseIndustrial.getRowCountFromTable(tableName);
    }

    /**
     * conditionStrings and selectionArgs are passed through as parallel arrays, the same pairing
     * that downloadConsumerListIndustrial uses for its ALLOCATED_STATUS queries.
     */
    public long getRowCountFromTableWithCondition(String tableName,
                                                  String[] conditionStrings,
                                                  String[] selectionArgs) {
        return localDatabaseIndustrial.getRowCountFromTableWithCondition(tableName, conditionStrings, selectionArgs);
    }

    public ArrayList<ConsumerIndustrial> getConsumerIndustrialbyCondition(
            String[] selectionConditions, String[] selectionArgs) {
        return localDatabaseIndustrial.getConsumerIndustrialbyCondition(selectionConditions, selectionArgs);
    }

    public int updateTablebySelectionConditions(String tableName,
                                                 ContentValues contentValues,
                                                 String[] selectionConditions,
                                                 String[] selectionArgs) {
        return localDatabaseIndustrial.updateTablebySelectionConditions(tableName, contentValues, selectionConditions, selectionArgs);
    }

    /**
     * Whether this inserts or updates, and what the returned int means, is decided entirely by
     * LocalDatabaseIndustrial.
     */
    public int saveOrUpdateNewInstallationIndustrial(NewAppliantIndustrial newAppliantIndustrial) {
        return localDatabaseIndustrial.saveOrUpdateNewInstallationIndustrial(newAppliantIndustrial);
    }
    public ArrayList<NewAppliantIndustrial> getNewInstallationIndustrial(String []selectionConditions, String[] selectionArgs) {
        return localDatabaseIndustrial.getNewInstallationIndustrial(selectionConditions, selectionArgs);
    }

    public long insertIndustrialInstallationImage(Image newMeter) {
        return localDatabaseIndustrial.insertIndustrialInstallationImage(newMeter);
    }

    public ArrayList<Image> getIndustrialImageList(String [] selectionConditions, String[] selectionArgs) {
        return localDatabaseIndustrial.getIndustrialImageList(selectionConditions, selectionArgs);
    }

    /**
     * selectionColumns limits which image columns are read, while selectionConditions and
     * selectionArgs filter the rows.
     */
    public List<Image> getSpecificValuesfromIndustrialImageWithConditionList(String [] selectionColumns, String [] selectionConditions, String[] selectionArgs) {
        return localDatabaseIndustrial.getSpecificValuesfromIndustrialImageWithConditionList(selectionColumns, selectionConditions, selectionArgs);
    }

    /**
     * Static web service call that does not use this instance's fields, so it also works after the
     * no-argument constructor. The returned string is the service's reply.
     */
    public String uploadImageIndustrial(Image newMeter) {
        return WebServiceIndustrial.uploadImageIndustrial(newMeter);
    }

    /**
     * Also a static call independent of the fields, returning the service's reply for the uploaded
     * application.
     */
    public String uploadNewConnectionIndustrialData(NewAppliantIndustrial newAppliantIndustrial) {
        return WebServiceIndustrial.uploadNewConnectionIndustrialData(newAppliantIndustrial);
    }
}
