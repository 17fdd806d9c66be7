/*
 * Drives the start path by hand. It serves the folder, launches the launcher activity and clicks
 * the first button. It then builds the recorded intent as an activity and walks the list adapter,
 * building each row view to print its text and whether its image view holds a bitmap.
 */
package com.prilarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The app's start in its host: glmob launched under Robolectric, with the stub server serving
 * the folder that -Dfolder names; prints what the list screen then shows. Not a test: the plain
 * test run leaves it out; run it with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		// Without -Dfolder the property is null and new File(null) throws NullPointerException.
		HttpServer server = Served.serve(new File(System.getProperty("folder")));
		Activity start = Served.launch();
		Served.content(start).getChildAt(0).performClick();
		// Robolectric only records the started intent, so Served.open builds that activity
		// explicitly.
		Activity screen = Served.open(shadowOf(start).getNextStartedActivity());
		ListView list = (ListView) Served.content(screen).getChildAt(0);
		System.out.println("list screen: " + list.getAdapter().getCount() + " rows");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			// Because serve disallows invalid image data, an icon that failed to decode shows here
			// as a missing bitmap.
			boolean icon = ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap() != null;
			System.out.println("row " + (i + 1) + ": " + ((TextView) row.getChildAt(1)).getText() + (icon ? " [icon]" : " [no icon]"));
		}
		server.stop(0);
	}
}
