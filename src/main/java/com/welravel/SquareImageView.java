/*
 * An image view that measures itself square when the parent allows. An exact side fixes the other
 * side, capped by an AT_MOST limit. With no exact side, AT_MOST limits are capped at
 * SelectedRowAdapter.mImageSize_Pixels and then both sides are set to the smaller. With both sides
 * unspecified, it measures 250 by 250.
 */
package com.welravel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	public SquareImageView(Context context) {
		super(context);
	}
	
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareImageView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		boolean computationDone = false;
		
		// An unspecified side first copies the size the other side offers.
		if (widthMode == MeasureSpec.UNSPECIFIED)
			widthSize = heightSize;
		if (heightMode == MeasureSpec.UNSPECIFIED)
			heightSize = widthSize;
		if (widthMode == MeasureSpec.EXACTLY) {
			if (heightMode != MeasureSpec.EXACTLY) {
				if (heightMode == MeasureSpec.AT_MOST)
					heightSize = Math.min(heightSize, widthSize);
				else // Unspecified:
					heightSize = widthSize;
			}
			computationDone = true;
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			if (widthMode != MeasureSpec.EXACTLY) {
				if (widthMode == MeasureSpec.AT_MOST)
					widthSize = Math.min(widthSize, heightSize);
				else // Unspecified:
					widthSize = heightSize;
			}
			computationDone = true;
		}
		// For example, with a cap of 500 and AT_MOST 400 by 300, both sides become 300. With
		// AT_MOST width 400 and an unspecified height, the height copies 400 and then both sides
		// are capped.
		if (!computationDone) {
			if (heightMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.AT_MOST) {
				int mxVal = SelectedRowAdapter.mImageSize_Pixels;
				widthSize = Math.min(mxVal, widthSize);
				heightSize = Math.min(mxVal, heightSize);
			if (heightMode == MeasureSpec.AT_MOST)
				heightSize = Math.min(widthSize, heightSize);
			if (widthMode == MeasureSpec.AT_MOST)
				widthSize = Math.min(widthSize, heightSize);
			}
			else {
				// Both sides are unspecified here, so a fixed default size is used.
				widthSize = 250;
				heightSize = 250;
			}
		}

		setMeasuredDimension(widthSize, heightSize);
	}
}
