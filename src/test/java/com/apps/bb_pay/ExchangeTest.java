/*
 * Checks the rates screen and the currency exchange screens against rates and balances held by the
 * stub server, reading the balances back from the server after each confirmed exchange. Source and
 * target currencies are picked by position in list dialogs, and the amount goes through the input
 * dialog that enter drives.
 */
package com.apps.bb_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.math.BigDecimal;

import org.junit.Test;

import stub.WalletServer;

public class ExchangeTest extends AppTestBase {

	@Test
	public void ratesScreenListsFifteenCurrencies() throws Exception {
		signIn("01034340000");
		Activity main = startApp();
		click(main, R.id.btn_money);
		Activity info = next();
		ListView list = (ListView) info.findViewById(R.id.s_list);
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("USD", row(list, 0, R.id.nation_eng));
		// The other two columns sit 1.5% either side of the base rate: 1100 × 1.015 = 1116.5 and
		// 1100 × 0.985 = 1083.5.
		assertEquals("1100", row(list, 0, R.id.point1));
		assertEquals("1116.5", row(list, 0, R.id.point2));
		assertEquals("1083.5", row(list, 0, R.id.point3));
		assertEquals("IDR", row(list, 14, R.id.nation_eng));
		// The server's new rate shows only after the refresh button reloads the list.
		server.rate("USD", "1200");
		click(info, R.id.refresh);
		assertEquals("1200", row(list, 0, R.id.point1));
		click(info, R.id.go_change);
		assertTrue(next() instanceof ChangeActivity);
	}

	@Test
	public void exchangesMoveBothBalancesAtTheServerRates() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01034340001"));
		w.balance.put("BB", new BigDecimal("20000"));
		w.balance.put("Y", new BigDecimal("5000"));
		Activity change = launch(ChangeActivity.class);

		// With no source chosen the screen spends BB; 11000 at 1100 per USD gives 10 in S, leaving
		// 20000 − 11000 = 9000 BB.
		enter(change, "11000");
		click(change, R.id.type);
		choose(1);
		assertEquals("10", text(change, R.id.add_gpoint));
		click(change, R.id.ok);
		confirm();
		assertEquals(str(R.string.money_txt07), toast());
		assertEquals(0, new BigDecimal("9000").compareTo(w.balance.get("BB")));
		assertEquals(0, new BigDecimal("10").compareTo(w.balance.get("S")));

		// Choosing a source again clears the amount field, so the amount must be entered after the
		// source is set.
		click(change, R.id.type_pre);
		choose(2);
		assertEquals("", text(change, R.id.add_addr));
		click(change, R.id.type_pre);
		choose(2);
		enter(change, "5000");
		click(change, R.id.type);
		choose(0);
		// 5000 of Y becomes 50000 BB, ten to one, and BB rises from 9000 to 59000.
		assertEquals("50000", text(change, R.id.add_gpoint));
		click(change, R.id.ok);
		confirm();
		assertEquals(0, w.balance.get("Y").signum());
		assertEquals(0, new BigDecimal("59000").compareTo(w.balance.get("BB")));
	}

	@Test
	public void onlyExchangesWithBBAndWithinTheBalanceGoThrough() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01034340002"));
		w.balance.put("BB", new BigDecimal("1000"));
		Activity change = launch(ChangeActivity.class);
		// OK with no amount, then BB to BB, then OK again are each stopped by the screen; 2200 BB
		// to S then passes the screen but the server refuses it, as only 1000 is held.
		click(change, R.id.ok);
		assertEquals(str(R.string.toast_txt36), toast());
		enter(change, "2200");
		click(change, R.id.type);
		choose(0);
		assertEquals("BB to  BB is not possible.", toast());
		click(change, R.id.ok);
		assertEquals(str(R.string.toast_txt37), toast());

		click(change, R.id.type);
		choose(1);
		click(change, R.id.ok);
		confirm();
		assertEquals("Not enough balance", toast());
		assertEquals(0, new BigDecimal("1000").compareTo(w.balance.get("BB")));

		click(change, R.id.type_pre);
		choose(1);
		click(change, R.id.type_pre);
		choose(1);
		enter(change, "5");
		click(change, R.id.type);
		// Neither side is BB here, which the screen refuses.
		choose(2);
		assertEquals("Current conversion is only BB", toast());
	}

	@Test
	public void screensTellALoadThatFails() throws Exception {
		signIn("01034340004");
		server.stop();
		launchFailing(ChangeInfoActivity.class);
		Activity change = launchFailing(ChangeActivity.class);
		// With the rates load failed, the converted amount stays 0 and OK is refused.
		enter(change, "1000");
		click(change, R.id.type);
		choose(1);
		assertEquals("0", text(change, R.id.add_gpoint));
		click(change, R.id.ok);
		assertEquals(str(R.string.toast_txt38), toast());
	}

	@Test
	public void pointChangeTurnsPointsIntoBB() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01034340003"));
		Activity home = launch(DomesticMainActivity.class, "tag", "dos");
		click(home, R.id.my_point_change);
		Activity points = next();
		// The screen first shows 5000 points; 2000 of them become 2000 BB, and 3001 is then more
		// than the 3000 left.
		assertEquals("5000", text(points, R.id.my_point));
		type(points, R.id.add_gpoint, "2000");
		click(points, R.id.ok);
		assertEquals(str(R.string.money_txt07), toast());
		assertEquals("3000", text(points, R.id.my_point));
		assertEquals(0, new BigDecimal("2000").compareTo(w.balance.get("BB")));

		type(points, R.id.add_gpoint, "3001");
		click(points, R.id.ok);
		assertEquals("Not enough points", toast());
		assertEquals("3000", text(points, R.id.my_point));
	}
}
