/*
 * Usage-type screen that picks a layout by orientation. It offers three account flows:
 * single-learner anonymous, family and school. Each flow is started for a result, and a result
 * code of 11 from any of them is passed on with setResult(11) before this screen finishes.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class msbRegUsage extends Activity {

final Context context = this;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// Both layouts must define the one2one, one2many and school ids. Otherwise findViewById
    	// returns null below and setting the listener throws.
    	if (msbStatus.isVerticalOrientation(this)) {
    		setContentView(R.layout.msb_reg_usage_v);
    	}
    	else{
    		setContentView(R.layout.msb_reg_usage_h);
    	}

		findViewById(R.id.one2one).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent msbAccount = new Intent(context, msbAccountNewAnon.class);
				startActivityForResult(msbAccount, 16);
			}
		});
		
		findViewById(R.id.one2many).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent msbAccount = new Intent(context, msbAccountNewFamily.class);
				// Each flow gets its own request code (16, 13 and 17), but onActivityResult
				// ignores them and acts only on the result code.
				startActivityForResult(msbAccount, 13);
			}
		});
		
		findViewById(R.id.school).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent msbAccount = new Intent(context, msbRegSchool.class);
				startActivityForResult(msbAccount, 17);
			}
		});
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than 11 leave this screen open so the user can pick a different flow.
		if(resultCode == 11){
            setResult(11);
            finish();
		}
	}

}
