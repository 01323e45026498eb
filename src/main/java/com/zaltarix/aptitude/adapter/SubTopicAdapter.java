/*
 * Lists topic names for one language and sends a tap either to a further topic list or to the
 * program list. Each bind asks ProgramDatabase for the number of programs under the language and
 * topic, and shows it under the name. Each tap runs a second query, countMatchingPrograms, and its
 * result picks the next screen. The database helper is fetched once in the constructor and used by
 * both paths. The value passed in as type goes to the next screen as the language extra.
 */
package com.zaltarix.aptitude.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarix.aptitude.DisplayProgramListActivity;
import com.zaltarix.aptitude.DisplaySubTopicListActivity;
import com.zaltarix.aptitude.R;
import com.zaltarix.aptitude.config.TopicCatalog;
import com.zaltarix.aptitude.database.ProgramDatabase;

import java.util.ArrayList;

public class SubTopicAdapter extends RecyclerView.Adapter<SubTopicAdapter.SubTopicViewHolder> {
    /**
     * Every bind overwrites this, so it only holds the topic of the row that was bound last.
     */
    private String currentTopic = "";
    private ProgramDatabase dbHelper;
    /**
     * Used as the language argument of both database queries and sent under languageKey on tap.
     */
    private String type = "";

    private Context context;
    private Activity activity;
    private ArrayList<String> topics;

    public SubTopicAdapter(Activity activity,
                           Context context,
                           ArrayList<String> topics,
                           String type) {

        this.context = context;
        this.topics = topics;
        this.activity = activity;
        this.type = type;
        dbHelper=ProgramDatabase.getInstance(context);
    }

    @Override
    public int getItemCount() {

        Log.d("Database", "getItemCount");
        return topics.size();

    }

    public SubTopicViewHolder createHolder(ViewGroup parent, int viewType) {

        Log.d("Database", "onCreateViewHolder");
        final View view = activity.getLayoutInflater().inflate(R.layout.display_topic_list, parent, false);
        SubTopicViewHolder holder = new SubTopicViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(SubTopicViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(SubTopicViewHolder holder, int position) {

        Log.d("Database", "onBindViewHolder");
        currentTopic = topics.get(position);
        // This count query runs on every bind, so scrolling back to a row queries the database
        // again.
        int programCount = dbHelper.countByLanguageAndTopic(type, currentTopic);
        holder.nameText.setText(currentTopic);
        holder.countText.setText("Total Programs : " + programCount);

    }

    @Override
    public SubTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class SubTopicViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;
        public LinearLayout container;

        public SubTopicViewHolder(View itemView) {

            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.topicNmae);
            countText = (TextView) itemView.findViewById(R.id.porgramCountNo);
            container = (LinearLayout) itemView.findViewById(R.id.llTopicName);


            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taken at tap time so the index matches the row this holder currently shows.
                    int position = getAdapterPosition();
                    int count=dbHelper.countMatchingPrograms(type,topics.get(position));

                    // topics that have sub topics open the sub topic list, others the program list
                    if(count>0){

                        // Static shared state that is set before the sub topic screen starts. The
                        // program list branch leaves it unchanged, so it may still hold an earlier
                        // topic.
                        TopicCatalog.pendingTopic=topics.get(position);

                        Intent intent = new Intent(activity, DisplaySubTopicListActivity.class);
                        intent.putExtra(TopicCatalog.comingFromKey, topics.get(position));
                        intent.putExtra(TopicCatalog.languageKey, type);
                        activity.startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(activity, DisplayProgramListActivity.class);
                        intent.putExtra(TopicCatalog.comingFromKey, topics.get(position));
                        intent.putExtra(TopicCatalog.languageKey, type);
                        // Only this branch sends the "topics" marker; the sub topic screen gets
                        // just the topic and the language.
                        intent.putExtra(TopicCatalog.comingFromActivityKey, "topics");
                        activity.startActivity(intent);
                    }

                }
            });

        }


    }

}
