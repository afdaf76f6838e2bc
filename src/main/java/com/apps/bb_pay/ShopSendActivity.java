/*
 * Shows a screen for sending a point balance to another wallet, validating the request before
 * handing it to a confirmation screen. onCreate shows the stored wallet number, wires the buttons
 * and starts BalanceTask. BalanceTask posts the wallet number to a server, reads the XML reply
 * into this activity's string fields, then displays them. The OK handler checks the typed address
 * and amount against shopping_point, which BalanceTask fills in, and then opens
 * ShopSendDialogActivity. A TextWatcher keeps the amount field grouped with commas, and every
 * check strips those commas again.
 */
package com.apps.bb_pay;

import android.content.Context;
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

public class ShopSendActivity extends BaseMenuActivity {
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_shop_send;
	}
	
	@Override
	protected String getBottomMenuTag() {
		return "home";
	}
	
	/**
	 * Only delegates to the base class; the balance is reloaded in onCreate and by the refresh
	 * button, not on resume.
	 */
	@Override
	protected void onResume() {	
		super.onResume();
	}
	
	
	RbPreference pref;
	Context mContext;
	TextView my_num, my_money;


	/**
	 * The views must be looked up before the wallet number is set, and setWidget wires the form
	 * before BalanceTask starts; each new instance of the screen fetches the balance once.
	 */
	@Override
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


		// Shows "" when no wallet number has been stored in preferences.
		my_num.setText(pref.getValue(RbPreference.WalletNum, ""));
		setWidget();
		
		new BalanceTask().execute();

	}

	EditText add_addr, add_gpoint;

	/**
	 * Sent unchanged to the confirmation screen as the "mode" extra; nothing in this class changes
	 * it from "BB".
	 */
	String mode="BB";
	String[] arrays = {"BB","USD","JPY","CNY","PHP","HKD"};
	String[] arrays1 = {"BB","S","Y","C","P","H"};
	String tag = "";
	private void setWidget(){

		TextView my_point_change = (TextView) findViewById(R.id.my_point_change);
		my_point_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(ShopSendActivity.this, MyPointChangeActivity.class);
				startActivity(gt);

			}
		});
		
		// getStringExtra returns null when the launching intent has no "tag" extra, and that null
		// is forwarded as-is on OK.
		tag = getIntent().getStringExtra("tag");

		ImageView refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new BalanceTask().execute();

			}
		});


		add_addr = (EditText) findViewById(R.id.add_addr);
		add_gpoint = (EditText) findViewById(R.id.add_gpoint);
		add_gpoint.addTextChangedListener(textWatcherInput);

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Before BalanceTask has filled shopping_point it is "", so the balance counts as
				// 0 and any non-zero amount fails the balance check; "1,250" parses as 1250.0 once
				// commas are removed.
				double myBalance = shopping_point.equals("") ? 0 : Double.parseDouble(shopping_point.replace(",", ""));
				String myWallet = pref.getValue(RbPreference.WalletNum, "");
				// Checks run in order and only the first failure shows a toast: empty address,
				// empty amount, zero amount, amount above balance, then the wallet-prefix rule.
				if(TextUtils.isEmpty(add_addr.getText().toString())){
					Toast.makeText(ShopSendActivity.this, getResources().getString(R.string.toast_txt13), Toast.LENGTH_LONG).show();
				}else if(TextUtils.isEmpty(add_gpoint.getText().toString())){
					Toast.makeText(ShopSendActivity.this, getResources().getString(R.string.toast_txt14), Toast.LENGTH_LONG).show();
				}else if (Double.parseDouble(add_gpoint.getText().toString().replace(",", "")) == 0 ){
					Toast.makeText(ShopSendActivity.this, getResources().getString(R.string.toast_txt15), Toast.LENGTH_LONG).show();
				} else if(Double.parseDouble(add_gpoint.getText().toString().replace(",", "")) > myBalance){
					Toast.makeText(ShopSendActivity.this, getResources().getString(R.string.toast_txt16), Toast.LENGTH_LONG).show();
				} else if(!myWallet.equals("") &&myWallet.length() == 4 &&
						myWallet.startsWith("9") &&add_addr.getText().toString().startsWith("9")){
					Toast.makeText(ShopSendActivity.this, getResources().getString(R.string.toast_txt17), Toast.LENGTH_LONG).show();
				}else{
					Intent gt = new Intent(ShopSendActivity.this, ShopSendDialogActivity.class);
					gt.putExtra("re", add_addr.getText().toString());
					// The amount is passed with its display commas still in it, e.g. "1,250".
					gt.putExtra("coin", add_gpoint.getText().toString());
					gt.putExtra("mode", mode);
					gt.putExtra("tag", tag);
					startActivity(gt);
				}
			}
		});

		Button recent = (Button) findViewById(R.id.recent);
		recent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent gt = new Intent(ShopSendActivity.this, SendRecentDialogActivity.class);
				startActivity(gt);
			}
		});


		

	}

	/**
	 * setText inside onTextChanged fires this watcher again; the second call sees text equal to
	 * strAmount and stops. Typing "12345" gives strAmount "12,345" and the cursor is moved to the
	 * end.
	 */
	TextWatcher textWatcherInput = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!s.toString().equals(strAmount)) { //STOP LOOPING WATCHER ON THE SAME STRING XD
				strAmount = makeStringComma(s.toString().replace(",", ""));
				add_gpoint.setText(strAmount);
				Editable etable = add_gpoint.getText();
				Selection.setSelection(etable, strAmount.length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	String strAmount = "";
	/**
	 * Long.parseLong throws NumberFormatException for text that is not a whole number, such as one
	 * with a decimal point. With US symbols the pattern groups by threes, so 1234567 becomes
	 * "1,234,567".
	 */
	protected String makeStringComma(String str) {
		if (str.length() == 0) {
			return "";
		}

		long value = Long.parseLong(str);

		DecimalFormat format = new DecimalFormat("###,###", DecimalFormatSymbols.getInstance(Locale.US)); // read back with its commas stripped

		return format.format(value);
	}
	
	
	/**
	 * These fields are written by BalanceTask on its background thread and read in onPostExecute
	 * and by the OK handler; "" means no value arrived.
	 */
	String my_points = "";
    String shopping_point="";
    
    String USD="",JPY="",CNY="",PHP="",HKD="";
    private class BalanceTask extends AsyncTask<String, Void, Void> {

        MyProgressDialog loadingDialog;
        private String no, money;
        /**
         * "N" makes onPostExecute show an error toast and skip updating the views.
         */
        private String resultT = "Y";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog opens before the background work starts and is closed first thing in
            // onPostExecute.
            loadingDialog = MyProgressDialog.show(ShopSendActivity.this, "", "", true, true, null);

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
            URL url = new URL("https://203.0.113.10/g_xml/gcoin_sum_161110.asp");
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setDefaultUseCaches(false);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

            StringBuffer buffer = new StringBuffer();

            // The body is a single form field, "wallet_no=<number>&", with the stored wallet
            // number appended as it is.
            buffer.append("wallet_no").append("=").append(pref.getValue(RbPreference.WalletNum, "")).append("&");

            Log.d("myLog", "buffer " + buffer);

            OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
            PrintWriter writer = new PrintWriter(outStream);
            writer.write(buffer.toString());
            // Flushing pushes the body out before getInputStream reads the response.
            writer.flush();

            InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(tmp);
            StringBuilder builder = new StringBuilder();
            String str;
            // readLine drops line breaks, so the XML is parsed as one joined string.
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

                InputStream input = new ByteArrayInputStream(data.getBytes("UTF-8"));

                parser.setInput(input, "UTF-8");

                int parserEvent = parser.getEventType();
                // Counts value elements seen so far and picks the field for the next text.
                int count = 0;
                boolean inText = false;

                while (parserEvent != XmlPullParser.END_DOCUMENT) {

                    switch (parserEvent) {
                        // xml, body and item are treated as containers; any other start tag opens
                        // a value element whose text is taken by position.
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
                        // Whitespace between container tags arrives while inText is false and is
                        // ignored. Clearing inText after a value stops the following END_TAG from
                        // counting it a second time.
                        case XmlPullParser.TEXT:


                            // values arrive in a fixed order: no, money, rates, points, shopping point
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
                                } else {
                                    shopping_point = parser.getText().trim();
                                }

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
                resultT = "N";
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            loadingDialog.dismiss();
            if (resultT.equals("N")) {
                Toast.makeText(ShopSendActivity.this, "error", Toast.LENGTH_LONG).show();
                return;
            }

            // The default-locale NumberFormat adds grouping, e.g. "12500" shows as "12,500P" in a
            // US locale. An empty value shows "0" without the P suffix.
            NumberFormat nf = NumberFormat.getInstance();
            if(!shopping_point.equals("")){
                my_money.setText(nf.format(Double.parseDouble(shopping_point))+"P");
            }else{
                my_money.setText("0");
            }

            TextView my_point = (TextView) findViewById(R.id.my_point);
            if(!my_points.equals("")){
                my_point.setText(nf.format(Double.parseDouble(my_points)));
            }else{
                my_point.setText("0");
            }

            // The views are filled in the order USD, JPY, PHP, CNY, HKD, which differs from the
            // parsing order where CNY comes before PHP.
            TextView for01  = (TextView) findViewById(R.id.for01);
            for01.setText(format(nf, USD));
            TextView for02 = (TextView) findViewById(R.id.for02);
            for02.setText(format(nf, JPY));
            TextView for03 = (TextView) findViewById(R.id.for03);
            for03.setText(format(nf, PHP));
            TextView for04 = (TextView) findViewById(R.id.for04);
            for04.setText(format(nf, CNY));
            TextView for05 = (TextView) findViewById(R.id.for05);
            for05.setText(format(nf, HKD));
        }
    }


}
