/*
 * Fetches math tasks from a server on a background thread and queues them for the caller, sending
 * back the caller's recorded answers with each request. The constructor builds a fixed request
 * string and starts the thread, which performs one network exchange per semaphore permit.
 * getNextRespond hands out queued tasks and asks for a refill, addReplay queues answers for the
 * next exchange, and stopEngineServerDataThread ends the loop. Failures are reported through
 * getErrorStatus, not thrown.
 */
package com.welravel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;

public class msbEngineServerDataThread extends Thread {
	volatile private boolean mNeedtoStop = false;
	volatile private boolean mInProcess = false;
	volatile private String  mErrorMessage = null;

	/**
	 * Starts with one permit, so the first exchange runs as soon as the thread starts, before any
	 * task is requested.
	 */
	volatile private Semaphore mDoProcessSemaphore = new Semaphore(1);

    /**
     * Tasks parsed from server answers, in arrival order; mReplays holds answers waiting to be
     * sent.
     */
    private final List<RespondData> mResponds = Collections.synchronizedList(new LinkedList<RespondData>());
    private final List<RespondData> mReplays = Collections.synchronizedList(new ArrayList<RespondData>());

    private final boolean mRusLanguage;
    volatile private String mRequestStr;

	public msbEngineServerDataThread(String activityCodeStr, String FullID, int StudentNumber, boolean rusLang) {
		int childHash = new Random().nextInt(10000);
		// A random value in 0..9999 times 10151 plus the student number, e.g. 3 and student 7 give
		// 30460; the largest value, about 101.5 million, fits in an int.
		childHash = childHash*10151+StudentNumber;

		String langPrefix = "";
		mRusLanguage = rusLang;
		if (mRusLanguage) langPrefix = "RUS#";

        // With rusLang true this reads like RUS##Act#<code>#ID#<id>#CH#30460#.
        mRequestStr = langPrefix + "#Act#" + activityCodeStr + "#ID#" + FullID + "#CH#" + Integer.toString(childHash)+"#";

		this.start();
	}

	private String printLangStr(String engStr, String rusStr) {
		if (!mRusLanguage) return engStr;
		return rusStr;
	}

	void stopEngineServerDataThread() {
		mNeedtoStop = true;
        // Ten permits wake run even while it is blocked in acquire, and the flag check after
        // acquire makes it exit instead of connecting.
        mDoProcessSemaphore.release(10);
	}

    public String getErrorStatus() {
        return mErrorMessage;
    }

	void addReplay(RespondData replay) {
        synchronized(mReplays) {
            mReplays.add(replay);
        }
    }

    RespondData getNextRespond() {
        // Asks for a refill when fewer than four tasks remain; setting mInProcess before releasing
        // keeps later calls from adding permits while that exchange is pending.
        if ((mResponds.size()<4) && (!mInProcess)) {
            mInProcess = true;
            mDoProcessSemaphore.release();
        }

        synchronized(mResponds) {
            if (mResponds.size() == 0)
                return null;

            return mResponds.remove(0);
        }
    }

