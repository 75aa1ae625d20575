/*
 * Stand-in for the MSN messenger client (the MSN network is gone). Its network is this console:
 * login tells the listeners loginComplete and returns; then each line of standard input arrives
 * as an instant message from one friend in one switchboard session, until the end of input ends
 * that session. No credentials are checked.
 */
package rath.msnm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rath.msnm.entity.MsnFriend;
import rath.msnm.event.MsnListener;
import rath.msnm.msg.MimeMessage;

public class MSNMessenger {
	private final List<MsnListener> listeners = new ArrayList<MsnListener>();
	private String friendlyName;

	public void addMsnListener(MsnListener listener) {
		listeners.add(listener);
	}

	public void setMyFriendlyName(String name) {
		friendlyName = name;
	}

	public void login(String user, String password) {
		for (MsnListener listener : listeners) {
			listener.loginComplete(new MsnFriend(user));
		}
		Thread console = new Thread(this::serveConsole, "msn-console");
		console.start();
	}

	private void serveConsole() {
		SwitchboardSession session = new SwitchboardSession();
		MsnFriend friend = new MsnFriend("console");
		for (MsnListener listener : listeners) {
			listener.switchboardSessionStarted(session);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				for (MsnListener listener : listeners) {
					listener.instantMessageReceived(session, friend, new MimeMessage(line));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (MsnListener listener : listeners) {
			listener.switchboardSessionEnded(session);
		}
	}
}
