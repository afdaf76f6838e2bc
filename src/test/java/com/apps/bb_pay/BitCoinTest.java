/*
 * Drives the bitcoin screens through AppTestBase's helpers against the stub server and checks both
 * what the screens show and what the server then holds. Addresses are made through the app's own
 * add screen, which saves them in the preferences, and satoshi counts and wallet balances are read
 * straight from the server. Switching the signed-in wallet means rewriting WalletNum and launching
 * a screen again, so one test can look at both sides of a send.
 */
package com.apps.bb_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.WalletServer;

public class BitCoinTest extends AppTestBase {

	/** Makes the signed-in wallet's bitcoin address through the app's own screen. */
	private String makeAddress() throws Exception {
		// A wallet without an address has the address layout hidden; OK must finish the screen and
		// leave the new address in the preferences, which is what is returned.
		Activity add = launch(BitCoinAddActivity.class);
		assertEquals(View.GONE, add.findViewById(R.id.bitcoin_layout).getVisibility());
		click(add, R.id.ok);
		assertTrue(add.isFinishing());
		return pref().getValue(RbPreference.BitCoinAddress, "");
	}

	@Test
	public void makingAnAddressShowsAndSavesIt() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01056560000"));
		Activity main = startApp();
		click(main, R.id.btn_add);
		Activity add = next();
		click(add, R.id.ok);
		String address = pref().getValue(RbPreference.BitCoinAddress, "");
		assertEquals(address, text(add, R.id.my_bitcoin));
		assertEquals(0, server.satoshi(address));

