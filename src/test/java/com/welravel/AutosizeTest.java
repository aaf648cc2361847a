/*
 * Checks two sizing rules without launching the app. An ImageViewAutosize measured with one side
 * bounded and the other open sizes the open side by the picture's intrinsic proportions. The row
 * adapter's text size leaves its longest label narrow enough to fit beside the picture; that test
 * measures real glyph bounds, so it runs with native graphics.
 */
package com.welravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The views that size their pictures and texts to the room they are given. */
@RunWith(RobolectricTestRunner.class)
public class AutosizeTest {

    @Test
    public void pictureKeepsItsProportionsWithOneSideOpen() {
        ImageViewAutosize v = new ImageViewAutosize(RuntimeEnvironment.getApplication());
        v.setImageResource(R.drawable.check);
        Drawable d = v.getDrawable();
        // The width is capped at 200 and the height is open, so the width takes all 200 and the
        // height follows in integer arithmetic; for example, a 64 by 48 picture would give
        // 200*48/64 = 150.
        v.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(200, v.getMeasuredWidth());
        assertEquals(200 * d.getIntrinsicHeight() / d.getIntrinsicWidth(), v.getMeasuredHeight());
        // This is the mirror case: the height is capped and the width is derived the same way, so
        // either side can be the open one.
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST));
        assertEquals(200, v.getMeasuredHeight());
        assertEquals(200 * d.getIntrinsicWidth() / d.getIntrinsicHeight(), v.getMeasuredWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longestRowLabelFitsBesideItsPicture() throws Exception {
        String label = "Advanced Addition and Subtraction of Fractions, LCM required";
        SelectedRowAdapter.setImageTextSize(150, 800, label);
        // The size computed by the call is read back from the adapter's private static field by
        // reflection.
        Field size = SelectedRowAdapter.class.getDeclaredField("mTextSize_Pixels");
        size.setAccessible(true);
        Paint paint = new Paint();
        // The label is measured in the default bold face at that size, and getTextBounds gives the
        // width of the whole label.
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(size.getFloat(null));
        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);
        // 800 less the picture's 100 and a third of it, less a seventh
        assertTrue(bounds.width() + " px", bounds.width() <= 572);
    }
}
