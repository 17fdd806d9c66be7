/*
 * JUnit rule that gives each test a fresh temporary folder served by StubServer, with the JVM's
 * http.proxyPort pointed at that server. It also offers helpers that fill the folder in the
 * server's layout, wait for AsyncTasks, and reach activities, their content views and the app's
 * shared preferences. before creates the folder first so the server has a root; after stops the
 * server before deleting the folder.
 */
package com.prilarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The stub server on a folder of its own, as the app's proxy, for one test. */
public class Served extends ExternalResource {
	public final TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	@Override
	protected void before() throws Throwable {
		folder.create();
		server = serve(folder.getRoot());
	}

	@Override
	protected void after() {
		server.stop(0);
		folder.delete();
	}

	/** Also decodes images as a device does: data that is no image gives no bitmap. */
	public static HttpServer serve(File root) throws Exception {
		// Robolectric decodes any bytes by default; without this, SyncTest's HTML-instead-of-JPEG
		// checks could not tell a bad picture from a good one.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Port 0 lets the system pick a free port, which is read back on the next line.
		HttpServer server = StubServer.start(root, 0);
		// A JVM-wide property, so the server started most recently decides where HTTP traffic
		// goes.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	public void put(String path, byte[] data) throws Exception {
		File file = new File(folder.getRoot(), path);
		// Creates nested folders such as android/setlistview/item1. The boolean result is ignored;
		// a failure surfaces when the write throws.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	public void put(String path, String text) throws Exception {
		put(path, text.getBytes(StandardCharsets.UTF_8));
	}

	/** itemcount.txt and, for each item N, "Game N", "com.example.gameN" and an icon. */
	public void items(int count) throws Exception {
		// For example, items(2) writes "2\n", then item1 and item2 folders holding "Game
		// 1"/"com.example.game1" and "Game 2"/"com.example.game2", each with a JPEG icon.
		put("android/setlistview/itemcount.txt", count + "\n");
		for (int i = 1; i <= count; i++) {
			put("android/setlistview/item" + i + "/gameDesEn.txt", "Game " + i);
			put("android/setlistview/item" + i + "/setPackageName.txt", "com.example.game" + i);
			put("android/setlistview/item" + i + "/icon.jpg", jpeg());
		}
	}

	public static byte[] jpeg() {
		// A 4x4 red bitmap compressed to JPEG is small but valid, so device-style decoding yields
		// a bitmap.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Waits until every AsyncTask executed so far has run: they share one serial executor. */
	public static void drain() throws Exception {
		// A marker posted to the same serial executor runs only after every task queued before it.
		// The await's boolean result is not checked, so after 30 seconds the caller simply
		// continues.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(30, TimeUnit.SECONDS);
	}

	/** Starts the activity of the manifest's launcher entry and lets its syncs run. */
	public static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Resolves whichever activity the manifest marks as MAIN/LAUNCHER, rather than naming
		// glmob directly.
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = open(main);
		drain();
		return activity;
	}

	/** Builds and shows the activity that an explicit intent names. */
	public static Activity open(Intent intent) throws Exception {
		// Needs an explicit component; for an implicit intent getComponent() is null and this line
		// throws.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** The view that the activity set as its content. */
	public static ViewGroup content(Activity activity) {
		// android.R.id.content is the frame that setContentView fills, and child 0 is the view
		// passed to it, such as glmob's LinearLayout.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Opens the same named preference files the app writes, in private mode.
	 */
	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
