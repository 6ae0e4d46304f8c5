/*
 * Models one search result item that Gson maps from JSON keys, and that Parcelable lets travel
 * through Android Parcels. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel wrote them. Each boxed numeric field travels as a presence byte, followed by its
 * value only when that byte is 1. Strings go through writeString and readString, which carry null
 * on their own.
 */
package com.zalridor.androidapp.data.source.remote.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchResponse implements Parcelable {
    @Expose
    @SerializedName("nameeng")
    private String nameeng;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * min, max and curr are kept as strings, so any numeric handling of min and max is left to
     * callers.
     */
    @Expose
    @SerializedName("min")
    private String min;
    @Expose
    @SerializedName("max")
    private String max;
    @Expose
    @SerializedName("curr")
    private String curr;
    @Expose
    @SerializedName("category")
    private Integer category;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("rate")
    private Double rate;
    @Expose
    @SerializedName("shop")
    private String shop;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("score")
    private Double score;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("storenum")
    private Long storenum;
    @Expose
    @SerializedName("adminseq")
    private Long adminseq;
    @Expose
    @SerializedName("tradecount")
    private Double tradeCount;
    @Expose
    @SerializedName("reviews_count")
    private Long reviewsCount;

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Any change to field order or
     * type in one method must be mirrored in the other. Otherwise later reads pick up the wrong
     * bytes, and every field after the mismatch comes back corrupt.
     */
    protected SearchResponse(Parcel in) {
        nameeng = in.readString();
        name = in.readString();
        min = in.readString();
        max = in.readString();
        curr = in.readString();
        // A 0 byte means category was null on the writing side and no int follows; a category of 7
        // arrives as byte 1 followed by int 7.
        if (in.readByte() == 0) {
            category = null;
        } else {
            category = in.readInt();
        }
        image = in.readString();
        if (in.readByte() == 0) {
            rate = null;
        } else {
            rate = in.readDouble();
        }
        shop = in.readString();
        id = in.readString();
        if (in.readByte() == 0) {
            score = null;
        } else {
            score = in.readDouble();
        }
        updatedAt = in.readString();
        if (in.readByte() == 0) {
            storenum = null;
        } else {
            storenum = in.readLong();
        }
        if (in.readByte() == 0) {
            adminseq = null;
        } else {
            adminseq = in.readLong();
        }
        if (in.readByte() == 0) {
            tradeCount = null;
        } else {
            tradeCount = in.readDouble();
        }
        if (in.readByte() == 0) {
            reviewsCount = null;
        } else {
            reviewsCount = in.readLong();
        }
    }

    /**
     * Writes the five leading strings, then presence bytes and values for the boxed fields,
     * interleaved with the remaining strings in declaration order; the flags argument is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameeng);
        dest.writeString(name);
        dest.writeString(min);
        dest.writeString(max);
        dest.writeString(curr);
        if (category == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(category);
        }
        dest.writeString(image);
        // For a rate of 4.5 this writes byte 1 and then the double 4.5. For null it writes only
        // byte 0, so the reader must skip its readDouble call.
        if (rate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(rate);
        }
        dest.writeString(shop);
        dest.writeString(id);
        if (score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(score);
        }
        dest.writeString(updatedAt);
        if (storenum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(storenum);
        }
        if (adminseq == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(adminseq);
        }
        if (tradeCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(tradeCount);
        }
        if (reviewsCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(reviewsCount);
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild SearchResponse objects and arrays when
     * reading a Parcel.
     */
    public static final Creator<SearchResponse> CREATOR = new Creator<SearchResponse>() {
        @Override
        public SearchResponse createFromParcel(Parcel in) {
            return new SearchResponse(in);
        }

        @Override
        public SearchResponse[] newArray(int size) {
            return new SearchResponse[size];
        }
    };

    public Long getAdminseq() {
        return adminseq;
    }

    /**
     * Returns null when the JSON lacked category or the parcel carried a 0 byte; unboxing to int
     * would then throw NullPointerException.
     */
    public Integer getCategory() {
        return category;
    }

    public String getCurr() {
        return curr;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getName() {
        return name;
    }

    public String getNameeng() {
        return nameeng;
    }

    /**
     * rate, score and tradeCount are nullable Double values, so check for null before doing
     * arithmetic.
     */
    public Double getRate() {
        return rate;
    }

    public Long getReviewsCount() {
        return reviewsCount;
    }

    public Double getScore() {
        return score;
    }

    public String getShop() {
        return shop;
    }

    /**
     * storenum, adminseq and reviewsCount are nullable Long values and need the same null check
     * before unboxing.
     */
    public Long getStorenum() {
        return storenum;
    }

    public Double getTradeCount() {
        return tradeCount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Setters replace a field directly, and the new value is what the next writeToParcel call
     * copies out.
     */
    public void setAdminseq(Long adminseq) {
        this.adminseq = adminseq;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCurr(String curr) {
        this.curr = curr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameeng(String nameeng) {
        this.nameeng = nameeng;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setReviewsCount(Long reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setStorenum(Long storenum) {
        this.storenum = storenum;
    }

    public void setTradeCount(Double tradeCount) {
        this.tradeCount = tradeCount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
