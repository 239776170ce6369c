/*
 * Uploads locally stored agriculture-camp images that are still marked as not uploaded, then
 * records each success in the installation table. The constructor reads the pending image rows
 * without their image data and raises a shared in-progress flag. doInBackground loads each image's
 * data separately, sends it to the web service and marks the in-memory row "true" or "false".
 * onPostExecute runs on the UI thread after the background work, so it sees those marks. It
 * updates the matching installation row, deletes the finished image row, and removes every row for
 * the acknowledgement once both photos and basic details are uploaded.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Agency_Agriculture_Camp;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceAgencyAgricultureCamp;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class UploadImageMIAgencyAgricultureAsync extends AsyncTask<Void, Void, Void> {
    Context context;
    /**
     * Pending image rows, filled in the constructor. Their UPLOADED_STATUS is rewritten in
     * doInBackground, and onPostExecute then acts on it.
     */
    List<Image> agencyMIImageAgricultureCampList = null;
    ProcessAgencyAgricultureCamp processAgency = null;
    /**
     * Holds the last web service reply and is overwritten for each image sent.
     */
    String result = null;

    public UploadImageMIAgencyAgricultureAsync(Context context) {
        this.context = context;
        processAgency = new ProcessAgencyAgricultureCamp(this.context);
        // Requests the pending rows with UPLOADED_STATUS equal to Boolean.FALSE.toString(), which
        // is "false". The IMAGE column is left out here and is fetched one row at a time in
        // doInBackground.
        agencyMIImageAgricultureCampList = processAgency.getSpecificValuesfromImageWithConditionList
                (new String[]{
                                "ACK_NO",
                                "PIC_FLAG",
                                "DOC_ID",
                                "UPLOADED_STATUS",
                                "UPLOAD_DATE"
                        },
                        new String[]{"UPLOADED_STATUS"},
                        new String[]{FALSE.toString()});
        // The flag is set on the thread that creates the task and is cleared only in the finally
        // block of onPostExecute.
        ApplicationVariables.isUploadInProgressAgencyAgricultureCampImage.set(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (agencyMIImageAgricultureCampList != null && agencyMIImageAgricultureCampList.size() > 0) {
            for (Image image : agencyMIImageAgricultureCampList) {
                // Rows with a null or empty ACK_NO are skipped. They keep the status "false" from
                // the query, so onPostExecute ignores them.
                if (image.getAckNo()!=null && image.getAckNo().length()!=0) {
                    // The image data is looked up by the ACK_NO and PIC_FLAG pair, and only the
                    // first match is used. If no usable data is found, the image stays null and
                    // nothing is sent for that row.
                    List<Image> imageList = processAgency.getSpecificValuesfromImageWithConditionList
                            (new String[]{"IMAGE"},
                                    new String[]{"ACK_NO", "PIC_FLAG"},
                                    new String[]{image.getAckNo(), image.getPicFlag()});

                    if (imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0) {
                        image.setImage(imageList.get(0).getImage());
                    }

                    if (image.getImage() != null && image.getImage().length() != 0) {
                        result = WebServiceAgencyAgricultureCamp.sendMIImageAgencyAgriculureCamp(image);
                        if (result != null) {
                            // This is an exact, case-sensitive match. Any other reply, or a null
                            // reply, leaves the row as "false", so the next run picks it up again.
                            if (result.equals("SUCCESS")) {
                                image.setUploadedStatus(TRUE.toString());
                            } else {
                                image.setUploadedStatus(FALSE.toString());
                                // This drops the loaded image data after a failed send. Only the
                                // status is needed from here on.
                                image.setImage(null);
                            }
                        } else {
                            image.setUploadedStatus(FALSE.toString());
                            image.setImage(null);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoids) {
        try {
            if (agencyMIImageAgricultureCampList != null && agencyMIImageAgricultureCampList.size() > 0) {

                for (Image image : agencyMIImageAgricultureCampList) {
                    // Only images confirmed in doInBackground are handled here. Failed images stay
                    // in the upload table unchanged.
                    if (image.getUploadedStatus().equals(TRUE.toString())) {
                        //UPDATE UPLOADED STATUS IN NEW CONNECTION TABLE
                        Agency_Agriculture_Camp newInstallationAsEntry = null;
                        // The pattern is day-month-year followed by 24-hour time. The same pattern
                        // is used for every date written to the database below.
                        SimpleDateFormat simpleDateFormatForUplodedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        // Only the first installation row for the acknowledgement is used. If none
                        // exists, the image row is not deleted and is sent again on a later run.
                        List<Agency_Agriculture_Camp> agencyAgricultureCampList = processAgency.
                                getNewInstallationAllocationDataAgencyAgricultureCampList
                                        (new String[]{"ACK_NO"},
                                                new String[]{image.getAckNo()});

                        if (agencyAgricultureCampList != null && agencyAgricultureCampList.size() != 0) {
                            newInstallationAsEntry = agencyAgricultureCampList.get(0);
                            ContentValues contentValues = new ContentValues();
                            // The contentValues gets only the status and date columns for this
                            // image kind. A flag matching no case adds nothing here, though the
                            // completeness checks below still run.
                            switch (image.getPicFlag()) {

                                case "PHOTO":
                                    // The in-memory entry is updated alongside contentValues. This
                                    // lets the completeness check below count the upload that was
                                    // just confirmed, since that entry was read before the
                                    // database update.
                                    newInstallationAsEntry.setApplicantPhotoUploadStatus(TRUE.toString());
                                    newInstallationAsEntry.setApplicantPhotoUploadDate(new Date());

                                    contentValues.put("APPLICANT_PHOTO_UPLOAD_STATUS", TRUE.toString());
                                    contentValues.put("APPLICANT_PHOTO_UPLOAD_DATE", simpleDateFormatForUplodedDate.format(new Date()));

                                    break;
                                case "OWNER_PROOF1":
                                    newInstallationAsEntry.setLandOwnershipPhotoUploadStatusFront(TRUE.toString());
                                    newInstallationAsEntry.setLandOwnershipPhotoUploadDateFront(new Date());

                                    contentValues.put("LAND_OWNER_PHOTO_FRONT_UPLOAD_STATUS", TRUE.toString());
                                    contentValues.put("LAND_OWNER_PHOTO_FRONT_UPLOAD_DATE", simpleDateFormatForUplodedDate.format(new Date()));

                                    break;
                                case "ADDRESS_PROOF2":
                                    newInstallationAsEntry.setAddressProofPhotoUploadStatusBack(TRUE.toString());
                                    newInstallationAsEntry.setAddressProofPhotoUploadDateBack(new Date());

                                    contentValues.put("ADDRESS_PHOTO_BACK_UPLOAD_STATUS", TRUE.toString());
                                    contentValues.put("ADDRESS_PHOTO_BACK_UPLOAD_DATE", simpleDateFormatForUplodedDate.format(new Date()));

                                    break;
                                case "IDPROOF":
                                    newInstallationAsEntry.setIdProofPhotoUploadStatus(TRUE.toString());
                                    newInstallationAsEntry.setIdProofPhotoUploadDate(new Date());

                                    contentValues.put("IDPROOF_PHOTO_UPLOAD_STATUS", TRUE.toString());
                                    contentValues.put("IDPROOF_PHOTO_UPLOAD_DATE", simpleDateFormatForUplodedDate.format(new Date()));

                                    break;
                                case "ADDRESS_PROOF1":
                                    newInstallationAsEntry.setAddressProofPhotoUploadStatusFront(TRUE.toString());
                                    newInstallationAsEntry.setAddressProofPhotoUploadDateFront(new Date());

                                    contentValues.put("ADDRESS_PHOTO_FRONT_UPLOAD_STATUS", TRUE.toString());
                                    contentValues.put("ADDRESS_PHOTO_FRONT_UPLOAD_DATE", simpleDateFormatForUplodedDate.format(new Date()));

                                    break;
                                case "OWNER_PROOF2":
                                    newInstallationAsEntry.setLandOwnershipPhotoUploadStatusBack(TRUE.toString());
                                    newInstallationAsEntry.setLandOwnershipPhotoUploadDateBack(new Date());

                                    contentValues.put("LAND_OWNER_PHOTO_BACK_UPLOAD_STATUS", TRUE.toString());
                                    contentValues.put("LAND_OWNER_PHOTO_BACK_UPLOAD_DATE", simpleDateFormatForUplodedDate.format(new Date()));

                                    break;
                                case "METER_PHOTO":
                                // METER_PHOTO and SW_PHOTO both set the same new-meter status and
                                // date.
                                case "SW_PHOTO":
                                    newInstallationAsEntry.setNewMeterPhotoUploadStatus(TRUE.toString());
                                    newInstallationAsEntry.setNewMeterUploadDate(new Date());

                                    contentValues.put("NEW_METER_IMAGE_UPLOAD_STATUS", TRUE.toString());
                                    contentValues.put("NEW_METER_IMAGE_UPLOAD_DATE", simpleDateFormatForUplodedDate.format(new Date()));

                                    break;
                                case
                                        "SELF_DECLARATION":
                                    newInstallationAsEntry.setSelfDeclarationPhotoUploadStatus(TRUE.toString());
                                    newInstallationAsEntry.setSelfDeclarationPhotoUploadDate(new Date());

                                    contentValues.put("SELF_DECLARATION_PHOTO_UPLOAD_STATUS", TRUE.toString());
                                    contentValues.put("SELF_DECLARATION_PHOTO_UPLOAD_DATE", simpleDateFormatForUplodedDate.format(new Date()));

                                    break;

                            }
                            // Photos count as complete when the meter, applicant, both address
                            // proof sides and ID proof are all "true", plus either
                            // self-declaration or both land-ownership sides. For example, if
                            // everything else is "true" and self-declaration is "false", land
                            // front "true" and land back "false", the check fails.
                            if (newInstallationAsEntry.getNewMeterPhotoUploadStatus().equals(TRUE.toString()) &&
                                    newInstallationAsEntry.getApplicantPhotoUploadStatus().equals(TRUE.toString()) &&
                                    newInstallationAsEntry.getAddressProofPhotoUploadStatusFront().equals(TRUE.toString()) &&
                                    newInstallationAsEntry.getAddressProofPhotoUploadStatusBack().equals(TRUE.toString()) &&
                                    newInstallationAsEntry.getIdProofPhotoUploadStatus().equals(TRUE.toString()) &&
                                    (newInstallationAsEntry.getSelfDeclarationPhotoUploadStatus().equals(TRUE.toString()) ||
                                            (newInstallationAsEntry.getLandOwnershipPhotoUploadStatusFront().equals(TRUE.toString())
                                                    && newInstallationAsEntry.getLandOwnershipPhotoUploadStatusBack().equals(TRUE.toString())))) {
                                newInstallationAsEntry.setPhotosUploadedStatus(TRUE.toString());
                                contentValues.put("PHOTOS_UPLOADED_STATUS", TRUE.toString());
                            }

                            // The whole record counts as uploaded only when the photos are
                            // complete and the basic details were also uploaded.
                            if (newInstallationAsEntry.getPhotosUploadedStatus().equals(TRUE.toString()) &&
                                    newInstallationAsEntry.getBasicDetailsUploadedStatus().equals(TRUE.toString())) {
                                newInstallationAsEntry.setUploadedStatus(TRUE.toString());
                                newInstallationAsEntry.setDateUploaded(simpleDateFormatForUplodedDate.format(new Date()));

                                contentValues.put("UPLOADED_STATUS", TRUE.toString());
                                contentValues.put("UPLOAD_DATE", simpleDateFormatForUplodedDate.format(new Date()));
                            }

                            // The update writes only the columns put above, so other columns of
                            // the row keep their stored values.
                            processAgency.updateNewInstallationAllocationAgencyAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{image.getAckNo()});


                            // This is the same condition as above, checked after the update, and
                            // it removes every local trace of the finished acknowledgement.
                            if (newInstallationAsEntry.getPhotosUploadedStatus().equals(TRUE.toString()) &&
                                    newInstallationAsEntry.getBasicDetailsUploadedStatus().equals(TRUE.toString())) {

                                processAgency.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP", new String[]{"ACK_NO"}, new String[]{newInstallationAsEntry.getAckNo()});
                                processAgency.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", new String[]{"ACK_NO"}, new String[]{newInstallationAsEntry.getAckNo()});
                                // Downloaded meter rows are matched on meter number, make and
                                // phase together, not on ACK_NO.
                                processAgency.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", new String[]{"METERNO",
                                        "MAKE", "PHASE"},
                                        new String[]{newInstallationAsEntry.getNewMeterNo(), newInstallationAsEntry.getNewMeterMake(), newInstallationAsEntry.getPhaseFromConsumer()});
                                processAgency.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD", new String[]{"ACK_NO"}, new String[]{newInstallationAsEntry.getAckNo()});
                            }
                            // This removes the image row that was just uploaded, whether or not
                            // the record is complete, so it is not sent again.
                            processAgency.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD",
                                    new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{newInstallationAsEntry.getAckNo(), image.getPicFlag()});
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, and the remaining confirmed images get no database
            // update in this run.
            e.printStackTrace();
        } finally {
            // Clearing the flag in finally makes it drop even when the loop fails.
            ApplicationVariables.isUploadInProgressAgencyAgricultureCampImage.set(false);
        }
    }
}
