/*
 * Launches the manifest's launcher activity against a stub server that holds a promo description
 * and one list item. It checks that both syncs stored their text in shared preferences, then
 * clicks each button and checks which activity it starts.
 */
package com.prilarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.prilarix.events.myListviewAc;
import com.prilarix.events.myListviewAcweb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GlmobTest {
	@Rule public Served served = new Served();

	@Test
	public void startRunsBothSyncsAndOpensBothScreens() throws Exception {
		served.put("android/setdialog/gameDesEn.txt", "More games");
		served.items(1);
		Activity start = Served.launch();
		// Served.launch drained the serial executor, so both syncs have finished before these
		// reads.
		assertEquals("More games", Served.prefs("getOtherAppsDes").getString("appdes", null));
		assertEquals("Game 1", Served.prefs("setlistviewdes").getString("item1", null));

		ViewGroup buttons = Served.content(start);
		ShadowActivity shadow = shadowOf(start);
		PackageManager pm = start.getPackageManager();
		buttons.getChildAt(0).performClick();
		// resolveActivity looks the recorded intent up in the package manager, so the target must
		// be registered there, not only named in the intent.
		assertEquals(myListviewAc.class.getName(), pm.resolveActivity(shadow.getNextStartedActivity(), 0).activityInfo.name);
		buttons.getChildAt(1).performClick();
		assertEquals(myListviewAcweb.class.getName(), pm.resolveActivity(shadow.getNextStartedActivity(), 0).activityInfo.name);
	}
}
