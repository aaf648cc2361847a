/*
 * Exercises the arithmetic-facts practice screen through its keypad. The first test answers one
 * task right and one wrong, checking the points, the feedback picture and the explanation page.
 * The second runs several account, class and row choices, each from a fresh process, and answers
 * with the value of whichever window the task leaves blank.
 */
package com.welravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import stubs.AccountServer;

public class FactsTest extends AppDriver {

    @Test
    public void rightAndWrongAnswersWithTheKeypad() {
        msbTrainingActivityAddSubMulDiv p = practise(chooseFor(AccountServer.DEMO_FAMILY, 0, "Anna"), msbTrainingActivityAddSubMulDiv.class,
                "Addition and Subtraction", "1-10 Addition and Subtraction Facts", "1-10 Addition");
        assertEquals("Welcome Anna!", text(p, R.id.welcome_name));
        assertEquals("You are practicing \"1-10 Addition\"", text(p, R.id.welcome_practice));
        RespondData task = p.mCurData;
        // The low two bits of wnd name the blank window (1 the first operand, 2 the second, 3 the
        // result), so here the operands are shown and the sum is typed.
        assertEquals(3, task.wnd & 3);
        assertEquals(task.m1 + "+" + task.m2, text(p, R.id.m1) + text(p, R.id.sign) + text(p, R.id.m2));
        // Typing 7 and then C clears the entry, so only the right sum is left in the answer
        // window.
        keys(p, "7C" + (task.m1 + task.m2));
        assertEquals(Integer.toString(task.m1 + task.m2), text(p, R.id.prod));
        click(p, R.id.btOK);
        assertTrue(shown(p, R.id.ImgOk4));
        assertEquals(task.m1 + "+" + task.m2 + "=" + (task.m1 + task.m2), text(p, R.id.answer_simple));
        // The right answer adds 5 to the zero points of a fresh process.
        assertEquals("Points: 5", text(p, R.id.credit_txt));

        // Two seconds on the main looper's clock let the next task replace the one just answered.
        idleFor(2000);
        assertTrue(task != p.mCurData);
        task = p.mCurData;
        // One more than the sum can never be right, so this takes the explanation path and brings
        // the points from 5 to 4.
        keyIn(p, Integer.toString(task.m1 + task.m2 + 1));
        assertTrue(shown(p, R.id.Explanation));
        String page = shadowOf((WebView) p.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The explanation is loaded as a complete XHTML page given as data, not from a URL.
        assertTrue(page.startsWith("<?xml") && page.endsWith("</body></html>"));
        assertEquals("Points: 4", text(p, R.id.credit_txt));
        click(p, R.id.gotItBtn);
        assertTrue(shown(p, R.id.Buttons));
        assertTrue(task != p.mCurData);
    }

    @Test
    public void everyFactsChoiceTakesItsRightAnswer() {
        String[][] choices = {
                {AccountServer.DEMO_FAMILY, "0", "Anna", "Addition and Subtraction", "1-100 Addition and Subtraction Facts", "1-100 Subtraction"},
                {AccountServer.DEMO_SCHOOL, "0", "Olga", "Multiplication and Division", "Memorize the Multiplication Tables"},
                {AccountServer.DEMO_SCHOOL, "1", "Maria", "Multiplication and Division", "Multiplication and Division Practice", "Practice Multiplication", "Practice Division", "Algebra"},
        };
        for (String[] c : choices) {
            // The choices run inside one test, so the static state is reset by hand before each
            // one.
            freshProcess();
            String[] rows = java.util.Arrays.copyOfRange(c, 3, c.length);
            msbTrainingActivityAddSubMulDiv p = practise(chooseFor(c[0], Integer.parseInt(c[1]), c[2]), msbTrainingActivityAddSubMulDiv.class, rows);
            RespondData task = p.mCurData;
            // Only the choice ending in Algebra leaves an operand blank; the others leave the
            // result blank.
            boolean algebra = rows[rows.length - 1].equals("Algebra");
            assertEquals(algebra, (task.wnd & 3) != 3);
            // This maps the blank window to the view where the typed answer appears.
            int hidden = (task.wnd & 3) == 1 ? R.id.m1 : (task.wnd & 3) == 2 ? R.id.m2 : R.id.prod;
            keyIn(p, Integer.toString(task.get3WndResult()));
            assertEquals(Integer.toString(task.get3WndResult()), text(p, hidden));
            assertTrue(c[4], shown(p, R.id.ImgOk4));
        }
    }
}
