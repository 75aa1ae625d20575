/*
 * Stand-in for the MSN client's SwitchboardSession (the MSN network is gone): the session is this
 * console, so a message sent is printed on standard output.
 */
package rath.msnm;

import java.io.IOException;

import rath.msnm.msg.MimeMessage;

public class SwitchboardSession {

	public void sendInstantMessage(MimeMessage message) throws IOException {
		System.out.println(message.getMessage());
		System.out.flush();
	}
}
