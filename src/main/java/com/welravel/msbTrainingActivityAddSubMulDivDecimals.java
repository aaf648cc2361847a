/*
 * Shows a decimal arithmetic task as one text with a single entry for its result. After
 * updateTextLenWebView binds the views, applyCurData has the data computed and fills the task and
 * the entry. checkAnswer compares the typed number with mCurData.ldblAnswer at four decimal
 * places, and showAnswer shows the full answer text.
 */
package com.welravel;

import android.view.View;

public class msbTrainingActivityAddSubMulDivDecimals extends msbBaseTrainingActivity {

    private static final int[] askWndsGroup = {R.id.twownd_answer, R.id.twownd_task, R.id.twownd_text_size};
    private static final int[] answerGroup = {R.id.answer_simple};

    protected volatile TextViewTextAutosize answer;
    protected volatile TextViewTextAutosize task;
    protected volatile TextViewTextAutosize textSizeView;
    protected volatile View layout;
    protected volatile TextViewTextAutosize simpleAnswer;

    @Override
    void updateTextLenWebView() {

        task = (TextViewTextAutosize) findViewById(R.id.twownd_task);
        answer = (TextViewTextAutosize) findViewById(R.id.twownd_answer);
        textSizeView = (TextViewTextAutosize) findViewById(R.id.twownd_text_size);

        layout = findViewById(R.id.twownd_layout);

        task.setTextLen(0);
        answer.setTextLen(6);
        textSizeView.setTextLen(21);

        task.disableAutoSize();
        answer.disableAutoSize();

        simpleAnswer = (TextViewTextAutosize) findViewById(R.id.answer_simple);
        simpleAnswer.setTextLen(20);

        mMainL.addGroup(askWndsGroup);
        mMainL.addGroup(answerGroup);
    }

    int checkAnswer() {
        boolean bOk = false;
        try {
            // The value is scaled by 10000 and rounded by adding 0.5 before the cast, so it can be
            // compared as a long: 2.35 becomes 23500.5 and then 23500. Values that differ only
            // past the fourth decimal place therefore compare equal.
            double result = getDoubleFromView(focusedEdit, -1.00);
            long lres = (long) ((result * 10000) + 0.50);
            if (lres == mCurData.ldblAnswer)
                bOk = true;
            else
                bOk = false;

        } catch (NumberFormatException e) {
            ;
        }

        updateEditBkColor(focusedEdit, bOk);

        return (bOk ? 1 : 0);
    }

    void showAnswer() {

        String ansTxt = mCurData.calcDecimals_answer();
        simpleAnswer.setText(ansTxt);

        showMessageView(MsgFF_Answer_Simple);
    }

    void applyCurData(RespondData CurData) {

        CurData.calcDecimals();

        initEdit( true, false,  task,    CurData.calcDecimals_task(), false);
        initEdit( false, true,  answer,
                mCurData.calcDecimals_answerOnly(), true);

        // Widens the entry by one character beyond the length it reports after initEdit has filled
        // it.
        answer.setTextLen(answer.getTextLength(false) + 1 );

        layout.requestLayout();

    }

}
