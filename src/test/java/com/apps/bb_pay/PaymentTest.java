/*
 * Covers charging, sending to another wallet and moving shop points, each confirmed through the
 * app's confirm dialog and checked against the balances the stub server then holds. It also checks
 * the history lists and the checks screens make before confirming. Several tests switch WalletNum
 * to the receiving wallet to read its side of a transfer. Stopping the server, before a screen
 * loads or just after its first background task, checks that each screen reports a failed load.
 */
package com.apps.bb_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.WalletServer;

public class PaymentTest extends AppTestBase {

	/** The wallet home of the "for" (foreign) tab, opened from the app's start. */
	private Activity home() throws Exception {
		Activity main = startApp();
		click(main, R.id.btn_foreign);
		return next();
	}

	@Test
	public void chargesRaiseBalancesAndShowInHistory() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01011112222"));
		Activity home = home();
		click(home, R.id.btn_add);
		Activity charge = next();

		click(charge, R.id.type);
		// Charge type 0 with preset m_01 and a name adds 50000 BB once confirmed; type 1 with 120
		// typed adds 120 to S.
		choose(0);
		click(charge, R.id.m_01);
		type(charge, R.id.add_name, "Kim");
		click(charge, R.id.ok);
		confirm();
		assertEquals(str(R.string.charge_txt09), toast());

		click(charge, R.id.type);
		choose(1);
		type(charge, R.id.add_money, "120");
		click(charge, R.id.ok);
		confirm();
		assertEquals(0, new BigDecimal("50000").compareTo(w.balance.get("BB")));
		assertEquals(0, new BigDecimal("120").compareTo(w.balance.get("S")));

		// The home screen keeps its old figures until refresh reloads them from the server.
		click(home, R.id.refresh);
		assertEquals("50,000", text(home, R.id.for00));
		assertEquals("120", text(home, R.id.my_money));

		click(home, R.id.btn_mypage);
		Activity mypage = next();
		ListView list = (ListView) mypage.findViewById(R.id.push_list);
		assertEquals(2, list.getAdapter().getCount());
		// History lists the newest charge first: the 120 USD row at 0, the 50,000 BB row at 1.
		assertEquals(str(R.string.my_txt05), row(list, 0, R.id.tag));
		assertEquals("120USD", row(list, 0, R.id.my_coin));
		assertEquals("50,000BB", row(list, 1, R.id.my_coin));

		click(mypage, R.id.cate);
		// Category item 2 matches neither charge, so the filtered list is empty.
		choose(2);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void sendMovesMoneyToAnotherWallet() throws Exception {
		WalletServer.Wallet b = server.makeWallet("01099990000", false);
		WalletServer.Wallet a = server.wallet(signIn("01011113333"));
		a.balance.put("S", new BigDecimal("5000"));
		// a device whose locale groups thousands with a point
		Locale.setDefault(Locale.GERMANY);
		Activity home = home();
		click(home, R.id.btn_send);
		Activity send = next();
		// 3000 is typed without grouping; under the German locale the send must still move exactly
		// 3000, leaving 2000.
		type(send, R.id.add_addr, b.no);
		type(send, R.id.add_gpoint, "3000");
		click(send, R.id.ok);
		confirm();
		assertEquals(str(R.string.send_txt09), toast());
		assertEquals(0, new BigDecimal("2000").compareTo(a.balance.get("S")));
		assertEquals(0, new BigDecimal("3000").compareTo(b.balance.get("S")));

		click(send, R.id.recent);
		Activity recent = next();
		ListView sent = (ListView) recent.findViewById(R.id.push_list);
		assertEquals(1, sent.getAdapter().getCount());
		assertEquals(b.no, row(sent, 0, R.id.addr));
		assertEquals("3000USD", row(sent, 0, R.id.coin));

		pref().put(RbPreference.WalletNum, b.no);
		ListView got = (ListView) launch(MypageActivity.class).findViewById(R.id.push_list);
		assertEquals(str(R.string.my_txt06), row(got, 0, R.id.tag));
		// The receiver's history names the sender's wallet number after the join_txt02 text.
		assertEquals(str(R.string.join_txt02) + " :" + a.no, row(got, 0, R.id.my_num));
	}

