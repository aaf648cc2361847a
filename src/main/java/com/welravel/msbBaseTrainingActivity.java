/*
 * Runs a timed answer drill that concrete training activities share. onCreate inflates the layout
 * named by the engine's activity info, wires the keypad and panel buttons, restores the counters
 * and calls doNextFact. doNextFact pulls a RespondData fact from mEngine and passes it to the
 * subclass through applyCurData. Keypad presses type into focusedEdit and move along mEditRow, and
 * OK runs applyResult, which grades through checkAnswer, reports to the engine, changes
 * msbStatus.mCredits and schedules the next fact on mHandler. FlipFlopView arrays keep at most one
 * button panel and one message panel visible.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

/**
 * Subclasses supply applyCurData, checkAnswer, showAnswer and updateTextLenWebView, and
 * checkAnswer's result is read as a bit mask whose bit 0 means the answer is correct.
 */
abstract class msbBaseTrainingActivity extends Activity {
	
	final Context context = this;
	protected volatile msbEngineAbstract mEngine = null;
	/**
	 * Answer fields in keypad order. Focus moves forward and back along this array, and each row's
	 * textLen caps how many characters the keypad may type into that field.
	 */
	protected volatile editsRow[] mEditRow = null;
	protected volatile TextViewTextAutosize                mMessage;
	protected volatile     View mScoreAreaView;
	protected volatile   TextViewTextAutosize  factsTextView;
	protected volatile   TextViewTextAutosize   scoreTextView;
	protected volatile   TextViewTextAutosize    timeTextView;
	protected volatile   TextViewTextAutosize  creditTextView;	
	protected volatile 		ImageButton         jokeBtn;
	protected volatile     TextViewTextAutosize welcomeName;
	protected volatile     TextViewTextAutosize welcomePractice;
	/**
	 * Field that receives keypad input. initEdit sets it for an asked field, and gotoNextElement
	 * and the C button move it. While it is null, keypad presses do nothing.
	 */
	protected volatile     TextViewTextAutosize focusedEdit;
	protected volatile          RespondData    mCurData;
	protected volatile           MainLayout          mMainL; 
    protected volatile                View   mMainFrame;
    protected volatile                View       mErrorFrame;
    protected volatile        TextView                 mErrorHdr;
    protected volatile        TextView                 mErrorMsg;
    /**
     * Time the current fact was shown, or the time another activity returned. applyResult measures
     * answer latency from it, and updateTimer uses it to detect a pause.
     */
    protected volatile long   mCurTimeMs = -1;
    /**
     * Finished facts, correct-but-slow answers and wrong answers. updateStatus grades from these,
     * and they are saved across recreation.
     */
    protected volatile int    mPrTotal = 0;
    protected volatile int    mPrSlow  = 0;
    protected volatile int    mPrErr   = 0;
    /**
     * Base of the elapsed clock. updateTimer pushes it forward while paused, and onCreate moves it
     * back by the saved delta so the clock carries on after recreation.
     */
    protected volatile long   mStartTime = 0;
    /**
     * Answers submitted for the current fact. doNextFact resets it to 0, and getAnswerPanelID uses
     * it to decide whether another answer step follows.
     */
    protected volatile int    mAnswerNum = 0;
    
    
	final Handler mHandler = new Handler();
	protected volatile            WebView          mWebView;
	/**
	 * m_ButtonsFF indices of the four speed-rank images, ordered from slowest to fastest, and
	 * aligned with mOKCredits.
	 */
	protected volatile           int[]             mOKImagesIds;
	/**
	 * Latency limits as fractions of zeroLat. There is one fewer limit than ranks, so a time below
	 * every limit selects the last, fastest rank.
	 */
	protected volatile        double[]             mOKImagesTimeLims; 
	protected volatile           int[]             mSlowImagesIds;
	protected volatile        int[] mOKCredits;
	private volatile                  boolean           mErrorState = false;
	protected volatile         FlipFlopView[]             m_ButtonsFF; 
	protected volatile 		FlipFlopView[]             m_MessagesFF;
	/**
	 * Indices into m_ButtonsFF. BtnFF_SIZE is the array length, so a new panel needs an index
	 * below it and a slot filled in onCreate.
	 */
	static final int          BtnFF_OK1         = 0;
	static final int          BtnFF_OK2         = 1;
	static final int          BtnFF_OK3         = 2;
	static final int          BtnFF_OK4         = 3;
	static final int          BtnFF_Slow        = 4;
	static final int          BtnFF_Explanation = 5;
	static final int          BtnFF_Btns        = 6;
	static final int          BtnFF_Btns2       = 7;
	static final int          BtnFF_SIZE        = 8;
	/**
	 * Indices into m_MessagesFF, with MsgFF_SIZE as its length.
	 */
	static final int          MsgFF_Answer_Simple = 0;
	static final int          MsgFF_Answer_SimpFr = 1;
	static final int          MsgFF_Answer_AddSubFr = 2;
    static final int          MsgFF_Status = 3;
    static final int          MsgFF_SIZE = 4;
    /**
     * Credits needed to enable the joke button, and the amount deducted when a joke is shown.
     */
    private static final int  scoresForJoke = 25;
    
