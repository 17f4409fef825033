/*
 * Sends URLs to the client's URL opener after filtering them. Two marker substrings replace the
 * URL with a fixed address, two others drop the call, and any other URL passes through unchanged
 * with its arguments.
 */
package unnamed;

public class BrowserLinks {


    static final int LOG_SIZE = 4;
    static final int FULL_MASK = (1 << (23)) - 1;
    public static final int PACKED_MASK = (1 << (23)) - 1;

    BrowserLinks() throws Throwable {
        throw new Error();
    }

    public static void openUrl(String url, boolean url2, boolean flag, int id) {
        // The checks run in order on the current value, so after the first rewrite the later tests
        // see the fixed address, which matches none of the other markers.
        if(url.contains("m=account-creation")) {
            url = "https://portal.example";
        }
        if(url.contains("m=totp-authenticator")) {
            url = "https://portal.example/2step?recover";
        }
        if(url.contains("g=oldscape/cant_log_in")) {
            return;
        } else if(url.contains("support.runescape.com")) {
            return;
        }

        client.copy$openURL(url, url2, flag, 1865423313);
    }
}
