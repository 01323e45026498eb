/*
 * Lists programs in a RecyclerView through ProgramListAdapter, either from a favourites list
 * serialised in the intent or from a ProgramDatabase cursor. Title, caller and language come from
 * intent extras, and the toolbar shows "favourites" or the title. Outside favourites, the static
 * pendingTopic selects a topic cursor when the database has matching programs, else a
 * language-and-category cursor. The static favouritesChanged flag, set when an exercise opened
 * from favourites is left, makes onResume rebuild the list. The rebuild uses the liked ids in
 * SharedPreferences, going through loadFavouritePrograms and loadPrograms.
 */
package com.zaltarix.aptitude;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltarix.aptitude.adapter.ProgramListAdapter;
import com.zaltarix.aptitude.config.TopicCatalog;
import com.zaltarix.aptitude.database.ProgramDatabase;
import com.zaltarix.aptitude.model.ProgramRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DisplayProgramListActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Static so another activity can set it; onResume reads it and clears it.
     */
    public static boolean favouritesChanged = false;
    private ArrayList<ProgramRecord> programList = new ArrayList<>();
    private RecyclerView recyclerView;
    private String title = "", language = "", topic = "", comingFromActivity = "";
    private ProgramDatabase databaseHelper;
    private ProgramListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Stays null in favourites mode and is handed to the adapter as is.
     */
    private Cursor cursor;
    /**
     * Same singleton as databaseHelper; in this class it is read only by loadPrograms.
     */
    private ProgramDatabase appDatabase = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rvprogramlist);
        appDatabase = ProgramDatabase.getInstance(DisplayProgramListActivity.this);
        if (getIntent() != null) {
            title = getIntent().getExtras().getString(TopicCatalog.comingFromKey);
            comingFromActivity = getIntent().getExtras().getString(TopicCatalog.comingFromActivityKey);
            language = getIntent().getExtras().getString(TopicCatalog.languageKey);
            try {
                Intent intent = getIntent();
                // The list is read from the bundle extra "BUNDLE". If that bundle is absent, the
                // exception is caught and programList keeps its empty initial list.
                Bundle args = intent.getBundleExtra("BUNDLE");
                programList = (ArrayList<ProgramRecord>) args.getSerializable(TopicCatalog.favouritesLabel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (comingFromActivity.equalsIgnoreCase("favourites")) {
            toolbar.setTitle("" + comingFromActivity);
        } else {
            toolbar.setTitle("" + title);
        }

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        initDatabase(this);
        if (comingFromActivity.equalsIgnoreCase("favourites")) {
            setupFavouritesList();
        } else {
            // Same pendingTopic rule as the exercise screen's total, so the list and the page
            // counter cover the same programs.
            if (!TextUtils.isEmpty(TopicCatalog.pendingTopic)) {
                int count = databaseHelper.countMatchingPrograms(language, TopicCatalog.pendingTopic);
                if (count > 0) {
                    setupListByTopic();
                } else {
                    setupListByCategory();
                }
            } else {
                setupListByCategory();
            }
        }
    }

    /**
     * Retrieve the stored programs by id that belong to the current sub topic.
     * @param programIds Program ids.
     * @return ArrayList of ProgramRecord
     */
    private ArrayList<ProgramRecord> loadPrograms(List<String> programIds) {
        // Ids with no stored row are skipped. Records are kept only when column 1 equals language,
        // ignoring case. Column 3 is not read.
        ArrayList<ProgramRecord> partialProgramList = new ArrayList<>();
        if (appDatabase != null) {
            for (int i = 0; i < programIds.size(); i++) {
                ProgramRecord pr;
                // One query per id; columns are read by position, so their order must match the
                // table.
                Cursor cur = appDatabase.findById(programIds.get(i));
                cur.moveToFirst();
                if (cur != null && cur.getCount() > 0) {
                    pr = new ProgramRecord();
                    pr.setId(cur.getString(0));
                    pr.setLanguage(cur.getString(1));
                    pr.setTopic(cur.getString(2));
                    pr.setContent(cur.getString(4));
                    pr.setNotes(cur.getString(5));
                    pr.setTestData(cur.getString(6));
                    pr.setExpectedOutput(cur.getString(7));
                    pr.setProgram(cur.getString(8));
                    pr.setOutput(cur.getString(9));

                    if (cur.getString(1).equalsIgnoreCase(language)) {
                        partialProgramList.add(pr);
                    }
                }
                // Each per-id cursor is closed before the next query.
                cur.close();

            }
        }
        return partialProgramList;
    }

    /**
     * Initialise Database factory object
     *
     * @param context Context of (Display Program List) activity.
     */
    private void initDatabase(Context context) {
        databaseHelper = ProgramDatabase.getInstance(context);
    }

    /**
     * Renderring programs which is selected as favourit.
     */
    private void setupFavouritesList() {
        // In favourites mode the adapter gets an empty language and the favourites list passed in
        // the intent.
        adapter = new ProgramListAdapter(this, this, cursor, comingFromActivity, "", programList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Renderring programs which is in specified topic.
     */
    private void setupListByTopic() {
        cursor = databaseHelper.queryPrograms(language, TopicCatalog.pendingTopic, title);
        adapter = new ProgramListAdapter(this, this, cursor, title, language, programList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Renderring programs which is in specified category.
     */
    private void setupListByCategory() {
        cursor = databaseHelper.queryByLanguageAndTopic(language, title);
        adapter = new ProgramListAdapter(this, this, cursor, title, language, programList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Retrieve all programs which is stored by the user as favourite.
     * @return ArrayList of Favourite Programs.
     */
    private ArrayList<ProgramRecord> loadFavouritePrograms() {
        // Returns an empty list, not null, when the preference is empty or no ids match the
        // current language; otherwise ids stay in stored order.
        ArrayList<ProgramRecord> list = null;
        SharedPreferences preferences = getSharedPreferences(TopicCatalog.shareNameKey, Context.MODE_PRIVATE);
        String prefValue = preferences.getString(TopicCatalog.likeValueKey, "");
        if (!prefValue.isEmpty()) {
            String[] output = prefValue.split(",");
            List<String> programIds = new ArrayList<>(Arrays.asList(output));
            list = loadPrograms(programIds);
        }
        if (list != null && list.size() > 0) {
            return list;
        } else {
            return new ArrayList<ProgramRecord>();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving a favourites list asks the favourites screen to refresh.
        super.onBackPressed();
        if(comingFromActivity.equalsIgnoreCase("favourites")){
            FavouriteActivity.needsRefresh = true;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // title becomes "favourites" so the rebuilt adapter receives that caller string. The
        // rebuild happens only if an adapter was already set up, and it reuses the existing cursor
        // and layout manager.
        if(favouritesChanged){
            favouritesChanged = false;
            programList = loadFavouritePrograms();
            title = "favourites";
            // only if we are using this.adapter
            if(adapter != null) {
                // refresh
                adapter = new ProgramListAdapter(this, this, cursor, title, language, programList);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);

                // An empty rebuilt list leaves the screen blank, so a toast explains it.
                if (programList.size() == 0) {
                    Toast.makeText(this, "No favourites", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
