/*
 * Shows a user's bitcoin wallet page: the wallet address, its balance in BTC, a transaction
 * history list and five exchange rates. onCreate starts AddressTask and HistoryTask. AddressTask
 * looks up the wallet using the stored phone number and wallet number, and stores the address in
 * addressesLoad. When it finds an address, it chains AddressBalanceTask to fetch and show the
 * balance. HistoryTask posts addressesLoad to get transactions into pDataList, reads the ticker
 * into the rate fields, then binds pDataList through BitCoinAdapter. The tasks share state only
 * through the activity's fields, which are written on background threads and read in onPostExecute
 * on the UI thread.
 */
package com.apps.bb_pay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BitCoinMypageActivity extends BaseMenuActivity {
	@Override
	protected int getLayoutResourceId() {
		// Layout resource handed to BaseMenuActivity for this screen.
		return R.layout.activity_bitcoin_mypage;
	}

	@Override
	protected String getBottomMenuTag() {
		return "home";
	}
	@Override
    protected void onResume() {
    	super.onResume();
    }

	ListView push_list;
	/**
	 * Transaction rows; HistoryTask clears and refills this list in the background, and the same
	 * list object is passed to BitCoinAdapter, so the adapter shows whatever it holds.
	 */
	ArrayList<BitCoinData> pDataList = new ArrayList<BitCoinData>();
	BitCoinAdapter mAdapter;
	Context mContext;
	RbPreference pref;
	TextView my_num,my_money;
	Button type;
	String[] arrays5  = {"BB","USD","JPY","CNY","PHP","HKD"};
	String[] arrays6  = {"BB","S","Y","C","P","H"};
	
	/**
	 * mode starts as the first entry of arrays5 and cate as the first entry of arrays1.
	 */
	String mode = "BB";
	String cate = "all";
	/**
	 * Wallet address; it stays empty until AddressTask's JSON parse sets it, and the literal text
	 * "null" counts as empty before the balance lookup is chained.
	 */
	String addressesLoad = "";
	/**
	 * Balance in satoshi as text, set by AddressBalanceTask; empty or "null" is shown as zero BTC.
	 */
	String balance = "";
	
	/**
	 * Six display labels, filled from string resources in onCreate.
	 */
	String[] arrays = new String[6];
	String[] arrays1 = {"all","charge","send","receive","settlement","transfer"};
	
	String my_points = "";
	String shopping_point = "";
	
	/**
	 * Latest ticker prices as text, filled by HistoryTask and parsed back to double only when
	 * shown.
	 */
	String USD ="";
	String JPY ="";
	String CNY ="";
	// holds the KRW rate
	String PHP ="";
	String HKD ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = new RbPreference(this);
		// Application context, used later for the address-copy toast.
		mContext = getApplicationContext();
		
		ImageView refresh = (ImageView) findViewById(R.id.refresh);

		// Refresh reruns only AddressTask, which refetches the wallet and, through it, the
		// balance; the history and rates are not reloaded.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AddressTask().execute("");
			}

		});
		
		// Labels come from string resources, so they follow the device language.
		arrays[0]=getResources().getString(R.string.mypage_txt02);
		arrays[1]=getResources().getString(R.string.mypage_txt03);
		arrays[2]=getResources().getString(R.string.mypage_txt04);
		arrays[3]=getResources().getString(R.string.mypage_txt05);
		arrays[4]=getResources().getString(R.string.mypage_txt06);
		arrays[5]=getResources().getString(R.string.etc01);
		// Both tasks start here; HistoryTask posts addressesLoad as it stands when its request is
		// built, so the history follows the address that AddressTask stored.
		new AddressTask().execute("");
		new HistoryTask().execute("");
	}

	/**
	 * Looks up the wallet: first the phone-number check over XML, then the wallet-number request
	 * over JSON that yields the address; on success it chains AddressBalanceTask.
	 */
	private class AddressTask extends AsyncTask<String, Void, Void> {

		MyProgressDialog loadingDialog;
		/**
		 * Holds the trimmed text of the last leaf element from the phone check, and "N" after a
		 * wallet JSON parse error.
		 */
		private String resultT;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog stays up until onPostExecute dismisses it.
			loadingDialog = MyProgressDialog.show(BitCoinMypageActivity.this, "", "", true, true, null);
		}

		@Override
		protected Void doInBackground(String... params) {

			// The two calls run in order; an IOException from the phone check skips the wallet
			// request, leaving addressesLoad at its previous value.
			try {
				getList();
				getList1();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Posts the stored wallet number as a form field and reads the whole reply, joining lines
		 * without separators, before parsing it as JSON.
		 */
		private void getList1() throws UnsupportedEncodingException, IOException {
			URL url = new URL("https://203.0.113.1/php-client/sample/wallet-api/GetBitCoin.php");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			StringBuffer buffer = new StringBuffer();
			buffer.append("wallet_no").append("=").append(pref.getValue(RbPreference.WalletNum, "")).append("&");
			OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			// flush pushes the body onto the connection; getInputStream then sends the request and
			// waits for the reply.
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
			// the response carries the private key, so it is not logged
			Log.d("myLog", "Parse data");
			try {
				JSONObject root = new JSONObject(data);
				// addressesLoad is written before private_key is read, so a reply missing that key
				// still keeps the new address while resultT becomes "N".
				addressesLoad = root.getString("bitcoin_wallet");
				root.getString("private_key");

			} catch (JSONException e) {
				Log.d("myLog", "Parse Error "+e.toString());
				resultT="N";
			}
		}
		/**
		 * Posts the stored phone number as a urlencoded form and hands the full reply to the XML
		 * walk below.
		 */
		private void getList() throws UnsupportedEncodingException, IOException {
			String phoneNum = pref.getValue(RbPreference.USER_HANDPHONE, "");
			URL url = new URL("https://203.0.113.2/g_xml/wallet_check.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			buffer.append("handphone").append("=").append(phoneNum).append("&");
			Log.d("myLog", "wallet_check");
				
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
		private void ParsingsearchList(String data) throws UnsupportedEncodingException, IOException {
			try {
					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					XmlPullParser parser;

					parser = parserCreator.newPullParser();

					InputStream input = new ByteArrayInputStream(data.getBytes("UTF-8"));
					parser.setInput(input, "UTF-8");

					// Walks the events once: a start tag other than xml, body or item arms inText,
					// and the next text event stores its trimmed value in resultT. With several
					// leaf elements the last one wins, and an empty leaf emits no text event, so
					// it leaves resultT unchanged.
					int parserEvent = parser.getEventType();
					String tag;
					boolean inText = false;

					while (parserEvent != XmlPullParser.END_DOCUMENT) {
					    switch (parserEvent) {
					    case XmlPullParser.START_TAG:
					        tag = parser.getName();
					        if (tag.compareTo("xml") == 0) {
					        	inText = false;
					        }else if(tag.compareTo("body") == 0){
					        	inText = false;
					        }else if(tag.compareTo("item") == 0){
					        	inText = false;
					        }else{
					        	inText = true;
					        }
					        break;

					    case XmlPullParser.END_TAG:
					        // Disarming on every end tag keeps whitespace between tags from
					        // overwriting resultT.
					        inText = false;
					        break;
					    case XmlPullParser.TEXT:
					        if (inText) {
					        	resultT = parser.getText().trim();
					        }
					        inText = false;
							break;
					    }

					    parserEvent = parser.next();
					}
					
			} catch (Exception e) {
			// Any parser error is only logged; resultT keeps whatever was read before it.
			Log.e("dd", "Error in network call", e);
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			// The balance lookup runs only for a real address: empty means no wallet parse set it,
			// and the text "null" is rejected too.
			if(!addressesLoad.equals("") && !addressesLoad.equals("null")){
				new AddressBalanceTask().execute("");
			}
		}
	}
	/**
	 * Fetches the satoshi balance of addressesLoad, then shows the address with a tap-to-copy
	 * handler and the balance in BTC.
	 */
	private class AddressBalanceTask extends AsyncTask<String, Void, Void> {

		MyProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			loadingDialog = MyProgressDialog.show(BitCoinMypageActivity.this, "", "", true, true, null);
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
			URL url = new URL("https://203.0.113.1/php-client/sample/address-api/AddressBalanceEndpoint.php");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			StringBuffer buffer = new StringBuffer();
			// Sends addressesLoad as read here on the worker thread; AddressTask set it before
			// chaining this task.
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
				// On a parse error balance keeps its previous value, so the earlier figure is
				// shown again.
				balance = root.getString("balance");

			} catch (JSONException e) {
				Log.d("myLog", "Parse Error "+e.toString());
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			Log.d("myLog", "Parse balance "+balance);
			NumberFormat nf = NumberFormat.getInstance();
			TextView my_bitcoin = (TextView) findViewById(R.id.my_bitcoin);
			my_bitcoin.setText(addressesLoad);
			// Tapping copies addressesLoad, read at click time, to the clipboard as plain text and
			// shows a long toast.
			my_bitcoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String link = addressesLoad;
					ClipboardManager clipboard = (ClipboardManager)
						    getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("label",link);
						clipboard.setPrimaryClip(clip);
						Toast.makeText(mContext, "주소가 클립보드에 복사되었습니다!", Toast.LENGTH_LONG).show();
				}
			});
			// Example: balance "150000000" gives 1.5 and shows as "1.5BTC"; "1" gives
			// "0.00000001BTC". The pattern keeps at most eight decimals and drops trailing zeros,
			// which is enough for one satoshi.
			if(!balance.equals("") && !balance.equals("null")){
				double xx =  Double.parseDouble(balance);
				// satoshi to BTC
				double yy = 0.00000001;
				double zz = xx*yy;
				DecimalFormat fmt = new DecimalFormat("0.########");
				String decimal = fmt.format(zz);
				Log.d("myLog", "Parse decimal "+decimal);
				TextView my_bit_sum = (TextView) findViewById(R.id.my_bit_sum);
				my_bit_sum.setText(decimal+"BTC");
			}else{
				TextView my_bit_sum = (TextView) findViewById(R.id.my_bit_sum);
				// With no balance, zero goes through NumberFormat and prints as "0BTC".
				my_bit_sum.setText(nf.format(Double.parseDouble("0"))+"BTC");
			}
		}
	}
	/**
	 * Loads the transaction history for addressesLoad and the ticker rates, then binds the list
	 * and fills the five rate fields; resultT "N" makes onPostExecute show an error toast instead.
	 */
	private class HistoryTask extends AsyncTask<String, Void, Void> {

		MyProgressDialog loadingDialog;
		private String money;
		private String no;
		/**
		 * Starts as "Y"; an IOException other than UnsupportedEncodingException (which is caught
		 * first), or a ticker parse error, sets it to "N".
		 */
		private String resultT = "Y";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			loadingDialog = MyProgressDialog.show(BitCoinMypageActivity.this, "", "", true, true, null);
		}

		@Override
		protected Void doInBackground(String... params) {

			// History runs first; if it throws, the ticker request is skipped and the rates keep
			// their earlier values.
			try {
				getList1();
				getList11();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				resultT = "N";
			}

			return null;
		}

		private void getList1() throws UnsupportedEncodingException, IOException {
			// Cleared before the request, so a failed request leaves the list empty and a parse
			// error keeps only the rows added before it.
			pDataList.clear();
			URL url = new URL("https://203.0.113.1/php-client/sample/address-api/GetFullAddress.php");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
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

			ParsingsearchList2(builder.toString());
		}

		private void ParsingsearchList2(String data) throws UnsupportedEncodingException, IOException {
			Log.d("myLog", "Parse data "+data);
			try {
				JSONObject root = new JSONObject(data);
				// txs is read as a string and reparsed as an array; each element becomes one
				// BitCoinData holding its total, fees, first and last address, and confirmed
				// value.
				String txs = root.getString("txs");
				JSONArray txArray = new JSONArray(txs);

                for (int i=0 ; i<txArray.length() ; i++)
                {
                    JSONObject tx = txArray.getJSONObject(i);
                    String total = tx.getString("total");
                    String fees = tx.getString("fees");
                    String date = tx.getString("confirmed");
                    String inputs = "";
                    String outputs = "";
                    
                    // first address is the input, the last of the rest the output
                    String addresses = tx.getString("addresses");
                    // Example: addresses [A, B, C] give inputs A and outputs C; a single address
                    // leaves outputs empty.
                    JSONArray addressArray = new JSONArray (addresses);
                    for (int j=0 ; j<addressArray.length() ; j++)
                    {
                    	String value = addressArray.getString(j);
                    	if(j==0){
                    		inputs = value;
                    	}else{
                    		outputs = value;
                    	}
                    }
					pDataList.add(new BitCoinData(total, fees, inputs, outputs, date));
                }
			} catch (JSONException e) {
				// A parse error here does not set resultT, so the rows added so far are still
				// shown.
				Log.d("myLog", "Parse Error "+e.toString());
			}
		}
		private void getList11() throws UnsupportedEncodingException, IOException {
			// Posts an empty body to the public ticker; each currency entry is an object whose
			// last field is read as the rate.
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
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}

			ParsingsearchList3(builder.toString());
		}

		private void ParsingsearchList3(String data) throws UnsupportedEncodingException, IOException {
			Log.d("myLog", "Parse data "+data);
			try {
				JSONObject root = new JSONObject(data);
				// Currencies are parsed in turn; a missing one throws, which stops the rest and
				// sets resultT to "N", though rates read earlier keep their new values.
				JSONObject usdObj = new JSONObject(root.getString("USD"));
				USD = usdObj.getString("last");
				JSONObject jpyObj = new JSONObject(root.getString("JPY"));
				JPY = jpyObj.getString("last");
				JSONObject cnyObj = new JSONObject(root.getString("CNY"));
				CNY = cnyObj.getString("last");
				JSONObject krwObj = new JSONObject(root.getString("KRW"));
				PHP = krwObj.getString("last");
				JSONObject hkdObj = new JSONObject(root.getString("HKD"));
				HKD = hkdObj.getString("last");
			} catch (JSONException e) {
				Log.d("myLog", "Parse Error "+e.toString());
				resultT = "N";
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			// On error the list and rate views keep their previous contents.
			if (resultT.equals("N")) {
				Toast.makeText(BitCoinMypageActivity.this, "error", Toast.LENGTH_LONG).show();
				return;
			}
			push_list = (ListView) findViewById(R.id.push_list);
			NumberFormat nf = NumberFormat.getInstance();
			TextView nodata = (TextView) findViewById(R.id.nodata);
			// The nodata label is shown only when the history is empty.
			if(pDataList.size()>0){
				nodata.setVisibility(View.GONE);
			}else{
				nodata.setVisibility(View.VISIBLE);
			}

			// Field order is USD, JPY, then PHP (holding KRW), CNY, HKD. NumberFormat uses the
			// default locale, so "12345.67" shows as "12,345.67" in an English locale, with at
			// most three decimals.
			TextView for01 = (TextView) findViewById(R.id.for01);
			for01.setText(nf.format(Double.parseDouble(USD)));
			TextView for02 = (TextView) findViewById(R.id.for02);
			for02.setText(nf.format(Double.parseDouble(JPY)));
			TextView for03 = (TextView) findViewById(R.id.for03);
			for03.setText(nf.format(Double.parseDouble(PHP)));
			TextView for04 = (TextView) findViewById(R.id.for04);
			for04.setText(nf.format(Double.parseDouble(CNY)));
			TextView for05 = (TextView) findViewById(R.id.for05);
			for05.setText(nf.format(Double.parseDouble(HKD)));

			// A new adapter is built on each load around the shared pDataList.
			mAdapter = new BitCoinAdapter(BitCoinMypageActivity.this, R.layout.listview_mypage, pDataList);
			push_list.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Renders one history row: the direction relative to addressesLoad, the other party's address,
	 * the amount in BTC and the date.
	 */
	public class BitCoinAdapter extends ArrayAdapter<BitCoinData> {

		private ArrayList<BitCoinData> items;
		/**
		 * Item from the most recent getView call; it is overwritten on every row.
		 */
		BitCoinData fInfo;
	
	
		public BitCoinAdapter(Context context, int textViewResourceId, ArrayList<BitCoinData> items) {
			// getView inflates its own row layout, so this id only serves ArrayAdapter's default
			// rendering, which is overridden here.
			super(context, textViewResourceId, items);
			this.items = items;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	
			fInfo = items.get(position);
			
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call, ignoring convertView.
			View v = vi.inflate(R.layout.listview_mypage_bitcoin, null);
		
			TextView tag = (TextView) v.findViewById(R.id.tag);
			TextView my_num = (TextView) v.findViewById(R.id.my_num);
			// A row whose input is this wallet's address gets the first background and label and
			// shows the output address as the other party; any other row shows the input address.
			if(fInfo.getInputs().equals(addressesLoad)){
				v.setBackgroundResource(R.drawable.wc_window_01);
				tag.setText(getResources().getString(R.string.my_txt07));
				my_num.setText(fInfo.getOutputs());
			}else{
				v.setBackgroundResource(R.drawable.wc_window_02);
				tag.setText(getResources().getString(R.string.my_txt06));
				my_num.setText(fInfo.getInputs());
			}
			String formatted = "";
			// Same satoshi conversion as the balance: a total of "25000" shows as "0.00025BTC",
			// and an empty total shows "0BTC".
			if(!fInfo.getTotal().equals("")){
				double xx =  Double.parseDouble(fInfo.getTotal());
				// satoshi to BTC
				double yy = 0.00000001;
				double zz = xx*yy;
				DecimalFormat fmt = new DecimalFormat("0.########");
				formatted = fmt.format(zz);
				Log.d("myLog", "Parse decimal "+formatted);
			}else{
				formatted = "0";
			}
			TextView my_coin = (TextView) v.findViewById(R.id.my_coin);
			my_coin.setText(formatted+"BTC");
			TextView date = (TextView) v.findViewById(R.id.date);
			// Keeps the first ten characters of the confirmed value, so that value needs at least
			// ten.
			date.setText(fInfo.getDate().substring(0,10));
			return v;
	
		}
	
	}
}
