// Stand-in for the Cocos engine's helper (the host engine, not rebuilt): there is no game
// thread here, so a task for it runs at once on the caller's thread.
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
