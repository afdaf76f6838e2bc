/*
 * Shows a wallet's balance in several currencies and its linked bitcoin address, and lets the user
 * request a new address. BalanceTask runs on create and on each refresh tap. In the background it
 * posts the stored wallet number to an XML balance endpoint and then to a JSON address endpoint,
 * filling shared string fields that its onPostExecute reads on the UI thread. The OK button starts
 * MakeBitCoinTask, which posts the same wallet number to an address-creation endpoint, saves the
 * returned address in preferences and finishes the activity. Each task records failure in a
 * "Y"/"N" flag that is set in the background and checked after it completes.
 */
package com.apps.bb_pay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Screen built on BaseMenuActivity, which gets its layout and bottom-menu tag from the two
 * overrides below.
 */
public class BitCoinAddActivity extends BaseMenuActivity {
	
	EditText add_name;
	/**
	 * Currency labels indexed by the poss value chosen in BalanceTask.onPostExecute; index 1 (USD)
	 * is the fallback label.
	 */
	String [] arrays = {  "BB" , "USD" , "JPY" , "CNY" , "PHP" , "HKD"   };
	String [] arrays1 = {  "BB" , "S" , "Y" , "C" , "P" , "H"   };
	String mode = "BB";
	
	TextView bit_wallet ;
	
	RbPreference pref;
	Context mContext;
	
	Button  type;
	
	String tag = "";
	
	String strAmount = "";
	String address = "";
	String privateKey = "";
	
	TextView my_money;
	TextView my_num;
	/**
	 * Written by the XML parse on the background thread and read in BalanceTask.onPostExecute,
	 * which runs only after doInBackground returns.
	 */
	String my_points = "";
	String shopping_point = "";
	String USD = "";
	String JPY = "";
	String CNY = "";
	String PHP = "";
	String HKD = "";
	
	NumberFormat nfe;
	
