/*
 * Shows one stored program: its question, optional note, test data and expected output, the
 * program text and its output. onCreateView reads topic, language, id and number from the
 * arguments, gets the shared ProgramDatabase, binds the views and then fills them from the row
 * found by id. A toggle image shows or hides the explanation section.
 */
package com.zaltarix.aptitude;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarix.aptitude.database.ProgramDatabase;
import com.zaltarix.aptitude.config.TopicCatalog;

public class ProgramFragment extends Fragment implements android.view.View.OnClickListener {

    private View rootView;

    private TextView questionView;

    private TextView testDataView;

    private TextView expectedOutputView;

    private TextView programView;

    private TextView outputView;

    private TextView noteView;

    private LinearLayout testDataLayout;

    private LinearLayout expectedOutputLayout;

    private LinearLayout noteLayout;

    private LinearLayout explanationLayout;

    private ImageView explanationToggle;

    /**
     * Filled from the arguments; of these, only programId is read in this class, as the key for
     * queryById.
     */
    private String topic = "", languageName = "";
    private String programId = "";
    private int position = 0;
    private int programNumber = 0;
    private ProgramDatabase dbHelper = null;

    /**
     * Fills the views from the cursor columns: 4 is the question, 5 the note, 6 the test data, 7
     * the expected output, 8 the program and 9 its output. With no database or no row the views
     * keep their layout defaults.
     */
    private void loadProgram() {
        Cursor pc = null;
        if (dbHelper != null) {
            pc = dbHelper.queryById(programId);
        }

        if (pc != null && pc.getCount() > 0) {
            // Every row is applied in turn, so if the id matched several rows the last row's
            // values stay on screen.
            while (pc.moveToNext()) {
                questionView.setText(pc.getString(4));

                // Note, test data and expected output are optional: a null or empty column hides
                // the whole section, so an empty test data value leaves no blank label behind.
                if (pc.getString(5) != null && !TextUtils.isEmpty(pc.getString(5))) {
                    noteLayout.setVisibility(View.VISIBLE);
                    noteView.setText(pc.getString(5));
                } else {
                    noteLayout.setVisibility(View.GONE);
                }

                if (pc.getString(6) != null && !TextUtils.isEmpty(pc.getString(6))) {
                    testDataLayout.setVisibility(View.VISIBLE);
                    testDataView.setText(pc.getString(6));
                } else {
                    testDataLayout.setVisibility(View.GONE);
                }

                if (pc.getString(7) != null && !TextUtils.isEmpty(pc.getString(7))) {
                    expectedOutputLayout.setVisibility(View.VISIBLE);
                    expectedOutputView.setText(pc.getString(7));
                } else {
                    expectedOutputLayout.setVisibility(View.GONE);
                }

                programView.setText(pc.getString(8));
                outputView.setText(pc.getString(9));
            }
        }
        // The cursor is closed whether or not it had rows.
        if (pc != null) {
            pc.close();
        }
    }

    /**
     * Must run before loadProgram, which writes into every view found here.
     */
    private void bindViews() {
        questionView = (TextView) rootView.findViewById(R.id.question);
        testDataView = (TextView) rootView.findViewById(R.id.testdata);
        expectedOutputView = (TextView) rootView.findViewById(R.id.expectedoutput);
        programView = (TextView) rootView.findViewById(R.id.program);
        outputView = (TextView) rootView.findViewById(R.id.output);
        noteView = (TextView) rootView.findViewById(R.id.tvNote);

        testDataLayout = (LinearLayout) rootView.findViewById(R.id.lltestdata);
        expectedOutputLayout = (LinearLayout) rootView.findViewById(R.id.llexpectedoutput);
        noteLayout = (LinearLayout) rootView.findViewById(R.id.llNote);
        explanationLayout = (LinearLayout) rootView.findViewById(R.id.llExplaination);
        explanationToggle = (ImageView) rootView.findViewById(R.id.ivExplanation);
        explanationToggle.setOnClickListener(this);
    }

    private void initDatabase(Context context) {
        dbHelper = ProgramDatabase.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_display_program, container, false);

        // Without arguments the fields keep their empty defaults, so programId is "" when
        // queryById runs.
        if (getArguments() != null) {
            Bundle b = getArguments();
            topic = b.getString(TopicCatalog.comingFromKey);
            languageName = b.getString(TopicCatalog.languageKey);
            programId = b.getString(TopicCatalog.idKey);
            programNumber = b.getInt(TopicCatalog.countKey);
        }
        initDatabase(getActivity());
        bindViews();
        loadProgram();
        return rootView;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivExplanation:
                // Flips the explanation section: a hidden section becomes visible with an up
                // arrow, and any other state hides it and shows a down arrow.
                if (explanationLayout.getVisibility() == View.GONE) {
                    explanationLayout.setVisibility(View.VISIBLE);
                    explanationToggle.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
                } else {
                    explanationLayout.setVisibility(View.GONE);
                    explanationToggle.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                }
                break;
        }
    }
}
