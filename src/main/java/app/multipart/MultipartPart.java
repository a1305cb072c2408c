package app.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One form-data part: its header lines and its body. The header is built from the field name, the
 * optional file name and the mime type; a body with a charset is a text part (8bit, the charset
 * added to Content-Type), one without is binary.
 */
public final class MultipartPart {
    final Header header;
    final Body body;

    /**
     * @param fileName null for a plain form field
     */
    public MultipartPart(String name, String fileName, String mimeType, Body body) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        if (body == null) {
            throw new IllegalArgumentException("Body may not be null");
        }
        this.body = body;
        this.header = new Header();
        StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            disposition.append("; filename=\"").append(fileName).append('"');
        }
        header.fields.add(new HeaderField("Content-Disposition", disposition.toString()));
        StringBuilder contentType = new StringBuilder(mimeType);
        if (body.getCharset() != null) {
            contentType.append("; charset=").append(body.getCharset().name());
        }
        header.fields.add(new HeaderField("Content-Type", contentType.toString()));
        header.fields.add(new HeaderField("Content-Transfer-Encoding",
                body.getCharset() != null ? "8bit" : "binary"));
    }

    /** The data of a part. */
    public interface Body {
        /** Length in bytes, or a negative value when unknown. */
        long getContentLength();

        /** Charset of a text body; null for binary data. */
        java.nio.charset.Charset getCharset();

        void writeTo(OutputStream outputStream) throws IOException;
    }

    /** The header lines of a part, in order. */
    static final class Header implements Iterable<HeaderField> {
        final List<HeaderField> fields = new ArrayList<HeaderField>();

        /** The first field with this name (case-insensitive), or null. */
        HeaderField getField(String name) {
            for (HeaderField field : fields) {
                if (field.name.equalsIgnoreCase(name)) {
                    return field;
                }
            }
            return null;
        }

        @Override
        public Iterator<HeaderField> iterator() {
            return fields.iterator();
        }
    }
}
