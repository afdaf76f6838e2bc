/*
 * Immutable holder for one history row. RecentDialogActivity fills it from six consecutive
 * response values, taken in constructor argument order, and then shows wallet_no, gcoin, mode and
 * regist_date.
 */
package com.apps.bb_pay;

public class MyPageData {
	private String category, wallet_no, gcoin, mode, result, regist_date;

	public MyPageData(String category, String wallet_no, String gcoin, String mode, String result, String regist_date) {
		this.category = category;
		this.wallet_no = wallet_no;
		this.gcoin = gcoin;
		this.mode = mode;
		this.result = result;
		this.regist_date = regist_date;
	}

	public String getCategory() { return category; }
	public String getWallet_no() { return wallet_no; }
	public String getGcoin() { return gcoin; }
	public String getMode() { return mode; }
	public String getResult() { return result; }
	public String getRegist_date() { return regist_date; }
}
