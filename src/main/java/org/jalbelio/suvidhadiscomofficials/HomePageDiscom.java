/*
 * Home screen for a logged-in discom user. It shows a set of clickable cards, hides sections based
 * on the user's role and location id, and may start a background upload of verification data.
 * onCreate binds the views, reads the user through ProcessDiscom, sets visibility, then checks
 * whether to launch UploadDiscomVerificationAsync. Every card uses this activity as its click
 * listener, so all taps go to onClick, which opens one screen per card.
 */
package org.jalbelio.suvidhadiscomofficials;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Async.UploadDiscomVerificationAsync;
import org.jalbelio.suvidhadiscomofficials.Verification.DiscomMeterVerificationListActivity;
import org.jalbelio.suvidhadiscomofficials.VerificationAgricultureCamp.DiscomAgricultureCampVerificationListActivity;
import org.jalbelio.suvidhadiscomofficials.breakDown.BreakDownEntry;
import org.jalbelio.suvidhadiscomofficials.model.User;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

public class HomePageDiscom extends AppCompatActivity implements View.OnClickListener {
    CardView cardView_installation;
    CardView cardView_verification;
    CardView cardView_verificationAgriCamp;
    CardView cardView_industrial;
    CardView cardView_breakDownEntry;
    LinearLayout linearLayout_suvidha;
    LinearLayout linearLayout_breakDown;
    LinearLayout linearLayout_agricultureCamp;

    /**
     * Read once in onCreate and used only for the role and location checks that set visibility.
     * Those checks call its getters directly.
     */
    User loggedUser=null;
    ProcessDiscom processDiscom=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call. The cast fields that follow stay
        // null until this runs.
        setContentView(R.layout.activity_home_page_discom_a9);
        linearLayout_agricultureCamp=(LinearLayout)findViewById(R.id.a9_linearLayout_agricultureCamp);
        linearLayout_suvidha=(LinearLayout)findViewById(R.id.a9_linearLayout_suvidha);
        linearLayout_breakDown=(LinearLayout)findViewById(R.id.a9_linearLayout_breakdown);

        cardView_installation=(CardView)findViewById(R.id.a9_cardView_installation);
        // Each card registers this activity as its listener, so the card's view id picks the case
        // in onClick.
        cardView_installation.setOnClickListener(this);
        cardView_verification=(CardView)findViewById(R.id.a9_cardView_verification);
        cardView_verification.setOnClickListener(this);
        cardView_verificationAgriCamp=(CardView)findViewById(R.id.a9_cardView_verificationAgriCamp);
        cardView_verificationAgriCamp.setOnClickListener(this);
        cardView_industrial=(CardView)findViewById(R.id.a9_cardView_industrial);
        cardView_industrial.setOnClickListener(this);
        cardView_breakDownEntry=(CardView)findViewById(R.id.a9_cardView_breakDownEntry);
        cardView_breakDownEntry.setOnClickListener(this);

        // Built with this activity as context. Here it is used only to load the logged-in user.
        processDiscom=new ProcessDiscom(this);
        loggedUser=processDiscom.getUserDetails();

        // All three sections start hidden. Of the code below, only the breakdown branch sets
        // anything back to VISIBLE.
        linearLayout_suvidha.setVisibility(View.GONE);
        linearLayout_breakDown.setVisibility(View.GONE);
        linearLayout_agricultureCamp.setVisibility(View.GONE);


            // The role is compared with equals, which is exact and case-sensitive. For "AEE_MRT"
            // the installation, verification and industrial cards are also hidden, on top of the
            // sections hidden above.
            if (loggedUser.getUserRole().equals("AEE_MRT")) {
                linearLayout_agricultureCamp.setVisibility(View.GONE);
                cardView_installation.setVisibility(View.GONE);
                cardView_verification.setVisibility(View.GONE);
                linearLayout_breakDown.setVisibility(View.GONE);
                cardView_industrial.setVisibility(View.GONE);

            }

            if (loggedUser.getUserRole().equals("JEE(S)") || loggedUser.getUserRole().equals("JEE_RAPDRP")
                    || loggedUser.getUserRole().equals("AEE(S)")
                    || loggedUser.getUserRole().equals("AEE_RAPDRP")) {

            } else {

            }

            // "SBO" must match exactly, but any role containing "OUT" passes. For example,
            // "AEE_OUT" qualifies and "aee_out" does not.
            if (loggedUser.getUserRole().equals("SBO")
                    || loggedUser.getUserRole().contains("OUT")
            ) {

                // The breakdown section appears only when the location id starts with "1", "E",
                // "F", "G" or "H". For example, "E120" shows it, while "e120" or "21E" leave every
                // section hidden.
                if (loggedUser.getLocId().startsWith("1")
                        || loggedUser.getLocId().startsWith("E")
                        || loggedUser.getLocId().startsWith("F")
                        || loggedUser.getLocId().startsWith("G")
                        || loggedUser.getLocId().startsWith("H")) {
                    linearLayout_breakDown.setVisibility(View.VISIBLE);
                    linearLayout_suvidha.setVisibility(View.GONE);
                    linearLayout_agricultureCamp.setVisibility(View.GONE);
                }
                else{
                    linearLayout_breakDown.setVisibility(View.GONE);
                    linearLayout_suvidha.setVisibility(View.GONE);
                    linearLayout_breakDown.setVisibility(View.GONE);
                }
            }


        // The upload starts only when online and none is already in progress. It runs on every
        // onCreate, including when the activity is recreated.
        if (ApplicationFunctions.isOnline(this) && !ApplicationVariables.isDiscomVerificationUploadInProgress.get()) {

            new UploadDiscomVerificationAsync(this).execute();
        }


    }

    @Override
    public void onClick(View v) {
        // The switch runs on the tapped view's id. An id that matches no case does nothing. Each
        // case builds a fresh Intent and starts one activity.
        switch (v.getId()) {

            case R.id.a9_cardView_installation:
                Intent intent = new Intent(HomePageDiscom.this, DiscomMeterInstallation.class);
                startActivity(intent);
                break;

            case R.id.a9_cardView_verification:
                Intent discomIntent = new Intent(HomePageDiscom.this, DiscomMeterVerificationListActivity.class);
                // Both verification cards send the same LIST_TYPE key and value. These are plain
                // strings, so the compiler cannot check that they match what the receiving screen
                // reads.
                discomIntent.putExtra("LIST_TYPE", "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING");
                startActivity(discomIntent);
                break;

            case R.id.a9_cardView_verificationAgriCamp:
                Intent discomVerificationAgriCampIntent = new Intent(HomePageDiscom.this, DiscomAgricultureCampVerificationListActivity.class);
                discomVerificationAgriCampIntent.putExtra("LIST_TYPE", "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING");
                startActivity(discomVerificationAgriCampIntent);
                break;

            case R.id.a9_cardView_industrial:
                // The industrial card opens a separate industrial home page rather than a list
                // screen, and it passes no extras.
                Intent industrialIntent = new Intent(HomePageDiscom.this, HomePageDiscomIndustrial_a23.class);
                startActivity(industrialIntent);
                break;

            case R.id.a9_cardView_breakDownEntry:
                Intent breakDownintent = new Intent(HomePageDiscom.this, BreakDownEntry.class);
                startActivity(breakDownintent);
                break;


        }
    }
}
