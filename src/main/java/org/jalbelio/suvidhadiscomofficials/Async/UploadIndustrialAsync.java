/*
 * Uploads industrial installation records marked READY_FOR_UPLOAD, together with their four kinds
 * of image. The constructor loads the ready records and raises a shared in-progress flag.
 * doInBackground sends basic details and each image that is not yet uploaded, and on success sets
 * the matching flag on the record. Confirmed images are collected in one shared list.
 * onPostExecute then deletes every local row for records whose five flags are all "true". Other
 * records are saved with their updated flags, and their confirmed images are rewritten.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.NewAppliantIndustrial;
import org.jalbelio.suvidhadiscomofficials.process.ProcessInstallationIndustrial;

public class UploadIndustrialAsync extends AsyncTask<Void, Void, Void> {
    Context context;
    /**
     * Ready records, loaded in the constructor and changed in place during the background pass.
     */
    List<NewAppliantIndustrial> newAppliantIndustrialList = null;
    /**
     * This list is shared across all records, so onPostExecute filters it by REQUEST_NO. It stays
     * null when there are no ready records.
     */
    List<Image> industrialImages = null;
    /**
     * Reused for each upload reply, so only the latest value is kept.
     */
    String result;
    ProcessInstallationIndustrial processInstallationIndustrial = null;

    public UploadIndustrialAsync(Context context) {
        this.context = context;
        processInstallationIndustrial = new ProcessInstallationIndustrial(context);
        newAppliantIndustrialList = processInstallationIndustrial.getNewInstallationIndustrial
                (new String[]{"READY_FOR_UPLOAD"}, new String[]{Boolean.TRUE.toString()});
        // The flag is raised when the task is created and lowered only in onPostExecute's finally
        // block.
        ApplicationVariables.isUploadingIndustrialData.set(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (newAppliantIndustrialList != null && newAppliantIndustrialList.size() != 0) {
            industrialImages = new ArrayList<>();
            for (NewAppliantIndustrial newAppliantIndustrial : newAppliantIndustrialList) {
                // Basic details are sent only while their status is exactly "false". The check is
                // case-sensitive, unlike the image checks below, which ignore case.
                if (newAppliantIndustrial.getBasicDetailsUploadStatus().equals(Boolean.FALSE.toString())) {
                    result = processInstallationIndustrial.uploadNewConnectionIndustrialData(newAppliantIndustrial);
                    // Success is a case-insensitive "SUCCESS". Any other reply leaves the flag
                    // unchanged, so a later run tries again.
                    if (result != null && result.equalsIgnoreCase("SUCCESS")) {
                        newAppliantIndustrial.setBasicDetailsUploadStatus(Boolean.TRUE.toString());
                    }
                }

                if (newAppliantIndustrial.getIsMeterImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString())) {
                    // Only the first image stored for this request and the METER_IMAGE flag is
                    // sent. Extra rows with the same flag are not sent.
                    List<Image> images = processInstallationIndustrial.getIndustrialImageList
                            (
                                    new String[]{"REQUEST_NO", "PIC_FLAG"},
                                    new String[]{newAppliantIndustrial.getRequestNo(), "METER_IMAGE"}
                            );
                    if (images != null && images.size() > 0) {
                        Image image = images.get(0);
                        result = processInstallationIndustrial.uploadImageIndustrial(image);
                        if (result != null && result.equalsIgnoreCase("SUCCESS")) {
                            newAppliantIndustrial.setIsMeterImageUploaded(Boolean.TRUE.toString());
                            image.setUploadedStatus(Boolean.TRUE.toString());
                            // Only confirmed images are collected, with their status set to
                            // "true". onPostExecute writes them back so the stored status matches.
                            industrialImages.add(image);
                        }
                    }
                }

                // The remaining three blocks repeat the meter-image pattern for MU_IMAGE,
                // INSTALL_SLIP_IMAGE and HT_METER_READING. Each one changes only its own flag.
                if (newAppliantIndustrial.getIsMeterUnitImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString())) {
                    List<Image> mUimageList = processInstallationIndustrial.getIndustrialImageList
                            (
                                    new String[]{"REQUEST_NO", "PIC_FLAG"},
                                    new String[]{newAppliantIndustrial.getRequestNo(), "MU_IMAGE"}
                            );

                    if (mUimageList != null && mUimageList.size() > 0) {
                        Image mUimage = mUimageList.get(0);
                        result = processInstallationIndustrial.uploadImageIndustrial(mUimage);
                        if (result != null && result.equalsIgnoreCase("SUCCESS")) {
                            newAppliantIndustrial.setIsMeterUnitImageUploaded(Boolean.TRUE.toString());
                            mUimage.setUploadedStatus(Boolean.TRUE.toString());
                            industrialImages.add(mUimage);
                        }
                    }
                }

                if (newAppliantIndustrial.getInstallationSlipImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString())) {
                    List<Image> installImageList = processInstallationIndustrial.getIndustrialImageList
                            (
                                    new String[]{"REQUEST_NO", "PIC_FLAG"},
                                    new String[]{newAppliantIndustrial.getRequestNo(), "INSTALL_SLIP_IMAGE"}
                            );
                    if (installImageList != null && installImageList.size() > 0) {
                        Image installImage = installImageList.get(0);
                        result = processInstallationIndustrial.uploadImageIndustrial(installImage);
                        if (result != null && result.equalsIgnoreCase("SUCCESS")) {
                            newAppliantIndustrial.setInstallationSlipImageUploaded(Boolean.TRUE.toString());
                            installImage.setUploadedStatus(Boolean.TRUE.toString());
                            industrialImages.add(installImage);
                        }
                    }
                }

                // A missing image row leaves the flag at "false". Without that row the record can
                // never meet the full-upload test in onPostExecute.
                if (newAppliantIndustrial.getHtMeterReadingImageUploadStatus().equalsIgnoreCase(Boolean.FALSE.toString())) {
                    List<Image> htMeterImageList = processInstallationIndustrial.getIndustrialImageList
                            (new String[]{"REQUEST_NO", "PIC_FLAG"},
                                    new String[]{newAppliantIndustrial.getRequestNo(), "HT_METER_READING"});
                    if (htMeterImageList != null && htMeterImageList.size() > 0) {
                        Image htImage = htMeterImageList.get(0);
                        result = processInstallationIndustrial.uploadImageIndustrial(htImage);
                        if (result != null && result.equalsIgnoreCase("SUCCESS")) {
                            newAppliantIndustrial.setHtMeterReadingImageUploadStatus(Boolean.TRUE.toString());
                            htImage.setUploadedStatus(Boolean.TRUE.toString());
                            industrialImages.add(htImage);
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
            if (newAppliantIndustrialList != null && newAppliantIndustrialList.size() != 0) {
                for (NewAppliantIndustrial newAppliantIndustrial : newAppliantIndustrialList) {
                    // A record is finished only when all four image flags and the basic-details
                    // flag read "true", compared ignoring case. Then its image, installation and
                    // downloaded-consumer rows are deleted by REQUEST_NO.
                    if (newAppliantIndustrial.getIsMeterImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString()) && newAppliantIndustrial.getIsMeterUnitImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString())
                            && newAppliantIndustrial.getInstallationSlipImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString()) && newAppliantIndustrial.getHtMeterReadingImageUploadStatus().equalsIgnoreCase(Boolean.TRUE.toString())
                            && newAppliantIndustrial.getBasicDetailsUploadStatus().equalsIgnoreCase(Boolean.TRUE.toString())) {
                        processInstallationIndustrial.deleteFromTableWithConditionIndustrial
                                (
                                        "TABLE_INDUSTRIAL_INSTALLATION_IMAGE",
                                        new String[]{"REQUEST_NO"},
                                        new String[]{newAppliantIndustrial.getRequestNo()}
                                );
                        processInstallationIndustrial.deleteFromTableWithConditionIndustrial
                                (
                                        "TABLE_NEW_INSTALLATION_INDUSTRIAL",
                                        new String[]{"REQUEST_NO"},
                                        new String[]{newAppliantIndustrial.getRequestNo()}
                                );
                        processInstallationIndustrial.deleteFromTableWithConditionIndustrial
                                (
                                        "TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL",
                                        new String[]{"REQUEST_NO"},
                                        new String[]{newAppliantIndustrial.getRequestNo()}
                                );
                    } else {
                        // Saving persists any flags flipped in doInBackground, so images already
                        // sent are skipped on the next run.
                        processInstallationIndustrial.saveOrUpdateNewInstallationIndustrial(newAppliantIndustrial);
                        if (industrialImages != null && industrialImages.size() > 0) {
                            for (Image image : industrialImages) {
                                // Only re-store the images that belong to this request
                                if (image.getRequestNo().equalsIgnoreCase(newAppliantIndustrial.getRequestNo())) {
                                    processInstallationIndustrial.deleteFromTableWithConditionIndustrial
                                            (
                                                    "TABLE_INDUSTRIAL_INSTALLATION_IMAGE",
                                                    new String[]{"REQUEST_NO", "PIC_FLAG"},
                                                    new String[]{newAppliantIndustrial.getRequestNo(), image.getPicFlag()}
                                            );
                                    processInstallationIndustrial.insertIndustrialInstallationImage(image);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops processing for the remaining records in this run. The finally
            // block still clears the flag.
            e.printStackTrace();
        } finally {
            ApplicationVariables.isUploadingIndustrialData.set(false);
        }
    }
}
