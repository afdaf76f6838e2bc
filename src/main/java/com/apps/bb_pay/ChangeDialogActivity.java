/*
 * Confirms a wallet currency exchange. The given and received amounts are labelled with currency
 * names looked up from the intent's mode codes, and on OK the exchange is posted through
 * PostTask.Confirm, which reports the result by toast and closes the dialog.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

// 환전 확인: 주는 금액과 받는 금액을 보여주고 서버에 환전을 보낸다
public class ChangeDialogActivity extends Activity {
	RbPreference pref;
	/**
	 * Display names, matched by index to the one-letter codes in arrays1; index 0 is also the
	 * fallback for any unknown code.
	 */
	String[] arrays = {"BB", "BB", "USD", "JPY", "CNY", "PHP", "HKD"};
	String[] arrays1 = {"B", "BB", "S", "Y", "C", "P", "H"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_change);
		pref = new RbPreference(ChangeDialogActivity.this);

		final String bb = getIntent().getStringExtra("bb");
		final String mode = getIntent().getStringExtra("mode");
		final String s_mode = getIntent().getStringExtra("s_mode");

		TextView add_addr = (TextView) findViewById(R.id.add_addr);
		// indexOf gives -1 for an unknown or null code and Math.max turns that into 0, so "S"
		// shows USD while "X" shows BB.
		add_addr.setText(bb + " " + arrays[Math.max(0, Arrays.asList(arrays1).indexOf(s_mode))]);
		TextView add_gpoint = (TextView) findViewById(R.id.add_gpoint);
		add_gpoint.setText(getIntent().getStringExtra("money") + " " + arrays[Math.max(0, Arrays.asList(arrays1).indexOf(mode))]);

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PostTask.Confirm(ChangeDialogActivity.this, "gcoin_change.asp", R.string.money_txt07).execute("wallet_no", pref.getValue(RbPreference.WalletNum, ""), "bb", bb, "mode", mode, "s_mode", s_mode);
			}
		});

		Button finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
