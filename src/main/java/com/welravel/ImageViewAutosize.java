/*
 * An image view that sizes itself to keep its drawable's aspect ratio. It works from the offered
 * width and height, derives the other side of each, and then lets the measure modes choose.
 * Without a drawable, the platform measures as usual.
 */
package com.welravel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ImageViewAutosize extends android.widget.ImageView {

	public ImageViewAutosize(Context context) {
		super(context);
	}

	public ImageViewAutosize(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewAutosize(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Drawable img = getDrawable();
		if (img == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
   
		// ImgCx holds the intrinsic height and ImgCy the intrinsic width, so the two values below
		// scale by the drawable's width-to-height ratio.
		int ImgCx = img.getIntrinsicHeight();
		int ImgCy = img.getIntrinsicWidth();

		boolean computationDone = false;
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// needBohtStrech is the width that matches the offered height, and needWidthStrech is the
		// height that matches the offered width. For a drawable 200 wide and 100 high, an offered
		// height of 300 gives a width of 600, and an offered width of 300 gives a height of 150.
		int needBohtStrech = heightSize * ImgCy / ImgCx;
		int needWidthStrech = widthSize * ImgCx / ImgCy;
		
		// Both values are computed from the raw spec sizes before this point, so an unspecified
		// side takes the size matched to the other side's offered size.
		if (widthMode == MeasureSpec.UNSPECIFIED)
			widthSize = needBohtStrech;
		if (heightMode == MeasureSpec.UNSPECIFIED)
			heightSize = needWidthStrech;
		// An exact width sets the height to its matched value, capped by an AT_MOST limit. Two
		// exact sides are kept as given.
		if (widthMode == MeasureSpec.EXACTLY) {
			if (heightMode == MeasureSpec.EXACTLY)
				computationDone = true;
			else {
				if (heightMode == MeasureSpec.AT_MOST)
					heightSize = Math.min(heightSize, needWidthStrech);
				else // Unspecified 
					heightSize = needWidthStrech;
				computationDone = true;
			}
		}
		// The mirror case: an exact height sets the width to its matched value, again capped under
		// AT_MOST.
		if (heightMode == MeasureSpec.EXACTLY) {
			if (widthMode != MeasureSpec.EXACTLY) {
				if (widthMode == MeasureSpec.AT_MOST)
					widthSize = Math.min(widthSize, needBohtStrech);
				else // Unspecified 
					widthSize = needBohtStrech;
			}
			computationDone = true;
		}
		// With no exact side, two AT_MOST sides clamp both to their matched values. With one
		// UNSPECIFIED side, that side was already matched to the other above.
		if (!computationDone) {
			if (heightMode == MeasureSpec.AT_MOST && widthMode == MeasureSpec.AT_MOST) {
				widthSize = Math.min(needBohtStrech, widthSize);
				heightSize = Math.min(needWidthStrech, heightSize);
			}
		}

		setMeasuredDimension(widthSize, heightSize);
	}
}
