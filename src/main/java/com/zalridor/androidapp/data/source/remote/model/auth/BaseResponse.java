package com.zalridor.androidapp.data.source.remote.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A backend answer that may carry an error object ({"error": {"code": 409, "message": "..."}}).
 * getError() hands it out as a Throwable, or null when the answer carries none.
 */
public class BaseResponse {
    @Expose
    @SerializedName("error")
    private ErrorBody error;

    public Error getError() {
        return error == null ? null : new Error(error.code, error.message);
    }

    private static class ErrorBody {
        @Expose
        @SerializedName("code")
        int code;
        @Expose
        @SerializedName("message")
        String message;
    }

    /** The backend's error as a Throwable, with its HTTP-like code. */
    public static class Error extends Throwable {
        private final int code;

        public Error(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
