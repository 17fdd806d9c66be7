/*
 * Runs each sync task directly against the stub server and checks what it leaves in shared
 * preferences and in the FileUtile.getpath pictures folder. gcontext is set before every test
 * because the tasks are started without glmob ever being created. Each case builds the server
 * folder first, then runs a task to completion before asserting.
 */
package com.prilarix;

import static com.prilarix.Served.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.prilarix.events.MyAsyncTask;
import com.prilarix.events.listvAsyncTask;
import com.prilarix.events.webservicetx;
import com.prilarix.gl.glmob;
import com.utile.FileUtile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private static final String DIALOG = "android/setdialog/";
	@Rule public Served served = new Served();

	@Before
	public void setUp() {
		glmob.gcontext = RuntimeEnvironment.getApplication();
	}

	/**
	 * execute followed by drain, so the task has completed before the assertions read its results.
	 */
	private static void run(AsyncTask<String, Integer, byte[]> task) throws Exception {
		task.execute();
		Served.drain();
	}

	@Test
	public void promoSyncStoresWhatTheServerHolds() throws Exception {
		// The leading space and trailing newline mean the stored description is expected to be
		// trimmed to "More games".
		served.put(DIALOG + "gameDesEn.txt", " More games\n");
		served.put(DIALOG + "setPackageName.txt", "com.example.more\n");
		served.put(DIALOG + "showdialog.txt", "1\n");
		served.put(DIALOG + "dialog.jpg", Served.jpeg());
		run(new MyAsyncTask());
		assertEquals("More games", prefs("getOtherAppsDes").getString("appdes", null));
		assertEquals("com.example.more", prefs("getotherPackageName").getString("PackageName", null));
		assertEquals("1", prefs("getOtherShowDialog").getString("getShowDialog", null));
		assertTrue(new File(FileUtile.getpath(), "urildialogJpg.jpg").length() > 0);
		// An HTML page in place of the JPEG cannot be decoded, and the check after the rerun
		// expects the earlier picture to remain on disk.
		served.put(DIALOG + "dialog.jpg", "<html>error</html>");
		run(new MyAsyncTask());
		assertTrue("kept", new File(FileUtile.getpath(), "urildialogJpg.jpg").length() > 0);
	}

	@Test
	public void promoSyncInChineseTakesTheGb2312Description() throws Exception {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.CHINA);
		try {
			// Under Locale.CHINA the task is expected to read gameDesZh.txt as GB2312. The old
			// locale is restored in finally so later tests are unaffected.
			served.put(DIALOG + "gameDesZh.txt", "更多游戏".getBytes("GB2312"));
			run(new MyAsyncTask());
			assertEquals("更多游戏", prefs("getOtherAppsDes").getString("appdes", null));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void showdialogClearsRateAppOnlyWhenItChanges() throws Exception {
		served.put(DIALOG + "showdialog.txt", "2\n");
		// Pass one: the value 2 is new, so isRateApp is expected cleared to false. Pass two: the
		// same 2 again, so the true set just before is expected to stay.
		for (boolean kept : new boolean[] {false, true}) {
			prefs("getOtherAppsBl").edit().putBoolean("isRateApp", true).commit();
			run(new MyAsyncTask());
			assertEquals(kept, prefs("getOtherAppsBl").getBoolean("isRateApp", false));
		}
		// Changing to 3, without a newline, is expected to clear the flag again and store "3".
		served.put(DIALOG + "showdialog.txt", "3");
		run(new MyAsyncTask());
		assertFalse(prefs("getOtherAppsBl").getBoolean("isRateApp", true));
		assertEquals("3", prefs("getOtherShowDialog").getString("getShowDialog", null));
	}

	@Test
	public void listSyncStoresEachItem() throws Exception {
		served.items(2);
		run(new listvAsyncTask());
		assertEquals(2, prefs("setlistCount").getInt("getAppitcount", -1));
		for (int i = 1; i <= 2; i++) {
			assertEquals("Game " + i, prefs("setlistviewdes").getString("item" + i, null));
			assertEquals("com.example.game" + i, prefs("setlistPackageName").getString("item" + i, null));
			assertTrue(new File(FileUtile.getpath(), "icon" + i + ".jpg").length() > 0);
		}
		// A broken icon for item 1 must not stop the rerun from storing item 2's new description.
		served.put("android/setlistview/item1/icon.jpg", "<html>error</html>");
		served.put("android/setlistview/item2/gameDesEn.txt", "Game two");
		run(new listvAsyncTask());
		assertEquals("Game two", prefs("setlistviewdes").getString("item2", null));
	}

	@Test
	public void itemCountThatIsNoNumberOrBelowZeroCountsZero() throws Exception {
		// Each bad count starts from a stored 5, so reading 0 shows the task wrote zero rather
		// than leaving the old value.
		for (String count : new String[] {"many", "-3"}) {
			prefs("setlistCount").edit().putInt("getAppitcount", 5).commit();
			served.put("android/setlistview/itemcount.txt", count);
			run(new listvAsyncTask());
			assertEquals(count, 0, prefs("setlistCount").getInt("getAppitcount", -1));
		}
	}

	@Test
	public void textFetchOfAMissingFileIsEmpty() {
		// No file exists at that path, so the stub answers 404; the text fetch is expected to
		// return an empty string, not null or an exception.
		assertEquals("", new webservicetx().executeHttpGet("http://203.0.113.10/android/none.txt"));
	}
}
