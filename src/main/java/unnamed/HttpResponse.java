/*
 * Holds the status code and body text of one HTTP exchange, and carries two unrelated static
 * helpers for script opcodes and index packing. The connection constructor reads the response code
 * first, because that code decides which stream holds the body. It then reads the whole body
 * before returning. The String constructor stands for a failed request: it keeps an empty body and
 * ignores its argument. Every text getter returns the same stored body.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class HttpResponse {
    public static final int ERROR_CODE = -3;
    public static final int MAX_SIZE = 19136896;
    static final int RETRY_COUNT = 2;
    static GaussianKernel requestQueue;
    final String body;
    static String tag;
    final int statusCode;
    static MixerBuffer streamReader;

    public String getBody() {
        return this.body;
    }

    /**
     * The error text passed in is not stored; the body is empty and statusCode gets a fixed value.
     */
    HttpResponse(String error) {
        this.statusCode = -667786800;
        this.body = "";
    }

    public int getStatus(byte dummy) {
        try {
            return -1937379027 * this.statusCode;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "b.c(" + ')');
        }
    }

    public String getBodyText() {
        return this.body;
    }

    HttpResponse(HttpURLConnection con) throws IOException {
        // The code is stored multiplied by a constant. getResponseCode, and the check below,
        // multiply it by another constant to read it back.
        this.statusCode = con.getResponseCode() * 266765989;
        con.getResponseMessage();
        con.getHeaderFields();
        StringBuilder sb = new StringBuilder();
        // When the value getResponseCode would return is 300 or more, the error stream is used.
        // That stream can be null, and the null check then leaves the body as an empty string.
        InputStream s = this.statusCode * -1937379027 >= 300?con.getErrorStream():con.getInputStream();
        if(null != s) {
            InputStreamReader sr = new InputStreamReader(s);
            BufferedReader br = new BufferedReader(sr);

            String line;
            try {
                // readLine drops line terminators, so a multi-line body is joined with no
                // separators; for example "a\nb" is stored as "ab".
                while((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                // The finally block closes the source stream even when a read throws. The
                // IOException then propagates out of the constructor.
                s.close();
            }
        }

        this.body = sb.toString();
    }

    public String getContent() {
        return this.body;
    }

    public int getResponseCode() {
        return -1937379027 * this.statusCode;
    }

    public String getBodySafe(int dummy) {
        try {
            return this.body;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "b.v(" + ')');
        }
    }

    public String getText() {
        return this.body;
    }

    /**
     * Returns 1 after handling op 5630, 5631, 5632 or 5633, and 2 for any other op. When mode
     * equals 410073576, every op except 5630 and 5631 throws IllegalStateException before reaching
     * its handling.
     */
    static int handleOpcode(int op, Script script, boolean isFirstPass, int mode) {
        try {
            if(5630 == op) {
                client.scriptState = 1181655246;
                return 1;
            } else if(5631 != op) {
                if(mode == 410073576) {
                    throw new IllegalStateException();
                }

                if(op != 5633) {
                    if(5632 == op) {
                        ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 26;
                        return 1;
                    } else {
                        return 2;
                    }
                } else if(mode == 410073576) {
                    throw new IllegalStateException();
                } else {
                    ScriptStack.stringStackSize -= 1686411338;
                    return 1;
                }
            } else {
                ScriptStack.stringStackSize -= 1686411338;
                return 1;
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "b.ax(" + ')');
        }
    }

    /**
     * Halves z once for each of 179, 192, 217 and 243 that level exceeds. It then adds z/32
     * shifted left by 7, x/4 shifted left by 10, and level/2. For example, x=40, z=64, level=100
     * gives 256 + 10240 + 50 = 10546. With level 200, z is halved twice to 16, so its z/32 term is
     * 0.
     */
    static final int computeIndex(int x, int z, int level, int check) {
        try {
            if(level > 179) {
                z /= 2;
            }

            if(level > 192) {
                z /= 2;
            }

            if(level > 217) {
                // Above level 217 and 243, a check value of 1062954440 or less throws
                // IllegalStateException instead of halving.
                if(check <= 1062954440) {
                    throw new IllegalStateException();
                }

                z /= 2;
            }

            if(level > 243) {
                if(check <= 1062954440) {
                    throw new IllegalStateException();
                }

                z /= 2;
            }

            int packed = (z / 32 << 7) + (x / 4 << 10) + level / 2;
            return packed;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "b.p(" + ')');
        }
    }
}
