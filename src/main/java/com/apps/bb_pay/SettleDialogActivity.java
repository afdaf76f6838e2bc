/*
 * Confirms a withdrawal: it shows the amount, bank, bank detail, account and name from the intent,
 * and on OK posts them through PostTask.Confirm, which reports the result and closes the dialog.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 출금 확인: 금액과 계좌를 보여주고 서버에 출금을 보낸다
public class SettleDialogActivity extends Activity {
	RbPreference pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_with);
		pref = new RbPreference(SettleDialogActivity.this);

		final String gpoint = getIntent().getStringExtra("add_gpoint");
		final String bank = getIntent().getStringExtra("add_bank");
		final String acc = getIntent().getStringExtra("add_acc");
		final String name = getIntent().getStringExtra("add_name");
		String bank_de = getIntent().getStringExtra("add_bank_de");
		// A missing bank detail becomes an empty string, so neither the view nor the form field
		// gets null.
		final String bankDe = bank_de == null ? "" : bank_de;
		final String mode = getIntent().getStringExtra("mode");

		((TextView) findViewById(R.id.add_gpoint)).setText(gpoint);
		((TextView) findViewById(R.id.add_bank)).setText(bank);
		((TextView) findViewById(R.id.add_bank_de)).setText(bankDe);
		((TextView) findViewById(R.id.add_acc)).setText(acc);
		((TextView) findViewById(R.id.add_name)).setText(name);

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Commas are stripped only from the posted amount while the view keeps the text as
				// given, so 1,500 is shown as is and sent as 1500.
				new PostTask.Confirm(SettleDialogActivity.this, "gcoin_settle.asp", R.string.settle_txt09).execute("wallet_no", pref.getValue(RbPreference.WalletNum, ""), "gpoint", gpoint.replace(",", ""),
						"bank", bank, "acc", acc, "name", name, "bank_de", bankDe, "mode", mode);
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
