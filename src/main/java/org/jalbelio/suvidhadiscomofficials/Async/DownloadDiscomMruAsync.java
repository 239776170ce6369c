/*
 * Downloads the MRU list for the logged-in user's id and location id in a single background call.
 * The matching in-progress flag in ApplicationVariables is set on the main thread before the call
 * and cleared after it, so other code can see whether a download is running.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.Context;
import android.os.AsyncTask;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

public class DownloadDiscomMruAsync extends AsyncTask<Void, Void, Void> {

    ProcessDiscom processDiscom = null;
    String result = null;
    Context context;

    public DownloadDiscomMruAsync(Context context) {
        this.context = context;
        processDiscom = new ProcessDiscom(this.context);
    }

    @Override
    protected void onPreExecute() {
        ApplicationVariables.isDiscomVerificationMruDownloadInProgress.set(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ApplicationVariables.isDiscomVerificationMruDownloadInProgress.set(false);
    }
}
