package com.welravel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records the first start: writes fs=false into the "msb_pref" preferences, so msbTraining does not
 * start it again.
 */
class FirstStartRegistration extends Thread {

    private final Context mContext;

    FirstStartRegistration(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        SharedPreferences sharedPref = mContext.getSharedPreferences("msb_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("fs", false);
        editor.commit();
    }
}
