/*
 * Shows one chooser list, either of classes or of students, and writes the choice back into the
 * shared msbStatus fields. It shows the class list when msbStatus.mSelectedClass is negative and
 * the student list otherwise. onCreate picks the layout, drawables and size divisors from the
 * orientation, builds a ListRowData array from the chosen source, sizes rows from the screen and
 * the longest name, and then wires up the list and two buttons. Picking a class ends the activity
 * with result 11 after a short delay, while picking a student enables the start and report
 * buttons. msbStatus.mClassList or mStudentsList must be filled before this activity starts.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class msbSelectStudent extends Activity {

    // language - status
    private static final boolean mRusLanguage =
        Locale.getDefault().getLanguage().equals("ru");
    
    final Context context = this;
    
	/**
	 * Index of the chosen row, -1 until a row is preselected or clicked; it is stored as
	 * msbStatus.mSelectedClass or used as the index into msbStatus.mStudentsList.
	 */
	private volatile int 			mSelectedPos        = -1; 
    /**
     * Holder of the row whose icon shows the check mark, kept so the next click can reset that
     * icon.
     */
    volatile SelectedRowAdapter.RowHolder   mPrevSelected       = null;
    
	/**
	 * False while classes are listed, true while students are listed; it decides whether a click
	 * closes the activity or enables the buttons.
	 */
	private volatile boolean			mLastChoose;
    
	/**
	 * The list's click listener reads these on a click, which can only come after onCreate has
	 * assigned them further down.
	 */
	volatile ImageButtonAutoSize	mStartButton;
	volatile ImageButtonAutoSize	mReportButton;
    
    // print selected string in requested language
    private static String printLangStr(String engStr, String rusStr) {
        
        // mRusLanguage is read once when the class loads, so a locale change made while the
        // process runs is not seen here.
        return mRusLanguage ? rusStr : engStr;
       
    }
    

    /**
     * Enabled and disabled button images, chosen per orientation in onCreate and reused by the
     * click listener when it enables the buttons.
     */
    private volatile int	startBtnImg;
    private volatile int	startBtnImg_dis;
    private volatile int	reportBtnImg;
    private volatile int	reportBtnImg_dis;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		int				name_div;
		int				row_div;
		int				buttons_div;
		float			maxInchSz;
        
        if     ( msbStatus.isVerticalOrientation(this) ) {
             setContentView(R.layout.msb_select_list_v);
			 startBtnImg		= R.drawable.select_activity_v;
			 startBtnImg_dis	= R.drawable.select_activity_dis_v;
			 reportBtnImg		= R.drawable.view_report_v;
			 reportBtnImg_dis	= R.drawable.view_report_dis_v;
        } else {
             setContentView(R.layout.msb_select_list_h);
			 startBtnImg		= R.drawable.select_activity_h;
			 startBtnImg_dis	= R.drawable.select_activity_dis_h;
			 reportBtnImg		= R.drawable.view_report_h;
			 reportBtnImg_dis	= R.drawable.view_report_dis_h;
		}

		// Divisors of the screen height in pixels, e.g. a 1920 px tall portrait screen gives name
		// text of 1920/28 = 68 px and a row limit of 1920/14 = 137 px.
		if     ( msbStatus.isVerticalOrientation(this) ) {
			name_div    = 28;
			row_div     = 14;
			buttons_div = 10;
		} else {
			name_div    = 14;
			row_div     = 7;
			buttons_div = 7;
		}
       
		// Cap on row height in inches, turned into pixels with metrics.ydpi below.
		if     ( msbStatus.isVerticalOrientation(this) )
			maxInchSz = (float) 1.;
		else
			maxInchSz = (float) 0.5;
        
        // get sizes
        DisplayMetrics      metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        TextView 			nmV = (TextView) findViewById(R.id.name);
        ListView 			list = (ListView) findViewById(R.id.studentList);
        
        nmV.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.heightPixels / name_div);
      
        // is class specified?
        msbStatus.mSelectedStudent = null;
        // Any earlier student choice was just cleared, so a stale student is not kept when this
        // list is rebuilt.
        List<msbEngineStudent>      items;
        
        if     ( msbStatus.mSelectedClass < 0 ) {
           
           // student list is not specified, so we need to choose a class
           items = Collections.synchronizedList(new ArrayList<msbEngineStudent>());
           
           // Each class name is wrapped in an msbEngineStudent with -1 in the other two fields, so
           // both kinds of list go through the same row-building loop.
           for     (int i = 0; i < msbStatus.mClassList.size(); i++) {
               
               items.add(new msbEngineStudent(-1, msbStatus.mClassList.get(i), -1));
               
           }
           
           nmV.setText(printLangStr("Please Choose Your Class",
           						    "Пожалуйста выберите свой класс."));
           
           mLastChoose  = false;
               
       } else {
           
           // we need to choose student
           items        = msbStatus.mStudentsList;
           
           nmV.setText(printLangStr("Please Choose Your Name",
        		   					"Пожалуйста выберите своё имя"));

           mLastChoose  = true;
           
       }
       
       // The buttons only apply to students, so they are hidden while a class is being chosen.
       if     ( ! mLastChoose )
    	   
    	       findViewById(R.id.Buttons).setVisibility(View.GONE);
       
       //
       // initialize form
       //       
       ListRowData[]			rowDt = new ListRowData[items.size()];
       // Longest row text, used to fit the text to the row width; it stays empty when there are no
       // items.
       String					maxStr = "";
        
       for     (int i = 0; i < items.size(); i++) {
           
           rowDt[i] = new ListRowData();
           
           rowDt[i].mNormalImageID  = R.drawable.empty;
           rowDt[i].mSelectedImageID= R.drawable.check;

           rowDt[i].text = items.get(i).mName;
           
           // Strictly greater, so among names of equal length the first one wins.
           if     ( rowDt[i].text.length() > maxStr.length() )
        	   
        	       maxStr = rowDt[i].text;
           
       }
       
       boolean				enableBtns	= false;
       // With exactly one row it is preselected and the buttons are enabled without a click. The
       // row is recorded as the class or the student, whichever list is shown.
       if     ( items.size() == 1 ) {
           
           rowDt[0].selected    = true;
           mSelectedPos         = 0;
           enableBtns			= true;
    	   
           if     ( ! mLastChoose )
               msbStatus.mSelectedClass   = mSelectedPos;
           else
               msbStatus.mSelectedStudent = msbStatus.mStudentsList.get(mSelectedPos);
           
       }
       
       // calculate optimal image and text sizes
       SelectedRowAdapter.setImageTextSize(Math.min(metrics.heightPixels / row_div, (int)( maxInchSz * metrics.ydpi ) ), 
    		   							   (int) (metrics.widthPixels * 0.95),
    		   							   maxStr);
           
       //
	   // initialize data
	   //
 	   SelectedRowAdapter	adapter = new SelectedRowAdapter(this, rowDt);
       
       // The row sizes were set as statics on SelectedRowAdapter above. Row height is
       // min(height/row_div, maxInchSz × ydpi), e.g. min(137, 1.0 × 400) = 137 px, and the text is
       // fitted to 95% of the screen width.
       list.setAdapter(adapter);

       // handle clicks
       list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view,
               int position, long id) {

               // Each row view carries its RowHolder as a tag, giving both its icon view and its
               // image IDs.
               SelectedRowAdapter.RowHolder holder = (SelectedRowAdapter.RowHolder) view.getTag();
               
               // clear previous selection
               if     ( mPrevSelected != null ) {
                   
                   // The old row's icon is reset with the clicked row's normal image ID; every row
                   // was given the same image pair in onCreate.
                   mPrevSelected.imgIcon.setImageResource(holder.rowData.mNormalImageID);
                   
                   mPrevSelected = null;
                       
               }
               
               // display current selection
               holder.imgIcon.setImageResource(holder.rowData.mSelectedImageID);
               
               mPrevSelected = holder;
               mSelectedPos  = position;
               
               // Only a non-negative position is written back to msbStatus.
               if     ( position >= 0 ) {
               
	               // A class is stored as an index into mClassList, a student as the list element
	               // itself.
	               if     ( ! mLastChoose ) {
	                   
	                   msbStatus.mSelectedClass   = mSelectedPos;
	                   
	               } else {
	                   
	                   msbStatus.mSelectedStudent = msbStatus.mStudentsList.get(mSelectedPos);
	                   
	               }
	               
		           if     ( ! mLastChoose ) {
		       
				        // The 200 ms delay lets the check mark show before the activity closes
				        // with result 11, the same code the start button returns.
				        new Handler().postDelayed(new Runnable(){
				            @Override
				            public void run() {
				            	setResult(11);
				            	finish(); 
				            }
				        }, 200);
		       
		           } else {
		        	   
		        	   mStartButton.setEnabled(true);
		        	   mStartButton.setImageResource(startBtnImg);
		        	   mReportButton.setEnabled(true);
		        	   mReportButton.setImageResource(reportBtnImg);
		               
		           }

               }
               
           }

       });
       
       // calculate height for buttons
       final int			BtnH = Math.min(metrics.heightPixels / buttons_div, (int)(0.5 * metrics.ydpi) );
       
       // set Start and "View Report" Buttons
       mStartButton  = (ImageButtonAutoSize) findViewById(R.id.startBtn);
       // The button height limit is min(height/buttons_div, half an inch), e.g. min(1920/10 = 192,
       // 0.5 × 400 = 200) = 192 px.
       mStartButton.setHeightLimits(BtnH);
       mStartButton.setOnClickListener(new View.OnClickListener(){
    	   @Override
    	   public void onClick(View v) {
    		   
    		   // The choice is already in msbStatus by now, because the button is enabled only
    		   // after a student is clicked or preselected.
    		   msbSelectStudent.this.setResult                      (11);
    		   msbSelectStudent.this.finish                         ();
               
    	   }
    	   
       });
       
       mReportButton  = (ImageButtonAutoSize) findViewById(R.id.BtnReport);
       mReportButton.setHeightLimits(BtnH);
       mReportButton.setOnClickListener(new View.OnClickListener(){
    	   @Override
    	   public void onClick(View v) {
    		   
           	// Opens the engine's report address with ACTION_VIEW; msbStatus.mEngine must be set
           	// before this is clicked.
           	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msbStatus.mEngine.getReportURL())));
               
    	   }
    	   
       });
       
	   // The buttons start disabled, with the greyed images, unless a single row was preselected.
	   mStartButton.setEnabled(enableBtns);
	   mReportButton.setEnabled(enableBtns);
       
	   if     ( enableBtns ) {

		   mStartButton.setImageResource		(startBtnImg);
		   mReportButton.setImageResource	(reportBtnImg);

	   } else {

		   mStartButton.setImageResource		(startBtnImg_dis);
		   mReportButton.setImageResource	(reportBtnImg_dis);
		   
	   }
       
    }
    
}
