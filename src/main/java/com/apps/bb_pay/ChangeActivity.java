/*
 * Shows the wallet's balances and converts an entered amount between BB and one of five other
 * currencies, then passes both amounts to a confirmation screen. On create, BalanceTask runs two
 * POST requests on a background thread: the first fills the balance and point fields, the second
 * fills the rate fields. The UI reads those shared string fields when the user picks currencies.
 * The source currency is chosen with type_pre. The amount comes back from ChangeDialogInput
 * through onActivityResult, and picking a target with type computes add_gpoint. Conversion works
 * only when one side is BB, and rates stay "0" until the task has filled them.
 */
package com.apps.bb_pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChangeActivity extends BaseMenuActivity {

	RbPreference pref;
	Context mContext;
	TextView my_num,my_money;

	/**
	 * Target currency code from arrays1, set when a target is picked. It stays empty until then
	 * and is sent as is to the confirmation screen.
	 */
	String mode = "";
	/**
	 * Source currency code. It starts as "B", which is arrays1[0] and matches the BB label that
	 * arrays shows first.
	 */
	String s_mode = "B";
	/**
	 * Display labels. Index i here pairs with arrays1[i], so all three arrays must keep the same
	 * order.
	 */
	String [] arrays = {"BB","USD","JPY","CNY","PHP","HKD"};
	String [] arrays3 = {"BB","USD","JPY","CNY","PHP","HKD"};
	String [] arrays1 = {"B","S","Y","C","P","H"};
	Button type;
	Button type_pre;
	TextView type_txt;
	TextView add_addr;
	TextView add_gpoint;
	String tag="";
	String strAmount="";
	String my_points = "";
	String shopping_point="";
	
	/**
	 * Balance in each currency as trimmed text from the first feed. These stay empty until the
	 * task parses them.
	 */
	String USD = "";
	String JPY = "";
	String  CNY = "";
	String  PHP = "";
	String  HKD = "";
	
	/**
	 * Rates from the second feed. Starting at "0" means a conversion made before they load gives 0
	 * instead of failing to parse.
	 */
	String USD1 = "0";
	String JPY1 = "0";
	String CNY1 = "0";
	String PHP1 = "0";
	String HKD1 = "0";
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_change;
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
		
		my_num = (TextView) findViewById(R.id.my_num);
		my_money = (TextView) findViewById(R.id.my_money);

		ImageView info = (ImageView) findViewById(R.id.info);
		info.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent gt = new Intent(mContext, HelpActivity.class);
				startActivity(gt);
			}
		});

		// The same stored wallet number is sent as wallet_no in the balance request.
		my_num.setText(pref.getValue(RbPreference.WalletNum, "")); 

		// Listeners are wired before the task starts, so a conversion made while it runs uses the
		// "0" rates.
		setWidget();

		new BalanceTask().execute();
	}


	private void setWidget() {

		TextView my_point_change = (TextView) findViewById(R.id.my_point_change);
		my_point_change.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent gt = new Intent(ChangeActivity.this, MyPointChangeActivity.class);
				startActivity(gt);
			}
		});


		type_pre = (Button) findViewById(R.id.type_pre);
		type = (Button) findViewById(R.id.type);


		add_addr = (TextView) findViewById(R.id.add_addr);
		add_gpoint = (TextView) findViewById(R.id.add_gpoint);

		add_addr.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


				Intent gt = new Intent(ChangeActivity.this, ChangeDialogInput.class);
				// The extra carries the visible label text of type_txt, not the s_mode code. The
				// result comes back to onActivityResult under request code 0.
				gt.putExtra("s_mode",type_txt.getText().toString());
				startActivityForResult(gt,0);
			}
		});

		// Assigned after the add_addr listener is registered; that listener only reads it when
		// clicked.
		type_txt = (TextView) findViewById(R.id.type_txt);

		type_pre.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(ChangeActivity.this);
		        builder.setItems(arrays, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int pos) {
		            	
		            	
		                dialog.dismiss();
		                
		                // If both the amount and the result are filled, picking a source only
		                // clears them and keeps the old source, so the user has to pick again. If
		                // only the amount is set, the source changes and the amount is kept.
		                if( !TextUtils.isEmpty(add_gpoint.getText().toString()) && !TextUtils.isEmpty(add_addr.getText().toString()))
		                {
		                	type.setText("");
		                	add_gpoint.setText("");
		                	add_addr.setText("");
		                	
		                }
		                else
		                {
		                	type_pre.setText(arrays[pos]);
		                	type_txt.setText(getResources().getString(R.string.add_txt04)+arrays[pos]);
		                	s_mode = arrays1[pos];
		                	
		                	
		                }
		                
		                
		            }
		        });
		        AlertDialog alert = builder.create();
		        alert.show();
			}
		});
		
		type.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// A target can only be chosen once an amount has been entered.
				if( TextUtils.isEmpty(add_addr.getText().toString()) )
				{
					Toast.makeText(ChangeActivity.this, "input BB value!", Toast.LENGTH_LONG).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(ChangeActivity.this);
					builder.setItems(arrays3, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int pos) {


							dialog.dismiss();

							// With BB as the source, any target except BB is allowed, and the BB
							// amount is divided by that target's rate.
							if( s_mode.equals("B") )
							{

								if( pos==0 )
								{

									Toast.makeText(ChangeActivity.this, "BB to  BB is not possible." , Toast.LENGTH_LONG).show();


								}
								else
								{


									type.setText(arrays3[pos]);
									mode = arrays1[pos];


									// The amount is parsed as a double; text that is not a number
									// throws NumberFormatException here.
									double xx = Double.parseDouble(add_addr.getText().toString());

									double yy = 0;

									if( mode.equals("S") ) //USD
									{
										yy= Double.parseDouble(USD1);
									}
									else if( mode.equals("Y") ) //JPY
									{
										// The JPY rate is scaled down by 100 first. For example,
										// JPY1 "10" gives yy 0.1, so 100 BB becomes 1000.
										yy= Double.parseDouble(JPY1)/100;
									}
									else if( mode.equals("C") ) //CNY
									{
										yy= Double.parseDouble(CNY1);
									}
									else if( mode.equals("P") ) //PHP
									{
										yy= Double.parseDouble(PHP1);
									}
									else if( mode.equals("H") ) //HKD
									{
										yy= Double.parseDouble(HKD1);
									}





		            			

									double zz  = yy == 0 ? 0 : xx / yy ;	// no rate loaded: nothing to receive

									double zx ;
									// Rounds to two decimals. For example, 12.345 becomes
									// Math.round(1234.5) = 1235, which is 12.35. The pattern below
									// then drops trailing zeros, so 12.50 shows as "12.5" and 3.0
									// as "3".
									zx= Math.round( zz * 100 ) / 100.0;	

									DecimalFormat df = new DecimalFormat( "0.########" );   /// 0 -> always shown, # -> shown only if non-zero

									String num = df.format(zx);

									add_gpoint.setText(num);

								}

							}
							else
							{


								// With a non-BB source, only BB can be the target. The amount is
								// multiplied by the source's rate, and the JPY rate is again
								// divided by 100.
								if( pos==0 )
								{
									type.setText(arrays3[pos]);

									mode = "B";


									double xx = Double.parseDouble(add_addr.getText().toString());

									double yy = 0;

		            			

									if( s_mode.equals("S") ) //USD
									{
										yy= Double.parseDouble(USD1);
									}
									else if( s_mode.equals("Y") ) //JPY
									{
										yy= Double.parseDouble(JPY1)/100;
									}
									else if( s_mode.equals("C") ) //CNY
									{
										yy= Double.parseDouble(CNY1);
									}
									else if( s_mode.equals("P") ) //PHP
									{
										yy= Double.parseDouble(PHP1);
									}
									else if( s_mode.equals("H") ) //HKD
									{
										yy= Double.parseDouble(HKD1);
									}
		            			




									// For example, 50 with PHP1 "2" gives 100. A rate still at "0"
									// gives 0, which the OK button then rejects.
									double zz  = xx * yy ;							    	

									double zx ;
									zx= Math.round( zz * 100 ) / 100.0;	

									DecimalFormat df = new DecimalFormat( "0.########" );   /// 0 -> always shown, # -> shown only if non-zero

									String num = df.format(zx);


									add_gpoint.setText( num);

								}
								else
								{
									Toast.makeText(ChangeActivity.this, "Current conversion is only BB", Toast.LENGTH_LONG).show();



								}

							}

						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});

		ImageView refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				new BalanceTask().execute();
			}
		});

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The checks run in order: no amount, then no result, then a zero result. Only
				// when all pass is the confirmation screen opened.
				if(TextUtils.isEmpty(add_addr.getText().toString()))
				{
					Toast.makeText(ChangeActivity.this,getResources().getString(R.string.toast_txt36),Toast.LENGTH_LONG).show();
				}
				else if(TextUtils.isEmpty(add_gpoint.getText().toString()))
				{
					Toast.makeText(ChangeActivity.this,getResources().getString(R.string.toast_txt37),Toast.LENGTH_LONG).show();
				}
				else if(add_gpoint.getText().toString().equals("0")) 
				{
					Toast.makeText(ChangeActivity.this,getResources().getString(R.string.toast_txt38),Toast.LENGTH_LONG).show();
				}
				else 
				{
					Intent gt = new Intent(ChangeActivity.this, ChangeDialogActivity.class);

					// The confirmation screen gets both amounts as displayed text, plus the mode
					// and s_mode codes as they were last set.
					gt.putExtra("bb",add_addr.getText().toString());
					gt.putExtra("money",add_gpoint.getText().toString());
					gt.putExtra("mode",mode);
					gt.putExtra("s_mode",s_mode);

					startActivity(gt);
				}
			}
		});


	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch( requestCode )
		{
		case 0:
			// A new amount makes the old target and result stale, so both are cleared before the
			// returned "num" value is shown.
			if( resultCode == RESULT_OK )
			{
				type.setText("");
				add_gpoint.setText("");
				add_addr.setText(data.getStringExtra("num"));   
			}
			break;
		}
	}

	/**
	 * Groups digits by thousands, so "1234567" becomes "1,234,567". An empty string returns "",
	 * and text that is not a whole number makes Long.parseLong throw.
	 */
	protected String makeStringComma(String str) {

		if (str.length() == 0)
			return "";
		long value = Long.parseLong(str);
		DecimalFormat format = new DecimalFormat("###,###");
		return format.format(value);
	}

	/**
	 * Fetches balances and then rates on a background thread and writes them into the activity's
	 * fields. onPostExecute then reads those fields on the UI thread. resultT becomes "N" on an
	 * IOException or on any parse error.
	 */
	private class BalanceTask extends AsyncTask<String, Void, Void> {
		private String no;
		private String money;
		private String resultT = "Y";

		MyProgressDialog loadingDialog ;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute시점에 프로그레스바가 나오게 한다.
			loadingDialog = MyProgressDialog.show(ChangeActivity.this, "", "", true, true, null);
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				// getList1 runs only if getList returns normally. If getList throws, the rates
				// keep whatever values they had before.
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

		private void getList() throws UnsupportedEncodingException, IOException {

			URL url = null;

			url = new URL("https://203.0.113.10/g_xml/gcoin_sum_161110.asp");


			HttpURLConnection http = (HttpURLConnection) url.openConnection();

			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);

			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");



			StringBuffer buffer = new StringBuffer();
			// The form body has a single field, wallet_no=<stored wallet number>, followed by a
			// trailing "&".
			buffer.append("wallet_no").append("=").append(pref.getValue(RbPreference.WalletNum, "")).append("&");

			Log.d("myLog", "buffer " + buffer);



			OutputStreamWriter outStream = new OutputStreamWriter( http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();

			InputStreamReader tmp = new InputStreamReader( http.getInputStream(), "UTF-8");

			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();


			String str;
			// readLine strips line breaks, so the lines are joined with no separator before
			// parsing.
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}


			ParsingsearchList(builder.toString());


		}

		/**
		 * Reads values by position. Every element other than xml, body and item is a value slot,
		 * and the nth slot fills: 0 no, 1 money, 2 to 6 USD, JPY, CNY, PHP and HKD, 7 my_points,
		 * and 8 or later shopping_point, where each later slot overwrites the one before.
		 */
		private void ParsingsearchList(String builder) throws UnsupportedEncodingException, IOException {

			try {

				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();

				InputStream inputStream = new ByteArrayInputStream(builder.getBytes("UTF-8"));

				parser.setInput( inputStream, "UTF-8");


				int parserEvent = parser.getEventType();
				int count = 0;
				boolean inText = false;
				while (parserEvent != XmlPullParser.END_DOCUMENT)
				{

					switch (parserEvent)
					{
					case XmlPullParser.START_TAG:
						String tag = parser.getName();

						// Container tags are not value slots, so whitespace between them and their
						// children is not counted.
						if( tag.compareTo("xml") == 0 )
						{
							inText = false;
						}
						else if (tag.compareTo("body") == 0) {
							inText = false;
						}
						else if(tag.compareTo("item") == 0)
						{
							inText = false;
						}
						else {
							inText = true;
						}
						break;
					case XmlPullParser.TEXT:

						if (inText) {
							if( count==0)
							{
								no = parser.getText().trim();
							}
							else if( count==1)
							{
								money = parser.getText().trim();
								
							}
							
							else if( count==2) //USD
							{
								
								USD = parser.getText().trim();
							}
							else if( count==3) //JPY
							{
								
								 JPY = parser.getText().trim();
							}
							else if( count==4) //CNY
							{
								
								CNY = parser.getText().trim();
							}
							
							
							else if( count==5) //PHP
							{
								
								PHP = parser.getText().trim();
							}
							else if( count==6) //HKD
							{
								
								HKD = parser.getText().trim();
							}
							
							
							else if( count==7 ) //My Points
							{
								my_points = parser.getText().trim();
							}
							else  //shopping point
							{
								shopping_point = parser.getText().trim();
							}
							count++;
						}

						// Cleared after each text so that the element's END_TAG does not count it
						// a second time.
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

		private void getList1() throws UnsupportedEncodingException, IOException {

			URL url = null;

			url = new URL("https://203.0.113.10/g_xml/gcoin_exchange.asp");


			HttpURLConnection http = (HttpURLConnection) url.openConnection();

			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);

			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");



			// The buffer is never filled, so this request posts no form fields.
			StringBuffer buffer = new StringBuffer();

			Log.d("myLog", "buffer " + buffer);



			OutputStreamWriter outStream = new OutputStreamWriter( http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();

			InputStreamReader tmp = new InputStreamReader( http.getInputStream(), "UTF-8");

			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();


			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}


			Log.d("myLog", "builder " + builder.toString());

			ParsingsearchList1(builder.toString());


		}

		
		
		/**
		 * Keeps every third value: slot 0 becomes USD1, 3 JPY1, 6 CNY1, 9 HKD1 and 12 PHP1, and
		 * the other slots are ignored. Unlike ParsingsearchList, an empty element is not counted
		 * here, so it shifts every later position by one.
		 */
		private void ParsingsearchList1(String builder) throws UnsupportedEncodingException, IOException {

			
			try {

				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();

				InputStream inputStream = new ByteArrayInputStream(builder.getBytes("UTF-8"));

				parser.setInput( inputStream, "UTF-8");


				int parserEvent = parser.getEventType();
				int count = 0;
				boolean inText = false;
				while (parserEvent != XmlPullParser.END_DOCUMENT)
				{

					switch (parserEvent)
					{
					case XmlPullParser.START_TAG:
						String tag = parser.getName();

						if( tag.compareTo("xml") == 0 )
						{
							inText = false;
						}
						else if (tag.compareTo("body") == 0) {
							inText = false;
						}
						else if(tag.compareTo("item") == 0)
						{
							inText = false;
						}
						else {
							inText = true;
						}
						break;
					case XmlPullParser.TEXT:

						if (inText) {
							if( count==0)	//USD
							{
								USD1 = parser.getText().trim();
							}
							else if( count==3) //JPY
							{
								JPY1 = parser.getText().trim();
							}
							
							else if( count==6) //CNY
							{
								CNY1 = parser.getText().trim();
							}
							else if( count==9) //HKD
							{
								HKD1 = parser.getText().trim();
							}
							else if( count==12) //PHP
							{
								PHP1 = parser.getText().trim();
							}
							
							count++;
						}

						inText = false;
						break;
					case XmlPullParser.END_TAG:


						// Only resets the flag; there is no count step here, so empty elements
						// take no slot.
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

			// The dialog is closed before the result check, so it also closes on failure.
			loadingDialog.dismiss();
			if (resultT.equals("N")) {
				Toast.makeText(ChangeActivity.this, "error", Toast.LENGTH_LONG).show();
				return;
			}

	
			Log.d("myLog", "USD1 " + USD1);
			Log.d("myLog", "JPY1 " + JPY1);
			Log.d("myLog", "CNY1 " + CNY1);
			Log.d("myLog", "HKD1 " + HKD1);
			Log.d("myLog", "PHP1 " + PHP1);
			
			NumberFormat nf =  NumberFormat.getInstance();
			String lang = "";
			// When a BB balance was parsed, the headline shows the balance in the currency that
			// matches the language preference. "ko" shows the BB amount itself, and any unknown
			// language falls back to USD. lang then decides which row is hidden below.
			if(money != null && !money.equals(""))
			{
			
				if(pref.getValue(RbPreference.LANGUAGE, "").equals("en"))
				{
					my_money.setText( format(nf, USD));
					lang = "USD";
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ja"))
				{
					my_money.setText( format(nf, JPY));
					lang = "JPY";
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("zh"))
				{
					my_money.setText( format(nf, CNY));
					lang = "CNY";
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ko"))
				{
					my_money.setText(nf.format(Double.parseDouble(money )));
					lang= "BB";
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("ph"))
				{
					my_money.setText( format(nf, PHP));
					lang = "PHP";
				}
				else if(pref.getValue(RbPreference.LANGUAGE, "").equals("hk"))
				{
					my_money.setText( format(nf, HKD));
					lang = "HKD";
				}
				else
				{
					my_money.setText( format(nf, USD));
					lang = "USD";
				}
				
				TextView my_rate = (TextView) findViewById(R.id.my_rate);
				my_rate.setText(lang);
				
			}
			else
			{

				// Without a balance, lang stays "", so none of the rows below are hidden.
				my_money.setText("0");
	
				TextView my_rate = (TextView) findViewById(R.id.my_rate);
				my_rate.setText("USD");
			}

			TextView my_point = (TextView) findViewById(R.id.my_point);
			// An empty points value shows "0"; any other value is parsed as a double and formatted
			// with the default locale's grouping.
			if(!my_points.equals(""))
			{

				my_point.setText(nf.format(Double.parseDouble(my_points)));

			}
			else
			{
				my_point.setText("0");
			}




			LinearLayout for_layou00 = (LinearLayout) findViewById(R.id.for_layou00);
			LinearLayout for_layou01 = (LinearLayout) findViewById(R.id.for_layou01);
			LinearLayout for_layou02 = (LinearLayout) findViewById(R.id.for_layou02);
			LinearLayout for_layou03 = (LinearLayout) findViewById(R.id.for_layou03);
			LinearLayout for_layou04 = (LinearLayout) findViewById(R.id.for_layou04);
			LinearLayout for_layou05 = (LinearLayout) findViewById(R.id.for_layou05);
			
			
			
			
			
			// Hides the per-currency row for the currency already shown in the headline, so it
			// does not appear twice. The rows start visible in the layout, and this task only ever
			// hides them.
			if(lang.equals("USD"))
			{
				for_layou01.setVisibility(View.GONE);
			
			}
			else if(lang.equals("JPY"))
			{
				for_layou02.setVisibility(View.GONE);
			
			}
			else if(lang.equals("CNY"))
			{
				for_layou03.setVisibility(View.GONE);
			
			}
			else if(lang.equals("BB"))
			{
				for_layou00.setVisibility(View.GONE);
			
			}
			else if(lang.equals("PHP"))
			{
				for_layou04.setVisibility(View.GONE);
			
			}
			else if(lang.equals("HKD"))
			{
				for_layou05.setVisibility(View.GONE);
			
			}
			
			
			
			// Each row is filled whether it is visible or not, so a hidden row still holds its
			// value.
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
			
		}
	}



}
