/*
 * Lists recent history rows for the stored wallet, fetched from the server when the screen opens,
 * with the category chosen by getCategory. The flat response is cut into six-value records, and
 * each record shows the recipient wallet, the amount with its currency name, and the date.
 * Subclasses change the layout and the category.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

// 최근 보낸 목록 (받는 월렛, 금액, 날짜)
public class RecentDialogActivity extends Activity {
	RbPreference pref;
	ArrayList<MyPageData> pDataList = new ArrayList<MyPageData>();
	/**
	 * Currency names, matched by index to the mode codes in arrays1; a code that is not found
	 * shows no currency name.
	 */
	String[] arrays = {"BB", "USD", "JPY", "CNY", "PHP", "HKD"};
	String[] arrays1 = {"BB", "S", "Y", "C", "P", "H"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResourceId());
		pref = new RbPreference(RecentDialogActivity.this);

		Button finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		new PostTask(RecentDialogActivity.this, "gcoin_mypage_161031.asp") {
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				pDataList.clear();
				// Takes values six at a time and drops a trailing partial record, so 13 values
				// give two rows.
				for (int i = 0; i + 5 < ndata.size(); i += 6) {
					pDataList.add(new MyPageData(ndata.get(i), ndata.get(i + 1), ndata.get(i + 2),
							ndata.get(i + 3), ndata.get(i + 4), ndata.get(i + 5)));
				}
				TextView nodata = (TextView) findViewById(R.id.nodata);
				// The empty-list message shows whenever no full record came back, including after
				// a failed request.
				nodata.setVisibility(pDataList.size() > 0 ? View.GONE : View.VISIBLE);
				ListView push_list = (ListView) findViewById(R.id.push_list);
				push_list.setAdapter(new MyPageAdapter(RecentDialogActivity.this, R.layout.listview_recent, pDataList));
			}
		}.execute("wallet_no", pref.getValue(RbPreference.WalletNum, ""), "category", getCategory());
	}

	/**
	 * Overridable hooks read during onCreate, so subclasses change the layout and the request
	 * category without touching the flow.
	 */
	protected int getLayoutResourceId() {
		return R.layout.dialog_recent;
	}

	protected String getCategory() {
		return "send";
	}

	public class MyPageAdapter extends ArrayAdapter<MyPageData> {
		private ArrayList<MyPageData> items;

		public MyPageAdapter(Context context, int textViewResourceId, ArrayList<MyPageData> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			MyPageData fInfo = items.get(pos);
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listview_recent, null);

			TextView addr = (TextView) v.findViewById(R.id.addr);
			addr.setText(fInfo.getWallet_no());
			int m = Arrays.asList(arrays1).indexOf(fInfo.getMode());
			TextView coin = (TextView) v.findViewById(R.id.coin);
			// For example, gcoin "500" with mode "S" shows 500USD, with no space between them.
			coin.setText(fInfo.getGcoin() + (m < 0 ? "" : arrays[m]));
			TextView date = (TextView) v.findViewById(R.id.date);
			// Keeps the first ten characters of the date, so regist_date must be at least ten
			// characters long or this throws.
			date.setText(fInfo.getRegist_date().substring(0, 10));
			return v;
		}
	}
}
