/*
 * Dialog that asks for a question number and opens that program in the host
 * DisplayProgramActivity. onCreateDialog reads the topic and language from the arguments and
 * builds the view. The Go button checks for input and calls validateAndOpen, which picks a query
 * from TopicCatalog.pendingTopic, checks the number against the row count and passes the program's
 * code to showExercise. The dialog is cancelled whenever the fragment pauses or stops.
 */
package com.zaltarix.aptitude;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltarix.aptitude.database.ProgramDatabase;
import com.zaltarix.aptitude.config.TopicCatalog;

public class ProgramNumberDialog extends DialogFragment {
    TextView goButton;

    TextView errorText;

    EditText numberInput;

    Dialog dialog;
    String count = "", topicName = "", language = "", inputText = "", programCode = "";
    Context context;
    private ProgramDatabase dbHelper = null;
    private int number = 0;

    private void initDatabase(Context context) {
        dbHelper = ProgramDatabase.getInstance(context);
    }

    /**
     * If pendingTopic is set and has matching programs, the rows and count come from the sub-topic
     * query with topicName; otherwise they come from the language-and-topic query. For example,
     * with a count of 12, "5" passes the range check and moves the cursor to position 4, whose
     * column 0 becomes the program code. "0" or "13" shows the error and keeps the dialog open.
     */
    private void validateAndOpen(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The text is parsed as is, so input that is not an int, such as a number past
            // Integer.MAX_VALUE, throws NumberFormatException here.
            number = Integer.parseInt(text);
            Cursor pc = null;
            if (dbHelper != null) {
                if (!TextUtils.isEmpty(TopicCatalog.pendingTopic)) {
                    if (dbHelper.countMatchingPrograms(language, TopicCatalog.pendingTopic) > 0) {
                        pc = dbHelper.queryPrograms(language, TopicCatalog.pendingTopic, topicName);
                        count = String.valueOf(dbHelper.countBySubTopic(language, TopicCatalog.pendingTopic, topicName));
                    } else {
                        pc = dbHelper.queryByLanguageAndTopic(language, topicName);
                        count = String.valueOf(dbHelper.countByLanguageAndTopic(language, topicName));
                    }
                } else {
                    pc = dbHelper.queryByLanguageAndTopic(language, topicName);
                    count = String.valueOf(dbHelper.countByLanguageAndTopic(language, topicName));
                }
            }

            if (number > 0 && number <= Integer.parseInt(count)) {
                if (pc != null && pc.getCount() > 0 && pc.moveToNext()) {
                    pc.moveToPosition(Integer.parseInt(text) - 1);
                    programCode = pc.getString(0);
                }
                // The host must be a DisplayProgramActivity; any exception here is printed and the
                // dialog is still dismissed.
                try {
                    ((DisplayProgramActivity) getActivity()).showExercise(programCode, number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                errorText.setVisibility(View.GONE);
                dialog.dismiss();
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Please enter vaild Question number");
            }
            // The cursor is closed on both the valid and the invalid path.
            if (pc != null) {
                pc.close();
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = null;

        if (getArguments() != null) {
            topicName = getArguments().getString(TopicCatalog.comingFromKey);
            language = getArguments().getString(TopicCatalog.languageKey);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View program_dialog = inflater.inflate(R.layout.menu_program, null);

        goButton = (TextView) program_dialog.findViewById(R.id.tvGO);
        errorText = (TextView) program_dialog.findViewById(R.id.tvEnterQuesNum);
        numberInput = (EditText) program_dialog.findViewById(R.id.etProgram);

        builder.setView(program_dialog);

        dialog = builder.create();
        initDatabase(context);

        // Input that is empty after trimming shows a prompt without querying; anything else is
        // handed to validateAndOpen.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText = numberInput.getText().toString().trim();
                if (!TextUtils.isEmpty(inputText)) {
                    errorText.setVisibility(View.GONE);
                    validateAndOpen(inputText);
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Enter the Question number");
                }
            }
        });
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen cancels the dialog instead of keeping it across the pause.
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (dialog != null) {
            dialog.cancel();
        }
    }
}
