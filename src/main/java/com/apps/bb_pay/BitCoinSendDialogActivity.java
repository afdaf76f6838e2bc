/*
 * Bitcoin variant of the send confirmation: it swaps in its own layout, server page and form
 * fields, and keeps the inherited done message.
 */
package com.apps.bb_pay;

// 비트코인 보내기 확인: 내 주소에서 받는 주소로 사토시를 보낸다
public class BitCoinSendDialogActivity extends SendDialogActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.dialog_send_bitcoin;
	}

	@Override
	protected String getPage() {
		return "bitcoin_send.asp";
	}

	@Override
	protected String[] getParams(String re, String coin) {
		// The amount goes to the server unchanged, unlike the base class, which strips commas from
		// it.
		return new String[] {"from", pref.getValue(RbPreference.BitCoinAddress, ""), "to", re, "satoshi", coin, "cate", getIntent().getStringExtra("cate")};
	}
}
