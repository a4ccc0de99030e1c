package com.evveza.myway.japanese;

// Test helper: runs the server stand-in (stubs/.../ProductServer) on a free loopback port for one
// test, with this JVM's proxy settings pointing the app's URLs at it; waits on the main looper.

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.stubserver.ProductServer;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowAlertDialog;

public class StandInRule extends ExternalResource {
	public ProductServer server;

	@Override
	protected void before() throws Throwable {
		AppUtil.productRequestFailed = AppUtil.passwordRequestFailed = AppUtil.stepSyncRequestFailed = AppUtil.sleepSyncRequestFailed = false;
		server = ProductServer.start(0);
		server.useAsProxy();
		server.installTrust();
	}

	@Override
	protected void after() {
		server.stop();
		for (String p : new String[] { "http", "https" }) {
			System.clearProperty(p + ".proxyHost");
			System.clearProperty(p + ".proxyPort");
		}
	}

	/** Points the proxy at a closed loopback port: every request fails to connect. */
	public void breakNetwork() {
		server.stop();
	}

	/** Plain http requests go to a closed loopback port and fail; https ones still reach the stand-in. */
	public void refusePlainHttp() {
		System.setProperty("http.proxyPort", "1");
	}

	/** Runs the main looper until cond holds (background requests post their answers to it). */
	public static void await(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** Waits for an alert dialog with this message. */
	public static AlertDialog awaitDialog(final String message) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && message.equals(String.valueOf(shadowOf(d).getMessage()));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
