package com.zalridor.androidapp.data.source.remote.model.aliexpress;

import json.Marked;
import json.JsonName;

/**
 * Uses the same key names as SellerModel apart from name and status. Every value is a String, so
 * numeric-looking entries are not converted here.
 */
public class SellerStatusModel {
	@Marked
	@JsonName("comm")
	private String comm;
	@Marked
	@JsonName("age")
	private String age;
	@Marked
	@JsonName("rating")
	private String rating;
	@Marked
	@JsonName("overall")
	private String overall;
	@Marked
	@JsonName("ship")
	private String ship;
	@Marked
	@JsonName("desc")
	private String desc;
	@Marked
	@JsonName("threeMonthNegative")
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
