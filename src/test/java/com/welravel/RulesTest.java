/*
 * Checks the task arithmetic of RespondData on hand-built tasks and the answer normalizing of
 * msbTrainingActivityScopes. It also checks that replies the app cannot parse end in the
 * out-of-date message. That last test swaps a server for a fixed-reply one and restarts the
 * regular one in finally, so later tests still find it.
 */
package com.welravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import stubs.AccountServer;
import stubs.LineServer;
import stubs.QuizServer;
import stubs.StubServers;

/** The rules the practice screens score by, and the replies the servers must not give. */
public class RulesTest extends AppDriver {

    @Test
    public void hiddenTermAndResultOfFacts() {
        // Each row pairs the last argument with what get3WndResult must give for 7x6: 1 gives 7, 2
        // gives 6, 3 gives 42, and 0 gives -1.
        int[][] rows = {{1, 7}, {2, 6}, {3, 42}, {0, -1}};
        for (int[] r : rows) {
            RespondData d = new RespondData(3000, 0x40, 0, 7, 6, 3, r[0]);
            d.calc3WndStrs();
            assertEquals(r[1], d.get3WndResult());
        }
        RespondData div = new RespondData(3000, 0x40, 0, 42, 7, 4, 3);
        div.calc3WndStrs();
        assertEquals("42÷7=6", div.calc3WndAnswer());
    }

    @Test
    public void fractionsGetTheirCommonDenominator() {
        // Taken as 1/4 and 1/6, the expected values are common denominator 12, numerators 3 and 2,
        // and sum 5; below, 2/3 minus 1/6 over 6 gives 3.
        RespondData plus = new RespondData(3000, 0x20000, 7, 401, 601, 1, 3);
        plus.calcAddSubFraction();
        assertEquals(12, plus.den12s);
        assertEquals(3, plus.num1s);
        assertEquals(2, plus.num2s);
        assertEquals(5, plus.numRes);
        RespondData minus = new RespondData(3000, 0x10000, 4, 302, 601, 2, 3);
        minus.calcAddSubFraction();
        assertEquals(6, minus.den12s);
        assertEquals(3, minus.numRes);
    }

    @Test
    public void decimalsAndFactorsUnpack() {
        // The expected values treat operands as ten-thousandths: 1.25x2=2.5 is 25000, and 1
        // divided by 0.01 is 100, or 1000000.
        RespondData mul = new RespondData(3000, 0x8000000, 0, 12500, 20000, 3, 0);
        mul.calcDecimals();
        assertEquals(25000, mul.ldblAnswer);
        assertEquals("1.25x2=2.5", mul.calcDecimals_answer());
        RespondData div = new RespondData(3000, 0x10000000, 0, 10000, 100, 4, 0);
        div.calcDecimals();
        assertEquals(1000000, div.ldblAnswer);
        // The expected answers show 202 and 20403 unpacking to 6, 8 and 4, and 3 and 405 to 15 and
        // 12.
        RespondData lcm = new RespondData(3000, 2048, 0, 202, 20403, 261, 99);
        lcm.calcLcmGcf();
        assertEquals("LCM(6,8,4)=24", lcm.calcLCMGCF_answer(false));
        RespondData gcf = new RespondData(3000, 1024, 0, 3, 405, 517, 15);
        gcf.calcLcmGcf();
        assertEquals("GCF(15,12)=3", gcf.calcLCMGCF_answer(false));
    }

    @Test
    public void parenthesesAnswersAreNormalized() {
        msbTrainingActivityScopes scopes = new msbTrainingActivityScopes();
        // Case, spaces and a leading plus must not change the normal form, a changed sign must,
        // and an unclosed parenthesis gives WRONG_DATA.
        String right = scopes.NormalizeAnswer("AxC+BxC");
        assertEquals(right, scopes.NormalizeAnswer(" axc + bxc"));
        assertEquals(right, scopes.NormalizeAnswer("+AxC+BxC"));
        assertNotEquals(right, scopes.NormalizeAnswer("AxC-BxC"));
        assertEquals("WRONG_DATA", scopes.NormalizeAnswer("(A+B"));
    }

    @Test
    public void malformedRepliesShowTheOutOfDateError() throws Exception {
        StubServers.ACCOUNTS.stop();
        LineServer accounts = fixedReplyServer(AccountServer.PORT, "\n", "ID#Ann#Family");
        try {
            msbTraining app = launchWithAccount(AccountServer.DEMO_FAMILY);
            waitFor("the error", () -> shown(app, R.id.error_layout));
            assertTrue(text(app, R.id.error_msg).startsWith("Your version is out of date."));
        } finally {
            accounts.stop();
            StubServers.ACCOUNTS.start();
        }
        freshProcess();
        msbChooseActivity choose = chooseFor(AccountServer.DEMO_FAMILY, 0, "Peter");
        StubServers.QUIZ.stop();
        // The field after OK is "soon" where AccountServer's sibling QuizServer sends a number, so
        // no task may be taken from it.
        LineServer quiz = fixedReplyServer(QuizServer.PORT, "#~", "#STRT##OK#soon#64,0,42,7,4,3#FNSH#");
        try {
            msbTrainingActivityAddSubMulDiv p = startPractice(choose, msbTrainingActivityAddSubMulDiv.class, "Mixed Facts", "Practice Division");
            waitFor("the error", () -> text(p, R.id.error_hdr).equals("Connection Error"));
            assertTrue(text(p, R.id.error_msg).startsWith("Your version is out of date."));
            assertTrue(p.mCurData == null);
        } finally {
            quiz.stop();
            StubServers.QUIZ.start();
        }
    }
}
