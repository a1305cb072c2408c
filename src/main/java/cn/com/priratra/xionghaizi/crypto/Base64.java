/*
 * Converts between bytes and standard Base64 text with '=' padding, using two tables built once in
 * the static block. encode packs each 3 bytes into 4 characters and pads the last group. decode
 * first drops spaces, tabs, CR and LF, then requires the length to be a multiple of 4. It decodes
 * all full groups before the last one, which alone may carry padding. Both methods return null for
 * null input, and decode also returns null for any malformed text.
 */
package cn.com.priratra.xionghaizi.crypto;

public final class Base64 {
    /**
     * Indexed by character code, 128 entries; -1 marks a character outside the alphabet, and
     * isBase64Char checks the range before any lookup.
     */
    private static final byte[] decodeTable = new byte[128];
    /**
     * Maps a 6-bit value (0..63) to its alphabet character.
     */
    private static final char[] encodeTable = new char[64];

    static {
        // Every entry starts at -1, so any character not set below stays invalid, '=' included.
        for (int i = 0; i < 128; decodeTable[i] = (byte) -1, i++) {
        }
        // 'A'..'Z' map to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61, matching encodeTable
        // below.
        int i = 90;
        while (i >= 65) {
            decodeTable[i] = (byte) (i - 65);
            i--;
        }
        i = 122;
        while (i >= 97) {
            decodeTable[i] = (byte) ((i - 97) + 26);
            i--;
        }
        i = 57;
        while (i >= 48) {
            decodeTable[i] = (byte) ((i - 48) + 52);
            i--;
        }
        decodeTable[43] = (byte) 62;
        decodeTable[47] = (byte) 63;
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (i + 65);
        }
        int index = 0;
        i = 26;
        while (i <= 51) {
            encodeTable[i] = (char) ((index + 97) + 0);
            i++;
            index++;
        }
        int cj = 0;
        i = 52;
        while (i <= 61) {
            encodeTable[i] = (char) ((cj + 48) + 0);
            i++;
            cj++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static String encode(byte[] data) {
        int i = 0;
        if (data == null) {
            return null;
        }
        // mod gives the leftover bytes after whole 3-byte groups: 0, 8 or 16 bits. Example: 4
        // bytes give 32 bits, so data_len is 1 and mod is 8, and out gets 8 characters.
        int bit_len = data.length * 8;
        if (bit_len == 0) {
            return "";
        }
        int mod = bit_len % 24;
        int data_len = bit_len / 24;
        char[] out = new char[((mod == 0 ? data_len : data_len + 1) * 4)];
        int out_ind = 0;
        int m = 0;
        // Example: "Man" is bytes 77, 97, 110, giving sextets 19, 22, 5 and 46, which encode as
        // "TWFu".
        while (m < data_len) {
            int next = i + 1;
            byte i0 = data[i];
            i = next + 1;
            byte i1 = data[next];
            next = i + 1;
            byte i2 = data[i];
            // b1 holds the low 2 bits of the first byte and b0 the low 4 bits of the second; each
            // becomes the high bits of the next sextet.
            byte b0 = (byte) (i1 & 15);
            byte b1 = (byte) (i0 & 3);
            // shift negative bytes as if they were unsigned
            byte sextet0 = (byte) ((i0 & 128) == 0 ? i0 >> 2 : (i0 >> 2) ^ 192);
            // The xor masks clear the sign bits copied in by >>. For example, -128 >> 2 is -32,
            // and after ^192 the byte cast gives 32, the same as 128 shifted unsigned.
            byte sextet1 = (byte) ((i1 & 128) == 0 ? i1 >> 4 : (i1 >> 4) ^ 240);
            byte sextet2 = (byte) ((i2 & 128) == 0 ? i2 >> 6 : (i2 >> 6) ^ 252);
            int out_ind2 = out_ind + 1;
            out[out_ind] = encodeTable[sextet0];
            out_ind = out_ind2 + 1;
            out[out_ind2] = encodeTable[sextet1 | (b1 << 4)];
            out_ind2 = out_ind + 1;
            out[out_ind] = encodeTable[sextet2 | (b0 << 2)];
            out_ind = out_ind2 + 1;
            // Masking with 63 keeps only the low 6 bits, so a negative byte needs no special case
            // here.
            out[out_ind2] = encodeTable[i2 & 63];
            m++;
            i = next;
        }
        // One leftover byte gives two characters and "==". For example, 77 gives sextet 19 and 1
        // << 4 = 16, so the output is "TQ==".
        if (mod == 8) {
            byte i0 = data[i];
            byte b1 = (byte) (i0 & 3);
            byte sextet0 = (byte) ((i0 & 128) == 0 ? i0 >> 2 : (i0 >> 2) ^ 192);
            int out_ind2 = out_ind + 1;
            out[out_ind] = encodeTable[sextet0];
            out_ind = out_ind2 + 1;
            out[out_ind2] = encodeTable[b1 << 4];
            out_ind2 = out_ind + 1;
            out[out_ind] = '=';
            out[out_ind2] = '=';
        } else if (mod == 16) {
            byte i0 = data[i];
            byte i1 = data[i + 1];
            byte b0 = (byte) (i1 & 15);
            byte b1 = (byte) (i0 & 3);
            byte sextet0 = (byte) ((i0 & 128) == 0 ? i0 >> 2 : (i0 >> 2) ^ 192);
            byte sextet1 = (byte) ((i1 & 128) == 0 ? i1 >> 4 : (i1 >> 4) ^ 240);
            int out_ind2 = out_ind + 1;
            out[out_ind] = encodeTable[sextet0];
            out_ind = out_ind2 + 1;
            out[out_ind2] = encodeTable[sextet1 | (b1 << 4)];
            out_ind2 = out_ind + 1;
            out[out_ind] = encodeTable[b0 << 2];
            out[out_ind2] = '=';
        }
        return new String(out);
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        // toCharArray gives a new array, so the in-place compaction below never alters str.
        char[] data = str.toCharArray();
        int len;
        if (data == null) {
            len = 0;
        } else {
            // strip whitespace in place
            int inCount = 0;
            for (char c : data) {
                boolean isWhitespace;
                if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
                    isWhitespace = true;
                } else {
                    isWhitespace = false;
                }
                if (!isWhitespace) {
                    data[inCount] = c;
                    inCount++;
                }
            }
            len = inCount;
        }
        // The length is checked after stripping, so "TW E=" counts as 4 characters and is
        // accepted.
        if (len % 4 != 0) {
            return null;
        }
        int dataBlocks = len / 4;
        // An empty or all-whitespace string decodes to an empty array.
        if (dataBlocks == 0) {
            return new byte[0];
        }
        int i;
        byte[] out = new byte[(dataBlocks * 3)];
        i = 0;
        len = 0;
        int block;
        // This loop stops one block short of the end, so '=' in any earlier block fails
        // isBase64Char and yields null.
        for (block = 0; block < dataBlocks - 1; block++) {
            int next = i + 1;
            char blockIndex0 = data[i];
            if (!isBase64Char(blockIndex0)) {
                return null;
            }
            i = next + 1;
            char blockIndex1 = data[next];
            if (!isBase64Char(blockIndex1)) {
                return null;
            }
            next = i + 1;
            char blockIndex2 = data[i];
            if (!isBase64Char(blockIndex2)) {
                return null;
            }
            i = next + 1;
            char blockIndex3 = data[next];
            if (!isBase64Char(blockIndex3)) {
                return null;
            }
            byte b1 = decodeTable[blockIndex0];
            byte b2 = decodeTable[blockIndex1];
            byte b3 = decodeTable[blockIndex2];
            byte b4 = decodeTable[blockIndex3];
            int len3 = len + 1;
            // The 6-bit values are reassembled into 8-bit bytes; the byte casts drop the bits that
            // b1 << 2 and b3 << 6 push above bit 7.
            out[len] = (byte) ((b1 << 2) | (b2 >> 4));
            len = len3 + 1;
            out[len3] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            len3 = len + 1;
            out[len] = (byte) ((b3 << 6) | b4);
            len = len3;
        }
        // the last quantum may carry '=' padding
        int next = i + 1;
        char blockIndex0 = data[i];
        if (!isBase64Char(blockIndex0)) {
            return null;
        }
        i = next + 1;
        char blockIndex1 = data[next];
        if (!isBase64Char(blockIndex1)) {
            return null;
        }
        // After the loop, block equals dataBlocks - 1 and len equals block * 3; both are used to
        // size and fill the trimmed arrays.
        byte b1 = decodeTable[blockIndex0];
        byte b2 = decodeTable[blockIndex1];
        char blockIndex2 = data[i];
        char blockIndex3 = data[i + 1];
        // With no padding, out already has the exact size.
        if (isBase64Char(blockIndex2) && isBase64Char(blockIndex3)) {
            byte b3 = decodeTable[blockIndex2];
            byte b4 = decodeTable[blockIndex3];
            int len2 = len + 1;
            out[len] = (byte) ((b1 << 2) | (b2 >> 4));
            len = len2 + 1;
            out[len2] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            out[len] = (byte) ((b3 << 6) | b4);
            return out;
        } else if (isPadding(blockIndex2) && isPadding(blockIndex3)) {
            if ((b2 & 15) != 0) {
                return null;
            }
            byte[] tmp = new byte[((block * 3) + 1)];
            System.arraycopy(out, 0, tmp, 0, block * 3);
            tmp[len] = (byte) ((b1 << 2) | (b2 >> 4));
            return tmp;
        } else if (isBase64Char(blockIndex2) && isPadding(blockIndex3)) {
            byte b3 = decodeTable[blockIndex2];
            if ((b3 & 3) != 0) {
                return null;
            }
            byte[] tmp2 = new byte[((block * 3) + 2)];
            System.arraycopy(out, 0, tmp2, 0, block * 3);
            tmp2[len] = (byte) ((b1 << 2) | (b2 >> 4));
            tmp2[len + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            return tmp2;
        } else {
            return null;
        }
    }

    private static boolean isBase64Char(char n) {
        // Characters at or above 128 are rejected before indexing the 128-entry table.
        if (n >= 128 || decodeTable[n] == (byte) -1) {
            return false;
        }
        return true;
    }
}
