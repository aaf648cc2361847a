/*
 * Shows two fractions and lets the learner pick <, = or > with three buttons. Each button stores
 * its sign in AnswerSign and calls applyResult. checkAnswer works out the correct sign from
 * mCurData and passes it to checkAndUpdate, which shows the chosen sign coloured by correctness
 * and keeps the correct one in CorrectAns for showAnswer. A fraction of exactly 1/1 is drawn with
 * a separate one view instead of a fraction frame, both in the task and in the answer panel.
 * updateTextLenWebView must run first, since the other methods use the views it binds.
 */
package com.welravel;

import android.view.View;

public class msbTrainingActivityCompareFractions extends msbBaseTrainingActivity {

    /**
     * Groups registered with mMainL: the one views, the answer one views, the task fractions, the
     * answer fractions and the three sign buttons each form their own group.
     */
    private static final int[] onesGroup = {R.id.one1, R.id.one2};
    private static final int[] ansOnesGroup = {R.id.ans_one1, R.id.ans_one2};

    private static final int[] askFractionsGroup = {R.id.num1, R.id.den1, R.id.num2, R.id.den2, R.id.fr_sign};
    private static final int[] answerFractionsGroup = {R.id.csfr_ans_num1, R.id.csfr_ans_den1, R.id.csfr_ans_num2, R.id.csfr_ans_den2, R.id.csfr_ans_sign};

    private static final int[] buttons = {R.id.less_btn, R.id.equal_btn, R.id.greater_btn};

    //
    // UI view fields
    //
    protected volatile TextViewTextAutosize num1;
    protected volatile TextViewTextAutosize num2;
    protected volatile TextViewTextAutosize sign;
    protected volatile TextViewTextAutosize den1;
    protected volatile TextViewTextAutosize den2;
    protected volatile TextViewTextAutosize ans_num1;
    protected volatile TextViewTextAutosize ans_num2;
    protected volatile TextViewTextAutosize ans_den1;
    protected volatile TextViewTextAutosize ans_den2;
    protected volatile TextViewTextAutosize ans_sign;

    /**
     * fr1/one1 and fr2/one2, and their ans_ counterparts, are alternatives: only one of each pair
     * is shown, chosen by whether that fraction is 1/1.
     */
    protected volatile View one1;
    protected volatile View one2;
    protected volatile View fr1;
    protected volatile View fr2;
    protected volatile View ans_one1;
    protected volatile View ans_one2;
    protected volatile View ans_fr1;
    protected volatile View ans_fr2;


    @Override
    void updateTextLenWebView() {
        num1 = (TextViewTextAutosize) findViewById(R.id.num1);
        num2 = (TextViewTextAutosize) findViewById(R.id.num2);
        den1 = (TextViewTextAutosize) findViewById(R.id.den1);
        den2 = (TextViewTextAutosize) findViewById(R.id.den2);
        sign = (TextViewTextAutosize) findViewById(R.id.fr_sign);

        ans_num1 = (TextViewTextAutosize) findViewById(R.id.csfr_ans_num1);
        ans_num2 = (TextViewTextAutosize) findViewById(R.id.csfr_ans_num2);
        ans_den1 = (TextViewTextAutosize) findViewById(R.id.csfr_ans_den1);
        ans_den2 = (TextViewTextAutosize) findViewById(R.id.csfr_ans_den2);
        ans_sign = (TextViewTextAutosize) findViewById(R.id.csfr_ans_sign);

        fr1 = findViewById(R.id.l_fr1);
        fr2 = findViewById(R.id.l_fr2);
        one1 = findViewById(R.id.l_one1);
        one2 = findViewById(R.id.l_one2);

        ans_fr1 = findViewById(R.id.ans_l_fr1);
        ans_fr2 = findViewById(R.id.ans_l_fr2);
        ans_one1 = findViewById(R.id.ans_l_one1);
        ans_one2 = findViewById(R.id.ans_l_one2);

        num1.setTextLen(2);
        num2.setTextLen(2);
        sign.setTextLen(1);
        den1.setTextLen(2);
        den2.setTextLen(2);

        ans_num1.setTextLen(2);
        ans_num2.setTextLen(2);
        ans_sign.setTextLen(1);
        ans_den1.setTextLen(2);
        ans_den2.setTextLen(2);

        mMainL.addGroup(onesGroup);
        mMainL.addGroup(ansOnesGroup);
        mMainL.addGroup(askFractionsGroup);
        mMainL.addGroup(answerFractionsGroup);
        mMainL.addGroup(buttons);
    }

