/*
 * Shows a screen promoting two other apps. Each button fires an implicit ACTION_VIEW intent with a
 * market: URI, so the system opens that app's store listing. The back image closes this activity
 * with finish(), which returns the user to whichever screen started it.
 */
package com.alvilin.hidepicture.photovault.photography.all_activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alvilin.hidepicture.photovault.photography.R;

public class Family_Apps extends AppCompatActivity {
    Button install, calendar;
    ImageView back_img_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_app);
        // The action bar is hidden because the layout supplies its own back image for navigation.
        getSupportActionBar().hide();
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));


        install = findViewById(R.id.btn_install);
        calendar = findViewById(R.id.btn_calendar);
        back_img_view = findViewById(R.id.back_img_view);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent names no component, so the system picks the handler for the market:
                // scheme.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.calculatorhideapp.hideucalculator.calculatorapphider.calculatorlock.calculatorvault"));
                startActivity(i);
            }
        });

        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.micalendar.calendaardate.androidcalendar"));
                startActivity(i);
            }
        });

        back_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pops this screen; no result is sent back to the caller.
                finish();
            }
        });

    }
}
