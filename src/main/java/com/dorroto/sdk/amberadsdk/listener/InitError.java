/*
 * A platform setup failure's reason, kept as its message and printed as just that message.
 */
package com.dorroto.sdk.amberadsdk.listener;

public class InitError {

    public static final InitError NO_APP_KEY = create("No app key");

    public final String message;

    private InitError(String message) {
        this.message = message;
    }

    public static InitError create(String message) {
        return new InitError(message);
    }

    @Override
    public String toString() {
        return message;
    }
}
