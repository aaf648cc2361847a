/*
 * Registration entry screen. "Yes" opens the account-selection screen and "No" opens the
 * usage-type screen, both for a result. A returned code of 11 is passed back up and this screen
 * closes, so a finished sign-in unwinds the whole registration chain.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class msbRegStart extends Activity {

final Context context = this;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		setContentView(R.layout.msb_reg_start);

		findViewById(R.id.yes_have).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent msbAccount = new Intent(context, msbRegSelectAccount.class);
				// Both buttons use request code 15. That is harmless because onActivityResult
				// looks only at the result code.
				startActivityForResult(msbAccount, 15);
			}
		});
		
		findViewById(R.id.no_dont_have).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent msbAccount = new Intent(context, msbRegUsage.class);
				startActivityForResult(msbAccount, 15);
			}
		});
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than 11, such as a cancel, keeps this screen showing.
		if(resultCode == 11){
            setResult(11);
            finish();
		}
	}
}
