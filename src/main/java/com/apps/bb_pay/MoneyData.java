/*
 * Immutable holder for one exchange-rate row, keeping the rate, buy and sell values as strings.
 */
package com.apps.bb_pay;

public class MoneyData {
	private String rate, buy, sell;

	public MoneyData(String rate, String buy, String sell) {
		this.rate = rate;
		this.buy = buy;
		this.sell = sell;
	}

	public String getRate() { return rate; }
	public String getBuy() { return buy; }
	public String getSell() { return sell; }
}
