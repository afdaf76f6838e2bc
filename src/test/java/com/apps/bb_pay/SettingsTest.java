/*
 * Checks the help screen, the Q&A and profile screens opened from the side menu, and how the saved
 * language picks the currency that the balance, exchange and charge screens show. Language is
 * chosen through the profile's list dialog or written straight into the preferences.
 */
package com.apps.bb_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.Test;

import stub.WalletServer;

public class SettingsTest extends AppTestBase {

	@Test
	public void infoIconOpensHelpThatCloses() throws Exception {
		signIn("01078780000");
		Activity send = launch(SendActivity.class, "tag", "dos");
		click(send, R.id.info);
		Activity help = next();
		assertTrue(help instanceof HelpActivity);
		click(help, R.id.close);
		assertTrue(help.isFinishing());
	}

	@Test
	public void qnaAndSettingsOpenFromTheSideMenu() throws Exception {
		String no = signIn("01078780001");
		Activity main = startApp();
		click(main, R.id.menu);
		click(main, R.id.menu_qna);
		Activity qna = next();
		assertTrue(qna instanceof QnaActivity);
		ArrayList<View> shown = new ArrayList<View>();
		qna.getWindow().getDecorView().findViewsWithText(shown, str(R.string.qna_txt02), View.FIND_VIEWS_WITH_TEXT);
		// The Q&A text must appear exactly once in the shown view tree.
		assertEquals(1, shown.size());

		click(main, R.id.menu);
		click(main, R.id.menu_set);
		Activity profile = next();
		assertEquals("01078780001", text(profile, R.id.phone));
		assertEquals(no, text(profile, R.id.my_num));
	}

	@Test
	public void chosenLanguageSetsTheCurrencyTheBalanceScreensShowFirst() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01078780002"));
		w.balance.put("BB", new BigDecimal("70000"));
		w.balance.put("Y", new BigDecimal("8000"));
		Activity profile = launch(ProfileActivity.class);
		click(profile, R.id.type);
		// Item 1 saves "ja"; the for tab then shows the Y balance, 8000, labelled JPY.
		choose(1);
		assertEquals("ja", pref().getValue(RbPreference.LANGUAGE, ""));
		assertEquals(str(R.string.lan02), text(profile, R.id.type));

		Activity home = launch(DomesticMainActivity.class, "tag", "for");
		assertEquals("8,000", text(home, R.id.my_money));
		assertEquals("JPY", text(home, R.id.my_rate));
		assertEquals(View.GONE, home.findViewById(R.id.for_layou02).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.for_layou00).getVisibility());

		// The profile screen is still open, so choosing item 3 there switches to BB; the home
		// screen must be launched again to show it.
		click(profile, R.id.type);
		choose(3);
		home = launch(DomesticMainActivity.class, "tag", "for");
		assertEquals("70,000", text(home, R.id.my_money));
		assertEquals("BB", text(home, R.id.my_rate));
		assertEquals(View.GONE, home.findViewById(R.id.for_layou00).getVisibility());
	}

	@Test
	public void philippineAndHongKongSettingsShowAndChargeTheirCurrencies() throws Exception {
		WalletServer.Wallet w = server.wallet(signIn("01078780003"));
		w.balance.put("P", new BigDecimal("2500"));
		w.balance.put("H", new BigDecimal("80"));
		// Written straight into the preferences, "ph" makes the screens read the P balance and
		// charge in PHP; preset m_01 adds 2000, taking 2500 to 4500.
		pref().put(RbPreference.LANGUAGE, "ph");
		assertEquals("2,500", text(launch(BitCoinChangeActivity.class), R.id.my_money));
		Activity charge = launch(ChargeActivity.class, "tag", "dos");
		assertEquals("PHP", text(charge, R.id.type));
		click(charge, R.id.m_01);
		type(charge, R.id.add_name, "Cruz");
		click(charge, R.id.ok);
		confirm();
		assertEquals(0, new BigDecimal("4500").compareTo(w.balance.get("P")));

		// "hk" switches to the H balance, 80, and to HKD.
		pref().put(RbPreference.LANGUAGE, "hk");
		assertEquals("80", text(launch(BitCoinChangeActivity.class), R.id.my_money));
		assertEquals("HKD", text(launch(ChargeActivity.class, "tag", "dos"), R.id.type));
	}
}
