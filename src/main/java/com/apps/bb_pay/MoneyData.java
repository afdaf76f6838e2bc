package com.apps.bb_pay;

public class MoneyData {
	private String aa, bb, cc;

	public MoneyData(String aa, String bb, String cc) {
		this.aa = aa;
		this.bb = bb;
		this.cc = cc;
	}

	public String getAa() { return aa; }
	public String getBb() { return bb; }
	public String getCc() { return cc; }
}
