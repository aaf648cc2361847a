/*
 * An image button whose measured height can be capped through setHeightLimits. A limit of zero or
 * less hands measuring back to the platform; a positive one is applied to the height spec alone.
 */
package com.welravel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ImageButtonAutoSize extends ImageButton {
	int mNeedH = 0;
	
	public ImageButtonAutoSize(Context context) {
		super(context);
	}
	
	public ImageButtonAutoSize(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ImageButtonAutoSize(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHeightLimits(int nh) {
		mNeedH = nh;		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mNeedH <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// With no parent limit, the height is the set limit. Under AT_MOST it is the smaller of
		// the two, so a limit of 80 with room for 120 gives 80. EXACTLY keeps the parent's size,
		// and the width is always the spec size as given.
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			heightSize = mNeedH;
		}		
		if (heightMode == MeasureSpec.AT_MOST) {
			heightSize = Math.min(mNeedH, heightSize);
		}		
		setMeasuredDimension(widthSize, heightSize);
	}
}