	/**
	 * View id groups registered with mMainL through addGroup in onCreate.
	 */
	protected static final int [] welcomeGroup1 = {R.id.welcome_name};
	protected static final int [] welcomeGroup2 = {R.id.welcome_practice};
	protected static final int [] commentsTitle = {R.id.facts, R.id.score, R.id.time};
	protected static final int [] commentsVal   = {R.id.facts_val, R.id.score_val, R.id.time_val};
	protected static final int [] messageVal    = {R.id.message};
	protected static final int [] creditVal     = {R.id.credit_txt};
	

	/**
	 * Returns the Russian text only when the default locale's language was "ru" at class load.
	 */
	private static String printLangStr(String engStr, String rusStr)
	{
		return !mRusLanguage ? engStr: rusStr; 
	}
	
	/**
	 * Read once when the class is initialised, so a locale change while the process lives is not
	 * seen.
	 */
	protected static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");
	
	abstract void applyCurData(RespondData CurData);
	/**
	 * With this default there is a single answer step. doNextFact shows the BtnFF_Btns keypad for
	 * count 0, and after the first OK the count is 1, which gives -1 and ends the fact. Subclasses
	 * can return panels for later counts to ask follow-up answers.
	 */
	protected int getAnswerPanelID(int ansNumber) { return ((ansNumber == 0) ? BtnFF_Btns : -1); }
	/**
	 * Delay in ms between a correct answer and the next fact.
	 */
	protected long getTimeout() { return 2000;}
	protected void setButtonCallbacksAdditional() {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mEngine = msbStatus.mEngine;
		UtilsActivityInfo ai = mEngine.getActivityInfo();
		// Starts from the vertical layout and switches to the horizontal one outside vertical
		// orientation. Without activity info, the layout id already in msbStatus is kept.
		if (ai != null )
		{
			msbStatus.layoutId = ai.layoutV;
			if (!msbStatus.isVerticalOrientation(this))
			{
				msbStatus.layoutId = ai.layoutH;
			}
		}

		setContentView(msbStatus.layoutId);
		mErrorFrame = findViewById(R.id.error_layout);
		mMainFrame = findViewById(R.id.main_layout);
		mErrorHdr = (TextView) findViewById(R.id.error_hdr);
		mErrorMsg = (TextView) findViewById(R.id.error_msg);		
		
		mMainL = (MainLayout)findViewById(R.id.main_layout);
		welcomeName      =  (TextViewTextAutosize)findViewById(R.id.welcome_name);
		welcomePractice      =  (TextViewTextAutosize)findViewById(R.id.welcome_practice);

		mMessage      =        (TextViewTextAutosize)findViewById(R.id.message);
		mScoreAreaView       =         findViewById(R.id.score_area);
		factsTextView =        (TextViewTextAutosize)findViewById(R.id.facts_val);
		scoreTextView =        (TextViewTextAutosize)findViewById(R.id.score_val);
		timeTextView  =        (TextViewTextAutosize)findViewById(R.id.time_val);
		creditTextView  =      (TextViewTextAutosize)findViewById(R.id.credit_txt);
		jokeBtn = (ImageButton)findViewById(R.id.credit_get_a_joke);
		mWebView = (WebView) findViewById(R.id.webView);
        mMessage.setTextLen(45);
		mWebView.getSettings().setDefaultFontSize(msbStatus.defaultExlanationWindowFontSize);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		updateTextLenWebView();
		factsTextView.setTextLen(3);
		scoreTextView.setTextLen(3); 
		timeTextView.setTextLen(7);
		
		welcomeName.setText(mEngine.getWelcomeNameString());
		welcomePractice.setText(mEngine.getWelcomePracticeString(mRusLanguage));
		// Credits per speed rank, aligned with mOKImagesIds: 1 for the slowest accepted rank up to
		// 5 for the fastest.
		mOKCredits = new int[4];
		
		mOKCredits[0] = 1;
		mOKCredits[1] = 2;
		mOKCredits[2] = 3;
		mOKCredits[3] = 5;
		
		
		mOKImagesTimeLims = new double[3];
		
		mOKImagesTimeLims[0] = 1.2d;
		mOKImagesTimeLims[1] = 0.9d;
		mOKImagesTimeLims[2] = 0.6d;
		
		
		setButtonCallbacks();
		mMainL.addGroup(welcomeGroup1);
		mMainL.addGroup(welcomeGroup2);
		mMainL.addGroup(commentsTitle);
		mMainL.addGroup(commentsVal);
		mMainL.addGroup(messageVal);
		mMainL.addGroup(creditVal);
		// Every flag starts true, so the first showView call on each array hides every entry
		// except the chosen one.
		m_MessagesFF = new FlipFlopView[MsgFF_SIZE];
		m_MessagesFF[MsgFF_Answer_Simple] = new FlipFlopView(findViewById(R.id.answer_simple), true);
		m_MessagesFF[MsgFF_Answer_SimpFr] = new FlipFlopView(findViewById(R.id.answer_comp_simp_fr), true);
		m_MessagesFF[MsgFF_Answer_AddSubFr] = new FlipFlopView(findViewById(R.id.answer_addsub_fr), true);
		m_MessagesFF[MsgFF_Status] = new FlipFlopView(findViewById(R.id.status), true);
		m_ButtonsFF = new FlipFlopView[BtnFF_SIZE];
		m_ButtonsFF[BtnFF_OK1] = new FlipFlopView(findViewById(R.id.ImgOk1), true);
		m_ButtonsFF[BtnFF_OK2] = new FlipFlopView(findViewById(R.id.ImgOk2), true);
		m_ButtonsFF[BtnFF_OK3] = new FlipFlopView(findViewById(R.id.ImgOk3), true);
		m_ButtonsFF[BtnFF_OK4] = new FlipFlopView(findViewById(R.id.ImgOk4), true);
		m_ButtonsFF[BtnFF_Slow] = new FlipFlopView(findViewById(R.id.ImgSlow), true);
		m_ButtonsFF[BtnFF_Explanation] = new FlipFlopView(findViewById(R.id.Explanation), true);
		m_ButtonsFF[BtnFF_Btns] = new FlipFlopView(findViewById(R.id.Buttons), true);
		m_ButtonsFF[BtnFF_Btns2] = new FlipFlopView(findViewById(R.id.Buttons2), true);
		mOKImagesIds = new int[4];    
		mOKImagesIds[0] = BtnFF_OK1;
    	mOKImagesIds[1] = BtnFF_OK2;
    	mOKImagesIds[2] = BtnFF_OK3;
    	mOKImagesIds[3] = BtnFF_OK4;
    	mSlowImagesIds = new int[1];
    	mSlowImagesIds[0] = BtnFF_Slow;
    	
		mStartTime = System.currentTimeMillis();
    	mCurTimeMs = System.currentTimeMillis();
    	// Rebuilds the start time from the saved elapsed delta instead of an absolute time. For
    	// example, 90000 ms saved makes the clock resume at 1:30.
    	if (savedInstanceState != null)
    	{
    		mStartTime -= savedInstanceState.getLong("StartTimeDelta");
    		mPrTotal = savedInstanceState.getInt("PrTotal");
    		mPrSlow = savedInstanceState.getInt("PrSlow");
    		mPrErr = savedInstanceState.getInt("PrErr");
    		mAnswerNum = savedInstanceState.getInt("AnswerNum");
    	}
    	
    	// Counters are restored before updateStatus runs, so the shown grade matches them.
    	// doNextFact comes last because it needs the flip-flop arrays filled.
    	updateStatus();  	
    	updateCredit();
    	doNextFact();

		// Reposts itself, so the timer ticks every 1000 ms until onDestroy clears mHandler.
		mHandler.postDelayed (new Runnable(){
    		public void run(){
    			updateTimer();
    			mHandler.postDelayed( this, 1000);
    		}
    	}, 1000);
}

