package com.zaltarix.aptitude;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltarix.aptitude.config.TopicCatalog;
import com.zaltarix.aptitude.database.ProgramDatabase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;

/** Walks the app the way a user does: from the launcher activity, through taps on its views. */
final class Walk {

    private static final Map<Activity, ActivityController<?>> screens = new IdentityHashMap<>();

    private Walk() {
    }

    /** Static state outlives a test's Application; clear it so each test starts like a fresh process. */
    static void freshProcess() throws Exception {
        screens.clear();
        Field instance = ProgramDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TopicCatalog.pendingTopic = "";
        DisplayProgramListActivity.favouritesChanged = false;
        FavouriteActivity.needsRefresh = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity, waits out the splash and opens the screen it starts. */
    static MainActivity home() {
        WelcomeFlashScreenActivity splash = show(Robolectric.buildActivity(WelcomeFlashScreenActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return (MainActivity) next(splash);
    }

    private static <T extends Activity> T show(ActivityController<T> controller) {
        T activity = controller.setup().get();
        screens.put(activity, controller);
        return activity;
    }

    /** Creates and shows the activity that {@code from} started last; {@code from} goes to the background. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        screens.get(from).pause();
        Activity activity = show(Robolectric.buildActivity(type, intent));
        idle();
        return activity;
    }

    /** Taps row {@code position} of a list and returns the screen that opens. */
    static Activity tap(Activity activity, int listId, int position) {
        row(activity, listId, position).performClick();
        return next(activity);
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the toolbar's up arrow. */
    static void up(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** Taps an item of the toolbar's menu. */
    static void menu(Activity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static String subtitle(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle().toString();
    }

    static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** Presses back on {@code screen}, which brings {@code below} to the front again. */
    static void back(Activity screen, Activity below) {
        screen.onBackPressed();
        screens.get(below).resume();
        idle();
    }

    static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
