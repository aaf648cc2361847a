/*
 * Shows an explanation page in a WebView, the Russian or English page chosen by the device
 * language. The font size comes from msbStatus, and overview mode with a wide viewport scales the
 * page to the screen width. msbWebClient is given the progress bar. OK finishes with result 1.
 */
package com.welravel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.Locale;

public class msbCreditExplanation extends Activity {
	protected static final boolean mRusLanguage=Locale.getDefault().getLanguage().equals("ru");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msb_credit_explanation);
		
        WebView webView = (WebView) findViewById (R.id.webView);
        
        webView.getSettings().setDefaultFontSize(msbStatus.defaultExlanationWindowFontSize);
        webView.getSettings().setLoadWithOverviewMode(true );
   		webView.getSettings().setUseWideViewPort(true);

        ProgressBar progressBar = (ProgressBar) findViewById (R.id.progressBar);
        
        webView.setWebViewClient(new msbWebClient(this,webView,progressBar));

        if (mRusLanguage)
        	webView.loadUrl("http://trainer.example/RUS/credit_explanation.html");
        else
	        webView.loadUrl("http://trainer.example/credit_explanation.html");
        
        findViewById(R.id.btOK).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(1);
				finish();
			}
		});
	}

}
