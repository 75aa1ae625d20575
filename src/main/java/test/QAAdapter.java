/*
 * Bridges MSN instant messages to the query analyzer: when a message arrives, its text is analyzed
 * and every result is sent back as one reply in the same switchboard session. The analyzer is
 * built once in the constructor and reused for every message. All other listener callbacks do
 * nothing, so the adapter reacts only to received messages. Analysis and send failures are
 * printed, and no reply is sent for that message.
 */
package test;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.queryanalyzer.AVResult;
import com.seldatix.queryanalyzer.QAConst;
import com.seldatix.queryanalyzer.QAResult;
import com.seldatix.queryanalyzer.QueryAnalyzer;
import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.IOException;
import java.util.Properties;

import rath.msnm.SwitchboardSession;
import rath.msnm.entity.MsnFriend;
import rath.msnm.event.MsnListener;
import rath.msnm.ftp.VolatileDownloader;
import rath.msnm.ftp.VolatileTransferServer;
import rath.msnm.msg.MimeMessage;

class QAAdapter implements MsnListener {

	QueryAnalyzer qa;
	public QAAdapter() throws QueryAnalyzerException {
		// Uses the current directory as analyzer home and the AV name "ALL"; if construction
		// throws, no adapter is created.
		qa = new QueryAnalyzer(".", "ALL", QAConst.NOUSE_M2_SYNONYM);
	}
	
	/**
	 * These empty callbacks satisfy the listener interface, so login, contact, typing and
	 * file-transfer events are ignored.
	 */
	public void addFailed(int arg0) {}

	public void allListUpdated() {}

	public void buddyListModified() {}

	public void filePosted(SwitchboardSession arg0, int arg1, String arg2,
			int arg3) {}

	public void fileReceiveError(VolatileDownloader arg0, Throwable arg1) {}

	public void fileReceiveStarted(VolatileDownloader arg0) {}

	public void fileSendAccepted(SwitchboardSession arg0, int arg1) {}

	public void fileSendEnded(VolatileTransferServer arg0) {}

	public void fileSendError(VolatileTransferServer arg0, Throwable arg1) {}

	public void fileSendRejected(SwitchboardSession arg0, int arg1, String arg2) {}

	public void fileSendStarted(VolatileTransferServer arg0) {}

	public void instantMessageReceived(SwitchboardSession s, MsnFriend arg1, MimeMessage msg) {
		try {
			QAResult result = qa.analyze(msg.getMessage());
			StringBuffer sb = new StringBuffer();
			for( int i = 0 ; i < result.getResultCount() ; i++ ) {
				AVResult avResult = result.getResult(i);
				// Each result's text gets CRLF line endings plus a trailing CRLF, e.g. "a\nb"
				// becomes "a\r\nb\r\n".
				sb.append(avResult.toString().replaceAll("\n", "\r\n") + "\r\n");
			}
			// With zero results the reply is an empty message.
			s.sendInstantMessage( new MimeMessage( new String(sb) ) ) ;
		} catch (QueryAnalyzerException e) {
			// On any of these failures the stack trace is printed and the sender gets no reply.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IRException e) {
			e.printStackTrace();
		}
	}

	public void listAdd(MsnFriend arg0) {}

	public void listOnline(MsnFriend arg0) {}

	public void loginComplete(MsnFriend arg0) {}

	public void loginError(String arg0) {}

	public void logoutNotify() {}

	public void notifyUnreadMail(Properties arg0, int arg1) {}

	public void progressTyping(SwitchboardSession arg0, MsnFriend arg1, String arg2) {}

	public void renameNotify(MsnFriend arg0) {}

	public void switchboardSessionAbandon(SwitchboardSession arg0, String arg1) {}

	public void switchboardSessionEnded(SwitchboardSession arg0) {}

	public void switchboardSessionStarted(SwitchboardSession arg0) {}

	public void userOffline(String arg0) {}

	public void userOnline(MsnFriend arg0) {}

	public void whoAddedMe(MsnFriend arg0) {}

	public void whoJoinSession(SwitchboardSession arg0, MsnFriend arg1) {}

	public void whoPartSession(SwitchboardSession arg0, MsnFriend arg1) {}

	public void whoRemovedMe(MsnFriend arg0) {}

}
