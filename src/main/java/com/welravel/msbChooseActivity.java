/*
 * Lets the user walk down a tree of tasks and pick the ones to practise. msbStatus.mTasks works as
 * a stack, and the rows shown are the nextLevel children of its last entry. Tapping a row toggles
 * its selection. Selecting a row that has children pushes that row and rebuilds the list 200 ms
 * later. The start button is enabled only while the selected rows' symbols form an accepted
 * string. Pressing it stores that string in msbStatus.mSelectedActivity and finishes with result
 * 11. Back pops one level, or finishes with result 0 at the top.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.welravel.SelectedRowAdapter.RowHolder;

import java.util.List;
import java.util.Locale;

public class msbChooseActivity extends Activity {
	final Context context = this;

	/**
	 * Read once when the class loads, so a language change while the process lives is not picked
	 * up.
	 */
	private static final boolean mRusLanguage=Locale.getDefault().getLanguage().equals("ru");
	
	volatile List<MSBTasks> mItems;

	volatile ListView mList;
	volatile ImageButtonAutoSize mStartButton;

	/**
	 * Rebuilds the rows for the current top of the stack and links each MSBTasks to its
	 * ListRowData, which lets calcResStr read the selections later. It returns early when the
	 * stack is empty or the top has no children, leaving the adapter untouched.
	 */
	private void initList(){
		if (msbStatus.mTasks.size()==0)
			return;
		
		MSBTasks root = msbStatus.mTasks.get(msbStatus.mTasks.size()-1);
		
		mItems = root.nextLevel;
		
		if (mItems==null)
			return;
		
		int row_div=0;
		
		// In portrait each row is sized to a tenth of the screen height, in landscape to a
		// seventh.
		if (msbStatus.isVerticalOrientation(this))
			row_div=10;
		else
			row_div=7;
		
		DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);	
		
		ListRowData [] rowData = new ListRowData[mItems.size()];
		
		String maxStr = "";
		
		for(int i=0;i<mItems.size();i++){
			rowData[i]=new ListRowData();
			mItems.get(i).rowData=rowData[i];
			
			rowData[i].mNormalImageID=mItems.get(i).normResId;
			rowData[i].mSelectedImageID=mItems.get(i).selResID;
			if (mRusLanguage)
				rowData[i].text=mItems.get(i).RUSname;
			else
				rowData[i].text=mItems.get(i).ENname;
			// The longest label goes to the adapter so one text size fits every row.
			if (rowData[i].text.length()>maxStr.length())
				maxStr=rowData[i].text;
			// Leaf rows get a white background, and rows that open a further level stay
			// transparent.
			if (mItems.get(i).nextLevel==null)
				rowData[i].bkColor=Color.WHITE;
			else
				rowData[i].bkColor=Color.TRANSPARENT;
		}
		
		// For example, a 1920-pixel-high portrait screen at 400 ydpi gives min(192, 200) = 192 px
		// rows, and a 1080-pixel width allows 1026 px.
		SelectedRowAdapter.setImageTextSize(Math.min(metrics.heightPixels/row_div,(int)(metrics.ydpi*0.5)),(int)(metrics.widthPixels*0.95),maxStr);

		SelectedRowAdapter adapter = new SelectedRowAdapter(this,rowData);
		
		mList.setAdapter(adapter);
		
		// The rows are new objects, so the button is recomputed for this level.
		updateStartButton();
	}

	private void updateStartButton(){
		if (checkResStr(calcResStr())){	
			mStartButton.setEnabled(true);
			mStartButton.setImageResource(R.drawable.start_training);
		}else{
			mStartButton.setEnabled(false);
			mStartButton.setImageResource(R.drawable.start_training_dis);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msb_choose_activity);		
		
		int name_div=0;
		int buttons_div=0;
		
		if (msbStatus.isVerticalOrientation(this)){
			name_div=25;
			buttons_div=10;
		}else{
			name_div=14;
			buttons_div=7;
		}
		
		DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		TextView nmV = (TextView)findViewById(R.id.name);
		// For example, 1920 / 25 gives a 76 px title in portrait.
		nmV.setTextSize(TypedValue.COMPLEX_UNIT_PX,metrics.heightPixels/name_div);

		mList = (ListView)findViewById(R.id.activityList);
		
		mList.setOnItemClickListener(new OnItemClickListener(){   
		    @Override
		    public void onItemClick(AdapterView<?> parent, 
		                    View view, final int position, long id) {
				// The holder's rowData is the same object stored in mItems, so toggling it here
				// changes what calcResStr sees.
				RowHolder holder = (RowHolder)view.getTag();
				
				holder.rowData.selected=!holder.rowData.selected;
				if (holder.rowData.selected)
					holder.imgIcon.setImageResource(holder.rowData.mSelectedImageID);		
				else
					holder.imgIcon.setImageResource(holder.rowData.mNormalImageID);
				
				if (holder.rowData.selected){
					holder.imgIcon.setImageResource(holder.rowData.mSelectedImageID);
					
					// Only rows with children push a level. Leaf rows just stay selected.
					if (position>=0 && position<mItems.size() && (mItems.get(position).nextLevel != null)){
						msbStatus.mTasks.add(mItems.get(position));
						
				        // The Handler is created on the UI thread, so initList runs there after a
				        // 200 ms pause.
				        new Handler().postDelayed(new Runnable() {
				            public void run() {
				            	initList();
				            }
				        }, 200);
					}
				}else
					holder.imgIcon.setImageResource(holder.rowData.mNormalImageID);
					
				updateStartButton();
		    }
		});
		
		mStartButton = (ImageButtonAutoSize)findViewById(R.id.startBtn);
		// Uses the same height formula as the rows, with its own divisor.
		int BtnH = Math.min(metrics.heightPixels/buttons_div,(int)(metrics.ydpi*0.5));

		mStartButton.setHeightLimits(BtnH);
		
		mStartButton.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v) {
				String resStr = calcResStr();
				if (checkResStr(resStr)==false){
					 Utils.showOKDialog(context,"Info", mRusLanguage
								?"Пожалуйста, выберите упражнение."
								:"Please select activity you are going to practice.", null);
					  return;
				 }
				
				msbStatus.mSelectedActivity=resStr;
				// Result 11 tells the caller a selection was made.
				setResult(11);
				finish();
			}           	
		});	
		
		initList();
	}
	
	/**
	 * Concatenates, in list order, the symbols of the selected rows. Rows without rowData or a
	 * symbol are skipped, so selected rows B and C give "BC".
	 */
	private String calcResStr(){
		String resStr="";
		for(MSBTasks t :mItems){
			if (t.rowData != null && t.rowData.selected==true && t.symbol!=null)
				resStr+=t.symbol;
		}
		return resStr;
	}
	
	/**
	 * Rejects only the empty string and exactly "A", so "AB" is accepted.
	 */
	private boolean checkResStr(String resStr){
		return !(resStr.length()==0 || resStr.equals("A"));
	}
	
	@Override
	public void onBackPressed() {
    	// Fewer than two entries means the top level is showing, so back leaves the screen.
    	if (msbStatus.mTasks.size()<2){
    		setResult(0);
    		finish();
    	}else{
    		msbStatus.mTasks.remove(msbStatus.mTasks.size()-1);
    		initList();
    	}
	}
}
