/*
 * Fetches meter images for locally stored verification records that are marked as lacking one. It
 * reads the REQUEST_NO and ACK_NO columns of rows whose METER_IMAGE_AVAILABLE equals the string
 * "false", downloads each image by request number, and writes it back with that flag set to
 * "true", so a later run skips those rows. The image-download in-progress flag brackets the run.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerification;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerification;

public class DownloadDiscomVerificationImageAsync extends AsyncTask<Void, Void, Void> {

    ProcessDiscomVerification processDiscomVerification = null;
    String result = null;
    Context context;
    List<String[]> verificationData;

    public DownloadDiscomVerificationImageAsync(Context context) {
        this.context = context;
        processDiscomVerification = new ProcessDiscomVerification(this.context);
        verificationData = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        ApplicationVariables.isDiscomVerificationImageDownloadInProgress.set(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {

       // Each returned array holds the selected columns in order: index 0 is REQUEST_NO and index
       // 1 is ACK_NO, and both are used as the update key.
       verificationData=processDiscomVerification.getCustomColumnVerificationListFromLocalDatabase(new String[]{"REQUEST_NO","ACK_NO"},
               new String[]{"METER_IMAGE_AVAILABLE"},new String[]{Boolean.FALSE.toString()});
       if (verificationData==null || verificationData.size()==0){
           return null;
       }
       for (String[] data : verificationData){
           // Rows without a request number are skipped. A null or empty image reply writes
           // nothing, so the flag stays "false" and a later run tries that row again.
           if (data!=null && data[0]!=null && data[0].length()!=0){
               String image=WebServiceDiscomVerification.downloadDiscomVerificationMeterImage(data[0]);
               if (image!=null && image.length()>0){
                   ContentValues columnValue=new ContentValues();
                   columnValue.put("METER_IMAGE_AVAILABLE",Boolean.TRUE.toString());
                   columnValue.put("METER_IMAGE",image);
                   processDiscomVerification.updateVerificationDetail(columnValue,new String[]{"REQUEST_NO","ACK_NO"},new String[]{data[0],data[1]});

               }
           }
       }
       return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ApplicationVariables.isDiscomVerificationImageDownloadInProgress.set(false);
    }
}
