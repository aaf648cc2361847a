/*
 * A button that lets a TextSizeMrg group size its label: it reports a text area of three fifths of
 * its height and four fifths of its width, along with the label's character count, and takes the
 * chosen font size in pixels. Sizes come from getHeight and getWidth, so they are only meaningful
 * after layout.
 */
package com.welravel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ButtonAutoSize extends android.widget.Button implements TextSizeMrgClient {
	public ButtonAutoSize(Context context) {
		super(context);
	}

	public ButtonAutoSize(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonAutoSize(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getTextHeight () {
		return this.getHeight()*3/5;	// FIXME - define a constant!!
	}

	@Override
	public int getTextWidth () {
		return this.getWidth()*4/5;		// FIXME - define a constant!!
	}

	@Override
	public int getTextLength (boolean calcSizeCase) {
		CharSequence str = this.getText();
		// A null label counts as zero characters, and the calcSizeCase flag does not change the
		// result.
		return (str == null) ? 0 : str.length();
	}

	@Override
	public void setPixelsFontSize (int nval) {
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, nval);
	}
}
