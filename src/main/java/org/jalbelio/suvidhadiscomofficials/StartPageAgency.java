/*
 * Shows a start screen with two buttons and opens one of two agency home screens, depending on
 * which button is tapped. onCreate inflates the layout, finds both buttons and registers this
 * activity as their listener, so every tap arrives in onClick.
 */
package org.jalbelio.suvidhadiscomofficials;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class StartPageAgency extends AppCompatActivity implements View.OnClickListener{

    Button button_suvidha;
    Button button_agricultureCamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page_agency_a13);

        // findViewById returns null when the id is not in the inflated layout, and the
        // setOnClickListener call on the next line would then throw.
        button_suvidha = (Button)findViewById(R.id.a13_button_suvidha);
        button_suvidha.setOnClickListener(this);

        button_agricultureCamp = (Button)findViewById(R.id.a13_button_agricultureCamp);
        button_agricultureCamp.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A tap on a view whose id matches neither case does nothing.
        switch (v.getId()){

            case R.id.a13_button_suvidha:
                startActivity(new Intent(this,HomePageAgency.class));
                break;
            case R.id.a13_button_agricultureCamp:
                startActivity(new Intent(this,HomePageAgencyAgricultureCamp.class));
                break;


        }
    }
}
