/*
 * Shows a list of TopicItem entries as rows with an icon and a title, and opens
 * DisplayTopicListActivity for the tapped entry. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to the public createHolder and bindHolder. Each holder wires
 * its own click listener once, when it is created, and reads the current row from the shared list
 * at tap time.
 */
package com.zaltarix.aptitude.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarix.aptitude.DisplayTopicListActivity;
import com.zaltarix.aptitude.R;
import com.zaltarix.aptitude.config.TopicCatalog;
import com.zaltarix.aptitude.model.TopicItem;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private Context context;
    private Activity activity;
    /**
     * Kept as the same reference the caller passed in, and indexed both in bindHolder and in the
     * click listener, so both see later changes made to that list object.
     */
    private ArrayList<TopicItem> languages;

    public LanguageAdapter(Activity activity, Context context, ArrayList<TopicItem> languages) {

        this.context = context;
        this.languages = languages;
        this.activity = activity;

    }

    @Override
    public int getItemCount() {

        Log.d("Database", "getItemCount");
        return languages.size();

    }

    public LanguageViewHolder createHolder(ViewGroup parent, int viewType) {

        Log.d("Database", "onCreateViewHolder");
        // Inflates through the activity's inflater with attachToRoot false, since RecyclerView
        // attaches the row to its parent itself.
        final View view = activity.getLayoutInflater().inflate(R.layout.language_list, parent, false);
        LanguageViewHolder holder = new LanguageViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public void bindHolder(LanguageViewHolder holder, int position) {

        Log.d("Database", "onBindViewHolder");
        // The icon is set from a resource id, so getIconId() must return a valid drawable
        // resource.
        final TopicItem language = languages.get(position);
        holder.icon.setImageResource(language.getIconId());
        holder.label.setText(language.getTitle());


    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;
        public LinearLayout container;
        public LinearLayout colorBar;

        public LanguageViewHolder(View itemView) {

            super(itemView);
            // Views are looked up once per holder and reused on every rebind of that holder.
            label = (TextView) itemView.findViewById(R.id.iconNmae);
            icon = (ImageView) itemView.findViewById(R.id.ivicon);
            container = (LinearLayout) itemView.findViewById(R.id.llIconName);
            colorBar = (LinearLayout) itemView.findViewById(R.id.llcolor);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Read at tap time rather than captured at bind, so the index matches the row
                    // shown even after the holder has been reused for another position.
                    int position = getAdapterPosition();
                    TopicItem language = languages.get(position);
                    Intent intent = new Intent(activity, DisplayTopicListActivity.class);
                    // The receiving screen gets the entry's title and its icon resource id, not
                    // the TopicItem itself.
                    intent.putExtra(TopicCatalog.comingFromKey, language.getTitle());
                    intent.putExtra(TopicCatalog.iconIdKey, language.getIconId());
                    activity.startActivity(intent);

                }
            });

        }


    }

}
