package com.zalridor.androidapp.data.source.remote.model.auth;

/**
 * Registration body for an email account: the shared fields plus email, password and name.
 */
public class EmailRegisterAuthBody extends BaseAuthBody {
    private String email;
    private String password;
    private String name;

    public EmailRegisterAuthBody(String email, String muuid, String wmid, String deviceId,
                                 String password, String name) {
        super(muuid, wmid, deviceId);
        this.email = email;
        this.password = password;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }
}