	 @Override
	    protected int getLayoutResourceId() {
	        return R.layout.activity_bitcoin_add;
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
		mContext = getApplicationContext();
		
		my_num = (TextView)findViewById(R.id.my_num);
		my_money = (TextView)findViewById(R.id.my_money);
		
		ImageView info = (ImageView)findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent gt = new Intent(mContext,HelpActivity.class);
	            startActivity(gt);
			}
		});
		
		// The wallet number is shown in two views, here and in setWidget, both read from the same
		// preference key.
		my_num.setText(pref.getValue(RbPreference.WalletNum, ""));
		
		setWidget();
		// The first balance load happens here; later loads come only from the refresh icon.
		new BalanceTask().execute();

	}

	private void setWidget() {
		
		ImageView refresh = (ImageView)findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new BalanceTask().execute();
			}
		});
		nfe = NumberFormat.getInstance();
		bit_wallet = (TextView)findViewById(R.id.bit_wallet);
		bit_wallet.setText(pref.getValue(RbPreference.WalletNum, ""));
		tag = getIntent().getStringExtra("tag");

		Button ok = (Button)findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new MakeBitCoinTask().execute();
			}
		});
		
	}
	
	/**
	 * Groups an integer string in threes with DecimalFormat, e.g. "1234567" becomes "1,234,567"
	 * under a comma-grouping locale. An empty string returns "" without parsing, and a non-integer
	 * string makes Long.parseLong throw NumberFormatException.
	 */
	protected String makeStringComma(String str) {
		if (str.length() == 0)
			return "";
		long value = Long.parseLong(str);
		DecimalFormat format = new DecimalFormat("###,###");
		return format.format(value);
	}
	
	


	private class MakeBitCoinTask extends AsyncTask<String, Void, Void> {

		MyProgressDialog loadingDialog;

		/**
		 * Stays "Y" unless the network call or the JSON parse fails, and onPostExecute acts only
		 * on "Y".
		 */
		private String resultT = "Y";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = MyProgressDialog.show(BitCoinAddActivity.this, "",
					"", true, true, null);

		}

		@Override
		protected Void doInBackground(String... params) {
			// UnsupportedEncodingException is a subclass of IOException, so it is caught by the
			// first clause and leaves resultT at "Y".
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

			// The request body is form-style "wallet_no=<number>&", with the number written
			// unencoded.
			URL url = new URL("https://203.0.113.10/php-client/sample/address-api/CreateAddress.php");
			HttpURLConnection http = (HttpURLConnection)url.openConnection();
		    http.setDefaultUseCaches(false);
		    http.setRequestMethod("POST");
		    http.setDoOutput(true);

			
			StringBuffer buffer = new StringBuffer();
			buffer.append("wallet_no").append("=").append(pref.getValue(RbPreference.WalletNum, "")).append("&");
			
			
			OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();
			
			
			// Reading the response completes the POST, and HttpURLConnection throws IOException
			// here for error statuses, which sets resultT to "N". readLine drops line breaks, so
			// the lines are joined into a single string for the JSON parser.
			InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();

			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}

			parsingJson(builder.toString());

		}

		private void parsingJson(String data) throws UnsupportedEncodingException, IOException {
		
			// strip the PHP notice the server prints ahead of the JSON
			String data2 = data.replace("<br /><b>Notice</b>:  Undefined index: wallet_no in <b>/home/appuser/php-client/sample/address-api/CreateAddress.php</b> on line <b>34</b><br />", "");
		
			try {
		        
		        JSONObject jsonObject = new JSONObject(data2);
		       
		        // getString throws JSONException when a key is missing. The reads of "public" and
		        // "wif" are discarded, but a reply without either key is still treated as a
		        // failure.
		        privateKey = jsonObject.getString("private");
		        jsonObject.getString("public");
		        address = jsonObject.getString("address");
		        jsonObject.getString("wif");
		        
		        Log.d("myLog", "Parse addresses " + address);
		    } catch (JSONException e) {
		        Log.d("myLog", "Parse Error " + e.toString());
		        resultT = "N";
		    }
			
	}

		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			
			// The address view and its copy-to-clipboard listener are set up, the address is
			// stored under BitCoinAddress, and then finish() closes the screen.
			if(resultT.equals("Y")) {
				
				LinearLayout bitcoin_layout = (LinearLayout)findViewById(R.id.bitcoin_layout);
				bitcoin_layout.setVisibility(View.VISIBLE);
				
				TextView my_bitcoin = (TextView)findViewById(R.id.my_bitcoin);
				my_bitcoin.setText(address);
				
				my_bitcoin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String link = address;
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("label", link);
						clipboard.setPrimaryClip(clip);
						
						Toast.makeText(mContext, "주소가 클립보드에 복사되었습니다!", Toast.LENGTH_LONG).show();
					}
				});
				
				pref.put(RbPreference.BitCoinAddress, address);
				
				finish();
				
			} else {
				Toast.makeText(BitCoinAddActivity.this, "error", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	private class BalanceTask extends AsyncTask<String, Void, Void> {

		MyProgressDialog loadingDialog;

		/**
		 * Set to "N" by an IO error or by a parse failure in either response; onPostExecute then
		 * shows a toast and updates no views.
		 */
		String resultT = "Y";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = MyProgressDialog.show(BitCoinAddActivity.this, "",
					"", true, true, null);

		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				
				// The balance request runs first. An IOException there skips getList1, so
				// addressesLoad keeps its "" default.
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
		String addressesLoad ="";
		
		/**
		 * Same POST pattern as getList, but the reply is JSON carrying the saved bitcoin_wallet
		 * address.
		 */
		private void getList1() throws UnsupportedEncodingException, IOException {

			URL url = new URL("https://203.0.113.10/php-client/sample/wallet-api/GetBitCoin.php");
			HttpURLConnection http = (HttpURLConnection)url.openConnection();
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
		        
		        // Both keys must be present or resultT becomes "N". Only bitcoin_wallet is kept.
		        JSONObject jsonObject = new JSONObject(data);
		       
		        addressesLoad = jsonObject.getString("bitcoin_wallet");
		        jsonObject.getString("private_key");
		        
		        
		        Log.d("myLog", "Parse addressesLoad " + addressesLoad);
		    } catch (JSONException e) {
		        Log.d("myLog", "Parse Error " + e.toString());
		        resultT = "N";
		    }
			
	}
		
		private void getList() throws UnsupportedEncodingException, IOException {

			URL url = new URL("https://203.0.113.20/g_xml/gcoin_sum_161110.asp");
			HttpURLConnection http = (HttpURLConnection)url.openConnection();
		    http.setDefaultUseCaches(false);
		    http.setRequestMethod("POST");
		    http.setDoOutput(true);
		    // Only this request sets the form content type explicitly.
		    http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			
			StringBuffer buffer = new StringBuffer();
			buffer.append("wallet_no").append("=").append(pref.getValue(RbPreference.WalletNum, "")).append("&");
			Log.d("myLog", "buffer " +buffer);
			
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
		 * Slots are matched by position, not by tag name: count is the index of the next value
		 * element, and each text or empty element advances it by one.
		 */
		private void ParsingsearchList(String data) throws UnsupportedEncodingException, IOException {
			XmlPullParserFactory factory;
			XmlPullParser parser;
			try {
				factory = XmlPullParserFactory.newInstance();

				parser = factory.newPullParser();
				InputStream is_xml = new ByteArrayInputStream(data.getBytes("UTF-8"));

				parser.setInput(is_xml, "UTF-8");

				int eventType = parser.getEventType();
				int count = 0;
				boolean inText = false;

				// values arrive in a fixed order: no, money, USD, JPY, CNY, PHP, HKD, points, shopping points
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {

					case XmlPullParser.START_TAG:
						String tagName = parser.getName();

						// The xml, body and item tags are containers. Any other start tag opens a
						// value slot whose text is the next value.
						if (tagName.compareTo("xml") == 0) {

							inText = false;
						} else if (tagName.compareTo("body") == 0) {
							
							inText = false;

						} else if (tagName.compareTo("item") == 0) {
							inText = false;
						}  else {
							inText = true;
						}

						break;
					case XmlPullParser.END_TAG:
						if (inText) count++; // an empty element keeps its place in the order
						inText = false;
						break;
					case XmlPullParser.TEXT:

						// Example: for <no>5</no><money></money><USD>3</USD>, "5" goes to no and
						// count becomes 1. The empty money element raises count to 2 at its end
						// tag, leaving money null. "3" then lands in USD. Whitespace between tags
						// arrives while inText is false and is ignored.
						if (inText) {

							if (count == 0) {
								no = parser.getText().trim();
							} else if (count == 1) {					
								money = parser.getText().trim();	
							} else if (count == 2) {		
								USD = parser.getText().trim();
							} else if (count == 3) {		
								JPY = parser.getText().trim();
							} else if (count == 4) {		
								CNY = parser.getText().trim();
							} else if (count == 5) {		
								PHP = parser.getText().trim();
							} else if (count == 6) {		
								HKD = parser.getText().trim();
							} else if (count == 7) {		
								my_points = parser.getText().trim();
							} else if (count > 7) {
								shopping_point = parser.getText().trim();
							}
							
							count++;
						}

						inText = false;
						break;
					}
					eventType = parser.next();
				}

			} catch (Exception e) {
				// Any parser or encoding error ends the loop here. Values assigned before the
				// error stay set, but resultT "N" keeps them from being shown.
				Log.e("dd", "Error in network call", e);
				resultT = "N";
			}

		}
		
		private String no;
		private String money;

		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			if (resultT.equals("N")) {
				Toast.makeText(BitCoinAddActivity.this, "error", Toast.LENGTH_LONG).show();
				return;
			}
			NumberFormat nf = NumberFormat.getInstance();
			int poss = 1;
			
			// Example: with LANGUAGE "ja", the JPY amount is shown and poss 2 labels it "JPY".
			// "ko" shows money itself with label "BB", which requires money to parse as a double.
			// Unknown languages fall back to USD.
			if(money != null && !money.equals("")) {
				if(pref.getValue(RbPreference.LANGUAGE, "").equals("en")) {
					my_money.setText(format(nf, USD));
					poss = 1;
				} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ja")) {

					my_money.setText(format(nf, JPY));
					poss = 2;
				} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("zh")) {

					my_money.setText(format(nf, CNY));
					poss = 3;
				} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ko")) {
					my_money.setText(nf.format(Double.parseDouble(money)));
					poss = 0;
				} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ph")) {
					my_money.setText(format(nf, PHP));
					poss = 4;
				} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("hk")) {
					my_money.setText(format(nf, HKD));
					poss = 5;
				} else {
					my_money.setText(format(nf, USD));
					poss = 1;
				}
				
				TextView my_rate = (TextView)findViewById(R.id.my_rate);
				my_rate.setText(arrays[poss]);
			} else {
				// No money value, either a missing or an empty element, shows "0" under the USD
				// label.
				my_money.setText("0");
				TextView my_rate = (TextView)findViewById(R.id.my_rate);
				my_rate.setText(arrays[1]);
			}
			
			
			LinearLayout bitcoin_layout = (LinearLayout)findViewById(R.id.bitcoin_layout);
			// The address panel is hidden when the JSON reply gave an empty bitcoin_wallet or
			// getList1 never ran.
			if(addressesLoad.equals("")) {
				bitcoin_layout.setVisibility(View.GONE);
			} else {
				bitcoin_layout.setVisibility(View.VISIBLE);
				TextView my_bitcoin = (TextView)findViewById(R.id.my_bitcoin);
				my_bitcoin.setText(addressesLoad);
			}
			
			
			
			
			// The foreign amounts are filled whatever the language. for03 holds PHP and for04
			// holds CNY, which differs from the order of arrays.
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
			
		}
	}
}
