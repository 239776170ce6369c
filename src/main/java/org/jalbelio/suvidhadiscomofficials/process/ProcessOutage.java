/*
 * Fetches outage records, PSS lists and feeder lists from WebServiceOutage, parses the JSON
 * replies, and replaces the matching rows in a local database through LocalDataBaseOutage. Each
 * download method also writes a log row to LocalDatabaseDiscomLogDiscom after it parses. The
 * download methods share a pattern: call the service, return -1 when the reply is missing, clear
 * the target table, build one model object per JSON element from trimmed non-blank string fields,
 * insert it, then log and return the element count. The getter methods only read back what earlier
 * downloads stored. All database work depends on the Context given to the second constructor.
 */
package org.jalbelio.suvidhadiscomofficials.process;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

import org.jalbelio.suvidhadiscomofficials.database.LocalDataBaseOutage;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Outage;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceOutage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps the Context and one outage database helper. The PSS, feeder and read-back methods use this
 * helper. No other state carries over between calls beyond what each method leaves in the tables.
 */
public class ProcessOutage {
    Context context;
    LocalDataBaseOutage localDatabaseOutage = null;

    /**
     * Leaves both fields null. Every method here uses the database helper, which only the Context
     * constructor creates.
     */
    public ProcessOutage() {

    }

    /**
     * Builds the shared helper once, and every later call on this instance reuses it.
     */
    public ProcessOutage(Context context) {
        this.context = context;
        localDatabaseOutage = new LocalDataBaseOutage(context);
    }

