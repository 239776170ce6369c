/*
 * Exercises the break-down entry screen and the outage list screen it opens for results. Tests
 * cover downloading PSS, feeders and outages, and broadcasting an outage. They also cover
 * restoring, extending and cancelling outages from the lists, and the screen's validation alerts.
 * Each test signs in, starts BreakDownEntry and calls settle to wait until no progress dialog
 * shows. A list screen is opened by a card click and picked up with follow, then driven through a
 * row button; returnTo feeds its result back. Assertions read the requests the service received
 * per action name and the service's outages records, looked up by SNO. Date and time fields are
 * filled through the pickers that open when the field is clicked.
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.breakDown.BreakDownEntry;
import org.jalbelio.suvidhadiscomofficials.breakDown.OutageList;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Job 8: break-down and outage entry (BreakDownEntry, OutageList) against the stand-in service. */
public class OutageTest extends AppTest {
    /**
     * Prefix joined to each action name passed to service.received.
     */
    private static final String NS = "http://service.example/";

    @Test
    public void breakDownCardDownloadsPssFeedersAndOutages() {
        // Goes through the DISCOM home page here, whose break-down card starts the entry screen;
        // openAs skips that card.
        HomePageDiscom home = follow(signIn("out01", "out@123", true), HomePageDiscom.class);
        click(home, R.id.a9_cardView_breakDownEntry);
        BreakDownEntry entry = follow(home, BreakDownEntry.class);
        // settle waits out the progress dialog, so the three counts are read only after the
        // downloads have finished.
        settle();
        assertEquals("3", text(entry, R.id.a30_textView_pssCount));
        assertEquals("5", text(entry, R.id.a30_textView_feederCount));
        assertEquals("4", text(entry, R.id.a30_textView_outageCount));
        assertEquals("1100", service.received(NS + "GetPSSList").get(0).get("SEC_ID"));
        // The feeder list is requested three times while the screen opens.
        assertEquals(3, service.received(NS + "GetFeederList").size());
        List<Map<String, String>> outages = service.received(NS + "GetOutageDta");
        // Outages are fetched once per type, scheduled before unscheduled.
        assertEquals("SCHEDULED", outages.get(0).get("outage_type"));
        assertEquals("UNSCHEDULED", outages.get(1).get("outage_type"));
        assertEquals("DISCOM_OUTAGE", service.received(NS + "getSuvidhaDiscomAppVerDtls").get(1).get("MODULE_NAME"));
    }

    @Test
    public void officialBroadcastsAnOutageThatTheListThenShows() {
        BreakDownEntry entry = openAs("out01", "out@123");
        // Picks the PSS and the first two feeders in the dialog; both feeder names,
        // comma-separated, show in the confirmation.
        choosePssAndFeeders(entry, "Riverside 33/11 kV PSS", 0, 1);
        reason(entry, "Maintenance Work");
        // From 10:00 AM tomorrow to 2:30 PM the same day: 14:30 minus 10:00 gives the 04 hr 30 min
        // shown.
        fromTomorrowTen(entry, 0, 14, 30);
        assertEquals("04 hr 30 min", text(entry, R.id.a30_textView_breakdownDuration_11KV));
        click(entry, R.id.a30_cardView_submit);
        assertTrue(dialogText().contains("Riverside Feeder, Canal Feeder"));
        // OK sends the outage. The reply dialog's action button closes it, and settle then waits
        // for the counts to reload.
        clickInDialog(R.id.d_cardView_ok);
        waitForDialog("Message sent to 245 consumers.");
        clickInDialog(R.id.buttonAction);
        settle();

        Map<String, String> sent = service.received(NS + "SaveOutageData").get(0);
        assertEquals("SCHEDULED", sent.get("OUTAGE_TYPE"));
        // Several feeders go in one field, their ids joined with $.
        assertEquals("F0201$F0202", sent.get("FEEDER_ID"));
        // The date part depends on the day the test runs, so only the time is checked.
        assertTrue(sent.get("START_DATETIME").endsWith(" 10:00 AM"));
        // After the reload the count goes from 4 to 6, and the new outage is found in the records
        // under SNO 6.
        assertEquals("6", text(entry, R.id.a30_textView_outageCount));
        OutageList list = openList(entry, R.id.a30_cardView_cancelOutageList);
        assertTrue(text(row(list, "Canal Feeder")).contains("Maintenance Work"));
        assertEquals("Scheduled", outage("6").get("FEEDER_STAT"));
    }

