package cn.com.priratra.xionghaizi.crypto;

import java.nio.charset.Charset;

/**
 * Turns a server reply back into its JSON text: the body is Base64 of the UTF-8 JSON.
 */
public final class ResponseDecoder {

    /**
     * Null, or a body that is not valid Base64, gives null.
     */
    public static String decode(String body) {
        byte[] data = Base64.decode(body);
        if (data == null) {
            return null;
        }
        return new String(data, Charset.forName("UTF-8"));
    }
}
