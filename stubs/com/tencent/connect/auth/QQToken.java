// Stand-in for the QQ open SDK, which is not served here: the session of one app id, shared by all its users.
package com.tencent.connect.auth;

import java.util.HashMap;
import java.util.Map;

public class QQToken {
	private static final Map<String, QQToken> tokens = new HashMap<>();

	public String openid;
	public String accessToken;

	public static synchronized QQToken forApp(String appId) {
		return tokens.computeIfAbsent(appId, id -> new QQToken());
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}
}
