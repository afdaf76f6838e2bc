/*
 * Settings screen that shows the stored phone and wallet numbers and offers a language picker. The
 * picker lists localized names and stores the matching language code in preferences.
 */
package com.apps.bb_pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

// 설정: 전화번호, 월렛번호, 언어 선택
public class ProfileActivity extends BaseMenuActivity {
	/**
	 * Language codes, matched by index to the names in arrays; both hold eight entries and must
	 * stay in the same order.
	 */
	String[] lan = {"en", "ja", "zh", "ko", "ph", "hk", "sg", "my"};
	String[] arrays = new String[8];
	Button type;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_profile;
	}

	@Override
	protected String getBottomMenuTag() {
		return "set";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		arrays[0] = getResources().getString(R.string.lan01);
		arrays[1] = getResources().getString(R.string.lan02);
		arrays[2] = getResources().getString(R.string.lan03);
		arrays[3] = getResources().getString(R.string.lan04);
		arrays[4] = getResources().getString(R.string.lan05);
		arrays[5] = getResources().getString(R.string.lan06);
		arrays[6] = getResources().getString(R.string.lan07);
		arrays[7] = getResources().getString(R.string.lan08);

		TextView phone = (TextView) findViewById(R.id.phone);
		phone.setText(pref.getValue(RbPreference.USER_HANDPHONE, ""));
		TextView my_num = (TextView) findViewById(R.id.my_num);
		my_num.setText(pref.getValue(RbPreference.WalletNum, ""));

		type = (Button) findViewById(R.id.type);
		// A stored code that is not in lan, or no code at all, gives -1 and leaves the button with
		// its layout text.
		int pos = Arrays.asList(lan).indexOf(pref.getValue(RbPreference.LANGUAGE, ""));
		if (pos >= 0) {
			type.setText(arrays[pos]);
		}
		type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
				builder.setItems(arrays, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int pos) {
						dialog.dismiss();
						type.setText(arrays[pos]);
						// The dialog row index selects both the name shown and the code saved, so
						// row 3 gives arrays[3] and "ko".
						pref.put(RbPreference.LANGUAGE, lan[pos]);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
}
