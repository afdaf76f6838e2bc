/*
 * Asks for an amount to exchange, labelled with the s_mode extra, and hands the typed text back to
 * the caller as num.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

// 환전할 금액 입력: 입력한 숫자를 num 으로 돌려준다
public class ChangeDialogInput extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input);

		TextView type_txt = (TextView) findViewById(R.id.type_txt);
		type_txt.setText(getIntent().getStringExtra("s_mode"));
		final EditText edit_num = (EditText) findViewById(R.id.edit_num);

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// The text is returned as typed, with no number check, so an empty field yields an
				// empty num.
				data.putExtra("num", edit_num.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});

		Button finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing this way sets no result, so the caller receives RESULT_CANCELED and no
				// data.
				finish();
			}
		});
	}
}
