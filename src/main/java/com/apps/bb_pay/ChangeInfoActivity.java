/*
 * Shows the wallet's balance, its points and a table of exchange rates, loading them from two HTTP
 * endpoints each time the screen opens or the refresh icon is tapped. BalanceTask posts the stored
 * wallet number, fills the no, money, per-currency and point fields from the first XML reply, then
 * collects the rate values from the second reply into ndata. Back on the UI thread it groups those
 * values into fifteen MoneyData rows, picks the headline currency from the saved language setting,
 * and fills the text views and the list. Other screens are opened from the info, point-change and
 * change buttons.
 */
package com.apps.bb_pay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChangeInfoActivity extends BaseMenuActivity {
	RbPreference pref;
	Context mContext;
	TextView my_num, my_money;

	String mode = "BB";
	/**
	 * The index order here is what the language branch in onPostExecute relies on: en→0, ja→1,
	 * zh→2, ph→3, hk→4.
	 */
	String[] arrays =  {"USD","JPY","CNY","PHP","HKD"};
	String[] arrays1 =  {"S","Y","C","P","H"};
	String tag="";
	String strAmount = "";

	/**
	 * Holds the raw rate values from the second reply in document order. It is read in groups of
	 * three, so at least 45 entries are needed.
	 */
	ArrayList<String> ndata = new ArrayList<String>();
	/**
	 * Rebuilt from ndata on each successful load and handed to MoneyAdapter as its backing list.
	 */
	ArrayList<MoneyData> mdata = new ArrayList<MoneyData>();

	/**
	 * Filled from the first reply's value elements by position. If a value is not present in the
	 * reply, the empty string is kept.
	 */
	String my_points = "";
	String shopping_point = "";
	String USD = "";
	String JPY = "";
	String CNY = "";
	String PHP = "";
	String HKD = "";
	String USD1 = "0";
	String JPY1 = "0";
	String CNY1 = "0";
	String PHP1 = "0";
	String HKD1 = "0";

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_change_info;
	}

	@Override
	protected String getBottomMenuTag() {
		return "home";
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pref = new RbPreference(ChangeInfoActivity.this);
		mContext = getApplicationContext();
		my_num = (TextView) findViewById(R.id.my_num);
		my_money = (TextView) findViewById(R.id.my_money);
		ImageView info = (ImageView) findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gt = new Intent(mContext, HelpActivity.class);
				startActivity(gt);
			}
		});
		// Shows the stored wallet number at once, before any network reply arrives.
		my_num.setText(pref.getValue(RbPreference.WalletNum, ""));

		setWidget();
		// Starts the first load. Tapping refresh later runs the same task again.
		new BalanceTask().execute();
	}

	/**
	 * One code for each of the fifteen adapter rows, read as currencyCodes[position]. The order
	 * differs from arrays, so the two must not be swapped.
	 */
	String[] currencyCodes = {"USD","JPY","CNY","HKD","PHP","EUR","GBP","CAD","CHF","AUD","MYR","TWD","THB","VND","IDR"};

	private void setWidget() {
		TextView my_point_change = (TextView) findViewById(R.id.my_point_change);
		my_point_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gt = new Intent(ChangeInfoActivity.this, MyPointChangeActivity.class);
				startActivity(gt);
			}
		});

		ImageView refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new BalanceTask().execute();
			}
		});

		TextView ok = (TextView) findViewById(R.id.go_change);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gt = new Intent(ChangeInfoActivity.this, ChangeActivity.class);
				startActivity(gt);
			}
		});
	}

	/**
	 * Groups digits in threes, so "1234567" becomes "1,234,567" and "" becomes "". The input must
	 * be a whole number that Long.parseLong accepts.
	 */
	protected String makeStringComma(String str) {
		if (str.length() == 0)
			return "";
		long value = Long.parseLong(str);
		DecimalFormat df = new DecimalFormat("###,###");
		return df.format(value);
	} 

	/**
	 * Gives the list a fixed height equal to the sum of its rows, so it lays out every row instead
	 * of scrolling internally. It returns without change when no adapter is set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter(); 
		if (listAdapter == null) {
			return;
		}

		int totalHeight =0;
		// Each row is measured no wider than the list's current width, with unbounded height, so
		// wrapped text gets its full height.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem  = listAdapter.getView(i, null, listView);
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight +=listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The dividers sit only between rows. For example, 15 rows of 100 px with a 2 px divider
		// give 1500 + 14 × 2 = 1528 px.
		params.height = totalHeight +(listView.getDividerHeight() * (listAdapter.getCount() -1));
		listView.setLayoutParams(params);
		return;
	}

	/** 잔액 및 환율 조회 AsyncTask */
	private class BalanceTask extends AsyncTask<String, Void, Void> {
		/**
		 * no and money hold the first two values of the balance reply. They belong to this task
		 * instance, so each refresh starts with them unset.
		 */
		MyProgressDialog loadingDialog;
		private String no,money;
		/**
		 * Set to "N" when the balance request throws, or when either parser fails. onPostExecute
		 * then shows an error instead of updating views.
		 */
		private String resultT = "Y";

		/**
		 * Runs on the UI thread before the background work, so the loading dialog is shown before
		 * any request starts. onPostExecute dismisses it.
		 */
		@Override protected void onPreExecute() {
			super.onPreExecute(); 
			loadingDialog = MyProgressDialog.show(ChangeInfoActivity.this, "", "", true, true, null);		
		}

		@Override protected Void doInBackground(String... params) {

			// The balance request runs first. If it throws an IOException, the rate request is
			// skipped and ndata keeps whatever it held before.
			try {
				getList();
				getList1();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				resultT = "N";
			}

			return null;
		}

		/**
		 * Makes a form-encoded POST, reads the whole reply, then parses it into the balance
		 * fields. Network failures are passed up to doInBackground.
		 */
		private void getList()throws UnsupportedEncodingException ,IOException {

			// 서버 접속시
			URL url = new URL("https://203.0.113.10/g_xml/gcoin_sum_161110.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			// The body is the single pair wallet_no=<stored wallet number>, followed by a trailing
			// '&'.
			buffer.append("wallet_no").append("=").append(pref.getValue(RbPreference.WalletNum, "")).append("&");
			Log.d("myLog", "buffer "+buffer);

			OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();
			InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			String str;
			// Lines are joined with no separator, so line breaks in the reply are dropped before
			// parsing.
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}

			ParsingsearchList(builder.toString()); // 받은 파일 파싱


		}

		/**
		 * Assigns values by their order, not by tag name. Any element other than xml, body or item
		 * counts as a value field, and each such field moves count on by one.
		 */
		private void ParsingsearchList(String sb) throws UnsupportedEncodingException, IOException {

			try {
				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				InputStream is = new ByteArrayInputStream(sb.getBytes("UTF-8"));
				parser.setInput(is, "UTF-8");
				String tag;
				boolean inText = false;
				int parserEvent = parser.getEventType();
				int count = 0;

				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					switch (parserEvent) { 
					// xml, body and item are containers. Opening them turns off capture, so the
					// whitespace between elements is never taken as a value.
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						if (tag.compareTo("xml") == 0) {
							inText = false;
						} else if (tag.compareTo("body") == 0) {
							inText = false;
						} else if (tag.compareTo("item") == 0) {
							inText = false;
						} else {
							inText = true;
						}
						break;

					case XmlPullParser.END_TAG:
						// A field with no text has no TEXT event, so count moves on here instead.
						// With "<a>7</a><b/><c>5</c>", no becomes "7", money stays unset and USD
						// becomes "5".
						if (inText) count++; // an empty element keeps its place in the order
						inText = false;
						break;

					case XmlPullParser.TEXT:

						// Capture is switched off after the first text, so each field gives at
						// most one value. The END_TAG that follows then adds nothing more to
						// count.
						if (inText) {
							if (count == 0) {
								no = parser.getText().trim();
								count++;
							} else if (count == 1) {
								money =  parser.getText().trim();
								count++;
							} else if (count == 2) {
								USD = parser.getText().trim();
								count++;
							} else if (count == 3) {
								JPY = parser.getText().trim();
								count++;
							} else if (count == 4) {
								CNY = parser.getText().trim();
								count++;
							} else if (count == 5) {
								PHP = parser.getText().trim();
								count++;
							} else if (count == 6) {
								HKD = parser.getText().trim();
								count++;
							} else if (count == 7) {
								my_points = parser.getText().trim();
								count++;
							} else {
								shopping_point = parser.getText().trim();
								count++;
							}
							inText = false;
						}
						break;
					}
					parserEvent = parser.next();
				}
			} catch (Exception e) {
				Log.e("dd", "Error in network call", e);
				resultT = "N";
			}
		}

		/**
		 * Sends a POST with an empty body and parses the reply into ndata.
		 */
		private void getList1()throws UnsupportedEncodingException ,IOException {
			// Clearing first makes a refresh replace the previous rates instead of adding to them.
			ndata.clear();

			// 서버 접속시
			URL url = new URL("https://203.0.113.10/g_xml/gcoin_exchange_161118.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			Log.d("myLog", "buffer "+buffer);

			OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();
			InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}

			ParsingsearchList1(builder.toString()); // 받은 파일 파싱
		}

		/**
		 * Collects the text of every non-container element into ndata in document order. An
		 * element with no text adds no entry, so later values move one place earlier.
		 */
		private void ParsingsearchList1(String sb) throws UnsupportedEncodingException, IOException {

			try {
				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				InputStream is = new ByteArrayInputStream(sb.getBytes("UTF-8"));
				parser.setInput(is, "UTF-8");
				String tag;
				boolean inText = false;
				int parserEvent = parser.getEventType();

				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					switch (parserEvent) { 
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						if (tag.compareTo("xml") == 0) {
							inText = false;
						} else if (tag.compareTo("body") == 0) {
							inText = false;
						} else if (tag.compareTo("item") == 0) {
							inText = false;
						} else {
							inText = true;
						}
						break;

					case XmlPullParser.END_TAG:
						inText = false;
						break;

					case XmlPullParser.TEXT:

						if (inText) {
							ndata.add(parser.getText().trim());
						}
						inText = false;
						break;
					}
					parserEvent = parser.next();
				}
			} catch (Exception e) {
				Log.e("dd", "Error in network call", e);
				resultT = "N";
			}
		}

		/**
		 * Runs on the UI thread. It builds the rows, then fills the balance, points and rate list.
		 */
		@Override protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			// Fewer than 45 values cannot fill the fifteen rows of three that follow, so the
			// update stops here with a toast.
			if (resultT.equals("N") || ndata.size() < 45) {
				Toast.makeText(ChangeInfoActivity.this, "error", Toast.LENGTH_LONG).show();
				return;
			}
			mdata.clear();
			// Values 3k, 3k+1 and 3k+2 become row k. For example, row 1 is built from entries 3, 4
			// and 5.
			mdata.add(new MoneyData(ndata.get(0),ndata.get(1),ndata.get(2)));
			mdata.add(new MoneyData(ndata.get(3),ndata.get(4),ndata.get(5)));
			mdata.add(new MoneyData(ndata.get(6),ndata.get(7),ndata.get(8)));
			mdata.add(new MoneyData(ndata.get(9),ndata.get(10),ndata.get(11)));
			mdata.add(new MoneyData(ndata.get(12),ndata.get(13),ndata.get(14)));
			mdata.add(new MoneyData(ndata.get(15),ndata.get(16),ndata.get(17)));
			mdata.add(new MoneyData(ndata.get(18),ndata.get(19),ndata.get(20)));
			mdata.add(new MoneyData(ndata.get(21),ndata.get(22),ndata.get(23)));
			mdata.add(new MoneyData(ndata.get(24),ndata.get(25),ndata.get(26)));
			mdata.add(new MoneyData(ndata.get(27),ndata.get(28),ndata.get(29)));
			mdata.add(new MoneyData(ndata.get(30),ndata.get(31),ndata.get(32)));
			mdata.add(new MoneyData(ndata.get(33),ndata.get(34),ndata.get(35)));
			mdata.add(new MoneyData(ndata.get(36),ndata.get(37),ndata.get(38)));
			mdata.add(new MoneyData(ndata.get(39),ndata.get(40),ndata.get(41)));
			mdata.add(new MoneyData(ndata.get(42),ndata.get(43),ndata.get(44)));

			NumberFormat nf = NumberFormat.getInstance();
			String lang = "";
			// The headline amount depends on LANGUAGE. A value outside the six listed cases falls
			// back to USD, just as "en" does.
			if (money != null && !money.equals("")) {
				if (pref.getValue(RbPreference.LANGUAGE, "").equals("en")) {
					my_money.setText(format(nf, USD));
					lang = arrays[0];
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ja")) {
					my_money.setText(format(nf, JPY));
					lang = arrays[1];
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("zh")) {
					my_money.setText(format(nf, CNY));
					lang = arrays[2];
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ko")) {
					// Only the Korean setting shows the raw money value. Every other setting shows
					// the matching converted currency field.
					my_money.setText(nf.format(Double.parseDouble(money)));
					lang = "BB";
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ph")) {
					my_money.setText(format(nf, PHP));
					lang = arrays[3];
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("hk")) {
					my_money.setText(format(nf, HKD));
					lang = arrays[4];
				} else {
					my_money.setText(format(nf, USD));
					lang = arrays[0];
				}

				// my_rate shows the label of the shown amount: a code from arrays, or "BB" for the
				// raw value.
				TextView my_rate = (TextView) findViewById(R.id.my_rate);
				my_rate.setText(lang);
			} else {
				// With no money value, lang stays "", so none of the for_layou rows below is
				// hidden.
				my_money.setText("0");
				TextView my_rate = (TextView) findViewById(R.id.my_rate);
				my_rate.setText("USD");
			}

			TextView my_point = (TextView) findViewById(R.id.my_point);
			// Double.parseDouble throws on text that is not a number. Only the empty case is
			// handled here.
			if (!my_points.equals("")) {
				my_point.setText(nf.format(Double.parseDouble(my_points)));
			} else {
				my_point.setText("0");
			}

			LinearLayout for_layou00 = (LinearLayout) findViewById(R.id.for_layou00);
			LinearLayout for_layou01 = (LinearLayout) findViewById(R.id.for_layou01);
			LinearLayout for_layou02 = (LinearLayout) findViewById(R.id.for_layou02);
			LinearLayout for_layou03 = (LinearLayout) findViewById(R.id.for_layou03);
			LinearLayout for_layou04 = (LinearLayout) findViewById(R.id.for_layou04);
			LinearLayout for_layou05 = (LinearLayout) findViewById(R.id.for_layou05);
			
			// Hides the row that repeats the headline currency, so the same amount is not shown
			// twice.
			if (lang.equals("USD")) {
				for_layou01.setVisibility(View.GONE);
			} else if (lang.equals("JPY")) {
				for_layou02.setVisibility(View.GONE);
			} else if (lang.equals("CNY")) {
				for_layou03.setVisibility(View.GONE);
			} else if (lang.equals("BB")) {
				for_layou00.setVisibility(View.GONE);
			} else if (lang.equals("PHP")) {
				for_layou04.setVisibility(View.GONE);
			} else if (lang.equals("HKD")) {
				for_layou05.setVisibility(View.GONE);
			}
			
			// These six views are always filled, even when their row has been hidden above.
			TextView for00 = (TextView) findViewById(R.id.for00);
			for00.setText(format(nf, money));

			TextView for01 = (TextView) findViewById(R.id.for01);
			for01.setText(format(nf, USD));

			TextView for02 = (TextView) findViewById(R.id.for02);
			for02.setText(format(nf, JPY));

			TextView for03 = (TextView) findViewById(R.id.for03);
			for03.setText(format(nf, PHP));

			TextView for04 = (TextView) findViewById(R.id.for04);
			for04.setText(format(nf, CNY));

			TextView for05 = (TextView) findViewById(R.id.for05);
			for05.setText(format(nf, HKD));

			ListView push_list = (ListView) findViewById(R.id.s_list);
			push_list.setFocusable(false);
			// The layout id passed here only goes to the ArrayAdapter constructor. getView below
			// inflates its own row layout.
			MoneyAdapter mAdapter = new MoneyAdapter(ChangeInfoActivity.this, R.layout.listview_recent, mdata);
			push_list.setAdapter(mAdapter);
			// Called after the adapter is set, because the height is measured from the adapter's
			// rows.
			ChangeInfoActivity.setListViewHeightBasedOnChildren(push_list);

			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Draws the rate rows. The flag, name and code for each row come from its position, and the
	 * three numbers come from the MoneyData at that position.
	 */
	public class MoneyAdapter extends ArrayAdapter<MoneyData> {
		MoneyData fInfo;
		private ArrayList<MoneyData> items;

		public MoneyAdapter(Context context, int textViewResourceId, ArrayList<MoneyData> _items) {
			super(context, textViewResourceId, _items);
			this.items = _items;
		}

		/**
		 * A new row view is inflated on every call and convertView is not reused. fInfo is
		 * overwritten each time, so it only holds the row currently being drawn.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			fInfo = items.get(position);

			// Uses the activity's inflater service, which this inner class can reach through the
			// enclosing activity.
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = vi.inflate(R.layout.listview_exchange, null);

			ImageView flag = (ImageView) v.findViewById(R.id.flag); 
			TextView nation = (TextView) v.findViewById(R.id.nation); 
			TextView nation_eng = (TextView) v.findViewById(R.id.nation_eng); 
			TextView point1 = (TextView) v.findViewById(R.id.point1); 
			TextView point2 = (TextView) v.findViewById(R.id.point2); 
			TextView point3 = (TextView) v.findViewById(R.id.point3); 
			
			// Positions 0 to 14 each have a fixed flag drawable and nation string. Any higher
			// position keeps the layout's default text and image.
			if (position == 0) {
				flag.setBackgroundResource(R.drawable.co_01);
				nation.setText(getResources().getString(R.string.nation_txt01)); 
				nation_eng.setText(currencyCodes[0]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell()); 
			} else if (position == 1) {
				flag.setBackgroundResource(R.drawable.co_02);
				nation.setText(getResources().getString(R.string.nation_txt02)); 
				nation_eng.setText(currencyCodes[1]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell()); 
			} else if (position == 2) {
				flag.setBackgroundResource(R.drawable.co_04);
				nation.setText(getResources().getString(R.string.nation_txt03)); 
				nation_eng.setText(currencyCodes[2]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell()); 
			} else if (position == 3) {
				flag.setBackgroundResource(R.drawable.co_05);
				nation.setText(getResources().getString(R.string.nation_txt04)); 
				nation_eng.setText(currencyCodes[3]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell()); 
			} else if (position == 4) {
				flag.setBackgroundResource(R.drawable.co_03);
				nation.setText(getResources().getString(R.string.nation_txt05)); 
				nation_eng.setText(currencyCodes[4]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			} else if (position == 5) {
				flag.setBackgroundResource(R.drawable.co_06);
				nation.setText(getResources().getString(R.string.nation_txt06)); 
				nation_eng.setText(currencyCodes[5]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			} else if (position == 6) {
				flag.setBackgroundResource(R.drawable.co_07);
				nation.setText(getResources().getString(R.string.nation_txt07)); 
				nation_eng.setText(currencyCodes[6]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			} else if (position == 7) {
				flag.setBackgroundResource(R.drawable.co_08);
				nation.setText(getResources().getString(R.string.nation_txt08)); 
				nation_eng.setText(currencyCodes[7]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			} else if (position == 8) {
				flag.setBackgroundResource(R.drawable.co_09);
				nation.setText(getResources().getString(R.string.nation_txt09)); 
				nation_eng.setText(currencyCodes[8]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			} else if (position == 9) {
				flag.setBackgroundResource(R.drawable.co_10);
				nation.setText(getResources().getString(R.string.nation_txt10)); 
				nation_eng.setText(currencyCodes[9]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			} else if (position == 10) {
				flag.setBackgroundResource(R.drawable.co_11);
				nation.setText(getResources().getString(R.string.nation_txt11)); 
				nation_eng.setText(currencyCodes[10]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			} else if (position == 11) {
				flag.setBackgroundResource(R.drawable.co_12);
				nation.setText(getResources().getString(R.string.nation_txt12)); 
				nation_eng.setText(currencyCodes[11]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			} else if (position == 12) {
				flag.setBackgroundResource(R.drawable.co_13);
				nation.setText(getResources().getString(R.string.nation_txt13)); 
				nation_eng.setText(currencyCodes[12]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			} else if (position == 13) {
				flag.setBackgroundResource(R.drawable.co_14);
				nation.setText(getResources().getString(R.string.nation_txt14)); 
				nation_eng.setText(currencyCodes[13]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			} else if (position == 14) {
				flag.setBackgroundResource(R.drawable.co_15);
				nation.setText(getResources().getString(R.string.nation_txt15)); 
				nation_eng.setText(currencyCodes[14]); 
				point1.setText(fInfo.getRate()); 
				point2.setText(fInfo.getBuy()); 
				point3.setText(fInfo.getSell());
			}

			// The view is returned whether or not a branch above matched.
			return v;

		}
	}
}
