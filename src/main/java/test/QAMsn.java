/*
 * Starts the bot: creates the messenger and the analyzing listener, registers the listener, then
 * logs in and sets the display name.
 */
package test;

import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.IOException;

import rath.msnm.MSNMessenger;

public class QAMsn {

	public static void main(String[] args) throws QueryAnalyzerException, IOException {
		MSNMessenger messenger = new MSNMessenger();
		QAAdapter listener = new QAAdapter();

		messenger.addMsnListener(listener);

		messenger.login("qa_bot@mail.example", "PASSWORD");

		messenger.setMyFriendlyName("qa_^^_bot");

	}
}
