/*
 * Opens each fractions, decimals, GCF and LCM, and parentheses practice screen as one demo family
 * student, and builds every answer from the current task's own fields. Most tests pass an answer
 * callback to rightThenWrong, which calls it with true and then with false.
 * fractionsToDecimalsBothWays first answers until tasks in both directions have appeared.
 */
package com.welravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import stubs.AccountServer;

/** The practice screens of issue 5: each answers a task right and one wrong. */
public class FractionsAndDecimalsTest extends AppDriver {

    /**
     * Every screen is reached as the same account, class 0 and student; the rows are picked in the
     * order given.
     */
    private <T extends msbBaseTrainingActivity> T open(Class<T> screen, String... rows) {
        return practise(chooseFor(AccountServer.DEMO_FAMILY, 0, "Peter"), screen, rows);
    }

    /** A right answer scores and the next task follows; a wrong one shows its explanation until Got it. */
    private static void rightThenWrong(msbBaseTrainingActivity p, Consumer<Boolean> answer) {
        RespondData task = p.mCurData;
        answer.accept(true);
        // A right answer may show any of these three pictures.
        assertTrue(shown(p, R.id.ImgOk4) || shown(p, R.id.ImgOk3) || shown(p, R.id.ImgSlow));
        // Two seconds on the looper clock bring the next task; the Got it click below brings a new
        // task without any wait.
        idleFor(2000);
        assertTrue(task != p.mCurData);
        task = p.mCurData;
        answer.accept(false);
        assertTrue(shown(p, R.id.Explanation));
        String page = shadowOf((WebView) p.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<body>") && !page.contains("Unknown Test"));
        click(p, R.id.gotItBtn);
        assertTrue(task != p.mCurData);
    }

    @Test
    public void gcfAndLcm() {
        msbTrainingActivityLcmGcf p = open(msbTrainingActivityLcmGcf.class, "GCF and LCM", "Greatest Common Factor", "Least Common Multiple", "Advanced");
        // Picking these rows records GN3 as the selected activity.
        assertEquals("GN3", msbStatus.mSelectedActivity);
        // The task reads as GCF or LCM of two or three numbers with the result left empty, as in
        // LCM(4,6)=.
        assertTrue(text(p, R.id.twownd_task).matches("(GCF|LCM)\\(\\d+,\\d+(,\\d+)?\\)="));
        // answer plus 1 always differs from answer, so the false call always scores wrong.
        rightThenWrong(p, right -> keyIn(p, Integer.toString(p.mCurData.answer + (right ? 0 : 1))));
    }

    @Test
    public void compareFractions() {
        msbTrainingActivityCompareFractions p = open(msbTrainingActivityCompareFractions.class, "Fractions", "Compare Fractions",
                "Comparing Fractions to 1, 1/2. Simple Equivalent Fractions.", "Compare Fractions by Using Benchmarks and Other Strategies.",
                "Compare by Making the Numerator or Denominator the Same.");
        int[] signs = {R.id.less_btn, R.id.equal_btn, R.id.greater_btn};
        rightThenWrong(p, right -> {
            RespondData t = p.mCurData;
            // The fractions are compared as integers scaled by 10000: 1/3 against 2/5 gives 3333
            // against 4000, the comparison gives -1, the index is 0, and the less button is
            // pressed. The wrong case takes the next sign round, (c+1)%3, which always differs.
            int c = Integer.compare(t.num1 * 10000 / t.den1, t.num2 * 10000 / t.den2) + 1;
            click(p, signs[right ? c : (c + 1) % 3]);
        });
    }

    @Test
    public void addAndSubtractFractions() {
        msbTrainingActivityAddSubFractions p = open(msbTrainingActivityAddSubFractions.class, "Fractions", "Addition and Subtraction of Fractions",
                "Basic Addition and Subtraction of Fractions, no LCM required", "Advanced Addition and Subtraction of Fractions, LCM required");
        rightThenWrong(p, right -> {
            RespondData t = p.mCurData;
            // Keys in the common denominator, both numerators and the result numerator as one run
            // of digits, and the denominator box shows that the screen split them. The wrong case
            // changes only the last number.
            keyIn(p, "" + t.den12s + t.num1s + t.num2s + (t.numRes + (right ? 0 : 1)));
            assertEquals(Integer.toString(t.den12s), text(p, R.id.denRes));
        });
    }

    @Test
    public void simplifyFractions() {
        msbTrainingActivitySimplifyFractions p = open(msbTrainingActivitySimplifyFractions.class, "Fractions", "Simplifying Fractions");
        // The numerator and denominator of the simplified fraction are typed in turn; a doubled
        // denominator makes the wrong case.
        rightThenWrong(p, right -> keyIn(p, "" + p.mCurData.num2 + (p.mCurData.den2 * (right ? 1 : 2))));
    }

    @Test
    public void removeParentheses() {
        msbTrainingActivityScopes p = open(msbTrainingActivityScopes.class, "Removing parentheses", "Level 1", "Level 2", "Level 3");
        // The keys and ids arrays line up by index, so keys.indexOf finds the button for a
        // character.
        String keys = "ABCDE()+-x÷";
        int[] ids = {R.id.btA, R.id.btB, R.id.btC, R.id.btD, R.id.btE, R.id.btLP, R.id.btRP, R.id.btPlus, R.id.btMinus, R.id.btMul, R.id.btDiv};
        rightThenWrong(p, right -> {
            RespondData t = p.mCurData;
            // Types the expected expression one key at a time, entering each digit with the letter
            // button that substrFrom names; dropping the first character makes the wrong case.
            for (char c : (right ? t.str_m2 : t.str_m2.substring(1)).toCharArray())
                click(p, Character.isDigit(c) ? ids[keys.indexOf(t.substrFrom)] : ids[keys.indexOf(c)]);
            if (right) assertEquals(t.str_m2, text(p, R.id.twownd_answer));
            click(p, R.id.btOK);
        });
    }

    @Test
    public void fractionsToDecimalsBothWays() {
        msbTrainingActivityDecimals2Fraction p = open(msbTrainingActivityDecimals2Fraction.class, "Decimals", "Fractions to Decimals");
        Set<Integer> ops = new HashSet<>();
        // Op 8 shows the fraction-to-decimal layout and any other op the reverse one; up to 30
        // right answers are given until both have appeared.
        for (int i = 0; i < 30 && ops.size() < 2; i++) {
            RespondData t = p.mCurData;
            ops.add(t.op);
            assertTrue(shown(p, t.op == 8 ? R.id.fract2dec_layout : R.id.dec2fract_layout));
            keyIn(p, t.op == 8 ? Utils.double2Str((double) t.m1 / t.m2) : "" + t.m1 + t.m2);
            assertTrue(shown(p, R.id.ImgOk4) || shown(p, R.id.ImgOk3));
            idleFor(2000);
        }
        assertEquals(2, ops.size());
        // The wrong case keys 9 as the decimal, or a denominator one too large.
        rightThenWrong(p, right -> keyIn(p, p.mCurData.op == 8 ? (right ? Utils.double2Str((double) p.mCurData.m1 / p.mCurData.m2) : "9")
                : "" + p.mCurData.m1 + (p.mCurData.m2 + (right ? 0 : 1))));
    }

    @Test
    public void decimalArithmetic() {
        String[][] groups = {
                {"Addition and Subtraction of Decimals", "Basic Addition of Decimals", "Basic Subtraction of Decimals", "Advance Addition of Decimals", "Advance Subtraction of Decimals"},
                {"Multiplication and Division of Decimals", "Basic Multiplication of Decimals", "Basic Division of Decimals", "Advance Multiplication of Decimals", "Advance Division of Decimals"}};
        for (String[] group : groups) {
            // The groups share one test, so the static state is reset before each group.
            freshProcess();
            String[] rows = new String[group.length + 1];
            rows[0] = "Decimals";
            System.arraycopy(group, 0, rows, 1, group.length);
            msbTrainingActivityAddSubMulDivDecimals p = open(msbTrainingActivityAddSubMulDivDecimals.class, rows);
            // A leading 9 changes the value of the typed answer, which makes the wrong case.
            rightThenWrong(p, right -> keyIn(p, (right ? "" : "9") + p.mCurData.calcDecimals_answerOnly()));
        }
    }
}
