/*
 * On a first launch the app uses msbEngineServer, records the start as "fs" false in "msb_pref"
 * and opens msbRegStart.
 */
package com.welravel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

public class StartTest extends AppDriver {

    @Test
    public void firstStartRecordsItAndOpensRegistration() {
        msbTraining app = launch();
        assertTrue(msbStatus.mEngine instanceof msbEngineServer);
        SharedPreferences pref = app.getSharedPreferences("msb_pref", Context.MODE_PRIVATE);
        // The flag is written off the main thread, hence the wait.
        waitFor("fs=false", () -> pref.contains("fs"));
        assertFalse(pref.getBoolean("fs", true));
        follow(app, msbRegStart.class, 10);
    }
}
