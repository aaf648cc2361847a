/*
 * Sign-in choice screen with two buttons. One opens the account-code activity and the other opens
 * the email activity, each for a result. When either returns result code 11, this screen returns
 * 11 too and closes, passing that outcome to whatever started it.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class msbRegSelectAccount extends Activity {

final Context context = this;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		setContentView(R.layout.msb_reg_select_account);
		
		findViewById(R.id.login_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent msbAccount = new Intent(context, msbAccountCode.class);
				startActivityForResult(msbAccount, 11);
			}
		});
		
		findViewById(R.id.login_email).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent msbAccount = new Intent(context, msbAccountEmail.class);
				startActivityForResult(msbAccount, 12);
			}
		});	
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so request codes 11 and 12 are handled alike. Any other
		// result leaves this screen open for another choice.
		if(resultCode == 11){
            setResult(11);
            finish();
		}
	}
}
