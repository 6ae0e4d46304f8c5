/*
 * Holds an email account's login credentials as two strings set once in the constructor and read
 * back through getters; the class has no setters.
 */
package com.zalridor.androidapp.data.source.remote.model.auth;

/**
 * Login body for an email account.
 */
public class EmailAuthBody {
    private String email;
    private String password;

    public EmailAuthBody(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
