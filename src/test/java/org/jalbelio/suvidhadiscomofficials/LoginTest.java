/*
 * Covers sign-in and the routing of the home and start pages; each signIn call returns the login
 * screen, and follow asserts which screen it started. The jee01, mrt01 and sbo01 users sign in as
 * the Discom type (true) and differ by role in the cards shown, and agn01 and agr01 sign in as the
 * agency type (false). The version check is read from the calls the stub received at VERSION and
 * from its versions records.
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.jalbelio.suvidhadiscomofficials.breakDown.BreakDownEntry;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscom;
import org.junit.Test;

/** Jobs 1 to 3: sign-in online and offline, and the home and start pages routing to their screens. */
public class LoginTest extends AppTest {
    /**
     * The app-version call; its MODULE_NAME shows which part of the app asked.
     */
    private static final String VERSION = "http://service.example/getSuvidhaDiscomAppVerDtls";

    @Test
    public void discomSignInOpensHomePageWhoseCardsRoute() {
        HomePageDiscom home = follow(signIn("jee01", "jee@123", true), HomePageDiscom.class);
        assertTrue(home.findViewById(R.id.a9_cardView_installation).isShown());
        click(home, R.id.a9_cardView_installation);
        follow(home, DiscomMeterInstallation.class);
        click(home, R.id.a9_cardView_industrial);
        follow(home, HomePageDiscomIndustrial_a23.class);
    }

