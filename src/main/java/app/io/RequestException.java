/*
 * IOException for an HTTP error answer, whose message combines the status, the server's reason and
 * the URL.
 */
package app.io;

import java.io.IOException;

/**
 * A request that the server answered with an error.
 */
public class RequestException extends IOException {

	/**
	 * @param code the HTTP status
	 * @param message the server's message
	 * @param kind the kind of request
	 * @param url the requested URL
	 * @param size the bytes received
	 * @param cause the cause or <code>null</code>
	 */
	public RequestException(int code, String message, int kind, String url, long size, Throwable cause) {
		// Code 404, message "Not Found" and url U give the message "404 Not Found: U".
		super(code + " " + message + ": " + url, cause);
	}
}
