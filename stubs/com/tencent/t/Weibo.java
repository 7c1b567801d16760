// Stand-in for the QQ open SDK, which is not served here: the Weibo profile of the signed-in account, and
// posts recorded in the account's "posts".
package com.tencent.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weibo {
	private final QQToken token;

	public Weibo(Context context, QQToken token) {
		this.token = token;
	}

	public void getWeiboInfo(IUiListener listener) {
		if (!token.isSessionValid()) {
			listener.onError(new UiError(-1, "not logged in"));
			return;
		}
		try {
			JSONObject weibo = Tencent.account.optJSONObject("weibo");
			listener.onComplete(new JSONObject().put("ret", 0).put("data", weibo == null ? new JSONObject() : weibo));
		} catch (JSONException e) {
			listener.onError(new UiError(-2, e.getMessage()));
		}
	}

	public void sendText(String text, IUiListener listener) {
		sendPicText(text, null, listener);
	}

	/**
	 * The SDK posts to the Weibo server and answers later. This stub records the post in the
	 * account's posts and answers at once.
	 */
	public void sendPicText(String text, String picturePath, IUiListener listener) {
		if (!token.isSessionValid()) {
			listener.onError(new UiError(-1, "not logged in"));
			return;
		}
		try {
			if (text == null || text.isEmpty()) {
				listener.onComplete(new JSONObject().put("ret", 4).put("msg", "empty text"));
			} else if (picturePath != null && !new File(picturePath).isFile()) {
				listener.onComplete(new JSONObject().put("ret", 4).put("msg", "no picture at " + picturePath));
			} else {
				if (!Tencent.account.has("posts")) {
					Tencent.account.put("posts", new JSONArray());
				}
				Tencent.account.getJSONArray("posts").put(new JSONObject().put("text", text).putOpt("picture", picturePath));
				listener.onComplete(new JSONObject().put("ret", 0));
			}
		} catch (JSONException e) {
			listener.onError(new UiError(-2, e.getMessage()));
		}
	}
}
