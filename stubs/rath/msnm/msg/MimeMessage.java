/*
 * Stand-in for the MSN client's MimeMessage (the MSN network is gone): a text message.
 */
package rath.msnm.msg;

public class MimeMessage {
	private final String message;

	public MimeMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
