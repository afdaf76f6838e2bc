/*
 * Lets the user pick a previously used payout account. When the screen opens it fetches the
 * wallet's accounts, groups the flat reply into bank, account and name triples, and shows them.
 * Tapping a row returns those three values to the caller with RESULT_OK.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

// 전에 출금한 계좌 목록: 고르면 은행, 계좌, 이름을 돌려준다
public class SettleDialogListActivity extends Activity {
	RbPreference pref;
	/**
	 * Row maps keyed bank, acc and name, shared by the SimpleAdapter and the click handler, so a
	 * list position maps straight to a row.
	 */
	ArrayList<HashMap<String, String>> mdata = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_settle_list);
		pref = new RbPreference(SettleDialogListActivity.this);

		Button finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final ListView push_list = (ListView) findViewById(R.id.push_list);
		push_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("bank", mdata.get(position).get("bank"));
				data.putExtra("acc", mdata.get(position).get("acc"));
				data.putExtra("name", mdata.get(position).get("name"));
				setResult(RESULT_OK, data);
				finish();
			}
		});

		new PostTask(SettleDialogListActivity.this, "settle_list.asp") {
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				mdata.clear();
				// Values are taken three at a time and a trailing partial triple is dropped, so 7
				// values give two rows.
				for (int i = 0; i + 2 < ndata.size(); i += 3) {
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("bank", ndata.get(i));
					row.put("acc", ndata.get(i + 1));
					row.put("name", ndata.get(i + 2));
					mdata.add(row);
				}
				TextView nodata = (TextView) findViewById(R.id.nodata);
				nodata.setVisibility(mdata.size() > 0 ? View.GONE : View.VISIBLE);
				String[] from = {"bank", "acc", "name"};
				int[] to = {R.id.bank, R.id.acc, R.id.name};
				// from and to pair each map key with its view id in the row layout.
				push_list.setAdapter(new SimpleAdapter(SettleDialogListActivity.this, mdata, R.layout.listview_settle, from, to));
			}
		}.execute("wallet_no", pref.getValue(RbPreference.WalletNum, ""));
	}
}
