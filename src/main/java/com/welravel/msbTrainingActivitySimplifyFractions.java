/*
 * Shows a fraction num1/den1 and asks for the values that calcSimplifyFraction stores in num2 and
 * den2. updateTextLenWebView binds the ask and answer views, and the other methods depend on it
 * having run. applyCurData computes the task and seeds the edits. checkAnswer compares the typed
 * values against num2 and den2, and showAnswer writes the complete equation into the answer
 * layout.
 */
package com.welravel;

public class msbTrainingActivitySimplifyFractions extends msbBaseTrainingActivity 
{


	//set of elements to update selectively for ask group

	private static final int [] askFractionsGroup =
        {		       
		R.id.num1, 
		R.id.den1, 
		R.id.num2, 
		R.id.den2, 
		R.id.fr_sign
        };

	//set of elements to update selectively for answer group

	private static final int [] answerFractionsGroup =
	{
	  // features of "answer_comp_simp_fr" layout        
	  R.id.csfr_ans_num1,
	  R.id.csfr_ans_den1,
	  R.id.csfr_ans_num2,
	  R.id.csfr_ans_den2,
	  R.id.csfr_ans_sign,
	};
	
	//ask fractions values
	                                                           		
	 protected volatile TextViewTextAutosize num1;
	 protected volatile TextViewTextAutosize num2;
	 protected volatile TextViewTextAutosize den1;
	 protected volatile TextViewTextAutosize den2;
	 protected volatile TextViewTextAutosize sign;
	 
	 
	 // answer text views
	 protected volatile TextViewTextAutosize ans_num1;
	 protected volatile TextViewTextAutosize ans_num2;
	 protected volatile TextViewTextAutosize ans_den1;
	 protected volatile TextViewTextAutosize ans_den2;
	 protected volatile TextViewTextAutosize ans_sign;
	
	 
	
	
	/** 
	 * Finds the views, sets their text lengths and registers the update groups
	 */
	@Override
	void updateTextLenWebView()
	{		
		num1= (TextViewTextAutosize) findViewById(R.id.num1);
		num2= (TextViewTextAutosize) findViewById(R.id.num2);
		den1= (TextViewTextAutosize) findViewById(R.id.den1);
		den2= (TextViewTextAutosize) findViewById(R.id.den2);
		sign= (TextViewTextAutosize) findViewById(R.id.fr_sign);
		ans_num1= (TextViewTextAutosize) findViewById(R.id.csfr_ans_num1);
		ans_num2= (TextViewTextAutosize) findViewById(R.id.csfr_ans_num2);
		ans_den1= (TextViewTextAutosize) findViewById(R.id.csfr_ans_den1);
		ans_den2= (TextViewTextAutosize) findViewById(R.id.csfr_ans_den2);
		ans_sign= (TextViewTextAutosize) findViewById(R.id.csfr_ans_sign);
		num1.setTextLen(2);
		num2.setTextLen(2);
		sign.setTextLen(1);
		den1.setTextLen(2);
		den2.setTextLen(2);
		ans_num1.setTextLen(2);
		ans_num2.setTextLen(2);
		ans_sign.setTextLen(1);
		ans_den1.setTextLen(2);
		ans_den2.setTextLen(2);
		
		// set groups
		mMainL.addGroup(askFractionsGroup);
		mMainL.addGroup(answerFractionsGroup);
	}
	
	

	/**
     * Checks users answer
     * @return 1 if the answer is right, 0 otherwise
    */  	
	@Override
    int checkAnswer()
    {
    boolean bOk=false;
    // Passes -1 as the fallback value; each field is compared and coloured on its own, so a right
    // numerator with a wrong denominator shows one green and one red field.
    int in2=getIntFromView(num2, -1);
    int id2=getIntFromView(den2, -1);
    updateEditBkColor(num2, in2==mCurData.num2);
    updateEditBkColor(den2, id2==mCurData.den2);
    // Both parts must equal the stored values exactly, so for num2=1 and den2=2 the entry 2/4
    // fails.
    bOk=(in2==mCurData.num2  && id2==mCurData.den2); 
    return bOk?1:0;                                                   
    }


	/**
     * Shows answer in answer layout
     */
	@Override
    void showAnswer()
    {
	    ans_num1.setText(Integer.toString(mCurData.num1));
	    ans_num2.setText(Integer.toString(mCurData.num2));
	    ans_den1.setText(Integer.toString(mCurData.den1));
	    ans_den2.setText(Integer.toString(mCurData.den2));
	    ans_sign.setText("=");
        showMessageView(MsgFF_Answer_SimpFr);
    }

	/**
    * Sets ask task and answer text entries.
    * @param  CurData current task data
   */
	@Override
    void applyCurData(RespondData CurData)
    {
		// Must run before the edit rows are built, because their lengths come from the num2 and
		// den2 it sets.
		CurData.calcSimplifyFraction();
        
		// Each row pairs an edit with the digit count of its expected value, e.g. num2=3 and
		// den2=14 give lengths 1 and 2.
		mEditRow= new editsRow[]
				  {
		    	     new editsRow(num2,Integer.toString(CurData.num2).length()),
		    	     new editsRow(den2,Integer.toString(CurData.den2).length())
				  };
        
        initEdit(true, false, num1, Integer.toString(mCurData.num1),false);
        initEdit(true, false, den1, Integer.toString(mCurData.den1),false);
        initEdit(false, true, num2,"",false);
        initEdit(false, false, den2,"",false);
        // The sign is fixed as "=", matching the one showAnswer writes.
        sign.setText("=");

    }
	
	
	
}
