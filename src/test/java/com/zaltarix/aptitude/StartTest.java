/*
 * Checks app start through the splash. The normal path lands on a home screen titled "Simplitude"
 * that lists five languages in fixed order. Pressing back while the splash is still waiting stops
 * the home screen from ever starting.
 */
package com.zaltarix.aptitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Jobs 1 and 2: the splash, then the home screen with its five languages. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Walk.freshProcess();
    }

    @Test
    public void splashOpensHomeWithTheFiveLanguages() {
        MainActivity home = Walk.home();

        assertEquals("Simplitude", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        String[] languages = {"Java", "C", "Ruby", "CSharp", "PHP"};
        assertEquals(languages.length, Walk.rows(home, R.id.rvLanguageList));
        for (int i = 0; i < languages.length; i++) {
            assertEquals(languages[i], Walk.text(Walk.row(home, R.id.rvLanguageList, i), R.id.iconNmae));
        }
    }

    @Test
    public void backDuringTheSplashCancelsTheStart() {
        WelcomeFlashScreenActivity splash = Robolectric.buildActivity(WelcomeFlashScreenActivity.class).setup().get();
        // One second in, the splash is still within the wait that Walk.home passes after three
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.onBackPressed();
        // Five more seconds go past that wait, so any pending start would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(splash.isFinishing());
        // With no started intent, the delayed start was cancelled, not just hidden behind a
        // finishing splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
