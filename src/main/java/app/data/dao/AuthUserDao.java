/*
 * Declares user-account storage: insert returning an id, update, single read, delete all.
 */
package app.data.dao;

import app.model.UserAccount;

public interface AuthUserDao {
    long insertAndGetId(UserAccount authUser);

    void updateAuthUser(UserAccount authUser);

    UserAccount getAuthUser();

    void deleteAll();
}
