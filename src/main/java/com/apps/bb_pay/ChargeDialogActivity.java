/*
 * Confirms a top-up: it shows the amount, currency label and depositor name from the intent, and
 * on OK posts the charge through PostTask.Confirm, which reports the outcome and closes the
 * dialog.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;

// 충전 확인: 금액, 통화, 입금자명을 보여주고 서버에 충전을 보낸다
public class ChargeDialogActivity extends Activity {
	RbPreference pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add);
		pref = new RbPreference(ChargeDialogActivity.this);

		final String price = getIntent().getStringExtra("price");
		final String name = getIntent().getStringExtra("name");
		final String mode = getIntent().getStringExtra("mode");

		TextView add_money = (TextView) findViewById(R.id.add_money);
		// Formats the amount with the default locale's grouping, so "10000" becomes "10,000" in an
		// English locale; a null or non-numeric price throws here.
		add_money.setText(NumberFormat.getInstance().format(Double.parseDouble(price)));
		TextView modess = (TextView) findViewById(R.id.modess);
		modess.setText(getIntent().getStringExtra("modess"));
		TextView add_name = (TextView) findViewById(R.id.add_name);
		add_name.setText(name);

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The unformatted price from the intent is what is sent, not the displayed text.
				new PostTask.Confirm(ChargeDialogActivity.this, "gcoin_charge.asp", R.string.charge_txt09).execute("wallet_no", pref.getValue(RbPreference.WalletNum, ""), "price", price, "name", name, "mode", mode);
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
