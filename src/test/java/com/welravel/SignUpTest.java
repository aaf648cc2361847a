/*
 * Drives the quick, family and school registration paths from the start screen or built screens,
 * checking the form's messages. Each account the app creates lands in the stub account server.
 * students() reads it back by msbStatus.mAccountID, so the checks see what the app sent, not only
 * what it shows.
 */
package com.welravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stubs.StubServers;

public class SignUpTest extends AppDriver {

    /**
     * Rows are name, class and grade as AccountServer stores them, or null when it has no account
     * with that id.
     */
    private List<String[]> students() {
        return StubServers.ACCOUNTS.students(msbStatus.mAccountID);
    }

    @Test
    public void quickAccountForOneAndForThreeStudents() {
        msbAccountNewAnon quick = register(launch(), R.id.no_dont_have, msbRegUsage.class, R.id.one2one, msbAccountNewAnon.class, 16);
        click(quick, R.id.createAccount);
        // Without a student name the form stops at this dialog and the screen stays open.
        assertEquals("Please Check: Please specify Student's Name", dialog());

        type(quick, R.id.studentName_1, "Ann");
        click(quick, R.id.createAccount);
        waitFor("the new account", quick::isFinishing);
        assertEquals(1, students().size());
        // No grade was chosen, so "4" is the form's default.
        assertEquals("4", students().get(0)[2]);

        // A second quick account, built directly; mAccountID then names it, which is why
        // students() gives three rows below.
        quick = Robolectric.buildActivity(msbAccountNewAnon.class).setup().get();
        type(quick, R.id.studentName_1, "Ann");
        type(quick, R.id.studentName_2, "Ben");
        type(quick, R.id.studentName_3, "Cid");
        ((Spinner) quick.findViewById(R.id.gradeSpinner_3)).setSelection(4);
        click(quick, R.id.createAccount);
        waitFor("the new account", quick::isFinishing);
        assertEquals(3, students().size());
        assertEquals("Cid", students().get(2)[0]);
        // Grade spinner position 4 gives grade 6, and position 0 gives 2 in the family test, so
        // grade is position plus 2, within the 2 to 6 AccountServer accepts.
        assertEquals("6", students().get(2)[2]);
    }

    @Test
    public void familyAccountChecksItsInput() {
        msbAccountNewFamily family = Robolectric.buildActivity(msbAccountNewFamily.class).setup().get();
        // Each row fills one more field and names the message the next click must show. The rows
        // follow the order the form checks fields, so each message is the first one still failing.
        // An address without "@" and a five-character password fail like missing ones.
        String[][] steps = {
                {"", "Please specify your First Name"},
                {"firstName", "Please specify your Last Name"},
                {"lastName", "Please specify your E-mail. It will be used for account activation."},
                {"email=mail.example", "Please specify your E-mail. It will be used for account activation."},
                {"email=mum@mail.example", "Please specify your password. It should be at least 6 symbol length."},
                {"pass1=12345", "Please specify your password. It should be at least 6 symbol length."},
                {"pass1=123456", "Please specify 'Confirm Password'."},
                {"pass2=123457", "'Confirm Password' doesn't match the 'Password'"},
                {"pass2=123456", "Please choose Multiplication Table range."},
                {"range12", "Please specify Student's Name"},
        };
        // "id=value" types the value, "range12" clicks that radio button, a bare id name gets
        // "Smith", and an empty entry fills nothing.
        for (String[] step : steps) {
            if (step[0].contains("=")) {
                String[] f = step[0].split("=");
                // Views are found by id name, so the text before "=" must match a layout id.
                type(family, family.getResources().getIdentifier(f[0], "id", family.getPackageName()), f[1]);
            } else if (step[0].equals("range12")) {
                click(family, R.id.range12);
            } else if (!step[0].isEmpty()) {
                type(family, family.getResources().getIdentifier(step[0], "id", family.getPackageName()), "Smith");
            }
            click(family, R.id.createAccount);
            assertEquals("Please Check: " + step[1], dialog());
        }
        ((CheckBox) family.findViewById(R.id.sendFri)).setChecked(false);
        // With every other field set and Friday unchecked, the only message left is about report
        // days, so no other day box is checked here.
        type(family, R.id.studentName_1, "Tom");
        click(family, R.id.createAccount);
        assertEquals("Please Check: Please choose the days to deliver the Student Report.", dialog());
        ((CheckBox) family.findViewById(R.id.sendFri)).setChecked(true);
        // A '#' in the password is refused; AccountServer splits requests at '#', where it would
        // shift every later field.
        type(family, R.id.pass1, "12#456");
        type(family, R.id.pass2, "12#456");
        click(family, R.id.createAccount);
        assertEquals("Please Check: Please don't use the '#' character in this field.", dialog());
        // The refusal puts focus on the first password box and keeps the screen and the chosen
        // range.
        assertTrue(family.findViewById(R.id.pass1).isFocused());
        assertFalse(family.isFinishing());
        assertTrue(((RadioButton) family.findViewById(R.id.range12)).isChecked());
    }

