package com.welravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/**
 * Runs the app as Android would: each activity that one starts is started in turn, and each
 * finished activity's result is handed back to the one that started it. The stand-in servers
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    private final Map<Activity, Object[]> mStartedBy = new HashMap<>();

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    /** A fresh process: the app's static state as it is when the process starts. */
    @Before
    public void freshProcess() throws Exception {
        msbStatus.mEngine = null;
        msbStatus.mAccountID = null;
        msbStatus.mCredits = 0;
        msbStatus.mNeedToSaveAccountID = false;
        msbStatus.mClassList = null;
        msbStatus.mSelectedClass = -1;
        msbStatus.mStudentsList = null;
        msbStatus.mSelectedStudent = null;
        msbStatus.mSelectedActivity = null;
        msbStatus.mTasks = null;
        Field skip = msbTraining.class.getDeclaredField("mSkipOnCreateStep");
        skip.setAccessible(true);
        skip.set(null, false);
    }

    /** Starts the launcher activity through the launcher intent. */
    static msbTraining launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        main.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.getComponentName());
        assertEquals(msbTraining.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(msbTraining.class, main).setup().get();
    }

    /** Starts the activity that `from` started last, after checking its class and request code. */
    <T extends Activity> T follow(Activity from, Class<T> expected, int requestCode) {
        idle();
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("nothing started by " + from, next != null);
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        T started = Robolectric.buildActivity(expected, next.intent).setup().get();
        mStartedBy.put(started, new Object[]{from, next.intent});
        return started;
    }

    /** Hands the result of a finished activity back to the activity that started it. */
    void back(Activity finished) {
        idle();
        assertTrue(finished + " is not finishing", finished.isFinishing());
        Object[] by = mStartedBy.get(finished);
        shadowOf((Activity) by[0]).receiveResult((Intent) by[1], shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(a.getClass().getSimpleName() + ": view not enabled", v.isEnabled());
        v.performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The title and message of the alert shown last. */
    static String dialog() {
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        return d == null ? "" : shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
    }

    /** The registration screens up to the one a button of msbRegStart's next screen opens. */
    <T extends Activity> T register(msbTraining app, int startButton, Class<?> second, int button, Class<T> screen, int requestCode) {
        msbRegStart start = follow(app, msbRegStart.class, 10);
        click(start, startButton);
        @SuppressWarnings("unchecked")
        Activity next = follow(start, (Class<Activity>) second, 15);
        click(next, button);
        return follow(next, screen, requestCode);
    }

    /** The activity that started this one. */
    Object mStartedByOf(Activity started) {
        return mStartedBy.get(started)[0];
    }

    /** Hands the results back up the chain of finished activities, the innermost first. */
    void backAll(Activity... finished) {
        for (Activity a : finished) back(a);
    }

    /** Clicks a row of a list, as a touch on it would. */
    static void pick(Activity a, int listId, int position) {
        android.widget.ListView list = a.findViewById(listId);
        idle();
        assertTrue(list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position)));
        idle();
    }

    /** A start with this account saved, as after an earlier log-in. */
    static msbTraining launchWithAccount(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("msb_pref", android.content.Context.MODE_PRIVATE)
                .edit().putString("AccountID", id).putBoolean("fs", false).commit();
        return launch();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (the servers' answers) arrive on the main thread until cond holds. */
    static void waitFor(String what, BooleanSupplier cond) {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("waited in vain for " + what, cond.getAsBoolean());
    }
}
