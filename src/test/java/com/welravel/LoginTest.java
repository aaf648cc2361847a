/*
 * Covers the three routes into an account: an ID typed after the registration screens, e-mail and
 * password, and the come-up screen's demo and log-in buttons. Anonymous accounts are created at
 * the account server first, so the typed IDs are ones it knows. A log-in counts as done once its
 * screen finishes and msbStatus or the saved preferences hold the account.
 */
package com.welravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.AccountServer;
import stubs.StubServers;

public class LoginTest extends AppDriver {

    @Test
    public void accountCode() {
        // Creates an anonymous account with one student directly at the server and keeps the ID it
        // returns.
        String id = StubServers.ACCOUNTS.answer("#create_ac_anon#Kim#3#END#~");
        msbTraining app = launch();
        // The start screen's "yes" button and the account-choice screen's code button lead to code
        // entry with request code 11.
        msbAccountCode code = register(app, R.id.yes_have, msbRegSelectAccount.class, R.id.login_code, msbAccountCode.class, 11);
        // Without its first character the ID is refused, so an alert shows and the screen stays
        // open.
        type(code, R.id.idEdit, id.substring(1));
        click(code, R.id.submit);
        assertTrue(dialog().startsWith("Wrong account ID: "));
        assertFalse(code.isFinishing());

        // The lower-cased ID is accepted, so letter case does not matter to the check.
        type(code, R.id.idEdit, id.toLowerCase());
        click(code, R.id.submit);
        waitFor("the log-in", code::isFinishing);
        Activity select = (Activity) mStartedByOf(code);
        // Results go back through code entry, account choice and the registration start screen,
        // innermost first; only then does the app save the ID.
        backAll(code, select, (Activity) mStartedByOf(select));
        assertEquals(id, app.getSharedPreferences("msb_pref", Context.MODE_PRIVATE).getString("AccountID", ""));
        // With the account saved, student selection opens with the account's single student
        // already selected.
        follow(app, msbSelectStudent.class, 3);
        assertEquals("Kim", msbStatus.mSelectedStudent.mName);
    }

    @Test
    public void emailAndPassword() {
        msbAccountEmail login = register(launch(), R.id.yes_have, msbRegSelectAccount.class, R.id.login_email, msbAccountEmail.class, 12);
        // The e-mail is typed in mixed case and is still matched.
        type(login, R.id.emailEdit, "Demo@Family.example");
        type(login, R.id.passwordEdit, "wrong");
        click(login, R.id.submit);
        waitFor("the server's answer", () -> dialog().endsWith("Wrong e-mail or password."));

        type(login, R.id.passwordEdit, "demo-family");
        click(login, R.id.submit);
        waitFor("the log-in", login::isFinishing);
        assertEquals(AccountServer.DEMO_FAMILY, msbStatus.mAccountID);
        // An e-mail log-in marks the ID for saving, whereas the demo button below does not.
        assertTrue(msbStatus.mNeedToSaveAccountID);
    }

    @Test
    public void comeUpLogsInAndTriesTheDemos() {
        msbComeUp comeUp = Robolectric.buildActivity(msbComeUp.class).setup().get();
        click(comeUp, R.id.try_with_demo_school);
        // Each route ends the come-up screen with result code 11.
        assertEquals(11, shadowOf(comeUp).getResultCode());
        assertEquals(AccountServer.DEMO_SCHOOL, msbStatus.mAccountID);

        comeUp = Robolectric.buildActivity(msbComeUp.class).setup().get();
        click(comeUp, R.id.try_with_demo_family);
        assertEquals(AccountServer.DEMO_FAMILY, msbStatus.mAccountID);
        assertFalse(msbStatus.mNeedToSaveAccountID);

        // A server engine is set before the log-in routes, because freshProcess left mEngine null.
        msbStatus.mEngine = new msbEngineServer();
        comeUp = Robolectric.buildActivity(msbComeUp.class).setup().get();
        click(comeUp, R.id.login_email);
        msbAccountEmail email = follow(comeUp, msbAccountEmail.class, 12);
        type(email, R.id.emailEdit, "demo@family.example");
        type(email, R.id.passwordEdit, "demo-family");
        click(email, R.id.submit);
        waitFor("the log-in", email::isFinishing);
        // Handing back the e-mail screen's result makes the come-up screen finish as well.
        back(email);
        assertTrue(comeUp.isFinishing());
        assertEquals(11, shadowOf(comeUp).getResultCode());

        String id = StubServers.ACCOUNTS.answer("#create_ac_anon#Lea#2#END#~");
        comeUp = Robolectric.buildActivity(msbComeUp.class).setup().get();
        click(comeUp, R.id.login_code);
        msbAccountCode code = follow(comeUp, msbAccountCode.class, 11);
        type(code, R.id.idEdit, id);
        click(code, R.id.submit);
        waitFor("the log-in", code::isFinishing);
        back(code);
        assertEquals(11, shadowOf(comeUp).getResultCode());
        assertEquals(id, msbStatus.mAccountID);
    }
}
