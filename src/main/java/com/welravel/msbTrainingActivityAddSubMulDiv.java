/*
 * Sets up an exercise of the form m1 sign m2 = prod, in which the low two bits of mCurData.wnd
 * single out one of the three numbers. updateTextLenWebView binds and sizes the views and must run
 * before the other methods. applyCurData fills the three numbers and the sign. checkAnswer parses
 * the focused entry and compares it with mCurData.get3WndResult(), and showAnswer writes the text
 * from calc3WndAnswer into the answer view.
 */
package com.welravel;

import android.graphics.Color;
import android.view.View;

public class msbTrainingActivityAddSubMulDiv extends msbBaseTrainingActivity {

    private static final int[] askWndsGroup = {R.id.m1, R.id.m2, R.id.prod, R.id.sign, R.id.eq, R.id.threewnd_text_size};
    private static final int[] answerGroup = {R.id.answer_simple};

    protected volatile View layout;

    protected volatile TextViewTextAutosize mThreewnd_text_size;
    protected volatile TextViewTextAutosize m1;
    protected volatile TextViewTextAutosize m2;
    protected volatile TextViewTextAutosize prod;
    protected volatile TextViewTextAutosize sign;
    protected volatile TextViewTextAutosize eq;
    protected volatile TextViewTextAutosize simpleAnswer;

    /**
     * Sets zero lengths for the three numbers; the method is protected and so can be overridden,
     * and it runs before the fixed lengths for the other views are set.
     */
    protected void doSetTextLengths() {
        m1.setTextLen(0);
        m2.setTextLen(0);
        prod.setTextLen(0);
    }

    @Override
    void updateTextLenWebView() {

        mThreewnd_text_size = (TextViewTextAutosize) findViewById(R.id.threewnd_text_size);
        m1 = (TextViewTextAutosize) findViewById(R.id.m1);
        m2 = (TextViewTextAutosize) findViewById(R.id.m2);
        prod = (TextViewTextAutosize) findViewById(R.id.prod);
        sign = (TextViewTextAutosize) findViewById(R.id.sign);
        eq = (TextViewTextAutosize) findViewById(R.id.eq);

        layout = findViewById(R.id.threewnd_layout);

        // Set length for the parts
        doSetTextLengths();

        mThreewnd_text_size.setTextLen(14);
        sign.setTextLen(1);
        eq.setTextLen(1);
        sign.disableAutoSize();
        eq.disableAutoSize();

        m1.disableAutoSize();
        m2.disableAutoSize();
        prod.disableAutoSize();
        simpleAnswer = (TextViewTextAutosize) findViewById(R.id.answer_simple);
        simpleAnswer.setTextLen(15);

        mMainL.addGroup(askWndsGroup);
        mMainL.addGroup(answerGroup);

    }

    /**
     * A non-numeric entry makes parseInt throw, which leaves bOk false, so it counts as wrong. The
     * background is reset to white in every case, and only the text colour marks the result; the
     * method returns 1 or 0.
     */
    int checkAnswer() {
        boolean bOk = false;

        try {

            String res = getEditAnswerValue(focusedEdit);
            int result = Integer.parseInt(res);
            if (result == mCurData.get3WndResult())
                bOk = true;
            else
                bOk = false;

        } catch (NumberFormatException e) {
            ;
        }

        focusedEdit.setBackgroundColor(Color.WHITE);
        if (!bOk) {
            focusedEdit.setTextColor(Utils.ACTIVITY_ERROR_TEXT_COLOR);
        } else {
            focusedEdit.setTextColor(Utils.ACTIVITY_NORMAL_TEXT_COLOR);
        }

        return (bOk ? 1 : 0);
    }

    void showAnswer() {

        String ansTxt = mCurData.calc3WndAnswer();
        simpleAnswer.setText(ansTxt);

        showMessageView(MsgFF_Answer_Simple);
    }

    void applyCurData(RespondData CurData) {

        CurData.calc3WndStrs();

        // wnd & 0x03 selects the one field whose first argument is false: wnd 6 gives 2, so m2
        // gets false while m1 and prod get true. A value of 0 makes all three true.
        initEdit( ((mCurData.wnd & 0x03)!=1), true,  m1,    mCurData.sm1,   true);
        initEdit( ((mCurData.wnd & 0x03)!=2), true,  m2,    mCurData.sm2,   true);
        initEdit( ((mCurData.wnd & 0x03)!=3), true,  prod,  mCurData.sprod, true);

        sign.setText(mCurData.sop);

        // Asks for a new layout pass now that the texts have changed.
        layout.requestLayout();
    }

}
