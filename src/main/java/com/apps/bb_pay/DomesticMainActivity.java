/*
 * Shows the user's wallet number, a balance in a currency picked by the language preference, and
 * point totals on a home screen, and routes its buttons to other screens, passing the intent's
 * "tag" extra along. Each resume or refresh tap runs WalletCheckTask, which posts the stored phone
 * number, reads one text value from the XML reply and saves it in RbPreference as the wallet
 * number. Only when that value is non-empty does it start BalanceTask. BalanceTask posts the saved
 * wallet number, assigns the reply's leaf values by position to the activity's currency and point
 * fields, then fills the text views and hides the row for the currency shown in the main balance.
 */
package com.apps.bb_pay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The layout comes from getLayoutResourceId and the bottom-menu highlight from getBottomMenuTag;
 * both are supplied to BaseMenuActivity, which is expected to use them during super.onCreate,
 * before the findViewById calls below.
 */
public class DomesticMainActivity extends BaseMenuActivity{
	
	TextView my_num, my_money;
	RbPreference    pref;
		Context mContext;
		/**
		 * Replaced in onCreate by the launching intent's "tag" extra, and forwarded unchanged to
		 * most screens opened from here.
		 */
		String tag = "";
		/**
		 * These currency strings and the point fields are written by BalanceTask on its background
		 * thread and read in its onPostExecute. They start as "" so the display code can treat a
		 * missing value as zero. They live on the activity, so a later reply that lacks an element
		 * leaves the previous refresh's value in place.
		 */
		String sgd = "";
		String myr = "";
		String my_points = "";
		String shopping_point = "";
//		해외결제 표시
		String USD = "";
		String JPY = "";
		String CNY = "";
		String PHP = "";
		String HKD = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = new RbPreference(DomesticMainActivity.this);
		mContext = getApplicationContext();

		my_num = (TextView)findViewById(R.id.my_num);
		my_money=(TextView)findViewById(R.id.my_money);
		// Compared with "dos" further down, so the launching intent is expected to supply this
		// extra.
		tag = getIntent().getStringExtra("tag");

		TextView my_point_change = (TextView)findViewById(R.id.my_point_change);
		my_point_change.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(DomesticMainActivity.this, MyPointChangeActivity.class);
				startActivity(gt);
			}
		});
		
		ImageView info = (ImageView)findViewById(R.id.info);
		info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(DomesticMainActivity.this, HelpActivity.class);
				startActivity(gt);
			}
		});
		
		LinearLayout btn_add = (LinearLayout)findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(DomesticMainActivity.this, ChargeActivity.class);
				gt.putExtra("tag", tag);
				startActivity(gt);
			}
		});
		
		LinearLayout btn_send = (LinearLayout)findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(DomesticMainActivity.this, SendActivity.class);
				gt.putExtra("tag", tag);
				startActivity(gt);
			}
		});
		
		LinearLayout btn_chech = (LinearLayout)findViewById(R.id.btn_chech);
		btn_chech.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent gt=new Intent(DomesticMainActivity.this, SettleActivity.class);
				gt.putExtra("tag", tag);
				startActivity(gt);
			}
		});
		
//		하단 고정메뉴
		LinearLayout btn_mypage = (LinearLayout)findViewById(R.id.btn_mypage);
		btn_mypage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent gt=new Intent(DomesticMainActivity.this,MypageActivity.class);
				gt.putExtra("tag", tag);
				startActivity(gt);
			}
		});
		
		LinearLayout btn_trans = (LinearLayout)findViewById(R.id.btn_trans);
		btn_trans.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent gt=new Intent(DomesticMainActivity.this, ShopSendActivity.class);
				gt.putExtra("tag", tag);
				startActivity(gt);
			}
		});
		
		ImageView refresh = (ImageView)findViewById(R.id.refresh);
		refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Does the same as onResume: a fresh WalletCheckTask, which chains into
				// BalanceTask on success.
				new WalletCheckTask().execute();
			}
		});
		
		LinearLayout for_layout = (LinearLayout)findViewById(R.id.for_layout);
		LinearLayout for_layout1 = (LinearLayout)findViewById(R.id.for_layout1);
		// A tag of "dos" hides both for_layout blocks. Any other value shows them.
		if(tag.equals("dos")){
			for_layout.setVisibility(View.GONE);
			for_layout1.setVisibility(View.GONE);
		}else{
			for_layout.setVisibility(View.VISIBLE);
			for_layout1.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_domestic;
	}

	@Override
	protected String getBottomMenuTag() {
		return "home";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return to this screen, so the wallet number and
		// balances are re-fetched each time.
		new WalletCheckTask().execute();
	}
	
