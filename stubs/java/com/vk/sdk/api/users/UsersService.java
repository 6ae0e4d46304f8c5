package com.vk.sdk.api.users;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.internal.ApiCommand;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the VK SDK stand-in (the SDK is not served on Maven Central; see com.vk.api.sdk.VK): users.get. With no user ids it answers the signed-in device account's profile: its name is
 * its id ("id" and the number), and it has no photo (the stand-in has no VK server to ask).
 */
public final class UsersService {
    public ApiCommand<List<UsersUserFull>> usersGet(List<String> userIds, List<UsersFields> fields) {
        return new ApiCommand<List<UsersUserFull>>() {
            @Override
            public List<UsersUserFull> execute(VKApiManager manager) {
                String self = VK.deviceAccountId();
                List<String> ids = userIds == null ? Collections.singletonList(self) : userIds;
                List<UsersUserFull> users = new ArrayList<>();
                for (String id : ids) users.add(new UsersUserFull("id" + id, "", null));
                return users;
            }
        };
    }
}
