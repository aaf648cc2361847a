/*
 * Starts the stand-ins of the account server and the quiz server on this machine (see README):
 * by main() for a run of the app, or by start() from the tests.
 */
package stubs;

import java.io.IOException;

public final class StubServers {
    public static final AccountServer ACCOUNTS = new AccountServer();
    public static final QuizServer QUIZ = new QuizServer();

    private StubServers() {
    }

    public static void start() throws IOException {
        ACCOUNTS.start();
        QUIZ.start();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Account server stand-in on port " + AccountServer.PORT + ", quiz server stand-in on port " + QuizServer.PORT);
        Thread.currentThread().join();
    }
}
