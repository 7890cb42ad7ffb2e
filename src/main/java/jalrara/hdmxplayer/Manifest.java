/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package jalrara.hdmxplayer;

public final class Manifest
{
    public final static class permission
    {
        public final static String C2D_MESSAGE = "jalrara.hdmxplayer.permission.C2D_MESSAGE";
    }
}
