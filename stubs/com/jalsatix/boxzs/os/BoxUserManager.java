package com.jalsatix.boxzs.os;

import android.util.SparseArray;

/**
 * Stand-in for the virtual-app engine's user spaces (the engine is not rebuilt): user 0 always
 * exists; further spaces are made on request and kept while the process lives.
 */
public final class BoxUserManager {
    private static final BoxUserManager INSTANCE = new BoxUserManager();
    private final SparseArray<UserInfo> users = new SparseArray<>();

    /** One user space of the box. */
    public static final class UserInfo {
        public final int id;
        public final String name;
        public final int flags;

        UserInfo(int id, String name, int flags) {
            this.id = id;
            this.name = name;
            this.flags = flags;
        }
    }

    private BoxUserManager() {
    }

    public static BoxUserManager get() {
        return INSTANCE;
    }

    public synchronized UserInfo getUserInfo(int userId) {
        if (userId == 0 && users.get(0) == null) {
            users.put(0, new UserInfo(0, "Admin", 0));
        }
        return users.get(userId);
    }

    /** Makes the next free user space. */
    public synchronized UserInfo createUser(String name, int flags) {
        int id = 0;
        while (getUserInfo(id) != null) {
            id++;
        }
        UserInfo info = new UserInfo(id, name, flags);
        users.put(id, info);
        return info;
    }

    /** Name of the user space this process runs in: only user 0 runs on this host. */
    public String getUserName() {
        return getUserInfo(0).name;
    }
}
