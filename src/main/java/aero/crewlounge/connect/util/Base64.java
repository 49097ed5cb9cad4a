/*
 * Decodes Base64 text to bytes using a lookup table filled once in the static block. decode feeds
 * each alphabet character's 6 bits into an accumulator and writes a byte whenever 8 or more bits
 * are pending. At the end it checks the character count and the padding. After setup the table is
 * only read, and decode keeps all its state in locals.
 */
package aero.crewlounge.connect.util;

import java.io.ByteArrayOutputStream;

/**
 * Decoder for standard Base64 text (RFC 4648 alphabet with '+' and '/'), as used by the roster
 * files that arrive as "data:...;base64," content. Line breaks and spaces are skipped, and the
 * "=" padding may be left out.
 */
public class Base64 {

    private static final int[] DECODE_TABLE = new int[128];

    static {
        // Entries start at -1 because the default 0 would read as the value of 'A'.
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            DECODE_TABLE[alphabet.charAt(i)] = i;
        }
    }

    /**
     * @param source the Base64 text
     * @return the decoded bytes
     * @throws Base64DecoderException on a character outside the alphabet, text after the padding
     *                                or a length no Base64 text can have
     */
    public byte[] decode(String source) throws Base64DecoderException {
        // Every 4 characters yield at most 3 bytes, so this capacity is never too small.
        ByteArrayOutputStream out = new ByteArrayOutputStream(source.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        int count = 0;
        int padding = 0;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                continue;
            }
            if (c == '=') {
                padding++;
                continue;
            }
            // Once an '=' has been seen, any alphabet character after it is rejected, though
            // whitespace is still skipped.
            if (padding > 0) {
                throw new Base64DecoderException("Data after padding at position " + i);
            }
            // Characters at or above 128 lie outside the table and count as invalid.
            int value = c < DECODE_TABLE.length ? DECODE_TABLE[c] : -1;
            if (value < 0) {
                throw new Base64DecoderException("Bad Base64 input character '" + c + "' at position " + i);
            }
            // Only the bits not yet written matter, at most 14 of them.
            buffer = ((buffer << 6) | value) & 0xFFFF;
            bits += 6;
            count++;
            // For "TWE": T and W fill 12 bits and write 77 ('M') with 4 bits left; E makes 10 bits
            // and writes 97 ('a') with 2 left, and those 2 are dropped.
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xFF);
            }
        }
        // One character alone in the last group carries only 6 bits, not a whole byte.
        if (count % 4 == 1) {
            throw new Base64DecoderException("Invalid Base64 length: " + count + " characters");
        }
        // 3 characters with one '=' pass; 2 characters with one '=' fail, because together they do
        // not fill a group of 4.
        if (padding > 2 || (padding > 0 && (count + padding) % 4 != 0)) {
            throw new Base64DecoderException("Invalid Base64 padding");
        }
        return out.toByteArray();
    }
}
