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

import stubs.LineServer;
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
    public void freshProcess() {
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
        try {
            Field skip = msbTraining.class.getDeclaredField("mSkipOnCreateStep");
            skip.setAccessible(true);
            skip.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(expected, next.intent).setup();
        T started = controller.get();
        mStartedBy.put(started, new Object[]{from, next.intent, controller});
        return started;
    }

    /** Android's end of an activity that the user left: paused, stopped and destroyed. */
    void destroy(Activity started) {
        ((org.robolectric.android.controller.ActivityController<?>) mStartedBy.get(started)[2]).pause().stop().destroy();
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

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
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
    <T extends Activity> T register(msbTraining app, int startButton, Class<? extends Activity> second, int button, Class<T> screen, int requestCode) {
        msbRegStart start = follow(app, msbRegStart.class, 10);
        click(start, startButton);
        Activity next = follow(start, second, 15);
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

    private msbTraining mApp;

    /** From a start with the account saved to the activity choice, for the student named. */
    msbChooseActivity chooseFor(String account, int classIndex, String student) {
        mApp = launchWithAccount(account);
        waitFor("the next screen", () -> shadowOf(mApp).peekNextStartedActivityForResult() != null);
        if (shadowOf(mApp).peekNextStartedActivityForResult().requestCode == 2) {
            msbSelectStudent classes = follow(mApp, msbSelectStudent.class, 2);
            pick(classes, R.id.studentList, classIndex);
            idleFor(200);
            back(classes);
        }
        msbSelectStudent students = follow(mApp, msbSelectStudent.class, 3);
        for (int i = 0; i < msbStatus.mStudentsList.size(); i++)
            if (msbStatus.mStudentsList.get(i).mName.equals(student)) pick(students, R.id.studentList, i);
        click(students, R.id.startBtn);
        back(students);
        return follow(mApp, msbChooseActivity.class, 5);
    }

    /** Picks the rows named, one list after another, as a touch on each would. */
    static void pickRows(msbChooseActivity choose, String... rows) {
        for (String row : rows) {
            android.widget.ListView list = choose.findViewById(R.id.activityList);
            int i = 0;
            while (!((ListRowData) list.getItemAtPosition(i)).text.equals(row)) i++;
            pick(choose, R.id.activityList, i);
            idleFor(200);
        }
    }

    /** Picks the rows named and starts the practice screen. */
    <T extends msbBaseTrainingActivity> T startPractice(msbChooseActivity choose, Class<T> screen, String... rows) {
        pickRows(choose, rows);
        click(choose, R.id.startBtn);
        back(choose);
        return follow(mApp, screen, 6);
    }

    /** Starts the practice screen and waits for its first task. */
    <T extends msbBaseTrainingActivity> T practise(msbChooseActivity choose, Class<T> screen, String... rows) {
        T practice = startPractice(choose, screen, rows);
        waitFor("a task", () -> practice.mCurData != null);
        return practice;
    }

    msbTraining app() {
        return mApp;
    }

    /** Types on the keypad. */
    static void keys(Activity a, String keys) {
        for (char c : keys.toCharArray())
            click(a, c == '.' ? R.id.btPoint : c == 'C' ? R.id.btC : a.getResources().getIdentifier("bt" + c, "id", a.getPackageName()));
    }

    /** Types on the keypad and scores the answer with OK. */
    static void keyIn(Activity a, String keys) {
        keys(a, keys);
        click(a, R.id.btOK);
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** A server on this port that gives every request the same reply, for replies the stand-ins never give. */
    static LineServer fixedReplyServer(int port, String end, String reply) throws java.io.IOException {
        LineServer server = new LineServer(port) {
            @Override
            protected String reply(String request) {
                return reply + "\n";
            }

            @Override
            protected String requestEnd() {
                return end;
            }
        };
        server.start();
        return server;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets background work (the servers' answers) arrive on the main thread until cond holds; the
     * main thread's clock moves on 10 ms a round.
     */
    static void waitFor(String what, BooleanSupplier cond) {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idleFor(10);
        }
        assertTrue("waited in vain for " + what, cond.getAsBoolean());
    }
}
