/*
 * Lists topic names for one language and topic type. Beside each name it shows the count that
 * ProgramDatabase.countBySubTopic returns for the language, the type and the name. Every tap opens
 * DisplayProgramListActivity for that topic, unlike the two-way routing in SubTopicAdapter.
 * RecyclerView's create and bind callbacks delegate to createHolder and bindHolder. The database
 * helper is fetched once in the constructor and reused on every bind.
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
import com.zaltarix.aptitude.R;
import com.zaltarix.aptitude.config.TopicCatalog;
import com.zaltarix.aptitude.database.ProgramDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    /**
     * Every bind overwrites this, so it only holds the topic that was bound last.
     */
    private String currentTopic = "";
    private HashMap<String, ArrayList<String>> subtopicMap;
    private ProgramDatabase dbHelper;
    /**
     * Used only in the count query; a tap sends language, not type.
     */
    private String type = "";
    private String language = "";

    private Context context;
    private Activity activity;
    private ArrayList<String> topics;

    public TopicAdapter(Activity activity,
                        Context context,
                        ArrayList<String> topics,
                        String type, String language) {

        this.context = context;
        this.activity = activity;
        this.type = type;
        this.language = language;
        this.topics = topics;
        // Fetched once with the given context and reused by every bind.
        dbHelper=ProgramDatabase.getInstance(context);
    }

    @Override
    public int getItemCount() {

        Log.d("Database", "getItemCount");
        return topics.size();

    }

    public TopicViewHolder createHolder(ViewGroup parent, int viewType) {

        Log.d("Database", "onCreateViewHolder");
        // Uses the same display_topic_list row layout as SubTopicAdapter, so both look up the same
        // view ids.
        final View view = activity.getLayoutInflater().inflate(R.layout.display_topic_list, parent, false);
        TopicViewHolder holder = new TopicViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public void bindHolder(TopicViewHolder holder, int position) {

        Log.d("Database", "onBindViewHolder");

            currentTopic = topics.get(position);
            // The arguments go in the order language, type, topic. The count is queried again each
            // time the row is bound, including when the list scrolls.
            int programCount = dbHelper.countBySubTopic(language, type, currentTopic);
            holder.nameText.setText(currentTopic);
            holder.countText.setText("Total Programs : " + programCount);

    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;
        public LinearLayout container;

        public TopicViewHolder(View itemView) {

            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.topicNmae);
            countText = (TextView) itemView.findViewById(R.id.porgramCountNo);
            container = (LinearLayout) itemView.findViewById(R.id.llTopicName);


            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Read at tap time so the index follows the row even after the holder has been
                    // reused.
                    int position = getAdapterPosition();
                    Intent intent = new Intent(activity, DisplayProgramListActivity.class);
                    // The tapped topic goes under comingFromKey and the language under
                    // languageKey. The "topics" marker tells the program list where the user came
                    // from.
                    intent.putExtra(TopicCatalog.comingFromKey, topics.get(position));
                    intent.putExtra(TopicCatalog.languageKey, language);
                    intent.putExtra(TopicCatalog.comingFromActivityKey, "topics");
                    activity.startActivity(intent);
                }
            });

        }


    }

}
