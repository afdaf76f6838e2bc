/*
 * Converts mobile points into BB for the stored wallet. The current point balance is loaded when
 * the screen opens and again after each conversion attempt, whatever its outcome, so the view
 * follows the server.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

// 모바일 포인트를 BB 로 바꾼다
public class MyPointChangeActivity extends Activity {
	RbPreference pref;
	TextView my_point;
	EditText add_gpoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_change);
		pref = new RbPreference(MyPointChangeActivity.this);

		TextView my_num = (TextView) findViewById(R.id.my_num);
		my_num.setText(pref.getValue(RbPreference.WalletNum, ""));
		my_point = (TextView) findViewById(R.id.my_point);
		add_gpoint = (EditText) findViewById(R.id.add_gpoint);

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The point field text is sent as typed, with no number check.
				new PostTask(MyPointChangeActivity.this, "point_change.asp") {
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// A Y as the first value shows the fixed done text; otherwise the toast
						// shows the server's reason, or "error" if the response had fewer than two
						// values.
						Toast.makeText(MyPointChangeActivity.this, isOk() ? getResources().getString(R.string.money_txt07) : getMessage(), Toast.LENGTH_LONG).show();
						loadPoint();
					}
				}.execute("wallet_no", pref.getValue(RbPreference.WalletNum, ""), "point", add_gpoint.getText().toString());
			}
		});

		loadPoint();
	}

	// 잔액 조회: 열번째 값이 모바일 포인트
	private void loadPoint() {
		new PostTask(MyPointChangeActivity.this, "gcoin_sum_170516.asp") {
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Any response with fewer than ten values shows 0, including a failed request that
				// leaves ndata empty.
				my_point.setText(ndata.size() > 9 ? ndata.get(9) : "0");
			}
		}.execute("wallet_no", pref.getValue(RbPreference.WalletNum, ""));
	}
}