    @Test
    public void homePageRoleRules() {
        HomePageDiscom mrt = follow(signIn("mrt01", "mrt@123", true), HomePageDiscom.class);
        // The MRT role hides the installation card but shows the agriculture camp verification
        // card.
        assertFalse(mrt.findViewById(R.id.a9_cardView_installation).isShown());
        assertTrue(mrt.findViewById(R.id.a9_cardView_verificationAgriCamp).isShown());

        HomePageDiscom sbo = follow(signIn("sbo01", "sbo@123", true), HomePageDiscom.class);
        assertEquals(View.VISIBLE, sbo.findViewById(R.id.a9_linearLayout_breakdown).getVisibility());
        click(sbo, R.id.a9_cardView_breakDownEntry);
        // Only the started intent is checked here, by its class name.
        assertEquals(BreakDownEntry.class.getName(), shadowOf(sbo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sncAgencyStartPageRoutesAndChecksVersion() {
        StartPageNSCAgency start = follow(signIn("agn01", "agn@123", false), StartPageNSCAgency.class);
        click(start, R.id.a28_button_materialErection);
        follow(start, HomePageMaterialErection.class);
        click(start, R.id.a28_meterInstallation);
        HomePageAgency home = follow(start, HomePageAgency.class);
        // The agency home page asks for the AGENCY_NSC version; it matches, so the new-version
        // panel stays hidden.
        waitFor(() -> service.received(VERSION).stream().anyMatch(p -> "AGENCY_NSC".equals(p.get("MODULE_NAME"))));
        assertFalse(home.findViewById(R.id.a5_newVersion_Layout).isShown());
    }

    @Test
    public void signInScreenChecksItsVersion() {
        LoginActivity same = start(LoginActivity.class);
        waitFor(() -> !service.received(VERSION).isEmpty());
        assertEquals("DISCOM_NSC", service.received(VERSION).get(0).get("MODULE_NAME"));
        assertTrue(same.findViewById(R.id.a1_linearLayout_login).isShown());

        // Setting the stored DISCOM_NSC version to 3.1 makes it differ from the app's, so the next
        // login screen shows the update panel instead of the form.
        service.records("versions").stream().filter(v -> v.get("MODULE_NAME").equals("DISCOM_NSC")).forEach(v -> v.put("VERSION", "3.1"));
        LoginActivity older = start(LoginActivity.class);
        waitFor(() -> older.findViewById(R.id.a1_newVersion_Layout).isShown());
        assertFalse(older.findViewById(R.id.a1_linearLayout_login).isShown());
    }

    @Test
    public void agricultureCampAgencyStartPageRoutes() {
        StartPageAgency start = follow(signIn("agr01", "agr@123", false), StartPageAgency.class);
        click(start, R.id.a13_button_agricultureCamp);
        follow(start, HomePageAgencyAgricultureCamp.class);
        click(start, R.id.a13_button_suvidha);
        follow(start, HomePageAgency.class);
    }

    @Test
    public void offlineSignInOfTheStoredUser() {
        follow(signIn("jee01", "jee@123", true), HomePageDiscom.class);
        // After one online sign-in stores the user, the offline route still refuses a wrong
        // password.
        offline();
        signIn("jee01", "nope", true);
        clickInDialog(R.id.i4_textView_loginOffline);
        assertTrue(dialogText().contains("Username or Password is wrong"));

        LoginActivity login = signIn("jee01", "jee@123", true);
        clickInDialog(R.id.i4_textView_loginOffline);
        follow(login, DiscomMeterInstallation.class);
    }

    @Test
    public void databaseOfAnOlderVersionIsUpgradedAndSignInWorks() {
        // The database as version 11 left it: without what cases 11 to 16 of onUpgrade add.
        SQLiteDatabase db = new LocalDatabaseDiscom(app).getWritableDatabase();
        // Drops the tables, then the columns, that the upgrade steps add, and sets version 11, so
        // the next open runs onUpgrade from 11.
        for (String table : new String[] {"TABLE_CONSUMER_NSC_MATERIAL_ERECTION", "TABLE_OUTAGE", "TABLE_OUTAGE_DOWNLOADED_FEEDER", "TABLE_OUTAGE_DOWNLOADED_PSS"}) {
            db.execSQL("DROP TABLE " + table);
        }
        for (String column : new String[] {"MATERIAL_DTLS", "MATERIAL_STATUS", "MATERIAL_REASON", "MATERIAL_IMAGE_AVAILABLE", "MATERIAL_IMAGE", "METER_TYPE"}) {
            db.execSQL("ALTER TABLE TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA DROP COLUMN " + column);
        }
        db.execSQL("ALTER TABLE TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP DROP COLUMN MS_UMS");
        db.execSQL("ALTER TABLE TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP DROP COLUMN MS_UMS");
        db.execSQL("ALTER TABLE TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL DROP COLUMN ALLOTMENT_DATE");
        db.setVersion(11);
        // Closing lets the sign-in open the database anew and run the upgrade.
        db.close();
        follow(signIn("jee01", "jee@123", true), HomePageDiscom.class);
        try (Cursor industrial = new LocalDatabaseDiscom(app).getReadableDatabase().rawQuery("SELECT * FROM TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL", null)) {
            // The upgrade added ALLOTMENT_DATE back to the industrial table.
            assertTrue(industrial.getColumnIndex("ALLOTMENT_DATE") >= 0);
        }
    }

    @Test
    public void alertsForBlankFieldsAndWrongCredentials() {
        signIn("", "x", true);
        assertTrue(dialogText().contains("Username cannot be blank"));
        signIn("jee01", "", true);
        assertTrue(dialogText().contains("Password cannot be blank"));
        // Both fields are filled but no sign-in type is chosen.
        LoginActivity noType = start(LoginActivity.class);
        type(noType, R.id.a1_editText_userName, "jee01");
        type(noType, R.id.a1_editText_password, "jee@123");
        click(noType, R.id.a1_cardView_login);
        assertTrue(dialogText().contains("Select either Agency or Discom type."));
        signIn("jee01", "bad", true);
        assertTrue(dialogText().contains("Username or Password is wrong"));
        // An unknown user gets the same message as a wrong password.
        signIn("nobody", "x", true);
        assertTrue(dialogText().contains("Username or Password is wrong"));
    }
}
