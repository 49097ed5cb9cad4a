/*
 * Checked exception that Base64.decode throws for malformed text, created with or without a
 * message.
 */
package aero.crewlounge.connect.util;

/**
 * Thrown by {@link Base64#decode(String)} when the text is not valid Base64.
 */
public class Base64DecoderException extends Exception {

    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(String message) {
        super(message);
    }
}
