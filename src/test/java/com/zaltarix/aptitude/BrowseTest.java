/*
 * Drives the browse flow with real taps under Robolectric. A language row opens its topics, and a
 * topic opens either its sub-topics or its program list. A program row opens a single program page
 * with next, previous and a go-to dialog. Each test starts from the splash through Walk after
 * freshProcess resets the static state, so no test sees another's database instance or flags.
 * Assertions check titles, row counts, row texts and view visibility against the bundled
 * catalogue's content. The goTo helper is shared with FavouritesTest.
 */
package com.zaltarix.aptitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zaltarix.aptitude.config.TopicCatalog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8 to 13 and 17: topics, sub-topics, program lists, a program, paging and go-to. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Adapter positions, not ids: JAVA and RUBY index the home language list, and BASICS and LOOPS
     * index the Java topic list, so the expected texts below depend on that order.
     */
    private static final int JAVA = 0, RUBY = 2;
    private static final int BASICS = 0, LOOPS = 1;
    /**
     * Position of "While Loop" within the Loops sub-topic list.
     */
    private static final int WHILE_LOOP = 1;

    @Before
    public void setUp() throws Exception {
        // Without this, a test would inherit the database singleton and static flags left by the
        // previous one.
        Walk.freshProcess();
    }

    /**
     * Starts a fresh home screen on every call, so each call runs its own splash and builds its
     * own activity stack.
     */
    private static Activity topics(int language) {
        return Walk.tap(Walk.home(), R.id.rvLanguageList, language);
    }

    /**
     * The count view carries a fixed "Total Programs : " prefix, so callers pass only the digits.
     */
    private static void assertRow(Activity list, int listId, int position, String name, String count) {
        View row = Walk.row(list, listId, position);
        assertEquals(name, Walk.text(row, R.id.topicNmae));
        assertEquals("Total Programs : " + count, Walk.text(row, R.id.porgramCountNo));
    }

    @Test
    public void languageOpensItsTopicsWithTheirCounts() {
        Activity topics = topics(JAVA);

        assertTrue(topics instanceof DisplayTopicListActivity);
        assertEquals("Java Language", Walk.title(topics));
        assertEquals(3, Walk.rows(topics, R.id.rvtopicName));
        assertRow(topics, R.id.rvtopicName, 0, "Basics", "3");
        assertRow(topics, R.id.rvtopicName, 1, "Loops", "4");
        assertRow(topics, R.id.rvtopicName, 2, "Strings", "2");
    }

    @Test
    public void topicWithSubTopicsOpensThemWithTheirOwnCounts() {
        Activity subTopics = Walk.tap(topics(JAVA), R.id.rvtopicName, LOOPS);

        assertTrue(subTopics instanceof DisplaySubTopicListActivity);
        assertEquals("Loops", Walk.title(subTopics));
        assertEquals(2, Walk.rows(subTopics, R.id.rvsubtopicName));
        assertRow(subTopics, R.id.rvsubtopicName, 0, "For Loop", "2");
        assertRow(subTopics, R.id.rvsubtopicName, 1, "While Loop", "2");
    }

    @Test
    public void topicWithoutSubTopicsOpensItsProgramsNumberedAndCut() {
        Activity programs = Walk.tap(topics(JAVA), R.id.rvtopicName, BASICS);

        assertTrue(programs instanceof DisplayProgramListActivity);
        assertEquals("Basics", Walk.title(programs));
        assertEquals(3, Walk.rows(programs, R.id.rvprogramlist));
        View first = Walk.row(programs, R.id.rvprogramlist, 0);
        assertEquals("1", Walk.text(first, R.id.question));
        // Long descriptions are cut to their first 75 characters plus "...", while short ones such
        // as the second row stay whole.
        assertEquals("Write a Java program that reads two integers held in variables and prints t...",
                Walk.text(first, R.id.porgramDesc));
        View second = Walk.row(programs, R.id.rvprogramlist, 1);
        assertEquals("2", Walk.text(second, R.id.question));
        assertEquals("Check whether a number is even or odd.", Walk.text(second, R.id.porgramDesc));
    }

    @Test
    public void subTopicOpensOnlyItsPrograms() {
        Activity subTopics = Walk.tap(topics(JAVA), R.id.rvtopicName, LOOPS);
        Activity programs = Walk.tap(subTopics, R.id.rvsubtopicName, WHILE_LOOP);

        assertEquals("While Loop", Walk.title(programs));
        assertEquals(2, Walk.rows(programs, R.id.rvprogramlist));
        assertEquals("Reverse the digits of a number using a while loop.",
                Walk.text(Walk.row(programs, R.id.rvprogramlist, 0), R.id.porgramDesc));
    }

    @Test
    public void programShowsItsPartsAndTheArrowTogglesTheExplanation() {
        Activity programs = Walk.tap(topics(JAVA), R.id.rvtopicName, BASICS);
        Activity program = Walk.tap(programs, R.id.rvprogramlist, 0);

        assertTrue(program instanceof DisplayProgramActivity);
        assertEquals("Exercise : 1", Walk.subtitle(program));
        // The counter is position plus one over the list size, and the same size 3 also travels in
        // the intent under totalFavCountKey.
        assertEquals("1/3", Walk.text(program.getWindow().getDecorView(), R.id.totalcount));
        assertEquals(3, program.getIntent().getIntExtra(TopicCatalog.totalFavCountKey, 0));
        View page = program.getWindow().getDecorView();
        assertTrue(Walk.text(page, R.id.question).startsWith("Write a Java program that reads two integers"));
        assertEquals("a = 12, b = 30", Walk.text(page, R.id.testdata));
        assertEquals("Sum = 42", Walk.text(page, R.id.expectedoutput));
        // The note box shows because this program has a note, while the explanation starts
        // collapsed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.llNote).getVisibility());
        View explanation = page.findViewById(R.id.llExplaination);
        assertEquals(View.GONE, explanation.getVisibility());

        // Each tap on the arrow flips the explanation, and the source and output are read only
        // while it is shown.
        page.findViewById(R.id.ivExplanation).performClick();
        assertEquals(View.VISIBLE, explanation.getVisibility());
        assertTrue(Walk.text(page, R.id.program).contains("System.out.println(\"Sum = \" + (a + b));"));
        assertEquals("Sum = 42", Walk.text(page, R.id.output));
        page.findViewById(R.id.ivExplanation).performClick();
        assertEquals(View.GONE, explanation.getVisibility());
    }

    @Test
    public void emptyPartsOfAProgramAreHidden() {
        // Ruby Basics position 1 has test data but no note and no expected output, so each part's
        // container is hidden on its own.
        Activity programs = Walk.tap(topics(RUBY), R.id.rvtopicName, BASICS);
        View page = Walk.tap(programs, R.id.rvprogramlist, 1).getWindow().getDecorView();

        assertEquals(View.GONE, page.findViewById(R.id.llNote).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lltestdata).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llexpectedoutput).getVisibility());
    }

    @Test
    public void nextAndPreviousStayWithinTheList() {
        Activity programs = Walk.tap(topics(JAVA), R.id.rvtopicName, BASICS);
        Activity program = Walk.tap(programs, R.id.rvprogramlist, 0);
        View page = program.getWindow().getDecorView();

        // Previous on the first program does nothing rather than wrapping to the last.
        page.findViewById(R.id.pervious).performClick();
        Walk.idle();
        assertEquals("1/3", Walk.text(page, R.id.totalcount));
        // Three taps from 1/3: two reach 3/3, and the third must be ignored at the end instead of
        // wrapping.
        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.next).performClick();
            // Runs the posted work so the page is updated before the next tap reads or changes it.
            Walk.idle();
        }
        assertEquals("3/3", Walk.text(page, R.id.totalcount));
        assertEquals("Exercise : 3", Walk.subtitle(program));
        assertEquals("Swap two numbers without using a third variable.", Walk.text(page, R.id.question));
        page.findViewById(R.id.pervious).performClick();
        Walk.idle();
        assertEquals("2/3", Walk.text(page, R.id.totalcount));
        assertEquals("Check whether a number is even or odd.", Walk.text(page, R.id.question));
    }

    @Test
    public void pagingInASubTopicCountsOnlyItsPrograms() {
        Activity subTopics = Walk.tap(topics(JAVA), R.id.rvtopicName, LOOPS);
        Activity programs = Walk.tap(subTopics, R.id.rvsubtopicName, WHILE_LOOP);
        Activity program = Walk.tap(programs, R.id.rvprogramlist, 0);
        View page = program.getWindow().getDecorView();

        assertEquals("1/2", Walk.text(page, R.id.totalcount));
        // Two taps from 1/2 must stop at 2/2, the sub-topic's own size, not the Loops topic's 4.
        page.findViewById(R.id.next).performClick();
        page.findViewById(R.id.next).performClick();
        Walk.idle();
        assertEquals("2/2", Walk.text(page, R.id.totalcount));
        assertEquals("Find the sum of the digits of a number using a while loop.", Walk.text(page, R.id.question));
    }

    /**
     * Opens go-to from the toolbar, types the number and taps GO. It returns the dialog so callers
     * can check whether it stayed open on rejected input.
     */
    static Dialog goTo(Activity program, String number) {
        Walk.menu(program, R.id.goTo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etProgram)).setText(number);
        dialog.findViewById(R.id.tvGO).performClick();
        Walk.idle();
        return dialog;
    }

    @Test
    public void goToOpensANumberInRangeAndRejectsOthers() {
        Activity programs = Walk.tap(topics(JAVA), R.id.rvtopicName, BASICS);
        Activity program = Walk.tap(programs, R.id.rvprogramlist, 0);

        // Empty input leaves the original prompt in place, while out-of-range numbers replace it
        // with the error text.
        Dialog dialog = goTo(program, "");
        assertEquals("Enter the Question number", Walk.text(dialog.getWindow().getDecorView(), R.id.tvEnterQuesNum));
        // 0 and 4 sit just outside 1 to 3, the bounds of the three-program list.
        for (String outOfRange : new String[]{"0", "4"}) {
            dialog = goTo(program, outOfRange);
            assertTrue(dialog.isShowing());
            assertEquals("Please enter vaild Question number",
                    Walk.text(dialog.getWindow().getDecorView(), R.id.tvEnterQuesNum));
        }

        // A valid number closes the dialog and jumps straight to that program.
        dialog = goTo(program, "3");
        assertFalse(dialog.isShowing());
        View page = program.getWindow().getDecorView();
        assertEquals("3/3", Walk.text(page, R.id.totalcount));
        assertEquals("Swap two numbers without using a third variable.", Walk.text(page, R.id.question));
    }

    @Test
    public void goToInASubTopicUsesItsOwnRange() {
        Activity subTopics = Walk.tap(topics(JAVA), R.id.rvtopicName, LOOPS);
        Activity programs = Walk.tap(subTopics, R.id.rvsubtopicName, WHILE_LOOP);
        Activity program = Walk.tap(programs, R.id.rvprogramlist, 0);

        // 3 would fit the Loops topic's 4 programs but is rejected here, because the range is the
        // While Loop sub-topic's 2.
        assertTrue(goTo(program, "3").isShowing());
        assertFalse(goTo(program, "2").isShowing());
        assertEquals("Find the sum of the digits of a number using a while loop.",
                Walk.text(program.getWindow().getDecorView(), R.id.question));
    }

    @Test
    public void upArrowGoesBackOnEachScreen() {
        Activity topics = topics(JAVA);
        Activity subTopics = Walk.tap(topics, R.id.rvtopicName, LOOPS);
        Activity programs = Walk.tap(subTopics, R.id.rvsubtopicName, 0);
        Activity program = Walk.tap(programs, R.id.rvprogramlist, 0);

        // Walks from the top screen down, and each screen's up arrow must finish that screen
        // itself.
        for (Activity screen : new Activity[]{program, programs, subTopics, topics}) {
            Walk.up(screen);
            // The class name is the failure message, naming the screen whose up arrow did not
            // finish it.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
