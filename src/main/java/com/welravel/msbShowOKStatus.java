/*
 * Displays a title and a message that were handed over beforehand through the static
 * setShowMessages, and closes with result 1 when OK is pressed. Because the strings live in static
 * fields, setShowMessages must be called before the activity is started. onCreate reads them only
 * once, so a later call changes only instances created afterwards.
 */
package com.welravel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class msbShowOKStatus extends Activity {
    
    final Context context = this;
    
    // group controls together
    protected final static int[] 	mainGroup    = new int[]{R.id.error_hdr,
																R.id.error_msg};
    
    // controls - globals
    protected volatile MainLayout		mMainL;
    protected volatile TextViewTextAutosize   			mTitle;
    protected volatile TextViewTextAutosize   			mMessage;
    
    // inside variables
    private static volatile String mTitleStr;
    /**
     * Shared by all instances; the values stay set after the activity closes until setShowMessages
     * is called again.
     */
    private static volatile String mMessageStr;
    
    static void setShowMessages(String Title,
    							String Message) {
    	
    	mTitleStr      = Title;
    	mMessageStr    = Message;
    	
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.msb_show_ok_status);
        
        // The header and message views are then registered together as one group with MainLayout.
        mMainL   = (MainLayout) findViewById(R.id.main_layout);

        mTitle   = (TextViewTextAutosize)   findViewById(R.id.error_hdr);
        mMessage = (TextViewTextAutosize)   findViewById(R.id.error_msg);
        
        mTitle.setTextFactor(0.7);
        mTitle.setText(mTitleStr);
        
        mMessage.setText(mMessageStr);
        mMessage.setTextLen(10);

        // organize main group
        mMainL.addGroup(mainGroup);
        
        // close on OK
        findViewById(R.id.btOK).setOnClickListener(new View.OnClickListener(){
			
				@Override
				public void onClick(View v) {
		            
					msbShowOKStatus.this.setResult(1);
					msbShowOKStatus.this.finish();
		            
		        }
		        
		});
        
    }

}
