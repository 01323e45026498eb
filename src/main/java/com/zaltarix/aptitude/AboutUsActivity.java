/*
 * Shows a static about page under a toolbar titled "About Us", whose up arrow acts exactly like
 * the back key.
 */
package com.zaltarix.aptitude;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

/**
 * Plain about page, opened from the About row of the drawer.
 */
public class AboutUsActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("About Us");
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        // Only possible after setSupportActionBar, which installs the toolbar as the action bar
        // that the up arrow belongs to.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this screen through the back path, so it returns to whichever screen opened
        // it.
        onBackPressed();
        return true;
    }
}
