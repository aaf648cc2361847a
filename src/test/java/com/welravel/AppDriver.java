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
