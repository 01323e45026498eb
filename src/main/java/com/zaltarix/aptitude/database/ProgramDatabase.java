/*
 * Serves lookups over a prebuilt SQLite file shipped in the app assets, filtering rows of one
 * JAVA_PROGRAM table by language, topic, subtopic or id. ensureDatabaseCopied puts the asset at
 * the app database path, since onCreate builds no tables. One instance is shared through
 * getInstance, and each query method stores the handle it opens in the database field, which close
 * releases. Methods that return a Cursor leave closing it to the caller, while the count and list
 * methods close their own.
 */
package com.zaltarix.aptitude.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ProgramDatabase extends SQLiteOpenHelper {

    /**
     * Static, and filled by the constructor with the full path, file name included, where Android
     * keeps this app's database.
     */
    private static String databasePath = "";
    private static String databaseName = "java_programs.db";
    /**
     * Created on the first getInstance call and reused after it, so the context passed on later
     * calls is ignored.
     */
    private static ProgramDatabase instance = null;
    private final Context context;
    private SQLiteDatabase database;
    Cursor cursor = null;

    private ProgramDatabase(Context context) {
        super(context, databaseName, null, 2);
        databasePath = context.getDatabasePath(databaseName).getPath();
        this.context = context;
    }

    public static ProgramDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ProgramDatabase(context);
        }
        return instance;
    }

    /**
     * Checks only that a file exists at databasePath, not that it holds the expected table.
     */
    private boolean databaseExists() {
        boolean exists = false;
        File dbFile = null;
        try {
            Log.d("Database", "checkDataBase enter");
            dbFile = new File(databasePath);
        } catch (SQLiteException e) {
        }
        exists = dbFile.exists();
        return exists;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("adas", "dasd");
        // On a version increase the file is deleted and the asset copied again; a failed copy is
        // printed rather than thrown.
        if (newVersion > oldVersion) {
            String outFileName = databasePath + databaseName;
            context.deleteDatabase(outFileName);
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the file at databasePath with the asset of the same name, streaming it in
     * 1024-byte chunks until read returns -1 at end of stream.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open(databaseName);
        String outFileName;
        outFileName = databasePath;

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Counts rows through the cursor size, so three rows with LANGUAGE Java and TOPICS Arrays give
     * 3.
     */
    public int countByLanguageAndTopic(String language, String topic) {
        database = this.getWritableDatabase();
        Cursor cursor = database.query("JAVA_PROGRAM", null, "LANGUAGE=? AND TOPICS=?", new String[]{language, topic}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int countBySubTopic(String language, String topic, String subTopic) {
        database = this.getWritableDatabase();
        Cursor cursor = database.query("JAVA_PROGRAM", null, "LANGUAGE=? AND TOPICS=? AND SUB_TOPICS=?", new String[]{language, topic, subTopic}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns an open cursor that is also kept in the cursor field; the caller closes it.
     */
    public Cursor findById(String id) {
        database = this.getWritableDatabase();
        try {
            cursor = database.query("JAVA_PROGRAM", null, "ID=?", new String[]{id}, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Copies only when no file is present. getReadableDatabase first lets the helper create an
     * empty database at that path, and close releases it before the copy writes over it; a failed
     * copy becomes an Error thrown to the caller.
     */
    public void ensureDatabaseCopied() {

        if (!databaseExists()) {
            getReadableDatabase();
            this.close();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    public Cursor queryPrograms(String language, String topic, String subTopic) {
        database = this.getWritableDatabase();
        Cursor cursor = database.query("JAVA_PROGRAM", null, "LANGUAGE=? AND TOPICS=? AND SUB_TOPICS=?", new String[]{language, topic, subTopic}, null, null, null);
        return cursor;
    }

    /**
     * Reads column index 2 of each row, so it depends on the table's column order. Null or empty
     * values are skipped and duplicates dropped in first-seen order, so Loops, Arrays, Loops gives
     * [Loops, Arrays].
     */
    public ArrayList<String> getTopics(String language) {
        database = this.getWritableDatabase();
        ArrayList<String> topicList = new ArrayList<>();
        Cursor cursor = database.query("JAVA_PROGRAM", null, "LANGUAGE=?", new String[]{language}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String topic = cursor.getString(2);
                if (!topicList.contains(topic) && !TextUtils.isEmpty(topic)) {
                    topicList.add(topic);
                }

            }
        }
        cursor.close();
        return topicList;
    }

    /**
     * Same approach as getTopics, but reads column index 3 from the rows of one language and
     * topic.
     */
    public ArrayList<String> getSubTopics(String language, String topic) {
        database = this.getWritableDatabase();
        ArrayList<String> subTopicList = new ArrayList<>();
        Cursor cursor = database.query("JAVA_PROGRAM", null, "LANGUAGE=? AND TOPICS=?", new String[]{language, topic}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String subTopic = cursor.getString(3);
                if (!subTopicList.contains(subTopic) && !TextUtils.isEmpty(subTopic)) {
                    subTopicList.add(subTopic);
                }

            }
        }
        cursor.close();
        return subTopicList;
    }

    public int countMatchingPrograms(String language, String topic) {
        database = this.getWritableDatabase();
        Cursor cursor = database.query("JAVA_PROGRAM", null, "LANGUAGE=? AND TOPICS=? AND SUB_TOPICS IS NOT NULL OR NOT ?", new String[]{language, topic}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public Cursor queryById(String id) {
        database = this.getWritableDatabase();
        Cursor cursor = database.query("JAVA_PROGRAM", null, "ID=?", new String[]{id}, null, null, null);
        return cursor;
    }

    /**
     * Closes the handle last stored by a query method before the helper's own close;
     * ensureDatabaseCopied relies on this to release the file before copying.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    public Cursor queryByLanguageAndTopic(String language, String topic) {
        database = this.getWritableDatabase();
        Cursor cursor = database.query("JAVA_PROGRAM", null, "LANGUAGE=? AND TOPICS=?", new String[]{language, topic}, null, null, null);
        return cursor;
    }
}
