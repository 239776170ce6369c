/*
 * Uploads the discom verifications that the process layer reports as awaiting upload, then deletes
 * the downloaded copy of each one the server accepted. The constructor loads the list and raises
 * the verification upload flag. The background step marks accepted records "true" in memory on an
 * exact SUCCESS reply. onPostExecute removes those rows by acknowledgement number.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Verification;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerification;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerification;

public class UploadDiscomVerificationAsync extends AsyncTask<Void,Void,Void>{
    List<Verification> verificationList;

    ProcessDiscomVerification processDiscomVerification;

    Context context;
    String result = null;

    public UploadDiscomVerificationAsync(Context context) {
        this.context = context;
        processDiscomVerification = new ProcessDiscomVerification(this.context);
        verificationList = processDiscomVerification.getActionTakenUploadPendingDiscomVerificationList();
        ApplicationVariables.isDiscomVerificationUploadInProgress.set(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (verificationList != null && verificationList.size() > 0) {
            for(Verification verification :verificationList) {
                result = WebServiceDiscomVerification.uploadDiscomVerification(verification);
                // Records with any other reply, or none, stay in the table and are retried on a
                // later run.
                if (result != null && result.equals("SUCCESS")) {
                    verification.setUploadStatus(Boolean.TRUE.toString());
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The flag is lowered before the cleanup loop, so an exception while deleting does not
        // leave it raised.
        ApplicationVariables.isDiscomVerificationUploadInProgress.set(false);
        if (verificationList != null && verificationList.size() > 0) {
            for (Verification verification : verificationList) {
                if (verification.getUploadStatus().equals(Boolean.TRUE.toString())){
                    processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA",
                            new String[]{"ACK_NO"},
                            new String[]{verification.getAckNo()});
                }
            }
        }
    }

}