//	기존 지갑번호 불러오기
	private class WalletCheckTask extends AsyncTask<String, Void, Void> {
		MyProgressDialog loadingDialog;
		/**
		 * Holds the text of the last leaf element read. It stays null if the request or parse
		 * fails, and onPostExecute then does nothing.
		 */
		private String resultT;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = MyProgressDialog.show(DomesticMainActivity.this, "", "",
					true,true, null);
		}

		@Override
		protected Void doInBackground(String... params) {
			
			try {
				// Exceptions are only printed, so a network failure shows up only as resultT
				// staying null.
				getList();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();            
			} catch (IOException e) {
				e.printStackTrace();
			}  
			return null;
		}
		
		private void getList() throws UnsupportedEncodingException, IOException {
            
			// Falls back to "" when no phone number is stored, and the request is still sent.
			String phoneNum=pref.getValue(RbPreference.USER_HANDPHONE, "");
            
			URL url = new URL("https://203.0.113.10/g_xml/wallet_check.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();

			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");

			// true: enable output for the URL connection
			http.setDoOutput(true);
			http.setRequestProperty("content-type","application/x-www-form-urlencoded");

			StringBuffer buffer = new StringBuffer();
			// A form body with a single field, for example "handphone=01012345678&". The value is
			// appended as stored.
			buffer.append("handphone").append("=")
					.append(phoneNum).append("&");

			Log.d("myLog", "wallet_check");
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

			// Lines are concatenated without separators, so line breaks between tags do not reach
			// the parser as text.
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}
			ParsingsearchList(builder.toString());
		}

		private void ParsingsearchList(String _xmlStr)
				throws UnsupportedEncodingException, IOException {
			boolean inText = false;
			try {
				XmlPullParserFactory parserCreator = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				InputStream input = new ByteArrayInputStream(
						_xmlStr.getBytes("UTF-8"));
				parser.setInput(input, "UTF-8");

				int parserEvent = parser.getEventType();

				// Tags named xml, body or item are treated as containers. Any other start tag
				// marks a leaf whose next text event is captured. After any text or end tag the
				// flag is cleared, so only text directly after a leaf's start tag counts.
				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					switch (parserEvent) {
					case XmlPullParser.START_TAG: // parser가 시작 태그를 만나면 실행
						String tag = parser.getName(); // tag이름 얻어오기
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
					case XmlPullParser.END_TAG: // parser가 끝 태그를 만나면 실행
						inText = false;
						break;
					case XmlPullParser.TEXT: // parser가 내용에 접근했을때
						if(inText){
							// Each captured leaf overwrites the previous one. With two leaves, the
							// second leaf's text is what remains.
							resultT = parser.getText().trim();
						}
						inText = false;
						break;
					}
					parserEvent = parser.next(); // 다음 이벤트 받기
				}

			} catch (Exception e) {
				Log.e("dd", "Error in network call", e);
			}

		}
		
		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
		// Only a non-empty wallet number is saved and displayed. The balance fetch depends on it,
		// because BalanceTask reads the number back from RbPreference rather than from this task.
		if(resultT != null && !resultT.equals("")){
			pref.put(RbPreference.WalletNum, resultT);
			my_num.setText(pref.getValue(RbPreference.WalletNum, ""));
		    // Started here, after pref.put, so the balance request carries the number just saved.
		    new BalanceTask().execute();
			}
		} 
	}
	
	private class BalanceTask extends AsyncTask<String, Void, Void> {
		MyProgressDialog loadingDialog;
		private String no, money;
		/**
		 * Starts as "Y" and becomes "N" on an IOException in the request or any exception while
		 * parsing. An UnsupportedEncodingException is caught by the first handler and leaves it
		 * "Y".
		 */
		private String resultT = "Y";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = MyProgressDialog.show(DomesticMainActivity.this, "", "",
					true,true, null);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				getList();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();            
			} catch (IOException e) {
				e.printStackTrace();
				resultT = "N";
			}  
			return null;
		}
		
		private void getList() throws UnsupportedEncodingException, IOException {

			URL url = new URL("https://203.0.113.10/g_xml/gcoin_sum_170516.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();

			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");

			// true: enable output for the URL connection
			http.setDoOutput(true);
			http.setRequestProperty("content-type","application/x-www-form-urlencoded");

			StringBuffer buffer = new StringBuffer();
			// Sends the wallet number that WalletCheckTask stored, or "" if none has been saved
			// yet.
			buffer.append("wallet_no").append("=")
					.append(pref.getValue(RbPreference.WalletNum, "")).append("&");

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

		private void ParsingsearchList(String _xmlStr)
				throws UnsupportedEncodingException, IOException {
			boolean inText = false;
			try {
				XmlPullParserFactory parserCreator = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				InputStream input = new ByteArrayInputStream(
						_xmlStr.getBytes("UTF-8"));
				parser.setInput(input, "UTF-8");

				int parserEvent = parser.getEventType();
				// Counts leaf elements in document order. The value at each position decides which
				// field receives the text.
				int count = 0;
				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					switch (parserEvent) {
					case XmlPullParser.START_TAG: // parser가 시작 태그를 만나면 실행
						String tag = parser.getName(); // tag이름 얻어오기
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
					case XmlPullParser.END_TAG: // parser가 끝 태그를 만나면 실행
						if (inText) count++; // an empty element keeps its place in the order
						inText = false;
						break;
					case XmlPullParser.TEXT: // parser가 내용에 접근했을때
						if(inText){
						// Position 0 goes to no, 1 to money, 2 to 8 to USD, JPY, CNY, PHP, HKD,
						// sgd and myr, and 9 to my_points. Position 10 and beyond all go to
						// shopping_point, so the last of them wins. For example, a reply with
						// twelve leaves stores the twelfth leaf's text in shopping_point.
						if (count == 0) {
							no = parser.getText().trim();
						} else if(count == 1) {
							money = parser.getText().trim();
//						해외결제 표시
						} else if(count == 2) {
							USD = parser.getText().trim();
						} else if(count == 3) {
							JPY = parser.getText().trim();
						} else if(count == 4) {
							CNY = parser.getText().trim();
						} else if(count == 5) {
							PHP = parser.getText().trim();
						} else if(count == 6) {
							HKD = parser.getText().trim();
						} else if(count == 7) {
							sgd = parser.getText().trim();
						} else if(count == 8) {
							myr = parser.getText().trim();
						}else if(count == 9) {
//						모바일 포인트 표시
							my_points = parser.getText().trim();
						}else {
//						상점용 포인트 표시
							shopping_point = parser.getText().trim();
						}
						// Advances after a leaf's text is stored. An empty leaf is counted at its
						// end tag instead, so each leaf moves the position by exactly one.
						count ++;}
						inText = false;
						break;
					}
					parserEvent = parser.next(); // 다음 이벤트 받기
				}

			} catch (Exception e) {
				Log.e("dd", "Error in network call", e);
				resultT = "N";
			}

		}
		
		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			// On failure only a toast is shown. The views keep whatever values they held before.
			if (resultT.equals("N")) {
				Toast.makeText(DomesticMainActivity.this, "error", Toast.LENGTH_LONG).show();
				return;
			}
			NumberFormat nf = NumberFormat.getInstance();
			
//		해외결제 표시
			String lang = "";
			// The main balance is filled only when the money field was received. Its value is only
			// tested here, and the language code picks which currency string is shown and which
			// label goes in my_rate. For example, "ja" shows JPY and sets lang to "JPY".
			if(money != null && !money.equals("")){
				if(pref.getValue(RbPreference.LANGUAGE, "").equals("en")){
					my_money.setText(format(nf, USD));
					lang = "USD";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ja")){
					my_money.setText(format(nf, JPY));
					lang = "JPY";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("zh")){
					my_money.setText(format(nf, CNY));
					lang = "CNY";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ko")){
					// For "ko" the money value itself is shown, parsed with Double.parseDouble and
					// formatted with the default locale. In a locale that groups thousands,
					// "12345" becomes "12,345".
					my_money.setText(nf.format(Double.parseDouble(money)));
					lang = "BB";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ph")){
					my_money.setText(format(nf, PHP));
					lang = "PHP";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("hk")){
					my_money.setText(format(nf, HKD));
					lang = "HKD";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("sg")){
					my_money.setText(format(nf, sgd));
					lang = "SGD";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("my")){
					my_money.setText(format(nf, myr));
					lang = "MYR";
				}else{
					// Any language code not listed above, including an empty preference, falls
					// back to USD.
					my_money.setText(format(nf, USD));
					lang = "USD";
				}
				TextView my_rate = (TextView)findViewById(R.id.my_rate);
				my_rate.setText(lang);
	
			}else{
				// Without money, lang stays "", so none of the for_layou rows below is hidden.
				my_money.setText("0");
				TextView my_rate = (TextView)findViewById(R.id.my_rate);
				my_rate.setText("USD");
			}
//		모바일 포인트 표시
			TextView my_point = (TextView)findViewById(R.id.my_point);
			// An empty points value shows "0". Otherwise it is parsed as a double, so "1500" is
			// displayed grouped, such as "1,500", by the default-locale NumberFormat.
			if(!my_points.equals("")){
				my_point.setText(nf.format(Double.parseDouble(my_points)));
			}else{
				my_point.setText("0");
			}
			
			LinearLayout for_layou00 = (LinearLayout)findViewById(R.id.for_layou00);
			LinearLayout for_layou01 = (LinearLayout)findViewById(R.id.for_layou01);
			LinearLayout for_layou02 = (LinearLayout)findViewById(R.id.for_layou02);
			LinearLayout for_layou03 = (LinearLayout)findViewById(R.id.for_layou03);
			LinearLayout for_layou04 = (LinearLayout)findViewById(R.id.for_layou04);
			LinearLayout for_layou05 = (LinearLayout)findViewById(R.id.for_layou05);
			LinearLayout for_layou06 = (LinearLayout)findViewById(R.id.for_layou06);
			LinearLayout for_layou07 = (LinearLayout)findViewById(R.id.for_layou07);
			
			// Hides the row whose currency already appears in the main balance. For example, lang
			// "BB" hides for_layou00, which holds the money value.
			if(lang.equals("USD")){
				for_layou01.setVisibility(View.GONE);
			}else if(lang.equals("JPY")){
				for_layou02.setVisibility(View.GONE);
			}else if(lang.equals("CNY")){
				for_layou03.setVisibility(View.GONE);
			}else if(lang.equals("BB")){
				for_layou00.setVisibility(View.GONE);
			}else if(lang.equals("PHP")){
				for_layou04.setVisibility(View.GONE);
			}else if(lang.equals("HKD")){
				for_layou05.setVisibility(View.GONE);
			}else if(lang.equals("SGD")){
				for_layou06.setVisibility(View.GONE);
			}else if(lang.equals("MYR")){
				for_layou07.setVisibility(View.GONE);
			}
			
			// All eight rows are filled on every successful run, including the hidden one, so the
			// row shown under a later language already has its value.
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
			
		} 
	}

}
