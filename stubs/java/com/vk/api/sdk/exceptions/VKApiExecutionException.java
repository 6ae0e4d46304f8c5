package com.vk.api.sdk.exceptions;

/** Part of the VK SDK stand-in (the SDK is not served on Maven Central; see com.vk.api.sdk.VK): an error answered by a VK API method: its code and the method's name. */
public class VKApiExecutionException extends VKApiException {
    private final int code;
    private final String apiMethod;
    private final boolean hasLocalizedMessage;

    public VKApiExecutionException(int code, String apiMethod, boolean hasLocalizedMessage, String detailMessage) {
        super(detailMessage);
        this.code = code;
        this.apiMethod = apiMethod;
        this.hasLocalizedMessage = hasLocalizedMessage;
    }

    public int getCode() {
        return code;
    }

    public String getApiMethod() {
        return apiMethod;
    }

    public boolean getHasLocalizedMessage() {
        return hasLocalizedMessage;
    }
}
