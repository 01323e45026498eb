/*
 * Lists the user's favourite programs grouped by language. The favourites are a comma-separated id
 * string in shared preferences. reloadFavourites clears the five per-language lists, splits that
 * string and hands the ids to loadFavourites. loadFavourites looks each id up in ProgramDatabase,
 * turns the row into a ProgramRecord, sorts it into a list by language and then writes the five
 * sizes into the count views. Tapping a card sends that language's list to
 * DisplayProgramListActivity, and initViews must run before the first reload because it sets prefs
 * and dbHelper.
 */
package com.zaltarix.aptitude;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarix.aptitude.database.ProgramDatabase;
import com.zaltarix.aptitude.model.ProgramRecord;
import com.zaltarix.aptitude.config.TopicCatalog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavouriteActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so other screens can set it without a reference to this activity; onResume reads it
     * and resets it.
     */
    public static boolean needsRefresh = false;
    private SharedPreferences prefs;
    private TextView javaCountView;
    private TextView rubyCountView;
    private TextView cCountView;
    private TextView csharpCountView;
    private TextView phpCountView;
    private CardView cardJava;
    private CardView cardC;
    private CardView cardRuby;
    private CardView cardCsharp;
    private CardView cardPhp;
    private Toolbar toolbar;
    private ProgramDatabase dbHelper = null;
    private List<String> favouriteIds = null;
    /**
     * One bucket per language card; each is filled by loadFavourites and sent as a whole when its
     * card is tapped.
     */
    private ArrayList<ProgramRecord> javaFavourites = new ArrayList<>();
    private ArrayList<ProgramRecord> cFavourites = new ArrayList<>();
    private ArrayList<ProgramRecord> rubyFavourites = new ArrayList<>();
    private ArrayList<ProgramRecord> csharpFavourites = new ArrayList<>();
    private ArrayList<ProgramRecord> phpFavourites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        initViews();
        reloadFavourites();
    }

    /**
     * Shows each bucket's size as text, so an empty bucket shows 0.
     */
    private void updateCounts() {
        javaCountView.setText("" + javaFavourites.size());
        cCountView.setText("" + cFavourites.size());
        rubyCountView.setText("" + rubyFavourites.size());
        csharpCountView.setText("" + csharpFavourites.size());
        phpCountView.setText("" + phpFavourites.size());
    }

    /**
     * Appends to the buckets without clearing them, so calling it twice for the same ids would
     * count each favourite twice; reloadFavourites clears them first. With no database no rows are
     * read, but the counts are still refreshed.
     */
    private void loadFavourites(List<String> ids) {
        if (dbHelper != null) {
            for (int i = 0; i < ids.size(); i++) {
                Cursor pc = dbHelper.findById(ids.get(i));
                pc.moveToFirst();
                // An id with no matching row is skipped and adds nothing to any count.
                if (pc != null && pc.getCount() > 0) {
                    ProgramRecord programRecord = new ProgramRecord();
                    // Column 3 is not copied; columns 0 to 2 and 4 to 9 map to the record's fields
                    // in order.
                    programRecord.setId(pc.getString(0));
                    programRecord.setLanguage(pc.getString(1));
                    programRecord.setTopic(pc.getString(2));
                    programRecord.setContent(pc.getString(4));
                    programRecord.setNotes(pc.getString(5));
                    programRecord.setTestData(pc.getString(6));
                    programRecord.setExpectedOutput(pc.getString(7));
                    programRecord.setProgram(pc.getString(8));
                    programRecord.setOutput(pc.getString(9));

                    // The bucket is chosen from the language column case-insensitively, so "JAVA"
                    // and "java" both land in the Java list; a language outside these five is read
                    // but dropped.
                    if (pc.getString(1).equalsIgnoreCase("Java")) {
                        javaFavourites.add(programRecord);
                    } else if (pc.getString(1).equalsIgnoreCase("C")) {
                        cFavourites.add(programRecord);
                    } else if (pc.getString(1).equalsIgnoreCase("Ruby")) {
                        rubyFavourites.add(programRecord);
                    } else if (pc.getString(1).equalsIgnoreCase("csharp")) {
                        csharpFavourites.add(programRecord);
                    } else if (pc.getString(1).equalsIgnoreCase("php")) {
                        phpFavourites.add(programRecord);
                    }
                }
                // Each lookup opens its own cursor, which is closed before the next id is looked
                // up.
                pc.close();
            }
        }
        updateCounts();
    }

    /**
     * Sets prefs and dbHelper before any reload reads them, and registers this activity as the
     * click listener on all five cards.
     */
    private void initViews() {
        prefs = getSharedPreferences(TopicCatalog.shareNameKey, Context.MODE_PRIVATE);
        dbHelper = ProgramDatabase.getInstance(this);

        cardJava = (CardView) findViewById(R.id.cv_java);
        javaCountView = (TextView) findViewById(R.id.tv_java_count);
        cardJava.setOnClickListener(this);

        cardC = (CardView) findViewById(R.id.cv_c);
        cCountView = (TextView) findViewById(R.id.tv_c_count);
        cardC.setOnClickListener(this);

        cardRuby = (CardView) findViewById(R.id.cv_ruby);
        rubyCountView = (TextView) findViewById(R.id.tv_ruby_count);
        cardRuby.setOnClickListener(this);

        cardCsharp = (CardView) findViewById(R.id.cv_csharp);
        csharpCountView = (TextView) findViewById(R.id.tv_csharp_count);
        cardCsharp.setOnClickListener(this);

        cardPhp = (CardView) findViewById(R.id.cv_php);
        phpCountView = (TextView) findViewById(R.id.tv_php_count);
        cardPhp.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Favourites");
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Every case follows one pattern. A non-empty bucket is put under favouritesLabel in a
        // nested Bundle stored as the "BUNDLE" extra, along with "Favourites" as the origin and a
        // lower-case language name, and DisplayProgramListActivity is started. An empty bucket
        // only shows a short toast. Any exception while building or starting the intent is printed
        // and the screen stays as it is.
        switch (v.getId()) {
            case R.id.cv_java:
                if (javaFavourites != null && javaFavourites.size() > 0) {
                    Intent intent = new Intent(this, DisplayProgramListActivity.class);
                    Bundle args = null;
                    try {
                        args = new Bundle();
                        // putSerializable accepts the list because ArrayList implements
                        // Serializable; the receiver has to read it from the same nested Bundle
                        // key.
                        args.putSerializable(TopicCatalog.favouritesLabel, javaFavourites);
                        intent.putExtra("BUNDLE", args);
                        intent.putExtra(TopicCatalog.comingFromActivityKey, "Favourites");
                        intent.putExtra(TopicCatalog.languageKey, "java");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "No favourites", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cv_c:
                if (cFavourites != null && cFavourites.size() > 0) {
                    Intent intent = new Intent(this, DisplayProgramListActivity.class);
                    Bundle args = null;
                    try {
                        args = new Bundle();
                        args.putSerializable(TopicCatalog.favouritesLabel, cFavourites);
                        intent.putExtra("BUNDLE", args);
                        intent.putExtra(TopicCatalog.comingFromActivityKey, "Favourites");
                        intent.putExtra(TopicCatalog.languageKey, "c");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "No favourites", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cv_ruby:
                if (rubyFavourites != null && rubyFavourites.size() > 0) {
                    Intent intent = new Intent(this, DisplayProgramListActivity.class);
                    Bundle args = null;
                    try {
                        args = new Bundle();
                        args.putSerializable(TopicCatalog.favouritesLabel, rubyFavourites);
                        intent.putExtra("BUNDLE", args);
                        intent.putExtra(TopicCatalog.comingFromActivityKey, "Favourites");
                        intent.putExtra(TopicCatalog.languageKey, "ruby");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "No favourites", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cv_csharp:
                if (csharpFavourites != null && csharpFavourites.size() > 0) {
                    Intent intent = new Intent(this, DisplayProgramListActivity.class);
                    Bundle args = null;
                    try {
                        args = new Bundle();
                        args.putSerializable(TopicCatalog.favouritesLabel, csharpFavourites);
                        intent.putExtra("BUNDLE", args);
                        intent.putExtra(TopicCatalog.comingFromActivityKey, "Favourites");
                        intent.putExtra(TopicCatalog.languageKey, "csharp");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "No favourites", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cv_php:
                if (phpFavourites != null && phpFavourites.size() > 0) {
                    Intent intent = new Intent(this, DisplayProgramListActivity.class);
                    Bundle args = null;
                    try {
                        args = new Bundle();
                        args.putSerializable(TopicCatalog.favouritesLabel, phpFavourites);
                        intent.putExtra("BUNDLE", args);
                        intent.putExtra(TopicCatalog.comingFromActivityKey, "Favourites");
                        intent.putExtra(TopicCatalog.languageKey, "php");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "No favourites", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Rebuilds all five buckets from the stored id string, so "12,40,7" gives three lookups. An
     * empty or missing value gives all counts 0.
     */
    private void reloadFavourites() {
        // Clear existing lists before reloading
        rubyFavourites.clear();
        cFavourites.clear();
        javaFavourites.clear();
        csharpFavourites.clear();
        phpFavourites.clear();

        String value = prefs.getString(TopicCatalog.likeValueKey, "");
        if (!value.isEmpty()) {
            String[] temp = value.split(",");
            // Ids are kept as strings exactly as split, including any spaces, and passed straight
            // to findById.
            favouriteIds = new ArrayList<>(Arrays.asList(temp));
            // A value made only of separators, such as ",,", splits into an empty array, which
            // takes this else branch and shows zero counts.
            if (favouriteIds != null && favouriteIds.size() > 0) {
                loadFavourites(favouriteIds);
            } else {
                updateCounts();
            }
        } else {
            updateCounts();
        }
    }

    /**
     * Reloads only when needsRefresh was set while this screen was away; the flag is cleared
     * before reloading so one request causes one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            reloadFavourites();
        }
    }
}
