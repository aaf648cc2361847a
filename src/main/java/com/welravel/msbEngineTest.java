/*
 * Test double for the engine that serves problems from a fixed in-memory table and answers every
 * account, login and setup call at once with success, without any network access. The static
 * initializer fills mTestResponds once at class load. onInitForActivity then copies the entries
 * whose id shares a bit with mTaskMask into mResponds, and getNextFact hands out copies of those
 * entries in a round-robin driven by the static dbgCounter. onInitForActivity must therefore run
 * before getNextFact. initWithAccountID builds three fixed rooms of sample students and reports
 * success on the caller's thread.
 */
package com.welravel;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class msbEngineTest extends msbEngineAbstract {

	/**
	 * Master table shared by every instance and filled only by the static block below. It is
	 * synchronized so concurrent readers see a consistent list. onInitForActivity only reads it
	 * and copies a filtered subset.
	 */
	final static List<RespondData>  mTestResponds = Collections.synchronizedList(new ArrayList<RespondData>());
	/**
	 * Runs once when the class loads. The order of the add calls is the order getNextFact cycles
	 * through after filtering. In every entry the second argument is a single power-of-two bit, so
	 * the entries fall into groups that one mask bit can select or drop.
	 */
	static
	{
		//divisor 1 incorrect
		mTestResponds.add(new RespondData(3000, 1, 0, 12, 12, 3, 3));
		mTestResponds.add(new RespondData(3000, 1, 0, 12, 12, 3, 2));
		mTestResponds.add(new RespondData(3000, 1, 0, 12, 12, 3, 1));
		mTestResponds.add(new RespondData(3000, 1, 0,  4,  5, 3, 3));
		mTestResponds.add(new RespondData(3000, 1, 0,  3,  6, 3, 2));
		mTestResponds.add(new RespondData(3000, 1, 0,  8,  9, 3, 1));

		mTestResponds.add(new RespondData(3000, 2, 0,  4,  7, 1, 3));
		mTestResponds.add(new RespondData(3000, 2, 0,  1,  4, 1, 2));
		mTestResponds.add(new RespondData(3000, 2, 0,  2,  5, 1, 1));

		mTestResponds.add(new RespondData(3000, 4, 0, 11,  4, 2, 3));
		mTestResponds.add(new RespondData(3000, 4, 0, 14,  8, 2, 2));
		mTestResponds.add(new RespondData(3000, 4, 0,  9,  5, 2, 1));

		mTestResponds.add(new RespondData(3000, 8, 0, 40, 17, 1, 3));
		mTestResponds.add(new RespondData(3000, 8, 0, 40,  7, 1, 3));
		mTestResponds.add(new RespondData(3000, 8, 0, 54,  2, 1, 3));
		mTestResponds.add(new RespondData(3000, 8, 0, 18, 14, 1, 2));
		mTestResponds.add(new RespondData(3000, 8, 0, 14, 54, 1, 1));

		mTestResponds.add(new RespondData(3000,16, 0, 42,  3, 2, 3));
		mTestResponds.add(new RespondData(3000,16, 0, 42,  8, 2, 3));
		mTestResponds.add(new RespondData(3000,16, 0, 42, 23, 2, 3));
		mTestResponds.add(new RespondData(3000,16, 0, 42, 28, 2, 3));
		mTestResponds.add(new RespondData(3000,16, 0, 40,  7, 2, 3));
		mTestResponds.add(new RespondData(3000,16, 0, 18, 14, 2, 2));
		mTestResponds.add(new RespondData(3000,16, 0, 64, 54, 2, 1));

		mTestResponds.add(new RespondData(3000,32, 0,  3,  5, 3, 3));
		mTestResponds.add(new RespondData(3000,32, 0,  6,  7, 3, 2));
		mTestResponds.add(new RespondData(3000,32, 0,  9,  3, 3, 1));

		mTestResponds.add(new RespondData(3000,64, 0,144, 12, 4, 3));
		mTestResponds.add(new RespondData(3000,64, 0, 15,  5, 4, 3));
		mTestResponds.add(new RespondData(3000,64, 0, 42,  7, 4, 2));
		mTestResponds.add(new RespondData(3000,64, 0, 27,  3, 4, 1));

		//divisor 128 incorrect
		mTestResponds.add(new RespondData(7000,128, 0,  7,    1, 1, 7));
		mTestResponds.add(new RespondData(7000,128, 0,  6,    6, 1, 11));
		mTestResponds.add(new RespondData(7000,128, 0,  7,    8, 1, 19));
		mTestResponds.add(new RespondData(7000,128, 0,  3,    7, 1, 35));
		mTestResponds.add(new RespondData(7000,128, 0,  5,    9, 1, 67));
		mTestResponds.add(new RespondData(7000,128, 0,  6,    8, 1, 67));
		mTestResponds.add(new RespondData(7000,128, 0,  4,    7, 1, 3));

		//divisor 256 incorrect
		mTestResponds.add(new RespondData(7000,256, 0,  7,    1, 2, 131));
		mTestResponds.add(new RespondData(7000,256, 0, 12,    6, 2, 259));
		mTestResponds.add(new RespondData(7000,256, 0, 15,    7, 2, 515));
		mTestResponds.add(new RespondData(7000,256, 0, 10,    3, 2, 1027));
		mTestResponds.add(new RespondData(7000,256, 0, 15,    9, 2, 2051));
		mTestResponds.add(new RespondData(7000,256, 0, 16,    8, 2, 2051));
		mTestResponds.add(new RespondData(7000,256, 0, 11,    4, 2, 3));

		//QUOTIENT 512 incorrect
		mTestResponds.add(new RespondData(3000,512, 0,  2,  302, 261, 51));
		//DIVIDEND 1024 incorrect
		mTestResponds.add(new RespondData(3000,1024, 0, 3,  405, 517, 15));
		//DIVIDEND 2048 incorrect
		mTestResponds.add(new RespondData(3000,2048, 0,202,  20403, 261, 99));
		//DIVIDEND 4096 correct
		mTestResponds.add(new RespondData(3000,4096, 0,20302,  204, 517, 11));

		//Easy by 10
		mTestResponds.add(new RespondData(3000,8192, 0b1,   303, 101,   6, 3));
		// Rows from here use binary literals in the third argument, with the same grouping bit
		// repeated across several rows so they are all served together.
		mTestResponds.add(new RespondData(3000,8192, 0b1,   101, 404,   6, 3));
		mTestResponds.add(new RespondData(3000,8192, 0b10001,  504, 101,   6, 3));
		mTestResponds.add(new RespondData(3000,8192, 0b10001,  101, 403,   6, 3));
		mTestResponds.add(new RespondData(3000,8192, 0b100001, 405, 101,   6, 3));
		mTestResponds.add(new RespondData(3000,8192, 0b100001, 101, 607,   6, 3));
		mTestResponds.add(new RespondData(3000,8192, 0b10,   201, 804,   6, 3));
		mTestResponds.add(new RespondData(3000,8192, 0b10,   603, 201,   6, 3));
		mTestResponds.add(new RespondData(3000,8192, 0b11,   704, 201,   6, 3));
		mTestResponds.add(new RespondData(3000,8192, 0b11,   703, 201,   6, 3));
		mTestResponds.add(new RespondData(3000,8192, 0b11,   201, 502,   6, 3));
		mTestResponds.add(new RespondData(3000,8192, 0b11,   201, 503,   6, 3));

		mTestResponds.add(new RespondData(3000,16384, 0b1,   705,  605,  6, 3));
		mTestResponds.add(new RespondData(3000,16384, 0b1,  604,  603,  6, 3));
		mTestResponds.add(new RespondData(3000,16384, 0b10,   703,  704,  6, 3));
		mTestResponds.add(new RespondData(3000,16384, 0b10,   903,  901,  6, 3));
		mTestResponds.add(new RespondData(3000,16384, 0b11, 910,  706,  6,  3));
		mTestResponds.add(new RespondData(3000,16384, 0b11,   504,  708,  6,  3));
		mTestResponds.add(new RespondData(3000,16384, 0b100, 502,  704,  6,  3));
		mTestResponds.add(new RespondData(3000,16384, 0b100, 905,  703,  6,  3));
		mTestResponds.add(new RespondData(3000,16384, 0b101, 908,  706,  6,  3));
		mTestResponds.add(new RespondData(3000,16384, 0b101, 605,  807,  6,  3));
		mTestResponds.add(new RespondData(3000,16384, 0b110, 301, 903,  6,  3));
		mTestResponds.add(new RespondData(3000,16384, 0b110, 301, 903,  6,  3));


		mTestResponds.add(new RespondData(3000,32768, 0b1,   501,   902,   6, 3));
		mTestResponds.add(new RespondData(3000,32768, 0b1, 702,  1504,   6, 3));
		mTestResponds.add(new RespondData(3000,32768, 0b10, 502,   1003,  6, 3));
		mTestResponds.add(new RespondData(3000,32768, 0b10, 501,   1003,  6, 3));

		//Easy by 5
		mTestResponds.add(new RespondData(3000,65536, 0b1,  101, 301,   2, 3));
		mTestResponds.add(new RespondData(3000,65536, 0b10,  201, 601,   2, 3));
		mTestResponds.add(new RespondData(3000,65536, 0b10,  201, 401,   2, 3));
		mTestResponds.add(new RespondData(3000,65536, 0b10,  605, 201,   2, 3));
		mTestResponds.add(new RespondData(3000,65536, 0b11,  201, 601,   1, 3));
		mTestResponds.add(new RespondData(3000,65536, 0b11,  801, 201,   1, 3));
		mTestResponds.add(new RespondData(3000,65536, 0b100, 601,   301,  1, 3));
		mTestResponds.add(new RespondData(3000,65536, 0b101,  605, 302,   2, 3));

		mTestResponds.add(new RespondData(3000,131072, 0b111, 1007,   1502, 1, 3));
		mTestResponds.add(new RespondData(3000,131072, 0b111,  805,  601,   2, 3));

		mTestResponds.add(new RespondData(3000,262144, 0, 903, 301, 7, 12));
		mTestResponds.add(new RespondData(3000,262144, 0, 3507, 501, 7, 28));

		//4194304
		mTestResponds.add(new RespondData(3000,4194304, 0, 1, 4, 8, 0));
		mTestResponds.add(new RespondData(3000,4194304, 0, 1, 4, 9, 0));
		mTestResponds.add(new RespondData(3000,4194304, 0, 2, 5, 8, 0));
		mTestResponds.add(new RespondData(3000,4194304, 0, 1, 8, 9, 0));

		//8388608 fraction_by_10
		mTestResponds.add(new RespondData(3000,8388608, 0,   100,   40000,  1, 0));
		mTestResponds.add(new RespondData(3000,8388608, 0,   200000,   100,  1, 0));

		//16777216 fraction_by_100
		mTestResponds.add(new RespondData(3000,16777216, 0,   20000,   200,  2, 0));
		mTestResponds.add(new RespondData(3000,16777216, 0,   200000,   1000,  2, 0));

		//33554432 fraction_by_10
		mTestResponds.add(new RespondData(3000,33554432, 0,   130,   42000,  1, 0));
		mTestResponds.add(new RespondData(3000,33554432, 0,   230000,   150,  1, 0));

		//67108864 fraction_by_100
		mTestResponds.add(new RespondData(3000,67108864, 0,   20000,   130,  2, 0));
		mTestResponds.add(new RespondData(3000,67108864, 0,   230000,   1500,  2, 0));

		//134217728 fraction_by_1000
		mTestResponds.add(new RespondData(3000,134217728, 0,   100,   20000,  3, 0));
		mTestResponds.add(new RespondData(3000,134217728, 0,   50000,   100,  3, 0));
		mTestResponds.add(new RespondData(3000,134217728, 0,   30000,   200,  3, 0));

		//268435456 fraction_by_10000
		mTestResponds.add(new RespondData(3000,268435456, 0,   10000,   100,  4, 0));
		mTestResponds.add(new RespondData(3000,268435456, 0,   20000,   200,  4, 0));

		//536870912 fraction_by_1000
		mTestResponds.add(new RespondData(3000,536870912, 0,   100,   200000,  3, 0));
		mTestResponds.add(new RespondData(3000,536870912, 0,   3000000,   200,  3, 0));

		//1073741824 fraction_by_10000
		mTestResponds.add(new RespondData(3000,1073741824, 0,   1000,   100,  4, 0));
		mTestResponds.add(new RespondData(3000,1073741824, 0,   2000,   200,  4, 0));

		//524288
		mTestResponds.add(new RespondData(3000,524288, 0,   "(A+B)xC",   "AxC+BxC", "", "",  "test"));
		mTestResponds.add(new RespondData(3000,524288, 0,   "(A-B)÷C",   "A÷C-B÷C",  "", "", "test"));

		//1048576
		mTestResponds.add(new RespondData(3000,1048576, 0,   "(A÷B+C)xD",   "A÷BxD+CxD", "", "",  "test"));

		//2097152
		mTestResponds.add(new RespondData(3000,2097152, 0,   "(A+B÷C+D)xE",   "AxE+B÷CxE+DxE", "", "",  "test"));
	}

	/**
	 * Per-activity subset of the master table, replaced by a new list on each onInitForActivity
	 * call. It is volatile so a thread calling getNextFact sees the newest list reference. It is
	 * empty when no entry matches the mask and null until the first initialization.
	 */
	volatile List<RespondData>  mResponds;

	/**
	 * Static, so the position in the cycle is shared by all instances. The shown code never resets
	 * it, so rebuilding mResponds does not restart the sequence at its first entry.
	 */
	static int dbgCounter = 0;

	@Override
	String getErrorMessage() {
		// This engine never records an error, so there is no message to report.
		return null;
	}

	@Override
	void onInitForActivity() {
		// Keeps an entry when its id and mTaskMask have at least one bit in common. For example,
		// with mask 6, id 4 gives 4 & 6 = 4 and is kept, while id 1 gives 1 & 6 = 0 and is
		// dropped.
		mResponds = Collections.synchronizedList(new ArrayList<RespondData>());
		for (RespondData resp : mTestResponds) {
			if ((resp.id & mTaskMask) != 0) {
				mResponds.add(resp);
			}
		}
	}

	@Override
	void onDestroy() {
	}

	@Override
	void initWithAccountID(String AccountID, final Context context, final msbEngCallBackWithError cb)
	{
		// Only the account id is stored. Context is not used, since all data here is built
		// locally.
		mAccountID = AccountID;

		// Builds three fixed rooms. Each student list is sorted before it is wrapped in a class,
		// and the class list is sorted afterwards, so the order shown depends on the compareTo of
		// those types and not on insertion order.
		mClasses = Collections.synchronizedList(new ArrayList<msbEngineClass>());

		List<msbEngineStudent> cl1 = Collections.synchronizedList(new ArrayList<msbEngineStudent>());
		cl1.add(new msbEngineStudent(0, "Anna", 3));
		cl1.add(new msbEngineStudent(1, "Tayler", 3));
		cl1.add(new msbEngineStudent(2, "Sasha", 3));
		cl1.add(new msbEngineStudent(3, "Konstantin", 3));
		cl1.add(new msbEngineStudent(4, "Marina", 3));
		cl1.add(new msbEngineStudent(5, "Carmen", 3));
		cl1.add(new msbEngineStudent(6, "Dan", 3));
		Collections.sort(cl1);
		mClasses.add(new msbEngineClass("Room 1", cl1));

		List<msbEngineStudent> cl2 = Collections.synchronizedList(new ArrayList<msbEngineStudent>());
		cl2.add(new msbEngineStudent(7, "John", 3));
		cl2.add(new msbEngineStudent(8, "James", 3));
		cl2.add(new msbEngineStudent(9, "Jim", 3));
		Collections.sort(cl2);
		mClasses.add(new msbEngineClass("Room 2", cl2));

		List<msbEngineStudent> cl3 = Collections.synchronizedList(new ArrayList<msbEngineStudent>());
		cl3.add(new msbEngineStudent(11, "Eva", 3));
		cl3.add(new msbEngineStudent(12, "Moses", 3));
		// Added out of order on purpose relative to the first argument. The sort on the next line
		// puts this room's list into comparator order.
		cl3.add(new msbEngineStudent(10, "Adam", 3));
		Collections.sort(cl3);
		mClasses.add(new msbEngineClass("Extra Room", cl3));
		
		Collections.sort(mClasses);
		// Success is reported synchronously, before this method returns, so callers must not
		// assume the callback arrives later.
		cb.callback(msbEngineErrorCodes.msbOK);
	}

	@Override
	void initWithEmail(String email, String password, msbEngCallBackWithErrorAccountId callback) {
		// Credentials are ignored. The callback fires immediately with success and a fixed account
		// id string, which is the same string the two account-creation methods return.
		callback.callback(msbEngineErrorCodes.msbOK, "1234567890ABCDEF");
	}

	@Override
	void createAccount(String request, msbEngCallBackWithErrorAccountId callback) {
		callback.callback(msbEngineErrorCodes.msbOK, "1234567890ABCDEF");
	}

	@Override
	void createAccountAnon(String request, msbEngCallBackWithErrorAccountId callback) {
		callback.callback(msbEngineErrorCodes.msbOK, "1234567890ABCDEF");
	}

	@Override
	void initForStudent(msbEngineStudent studentInfo)
	{
		// The student argument is ignored, so every student gets the same task set, built from the
		// constant 31 and mMSBTasksAll.
		mMSBTasks =  new MSBTasks(31, mMSBTasksAll);
	}

	@Override
	String getReportURL() {
		// A fixed report address that does not depend on the account or student.
		return "http://reports.example/cgi-bin/start.cgi?child=Student+-+grade+5%233&chpe=&StartAction=Report&grmask=0x0080&kmc=KMC_PLACEHOLDER&touchscreen=";
	}

	@Override
	RespondData getNextFact()
	{
		RespondData data;
		// Returns null when the mask selected nothing. If onInitForActivity has not run yet,
		// mResponds is still null and this call throws.
		if(mResponds.isEmpty()){
			data = null;
		}
		else {
			// cycle through the test responds in order
			data = new RespondData();
			data.copyDataFrom(mResponds.get(dbgCounter % mResponds.size()));
			dbgCounter++;
		}
		return data;
	}

	@Override
	void setRespond(RespondData data) {
	}

	@Override
	String getWelcomeNameString() {
		// The greeting is fixed and ignores the account and student.
		return "Welcome Anna!";
	}
}
