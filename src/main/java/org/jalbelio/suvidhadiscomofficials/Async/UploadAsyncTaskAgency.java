/*
 * Uploads agency new-installation allocations still marked as not uploaded and cleans up after the
 * ones the server accepts. The constructor loads rows with UPLOADED_STATUS "false" through
 * ProcessAgency and raises the shared upload flag, the same flag UploadAsyncTask uses.
 * doInBackground records "true" or "false" on each object. onPostExecute clears the flag and
 * stamps accepted rows with their status and upload time. For metered allocations it also removes
 * the used meter from the downloaded and allocated meter tables.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceAgency;

public class UploadAsyncTaskAgency extends AsyncTask<Void, Void, Void> {

    ProcessAgency processAgency = null;
    List<Allocation_Agency> agencyAllocationList;
    String result = null;
    Context context;

    public UploadAsyncTaskAgency(Context context) {
        this.context = context;
        processAgency = new ProcessAgency(context);
        agencyAllocationList = processAgency.getNewInstallationAllocationData(new String[]{"UPLOADED_STATUS"}, new String[]{Boolean.FALSE.toString()});
        ApplicationVariables.isUploadInProgress.set(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        if(agencyAllocationList != null) {
            if (agencyAllocationList.size() > 0) {
                for (Allocation_Agency allocation : agencyAllocationList) {
                    // "UM" allocations send the SW_PHOTO image first and send the allocation only
                    // after an exact "SUCCESS". A null image reply marks the Image as not uploaded
                    // and clears its data.
                    if (allocation.getMsUms()!=null && allocation.getMsUms().trim().length()>0 && allocation.getMsUms().equals("UM")) {
                        Image image = new Image();
                        image.setImage(allocation.getNewMeterPhoto());
                        image.setAckNo(allocation.getAckNo());
                        image.setPicFlag("SW_PHOTO");
                        result = WebServiceAgency.sendMIImageAgencyAgriculureCamp(image);
                        if (result == null) {
                            image.setUploadedStatus(Boolean.FALSE.toString());
                            image.setImage(null);
                        } else if (result.equals("SUCCESS")) {
                            result = WebServiceAgency.sendNewAgricultureUnMeterAllocation(allocation);
                        }

                    } else {
                        // Other allocations with a null or empty meter make are skipped with no
                        // status change. Unlike UploadAsyncTask, no log is written here, and a
                        // make made only of spaces is not treated as empty.
                        if (allocation.getNewMeterMake()==null || allocation.getNewMeterMake().length()==0){
                            continue;
                        }
                        result = WebServiceAgency.sendNewMeterAllocation(allocation);
                    }

                    // An exact "SUCCESS" marks the allocation "true". A null or any other reply
                    // marks it "false", so its row keeps UPLOADED_STATUS "false" and a later task
                    // loads it again.
                    if (result == null) {
                        allocation.setUploadedStatus(Boolean.FALSE.toString());
                    } else if (result.equals("SUCCESS")) {
                        allocation.setUploadedStatus(Boolean.TRUE.toString());
                    } else {
                        allocation.setUploadedStatus(Boolean.FALSE.toString());
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ApplicationVariables.isUploadInProgress.set(false);
        if(agencyAllocationList != null && agencyAllocationList.size() > 0) {
            for(Allocation_Agency allocation : agencyAllocationList) {
                if (allocation.getUploadedStatus().equals(Boolean.TRUE.toString())) {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                    ContentValues cv = new ContentValues();
                    cv.put("UPLOADED_STATUS", Boolean.TRUE.toString());
                    cv.put("UPLOAD_DATE",sdf.format(new Date()));
                    // The update is keyed on CONSUMERID using the ack number of the nested
                    // consumer.
                    processAgency.updateNewInstallationAllocation( cv, new String[]{"CONSUMERID"}, new String[]{allocation.getConsumer().getAckNo()});



                    // Meter rows are deleted for any value that is not exactly "UM", including
                    // null. The downloaded-meter match also uses the phase taken from the
                    // consumer.
                    if (allocation.getMsUms()==null || !allocation.getMsUms().equals("UM")) {
                        processAgency.deleteFromTableWithCondition("TABLE_DOWNLOADED_METER", new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake(), allocation.getPhaseFromConsumer()});
                        processAgency.deleteFromTableWithCondition("TABLE_METERS_ALLOCATED", new String[]{"METERID", "MAKE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake()});
                    }
                }
            }
        }

    }
}
