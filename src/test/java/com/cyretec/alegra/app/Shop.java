/*
 * Shared steps for the Robolectric tests: starting the backend, running the main looper, and
 * acting on views the way a user would. waitFor ties things together by running posted work until
 * the background tasks' effects appear. The toast and tap helpers are built on top of it.
 */
package com.cyretec.alegra.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/** Test helpers: the shop's backend stand-in, and what a person does on a page. */
public final class Shop {

	/**
	 * The backend is started with the port from the https.proxyPort system property and the
	 * directory that holds the trust store file.
	 */
	public static ShopBackend backend() throws Exception {
		return ShopBackend.start(Integer.getInteger("https.proxyPort"),
				new File(System.getProperty("javax.net.ssl.trustStore")).getParent());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while the pages' background work goes on. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 20 seconds, running queued main-thread work on each pass. fail throws,
		// which ends the loop when the deadline passes.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
		}
	}

	/** Taps the button and waits for the toast that answers it. */
	public static String toast(View button) throws InterruptedException {
		// The toast record is reset before the click so that an earlier toast cannot be mistaken
		// for the answer.
		ShadowToast.reset();
		button.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	public static void login(String uid) {
		// Writes uid to the "MyPref" preferences that the pages read. commit saves it before the
		// call returns.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
				.putString("uid", uid).commit();
	}

	/**
	 * Returns null when no uid was ever stored.
	 */
	public static String uid() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
				.getString("uid", null);
	}

	public static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	public static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	public static void touch(View view) {
		// Sends only a down event at (0,0), with no up, which is enough for buttons that act on
		// touch-down.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}
}
