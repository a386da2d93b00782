// Stand-in for the MagicWindow mLink SDK (cn.magicwindow, not served): only the members the app calls.
package cn.magicwindow;

public class Session {
    public static void onKillProcess() {
    }
}
