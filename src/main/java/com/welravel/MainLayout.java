/*
 * A linear layout that keeps groups of child views sharing font sizing. Each group is a
 * TextSizeMrg built from view ids by addGroup. Every layout pass asks all groups to recalculate
 * their font sizes, and updateGroup does the same for one group on demand.
 */
package com.welravel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainLayout extends LinearLayout {
	final static private String TAG = "com.welravel.MainLayout";
	final private List<TextSizeMrg> mMrgs = Collections.synchronizedList(new ArrayList<TextSizeMrg>());
	
	public MainLayout(Context context) {
		super(context);
	}
	
	public MainLayout (Context context, AttributeSet attrs) {
		super (context, attrs);		
	}
	
	public MainLayout (Context context, AttributeSet attrs, int defStyle){
		super (context, attrs, defStyle);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// This runs after super.onLayout, so the clients report their new sizes.
		for (TextSizeMrg mgr : mMrgs) {
			mgr.recalculateFontSizes();
		}
	}
	
	/**
	 * Returns the group's index for updateGroup. It returns -1 when the id array is empty or no id
	 * resolves to a TextSizeMrgClient. A view of another type throws ClassCastException at the
	 * cast and is skipped. Groups are only ever appended, so returned indexes stay valid.
	 */
	public int addGroup(int[]elementsIds) {
		if (elementsIds.length == 0)
			return -1;
		TextSizeMrg mgr = new TextSizeMrg();
		for (int i : elementsIds) {
			try {
				TextSizeMrgClient cl = (TextSizeMrgClient) findViewById(i);
				if (cl != null) mgr.addClient(cl);
			}
			catch (Throwable e) { 
				continue; 	/* Eat exceptions */ 
			}
		}
		if (mgr.isEmpty())
			return -1;
		mMrgs.add(mgr);
		return mMrgs.size() - 1;
	}
	
	void updateGroup(int aIdx) {
		// Negative indexes, such as the -1 returned for a group that was not added, are ignored.
		if (aIdx >= 0)
			mMrgs.get(aIdx).recalculateFontSizes();
	}
}