	@Override
	public void run() {
		while (!mNeedtoStop) {
			try {
				mDoProcessSemaphore.acquire();

				if (mNeedtoStop)
					break;

				mInProcess = true;

				int t;
				String Data = null;
				for (t=0; t<3; t++) {
				try (Socket s = new Socket("quizserver.example", 50101)) {

					OutputStream out = s.getOutputStream();
					PrintWriter output = new PrintWriter(out);

					BufferedReader input = new BufferedReader(new InputStreamReader(s.getInputStream()));

					String line = "";

                    StringBuilder replayStr = new StringBuilder();
                    int sent;

                    synchronized(mReplays) {
                        sent = mReplays.size();
						// Records and their fields share the '|' separator, so two replays give
						// eight fields in a row: id|idx|time|state|id|idx|time|state.
						for (RespondData rd: mReplays) {
                            if (replayStr.length()>0)
                                replayStr.append("|");
							replayStr.append(Integer.toString(rd.id)+"|"+Integer.toString(rd.idx)+"|"+
									Integer.toString(rd.ansTime)+"|"+Integer.toString(rd.correct_state));
						}
					}

					// send the request together with the collected replays to the server
					output.print(mRequestStr+"#DATA#"+replayStr.toString()+"#~");

					output.flush();
					out.flush();

					Data = "";
					// Reads until the server closes the connection; line breaks are dropped, so
					// the answer becomes one string.
					while ((line=input.readLine()) != null) {
						Data = Data + line;
					}

					output.close();
					out.close();
					input.close();
					s.close();
					// Only replays that reached the server are dropped; later ones stay queued.
					synchronized(mReplays) {
						// This runs only after the whole answer was read, so a failed attempt
						// sends the same replays again on the next one.
						mReplays.subList(0, sent).clear();
					}
					mErrorMessage = null;
					break;
				} catch (UnknownHostException e) {
					// UnknownHostException is an IOException caught first, so it sets this message
					// without a pause and the loop still tries again.
					mErrorMessage = printLangStr("Unable to connect to the Internet. Please check your internet connection.",
							"Нет доступа к интернету. Пожалуйста проверьте ваше интернет соединение.");
				} catch (IOException e1) {
					// The first two IOExceptions wait one and then two seconds before retrying;
					// only the third sets the message.
					if (t+1<3)
						sleep((t+1)*1000);
					else {

						mErrorMessage = printLangStr(
								"Oops! Unable to connect to quizserver.example. Please check your internet connection or try later.",
								"Невозможно соединиться с quizserver.example. Пожалуйста проверьте ваше интернет соединение. Если все в порядке, вероятно "+
								"quizserver.example на профилактике и скоро будет доступен.");

					}
				}
				}

				// a malformed answer ends the parsing, but not the thread
				parse:
				if ((Data!=null) && (Data.length()>0)) {
					if(Data.startsWith("ERROR")) {
						// Drops the five letters of ERROR and one following character, keeping the
						// server's text as the message.
						mErrorMessage = Data.substring(6);
					} else {
                        int idx1 = Data.indexOf("#STRT#");
                        // Moves past the six-character marker; when it is missing idx1 stays -1
                        // and the check below fails.
                        if (idx1>=0) idx1 += 6;
                        int idx2 = Data.indexOf("#FNSH#", idx1);

                        if ((idx1>=0) && (idx2>=0)) {
                            String output = Data.substring(idx1,  idx2);

                            if (!output.startsWith("#OK#"))
                                mErrorMessage = printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
                                       "Ваша версия успарела. Пожалуйста обновите версию Math Skill Builder.");
							else {
								// Strips #OK#; the rest is zeroLat#tasks, e.g.
								// 120#5,0,3,4,+|5,1,7,2,- gives zeroLat 120 and two tasks.
								output = output.substring(4);

								String[] data = output.split("#");

								if (data.length >= 2) {
									String zero_lat = data[0];
									String tasks = data[1];

									int zeroLat = 0;
									try {
										zeroLat = Integer.valueOf(zero_lat);
									} catch (NumberFormatException e) {
										mErrorMessage = printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
                               					        "Ваша версия успарела. Пожалуйста обновите версию Math Skill Builder.");
										break parse;
									}

									String[] fourples = tasks.split("\\|");

									for (String fpl : fourples) {
										String[] dt = fpl.split(",");

										// Each task needs id, idx, m1 and m2, with optional op and
										// wnd; a short or non-numeric task stops the loop, keeping
										// tasks already added.
										if (dt.length < 4) {
											mErrorMessage = printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
                               					        	"Ваша версия успарела. Пожалуйста обновите версию Math Skill Builder.");
											break;
										}

										int id = 0;
										int idx = 0;
										try {
											id = Integer.valueOf(dt[0]);
											idx = Integer.valueOf(dt[1]);
										} catch (NumberFormatException e) {
											mErrorMessage = printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
                                    					    "Ваша версия успарела. Пожалуйста обновите версию Math Skill Builder.");
											break;
										}

										String m1 = dt[2];
										String m2 = dt[3];
										String op = "";
										if (dt.length > 4)
											op = dt[4];

										// A task matching a queued one in id, idx, m1, m2 and op
										// is skipped; wnd is not compared.
										boolean existInQ = false;
										synchronized (mResponds) {
											for (RespondData testDt : mResponds) {
												if ((testDt.id == id) && (testDt.idx == idx) &&
														(testDt.str_m1.equals(m1) &&
																testDt.str_m2.equals(m2) &&
																(testDt.str_op.equals(op)))) {
													existInQ = true;
													break;
												}
											}
										}

										if (!existInQ) {
											String wnd = "";
											if (dt.length > 5) {
												wnd = dt[5];
											}
											RespondData rd = new RespondData(zeroLat, id, idx, m1, m2, op, wnd, output);

											synchronized (mResponds) {
												mResponds.add(rd);
											}
										}
									}
								} else {
									mErrorMessage = printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
											"Ваша версия успарела. Пожалуйста обновите версию Math Skill Builder.");
								}
							}
						} else {
							mErrorMessage = printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.",
									"Ваша версия успарела. Пожалуйста обновите версию Math Skill Builder.");
						}
					}
				}

				// Cleared after every exchange, successful or not, so getNextRespond can request
				// the next one.
				mInProcess = false;
			} catch (InterruptedException e2) {
				mInProcess = false;
			}
		}
	}
}
