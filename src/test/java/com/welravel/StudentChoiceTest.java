/*
 * Follows a saved school account through class and student choice to the report link and the
 * activity menu. It also follows a family start through a failed and then retried connection.
 * connectionError stops the account server only until the error shows, so the app's next retry can
 * reach it.
 */
package com.welravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import stubs.AccountServer;
import stubs.StubServers;

public class StudentChoiceTest extends AppDriver {

    private static String row(msbSelectStudent screen, int i) {
        return ((ListRowData) ((ListView) screen.findViewById(R.id.studentList)).getItemAtPosition(i)).text;
    }

    @Test
    public void savedSchoolAccountChoosesClassThenStudentAndOpensTheReport() {
        msbTraining app = launchWithAccount(AccountServer.DEMO_SCHOOL);
        waitFor("the class list", () -> shadowOf(app).peekNextStartedActivityForResult() != null);
        msbSelectStudent classes = follow(app, msbSelectStudent.class, 2);
        assertEquals(2, ((ListView) classes.findViewById(R.id.studentList)).getCount());
        // The demo school's students fall into Class 3A and Class 4B; the button bar stays hidden
        // while a class is chosen.
        assertEquals("Class 4B", row(classes, 1));
        assertEquals(View.GONE, classes.findViewById(R.id.Buttons).getVisibility());
        // The last pick wins: the student list below shows Maria and Boris, the Class 4B students.
        pick(classes, R.id.studentList, 0);
        pick(classes, R.id.studentList, 1);
        idleFor(200);
        back(classes);

        msbSelectStudent students = follow(app, msbSelectStudent.class, 3);
        assertEquals("Maria", row(students, 0));
        assertEquals("Boris", row(students, 1));
        // Start and report stay disabled until a student is picked.
        assertFalse(students.findViewById(R.id.startBtn).isEnabled());
        assertFalse(students.findViewById(R.id.BtnReport).isEnabled());
        pick(students, R.id.studentList, 1);
        assertEquals("Boris", msbStatus.mSelectedStudent.mName);
        click(students, R.id.BtnReport);
        Intent report = shadowOf(students).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        // Boris is the fourth student in AccountServer's reply, so child is "#4", URL-encoded as
        // %234.
        assertEquals("http://lessons.example/cgi-bin/start.cgi?child=%234&StartAction=Report&kmc=" + AccountServer.DEMO_SCHOOL,
                report.getData().toString());
        click(students, R.id.startBtn);
        back(students);
        follow(app, msbChooseActivity.class, 5);

        // a class list of one takes its row as the class
        msbStatus.mSelectedClass = -1;
        msbStatus.mClassList = java.util.Collections.singletonList("Class 3A");
        msbStatus.mStudentsList = null;
        org.robolectric.Robolectric.buildActivity(msbSelectStudent.class).setup();
        assertEquals(0, msbStatus.mSelectedClass);
    }

    /** A start with the account server down, up to the error shown; the server is back after it. */
    private static msbTraining connectionError() throws Exception {
        StubServers.ACCOUNTS.stop();
        try {
            msbTraining app = launchWithAccount(AccountServer.DEMO_FAMILY);
            waitFor("the connection error", () -> shown(app, R.id.error_layout));
            return app;
        } finally {
            StubServers.ACCOUNTS.start();
        }
    }

    @Test
    public void connectionErrorIsShownAndRetried() throws Exception {
        msbTraining app = connectionError();
        assertEquals("Connection Error", text(app, R.id.error_hdr));
        assertTrue(text(app, R.id.error_msg).startsWith("Oops! Unable to connect to lessons.example."));
        // The server is back up, so the retry reaches it, opens the student list and hides the
        // error.
        idleFor(1000);
        waitFor("the student choice", () -> shadowOf(app).peekNextStartedActivityForResult() != null);
        follow(app, msbSelectStudent.class, 3);
        assertEquals(View.INVISIBLE, app.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void retriesEndWhenTheUserLeaves() throws Exception {
        msbTraining app = connectionError();
        // Finishing the screen must stop retries: after the retry time and a pause for the network
        // thread, nothing is started.
        app.finish();
        idleFor(1000);
        Thread.sleep(500);
        idle();
        assertEquals(null, shadowOf(app).peekNextStartedActivityForResult());
    }
}
