/*
 * Shows the topics stored for one language as a vertical list. onCreate reads the language from
 * the launching intent's extras and titles the toolbar with it. It then gets the shared
 * ProgramDatabase instance and fills the RecyclerView with a SubTopicAdapter built from that
 * database's topics for the upper-cased language. Up navigation and back both end the screen, and
 * each resume clears TopicCatalog.pendingTopic.
 */
package com.zaltarix.aptitude;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.zaltarix.aptitude.adapter.SubTopicAdapter;
import com.zaltarix.aptitude.database.ProgramDatabase;
import com.zaltarix.aptitude.config.TopicCatalog;

import java.util.ArrayList;

public class DisplayTopicListActivity extends android.support.v7.app.AppCompatActivity {

    private String language = "";
    private int pageIndex = 0;
    private ArrayList<String> topics = null;
    private RecyclerView topicList;
    private SubTopicAdapter topicAdapter = null;
    private LinearLayoutManager layoutManager = null;
    private ProgramDatabase dbHelper = null;
    private String languageTitle = "";

    private void initDatabase(Context context) {
        dbHelper = ProgramDatabase.getInstance(context);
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

    private void loadTopics() {

        if (dbHelper != null) {
            topics = dbHelper.getTopics(language.toUpperCase());
        }

        // With no database or no topics the RecyclerView gets no adapter or layout manager and so
        // shows nothing.
        if (topics != null && topics.size() > 0) {
            topicAdapter = new SubTopicAdapter(this, this, topics, language.toUpperCase());
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            topicList.setAdapter(topicAdapter);
            topicList.setLayoutManager(layoutManager);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_topic_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        topicList = (RecyclerView) findViewById(R.id.rvtopicName);

        if (getIntent() != null) {
            // The same extra is read twice: upper-cased for queries and as given for the title, so
            // an extra of "Java" queries "JAVA" and titles the bar "Java Language".
            language = getIntent().getExtras().getString(TopicCatalog.comingFromKey).toUpperCase();
            languageTitle = getIntent().getExtras().getString(TopicCatalog.comingFromKey);
        }

        toolbar.setTitle(languageTitle + " Language");
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        initDatabase(this);
        loadTopics();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // ProgramNumberDialog branches on whether pendingTopic is empty, so clearing it here makes
        // that dialog use the language-and-topic queries until the value is set again.
        TopicCatalog.pendingTopic = "";
    }
}
