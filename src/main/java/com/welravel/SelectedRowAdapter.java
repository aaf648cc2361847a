/*
 * Binds an array of ListRowData to list rows that each hold an icon and a label. The image and
 * text sizes are class-wide statics set by setImageTextSize and shared by every adapter;
 * SquareImageView also reads mImageSize_Pixels as its size cap. getView applies the text size and
 * chooses the selected or normal image for each row.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SelectedRowAdapter extends ArrayAdapter<ListRowData> {

	volatile Context context;
	volatile int layoutResourceId = R.layout.list_row;
	volatile ListRowData[] data = null;
	public static volatile int mImageSize_Pixels = 150; 
	private static volatile float mTextSize_Pixels = 100.0f;

	public SelectedRowAdapter(Context context, ListRowData[] data) {
		super(context, R.layout.list_row, data);
		this.context = context;
		this.data = data;
	}
	
	/**
	 * The text starts at two thirds of image_h and shrinks by 10% per step until the bold
	 * longestStr fits. The room is gridw minus four thirds of the reduced height, less a seventh,
	 * but never under 50 pixels. For example, image_h 150 and gridw 600 give a start size of 100
	 * and room of 467 - 66 = 401.
	 */
	public static void setImageTextSize(int image_h, int gridw, String longestStr) {
		mImageSize_Pixels = image_h;
		
		mTextSize_Pixels = image_h;
		Paint paint = new Paint();
		Rect bounds = new Rect();
		image_h = image_h - image_h / 3; 
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		mTextSize_Pixels = image_h; 
		paint.setTextSize(mTextSize_Pixels);
		paint.getTextBounds(longestStr, 0, longestStr.length(), bounds);
		int adjst_gridw = gridw-(image_h+(image_h/3));
		adjst_gridw = Math.max(adjst_gridw-(adjst_gridw/7), 50);
		while (bounds.width() > adjst_gridw) {
			mTextSize_Pixels *= 0.9f;
			paint.setTextSize(mTextSize_Pixels);
			paint.getTextBounds(longestStr, 0, longestStr.length(), bounds);	
		}
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RowHolder holder = null;

		// A recycled row is reused, but a new holder is still built and set as the tag on every
		// call.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		// The row's data is taken from the array given to the constructor by position.
		ListRowData item = data[position];
		holder = new RowHolder();
		holder.imgIcon = (ImageView) row.findViewById(R.id.rowIcon);
		holder.txtTitle = (TextView) row.findViewById(R.id.rowText);
		// The text size is set on every bind, so a later setImageTextSize call also reaches
		// recycled rows.
		holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize_Pixels);
		holder.rowData = item;

		row.setTag(holder);
		if (holder.txtTitle != null)
			holder.txtTitle.setText(holder.rowData.text);
		if (holder.imgIcon != null) {
			if (holder.rowData.selected)
				holder.imgIcon.setImageResource(holder.rowData.mSelectedImageID);
			else
				holder.imgIcon.setImageResource(holder.rowData.mNormalImageID);
		}
		holder.imgIcon.setBackgroundColor(holder.rowData.bkColor);	
		return row;
	}

	static class RowHolder {
		volatile TextView txtTitle;
		volatile ImageView imgIcon;
		volatile ListRowData rowData;
	}
}
