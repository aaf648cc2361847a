/*
 * Holds a bit mask together with an English and a Russian name, all fixed at construction.
 */
package com.welravel;

class ActivityNames {
	final String ENname;    
	final String RUSname;
	final int mask;
	
	ActivityNames (int a, String n, String r) {
		mask = a;
		ENname = n;
		RUSname = r;
	}	
}