		// A second visit finds the saved address, so the layout shows with it and with the wallet
		// number.
		Activity again = launch(BitCoinAddActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.bitcoin_layout).getVisibility());
		assertEquals(address, text(again, R.id.my_bitcoin));
		assertEquals(w.no, text(again, R.id.bit_wallet));
	}

	@Test
	public void exchangeSendAndExchangeBack() throws Exception {
		String b = signIn("01056560001");
		String toAddress = makeAddress();
		// Signing in again rewrites the preferences, so the first wallet's address survives only
		// in toAddress.
		WalletServer.Wallet a = server.wallet(signIn("01056560002"));
		String address = makeAddress();
		a.balance.put("S", new BigDecimal("4000"));

		Activity main = startApp();
		click(main, R.id.btn_trans);
		Activity change = next();
		click(change, R.id.type_pre);
		// Source item 2 spends the S balance and target item 1 is bitcoin: 400 gives 0.01 BTC,
		// which is 1,000,000 satoshi, and S falls from 4000 to 3600.
		choose(2);
		enter(change, "400");
		click(change, R.id.type);
		choose(1);
		assertEquals("0.01", text(change, R.id.add_gpoint));
		click(change, R.id.ok);
		confirm();
		assertEquals(str(R.string.money_txt07), toast());
		assertEquals(1000000, server.satoshi(address));
		assertEquals(0, new BigDecimal("3600").compareTo(a.balance.get("S")));
		click(main, R.id.bitcoin);
		assertEquals("0.01BTC", text(next(), R.id.my_bit_sum));

		// a device whose locale writes a decimal comma
		Locale.setDefault(Locale.GERMANY);
		click(main, R.id.btn_send);
		Activity send = next();
		assertEquals("0.01", text(send, R.id.my_bit_sum));
		type(send, R.id.add_addr, toAddress);
		// The comma form must be read as 0.004 BTC, 400,000 satoshi, leaving 600,000 at the
		// sender.
		type(send, R.id.add_gpoint, "0,004");
		click(send, R.id.ok);
		confirm();
		assertEquals(str(R.string.send_txt09), toast());
		// Set back to US so that later screens format amounts with a decimal point, as the
		// expected texts are written.
		Locale.setDefault(Locale.US);
		assertEquals(600000, server.satoshi(address));
		assertEquals(400000, server.satoshi(toAddress));

		click(main, R.id.bitcoin);
		Activity mine = next();
		assertEquals("0.006BTC", text(mine, R.id.my_bit_sum));
		ListView sent = (ListView) mine.findViewById(R.id.push_list);
		assertEquals(str(R.string.my_txt07), row(sent, 0, R.id.tag));
		assertEquals(toAddress, row(sent, 0, R.id.my_num));
		assertEquals("0.004BTC", row(sent, 0, R.id.my_coin));

		// Pointing WalletNum at the receiver shows the same send from its side, with the sender's
		// address in the row.
		pref().put(RbPreference.WalletNum, b);
		Activity theirs = launch(BitCoinMypageActivity.class);
		assertEquals("0.004BTC", text(theirs, R.id.my_bit_sum));
		ListView got = (ListView) theirs.findViewById(R.id.push_list);
		assertEquals(str(R.string.my_txt06), row(got, 0, R.id.tag));
		assertEquals(address, row(got, 0, R.id.my_num));

		pref().put(RbPreference.WalletNum, a.no);
		change = launch(BitCoinChangeActivity.class);
		click(change, R.id.type_pre);
		choose(1);
		enter(change, "0.006");
		click(change, R.id.type);
		choose(0);
		// Bitcoin back into target item 0: 0.006 BTC gives 312000, which means 52,000,000 BB per
		// bitcoin on this screen.
		assertEquals("312000", text(change, R.id.add_gpoint));
		click(change, R.id.ok);
		confirm();
		assertEquals(0, server.satoshi(address));
		assertEquals(0, new BigDecimal("312000").compareTo(a.balance.get("BB")));
	}

	@Test
	public void screensRefuseWhatTheyCheck() throws Exception {
		signIn("01056560003");
		makeAddress();
		// Each press of OK shows the toast of the first check that still fails, so filling one
		// field at a time walks through them, ending with 0.1 BTC against an address that holds
		// nothing.
		Activity send = launch(BitCoinSendActivity.class);
		click(send, R.id.ok);
		assertEquals(str(R.string.toast_txt13), toast());
		type(send, R.id.add_addr, "1abc");
		click(send, R.id.ok);
		assertEquals(str(R.string.toast_txt14), toast());
		type(send, R.id.add_gpoint, ".");
		click(send, R.id.ok);
		assertEquals(str(R.string.toast_txt14), toast());
		type(send, R.id.add_gpoint, "0");
		click(send, R.id.ok);
		assertEquals(str(R.string.toast_txt15), toast());
		type(send, R.id.add_gpoint, "0.1");
		click(send, R.id.ok);
		assertEquals(str(R.string.toast_txt16), toast());

		Activity change = launch(BitCoinChangeActivity.class);
		click(change, R.id.ok);
		assertEquals(str(R.string.toast_txt36), toast());
		// With an amount set, each target choice is refused by the screen itself with its own
		// toast, before any confirm dialog.
		enter(change, "1000");
		click(change, R.id.type);
		choose(1);
		assertEquals(str(R.string.bitcoin014), toast());
		click(change, R.id.type);
		choose(0);
		assertEquals("impossible.!", toast());
		click(change, R.id.type);
		choose(2);
		assertEquals("BTC only.!", toast());
	}

	@Test
	public void screensTellALoadThatFails() throws Exception {
		signIn("01056560005");
		// Stopping the server first makes every load fail; the add screen must also stay open and
		// save no address when OK fails.
		server.stop();
		launchFailing(BitCoinChangeActivity.class);
		launchFailing(BitCoinMypageActivity.class);
		Activity add = launchFailing(BitCoinAddActivity.class);
		ShadowToast.reset();
		click(add, R.id.ok);
		assertEquals("error", toast());
		assertFalse(add.isFinishing());
		assertEquals("", pref().getValue(RbPreference.BitCoinAddress, ""));
	}

	@Test
	public void serverRefusesUnknownAddressesAndShortBalances() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01056560004"));
		String address = makeAddress();
		// 100 in S is short of the 400 asked, and the fresh address holds no bitcoin, so both
		// exchanges pass the screen and are refused by the server.
		w.balance.put("S", new BigDecimal("100"));

		Activity change = launch(BitCoinChangeActivity.class);
		click(change, R.id.type_pre);
		choose(2);
		enter(change, "400");
		click(change, R.id.type);
		choose(1);
		click(change, R.id.ok);
		confirm();
		assertEquals("Not enough balance", toast());

		click(change, R.id.type_pre);
		choose(1);
		enter(change, "1");
		click(change, R.id.type);
		choose(0);
		click(change, R.id.ok);
		confirm();
		assertEquals("Not enough bitcoin", toast());

		// Launches the send confirm directly with its extras to reach the server's check of the
		// receiving address.
		Activity dialog = launch(BitCoinSendDialogActivity.class, "re", "1unknown", "coin", "1", "cate", "0");
		click(dialog, R.id.ok);
		assertEquals("Unknown bitcoin address", toast());
		// The refusals must leave both the satoshi count and the S balance as they were.
		assertEquals(0, server.satoshi(address));
		assertEquals(0, new BigDecimal("100").compareTo(w.balance.get("S")));
	}
}
