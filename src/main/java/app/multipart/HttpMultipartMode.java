package app.multipart;

/**
 * How part headers are written: BROWSER_COMPATIBLE writes only Content-Disposition (and
 * Content-Type for text parts) in the body's charset; STRICT writes every header field in ASCII.
 */
public enum HttpMultipartMode {
    STRICT,
    BROWSER_COMPATIBLE
}
