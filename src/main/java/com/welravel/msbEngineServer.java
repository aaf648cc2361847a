/*
 * Implements the engine against a remote lesson server over plain TCP. Each account call opens a
 * socket, writes one '#'-separated request line ending in '~', and reads one reply line. It then
 * reports the outcome through a callback on the UI thread using AsyncTask. initWithAccountID
 * parses the reply into classes of students and keeps the full ID, initForStudent picks a student
 * and filters tasks by grade, and onInitForActivity starts a data thread that then serves facts
 * through getNextFact and takes replies through setRespond, so calls follow that order. Failures
 * leave a user-facing message, in Russian or English, in mErrorMessage.
 */
package com.welravel;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class msbEngineServer extends msbEngineAbstract {
    /**
     * Evaluated once when the class loads, so a locale change while the process runs does not
     * switch the language of messages, report URLs or the data thread.
     */
    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");

    /**
     * Picks between the two message variants by mRusLanguage; every user-facing string in this
     * class goes through it.
     */
    private static String printLangStr(String engStr, String rusStr) {
        return mRusLanguage ? rusStr : engStr;
    }

    protected volatile msbEngineStudent  mSelectedStudent = null;
    /**
     * Taken from the first '#' field of the account reply; passed to the data thread and appended
     * to the report URL.
     */
    protected volatile String mFullID = null;
    /**
     * Written on the AsyncTask worker thread in doInBackground and read on other threads, hence
     * volatile. It is cleared at the start of each account call and holds either a connection
     * message or the server text after an 'ERROR' reply.
     */
    protected volatile String mErrorMessage = null;

    /**
     * Only one data thread is kept; onInitForActivity and onDestroy stop the old one before
     * dropping the reference.
     */
    protected volatile msbEngineServerDataThread mMulThread = null;

    @Override
    void onDestroy() {
        if (mMulThread != null) {
            mMulThread.stopEngineServerDataThread();
            mMulThread = null;
        }
    }

    @Override
    String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    void initWithAccountID(String AccountID, Context context, final msbEngCallBackWithError callback) {
        // Cleared first so a message from an earlier call is not reported after this one.
        mErrorMessage = null;
        mAccountID = AccountID;

        // With classes already loaded, the callback fires at once and synchronously, without
        // contacting the server, and mFullID keeps its earlier value.
        if (mClasses != null && mClasses.size() > 0) {
            callback.callback(msbEngineErrorCodes.msbOK);
        }
        else {
            // AsyncTask runs doInBackground on a worker thread and then onPostExecute or
            // onCancelled on the UI thread, so in this branch the callback reaches the caller on
            // the UI thread.
            new AsyncTask<String, Integer, String>() {
                msbEngCallBackWithError mCallBack = callback;
                // Set on the worker thread when the connection fails and read in onPostExecute,
                // which separates a network failure from a bad reply.
                private msbEngineErrorCodes mAccountIdErrCode = msbEngineErrorCodes.msbOK;

                @Override
                protected String doInBackground(String... param) {
                    String StudentsInfo = null;

                    // try-with-resources closes the socket even when an exception leaves the
                    // block; the explicit closes below run only on success.
                    try (Socket s = new Socket("lessons.example", 50103)) {
                        OutputStream out = s.getOutputStream();
                        PrintWriter output = new PrintWriter(out);
                        BufferedReader input = new BufferedReader(new InputStreamReader(s.getInputStream()));

                        // The request has the form 'AccId#<id>#Act#Get#~', and the server answers
                        // with one line.
                        output.println("AccId#" + AccountID +"#Act#Get#~");
                        // PrintWriter buffers its output, so without the flush the request might
                        // not be sent before readLine blocks waiting for the reply.
                        output.flush();
                        out.flush();

                        // readLine returns null if the server closes the connection without
                        // sending a line; onPostExecute treats that as no connection.
                        StudentsInfo = input.readLine();

                        output.close();
                        input.close();
                        s.close();
                    } catch (UnknownHostException e) {
                        // UnknownHostException is a subclass of IOException, so it must be caught
                        // first to give the separate no-internet message.
                        mErrorMessage = printLangStr("Unable to connect to the Internet. Please check your internet connection.",
                                "Нет доступа к интернету. Пожалуйста проверьте ваше интернет соединение.");
                        mAccountIdErrCode = msbEngineErrorCodes.msbNoConnection;
                        // Empty rather than null; onPostExecute checks the error code set above
                        // before it looks at this value.
                        StudentsInfo = "";
                    } catch (IOException e) {
                        mErrorMessage = printLangStr("Oops! Unable to connect to lessons.example. Please check your internet connection or try later.",
                                "Невозможно соединиться с lessons.example. Пожалуйста проверьте ваше интернет соединение. Если все в порядке, вероятно lessons.example на профилактике и скоро будет доступен.");
                        mAccountIdErrCode = msbEngineErrorCodes.msbNoConnection;
                        StudentsInfo = "";
                    }

                    return StudentsInfo;
                }

                @Override
                protected void onCancelled(String result) {
                    // A cancelled lookup is reported as no connection.
                    mCallBack.callback(msbEngineErrorCodes.msbNoConnection);
                }

                @Override
                protected void onPostExecute(String StudentsInfo) {

                    if (mAccountIdErrCode != msbEngineErrorCodes.msbOK) {
                        mCallBack.callback(mAccountIdErrCode);
                    }
                    else {
                        // A null reply, or one shorter than two characters, counts as no answer.
                        if (StudentsInfo == null || StudentsInfo.length() < 2) {
                            mCallBack.callback(msbEngineErrorCodes.msbNoConnection);
                        }
                        else {
                            if (StudentsInfo.startsWith("ERROR")) {
                                // Drops the first six characters, the 'ERROR' prefix plus one
                                // separator, and keeps the rest for getErrorMessage.
                                mErrorMessage = StudentsInfo.substring(6);
                                mCallBack.callback(msbEngineErrorCodes.msbInvalidID);
                            }
                            else {
                                // Reply: full ID, then four fields per student (name, class, grade, ...)
                                String[] parts = StudentsInfo.split("#");
                                // The full ID and one complete name, class and grade record make
                                // four parts. For example, 'K#Ann#3A' splits into three parts and
                                // is rejected.
                                if (parts.length < 4) {
                                    mCallBack.callback(msbEngineErrorCodes.msbInvalidData);
                                }
                                else {
                                    mFullID = parts[0];
                                    // A fresh synchronized list replaces any classes loaded
                                    // before.
                                    mClasses = Collections.synchronizedList(new ArrayList<msbEngineClass>());
                                    // Records start at index 1 and take four slots each, and the
                                    // fourth field is skipped. For example,
                                    // 'K#Ann#3A#2#x#Bob#3A#3#y' has nine parts: i=1 gives Ann in
                                    // 3A with grade 2, i=5 gives Bob in 3A with grade 3, and i=9
                                    // ends the loop.
                                    for (int i = 1; i < parts.length; i+=4) {
                                        String Student = parts[i];
                                        String Class = "";
                                        int grade = -1;
                                        // In a truncated last record, a missing class stays "" and
                                        // a missing grade stays -1.
                                        if (i+1 < parts.length) {
                                            Class = parts[i+1];
                                        }
                                        if (i+2 < parts.length) {
                                            // A non-numeric grade ends the whole parse with
                                            // msbInvalidData; by then mFullID is set and mClasses
                                            // holds the students added so far.
                                            try {
                                                grade = Integer.parseInt(parts[i+2]);
                                            } catch(NumberFormatException e) {
                                                mCallBack.callback(msbEngineErrorCodes.msbInvalidData);
                                                return;
                                            }
                                        }

                                        // Linear search for a class with the same name; r ends
                                        // equal to the list size when none matches.
                                        int r = 0;
                                        for(; r < mClasses.size(); ++r) {
                                            msbEngineClass cl = mClasses.get(r);
                                            if (cl.mClassName.equals(Class)) {
                                                // The student index is i/4, so records at i=1, 5, 9
                                                // get 0, 1, 2, their order in the reply;
                                                // getReportURL adds one to it.
                                                cl.mStudents.add(new msbEngineStudent(i/4, Student, grade));
                                                break;
                                            }
                                        }
                                        // When no class matches, a new one is created holding this
                                        // student, so classes keep the order in which their names
                                        // first appear.
                                        if (r == mClasses.size()) {
                                            List<msbEngineStudent> stds = Collections.synchronizedList(new ArrayList<msbEngineStudent>());
                                            stds.add(new msbEngineStudent(i/4, Student, grade));
                                            msbEngineClass cl = new msbEngineClass(Class, stds);
                                            mClasses.add(cl);
                                        }
                                    }
                                    // Success is reported only after every record has been parsed.
                                    mCallBack.callback(msbEngineErrorCodes.msbOK);
                                }
                            }
                        }
                    }
                }
            }.execute("");
        }
    }

    @Override
    void initWithEmail(String email, String password, final msbEngCallBackWithErrorAccountId callback) {
        mErrorMessage = null;
        // Uses the same socket and error pattern as initWithAccountID, but the reply is handed
        // back as the account ID instead of being parsed.
        new AsyncTask<String, Integer, String>() {
            msbEngCallBackWithErrorAccountId mCallBack = callback;
            private msbEngineErrorCodes mAccountIdErrCode = msbEngineErrorCodes.msbOK;

            @Override
            protected String doInBackground(String... param) {
                String accountIdPackage = null;

                try (Socket s = new Socket("lessons.example", 50103)) {
                    OutputStream out = s.getOutputStream();
                    PrintWriter output = new PrintWriter(out);
                    BufferedReader input = new BufferedReader(new InputStreamReader(s.getInputStream()));

                    // The request has the form 'eml_pass#<email>|<password>#AccId#~'.
                    output.println("eml_pass#" + email + "|" + password + "#AccId#~");

                    output.flush();
                    out.flush();

                    accountIdPackage = input.readLine();

                    output.close();
                    input.close();
                    s.close();
                } catch (UnknownHostException e) {
                    mErrorMessage = printLangStr("Unable to connect to the Internet. Please check your internet connection.",
                            "Нет доступа к интернету. Пожалуйста проверьте ваше интернет соединение.");
                    mAccountIdErrCode = msbEngineErrorCodes.msbNoConnection;
                    accountIdPackage = "";
                } catch (IOException e) {
                    mErrorMessage = printLangStr("Oops! Unable to connect to lessons.example. Please check your internet connection or try later.",
                            "Невозможно соединиться с lessons.example. Пожалуйста проверьте ваше интернет соединение. Если все в порядке, вероятно lessons.example на профилактике и скоро будет доступен.");
                    mAccountIdErrCode = msbEngineErrorCodes.msbNoConnection;
                    accountIdPackage = "";
                }

                return accountIdPackage;
            }

            @Override
            protected void onCancelled(String result) {
                // On every failure path the ID argument is an empty string, not null.
                mCallBack.callback(msbEngineErrorCodes.msbNoConnection, "");
            }

            @Override
            protected void onPostExecute(String accountIdPackage) {
                if (mAccountIdErrCode != msbEngineErrorCodes.msbOK) {
                    mCallBack.callback(mAccountIdErrCode, "");
                }
                else {
                    if (accountIdPackage == null || accountIdPackage.length() < 2) {
                        mCallBack.callback(msbEngineErrorCodes.msbNoConnection, "");
                    }
                    else {
                        if (accountIdPackage.startsWith("ERROR")) {
                            mErrorMessage = accountIdPackage.substring(6);
                            mCallBack.callback(msbEngineErrorCodes.msbInvalidID, "");
                        }
                        else {
                            // Any reply of two or more characters that does not start with 'ERROR'
                            // is passed back whole as the account ID.
                            mCallBack.callback(msbEngineErrorCodes.msbOK, accountIdPackage);
                        }
                    }
                }
            }
        }.execute("");
    }

    /**
     * Both create paths share doCreateAccount and differ only in the command word sent.
     */
    @Override
    void createAccount(String request, msbEngCallBackWithErrorAccountId callback)  {
        doCreateAccount(request, callback, false);
    }

    @Override
    void createAccountAnon(String request, msbEngCallBackWithErrorAccountId callback)  {
        doCreateAccount(request, callback, true);
    }

    /**
     * The request is inserted unchanged between the command word and 'END#~', so the caller
     * supplies any '#' separators it needs.
     */
    private void doCreateAccount(String request, final msbEngCallBackWithErrorAccountId callback, final boolean anonRequest)  {
        mErrorMessage = null;
        new AsyncTask<String, Integer, String>() {
            msbEngCallBackWithErrorAccountId mCallBack = callback;
            private msbEngineErrorCodes mAccountIdErrCode = msbEngineErrorCodes.msbOK;

            @Override
            protected String doInBackground(String... param) {
                String accountIdPackage = null;

                try (Socket s = new Socket("lessons.example", 50103)) {
                    OutputStream out = s.getOutputStream();
                    PrintWriter output = new PrintWriter(out);
                    BufferedReader input = new BufferedReader(new InputStreamReader(s.getInputStream()));

                    String mainRequest = anonRequest ? "#create_ac_anon" : "#create_account";

                    output.println(mainRequest + request + "END#~");
                    output.flush();
                    out.flush();

                    accountIdPackage = input.readLine();

                    output.close();
                    input.close();
                    s.close();
                } catch (UnknownHostException e) {
                    mErrorMessage = printLangStr("Unable to connect to the Internet. Please check your internet connection.",
                            "Нет доступа к интернету. Пожалуйста проверьте ваше интернет соединение.");
                    mAccountIdErrCode = msbEngineErrorCodes.msbNoConnection;
                    accountIdPackage = "";
                } catch (IOException e) {
                    mErrorMessage = printLangStr("Oops! Unable to connect to lessons.example. Please check your internet connection or try later.",
                            "Невозможно соединиться с lessons.example. Пожалуйста проверьте ваше интернет соединение. Если все в порядке, вероятно lessons.example на профилактике и скоро будет доступен.");
                    mAccountIdErrCode = msbEngineErrorCodes.msbNoConnection;
                    accountIdPackage = "";
                }

                return accountIdPackage;
            }

            @Override
            protected void onCancelled(String result) {
                mCallBack.callback(msbEngineErrorCodes.msbNoConnection, "");
            }

            @Override
            protected void onPostExecute(String accountIdPackage) {
                if (mAccountIdErrCode != msbEngineErrorCodes.msbOK) {
                    mCallBack.callback(mAccountIdErrCode, "");
                }
                else {
                    if (accountIdPackage == null || accountIdPackage.length() < 2) {
                        mCallBack.callback(msbEngineErrorCodes.msbNoConnection, "");
                    }
                    else {
                        if (accountIdPackage.startsWith("ERROR")) {
                            mErrorMessage = accountIdPackage.substring(6);
                            mCallBack.callback(msbEngineErrorCodes.msbInvalidID, "");
                        }
                        else {
                            // As in initWithEmail, the whole reply line is returned as the new
                            // account ID.
                            mCallBack.callback(msbEngineErrorCodes.msbOK, accountIdPackage);
                        }
                    }
                }
            }
        }.execute("");
    }

    @Override
    void initForStudent(msbEngineStudent studentInfo) {
        mSelectedStudent = studentInfo;
        // The student's grade, -1 when the reply had no grade field, goes through gradeToMask to
        // build an MSBTasks from mMSBTasksAll.
        mMSBTasks = new MSBTasks(gradeToMask(mSelectedStudent.mGrade), mMSBTasksAll);
    }

    @Override
    void onInitForActivity() {
        // The previous data thread is stopped before a new one is made, so two data threads are
        // never held here.
        if (mMulThread != null) {
            mMulThread.stopEngineServerDataThread();
            mMulThread = null;
        }
        // mSelectedStudent must be set by initForStudent before this call, because it is
        // dereferenced here.
        mMulThread = new msbEngineServerDataThread(mActivityCode, mFullID, mSelectedStudent.mStudendIdx, mRusLanguage);
    }

    @Override
    String getReportURL() {
        // Re-selects the student held in msbStatus through the shared engine before the URL is
        // built, so the index below reflects that selection.
        msbStatus.mEngine.initForStudent(msbStatus.mSelectedStudent);
        if (mSelectedStudent == null) {
            return "";
        } else {
            // The child number is the zero-based student index plus one, after '%23', the
            // URL-encoded '#'; index 0 gives 'child=%231'. The Russian path differs only by its
            // RUS segment.
            if (mRusLanguage)
                return "http://lessons.example/RUS/cgi-bin/start.cgi?child=%23" +
                        Integer.toString(mSelectedStudent.mStudendIdx + 1) +
                        "&StartAction=Report&kmc=" +
                        mFullID;
            else
                return "http://lessons.example/cgi-bin/start.cgi?child=%23" +
                        Integer.toString(mSelectedStudent.mStudendIdx + 1) +
                        "&StartAction=Report&kmc=" +
                        mFullID;
        }
    }

    @Override
    RespondData getNextFact() {
        RespondData data;
        // Null when no activity was started, so the caller gets no fact.
        if (mMulThread == null)
            data = null;
        else {
            data = mMulThread.getNextRespond();
            // A null from the data thread means it has no fact; its error status is copied so
            // getErrorMessage can report the reason.
            if (data == null)
                mErrorMessage = mMulThread.getErrorStatus();
        }
        return data;
    }

    @Override
    void setRespond(RespondData data) {
        // Replies given before onInitForActivity or after onDestroy are dropped.
        if (mMulThread != null)
            mMulThread.addReplay(data);
    }


    @Override
    String getWelcomeNameString() {
        // Needs a selected student, since its name is read directly.
        return printLangStr("Welcome ", "Привет ") + mSelectedStudent.mName + "!";
    }
}
