/*
 * Holds one log entry, made of a key, a time and a text, as a Serializable bean with no
 * validation.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Date;

public class ApplicationLog implements Serializable {
    private String logKey;
    private String logText;
    private Date logTime;

    public ApplicationLog() {
    }

    /**
     * The arguments come in key, time, text order, which differs from the field order. The Date is
     * stored as given, not copied.
     */
    public ApplicationLog(String logKey, Date logTime, String logText) {
        this.logKey = logKey;
        this.logTime = logTime;
        this.logText = logText;
    }

    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public String getLogText() {
        return logText;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    public Date getLogTime() {
        return logTime;
    }

    public void setLogTime(Date logTime) {
        this.logTime = logTime;
    }

}
