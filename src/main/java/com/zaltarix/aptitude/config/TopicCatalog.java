/*
 * Holds the app's fixed catalog data: shared string keys, topic and menu labels with their
 * drawable and color resource ids, and a hook that makes sure the bundled program database is on
 * disk. getTopicItems and getMenuItems each join parallel arrays by index into TopicItem lists, so
 * the arrays each one reads must stay aligned.
 */
package com.zaltarix.aptitude.config;

import android.content.Context;

import com.zaltarix.aptitude.R;
import com.zaltarix.aptitude.model.TopicItem;
import com.zaltarix.aptitude.database.ProgramDatabase;

import java.util.ArrayList;

public class TopicCatalog {
    public static String totalFavCountKey = "totalFavCount";
    /**
     * Parallel with topicColors and topicNames, so index 0 is Java, 1 is C and so on. Both must
     * have at least as many entries as this array, since getTopicItems walks this array's length.
     */
    private static int[] topicIcons = {R.drawable.java_logo, R.drawable.c_logo, R.drawable.rub_logo,R.drawable.sharp,R.drawable.php};
    private static int[] topicColors = {R.color.colorJava, R.color.colorC, R.color.colorRuby,R.color.colorRuby,R.color.colorRuby};
    private static boolean initialized = false;
    private static String[] topicNames = {"Java", "C", "Ruby", "CSharp", "PHP"};
    /**
     * Only the first two entries are read, because getMenuItems loops over menuIcons, which has
     * two.
     */
    private static int[] menuColors = {R.color.colorJava, R.color.colorC, R.color.colorRuby, R.color.colorRuby};
    private static String[] menuNames = {"Home", "Favorite"};
    private static int[] menuIcons = {R.drawable.home_menu, R.drawable.favorite};
    public static String comingFromKey = "comingFrom";
    public static String comingFromActivityKey="comingFromActivity";
    public static String languageKey="language";
    public static int defaultScreen=0;
    public static String countScreenKey="countScreen";
    public static String totalFavScreenKey="totalFavScreen";
    public static String shareNameKey="SharName";
    public static String likeValueKey="LikeValue";
    public static String pendingTopic="";
    public static String topicNameKey="topicName";
    public static String iconIdKey="iconID";
    public static String idKey="id";
    public static String idScreenKey="idScreen";
    public static String countKey="count";
    public static String blankValue="";
    public static String javaLanguage="Java";
    public static String cLanguage="C";
    public static String rubyLanguage="Ruby";
    public static String favouritesLabel="Favourites";
    public static String topicsLabel="Topics";
    /**
     * Builds a new list on each call, pairing icon, name and color at the same index, which gives
     * five entries with the current arrays.
     */
    public static ArrayList<TopicItem> getTopicItems() {
        ArrayList<TopicItem> topicItems = new ArrayList<>();
        for (int i = 0; i < topicIcons.length; i++) {
            TopicItem obj = new TopicItem(topicIcons[i], topicNames[i], topicColors[i]);
            topicItems.add(obj);
        }
        return topicItems;
    }

    /**
     * Delegates to the database singleton, which copies the bundled database file only when none
     * is yet at its path.
     */
    public static void prepareDatabase(Context context) {
        ProgramDatabase database = ProgramDatabase.getInstance(context);
        database.ensureDatabaseCopied();
    }

    public static ArrayList<TopicItem> getMenuItems() {
        ArrayList<TopicItem> menuItems = new ArrayList<>();
        for (int i = 0; i < menuIcons.length; i++) {
            TopicItem obj = new TopicItem(menuIcons[i], menuNames[i], menuColors[i]);
            menuItems.add(obj);
        }
        return menuItems;
    }

}
