// Stand-in for the QQ open SDK, which is not served here: the profile of the signed-in QQ account.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * Answers at once from the account field, where the SDK queries its server.
	 */
	public void getUserInfo(IUiListener listener) {
		if (!token.isSessionValid()) {
			listener.onError(new UiError(-1, "not logged in"));
			return;
		}
		try {
			JSONObject info = new JSONObject(Tencent.account, new String[] {"nickname", "figureurl", "figureurl_qq_2"});
			listener.onComplete(info.put("ret", 0));
		} catch (JSONException e) {
			listener.onError(new UiError(-2, e.getMessage()));
		}
	}
}
