/*
 * A screen where the user enters a 16-character account ID. A submit tap checks the length
 * locally, then passes the upper-cased ID to the shared engine. On success the engine callback
 * stores the ID in msbStatus, flags it for saving, returns result code 11 and closes the screen.
 * Each handled engine error code shows an OK dialog, and most prefer the engine's own message when
 * it has one.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

public class msbAccountCode extends Activity {

    final Context context = this;
    /**
     * Read once when the class loads, so a language change while the process runs is not picked
     * up.
     */
    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");

    /**
     * Picks the Russian text only when the default locale's language is Russian; every other
     * language gets English.
     */
    private static String printLangStr(String engStr, String rusStr) {
        return ((!mRusLanguage) ? engStr : rusStr);
    }

    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msb_account_code);

        final EditText idEdit = (EditText) findViewById(R.id.idEdit);

        View submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = "";
                Editable ed = idEdit.getText();
                // A null Editable is treated as empty, so it fails the length check.
                if (ed != null) str = ed.toString();
                // Only the length is checked here, so any 16 characters reach the engine.
                if (str.length() != 16) {
                    Utils.showOKDialog(context, printLangStr("Wrong account ID", "Неправильный 'Код Входа'"),
                            printLangStr("Account ID is invalid. Please input the correct ID.",
                                    "Неправильный 'Код Входа'. Пожалуйста введите корректный 'Код Входа'"), null);
                }
                else {
                    // toUpperCase without an argument uses the default locale; this upper-cased
                    // form is both sent and stored.
                    final String accountId = str.toUpperCase();

                    // The callback stores the accountId captured here, not the field's text at
                    // callback time.
                    msbStatus.mEngine.initWithAccountID( accountId, context,
                            new msbEngCallBackWithError () {

                                public void callback (msbEngineErrorCodes ErrCode) {

                                    // Codes other than these four leave the switch with no dialog
                                    // and no result.
                                    switch (ErrCode) {
                                        case msbOK:
                                            msbStatus.mAccountID = accountId;
                                            msbStatus.mNeedToSaveAccountID = true;
                                            // Result 11 is set before finish so the calling
                                            // activity receives it.
                                            setResult(11);
                                            finish();
                                            break;
                                        case msbNoConnection:
                                            String msg = msbStatus.mEngine.getErrorMessage();
                                            if (msg == null)
                                                msg = printLangStr("Unable to connect to the Internet. Please check your internet connection.",
                                                        "Нет соединения с Интернетом. Пожалуйста проверьте если Интернет доступен.");
                                            Utils.showOKDialog(context, "Connection Error", msg, null);
                                            break;
                                        case msbInvalidID:
                                            Utils.showOKDialog(context, printLangStr("Wrong account ID", "Неправильный 'Код Входа'"),
                                                    printLangStr("Account ID is invalid. Please input the correct ID.",
                                                            "Неправильный 'Код Входа'. Пожалуйста введите корректный 'Код Входа'"), null);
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
