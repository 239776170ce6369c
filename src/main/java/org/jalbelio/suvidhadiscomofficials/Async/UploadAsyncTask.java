/*
 * Uploads new-installation allocations that are not yet marked uploaded, then cleans up local
 * tables for the ones the server accepted. The constructor loads rows whose UPLOADED_STATUS is
 * "false" and raises the shared upload flag. doInBackground sends each allocation and records
 * "true" or "false" on the in-memory object. onPostExecute then runs on the main thread, clears
 * the flag and, for each allocation marked "true", stamps the installation row and removes the
 * consumer and meter rows it used. The upload status on each object is the only link between the
 * two phases.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceAgency;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscom;

public class UploadAsyncTask extends AsyncTask<Void, Void, Void> {

    ProcessDiscom processDiscom = null;
    ProcessAgency processAgency = null;
    List<Allocation> allocationList;
    List<Allocation_Agency> agencyAllocationList;
    String result = null;
    Context context;

    public UploadAsyncTask(Context context) {
        this.context = context;
        processDiscom = new ProcessDiscom(this.context);
        // The list is read on the calling thread when the task is built, so rows saved after
        // construction wait for the next task.
        allocationList = processDiscom.getNewInstallationAllocationData(new String[]{"UPLOADED_STATUS"}, new String[]{Boolean.FALSE.toString()});
        ApplicationVariables.isUploadInProgress.set(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        if(allocationList != null) {
            if (allocationList.size() > 0) {
                for (Allocation allocation : allocationList) {
                    // An allocation whose getMsUms() value is exactly "UM" first uploads its meter
                    // photo flagged SW_PHOTO. Only a "SUCCESS" reply to the photo leads to sending
                    // the allocation itself.
                    if (allocation.getMsUms() != null && allocation.getMsUms().trim().length() > 0 && allocation.getMsUms().equals("UM")) {
                        Image image = new Image();
                        image.setImage(allocation.getNewMeterPhoto());
                        image.setAckNo(allocation.getAckNo());
                        image.setPicFlag("SW_PHOTO");
                        result = WebServiceDiscom.sendMIImageAgencyAgriculureCamp(image);
                        // A null photo reply marks the Image as not uploaded and drops its photo
                        // data. The allocation's own status is then set from result in the step
                        // below.
                        if (result == null) {
                            image.setUploadedStatus(Boolean.FALSE.toString());
                            image.setImage(null);
                        } else if (result.equals("SUCCESS")) {
                            result = WebServiceDiscom.sendNewAgricultureUnMeterAllocation(allocation);
                        }

                    } else {
                         // Other allocations need a meter make that is not blank. Without one, the
                         // ack number is logged as "Meter Make Not available" and the loop skips
                         // the status step, leaving that allocation's status untouched.
                         if (allocation.getNewMeterMake() != null && allocation.getNewMeterMake().trim().length() != 0) {
                             result = WebServiceDiscom.sendNewMeterAllocation(allocation);
                         }else {
                             ApplicationLog log = new ApplicationLog(allocation.getAckNo(),new Date(),"Meter Make Not available");
                             LocalDatabaseDiscomLogDiscom localDatabaseDiscomLogDiscom=new LocalDatabaseDiscomLogDiscom(context);
                             localDatabaseDiscomLogDiscom.insertLog(log);
                             continue;
                         }
                    }

                    // Only an exact "SUCCESS" marks the allocation uploaded. A null or any other
                    // reply marks it "false", so its table row is not updated and stays eligible
                    // for the next run.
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
        // Agency allocations follow the same rule: an exact "SUCCESS" sets "true", and anything
        // else sets "false".
        if(agencyAllocationList != null) {
            if (agencyAllocationList.size() > 0) {
                for (Allocation_Agency allocation : agencyAllocationList) {
                    result = WebServiceAgency.sendNewMeterAllocation(allocation);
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
        if(allocationList != null && allocationList.size() > 0) {
            for (Allocation allocation : allocationList) {
                // Only allocations that the background pass marked "true" are written back or
                // cleaned up here.
                if (allocation.getUploadedStatus().equals(Boolean.TRUE.toString())) {

                    // This pattern formats the current time as day-month-year followed by 24-hour
                    // time, and UPLOAD_DATE is stored as that text.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                    ContentValues cv = new ContentValues();
                    cv.put("UPLOADED_STATUS", Boolean.TRUE.toString());
                    cv.put("UPLOAD_DATE",sdf.format(new Date()));
                    // The installation row is matched on its CONSUMERID column using the ack
                    // number.
                    processDiscom.updateNewInstallationAllocation("TABLE_NEW_INSTALLATION", cv, new String[]{"CONSUMERID"}, new String[]{allocation.getAckNo()});


                    // Downloaded-consumer and allocated-consumer rows are removed by consumer
                    // number. Meter rows are removed for "UM" allocations and for those with a meter make.
                    processDiscom.deleteFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ACK_NO"}, new String[]{allocation.getConsumerNo()});
                    if ((allocation.getMsUms()!=null && allocation.getMsUms().trim().length()>0 && allocation.getMsUms().equals("UM"))
                            || (allocation.getNewMeterMake() != null && allocation.getNewMeterMake().trim().length() != 0))
                    {
                        // The downloaded-meter row must match on number, make and phase, while the
                        // allocated-meter delete below matches on number and make only.
                        processDiscom.deleteFromTableWithCondition("TABLE_DOWNLOADED_METER", new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake(), allocation.getPhaseFromConsumer()});
                    }

                    processDiscom.deleteFromTableWithCondition("TABLE_CONSUMERS_ALLOCATED", new String[]{"CONSUMERID"}, new String[]{allocation.getConsumerNo()});
                    if ((allocation.getMsUms()!=null && allocation.getMsUms().trim().length()>0 && allocation.getMsUms().equals("UM"))
                            || (allocation.getNewMeterMake() != null && allocation.getNewMeterMake().trim().length() != 0))
                    processDiscom.deleteFromTableWithCondition("TABLE_METERS_ALLOCATED", new String[]{"METERID", "MAKE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake()});
                }
            }
        }

    }
}
