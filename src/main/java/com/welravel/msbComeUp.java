/*
 * Offers the ways of getting an account. Three buttons open sub-activities for a result, one shows
 * a dialog of school-account instructions, and two demo buttons finish at once. The demo buttons
 * set a fixed account ID in msbStatus, clear mNeedToSaveAccountID and return result 11. When any
 * sub-activity reports 11, this activity also finishes with 11, so its caller sees one success
 * code whichever path was taken.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Locale;

public class msbComeUp extends Activity {
	final Context context = this;

	private static final boolean mRusLanguage=Locale.getDefault().getLanguage().equals("ru");
	
    /**
     * Picks the Russian text when the device language is Russian, otherwise the English text.
     */
    private static String printLangStr(String EngStr, String RusStr){
    	if (mRusLanguage)
    		return RusStr;
    	
    	return EngStr;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msb_comeup);
		
		findViewById(R.id.login_code).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
				Intent msbAccount = new Intent(context, msbAccountCode.class);
				// Request codes 11, 12 and 13 differ, but onActivityResult only checks the result
				// code.
				startActivityForResult(msbAccount,11);
			}
		});
		findViewById(R.id.login_email).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent msbAccount = new Intent(context, msbAccountEmail.class);
				startActivityForResult(msbAccount,12);
			}
		});
		findViewById(R.id.createNewFamily).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
				Intent msbAccount = new Intent(context, msbAccountNewFamily.class);
				startActivityForResult(msbAccount,13);
				
			}
		});
		findViewById(R.id.createNewSchool).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
				Utils.showOKDialog(context
						, printLangStr("Create School Account","Зарегистрировать школьный акаунт")
						, printLangStr("Please create school account at\nhttp://trainer.example/create_an_account.html\nGet an entry code, share the entry code with your students."
								,"Пожалуйста создайте школьный акаунт на \nhttp://trainer.example/RUS/регистрация.html\nПолучите 'Код Доступа' и сообщите его своим ученикам.")
						,null);
			}
		});
		findViewById(R.id.try_with_demo_family).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				msbStatus.mAccountID="YOUR_DEMO_FAMILY_ACCOUNT_ID"; 
				// The demo account ID is not marked for saving.
				msbStatus.mNeedToSaveAccountID=false;
				setResult(11);
				finish();
			}
		});
		findViewById(R.id.try_with_demo_school).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				msbStatus.mAccountID="YOUR_DEMO_SCHOOL_ACCOUNT_ID"; 
				msbStatus.mNeedToSaveAccountID=false;
				setResult(11);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any other result, for example from back, keeps this chooser open.
		if (resultCode==11){
			setResult(11);
			finish();
		}
	}
}
