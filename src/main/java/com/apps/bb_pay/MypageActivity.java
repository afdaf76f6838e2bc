/*
 * Shows the signed-in wallet's balance in several currencies and a transaction history that can be
 * filtered by category. onCreate fills the category labels and starts HistoryTask. The task runs
 * off the UI thread and posts the stored wallet number to two server pages. It parses their XML
 * replies by element position into balance strings held on the activity and into pDataList.
 * onPostExecute then fills the balance views, binds pDataList through MyPageAdapter and wires the
 * category picker, which sets cate and starts a new HistoryTask, so cate must be set before the
 * task runs.
 */
package com.apps.bb_pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.text.NumberFormat;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each HistoryTask run rebuilds the balance views, the history list and the picker listener from
 * the latest replies.
 */
public class MypageActivity extends BaseMenuActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_mypage;
	}

	Context mContext;
	/**
	 * Replaced with a new list at the start of every history fetch, so a reload replaces rows and
	 * never appends to them.
	 */
	ArrayList<MyPageData> pDataList = new ArrayList<MyPageData>();
	MyPageAdapter mAdapter;
	RbPreference pref;
	ListView push_list;
	TextView my_num, cateTxt;
	TextView my_money;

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
		pref = new RbPreference(this);
		mContext = getApplicationContext();
		my_money = (TextView)findViewById(R.id.my_money);
		ImageView refresh = (ImageView)findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new HistoryTask().execute();
			}});

		
		// Display labels for the category picker, kept in the same index order as the server keys
		// in arrays1.
		arrays[0] = getResources().getString(R.string.mypage_txt02);
		arrays[1] = getResources().getString(R.string.mypage_txt03);
		arrays[2] = getResources().getString(R.string.mypage_txt04);
		arrays[3] = getResources().getString(R.string.mypage_txt05);
		arrays[4] = getResources().getString(R.string.mypage_txt06);
		arrays[5] = getResources().getString(R.string.etc01);
		
		// The first load uses cate "all"; the refresh icon reruns the same request with whatever
		// category is currently selected.
		new HistoryTask().execute();
		
		
	}

	/**
	 * Turns one MyPageData into a history row, picking its background, tag, amount, currency,
	 * wallet number, date and status text from the entry's fields.
	 */
	public class MyPageAdapter extends ArrayAdapter<MyPageData> {
		private ArrayList<MyPageData> items;
		MyPageData fInfo;

		public MyPageAdapter(Context context, int textViewResourceId,
				ArrayList<MyPageData> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {

			// Kept in a field but set fresh for each row, so it holds only the item currently
			// being drawn.
			fInfo = items.get(pos);

			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row view is inflated on every call and the passed-in v is not reused.
			v = vi.inflate(R.layout.listview_mypage, null);
			TextView tag = (TextView) v.findViewById(R.id.tag);
			// Only these five category values pick a background and tag; any other value leaves
			// the layout's defaults.
			if (fInfo.getCategory().equals("charge")) {
				v.setBackgroundResource(R.drawable.wc_window_01);
				tag.setText(getResources().getString(R.string.my_txt05));
			} else if (fInfo.getCategory().equals("receive")) {
				v.setBackgroundResource(R.drawable.wc_window_02);
				tag.setText(getResources().getString(R.string.my_txt06));
			} else if (fInfo.getCategory().equals("send")) {
				v.setBackgroundResource(R.drawable.wc_window_03);
				tag.setText(getResources().getString(R.string.my_txt07));
			} else if (fInfo.getCategory().equals("settlement")) {
				v.setBackgroundResource(R.drawable.wc_window_04);
				tag.setText(getResources().getString(R.string.my_txt08));
			}else if (fInfo.getCategory().equals("transfer")) {
				v.setBackgroundResource(R.drawable.wc_window_05);
				tag.setText(getResources().getString(R.string.etc01));
			}
			// An empty amount shows as "0"; otherwise it is parsed as a double and regrouped by
			// the device locale, so "1234.5" becomes "1,234.5" under an English locale.
			String coin = "";
			if(!fInfo.getGcoin().equals("")){
				double temp = Double.parseDouble(fInfo.getGcoin());
				NumberFormat nf = NumberFormat.getInstance();
				coin = nf.format(temp);
			}
			else
				coin = "0";
			TextView my_coin = (TextView)v.findViewById(R.id.my_coin);
			// Maps the one-letter mode code to a currency suffix, for example S gives "USD";
			// unknown codes fall back to "BB", so the amount "1,234.5" shows as "1,234.5USD".
			String mode = fInfo.getMode();
			if(mode.equals("BB"))
				mode = "BB";
			else if(mode.equals("S"))
				mode = "USD";
			else if(mode.equals("Y"))
				mode = "JPY";
			else if(mode.equals("C"))
				mode = "CNY";
			else if(mode.equals("P"))
				mode = "PHP";
			else if(mode.equals("H"))
				mode = "HKD";
			else
				mode = "BB";
			my_coin.setText(coin + mode);
			
			TextView my_num = (TextView) v.findViewById(R.id.my_num);
			my_num.setText(getResources().getString(R.string.join_txt02) + " :"+ fInfo.getWallet_no());
			
			
			TextView date = (TextView) v.findViewById(R.id.date);
			// Keeps only the first ten characters, so regist_date must be at least ten characters
			// long.
			date.setText(fInfo.getRegist_date().substring(0, 10));

			Button type = (Button) v.findViewById(R.id.type);
			String tt = "";
			// Status codes 0, 1, 2 and 9 each map to a string; any other code leaves the button
			// text empty.
			if(fInfo.getResult().equals("0"))
				tt = getResources().getString(R.string.my_txt01);
			else if(fInfo.getResult().equals("1"))
				tt = getResources().getString(R.string.my_txt02);
			else if(fInfo.getResult().equals("2"))
				tt = getResources().getString(R.string.my_txt03);
			else if(fInfo.getResult().equals("9"))
				tt = getResources().getString(R.string.my_txt04);
			
			type.setText(tt);
			

			return v;
		}
	}

	/**
	 * Fetches the balances and the history in the background, then updates the views on the UI
	 * thread; each run shows its own progress dialog.
	 */
	private class HistoryTask extends AsyncTask<String, Void, Void> {
		MyProgressDialog loadingDialog;
		private String money;
		private String no;
		/**
		 * Stays "Y" unless an IOException or a parse failure sets it to "N", which makes
		 * onPostExecute show an error toast and stop.
		 */
		private String resultT = "Y";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = MyProgressDialog.show(MypageActivity.this,
					"", "", true, true, null);
		}

		@Override
		protected Void doInBackground(String... params) {
			// The balance request runs first, so if it throws an IOException the history request
			// is skipped for this run.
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

		private void getList1() throws UnsupportedEncodingException, IOException {
			// A fresh list is built from this reply, so the rows never mix results from two
			// categories.
			pDataList = new ArrayList<MyPageData>();
			URL url = new URL("https://203.0.113.10/g_xml/gcoin_mypage_161031.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			// The form body carries the stored wallet number and the current cate value, for
			// example wallet_no=…&category=send&.
			StringBuffer buffer = new StringBuffer();
			buffer.append("wallet_no").append("=")
					.append(pref.getValue(RbPreference.WalletNum, "")).append(
							"&");
			buffer.append("category").append("=")
			.append(cate).append(
							"&");

			
			
			OutputStreamWriter outStream = new OutputStreamWriter(
					http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();

			InputStreamReader tmp = new InputStreamReader(
					http.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}
			ParsingsearchList2(builder.toString());
		}

		private void ParsingsearchList2(String data)
				throws UnsupportedEncodingException, IOException {
			try {

				XmlPullParserFactory parserCreator = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				InputStream input = new ByteArrayInputStream(
						data.getBytes("UTF-8"));
				parser.setInput(input, "UTF-8");

				int parserEvent = parser.getEventType();
				String tag;
				// True only between the start tag of a data element and its first text event, so
				// whitespace between tags is ignored.
				boolean inText = false;

				// set when the last column of an item (regist_date) is reached
				boolean lastMatTag = false;

				String text = null;
				int col_index = 0;
				// Holds the six columns of the current item in reply order; a seventh text-bearing
				// column before regist_date overflows the array, and the catch below then marks
				// the run failed.
				String[] f_array = new String[6];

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

							// Any element other than xml, body and item is treated as a data
							// column.
							inText = true;

							if (tag.compareTo("regist_date") == 0) {
								lastMatTag = true;
							}

						}
						break;
					case XmlPullParser.END_TAG:

						inText = false;

						break;
					case XmlPullParser.TEXT:


						if (inText) {

							if (parser.getText() == null) {
								text = "";
							} else {

								text = parser.getText().trim();
							}

							// The index advances only on text events, so a column whose element
							// carries no text does not take up a slot in this parser.
							f_array[col_index] = text;

							if (lastMatTag) {

								MyPageData com1 = new MyPageData(f_array[0],
										f_array[1],

										f_array[2], f_array[3], f_array[4],
										f_array[5]);
								pDataList.add(com1);
								// After regist_date the index is set to -1 so the increment below
								// makes it 0 for the next item.
								col_index = -1;
							}

							col_index++;
						}
						// Both flags are cleared after every text event, so only the first text of
						// an element is stored.
						inText = false;
						lastMatTag = false;
						break;
					}
					parserEvent = parser.next();
				}

			} catch (Exception e) {
				Log.e("dd", "Error in network call", e);
				resultT = "N";
			}

		}

		private void getList() throws UnsupportedEncodingException, IOException {
			URL url = new URL("https://203.0.113.10/g_xml/gcoin_sum_170516.asp");

			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			StringBuffer buffer = new StringBuffer();
			buffer.append("wallet_no").append("=")
					.append(pref.getValue(RbPreference.WalletNum, "")).append(
							"&");
			
			Log.d("myLog", "buffer " + buffer);

			OutputStreamWriter outStream = new OutputStreamWriter(
					http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();

			InputStreamReader tmp = new InputStreamReader(
					http.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}
			ParsingsearchList(builder.toString());
		}

		private void ParsingsearchList(String data)
				throws UnsupportedEncodingException, IOException {
			try {

				XmlPullParserFactory parserCreator = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				InputStream input = new ByteArrayInputStream(
						data.getBytes("UTF-8"));
				parser.setInput(input, "UTF-8");

				int parserEvent = parser.getEventType();
				String tag;
				boolean inText = false;

				// Counts data columns across the whole reply, since this reply describes one
				// wallet rather than a list of items.
				int col_index = 0;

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

						if (inText) col_index++; // an empty element keeps its place in the order
						inText = false;

						break;
					case XmlPullParser.TEXT:


						if (inText) {

							// values are assigned by their position in the response
							if (col_index == 0) {
								no = parser.getText().trim();
							} else if (col_index == 1) {
								money = parser.getText().trim();
							} else if (col_index == 2) {
								USD = parser.getText().trim();
							} else if (col_index == 3) {
								JPY = parser.getText().trim();
							} else if (col_index == 4) {
								CNY = parser.getText().trim();
							} else if (col_index == 5) {
								PHP = parser.getText().trim();
							} else if (col_index == 6) {
								HKD = parser.getText().trim();
								
							} else if (col_index == 7) {
								sgd = parser.getText().trim();
							} else if (col_index == 8) {
								myr = parser.getText().trim();
							} else if (col_index == 9) {
								my_points = parser.getText().trim();
								
							} else {
								// Column 10 and any later column all write to shopping_point, so
								// the last of them wins.
								shopping_point = parser.getText().trim();
								
							}
							col_index++;
						}
						// With inText cleared here, the END_TAG branch adds nothing for an element
						// that had text, which means each element moves the index exactly once.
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

		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			// On failure only the toast appears; the views keep what the previous successful run
			// showed.
			if (resultT.equals("N")) {
				Toast.makeText(MypageActivity.this, "error", Toast.LENGTH_LONG).show();
				return;
			}
			push_list = (ListView) findViewById(R.id.push_list);
			
			
					 
			NumberFormat nf = NumberFormat.getInstance();
			String lang = "";
			// The main balance is chosen by the language preference; with no BB balance in the
			// reply it shows "0USD" and lang stays empty, so no breakdown row is hidden.
			if(money != null && !money.equals("")){
				if(pref.getValue(RbPreference.LANGUAGE, "").equals("en")){
					lang = "USD";
					my_money.setText(format(nf, USD) + lang);
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ja")){
					lang = "JPY";
					my_money.setText(format(nf, JPY) + lang);
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("zh")){
					lang = "CNY";
					my_money.setText(format(nf, CNY) + lang);
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ko")){
					lang = "BB";
					// Korean shows the BB amount, which is parsed directly with Double.parseDouble
					// instead of going through format.
					my_money.setText(nf.format(Double.parseDouble(money)) + lang);
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ph")){
					lang = "PHP";
					my_money.setText(format(nf, PHP) + lang);
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("hk")){
					lang = "HKD";
					my_money.setText(format(nf, HKD) + lang);
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("sg")){
					// For sg and my the text has no currency suffix appended; lang is used only to
					// pick the breakdown row to hide.
					my_money.setText(format(nf, sgd));
					lang = "SGD";
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("my")){
					my_money.setText(format(nf, myr));
					lang = "MYR";
				}
				else{
					my_money.setText(format(nf, USD));
					lang = "USD";
				}
			}
			else
				my_money.setText("0USD");
			
			
			LinearLayout for_layou00 = (LinearLayout)findViewById(R.id.for_layou00);
			LinearLayout for_layou01 = (LinearLayout)findViewById(R.id.for_layou01);
			LinearLayout for_layou02 = (LinearLayout)findViewById(R.id.for_layou02);
			LinearLayout for_layou03 = (LinearLayout)findViewById(R.id.for_layou03);
			LinearLayout for_layou04 = (LinearLayout)findViewById(R.id.for_layou04);
			LinearLayout for_layou05 = (LinearLayout)findViewById(R.id.for_layou05);
			LinearLayout for_layou06 = (LinearLayout)findViewById(R.id.for_layou06);
			LinearLayout for_layou07 = (LinearLayout)findViewById(R.id.for_layou07);
			
			
			// hide the row of the currency already shown as the main balance
			if(lang.equals("USD")){
				for_layou01.setVisibility(View.GONE);
			}
			else if(lang.equals("JPY")){
				for_layou02.setVisibility(View.GONE);
			}
			else if(lang.equals("CNY")){
				for_layou03.setVisibility(View.GONE);
			}
			else if(lang.equals("BB")){
				for_layou00.setVisibility(View.GONE);
			}
			else if(lang.equals("PHP")){
				for_layou04.setVisibility(View.GONE);
			}
			else if(lang.equals("HKD")){
				for_layou05.setVisibility(View.GONE);
			}
			else if(lang.equals("SGD")){
				for_layou06.setVisibility(View.GONE);
			}
			else if(lang.equals("MYR")){
				for_layou07.setVisibility(View.GONE);
			}
			
			
			
			// Every breakdown row is filled whether or not it is hidden, using the task's money
			// and the activity's currency strings.
			TextView for00 = (TextView)findViewById(R.id.for00);
			for00.setText(format(nf, money));
			
			TextView for01 = (TextView)findViewById(R.id.for01);
			for01.setText(format(nf, USD));
			
			TextView for02 = (TextView)findViewById(R.id.for02);
			for02.setText(format(nf, JPY));
			
			TextView for03 = (TextView)findViewById(R.id.for03);
			for03.setText(format(nf, PHP));
			
			TextView for04 = (TextView)findViewById(R.id.for04);
			for04.setText(format(nf, CNY));
			

			TextView for05 = (TextView)findViewById(R.id.for05);
			for05.setText(format(nf, HKD));
			
			TextView for06 = (TextView)findViewById(R.id.for06);
			for06.setText(format(nf, sgd));
			
			TextView for07 = (TextView)findViewById(R.id.for07);
			for07.setText(format(nf, myr));
			
			
			
			
			TextView nodata = (TextView) findViewById(R.id.nodata);
			// The empty-list notice is shown when the history reply produced no rows.
			if (pDataList.size() > 0) {
				nodata.setVisibility(View.GONE);
			} else {
				nodata.setVisibility(View.VISIBLE);
			}
			// A new adapter is built over the list from this run, so the list shows this run's
			// rows.
			mAdapter = new MyPageAdapter(MypageActivity.this,
					R.layout.listview_mypage, pDataList);
			push_list.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();

			cateTxt = (TextView)findViewById(R.id.cate);
			// The listener is set again on each successful run and replaces the previous one.
			cateTxt.setOnClickListener(new View.OnClickListener()
		    {	@Override
				public void onClick(View v)
		        {
					AlertDialog.Builder builder = new AlertDialog.Builder(MypageActivity.this);
					
					// 여기서 부터는 알림창의 속성 설정

					builder.setTitle("select")           // 제목 설정											
					.setItems(arrays, new DialogInterface.OnClickListener() {   // 내용 설정
				       public void onClick(DialogInterface dialog, int which) {
				          // 인자 which에 선택된 항목의 인덱스 값이 전달됨
				    	   dialog.dismiss();
				    	   cateTxt.setText(arrays[which]);
				    	   // The label and the server key share an index, so choosing index 2
				    	   // shows arrays[2] and requests category "send".
				    	   cate = arrays1[which];
				    	  new HistoryTask().execute();
				       }
				   });
					AlertDialog alert = builder.create();

					alert.show();
					
		        }
				});
		}
	}
	
	/**
	 * Filled in onCreate from string resources, parallel to arrays1.
	 */
	String[] arrays = new String[6];
	/**
	 * Server category keys sent as the category form field, in the same order as the picker
	 * labels.
	 */
	String[] arrays1 = new String[]{"all","charge","send","receive","settlement","transfer"};	
	String[] arrays5 = new String[]{"BB","USD","JPY","CNY","PHP","HKD"};
	String[] arrays6 = new String[]{"BB","S","Y","C","P","H"};
	String mode = "BB";
	String cate = "all";
	 
	 
	 
	/**
	 * Balance strings written by the background parse and read in onPostExecute; they start empty
	 * so format sees "" before the first load.
	 */
	String sgd="", myr="", my_points="", shopping_point="", USD="", JPY="", CNY="", PHP="", HKD="";
}
