/*
 * Recent-list variant for shopping-point transfers, using its own layout and the transfer
 * category.
 */
package com.apps.bb_pay;

// 최근 쇼핑포인트 보낸 목록
public class SendRecentDialogActivity extends RecentDialogActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.dialog_shop_recent;
	}

	@Override
	protected String getCategory() {
		return "transfer";
	}
}
