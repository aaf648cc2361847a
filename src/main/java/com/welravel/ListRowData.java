/*
 * Mutable state of one list row: its label, image resources for the normal and selected look, a
 * background colour and a selection flag.
 */
package com.welravel;

class ListRowData {
	volatile String text;
	volatile int mSelectedImageID;
	volatile int mNormalImageID;
	volatile int bkColor = 0;
	volatile boolean selected = false;
}
