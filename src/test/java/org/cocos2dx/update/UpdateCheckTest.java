/*
 * Drives the update check that starting AppActivity sets off, under Robolectric, against a local
 * HTTP server on port 8089 serving whatever files holds. Each test serves a feed, starts the
 * activity and waits through after for a toast, the update dialog or a started activity. The cases
 * expect versions to compare part by part as against 1.0.9, type 2 to open the url, and type 1 to
 * download update.apk. The download is installed only when its package and signing key match the
 * installed app.
 */
package org.cocos2dx.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The update check, from AppActivity, against an update server at serverurl's port. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private static final String PACKAGE = "cn.invisionhealth.Surgeek.wdj";
	private static final byte[] APK = "new version".getBytes(StandardCharsets.UTF_8);
	/**
	 * A path not in the map gets 404, and tests add the feed and APK before the app asks for them.
	 */
	private final Map<String, byte[]> files = new HashMap<>();
	private HttpServer server;
	private AppActivity activity;
	/**
	 * Counts the toasts after has already returned; ShadowToast's count only grows within a test,
	 * so a higher count means a new toast.
	 */
	private int toastsSeen;

	@Before
	public void startServer() throws Exception {
		// The port is fixed because the served feed's urls and the app's update server address
		// both name it.
		server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
		server.createContext("/", exchange -> {
			byte[] body = files.get(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * The ios entry, 9.9.9, would always look newer, so the latest-version test shows that only
	 * the android entry counts.
	 */
	private void serveFeed(String version, int type) {
		files.put("/update.xml", ("<update><platform id=\"android\" type=\"" + type + "\"><version>" + version
				+ "</version><url>http://localhost:8089/app.apk</url><description>新功能</description></platform>"
				+ "<platform id=\"ios\" type=\"2\"><version>9.9.9</version><url>http://ios</url>"
				+ "<description>ios</description></platform></update>").getBytes(StandardCharsets.UTF_8));
	}

	/** Runs action, then the main looper until a new dialog, an unseen toast's text or a started activity comes up. */
	private Object after(Runnable action) throws InterruptedException {
		int dialogs = ShadowDialog.getShownDialogs().size();
		action.run();
		// Polls for up to 15 seconds, 20 ms apart; idle runs what has been posted to the main
		// looper, and other threads get time between polls.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			// Within one poll, a new dialog wins over a toast, and a toast over a started
			// activity.
			if (shown.size() > dialogs) {
				return shown.get(shown.size() - 1);
			}
			if (ShadowToast.shownToastCount() > toastsSeen) {
				toastsSeen = ShadowToast.shownToastCount();
				return ShadowToast.getTextOfLatestToast();
			}
			if (activity != null && shadowOf(activity).peekNextStartedActivity() != null) {
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("nothing came up");
	}

	private Object startApp() throws InterruptedException {
		// Set inside the action so polling can already check this activity for started intents.
		return after(() -> activity = Robolectric.buildActivity(AppActivity.class).setup().get());
	}

	private Object pressUpdate(String version, int type) throws InterruptedException {
		serveFeed(version, type);
		Object shown = startApp();
		if (!(shown instanceof AlertDialog)) {
			fail("expected the update dialog for " + version + ", got " + shown);
		}
		return after(((AlertDialog) shown).getButton(AlertDialog.BUTTON_POSITIVE)::performClick);
	}

	@Test
	public void serverVersionNotNewerSaysLatest() throws Exception {
		for (String version : new String[] {"1.0.9", "1.0.8.5"}) {
			serveFeed(version, 2);
			assertEquals(version, "当前是最新版本", startApp());
		}
	}

	@Test
	public void newerServerVersionShowsDialog() throws Exception {
		for (String version : new String[] {"1.0.10", "1.0.9.1"}) {
			serveFeed(version, 2);
			AlertDialog dialog = (AlertDialog) startApp();
			assertEquals("新功能", shadowOf(dialog).getMessage().toString());
			assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
		}
	}

	@Test
	public void typeTwoOpensUrl() throws Exception {
		Intent intent = (Intent) pressUpdate("2.0", 2);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost:8089/app.apk", intent.getDataString());
	}

	private PackageInfo archive(String packageName, String key) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.signatures = new Signature[] {new Signature(key)};
		return info;
	}

	/** Serves the APK, tells the device stand-in what the downloaded file is, and presses the button. */
	private Object download(PackageInfo downloaded) throws Exception {
		files.put("/app.apk", APK);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// The installed app's key as hex text; the archive must carry the same key to be
		// installed.
		packages.getInternalMutablePackageInfo(PACKAGE).signatures = new Signature[] {new Signature("0a0b")};
		File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
		// Answers the archive query for update.apk's path with downloaded, so the check sees its
		// package and key whatever the file holds.
		packages.setPackageArchiveInfo(file.getAbsolutePath(), downloaded);
		ProgressDialog progress = (ProgressDialog) pressUpdate("2.0", 1);
		// An empty action keeps polling until the download's outcome shows.
		Object result = after(() -> { });
		// The max came from Content-Length: "new version" is 11 bytes.
		assertEquals(APK.length, progress.getMax());
		return result;
	}

	@Test
	public void typeOneDownloadsChecksAndInstalls() throws Exception {
		Intent intent = (Intent) download(archive(PACKAGE, "0a0b"));
		File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(file), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(new String(APK, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void downloadOfAnotherKeyOrPackageIsNotInstalled() throws Exception {
		// The right package with another key, then the right key on another package.
		for (PackageInfo foreign : new PackageInfo[] {archive(PACKAGE, "0c0d"), archive("other.app", "0a0b")}) {
			assertEquals("下载新版本失败", download(foreign));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void missingUnreachableOrMalformedFeedSaysError() throws Exception {
		// files is empty at first, so the feed request gets 404.
		assertEquals("404", "获取更新信息失败", startApp());
		files.put("/update.xml", "<update><platform".getBytes(StandardCharsets.UTF_8));
		assertEquals("malformed", "获取更新信息失败", startApp());
		server.stop(0);
		// Once stopped, the server refuses the connection.
		assertEquals("down", "获取更新信息失败", startApp());
	}
}
