/*
 * Maps one similar-item record from JSON with Gson, keeping every field as a String, including
 * counts, prices, discount and rating. There is no constructor besides Java's implicit one, so the
 * fields stay null until Gson or a setter fills them. Any key absent from the JSON leaves its
 * field null.
 */
package com.zalridor.androidapp.data.source.remote.model.torlavo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SimilarItemResponseModel {

    @Expose
    @SerializedName("categoryid")
    private String categoryid;

    /**
     * SerializedName binds the JSON key good_sn to the camel-case field goodSn; urlTitle is bound
     * to url_title the same way.
     */
    @Expose
    @SerializedName("good_sn")
    private String goodSn;

    @Expose
    @SerializedName("goodstitle")
    private String goodstitle;

    /**
     * goodsnum, reviewcount and favoritecount are strings, so callers must parse them. For
     * example, Integer.parseInt on "12" gives 12, while a null or non-numeric value makes the
     * parse throw NumberFormatException.
     */
    @Expose
    @SerializedName("goodsnum")
    private String goodsnum;

    /**
     * shopprice, displayprice and appdisplayprice are also strings. Parsing "19.99" with
     * Double.parseDouble yields 19.99, but Double.parseDouble(null) throws NullPointerException.
     */
    @Expose
    @SerializedName("shopprice")
    private String shopprice;

    /**
     * gridurl, imgurl, thumburl and thumbextendurl are kept exactly as received; nothing here
     * checks that they are well-formed URLs.
     */
    @Expose
    @SerializedName("gridurl")
    private String gridurl;

    @Expose
    @SerializedName("imgurl")
    private String imgurl;

    @Expose
    @SerializedName("thumbextendurl")
    private String thumbextendurl;

    @Expose
    @SerializedName("thumburl")
    private String thumburl;

    /**
     * Gson's String adapter also accepts a JSON number here and stores its text, so 5 and "5" both
     * become the string 5.
     */
    @Expose
    @SerializedName("reviewcount")
    private String reviewcount;

    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("priceType")
    private String priceType;

    @Expose
    @SerializedName("warecode")
    private String warecode;

    @Expose
    @SerializedName("favoritecount")
    private String favoritecount;

    @Expose
    @SerializedName("appdisplayprice")
    private String appdisplayprice;

    @Expose
    @SerializedName("url_title")
    private String urlTitle;

    /**
     * discount and avgrate follow the same rule: they are null when missing and text otherwise,
     * with parsing left to the caller.
     */
    @Expose
    @SerializedName("discount")
    private String discount;

    @Expose
    @SerializedName("webgoodsn")
    private String webgoodsn;

    @Expose
    @SerializedName("displayprice")
    private String displayprice;

    @Expose
    @SerializedName("avgrate")
    private String avgrate;

    /**
     * Getters return the stored strings unchanged, with no trimming, parsing or defaults.
     */
    public String getAppdisplayprice() {
        return appdisplayprice;
    }

    public String getAvgrate() {
        return avgrate;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDisplayprice() {
        return displayprice;
    }

    public String getFavoritecount() {
        return favoritecount;
    }

    public String getGoodSn() {
        return goodSn;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public String getGoodstitle() {
        return goodstitle;
    }

    public String getGridurl() {
        return gridurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLang() {
        return lang;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getReviewcount() {
        return reviewcount;
    }

    public String getShopprice() {
        return shopprice;
    }

    public String getThumbextendurl() {
        return thumbextendurl;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public String getWarecode() {
        return warecode;
    }

    public String getWebgoodsn() {
        return webgoodsn;
    }

    /**
     * Setters overwrite the field directly and do no validation, so a non-numeric string can be
     * stored in a numeric-looking field.
     */
    public void setAppdisplayprice(String appdisplayprice) {
        this.appdisplayprice = appdisplayprice;
    }

    public void setAvgrate(String avgrate) {
        this.avgrate = avgrate;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDisplayprice(String displayprice) {
        this.displayprice = displayprice;
    }

    public void setFavoritecount(String favoritecount) {
        this.favoritecount = favoritecount;
    }

    public void setGoodSn(String goodSn) {
        this.goodSn = goodSn;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public void setGoodstitle(String goodstitle) {
        this.goodstitle = goodstitle;
    }

    public void setGridurl(String gridurl) {
        this.gridurl = gridurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setReviewcount(String reviewcount) {
        this.reviewcount = reviewcount;
    }

    public void setShopprice(String shopprice) {
        this.shopprice = shopprice;
    }

    public void setThumbextendurl(String thumbextendurl) {
        this.thumbextendurl = thumbextendurl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public void setWarecode(String warecode) {
        this.warecode = warecode;
    }

    public void setWebgoodsn(String webgoodsn) {
        this.webgoodsn = webgoodsn;
    }
}
