/*
 * A node in a tree of tasks, carrying names in two languages, a symbol, image resources and a
 * grade bit mask. Inner nodes hold a list of child nodes. The copying constructor builds a deep
 * copy of the tree that keeps only the children whose mask shares a bit with the given grade mask.
 */
package com.welravel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MSBTasks {
	volatile String symbol;
	volatile String ENname;
	volatile String RUSname;
	volatile int normResId;
	volatile int selResID;
	volatile ListRowData rowData = null;
	volatile int classMask;
	volatile List<MSBTasks> nextLevel = null;
	
	MSBTasks() { };
	
	// Copy selected
	MSBTasks(int clMask, MSBTasks item) {
		// The node itself is copied whatever its own mask; only its descendants are filtered.
		// rowData is not copied and starts null.
		symbol = item.symbol;
		ENname = item.ENname;
		RUSname = item.RUSname;
		normResId = item.normResId;
		selResID = item.selResID;
		classMask = item.classMask;
		
		// A null child list stays null. A non-null one becomes a new synchronized list, which may
		// end up empty once filtered.
		if (item.nextLevel != null) {
			nextLevel = Collections.synchronizedList(new ArrayList<MSBTasks>());
			for (MSBTasks n : item.nextLevel) {
				if (n.isValidForGrade(clMask))
					nextLevel.add(new MSBTasks(clMask, n));
			}
		}
	}
		
	MSBTasks(String eng, String rus, int grade, int picN, int picS, List<MSBTasks> next) {
		ENname = eng;
		RUSname = rus;
		classMask = grade;
		normResId = picN;
		selResID = picS;
		nextLevel = next;
	}
	
	MSBTasks(String symb, String eng, String rus, int grade, int picN, int picS) {
		symbol = symb;
		ENname = eng;
		RUSname = rus;
		classMask = grade;
		normResId = picN;
		selResID = picS;
	}
	
	boolean isValidForGrade(int classN) {
		// True when any bit is shared: mask 0b0110 passes for grade 0b0010 and fails for 0b1000.
		return (classMask & classN) != 0; 
	}
}
