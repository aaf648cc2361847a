/*
 * Tests the behaviour that practice screens share: strategy buttons, the fact count, grade, points
 * and timer, the points page and joke, the offline engine, and reaching the quiz server. The quiz
 * server serves every test, so tests that stop it start it again in a finally block. One test
 * binds its port with a bare socket to read and cut off the app's raw requests.
 */
package com.welravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import java.net.ServerSocket;
import java.net.Socket;

import stubs.AccountServer;
import stubs.LineServer;
import stubs.QuizServer;
import stubs.StubServers;

public class PracticeScreenTest extends AppDriver {

    private msbTrainingActivityAddSubMulDiv mixedFacts() {
        // A demo family student practising two fact leaves, for tests where any arithmetic task
        // will do.
        return practise(chooseFor(AccountServer.DEMO_FAMILY, 0, "Peter"), msbTrainingActivityAddSubMulDiv.class,
                "Mixed Facts", "1-100 Addition", "Practice Multiplication");
    }

    private static void answer(msbBaseTrainingActivity p, boolean right) {
        // get3WndResult is the value of the blank window, so adding 1 always answers wrong. A
        // right answer then needs the 2 s wait for the next task, and a wrong one needs Got it.
        keyIn(p, Integer.toString(p.mCurData.get3WndResult() + (right ? 0 : 1)));
        if (right) idleFor(2000);
        else click(p, R.id.gotItBtn);
    }

    @Test
    public void strategyButtonThenTheAnswer() {
        msbTrainingActivityStrategy p = practise(chooseFor(AccountServer.DEMO_FAMILY, 0, "Anna"), msbTrainingActivityStrategy.class,
                "Addition and Subtraction", "1-10 Addition and Subtraction Strategies", "1-10 Addition Strategies");
        int[] buttons = {R.id.count_up, R.id.double_partner, R.id.double_neighbour, R.id.tens_partner, R.id.make_ten};
        // Each mask is tested against wnd >> 2 for the strategy at the same index. The loop keeps
        // the last matching button for a right pick, or the last non-matching one for a wrong
        // pick; None of them is used when no mask gives what is wanted.
        int[] masks = {0x21, 0x42, 0x84, 0x108, 0x210};
        for (boolean right : new boolean[]{true, false}) {
            int strategies = p.mCurData.wnd >> 2, button = R.id.none_of_them;
            for (int i = 0; i < masks.length; i++)
                if (((masks[i] & strategies) != 0) == right) button = buttons[i];
            assertTrue(shown(p, R.id.Buttons2));
            assertTrue(shown(p, R.id.count_up));
            click(p, button);
            // A wrong strategy goes straight to the explanation and ends the loop, while a right
            // one leads on to typing the sum.
            if (!right) {
                assertTrue(shown(p, R.id.Explanation));
                break;
            }
            assertTrue(shown(p, R.id.Buttons));
            keyIn(p, Integer.toString(p.mCurData.m1 + p.mCurData.m2));
            assertTrue(shown(p, R.id.ImgOk4) || shown(p, R.id.ImgSlow));
            idleFor(2000);
        }
        // counting up or down 3 names each number on the way to the answer
        assertTrue(ExplanationBuilder.BuildExplanation(new RespondData(7000, 0x80, 0, 8, 3, 1, 0x1 << 2 | 3), false).contains("8, 9, 10, 11."));
        assertTrue(ExplanationBuilder.BuildExplanation(new RespondData(7000, 0x100, 0, 11, 3, 2, 0x20 << 2 | 3), false).contains("11, 10, 9, 8."));
    }

    @Test
    public void countGradeTimerPointsAndTheAnswersSentBack() throws Exception {
        // Replays already at the server are counted first, so the check below sees only this
        // test's batch.
        int sent = StubServers.QUIZ.replays().size();
        msbTrainingActivityAddSubMulDiv p = mixedFacts();
        RespondData first = p.mCurData;
        // Six answers with the third wrong give five right answers at 5 points each, minus 1 for
        // the wrong one, which is 24.
        for (int i = 0; i < 6; i++) answer(p, i != 2);
        assertEquals("6", text(p, R.id.facts_val));
        assertEquals("A", text(p, R.id.score_val));
        assertEquals("Points: 24", text(p, R.id.credit_txt));
        waitFor("the answers at the server", () -> StubServers.QUIZ.replays().size() > sent);
        // The first replay in the batch names the first task by its id.
        int[] replay = StubServers.QUIZ.replays().get(sent);
        assertEquals(first.id, replay[0]);
        assertEquals(1, replay[3]);

        idleFor(1000);
        assertTrue(text(p, R.id.time_val).matches("\\d+:\\d\\d"));
        // Taking 11000 ms off mCurTimeMs makes the next tick, a second later, show Paused instead
        // of minutes and seconds.
        p.mCurTimeMs -= 11000;
        idleFor(1000);
        assertEquals("Paused", text(p, R.id.time_val));
    }

