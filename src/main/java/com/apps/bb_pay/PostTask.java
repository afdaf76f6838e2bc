/*
 * Runs one form POST to a server page off the main thread and flattens the XML reply into an
 * ordered list of text values. onPreExecute shows a spinner, doInBackground sends the pairs and
 * fills ndata, and onPostExecute dismisses the spinner. Subclasses override onPostExecute, call
 * super first, then read ndata, isOk and getMessage. Confirm is the variant for dialogs that close
 * themselves afterward.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// 서버에 폼을 보내고 XML 응답의 값을 순서대로 읽는다 (params: key, value, key, value ...)
public class PostTask extends AsyncTask<String, Void, Void> {
	MyProgressDialog loadingDialog;
	Context mContext;
	String page;
	/**
	 * Filled only by the parser on the background thread and read after it finishes; callers pick
	 * values by position, so order matters.
	 */
	ArrayList<String> ndata = new ArrayList<String>();

	public PostTask(Context context, String page) {
		mContext = context;
		this.page = page;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = MyProgressDialog.show(mContext, "", "", true, true, null);
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			// A network failure is only logged and leaves ndata empty, so isOk is false and
			// getMessage returns "error".
			getList(params);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void getList(String... params) throws IOException {
		URL url = new URL("https://203.0.113.10/g_xml/" + page);
		HttpURLConnection http = (HttpURLConnection) url.openConnection();
		http.setDefaultUseCaches(false);
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

		StringBuffer buffer = new StringBuffer();
		// Reads params as key, value pairs: keys go in as given, values are URL-encoded, and an
		// odd last item is skipped, so "a", "1 2" gives "a=1+2&".
		for (int i = 0; i + 1 < params.length; i += 2) {
			buffer.append(params[i]).append("=").append(URLEncoder.encode(params[i + 1], "UTF-8")).append("&");
		}
		Log.d("myLog", "post " + page);

		OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
		PrintWriter writer = new PrintWriter(outStream);
		writer.write(buffer.toString());
		writer.flush();

		InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
		BufferedReader reader = new BufferedReader(tmp);
		StringBuilder builder = new StringBuilder();
		String str;
		// readLine drops line breaks, so the reply is joined into one string before it is parsed.
		while ((str = reader.readLine()) != null) {
			builder.append(str);
		}
		ParsingsearchList(builder.toString());
	}

	private void ParsingsearchList(String data) {
		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();
			InputStream input = new ByteArrayInputStream(data.getBytes("UTF-8"));
			parser.setInput(input, "UTF-8");

			int parserEvent = parser.getEventType();
			boolean inText = false;
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					// The wrapper tags xml, body and item never collect text; any other start tag
					// collects the next text event.
					inText = !(tag.equals("xml") || tag.equals("body") || tag.equals("item"));
					break;
				case XmlPullParser.END_TAG:
					inText = false;
					break;
				case XmlPullParser.TEXT:
					if (inText) {
						// Each value is trimmed and added. An empty element has no text event, so
						// it adds nothing and later values move up one place. For example,
						// <xml><item><a>Y</a><b>42</b></item></xml> gives [Y, 42].
						ndata.add(parser.getText().trim());
					}
					inText = false;
					break;
				}
				parserEvent = parser.next();
			}
		} catch (Exception e) {
			Log.e("dd", "Error in network call", e);
		}
	}

	// 첫 값이 Y 이면 성공
	boolean isOk() {
		return ndata.size() > 0 && ndata.get(0).equals("Y");
	}

	// 성공이면 돌려준 값, 실패면 사유
	String getMessage() {
		return ndata.size() > 1 ? ndata.get(1) : "error";
	}

	@Override
	protected void onPostExecute(Void result) {
		loadingDialog.dismiss();
	}

	// 확인 다이얼로그: 결과를 토스트로 알리고 닫는다
	public static class Confirm extends PostTask {
		int doneText;

		public Confirm(Activity activity, String page, int doneText) {
			super(activity, page);
			this.doneText = doneText;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The context is cast to Activity and finished after the toast; the constructor takes
			// an Activity, so the cast holds.
			Toast.makeText(mContext, isOk() ? mContext.getResources().getString(doneText) : getMessage(), Toast.LENGTH_LONG).show();
			((Activity) mContext).finish();
		}
	}
}
