/*
 * A sign-in screen that takes an e-mail and a password. A submit tap first rejects an e-mail under
 * two characters or an empty password, then shows any message from Utils.separatorError on the two
 * fields. Only after both checks does it send the lower-cased e-mail and the password to the
 * shared engine. On success the engine's account ID is stored in msbStatus with the save flag set,
 * result code 11 is returned and the screen closes. Each handled error code shows an OK dialog,
 * preferring the engine's own message.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

public class msbAccountEmail extends Activity {

    final Context context = this;
    /**
     * Fixed from the default locale when the class loads.
     */
    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");

    private static String printLangStr(String engStr, String rusStr) {
        return ((!mRusLanguage) ? engStr : rusStr);
    }

    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msb_account_email);

        final EditText emailEdit = (EditText) findViewById(R.id.emailEdit);
        final EditText passwordEdit = (EditText) findViewById(R.id.passwordEdit);

        View submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Editable em = emailEdit.getText();
                Editable ps = passwordEdit.getText();
                String emailStr = "", passwordStr = "";

                // Null text becomes an empty string, which then fails the length check.
                if (em != null) emailStr = em.toString();
                if (ps != null) passwordStr = ps.toString();
                // Computed before the length check but only shown when both fields pass it; a
                // non-null result is itself the dialog text.
                String separatorStr = Utils.separatorError(emailEdit, passwordEdit);
                // Rejected when either is short: email under 2 characters or an empty password.
                if ((emailStr.length() < 2) || (passwordStr.length() < 1)) {
                    Utils.showOKDialog(context, printLangStr("Info", "Внимание"),
                            printLangStr("Please specify your e-mail and password!", "Пожалуйста введите свой e-mail и пароль"), null);
                }
                else if (separatorStr != null) {
                    Utils.showOKDialog(context, printLangStr("Info", "Внимание"), separatorStr, null);
                }
                else {
                    // Only the e-mail is lower-cased; the password is sent as typed.
                    emailStr = emailStr.toLowerCase();
                    msbStatus.mEngine.initWithEmail( emailStr, passwordStr,
                            new msbEngCallBackWithErrorAccountId () {

                                // Unlike the account-code screen, the account ID here comes from
                                // the engine's callback, not from the input.
                                public void callback (msbEngineErrorCodes ErrCode, String accountId) {

                                    // Codes other than these four leave the switch without any
                                    // dialog or result.
                                    switch (ErrCode) {
                                        case msbOK:
                                            msbStatus.mAccountID = accountId;
                                            msbStatus.mNeedToSaveAccountID = true;
                                            // Result 11 is set before finish so the caller
                                            // receives it.
                                            setResult(11);
                                            finish();
                                            break;
                                        case msbNoConnection:
                                            String msg = msbStatus.mEngine.getErrorMessage();
                                            if (msg == null)
                                                msg = printLangStr("Unable to connect to the Internet. Please check your internet connection.",
                                                        "Нет доступа к Интернету. Пожалуйста проверьте ваше интернет соединение.");
                                            Utils.showOKDialog(context, printLangStr("Connection Error", "Ошибка соединения"), msg, null);
                                            break;
                                        case msbInvalidID:
                                            // This reuses msg, which is declared in the
                                            // msbNoConnection case; it is reassigned before use,
                                            // so no earlier value carries over.
                                            msg = msbStatus.mEngine.getErrorMessage();
                                            if (msg == null)
                                                msg = printLangStr("Account ID is invalid. Please input the correct ID.",
                                                        "Неправильный 'Код Входа'. Пожалуйста введите корректный.");
                                            Utils.showOKDialog(context, printLangStr("Wrong account ID", "Неправильный 'Код Входа'"), msg, null);
                                            break;
                                        case msbInvalidData:
                                            msg = msbStatus.mEngine.getErrorMessage();
                                            if (msg == null)
                                                msg = printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
                                                        "Ваша версия устарела. Пожалуйста обновите версию Math Skill Builder");
                                            Utils.showOKDialog(context, printLangStr("Connection Error", "Ошибка соединения"), msg, null);
                                            break;
                                    }
                                }
                            });
                }
            }
        });
    }
}
