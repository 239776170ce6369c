/*
 * Uploads the basic details of agriculture-camp agency allocations whose
 * BASIC_DETAILS_UPLOADED_STATUS is "false", then updates or removes local rows depending on
 * whether their photos were also uploaded. The constructor loads the list and raises the camp
 * upload flag. doInBackground stores each server reply on the object as a "true" or "false"
 * basic-details status. onPostExecute clears the flag and acts on the accepted allocations. Photo
 * status is only read in this class.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Agency_Agriculture_Camp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceAgencyAgricultureCamp;

public class UploadAsyncTaskAgencyAgricultureCamp extends AsyncTask<Void, Void, Void> {

    ProcessAgencyAgricultureCamp processAgency = null;
    ArrayList<Agency_Agriculture_Camp> agencyAllocationList;
    String result = null;
    Context context;

    public UploadAsyncTaskAgencyAgricultureCamp(Context context) {
        this.context = context;
        processAgency = new ProcessAgencyAgricultureCamp(context);
        agencyAllocationList = processAgency.getNewInstallationAllocationDataAgencyAgricultureCampList(new String[]{"BASIC_DETAILS_UPLOADED_STATUS"}, new String[]{Boolean.FALSE.toString()});
        ApplicationVariables.isUploadInProgressAgencyAgricultureCamp.set(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        if(agencyAllocationList != null) {
            if (agencyAllocationList.size() > 0) {
                for (Agency_Agriculture_Camp allocation : agencyAllocationList) {
                    // An allocation is sent when it has a meter make that is not empty or any
                    // getMsUms() value that is not null. Allocations with neither are skipped, and
                    // no status is set on them.
                    if ((!(allocation.getNewMeterMake()==null || allocation.getNewMeterMake().length()==0)) || (allocation.getMsUms()!=null)) {
                    // Exactly "UM" selects the UM endpoint. Any other value that is not null, or a
                    // null value with a meter make, uses the metered endpoint.
                    if (allocation != null && allocation.getMsUms() != null && allocation.getMsUms().equals("UM")) {
                        result = WebServiceAgencyAgricultureCamp.sendNewMeterAllocation_UM(allocation);
                    } else {
                        result = WebServiceAgencyAgricultureCamp.sendNewMeterAllocation(allocation);
                    }

                    // Only an exact "SUCCESS" sets the basic-details status to "true", while null
                    // or any other reply sets "false".
                    if (result == null) {
                        allocation.setBasicDetailsUploadedStatus(Boolean.FALSE.toString());
                    } else if (result.equals("SUCCESS")) {
                        allocation.setBasicDetailsUploadedStatus(Boolean.TRUE.toString());
                    } else {
                        allocation.setBasicDetailsUploadedStatus(Boolean.FALSE.toString());
                    }
                }
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ApplicationVariables.isUploadInProgressAgencyAgricultureCamp.set(false);
        if(agencyAllocationList != null && agencyAllocationList.size() > 0) {
            for(Agency_Agriculture_Camp allocation : agencyAllocationList) {
                if (allocation.getBasicDetailsUploadedStatus().equals(Boolean.TRUE.toString())) {
                    //if photos are uploaded
                    if (allocation.getPhotosUploadedStatus().equals(Boolean.TRUE.toString()))
                    {
                        // With photos already uploaded the record is complete: both statuses are
                        // written as "true", and then the installation row itself is deleted by
                        // ack number.
                        ContentValues cv = new ContentValues();
                        cv.put("BASIC_DETAILS_UPLOADED_STATUS", Boolean.TRUE.toString());
                        cv.put("UPLOADED_STATUS", Boolean.TRUE.toString());
                        processAgency.updateNewInstallationAllocationAgencyAgricultureCamp(cv, new String[]{"ACK_NO"}, new String[]{allocation.getAckNo()});
                        processAgency.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP", new String[]{"ACK_NO"}, new String[]{allocation.getAckNo()});
                    }else {
                        // Otherwise only the basic-details flag is saved, and the row remains with
                        // its photo status as loaded.
                        ContentValues cv = new ContentValues();
                        cv.put("BASIC_DETAILS_UPLOADED_STATUS", Boolean.TRUE.toString());
                        processAgency.updateNewInstallationAllocationAgencyAgricultureCamp( cv, new String[]{"ACK_NO"}, new String[]{allocation.getAckNo()});
                    }
                    // In both cases the downloaded consumer row for this ack number is removed,
                    // along with the downloaded meter row that matches on number, make and phase.
                    processAgency.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", new String[]{"ACK_NO"}, new String[]{allocation.getAckNo()});
                        processAgency.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake(), allocation.getPhaseFromConsumer()});
                }
            }
        }

    }
}
