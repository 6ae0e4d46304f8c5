/*
 * Maps the seller "status" JSON object through Gson, using the same keys as SellerModel except
 * name and status. Every field is a String, so values are kept as received text, and any numeric
 * use needs parsing by the caller. A field stays null when its key is missing.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SellerStatusModel {
	@Expose
	@SerializedName("comm")
	private String comm;
	/**
	 * Unlike SellerModel.age, which is a Double, this age is kept as a String, so code comparing
	 * the two must convert one side.
	 */
	@Expose
	@SerializedName("age")
	private String age;
	@Expose
	@SerializedName("rating")
	private String rating;
	@Expose
	@SerializedName("overall")
	private String overall;
	@Expose
	@SerializedName("ship")
	private String ship;
	@Expose
	@SerializedName("desc")
	private String desc;
	@Expose
	@SerializedName("threeMonthNegative")
	private String threeMonthNegative;
	public SellerStatusModel() {
		super();
	}
	public String getAge() {
		return age;
	}
	public String getComm() {
		return comm;
	}
	public String getDesc() {
		return desc;
	}
	public String getOverall() {
		return overall;
	}
	public String getRating() {
		return rating;
	}
	public String getShip() {
		return ship;
	}
	public String getThreeMonthNegative() {
		return threeMonthNegative;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setComm(String comm) {
		this.comm = comm;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setOverall(String overall) {
		this.overall = overall;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public void setShip(String ship) {
		this.ship = ship;
	}
	public void setThreeMonthNegative(String threeMonthNegative) {
		this.threeMonthNegative = threeMonthNegative;
	}
	
}
