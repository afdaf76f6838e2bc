/*
 * Drives the settle (withdrawal) screen end to end against the in-memory WalletServer. Each test
 * signs in with a different phone number, seeds that wallet's balance on the server, fills the
 * screen's fields, and checks the toast and the server-side balance that follow. The first test
 * follows a successful request through to the history page and the saved-account list. The second
 * follows a refusal, first by the screen and then by the server. The third walks through the
 * screen's own field checks in order.
 */
package com.apps.bb_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.math.BigDecimal;

import org.junit.Test;

import stub.WalletServer;

public class SettleTest extends AppTestBase {

	/**
	 * Reaches the settle screen through the main and home screens, as a user would; the third test
	 * launches it directly instead.
	 */
	private Activity settleScreen() throws Exception {
		Activity main = startApp();
		click(main, R.id.btn_foreign);
		Activity home = next();
		click(home, R.id.btn_chech);
		return next();
	}

	@Test
	public void withdrawalLowersBalanceAndKeepsTheAccount() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01012120000"));
		w.balance.put("S", new BigDecimal("500"));
		Activity settle = settleScreen();
		// Option 1 is expected to select the S currency, as the later balance checks on S show.
		click(settle, R.id.type);
		choose(1);
		type(settle, R.id.add_gpoint, "100");
		click(settle, R.id.add_bank);
		choose(0);
		assertEquals("Bank of America", text(settle, R.id.add_bank));
		type(settle, R.id.add_acc, "123-456");
		type(settle, R.id.add_name, "Kim");
		click(settle, R.id.ok);
		confirm();
		assertEquals(str(R.string.settle_txt09), toast());
		// Uses compareTo rather than equals because BigDecimal.equals also compares scale; the
		// server's take() subtracted 100 from 500.
		assertEquals(0, new BigDecimal("400").compareTo(w.balance.get("S")));

		// The server inserts each history entry at index 0, so row 0 is the settlement just made.
		ListView history = (ListView) launch(MypageActivity.class).findViewById(R.id.push_list);
		assertEquals(str(R.string.my_txt08), row(history, 0, R.id.tag));
		assertEquals(str(R.string.my_txt01), row(history, 0, R.id.type));

		// Clearing the account field first lets the later assertion prove the value came back from
		// the picked saved account.
		type(settle, R.id.add_acc, "");
		click(settle, R.id.go_list);
		Activity accounts = next();
		ListView list = (ListView) accounts.findViewById(R.id.push_list);
		// The server saves a bank, account and name triple only when no identical one is already
		// stored, so one settlement gives exactly one row.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		returnResult(settle, accounts);
		assertEquals("123-456", text(settle, R.id.add_acc));
		assertEquals("Kim", text(settle, R.id.add_name));
		type(settle, R.id.add_gpoint, "50");
		click(settle, R.id.ok);
		confirm();
		// 400 minus 50; the same triple is sent again, so the server adds no second saved account.
		assertEquals(0, new BigDecimal("350").compareTo(w.balance.get("S")));
	}

	@Test
	public void serverRefusesAShortBalanceOfTheChosenCurrency() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01012120001"));
		w.balance.put("S", new BigDecimal("500"));
		Activity settle = settleScreen();
		click(settle, R.id.type);
		// Option 5 is expected to select the H currency, whose server bank list is the hk one,
		// hence HSBC.
		choose(5);
		click(settle, R.id.add_bank);
		choose(0);
		assertEquals("HSBC", text(settle, R.id.add_bank));
		type(settle, R.id.add_gpoint, "20");
		type(settle, R.id.add_acc, "99-1");
		type(settle, R.id.add_name, "Lee");
		click(settle, R.id.ok);
		// The H balance is still 0, so the screen refuses 20 itself and no other activity is
		// started.
		assertEquals(str(R.string.toast_txt25), toast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// the balance drops on the server after the screen showed it
		w.balance.put("H", new BigDecimal("100"));
		// Refresh makes the screen read 100 H and pass its own check; the server then drops to 5,
		// so only the server's take() can refuse.
		click(settle, R.id.refresh);
		w.balance.put("H", new BigDecimal("5"));
		click(settle, R.id.ok);
		confirm();
		assertEquals("Not enough balance", toast());
		assertEquals(0, new BigDecimal("5").compareTo(w.balance.get("H")));
		// gcoin_settle throws in take() before it records history or saves the account, so the
		// balance stays 5 and the saved-account list stays empty.
		assertEquals(0, ((ListView) launch(SettleDialogListActivity.class).findViewById(R.id.push_list)).getAdapter().getCount());
	}

	@Test
	public void screenChecksItsFieldsBeforeConfirming() throws Exception {
		server.wallet(signIn("01012120002")).balance.put("S", new BigDecimal("500"));
		// Launched directly with the extra tag=for instead of through navigation.
		Activity settle = launch(SettleActivity.class, "tag", "for");
		click(settle, R.id.type);
		choose(3);
		assertEquals(View.VISIBLE, settle.findViewById(R.id.add_bank_de_layout).getVisibility());
		click(settle, R.id.type);
		choose(1);
		assertEquals(View.GONE, settle.findViewById(R.id.add_bank_de_layout).getVisibility());

		// Each click of ok below follows a change to one more field, so each expected message
		// comes from the next check in the screen's order; 501 is one over the 500 balance seeded
		// above.
		click(settle, R.id.ok);
		assertEquals(str(R.string.toast_txt23), toast());
		type(settle, R.id.add_gpoint, "5");
		click(settle, R.id.ok);
		assertEquals("Input  More than 10USD", toast());
		type(settle, R.id.add_gpoint, "501");
		click(settle, R.id.ok);
		assertEquals(str(R.string.toast_txt25), toast());
		type(settle, R.id.add_gpoint, "50");
		click(settle, R.id.ok);
		assertEquals(str(R.string.toast_txt26), toast());
		click(settle, R.id.add_bank);
		choose(1);
		click(settle, R.id.ok);
		assertEquals(str(R.string.toast_txt27), toast());
		type(settle, R.id.add_acc, "1");
		click(settle, R.id.ok);
		assertEquals(str(R.string.toast_txt28), toast());
	}
}
