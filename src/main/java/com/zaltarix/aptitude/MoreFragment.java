/*
 * Builds the drawer's lower menu. It inflates a layout that holds a navigation list and four
 * tappable rows, and fills the list from TopicCatalog.getMenuItems() through NavIconAdapter. The
 * fragment itself is the click listener for the four rows. Each row tap first asks the hosting
 * MainActivity to close its drawer, then shares the app, opens its store page, composes feedback
 * mail or starts AboutUsActivity. Both the drawer call here and the adapter's clicks cast the host
 * to MainActivity, so the fragment only works while attached to that activity.
 */
package com.zaltarix.aptitude;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltarix.aptitude.adapter.NavIconAdapter;
import com.zaltarix.aptitude.config.TopicCatalog;
import com.zaltarix.aptitude.model.TopicItem;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {


    /**
     * These are set in onCreateView, and each row gets this fragment as its click listener, so
     * onClick tells the rows apart by view id.
     */
    private LinearLayout shareButton, rateButton,aboutButton, feedbackButton;
    private RecyclerView recyclerView;
    /**
     * Holds whatever the last setupRecyclerView call received from the catalog, and stays null
     * until that call runs.
     */
    private ArrayList<TopicItem> menuItems = null;
    public MoreFragment() {
        // Required empty public constructor
    }


    /**
     * Wraps the mail intent in a chooser so the user picks the mail app; the address array carries
     * a single recipient and the subject is fixed text.
     */
    private void sendFeedback() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);

        emailIntent.setType("***text/plain***");
        emailIntent.setData(Uri.parse("mailto:"));
        String[] emails = new String[1];
        emails[0] = "feedback@mail.example";

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                "Feedback for Simplitude");

        startActivity(Intent.createChooser(emailIntent,
                "Send Feedback:"));

    }


    /**
     * Opens the app's own listing through the market: scheme, with the id taken from the running
     * package name. If no installed app handles that scheme, ActivityNotFoundException is caught
     * and only logged, so the tap has no visible effect.
     */
    private void rateApp() {
        String appName = getActivity().getPackageName();
        Uri marketUri = Uri.parse("market://details?id=" + appName);
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            this.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a short toast, then offers a chooser of apps that accept plain text. The shared text
     * ends with a store link built from a fixed package string, not from getPackageName().
     */
    private void shareApp() {
        Toast.makeText(getActivity(),"Please wait loading apps to send...",Toast.LENGTH_SHORT).show();

        Intent share = new Intent(android.content.Intent.ACTION_SEND);

        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "My application name");
        share.putExtra(android.content.Intent.EXTRA_TEXT, "\n"
                + "Let me recommend you this application" + "\n\n"
                + "https://play.google.com/store/apps/details?id="
                + "com.zaltarix.aptitude" + "\n\n");
        this.startActivity(Intent.createChooser(share, "choose one"));
    }

    /**
     * Casts the host to MainActivity, so attached to any other activity this throws
     * ClassCastException.
     */
    private void closeMenu(){
        ((MainActivity)getActivity()).closeDrawer();
    }

    /**
     * Runs from onCreateView after recyclerView has been found. The adapter and the vertical
     * layout manager are set only when the catalog returns a non-empty list; for null or empty the
     * list view keeps neither and shows nothing.
     */
    private void setupRecyclerView(){
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setNestedScrollingEnabled(true);

        menuItems = TopicCatalog.getMenuItems();
        if(menuItems !=null && menuItems.size() > 0) {
            // The host activity is passed both as Activity and as Context, and the adapter's item
            // clicks cast it to MainActivity.
            NavIconAdapter adapter = new NavIconAdapter(getActivity(), getActivity(), menuItems);
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(mLayoutManager);
        }

    }


    /**
     * Every findViewById result is used without a null check, so the inflated layout must contain
     * all five ids.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_blank, container, false);
        recyclerView=(RecyclerView)view.findViewById(R.id.rv_nav);
        shareButton=(LinearLayout)view.findViewById(R.id.ll_share);
        shareButton.setOnClickListener(this);
        rateButton=(LinearLayout)view.findViewById(R.id.ll_rate);
        rateButton.setOnClickListener(this);
        feedbackButton=(LinearLayout)view.findViewById(R.id.ll_feedback);
        feedbackButton.setOnClickListener(this);
        aboutButton=(LinearLayout)view.findViewById(R.id.ll_about);
        aboutButton.setOnClickListener(this);
        // Must come after the recyclerView lookup above, because setupRecyclerView uses that
        // field.
        setupRecyclerView();

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each branch closes the drawer before starting its action; any id other than the four
        // rows falls to default and is ignored.
        switch (v.getId())
        {
            case R.id.ll_share:
                closeMenu();
                shareApp();
                break;
            case R.id.ll_rate:
                closeMenu();
                rateApp();
                break;
            case R.id.ll_feedback:
                closeMenu();
                sendFeedback();
                break;
            case R.id.ll_about:
                closeMenu();
                Intent i=new Intent(getActivity(), AboutUsActivity.class);
                startActivity(i);
                break;
            default:
                return;
        }
    }
}
