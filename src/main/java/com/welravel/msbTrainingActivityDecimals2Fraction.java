/*
 * Drills conversion between the fraction m1/m2 and its decimal value, in a direction chosen by
 * mCurData.op: op 8 shows the fraction and asks for the decimal, and any other op shows the
 * decimal and asks for numerator and denominator. updateTextLenWebView fills the view fields, and
 * every other method here dereferences them, so it has to run first. applyCurData switches between
 * the two ask layouts and seeds their edits. checkAnswer reads the same edits back and colours
 * them, and showAnswer arranges the shared answer layout to match the direction.
 */
package com.welravel;

import android.view.View;

public class msbTrainingActivityDecimals2Fraction extends msbBaseTrainingActivity {


	//set of elements to update selectively for ask group

	private static final int [] askWndsGroup =
        {
        R.id.dec2fract_dec,
        R.id.dec2fract_sign,
        R.id.dec2fract_num,
        R.id.dec2fract_den,
        R.id.fract2dec_dec,
        R.id.fract2dec_sign,
        R.id.fract2dec_num,
        R.id.fract2dec_den
        };

	//set of elements to update selectively for answer group

	private static final int [] answerFractionsGroup =
	{
	  // features of "answer_comp_simp_fr" layout        
	  R.id.ans_one1,R.id.csfr_ans_num1,R.id.csfr_ans_den1,R.id.csfr_ans_sign,R.id.ans_one2,R.id.csfr_ans_num2,R.id.csfr_ans_den2 
	};
protected volatile View layout;                                                                                                       	
protected volatile TextViewTextAutosize dec2fract_dec;
protected volatile TextViewTextAutosize dec2fract_num;
protected volatile TextViewTextAutosize dec2fract_den;
/**
 * Container shown only when op is not 8; fract2decView below is its counterpart, and exactly one
 * of the two is visible.
 */
protected volatile View                 dec2fractView;
/**
 * Decimal-point key, made visible only in op 8 because only the decimal answer needs a point.
 */
protected volatile  View              dotButton;

protected volatile TextViewTextAutosize fract2dec_dec;
protected volatile TextViewTextAutosize fract2dec_num;
protected volatile TextViewTextAutosize fract2dec_den;
protected volatile View                 fract2decView;
//answer layout
protected volatile View ans_View;
//answer text views                   
protected volatile TextViewTextAutosize ans_dec2fract_dec;
/**
 * Decimal slots at the left and right of the answer layout; showAnswer makes one visible and hides
 * the other.
 */
protected volatile View                 ans_decL;
protected volatile View                 ans_decR;

/**
 * Fraction slots of the answer layout, toggled opposite to the decimal slots so a fraction always
 * faces a decimal.
 */
protected volatile View                 ans_frL;
protected volatile View                 ans_frR;
protected volatile TextViewTextAutosize ans_fract2dec_dec;

//answer fraction text views
protected volatile TextViewTextAutosize ans_dec2fract_num;
protected volatile TextViewTextAutosize ans_dec2fract_den;
protected volatile TextViewTextAutosize ans_fract2dec_num;
protected volatile TextViewTextAutosize ans_fract2dec_den;


	/** 
	 * Finds the views, sets their text lengths and registers the update groups
	 */
	@Override
	void updateTextLenWebView()
	{		
		dotButton=findViewById(R.id.btPoint);
		dec2fractView=findViewById(R.id.dec2fract_layout);
		fract2decView=findViewById(R.id.fract2dec_layout);
		dec2fract_dec=(TextViewTextAutosize)findViewById(R.id.dec2fract_dec);
		dec2fract_num=(TextViewTextAutosize)findViewById(R.id.dec2fract_num);
		dec2fract_den=(TextViewTextAutosize)findViewById(R.id.dec2fract_den);

		fract2dec_dec=(TextViewTextAutosize)findViewById(R.id.fract2dec_dec);
		fract2dec_num=(TextViewTextAutosize)findViewById(R.id.fract2dec_num);
		fract2dec_den=(TextViewTextAutosize)findViewById(R.id.fract2dec_den);

		layout=findViewById(R.id.dec2fr_layout);
		dec2fract_num.setTextLen(1);
		dec2fract_den.setTextLen(1);

		fract2dec_num.setTextLen(1);
		fract2dec_den.setTextLen(1);

		// Decimal fields get length 5 while the numerator and denominator fields get length 1.
		dec2fract_dec.setTextLen(5);
		fract2dec_dec.setTextLen(5);
		//answer layout
		ans_View=findViewById(R.id.answer_comp_simp_fr);
		ans_frL=findViewById(R.id.ans_l_fr1);
		ans_frR=findViewById(R.id.ans_l_fr2);
		ans_decL=findViewById(R.id.ans_l_one1);
		ans_decR=findViewById(R.id.ans_l_one2);

		ans_dec2fract_dec=(TextViewTextAutosize)findViewById(R.id.ans_one1);

		// Right-hand fraction slot (num2/den2) holds the fraction when converting from a decimal,
		// and the left-hand slot (num1/den1) holds it in op 8.
		ans_dec2fract_num=(TextViewTextAutosize )findViewById(R.id.csfr_ans_num2);
		ans_dec2fract_den=(TextViewTextAutosize )findViewById(R.id.csfr_ans_den2);

		ans_fract2dec_dec=(TextViewTextAutosize)findViewById(R.id.ans_one2);

		ans_fract2dec_num=(TextViewTextAutosize )findViewById(R.id.csfr_ans_num1);
		ans_fract2dec_den=(TextViewTextAutosize )findViewById(R.id.csfr_ans_den1);

		ans_dec2fract_num.setTextLen(1);
		ans_dec2fract_den.setTextLen(1);


		ans_fract2dec_num.setTextLen(1);
		ans_fract2dec_den.setTextLen(1);

		ans_dec2fract_dec.setTextLen(5);
		ans_fract2dec_dec.setTextLen(5);


		//setup groups
		mMainL.addGroup(askWndsGroup);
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
    // Starts at -1 so that, if parsing throws, the colouring below still runs and marks both
    // fields wrong.
    int num=-1;
    int den=-1;
 	try
 	{
 		 
 		if(mCurData.op==8)
 		{
 			//compare the user's decimal with the expected value
 			double result=getDoubleFromView(fract2dec_dec,-1.0);
 			// The cast comes before the division to avoid integer division: 1/4 gives 0.25, not 0.
 			double answer=(double)mCurData.m1/mCurData.m2;
 			// A tolerance absorbs rounding: for 1/3, an entry of 0.33333 is off by about 3.3e-6
 			// and is accepted, while 0.3333 is off by about 3.3e-5 and is rejected.
 			bOk=Math.abs(result-answer)<0.00001; 			
 		}
 		else
 		{
 			num = getIntFromView(dec2fract_num, -1);
 			den = getIntFromView(dec2fract_den, -1);
 			// Requires an exact match with m1 and m2, so an equivalent fraction such as 2/4 fails
 			// when m1 and m2 are 1 and 2.
 			bOk=((num == mCurData.m1) && (den == mCurData.m2));
 		}
  
 	}
 	catch (NumberFormatException ex)
 	{ 
 	}

 	// Colouring sits outside the try so it also happens after a NumberFormatException; numerator
 	// and denominator are judged separately.
 	if(mCurData.op==8)
 	  updateEditBkColor(fract2dec_dec, bOk);
 	else
 	{
 	  updateEditBkColor(dec2fract_num, num == mCurData.m1);
 	  updateEditBkColor(dec2fract_den, den == mCurData.m2);
 	}


    return bOk?1:0;                                                   
    }


