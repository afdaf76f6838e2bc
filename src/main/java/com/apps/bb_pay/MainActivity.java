/*
 * Home screen that wires each menu button to the screen it opens and runs a first-launch check.
 * The check asks for a phone number through a result-returning dialog, then sends the user to the
 * agreement screen until consent is stored.
 */
package com.apps.bb_pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends BaseMenuActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_main;
	}

	@Override
	protected String getBottomMenuTag() {
		return "main";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both buttons open the same screen and differ only in the tag extra, dos or for.
		setButton(R.id.btn_domestic, DomesticMainActivity.class, "dos");
		setButton(R.id.btn_foreign, DomesticMainActivity.class, "for");
		setButton(R.id.btn_money, ChangeInfoActivity.class, null);
		setButton(R.id.btn_add, BitCoinAddActivity.class, null);
		setButton(R.id.bitcoin, BitCoinMypageActivity.class, null);
		setButton(R.id.btn_send, BitCoinSendActivity.class, null);
		setButton(R.id.btn_trans, BitCoinChangeActivity.class, null);

		checkStart();
	}

	// 처음 실행: 전화번호 입력 -> 약관 동의
	private void checkStart() {
		// A missing phone number is handled before consent, so agreement is only checked once a
		// number is stored.
		if (pref.getValue(RbPreference.USER_HANDPHONE, "").equals("")) {
			Intent gt = new Intent(MainActivity.this, PhoneDialogActivity.class);
			startActivityForResult(gt, 0);
		} else if (!pref.getValue(RbPreference.IS_Agree, false)) {
			Intent gt = new Intent(MainActivity.this, AgreeActivity.class);
			startActivity(gt);
			// The home screen closes so it is not kept behind the agreement screen.
			finish();
		}
	}

	private void setButton(int id, final Class<?> screen, final String tag) {
		Button button = (Button) findViewById(id);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gt = new Intent(MainActivity.this, screen);
				gt.putExtra("tag", tag);
				startActivity(gt);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// With a number now stored, the check runs again and moves on to consent; any
				// other result closes this screen.
				checkStart();
			} else {
				finish();
			}
		}
	}
}
