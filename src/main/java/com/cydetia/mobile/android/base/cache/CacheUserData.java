/*
 * One shared reader for the signed-in user's token, person ID and community ID, all kept in app
 * data; clear removes the three together.
 */
package com.cydetia.mobile.android.base.cache;

import com.cydetia.mobile.android.framework.model.oauth.AccessToken;

public class CacheUserData {

	private static final CacheUserData mInstance = new CacheUserData();

	public static CacheUserData getInstance() {
		return mInstance;
	}

	public String readToken() {
		AccessToken token = AccessTokenKeeper.read();
		// Returns just the access-token string, or null when no token has been kept.
		return token == null ? null : token.getAccess_token();
	}

	public String readPersonID() {
		return CacheAppData.read(BaseApplication.getAppContext(), "personID");
	}

	public String readCommunityID() {
		return CacheAppData.read(BaseApplication.getAppContext(), "communityID");
	}

	public void clear() {
		AccessTokenKeeper.clear();
		CacheAppData.remove(BaseApplication.getAppContext(), "personID");
		CacheAppData.remove(BaseApplication.getAppContext(), "communityID");
	}
}
