/*
 * Holds one piece of item feedback: an item id, an author name and country, a star count, order
 * details, the feedback text, photos and a date. All of these are stored exactly as the caller
 * gives them. State comes only from the full constructor or the setters, since there is no
 * no-argument constructor.
 */
package com.zalridor.androidapp.data.source.remote.model.aliexpress;

import java.util.List;

public class FeedbackItemModel {
	private String authorCountry;
	private String authorName;
	private String date;
	private String feedback;
    private String itemId;
    private List<String> orderInfoList;
    private List<String> photoList;
    private Integer stars;
    
    /**
     * Parameters run itemId, authorName, authorCountry, stars, orderInfoList, feedback, photoList,
     * date, which differs from the field declaration order. Both lists are kept by reference, so
     * later changes to the passed lists show through the getters. The date stays a plain string
     * and is never parsed or checked.
     */
    public FeedbackItemModel(String itemId, String authorName, String authorCountry, Integer stars, List<String> orderInfoList, String feedback, List<String> photoList, String date) {
        this.itemId = itemId;
        this.authorName = authorName;
        this.authorCountry = authorCountry;
        this.stars = stars;
        this.orderInfoList = orderInfoList;
        this.feedback = feedback;
        this.photoList = photoList;
        this.date = date;
    }

    public String getAuthorCountry() {
        return this.authorCountry;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public String getDate() {
        return this.date;
    }

    public String getFeedback() {
        return this.feedback;
    }

    public String getItemId() {
        return this.itemId;
    }

    public List<String> getOrderInfoList() {
        return this.orderInfoList;
    }

    public List<String> getPhotoList() {
        return this.photoList;
    }

    public Integer getStars() {
        return this.stars;
    }

    public void setAuthorCountry(String authorCountry) {
        this.authorCountry = authorCountry;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderInfoList(List<String> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public void setStars(Integer stars) {
        this.stars = stars;
    }
}
