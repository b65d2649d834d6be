// Stand-in for the MRGS service entry point: start, push delegate, exception and cheater reports kept in memory.
package ru.pelraro.mrgservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MRGService {
    private static final MRGService INSTANCE = new MRGService();
    private static Context context;
    private static final List<String> exceptions = new ArrayList<>();
    private static final List<int[]> cheaters = new ArrayList<>();

    public static void service(Context ctx, Object serviceDelegate, String id, String secret) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static MRGService instance() {
        return INSTANCE;
    }

    public void initPush(MRGSPushNotificationHandler.MRGSPushNotificationDelegate d) {
    }

    public static void sendHandleException(String text) {
        exceptions.add(text);
    }

    public static void markUserAsCheater(int playerId, int custom) {
        cheaters.add(new int[] {playerId, custom});
    }

    static Context context() {
        return context;
    }

    public static List<String> getSentExceptions() {
        return exceptions;
    }

    public static List<int[]> getCheaterMarks() {
        return cheaters;
    }
}
