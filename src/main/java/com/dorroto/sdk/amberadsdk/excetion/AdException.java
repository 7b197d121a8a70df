/*
 * Checked exception with only a message, thrown where no ad controller can be made.
 */
package com.dorroto.sdk.amberadsdk.excetion;

public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
