/*
 * Holds app-wide state as static volatile fields shared by the activities. It keeps the engine,
 * account data, the class and student lists with their current choices, the tasks and the joke
 * flag, plus an orientation helper.
 */
package com.welravel;

import android.content.Context;
import android.content.res.Configuration;

import java.util.List;

public class msbStatus {
	
    // configuration variables
    static volatile int					displayDpi  = 250;
    static volatile int					layoutId    = -1;
	static volatile int					defaultExlanationWindowFontSize = 16; 
    
    static volatile msbEngineAbstract	mEngine = null;
    
    // account info
    static volatile String				mSelectedActivity;
    static volatile String				mAccountID;
    static volatile int					mCredits;
    static volatile boolean				mNeedToSaveAccountID = false;
    
    // student list
    static volatile List<String>			mClassList = null;
    /**
     * A value of -1 means no class is chosen, which makes msbSelectStudent list classes instead of
     * students.
     */
    static volatile int						mSelectedClass = -1;
    static volatile List<msbEngineStudent> 	mStudentsList = null;
    static volatile msbEngineStudent		mSelectedStudent = null;

    static volatile List<MSBTasks>		mTasks;

    // show joke window
    static volatile boolean				mShowJoke;

    /**
     * Any orientation other than landscape, including undefined, counts as vertical.
     */
    static boolean  isVerticalOrientation(Context context) {
    	
    	// get orientation
    	return context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
}
    
}
