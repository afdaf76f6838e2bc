package com.apps.bb_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.WalletServer;

/** Runs the app's own screens against the stub server, doing the host's part: starting what the app asks for. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected WalletServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = WalletServer.start();
		// background work runs at once, its result waits on the main looper as on a device
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected RbPreference pref() {
		return new RbPreference(app);
	}

	/** A user past the first run whose phone has a wallet on the server; returns the wallet number. */
	protected String signIn(String phone) {
		String no = server.makeWallet(phone, false).no;
		pref().put(RbPreference.USER_HANDPHONE, phone);
		pref().put(RbPreference.IS_Agree, true);
		pref().put(RbPreference.WalletNum, no);
		return no;
	}

	protected <T extends Activity> T launch(Class<T> screen, String... extras) {
		Intent intent = new Intent(app, screen);
		for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return launch(screen, intent);
	}

	protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Launches a screen whose load fails and checks that it says so. */
	protected <T extends Activity> T launchFailing(Class<T> screen, String... extras) {
		ShadowToast.reset();
		T activity = launch(screen, extras);
		assertEquals(screen.getSimpleName(), "error", toast());
		return activity;
	}

	/** Launches the manifest's launcher screen. */
	protected Activity launchApp() throws ClassNotFoundException {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
	}

	/** Launches the manifest's launcher screen and then each screen it starts, as Android would; returns the one that shows. */
	protected Activity startApp() throws ClassNotFoundException {
		Activity screen = launchApp();
		while (shadowOf(app).peekNextStartedActivity() != null) screen = next();
		return screen;
	}

	/** Starts the screen the app asked for last, as Android would. */
	protected Activity next() throws ClassNotFoundException {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Hands a finished screen's result back to the screen that asked for it. */
	protected void returnResult(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks an item of the list dialog that shows. */
	protected void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** Presses OK on the confirm dialog the app opened last. */
	protected void confirm() throws Exception {
		Activity dialog = next();
		click(dialog, R.id.ok);
		assertTrue(dialog.isFinishing());
	}

	/** Types an amount through the input dialog that an exchange screen's amount field opens. */
	protected void enter(Activity change, String amount) throws Exception {
		click(change, R.id.add_addr);
		Activity input = next();
		assertEquals(text(change, R.id.type_txt), text(input, R.id.type_txt));
		type(input, R.id.edit_num, amount);
		click(input, R.id.ok);
		returnResult(change, input);
	}

	/** The text of a view in a list row. */
	protected String row(ListView list, int pos, int id) {
		View row = list.getAdapter().getView(pos, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String str(int id) {
		return app.getString(id);
	}
}
