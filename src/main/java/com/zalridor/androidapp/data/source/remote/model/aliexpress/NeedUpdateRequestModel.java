/*
 * Bundles a min string, a max string and a curr string into one object, with plain accessors.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress;

public class NeedUpdateRequestModel {
	private String curr;
	private String max;
	private String min;
	/**
	 * Takes min before max. Neither value is parsed or compared, so nothing checks their order.
	 */
	public NeedUpdateRequestModel(String min, String max, String curr) {
		super();
		this.min = min;
		this.max = max;
		this.curr = curr;
	}
	public String getCurr() {
		return curr;
	}
	public String getMax() {
		return max;
	}
	public String getMin() {
		return min;
	}
	public void setCurr(String curr) {
		this.curr = curr;
	}
	public void setMax(String max) {
		this.max = max;
	}
	public void setMin(String min) {
		this.min = min;
	}
	

}
