/*
 * Sends the basic details of each agriculture camp verification returned by the process layer and
 * reconciles the local tables with the outcome. The constructor loads the list and raises the camp
 * upload flag. doInBackground marks a verification's basic-details status as "true" in memory, but
 * only when the server replies exactly SUCCESS. onPostExecute turns those marks into database
 * changes. The image upload task sets the photo side of the same records, and each task deletes
 * the downloaded verification only when it sees both sides marked "true".
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.VerificationDiscomAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerificationAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerificationAgricultureCamp;

/**
 * Uploads basic details of approved or rejected agriculture camp verifications whose basic
 * details are still "false", then updates or removes their local rows.
 */
public class UploadDiscomVerificationAgricultureCampAsync extends AsyncTask<Void,Void,Void>{
    List<VerificationDiscomAgricultureCamp> verificationList;
    ProcessDiscomVerificationAgricultureCamp processDiscomVerification;
    Context context;
    String result = null;

    public UploadDiscomVerificationAgricultureCampAsync(Context context) {
        this.context = context;
        processDiscomVerification = new ProcessDiscomVerificationAgricultureCamp(this.context);
        verificationList = processDiscomVerification.getActionTakenUploadPendingDiscomVerificationListAgricultureCamp();
        ApplicationVariables.isDiscomVerificationAgricultureCampUploadInProgress.set(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (verificationList != null && verificationList.size() > 0) {
            for (VerificationDiscomAgricultureCamp verification : verificationList) {
                result = WebServiceDiscomVerificationAgricultureCamp.uploadDiscomVerification(verification);
                // Any other reply, or none, leaves the status as loaded, so the record comes back
                // on a later run.
                if (result != null && result.equals("SUCCESS")) {
                    verification.setBasicDetailsUploadedStatus(Boolean.TRUE.toString());
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        try {
            if (verificationList != null && verificationList.size() > 0) {
                for (VerificationDiscomAgricultureCamp verification : verificationList) {
                    // Status strings are compared with "true" as produced by Boolean.toString.
                    if (verification.getBasicDetailsUploadedStatus().equals(Boolean.TRUE.toString())) {
                        ContentValues values = new ContentValues();
                        values.put("BASIC_DETAILS_UPLOADED_STATUS", Boolean.TRUE.toString());
                        // When the photos are already uploaded, the record is complete. Its image
                        // rows and then its verification row are deleted instead of updated, and
                        // continue skips the update below.
                        if (verification.getPhotosUploadedStatus().equals(Boolean.TRUE.toString())) {
                            values.put("UPLOAD_STATUS", Boolean.TRUE.toString());
                            processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                    new String[]{"ACK_NO"},
                                    new String[]{verification.getAckNo()});
                            // This delete has its own try, so a failure here is only logged. The
                            // image rows are already gone by this point.
                            try {
                                processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP",
                                        new String[]{"ACK_NO"},
                                        new String[]{verification.getAckNo()});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        // Photos are still outstanding, so only the basic-details flag is stored.
                        // The row is kept for the image task to finish.
                        processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values,
                                new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                    }
                }
            }
        } catch (Exception e) {
            // An exception here stops the remaining records, but finally still lowers the flag so
            // a later run can start.
            e.printStackTrace();
        } finally {
            ApplicationVariables.isDiscomVerificationAgricultureCampUploadInProgress.set(false);
        }
    }
}
