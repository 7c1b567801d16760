// Stand-in for the QQ open SDK, which is not served here: a share is recorded in the account's "shares".
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQShare {
	private final QQToken token;

	public QQShare(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * The SDK hands a share to the QQ app and answers later. This stub only records the share in
	 * the account's shares and answers at once.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (!token.isSessionValid()) {
			listener.onError(new UiError(-1, "not logged in"));
			return;
		}
		String image = params.getString("imageLocalUrl");
		boolean complete = params.getInt("req_type") == 5
				? image != null && new File(image).isFile()
				: params.getString("title") != null && params.getString("targetUrl") != null;
		if (!complete) {
			listener.onError(new UiError(-6, "the share lacks what its kind needs"));
			return;
		}
		try {
			JSONObject share = new JSONObject();
			for (String key : params.keySet()) {
				share.put(key, JSONObject.wrap(params.get(key)));
			}
			if (!Tencent.account.has("shares")) {
				Tencent.account.put("shares", new JSONArray());
			}
			Tencent.account.getJSONArray("shares").put(share);
			listener.onComplete(new JSONObject().put("ret", 0));
		} catch (JSONException e) {
			listener.onError(new UiError(-2, e.getMessage()));
		}
	}
}
