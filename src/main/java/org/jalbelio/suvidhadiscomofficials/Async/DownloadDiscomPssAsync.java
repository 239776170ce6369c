/*
 * Downloads the PSS list for the logged-in user in the background and keeps the count that the
 * download call returns. When that count is positive and no feeder download is running, it chains
 * a feeder download task, because feeders are fetched per stored PSS row.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.Context;
import android.os.AsyncTask;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

public class DownloadDiscomPssAsync extends AsyncTask<Void, Void, Void> {

    ProcessDiscom processDiscom = null;
    int count = 0;
    Context context;

    public DownloadDiscomPssAsync(Context context) {
        this.context = context;
        processDiscom = new ProcessDiscom(this.context);
    }

    @Override
    protected void onPreExecute() {
        ApplicationVariables.isDiscomVerificationPssDownloadInProgress.set(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        count = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ApplicationVariables.isDiscomVerificationPssDownloadInProgress.set(false);
        // For example, a count of 3 with the feeder flag false starts one feeder task, while a
        // count of 0 starts none.
        if (count > 0 && !ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.get())
            new DownloadDiscomFeederAsync(context).execute();
    }
}
