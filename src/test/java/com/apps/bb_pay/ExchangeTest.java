package com.apps.bb_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Test;

import stub.WalletServer;

public class ExchangeTest extends AppTestBase {

	/** Types an amount through the input dialog the amount field opens. */
	private void enter(Activity change, String amount) throws Exception {
		click(change, R.id.add_addr);
		Activity input = next();
		assertEquals(text(change, R.id.type_txt), text(input, R.id.type_txt));
		type(input, R.id.edit_num, amount);
		click(input, R.id.ok);
		returnResult(change, input);
	}

	private void confirm() throws Exception {
		Activity dialog = next();
		click(dialog, R.id.ok);
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void ratesScreenListsFifteenCurrencies() throws Exception {
		signIn("01034340000");
		Activity main = startApp();
		click(main, R.id.btn_money);
		Activity info = next();
		ListView list = (ListView) info.findViewById(R.id.s_list);
		assertEquals(15, list.getAdapter().getCount());
		View usd = list.getAdapter().getView(0, null, list);
		assertEquals("USD", ((TextView) usd.findViewById(R.id.nation_eng)).getText().toString());
		assertEquals("1100", ((TextView) usd.findViewById(R.id.point1)).getText().toString());
		assertEquals("1116.5", ((TextView) usd.findViewById(R.id.point2)).getText().toString());
		assertEquals("1083.5", ((TextView) usd.findViewById(R.id.point3)).getText().toString());
		View idr = list.getAdapter().getView(14, null, list);
		assertEquals("IDR", ((TextView) idr.findViewById(R.id.nation_eng)).getText().toString());
		click(info, R.id.go_change);
		assertTrue(next() instanceof ChangeActivity);
	}

	@Test
	public void exchangesMoveBothBalancesAtTheServerRates() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01034340001"));
		w.balance.put("BB", new BigDecimal("20000"));
		w.balance.put("Y", new BigDecimal("5000"));
		Activity change = launch(ChangeActivity.class);

		enter(change, "11000");
		click(change, R.id.type);
		choose(1);
		assertEquals("10", text(change, R.id.add_gpoint));
		click(change, R.id.ok);
		confirm();
		assertEquals(str(R.string.money_txt07), toast());
		assertEquals(0, new BigDecimal("9000").compareTo(w.balance.get("BB")));
		assertEquals(0, new BigDecimal("10").compareTo(w.balance.get("S")));

		click(change, R.id.type_pre);
		choose(2);
		assertEquals("", text(change, R.id.add_addr));
		click(change, R.id.type_pre);
		choose(2);
		enter(change, "5000");
		click(change, R.id.type);
		choose(0);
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
		choose(2);
		assertEquals("Current conversion is only BB", toast());
	}

	@Test
	public void pointChangeTurnsPointsIntoBB() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01034340003"));
		Activity home = launch(DomesticMainActivity.class, "tag", "dos");
		click(home, R.id.my_point_change);
		Activity points = next();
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
