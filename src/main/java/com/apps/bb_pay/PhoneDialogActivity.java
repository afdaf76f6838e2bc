/*
 * Dialog screen that asks for a phone number and saves it in the preferences under USER_HANDPHONE,
 * then returns RESULT_OK to the caller and closes. Empty input only shows a toast and keeps the
 * screen open. The finish button closes it without setting a result.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class PhoneDialogActivity extends Activity{
	

	EditText add_phone;
	RbPreference pref;
	Context mContext;
	TextView my_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_handphone);
		
		pref = new RbPreference(PhoneDialogActivity.this);
		mContext = getApplicationContext();
		
		add_phone = (EditText)findViewById(R.id.add_phone);
		Button ok = (Button)findViewById(R.id.make);
		ok.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				// The check trims nothing, so a number made only of spaces passes and is stored.
				if(TextUtils.isEmpty(add_phone.getText().toString())){
					Toast.makeText(PhoneDialogActivity.this, getResources().getString(R.string.toast_txt10), Toast.LENGTH_LONG).show();
				}else{
					pref.put(RbPreference.USER_HANDPHONE, add_phone.getText().toString());
					setResult(RESULT_OK);
					finish();
				}
			}
		});		
		
		// Closes without calling setResult, so the caller receives the default cancelled result.
		Button finish = (Button)findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();			
			}
		});
		
	}
}
