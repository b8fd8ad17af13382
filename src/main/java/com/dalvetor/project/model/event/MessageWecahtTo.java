/*
 * Immutable holder for one message string; getInstance builds a new object on every call rather
 * than reusing one.
 */
package com.dalvetor.project.model.event;

public class MessageWecahtTo {


    public static MessageWecahtTo getInstance(String message) {
        return new MessageWecahtTo(message);
    }

    private MessageWecahtTo(String message) {
        this.message = message;
    }

    public final String message;


}
