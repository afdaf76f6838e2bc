/*
 * Shows a wallet's balances and collects a withdrawal request made of an amount, a currency mode,
 * a bank, an account number and a holder name. onCreate reads the saved language, wires the
 * widgets in setWidget and starts BalanceTask. That task posts the wallet number, parses the XML
 * reply into the balance fields and fills the balance rows; when it succeeds it then starts
 * BankListTask, which loads the bank names for the current bankC into banks. Choosing a currency
 * changes mode, bankC and the minimum settleValue, and reloads the bank list. The OK button checks
 * the form against settleValue and against the balance row of the chosen mode, then hands every
 * field to SettleDialogActivity.
 */
package com.apps.bb_pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SettleActivity extends BaseMenuActivity {
	EditText add_gpoint,add_acc,add_name,add_bank_de;
	TextView add_bank;
	LinearLayout add_bank_de_layout;
	Context mContext;
	RbPreference pref;
	Button type;
	/**
	 * Short currency code sent as the "mode" extra. It always holds an entry of arrays1, so it
	 * also selects the balance row through balanceIds.
	 */
	String mode = "BB";
	/**
	 * Value posted as "mode" to the bank list service. It starts as the saved language and later
	 * takes the bankCode entry of the picked currency.
	 */
	String bankC = "";
	String[] lan = {"en","ja","zh","ko"};
	/**
	 * Display labels. Entries at the same index in arrays, arrays1, bankCode and balanceIds belong
	 * to one currency; for example, index 2 is JPY, Y, ja and for02.
	 */
	String[] arrays = {"BB","USD","JPY","CNY","PHP","HKD"};
	String[] arrays1 = {"BB","S","Y","C","P","H"};
	// the balance row of each mode above (for03 shows PHP, for04 CNY)
	int[] balanceIds = {R.id.for00,R.id.for01,R.id.for02,R.id.for04,R.id.for03,R.id.for05};
	String[] bankCode = {"ko","en","ja","zh","ph","hk"};
	String tag = "";
	/**
	 * Bank names offered by the add_bank picker, rebuilt by BankListTask.onPostExecute.
	 */
	String[] banks;
	/**
	 * Smallest amount the OK check accepts. It stays 0 when the saved language matches none of the
	 * six codes tested in setWidget.
	 */
	int settleValue = 0;
	/**
	 * Last text the watcher wrote into add_gpoint, used to tell its own edits from the user's.
	 */
	String strAmount  = "";
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_settle;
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
		// bankC has to be set before BankListTask runs, because that task posts it.
		bankC = pref.getValue(RbPreference.LANGUAGE, "");
		Log.d("myLog", "mode " + mode);
		Log.d("myLog", "bankC " + bankC);
		my_num = (TextView)findViewById(R.id.my_num);
		my_money = (TextView)findViewById(R.id.my_money);
		ImageView info = (ImageView)findViewById(R.id.info);
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(mContext, HelpActivity.class);
				startActivity(gt);				
			}
		});
		my_num.setText(pref.getValue(RbPreference.WalletNum, ""));
		setWidget();
		// Its onPostExecute writes my_money, so my_money has to be looked up above before this
		// starts.
		new BalanceTask().execute();
	}
	private void setWidget(){
		
		TextView my_point_change = (TextView)findViewById(R.id.my_point_change);
		my_point_change.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(SettleActivity.this, MyPointChangeActivity.class);
				startActivity(gt);
			} 
		});
		// A tag of "dos" hides the currency rows and leaves the currency button without a
		// listener.
		tag = getIntent().getStringExtra("tag");
		LinearLayout for_layout = (LinearLayout)findViewById(R.id.for_layout);
		LinearLayout for_layout1 = (LinearLayout)findViewById(R.id.for_layout1);
		type = (Button)findViewById(R.id.type);
		if(tag.equals("dos")){
			for_layout.setVisibility(View.GONE);for_layout1.setVisibility(View.GONE);
			type.setOnClickListener(null);
			}else{
			for_layout.setVisibility(View.VISIBLE);for_layout1.setVisibility(View.VISIBLE);
			type.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SettleActivity.this);			
					builder.setItems(arrays, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int pos) {
							dialog.dismiss();
							type.setText(arrays[pos]);
							mode = arrays1[pos];
							bankC = bankCode[pos];
							// Minimum amount per currency, the same values as the per-language
							// table further down; for example, picking JPY sets 1000.
							if(mode.equals("BB")){settleValue = 10000;
							}else if(mode.equals("S")){settleValue = 10;
							}else if(mode.equals("Y")){settleValue = 1000;
							}else if(mode.equals("C")){settleValue = 100;
							}else if(mode.equals("P")){settleValue = 10;
							}else if(mode.equals("H")){settleValue = 10;
							}else{settleValue = 10;}
							// Only the CNY mode asks for add_bank_de.
							if(mode.equals("C")){add_bank_de_layout.setVisibility(View.VISIBLE);
							}else{add_bank_de_layout.setVisibility(View.GONE);}
							// Reloads banks for the new bankC; until that finishes, the picker
							// still offers the previous list.
							new BankListTask().execute();
						} 
					});
					AlertDialog alert = builder.create();
					alert.show();	
				}
			});
		}
		// Maps the saved language to an index in arrays and arrays1. For example, "zh" gives 3,
		// mode C and label CNY; any language not listed falls back to 1, which is USD.
		int posss = 1;
		if (pref.getValue(RbPreference.LANGUAGE, "").equals("en")) {
			posss = 1;
		} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ja")) {
			posss = 2;
		} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("zh")) {
			posss = 3;
		} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ko")) {
			posss = 0;
		} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ph")) {
			posss = 4;
		} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("hk")) {
			posss = 5;
		} else {
			posss = 1;
		}
		mode = arrays1[posss];
		type.setText(arrays[posss]);
		ImageView refresh = (ImageView)findViewById(R.id.refresh);
		refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				new BalanceTask().execute();
			}
		});	
		
		add_gpoint = (EditText) findViewById(R.id.add_gpoint);
		add_gpoint.addTextChangedListener(textWatcherInput);
		
		add_bank = (TextView) findViewById(R.id.add_bank);
		add_bank.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SettleActivity.this);
				builder.setTitle(getResources().getString(R.string.etc08));
				builder.setItems(banks, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int pos) {
						dialog.dismiss();
						add_bank.setText(banks[pos]);
					} 
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		add_acc = (EditText) findViewById(R.id.add_acc);
		add_name = (EditText) findViewById(R.id.add_name);
		add_bank_de_layout = (LinearLayout) findViewById(R.id.add_bank_de_layout);
		add_bank_de = (EditText) findViewById(R.id.add_bank_de);
		// Index 3 is CNY, the one mode that shows add_bank_de.
		if(posss == 3){add_bank_de_layout.setVisibility(View.VISIBLE);		
		}else{add_bank_de_layout.setVisibility(View.GONE);}

		Button go_list = (Button)findViewById(R.id.go_list);
		go_list.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(SettleActivity.this, SettleDialogListActivity.class);
				// Request code 0 is the one onActivityResult checks before filling the bank
				// fields.
				startActivityForResult(gt, 0);
			} 
		});
		/*
		en 一律USD 单位10
		ja 一律JPY 单位1000
		zh 一律cny 单位100
		ko 一律BBP 单位10000
		ph 一律PHP 单位10
		hk 一律HKD 单位10
		*/
		if(pref.getValue(RbPreference.LANGUAGE, "").equals("en")){settleValue = 10;
		}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ja")){settleValue = 1000;
		}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("zh")){settleValue = 100;
		}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ko")){settleValue = 10000;
		}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ph")){settleValue = 10;
		}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("hk")){settleValue = 10;}
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.d("myLog", "settleValue " + settleValue);
				// Finds the balance view of the chosen mode. For example, mode C is at index 3 of
				// arrays1, which gives R.id.for04.
				TextView balance = (TextView)findViewById(balanceIds[Arrays.asList(arrays1).indexOf(mode)]);
				// The checks run in this order and stop at the first failure: empty amount, below
				// settleValue, above the balance, then an empty bank, account or name.
				if (TextUtils.isEmpty(add_gpoint.getText().toString())) {
					Toast.makeText(SettleActivity.this, getResources().getString(R.string.toast_txt23), Toast.LENGTH_LONG).show();
				}
				else if(Double.parseDouble(add_gpoint.getText().toString().replace(",", "")) < settleValue){
					Toast.makeText(SettleActivity.this, "Input  More than " + settleValue + type.getText().toString(), Toast.LENGTH_LONG).show();
				}else if(Double.parseDouble(add_gpoint.getText().toString().replace(",", "")) > Double.parseDouble(balance.getText().toString().replace(",", ""))){
					Toast.makeText(SettleActivity.this, getResources().getString(R.string.toast_txt25), Toast.LENGTH_LONG).show();
				}else if (TextUtils.isEmpty(add_bank.getText().toString())) {
					Toast.makeText(SettleActivity.this, getResources().getString(R.string.toast_txt26), Toast.LENGTH_LONG).show();
				}else if (TextUtils.isEmpty(add_acc.getText().toString())) {
					Toast.makeText(SettleActivity.this, getResources().getString(R.string.toast_txt27), Toast.LENGTH_LONG).show();
				}else if (TextUtils.isEmpty(add_name.getText().toString())) {
					Toast.makeText(SettleActivity.this, getResources().getString(R.string.toast_txt28), Toast.LENGTH_LONG).show();
				}else{
					Intent gt = new Intent(SettleActivity.this, SettleDialogActivity.class);
					gt.putExtra("add_gpoint", add_gpoint.getText().toString());
					gt.putExtra("add_bank", add_bank.getText().toString());
					gt.putExtra("add_acc", add_acc.getText().toString());
					gt.putExtra("add_name", add_name.getText().toString());
					// The extra is added only when add_bank_de has text; otherwise the receiving
					// activity finds no such extra.
					if(!add_bank_de.getText().toString().equals("")){gt.putExtra("add_bank_de", add_bank_de.getText().toString());}
					gt.putExtra("mode", mode);
					gt.putExtra("tag", tag);
					startActivity(gt);				
				}
			} 
		});
	}
	/**
	 * These fields are written by the tasks' parsers on the background thread and read in their
	 * onPostExecute on the UI thread.
	 */
	ArrayList<String> ndata = new ArrayList<String>();
	String my_points = "";
	String shopping_point = "";
	String USD = "";
	String JPY = "";
	String CNY = "";
	String PHP = "";
	String sgd = "";
	String myr = "";
	String HKD = "";
	/**
	 * Fetches the bank names for bankC behind a progress dialog. Errors are only printed, and
	 * banks is then built from whatever ndata holds.
	 */
	private class BankListTask extends AsyncTask<String, Void, Void> {		
		MyProgressDialog loadingDialog;
		private String money;
		private String no;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = MyProgressDialog.show(SettleActivity.this, "", "", true, true, null);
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
			// Cleared first so that a repeated load replaces the previous list instead of
			// appending to it.
			ndata.clear();
			URL url = new URL("https://203.0.113.10/g_xml/bank_list.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false); 
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			// The form body is "mode=" followed by bankC and "&", written as UTF-8.
			buffer.append("mode").append("=").append(bankC).append("&");
			Log.d("myLog", "buffer bank_list " + buffer);
			OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();
			InputStreamReader tmp = new InputStreamReader(http.getInputStream(),"UTF-8");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}
			// The reply lines are joined without separators before parsing.
			ParsingsearchList1(builder.toString());
		}

		private void ParsingsearchList1(String data) throws UnsupportedEncodingException, IOException {
			try {
				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();

				InputStream input = new ByteArrayInputStream(data.getBytes("UTF-8"));
				parser.setInput(input, "UTF-8");

				int parserEvent = parser.getEventType();
				String tag;
				boolean inText = false;
				// Each text directly inside an element other than xml, body or item becomes one
				// bank name, in document order. The flag is reset after every text or end tag, so
				// only the first text of such an element counts.
				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					switch (parserEvent) {
					case XmlPullParser.START_DOCUMENT:
						break;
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
					case XmlPullParser.TEXT:
						if (inText) {
							ndata.add(parser.getText().trim());
						}
						inText = false;
						break;
					case XmlPullParser.END_TAG:
						inText = false;
						break;
					}
					parserEvent = parser.next();
				}
			} catch (Exception e) {
				Log.e("dd", "Error in network call", e);
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();            
			// Copies ndata into the array the add_bank picker shows.
			banks = new String[ndata.size()];
			for(int i = 0; i < ndata.size(); i++){
				banks[i] = ndata.get(i);
			}
		}
	}	
	
	
	/**
	 * Fetches every balance of the saved wallet number and fills the balance views. resultT turns
	 * "N" when reading or parsing fails, and onPostExecute then shows only a toast.
	 */
	private class BalanceTask extends AsyncTask<String, Void, Void> {		
		MyProgressDialog loadingDialog;
		private String resultT = "Y";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = MyProgressDialog.show(SettleActivity.this, "", "", true, true, null);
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
			http.setDoOutput(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			// The form body is "wallet_no=" followed by the saved wallet number and "&".
			buffer.append("wallet_no").append("=").append(pref.getValue(RbPreference.WalletNum, "")).append("&");
			Log.d("myLog", "buffer " + buffer);
			OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();
			InputStreamReader tmp = new InputStreamReader(http.getInputStream(),"UTF-8");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}
			ParsingsearchList(builder.toString());
		}

		private void ParsingsearchList(String data) throws UnsupportedEncodingException, IOException {
			try {
				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();

				InputStream input = new ByteArrayInputStream(data.getBytes("UTF-8"));
				parser.setInput(input, "UTF-8");

				int parserEvent = parser.getEventType();
				String tag;
				boolean inText = false;
				// Position of the next value in the reply; for example, the third value lands in
				// USD.
				int count = 0;
				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					switch (parserEvent) {
					case XmlPullParser.START_DOCUMENT:
						break;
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
					case XmlPullParser.TEXT:
						if (inText) {
							// values arrive in a fixed order
							if(count == 0){no = parser.getText().trim();
							}else if(count == 1){money = parser.getText().trim();
							}else if(count == 2){USD = parser.getText().trim();
							}else if(count == 3){JPY = parser.getText().trim();
							}else if(count == 4){CNY = parser.getText().trim();
							}else if(count == 5){PHP = parser.getText().trim();
							}else if(count == 6){HKD = parser.getText().trim();
							}else if(count == 7){sgd = parser.getText().trim();
							}else if(count == 8){myr = parser.getText().trim();
							}else if(count == 9){my_points = parser.getText().trim();
							}else{shopping_point = parser.getText().trim();}
							count++;
						}
						inText = false;
						break;
					case XmlPullParser.END_TAG:
						if (inText) count++; // an empty element keeps its place in the order
						inText = false;
						break;
					}
					parserEvent = parser.next();
				}
			} catch (Exception e) {
				Log.e("dd", "Error in network call", e);
				// A parse error also marks the load as failed.
				resultT = "N";
			}
		}
		private String no;
		private String money;
		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();   
			// On failure the balance views keep their previous text and no bank list load starts.
			if (resultT.equals("N")) {
				Toast.makeText(SettleActivity.this, "error", Toast.LENGTH_LONG).show();
				return;
			}
			NumberFormat nf = NumberFormat.getInstance(Locale.US); // the withdrawal check reads the balances back
			TextView my_rate = (TextView)findViewById(R.id.my_rate);
			String lang = "";
			// The headline balance follows the language; for example, "ja" shows JPY with the
			// label JPY, and "ko" formats money directly with nf. An empty money shows 0 with USD
			// and leaves lang empty.
			if(money != null && !money.equals("")){
				if(pref.getValue(RbPreference.LANGUAGE, "").equals("en")){my_money.setText(format(nf, USD));lang = "USD";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ja")){my_money.setText(format(nf, JPY));lang = "JPY";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("zh")){my_money.setText(format(nf, CNY));lang = "CNY";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ko")){my_money.setText(nf.format(Double.parseDouble(money)));lang = "BB";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ph")){my_money.setText(format(nf, PHP));lang = "PHP";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("hk")){my_money.setText(format(nf, HKD));lang = "HKD";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("sg")){my_money.setText(format(nf, sgd));lang = "SGD";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("my")){my_money.setText(format(nf, myr));lang = "MYR";
				}else{my_money.setText(format(nf, USD));lang = "USD";}
				
				my_rate.setText(lang);
			}else{
				my_money.setText("0");
				my_rate.setText("USD");
			}
			TextView my_point = (TextView)findViewById(R.id.my_point);
			if(!my_points.equals("")){
				my_point.setText(nf.format(Double.parseDouble(my_points)));
			}else{my_point.setText("0");}
			LinearLayout for_layou00 = (LinearLayout)findViewById(R.id.for_layou00);
			LinearLayout for_layou01 = (LinearLayout)findViewById(R.id.for_layou01);
			LinearLayout for_layou02 = (LinearLayout)findViewById(R.id.for_layou02);
			LinearLayout for_layou03 = (LinearLayout)findViewById(R.id.for_layou03);
			LinearLayout for_layou04 = (LinearLayout)findViewById(R.id.for_layou04);
			LinearLayout for_layou05 = (LinearLayout)findViewById(R.id.for_layou05);
			LinearLayout for_layou06 = (LinearLayout)findViewById(R.id.for_layou06);
			LinearLayout for_layou07 = (LinearLayout)findViewById(R.id.for_layou07);
			// Hides the row of the currency already shown as the headline. When lang is empty, no
			// row is hidden.
			if(lang.equals("USD")){for_layou01.setVisibility(View.GONE);
			}else if(lang.equals("JPY")){for_layou02.setVisibility(View.GONE);
			}else if(lang.equals("CNY")){for_layou03.setVisibility(View.GONE);
			}else if(lang.equals("BB")){for_layou00.setVisibility(View.GONE);
			}else if(lang.equals("PHP")){for_layou04.setVisibility(View.GONE);
			}else if(lang.equals("HKD")){for_layou05.setVisibility(View.GONE);
			}else if(lang.equals("SGD")){for_layou06.setVisibility(View.GONE);
			}else if(lang.equals("MYR")){for_layou07.setVisibility(View.GONE);}

			// Every row is filled, hidden or not, because the OK check reads the row of the chosen
			// mode.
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
			// The bank list loads only after the balances, so the first list uses the bankC taken
			// from the saved language.
			new BankListTask().execute();
		}
	}
	TextView my_num;
	TextView my_money;

	/**
	 * Reformats add_gpoint with thousands separators as the user types. setText fires this
	 * listener again, and the comparison with strAmount makes that second call do nothing. For
	 * example, typing "1234" writes "1,234", and the repeated call sees "1,234" equal to strAmount
	 * and stops.
	 */
	TextWatcher textWatcherInput = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		int count) {
			if(!s.toString().equals(strAmount)){ 
				strAmount = makeStringComma(s.toString().replace(",", ""));
				
				add_gpoint.setText(strAmount);
				Editable e = add_gpoint.getText();
				// Moves the cursor to the end of the reformatted text so that typing continues
				// after the last digit.
				Selection.setSelection(e, strAmount.length());
			}
		}			
	};	
	/**
	 * Formats digit-only text with US commas; for example, "1234567" gives "1,234,567" and empty
	 * text gives "". If the text still contains anything other than digits after the commas are
	 * removed, Long.parseLong throws.
	 */
	protected String makeStringComma(String str) {
		if (str.length() == 0) return "";			
		long value = Long.parseLong(str);	 
		DecimalFormat format = new DecimalFormat("###,###", DecimalFormatSymbols.getInstance(Locale.US)); // read back with its commas stripped
		return format.format(value);		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0){
			if(resultCode == RESULT_OK){
				if(data != null){
					add_bank.setText(data.getStringExtra("bank"));
					add_acc.setText(data.getStringExtra("acc"));
					add_name.setText(data.getStringExtra("name"));
				}
			}
		}
	}	
}