	@Test
	public void serverRefusesAnUnknownReceiverAndAShortBalance() throws Exception {
		WalletServer.Wallet b = server.makeWallet("01099990001", false);
		WalletServer.Wallet a = server.wallet(signIn("01011114444"));
		a.balance.put("S", new BigDecimal("100"));
		Activity send = launch(SendActivity.class, "tag", "for");
		// The eight-digit number passes the screen's check, so only the server finds no such
		// wallet.
		type(send, R.id.add_addr, "12345678");
		type(send, R.id.add_gpoint, "10");
		click(send, R.id.ok);
		confirm();
		assertEquals("Unknown wallet: 12345678", toast());

		// Under type item 0 the same 10 is refused by the screen, and no confirm dialog is
		// started.
		click(send, R.id.type);
		choose(0);
		type(send, R.id.add_addr, b.no);
		click(send, R.id.ok);
		assertEquals(str(R.string.toast_txt16), toast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// the balance drops on the server after the screen showed it
		click(send, R.id.type);
		choose(1);
		// The screen still holds 100, so it lets 10 through; the server, holding 5, refuses and
		// neither balance moves.
		a.balance.put("S", new BigDecimal("5"));
		click(send, R.id.ok);
		confirm();
		assertEquals("Not enough balance", toast());
		assertEquals(0, new BigDecimal("5").compareTo(a.balance.get("S")));
		assertEquals(0, b.balance.get("S").signum());
	}

	@Test
	public void shopPointsMoveToAnotherWallet() throws Exception {
		WalletServer.Wallet b = server.makeWallet("01099990002", false);
		WalletServer.Wallet a = server.wallet(signIn("01011115555"));
		Activity home = home();
		click(home, R.id.btn_trans);
		Activity shop = next();
		// The sender starts with 1000 shop points; 300 moves, leaving 700 and raising the receiver
		// to 1300.
		assertEquals("1,000P", text(shop, R.id.my_money));
		type(shop, R.id.add_addr, b.no);
		type(shop, R.id.add_gpoint, "300");
		click(shop, R.id.ok);
		confirm();
		assertEquals(str(R.string.trans_txt06), toast());
		assertEquals(0, new BigDecimal("700").compareTo(a.shopping));
		assertEquals(0, new BigDecimal("1300").compareTo(b.shopping));

		click(shop, R.id.recent);
		ListView list = (ListView) next().findViewById(R.id.push_list);
		assertEquals(b.no, row(list, 0, R.id.addr));
	}

	@Test
	public void screensTellALoadThatFails() throws Exception {
		signIn("01011117777");
		// the connection drops after the wallet check
		ShadowPausedAsyncTask.overrideExecutor(work -> {
			work.run();
			server.stop();
		});
		launchFailing(DomesticMainActivity.class, "tag", "for");
		for (Class<? extends Activity> screen : Arrays.asList(ChargeActivity.class, SendActivity.class, SettleActivity.class, MypageActivity.class))
			launchFailing(screen, "tag", "for");
		// With its balance never loaded, the shop screen refuses even 10 points.
		Activity shop = launchFailing(ShopSendActivity.class, "tag", "for");
		type(shop, R.id.add_addr, "12345678");
		type(shop, R.id.add_gpoint, "10");
		click(shop, R.id.ok);
		assertEquals(str(R.string.toast_txt16), toast());
	}

	@Test
	public void screensCheckTheirFieldsBeforeConfirming() throws Exception {
		String own = signIn("01011116666");
		server.wallet(own).balance.put("S", new BigDecimal("100"));
		// Each OK shows the toast of the first check still failing, so the expected toast changes
		// as fields are filled.
		Activity charge = launch(ChargeActivity.class, "tag", "dos");
		click(charge, R.id.ok);
		assertEquals(str(R.string.toast_txt03), toast());
		click(charge, R.id.m_04);
		click(charge, R.id.m_01);
		assertEquals("1,050", text(charge, R.id.add_money));
		click(charge, R.id.ok);
		assertEquals(str(R.string.toast_txt04), toast());

		Activity send = launch(SendActivity.class, "tag", "dos");
		click(send, R.id.ok);
		assertEquals(str(R.string.toast_txt13), toast());
		type(send, R.id.add_addr, "12345678");
		click(send, R.id.ok);
		assertEquals(str(R.string.toast_txt14), toast());
		type(send, R.id.add_gpoint, "0");
		click(send, R.id.ok);
		assertEquals(str(R.string.toast_txt15), toast());
		// The wallet holds 100 in S, so 101 is one over.
		type(send, R.id.add_gpoint, "101");
		click(send, R.id.ok);
		assertEquals(str(R.string.toast_txt16), toast());

		pref().put(RbPreference.WalletNum, server.makeWallet(null, true).no);
		Activity shop = launch(ShopSendActivity.class, "tag", "dos");
		type(shop, R.id.add_addr, "9123");
		// 1,001 is one over this wallet's 1,000 points; 10 passes that check and is refused by the
		// next one.
		type(shop, R.id.add_gpoint, "1,001");
		click(shop, R.id.ok);
		assertEquals(str(R.string.toast_txt16), toast());
		type(shop, R.id.add_gpoint, "10");
		click(shop, R.id.ok);
		assertEquals(str(R.string.toast_txt17), toast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
