// Stand-in for the IronSource Supersonic adapter config: keeps the client-side callbacks flag.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();
    private boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return INSTANCE;
    }

    public synchronized void setClientSideCallbacks(boolean enabled) {
        clientSideCallbacks = enabled;
    }
}
