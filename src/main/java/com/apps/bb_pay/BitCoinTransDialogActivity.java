/*
 * Confirms a bitcoin exchange whose details arrive as intent extras: it shows the amount with the
 * target code and the source mode, then posts the exchange when OK is pressed. PostTask.Confirm
 * shows the result as a toast and closes this dialog, while the other button closes it without
 * posting anything.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 비트코인 환전 확인: 월렛 통화와 주소의 사토시를 서로 바꾼다
public class BitCoinTransDialogActivity extends Activity {
	RbPreference pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_trans_bitcoin);
		pref = new RbPreference(BitCoinTransDialogActivity.this);

		final String bb = getIntent().getStringExtra("bb");
		final String mode = getIntent().getStringExtra("mode");
		final String s_mode = getIntent().getStringExtra("s_mode");
		final String addr = getIntent().getStringExtra("addr");

		TextView add_addr = (TextView) findViewById(R.id.add_addr);
		// Shows the raw s_mode code after the amount, with no lookup to a currency name here.
		add_addr.setText(bb + " " + s_mode);
		TextView add_gpoint = (TextView) findViewById(R.id.add_gpoint);
		add_gpoint.setText(mode);

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PostTask.Confirm(BitCoinTransDialogActivity.this, "bitcoin_change.asp", R.string.money_txt07).execute("wallet_no", pref.getValue(RbPreference.WalletNum, ""), "address", addr, "amount", bb, "mode", mode, "s_mode", s_mode);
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