	@Override
	protected void onDestroy()
	{
		// Drops the timer and the pending fact requests, which would otherwise run on.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	@Override
	protected void onSaveInstanceState (Bundle outState)
	{
		if( outState != null)
		{
			long deltaTimeMs = System.currentTimeMillis() - mStartTime;
			outState.putLong("StartTimeDelta",deltaTimeMs);
			outState.putInt("PrTotal",mPrTotal);
			outState.putInt("PrSlow",mPrSlow);
			outState.putInt("PrErr",mPrErr);
			outState.putInt("AnswerNum",mAnswerNum);
		}
		super.onSaveInstanceState(outState);
	}
    
    /**
     * A task field shows setStr as given. An asked field is cleared, tinted with the ask colour
     * and takes keypad focus, and any other field is cleared on white. When several fields are
     * asked, the last one keeps focus.
     */
    protected void initEdit(boolean task,  boolean ask, TextViewTextAutosize edit, String setStr, boolean updateTextLen)
    {	
    	edit.setTextColor(Utils.ACTIVITY_NORMAL_TEXT_COLOR);
	    edit.setBackgroundColor(Utils.ACTIVITY_TRANSPARENT_COLOR);
	    if( updateTextLen )
	    {	
	    	edit.setTextLen(setStr.length());
	    }
		if( task )
		{
		    edit.setText(setStr);
		}
		else
		{
			if( ask)
			{	edit.setText("");
				edit.setBackgroundColor(Utils.ACTIVITY_ASK_COLOR);	
				focusedEdit = edit;
			}
			else
			{
				edit.setText("");
			    edit.setBackgroundColor(Color.WHITE);
			}	
		}
    }

    
    /**
     * Hands focus to the next row in mEditRow. The loop stops before the last row, so a full last
     * field keeps focus.
     */
    private void gotoNextElement()
    {
    	if( mEditRow != null)
    	{
    		for( int i = 0; i < mEditRow.length-1; i++)
    		{
    			if( mEditRow[i].edit == focusedEdit)
    			{
    				focusedEdit.setBackgroundColor(Color.WHITE);
    				focusedEdit = mEditRow[i+1].edit;
    				focusedEdit.setBackgroundColor(Utils.ACTIVITY_ASK_COLOR);
    				break;
    			}
    		}
    	}
    }
    
    /**
     * Uses the textLen of the row holding focusedEdit. When no row matches or there are no rows,
     * it falls back to the field's own getTextLength(false). A null field gives 0, which blocks
     * typing.
     */
    private int calcEditTextLimit( TextViewTextAutosize edit)
    {
	    int textLimit = 0; 
	    if( edit != null)
	    {
	        if( mEditRow != null)
	        {
	        	 for( editsRow item: mEditRow)
	        	 {
	        		 if( item.edit == focusedEdit)
	        		 {
	        			 return item.textLen;
	        		 }
	        	 }
	        	 
	        	 textLimit = edit.getTextLength(false);
	        }
	        else
	        {
	            textLimit = edit.getTextLength(false);	
	        }
	    }
	    return textLimit;
    }

    private void setSymbolToFocused(String symbol)
    {
    	if( focusedEdit != null )
    	{    
    		CharSequence str = focusedEdit.getText();
        	int textLim = calcEditTextLimit(focusedEdit);
    		
    		if( str == null )
    		{
    			str = new String();
    		}
    		// Appends only while under the limit. Reaching the limit after the append, or already
    		// being at it, moves focus forward, so with a limit of 2, typing "4" then "7" fills
    		// the field and jumps to the next one.
    		if(str.length() < textLim )
    		{
    		    focusedEdit.setText(str+symbol);
    		}
    		
    		if( focusedEdit.getText().length() >= textLim )
    		{
    			gotoNextElement();       
    		}    		
    	}
    }
	
	protected void setButtonCallbacks()
	{
        setBtnCb( R.id.bt0, "0");
        setBtnCb( R.id.bt1, "1");
        setBtnCb( R.id.bt2, "2");
        setBtnCb( R.id.bt3, "3");
        setBtnCb( R.id.bt4, "4");
        setBtnCb( R.id.bt5, "5");
        setBtnCb( R.id.bt6, "6");
        setBtnCb( R.id.bt7, "7");
        setBtnCb( R.id.bt8, "8");
        setBtnCb( R.id.bt9, "9");
        setBtnCb( R.id.btPoint, ".");
        
        // C removes the last character of the focused field.
        View v = findViewById(R.id.btC);
        if( v != null)
        {
            v.setOnClickListener(new View.OnClickListener(){
        	
        	public void onClick(View view) {
        	  if( focusedEdit != null )
        	  {    
        		  CharSequence str = focusedEdit.getText();
        		  if( str == null ){ str = new String(); }
        		  if( str.length() > 0 ){ focusedEdit.setText(str.subSequence(0, str.length()-1));}
        		  else
        		  {
        			  // Empty field: step back to the previous edit and erase there
        			  if (mEditRow != null)
        			  {
        				  for( int i = 0; i < mEditRow.length; i++)
				    	  {
			    			 if( mEditRow[i].edit == focusedEdit)
			    			 {
			    				 if( i > 0)
			    					 {
			    					     focusedEdit.setBackgroundColor(Color.WHITE);
			    					     focusedEdit = mEditRow[i-1].edit;    
			    					     focusedEdit.setBackgroundColor(Utils.ACTIVITY_ASK_COLOR);
			    					     // Re-runs the click on the previous field, so one press
			    					     // erases its last character, walking further back over
			    					     // other empty fields.
			    					     onClick( view );
			    					 }
			    				 break;
			    			 }
				    	  }
        			  }
        	  }
        		  }
        	}
            });
        }
    	
 	   v = findViewById(R.id.btOK);
    	if( v != null)
    	{
            v.setOnClickListener(new View.OnClickListener()  {
        	
        	public void onClick(View view){
        		applyResult();
        	}
            });
    	}
	   v = findViewById(R.id.gotItBtn);
   	if( v != null)
   	{
           v.setOnClickListener(new View.OnClickListener()  {
       	
       	public void onClick(View view){
       		doNextFact();
       	}
           });
   	}
    	
	   v = findViewById(R.id.credit_question);
 	   if( v != null)
 	   {
         v.setOnClickListener(new View.OnClickListener()  {
     	
     	public void onClick(View view){
     		showCreditExplanation();
     	    }
         });
 	   }
	   
	   v = findViewById(R.id.credit_get_a_joke);
	   if( v != null)
	   {
		   v.setOnClickListener(new View.OnClickListener()  {
			   
			   public void onClick(View view){
				  showGetJoke();
			   }
		   });
	   }
	   setButtonCallbacksAdditional();
	}

	private void setBtnCb( int id, String smb )
	{   	    
        View v = findViewById(id);
        if( v != null)
        {
            v.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View view) {
        		setSymbolToFocused(smb);
        	}
            });
        }
	} 
	
    /**
     * Returns errVal when the field is empty or not a valid integer, since an empty string makes
     * parseInt throw.
     */
    protected int getIntFromView( TextView view, int errVal)
	{
		int val = errVal;
		try
		{
			String n2 = getEditAnswerValue(view);
			val =  Integer.parseInt(n2);
		}
	    catch( NumberFormatException nfe){}
		return val;
	}

    protected double getDoubleFromView( TextView view, double errVal)
	{
		double val = errVal;
		try
		{
			String n2 = getEditAnswerValue(view);
			val =  Double.parseDouble(n2);
		}
	    catch( NumberFormatException nfe){}
		return val;
	}

    /**
     * Background goes back to white from the ask colour, and text colour marks the answer right or
     * wrong.
     */
    protected void updateEditBkColor( TextView view, boolean correct)
    {
    	view.setBackgroundColor(Color.WHITE);
    	if( correct )
    	{
    		view.setTextColor(Utils.ACTIVITY_NORMAL_TEXT_COLOR );
    	}
    	else
    	{
    		view.setTextColor(Utils.ACTIVITY_ERROR_TEXT_COLOR );
    	}
    }
    
    /**
     * An empty field is shown as "?" and yields "", which the parse helpers turn into their error
     * value.
     */
    protected String getEditAnswerValue(TextView edit)
    {
      String res = ""; 
      if( edit != null && edit.getText() != null)
      {
    	  res = edit.getText().toString();	  
      }
 	  if( res == null || res.length() == 0)
 	  {
 		  edit.setText("?");
 		  res = "";
 	  }
 	  return res;	
    }

	/**
	 * Grades one submission. Latency is measured from mCurTimeMs and stored in mCurData before the
	 * engine sees it, and counters and credit change only when the fact is finished.
	 */
	protected void applyResult() {
		int bOk = checkAnswer();
		mAnswerNum++;
		// The fact ends on a wrong answer or when no panel follows this answer count. With the
		// default getAnswerPanelID, the first submission always ends it.
		boolean done = !(getAnswerPanelID(mAnswerNum) >= 0 && (bOk & 1 ) != 0);
		long diffMs = System.currentTimeMillis() - mCurTimeMs;
		mCurData.setRespondData(bOk, (int)diffMs);
		if( done )
		{
			mPrTotal++;
			mEngine.setRespond(mCurData);
			showAnswer();
		}
		if( (bOk & 1) == 1 )
		{
			if( getAnswerPanelID(mAnswerNum) >= 0 )
			{
				showBtnView( getAnswerPanelID(mAnswerNum) );
			}
			else
			{
			  // Slow means more than twice zeroLat. For example, with zeroLat 1500 any answer over
			  // 3000 ms shows the slow image and earns no credit.
			  final long slLim = mCurData.zeroLat*2; 
			  boolean bSlow = (diffMs >  slLim ); 
			  if( bSlow ) mPrSlow++;
			  if( bSlow )
			  {
			    	showBtnView(mSlowImagesIds[0]);
			  }
			  else
			  {
				// Picks the first limit that the relative time reaches. With zeroLat 1000 and 1000
				// ms, dRel is 1.0, which passes 1.2 and stops at 0.9, so index 1 earns 2 credits.
				// At 500 ms no limit is reached, so index 3 earns 5.
				double dZL = mCurData.zeroLat;
				double dRel = (diffMs/dZL);
				int ind = 0;
				for( ind = 0; ind < mOKImagesTimeLims.length; ind++)
				{
					if(dRel >= mOKImagesTimeLims[ind]){ break;}
				}
				showBtnView(mOKImagesIds[ind]);	  
			    msbStatus.mCredits += mOKCredits[ind]; 
			  }
			  // Correct final answers advance automatically after getTimeout. A wrong answer waits
			  // for the got-it button instead.
			  mHandler.postDelayed(new Runnable(){ public void run(){ doNextFact(); }}, getTimeout());
			}	  
		}
		else
		{
			mPrErr++;
			updateExplanation(mCurData);
			showBtnView(BtnFF_Explanation);
			// Each wrong answer costs one credit, never going below zero.
			if( msbStatus.mCredits > 0 )
			{
				msbStatus.mCredits--;  
			}
		}
		// Labels are refreshed only for finished facts, so intermediate answer steps leave them as
		// they were.
		if( done )
		{
			updateCredit();
			updateStatus();
		}
	}

	abstract int  checkAnswer();
	abstract void showAnswer();
	abstract void updateTextLenWebView();
	/**
	 * Builds HTML from the current fact with ExplanationBuilder for the current orientation and
	 * loads it into the web view.
	 */
	void updateExplanation(RespondData CurData){
		String html = ExplanationBuilder.BuildExplanation(mCurData, msbStatus.isVerticalOrientation(this));
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null); 
	}
	
    /**
     * Ms without a new fact or answer after which the clock counts as paused.
     */
    int getActivityMaxProblemTime() { return 10000; }
	void updateTimer(){
		
		long curTime = System.currentTimeMillis();
		
		// While paused, shifting mStartTime forward by the 1000 ms tick keeps the elapsed time
		// frozen.
		if( (curTime - mCurTimeMs) > getActivityMaxProblemTime() )
		{
			mStartTime += 1000; 
			timeTextView.setText(printLangStr("Paused","Пауза"));
		}
		else
		{
			// Formats elapsed time as minutes and zero-padded seconds. For example, 125 s gives
			// "2:05".
			long deltaSec = ((curTime - mStartTime)/1000);
			int min  = (int) (deltaSec/60);
		    int sec  = (int)(deltaSec % 60);
		    String secStr = Integer.toString(sec);
		    if(secStr.length() == 1 ) secStr = '0' + secStr;
			String timeStr = Integer.toString(min) + ":" + secStr;
			timeTextView.setText(timeStr);
		}
	}

	private void updateCredit()
	{	    
		// The joke button is usable only at 25 or more credits, and its image switches to match.
		boolean enableJoke = (msbStatus.mCredits >= scoresForJoke);
		if (enableJoke)
		{
			jokeBtn.setEnabled(true);
			jokeBtn.setImageResource(R.drawable.btn_get_a_joke);
		}
		else
		{
			jokeBtn.setEnabled(false);
			jokeBtn.setImageResource(R.drawable.btn_get_a_joke_dis);
		}
		creditTextView.setText(printLangStr("Points: ","Очки: ") + Integer.toString(msbStatus.mCredits));
	}
	private void updateStatus()
	{	    
		String accuracy = "-";
		// No grade appears until more than 5 facts are finished. Each slow answer counts as a
		// third of an error. For example, 10 facts with 2 errors and 3 slow answers give 3, which
		// is above 2 but not above 3, so the grade is B or 4.
		if( mPrTotal > 5 )
		{	    
			double err = mPrErr + ((double)mPrSlow)/3d;
		    if( err > mPrTotal * 0.6d)
		    {
		    	accuracy = printLangStr("F","2");
		    }
		    else if(err > mPrTotal * 0.4)
		    {
		    	accuracy = printLangStr("D","3-");
		    }
		    else if(err > mPrTotal * 0.3)
		    {
		    	accuracy = printLangStr("C","3");
		    }
		    else if(err > mPrTotal * 0.2)
		    {
		    	accuracy = printLangStr("B","4");
		    }
		    else if(err > mPrTotal * 0.1)
		    {
		    	accuracy = printLangStr("A","5");
		    }
		    else
		    {
		        accuracy = printLangStr("A+","5+");
		    }
		}
		scoreTextView.setText( accuracy );
		factsTextView.setText( Integer.toString(mPrTotal) );
	}
    void showBtnView( int visIdx)
 {
 	showView(visIdx, m_ButtonsFF);
 }
	
	/**
	 * Pairs a view with its last applied visibility, so showView changes only views whose state
	 * differs. A null view just keeps the flag.
	 */
	class FlipFlopView
       {
           FlipFlopView(View view, boolean visible)
           { 
        	    mView = view;
        	    mVisible = visible; 
        	}
           volatile boolean mVisible = true;
           volatile  View   mView = null;
       }
    /**
     * The frames are swapped only on the first call, while header and message text update on every
     * call.
     */
    protected void showError( String Header, String Message)
    {
    	if( !mErrorState)
    	{
    	  mErrorState = true;
    	  mErrorFrame.setVisibility(View.VISIBLE);
    	  mMainFrame.setVisibility(View.INVISIBLE);
    	}
    	mErrorHdr.setText(Header);
    	mErrorMsg.setText(Message);
    }
    
    
    protected void hideError()
    {
    	if( mErrorState )
    	{
    	  mErrorState = false;
    	  mErrorFrame.setVisibility(View.INVISIBLE);
    	  mMainFrame.setVisibility(View.VISIBLE);
    	}
    }
    protected void showMessageView( int visIdx)
    {
    	showView( visIdx, m_MessagesFF);
    }

    /**
     * One answer field with the maximum characters the keypad may type into it.
     */
    class editsRow
    {
    	volatile TextViewTextAutosize edit;
    	volatile int textLen;
        editsRow( TextViewTextAutosize edit, int textLen )
        { 
        	this.edit = edit;
        	this.textLen = textLen; 
        }
    }
    
    /**
     * Makes entry visIdx visible and hides the rest. An index such as -1 matches none and hides
     * them all. Hiding uses INVISIBLE, so hidden views keep their layout space.
     */
    private void showView( int visIdx, FlipFlopView ff[])
    {
    	for( int i = 0; i <ff.length; i++ )
    	{
            if( visIdx == i )
            {
            	if( !ff[i].mVisible )
            	{	
            		ff[i].mVisible = true;
            		if( ff[i].mView != null) ff[i].mView.setVisibility(View.VISIBLE);
            	}
            }
            else
            {
            	if(ff[i].mVisible)
            	{
            	   ff[i].mVisible = false;
            	   if( ff[i].mView != null) ff[i].mView.setVisibility(View.INVISIBLE);
            	}	
            }
    	}
    }
   
    
    
    /**
     * Resets the answer count, shows that count's panel and fetches a fact. While the engine has
     * none, it shows an info or error frame and polls again.
     */
    void doNextFact(){	
    	
    	mAnswerNum = 0;
    	mMessage.setText("");
    	showBtnView( getAnswerPanelID(mAnswerNum) );
		mCurData = mEngine.getNextFact();
		
		if(  mCurData == null )
		{
			// With no error message, the engine is taken to be still connecting, so it retries
			// after 200 ms. With an error message, it retries after 2000 ms.
			int timeOut = 2000;
			String errMsg = mEngine.getErrorMessage();
			if( errMsg == null)
			{
				showError(printLangStr("Info",""), printLangStr("Connecting to server. Please wait...","Соединяемся с quizhost.example. Пожалуйста подождите..."));
				timeOut = 200;
			}
			else
			{	
				showError( printLangStr("Connection Error","Ошибка соединения"), errMsg);
			}
			mHandler.postDelayed(new Runnable(){ public void run(){ doNextFact(); }}, timeOut);
		}
		else
		{
			hideError();
			showMessageView( MsgFF_Status );
			// Starts the latency clock only once the fact is in hand, so waiting for the server is
			// not counted.
			mCurTimeMs = System.currentTimeMillis();
			applyCurData(mCurData);	
		}
    }

	private void showCreditExplanation() {
		final Intent stTr = new Intent(this, msbCreditExplanation.class);
        startActivityForResult(stTr, 0);
	}
	/**
	 * Credits are deducted right away, not when the joke activity returns.
	 */
	private void showGetJoke() {
		msbStatus.mShowJoke = true;
		final Intent stTr = new Intent(this, msbShowJoke.class);
        startActivityForResult(stTr, 0);
		msbStatus.mCredits -= scoresForJoke;    
		updateCredit();
	}
	/**
	 * Restarts latency timing on return, so time spent in another activity neither counts against
	 * the answer nor triggers the pause display.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		mCurTimeMs = System.currentTimeMillis();
	}
}
