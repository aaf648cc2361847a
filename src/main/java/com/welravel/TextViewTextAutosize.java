/*
 * A TextView that offers 80 percent of its width and height, scaled by a factor, as room for text,
 * and takes a pixel font size from a shared manager. With autosize off, it measures as a TextView
 * holding a placeholder of the override length. Otherwise it works out its width from the given
 * height and its text length, and keeps the given height.
 */
package com.welravel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewTextAutosize extends TextView implements TextSizeMrgClient {

    /**
     * -1 means no override; any value of zero or more replaces the text's own length.
     */
    private volatile int mTextLen = -1;
    private volatile double mTextFactor = 1.0;
    private volatile boolean mNoAutoSize = false;


    public TextViewTextAutosize(Context context) {
        super(context);
    }

    public TextViewTextAutosize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewTextAutosize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setTextFactor (double f) {
        mTextFactor = f;
    }

    void setTextLen (int l) {
        mTextLen = l;
    }

    void disableAutoSize () {
        mNoAutoSize = true;
    }

    @Override
    public int getTextHeight() {
        int h = getHeight();
        // Rounds half up: a height of 100 with factor 1.0 gives 80.
        return ((int)((h * 0.8 * mTextFactor) + 0.5));
    }

    @Override
    public int getTextWidth() {
        int w = getWidth();
        return ((int)((w * 0.8 * mTextFactor) + 0.5));
    }

    @Override
    public int getTextLength(boolean calcSizeCase) {
        // Sizing calls (true) return -1 when autosize is off, so the manager's positive-length
        // test leaves this view out of the minimum, though it still receives the shared size.
        // Otherwise it returns the override length if set, else the text length, or 0 for null
        // text.
        return (calcSizeCase && mNoAutoSize) ? -1 : (mTextLen >= 0) ? mTextLen : (getText() == null) ? 0 : getText().length();
     }

    @Override
    public void setPixelsFontSize (int h)  {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, h);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        if (mNoAutoSize) {
            CharSequence t = null;
            if (mTextLen > 0) {
                // measure with a placeholder text of mTextLen characters, then restore the real text
                t = (getText() == null) ? "" : getText().toString();
                String q = "";
                for(int e=0; e<mTextLen; e++) q += "D";
                if (mTextLen == 1) q += "i";
                setText(q);
            }
            super.onMeasure (widthMeasureSpec, heightMeasureSpec);
            if (mTextLen > 0) {
                setText(t);
            }
        } else {
            int textLen = getTextLength(false);

            int wMode = MeasureSpec.getMode (widthMeasureSpec);
            int hMode = MeasureSpec.getMode (heightMeasureSpec);
            int wSize = MeasureSpec.getSize (widthMeasureSpec);
            int hSize = MeasureSpec.getSize (heightMeasureSpec);

            // Needs 3/7 of the height per character, plus half again for a single character. Five
            // characters at height 70 give 350 * 3 / 7 = 150; one character gives 30 + 15 = 45.
            int needWSize = textLen * hSize * 3/7;
            if (textLen == 1)
                needWSize+= (needWSize / 2);

            boolean done = false;

            if (wMode == MeasureSpec.UNSPECIFIED)
                    wSize = needWSize;

            // With an exact height, an exact width is kept, an at-most width is capped by the
            // need, and an unspecified width takes the need.
            if (hMode == MeasureSpec.EXACTLY) {
                if (wMode != MeasureSpec.EXACTLY) {
                    if (wMode == MeasureSpec.AT_MOST) {
                        wSize = Math.min(wSize, needWSize);
                    } else
                        wSize = needWSize;
                }
                done = true;
            }
            if (!done) {
                if ((hMode == MeasureSpec.AT_MOST) || (wMode == MeasureSpec.AT_MOST)) {
                    wSize = Math.min(needWSize, wSize);
                    if (wMode == MeasureSpec.AT_MOST) {
                        wSize = Math.min(wSize, needWSize);
                    }
                }
            }
            setMeasuredDimension(wSize, hSize);
        }
    }
}
