/*
 * A checked exception for database failures that carries a message and its cause.
 */
package com.pelnenix.exception;

public class DatabaseException extends Exception {

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
