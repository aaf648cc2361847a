/*
 * Drives a step-by-step training flow: registration, class choice, student choice, exercise
 * choice, then the exercise screen. All shared state lives in static fields of msbStatus (engine,
 * account ID, credits, class and student lists, selections), which the launched screens also read
 * and write. onCreate sizes the explanation font and loads saved preferences, and onPostCreate
 * starts either registration (request 10) or the class lookup. onActivityResult routes each
 * returning screen by request code, where result 11 moves forward and anything else steps back or
 * ends the flow. Engine failures are shown in an error frame and may be retried through Handler
 * delays.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class msbTraining extends Activity {

    /**
     * Kept so anonymous callbacks can reach the activity, since `this` inside them refers to the
     * inner object.
     */
    final Context context = this;

    protected volatile View mErrorFrame;
    protected volatile TextView mErrorHdr;
    protected volatile TextView mErrorMsg;
    /**
     * Tracks whether the error frame is shown, so showError and hideError change visibility only
     * when the state changes.
     */
    private boolean mErrorState = false;

    /**
     * Static, so it survives activity recreation: set when the registration screen is launched so
     * a recreated activity's onPostCreate does not launch it twice, and cleared on any returned
     * result.
     */
    private static volatile boolean mSkipOnCreateStep = false;
    /**
     * Read once when the class loads, so a later locale change is not picked up.
     */
    private final static boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");
    /**
     * Static retry delay in milliseconds shared by the invalid-data and empty-class-list branches
     * of requestClass; each use raises it by half, up to 10000.
     */
    private static int errDatTimeOut = 1000;


    /**
     * Returns the Russian text only when the default locale language is "ru"; every other language
     * gets the English text.
     */
    private static String printLangStr(String engStr, String rusStr)
    {
        if(mRusLanguage == false)
            return engStr;
        return rusStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The engine is created once and kept in msbStatus, so it outlives this activity instance.
        if(msbStatus.mEngine == null) {
            msbStatus.mEngine = new msbEngineServer();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        msbStatus.displayDpi = metrics.densityDpi;

        double h_in = 0.0;
        double w_in = 0.0;

        // In vertical orientation the axes are swapped, so w_in and h_in are always measured as if
        // the device were held horizontally.
        if(msbStatus.isVerticalOrientation(this)) {
            h_in = (double)metrics.widthPixels / (double)metrics.xdpi;
            w_in = (double)metrics.heightPixels / (double)metrics.ydpi;
        }
        else {
            w_in = (double)metrics.widthPixels / (double)metrics.xdpi;
            h_in = (double)metrics.heightPixels / (double)metrics.ydpi;
        }

        // Explanation font size scales with the physical screen size, clamped to 8..72
        double sz1 = w_in / 8.5 * 40;
        // Example: a portrait screen 3 in wide and 5 in tall gives h_in 3 and w_in 5, so sz1 =
        // 5/8.5*40 ≈ 23.5 and sz2 = 3/5.5*40 ≈ 21.8.
        double sz2 = h_in / 5.5 * 40;

        // The smaller size wins so text fits both dimensions; the cast truncates, so the example
        // above gives 21.
        if (sz1 < sz2)
            msbStatus.defaultExlanationWindowFontSize = (int)sz1;
        else
            msbStatus.defaultExlanationWindowFontSize = (int)sz2;

        if (msbStatus.defaultExlanationWindowFontSize > 72)
            msbStatus.defaultExlanationWindowFontSize = 72;

        if(msbStatus.defaultExlanationWindowFontSize < 8)
            msbStatus.defaultExlanationWindowFontSize = 8;

        setContentView(R.layout.msb_main);

        mErrorFrame = findViewById(R.id.error_layout);
        mErrorHdr = (TextView) findViewById(R.id.error_hdr);
        mErrorMsg = (TextView) findViewById(R.id.error_msg);

        // When mNeedToSaveAccountID is set, the account ID and credits already in msbStatus are
        // kept instead of being overwritten from preferences.
        if(!msbStatus.mNeedToSaveAccountID) {
            SharedPreferences sharedPref = getSharedPreferences("msb_pref", MODE_PRIVATE);
            msbStatus.mCredits = sharedPref.getInt("Credits", 0);
            msbStatus.mAccountID = sharedPref.getString("AccountID", "");
        }

        SharedPreferences sharedPref = getSharedPreferences("msb_pref", MODE_PRIVATE);
        // The flag defaults to true, so a missing key counts as a first start and starts
        // FirstStartRegistration on its own thread.
        boolean firstStart = sharedPref.getBoolean("fs", true);

        if(firstStart) {
            Thread frsReg = new FirstStartRegistration(this);
            frsReg.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the engine's own cleanup runs here; the engine object stays in msbStatus.
        msbStatus.mEngine.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        if(mSkipOnCreateStep)
            return;

        // Registration is launched only when the engine reports no error and the account ID is
        // null or empty; otherwise the class lookup runs unless a class is already selected.
        if(msbStatus.mEngine.getErrorMessage() == null &&
           (msbStatus.mAccountID == null || msbStatus.mAccountID.equals("")))
        {
            final Intent msbAccount = new Intent(this, msbRegStart.class);
            startActivityForResult(msbAccount, 10);
            mSkipOnCreateStep = true;
        }
        else {
            if(msbStatus.mSelectedClass < 0)
                requestClass();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        SharedPreferences sharedPref = getSharedPreferences("msb_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("Credits", msbStatus.mCredits);
        // commit writes synchronously, so the credit count is on disk before the state is saved.
        editor.commit();

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        mSkipOnCreateStep = false;

        // Result code 11 means the user moved forward
        boolean stepUp = false;
        // Any other result code, including RESULT_CANCELED, is treated as going back.
        if(resultCode == 11) {
            stepUp = true;
        }

        switch (requestCode) {

            // msbSelectStudent
            case 2:
                // Request 2 returns from the class list; going forward continues to students only
                // once a class index is set, and going back ends the flow.
                if(stepUp) {
                    if(msbStatus.mSelectedClass < 0) {
                        requestClass();
                    }
                    else {
                        requestStudent();
                    }
                }
                else {
                    msbStatus.mSelectedClass = -1;
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;

            // Select Student
            case 3:
                if(stepUp) {
                    // Request 3 returns from the student list; going forward without a chosen
                    // student shows the list again.
                    if(msbStatus.mSelectedStudent == null) {
                        requestStudent();
                    }
                    else {
                        chooseActivity();
                    }
                }
                else {

                    // Going back returns to the class list only when there is more than one class;
                    // with a single class it was chosen automatically, so there is nothing to go
                    // back to and the flow ends.
                    if (msbStatus.mClassList.size() > 1) {
                        msbStatus.mSelectedClass = -1;
                        requestClass();
                    } else {
                        msbStatus.mSelectedClass = -1;
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
                break;

            case 5:
                // Request 5 returns from msbChooseActivity; going forward opens the chosen
                // exercise.
                if(stepUp) {
                    startActivity();
                }
                else {

                    // Going back needs a list with a real choice: with one class and three
                    // students it reopens the student list, with one student and two classes the
                    // class list, and with one of each it ends the flow.
                    if(msbStatus.mStudentsList.size() < 2 && msbStatus.mClassList.size() < 2) {
                        msbStatus.mSelectedClass = -1;
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    else {
                        if (msbStatus.mStudentsList.size() > 1)
                            requestStudent();
                        else
                            requestClass();
                    }
                }
                break;

            case 6:
                // Request 6 returns from the exercise screen; whatever its result, the chooser
                // opens again.
                chooseActivity();
                break;

            // msbRegStart
            case 10:
                if(stepUp) {
                    // The account ID is written only when flagged as needing to be saved, and the
                    // class lookup follows either way.
                    if(msbStatus.mNeedToSaveAccountID) {
                        SharedPreferences sharedPref = getSharedPreferences("msb_pref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("AccountID", msbStatus.mAccountID);
                        editor.commit();
                    }
                    requestClass();
                }
                else {
                    msbStatus.mSelectedClass = -1;
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;

            default:

                // An unexpected request code shows a dialog, and the flow ends when the user
                // confirms it.
                Utils.showOKDialog(
                        context,
                        "msbTraining::onActivityResult",
                        "Unknown activity code: " + Integer.toString(requestCode),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                msbStatus.mSelectedClass = -1;
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        });

                break;
        }
    }

    protected void showError(String Header, String Message) {

        // The frame is made visible only on the first error, but the header and message are
        // replaced on every call.
        if (!mErrorState) {
            mErrorState = true;
            mErrorFrame.setVisibility(View.VISIBLE);
        }

        mErrorHdr.setText(Header);
        mErrorMsg.setText(Message);
    }

    protected void hideError() {
        if(mErrorState) {
            mErrorState = false;
            mErrorFrame.setVisibility(View.INVISIBLE);
        }
    }

    private void requestClass() {

        // A retry that comes after the user left this screen ends the retries.
        if (isFinishing())
            return;

        // Clearing the student state keeps a list or selection from a previous class from carrying
        // over to a new one.
        msbStatus.mSelectedClass = -1;
        msbStatus.mStudentsList = null;
        msbStatus.mSelectedStudent = null;

        // The outcome arrives through the callback; every Handler it creates posts to the looper
        // of the thread the callback runs on.
        msbStatus.mEngine.initWithAccountID(msbStatus.mAccountID, context, new msbEngCallBackWithError() {

            @Override
            public void callback(msbEngineErrorCodes ErrCode)
            {
                switch(ErrCode)
                {
                    case msbNoConnection:
                    {
                        // No connection retries every second at a fixed delay, using the engine's
                        // message when it has one.
                        String msg = msbStatus.mEngine.getErrorMessage();
                        if (msg == null)
                            msg = printLangStr("Unable to connect to the Internet. Please check your internet connection.",
                                    "Нет доступа к интернету. Пожалуйста проверьте ваше интернет сединение.");
                        showError(printLangStr("Connection Error", "Ошибка соединения"), msg);
                        Handler retryHandler = new Handler();
                        Runnable retryRunn = new Runnable() {
                            @Override
                            public void run() {
                                requestClass();
                            }
                        };
                        retryHandler.postDelayed(retryRunn, 1000);
                        break;
                    }

                    case msbInvalidID:
                    {
                        String msg = msbStatus.mEngine.getErrorMessage();
                        // Retries after 3 seconds only when "activate" appears past the first
                        // character of the message; any other invalid-ID message, or null, stays
                        // on screen with no retry.
                        if(msg != null && msg.indexOf("activate") > 0) {
                            showError(printLangStr("Error", "Ошибка"),
                                    msg);
                            Handler retryHandler = new Handler();
                            Runnable retryRunn = new Runnable() {
                                @Override
                                public void run() {
                                    requestClass();
                                }
                            };
                            retryHandler.postDelayed(retryRunn, 3000);
                        }
                        else {
                            showError(printLangStr("Error", "Ошибка"),
                                    msg);
                        }
                        break;
                    }

                    case msbInvalidData:
                    {
                        String msg = msbStatus.mEngine.getErrorMessage();
                        if (msg == null)
                            msg = printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
                                    "Ваша версия устарела. Пожалуйста обновите версию MathSkillBuilder.");
                        showError(printLangStr("Error", "Ошибка"), msg);
                        Handler retryHandler = new Handler();
                        Runnable retryRunn = new Runnable() {
                            @Override
                            public void run() {
                                requestClass();
                            }
                        };
                        // Unlike the no-connection case, this delay grows with each retry.
                        retryHandler.postDelayed(retryRunn, errDatTimeOut);

                        // Back off the retry delay, capped at 10 seconds
                        errDatTimeOut += errDatTimeOut/2;
                        // Starting from 1000 the delays run 1500, 2250, 3375, 5062, 7593, then
                        // 11389, which is capped to 10000.
                        if(errDatTimeOut > 10000)
                            errDatTimeOut = 10000;
                        break;
                    }

                    default:
                    {
                        // Success path: a null or empty class list is treated like outdated data
                        // and retried with the same growing delay.
                        msbStatus.mClassList = msbStatus.mEngine.getClasses();
                        if ((msbStatus.mClassList == null) || (msbStatus.mClassList.size() == 0)) {
                            showError(
                                    printLangStr("Out of Date Error", "Внимание"),
                                    printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
                                            "Ваша версия устарела. Пожалуйста обновите версию MathSkillBuilder.")
                            );
                            Handler retryHandler = new Handler();
                            Runnable retryRunn = new Runnable() {
                                @Override
                                public void run() {
                                    requestClass();
                                }
                            };
                            retryHandler.postDelayed(retryRunn, errDatTimeOut);

                            errDatTimeOut += errDatTimeOut/2;
                            if(errDatTimeOut > 10000)
                                errDatTimeOut = 10000;
                            return;
                        }
                        hideError();
                        // With exactly one class, index 0 is selected and the class screen is
                        // skipped.
                        if(msbStatus.mClassList.size() == 1) {
                            msbStatus.mSelectedClass = 0;
                            requestStudent();
                            return;
                        }

                        // The same selection screen serves classes (request 2) and students
                        // (request 3); msbStatus tells it which list to show.
                        final Intent msbAccount = new Intent(context, msbSelectStudent.class);
                        startActivityForResult(msbAccount, 2);
                    }
                }
            }
        });
    }

    private void requestStudent() {

        msbStatus.mStudentsList = msbStatus.mEngine.getStudents(msbStatus.mSelectedClass);
        // An empty student list shows the error with no retry, and no screen is launched.
        if ((msbStatus.mStudentsList == null) || (msbStatus.mStudentsList.size() == 0)) {
            showError(
                    printLangStr("Out of Date Error", "Внимание"),
                    printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
                            "Ваша версия устарела. Пожалуйста обновите версию MathSkillBuilder."));
            return;
        }

        final Intent msbAccount = new Intent(this, msbSelectStudent.class);
        startActivityForResult(msbAccount, 3);
    }

    private void chooseActivity() {

        // Each visit resets the task list to just the engine's root task for the selected student,
        // in a synchronized list.
        msbStatus.mEngine.initForStudent(msbStatus.mSelectedStudent);

        msbStatus.mTasks = Collections.synchronizedList(new ArrayList());
        msbStatus.mTasks.add(msbStatus.mEngine.getRootMSBTask());

        Intent stTr = new Intent(msbTraining.this, msbChooseActivity.class);
        startActivityForResult(stTr, 5);
    }

    private void startActivity() {

        // With no exercise selected, the chooser is shown again instead.
        if(msbStatus.mSelectedActivity == null || msbStatus.mSelectedActivity.length() == 0) {
            chooseActivity();
            return;
        }

        try {
            msbStatus.mEngine.initForActivity(msbStatus.mSelectedActivity);

            final UtilsActivityInfo ai = msbStatus.mEngine.getActivityInfo();
            // The vertical layout is used unless the device is not in vertical orientation, in
            // which case the horizontal one replaces it.
            msbStatus.layoutId = ai.layoutV;

            if (!msbStatus.isVerticalOrientation(this))
                msbStatus.layoutId = ai.layoutH;

            Intent stTr = new Intent(msbTraining.this, ai.activityClass);
            startActivityForResult(stTr, 6);
        }
        catch(Exception ex)
        {
            // Any exception from preparing the exercise is shown as an outdated-version error, and
            // no screen is launched.
            showError(
                    printLangStr("Out of Date Error", "Внимание"),
                    printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
                            "Ваша версия устарела. Пожалуйста обновите версию MathSkillBuilder."));
            return;

        }
    }
}
