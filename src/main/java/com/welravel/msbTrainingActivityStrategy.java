/*
 * Turns the arithmetic training screen into a strategy quiz. Seven buttons each store a bit mask
 * in keyMask and call applyResult, and checkAnswer compares that mask with a mask taken from the
 * current question's wnd. Only one of count-up and count-down is shown, chosen by whether the
 * question is addition, and a second answer stage checks a typed number against the question's
 * result.
 */
package com.welravel;

import android.view.View;
import android.widget.ImageButton;

public class msbTrainingActivityStrategy extends msbTrainingActivityAddSubMulDiv {

	private volatile ImageButton countUpBtn;
	private volatile ImageButton countDownBtn;
    /**
     * Last pressed button's mask; 0 means "none of them" was chosen.
     */
    private volatile int   keyMask=0; 

	@Override
	protected void doSetTextLengths()
	{
		m1.setTextLen(2);
		m2.setTextLen(2);
		prod.setTextLen(2);
	}

    @Override
	protected int getAnswerPanelID(int ansNumber)
	{
		// Answer 0 uses the BtnFF_Btns2 panel, answer 1 uses BtnFF_Btns, and any other number gets
		// -1.
		if (ansNumber == 0)
			return BtnFF_Btns2;
		else
		   	return (ansNumber == 1) ? BtnFF_Btns : -1;
	}
 
	@Override
	void updateTextLenWebView()
	{
		super.updateTextLenWebView();
	}
		
	private void registerBtn(int btnId, int mask)
	{
        // Each strategy button stores its mask and evaluates the answer
        findViewById(btnId).setOnClickListener(
        	   new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Set before applyResult so that checkAnswer reads this button's mask.
                	keyMask = mask;
                    applyResult();
                }
            });
	}	
	  
	@Override
	@SuppressWarnings("deprecation")
	protected void setButtonCallbacksAdditional()
	{
        countUpBtn = (ImageButton) findViewById(R.id.count_up);
        countDownBtn = (ImageButton) findViewById(R.id.count_down);
	 	
        // Both counting buttons share 0x21, so whichever one is visible counts as the same
        // strategy.
        registerBtn(R.id.count_up,            0x21);
        registerBtn(R.id.count_down,          0x21);
        registerBtn(R.id.double_partner,      0x42);
        registerBtn(R.id.double_neighbour,    0x84);
        registerBtn(R.id.tens_partner,        0x108);
        registerBtn(R.id.make_ten,            0x210);
        registerBtn(R.id.none_of_them,        0x00);
	}


	@Override
	void applyCurData(RespondData CurData)
	{
		super.applyCurData(CurData);
		if (CurData.isPlusOperation())
		{
			countUpBtn.setVisibility(View.VISIBLE);
			countDownBtn.setVisibility(View.INVISIBLE);
		} else
		{
			countUpBtn.setVisibility(View.INVISIBLE);
			countDownBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	int     checkAnswer()
	{
		// The result keeps correctness in bit 0 and ssMask shifted back into the upper bits; e.g.
		// wnd 0x84 gives ssMask 0x21, and keyMask 0x21 overlaps it, so res is 0x85.
		int res, ssMask = (mCurData.wnd >> 2);
		if (mAnswerNum==0)
		{
			// With "none of them" pressed, the answer is right only when ssMask is 0.
			if  (keyMask != 0)
			{
				if ((keyMask & ssMask) == 0)
					res = 0 + (ssMask<<2);
				else 
					res = 1 + (ssMask<<2);
			}
			else
				res = ((ssMask != 0) ? (0 + (ssMask<<2)) : (1 + (ssMask<<2)));
		} else {
		  boolean bOk = false;
		  try {
				String res_s = focusedEdit.getText().toString();
				// Empty or non-numeric text throws here and counts as a wrong answer.
				int    res_v = Integer.parseInt(res_s);
				bOk = (res_v == mCurData.get3WndResult());
		  	  } catch (NumberFormatException e) { bOk = false; }
		  
		  updateEditBkColor(focusedEdit, bOk);
		  res = bOk ? (1 + (ssMask<<2)) : (0 + (ssMask<<2));
		}
		
		return res;
	}


}
