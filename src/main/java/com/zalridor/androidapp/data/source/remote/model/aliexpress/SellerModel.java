/*
 * Maps a seller JSON object through Gson. Each annotated field is filled from the key in its
 * @SerializedName, and the nested "status" object becomes a SellerStatusModel. SellerStatusModel
 * uses the same keys apart from name and status. Here, though, age is a Double and rating and
 * overall are Integers, so those keys are read as numbers.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SellerModel {
	@Expose
	@SerializedName("comm")
	private String comm;
	/**
	 * The Double and Integer fields stay null when their keys are absent. Unboxing them without a
	 * null check throws NullPointerException.
	 */
	@Expose
	@SerializedName("age")
	private Double age;
	@Expose
	@SerializedName("rating")
	private Integer rating;
	@Expose
	@SerializedName("overall")
	private Integer overall;
	@Expose
	@SerializedName("ship")
	private String ship;
	@Expose
	@SerializedName("desc")
	private String desc;
	@Expose
	@SerializedName("threeMonthNegative")
	private String threeMonthNegative;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("status")
	private SellerStatusModel status;
	public SellerModel() {
		super();
	}
	public Double getAge() {
		return age;
	}
	public String getComm() {
		return comm;
	}
	public String getDesc() {
		return desc;
	}
	public String getName() {
		return name;
	}
	public Integer getOverall() {
		return overall;
	}
	public Integer getRating() {
		return rating;
	}
	public String getShip() {
		return ship;
	}
	public SellerStatusModel getStatus() {
		return status;
	}
	public String getThreeMonthNegative() {
		return threeMonthNegative;
	}
	public void setAge(Double age) {
		this.age = age;
	}
	public void setComm(String comm) {
		this.comm = comm;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOverall(Integer overall) {
		this.overall = overall;
	}
	public void setRating(Integer rating) {
		this.rating = rating;
	}
	public void setShip(String ship) {
		this.ship = ship;
	}
	public void setStatus(SellerStatusModel status) {
		this.status = status;
	}
	public void setThreeMonthNegative(String threeMonthNegative) {
		this.threeMonthNegative = threeMonthNegative;
	}

}