    @Test
    public void sboEntryGoesWithTheServerTime() {
        // As SBO, the screen fills the start time itself, so the test waits for that field. Cancel
        // and restore are hidden and no outage download is made.
        BreakDownEntry entry = openAs("sbo01", "sbo@123");
        waitFor(() -> !text(entry, R.id.a30_editText_breakDownTime_11KV).isEmpty());
        assertFalse(entry.findViewById(R.id.a30_linearLayout_cancel_restore_outage).isShown());
        assertTrue(service.received(NS + "GetOutageDta").isEmpty());
        choosePssAndFeeders(entry, "Town 33/11 kV PSS", 0);
        assertFalse(entry.findViewById(R.id.a30_spinner_breakDownReason_11KV).isShown());
        // Captures the start exactly as the screen shows it, date and time joined by a space, to
        // compare with what is sent.
        String from = text(entry, R.id.a30_editText_breakDownDate_11KV) + " " + text(entry, R.id.a30_editText_breakDownTime_11KV);
        click(entry, R.id.a30_cardView_submit);
        clickInDialog(R.id.d_cardView_ok);
        waitForDialog("Message sent to 420 consumers.");

        // SBO entries go to SaveOutageData_PSS, not SaveOutageData, and are stored as unscheduled
        // with the user id as ENT_USER.
        Map<String, String> sent = service.received(NS + "SaveOutageData_PSS").get(0);
        assertEquals(from, sent.get("START_DATETIME"));
        assertEquals("SBO", sent.get("USER_ROLE"));
        assertTrue(service.received(NS + "SaveOutageData").isEmpty());
        assertEquals("UNSCHEDULED", outage("5").get("OUTAGE_TYPE"));
        assertEquals("sbo01", outage("5").get("ENT_USER"));
    }

    @Test
    public void restoreAndExtendOnTheEntryScreen() {
        BreakDownEntry entry = openAs("out01", "out@123");
        // Yes on a list row hands that outage back to the entry screen. The screen then shows the
        // Restore Outage header and fills the start from the outage.
        OutageList restore = openList(entry, R.id.a30_cardView_restoreOutageList);
        row(restore, "Market Feeder").findViewById(R.id.list_cardView_restore).performClick();
        clickInDialog(R.id.buttonYes);
        returnTo(entry, restore);
        assertEquals("Restore Outage", text(entry, R.id.a30_textView_header));
        assertEquals("10-Mar-2024", text(entry, R.id.a30_editText_breakDownDate_11KV));
        reason(entry, "Line Fault");
        // Only the date parts of this Calendar are used; pickTime sets the hour and minute
        // separately.
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 10);
        pickDate(entry, R.id.a30_editText_restorationDate_11KV, day);
        pickTime(entry, R.id.a30_editText_restorationTime_11KV, 11, 45);
        click(entry, R.id.a30_cardView_restore);
        clickInDialog(R.id.buttonYes);
        waitForDialog("Outage has been successfully restored.");
        clickInDialog(R.id.buttonAction);
        settle();
        // The restore request carries end_time as dd-MMM-yyyy plus a 12-hour time.
        assertEquals("10-Mar-2024 11:45 AM", service.received(NS + "UpdateFeederStatus").get(0).get("end_time"));
        assertEquals("Restored", outage("3").get("FEEDER_STAT"));
        assertEquals("Line Fault", outage("3").get("REASON"));

