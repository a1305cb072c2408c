/*
 * Serializes a list of parts into a multipart body, where each part is a dash-prefixed boundary
 * line, its headers, a blank line, its body and a CRLF, and the whole ends with a closing
 * boundary. writeTo produces these bytes. getContentLength reuses writeTo with bodies left out to
 * measure only the framing, then adds the parts' own lengths. The small helpers encode strings
 * into byte buffers and copy them to the stream. The CRLF, dash and colon-space buffers are built
 * once from MimeConstants.DEFAULT_CHARSET and shared.
 */
package app.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public final class MultipartBody {
    private static final ByteArrayBuffer colonSpace;
    private static final ByteArrayBuffer crlf;
    private static final ByteArrayBuffer dashes;
    private final String boundary;
    private final Charset charset;
    /**
     * parts starts empty and nothing in this class adds to it; mode is the value given to the
     * constructor.
     */
    final HttpMultipartMode mode;
    final List<MultipartPart> parts;
    private final String subType;

    static {
        crlf = encodeToBuffer(MimeConstants.DEFAULT_CHARSET, "\r\n");
        dashes = encodeToBuffer(MimeConstants.DEFAULT_CHARSET, "--");
        colonSpace = encodeToBuffer(MimeConstants.DEFAULT_CHARSET, ": ");
    }

    public MultipartBody(String subType, Charset charset, String boundary, HttpMultipartMode mode) {
        if (boundary == null) {
            throw new IllegalArgumentException("Multipart boundary may not be null");
        }
        this.subType = subType;
        // A null charset falls back to MimeConstants.DEFAULT_CHARSET, so charset is never null
        // after construction; boundary must be non-null.
        if (charset == null) {
            charset = MimeConstants.DEFAULT_CHARSET;
        }
        this.charset = charset;
        this.boundary = boundary;
        this.parts = new ArrayList();
        this.mode = mode;
    }


    /**
     * Copies only the bytes from position to remaining, because the encoded ByteBuffer's backing
     * array can be longer than its content.
     */
    private static ByteArrayBuffer encodeToBuffer(Charset charset, String str) {
        ByteBuffer encode = charset.encode(CharBuffer.wrap(str));
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(encode.remaining());
        byteArrayBuffer.append(encode.array(), encode.position(), encode.remaining());
        return byteArrayBuffer;
    }

    private static void writeField(HeaderField field, Charset charset, OutputStream outputStream) throws IOException {
        writeString(field.name, charset, outputStream);
        writeBuffer(colonSpace, outputStream);
        writeString(field.value, charset, outputStream);
        writeBuffer(crlf, outputStream);
    }

    /**
     * Always encodes with MimeConstants.DEFAULT_CHARSET, whatever the body charset; used for
     * STRICT-mode headers.
     */
    private static void writeAscii(String str, OutputStream outputStream) throws IOException {
        writeBuffer(encodeToBuffer(MimeConstants.DEFAULT_CHARSET, str), outputStream);
    }

    private static void writeString(String str, Charset charset, OutputStream outputStream) throws IOException {
        writeBuffer(encodeToBuffer(charset, str), outputStream);
    }

    /**
     * Writes only the first length() bytes, since the buffer's capacity can exceed its content.
     */
    private static void writeBuffer(ByteArrayBuffer byteArrayBuffer, OutputStream outputStream) throws IOException {
        outputStream.write(byteArrayBuffer.buffer(), 0, byteArrayBuffer.length());
    }

    /**
     * Returns -1 as soon as any part reports a negative length, because the total can't be known
     * then. Otherwise the framing is written into memory and its size is added: two parts of 10
     * and 5 bytes with 120 bytes of framing give 135.
     */
    public final long getContentLength() {
        long total = 0L;
        Iterator itr = this.parts.iterator();
        while (itr.hasNext()) {
            long partLength = ((MultipartPart) itr.next()).body.getContentLength();
            if (partLength < 0) {
                return -1;
            }
            total = total + partLength;
        }
        long length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // writeBody false keeps part bodies out of the buffer, so they are not counted twice.
            writeTo(this.mode, byteArrayOutputStream, false);
            length = total + ((long) byteArrayOutputStream.toByteArray().length);
        } catch (IOException ex) {
            length = -1;
        }
        return length;
    }

    /**
     * Uses the mode argument, not the field. For boundary abc and one part the output is --abc
     * CRLF, the header lines, CRLF, the body, CRLF, then --abc-- CRLF.
     */
    final void writeTo(HttpMultipartMode mode, OutputStream outputStream, boolean writeBody) throws IOException {
        // The boundary is encoded once in the body charset and reused for every delimiter line.
        ByteArrayBuffer encodeToBuffer = encodeToBuffer(this.charset, this.boundary);
        for (MultipartPart multipartPart : this.parts) {
            writeBuffer(dashes, outputStream);
            writeBuffer(encodeToBuffer, outputStream);
            writeBuffer(crlf, outputStream);
            switch (mode) {
                // Writes only Content-Disposition, plus Content-Type when the part body has a
                // charset, both encoded in the body charset.
                case BROWSER_COMPATIBLE:
                    writeField(multipartPart.header.getField("Content-Disposition"), this.charset, outputStream);
                    if (multipartPart.body.getCharset() != null) {
                        writeField(multipartPart.header.getField("Content-Type"), this.charset, outputStream);
                        break;
                    }
                    break;
                // Writes every header of the part in order, using the default charset.
                case STRICT:
                    for (HeaderField headerField : multipartPart.header) {
                        writeAscii(headerField.name, outputStream);
                        writeBuffer(colonSpace, outputStream);
                        writeAscii(headerField.value, outputStream);
                        writeBuffer(crlf, outputStream);
                    }
                    break;
            }
            // This empty line ends the header block, so the body begins right after it.
            writeBuffer(crlf, outputStream);
            if (writeBody) {
                multipartPart.body.writeTo(outputStream);
            }
            writeBuffer(crlf, outputStream);
        }
        // The closing delimiter is written even when there are no parts.
        writeBuffer(dashes, outputStream);
        writeBuffer(encodeToBuffer, outputStream);
        writeBuffer(dashes, outputStream);
        writeBuffer(crlf, outputStream);
    }
}
