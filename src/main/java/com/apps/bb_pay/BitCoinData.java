/*
 * Immutable holder for one bitcoin transaction row, keeping total, inputs, outputs and date as
 * strings exactly as they were passed to the constructor.
 */
package com.apps.bb_pay;

public class BitCoinData {
	private String total, inputs, outputs, date;

	public BitCoinData(String total, String fees, String inputs, String outputs, String date) {
		this.total = total;
		this.inputs = inputs;
		this.outputs = outputs;
		this.date = date;
	}

	public String getTotal() { return total; }
	public String getInputs() { return inputs; }
	public String getOutputs() { return outputs; }
	public String getDate() { return date; }
}
