package com.samsung.dpd.sirius.http;

/**
 * A user known to a {@link UsersStorage}.
 */
public class UserInfo {
	private final String userId;
	private final String password;

	/**
	 * @param userId login of the user, the value of the request attribute "AUTH" once authenticated
	 * @param password the HA1 digest md5(login:SyncThru:password) checked by HTTP digest authentication
	 */
	public UserInfo(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}
}
