// Stand-in for the QQ open SDK, which is not served here: sign-in and Qzone sharing against the QQ account
// that this device holds in the field account.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QQShare;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	// {"openid", "nickname", "figureurl", "figureurl_qq_2", "weibo": {...}}; null: no account signed in on the device.
	public static JSONObject account;

	private final QQToken token;

	private Tencent(QQToken token) {
		this.token = token;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQToken.forApp(appId));
	}

	/**
	 * The SDK opens a QQ or web sign-in screen and answers through the Activity's result. This
	 * stub answers the listener at once from the static account.
	 */
	public void loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		if (account == null) {
			listener.onError(new UiError(-1, "no QQ account on this device"));
			return;
		}
		try {
			token.openid = account.getString("openid");
			token.accessToken = UUID.randomUUID().toString();
			listener.onComplete(new JSONObject().put("ret", 0).put("openid", token.openid)
					.put("access_token", token.accessToken));
		} catch (JSONException e) {
			listener.onError(new UiError(-2, e.getMessage()));
		}
	}

	public void logout(Context context) {
		token.openid = null;
		token.accessToken = null;
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		new QQShare(activity, token).shareToQQ(activity, params, listener);
	}
}
