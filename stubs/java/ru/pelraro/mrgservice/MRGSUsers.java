// Stand-in for MRGS users: registered users and the current one kept in memory.
package ru.pelraro.mrgservice;

import java.util.LinkedHashSet;
import java.util.Set;

public class MRGSUsers {
    private static final MRGSUsers INSTANCE = new MRGSUsers();
    private final Set<String> users = new LinkedHashSet<>();
    private String current;

    public static MRGSUsers instance() {
        return INSTANCE;
    }

    public synchronized MRGSMap getUsersInfo() {
        MRGSMap map = new MRGSMap();
        for (String id : users) {
            MRGSMap user = new MRGSMap();
            user.put("userId", id);
            map.put(id, user);
        }
        return map;
    }

    public synchronized void registerNewUser(String id) {
        users.add(id);
    }

    public synchronized void authorizationUserWithId(String id) {
        if (users.contains(id)) {
            current = id;
        }
    }

    public synchronized void logoutCurrentUser() {
        current = null;
    }

    public synchronized String getCurrentUserId() {
        return current;
    }
}
