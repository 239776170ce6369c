/*
 * Downloads feeder lists on a background thread, sending one request per PSS row already stored
 * locally, each with the logged-in user's id and location id. A shared in-progress flag is raised
 * on the main thread before the work and cleared after it. The PSS download task checks that flag
 * before chaining this task.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

public class DownloadDiscomFeederAsync extends AsyncTask<Void, Void, Void> {

    ProcessDiscom processDiscom = null;
    String result = null;
    Context context;

    public DownloadDiscomFeederAsync(Context context) {
        this.context = context;
        processDiscom = new ProcessDiscom(this.context);
    }

    @Override
    protected void onPreExecute() {
        ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.set(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<Pss> pssList = processDiscom.getPssListFromLocalDatabase();
        // A null list and an empty list both skip the loop, so the task only toggles the flag.
        if (pssList != null && pssList.size() > 0) {
            for (Pss pss : pssList) {
                processDiscom.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.set(false);
    }
}
