/*
 * Base screen for activities that share a left slide-out menu. onCreate asks the subclass for its
 * layout and bottom-menu tag through the two overridable hooks, then wires the menu. The views
 * looked up here are used without null checks, so the screen's views must include the menu button
 * and every menu item. Each menu item except the shop entry closes the drawer and starts its
 * target from the application context with clear-top and new-task flags. The join item first
 * checks the stored wallet number.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;

import com.navdrawer.SimpleSideDrawer;

public class BaseMenuActivity extends Activity {
	SimpleSideDrawer mNav;
	Context mContext;
	RbPreference pref;
	String menuTag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Subclasses must override getLayoutResourceId, because the default 0 is not a layout
		// resource and setContentView cannot inflate it.
		setContentView(getLayoutResourceId());
		menuTag = getBottomMenuTag();
		// Activities are started from the application context, which is why every menu intent adds
		// FLAG_ACTIVITY_NEW_TASK.
		mContext = getApplicationContext();
		pref = new RbPreference(BaseMenuActivity.this);

		setLeftMenu();

	}
	
	protected int getLayoutResourceId(){
		return 0;
	}
	
	protected String getBottomMenuTag(){
		return "";
	}

	// an amount the server left empty shows as 0
	protected String format(NumberFormat nf, String value) {
		// Otherwise the text is parsed as a double, so a non-numeric value throws
		// NumberFormatException. For example, "1234.5" with a US-style grouping format gives
		// "1,234.5".
		return TextUtils.isEmpty(value) ? "0" : nf.format(Double.parseDouble(value));
	}

	/**
	 * Called after setContentView so the drawer wraps the content already set and the lookups
	 * below can find their views.
	 */
	private void setLeftMenu() {
		mNav = new SimpleSideDrawer(this);
		mNav.setLeftBehindContentView(R.layout.menu_left);

		ImageView menu = (ImageView) findViewById(R.id.menu);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNav.toggleLeftDrawer();
			}
		});

		TextView menu_main = (TextView) findViewById(R.id.menu_main);
		TextView menu_mypage = (TextView) findViewById(R.id.menu_mypage);
		TextView menu_qna = (TextView) findViewById(R.id.menu_qna);
		TextView menu_join = (TextView) findViewById(R.id.menu_join);
		TextView menu_domestic = (TextView) findViewById(R.id.menu_domestic);
		TextView menu_foreign = (TextView) findViewById(R.id.menu_foreign);
		TextView menu_money = (TextView) findViewById(R.id.menu_money);
		TextView menu_shop = (TextView) findViewById(R.id.menu_shop);

		menu_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNav.toggleLeftDrawer();
				Intent intent = new Intent(mContext, MainActivity.class);
				// CLEAR_TOP brings an existing instance of the target to the top and removes the
				// activities above it, instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
		// The shop entry only shows a toast and leaves the drawer open.
		menu_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, getResources().getString(R.string.ready),
						Toast.LENGTH_LONG).show();
			}
		});
		
		
		menu_domestic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNav.toggleLeftDrawer();
				Intent intent = new Intent(mContext, DomesticMainActivity.class);
				// The domestic and foreign entries share DomesticMainActivity; the "tag" extra
				// ("dos" or "for") tells it which mode to show.
				intent.putExtra("tag", "dos");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		menu_foreign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNav.toggleLeftDrawer();
				Intent intent = new Intent(mContext, DomesticMainActivity.class);
				intent.putExtra("tag", "for");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
		menu_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNav.toggleLeftDrawer();
				Intent intent = new Intent(mContext, ChangeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		menu_mypage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNav.toggleLeftDrawer();
				Intent intent = new Intent(mContext, MypageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		menu_qna.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNav.toggleLeftDrawer();
				Intent intent = new Intent(mContext, QnaActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		TextView menu_set = (TextView) findViewById(R.id.menu_set);
		menu_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNav.toggleLeftDrawer();
				Intent intent = new Intent(mContext, ProfileActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		// 매장 회원가입 메뉴 -- 월렛번호로 뜨는 page 구분하기
		menu_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNav.toggleLeftDrawer();
				String wallet = pref.getValue(RbPreference.WalletNum, "");
				if (wallet.equals("")) {
					// 전부 조인다이얼로그로
					Intent intent = new Intent(mContext,
							JoinDialogActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else if (wallet.length() == 4 && wallet.startsWith("9")) {
					Toast.makeText(mContext, getResources().getString(R.string.toast_txt02),
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(mContext,
							JoinDialogActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		});

	}

}
