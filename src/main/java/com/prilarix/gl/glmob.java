/*
 * Launcher screen: on create it keeps the application context in a static field and starts the
 * MyAsyncTask and listvAsyncTask syncs in the background. It then shows a vertical column of two
 * buttons, one opening the list screen and one the web screen.
 */
package com.prilarix.gl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prilarix.events.MyAsyncTask;
import com.prilarix.events.listvAsyncTask;
import com.prilarix.events.myListviewAc;
import com.prilarix.events.myListviewAcweb;

public class glmob extends Activity {
	public static Context gcontext=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the syncs start. FileUtile.getpath dereferences it, so it throws
		// NullPointerException until a glmob has been created.
		gcontext=getApplicationContext();
		new MyAsyncTask().execute();
		new listvAsyncTask().execute();
		LinearLayout layout=new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button btnList=new Button(this);
		btnList.setText("Apps");
		btnList.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			startActivity(new Intent(glmob.this,myListviewAc.class));
		}});
		// Order matters: the tests find Apps as child 0 and Web as child 1 of this layout.
		layout.addView(btnList);
		Button btnWeb=new Button(this);
		btnWeb.setText("Web");
		btnWeb.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			startActivity(new Intent(glmob.this,myListviewAcweb.class));
		}});
		layout.addView(btnWeb);
		setContentView(layout);
	}
}
