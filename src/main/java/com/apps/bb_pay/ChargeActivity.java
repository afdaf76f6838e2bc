/*
 * Shows the wallet's balance and lets the user build a charge amount and hand it, with a currency
 * and a name, to ChargeDialogActivity. onCreate reads the stored wallet number and language, then
 * calls setWidget and starts BalanceTask. setWidget wires the preset buttons, the currency picker
 * and the confirm button. A TextWatcher keeps the amount field comma-grouped while the user types.
 * BalanceTask posts the wallet number on a background thread and parses the XML reply into fields
 * shared with the activity. Its onPostExecute then fills the balance, the per-currency rows and
 * the points on the UI thread.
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
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fields declared before the watcher are bound in setWidget; the string fields near the end of the
 * class are written by BalanceTask in the background and read only after it finishes.
 */
public class ChargeActivity extends BaseMenuActivity {
	/**
	 * Source of the wallet number and the language code, both read with an empty-string default.
	 */
	RbPreference pref;
	Context mContext;

	TextView my_num;
	EditText add_money, add_name;
	TextView my_money, modess;

	Button type, m_01, m_02, m_03, m_04, m_05, m_06;

	/**
	 * Labels in the currency picker; the same index picks the code in arrays1 that becomes mode.
	 */
	String[] arrays = { "BB", "USD", "JPY", "CNY", "PHP", "HKD", "SGD", "MYR" };
	/**
	 * Codes sent as mode, parallel to arrays: picking index 1 (USD) sets mode to S.
	 */
	String[] arrays1 = { "BB", "S", "Y", "C", "P", "H", "SGD", "MYR" };
	/**
	 * Unit suffixes appended to the preset amounts, covering indexes 0 to 5 only; each preset
	 * button later drops exactly one trailing character to get its number back.
	 */
	String[] moneyArray = { "원", "$", "¥", "元", "₱", "$" };
	/**
	 * Each preset table holds six entries, one per button m_01 to m_06, in the same order.
	 */
	String[] moneyArrayKor = { "50,000", "100,000", "500,000", "1,000,000",
			"5,000,000", "10,000,000" };
	String[] moneyArrayEng = { "50", "100", "500", "1000", "5000", "10000" };
	String[] moneyArrayJpy = { "4,000", "8,000", "40,000", "80,000", "400,000",
			"800,000" };
	String[] moneyArraChn = { "300", "600", "3000", "6000", "30,000", "60,000" };
	String[] moneyArraPHP = { "2000", "4000", "20,000", "40,000", "200,000",
			"400,000" };
	String[] moneyArraHkd = { "300", "600", "3000", "6000", "30,000", "60,000" };

	/**
	 * Currency code passed to the charge dialog; it starts as BB and is then replaced by the
	 * language default in setWidget.
	 */
	String mode = "BB";
	/**
	 * Value of the incoming intent's tag extra; dos hides the presets and locks the currency, and
	 * it is forwarded unchanged to the dialog.
	 */
	String tag = "";
	/**
	 * Fixed to the US locale so the amount field always uses commas for grouping, which every
	 * reader of the field strips before parsing.
	 */
	NumberFormat nfe;

