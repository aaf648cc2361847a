/*
 * Account-creation screen that collects a parent's name, e-mail and password, a
 * multiplication-table range, report settings and one to three students, then sends them to the
 * engine as one '#'-separated request. onCreate finds the views, sets defaults and wires the
 * listeners. The create button runs checkInputDataError, which validates the fields in a fixed
 * order and fills the request builder as it goes. Only when it returns no message does
 * sendDataRequest pass the request to msbStatus.mEngine. On success the account id goes into
 * shared msbStatus fields and a status screen is started for a result; onActivityResult then
 * closes this screen with result code 11.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;

import java.util.Locale;

public class msbAccountNewFamily extends Activity {
    
    /**
     * Evaluated once when the class loads, so a locale change while the process runs does not
     * switch the message language.
     */
    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");
    
    /**
     * Picks the Russian text only when the default locale language is "ru"; every other language
     * gets English.
     */
    private static String printLangStr(String engStr, String rusStr) {
        return (mRusLanguage) ? rusStr:engStr;
    }
    
    /**
     * Kept as a field so the anonymous listeners below can pass the activity to dialogs and
     * intents, where `this` would be the listener.
     */
    final Context context = this;
    
    volatile EditText mFirstName;
    volatile EditText mLastName;
    volatile EditText mEmail;
    volatile EditText mPass1;
    volatile EditText mPass2;
    
    volatile RadioButton mRadioRange10;
	volatile RadioButton mRadioRange12;
	volatile RadioButton mRadioReportBasic;
	volatile RadioButton mRadioReportNormal;
	
	volatile CheckBox mCheckSendReport;
	volatile CheckBox mCheckSun;
	volatile CheckBox mCheckMon;
	volatile CheckBox mCheckTue;
	volatile CheckBox mCheckWed;
	volatile CheckBox mCheckThu;
	volatile CheckBox mCheckFri;
	volatile CheckBox mCheckSat;
    
	volatile TableLayout mStudentL1;
	volatile TableLayout mStudentL2;
	volatile TableLayout mStudentL3;
	
	volatile EditText mStudentName_1;
	volatile EditText mStudentName_2;
	volatile EditText mStudentName_3;
	
	volatile Button mAddMore_1;
	volatile Button mAddMore_2;
	volatile Button mAddMore_3;
	
	volatile Spinner mGrade1;
	volatile Spinner mGrade2;
	volatile Spinner mGrade3;
	
	volatile Button mCreateAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msb_account_create);
		
		mFirstName = (EditText) findViewById(R.id.firstName);
		mLastName = (EditText) findViewById(R.id.lastName);
		mEmail = (EditText) findViewById(R.id.email);
		
		mPass1 = (EditText) findViewById(R.id.pass1);
		mPass2 = (EditText) findViewById(R.id.pass2);
		
		mRadioRange10 = (RadioButton)findViewById(R.id.range10);
		mRadioRange12 = (RadioButton)findViewById(R.id.range12);
		mRadioReportBasic = (RadioButton)findViewById(R.id.reportBasic);
		mRadioReportNormal = (RadioButton)findViewById(R.id.reportNormal);
		
		mCheckSendReport = (CheckBox)findViewById(R.id.checkSendReport);
		mCheckSun = (CheckBox)findViewById(R.id.sendSun);
		mCheckMon = (CheckBox)findViewById(R.id.sendMon);
		mCheckTue = (CheckBox)findViewById(R.id.sendTue);
		mCheckWed = (CheckBox)findViewById(R.id.sendWed);
		mCheckThu = (CheckBox)findViewById(R.id.sendThu);
		mCheckFri = (CheckBox)findViewById(R.id.sendFri);
		mCheckSat = (CheckBox)findViewById(R.id.sendSat);
		
		mStudentL1 = (TableLayout)findViewById(R.id.studentsLayout_1);
		mStudentL2 = (TableLayout)findViewById(R.id.studentsLayout_2);
		mStudentL3 = (TableLayout)findViewById(R.id.studentsLayout_3);
		
		mStudentName_1 = (EditText)findViewById(R.id.studentName_1);
		mStudentName_2 = (EditText)findViewById(R.id.studentName_2);
		mStudentName_3 = (EditText)findViewById(R.id.studentName_3);
		
		mAddMore_1 = (Button)findViewById(R.id.addMore_1);
		mAddMore_2 = (Button)findViewById(R.id.addMore_2);
		mAddMore_3 = (Button)findViewById(R.id.addMore_3);
		
		mGrade1 = (Spinner)findViewById(R.id.gradeSpinner_1);
		mGrade2 = (Spinner)findViewById(R.id.gradeSpinner_2);
		mGrade3 = (Spinner)findViewById(R.id.gradeSpinner_3);
		// Default grade position 2 for every student row; the request adds 2 to the position, so
		// this default is sent as 4.
		mGrade1.setSelection(2);
		mGrade2.setSelection(2);
		mGrade3.setSelection(2);
		
		
		mCreateAccount = (Button)findViewById(R.id.createAccount);
				
		// Preselects the basic report; each pair of radios is kept exclusive by hand through the
		// click listeners below.
		mRadioReportBasic.toggle();
		mCheckSendReport.setChecked(true);
		mCheckFri.setChecked(true);
		
		// Only the first student row shows at start; the add button reveals the others.
		mStudentL2.setVisibility(View.GONE);
		mStudentL3.setVisibility(View.GONE);
		
		// Clicking one range radio clears its partner, so at most one of the pair stays checked.
		mRadioRange10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				mRadioRange12.setChecked(false);
			}
		});
		mRadioRange12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				mRadioRange10.setChecked(false);
			}
		});
		
		mRadioReportBasic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				mRadioReportNormal.setChecked(false);
			}
		});
		mRadioReportNormal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				mRadioReportBasic.setChecked(false);
			}
		});
		
		// Send Report
		mCheckSendReport.setChecked(true);
		
		// Registered after the box is already checked, so enableSendDays is not called at start
		// and the day boxes keep their layout state until the first toggle.
		mCheckSendReport.setOnCheckedChangeListener ( new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				enableSendDays(isChecked);
			}
		});
		
		// Reveals row 2 first, then row 3; once both are visible the button hides itself, and
		// INVISIBLE keeps its space in the layout.
		mAddMore_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				if(mStudentL2.getVisibility() != View.VISIBLE) {
					mStudentL2.setVisibility(View.VISIBLE);
				} else if(mStudentL3.getVisibility() != View.VISIBLE) {
					mStudentL3.setVisibility(View.VISIBLE);
				}
				
				if(mStudentL2.getVisibility() == View.VISIBLE && mStudentL3.getVisibility() == View.VISIBLE) {
					mAddMore_1.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// Removes row 2 and brings the add button back; if row 3 is still shown, the next add
		// click reveals row 2 again.
		mAddMore_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				mStudentL2.setVisibility(View.GONE);
				mAddMore_1.setVisibility(View.VISIBLE);
			}
		});
		
		mAddMore_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				mStudentL3.setVisibility(View.GONE);
				mAddMore_1.setVisibility(View.VISIBLE);
			}
		});
		
		// Create Account
		mCreateAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				String retStr;
				StringBuilder requestBuilder = new StringBuilder();
				
				// The builder is filled during validation but is sent only when no error text
				// comes back, so a partly built request is simply dropped.
				retStr = checkInputDataError(requestBuilder);
				if(retStr != null && retStr.length() > 0) {
					Utils.showOKDialog(context, "Please Check", retStr, null);
				} else {
					String request = requestBuilder.toString();
					
					sendDataRequest(request);
					
				}
			}
		});		
		
	}
	
    /**
     * Any result from the launched status screen, whatever its codes, ends this activity and
     * reports 11 to its caller.
     */
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	setResult(11);
    	finish();
    }
    
    /**
     * Returns true only for non-empty text, appending the raw text to data and "#" plus the text
     * to request; a null builder skips that append, which is how the confirmation password is
     * checked without being sent.
     */
    private boolean checkEditData(EditText edit, StringBuilder request, StringBuilder data) {
    	boolean ok = false;
    	Editable e = edit.getText();
    	if(e != null) {
    		String t = e.toString();
    		if(t != null && t.length() >=1) {
    			if(data != null) data.append(t);
        		if(request != null) request.append("#" + t);
        		ok = true;
    		}
    	}
    	return ok;
    }
    
    private String checkInputDataError(StringBuilder request) {
    	// A non-null result from Utils.separatorError over all eight text fields is returned at
    	// once, before anything is appended.
    	String retStr = Utils.separatorError(mFirstName, mLastName, mEmail, mPass1, mPass2, mStudentName_1, mStudentName_2, mStudentName_3);
    	
    	if(retStr != null)
    		return retStr;
    	if(!checkEditData(mFirstName, request, null)) {
    		mFirstName.requestFocus();
    		retStr = printLangStr("Please specify your First Name","Пожалуйста введите ваше имя");
    	} else if (!checkEditData(mLastName, request, null)) {
    		mLastName.requestFocus();
    		retStr = printLangStr("Please specify your Last Name","Пожалуйста введите вашу фамилию");
    	} else {
    		StringBuilder em = new StringBuilder();
    		if(!checkEditData(mEmail, request, em)) {
    			mEmail.requestFocus();
    			retStr = printLangStr("Please specify your E-mail. It will be used for account activation.","Пожалуйста введите ваш e-mail. Он будет использован для активации акаунта.");
    		} else if(em.toString().indexOf("@") < 0) {
    			mEmail.requestFocus();
    			retStr = printLangStr("Please specify your E-mail. It will be used for account activation.","Пожалуйста введите ваш e-mail. Он будет использован для активации акаунта.");
    		} else {
    			StringBuilder p1 = new StringBuilder();
    			StringBuilder p2 = new StringBuilder();
    			
    			if(!checkEditData(mPass1, request, p1)) { 
    				mPass1.requestFocus();
    				retStr = printLangStr("Please specify your password. It should be at least 6 symbol length.","Пожалуйста введите пароль. Длина пароля должна быть не менее 6 символов.");
    			} else if(p1.toString().length() < 6) {
    				mPass1.requestFocus();
    				retStr = printLangStr("Please specify your password. It should be at least 6 symbol length.","Пожалуйста введите пароль. Длина пароля должна быть не менее 6 символов.");
    			} else if(!checkEditData(mPass2, null, p2)) {
    				mPass2.requestFocus();
    				retStr = printLangStr("Please specify 'Confirm Password'.","Пожалуйста введите подтверждение пароля.");
    			} else if(!p1.toString().equals(p2.toString())) {
    				mPass2.requestFocus();
    				retStr = printLangStr("'Confirm Password' doesn't match the 'Password'","'Подтверждение пароля' отлично от 'пароля'. Вероятно вы ввели пароль неправильно.");
    			} else {
    				// A range choice is required; returning here leaves the request partly filled,
    				// which the caller discards.
    				if(mRadioRange10.isChecked()) {
    					request.append("#10");
    				} else if(mRadioRange12.isChecked()) {
    					request.append("#12");
    				} else {
    					retStr = printLangStr("Please choose Multiplication Table range.","Пожалуйста выберите тип Таблицы Умножения.");
    					return retStr;
    				}
    				
    				if(mRadioReportBasic.isChecked()) {
    					request.append("#rb");
    				} else if(mRadioReportNormal.isChecked()) {
    					request.append("#rn");
    				} else {
    					// With neither report radio checked the basic report is sent.
    					request.append("#rb");
    				}
    				
    				// Days go in Sunday-to-Saturday order, and case tells Sunday S from Saturday s
    				// and Tuesday T from Thursday t; Mon, Wed and Sat give "MWs". With reports off
    				// "#N" is sent instead.
    				if(mCheckSendReport.isChecked()) {
    					String wd = "";
    					if(mCheckSun.isChecked()) wd += "S";
    					if(mCheckMon.isChecked()) wd += "M";
    					if(mCheckTue.isChecked()) wd += "T";
    					if(mCheckWed.isChecked()) wd += "W";
    					if(mCheckThu.isChecked()) wd += "t";
    					if(mCheckFri.isChecked()) wd += "F";
    					if(mCheckSat.isChecked()) wd += "s";
    					
    					// Reports switched on with no day ticked is an error rather than an empty
    					// day field.
    					if(wd.length() == 0) {
    						retStr = printLangStr("Please choose the days to deliver the Student Report.","Пожалуйста укажите дни, в которые вы желаете получать отчет.");
    						return retStr;
    					}
    					
    					request.append("#"+ wd);    					
    				} else {
    					request.append("#N");
    				}
    				
    				// The first student is always required, whatever the other rows show.
    				if(!checkEditData(mStudentName_1, request, null)) {
    					mStudentName_1.requestFocus();
    					retStr = printLangStr("Please specify Student's Name","Пожалуйста введите имя ученика");
    				} else {
    					// Sends the spinner position plus 2, so position 0 is sent as 2.
    					request.append("#").append(mGrade1.getSelectedItemPosition() + 2);
    					
    					// Rows 2 and 3 are read only while visible, so names left in a hidden row
    					// are never sent.
    					if(mStudentL2.getVisibility() == View.VISIBLE) {
    						if(!checkEditData(mStudentName_2, request, null)) {
    		    				mStudentName_2.requestFocus();
    		    				retStr = printLangStr("Please specify Student's Name","Пожалуйста введите имя ученика");
    		    				return retStr;
    		    			}
    		    			request.append("#").append(mGrade2.getSelectedItemPosition() + 2);
    					}
    					if(mStudentL3.getVisibility() == View.VISIBLE) {
    						if(!checkEditData(mStudentName_3, request, null)) {
    		    				mStudentName_3.requestFocus();
    		    				retStr = printLangStr("Please specify Student's Name","Пожалуйста введите имя ученика");
    		    				return retStr;
    		    			}
    		    			request.append("#").append(mGrade3.getSelectedItemPosition() + 2);
    					}
    					
    					// The closing '#' ends the request after the last student's grade.
    					request.append("#");
    				}
    			}
    	    }
    	}
    	
    	return retStr;
    }

    private void sendDataRequest(String request) {
    	// The result arrives through the callback, which handles success, no connection, and every
    	// other code in one shared default branch.
    	msbStatus.mEngine.createAccount(request, new msbEngCallBackWithErrorAccountId() {
			@Override
			public void callback(msbEngineErrorCodes ErrCode, String accountId) {
				switch(ErrCode) {
					case msbOK: {
						// Stores the new id in shared static state and flags it so it gets saved.
						msbStatus.mAccountID = accountId;
						msbStatus.mNeedToSaveAccountID = true;
						msbShowOKStatus.setShowMessages(printLangStr("Congratulations!","Поздравляем!"), printLangStr("You account was successfully created. Please activate it. You should get an e-mail with activation link soon.","Вы успешно зарегистрировались. Вы должны получить e-mail для активации. Пожалуйста активируйте свой акаунт в течении дня."));
						Intent msbAccount = new Intent(context,msbShowOKStatus.class);
    			        // Request code 14; whatever this screen returns reaches onActivityResult,
    			        // which finishes this activity.
    			        startActivityForResult(msbAccount,14);
						} break;
					case msbNoConnection: {
						// The engine's own error message is preferred, with a localized connection
						// message only when it gives none.
						String msg = msbStatus.mEngine.getErrorMessage();
						if(msg == null) 
							msg = printLangStr("Unable to connect to the Internet. Please check your internet connection.","Нет доступа к интернету. Пожалуйста проверьте ваше интернет сединение.");
						Utils.showOKDialog(context, printLangStr("Info", "Внимание"), msg, null);	
						} break;
					default: {
						// Any other error code falls back to the upgrade message when the engine
						// supplies no text.
						String msg = msbStatus.mEngine.getErrorMessage(); 
						if(msg == null) 
							msg = printLangStr("Your version is out of date. Please upgrade MathSkillBuilder application to latest version.","Ваша версия устарела. Пожалуйста обновите версию MathSkillBuilder.");
						Utils.showOKDialog(context, printLangStr("Info", "Внимание"), msg, null);
						} break;
				}
			}
	    });
    }
    /**
     * Only enables or disables the day boxes and leaves them checked; validation reads them only
     * while the send-report box is checked.
     */
    private void enableSendDays(boolean enable) {
    	mCheckSun.setEnabled(enable);
    	mCheckMon.setEnabled(enable);
    	mCheckTue.setEnabled(enable);
    	mCheckWed.setEnabled(enable);
    	mCheckThu.setEnabled(enable);
    	mCheckFri.setEnabled(enable);
    	mCheckSat.setEnabled(enable);
    }
    
    private void unCheckRadios(RadioButton r1, RadioButton r2, RadioButton r3) {
    	r1.setChecked(false);
    	r2.setChecked(false);
    	r3.setChecked(false);
    }
}
