/*
 * Exercises the home screen's navigation drawer rows and the toolbar's share item on a
 * MainActivity reached through the splash. Opening and closing the drawer are animated, so every
 * step that moves the drawer is followed by settle, which advances the main looper and the
 * drawer's scroll together. Started intents are read from the activity's shadow, and chosen
 * unwraps chooser intents before their action, type and extras are checked.
 */
package com.zaltarix.aptitude;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 3 to 7: the drawer's rows and the toolbar's share item. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity home;
    private DrawerLayout drawer;

    @Before
    public void setUp() throws Exception {
        Walk.freshProcess();
        home = Walk.home();
        drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
    }

    /** Opens the drawer with the toolbar's menu button. */
    private void openDrawer() {
        // On the home screen the toolbar's navigation button opens the drawer instead of leaving.
        Walk.up(home);
        settle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped frame by frame as drawing would. */
    private void settle() {
        // 60 frames of 16 ms give about 0.96 s of simulated time for each slide.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drives the drawer's pending slide one step; looper time alone does not move it here.
            drawer.computeScroll();
        }
    }

    private void tapRow(int rowId) {
        home.findViewById(rowId).performClick();
        settle();
    }

    /** The intent inside the chooser that a row or item started. */
    private Intent chosen() {
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Fails early if the start was not a chooser, then returns the wrapped target intent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void drawerListsHomeAndFavoriteAndEachClosesIt() {
        openDrawer();
        assertEquals(2, Walk.rows(home, R.id.rv_nav));
        assertEquals("Home", Walk.text(Walk.row(home, R.id.rv_nav, 0), R.id.iconNmae));
        assertEquals("Favorite", Walk.text(Walk.row(home, R.id.rv_nav, 1), R.id.iconNmae));

        // Captured before tapping Home, so the test can show Home puts a new MainMenuFragment in
        // place rather than keeping this one.
        Fragment grid = home.getSupportFragmentManager().findFragmentById(R.id.main_menu_frag_container);
        Walk.row(home, R.id.rv_nav, 0).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.main_menu_frag_container);
        assertNotSame(grid, shown);
        assertTrue(shown instanceof MainMenuFragment);
        // Five rows, one for each language on the home grid.
        assertEquals(5, Walk.rows(home, R.id.rvLanguageList));

        openDrawer();
        Walk.row(home, R.id.rv_nav, 1).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Favorite starts FavouriteActivity rather than swapping the fragment.
        assertTrue(Walk.next(home) instanceof FavouriteActivity);
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        openDrawer();
        // The first back only closes the open drawer; the second back then finishes the activity.
        home.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareFromToolbarAndDrawerSendsTheRecommendation() {
        Walk.menu(home, R.id.share);
        Intent fromToolbar = chosen();
        openDrawer();
        // The toolbar item and the drawer row must build equal send intents, and the loop below
        // checks both.
        tapRow(R.id.ll_share);
        Intent fromDrawer = chosen();

        for (Intent send : new Intent[]{fromToolbar, fromDrawer}) {
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Let me recommend you this application"));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.zaltarix.aptitude"));
        }
        // Sharing from the drawer also closes it.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void rateOpensTheStorePageAndOnlyLogsWhenNoStoreApp() {
        openDrawer();
        tapRow(R.id.ll_rate);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.zaltarix.aptitude"), rate.getData());

        // From here, starting an activity that nothing can handle fails, so the store intent
        // cannot open. The tap must swallow that failure without finishing home or recording a
        // started intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openDrawer();
        tapRow(R.id.ll_rate);
        assertFalse(home.isFinishing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void feedbackMailsTheFeedbackAddress() {
        openDrawer();
        tapRow(R.id.ll_feedback);
        Intent mail = chosen();

        // A bare mailto URI with the recipient in EXTRA_EMAIL limits the chooser to mail apps.
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback for Simplitude", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutOpensTheAboutPageAndUpLeavesIt() {
        openDrawer();
        tapRow(R.id.ll_about);
        Activity about = Walk.next(home);

        assertTrue(about instanceof AboutUsActivity);
        assertEquals("About Us", Walk.title(about));
        Walk.up(about);
        assertTrue(about.isFinishing());
    }
}
