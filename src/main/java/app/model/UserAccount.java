/*
 * Holds a signed-in user's profile for the AuthUser interface: provider id, email, phone number,
 * name, photo URI, password and numeric user id. The int provider id is turned into a
 * LoginProvider constant on demand by getProviderType. Instances cross Parcel boundaries through
 * writeToParcel and the Parcel constructor, which both use the order userId, providerId, email,
 * phone, name, photo URI, password.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalridor.androidapp.model.AuthUser;

import app.auth.LoginProvider;

public class UserAccount implements AuthUser, Parcelable {
    /**
     * Stored as the position of a LoginProvider constant rather than as the enum itself.
     */
    private int providerId;
    private String email;
    private String phoneNumber;
    private String name;
    private String photoUri;
    private String password;
    /**
     * Neither value constructor sets this, so it stays 0 until setUserId is called.
     */
    private long userId;

    public UserAccount() {
    }

    public long getUserId() {
        return userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getPhotoUri() {
        return photoUri;
    }

    @Override
    public int getProviderId() {
        return providerId;
    }

    @Override
    public LoginProvider getProviderType() {
        // Indexes LoginProvider.values() by providerId, so 0 maps to the first declared constant;
        // a negative id or one at least equal to the number of constants throws
        // ArrayIndexOutOfBoundsException.
        return LoginProvider.values()[providerId];
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor below exactly.
        dest.writeLong(this.userId);
        dest.writeInt(this.providerId);
        dest.writeString(this.email);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.name);
        dest.writeString(this.photoUri);
        dest.writeString(this.password);
    }

    /**
     * Leaves phone number, photo URI and password null.
     */
    public UserAccount(int providerId, String email, String name) {
        this.providerId = providerId;
        this.email = email;
        this.name = name;
    }

    public UserAccount(int providerId, String email, String phoneNumber, String name, String photoUri, String password) {
        this.providerId = providerId;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.photoUri = photoUri;
        this.password = password;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected UserAccount(Parcel in) {
        this.userId = in.readLong();
        this.providerId = in.readInt();
        this.email = in.readString();
        this.phoneNumber = in.readString();
        this.name = in.readString();
        this.photoUri = in.readString();
        this.password = in.readString();
    }

    /**
     * Required by Parcelable; rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<UserAccount> CREATOR = new Parcelable.Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel source) {
            return new UserAccount(source);
        }

        @Override
        public UserAccount[] newArray(int size) {
            return new UserAccount[size];
        }
    };
}
