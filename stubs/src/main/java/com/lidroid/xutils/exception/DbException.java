// Stand-in for xUtils 2 DbUtils (com.lidroid.xutils), not served by any registry: a database
// operation failed.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