    @Override
    protected void setButtonCallbacksAdditional() {

        // Each button only records its sign before calling applyResult; the comparison itself is
        // done in checkAnswer.
        findViewById(R.id.less_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AnswerSign = "<";
                applyResult();
            }
        });
        findViewById(R.id.equal_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AnswerSign = "=";
                applyResult();
            }
        });
        findViewById(R.id.greater_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AnswerSign = ">";
                applyResult();
            }
        });

        // Button "Got it!"
        findViewById(R.id.gotItBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                doNextFact();
            }
        });

    }

    /**
     * Set by the buttons and read by checkAndUpdate; it starts empty, so a check before any button
     * press marks the sign as wrong.
     */
    private volatile String AnswerSign = "";
    /**
     * Correct sign from the last check; showAnswer displays it, so it stays empty until
     * checkAnswer has run.
     */
    private volatile String CorrectAns = "";

    /**
     * Shows the learner's sign in place of the question mark set by applyCurData, and returns 1 if
     * it matches correctAns, otherwise 0.
     */
    private int checkAndUpdate(String correctAns) {

        CorrectAns = correctAns;

        sign.setText(AnswerSign);
        sign.setBackgroundColor(Utils.ACTIVITY_TASK_COLOR);

        int res = 0;
        if ( AnswerSign.equals(CorrectAns) ) {
            sign.setTextColor(Utils.ACTIVITY_NORMAL_TEXT_COLOR);
            res = 1;
        } else {
            sign.setTextColor(Utils.ACTIVITY_ERROR_TEXT_COLOR);
        }

        return (res);
    }

    int checkAnswer() {

        // Both fractions are compared as integers scaled by 10000, so fractions closer than
        // 1/10000 can come out equal: 1/3 and 2/6 both give 3333. den1 and den2 must be nonzero,
        // or the division throws.
        int fr1 = (mCurData.num1 * 10000) / mCurData.den1;
        int fr2 = (mCurData.num2 * 10000) / mCurData.den2;

        if (fr1 < fr2)
            return checkAndUpdate("<");
        else
        if (fr1 > fr2)
            return checkAndUpdate(">");
        else
            return checkAndUpdate("=");

    }

    void showAnswer() {

        // Only an exact 1/1 uses the one view; an equal but unsimplified fraction such as 2/2 is
        // still drawn as a fraction.
        if (mCurData.num1==1 && mCurData.den1==1) {
            ans_fr1.setVisibility(View.INVISIBLE );
            ans_one1.setVisibility(View.VISIBLE  );
        } else {
            ans_one1.setVisibility(View.INVISIBLE);
            ans_fr1.setVisibility(View.VISIBLE );
        }

        if (mCurData.num2==1 && mCurData.den2==1) {
            ans_fr2.setVisibility(View.INVISIBLE  );
            ans_one2.setVisibility(View.VISIBLE);
        } else {
            ans_one2.setVisibility(View.INVISIBLE );
            ans_fr2.setVisibility(View.VISIBLE  );
        }

        ans_num1.setText(Integer.toString(mCurData.num1));
        ans_num2.setText(Integer.toString(mCurData.num2));
        ans_den1.setText(Integer.toString(mCurData.den1));
        ans_den2.setText(Integer.toString(mCurData.den2));

        // Shows the sign stored by the last checkAndUpdate rather than one worked out here.
        ans_sign.setText(CorrectAns);

        showMessageView(MsgFF_Answer_SimpFr);
    }

    void applyCurData(RespondData CurData) {

        // Derived values are computed on the passed data, while the visibility checks and texts
        // below read mCurData.
        CurData.calcSimplifyFraction();

        if (mCurData.num1==1 && mCurData.den1==1) {
            fr1.setVisibility(View.INVISIBLE );
            one1.setVisibility(View.VISIBLE  );
        } else {
            one1.setVisibility(View.INVISIBLE);
            fr1.setVisibility(View.VISIBLE );
        }

        if (mCurData.num2==1 && mCurData.den2==1) {
            fr2.setVisibility(View.INVISIBLE  );
            one2.setVisibility(View.VISIBLE);
        } else {
            one2.setVisibility(View.INVISIBLE );
            fr2.setVisibility(View.VISIBLE  );
        }

        // Hides the answer-panel one view for the first fraction until showAnswer sets it again.
        ans_one1.setVisibility(View.INVISIBLE );

        initEdit( true, false,  num1, Integer.toString(mCurData.num1), false);
        initEdit( true, false,  den1, Integer.toString(mCurData.den1), false);
        initEdit( true, false,  num2, Integer.toString(mCurData.num2), false);
        initEdit( true, false,  den2, Integer.toString(mCurData.den2), false);
        // The sign field shows a question mark until a button press leads checkAndUpdate to
        // replace it.
        initEdit( true, false,  sign, "?", false);
    }

}
