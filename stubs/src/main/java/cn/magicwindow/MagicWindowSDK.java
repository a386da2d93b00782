// Stand-in for the MagicWindow mLink SDK (cn.magicwindow, not served): only the members the app calls.
package cn.magicwindow;

public class MagicWindowSDK {
    private static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
    }
}
