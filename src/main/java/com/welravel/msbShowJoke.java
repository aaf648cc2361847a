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
		
		// finish() does not leave onCreate, so the rest still runs. The activity still closes with
		// result 1.
		if     ( ! msbStatus.mShowJoke ) {
			
		    setResult (1);
		    finish    ();
			
		}
		
		// The flag is cleared so the joke is shown once per setting of mShowJoke.
		msbStatus.mShowJoke = false;
		
		WebView						WebView1 = (WebView) findViewById(R.id.webView);
		WebView1.getSettings().setDefaultFontSize	(msbStatus.defaultExlanationWindowFontSize);
		WebView1.getSettings().setLoadWithOverviewMode(true);
		WebView1.getSettings().setUseWideViewPort(true);
		
		ProgressBar					progressBar = (ProgressBar) findViewById(R.id.progressBar);

		WebView1.setWebViewClient(new msbWebClient(this, WebView1, progressBar));

		// The page address follows the device language, as the other texts do.
		WebView1.loadUrl(printLangStr("http://quizsite.example/cgi-bin/joke.cgi",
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
