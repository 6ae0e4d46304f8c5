/*
 * Parcelable bundle of an authenticated user and access token, created through Builder, which
 * refuses an empty token for the EMAIL, FACEBOOK and VK providers. The parcel fields are written
 * and read in one fixed order.
 */
package session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalridor.androidapp.model.AuthUser;

import app.auth.LoginProvider;

public class Credentials implements Parcelable {
    private final AuthUser user;
    private final String token;
    private final int providerId;

    private Credentials(AuthUser user, String token, int providerId) {
        this.user = user;
        this.token = token;
        this.providerId = providerId;
    }

    public AuthUser getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public LoginProvider getProviderType() {
        // Maps the user's provider id to an enum constant by its ordinal position; an id outside 0
        // to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return LoginProvider.values()[user.getProviderId()];
    }

    public static final Creator<Credentials> CREATOR = new Creator<Credentials>() {
        @Override
        public Credentials createFromParcel(Parcel in) {
            // Reads user, token and provider id in the same order writeToParcel writes them;
            // changing one order without the other corrupts the rebuilt object.
            return new Credentials((AuthUser) in.readParcelable(AuthUser.class.getClassLoader()), in.readString(), in.readInt());
        }

        @Override
        public Credentials[] newArray(int size) {
            return new Credentials[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(token);
        dest.writeInt(providerId);
    }


    public static class Builder {
        private AuthUser user;
        private String token;

        public Builder(AuthUser user) {
            this.user = user;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Credentials build() {
            int id = user.getProviderId();
            // TextUtils.isEmpty is true for both null and a zero-length string, so either one
            // fails for these three providers, while any other provider id may build with no
            // token.
            if ((id == LoginProvider.EMAIL.getValue() || id == LoginProvider.FACEBOOK.getValue()
                    ||(id == (LoginProvider.VK.getValue()))) && TextUtils.isEmpty(token)) {
                throw new IllegalStateException("Token cannot be null when using a non-email provider.");
            }

            return new Credentials(user, token, -1);
        }
    }
}
