package app.multipart;

import java.nio.charset.Charset;

public final class MimeConstants {
    /** Charset of the multipart framing (boundaries, CRLF) and of STRICT headers. */
    public static final Charset DEFAULT_CHARSET = Charset.forName("US-ASCII");
}
