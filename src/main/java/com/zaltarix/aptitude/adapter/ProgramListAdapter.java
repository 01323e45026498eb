/*
 * Lists programs in one of two modes, chosen by type. When type is "favourites" in any letter
 * case, rows come from an in-memory list of ProgramRecord; otherwise they come from a Cursor.
 * getItemCount, bindHolder and the click handler each test type the same way, so the mode must
 * match the source that was supplied, and the source of the other mode is never touched. Each row
 * shows a 1-based number and a text, and a tap starts DisplayProgramActivity with the row's id,
 * its 1-based position and the total count.
 */
package com.zaltarix.aptitude.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarix.aptitude.DisplayProgramActivity;
import com.zaltarix.aptitude.R;
import com.zaltarix.aptitude.config.TopicCatalog;
import com.zaltarix.aptitude.model.ProgramRecord;

import java.util.ArrayList;

public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.ProgramViewHolder> {
    /**
     * Scratch value that each bind overwrites with that row's 1-based number; it carries nothing
     * from one row to the next.
     */
    private int position = 0;
    private String label = "";
    /**
     * Compared with equalsIgnoreCase in several places, so it must not be null.
     */
    String type = "";
    String language = "";
    private Cursor cursor;
    private Context context;
    private Activity activity;
    private ArrayList<ProgramRecord> programs = new ArrayList<>();

    public ProgramListAdapter(Activity activity, Context context, Cursor cursor, String type, String language, ArrayList<ProgramRecord> programs) {
        try {
            this.context = context;
            this.cursor = cursor;
            this.activity = activity;
            this.type = type;
            this.language = language;
            this.programs = programs;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        Log.d("Database", "getItemCount");
        // Favourites mode counts the list; any other mode asks the cursor, which must then be
        // non-null.
        if (type.equalsIgnoreCase("favourites")) {
            return programs.size();
        } else {
            return cursor.getCount();
        }

    }

    public ProgramViewHolder createHolder(ViewGroup parent, int viewType) {

        Log.d("Database", "onCreateViewHolder");
        final View view = activity.getLayoutInflater().inflate(R.layout.display_program_list, parent, false);
        ProgramViewHolder holder = new ProgramViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ProgramViewHolder holder, int position) {

        Log.d("Database", "onBindViewHolder");
        if (type.equalsIgnoreCase("favourites")) {
            // Row numbers start at 1, so position 0 is shown as 1.
            this.position = position + 1;
            final ProgramRecord program = programs.get(position);
            holder.descriptionText.setText("" + program.getContent());
            holder.numberText.setText("" + this.position);

        } else {
            // The cursor is shared with the click handler, so it is moved to the row before every
            // read instead of relying on where it was left.
            cursor.moveToPosition(position);
            this.position = position + 1;
            // Column 4 of the current row supplies the text shown for the row.
            String question = cursor.getString(4);
            // long questions are cut to a preview
            if (question.length() >= 75) {
                // The cut keeps exactly 75 characters and adds three dots. A 90-character question
                // becomes 78 characters, and one of exactly 75 characters also gains the dots.
                question = question.substring(0, 75) + "...";
            }
            holder.descriptionText.setText("" + question);
            holder.numberText.setText("" + this.position);
        }
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public TextView descriptionText;
        public LinearLayout container;

        public ProgramViewHolder(View itemView) {

            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.question);
            descriptionText = (TextView) itemView.findViewById(R.id.porgramDesc);
            container = (LinearLayout) itemView.findViewById(R.id.llprogramDesc);


            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Favourite rows send the record's id and an empty language.
                    // Cursor rows send the adapter's language and column 0.
                    if (type.equalsIgnoreCase("favourites")) {
                        // Read at tap time so the index matches the row currently shown by this
                        // holder.
                        int pos = getAdapterPosition();
                        Intent intent = new Intent(activity, DisplayProgramActivity.class);
                        intent.putExtra(TopicCatalog.comingFromKey, type);
                        intent.putExtra(TopicCatalog.idKey, programs.get(pos).getId());
                        intent.putExtra(TopicCatalog.languageKey, "");
                        // countKey gets the 1-based row number and totalFavCountKey the list size;
                        // for example, the third of 10 favourites sends 3 and 10.
                        intent.putExtra(TopicCatalog.countKey, pos + 1);
                        intent.putExtra(TopicCatalog.totalFavCountKey, programs.size());
                        activity.startActivity(intent);
                    } else {
                        int pos = getAdapterPosition();
                        cursor.moveToPosition(pos);
                        Intent intent = new Intent(activity, DisplayProgramActivity.class);
                        intent.putExtra(TopicCatalog.comingFromKey, type);
                        intent.putExtra(TopicCatalog.languageKey, language);
                        // After the cursor is moved to the tapped row, column 0 is sent as the id
                        // string. The total sent below is the cursor's row count.
                        intent.putExtra(TopicCatalog.idKey, cursor.getString(0));
                        intent.putExtra(TopicCatalog.countKey, pos + 1);
                        intent.putExtra(TopicCatalog.totalFavCountKey, cursor.getCount());
                        activity.startActivity(intent);
                    }

                }
            });

        }


    }

}
