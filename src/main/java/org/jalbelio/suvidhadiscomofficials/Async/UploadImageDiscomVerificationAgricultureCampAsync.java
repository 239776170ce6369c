/*
 * Uploads pending meter photos for agriculture camp verifications, then updates or clears the
 * local verification and image tables. The constructor queries only the acknowledgement number,
 * picture flag and upload status of image rows flagged METER_PHOTO_JEE and not yet uploaded, and
 * raises the camp image upload flag. doInBackground loads each row's image data separately,
 * uploads it and records the outcome on the in-memory Image. onPostExecute then updates the
 * matching verification's photo status and finishes the record when its basic details are also
 * uploaded. It also deletes image rows by acknowledgement number.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.VerificationDiscomAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerificationAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerificationAgricultureCamp;

public class UploadImageDiscomVerificationAgricultureCampAsync extends AsyncTask<Void, Void, Void> {
    ProcessDiscomVerificationAgricultureCamp processDiscomVerification = null;
    Context context;
    List<Image> discomVerificationAgricultureCampImageList = null;
    String result = null;

    public UploadImageDiscomVerificationAgricultureCampAsync(Context context) {
        this.context = context;
        processDiscomVerification = new ProcessDiscomVerificationAgricultureCamp(context);
        // The IMAGE column is left out of this query. Image data is read one row at a time in
        // doInBackground, so this list holds only keys and statuses.
        discomVerificationAgricultureCampImageList = processDiscomVerification.getSpecificValuesfromDiscomVerificationAgencyCampImageWithConditionList(
                new String[]{"ACK_NO", "PIC_FLAG", "UPLOADED_STATUS"}, new String[]{"PIC_FLAG", "UPLOADED_STATUS"},
                new String[]{"METER_PHOTO_JEE", Boolean.FALSE.toString()});
        ApplicationVariables.isDiscomVerificationAgricultureCampImageUploadInProgress.set(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (discomVerificationAgricultureCampImageList != null && discomVerificationAgricultureCampImageList.size() > 0) {
            for (Image image : discomVerificationAgricultureCampImageList) {
                // Rows without an acknowledgement number are skipped and keep the status they were
                // loaded with.
                if (image.getAckNo() != null && image.getAckNo().length() != 0) {
                    // Fetches the image data for this acknowledgement number and flag. Only the
                    // first match is used, and only when it is non-empty.
                    List<Image> imageList = processDiscomVerification.getSpecificValuesfromDiscomVerificationAgencyCampImageWithConditionList(
                            new String[]{"IMAGE"}, new String[]{"ACK_NO", "PIC_FLAG"},
                            new String[]{image.getAckNo(), image.getPicFlag()});
                    if (imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0) {
                        image.setImage(imageList.get(0).getImage());
                    }
                    // With no image data nothing is sent, and the status stays as loaded, which
                    // the constructor's query makes "false".
                    if (image.getImage() != null && image.getImage().length() != 0) {
                        result = WebServiceDiscomVerificationAgricultureCamp.uploadDiscomVerificationImage(image);
                        // A null reply, or any reply other than exactly SUCCESS, marks the image
                        // not uploaded and drops the loaded image data. On success the data stays
                        // on the object until the task ends.
                        if (result == null) {
                            image.setUploadedStatus(Boolean.FALSE.toString());
                            image.setImage(null);
                        } else if (result.equals("SUCCESS")) {
                            image.setUploadedStatus(Boolean.TRUE.toString());
                        } else {
                            image.setUploadedStatus(Boolean.FALSE.toString());
                            image.setImage(null);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        try {
            if (discomVerificationAgricultureCampImageList != null && discomVerificationAgricultureCampImageList.size() > 0) {
                for (Image image : discomVerificationAgricultureCampImageList) {
                    // Only successful uploads change the verification. Failed ones go straight to
                    // the per-flag deletes below.
                    if (image.getUploadedStatus().equals(Boolean.TRUE.toString())) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        // The verification is read again from the database here, so its
                        // basic-details status reflects whatever the basic-details upload task has
                        // stored by now.
                        List<VerificationDiscomAgricultureCamp> allocationList = processDiscomVerification.getDiscomVerificationListFromLocalDatabaseAgricultureCamp(new String[]{"ACK_NO"},
                                new String[]{image.getAckNo()});
                        // With no local verification for this acknowledgement number, continue
                        // skips the update and every delete below, leaving this image's rows in
                        // place.
                        if (allocationList == null || allocationList.size() == 0) {
                            continue;
                        }
                        VerificationDiscomAgricultureCamp verification = allocationList.get(0);
                        ContentValues values = new ContentValues();
                        // Worked case: a METER_PHOTO_JEE upload succeeds for a verification whose
                        // basic details are "true". The meter status becomes true, so the photos
                        // status becomes true, so UPLOAD_STATUS is added. The row is then updated
                        // and deleted along with all its images. If basic details are still
                        // "false", the meter and photo flags are stored and the row is kept for
                        // the other task.
                        if ("METER_PHOTO_JEE".equals(image.getPicFlag())) {
                            verification.setVerificationMeterPhotoUploadStatus(Boolean.TRUE.toString());
                            values.put("VERIFICATION_METER_IMAGE_UPLOADED_STATUS", Boolean.TRUE.toString());
                        }
                        // The meter photo status is the only input that sets the photos status
                        // here.
                        if (verification.getVerificationMeterPhotoUploadStatus().equals(Boolean.TRUE.toString())) {
                            verification.setPhotosUploadedStatus(Boolean.TRUE.toString());
                            values.put("PHOTOS_UPLOADED_STATUS", Boolean.TRUE.toString());
                        }
                        if (verification.getPhotosUploadedStatus().equals(Boolean.TRUE.toString()) && verification.getBasicDetailsUploadedStatus().equals(Boolean.TRUE.toString())) {
                            values.put("UPLOAD_STATUS", Boolean.TRUE.toString());
                        }
                        processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values,
                                new String[]{"ACK_NO"}, new String[]{image.getAckNo()});
                        if (verification.getPhotosUploadedStatus().equals(Boolean.TRUE.toString()) && verification.getBasicDetailsUploadedStatus().equals(Boolean.TRUE.toString())) {
                            processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP",
                                    new String[]{"ACK_NO"},
                                    new String[]{verification.getAckNo()});
                        }
                        // All image rows for this acknowledgement number are removed once the
                        // meter photo is uploaded, whether or not the verification row was
                        // removed.
                        processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                    }
                    // These deletes run for every image in the list, uploaded or not. Each flag
                    // has its own try, so one failure does not stop the others. METER_PHOTO_JEE is
                    // not among these flags, so a meter photo that failed to upload keeps its row
                    // and is retried on the next run.
                    try {
                        processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{image.getAckNo(), "METER_PHOTO"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{image.getAckNo(), "PHOTO"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{image.getAckNo(), "SELF_DECLARATION"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{image.getAckNo(), "IDPROOF"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{image.getAckNo(), "ADDRESS_PROOF1"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{image.getAckNo(), "ADDRESS_PROOF2"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{image.getAckNo(), "OWNER_PROOF1"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{image.getAckNo(), "OWNER_PROOF2"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // An exception outside the inner blocks stops the remaining images, but finally still
            // lowers the image upload flag.
            e.printStackTrace();
        } finally {
            ApplicationVariables.isDiscomVerificationAgricultureCampImageUploadInProgress.set(false);
        }
    }
}
