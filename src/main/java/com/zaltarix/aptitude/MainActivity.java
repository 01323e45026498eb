/*
 * Main screen: a toolbar with a navigation drawer, a MoreFragment in the drawer container and a
 * MainMenuFragment in the main container. onCreate first calls TopicCatalog.prepareDatabase, then
 * sets up the toolbar, the drawer toggle and both fragments. Back closes an open drawer before
 * leaving. The options menu offers a share action that sends a plain-text recommendation through
 * the system chooser.
 */
package com.zaltarix.aptitude;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.zaltarix.aptitude.config.TopicCatalog;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    private FragmentManager navFragmentManager;
    private FragmentManager menuFragmentManager;
    /**
     * Package-visible and set in setupDrawer; closeDrawer and onBackPressed both use it, so they
     * need onCreate to have run.
     */
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Called ahead of setupDrawer, so it runs before either fragment is committed.
        TopicCatalog.prepareDatabase(this);
        setupDrawer();
    }

    private void setupDrawer() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Simplitude");
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle= new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        toggle.syncState();

        showNavFragment();
        showMenuFragment();
    }

    private void showNavFragment() {
        // navFragmentManager and menuFragmentManager both get the activity's one support
        // FragmentManager; each transaction replaces whatever fragment its container held.
        navFragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = navFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.nav_frag_container, new MoreFragment());
        fragmentTransaction.commit();
    }

    public void showMenuFragment() {
        menuFragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = menuFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_menu_frag_container, new MainMenuFragment());
        fragmentTransaction.commit();
    }

    /**
     * Closes the start-edge drawer only if it is open; otherwise does nothing.
     */
    public void closeDrawer(){
        if(drawerLayout.isDrawerOpen(Gravity.START)){
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onBackPressed(){
        if(drawerLayout.isDrawerOpen(Gravity.START)){
            drawerLayout.closeDrawer(Gravity.START);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.display_main_memu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the share item is handled, and every item, handled or not, is still passed on to
        // the superclass. Share builds an ACTION_SEND plain-text intent whose body holds the app's
        // store page address built from its package name; any exception is printed.
        switch (item.getItemId()) {
            case R.id.share:
                try {
                    Toast.makeText(this,"Please wait loading apps to send...",Toast.LENGTH_SHORT).show();
                    String myApp = getPackageName();
                    String sendMessage = "Let me recommend you this application\n\n";
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My application name");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "\n" + sendMessage + "https://play.google.com/store/apps/details?id=" + myApp + "\n\n");
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
