/*
 * Lets the user send an amount from their wallet to another address in one of several currency
 * modes. onCreate shows the wallet number, wires the controls in setWidget and starts BalanceTask.
 * BalanceTask posts the wallet number to a server, parses the XML reply into the balance strings
 * and writes them into the balance rows. The confirm button reads back the row that matches the
 * current mode, checks the typed address and amount against it, and passes them on to
 * SendDialogActivity. The amount field is regrouped with commas as it is typed, and those commas
 * are stripped again wherever the amount is parsed.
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
import java.util.Arrays;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SendActivity extends BaseMenuActivity {
	EditText add_addr,add_gpoint;
	/**
	 * Mode code taken from arrays1; setWidget replaces this default from the saved language before
	 * any send can happen.
	 */
	String mode = "BB";
	TextView modes;
	Context mContext;
	/**
	 * Display names for the picker and labels; arrays1 holds the mode code at the same index, so
	 * index 3 shows CNY and sets mode C.
	 */
	String arrays[] = {"BB","USD","JPY","CNY","PHP","HKD"};
	String arrays1[] = {"BB","S","Y","C","P","H"};
	// the balance row of each mode above (for03 shows PHP, for04 CNY)
	int balanceIds[] = {R.id.for00,R.id.for01,R.id.for02,R.id.for04,R.id.for03,R.id.for05};
	/**
	 * Intent extra read in setWidget and forwarded unchanged to SendDialogActivity; the value dos
	 * hides the currency picker.
	 */
	String tag = "";
	RbPreference pref;
	Button type;
	TextView my_num,my_money;
	/**
	 * Balance texts written by BalanceTask's parser in reply order; each stays an empty string
	 * until a reply sets it.
	 */
	String USD = "",JPY ="",CNY="",PHP="",HKD="",sgd="",myr="",my_points="",shopping_point="";
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_send;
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

		//상단 설정
		my_num = (TextView) findViewById(R.id.my_num);
		my_money = (TextView) findViewById(R.id.my_money);
		modes = (TextView) findViewById(R.id.modes);
		ImageView info = (ImageView) findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(mContext,HelpActivity.class);
				startActivity(gt);
			}
		});
		TextView my_point_change = (TextView) findViewById(R.id.my_point_change);
		my_point_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(SendActivity.this,MyPointChangeActivity.class);
				startActivity(gt);
			}
		});

		//아이디 셋팅
		my_num.setText(pref.getValue(RbPreference.WalletNum, ""));

		//위젯 셋팅
		setWidget();
		// Balances load once on create; the refresh icon reruns the same task, which rewrites
		// every row.
		new BalanceTask().execute();
	}
	
	private void setWidget() {
		tag = getIntent().getStringExtra("tag");
		LinearLayout for_layout = (LinearLayout) findViewById(R.id.for_layout);
		LinearLayout for_layout1 = (LinearLayout) findViewById(R.id.for_layout1);
		type = (Button) findViewById(R.id.type);
		// With tag dos the currency rows are hidden and the type button loses its listener, so
		// mode stays at the language default set below.
		if(tag.equals("dos")){
			for_layout.setVisibility(View.GONE);
			for_layout1.setVisibility(View.GONE);
			type.setOnClickListener(null);
		}else{
			for_layout.setVisibility(View.VISIBLE);
			for_layout1.setVisibility(View.VISIBLE);
			type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SendActivity.this);
					// Picking item pos updates both labels and mode from the same index, which
					// keeps arrays and arrays1 in step.
					builder.setItems(arrays, new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int pos) {
					          dialog.dismiss();
					          type.setText(arrays[pos]);
					          modes.setText(arrays[pos]);
					          mode = arrays1[pos];
					     }
					});

					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
		
		//상위 사용자 언어 설정 하기
		int posss = 0;
		// Maps the saved language to an index into arrays and arrays1; zh gives 3, so the labels
		// read CNY and mode becomes C. Any other value, including sg and my, falls back to index
		// 1, USD.
		if(pref.getValue(RbPreference.LANGUAGE, "").equals("en")){
			//영어
			posss = 1;
		} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ja")){
			//일본어
			posss = 2;
		} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("zh")){
			//중국어
			posss = 3;
		} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ko")){
			//한국어
			posss = 0;
		}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ph")){
			//필리핀
			posss = 4;
		} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("hk")){
			//홍콩
			posss = 5;
		}else{
			//나머지 영어
			posss = 1;
		}
		mode = arrays1[posss];//모드
		modes.setText(arrays[posss]);//상단 셋팅
		type.setText(arrays[posss]);
		
		//새로 고침
		ImageView refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new BalanceTask().execute();
			}
		});
		
		//입력폼
		add_addr = (EditText) findViewById(R.id.add_addr);
		add_gpoint = (EditText) findViewById(R.id.add_gpoint);
		// Every edit passes through textWatcherInput, which keeps the field grouped with commas.
		add_gpoint.addTextChangedListener(textWatcherInput);
		
		//확인
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// mode is turned back into its index in arrays1 to find the matching balance row;
				// for mode C, index 3 selects R.id.for04, the CNY row. The row text is whatever
				// BalanceTask last wrote there, with grouping commas removed before parsing.
				TextView balance = (TextView) findViewById(balanceIds[Arrays.asList(arrays1).indexOf(mode)]);
				double myBalance = Double.parseDouble(balance.getText().toString().replace(",", ""));
				String myWallet = pref.getValue(RbPreference.WalletNum, "");
				// Checks run in order and only the first failure is shown: empty address, empty
				// amount, zero amount, amount above balance, then a four-character wallet number
				// starting with 9 sending to an address starting with 9. Example: an amount of
				// 1,500 against a balance of 1,200.5 parses to 1500 > 1200.5 and shows
				// toast_txt16.
				if(TextUtils.isEmpty(add_addr.getText().toString())){
					Toast.makeText(SendActivity.this,getResources().getString(R.string.toast_txt13),Toast.LENGTH_LONG).show();
				}else if(TextUtils.isEmpty(add_gpoint.getText().toString())){
					Toast.makeText(SendActivity.this,getResources().getString(R.string.toast_txt14),Toast.LENGTH_LONG).show();
				}else if(Double.parseDouble(add_gpoint.getText().toString().replace(",", "")) == 0){
					Toast.makeText(SendActivity.this,getResources().getString(R.string.toast_txt15),Toast.LENGTH_LONG).show();
				} else if(Double.parseDouble(add_gpoint.getText().toString().replace(",", "")) > myBalance){
					Toast.makeText(SendActivity.this,getResources().getString(R.string.toast_txt16),Toast.LENGTH_LONG).show();
				}else if(!myWallet.equals("") && myWallet.length() == 4 && myWallet.startsWith("9") && add_addr.getText().toString().startsWith("9")){
					Toast.makeText(SendActivity.this,getResources().getString(R.string.toast_txt17),Toast.LENGTH_LONG).show();
				} else{
					//보내기 다이얼로그 화면
					Intent gt = new Intent(SendActivity.this,SendDialogActivity.class);
					gt.putExtra("re", add_addr.getText().toString());
					// The amount is passed as typed, commas included.
					gt.putExtra("coin", add_gpoint.getText().toString());
					gt.putExtra("mode", mode);
					gt.putExtra("tag", tag);
					startActivity(gt);
				}
			}
		});
		
		//최근목록
		Button recent = (Button) findViewById(R.id.recent);
		recent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//최근목록 화면
				Intent gt = new Intent(SendActivity.this,RecentDialogActivity.class);
				startActivity(gt);
			}
		});
		
	}
	//리스트 가져 오기
	private class BalanceTask extends AsyncTask<String, Void, Void> {
		MyProgressDialog loadingDialog;
		private String no;
		private String money;
		/**
		 * Stays Y unless a network or parse failure sets it to N; onPostExecute then only shows an
		 * error toast.
		 */
		private String resultT = "Y";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = MyProgressDialog.show(SendActivity.this, "","", true, true, null);
		}
		@Override
		protected Void doInBackground(String... params) {
			// An UnsupportedEncodingException matches the first catch and is only printed, leaving
			// resultT at Y; any other IOException marks the run as failed.
			try {
				getList();
			} catch (UnsupportedEncodingException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();
				resultT = "N";
			}
			return null;
		}
		private void getList() throws UnsupportedEncodingException, IOException{
			String str = null;
			URL url = new URL("https://203.0.113.10/g_xml/gcoin_sum_170516.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			// Form body with one field, the wallet number from preferences.
			buffer.append("wallet_no").append("=").append(pref.getValue(RbPreference.WalletNum, "")).append("&");
			Log.d("myLog", "buffer " + buffer);
			OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();
			InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			// Lines are joined without separators; the parser only needs the element structure,
			// and each value is trimmed later.
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}
			ParsingsearchList(builder.toString());
		}
		private void ParsingsearchList(String xmlResult)throws UnsupportedEncodingException, IOException {
			// Position of the next leaf element in the reply; it picks which field receives the
			// text.
			int count = 0;
			XmlPullParserFactory parserCreator;
			XmlPullParser parser;
			boolean inText = false;
			try {
				parserCreator = XmlPullParserFactory.newInstance();
				parser = parserCreator.newPullParser();
				InputStream is = new ByteArrayInputStream(xmlResult.getBytes("UTF-8"));
				parser.setInput(is, "UTF-8");
				int parserEvent = parser.getEventType();
				while (parserEvent != XmlPullParser.END_DOCUMENT) {
					switch (parserEvent) {
					case XmlPullParser.START_TAG:
						String startTag = parser.getName();
						// xml, body and item are treated as containers; any other start tag opens
						// a leaf whose text is wanted.
						if (startTag.compareTo("xml") == 0) {
							inText = false;
						} else if (startTag.compareTo("body") == 0) {
							inText = false;
						} else if (startTag.compareTo("item") == 0) {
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
							// Leaf order fixes the meaning: 0 no, 1 money, 2 USD, 3 JPY, 4 CNY, 5
							// PHP, 6 HKD, 7 sgd, 8 myr, 9 my_points, and each later leaf
							// overwrites shopping_point. For leaves holding 7, nothing, then 3, no
							// gets 7, money stays null and USD gets 3.
							if (count == 0) {
								 no = parser.getText().trim();	
							} else if (count == 1) {
								 money = parser.getText().trim();
							}else if (count ==2) {
								USD = parser.getText().trim();
							}else if (count == 3) {
								JPY = parser.getText().trim();
							}else if (count == 4) {
								CNY = parser.getText().trim();
							}else if (count == 5) {
								PHP = parser.getText().trim();
							}else if (count == 6) {
								HKD = parser.getText().trim();
							}else if (count == 7) {
								sgd = parser.getText().trim();
							}else if (count == 8) {
								myr = parser.getText().trim();
							}else if (count == 9) {
								my_points = parser.getText().trim();
							}else {
								shopping_point = parser.getText().trim();
							}
							count++;
						}
						// Clearing inText here stops the following END_TAG from counting the same
						// leaf twice.
						inText = false;
						break;
					default:
						break;
					}
					parserEvent = parser.next();
				}
			} catch (Exception e) {
				// A parser failure ends the walk; fields set before it keep their values, but
				// resultT N means none of them are shown.
				Log.e("dd","Error in network call", e);
				resultT = "N";
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			if (resultT.equals("N")) {
				Toast.makeText(SendActivity.this, "error", Toast.LENGTH_LONG).show();
				return;
			}
			
			NumberFormat nf  = NumberFormat.getInstance(Locale.US); // the send check reads the balances back
			String lang = "";
			
			// money is null when no leaf filled it, or empty when its text was blank; either way
			// the header shows 0 with USD.
			if(money != null && !money.equals("")){
				
				// Chooses the header currency from the saved language; ko shows the BB balance,
				// and sg and my, unlike in setWidget, get their own SGD and MYR values.
				if(pref.getValue(RbPreference.LANGUAGE, "").equals("en")){
					//영어
					my_money.setText(format(nf, USD));
					lang = "USD";
				} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ja")){
					//일본어
					my_money.setText(format(nf, JPY));
					lang = "JPY";
				} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("zh")){
					//중국어
					my_money.setText(format(nf, CNY));
					lang = "CNY";
				} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ko")){
					//한국어
					my_money.setText(nf.format(Double.parseDouble(money)));
					lang = "BB";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ph")){
					//필리핀
					my_money.setText(format(nf, PHP));
					lang = "PHP";
				} else if(pref.getValue(RbPreference.LANGUAGE, "").equals("hk")){
					//홍콩
					my_money.setText(format(nf, HKD));
					lang = "HKD";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("sg")){
					//싱가폴
					my_money.setText(format(nf, sgd));
					lang = "SGD";
				}else if(pref.getValue(RbPreference.LANGUAGE, "").equals("my")){
					//말레이시아
					my_money.setText(format(nf, myr));
					lang = "MYR";
				}else{
					//나머지는 일단 영어
					my_money.setText(format(nf, USD));
					lang = "USD";
				}
				TextView my_rate = (TextView) findViewById(R.id.my_rate);
				my_rate.setText(lang);
			}else{
				my_money.setText("0");
				TextView my_rate = (TextView) findViewById(R.id.my_rate);
				my_rate.setText("USD");
			}
			
			TextView my_point = (TextView) findViewById(R.id.my_point);
			// my_points starts as an empty string, so a reply without that leaf shows 0.
			if(!my_points.equals("")){
				my_point.setText(nf.format(Double.parseDouble(my_points)));
			}else{
				my_point.setText("0");
			}
			
			LinearLayout for_layou00 = (LinearLayout) findViewById(R.id.for_layou00);
			LinearLayout for_layou01 = (LinearLayout) findViewById(R.id.for_layou01);
			LinearLayout for_layou02 = (LinearLayout) findViewById(R.id.for_layou02);
			LinearLayout for_layou03 = (LinearLayout) findViewById(R.id.for_layou03);
			LinearLayout for_layou04 = (LinearLayout) findViewById(R.id.for_layou04);
			LinearLayout for_layou05 = (LinearLayout) findViewById(R.id.for_layou05);
			LinearLayout for_layou06 = (LinearLayout) findViewById(R.id.for_layou06);
			LinearLayout for_layou07 = (LinearLayout) findViewById(R.id.for_layou07);
			
			// Hides the row for the currency already shown in the header; no row is hidden when
			// money was empty, since lang stays empty then.
			if(lang.equals("USD")){
				for_layou01.setVisibility(View.GONE);
			}else if(lang.equals("JPY")){
				for_layou02.setVisibility(View.GONE);
			} else if(lang.equals("CNY")){
				for_layou03.setVisibility(View.GONE);
			} else if(lang.equals("BB")){
				for_layou00.setVisibility(View.GONE);
			} else if(lang.equals("PHP")){
				for_layou04.setVisibility(View.GONE);
			} else if(lang.equals("HKD")){
				for_layou05.setVisibility(View.GONE);
			}else if(lang.equals("SGD")){
				for_layou06.setVisibility(View.GONE);
			}else if(lang.equals("MYR")){
				for_layou07.setVisibility(View.GONE);
			}
			
			// These texts are what the confirm button reads back through balanceIds, so their
			// format must stay parseable once commas are removed.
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
			
			TextView for06 = (TextView) findViewById(R.id.for06);
			for06.setText(format(nf, sgd));
			
			TextView for07 = (TextView) findViewById(R.id.for07);
			for07.setText(format(nf, myr));
			
		}
	}
	/**
	 * Last text the watcher wrote; comparing against it stops the setText below from looping.
	 */
	String strAmount = "";
	TextWatcher textWatcherInput = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// setText fires onTextChanged again with the formatted text, which then equals
			// strAmount and is skipped. Typing 12345 gives 12,345, with the cursor moved to the
			// end.
			if (!s.toString().equals(strAmount)) {
				strAmount = makeStringComma(s.toString().replace(",", ""));
				add_gpoint.setText(strAmount);
				Editable e = add_gpoint.getText();
				Selection.setSelection(e, strAmount.length());
			}
		}
		//전에 있는 text
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		//변경되는거 바로 다음에 text
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	//콤마 넣어주는거
	protected String makeStringComma(String str) {
		// An empty field maps to empty text rather than 0, so the confirm check still sees it as
		// empty.
		if (str.length() == 0)
			return "";
		// Only whole numbers are grouped; for 1234567 the pattern gives 1,234,567.
		long value = Long.parseLong(str);
		DecimalFormat format = new DecimalFormat("###,###", DecimalFormatSymbols.getInstance(Locale.US)); // read back with its commas stripped
		return format.format(value);
	}
}
