/*
 * Creates a wallet for the stored phone number: the number is shown, and pressing make posts it to
 * the server. On success the returned wallet number is saved in preferences and replaces the phone
 * in the view, then the dialog closes. On failure the reason is shown and the dialog stays open.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

// 월렛 만들기: 저장된 전화번호로 월렛을 받아 저장한다
public class JoinDialogActivity extends Activity {
	RbPreference pref;
	TextView my_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_join);
		pref = new RbPreference(JoinDialogActivity.this);

		my_num = (TextView) findViewById(R.id.my_num);
		my_num.setText(pref.getValue(RbPreference.USER_HANDPHONE, ""));

		Button make = (Button) findViewById(R.id.make);
		make.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PostTask(JoinDialogActivity.this, "wallet_make.asp") {
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						if (isOk()) {
							// getMessage is the second value of the response, which on success is
							// the new wallet number.
							pref.put(RbPreference.WalletNum, getMessage());
							my_num.setText(getMessage());
							Toast.makeText(JoinDialogActivity.this, getResources().getString(R.string.join_txt02) + " " + getMessage(), Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(JoinDialogActivity.this, getMessage(), Toast.LENGTH_LONG).show();
						}
					}
				}.execute("handphone", pref.getValue(RbPreference.USER_HANDPHONE, ""));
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
