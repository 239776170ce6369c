/*
 * Runs one blocking server-time request on an AsyncTask worker thread and stores the parsed result
 * in a shared static field.
 */
package org.jalbelio.suvidhadiscomofficials.Async;

import android.content.Context;
import android.os.AsyncTask;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;

/**
 * Fetches the server's date and time and keeps it in ApplicationVariables.lastServerDateTimeFetched.
 * An empty or missing reply leaves the previous value.
 */
public class ServerDateTimeAsync extends AsyncTask<Void, Void, Void> {

    ProcessAgency processAgency = null;
    Context context;

    public ServerDateTimeAsync(Context context) {
        this.context = context;
        // ProcessAgency is built here on the caller's thread and used later on the worker thread.
        processAgency = new ProcessAgency(this.context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String sendResult = processAgency.getServerDateTime();
        if (sendResult != null && sendResult.length() > 0) {
            // A non-empty reply that does not match dd/MM/yyyy HH:mm:ss parses to null, and that
            // null does replace the previous value.
            ApplicationVariables.lastServerDateTimeFetched = ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", sendResult);
        }
        return null;
    }
}
