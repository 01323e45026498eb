/*
 * Shows the sub-topic names of one category and language in a RecyclerView through TopicAdapter.
 * Category and language come from intent extras; after the toolbar is set up, the database
 * singleton is obtained and loadSubTopics fills the list. If the query returns null or no names,
 * no adapter is attached and the list stays empty.
 */
package com.zaltarix.aptitude;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.zaltarix.aptitude.adapter.TopicAdapter;
import com.zaltarix.aptitude.config.TopicCatalog;
import com.zaltarix.aptitude.database.ProgramDatabase;

import java.util.ArrayList;

public class DisplaySubTopicListActivity extends android.support.v7.app.AppCompatActivity {
    private RecyclerView recyclerView;
    private String category = "", language = "";
    private ArrayList<String> subTopics = null;
    private TopicAdapter adapter = null;
    private LinearLayoutManager layoutManager = null;
    private ProgramDatabase databaseHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_topic_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rvsubtopicName);
        if (getIntent() != null) {
            // Assumes the intent carries extras; category also becomes the toolbar title.
            category = getIntent().getExtras().getString(TopicCatalog.comingFromKey);
            language = getIntent().getExtras().getString(TopicCatalog.languageKey);
        }
        toolbar.setTitle(category);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        initDatabase(this);
        loadSubTopics();
    }

    /**
     * Initialise Database factory object
     * @param context Context of (Display Sub Topic List) activity.
     */
    private void initDatabase(Context context){
        databaseHelper = ProgramDatabase.getInstance(context);
    }

    /**
     * Fetch Sub Topics(Topics) Names by main topic name.
     */
    private void loadSubTopics(){
        if(databaseHelper != null){
            // Queries sub-topics for the language within the category passed by the caller.
            subTopics = databaseHelper.getSubTopics(language, category);
        }
        // The adapter also receives category and language so a chosen sub-topic can be opened in
        // the same context.
        if(subTopics != null && subTopics.size() > 0){
            adapter = new TopicAdapter(this, this, subTopics, category, language);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's up arrow through the same path as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after the default back handling ends this screen explicitly.
        finish();
    }
}
