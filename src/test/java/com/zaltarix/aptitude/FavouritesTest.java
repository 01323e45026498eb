/*
 * Covers liking programs and the favourites screens. Likes are stored as a comma-separated id
 * string in shared preferences under TopicCatalog's keys. storeLikes seeds that string before a
 * screen opens, and likes reads it back after each toggle, so the tests check both the stored
 * order and the like icon. The favourites flow is entered from the drawer's second row. It is
 * checked for per-language counts, the per-language list, and refreshing after an unlike when the
 * user returns with Walk.back.
 */
package com.zaltarix.aptitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.zaltarix.aptitude.config.TopicCatalog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 to 16: liking programs, the favourites counts, and a favourite. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() throws Exception {
        Walk.freshProcess();
    }

    private static void storeLikes(String ids) {
        // commit writes synchronously, so the value is in place before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(TopicCatalog.shareNameKey, Context.MODE_PRIVATE)
                .edit().putString(TopicCatalog.likeValueKey, ids).commit();
    }

    private static String likes() {
        // Returns null when nothing was ever stored, which differs from the empty string left
        // after the last unlike.
        return RuntimeEnvironment.getApplication().getSharedPreferences(TopicCatalog.shareNameKey, Context.MODE_PRIVATE)
                .getString(TopicCatalog.likeValueKey, null);
    }

    private static MenuItem item(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static int likeIcon(Activity program) {
        // Compares the resource the icon was created from, since drawables themselves cannot be
        // compared by value.
        return shadowOf(item(program, R.id.like).getIcon()).getCreatedFromResId();
    }

    /** Opens program {@code position} of the Java Basics list (ids 1 to 3). */
    private static Activity javaBasicsProgram(int position) {
        // Position 0 is Java on the home list and Basics on the topic list.
        Activity topics = Walk.tap(Walk.home(), R.id.rvLanguageList, 0);
        return Walk.tap(Walk.tap(topics, R.id.rvtopicName, 0), R.id.rvprogramlist, position);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Walk.idle();
    }

    private static Activity favourites() {
        MainActivity home = Walk.home();
        Walk.row(home, R.id.rv_nav, 1).performClick();
        return Walk.next(home);
    }

    @Test
    public void likeMarksTheShownProgramAndUnlikeUndoesIt() {
        Activity program = javaBasicsProgram(0);
        assertEquals(R.drawable.ic_unlike, likeIcon(program));

        Walk.menu(program, R.id.like);
        // "1" and then "1,2" show that a new like is appended at the end.
        assertEquals("1", likes());
        assertEquals(R.drawable.ic_like, likeIcon(program));

        click(program, R.id.next);
        assertEquals(R.drawable.ic_unlike, likeIcon(program));
        Walk.menu(program, R.id.like);
        assertEquals("1,2", likes());
        // Going back to program 1 re-reads its liked state, so the icon turns liked again.
        click(program, R.id.pervious);
        assertEquals(R.drawable.ic_like, likeIcon(program));

        // Unliking program 1 removes it from the front of "1,2", leaving "2".
        Walk.menu(program, R.id.like);
        assertEquals("2", likes());
        assertEquals(R.drawable.ic_unlike, likeIcon(program));
    }

    @Test
    public void goToShowsTheLikedStateOfTheProgramItOpens() {
        // Seeded before the program opens, so program 3 is already liked when go-to reaches it.
        storeLikes("3");
        Activity program = javaBasicsProgram(0);

        BrowseTest.goTo(program, "3");
        assertEquals(R.drawable.ic_like, likeIcon(program));
        Walk.menu(program, R.id.like);
        // Removing the only id leaves an empty string, not a missing key.
        assertEquals("", likes());
    }

    @Test
    public void unlikeRemovesTheIdWhereverItStands() {
        // Position 1 opens id 2, the middle of "1,2,3"; next reaches 3 at the end, and two
        // previous reach 1 at the start, so removal is checked at all three places.
        storeLikes("1,2,3");
        Activity program = javaBasicsProgram(1);

        Walk.menu(program, R.id.like);
        assertEquals("1,3", likes());
        click(program, R.id.next);
        Walk.menu(program, R.id.like);
        assertEquals("1", likes());
        click(program, R.id.pervious);
        click(program, R.id.pervious);
        Walk.menu(program, R.id.like);
        assertEquals("", likes());
    }

    @Test
    public void countsEachLanguageAndOpensOnlyCardsWithFavourites() {
        // Java 1, 4; C 10, 11, 12; Ruby 14; CSharp 18 to 21; PHP none; 99 is no program.
        storeLikes("1,10,18,4,11,14,19,99,12,20,21");
        // The mixed order of the ids must not affect the counts.
        Activity counts = favourites();

        View page = counts.getWindow().getDecorView();
        assertTrue(counts instanceof FavouriteActivity);
        assertEquals("2", Walk.text(page, R.id.tv_java_count));
        assertEquals("3", Walk.text(page, R.id.tv_c_count));
        assertEquals("1", Walk.text(page, R.id.tv_ruby_count));
        assertEquals("4", Walk.text(page, R.id.tv_csharp_count));
        assertEquals("0", Walk.text(page, R.id.tv_php_count));

        // A card with zero favourites shows a toast and opens nothing.
        click(counts, R.id.cv_php);
        assertEquals("No favourites", ShadowToast.getTextOfLatestToast());
        click(counts, R.id.cv_csharp);
        Activity list = Walk.next(counts);
        assertEquals("Favourites", Walk.title(list));
        // CSharp's 4 ids give 4 rows.
        assertEquals(4, Walk.rows(list, R.id.rvprogramlist));
        assertEquals("Check whether a number is prime.",
                Walk.text(Walk.row(list, R.id.rvprogramlist, 0), R.id.porgramDesc));

        // The list sits above the counts screen, so its up arrow is tapped first.
        for (Activity screen : new Activity[]{list, counts}) {
            Walk.up(screen);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void unlikedFavouriteLeavesTheListAndTheCounts() {
        storeLikes("1,4");
        Activity counts = favourites();
        click(counts, R.id.cv_java);
        Activity list = Walk.next(counts);
        Activity program = Walk.tap(list, R.id.rvprogramlist, 0);

        // The exercise number and the "1/2" counter come from the favourites list of ids 1 and 4,
        // not from the Java Basics list.
        assertEquals("Exercise : 1", Walk.subtitle(program));
        assertEquals("1/2", Walk.text(program.getWindow().getDecorView(), R.id.totalcount));
        assertTrue(Walk.text(program.getWindow().getDecorView(), R.id.question).startsWith("Write a Java program"));
        // Go-to is hidden for a program opened from favourites.
        assertFalse(item(program, R.id.goTo).isVisible());

        // After the unlike, each screen below reloads when resumed: the list drops id 1, and the
        // Java count falls from 2 to 1.
        Walk.menu(program, R.id.like);
        Walk.back(program, list);
        assertEquals(1, Walk.rows(list, R.id.rvprogramlist));
        assertEquals("Print the first ten natural numbers using a for loop.",
                Walk.text(Walk.row(list, R.id.rvprogramlist, 0), R.id.porgramDesc));

        Walk.back(list, counts);
        assertEquals("1", Walk.text(counts.getWindow().getDecorView(), R.id.tv_java_count));
    }
}