        // For an extension, the entry screen fills the outage's current end and takes the new end,
        // 3:00 PM on the later day. It shows the added time as 02 hr 00 min.
        OutageList extend = openList(entry, R.id.a30_cardView_extendOutageList);
        row(extend, "Canal Feeder").findViewById(R.id.list_cardView_extend).performClick();
        clickInDialog(R.id.buttonYes);
        returnTo(entry, extend);
        assertEquals("12-Mar-2024", text(entry, R.id.a30_editText_restorationDate_11KV));
        day.set(2024, Calendar.MARCH, 12);
        pickDate(entry, R.id.a30_editText_extendedDate_11KV, day);
        pickTime(entry, R.id.a30_editText_extendedTime_11KV, 15, 0);
        assertEquals("02 hr 00 min", text(entry, R.id.a30_textView_extendedDuration_11KV));
        click(entry, R.id.a30_cardView_extend);
        clickInDialog(R.id.buttonYes);
        waitForDialog("Outage has been successfully extended.");
        Map<String, String> sent = service.received(NS + "UpdateFeederStatus").get(1);
        assertEquals("EXTEND", sent.get("status"));
        // The stored end uses dd-MM-yyyy hh:mm:ss a, a different form from the end_time sent on
        // restore.
        assertEquals("12-03-2024 03:00:00 PM", outage("4").get("OUTAGE_END"));
    }

    @Test
    public void restoreAndCancelInTheList() {
        BreakDownEntry entry = openAs("out01", "out@123");
        OutageList restore = openList(entry, R.id.a30_cardView_restoreOutageList);
        // A row marked Status Awaited is restored from the list itself, without going back, and
        // sends an empty end_time.
        View awaited = row(restore, "Riverside Feeder");
        assertTrue(text(awaited).contains("Status Awaited"));
        awaited.findViewById(R.id.list_cardView_restore).performClick();
        clickInDialog(R.id.buttonYes);
        waitForDialog("Outage has been successfully restored");
        clickInDialog(R.id.buttonAction);
        settle();
        // After the reply, the list reloads and the restored feeder is no longer in it.
        assertFalse(text(rows(restore)).contains("Riverside Feeder"));
        assertEquals("Restored", outage("1").get("FEEDER_STAT"));
        assertEquals("", service.received(NS + "UpdateFeederStatus").get(0).get("end_time"));

        OutageList cancel = openList(entry, R.id.a30_cardView_cancelOutageList);
        row(cancel, "Town Feeder 1").findViewById(R.id.list_cardView_cancel).performClick();
        clickInDialog(R.id.buttonYes);
        waitForDialog("Outage has been successfully cancelled");
        clickInDialog(R.id.buttonAction);
        settle();
        // A cancel finishes the list screen.
        assertTrue(cancel.isFinishing());
        assertEquals("Cancelled", outage("2").get("FEEDER_STAT"));
        // Once the outages are downloaded again, none is left to cancel, so the card shows an
        // alert instead of opening the list.
        click(entry, R.id.a30_button_download_outage);
        settle();
        click(entry, R.id.a30_cardView_cancelOutageList);
        assertTrue(dialogText().contains("No outage found for cancellation."));
    }

    @Test
    public void broadcastWithoutPssFeederOrReasonIsStopped() {
        BreakDownEntry entry = openAs("out01", "out@123");
        // Each submit stops at the first missing choice, in the order PSS, feeder, reason, and no
        // save request is sent.
        click(entry, R.id.a30_cardView_broadcastOutage);
        click(entry, R.id.a30_cardView_submit);
        assertTrue(dialogText().contains("Kindly select Pss to proceed!"));
        // With no feeder indexes, only the PSS is picked and the feeder dialog is never opened.
        choosePssAndFeeders(entry, "Town 33/11 kV PSS");
        click(entry, R.id.a30_cardView_submit);
        assertTrue(dialogText().contains("Please select 11KV feeder."));
        choosePssAndFeeders(entry, "Town 33/11 kV PSS", 0);
        click(entry, R.id.a30_cardView_submit);
        assertTrue(dialogText().contains("Please select outage reason."));
        assertTrue(service.received(NS + "SaveOutageData").isEmpty());
    }

    @Test
    public void outageTimesMustStartLaterAndLastHalfAnHourToADay() {
        BreakDownEntry entry = openAs("out01", "out@123");
        // The screen's checks use the server time it last fetched, so the test waits for it and
        // builds its own times from it.
        waitFor(() -> ApplicationVariables.lastServerDateTimeFetched != null);
        choosePssAndFeeders(entry, "Town 33/11 kV PSS", 0);
        Calendar soon = Calendar.getInstance();
        soon.setTime(ApplicationVariables.lastServerDateTimeFetched);
        // Ten minutes after server time is less than the 30-minute lead required; the screen
        // alerts and clears the time field.
        soon.add(Calendar.MINUTE, 10);
        pickDate(entry, R.id.a30_editText_breakDownDate_11KV, soon);
        pickTime(entry, R.id.a30_editText_breakDownTime_11KV, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        assertTrue(dialogText().contains("30 minutes after current time"));
        assertEquals("", text(entry, R.id.a30_editText_breakDownTime_11KV));

        // 10:00 to 10:20 the same day is 20 minutes, under the minimum. 10:00 to 10:30 a day later
        // is 24 h 30 min, over the maximum, and the restoration time is cleared.
        fromTomorrowTen(entry, 0, 10, 20);
        assertTrue(dialogText().contains("minimum duration of 30 minutes"));
        fromTomorrowTen(entry, 1, 10, 30);
        assertTrue(dialogText().contains("maximum duration of 24 hours"));
        assertEquals("", text(entry, R.id.a30_editText_restorationTime_11KV));
    }

    /** Signs in, opens the break-down screen as the home page card does and waits for its downloads. */
    private BreakDownEntry openAs(String user, String password) {
        // Starting BreakDownEntry directly depends on the user that signIn stored.
        signIn(user, password, true);
        BreakDownEntry entry = start(BreakDownEntry.class);
        settle();
        return entry;
    }

    /** Broadcast card, then the PSS from the PSS list and the feeders at the given places. */
    private void choosePssAndFeeders(BreakDownEntry entry, String pss, int... feeders) {
        click(entry, R.id.a30_cardView_broadcastOutage);
        click(entry, R.id.a30_editText_Pss);
        // The PSS field opens OutageList as a picker; the clicked row sets the result that
        // returnTo hands back.
        OutageList list = follow(entry, OutageList.class);
        row(list, pss).findViewById(R.id.i5_cardView_parent).performClick();
        returnTo(entry, list);
        if (feeders.length > 0) {
            click(entry, R.id.a30_textView_selectFeeder);
            // Feeders are chosen in a multi-choice alert dialog. Each index clicked toggles that
            // item, so an index given twice ends unticked; OK confirms.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            for (int feeder : feeders) {
                shadowOf(dialog).clickOnItem(feeder);
            }
            press(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /** Picks an outage from 10:00 AM tomorrow to the given time, that many days later. */
    private void fromTomorrowTen(BreakDownEntry entry, int days, int hour, int minute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(entry, R.id.a30_editText_breakDownDate_11KV, day);
        pickTime(entry, R.id.a30_editText_breakDownTime_11KV, 10, 0);
        // days is added to tomorrow, so 0 ends the outage on the day it starts.
        day.add(Calendar.DAY_OF_MONTH, days);
        pickDate(entry, R.id.a30_editText_restorationDate_11KV, day);
        pickTime(entry, R.id.a30_editText_restorationTime_11KV, hour, minute);
    }

    private void reason(BreakDownEntry entry, String reason) {
        Spinner spinner = entry.findViewById(R.id.a30_spinner_breakDownReason_11KV);
        List<String> reasons = List.of(entry.getResources().getStringArray(R.array.BreakDown_Reasons));
        // Assumes the spinner lists R.array.BreakDown_Reasons in order, so a reason's index in the
        // array is its position.
        spinner.setSelection(reasons.indexOf(reason));
    }

    private OutageList openList(BreakDownEntry entry, int card) {
        click(entry, card);
        return follow(entry, OutageList.class);
    }

    private RecyclerView rows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.a31_recyclerView_list);
        // Measuring and laying out in a 5000-pixel-tall area makes the RecyclerView create its
        // rows. Rows below that height are not created, so getChildAt cannot reach them.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        return rows;
    }

    private View row(Activity list, String name) {
        RecyclerView rows = rows(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The first row whose text contains the name is returned, so a name contained in a
            // longer one can match that longer row.
            if (text(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
        }
        throw new AssertionError(name + " is not listed in " + text(rows));
    }

    private Map<String, String> outage(String sno) {
        // orElseThrow fails the test when no outage record has that SNO.
        return service.records("outages").stream().filter(o -> sno.equals(o.get("SNO"))).findFirst().orElseThrow();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void pickDate(Activity screen, int field, Calendar day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as updateDate expects, so the month passes through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private void pickTime(Activity screen, int field, int hour, int minute) {
        click(screen, field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the button click posted, so the field is updated
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result a list screen set back to the screen that started it, as Android does. */
    private void returnTo(Activity caller, Activity list) {
        // getNextStartedActivityForResult removes the recorded request, so each list opened for a
        // result is handed back once.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no progress dialog shows, so the screen's downloads and uploads have finished. */
    private void settle() {
        // Any ProgressDialog still showing is taken to mean a download or upload is still running.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
