/*
 * Declares the calls of the QQ and Weibo component. Each request, such as 登录 or 发送文字微博, pairs with
 * a 完毕 method that reports its outcome as an int status (the tests expect 1 for success and 2 for
 * failure) or as fetched data. 取用户信息 and 取登录信息 return text.
 */
package com.e4a.runtime.components.impl.android.n67;

import com.e4a.runtime.annotations.SimpleObject;

@SimpleObject
public interface TencentConnect {

	void 初始化(String appid);

	void 登录();

	void 登录完毕(int 状态);

	void 获取用户信息();

	void 获取用户信息完毕(String 用户名, byte[] 头像数据);

	void 分享图文链接给QQ好友(String 标题, String 摘要, String 地址, String 图片地址, String 应用名称);

	void 分享图文链接给QQ好友完毕(int 状态);

	void 分享图片给QQ好友(String 图片地址);

	void 分享图片给QQ好友完毕(int 状态);

	void 分享图片到QQ空间(String 标题, String 摘要, String 跳转地址, String 图片地址);

	void 分享图片到QQ空间完毕(int 状态);

	void 获取微博用户信息();

	void 获取微博用户信息完毕(String 位置, String 名字, String 昵称, String 性别, byte[] 头像);

	void 发送文字微博(String 内容);

	void 发送文字微博完毕(int 状态);

	void 发送图文微博(String 内容, String 图片地址);

	void 发送图文微博完毕(int 状态);

	String 取用户信息();

	String 取登录信息();

	void 注销登录();
}
