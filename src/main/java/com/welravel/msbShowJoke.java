/*
 * Shows a web page once per request, and only while msbStatus.mShowJoke is set. It clears that
 * flag at once, so a later launch ends with result 1 unless the flag is set again. The page
 * address depends on the device language, and the OK button also returns result 1.
 */
package com.welravel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.Locale;

public class msbShowJoke extends Activity {
    
    // language - status
    private static final boolean mRusLanguage =
        Locale.getDefault().getLanguage().equals("ru");
    
    // print selected string in requested language
    private static String printLangStr(String engStr, String rusStr) {
        
        return mRusLanguage ? rusStr : engStr;
       
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msb_credit_explanation);
		
		// A finish requested here takes effect only after onCreate returns, so the setup below
		// still runs.
		if     ( ! msbStatus.mShowJoke ) {
			
		    setResult (1);
		    finish    ();
			
		}
		
		msbStatus.mShowJoke = false;
		
		WebView						webView = (WebView) findViewById(R.id.webView);
		// The font size comes from the shared msbStatus setting; overview mode with a wide
		// viewport scales a wide page to fit the screen width.
		webView.getSettings().setDefaultFontSize	(msbStatus.defaultExlanationWindowFontSize);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		
		ProgressBar					progressBar = (ProgressBar) findViewById(R.id.progressBar);

		webView.setWebViewClient(new msbWebClient(this, webView, progressBar));

		webView.loadUrl(printLangStr("http://quizsite.example/cgi-bin/joke.cgi",
				  					  "http://quizsite.example/RUS/cgi-bin/joke.cgi"));
		
		findViewById(R.id.btOK).setOnClickListener(new View.OnClickListener(){
			
				@Override
				public void onClick(View v) {
		            
					msbShowJoke.this.setResult(1);
					msbShowJoke.this.finish();
		            
		        }
		        
		});
		
	}

}
