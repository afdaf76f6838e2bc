/*
 * Follows a new user from the launcher through the phone dialog and the terms screen. It also
 * checks logging in with a phone the server knows, making a wallet through join, each side menu
 * item and the wallet home's balances. Screens the app starts are opened one at a time with next,
 * so each step can check the screen in between.
 */
package com.apps.bb_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stub.WalletServer;

public class FirstRunTest extends AppTestBase {

	@Test
	public void firstRunTakesPhoneAndTermsThenOpensMain() throws Exception {
		Activity main = launchApp();
		Activity phone = next();
		assertTrue(phone instanceof PhoneDialogActivity);
		// An empty phone is refused with a toast and the dialog stays open.
		click(phone, R.id.make);
		assertEquals(str(R.string.toast_txt10), toast());

		type(phone, R.id.add_phone, "01012345678");
		click(phone, R.id.make);
		assertTrue(phone.isFinishing());
		assertEquals("01012345678", pref().getValue(RbPreference.USER_HANDPHONE, ""));

		// Handing the dialog's result to the launcher screen makes it finish and start the terms
		// screen.
		returnResult(main, phone);
		assertTrue(main.isFinishing());
		Activity agree = next();
		assertTrue(agree instanceof AgreeActivity);
		// One checkbox alone is refused; both are needed before the main screen opens.
		click(agree, R.id.check01);
		click(agree, R.id.next);
		assertEquals(str(R.string.toast_txt01), toast());

		click(agree, R.id.check02);
		click(agree, R.id.next);
		assertTrue(next() instanceof MainActivity);
		assertTrue(pref().getValue(RbPreference.IS_Agree, false));
		// No wallet exists for this phone, so none is saved.
		assertEquals("", pref().getValue(RbPreference.WalletNum, ""));
		// The typed phone number must not appear in any log message.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("01012345678"));
	}

	@Test
	public void agreeingWithAPhoneTheServerKnowsLogsIn() throws Exception {
		String no = server.makeWallet("01077778888", false).no;
		pref().put(RbPreference.USER_HANDPHONE, "01077778888");
		// Without IS_Agree the app stops at the terms screen; agreeing looks up the known phone
		// and saves its wallet number before the login screen shows.
		Activity agree = startApp();
		click(agree, R.id.check_all);
		click(agree, R.id.next);

		Activity login = next();
		assertTrue(login instanceof LogInActivity);
		assertEquals(no, pref().getValue(RbPreference.WalletNum, ""));
		assertEquals(no, text(login, R.id.my_num));
		click(login, R.id.ok);
		assertTrue(next() instanceof MainActivity);
	}

	@Test
	public void joinMakesAWalletTheServerKnows() throws Exception {
		pref().put(RbPreference.USER_HANDPHONE, "01022223333");
		pref().put(RbPreference.IS_Agree, true);
		Activity main = startApp();
		assertTrue(main instanceof MainActivity);
		click(main, R.id.menu);
		click(main, R.id.menu_join);

		Activity join = next();
		assertTrue(join instanceof JoinDialogActivity);
		click(join, R.id.make);
		String no = pref().getValue(RbPreference.WalletNum, "");
		// Join must save an eight-character wallet number that the server also holds.
		assertEquals(8, no.length());
		assertNotNull(server.wallet(no));
		assertTrue(join.isFinishing());
	}

	@Test
	public void sideMenuOpensEachScreen() throws Exception {
		signIn("01033334444");
		Activity main = startApp();
		int[] items = {R.id.menu_main, R.id.menu_domestic, R.id.menu_foreign, R.id.menu_money, R.id.menu_mypage,
				R.id.menu_qna, R.id.menu_set, R.id.menu_join};
		Class<?>[] screens = {MainActivity.class, DomesticMainActivity.class, DomesticMainActivity.class, ChangeActivity.class,
				MypageActivity.class, QnaActivity.class, ProfileActivity.class, JoinDialogActivity.class};
		for (int i = 0; i < items.length; i++) {
			// The menu is opened afresh for each item and must show its first item as visible
			// before the item is pressed.
			click(main, R.id.menu);
			assertEquals(View.VISIBLE, main.findViewById(R.id.menu_main).getVisibility());
			click(main, items[i]);
			assertEquals(screens[i], next().getClass());
		}

		click(main, R.id.menu_shop);
		assertEquals(str(R.string.ready), toast());

		// With a wallet made with the second argument true, the join item answers with a toast
		// instead of a screen.
		pref().put(RbPreference.WalletNum, server.makeWallet(null, true).no);
		click(main, R.id.menu_join);
		assertEquals(str(R.string.toast_txt02), toast());
	}

	@Test
	public void walletHomeShowsTheServerBalances() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01044445555"));
		w.balance.put("BB", new java.math.BigDecimal("50000"));
		w.balance.put("S", new java.math.BigDecimal("12.5"));
		w.balance.put("C", new java.math.BigDecimal("300"));

		Activity main = startApp();
		click(main, R.id.btn_domestic);
		Activity dos = next();
		assertEquals(w.no, text(dos, R.id.my_num));
		assertEquals("12.5", text(dos, R.id.my_money));
		assertEquals("USD", text(dos, R.id.my_rate));
		// Points show grouped, as 5,000; the S balance appears as 12.5 labelled USD.
		assertEquals("5,000", text(dos, R.id.my_point));
		assertEquals(View.GONE, dos.findViewById(R.id.for_layout).getVisibility());

		// The foreign tab shows the extra balance rows, BB in for00 and C in for04.
		click(main, R.id.btn_foreign);
		Activity foreign = next();
		assertEquals(View.VISIBLE, foreign.findViewById(R.id.for_layout).getVisibility());
		assertEquals("50,000", text(foreign, R.id.for00));
		assertEquals("300", text(foreign, R.id.for04));
		assertEquals(View.GONE, foreign.findViewById(R.id.for_layou01).getVisibility());
	}
}
