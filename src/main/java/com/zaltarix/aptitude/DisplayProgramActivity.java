/*
 * Shows one exercise at a time in a ProgramFragment, with previous/next arrows, a "current/total"
 * counter, a like toggle and a go-to dialog. Category, language, exercise id, position and total
 * come from the intent on first creation, or from saved state after recreation. initViews then
 * recounts the total from ProgramDatabase unless the category is favourites. Liked ids live in
 * SharedPreferences as one comma-separated string, read by isLiked and rewritten by saveLike and
 * removeLike. Each navigation path updates the id and position, then refreshes the like icon,
 * subtitle and counter and reloads the fragment. Because likeItem is set in onCreateOptionsMenu,
 * that method has to have run before the icon is touched.
 */
package com.zaltarix.aptitude;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarix.aptitude.config.TopicCatalog;
import com.zaltarix.aptitude.database.ProgramDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DisplayProgramActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, Persistable {

    /**
     * Kept as a field so onPause can dismiss a dialog that is still open.
     */
    ProgramNumberDialog goToDialog = null;                      // Dialog to access a specific page
    private String category = "", language = "", exerciseId = "";  // category is the caller of this activity.
    // exerciseId used as a key for accessing the database.
    // If we are accessing favourite then totalCount will be the size of our liked items else it will be fetched from the database.
    private int currentExercise = 0, totalCount = 0, savedTotalCount = 0;
    private ImageView previousButton, nextButton;
    private TextView pageCountView;
    private Toolbar toolbar;
    private MenuItem likeItem;
    private boolean liked = false;
    /**
     * Copy of the preference string, refreshed by saveLike and removeLike before each rewrite.
     */
    private String likedIds = "";
    private ProgramDatabase databaseHelper = null;
    private SharedPreferences preferences = null;
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_program);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (getIntent() != null) {
            // Assumes the intent carries extras.
            category = getIntent().getExtras().getString(TopicCatalog.comingFromKey);
            language = getIntent().getExtras().getString(TopicCatalog.languageKey);

            // Saved state takes priority over the intent, so recreation keeps the page the user
            // navigated to rather than the one first opened.
            if (savedInstanceState != null) {
                // coming from Screen orientation
                exerciseId = savedInstanceState.getString(TopicCatalog.idScreenKey);
                currentExercise = savedInstanceState.getInt(TopicCatalog.countScreenKey);
                // For non-favourites this restored total is replaced by the database recount in
                // initViews.
                totalCount = savedInstanceState.getInt(TopicCatalog.totalFavScreenKey);
            } else {
                exerciseId = getIntent().getExtras().getString(TopicCatalog.idKey);
                currentExercise = getIntent().getExtras().getInt(TopicCatalog.countKey);
                totalCount = getIntent().getExtras().getInt(TopicCatalog.totalFavCountKey);
            }
        }
        toolbar.setTitle("" + category);
        toolbar.setSubtitle("Exercise : " + currentExercise);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        // Must be set before the options menu is built, because onCreateOptionsMenu calls isLiked.
        preferences = getSharedPreferences(TopicCatalog.shareNameKey, Context.MODE_PRIVATE);
        // The database must exist before initViews counts exercises, and the views before
        // loadFragment and navigation use them.
        initDatabase(this);
        initViews();
        loadFragment();
    }

    /**
     * Initialise Database factory object.
     *
     * @param context Context of the current(Display Program) activity.
     */
    private void initDatabase(Context context) {
        databaseHelper = ProgramDatabase.getInstance(context);
    }

    /**
     * Checks whether current exercise is added to favourites or not.
     *
     * @param idValue Exercise ids of each exercise
     * @return liked/unliked state
     */
    private boolean isLiked(String idValue) {
        // Exact, case-sensitive match against whole items. With "4,12,7", id "12" is liked but "1"
        // is not; an empty preference means not liked.
        boolean value = false;
        // Get shared pref values
        String pref = preferences.getString(TopicCatalog.likeValueKey, "");
        if (!pref.isEmpty()) {
            // separator is a (,)
            String items[] = pref.split(",");
            List<String> list = new ArrayList<>(Arrays.asList(items));
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(idValue)) {
                    value = true;
                }
            }
        }
        return value;
    }

    /**
     * Initialises views and subscribe listeners.
     */
    private void initViews() {
        nextButton = (ImageView) findViewById(R.id.next);
        previousButton = (ImageView) findViewById(R.id.pervious);
        pageCountView = (TextView) findViewById(R.id.totalcount);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        // Captures the total from the intent or saved state before any database recount replaces
        // it.
        savedTotalCount = totalCount;
        // 'totalCount' is the total hits of current exercise we are accessing in our local database.
        if (!category.equalsIgnoreCase("favourites")) {
            if (databaseHelper != null) {
                // When pendingTopic is set and has matching programs, the total counts that
                // sub-topic. Otherwise it counts language plus category, the same rule the list
                // screen uses to pick its cursor.
                if (!TextUtils.isEmpty(TopicCatalog.pendingTopic)) {
                    if (databaseHelper.countMatchingPrograms(language, TopicCatalog.pendingTopic) > 0) {
                        totalCount = databaseHelper.countBySubTopic(language, TopicCatalog.pendingTopic, category);
                    } else {
                        totalCount = databaseHelper.countByLanguageAndTopic(language, category);
                    }
                } else {
                    totalCount = databaseHelper.countByLanguageAndTopic(language, category);
                }
            }
        }
        pageCountView.setText(currentExercise + "/" + totalCount);
    }

    /**
     * Creates a fragment transaction to load the current exercise.
     */
    private void loadFragment() {
        // Each call replaces whatever fragment is in the container with a fresh one for the
        // current id and page.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ProgramFragment fragment = new ProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TopicCatalog.comingFromKey, category);
        bundle.putString(TopicCatalog.languageKey, language);
        bundle.putString(TopicCatalog.idKey, exerciseId);
        bundle.putInt(TopicCatalog.countKey, currentExercise);
        fragment.setArguments(bundle);
        transaction.replace(R.id.displayProgramContainer, fragment);
        transaction.commit();
    }

    /**
     * Remove id from the saved string.
     */
    private void removeLike() {
        // Drops every item equal to exerciseId, ignoring case, then rejoins the rest with commas.
        // For example, "3,5,3" without "3" becomes "5", and removing the only id writes an empty
        // string.
        SharedPreferences.Editor save = preferences.edit();
        likedIds = preferences.getString(TopicCatalog.likeValueKey, "");
        String output = "";
        String items[] = likedIds.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(items));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equalsIgnoreCase(exerciseId)) {
                // The i-- keeps the index on the element that shifted into the removed slot, so
                // adjacent duplicates are also removed.
                list.remove(i--);
            }
        }
        for (int k = 0; k < list.size(); k++) {
            // The first kept item is written bare and each later one is prefixed with a comma.
            if (k == 0 && k == list.size() - 1) {
                // Last & First Item
                output += list.get(k);
            } else if (k == 0) {
                // k is 0 and list is > 1
                output += list.get(k);
            } else {
                output = output + "," + list.get(k);
            }
        }

        save.putString(TopicCatalog.likeValueKey, output);
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // a following isLiked sees the new value.
        save.apply();
    }

    /**
     * Save programs ids.
     */
    private void saveLike() {
        // Appends without checking for duplicates. For example, "4" plus "9" gives "4,9", and an
        // empty string gives "9".
        SharedPreferences.Editor save = preferences.edit();
        likedIds = preferences.getString(TopicCatalog.likeValueKey, "");
        if (!likedIds.isEmpty()) {
            save.putString(TopicCatalog.likeValueKey, likedIds + "," + exerciseId);
            save.apply();
        } else {
            save.putString(TopicCatalog.likeValueKey, likedIds + exerciseId);
            save.apply();
        }

    }

    /**
     * Inflate current exercise details to views.
     * @param id Unique exercise ids.
     * @param count Current page.
     */
    public void showExercise(String id, int count) {
        currentExercise = count;
        exerciseId = id;
        liked = isLiked(exerciseId);
        likeItem.setIcon(getResources().getDrawable(liked ? R.drawable.ic_like : R.drawable.ic_unlike));
        toolbar.setSubtitle("Exercise : " + currentExercise);
        pageCountView.setText(currentExercise + "/" +  totalCount);
        loadFragment();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving a favourites exercise sets the list screen's static flag, so that screen reloads
        // its favourites on resume in case likes were removed.
        super.onBackPressed();
        if(category.equalsIgnoreCase("favourites")){
            DisplayProgramListActivity.favouritesChanged = true;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Next stops at totalCount. The id is derived by adding 1 to the numeric id, so
                // page 3 with id "57" becomes page 4 with id "58", and consecutive pages need
                // consecutive ids. parseInt throws on an id that is not a number.
                if (currentExercise < totalCount) {
                    currentExercise++;
                    exerciseId = String.valueOf(Integer.parseInt(exerciseId) + 1);

                    if (isLiked(exerciseId)) {
                        liked = true;
                        likeItem.setIcon(getResources().getDrawable(R.drawable.ic_like));
                    } else {
                        liked = false;
                        likeItem.setIcon(getResources().getDrawable(R.drawable.ic_unlike));
                    }
                    pageCountView.setText(currentExercise + "/" + totalCount);
                    toolbar.setSubtitle("Exercise : " + currentExercise);
                    loadFragment();
                }
                break;
            case R.id.pervious:
                // Previous stops at page 1, with the id decremented the same way.
                if (currentExercise > 1) {
                    currentExercise--;
                    exerciseId = String.valueOf(Integer.parseInt(exerciseId) - 1);
                    if (isLiked(exerciseId)) {
                        liked = true;
                        likeItem.setIcon(getResources().getDrawable(R.drawable.ic_like));
                    } else {
                        liked = false;
                        likeItem.setIcon(getResources().getDrawable(R.drawable.ic_unlike));
                    }
                    pageCountView.setText(currentExercise + "/" + totalCount);
                    toolbar.setSubtitle("Exercise : " + currentExercise);
                    loadFragment();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.display_memu, menu);
        likeItem = menu.findItem(R.id.like);
        MenuItem goToItem = menu.findItem(R.id.goTo);
        // Go-to is offered only outside favourites.
        if (!category.equalsIgnoreCase("favourites")) {
            goToItem.setVisible(true);
        } else {
            goToItem.setVisible(false);
        }
        // Check liked state
        if (isLiked(exerciseId)) {
            liked = true;
            likeItem.setIcon(getResources().getDrawable(R.drawable.ic_like));
        } else {
            liked = false;
            likeItem.setIcon(getResources().getDrawable(R.drawable.ic_unlike));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.like:
                // Toggles on the stored flag rather than rereading preferences, so liked must
                // already match the current exercise.
                if (!liked) {
                    likeItem.setIcon(getResources().getDrawable(R.drawable.ic_like));
                    saveLike();
                    liked = true;
                } else {
                    removeLike();
                    likeItem.setIcon(getResources().getDrawable(R.drawable.ic_unlike));
                    liked = false;
                }
                break;
            case R.id.goTo:
                // The dialog receives category and language so it can work within the same set of
                // exercises.
                goToDialog = new ProgramNumberDialog();
                Bundle bundle = new Bundle();
                bundle.putString(TopicCatalog.comingFromKey, category);
                bundle.putString(TopicCatalog.languageKey, language);
                goToDialog.setArguments(bundle);
                goToDialog.show(getSupportFragmentManager(), null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // instanceof is false for null, so this also skips the case where no dialog was ever
        // opened.
        if (goToDialog instanceof ProgramNumberDialog) {
            try {
                // Any failure while dismissing is printed, so pausing continues.
                goToDialog.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current total, which after initViews is the database recount, so recreation
        // restores that figure.
        savedTotalCount = totalCount;
        outState.putString(TopicCatalog.idScreenKey, exerciseId);
        outState.putInt(TopicCatalog.countScreenKey, currentExercise);
        outState.putInt(TopicCatalog.totalFavScreenKey, savedTotalCount);

    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
    }
}
