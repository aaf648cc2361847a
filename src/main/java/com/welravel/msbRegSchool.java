package com.welravel;

import android.os.Bundle;

import java.util.Locale;

/**
 * Tells that school accounts are created on the website and that the entry code it gives is then
 * used to log in. OK closes it, back to msbRegUsage.
 */
public class msbRegSchool extends msbShowOKStatus {

    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");

    private static String printLangStr(String engStr, String rusStr) {
        return mRusLanguage ? rusStr : engStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowMessages(printLangStr("Create School Account", "Зарегистрировать школьный акаунт"),
                printLangStr("Please create school account at\nhttp://trainer.example/create_an_account.html\nGet an entry code, share the entry code with your students, then log in with it.",
                        "Пожалуйста создайте школьный акаунт на \nhttp://trainer.example/RUS/регистрация.html\nПолучите 'Код Доступа', сообщите его своим ученикам и войдите с ним."));
        super.onCreate(savedInstanceState);
    }
}