    @Test
    public void familyAccountCreatedAndBackToTheStart() {
        msbTraining app = launch();
        msbAccountNewFamily family = register(app, R.id.no_dont_have, msbRegUsage.class, R.id.one2many, msbAccountNewFamily.class, 13);
        type(family, R.id.firstName, "Eva");
        type(family, R.id.lastName, "Berg");
        type(family, R.id.email, "eva@berg.example");
        type(family, R.id.pass1, "secret1");
        type(family, R.id.pass2, "secret1");
        click(family, R.id.range10);
        type(family, R.id.studentName_1, "Max");
        click(family, R.id.addMore_1);
        type(family, R.id.studentName_2, "Mia");
        ((Spinner) family.findViewById(R.id.gradeSpinner_2)).setSelection(0);
        click(family, R.id.createAccount);
        // The account is created off the main thread, so the test waits until the form starts its
        // next screen for a result.
        waitFor("the new account", () -> shadowOf(family).peekNextStartedActivityForResult() != null);
        msbShowOKStatus ok = follow(family, msbShowOKStatus.class, 14);
        assertEquals("Congratulations!", text(ok, R.id.error_hdr));
        assertEquals(2, students().size());
        // Family accounts put each student in class "Family", and spinner position 0 became grade
        // "2".
        assertEquals("Family", students().get(1)[1]);
        assertEquals("2", students().get(1)[2]);
        click(ok, R.id.btOK);
        Activity usage = (Activity) mStartedByOf(family);
        // Closing every screen back to the start lets msbTraining carry on with the new account,
        // which it does by opening the student list.
        backAll(ok, family, usage, (Activity) mStartedByOf(usage));
        waitFor("the student choice", () -> shadowOf(app).peekNextStartedActivityForResult() != null);
        follow(app, msbSelectStudent.class, 3);
        // The list the app loaded for the account holds both registered students.
        assertEquals(2, msbStatus.mStudentsList.size());
    }

    @Test
    public void schoolAccountsAreMadeOnTheWebsite() {
        msbRegSchool school = register(launch(), R.id.no_dont_have, msbRegUsage.class, R.id.school, msbRegSchool.class, 17);
        // School accounts are not made in the app: this screen only says where, and leaving it
        // keeps the usage choice open.
        assertEquals("Create School Account", text(school, R.id.error_hdr));
        assertTrue(text(school, R.id.error_msg).contains("entry code"));
        click(school, R.id.btOK);
        Activity usage = (Activity) mStartedByOf(school);
        back(school);
        assertFalse(usage.isFinishing());

        msbComeUp comeUp = Robolectric.buildActivity(msbComeUp.class).setup().get();
        click(comeUp, R.id.createNewSchool);
        // msbComeUp's own button gives the same pointer to the website, here in a dialog.
        assertTrue(dialog().startsWith("Create School Account: Please create school account at"));
    }
}