    /**
     * Returns -1 when no reply arrived, 0 when the service sent its "no outage" message, and
     * otherwise the number of array elements processed. Role SBO makes one call with the requested
     * outageType. Any other role ignores outageType and makes two calls, and both replies land in
     * the same table.
     */
    public int downloadOutageData(String userID, String userRole, String outageType, String sectionID) {
        String webServiceData = null;
        String webServiceDataSdo = null;

        // The role match ignores case, so "sbo" takes the same single-call path.
        if (userRole.equalsIgnoreCase("SBO")) {
            webServiceData = WebServiceOutage.getOutageData(userID, userRole, outageType, sectionID);
        } else {
            // For roles other than SBO, the SCHEDULED reply is kept apart from the UNSCHEDULED one
            // so that each can be checked and parsed on its own below.
            webServiceDataSdo = WebServiceOutage.getOutageData(userID, userRole, "SCHEDULED", sectionID);
            webServiceData = WebServiceOutage.getOutageData(userID, userRole, "UNSCHEDULED", sectionID);
        }


        if (userRole.equalsIgnoreCase("SBO")) {
            if (webServiceData == null) return -1;

            // The marker text is matched anywhere in the reply. A reply containing it clears the
            // table and returns 0 without any parsing.
            if (webServiceData.contains("No outage details available")) {
                localDatabaseOutage.deleteFromTable("TABLE_OUTAGE");
                return 0;
            }
        } else {
            // Roles other than SBO fail only when both calls returned nothing; a single reply is
            // enough to continue.
            if (webServiceData == null && webServiceDataSdo == null)
                return -1;
            // Both replies must carry the marker to take the empty path. If only one carries it,
            // or one is null and the other carries it, control falls through and the marker reply
            // goes to the JSON parsing below.
            if (webServiceData != null && webServiceData.contains("No outage details available")
                    && webServiceDataSdo != null && webServiceDataSdo.contains("No outage details available")) {
                localDatabaseOutage.deleteFromTable("TABLE_OUTAGE");
                return 0;
            }
        }

        // One counter serves both parse loops, so the second log line and the return value hold
        // the combined total. For example, 3 unscheduled and 2 scheduled elements log 3, then log
        // 5, and return 5.
        int iCount = 0;
        LocalDataBaseOutage localDataBaseOutage=new LocalDataBaseOutage(context);
        localDataBaseOutage.getWritableDatabase();
        // The table is cleared before any parsing. A reply that fails to parse therefore leaves
        // the table empty rather than holding the previous download.
        localDataBaseOutage.deleteFromTable("TABLE_OUTAGE");

        if (webServiceData != null) {
            try {
                // nextValue reads the reply's first JSON value to check its shape. Only an array
                // is stored; any other shape inserts nothing but still reaches the log line with
                // the count so far.
                Object json = new JSONTokener(webServiceData).nextValue();
                if (json instanceof JSONArray) {
                    JSONArray jsonArray = new JSONArray(webServiceData);
                    // Each element becomes one Outage row. A JSONException ends the loop at that
                    // element and keeps the rows already inserted. Because iCount rises before the
                    // fields are read, a failure inside the third element's fields returns 3 with
                    // only two rows stored.
                    for (int iCurrentIndex = 0; iCurrentIndex < jsonArray.length(); iCurrentIndex++) {
                        JSONObject object = jsonArray.getJSONObject(iCurrentIndex);
                        Outage outage = new Outage();
                        iCount++;

                        // An absent key, or a present but blank value, only leaves the field unset.
                        if (object.has("SNO") && object.getString("SNO").trim().length() > 0) {
                            outage.setSNO(object.getString("SNO").trim());
                        }

                        if (object.has("SUB_DIV_ID") && object.getString("SUB_DIV_ID").trim().length() > 0) {
                            outage.setSUB_DIV_ID(object.getString("SUB_DIV_ID").trim());
                        }

                        if (object.has("AREA_TYPE") && object.getString("AREA_TYPE").trim().length() > 0) {
                            outage.setAREA_TYPE(object.getString("AREA_TYPE").trim());
                        }

                        if (object.has("PSS_NAME") && object.getString("PSS_NAME").trim().length() > 0) {
                            outage.setPSS_NAME(object.getString("PSS_NAME").trim());
                        }

                        if (object.has("REASON") && object.getString("REASON").trim().length() > 0) {
                            outage.setREASON(object.getString("REASON").trim());
                        }

                        if (object.has("FEEDER_NAME") && object.getString("FEEDER_NAME").trim().length() > 0) {
                            outage.setFEEDER_NAME(object.getString("FEEDER_NAME").trim());
                        }

                        if (object.has("FEEDER_ID") && object.getString("FEEDER_ID").trim().length() > 0) {
                            outage.setFEEDER_ID(object.getString("FEEDER_ID").trim());
                        }

                        if (object.has("DATE_OUTAGE") && object.getString("DATE_OUTAGE").trim().length() > 0) {
                            outage.setDATE_OUTAGE(object.getString("DATE_OUTAGE").trim());
                        }

                        if (object.has("OUTAGE_START") && object.getString("OUTAGE_START").trim().length() > 0) {
                            outage.setOUTAGE_START(object.getString("OUTAGE_START").trim());
                        }

                        if (object.has("OUTAGE_END") && object.getString("OUTAGE_END").trim().length() > 0) {
                            outage.setOUTAGE_END(object.getString("OUTAGE_END").trim());
                        }

                        if (object.has("DURATION_OF_OUTAGE") && object.getString("DURATION_OF_OUTAGE").trim().length() > 0) {
                            outage.setDURATION_OF_OUTAGE(object.getString("DURATION_OF_OUTAGE").trim());
                        }

                        if (object.has("STATUS") && object.getString("STATUS").trim().length() > 0) {
                            outage.setSTATUS(object.getString("STATUS").trim());
                        }

                        if (object.has("CONS_COUNT") && object.getString("CONS_COUNT").trim().length() > 0) {
                            outage.setCONS_COUNT(object.getString("CONS_COUNT").trim());
                        }

                        if (object.has("ENT_USER") && object.getString("ENT_USER").trim().length() > 0) {
                            outage.setENT_USER(object.getString("ENT_USER").trim());
                        }
                        if (object.has("OUTAGE_TYPE") && object.getString("OUTAGE_TYPE").trim().length() > 0) {
                            outage.setOUTAGE_TYPE(object.getString("OUTAGE_TYPE").trim());
                        }
                        // a failure reading FEEDER_STAT does not drop the record
                        try {
                            // get throws JSONException for an absent key, unlike has. This is why
                            // the inner catch is what lets a record without FEEDER_STAT still be
                            // inserted.
                            if (object.get("FEEDER_STAT") != null && object.getString("FEEDER_STAT").trim().length() > 0) {
                                outage.setFEEDER_STAT(object.getString("FEEDER_STAT").trim());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (object.has("PSS_ID") && object.getString("PSS_ID").trim().length() > 0) {
                            outage.setPSS_ID(object.getString("PSS_ID").trim());
                        }
                        // Inserts through the local helper created above, not through the field.
                        // Fields whose keys were absent or blank keep whatever Outage starts with.
                        localDataBaseOutage.insertOutageDataDownloaded(outage);
                    }
                }
                // One log row is written per reply after its loop, carrying the running total
                // rather than this reply's own count.
                LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(context);
                db.insertLog(new ApplicationLog("LOG_KEY_OUTAGE", new Date(), "Outage Downloaded " + iCount));
            } catch (JSONException e) {
                e.printStackTrace();

                LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(context);
                db.insertLog(new ApplicationLog("LOG_KEY_OUTAGE", new Date(), e.toString()));
            }
        }

        // The SCHEDULED reply is parsed the same way. Its rows are added after the UNSCHEDULED
        // rows, since the table is not cleared again.
        if (webServiceDataSdo != null) {
            try {
                Object json = new JSONTokener(webServiceDataSdo).nextValue();
                if (json instanceof JSONArray) {
                    JSONArray jsonArray = new JSONArray(webServiceDataSdo);
                    for (int iCurrentIndex = 0; iCurrentIndex < jsonArray.length(); iCurrentIndex++) {
                        JSONObject object = jsonArray.getJSONObject(iCurrentIndex);
                        Outage outage = new Outage();
                        iCount++;

                        if (object.has("SNO") && object.getString("SNO").trim().length() > 0) {
                            outage.setSNO(object.getString("SNO").trim());
                        }

                        if (object.has("SUB_DIV_ID") && object.getString("SUB_DIV_ID").trim().length() > 0) {
                            outage.setSUB_DIV_ID(object.getString("SUB_DIV_ID").trim());
                        }

                        if (object.has("AREA_TYPE") && object.getString("AREA_TYPE").trim().length() > 0) {
                            outage.setAREA_TYPE(object.getString("AREA_TYPE").trim());
                        }

                        if (object.has("PSS_NAME") && object.getString("PSS_NAME").trim().length() > 0) {
                            outage.setPSS_NAME(object.getString("PSS_NAME").trim());
                        }

                        if (object.has("REASON") && object.getString("REASON").trim().length() > 0) {
                            outage.setREASON(object.getString("REASON").trim());
                        }

                        if (object.has("FEEDER_NAME") && object.getString("FEEDER_NAME").trim().length() > 0) {
                            outage.setFEEDER_NAME(object.getString("FEEDER_NAME").trim());
                        }

                        if (object.has("FEEDER_ID") && object.getString("FEEDER_ID").trim().length() > 0) {
                            outage.setFEEDER_ID(object.getString("FEEDER_ID").trim());
                        }

                        if (object.has("DATE_OUTAGE") && object.getString("DATE_OUTAGE").trim().length() > 0) {
                            outage.setDATE_OUTAGE(object.getString("DATE_OUTAGE").trim());
                        }

                        if (object.has("OUTAGE_START") && object.getString("OUTAGE_START").trim().length() > 0) {
                            outage.setOUTAGE_START(object.getString("OUTAGE_START").trim());
                        }

                        if (object.has("OUTAGE_END") && object.getString("OUTAGE_END").trim().length() > 0) {
                            outage.setOUTAGE_END(object.getString("OUTAGE_END").trim());
                        }

                        if (object.has("DURATION_OF_OUTAGE") && object.getString("DURATION_OF_OUTAGE").trim().length() > 0) {
                            outage.setDURATION_OF_OUTAGE(object.getString("DURATION_OF_OUTAGE").trim());
                        }

                        if (object.has("STATUS") && object.getString("STATUS").trim().length() > 0) {
                            outage.setSTATUS(object.getString("STATUS").trim());
                        }

                        if (object.has("CONS_COUNT") && object.getString("CONS_COUNT").trim().length() > 0) {
                            outage.setCONS_COUNT(object.getString("CONS_COUNT").trim());
                        }

                        if (object.has("ENT_USER") && object.getString("ENT_USER").trim().length() > 0) {
                            outage.setENT_USER(object.getString("ENT_USER").trim());
                        }
                        if (object.has("OUTAGE_TYPE") && object.getString("OUTAGE_TYPE").trim().length() > 0) {
                            outage.setOUTAGE_TYPE(object.getString("OUTAGE_TYPE").trim());
                        }
                        // As in the first loop, a failure reading FEEDER_STAT does not drop the record
                        try {
                            if (object.get("FEEDER_STAT") != null && object.getString("FEEDER_STAT").trim().length() > 0) {
                                outage.setFEEDER_STAT(object.getString("FEEDER_STAT").trim());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (object.has("PSS_ID") && object.getString("PSS_ID").trim().length() > 0) {
                            outage.setPSS_ID(object.getString("PSS_ID").trim());
                        }
                        localDataBaseOutage.insertOutageDataDownloaded(outage);
                    }
                }
                // For roles other than SBO this second log line reports the total across both
                // replies.
                LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(context);
                db.insertLog(new ApplicationLog("LOG_KEY_OUTAGE", new Date(), "Outage Downloaded " + iCount));
            } catch (JSONException e) {
                e.printStackTrace();

                LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(context);
                db.insertLog(new ApplicationLog("LOG_KEY_OUTAGE", new Date(), e.toString()));
            }
        }

        // Can be 0 even when replies arrived, for example with an empty array or a reply that is
        // not an array.
        return iCount;
    }

    /**
     * Replaces the whole PSS table with the reply for this user and section. Returns -1 when there
     * is no reply, and otherwise the number of PSS entries handled.
     */
    public int downloadPssListOutage(String userId,String secId) {
        String webServiceData = WebServiceOutage.downloadPssListOutage(userId, secId);
        if (webServiceData == null) return -1;
        int iCount=0;

        // The table is cleared before parsing, so a malformed reply leaves no PSS rows at all.
        localDatabaseOutage.deleteFromTable("TABLE_OUTAGE_DOWNLOADED_PSS");

        try {
            Object json = new JSONTokener(webServiceData).nextValue();
            // Accepts either an array of PSS objects or a single bare object. A bare object is
            // stored as one entry and counts as 1.
            if (json instanceof JSONArray) {
                JSONArray jsonArray=new JSONArray(webServiceData);
                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject object=jsonArray.getJSONObject(i);
                    Pss pss=new Pss();
                    iCount++;

                    if(object.has("PSS_ID") && object.getString("PSS_ID").trim().length()>0 ){
                        pss.setPssId(object.getString("PSS_ID").trim());
                    }
                    if(object.has("PSS_NAME") && object.getString("PSS_NAME").trim().length()>0){
                        pss.setPssName(object.getString("PSS_NAME").trim());
                    }
                    // An element lacking both keys is still inserted, with both fields unset, and
                    // still counted.
                    localDatabaseOutage.insertPssDataDownloadedOutage(pss);
                }
            } else if(json instanceof JSONObject){
                JSONObject object=new JSONObject(webServiceData);
                Pss pss=new Pss();
                iCount++;

                if(object.has("PSS_ID") && object.getString("PSS_ID").trim().length()>0 ){
                    pss.setPssId(object.getString("PSS_ID").trim());
                }
                if(object.has("PSS_NAME") && object.getString("PSS_NAME").trim().length()>0){
                    pss.setPssName(object.getString("PSS_NAME").trim());
                }
                localDatabaseOutage.insertPssDataDownloadedOutage(pss);
            }
            // Logged after either shape, and also for a reply that is neither. In that last case
            // the logged and returned count is 0.
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(context);
            db.insertLog(new ApplicationLog("LOG_KEY_PSS_DOWNLOAD_OUTAGE", new Date(), "PSS Downloaded " + iCount));
        } catch (JSONException e) {
            e.printStackTrace();

            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(context);
            db.insertLog(new ApplicationLog("LOG_KEY_PSS_DOWNLOAD_OUTAGE", new Date(), e.toString()));
        }
        return iCount;
    }

    /**
     * Reads only what downloadPssListOutage last stored; nothing is fetched from the service.
     */
    public ArrayList<Pss> getPssListFromLocalDatabaseOutage() {
        return localDatabaseOutage.getPssListFromLocalDatabaseOutage();
    }

    /**
     * Refreshes the feeders of one PSS. pss must be non-null, because its id is both sent to the
     * service and used in the delete. Returns -1 when there is no reply, and otherwise the number
     * of feeders handled.
     */
    public int downloadFeederListOutage(Pss pss,String userId,String secId) {
        String webServiceData = WebServiceOutage.downloadFeederList(pss, userId, secId);
        if (webServiceData == null) return -1;
        int iCount=0;

        // Deletes only rows whose PSS_ID equals the requested id, so feeders stored for other PSS
        // entries survive. Inserted rows take PSS_ID from each reply element, not from pss, so a
        // later refresh removes them only if the reply carried the same id.
        localDatabaseOutage.deleteFromTableWithCondition("TABLE_OUTAGE_DOWNLOADED_FEEDER", new String[]{" PSS_ID "}, new String[]{pss.getPssId()});

        try {
            Object json = new JSONTokener(webServiceData).nextValue();
            if (json instanceof JSONArray) {
                JSONArray jsonArray=new JSONArray(webServiceData);
                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject object=jsonArray.getJSONObject(i);
                    Feeder feeder=new Feeder();

                    // Counted before the keys are read.
                    iCount++;

                    if(object.has("PSS_ID") && object.getString("PSS_ID").trim().length()>0 ){
                        feeder.setPssId(object.getString("PSS_ID").trim());
                    }
                    if(object.has("FEEDER_NAME") && object.getString("FEEDER_NAME").trim().length()>0){
                        feeder.setFeederName(object.getString("FEEDER_NAME").trim());
                    }
                    if(object.has("FEEDER_ID") && object.getString("FEEDER_ID").trim().length()>0){
                        feeder.setFeederId(object.getString("FEEDER_ID").trim());
                    }
                    // A feeder is inserted even when some keys were missing or blank; those fields
                    // stay unset.
                    localDatabaseOutage.insertFeederDataDownloadedOutage(feeder);
                }
            } else if(json instanceof JSONObject){
                JSONObject object =new JSONObject(webServiceData);
                Feeder feeder=new Feeder();
                iCount++;

                if(object.has("PSS_ID") && object.getString("PSS_ID").trim().length()>0 ){
                    feeder.setPssId(object.getString("PSS_ID").trim());
                }
                if(object.has("FEEDER_NAME") && object.getString("FEEDER_NAME").trim().length()>0){
                    feeder.setFeederName(object.getString("FEEDER_NAME").trim());
                }
                if(object.has("FEEDER_ID") && object.getString("FEEDER_ID").trim().length()>0){
                    feeder.setFeederId(object.getString("FEEDER_ID").trim());
                }
                localDatabaseOutage.insertFeederDataDownloadedOutage(feeder);
            }
            // Written after either shape, and also for a reply that is neither; in that case the
            // count is 0.
            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(context);
            db.insertLog(new ApplicationLog("LOG_KEY_FEEDER_DOWNLOAD_OUTAGE", new Date(), "Feeder Dowloaded " + iCount));
        } catch (JSONException e) {
            e.printStackTrace();

            LocalDatabaseDiscomLogDiscom db = new LocalDatabaseDiscomLogDiscom(context);
            db.insertLog(new ApplicationLog("LOG_KEY_FEEDER_DOWNLOAD_OUTAGE", new Date(), e.toString()));
        }
        return iCount;
    }

    /**
     * Returns feeders stored for pssId by earlier calls to downloadFeederListOutage. It does not
     * contact the service.
     */
    public ArrayList<Feeder> getFeederListFromLocalDatabaseOutage(String pssId) {
        return localDatabaseOutage.getFeederListFromLocalDatabaseOutage(pssId);
    }

    /**
     * Hands the column list and value list straight to the helper, which pairs them by position in
     * the same form the feeder delete uses with " PSS_ID " and the id.
     */
    public Pss getPssFromLocalDatabaseOutage(String[] selectionConditions, String[] selectionArgs) {
        return localDatabaseOutage.getPssFromLocalDatabaseOutage(selectionConditions, selectionArgs);
    }
}