	/**
	 * Layout handed to the base activity; onCreate calls no setContentView itself, so its
	 * findViewById calls rely on super.onCreate having built the screen.
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_add;
	}

	@Override
	protected String getBottomMenuTag() {
		return "home";
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Order matters here: pref and the wallet number must be set before setWidget and BalanceTask,
	 * which both read pref.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pref = new RbPreference(this);
		mContext = getApplicationContext();
		my_num = (TextView) findViewById(R.id.my_num);
		my_money = (TextView) findViewById(R.id.my_money);
		ImageView info = (ImageView) findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(mContext, HelpActivity.class);
				startActivity(gt);
			}
		});

		// Empty string when no wallet number has been stored; BalanceTask then posts an empty
		// wallet_no.
		my_num.setText(pref.getValue(RbPreference.WalletNum, ""));
		setWidget();

		// A new task is made on each call because an AsyncTask instance can run only once; the
		// refresh icon does the same.
		BalanceTask getAll = new BalanceTask();
		getAll.execute();

	}

	/**
	 * Binds all input views, picks the starting currency from the language setting, and installs
	 * the handlers that build the amount and launch the charge dialog.
	 */
	private void setWidget() {
		TextView my_point_change = (TextView) findViewById(R.id.my_point_change);
		my_point_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(ChargeActivity.this, MyPointChangeActivity.class);
				startActivity(gt);

			}
		});
		ImageView refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BalanceTask getAll = new BalanceTask();
				getAll.execute();
			}
		});
		modess = (TextView) findViewById(R.id.modess);
		// Created before any listener that formats with it can fire.
		nfe = NumberFormat.getInstance(Locale.US);
		add_money = (EditText) findViewById(R.id.add_money);

		add_money.addTextChangedListener(textWatcherInput);

		add_name = (EditText) findViewById(R.id.add_name);

		// Read from the intent that started this screen and compared with dos just below.
		tag = getIntent().getStringExtra("tag");

		m_01 = (Button) findViewById(R.id.m_01);
		m_02 = (Button) findViewById(R.id.m_02);
		m_03 = (Button) findViewById(R.id.m_03);
		m_04 = (Button) findViewById(R.id.m_04);
		m_05 = (Button) findViewById(R.id.m_05);
		m_06 = (Button) findViewById(R.id.m_06);
		LinearLayout for_layout = (LinearLayout) findViewById(R.id.for_layout);
		LinearLayout for_layout1 = (LinearLayout) findViewById(R.id.for_layout1);
		type = (Button) findViewById(R.id.type);

		// With dos the preset rows are hidden and the currency button gets no listener, so the
		// currency stays the language default.
		if (tag.equals("dos")) {
			for_layout.setVisibility(View.GONE);
			for_layout1.setVisibility(View.GONE);
			type.setOnClickListener(null);
		} else {
			for_layout.setVisibility(View.VISIBLE);
			for_layout1.setVisibility(View.VISIBLE);
			type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							ChargeActivity.this);
					builder.setItems(arrays,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int pos) {
									// A pick resets the whole form: button label, mode, unit
									// label, a zero amount and the six preset captions in the
									// picked currency.
									dialog.dismiss();
									type.setText(arrays[pos]);
									mode = arrays1[pos];
									modess.setText(arrays[pos]);
									// Zero keeps earlier presets from being summed across
									// currencies; the watcher turns it into "0".
									add_money.setText("0");
									if (pos == 0) {

										m_01.setText(moneyArrayKor[0]
												+ moneyArray[0]);
										m_02.setText(moneyArrayKor[1]
												+ moneyArray[0]);
										m_03.setText(moneyArrayKor[2]
												+ moneyArray[0]);
										m_04.setText(moneyArrayKor[3]
												+ moneyArray[0]);
										m_05.setText(moneyArrayKor[4]
												+ moneyArray[0]);
										m_06.setText(moneyArrayKor[5]
												+ moneyArray[0]);

									} else if (pos == 1) {
										m_01.setText(moneyArrayEng[0]
												+ moneyArray[1]);
										m_02.setText(moneyArrayEng[1]
												+ moneyArray[1]);
										m_03.setText(moneyArrayEng[2]
												+ moneyArray[1]);
										m_04.setText(moneyArrayEng[3]
												+ moneyArray[1]);
										m_05.setText(moneyArrayEng[4]
												+ moneyArray[1]);
										m_06.setText(moneyArrayEng[5]
												+ moneyArray[1]);
									} else if (pos == 2) {
										m_01.setText(moneyArrayJpy[0]
												+ moneyArray[2]);
										m_02.setText(moneyArrayJpy[1]
												+ moneyArray[2]);
										m_03.setText(moneyArrayJpy[2]
												+ moneyArray[2]);
										m_04.setText(moneyArrayJpy[3]
												+ moneyArray[2]);
										m_05.setText(moneyArrayJpy[4]
												+ moneyArray[2]);
										m_06.setText(moneyArrayJpy[5]
												+ moneyArray[2]);
									} else if (pos == 3) {
										m_01.setText(moneyArraChn[0]
												+ moneyArray[3]);
										m_02.setText(moneyArraChn[1]
												+ moneyArray[3]);
										m_03.setText(moneyArraChn[2]
												+ moneyArray[3]);
										m_04.setText(moneyArraChn[3]
												+ moneyArray[3]);
										m_05.setText(moneyArraChn[4]
												+ moneyArray[3]);
										m_06.setText(moneyArraChn[5]
												+ moneyArray[3]);
									} else if (pos == 4) {
										m_01.setText(moneyArraPHP[0]
												+ moneyArray[4]);
										m_02.setText(moneyArraPHP[1]
												+ moneyArray[4]);
										m_03.setText(moneyArraPHP[2]
												+ moneyArray[4]);
										m_04.setText(moneyArraPHP[3]
												+ moneyArray[4]);
										m_05.setText(moneyArraPHP[4]
												+ moneyArray[4]);
										m_06.setText(moneyArraPHP[5]
												+ moneyArray[4]);
									} else if (pos == 5) {
										m_01.setText(moneyArraHkd[0]
												+ moneyArray[5]);
										m_02.setText(moneyArraHkd[1]
												+ moneyArray[5]);
										m_03.setText(moneyArraHkd[2]
												+ moneyArray[5]);
										m_04.setText(moneyArraHkd[3]
												+ moneyArray[5]);
										m_05.setText(moneyArraHkd[4]
												+ moneyArray[5]);
										m_06.setText(moneyArraHkd[5]
												+ moneyArray[5]);
									} else if (pos == 6) {
										// SGD and MYR reuse the dollar presets and show USD as the
										// unit label, while mode keeps the SGD or MYR code set
										// above.
										m_01.setText(moneyArrayEng[0]
												+ moneyArray[1]);
										m_02.setText(moneyArrayEng[1]
												+ moneyArray[1]);
										m_03.setText(moneyArrayEng[2]
												+ moneyArray[1]);
										m_04.setText(moneyArrayEng[3]
												+ moneyArray[1]);
										m_05.setText(moneyArrayEng[4]
												+ moneyArray[1]);
										m_06.setText(moneyArrayEng[5]
												+ moneyArray[1]);
										modess.setText(arrays[1]);
									} else if (pos == 7) {
										m_01.setText(moneyArrayEng[0]
												+ moneyArray[1]);
										m_02.setText(moneyArrayEng[1]
												+ moneyArray[1]);
										m_03.setText(moneyArrayEng[2]
												+ moneyArray[1]);
										m_04.setText(moneyArrayEng[3]
												+ moneyArray[1]);
										m_05.setText(moneyArrayEng[4]
												+ moneyArray[1]);
										m_06.setText(moneyArrayEng[5]
												+ moneyArray[1]);
										modess.setText(arrays[1]);
									}
								}
							});

					AlertDialog alert = builder.create();
					alert.show();

				}
			});
		}

		int posss;
		// Chooses the starting currency index and preset captions from the stored language code;
		// for example ja gives index 2, mode Y and yen captions.
		if (pref.getValue(RbPreference.LANGUAGE, "").equals("en")) {// 언어선택
			posss = 1;
			m_01.setText(moneyArrayEng[0] + moneyArray[1]);
			m_02.setText(moneyArrayEng[1] + moneyArray[1]);
			m_03.setText(moneyArrayEng[2] + moneyArray[1]);
			m_04.setText(moneyArrayEng[3] + moneyArray[1]);
			m_05.setText(moneyArrayEng[4] + moneyArray[1]);
			m_06.setText(moneyArrayEng[5] + moneyArray[1]);
		} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ja")) {
			posss = 2;
			m_01.setText(moneyArrayJpy[0] + moneyArray[2]);
			m_02.setText(moneyArrayJpy[1] + moneyArray[2]);
			m_03.setText(moneyArrayJpy[2] + moneyArray[2]);
			m_04.setText(moneyArrayJpy[3] + moneyArray[2]);
			m_05.setText(moneyArrayJpy[4] + moneyArray[2]);
			m_06.setText(moneyArrayJpy[5] + moneyArray[2]);
		} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("zh")) {
			posss = 3;
			m_01.setText(moneyArraChn[0] + moneyArray[3]);
			m_02.setText(moneyArraChn[1] + moneyArray[3]);
			m_03.setText(moneyArraChn[2] + moneyArray[3]);
			m_04.setText(moneyArraChn[3] + moneyArray[3]);
			m_05.setText(moneyArraChn[4] + moneyArray[3]);
			m_06.setText(moneyArraChn[5] + moneyArray[3]);
		} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ko")) {
			posss = 0;
			m_01.setText(moneyArrayKor[0] + moneyArray[0]);
			m_02.setText(moneyArrayKor[1] + moneyArray[0]);
			m_03.setText(moneyArrayKor[2] + moneyArray[0]);
			m_04.setText(moneyArrayKor[3] + moneyArray[0]);
			m_05.setText(moneyArrayKor[4] + moneyArray[0]);
			m_06.setText(moneyArrayKor[5] + moneyArray[0]);
		} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ph")) {
			posss = 4;
			m_01.setText(moneyArraPHP[0] + moneyArray[4]);
			m_02.setText(moneyArraPHP[1] + moneyArray[4]);
			m_03.setText(moneyArraPHP[2] + moneyArray[4]);
			m_04.setText(moneyArraPHP[3] + moneyArray[4]);
			m_05.setText(moneyArraPHP[4] + moneyArray[4]);
			m_06.setText(moneyArraPHP[5] + moneyArray[4]);
		} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("hk")) {
			posss = 5;
			m_01.setText(moneyArraHkd[0] + moneyArray[5]);
			m_02.setText(moneyArraHkd[1] + moneyArray[5]);
			m_03.setText(moneyArraHkd[2] + moneyArray[5]);
			m_04.setText(moneyArraHkd[3] + moneyArray[5]);
			m_05.setText(moneyArraHkd[4] + moneyArray[5]);
			m_06.setText(moneyArraHkd[5] + moneyArray[5]);
		} else {
			// Any other code, including an empty one or sg and my, takes the same dollar defaults
			// as en.
			posss = 1;
			m_01.setText(moneyArrayEng[0] + moneyArray[1]);
			m_02.setText(moneyArrayEng[1] + moneyArray[1]);
			m_03.setText(moneyArrayEng[2] + moneyArray[1]);
			m_04.setText(moneyArrayEng[3] + moneyArray[1]);
			m_05.setText(moneyArrayEng[4] + moneyArray[1]);
			m_06.setText(moneyArrayEng[5] + moneyArray[1]);
		}

		// posss indexes arrays and arrays1 together so mode, unit label and picker label agree.
		mode = arrays1[posss];
		modess.setText(arrays[posss]);
		type.setText(arrays[posss]);

		m_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each preset button adds its own value to the current amount; the five handlers
				// after this one repeat the same steps with their own button.
				double price;
				if (TextUtils.isEmpty(add_money.getText().toString()))
					price = 0;
				else
					price = Double.parseDouble(add_money.getText().toString()
							.replace(",", ""));

				// Drops the one-character unit and the commas from the caption: "50,000원" becomes
				// 50000, so an amount of "100,000" becomes 150000.
				price = price
						+ Double.parseDouble(m_01
								.getText()
								.toString()
								.substring(0,
										m_01.getText().length() - 1)
								.replace(",", ""));
				// Writing the sum fires the TextWatcher, which reformats it once more through
				// makeStringComma.
				add_money.setText(nfe.format(price));

			}
		});
		m_02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				double price;
				if (TextUtils.isEmpty(add_money.getText().toString()))
					price = 0;
				else
					price = Double.parseDouble(add_money.getText().toString()
							.replace(",", ""));

				price = price
						+ Double.parseDouble(m_02
								.getText()
								.toString()
								.substring(0,
										m_02.getText().length() - 1)
								.replace(",", ""));
				add_money.setText(nfe.format(price));
			}
		});
		m_03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				double price;
				if (TextUtils.isEmpty(add_money.getText().toString()))
					price = 0;
				else
					price = Double.parseDouble(add_money.getText().toString()
							.replace(",", ""));

				price = price
						+ Double.parseDouble(m_03
								.getText()
								.toString()
								.substring(0,
										m_03.getText().length() - 1)
								.replace(",", ""));
				add_money.setText(nfe.format(price));
			}
		});
		m_04.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				double price;
				if (TextUtils.isEmpty(add_money.getText().toString()))
					price = 0;
				else
					price = Double.parseDouble(add_money.getText().toString()
							.replace(",", ""));

				price = price
						+ Double.parseDouble(m_04
								.getText()
								.toString()
								.substring(0,
										m_04.getText().length() - 1)
								.replace(",", ""));
				add_money.setText(nfe.format(price));
			}
		});
		m_05.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				double price;
				if (TextUtils.isEmpty(add_money.getText().toString()))
					price = 0;
				else
					price = Double.parseDouble(add_money.getText().toString()
							.replace(",", ""));

				price = price
						+ Double.parseDouble(m_05
								.getText()
								.toString()
								.substring(0,
										m_05.getText().length() - 1)
								.replace(",", ""));
				add_money.setText(nfe.format(price));
			}
		});
		m_06.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				double price;
				if (TextUtils.isEmpty(add_money.getText().toString()))
					price = 0;
				else
					price = Double.parseDouble(add_money.getText().toString()
							.replace(",", ""));

				price = price
						+ Double.parseDouble(m_06
								.getText()
								.toString()
								.substring(0,
										m_06.getText().length() - 1)
								.replace(",", ""));
				add_money.setText(nfe.format(price));
			}
		});

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The amount is checked before the name, so only the first missing field is
				// reported.
				if (TextUtils.isEmpty(add_money.getText().toString())) {
					Toast.makeText(
							ChargeActivity.this,
							getResources().getString(R.string.toast_txt03),
							Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(add_name.getText().toString())) {
					Toast.makeText(
							ChargeActivity.this,
							getResources().getString(R.string.toast_txt04),
							Toast.LENGTH_LONG).show();
				} else {
					Intent gt = new Intent(ChargeActivity.this,
							ChargeDialogActivity.class);
					// Commas are removed so the dialog receives plain digits, for example
					// "150000".
					gt.putExtra("price", add_money.getText().toString()
							.replace(",", ""));
					gt.putExtra("name", add_name.getText().toString());
					gt.putExtra("mode", mode);
					gt.putExtra("modess", modess.getText().toString());
					gt.putExtra("tag", tag);
					startActivity(gt);
				}

			}
		});

	}

	/**
	 * Regroups the digits after each edit and moves the cursor to the end.
	 */
	TextWatcher textWatcherInput = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// setText below re-enters this callback at once; the second call sees the text equal
			// to strAmount and stops, so each edit causes one extra pass.
			if (!s.toString().equals(strAmount)) { // StackOverFlow를 막기위해,
													// strAmount가 갖고 있지와 비교
				strAmount = makeStringComma(s.toString().replace(",", ""));

				add_money.setText(strAmount);
				Editable e = add_money.getText();
				// Without this the cursor would jump to the start after setText.
				Selection.setSelection(e, strAmount.length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Last text written by the watcher; it starts empty so the first edit is always reformatted.
	 */
	String strAmount = "";
	String sgd = "", myr = "";
	String my_points = "";
	String shopping_point = "";
	/**
	 * Converted balances set by ParsingsearchList in reply order; they stay empty when the reply
	 * omits them.
	 */
	String USD = "", JPY = "", CNY = "", PHP = "", HKD = "";

	// 천단위 콤마 생성
	protected String makeStringComma(String str) {
		// An empty field stays empty rather than becoming "0", which keeps the amount checks in
		// the confirm handler meaningful.
		if (str.length() == 0)
			return "";
		// Leading zeros vanish here: "007" becomes 7 and is shown as "7".
		long value = Long.parseLong(str);
		DecimalFormat format = new DecimalFormat("###,###", DecimalFormatSymbols.getInstance(Locale.US)); // read back with its commas stripped
		return format.format(value);
	}

	/**
	 * Fetches the wallet balance and conversions off the UI thread and shows them once done.
	 */
	private class BalanceTask extends AsyncTask<String, Void, Void> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, whether or not the fetch
		 * succeeded.
		 */
		MyProgressDialog loadingDialog;
		private String money, no;
		/**
		 * Stays Y unless an IOException or a parsing failure sets it to N, which makes
		 * onPostExecute show only an error toast.
		 */
		private String resultT = "Y";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = MyProgressDialog
					.show(ChargeActivity.this, "", "", true, true, null);

		}

		@Override
		protected Void doInBackground(String... params) {
			// Exceptions are caught here because this runs on the background thread, where nothing
			// else would catch them.
			try {
				getList();

			} catch (UnsupportedEncodingException e) {
				// UnsupportedEncodingException is matched first, so it leaves resultT at Y.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				resultT = "N";
			}
			return null;
		}

		/**
		 * Sends the wallet number as a form-encoded POST, reads the whole reply as one string, and
		 * hands it to the parser.
		 */
		private void getList() throws UnsupportedEncodingException, IOException {
			URL url = new URL("https://203.0.113.10/g_xml/gcoin_sum_170516.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			// The body is "wallet_no=<number>&", with the stored value appended as is.
			StringBuffer buffer = new StringBuffer();
			buffer.append("wallet_no")
					.append("=")
					.append(pref.getValue(RbPreference.WalletNum, "")).append(
							"&");

			Log.d("myLog", "buffer " + buffer);

			OutputStreamWriter outStream = new OutputStreamWriter(
					http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			// getInputStream is called only after the body is flushed, so the request is complete
			// before the reply is read.
			writer.flush(); // 서버에 데이터를 보내고
			InputStreamReader tmp = new InputStreamReader(
					http.getInputStream(), "UTF-8"); // 읽어들여서
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			String str;
			// readLine drops line breaks, so the XML reaches the parser as one line; this does not
			// affect the parse.
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}

			ParsingsearchList(builder.toString());

		}

		/**
		 * Stores each leaf element's text in the next field in a fixed order, going by position,
		 * not by tag name.
		 */
		private void ParsingsearchList(String data)
				throws UnsupportedEncodingException, IOException {
			try {
				// Instantiate a new XmlPullParser object using the factory

				XmlPullParserFactory parserCreator = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				InputStream input = new ByteArrayInputStream(
						data.getBytes("UTF-8"));
				parser.setInput(input, "UTF-8");

				// Get the XmlPullParser's current event type
				int parserEvent = parser.getEventType();
				// Position of the current leaf element in the reply; it selects which field the
				// next text goes to.
				int count = 0;
				// True only between the start tag of a leaf element and its first text or its end
				// tag.
				boolean inText = false;
				while (parserEvent != XmlPullParser.END_DOCUMENT) {

					switch (parserEvent) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tag = parser.getName();

						// xml, body and item are treated as containers; every other tag is treated
						// as a value.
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
						// For example, with an empty money element, no gets index 0 and money's
						// end tag moves count to 2, so USD still lands in its slot and money stays
						// null.
						if (inText) count++; // an empty element keeps its place in the order
						inText = false;
						break;
					case XmlPullParser.TEXT:
						// Whitespace between tags arrives while inText is false and is ignored.
						if (inText) {

							// values arrive in a fixed order
							if (count == 0) {
								// Index 0 is no, 1 is money, 2 to 8 are the seven currencies, and
								// 9 is the points.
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
								sgd = parser.getText().trim();
							} else if (count == 8) {
								myr = parser.getText().trim();
							} else if (count == 9) {
								my_points = parser.getText().trim();
							} else {
								// Every element from index 10 on is written here, so the last one
								// wins.
								shopping_point = parser.getText().trim();
							}

							count++;
						}

						// Cleared so the end tag that follows does not add to count a second time.
						inText = false;
						break;
					}
					// Get the next event
					parserEvent = parser.next();
				}

			} catch (Exception e) {
				// Any parsing failure ends the loop; fields already read keep their values, but
				// resultT is N, so nothing is shown.
				Log.e("dd", "Error in network call", e);
				resultT = "N";
			}

		}

		/**
		 * Runs on the UI thread after doInBackground has filled the fields; it picks the headline
		 * balance by language and fills the per-currency rows.
		 */
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			// On failure only the toast appears and the previous values stay on screen.
			if (resultT.equals("N")) {
				Toast.makeText(ChargeActivity.this, "error", Toast.LENGTH_LONG).show();
				return;
			}
			String lang = "";
			// Default-locale formatter used for every figure on this screen, unlike the US one
			// used for the amount field.
			NumberFormat nf = NumberFormat.getInstance();

			// With no money value the headline is "0" in USD, lang stays empty and no row is
			// hidden below.
			if (money != null && !money.equals("")) {
				// The headline shows the balance converted to the language's currency; ko alone
				// shows the raw money value as BB.
				if (pref.getValue(RbPreference.LANGUAGE, "").equals("en")) {// 언어선택
					my_money.setText(format(nf, USD));
					lang = "USD";
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ja")) {
					my_money.setText(format(nf, JPY));
					lang = "JPY";
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("zh")) {
					my_money.setText(format(nf, CNY));
					lang = "CNY";
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ko")) {
					my_money.setText(nf.format(Double.parseDouble(money)));
					lang = "BB";
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("ph")) {
					my_money.setText(format(nf, PHP));
					lang = "PHP";
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("hk")) {
					my_money.setText(format(nf, HKD));
					lang = "HKD";
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("sg")) {// 언어선택
					my_money.setText(format(nf, sgd));
					lang = "SGD";
				} else if (pref.getValue(RbPreference.LANGUAGE, "").equals("my")) {
					my_money.setText(format(nf, myr));
					lang = "MYR";
				} else {
					// Unknown or empty language codes fall back to USD.
					my_money.setText(format(nf, USD));
					lang = "USD";
				}
				TextView my_rate = (TextView) findViewById(R.id.my_rate);
				my_rate.setText(lang);
			} else {
				// Because lang stays empty on this branch, the per-currency block below hides no
				// row.
				my_money.setText("0");
				TextView my_rate = (TextView) findViewById(R.id.my_rate);
				my_rate.setText("USD");
			}

			TextView for01 = (TextView) findViewById(R.id.for01);
			TextView for02 = (TextView) findViewById(R.id.for02);

			TextView for03 = (TextView) findViewById(R.id.for03);
			TextView for04 = (TextView) findViewById(R.id.for04);
			TextView for05 = (TextView) findViewById(R.id.for05);
			LinearLayout for_layou00 = (LinearLayout) findViewById(R.id.for_layou00);
			LinearLayout for_layou01 = (LinearLayout) findViewById(R.id.for_layou01);
			LinearLayout for_layou02 = (LinearLayout) findViewById(R.id.for_layou02);

			LinearLayout for_layou03 = (LinearLayout) findViewById(R.id.for_layou03);
			LinearLayout for_layou04 = (LinearLayout) findViewById(R.id.for_layou04);
			LinearLayout for_layou05 = (LinearLayout) findViewById(R.id.for_layou05);
			LinearLayout for_layou06 = (LinearLayout) findViewById(R.id.for_layou06);
			LinearLayout for_layou07 = (LinearLayout) findViewById(R.id.for_layou07);

			// Hides the row of the currency already shown as the headline, so it is not repeated.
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
			} else if (lang.equals("SGD")) {
				for_layou06.setVisibility(View.GONE);
			} else if (lang.equals("MYR")) {
				for_layou07.setVisibility(View.GONE);
			}

			// Each row is filled from its field even when hidden; format comes from outside this
			// class and receives the shared formatter.
			TextView for00 = (TextView) findViewById(R.id.for00);
			for00.setText(format(nf, money));
			for01.setText(format(nf, USD));
			for02.setText(format(nf, JPY));

			for03.setText(format(nf, PHP));
			for04.setText(format(nf, CNY));
			for05.setText(format(nf, HKD));
			TextView for06 = (TextView) findViewById(R.id.for06);
			for06.setText(format(nf, sgd));

			TextView for07 = (TextView) findViewById(R.id.for07);
			for07.setText(format(nf, myr));

			TextView my_point = (TextView) findViewById(R.id.my_point);
			// Parsing assigns trimmed text, so an empty points element shows "0" rather than
			// failing parseDouble.
			if (!my_points .equals("")) {
				my_point.setText(nf.format(Double.parseDouble(my_points)));
			} else {
				my_point.setText("0");
			}

		}
	}
}