	/**
     * Shows answer in answer layout
     */
	@Override
    void showAnswer()
    {
		final double result=(double)mCurData.m1/mCurData.m2;
        if(mCurData.op==8)
        {
        	// INVISIBLE rather than GONE keeps each hidden slot's space, so the layout does not
        	// shift between directions.
        	ans_frL.setVisibility(View.VISIBLE);
        	ans_frR.setVisibility(View.INVISIBLE);
        	ans_decL.setVisibility(View.INVISIBLE);
        	ans_decR.setVisibility(View.VISIBLE);
        	ans_fract2dec_dec.setText(Utils.double2Str(result));
        	ans_fract2dec_num.setText(Integer.toString(mCurData.m1));
        	ans_fract2dec_den.setText(Integer.toString(mCurData.m2));
        }
        else
        {
        	ans_frL.setVisibility(View.INVISIBLE);
        	ans_frR.setVisibility(View.VISIBLE);
        	ans_decL.setVisibility(View.VISIBLE);
        	ans_decR.setVisibility(View.INVISIBLE);
        	ans_dec2fract_dec.setText(Utils.double2Str(result));
        	ans_dec2fract_num.setText(Integer.toString(mCurData.m1));
        	ans_dec2fract_den.setText(Integer.toString(mCurData.m2));
        	
        }
        showMessageView(MsgFF_Answer_SimpFr);
        ans_View.requestLayout();
    }

	/**
    * Sets ask task and answer text entries depending on current op.
    * @param  CurData current task data
   */
	@Override
    void applyCurData(RespondData CurData)
    {

	   // With m2 equal to 0, double division yields Infinity or NaN instead of throwing.
	   final double result=(double)mCurData.m1/mCurData.m2;


       if(mCurData.op==8)
       {
    	 fract2decView.setVisibility(View.VISIBLE);
    	 dec2fractView.setVisibility(View.INVISIBLE);
    	 dotButton.setVisibility(View.VISIBLE);
    	 initEdit(true, false, fract2dec_num, Integer.toString(mCurData.m1),true);
    	 initEdit(true, false, fract2dec_den, Integer.toString(mCurData.m2),true);
    	 initEdit(false, true, fract2dec_dec,"",false);
    	 // Only one edit is asked for in this direction, so no edit row list is kept.
    	 mEditRow=null;
       }
       else
       {
    	 fract2decView.setVisibility(View.INVISIBLE);
    	 dec2fractView.setVisibility(View.VISIBLE);
    	 dotButton.setVisibility(View.INVISIBLE);
   	     initEdit(true, false, dec2fract_dec,Utils.double2Str(result),true);
   	     initEdit(false, true, dec2fract_num,"",false);
   	     initEdit(false, false, dec2fract_den,"",false);
   	     // Each row pairs an answer edit with the digit count of its expected value, e.g. m1=12
   	     // and m2=25 give 2 and 2.
   	     mEditRow= new editsRow[]
   			               {
   	    	      new editsRow(dec2fract_num,Integer.toString(mCurData.m1).length()),
   	    	      new editsRow(dec2fract_den,Integer.toString(mCurData.m2).length())
   	    	  };
       }
       layout.requestLayout();
    }
	
	
	
}
