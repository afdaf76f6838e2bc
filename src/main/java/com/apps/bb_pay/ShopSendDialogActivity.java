/*
 * Shopping-point variant of the send confirmation: it changes the layout, server page and done
 * message and keeps the base form fields.
 */
package com.apps.bb_pay;

// 쇼핑포인트 보내기 확인
public class ShopSendDialogActivity extends SendDialogActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.dialog_shop_send;
	}

	@Override
	protected String getPage() {
		return "gcoin_shop_send.asp";
	}

	@Override
	protected int getDoneText() {
		return R.string.trans_txt06;
	}
}
