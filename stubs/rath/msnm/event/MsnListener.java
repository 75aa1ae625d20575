/*
 * Stand-in for the MSN client's MsnListener (the MSN network is gone): the messenger's callbacks.
 */
package rath.msnm.event;

import java.util.Properties;

import rath.msnm.SwitchboardSession;
import rath.msnm.entity.MsnFriend;
import rath.msnm.ftp.VolatileDownloader;
import rath.msnm.ftp.VolatileTransferServer;
import rath.msnm.msg.MimeMessage;

public interface MsnListener {
	void addFailed(int errorCode);

	void allListUpdated();

	void buddyListModified();

	void filePosted(SwitchboardSession session, int cookie, String filename, int filesize);

	void fileReceiveError(VolatileDownloader downloader, Throwable error);

	void fileReceiveStarted(VolatileDownloader downloader);

	void fileSendAccepted(SwitchboardSession session, int cookie);

	void fileSendEnded(VolatileTransferServer server);

	void fileSendError(VolatileTransferServer server, Throwable error);

	void fileSendRejected(SwitchboardSession session, int cookie, String reason);

	void fileSendStarted(VolatileTransferServer server);

	void instantMessageReceived(SwitchboardSession session, MsnFriend friend, MimeMessage message);

	void listAdd(MsnFriend friend);

	void listOnline(MsnFriend friend);

	void loginComplete(MsnFriend me);

	void loginError(String header);

	void logoutNotify();

	void notifyUnreadMail(Properties mail, int unread);

	void progressTyping(SwitchboardSession session, MsnFriend friend, String typingUser);

	void renameNotify(MsnFriend friend);

	void switchboardSessionAbandon(SwitchboardSession session, String targetName);

	void switchboardSessionEnded(SwitchboardSession session);

	void switchboardSessionStarted(SwitchboardSession session);

	void userOffline(String loginName);

	void userOnline(MsnFriend friend);

	void whoAddedMe(MsnFriend friend);

	void whoJoinSession(SwitchboardSession session, MsnFriend friend);

	void whoPartSession(SwitchboardSession session, MsnFriend friend);

	void whoRemovedMe(MsnFriend friend);
}
