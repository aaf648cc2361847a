package com.welravel;

import android.view.View;

/**
 * Task whose answer is a single integer. The task text and the answer text are built by
 * RespondData in the language chosen by mRusLanguage.
 */
public class msbTrainingActivityLcmGcf extends msbBaseTrainingActivity 
{


	//set of elements to update selectively for ask group

	private static final int [] askWndsGroup =
        {
        R.id.twownd_answer,
        R.id.twownd_task, 
        R.id.twownd_text_size
        };


	 //set of elements to update selectively for answer group

	 private final static int [] answerGroup =
	              {
	        R.id.answer_simple
	        };



	protected volatile TextViewTextAutosize task;
	protected volatile TextViewTextAutosize answer;
	protected volatile TextViewTextAutosize simpleAnswer;
	protected volatile TextViewTextAutosize textSizeView;
	protected volatile View  layout;


	/** 
	 * Finds the views, sets their text lengths and registers the update groups
	 */
	@Override
	void updateTextLenWebView()
	{
		task = (TextViewTextAutosize) findViewById(R.id.twownd_task);
		answer = (TextViewTextAutosize) findViewById(R.id.twownd_answer);
		textSizeView = (TextViewTextAutosize) findViewById(R.id.twownd_text_size);
		layout= findViewById(R.id.twownd_layout);
		task.setTextLen(0);
		answer.setTextLen(3);
		textSizeView.setTextLen(21);
		task.disableAutoSize();
		answer.disableAutoSize();
		simpleAnswer = (TextViewTextAutosize) findViewById(R.id.answer_simple);
		simpleAnswer.setTextLen(20);
		mMainL.addGroup(askWndsGroup);
	    mMainL.addGroup(answerGroup);
	}


	/**
     * Checks users answer
     * @return 1 if the answer is right, 0 otherwise
    */   	
	@Override
    int checkAnswer()
    {
    boolean bOk=false;
 	try
 	{
 		//compare the user's answer with the expected one
 		 int result_exp=getIntFromView(focusedEdit,-1);
         bOk=result_exp==mCurData.answer; 		  			
 	}
 	catch (NumberFormatException ex)
 	{ 
 	}

 	// This sits outside the try, so the field is coloured even when parsing failed.
 	updateEditBkColor(focusedEdit, bOk);

    return bOk?1:0;                                                   
    }

	/**
     * Shows answer in answer layout
     */
	@Override
    void showAnswer()
    {
		 String ansTxt=mCurData.calcLCMGCF_answer(mRusLanguage);
        simpleAnswer.setText(ansTxt);
        showMessageView(MsgFF_Answer_Simple);
    }

	/**
    * Sets ask task and answer text entries.
    * @param  CurData current task data
   */
	@Override
    void applyCurData(RespondData CurData)
    {
		// calcLcmGcf runs before the task text is built, so the text reflects the newly computed
		// values.
		CurData.calcLcmGcf();
		String task=CurData.calcLCMGCF_task(true, mRusLanguage);
		initEdit(true, false, this.task, task, false);
		initEdit(false, true, answer, "", false);
		layout.requestLayout();
    }
	
	
	
}
