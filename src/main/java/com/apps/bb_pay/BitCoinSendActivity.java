/*
 * Shows a wallet's balances and lets the user send a bitcoin amount by handing an address, a
 * satoshi amount and a category to a confirmation screen. onCreate reads the stored wallet number,
 * wires the category picker, help and refresh icons and send button (in setWidget), then starts
 * BalanceTask. BalanceTask does three POSTs on a worker thread. The first, an XML reply, gives
 * fiat amounts and points. The second, JSON, gives the wallet's bitcoin address. Only when an
 * address came back does a third return its balance in satoshi. onPostExecute fills the views, and
 * the send check later reads back the BTC text it wrote.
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
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BitCoinSendActivity extends BaseMenuActivity {
    /**
     * Created in onCreate before BalanceTask starts; the task reads the wallet number and language
     * from it.
     */
    RbPreference pref;
    Context mContext;

    TextView my_num, my_money;
    EditText add_addr, add_gpoint;
    /**
     * Two category labels loaded from string resources in onCreate; the index picked in the dialog
     * decides cate.
     */
    String[] arraysCate;

    String mode = "BB";
    String[] arrays = {"BB", "USD", "JPY", "CNY", "PHP", "HKD"};
    String[] arrays1 = {"BB", "S", "Y", "C", "P", "H"};
    TextView cateTxt;
    TextView modes;

    /**
     * "0" for the first category and "1" for the second; stays "0" until the user picks, and
     * travels as the "cate" extra.
     */
    String cate = "0";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_bitcoin_send;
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

        pref = new RbPreference(BitCoinSendActivity.this);

        arraysCate = new String[2];
        arraysCate[0] = getResources().getString(R.string.bitcoin011);
        arraysCate[1] = getResources().getString(R.string.bitcoin012);

        cateTxt = (TextView) findViewById(R.id.cate);
        cateTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BitCoinSendActivity.this);
                builder.setTitle("select");
                // Position 0 maps to "0" and any other position to "1", and the chosen label
                // replaces the text of cateTxt.
                builder.setItems(arraysCate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int pos) {
                        dialog.dismiss();
                        cateTxt.setText(arraysCate[pos]);
                        if (pos == 0) {
                            cate = "0";
                        } else {
                            cate = "1";
                        }

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        mContext = getApplicationContext();

        my_num = (TextView) findViewById(R.id.my_num);
        my_money = (TextView) findViewById(R.id.my_money);
        modes = (TextView) findViewById(R.id.modes);

        ImageView info = (ImageView) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent gt = new Intent(mContext, HelpActivity.class);
                startActivity(gt);
            }
        });
        // Shows an empty string when no wallet number is stored; the same empty value is then
        // posted to the servers.
        my_num.setText(pref.getValue(RbPreference.WalletNum, ""));

        setWidget();


        // The result arrives later in onPostExecute, so the balance views hold their layout text
        // until this task finishes.
        new BalanceTask().execute();

    }


    /**
     * Holds the launching intent's "tag" extra, null when the intent has none.
     */
    String tag = "";

    private void setWidget() {
        tag = getIntent().getStringExtra("tag");


        ImageView refresh = (ImageView) findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Each tap starts a new task; all tasks write the same outer fields, which keep
                // values from earlier runs.
                new BalanceTask().execute();

            }
        });

        add_addr = (EditText) findViewById(R.id.add_addr);
        add_gpoint = (EditText) findViewById(R.id.add_gpoint);

        Button ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TextView my_bit_sum = (TextView) findViewById(R.id.my_bit_sum);
                // Parses the BTC text onPostExecute put in my_bit_sum, which is written either
                // with Locale.US and no grouping or as nf.format(0); commas are stripped in case
                // grouping appears.
                double myBalance = Double.parseDouble(my_bit_sum.getText().toString().replace(",", ""));

                // Checks run in order: empty address, amount that is empty or only a point or
                // commas, zero amount, amount above balance; only an amount passing all four is
                // sent.
                if (TextUtils.isEmpty(add_addr.getText().toString())) {
                    Toast.makeText(BitCoinSendActivity.this, getResources().getString(R.string.toast_txt13), Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(add_gpoint.getText().toString().replace(",", "").replace(".", ""))) { // a lone decimal point is no amount
                    Toast.makeText(BitCoinSendActivity.this, getResources().getString(R.string.toast_txt14), Toast.LENGTH_LONG).show();
                } else if (Double.parseDouble(add_gpoint.getText().toString().replace(",", ".")) == 0) { // a decimal-comma keyboard types 0,5 for 0.5
                    Toast.makeText(BitCoinSendActivity.this, getResources().getString(R.string.toast_txt15), Toast.LENGTH_LONG).show();
                } else if (Double.parseDouble(add_gpoint.getText().toString().replace(",", ".")) > myBalance) {
                    Toast.makeText(BitCoinSendActivity.this, getResources().getString(R.string.toast_txt16), Toast.LENGTH_LONG).show();

                } else {

                    Intent gt = new Intent(BitCoinSendActivity.this, BitCoinSendDialogActivity.class);
                    gt.putExtra("re", add_addr.getText().toString());

                    // The amount is converted to satoshi before sending; for "0.0015", 0.0015 ×
                    // 100000000 gives 150000.
                    double xx = Double.parseDouble(add_gpoint.getText().toString().replace(",", "."));
                    // BTC to satoshi
                    double yy = 100000000;
                    double zz = xx * yy;
                    // Locale.US keeps a point in the extra on every device, and eight fraction
                    // digits at most mean a product a hair off a whole number, such as
                    // 150000.00000000003, is sent as "150000".
                    DecimalFormat fmt = new DecimalFormat(
                            "0.########", DecimalFormatSymbols.getInstance(Locale.US));
                    String decimal = fmt.format(zz);
                    gt.putExtra("coin", decimal);
                    gt.putExtra("cate", cate);
                    startActivity(gt);

                }
            }
        });

    }


    String strAmount = "";
    /**
     * Regroups typed digits with thousands separators. Calling setText inside onTextChanged fires
     * this method again. The equality test against strAmount ends that second call, since the text
     * then already matches.
     */
    TextWatcher textWatcherInput = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (!s.toString().equals(strAmount)) {
                // Only commas are stripped before parsing, so a typed point or any other non-digit
                // reaches Long.parseLong and throws NumberFormatException.
                strAmount = makeStringComma(s.toString().replace(",", ""));

                add_gpoint.setText(strAmount);
                Editable e = add_gpoint.getText();
                // Moves the caret to the end, since setText would otherwise leave it at the start.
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

    // Formats a whole number with thousands separators
    protected String makeStringComma(String str) {
        if (str.length() == 0)
            return "";
        // Example: "1234567" gives "1,234,567". The pattern uses the default locale's grouping
        // symbol, so some locales print "1.234.567" instead.
        long value = Long.parseLong(str);
        DecimalFormat format = new DecimalFormat("###,###");
        return format.format(value);
    }

    /**
     * Written on the worker thread by BalanceTask and read on the UI thread in onPostExecute;
     * values survive between refreshes.
     */
    String addressesLoad = "";
    String balance = "";
    String my_points = "";
    String shopping_point = "";
    String USD = "", JPY = "", CNY = "", PHP = "", HKD = "";

    /**
     * Loads balances off the UI thread. A loading dialog is shown before the work and dismissed
     * afterwards, and results go to the outer fields.
     */
    private class BalanceTask extends AsyncTask<String, Void, Void> {
        MyProgressDialog loadingDialog;
        private String no;
        private String money;
        /**
         * Stays "Y" unless an IOException, an XML parse error or a balance JSON error sets "N".
         * UnsupportedEncodingException is a subclass of IOException, is caught first, and leaves
         * it "Y".
         */
        private String resultT = "Y";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = MyProgressDialog.show(BitCoinSendActivity.this, "", "", true, true, null);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // An IOException in getList skips getList2 and with it the address and satoshi
                // lookups.
                getList();
                getList2();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                resultT = "N";
            }
            return null;
        }

        /**
         * Posts the body "wallet_no=<encoded number>&" and hands the whole reply to the XML
         * parser.
         */
        private void getList() throws UnsupportedEncodingException, IOException {
            URL url = new URL(
                    "https://203.0.113.10/g_xml/gcoin_sum_161110.asp");
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setDefaultUseCaches(false);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            // Of the three requests, only this one sets the form content type explicitly.
            http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            StringBuffer buffer = new StringBuffer();

            buffer.append("wallet_no").append("=")
                    .append(URLEncoder.encode(pref.getValue(RbPreference.WalletNum, ""), "UTF-8")).append("&");

            Log.d("myLog", "buffer " + buffer);

            OutputStreamWriter outStream = new OutputStreamWriter(
                    http.getOutputStream(), "UTF-8");
            PrintWriter writer = new PrintWriter(outStream);
            writer.write(buffer.toString());
            writer.flush();
            InputStreamReader tmp = new InputStreamReader(
                    http.getInputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(tmp);

            StringBuilder builder = new StringBuilder();
            String str;
            // readLine drops line breaks, so the reply is joined into one line before parsing.
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            ParsingsearchList(builder.toString());
        }

        /**
         * Fetches the wallet's bitcoin address as JSON and, through ParsingsearchList3, may chain
         * into the balance lookup.
         */
        private void getList2() throws UnsupportedEncodingException, IOException {
            URL url = new URL(
                    "https://203.0.113.20/php-client/sample/wallet-api/GetBitCoin.php");
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setDefaultUseCaches(false);
            http.setRequestMethod("POST");
            http.setDoOutput(true);

            StringBuffer buffer = new StringBuffer();

            buffer.append("wallet_no").append("=")
                    .append(URLEncoder.encode(pref.getValue(RbPreference.WalletNum, ""), "UTF-8")).append("&");


            OutputStreamWriter outStream = new OutputStreamWriter(
                    http.getOutputStream(), "UTF-8");
            PrintWriter writer = new PrintWriter(outStream);
            writer.write(buffer.toString());
            writer.flush();
            InputStreamReader tmp = new InputStreamReader(
                    http.getInputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(tmp);

            StringBuilder builder = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            ParsingsearchList3(builder.toString());
        }

        private void ParsingsearchList3(String data)
                throws UnsupportedEncodingException, IOException {
            Log.d("myLog", "Parse data " + data);


            try {
                JSONObject root = new JSONObject(data);

                // Android's org.json returns the text "null" for a JSON null value, which is why
                // the check below also rejects "null".
                addressesLoad = root.getString("bitcoin_wallet");
            } catch (JSONException e) {
                Log.d("myLog", "Parse Error " + e.toString());
            }
            // After a parse error addressesLoad keeps its earlier value: empty on the first run,
            // or the address from a previous refresh, which is then queried again.
            if (!addressesLoad.equals("") && !addressesLoad.equals("null")) {
                getList1();
            }
        }

        /**
         * Posts "address=<encoded address>&" and expects JSON carrying the balance in satoshi.
         */
        private void getList1() throws UnsupportedEncodingException, IOException {
            URL url = new URL(
                    "https://203.0.113.20/php-client/sample/address-api/AddressBalanceEndpoint.php");
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setDefaultUseCaches(false);
            http.setRequestMethod("POST");
            http.setDoOutput(true);

            StringBuffer buffer = new StringBuffer();

            buffer.append("address").append("=").append(URLEncoder.encode(addressesLoad, "UTF-8")).append("&");


            OutputStreamWriter outStream = new OutputStreamWriter(
                    http.getOutputStream(), "UTF-8");
            PrintWriter writer = new PrintWriter(outStream);
            writer.write(buffer.toString());
            writer.flush();
            InputStreamReader tmp = new InputStreamReader(
                    http.getInputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(tmp);

            StringBuilder builder = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            ParsingsearchList1(builder.toString());
        }

        private void ParsingsearchList1(String data)
                throws UnsupportedEncodingException, IOException {
            Log.d("myLog", "Parse data " + data);


            try {
                JSONObject root = new JSONObject(data);

                // Kept as the raw string; a missing key sets resultT to "N", so onPostExecute
                // shows only the error toast.
                balance = root.getString("balance");
            } catch (JSONException e) {
                Log.d("myLog", "Parse Error " + e.toString());
                resultT = "N";
            }

        }

        /**
         * Takes values by position, not by tag name. Each text inside a non-container element
         * fills the next slot, and an empty element still uses one up.
         */
        private void ParsingsearchList(String data)
                throws UnsupportedEncodingException, IOException {
            try {


                XmlPullParserFactory parserCreator = XmlPullParserFactory
                        .newInstance();
                XmlPullParser parser = parserCreator.newPullParser();

                InputStream input = new ByteArrayInputStream(
                        data.getBytes("UTF-8"));
                parser.setInput(input, "UTF-8");

                int parserEvent = parser.getEventType();
                int count = 0;
                boolean inText = false;
                // Text values are taken in document order: no, money, rates, points
                while (parserEvent != XmlPullParser.END_DOCUMENT) {
                    switch (parserEvent) {
                        case XmlPullParser.START_TAG:

                            String tag = parser.getName();
                            // xml, body and item are treated as containers; any other start tag
                            // marks the next text event as a value.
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

                                // Example: for <item><a>7</a><b/><c>1.2</c> the "7" becomes no at
                                // count 0. The empty b moves count to 2 through its END_TAG, so
                                // "1.2" lands in USD and money stays unset.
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
                            // Cleared after one text event so that whitespace between closing and
                            // opening tags is never taken as a value.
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
            // On failure only the toast shows, and every balance view keeps its previous text.
            if (resultT.equals("N")) {
                Toast.makeText(BitCoinSendActivity.this, "error", Toast.LENGTH_LONG).show();
                return;
            }

            // Default-locale formatter, used for the won amount and the zero BTC fallback.
            NumberFormat nf = NumberFormat.getInstance();

            // An empty or missing money shows "0" and USD. Otherwise the stored language picks
            // which rate string is passed to format, with "ko" showing money itself tagged "BB",
            // and any other or empty language falling back to USD.
            if (money != null && !money.equals("")) {
                String lang = "";
                if (pref.getValue(RbPreference.LANGUAGE, "").equals("en")) {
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
                } else {
                    my_money.setText(format(nf, USD));
                    lang = "USD";
                }

                TextView my_rate = (TextView) findViewById(R.id.my_rate);
                my_rate.setText(lang);
            } else {
                my_money.setText("0");

                TextView my_rate = (TextView) findViewById(R.id.my_rate);
                my_rate.setText("USD");
            }

            // Example: a balance of "150000" satoshi times 0.00000001 gives 0.0015, shown as
            // "0.0015", while the satoshi view shows "150000" unchanged.
            if (!balance.equals("") && !balance.equals("null")) {
                double xx = Double.parseDouble(balance);
                // satoshi to BTC
                double yy = 0.00000001;
                double zz = xx * yy;
                // a decimal point in every locale: the send check reads this text back
                DecimalFormat fmt = new DecimalFormat(
                        "0.########", DecimalFormatSymbols.getInstance(Locale.US));
                String decimal = fmt.format(zz);

                Log.d("myLog", "Parse decimal " + decimal);
                TextView my_bit_sum = (TextView) findViewById(R.id.my_bit_sum);
                my_bit_sum.setText(decimal);

                TextView my_bit_sum_satosi = (TextView) findViewById(R.id.my_bit_sum_satosi);
                my_bit_sum_satosi.setText(balance);
            } else {
                TextView my_bit_sum = (TextView) findViewById(R.id.my_bit_sum);
                // nf.format(0.0) prints "0", which the send check parses back as a zero balance.
                my_bit_sum.setText(nf.format(Double.parseDouble("0")));
            }
        }

    }
}
