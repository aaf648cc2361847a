package com.welravel;

import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user builds an expression with letter, bracket and operator buttons. The typed text and
 * str_m2 pass through the same NormalizeAnswer before they are compared.
 */
public class msbTrainingActivityScopes extends msbBaseTrainingActivity 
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

     // set of buttons
	private static final int[] buttonsGroup = 
			{
	           R.id.btA,
	           R.id.btB,
	           R.id.btC,
	           R.id.btD,
	           R.id.btE,
	           R.id.btLP,
	           R.id.btRP,
	           R.id.btPlus,
	           R.id.btMinus,
               R.id.btDiv,
               R.id.btMul,
               R.id.btDel,
               R.id.btOK,
			};



	protected volatile TextViewTextAutosize task;
	protected volatile TextViewTextAutosize answer;
	protected volatile TextViewTextAutosize simpleAnswer;
	protected volatile TextViewTextAutosize textSizeView;
	protected volatile ImageButton  mA;
	protected volatile ImageButton  mB;
	protected volatile ImageButton  mC;
	protected volatile ImageButton  mD;
	protected volatile View  layout;
    private volatile int grpIdx_askWndsGroup;

	/** 
	 * Maximum time for solving a scopes problem
	 */	
	@Override
	int getActivityMaxProblemTime()
	{
		return 30000;
	}


	/** 
	 * Finds the views, sets their text lengths and registers the update groups
	 */
	@Override
	void updateTextLenWebView()
	{
		mA = (ImageButton) findViewById(R.id.btA);
		mB = (ImageButton) findViewById(R.id.btB);
		mC = (ImageButton) findViewById(R.id.btC);
		mD = (ImageButton) findViewById(R.id.btD);
		task = (TextViewTextAutosize) findViewById(R.id.twownd_task);
		answer = (TextViewTextAutosize) findViewById(R.id.twownd_answer);
		textSizeView = (TextViewTextAutosize) findViewById(R.id.twownd_text_size);
		layout= findViewById(R.id.twownd_layout);
		task.setTextLen(0);
		answer.setTextLen(10);
		textSizeView.setTextLen(41);
		task.disableAutoSize();
		answer.disableAutoSize();
		simpleAnswer = (TextViewTextAutosize) findViewById(R.id.answer_simple);
		simpleAnswer.setTextLen(41);
		// The group index is kept so applyCurData can refresh just this group after it changes the
		// text lengths.
		grpIdx_askWndsGroup=mMainL.addGroup(askWndsGroup);
	    mMainL.addGroup(answerGroup);
        mMainL.addGroup(buttonsGroup);
	}
	
	
	/** 
	 * Register buttons action behaviour
	 */	
	@Override
	protected void setButtonCallbacksAdditional() 
	{
		mOKCredits=new int []{3,5,7,10};
		registerBtn(R.id.btA,'A');
		registerBtn(R.id.btB,'B');
		registerBtn(R.id.btC,'C');
		registerBtn(R.id.btD,'D');   
	    registerBtn(R.id.btE,'E');
	    registerBtn(R.id.btLP,'(');
	    registerBtn(R.id.btRP,')');
	    registerBtn(R.id.btPlus,'+');
	    registerBtn(R.id.btMinus,'-');
	    registerBtn(R.id.btDiv,'\u00F7');
	    registerBtn(R.id.btMul,'x');
		// The layout may lack a delete button. Delete removes the last character and does nothing
		// when the field is empty or no edit has focus.
		View v=findViewById(R.id.btDel);
		if(v!=null)
		v.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override public void onClick(View view) 
			{ 
			   if(focusedEdit!=null)
			   {
			    CharSequence str =focusedEdit.getText();
			    if(str.length()>0)
			      focusedEdit.setText(str.subSequence(0, str.length()-1));
			   }
			}
		});
	}
	
	
	/** 
	 * Internal function, used for buttons callbacks registration
	 * @param id button id
	 * @param smb symbol the button appends to the focused edit
	 */	
	private void registerBtn(final int id,final  char smb)
	{
		findViewById(id).setOnClickListener(new View.OnClickListener() 
		{ 
			@Override public void onClick(View view) 
			{
				String insStr;
				// The one button whose symbol equals substrFrom inserts substrTo instead of its
				// own letter. This matches the swapped image set in applyCurData.
				if(mCurData!=null && smb==mCurData.substrFrom)
					insStr=mCurData.substrTo;
				else
					insStr=String.valueOf(smb);
				CharSequence text = focusedEdit.getText();
				focusedEdit.setText(text+insStr);
			}
		});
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
 		String answer=focusedEdit.getText().toString();
 		// The field shows "?" while the local string stays empty. An empty string normalizes to
 		// "", which cannot equal a non-empty normalized answer.
 		if(answer.length()==0)
 		  focusedEdit.setText("?");
 		String norm_answer=NormalizeAnswer(answer);
 		String norm_corr_answer=NormalizeAnswer(mCurData.str_m2);
 		bOk=norm_corr_answer.equals(norm_answer);
 		
 	}
 	catch (NumberFormatException ex)
 	{ 
 	}

 	updateEditBkColor(focusedEdit, bOk);

    return bOk?1:0;
    }

	/**
     * Shows answer in answer layout
     */
	@Override
    void showAnswer()
    {
		 simpleAnswer.setText(mCurData.str_m1+" = "+mCurData.str_m2);
	     showMessageView(MsgFF_Answer_Simple);
    }

	/**
    * Sets button images, ask task and answer text entries.
    * @param  CurData current task data
   */
	@Override
    void applyCurData(RespondData CurData)
    {
		CurData.calcScopes();
		// Only the button named by substrFrom gets the substitute image. The others are reset so a
		// substitution from the previous task does not linger.
		if(CurData.substrFrom=='A')
			mA.setImageResource(CurData.subIdTo);
		else
			mA.setImageResource(R.drawable.btna);
		if(CurData.substrFrom=='B')
			mB.setImageResource(CurData.subIdTo);
		else
			mB.setImageResource(R.drawable.btnb);
		if(CurData.substrFrom=='C')
			mC.setImageResource(CurData.subIdTo);
		else
			mC.setImageResource(R.drawable.btnc);
		if(CurData.substrFrom=='D')
			mD.setImageResource(CurData.subIdTo);
		else
			mD.setImageResource(R.drawable.btnd);
		String testStr=CurData.str_m1+" = ";
		initEdit(true, false, this.task, testStr, false);
		initEdit(false, true, answer, "", false);
		// The answer field is sized to the expected answer. The size view gets both strings plus
		// 2, and the ask group is then refreshed to pick up the new lengths.
		answer.setTextLen(CurData.str_m2.length());
		textSizeView.setTextLen(CurData.str_m2.length()+testStr.length()+2);
	    mMainL.updateGroup(grpIdx_askWndsGroup);
		layout.requestLayout();
    }
	

	/**
    * Normalizes an equation string for comparing with the correct answer.
    * Spaces are removed, bracketed parts are normalized separately
    * and operands are brought to a canonical order.
    * @param  equation string of equation to normalize
    * @return normalized string, or "WRONG_DATA" on error
   */
	String NormalizeAnswer(String equation)
	{
		  String s="WRONG_DATA";
		  try
		  {
		  // Upper-casing lets lower-case letters match, and makes a typed 'x' the "X" that
		  // equation2string treats as multiply. Spaces are dropped and every remaining character
		  // becomes one element.
		  String res_str=equation.toUpperCase();
		  List<String> res=Collections.synchronizedList(new ArrayList<String>());      
		  for(int r=0;r<res_str.length();r++)
		   {
	         char ch=res_str.charAt(r);
	         if(ch!=' ')
	           res.add(String.valueOf(ch));
	       }
		  // Each "(" and everything up to the first following ")" collapse into one element,
		  // normalized on its own. For example, "C-(B+A)" becomes "mCnmBmA".
		  for(int i=0;i<res.size();i++)
		    if(res.get(i).equals("("))
		    {
		      List<String> subArr=Collections.synchronizedList(new ArrayList<String>());
		      int i1=i+1;
		      for(;i1<res.size();i1++)
		      {
		         if (res.get(i1).equals(")"))
		             break;
		         subArr.add(res.get(i1));
		      }
		      String str=equation2string(subArr);
		      // If no ")" follows, i1 equals the list size and remove throws. The catch then
		      // returns "WRONG_DATA".
		      for(int e=i1;e>i;e--)
		            res.remove(e);
		       res.set(i,str);
		    }	      
	      s=equation2string(res);       
		  }
		  catch(Exception ex)
		  {      
		  }



		  return s;
	}

	/**
     * Internal method that converts collection of equation's characters to canonical string.
     * Operators are folded into the following operand as prefixes:
     * 'm' for +, 'n' for -, 'k' for multiplication, 'l' for division.
     * @param  res collection of characters 
    */
	String equation2string(List<String> res )
	{
		String s;
	  if(res.size()==0)
	      return "";
	  for(int i=res.size()-1;i>=0;i--)
	    if(res.get(i).equals(" "))
	        res.remove(i);
	  int sgn=10;
	  // Scanning right to left, each operator is removed and folded into the operand after it. For
	  // example, "A-B" becomes ["A","nB"].
	  for(int i=res.size()-2;i>=0;i--)
	  {
	      if(res.get(i).equals("+"))
	          res.set(i+1,"m"+res.get(i+1));
	      else if(res.get(i).equals("-"))
	       {
	          res.set(i+1,"n"+res.get(i+1));
	      }
	      else if(res.get(i).equals("x")||res.get(i).equals("X")||res.get(i).equals("*"))
	       {
	          res.set(i+1,"k"+res.get(i+1));
	      }
	      else if(res.get(i).equals("/")||res.get(i).equals("\u00F7")  )
	       {
	          res.set(i+1,"l"+res.get(i+1));
	      }
	      else
	      continue;
	      res.remove(i);
	      sgn=i;
	  }
	  // sgn stays 10 when there is no operator, or records the index of the leftmost one. If the
	  // expression does not start with an operator, the first operand gets "m", so "A" and "+A"
	  // both give "mA", while "-A" stays "nA".
	  if(sgn>0&&res.size()>0)
	         res.set(0,"m"+res.get(0));
	  sortMergeEqs(res,"kl");
	  sortMergeEqs(res,"mn");
	  StringBuffer resS=new StringBuffer();      
	  for(String item :res)
	     resS.append(item);   
	  s=resS.toString();
	  return s;
	}
	     
	/**
     * Internal method that apply some order to operands of the same math sign of equation
     * @param  res collection of characters 
     * @param  pref prefixes of the operands to order
    */
	void sortMergeEqs(final List<String>res,String pref)
	{
		 int k=1;
		 while(k<res.size())
		   {        
		       if(hasPref(res.get(k),pref))
		         if(!hasPref(res.get(k-1),pref))
		           {
	                 String itm2=res.get(k).substring(1);
	                 String itm1=res.get(k-1).substring(1);
	                 String pr2=res.get(k).substring(0,1);
	                 String pr1=res.get(k-1).substring(0,1);
		             if(pr2.charAt(0)!=pref.charAt(0))
		                  k+=1;
		             else
		               // bring to left in lexicographical order
		               if(itm1.compareTo(itm2)>0)   
		                   {
		            		   res.set(k-1,pr1+itm2);
		            		   res.set(k,pr2+itm1);
		                       k=1;
		                   }
		                  else
		                      k+=1;
		           }
		         else
		         {
		           String itm2=res.get(k);
		           String itm1=res.get(k-1);
		           if(itm1.compareTo(itm2)>0)
		           {
	        		   res.set(k-1,itm2);
	        		   res.set(k,itm1);

		              k=1;
		           }
		           else
		                k+=1;
		         }
		      else
		            k+=1;
		   }	
	}    

	boolean hasPref(String str,String prefixes)
	{
		  boolean found=false;
	      if(str.length()>=1)
	         {
	             String pr=str.substring(0,1);
	             found=pr.contains(prefixes); 
	         }
	      return found;
	 }
	

}
