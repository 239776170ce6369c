/*
 * Uploads locally saved NSC material erection records that are waiting to be sent, then marks the
 * ones the server accepted. The constructor runs on the calling thread: it loads rows whose STATUS
 * is PENDING_UPLOAD and raises the shared upload-in-progress flag. doInBackground posts each
 * record with the app version name and records the outcome only on the in-memory objects.
 * onPostExecute then lowers the flag and writes UPLOADED for the accepted ones, so the list field
 * carries results from the background loop to the database step.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.Date;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerNSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceAgency;

public class UploadAsyncTaskNSCMaterialErection extends AsyncTask<Void,Void,Void> {

    ProcessAgency processAgency= null;
    ProcessDiscom processDiscom= null;

    Context context;
    String result = null;
    List<ConsumerNSCMaterialErection> pendingConsumerList;
    public UploadAsyncTaskNSCMaterialErection(Context context) {
        this.context = context;
        processAgency = new ProcessAgency(context);
        processDiscom = new ProcessDiscom(context);

        pendingConsumerList = processDiscom.getConsumerListMaterialErectionFromDatabase("TABLE_CONSUMER_NSC_MATERIAL_ERECTION",
                new String[]{"STATUS"}, new String[]{"PENDING_UPLOAD"});

        // The flag is raised at construction and stays raised until onPostExecute runs.
        ApplicationVariables.isUploadInProgress.set(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (pendingConsumerList != null && pendingConsumerList.size() > 0 ) {

            // Stays null if the package lookup fails, and each record is then still sent with a
            // null version.
            String AppVersion = null;
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                AppVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            for (ConsumerNSCMaterialErection consumerNSCMaterialErection : pendingConsumerList) {
                result = WebServiceAgency.saveNSCMaterialErection(consumerNSCMaterialErection, AppVersion);

                if (result != null) {
                    // Any reply containing SUCCESS counts as accepted. Other replies keep the
                    // record pending so a later run retries it. Only replies starting with FAIL
                    // are also written to the local log, with the acknowledgement number followed
                    // directly by the reply: ack A12 and reply FAIL:x give A12FAIL:x.
                    if (result.contains("SUCCESS")) {
                        consumerNSCMaterialErection.setSTATUS("UPLOADED");
                    } else {
                        consumerNSCMaterialErection.setSTATUS("PENDING_UPLOAD");
                        if (result.startsWith("FAIL")) {
                            ApplicationLog applicationLog = new ApplicationLog("LOG_KEY_NSC_MATERIAL_ERECTION", new Date(),
                                    consumerNSCMaterialErection.getACK_NO() + result);
                            LocalDatabaseDiscomLogDiscom dbLog = new LocalDatabaseDiscomLogDiscom(context);
                            dbLog.insertLog(applicationLog);
                        }
                    }
                } else {
                    consumerNSCMaterialErection.setSTATUS("PENDING_UPLOAD");
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ApplicationVariables.isUploadInProgress.set(false);
        // Only accepted records are written, matched by ACK_NO. Pending ones already hold
        // PENDING_UPLOAD in the table, so they need no update.
        if (pendingConsumerList != null && pendingConsumerList.size() > 0) {
            for (ConsumerNSCMaterialErection consumerNSCMaterialErection : pendingConsumerList) {
                if (consumerNSCMaterialErection.getSTATUS().equals("UPLOADED")) {
                    ContentValues values = new ContentValues();
                    values.put("STATUS", "UPLOADED");
                    processAgency.updateConsumerNSCMaterialErection(values, new String[]{"ACK_NO"}, new String[]{consumerNSCMaterialErection.getACK_NO()});
                }
            }
        }
    }
}
