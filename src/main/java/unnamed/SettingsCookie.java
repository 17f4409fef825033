package unnamed;

import netscape.javascript.JSObject;

/**
 * Static helpers only; the constructor always throws, so this class is never instantiated.
 */
public final class SettingsCookie {

    /** Title-screen background image; released with the other title images. */
    static Sprite backgroundSprite;

    static final int LARGE_SIZE = 50;
    static final int MEDIUM_SIZE = 32;
    static final int SMALL_SIZE = 16;
    public static Archive2 scene;
    static CacheRegistry cache;
    public static final int STEP = 4;
    static DiskArchive loader;
    static final int OFFSET = 25;

    SettingsCookie() throws Throwable {
        throw new Error();
    }

    /**
     * Walks client.pendingSpawns in list order. A node whose scaled timer equals -1 has its flags
     * cleared and its hit data recomputed; every other node is updated. Runtime exceptions are
     * rethrown wrapped with this method's tag.
     */
    static final void flushEntries(int guard) {
        try {
            for (PendingSpawnNode node = (PendingSpawnNode)client.pendingSpawns.first(); node != null; node = (PendingSpawnNode)client.pendingSpawns.next()) {
                if(guard >= 1618222290) {
                    throw new IllegalStateException();
                }
                if (832910611 * node.timer == -1) {
                    if(guard >= 1618222290) {
                        throw new IllegalStateException();
                    }
                    node.flags = 0;
                    MenuEntry.computeHitData(node, 47717415);
                } else {
                    node.remove();
                }
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, new StringBuilder().append("j.hw(").append(')').toString());
        }
    }

    /**
     * SettingsState.settings is set before the cookie is built, so it changes even when writing
     * the cookie fails. Any Throwable raised while building or evaluating the cookie is swallowed.
     */
    static void writeSettingsCookie(String value, int guard) {
        try {
            SettingsState.settings = value;
            try {
                String path = ScriptOps.gameClient.getParameter(Integer.toString(18));
                String domain = ScriptOps.gameClient.getParameter(Integer.toString(13));
                // The value of applet parameter 18 is placed before the settings= pair, and
                // parameter 13 becomes the cookie domain.
                String base = path + "settings=" + value + "; version=1; path=/; domain=" + domain;
                String cookie;
                // An empty value expires the cookie immediately; otherwise it lasts three years.
                if (value.length() == 0) {
                    if(guard >= -24731080) {
                        throw new IllegalStateException();
                    }
                    cookie = base + "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
                } else {
                    // 94608000000 ms is 94608000 s, which is 1095 days (3 x 365), so Expires and
                    // Max-Age describe the same span.
                    cookie = new StringBuilder().append(base).append("; Expires=").append(DateFormatter.format(ModelSet.nowMillis((byte)-50) + 94608000000L)).append("; Max-Age=").append(94608000L).toString();
                }
                client applet = ScriptOps.gameClient;
                // Escape the cookie so it cannot break out of the JavaScript string literal.
                String script = "document.cookie=\"" + cookie.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
                // Any failure here, such as the page window not being reachable, is ignored by the
                // inner catch.
                // The JDK's jsobject module no longer has getWindow; a browser bridge that still has it
                // is reached by name, and without one the failure is ignored as above.
                ((JSObject) Class.forName("netscape.javascript.JSObject").getMethod("getWindow", java.applet.Applet.class).invoke(null, applet)).eval(script);
            } catch (Throwable ignored) {}
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, new StringBuilder().append("j.ly(").append(')').toString());
        }
    }

    /**
     * Passes its arguments through with a fixed false flag. Runtime exceptions are wrapped with
     * this method's tag.
     */
    public static final void forwardRequest(String host, String path, int port, int timeout, int retries, int delay, int limit) {
        try {
            Requester.submit(host, path, port, timeout, retries, delay, false, -349041943);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, new StringBuilder().append("j.ii(").append(')').toString());
        }
    }
}
