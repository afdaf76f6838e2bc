/*
 * Thin wrapper over one private SharedPreferences file, bb_pay, holding the key names the screens
 * share for wallet, phone, language, consent and bitcoin address.
 */
package com.apps.bb_pay;

import android.content.Context;
import android.content.SharedPreferences;

public class RbPreference {
	public static final String WalletNum = "WalletNum";
	public static final String USER_HANDPHONE = "USER_HANDPHONE";
	public static final String LANGUAGE = "LANGUAGE";
	public static final String IS_Agree = "IS_Agree";
	public static final String BitCoinAddress = "BitCoinAddress";

	private final SharedPreferences prefs;

	public RbPreference(Context context) {
		prefs = context.getSharedPreferences("bb_pay", Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		// commit writes synchronously on the calling thread, so the value is stored before the
		// next line reads it.
		prefs.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public String getValue(String key, String dftValue) {
		return prefs.getString(key, dftValue);
	}

	public boolean getValue(String key, boolean dftValue) {
		return prefs.getBoolean(key, dftValue);
	}
}
