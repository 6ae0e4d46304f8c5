/*
 * Parcelable record of an int type, a label and a long timestamp, with plain getters and setters;
 * writeToParcel and the Parcel constructor share the order type, label, timestamp.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncRecord implements Parcelable {
    private int type;
    private String label = "";
    private long timestamp = 0;

    public SyncRecord() {
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getType() {
        return this.type;
    }

    public String getLabel() {
        return this.label;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.label);
        dest.writeLong(this.timestamp);
    }

    /**
     * The Long argument is auto-unboxed, so a null timestamp throws NullPointerException; type
     * keeps its default of 0.
     */
    public SyncRecord(String label, Long timestamp) {
        this.label = label;
        this.timestamp = timestamp;
    }

    /**
     * Reads in the same order writeToParcel writes; changing one side without the other misaligns
     * every field.
     */
    protected SyncRecord(Parcel in) {
        this.type = in.readInt();
        this.label = in.readString();
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<SyncRecord> CREATOR = new Parcelable.Creator<SyncRecord>() {
        @Override
        public SyncRecord createFromParcel(Parcel source) {
            return new SyncRecord(source);
        }

        @Override
        public SyncRecord[] newArray(int size) {
            return new SyncRecord[size];
        }
    };
}
