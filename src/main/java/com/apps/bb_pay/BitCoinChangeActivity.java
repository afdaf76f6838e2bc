/*
 * Shows a wallet's balances and converts an entered amount between bitcoin, the app's own unit and
 * several currencies. onCreate shows the stored wallet number and starts BalanceTask. BalanceTask
 * posts that number for a positional XML balance list, reads a JSON price ticker, fills the views
 * and then starts AddressTask. AddressTask fetches the wallet's bitcoin address and, when one
 * comes back, starts AddressBalanceTask to show that address's balance. The tasks pass data only
 * through the activity's fields (price strings, addressesLoad, balance), so each reads what an
 * earlier task wrote. calPoint converts amounts using the loaded prices, and the OK button passes
 * amount, units and address to BitCoinTransDialogActivity.
 */
package com.apps.bb_pay;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BitCoinChangeActivity extends BaseMenuActivity {
	/**
	 * s_mode and r_mode hold source and target codes from arrays1, not the labels shown; s_mode
	 * starts as "BB", the first entry, so that is the default source.
	 */
	String r_mode="",s_mode="BB",tag="";
	/**
	 * The dialog label lists line up by index with arrays1, so one pos picks both label and code,
	 * e.g. pos 2 shows "USD" and stores "S".
	 */
	String[] arraysPre = {"BB","BTC","USD","JPY","CNY","HKD"};
	String[] arraysNext = {"BB","BTC","USD","JPY","CNY","HKD"};
	String[] arrays1 = {"BB","BTC","S","Y","C","H"};
	Button type,type_pre;
	TextView add_addr,my_num,my_money,add_gpoint,type_txt;
	RbPreference pref;
	String strAmount="";
	String addressesLoad = "";
	String balance = "";
	Context mContext;
	String my_points ="",shopping_point  ="";
	/**
	 * Ticker prices kept as strings; they start at "0" so Double.parseDouble succeeds before any
	 * price has loaded. PHP is filled from the ticker's KRW entry.
	 */
	String USD = "0",JPY  ="0",CNY  ="0",PHP  ="0",HKD  ="0";
	/**
	 * Filled by element position from the balance XML; onPostExecute shows one of them according
	 * to the app language.
	 */
	String USDTXT = "",JPYTXT  ="",CNYTXT  ="",PHPTXT  ="",HKDTXT  ="";
	String USD1="0",JPY1  ="0",CNY1  ="0",PHP1  ="0",HKD1  ="0";
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_bitcoin_change;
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

		pref = new RbPreference(this);
		// mContext is the application context; the help intent and the clipboard toast use it.
		mContext = getApplicationContext();
		my_num = (TextView) findViewById(R.id.my_num);
		my_money = (TextView) findViewById(R.id.my_money);

		//정보
		ImageView info = (ImageView) findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(mContext,HelpActivity.class);
				startActivity(gt);
			}
		});

		// The same preference value is posted as wallet_no by BalanceTask and AddressTask.
		my_num.setText(pref.getValue(RbPreference.WalletNum, ""));
		setWidget();
		new BalanceTask().execute();
	}
	private void setWidget() {
		TextView my_point_change = (TextView) findViewById(R.id.my_point_change);
		my_point_change.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent gt = new Intent(BitCoinChangeActivity.this,MyPointChangeActivity.class);
				startActivity(gt);
			}
		});

		type_pre = (Button) findViewById(R.id.type_pre);
		type = (Button) findViewById(R.id.type);
		add_addr = (TextView) findViewById(R.id.add_addr);
		add_gpoint = (TextView) findViewById(R.id.add_gpoint);
		// The amount is not typed here: ChangeDialogInput returns it under request code 0, and
		// onActivityResult writes it into add_addr.
		add_addr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gt = new Intent(BitCoinChangeActivity.this,ChangeDialogInput.class);
				// type_txt is read only when the click happens, by which time the assignment below
				// has run.
				gt.putExtra("s_mode", type_txt.getText().toString());
				startActivityForResult(gt, 0);
			}
		});
		type_txt = (TextView) findViewById(R.id.type_txt);
		type_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder =  new AlertDialog.Builder(BitCoinChangeActivity.this);
				// Choosing a new source clears the target, amount and result, so the screen never
				// shows a conversion computed for the previous source.
				builder.setItems(arraysPre, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int pos) {
						dialog.dismiss();
						type.setText("");
						add_gpoint.setText("");
						add_addr.setText("");
						r_mode = "";
						if(r_mode.equals(arrays1[pos])){
							Toast.makeText(BitCoinChangeActivity.this, "impossible.!", Toast.LENGTH_LONG).show();
						}else{
							type_pre.setText(arraysPre[pos]);
							type_txt.setText(getResources().getString(R.string.add_txt04)+arraysPre[pos]);
							// The button shows the label while s_mode keeps the code, e.g. picking
							// "USD" stores "S".
							s_mode = arrays1[pos];
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target can be chosen only after an amount exists, because calPoint parses
				// add_addr at once and an empty string would throw NumberFormatException.
				if(TextUtils.isEmpty(add_addr.getText().toString())){
					Toast.makeText(BitCoinChangeActivity.this, "input transform value!", Toast.LENGTH_LONG).show();
				}else{
					AlertDialog.Builder builder =  new AlertDialog.Builder(BitCoinChangeActivity.this);
					builder.setItems(arraysNext, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int pos) {
							dialog.dismiss();
							// Target rules: a unit equal to the source is refused; from BTC any
							// other unit is accepted; from any other source only BTC is accepted,
							// except BB to BTC, which shows the bitcoin014 message. Example:
							// source "S", pick JPY shows "BTC only"; pick BTC sets r_mode "BTC"
							// and calls calPoint("S","BTC").
							if(s_mode.equals(arrays1[pos])){
								Toast.makeText(BitCoinChangeActivity.this, "impossible.!", Toast.LENGTH_LONG).show();
							}else if(s_mode.equals("BTC")){
								type.setText(arraysNext[pos]);
								r_mode = arrays1[pos];
								calPoint(s_mode,r_mode);
							}else if (!arrays1[pos].equals("BTC")) {
								Toast.makeText(BitCoinChangeActivity.this, "BTC only.!", Toast.LENGTH_LONG).show();
							} else if (s_mode.equals("BB") && arrays1[pos].equals("BTC")) {
								Toast.makeText(BitCoinChangeActivity.this, getResources().getString(R.string.bitcoin014), Toast.LENGTH_LONG).show();
							}else{
								type.setText(arraysNext[pos]);
								r_mode = arrays1[pos];
								calPoint(s_mode,r_mode);
							}
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});

		ImageView refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new BalanceTask().execute();
			}
		});


		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The amount, both codes and the loaded bitcoin address go to
				// BitCoinTransDialogActivity; addressesLoad is still "" if AddressTask has not
				// finished.
				if(TextUtils.isEmpty(add_addr.getText().toString())){
					Toast.makeText(BitCoinChangeActivity.this, getResources().getString(R.string.toast_txt36), Toast.LENGTH_LONG).show();
				}else{
					Intent gt = new Intent(BitCoinChangeActivity.this,BitCoinTransDialogActivity.class);
					gt.putExtra("bb", add_addr.getText().toString());
					gt.putExtra("mode", r_mode);
					gt.putExtra("s_mode", s_mode);
					gt.putExtra("addr", addressesLoad);
					startActivity(gt);
				}
			}
		});
	}
	/**
	 * From BTC, the amount is multiplied by the target's price: 0.5 with USD "40000" gives 20000.
	 * From any other source it is divided by the source's price: 20000 "S" with USD "40000" gives
	 * 0.5. Code "BB" uses PHP (the KRW price), and a code matching none of the branches leaves yy
	 * at 0, so multiplying gives 0.
	 */
	private void calPoint(String pre,String next){

		if(s_mode.equals("BTC")){
			double xx = Double.parseDouble(add_addr.getText().toString());
			double yy = 0;
			if(next.equals("S")){
				yy = Double.parseDouble(USD);
			}else if(next.equals("Y")){
				yy = Double.parseDouble(JPY);
			}else if(next.equals("C")){
				yy = Double.parseDouble(CNY);
			}else if(next.equals("BB")){
				yy = Double.parseDouble(PHP);
			}else if(next.equals("H")){
				yy = Double.parseDouble(HKD);
			}
			double zz = xx*yy;
			// "0.########" keeps at most eight fraction digits, drops trailing zeros and adds no
			// grouping, so 20000.0 shows "20000" and 1/3 shows "0.33333333".
			DecimalFormat fmt = new DecimalFormat("0.########");
			String decimal = fmt.format(zz);
			add_gpoint.setText(decimal+"");
		}else{
			double xx = Double.parseDouble(add_addr.getText().toString());
			double yy = 0;
			if(pre.equals("S")){
				yy = Double.parseDouble(USD);
			}else if(pre.equals("Y")){
				yy = Double.parseDouble(JPY);
			}else if(pre.equals("C")){
				yy = Double.parseDouble(CNY);
			}else if(pre.equals("BB")){
				yy = Double.parseDouble(PHP);
			}else if(pre.equals("H")){
				yy = Double.parseDouble(HKD);
			}
			double zz = yy == 0 ? 0 : xx/yy;	// no price loaded: nothing to receive
			DecimalFormat fmt = new DecimalFormat("0.########");
			String decimal = fmt.format(zz);
			add_gpoint.setText(decimal+"");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new amount clears the target and result; the user must pick the target again, which
		// reruns calPoint on the new amount.
		if(requestCode == 0 && resultCode == RESULT_OK){
			type.setText("");
			add_addr.setText(data.getStringExtra("num"));
			add_gpoint.setText("");
		}
	}
	/**
	 * Empty input gives ""; otherwise the text must be a whole number in long range, e.g.
	 * "1234567" becomes "1,234,567", and a decimal such as "1.5" throws NumberFormatException.
	 */
	protected String makeStringComma(final String str) {
		if (str.length() == 0)
			return "";
		long value = Long.parseLong(str);
		DecimalFormat format = new DecimalFormat("###,###");
		return format.format(value);
	}
	/**
	 * resultT starts at "Y". An IOException from either request, or a failure in either parser,
	 * sets it to "N", and onPostExecute then shows an error and does not start AddressTask.
	 */
	private class BalanceTask extends AsyncTask<String, Void, Void> {
		MyProgressDialog loadingDialog;
		private String no;
		private String money;
		private String resultT = "Y";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the requests start; onPostExecute dismisses it on both
			// its error and success paths.
			loadingDialog = MyProgressDialog.show(BitCoinChangeActivity.this,"","",true,true,null);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// The ticker is fetched only if the balance request did not throw, so an
				// IOException in getList leaves the prices at their previous values.
				getList();
				getList11();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				resultT = "N";
			}
			return null;
		}

		private void getList() throws UnsupportedEncodingException, IOException {
			URL url = new URL("https://203.0.113.10/g_xml/gcoin_sum_161110.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			// The form body is wallet_no=<number>& and is written as UTF-8 before the response is
			// read.
			buffer.append("wallet_no").append("=").append(pref.getValue(RbPreference.WalletNum, "")).append("&");
			Log.d("myLog", "getList buffer "+buffer);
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
			ParsingsearchList(builder.toString());
		}
		/**
		 * A positional parse. xml, body and item are containers; any other start tag marks the
		 * next text as a value, which is assigned by its order, not by its tag name. Example:
		 * <item><a>7</a><b>120</b>... gives no "7" and money "120". Whitespace between tags is
		 * ignored because inText is false after container and end tags. Positions 8 and above all
		 * write shopping_point, so the last one wins.
		 */
		private void ParsingsearchList(String data) throws UnsupportedEncodingException, IOException {
			try {	

				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();

				InputStream input = new ByteArrayInputStream(data.getBytes("UTF-8"));
				parser.setInput(input, "UTF-8");


				int parserEvent = parser.getEventType();
				int count = 0;	// position of the text node; each position maps to one field
				boolean inText = false;

				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					switch (parserEvent) {
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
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
						if (inText) count++; // an empty element keeps its place in the order
						inText = false;
						break;

					case XmlPullParser.TEXT:
						if (inText) {
							if(count == 0){
								no = parser.getText().trim();		//wallet_no
							}else if(count == 1){
								money = parser.getText().trim();	//money
							}else if(count == 2){
								USDTXT = parser.getText().trim();
							}else if(count == 3){
								JPYTXT = parser.getText().trim();
							}else if(count == 4){
								CNYTXT = parser.getText().trim();
							}else if(count == 5){
								PHPTXT = parser.getText().trim();
							}else if(count == 6){
								HKDTXT = parser.getText().trim();
							}else if(count == 7){
								my_points = parser.getText().trim();
							}else{
								shopping_point = parser.getText().trim();
							}
							count++;
						}
						// Clearing the flag here stops a second text node in the same element from
						// taking the next slot, and stops END_TAG from counting this element
						// again.
						inText = false;
						break;
					}
					parserEvent = parser.next();
				}
			}catch(Exception e) {
				 Log.e("dd", "Error in network call", e);
				 resultT = "N";
			}        
		}
		/**
		 * Sends a POST with an empty body to a public ticker and reads back JSON keyed by currency
		 * code.
		 */
		private void getList11() throws UnsupportedEncodingException, IOException {
			URL url = new URL("https://blockchain.info/ko/ticker");
				HttpURLConnection http = (HttpURLConnection) url.openConnection();
				http.setDefaultUseCaches(false);
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				StringBuffer buffer = new StringBuffer();

				OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
				PrintWriter writer = new PrintWriter(outStream);
				writer.write(buffer.toString());
				writer.flush();
				InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
				BufferedReader reader = new BufferedReader(tmp);
				StringBuilder builder = new StringBuilder();
				String str;
				Log.d("myLog", "Parse builder "+builder.toString());
				while ((str = reader.readLine()) != null) {
					builder.append(str);
				}
				ParsingsearchList3(builder.toString());
		}

		/**
		 * Each currency entry is reparsed as an object and its "last" value is kept as a string;
		 * getString turns a number such as 40000.5 into "40000.5". A missing key throws
		 * JSONException, sets "N" and keeps the currencies stored before it.
		 */
		private void ParsingsearchList3(String data) throws UnsupportedEncodingException, IOException {
			Log.d("myLog", "Parse data "+data);
			try{
				JSONObject root = new JSONObject(data);
				JSONObject usdObj = new JSONObject(root.getString("USD"));
				USD = usdObj.getString("last");
				JSONObject jpyObj = new JSONObject(root.getString("JPY"));
				JPY = jpyObj.getString("last");
				JSONObject cnyObj = new JSONObject(root.getString("CNY"));
				CNY = cnyObj.getString("last");
				JSONObject krwObj = new JSONObject(root.getString("KRW"));
				// This KRW value is the one calPoint uses for code "BB" and onPostExecute shows in
				// for03.
				PHP = krwObj.getString("last");
				JSONObject hkdObj = new JSONObject(root.getString("HKD"));
				HKD = hkdObj.getString("last");
				Log.d("myLog", "Parse USD "+USD);
				Log.d("myLog", "Parse JPY "+JPY);
				Log.d("myLog", "Parse CNY "+CNY);
				Log.d("myLog", "Parse PHP "+PHP);
				Log.d("myLog", "Parse HKD "+HKD);
			}catch(JSONException e){
				Log.d("myLog", "Parse Error "+e.toString());
				resultT = "N";
			}
		}

		/**
		 * Posts an empty form and reads the XML reply through ParsingsearchList1 into USD1, JPY1,
		 * CNY1, HKD1 and PHP1.
		 */
		private void getList1() throws UnsupportedEncodingException, IOException {				
			URL url = new URL("https://203.0.113.10/g_xml/gcoin_exchange.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

			StringBuffer buffer = new StringBuffer();
			Log.d("myLog", "gcoin_exchange buffer "+buffer);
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
			Log.d("myLog", "builder "+builder.toString());
			ParsingsearchList1(builder.toString());
		}
		/**
		 * Same positional scheme as ParsingsearchList, but END_TAG never advances count, so an
		 * element without text does not hold its slot and later values move up one. The fifth and
		 * any later values all go to PHP1.
		 */
		private void ParsingsearchList1(String data) throws UnsupportedEncodingException, IOException {
			try {	

				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();

				InputStream input = new ByteArrayInputStream(data.getBytes("UTF-8"));
				parser.setInput(input, "UTF-8");


				int parserEvent = parser.getEventType();
				int count = 0;	// position of the text node; each position maps to one field
				boolean inText = false;

				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					switch (parserEvent) {
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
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
							if(count == 0){
								USD1 = parser.getText().trim();
							}else if(count == 1){
								JPY1 = parser.getText().trim();
							}else if(count == 2){
								CNY1 = parser.getText().trim();
							}else if(count == 3){
								HKD1 = parser.getText().trim();
							}else{
								PHP1 = parser.getText().trim();
							}
							count++;
						}
						inText = false;
						break;
					}
					parserEvent = parser.next();
				}
			}catch(Exception e) {
				 Log.e("dd", "Error in network call", e);
			}        
		}
		@Override
		protected void onPostExecute(Void result) {
			TextView my_rate;
			loadingDialog.dismiss();
			if (resultT.equals("N")) {
				Toast.makeText(BitCoinChangeActivity.this, "error", Toast.LENGTH_LONG).show();
				return;
			}
			String lang = "USD";
			NumberFormat nf = NumberFormat.getInstance();
			// The language preference picks which value my_money shows: "ko" formats the raw
			// money, other known languages pass their text value to format, and an unknown
			// language falls back to USD. An empty or missing money shows "0" labelled "USD",
			// whatever the language.
			if(money != null && !money.equals("")){
				if (pref.getValue(RbPreference.LANGUAGE,"").equals("en")) {
					lang = "USD";
					my_money.setText(format(nf, USDTXT));
				}else if(pref.getValue(RbPreference.LANGUAGE,"").equals("ja")) {
					lang = "JPY";
					my_money.setText(format(nf, JPYTXT));
				}else if(pref.getValue(RbPreference.LANGUAGE,"").equals("zh")){
					lang = "CNY";
					my_money.setText(format(nf, CNYTXT));
				}else if(pref.getValue(RbPreference.LANGUAGE,"").equals("ko")){
					lang = "BB";
					my_money.setText(nf.format(Double.parseDouble(money)));
				}else if(pref.getValue(RbPreference.LANGUAGE,"").equals("ph")){
					lang = "PHP";
					my_money.setText(format(nf, PHPTXT));
				}else if(pref.getValue(RbPreference.LANGUAGE,"").equals("hk")){
					lang = "HKD";
					my_money.setText(format(nf, HKDTXT));
				}else{
					lang = "USD";
					my_money.setText(format(nf, USDTXT));
				}
				my_rate = (TextView) findViewById(R.id.my_rate);
				my_rate.setText(lang);
			}else{
				my_money.setText("0");
				my_rate = (TextView) findViewById(R.id.my_rate);
				my_rate.setText("USD");
			}

			TextView my_point = (TextView) findViewById(R.id.my_point);
			if(!my_points.equals("")){
				// NumberFormat.getInstance uses the device's default locale, so "1234.5" shows as
				// "1,234.5" under a US locale.
				my_point.setText(nf.format(Double.parseDouble(my_points)));
			}else{
				my_point.setText("0");
			}
			TextView for01 = (TextView) findViewById(R.id.for01);
			// Parsing cannot fail on a price that never loaded, because each price starts at "0".
			for01.setText(nf.format(Double.parseDouble(USD)));
			TextView for02 = (TextView) findViewById(R.id.for02);
			for02.setText(nf.format(Double.parseDouble(JPY)));
			TextView for03 = (TextView) findViewById(R.id.for03);
			for03.setText(nf.format(Double.parseDouble(PHP)));
			TextView for04 = (TextView) findViewById(R.id.for04);
			for04.setText(nf.format(Double.parseDouble(CNY)));
			TextView for05 = (TextView) findViewById(R.id.for05);
			for05.setText(nf.format(Double.parseDouble(HKD)));
			// The address lookup runs only after a successful balance load.
			new AddressTask().execute();
		}
	}
	/**
	 * Posts wallet_no and reads "bitcoin_wallet" from the JSON reply into the shared addressesLoad
	 * field.
	 */
	private class AddressTask extends AsyncTask<String, Void, Void> {
		private String resultT;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				getList1();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		private void getList1() throws UnsupportedEncodingException, IOException {
			URL url = new URL("https://203.0.113.20/php-client/sample/wallet-api/GetBitCoin.php");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			StringBuffer buffer = new StringBuffer();
			buffer.append("wallet_no").append("=").append(pref.getValue(RbPreference.WalletNum, "")).append("&");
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
			ParsingsearchList1(builder.toString());
		}
		private void ParsingsearchList1(String data) throws UnsupportedEncodingException, IOException {
			try {
				JSONObject root = new JSONObject(data);
				addressesLoad = root.getString("bitcoin_wallet");
				root.getString("private_key");
			} catch (JSONException e) {
				Log.d("myLog", "Parse Error "+e.toString());
				resultT = "N";
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			// org.json's getString returns a JSON null as the text "null", so both that and the
			// empty starting value mean there is no address. The chain then ends, and the bitcoin
			// views keep their previous contents.
			if(!addressesLoad.equals("") && !addressesLoad.equals("null")){
				new AddressBalanceTask().execute();	// load the address balance
			}
		}
	}
	/**
	 * Posts the address loaded by AddressTask and stores the reply's "balance" string in the
	 * shared balance field.
	 */
	private class AddressBalanceTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				getList1();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		private void getList1() throws UnsupportedEncodingException, IOException {
			URL url = new URL("https://203.0.113.20/php-client/sample/address-api/AddressBalanceEndpoint.php");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			StringBuffer buffer = new StringBuffer();
			buffer.append("address").append("=").append(addressesLoad).append("&");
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
			ParsingsearchList1(builder.toString());
		}
		private void ParsingsearchList1(String data) throws UnsupportedEncodingException, IOException {
			Log.d("myLog", "Parse data "+data);
			try {
				JSONObject root = new JSONObject(data);
				// A failed parse leaves balance at its previous value, which is "" on the first
				// run.
				balance = root.getString("balance");
			} catch (JSONException e) {
				Log.d("myLog", "Parse Error "+e.toString());
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("myLog", "Parse balance "+balance);
			NumberFormat nf = NumberFormat.getInstance();
			TextView my_bitcoin = (TextView) findViewById(R.id.my_bitcoin);
			my_bitcoin.setText(addressesLoad);
			// Tapping the address copies it to the clipboard and confirms with a toast.
			my_bitcoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String link = addressesLoad;
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("label", link);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(mContext, "주소가 클립보드에 복사되었습니다!", Toast.LENGTH_LONG).show();
				}
			});
			// The balance is scaled by 10^-8 and formatted to eight fraction digits, e.g.
			// "150000000" gives 1.5, shown as "1.5". An empty or "null" balance instead shows
			// "0BTC", built with the locale formatter.
			if(!balance.equals("") && !balance.equals("null")){
				double xx = Double.parseDouble(balance);
				double yy = 0.00000001;
				double zz = xx*yy;
				DecimalFormat fmt = new DecimalFormat("0.########");
				String decimal = fmt.format(zz);
				Log.d("myLog", "Parse decimal "+decimal);
				TextView my_bit_sum = (TextView) findViewById(R.id.my_bit_sum);
				my_bit_sum.setText(decimal);
			}else{
				TextView my_bit_sum = (TextView) findViewById(R.id.my_bit_sum);
				my_bit_sum.setText(nf.format(Double.parseDouble("0"))+"BTC");
			}
		}
	}
}
