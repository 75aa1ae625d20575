/*
 * Stand-in for the MSN client's MsnFriend (the MSN network is gone): a user by login name.
 */
package rath.msnm.entity;

public class MsnFriend {
	private final String loginName;

	public MsnFriend(String loginName) {
		this.loginName = loginName;
	}

	public String toString() {
		return loginName;
	}
}
