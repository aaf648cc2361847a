/*
 * A screen that creates an account from up to three student names and grade choices. A tap on the
 * create button builds a request string through checkInputDataError and checkEditData. It shows
 * any error in a dialog, and otherwise sends the request to the engine's createAccountAnon call.
 * Success stores the returned account ID in msbStatus, flags it for saving, sets result 11 and
 * closes; any other code shows an OK dialog. Any activity result that comes back here also sets
 * result 11 and closes.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.Locale;

public class msbAccountNewAnon extends Activity {

    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");

    private static String printLangStr(String engStr, String rusStr) {
        return ((!mRusLanguage) ? engStr : rusStr);
    }

    Spinner mGrade1, mGrade2, mGrade3;
    final Context context = this;

    volatile EditText mStudentName_1, mStudentName_2, mStudentName_3;
    volatile ImageButton mCreateAccount;


    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.msb_account_create_quick);

        mStudentName_1 = (EditText) findViewById(R.id.studentName_1);
        mStudentName_2 = (EditText) findViewById(R.id.studentName_2);
        mStudentName_3 = (EditText) findViewById(R.id.studentName_3);

        mGrade1 = (Spinner) findViewById(R.id.gradeSpinner_1);
        mGrade2 = (Spinner) findViewById(R.id.gradeSpinner_2);
        mGrade3 = (Spinner) findViewById(R.id.gradeSpinner_3);

        // Position 2 is the starting choice for each grade spinner and also the fallback when
        // nothing is selected.
        mGrade1.setSelection(2);
        mGrade2.setSelection(2);
        mGrade3.setSelection(2);

        mCreateAccount = (ImageButton) findViewById(R.id.createAccount);
        mCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuilder request = new StringBuilder();

                // checkInputDataError fills request as a side effect and returns null or a
                // message; on error nothing has been appended.
                String errorStr = checkInputDataError(request);
                // A null message and an empty one both mean success.
                if ((errorStr != null) && (errorStr.length() > 0)) {
                    Utils.showOKDialog(context,"Please Check",errorStr, null);
                }
                else  {
                    sendDataRequest(request.toString());
                }
            }
        });
    }

    /**
     * Ignores the request code, result code and data: whatever screen returns, this one reports 11
     * and closes.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {

        setResult (11);
        finish();
    }

    /**
     * When the field holds at least one character, appends "#" plus the text to request and the
     * bare text to data. Either builder may be null to skip it. Returns whether the field counted
     * as filled.
     */
    private boolean checkEditData (EditText edit, StringBuilder request, StringBuilder data) {

        boolean ok = false;
        Editable e = edit.getText();

        if (e != null) {
            String t = e.toString();
            if (t != null) {
                if (t.length() >= 1) {
                    if (data != null) data.append(t);
                    if (request != null) request.append("#" + t);
                    ok = true;
                }
            }
        }
        return (ok);
    }

    /**
     * Builds "#name#grade" pairs closed by "#". For names "Ann" and "Bob" at grade positions 2 and
     * 0 the request is "#Ann#4#Bob#2#". An empty name is skipped, so names one and three give two
     * pairs.
     */
    private String checkInputDataError (StringBuilder request) {

        // Any separator problem in the three names is returned first, before the grades are read
        // or the request is touched.
        String s = Utils.separatorError(mStudentName_1, mStudentName_2, mStudentName_3);
        if (s != null) return s;

        int gr1 = mGrade1.getSelectedItemPosition();
        if (gr1 == Spinner.INVALID_POSITION) gr1 = 2;

        int gr2 = mGrade2.getSelectedItemPosition();
        if (gr2 == Spinner.INVALID_POSITION) gr2 = 2;

        int gr3 = mGrade3.getSelectedItemPosition();
        if (gr3 == Spinner.INVALID_POSITION) gr3 = 2;

        // The first name is required; on failure the cursor moves to that field so the user can
        // fill it in.
        if (!checkEditData(mStudentName_1, request, null)) {
            mStudentName_1.requestFocus();
            s = printLangStr("Please specify Student's Name", "Пожалуйста введите имя ученика");
        }
        else {

            // Grades go out as the spinner position plus 2.
            request.append("#").append(gr1+2);
            if (checkEditData(mStudentName_2, request, null)) {
                request.append("#").append(gr2+2);
            }
            if (checkEditData(mStudentName_3, request, null)) {
                request.append("#").append(gr3+2);
            }
            request.append("#");
        }
        return s;
    }

    private void sendDataRequest (String request) {

        // The callback handles msbOK and msbNoConnection and sends every other code to the default
        // branch, whose fallback text is the out-of-date message.
        msbStatus.mEngine.createAccountAnon( request,
                new msbEngCallBackWithErrorAccountId () {

                    public void callback (msbEngineErrorCodes ErrCode, String accountId) {

                        switch (ErrCode) {
                            case msbOK:
                                msbStatus.mAccountID = accountId;
                                msbStatus.mNeedToSaveAccountID = true;
                                setResult(11);
                                finish();
                                break;
                            case msbNoConnection:
                                // The engine's message wins when present; the localized text is
                                // only a fallback.
                                String msg = msbStatus.mEngine.getErrorMessage();
                                if (msg == null)
                                    msg = printLangStr("Unable to connect to the Internet. Please check your internet connection.",
                                            "Нет доступа к интернету. Пожалуйста проверьте ваше интернет сединение.");
                                Utils.showOKDialog(context, printLangStr("Info", "Внимание"), msg, null);
                                break;
                            default:
                                msg = msbStatus.mEngine.getErrorMessage();
                                if (msg == null)
                                    msg = printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
                                            "Ваша версия устарела. Пожалуйста обновите версию MathSkillBuilder.");
                                Utils.showOKDialog(context,  printLangStr("Info", "Внимание"), msg, null);
                                break;
                        }
                    }
                });
    }
}
