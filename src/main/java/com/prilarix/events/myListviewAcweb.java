/*
 * Shows a fixed web page full screen, with a spinner centred over it while a page loads. The
 * WebViewClient hands every link the page opens to another app, hides the spinner when loading
 * ends and closes the activity on a load error.
 */
package com.prilarix.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class myListviewAcweb extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        WebView wbd=new WebView(this);
        FrameLayout fra=new FrameLayout(this);
        wbd.loadUrl("http://portal.example:8080");
        final ProgressBar prod=new ProgressBar(this);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fra.addView(wbd,params);
        params.gravity=Gravity.CENTER;
        fra.addView(prod,params);
        wbd.setWebViewClient(new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {   
        // Returning true stops the WebView from loading the link itself; the system picks an app
        // for the URL, and startActivity throws ActivityNotFoundException if none exists.
        Intent it=new Intent(Intent.ACTION_VIEW,Uri.parse(url));   
        startActivity(it);   
        return true;   
        }   
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {   
	    super.onPageStarted(view, url, favicon);
		prod.setVisibility(View.VISIBLE);
		}
	    @Override
	    public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		prod.setVisibility(View.GONE);
	}
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	    // A failed load closes the activity instead of showing an error page.
	    myListviewAcweb.this.finish();
	}});
        setContentView(fra);
        
	}
}
