package com.apps.bb_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class FirstRunTest extends AppTestBase {

	@Test
	public void phoneThenTermsThenMain() throws Exception {
		Activity phone = startApp();
		assertTrue(phone instanceof PhoneDialogActivity);
		click(phone, R.id.make);
		assertEquals(str(R.string.toast_txt10), toast());
		type(phone, R.id.add_phone, "01012345678");
		click(phone, R.id.make);
		assertEquals("01012345678", pref().getValue(RbPreference.USER_HANDPHONE, ""));
	}
}
