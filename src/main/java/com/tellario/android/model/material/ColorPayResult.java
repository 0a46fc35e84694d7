/*
 * Payment response amounts and status; check reports success when payStatus equals "success",
 * ignoring case.
 */
package com.tellario.android.model.material;

public class ColorPayResult  {

	public long price;
	public long moneySum;

	public String payInfo;

	public String payStatus;

	public boolean check(){
		return "success".equalsIgnoreCase(payStatus);
	}
	
}
