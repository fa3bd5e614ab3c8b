/*
 * Base class for the app's Robolectric tests. Before each test it copies stubs/content.xml into a
 * temporary folder, starts ContentServer on that copy and stubs/files, and publishes the server's
 * base url in the content.server.url property. It also sets an Android id and clears the static
 * screen flags, which would otherwise carry over between tests. The helpers drive the screens:
 * open and next start activities, finish and waitFor let background threads end and run their
 * posts on the main looper, and edit and remove change the served data mid-test.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.ContentServer;

/**
 * Starts the content-server stand-in on a loopback port for each test, serving a copy of its data
 * file that the test may edit, and points WebService at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected File data;
	protected ContentServer server;

	@Before
	public void startServer() throws Exception {
		data = folder.newFile("content.xml");
		// REPLACE_EXISTING is needed because newFile has already created the empty target.
		Files.copy(new File("stubs/content.xml").toPath(), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		server = ContentServer.start(0, data, new File("stubs/files"));
		// The url is read back from the started server rather than fixed in advance.
		System.setProperty("content.server.url", server.baseUrl());
		// Every device has an Android id; the host leaves it empty.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// These statics live for the whole process, so each is reset here.
		OptionActivity.isHomeButtonPressed = false;
		OptionActivity.isFirstButtonTaped = false;
		OptionActivity.isNotificationDialogVisible = false;
		OptionActivity.isPDFNeedToDownload = false;
		SplashActivity.isLogUploading = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Replaces text in the stand-in's data file, as an editor would while it runs. */
	protected void edit(String from, String to) throws Exception {
		String content = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
		// On failure the message names the missing text; replace changes every occurrence.
		assertTrue(from, content.contains(from));
		Files.write(data.toPath(), content.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** Takes the one-line record holding the marker out of the stand-in's data file. */
	protected void remove(String marker) throws Exception {
		String content = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
		// The record runs from the newline before the marker up to, but not including, the newline
		// after it. For example, in "a\nb X\nc" the marker X cuts "\nb X" and leaves "a\nc".
		int at = content.indexOf(marker);
		assertTrue(marker, at >= 0);
		int start = content.lastIndexOf('\n', at);
		Files.write(data.toPath(), (content.substring(0, start) + content.substring(content.indexOf('\n', at)))
				.getBytes(StandardCharsets.UTF_8));
	}

	/** Where PDFLoader caches the PDFs. */
	protected static File pdfCache(Context context) {
		// External storage counts only when it is mounted; otherwise this is the lampImages cache
		// folder that ImageLoader also uses.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? new File(Environment.getExternalStorageDirectory(), "CumminsPdfs") : new File(context.getCacheDir(), "lampImages");
	}

	/** Runs what background threads posted to the main thread. */
	protected static void idle() {
		// Runs everything queued on the main looper, such as the callback that
		// OptionActivity.getCatogries posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a screen's server call and runs what it posts back. */
	protected static void finish(Thread thread) throws InterruptedException {
		// A null thread means no download was started, for example because data was already
		// stored; then only the queue runs. join waits at most 20 seconds, after which the test's
		// own assertions decide.
		if (thread != null)
			thread.join(20000);
		idle();
	}

	/** Runs the main thread until the condition holds, for work whose thread is not at hand. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 200 times at 50 ms each, about 10 seconds, running the main queue every
		// time; the assert below fails the test if the condition still does not hold.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The last dialog shown that asks the user something, progress dialogs left out. */
	protected static AlertDialog question() {
		AlertDialog last = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog))
				last = (AlertDialog) dialog;
		}
		return last;
	}

	/** Waits for a question, checks what it says and forgets it, so the next one can be told apart. */
	protected static AlertDialog questionSaying(String message) throws InterruptedException {
		waitFor(() -> question() != null);
		AlertDialog dialog = question();
		assertEquals(message, shadowOf(dialog).getMessage());
		// Emptying the shown-dialog list means the next waitFor sees only dialogs opened after
		// this point.
		ShadowDialog.reset();
		return dialog;
	}

	/** The options screen after its first download from the stand-in. */
	protected static OptionActivity downloaded() throws InterruptedException {
		// setup runs onCreate and onResume, which starts the download; t is read right away,
		// before the posted callback sets it back to null.
		OptionActivity option = Robolectric.buildActivity(OptionActivity.class).setup().get();
		finish(option.t);
		return option;
	}

	/** Starts the screen the intent names, as the app would. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// The host answers getCurrentFocus() apart from the window; report the window's focus.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		return activity;
	}

	/** Starts the screen that the last one asked for. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails unless the last started intent names the expected class.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** Taps a list row as the user would. */
	protected static void tap(ListView list, int position) {
		// With no adapter, the click is sent with a null view.
		View row = list.getAdapter() == null ? null : list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	/** The view a list row shows. */
	protected static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter rather than using the one on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}
}