    @Test
    public void pointsPageAndTheJokeFor25Points() {
        msbTrainingActivityAddSubMulDiv p = mixedFacts();
        click(p, R.id.credit_question);
        // The question-mark button opens the points page with request code 0; OK finishes the page
        // and its result is handed back.
        msbCreditExplanation page = follow(p, msbCreditExplanation.class, 0);
        assertEquals("http://trainer.example/credit_explanation.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        click(page, R.id.btOK);
        back(page);

        assertFalse(p.findViewById(R.id.credit_get_a_joke).isEnabled());
        // 24 points plus 5 for a right answer make 29; the joke takes 25, leaving 4, and the
        // button is disabled again.
        msbStatus.mCredits = 24;
        answer(p, true);
        click(p, R.id.credit_get_a_joke);
        assertEquals(4, msbStatus.mCredits);
        assertFalse(p.findViewById(R.id.credit_get_a_joke).isEnabled());
        msbShowJoke joke = follow(p, msbShowJoke.class, 0);
        assertEquals("http://quizsite.example/cgi-bin/joke.cgi", shadowOf((WebView) joke.findViewById(R.id.webView)).getLastLoadedUrl());
        click(joke, R.id.btOK);
        assertTrue(joke.isFinishing());
    }

    @Test
    public void offlineEngineServesItsTable() {
        // The offline engine is set before launch and serves tasks from its own table, so the task
        // id stays 0x20 after an answer.
        msbStatus.mEngine = new msbEngineTest();
        msbTrainingActivityAddSubMulDiv p = practise(chooseFor("1234567890ABCDEF", 1, "Anna"), msbTrainingActivityAddSubMulDiv.class,
                "Mixed Facts", "Practice Multiplication");
        assertEquals("Welcome Anna!", text(p, R.id.welcome_name));
        assertEquals(0x20, p.mCurData.id);
        answer(p, true);
        assertEquals(0x20, p.mCurData.id);
        assertEquals("Points: 5", text(p, R.id.credit_txt));
    }

    @Test
    public void answersKeptWhenTheirSendingFails() throws Exception {
        msbTrainingActivityAddSubMulDiv p = mixedFacts();
        int firstId = p.mCurData.id;
        // The quiz server is stopped and its port bound to a plain socket, so each request the app
        // sends can be read and then dropped.
        StubServers.QUIZ.stop();
        try (ServerSocket quiz = LineServer.bind(QuizServer.PORT)) {
            quiz.setSoTimeout(10000);
            for (int i = 0; i < 3; i++) answer(p, true);
            // By three right answers the app has connected, and the first request carries the
            // first task's data.
            Socket first = quiz.accept();
            assertTrue(request(first).contains("#DATA#" + firstId + "|"));
            // A linger of 0 makes close reset the connection, so the app sees a failed send and
            // must send the same answers again.
            first.setSoLinger(true, 0);
            first.close();
            try (Socket retry = quiz.accept()) {
                assertTrue(request(retry).contains("#DATA#" + firstId + "|"));
            }
        } finally {
            StubServers.QUIZ.start();
        }
    }

    private static String request(Socket s) throws java.io.IOException {
        java.io.InputStream in = s.getInputStream();
        StringBuilder request = new StringBuilder();
        // Reads one byte at a time until the #~ terminator or the end of the stream; each byte
        // becomes one char.
        for (int c; !request.toString().endsWith("#~") && (c = in.read()) >= 0; ) request.append((char) c);
        return request.toString();
    }

    @Test
    public void leftScreenStopsItsTimerAndRetries() throws Exception {
        StubServers.QUIZ.stop();
        try {
            msbTrainingActivityAddSubMulDiv p = startPractice(chooseFor(AccountServer.DEMO_FAMILY, 0, "Peter"),
                    msbTrainingActivityAddSubMulDiv.class, "Mixed Facts", "Practice Division");
            // The screen is destroyed while it still waits on the stopped server. Clearing both
            // texts and then letting 3 s pass shows that neither the timer nor the retry writes to
            // them afterwards.
            destroy(p);
            type(p, R.id.time_val, "");
            type(p, R.id.error_msg, "");
            idleFor(3000);
            assertEquals("", text(p, R.id.time_val));
            assertEquals("", text(p, R.id.error_msg));
        } finally {
            StubServers.QUIZ.start();
        }
    }

    @Test
    public void quizServerDownThenBack() throws Exception {
        StubServers.QUIZ.stop();
        msbChooseActivity choose = chooseFor(AccountServer.DEMO_FAMILY, 0, "Peter");
        msbTrainingActivityAddSubMulDiv p;
        try {
            p = startPractice(choose, msbTrainingActivityAddSubMulDiv.class, "Mixed Facts", "Practice Division");
            assertEquals("Connecting to server. Please wait...", text(p, R.id.error_msg));
            assertTrue(shown(p, R.id.error_layout));
            assertFalse(shown(p, R.id.main_layout));
            // The connection is tried in the background, so the header changes only once waitFor
            // lets the failure reach the main thread.
            waitFor("the connection error", () -> text(p, R.id.error_hdr).equals("Connection Error"));
            assertTrue(text(p, R.id.error_msg).startsWith("Oops! Unable to connect to quizserver.example."));
        } finally {
            StubServers.QUIZ.start();
        }
        // With the server running again, the screen's retry fetches a task, and the main layout
        // replaces the error layout.
        waitFor("a task", () -> p.mCurData != null);
        assertTrue(shown(p, R.id.main_layout));
        assertFalse(shown(p, R.id.error_layout));
    }
}
