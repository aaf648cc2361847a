/*
 * Sets up an exercise that adds or subtracts two fractions, where the learner types num1s, num2s,
 * den12s and numRes and each is checked against the field of mCurData with the same name.
 * updateTextLenWebView binds and sizes every view and has to run first, because the other methods
 * use the fields it sets. applyCurData has the passed data compute its derived values, fills in
 * the given fractions from mCurData and clears the entry fields. checkAnswer grades the four
 * entries, and showAnswer copies the whole solution into the separate answer views. A text watcher
 * keeps denRes equal to whatever is typed into den12s.
 */
package com.welravel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class msbTrainingActivityAddSubFractions extends msbBaseTrainingActivity {

    /**
     * Task views registered with mMainL as one group; besides the number fields it holds the
     * signs, the equals signs, the whole-one view pos1_1 and the measuring view.
     */
    private static final int[] askFractionsGroup = {R.id.num1, R.id.den1, R.id.num2, R.id.den2, R.id.sign1,
            R.id.num1s, R.id.den12s, R.id.num2s, R.id.sign2,
            R.id.numRes, R.id.denRes, R.id.asfr_eq1, R.id.asfr_eq2, R.id.pos1_1, R.id.add_sub_fr_test_measures};

    /**
     * Matches askFractionsGroup for the answer panel, entry for entry, except that it has no
     * measuring view.
     */
    private static final int[] answerFractionsGroup = {R.id.asfr_ans_num1, R.id.asfr_ans_den1,
            R.id.asfr_ans_num2, R.id.asfr_ans_den2, R.id.asfr_ans_sign1,
            R.id.asfr_ans_num1s, R.id.asfr_ans_den12s, R.id.asfr_ans_num2s, R.id.asfr_ans_sign2,
            R.id.asfr_ans_numRes, R.id.asfr_ans_denRes, R.id.asfr_ans_eq1, R.id.asfr_ans_eq2, R.id.asfr_ans_pos1_1};

    //
    // UI view fields
    //
    protected volatile View addsub_fr_layout;

    /**
     * num1/den1 and num2/den2 hold the given fractions; num1s, num2s, den12s and numRes are the
     * learner's entries that checkAnswer grades; denRes only repeats den12s; sign1 and sign2 both
     * show mCurData.sop.
     */
    protected volatile TextViewTextAutosize num1;
    protected volatile TextViewTextAutosize num2;
    protected volatile TextViewTextAutosize den1;
    protected volatile TextViewTextAutosize den2;
    protected volatile TextViewTextAutosize num1s;
    protected volatile TextViewTextAutosize num2s;
    protected volatile TextViewTextAutosize den12s;
    protected volatile TextViewTextAutosize numRes;
    protected volatile TextViewTextAutosize denRes;
    protected volatile TextViewTextAutosize sign1;
    protected volatile TextViewTextAutosize sign2;

    /**
     * pos1_fr and pos1_1 are alternatives: applyCurData shows exactly one of them, depending on
     * whether num1 equals den1.
     */
    protected volatile View pos1_fr;
    protected volatile TextViewTextAutosize pos1_1;
    protected volatile TextViewTextAutosize eq1;
    protected volatile TextViewTextAutosize eq2;

    protected volatile TextViewTextAutosize add_sub_fr_test_measures;

    /**
     * Answer-panel counterparts of the task views; in this class only showAnswer writes their
     * texts.
     */
    protected volatile View asfr_ans_pos1_fr;
    protected volatile TextViewTextAutosize ans_num1;
    protected volatile TextViewTextAutosize ans_num2;
    protected volatile TextViewTextAutosize ans_den1;
    protected volatile TextViewTextAutosize ans_den2;
    protected volatile TextViewTextAutosize asfr_ans_pos1_1;
    protected volatile TextViewTextAutosize ans_num1s;
    protected volatile TextViewTextAutosize ans_num2s;
    protected volatile TextViewTextAutosize ans_den12s;
    protected volatile TextViewTextAutosize ans_numRes;
    protected volatile TextViewTextAutosize ans_denRes;
    protected volatile TextViewTextAutosize ans_sign1;
    protected volatile TextViewTextAutosize ans_sign2;

    @Override
    void updateTextLenWebView() {

        addsub_fr_layout = findViewById(R.id.addsub_fr_layout);

        num1 = (TextViewTextAutosize) findViewById(R.id.num1);
        num2 = (TextViewTextAutosize) findViewById(R.id.num2);
        den1 = (TextViewTextAutosize) findViewById(R.id.den1);
        den2 = (TextViewTextAutosize) findViewById(R.id.den2);

        pos1_fr = findViewById(R.id.pos1_fr);
        pos1_1 = (TextViewTextAutosize) findViewById(R.id.pos1_1);
        // Starts hidden; applyCurData later decides whether it takes the place of pos1_fr.
        pos1_1.setVisibility(View.INVISIBLE);
        pos1_1.disableAutoSize();
        pos1_1.setBackgroundColor(Utils.ACTIVITY_TASK_COLOR);

        num1s = (TextViewTextAutosize) findViewById(R.id.num1s);
        num2s = (TextViewTextAutosize) findViewById(R.id.num2s);
        den12s = (TextViewTextAutosize) findViewById(R.id.den12s);
        numRes = (TextViewTextAutosize) findViewById(R.id.numRes);
        denRes = (TextViewTextAutosize) findViewById(R.id.denRes);

        sign1 = (TextViewTextAutosize) findViewById(R.id.sign1);
        sign2 = (TextViewTextAutosize) findViewById(R.id.sign2);

        eq1 = (TextViewTextAutosize) findViewById(R.id.asfr_eq1);
        eq2 = (TextViewTextAutosize) findViewById(R.id.asfr_eq2);
        eq1.disableAutoSize();
        eq2.disableAutoSize();

        add_sub_fr_test_measures = (TextViewTextAutosize) findViewById(R.id.add_sub_fr_test_measures);
        add_sub_fr_test_measures.setTextLen(19);

        num1.setTextLen(2);
        num1.disableAutoSize();
        num2.setTextLen(2);
        num2.disableAutoSize();
        den1.setTextLen(2);
        den1.disableAutoSize();
        den2.setTextLen(2);
        den2.disableAutoSize();

        num1s.setTextLen(2);
        num1s.disableAutoSize();
        num2s.setTextLen(2);
        num2s.disableAutoSize();
        // The common and result denominators get room for 3 characters, the other numbers 2 and
        // the signs 1; the answer views below use the same lengths.
        den12s.setTextLen(3);
        den12s.disableAutoSize();
        numRes.setTextLen(2);
        numRes.disableAutoSize();
        denRes.setTextLen(3);
        denRes.disableAutoSize();

        sign1.setTextLen(1);
        sign1.disableAutoSize();
        sign2.setTextLen(1);
        sign2.disableAutoSize();

        asfr_ans_pos1_fr = findViewById(R.id.asfr_ans_pos1_fr);
        asfr_ans_pos1_1 = (TextViewTextAutosize) findViewById(R.id.asfr_ans_pos1_1);
        asfr_ans_pos1_1.disableAutoSize();

        ans_num1 = (TextViewTextAutosize) findViewById(R.id.asfr_ans_num1);
        ans_num2 = (TextViewTextAutosize) findViewById(R.id.asfr_ans_num2);
        ans_den1 = (TextViewTextAutosize) findViewById(R.id.asfr_ans_den1);
        ans_den2 = (TextViewTextAutosize) findViewById(R.id.asfr_ans_den2);

        ans_num1s = (TextViewTextAutosize) findViewById(R.id.asfr_ans_num1s);
        ans_num2s = (TextViewTextAutosize) findViewById(R.id.asfr_ans_num2s);
        ans_den12s = (TextViewTextAutosize) findViewById(R.id.asfr_ans_den12s);
        ans_numRes = (TextViewTextAutosize) findViewById(R.id.asfr_ans_numRes);
        ans_denRes = (TextViewTextAutosize) findViewById(R.id.asfr_ans_denRes);

        ans_sign1 = (TextViewTextAutosize) findViewById(R.id.asfr_ans_sign1);
        ans_sign2 = (TextViewTextAutosize) findViewById(R.id.asfr_ans_sign2);

        ans_num1.setTextLen(2);
        ans_num2.setTextLen(2);
        ans_den1.setTextLen(2);
        ans_den2.setTextLen(2);
        ans_num1s.setTextLen(2);
        ans_num2s.setTextLen(2);
        ans_den12s.setTextLen(3);
        ans_numRes.setTextLen(2);
        ans_denRes.setTextLen(3);
        ans_sign1.setTextLen(1);
        ans_sign2.setTextLen(1);

        // Setup link for den12s & denRes - editors
        den12s.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change to den12s, so denRes always shows the current den12s
                // text; checkAnswer never reads denRes.
                denRes.setText(den12s.getText());
            }
        });

        mMainL.addGroup(askFractionsGroup);
        mMainL.addGroup(answerFractionsGroup);

    }

    /**
     * Returns 1 only when all four entries match mCurData, otherwise 0. Each entry is read with -1
     * as the fallback value. Each field is coloured on its own, so a partly right answer shows
     * which parts passed: entries 4, 3, 12, 7 against expected 4, 3, 12, 1 mark the first three
     * correct and return 0.
     */
    int checkAnswer() {
        int i_num1s = getIntFromView(num1s, -1);
        int i_num2s = getIntFromView(num2s, -1);
        int i_den12s = getIntFromView(den12s, -1);
        int i_numRes = getIntFromView(numRes, -1);

        updateEditBkColor(num1s, i_num1s==mCurData.num1s);
        updateEditBkColor(num2s, i_num2s==mCurData.num2s);
        updateEditBkColor(den12s, i_den12s==mCurData.den12s);
        updateEditBkColor(numRes, i_numRes==mCurData.numRes);

        return (i_num1s==mCurData.num1s && i_num2s==mCurData.num2s && i_den12s==mCurData.den12s && i_numRes==mCurData.numRes ? 1:0);

    }

    void showAnswer() {
        ans_num1.setText(Integer.toString(mCurData.num1));
        ans_num2.setText(Integer.toString(mCurData.num2));
        ans_den1.setText(Integer.toString(mCurData.den1));
        ans_den2.setText(Integer.toString(mCurData.den2));
        ans_num1s.setText(Integer.toString(mCurData.num1s));
        ans_num2s.setText(Integer.toString(mCurData.num2s));
        ans_den12s.setText(Integer.toString(mCurData.den12s));
        ans_numRes.setText(Integer.toString(mCurData.numRes));
        // The result denominator is shown as den12s, the same value the text watcher copies on the
        // task side.
        ans_denRes.setText(Integer.toString(mCurData.den12s));
        ans_sign1.setText(mCurData.sop);
        ans_sign2.setText(mCurData.sop);

        // When num1 equals den1 the first fraction is a whole one, for example 4/4, so the pos1_1
        // view replaces the fraction frame; otherwise the frame is shown and pos1_1 is hidden.
        if (mCurData.num1 == mCurData.den1) {
            asfr_ans_pos1_fr.setVisibility(View.INVISIBLE);
            asfr_ans_pos1_1.setVisibility(View.VISIBLE);
        } else {
            asfr_ans_pos1_fr.setVisibility(View.VISIBLE);
            asfr_ans_pos1_1.setVisibility(View.INVISIBLE);
        }

        showMessageView(MsgFF_Answer_AddSubFr);
    }

    void applyCurData(RespondData CurData) {

        // Derived fields are computed on the passed data, while the rest of the method reads
        // mCurData.
        CurData.calcAddSubFraction();

        // Each entry field is paired with the digit count of its expected value; for example, a
        // den12s of 12 gives 2 and a numRes of 7 gives 1.
        mEditRow = new editsRow[]{
                new editsRow(den12s, Integer.toString(CurData.den12s).length()),
                new editsRow(num1s, Integer.toString(CurData.num1s).length()),
                new editsRow(num2s, Integer.toString(CurData.num2s).length()),
                new editsRow(numRes, Integer.toString(CurData.numRes).length())
        };

        // The given fractions are filled in from mCurData, while the learner's entries and denRes
        // start as empty strings.
        initEdit(true, false,  num1, Integer.toString(mCurData.num1), false);
        initEdit(true, false,  den1, Integer.toString(mCurData.den1), false);
        initEdit(true, false,  num2, Integer.toString(mCurData.num2), false);
        initEdit(true, false,  den2, Integer.toString(mCurData.den2), false);

        initEdit(false, true, den12s, "", false);
        initEdit(false, false, num1s, "", false);
        initEdit(false, false, num2s, "", false);
        initEdit(false, false, numRes, "", false);
        initEdit(true, false, denRes, "", false);

        sign1.setText(mCurData.sop);
        sign2.setText(mCurData.sop);

        // The same whole-one switch as in showAnswer, applied to the task row.
        if (mCurData.num1 == mCurData.den1) {
            pos1_fr.setVisibility(View.INVISIBLE);
            pos1_1.setVisibility(View.VISIBLE);
        } else {
            pos1_fr.setVisibility(View.VISIBLE);
            pos1_1.setVisibility(View.INVISIBLE);
        }

        // Flags the layout to be measured again on the next layout pass, now that texts and
        // visibilities have changed.
        addsub_fr_layout.forceLayout();
    }
}
