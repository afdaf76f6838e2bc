/*
 * Shows two agreement texts loaded from raw resources and tracks whether the user has ticked each
 * one. Once both are ticked, the next button records the agreement and routes onward. The two
 * boolean fields are the shared state: each checkbox image and its label toggle the same flag, and
 * the all-agree controls set both flags. When no wallet number is stored, WalletCheckTask posts
 * the stored phone number to a server, pulls a text value out of the XML reply, and picks
 * MainActivity or LogInActivity from it; otherwise the button goes straight to LogInActivity.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AgreeActivity extends Activity {
	/**
	 * Consent state for the first and second agreement; both must be true before the next button
	 * proceeds. Only the click listeners below change them.
	 */
	boolean agreeChk1 = false;
	boolean agreeChk2 = false;

	ImageView chk_agree1;
	ImageView chk_agree2;

	RbPreference pref;
	Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree1);
		pref = new RbPreference(AgreeActivity.this);
		initSetting();

	}

	private void initSetting() {
		// 이용약관
		TextView agree01 = (TextView) findViewById(R.id.agree01);
		// Html.fromHtml renders the raw file's markup as styled text, so the resource is read as
		// HTML rather than plain text.
		agree01.setText(Html.fromHtml(readTxt()));

		// 개인정보동의
		TextView agree02 = (TextView) findViewById(R.id.agree02);
		agree02.setText(Html.fromHtml(readTxt1()));

		// Declared final so the anonymous listeners below can capture these views and change their
		// backgrounds.
		final ImageView check01 = (ImageView) findViewById(R.id.check01);
		final ImageView check02 = (ImageView) findViewById(R.id.check02);
		final ImageView check_all = (ImageView) findViewById(R.id.check_all);
		
		TextView txt01 = (TextView) findViewById(R.id.txt01);
		TextView txt02 = (TextView) findViewById(R.id.txt02);
		TextView txt_all = (TextView) findViewById(R.id.txt_all);
		
		check01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image and its label txt01 run the same toggle, so a tap on either flips the
				// flag and the drawable together; two taps return to false and the plain select
				// drawable.
				agreeChk1 = !agreeChk1;
				if (agreeChk1) {
					check01.setBackgroundResource(R.drawable.select_on);
				} else {
					check01.setBackgroundResource(R.drawable.select);
				}
			}
		});
		
		txt01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeChk1 = !agreeChk1;
				if (agreeChk1) {
					check01.setBackgroundResource(R.drawable.select_on);
				} else {
					check01.setBackgroundResource(R.drawable.select);
				}
			}
		});

		check02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeChk2 = !agreeChk2;
				if (agreeChk2) {
					check02.setBackgroundResource(R.drawable.select_on);
				} else {
					check02.setBackgroundResource(R.drawable.select);
				}
			}
		});
		
		txt02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeChk2 = !agreeChk2;
				if (agreeChk2) {
					check02.setBackgroundResource(R.drawable.select_on);
				} else {
					check02.setBackgroundResource(R.drawable.select);
				}
			}
		});
		
		check_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only ever sets both flags to true; tapping it again leaves them set.
				agreeChk2 =true;
				agreeChk1 =true;
				
				check_all.setBackgroundResource(R.drawable.select_on);
				check02.setBackgroundResource(R.drawable.select_on);
				check01.setBackgroundResource(R.drawable.select_on);	
			}
		});
		
		txt_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeChk2 =true;
				agreeChk1 =true;
				
				check_all.setBackgroundResource(R.drawable.select_on);
				check02.setBackgroundResource(R.drawable.select_on);
				check01.setBackgroundResource(R.drawable.select_on);
			}
		});

		Button next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (agreeChk1 && agreeChk2) {
					// The agreement is stored before the wallet check, so it stays recorded even
					// if the network task later fails.
					pref.put(RbPreference.IS_Agree, true);
					// 월렛번호가 없으면 List 갱신 후 join으로
					if (pref.getValue(RbPreference.WalletNum, "").equals("")) {
						new WalletCheckTask().execute();

					} else {
						// 월렛번호가 있으면
						Intent gt = new Intent(AgreeActivity.this,
								LogInActivity.class);
						startActivity(gt);
						// finish() removes this screen from the back stack, so pressing back does
						// not return to the agreement page.
						finish();
					}

				} else {
					Toast.makeText(AgreeActivity.this,
							getResources().getString(R.string.toast_txt01),
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * Copies the raw resource byte by byte into memory and decodes it with the platform default
	 * charset through toString(). On an IOException it returns whatever bytes were read so far,
	 * possibly an empty string.
	 */
	private String readTxt() {

		InputStream inputStream = getResources().openRawResource(R.raw.txt02);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return byteArrayOutputStream.toString();
	}

	private String readTxt1() {

		InputStream inputStream = getResources().openRawResource(R.raw.txt011);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return byteArrayOutputStream.toString();
	}

	/**
	 * Same byte copy as readTxt, applied to a third raw resource.
	 */
	private String readTxt2() {

		InputStream inputStream = getResources().openRawResource(R.raw.txt03);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return byteArrayOutputStream.toString();
	}

	/**
	 * Runs the wallet lookup off the UI thread. resultT carries the parsed value from
	 * doInBackground to onPostExecute, which runs back on the UI thread.
	 */
	private class WalletCheckTask extends AsyncTask<String, Void, Void> {
		private String resultT;
		MyProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = MyProgressDialog.show(AgreeActivity.this, "", "",
					true, true, null);

		}

		@Override
		protected Void doInBackground(String... params) {
			// I/O failures are only printed; resultT then stays null and onPostExecute sends the
			// user to MainActivity.
			try {

				getList();

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Posts the stored phone number as a form-encoded body and reads the whole reply into one
		 * string before parsing. Line breaks are dropped because readLine strips them.
		 */
		private void getList() throws UnsupportedEncodingException, IOException {
			String phoneNum = pref.getValue(RbPreference.USER_HANDPHONE, "");
			URL url = new URL("https://203.0.113.10/g_xml/wallet_check.asp");

			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			StringBuffer buffer = new StringBuffer();
			// The value is URL-encoded as UTF-8 so characters such as '+' or spaces survive the
			// form encoding.
			buffer.append("handphone").append("=").append(URLEncoder.encode(phoneNum, "UTF-8")).append("&");

			Log.d("myLog", "wallet_check");

			OutputStreamWriter outStream = new OutputStreamWriter(
					http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);

			writer.write(buffer.toString());
			// Flushing pushes the body out before getInputStream() completes the request and waits
			// for the response.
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

		/**
		 * Walks the XML with a pull parser and stores the trimmed text of any element other than
		 * xml, body or item into resultT. Each such text overwrites the previous one, so the last
		 * one in the document wins. Example: <xml><body><item><no>1234</no></item></body></xml>
		 * gives resultT = "1234".
		 */
		private void ParsingsearchList(String xml)
				throws UnsupportedEncodingException, IOException {
			int parserEvent;

			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xpp = factory.newPullParser();
				InputStream tmp = new ByteArrayInputStream(xml.getBytes("UTF-8"));
				xpp.setInput(tmp, "UTF-8");
				parserEvent = xpp.getEventType();
				boolean inText = false;

				while (parserEvent != XmlPullParser.END_DOCUMENT) {

					switch (parserEvent) {
					case XmlPullParser.START_TAG:
						String tag = xpp.getName();
						if (tag.compareTo("xml") == 0) {
							inText = false;
						} else if (tag.compareTo("body") == 0) {
							inText = false;
						} else if (tag.compareTo("item") == 0) {
							inText = false;

						} else {
							// inText marks that the next TEXT event belongs to a leaf element.
							// Whitespace between container tags is ignored because those tags
							// clear the flag.
							inText = true;
						}
						break;

					case XmlPullParser.END_TAG:
						inText = false;
						break;
					case XmlPullParser.TEXT:
						if (inText) {

							resultT = xpp.getText().trim();

						}
						// Cleared after one text event, so only the text directly after the start
						// tag is captured.
						inText = false; 
						


						break;
					}

					parserEvent = xpp.next();
				}

			} catch (Exception e) {
				// Any parse error is logged and swallowed, and resultT keeps whatever was set
				// before the failure.
				Log.e("dd", "Error in network call", e);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed before navigating so it is not left attached to the
			// finishing activity.
			loadingDialog.dismiss();

			// Null (request failed, parse failed or no leaf text) and empty both lead to
			// MainActivity. Any other value is saved as the wallet number and leads to
			// LogInActivity.
			if (resultT == null || resultT.equals("")) {
				// 월렛번호 없으면 메인
				Intent gt = new Intent(AgreeActivity.this, MainActivity.class);
				startActivity(gt);
				finish();
			} else {
				pref.put(RbPreference.WalletNum, resultT);
				// 월렛번호 있으면 조인
				Intent gt = new Intent(AgreeActivity.this, LogInActivity.class);
				startActivity(gt);
				finish();
			}

		}

	}

}
