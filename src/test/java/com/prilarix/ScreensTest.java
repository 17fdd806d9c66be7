/*
 * Checks the two secondary screens on their own, without the launcher. The list test sets
 * glmob.gcontext by hand and drains a two-item list sync before building the screen, so there are
 * stored items to show. The web test contacts no server: it invokes the WebView client's callbacks
 * directly and checks the spinner, the link handoff and finishing on error.
 */
package com.prilarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilarix.events.listvAsyncTask;
import com.prilarix.events.myListviewAc;
import com.prilarix.events.myListviewAcweb;
import com.prilarix.gl.glmob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The address the web screen is expected to load first; no test ever connects to it.
	 */
	private static final String PORTAL = "http://portal.example:8080";
	@Rule public Served served = new Served();

	@Test
	public void listScreenShowsEachItemAndOpensItsMarketPage() throws Exception {
		glmob.gcontext = RuntimeEnvironment.getApplication();
		served.items(2);
		new listvAsyncTask().execute();
		// The activity is built only after the sync has finished, so its adapter sees both items.
		Served.drain();
		myListviewAc screen = Robolectric.buildActivity(myListviewAc.class).setup().get();
		ListView list = (ListView) Served.content(screen).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// Each row is expected to hold an image view as child 0 and a text view as child 1.
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			assertNotNull(((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap());
			assertEquals("Game " + (i + 1), ((TextView) row.getChildAt(1)).getText().toString());
		}
		// Position 1 is the second row, so the market intent must name item 2's package,
		// com.example.game2.
		list.performItemClick(null, 1, 1);
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.game2", market.getDataString());
	}

	@Test
	public void webScreenLoadsThePortalAndHandsOnItsLinks() {
		myListviewAcweb screen = Robolectric.buildActivity(myListviewAcweb.class).setup().get();
		WebView web = (WebView) Served.content(screen).getChildAt(0);
		View spinner = Served.content(screen).getChildAt(1);
		assertEquals(PORTAL, shadowOf(web).getLastLoadedUrl());
		WebViewClient client = web.getWebViewClient();
		// onPageFinished is expected to hide the spinner and onPageStarted to show it again.
		client.onPageFinished(web, PORTAL);
		assertEquals(View.GONE, spinner.getVisibility());
		client.onPageStarted(web, PORTAL, null);
		assertEquals(View.VISIBLE, spinner.getVisibility());

		// A true result means the WebView does not load the link itself; the screen is expected to
		// pass it on as an ACTION_VIEW intent instead.
		assertTrue(client.shouldOverrideUrlLoading(web, PORTAL + "/game"));
		Intent link = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(PORTAL + "/game", link.getDataString());

		assertFalse(screen.isFinishing());
		// A load error such as a failed host lookup is expected to finish the activity.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", PORTAL);
		assertTrue(screen.isFinishing());
	}
}
