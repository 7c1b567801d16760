// Stand-in for the QQ open SDK, which is not served here: the listener of a request's result.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
