/*
 * Holds one item record read from or written as JSON through Gson. Each field's @SerializedName
 * gives the exact JSON key, and @Expose marks the field for Gson setups that skip unannotated
 * fields. Every numeric field uses a boxed type, so a key missing from the JSON leaves that field
 * null rather than zero, and callers must check before unboxing. The nested seller object is
 * mapped into SellerModel, and the prices array into a list of PriceModel. There is no logic here:
 * the getters and setters read and write the fields directly.
 */
package com.zalridor.androidapp.data.source.remote.model;

import com.zalridor.androidapp.data.source.remote.model.aliexpress.SellerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemModelZalridor {
	@Expose
	@SerializedName("lasthit")
	private String lasthit;
	@Expose
	@SerializedName("imageurl")
	private String imageurl;
	@Expose
	@SerializedName("adminseq")
	private Long adminseq;
	/**
	 * Kept apart from short_id below: the JSON keys "shortid" and "short_id" fill two independent
	 * fields, and nothing here copies one into the other.
	 */
	@Expose
	@SerializedName("shortid")
	private String shortid;
	@Expose
	@SerializedName("storenum")
	private Long storenum;
	@Expose
	@SerializedName("namerus")
	private String namerus;
	@Expose
	@SerializedName("rating")
	private Float rating;
	@Expose
	@SerializedName("nameeng")
	private String nameeng;
	@Expose
	@SerializedName("hits")
	private String hits;
	/**
	 * The Java name differs from the JSON key "tradecount". Renaming the field is harmless, but
	 * changing the annotation value changes which JSON key is matched.
	 */
	@Expose
	@SerializedName("tradecount")
	private Double tradeCount;
	@Expose
	@SerializedName("seller")
	private SellerModel seller;
	@Expose
	@SerializedName("reviews_count")
	private Long reviewsCount;
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("wid")
	private Integer wid;
	@Expose
	@SerializedName("short_id")
	private String short_id;
	/**
	 * Package-private, unlike the other fields, so code in this package can reach the list without
	 * going through the getter.
	 */
	@Expose
	@SerializedName("prices")
	List<PriceModel> prices;
	
	/**
	 * Gson calls a no-argument constructor when one exists, then sets the fields by reflection.
	 */
	public ItemModelZalridor() {
		super();
	}
	public Long getAdminseq() {
		return adminseq;
	}
	public String getHits() {
		return hits;
	}
	public String getId() {
		return id;
	}
	public String getImageurl() {
		return imageurl;
	}
	public String getLasthit() {
		return lasthit;
	}
	public String getNameeng() {
		return nameeng;
	}
	public String getNamerus() {
		return namerus;
	}
	public List<PriceModel> getPrices() {
		return prices;
	}
	public Float getRating() {
		return rating;
	}
	public Long getReviewsCount() {
		return reviewsCount;
	}
	public SellerModel getSeller() {
		return seller;
	}
	public String getShort_id() {
		return short_id;
	}
	public String getShortid() {
		return shortid;
	}
	public Long getStorenum() {
		return storenum;
	}
	public Double getTradeCount() {
		return tradeCount;
	}
	public Integer getWid() {
		return wid;
	}
	public void setAdminseq(Long adminseq) {
		this.adminseq = adminseq;
	}
	public void setHits(String hits) {
		this.hits = hits;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public void setLasthit(String lasthit) {
		this.lasthit = lasthit;
	}
	public void setNameeng(String nameeng) {
		this.nameeng = nameeng;
	}
	public void setNamerus(String namerus) {
		this.namerus = namerus;
	}
	public void setPrices(List<PriceModel> prices) {
		this.prices = prices;
	}
	public void setRating(Float rating) {
		this.rating = rating;
	}
	public void setReviewsCount(Long reviewsCount) {
		this.reviewsCount = reviewsCount;
	}
	public void setSeller(SellerModel seller) {
		this.seller = seller;
	}
	public void setShort_id(String short_id) {
		this.short_id = short_id;
	}
	public void setShortid(String shortid) {
		this.shortid = shortid;
	}
	public void setStorenum(Long storenum) {
		this.storenum = storenum;
	}
	public void setTradeCount(Double tradeCount) {
		this.tradeCount = tradeCount;
	}
	public void setWid(Integer wid) {
		this.wid = wid;
	}
	
}
