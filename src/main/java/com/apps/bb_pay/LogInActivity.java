/*
 * Shows the wallet number already saved in preferences and, on OK, opens MainActivity.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 이미 월렛이 있는 전화번호: 월렛번호를 보여주고 메인으로
public class LogInActivity extends Activity {
	RbPreference pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		pref = new RbPreference(LogInActivity.this);

		TextView my_num = (TextView) findViewById(R.id.my_num);
		my_num.setText(pref.getValue(RbPreference.WalletNum, ""));

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gt = new Intent(LogInActivity.this, MainActivity.class);
				startActivity(gt);
				// Finishing here removes this screen from the back stack, so going back from
				// MainActivity does not return to it.
				finish();
			}
		});
	}
}
