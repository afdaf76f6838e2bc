package com.apps.bb_pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 비트코인 보내기 확인: 내 주소에서 받는 주소로 사토시를 보낸다
public class BitCoinSendDialogActivity extends Activity {
	RbPreference pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_send_bitcoin);
		pref = new RbPreference(BitCoinSendDialogActivity.this);

		final String re = getIntent().getStringExtra("re");
		final String coin = getIntent().getStringExtra("coin");
		final String cate = getIntent().getStringExtra("cate");

		TextView add_addr = (TextView) findViewById(R.id.add_addr);
		add_addr.setText(re);
		TextView add_gpoint = (TextView) findViewById(R.id.add_gpoint);
		add_gpoint.setText(coin);

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PostTask.Confirm(BitCoinSendDialogActivity.this, "bitcoin_send.asp", R.string.send_txt09).execute("from", pref.getValue(RbPreference.BitCoinAddress, ""), "to", re, "satoshi", coin, "cate", cate);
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
