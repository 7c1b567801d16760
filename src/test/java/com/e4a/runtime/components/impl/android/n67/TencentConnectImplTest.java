/*
 * Tests each job of TencentConnectImpl through TencentConnectExample. Before every test, its 启动
 * builds a fresh server, account, picture and component, and 初始化 is called right after. Each test
 * signs in where the job needs a session and triggers one call. It then asserts both the
 * completion event's arguments and what the SDK classes recorded in Tencent.account. The negative
 * cases check that status 2 comes back, or that nothing is recorded and no event is raised.
 */
package com.e4a.runtime.components.impl.android.n67;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.tauth.Tencent;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Each job through the real component, loaded as TencentConnectExample loads it.
@RunWith(RobolectricTestRunner.class)
public class TencentConnectImplTest {

	private final TencentConnectExample 宿主 = new TencentConnectExample();
	private TencentConnectImpl 组件;

	@Before
	public void 启动() throws Exception {
		宿主.启动();
		组件 = 宿主.组件;
		组件.初始化(TencentConnectExample.应用号);
	}

	@After
	public void 停止() {
		// The token sits in a static map keyed by app id, so without this logout the session would
		// carry into the next test.
		组件.注销登录();
		宿主.停止();
	}

	private void 登录() throws Exception {
		组件.登录();
		// 1 is the success status that 登录完毕 carries.
		assertArrayEquals(new Object[] {1}, 宿主.等待("登录完毕"));
	}

	private JSONObject 记录(String 名称) throws Exception {
		// Also demands exactly one record, so a share or post recorded twice fails here.
		assertEquals(1, Tencent.account.getJSONArray(名称).length());
		return Tencent.account.getJSONArray(名称).getJSONObject(0);
	}

	@Test
	public void 登录完毕带登录信息() throws Exception {
		登录();
		assertEquals("0123456789ABCDEF", new JSONObject(组件.取登录信息()).getString("openid"));
	}

	@Test
	public void 获取用户信息带昵称与头像() throws Exception {
		登录();
		组件.获取用户信息();
		Object[] 参数 = 宿主.等待("获取用户信息完毕");
		assertEquals("小明", 参数[0]);
		assertArrayEquals(TencentConnectExample.QQ头像, (byte[]) 参数[1]);
		assertEquals("小明", new JSONObject(组件.取用户信息()).getString("nickname"));
	}

	@Test
	public void 分享图文链接给QQ好友() throws Exception {
		登录();
		组件.分享图文链接给QQ好友("标题", "摘要", "http://example.com/page", "http://example.com/a.png", "示例");
		assertArrayEquals(new Object[] {1}, 宿主.等待("分享图文链接给QQ好友完毕"));
		JSONObject 分享 = 记录("shares");
		assertEquals("http://example.com/page", 分享.getString("targetUrl"));
		assertEquals("示例", 分享.getString("appName"));
	}

	@Test
	public void 分享图片给QQ好友() throws Exception {
		登录();
		组件.分享图片给QQ好友(宿主.图片.getPath());
		assertArrayEquals(new Object[] {1}, 宿主.等待("分享图片给QQ好友完毕"));
		assertEquals(宿主.图片.getPath(), 记录("shares").getString("imageLocalUrl"));
	}

	@Test
	public void 分享图片到QQ空间() throws Exception {
		登录();
		组件.分享图片到QQ空间("标题", "摘要", "http://example.com/page", "http://example.com/a.png");
		assertArrayEquals(new Object[] {1}, 宿主.等待("分享图片到QQ空间完毕"));
		JSONObject 分享 = 记录("shares");
		assertEquals("标题", 分享.getString("title"));
		assertEquals("http://example.com/a.png", 分享.getJSONArray("imageUrl").getString(0));
	}

	@Test
	public void 获取微博用户信息() throws Exception {
		登录();
		// A latch with count 1 makes the server hold the avatar back until countDown below.
		宿主.放行 = new CountDownLatch(1);
		组件.获取微博用户信息();
		// The main looper idles while the avatar is held back, so the download must run on another thread.
		shadowOf(Looper.getMainLooper()).idle();
		宿主.放行.countDown();
		Object[] 参数 = 宿主.等待("获取微博用户信息完毕");
		// Checks the four text arguments in the order location, name, nick, sex. The avatar bytes
		// follow as the fifth argument.
		assertArrayEquals(new Object[] {"北京", "xiaoming", "小明", "1"}, Arrays.copyOf(参数, 4));
		assertArrayEquals(TencentConnectExample.微博头像, (byte[]) 参数[4]);
	}

	@Test
	public void 发送文字微博() throws Exception {
		登录();
		组件.发送文字微博("你好");
		assertArrayEquals(new Object[] {1}, 宿主.等待("发送文字微博完毕"));
		assertEquals("你好", 记录("posts").getString("text"));
	}

	@Test
	public void 发送图文微博() throws Exception {
		登录();
		组件.发送图文微博("看图", 宿主.图片.getPath());
		assertArrayEquals(new Object[] {1}, 宿主.等待("发送图文微博完毕"));
		assertEquals(宿主.图片.getPath(), 记录("posts").getString("picture"));
	}

	@Test
	public void 注销登录后不再请求用户信息() throws Exception {
		登录();
		组件.注销登录();
		组件.获取用户信息();
		assertTrue(宿主.其余事件().isEmpty());
	}

	@Test
	public void 无帐号时登录出错() throws Exception {
		// With no account on the device, sign-in fails, and the component reports this as status
		// 2.
		Tencent.account = null;
		组件.登录();
		assertArrayEquals(new Object[] {2}, 宿主.等待("登录完毕"));
	}

	@Test
	public void 分享缺图片时出错() throws Exception {
		登录();
		// A path to no file makes the share fail with status 2 and leaves no shares entry.
		组件.分享图片给QQ好友(宿主.图片.getPath() + ".missing");
		assertArrayEquals(new Object[] {2}, 宿主.等待("分享图片给QQ好友完毕"));
		assertFalse(Tencent.account.has("shares"));
	}

	@Test
	public void 微博帐号无名字时事件带空值() throws Exception {
		// Removed before 登录, so the Weibo profile lacks a name. The test expects every text
		// argument empty and the avatar null, not only the name.
		Tencent.account.getJSONObject("weibo").remove("name");
		登录();
		组件.获取微博用户信息();
		assertArrayEquals(new Object[] {"", "", "", "", null}, 宿主.等待("获取微博用户信息完毕"));
	}

	@Test
	public void 空文字微博无事件() throws Exception {
		登录();
		// Empty text yields no completion event and no post. 其余事件 waits half a second before this
		// absence is accepted.
		组件.发送文字微博("");
		assertTrue(宿主.其余事件().isEmpty());
		assertFalse(Tencent.account.has("posts"));
	}
}
