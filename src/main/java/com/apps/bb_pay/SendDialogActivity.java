/*
 * Confirms a transfer to the recipient and amount given in the intent and, on OK, posts it through
 * PostTask.Confirm, which reports the result and closes the dialog. Subclasses adjust the layout,
 * server page, done message and form fields through the four protected hooks that onCreate and the
 * OK handler call.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 보내기 확인: 받는 월렛과 금액을 보여주고 서버에 보낸다
public class SendDialogActivity extends Activity {
	RbPreference pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResourceId());
		pref = new RbPreference(SendDialogActivity.this);

		final String re = getIntent().getStringExtra("re");
		final String coin = getIntent().getStringExtra("coin");

		TextView add_addr = (TextView) findViewById(R.id.add_addr);
		add_addr.setText(re);
		TextView add_gpoint = (TextView) findViewById(R.id.add_gpoint);
		add_gpoint.setText(coin);

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PostTask.Confirm(SendDialogActivity.this, getPage(), getDoneText()).execute(getParams(re, coin));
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

	protected int getLayoutResourceId() {
		return R.layout.dialog_send;
	}

	protected String getPage() {
		return "gcoin_send.asp";
	}

	protected int getDoneText() {
		return R.string.send_txt09;
	}

	protected String[] getParams(String re, String coin) {
		// Strips thousands separators from the amount, so "1,000" is sent as 1000, and passes the
		// intent's mode through.
		return new String[] {"wallet_no", pref.getValue(RbPreference.WalletNum, ""), "re", re, "coin", coin.replace(",", ""), "mode", getIntent().getStringExtra("mode")};
	}
}
