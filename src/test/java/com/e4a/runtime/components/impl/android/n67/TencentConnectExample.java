/*
 * Runs the real TencentConnectImpl inside a Robolectric Activity, against the SDK classes and a
 * local HTTP server that serves the avatars. 启动 must run first: it starts the server, fills the
 * static Tencent.account with that server's URLs, and installs the event listener before it
 * creates the component. Events reach that listener, possibly from worker threads, and land in a
 * shared list that 等待 and 其余事件 drain under its lock. 停止 releases the server and the picture.
 * TencentConnectImplTest reuses these same methods for every test.
 */
package com.e4a.runtime.components.impl.android.n67;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.e4a.runtime.android.mainActivity;
import com.e4a.runtime.events.EventDispatcher;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: plays the host app that loads the component, then runs each job once and prints what comes back.
// Run it with: mvn -B test -Dtest=TencentConnectExample
@RunWith(RobolectricTestRunner.class)
public class TencentConnectExample {

	/**
	 * Passed to 初始化. The SDK tokens are keyed by this id, so every component built with it shares
	 * one session.
	 */
	static final String 应用号 = "222222";
	/**
	 * The avatar bodies the server returns. The tests compare the event's byte[] with these byte
	 * for byte.
	 */
	static final byte[] QQ头像 = "QQ avatar".getBytes(StandardCharsets.UTF_8);
	static final byte[] 微博头像 = "Weibo avatar".getBytes(StandardCharsets.UTF_8);

	/**
	 * Each entry is {event name, argument array}. The list is guarded by its own lock because the
	 * listener may run on worker threads while the test thread reads it.
	 */
	private final List<Object[]> 事件 = new ArrayList<>();
	private HttpServer 服务器;
	File 图片;
	// The server answers only once this is open; a test may close it to hold the avatars back.
	CountDownLatch 放行 = new CountDownLatch(0);
	TencentConnectImpl 组件;

	// Serves the two avatars on 127.0.0.1, sets the device's QQ account, writes a picture, builds the app's
	// Activity, listens to events and creates the component with the Activity as its container.
	void 启动() throws IOException, JSONException {
		// Only these exact paths are served, and any other path gets 404. The Weibo head is
		// 地址/weibo, so its avatar arrives only if the component requests that URL with /120
		// appended.
		Map<String, byte[]> 文件 = Map.of("/qq.png", QQ头像, "/weibo/120", 微博头像);
		// Port 0 lets the system pick a free port, which is read back below. A backlog of 0 takes
		// the default.
		服务器 = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		服务器.createContext("/", 交换 -> {
			byte[] 内容 = 文件.get(交换.getRequestURI().getPath());
			try {
				// The result of await is ignored, so a latch that is never opened still lets the
				// reply through after 5 seconds.
				放行.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag, then goes on to answer.
				Thread.currentThread().interrupt();
			}
			// For 404, a length of -1 sends no body. For 200, the exact length is declared before
			// the body is written.
			交换.sendResponseHeaders(内容 == null ? 404 : 200, 内容 == null ? -1 : 内容.length);
			if (内容 != null) {
				交换.getResponseBody().write(内容);
			}
			交换.close();
		});
		服务器.start();
		String 地址 = "http://127.0.0.1:" + 服务器.getAddress().getPort();
		// The SDK classes read this static field as the device's QQ account. It is rebuilt on each
		// 启动, which drops any shares and posts left by an earlier run.
		Tencent.account = new JSONObject().put("openid", "0123456789ABCDEF").put("nickname", "小明")
				.put("figureurl", 地址 + "/qq.png").put("figureurl_qq_2", 地址 + "/qq.png")
				.put("weibo", new JSONObject().put("name", "xiaoming").put("nick", "小明").put("location", "北京")
						.put("sex", "1").put("head", 地址 + "/weibo"));
		// The SDK classes only check that a picture path is an existing file, so a few bytes are
		// enough.
		图片 = File.createTempFile("picture", ".png");
		Files.write(图片.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		EventDispatcher.setListener((component, name, args) -> {
			StringBuilder 行 = new StringBuilder("event " + name + "(");
			for (int i = 0; i < args.length; i++) {
				// A byte[] argument prints as its length instead of an array reference, e.g. "9
				// bytes" for QQ头像.
				行.append(i > 0 ? ", " : "").append(args[i] instanceof byte[] ? ((byte[]) args[i]).length + " bytes" : args[i]);
			}
			System.out.println(行.append(")"));
			synchronized (事件) {
				事件.add(new Object[] {name, args});
			}
		});
		// setup() drives the Activity through its creation, so mainActivity.onCreate has run
		// before the component gets it as its container.
		组件 = new TencentConnectImpl(Robolectric.buildActivity(mainActivity.class).setup().get());
	}

	void 停止() {
		// Stops at once, without waiting for open exchanges.
		服务器.stop(0);
		图片.delete();
	}

	// Idles the main looper until the named event has come, and returns its arguments.
	Object[] 等待(String 名称) throws InterruptedException {
		// Polls every 10 ms for up to 5 seconds. Each pass idles the main looper, so work the
		// component posted there gets to dispatch its event.
		for (long 期限 = System.currentTimeMillis() + 5000; System.currentTimeMillis() < 期限; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (事件) {
				for (Object[] 一个 : 事件) {
					if (一个[0].equals(名称)) {
						// Removes the event it returns, so two waits for the same name need two
						// events. Returning straight after the removal keeps it from disturbing
						// the loop.
						事件.remove(一个);
						return (Object[]) 一个[1];
					}
				}
			}
		}
		throw new AssertionError("no event " + 名称);
	}

	// Gives worker threads half a second, idles the main looper and returns the names of the events not yet taken.
	List<Object> 其余事件() throws InterruptedException {
		// The first idle runs what is already queued, the sleep lets threads finish, and the
		// second idle delivers what they posted in the meantime.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		List<Object> 名称 = new ArrayList<>();
		synchronized (事件) {
			事件.forEach(一个 -> 名称.add(一个[0]));
		}
		return 名称;
	}

	@Test
	public void 运行() throws Exception {
		启动();
		// Each step waits for its completion event before the next one starts, so a missing event
		// fails within 5 seconds at the step that lacks it.
		try {
			组件.初始化(应用号);
			组件.登录();
			等待("登录完毕");
			System.out.println("取登录信息: " + 组件.取登录信息());
			组件.获取用户信息();
			等待("获取用户信息完毕");
			System.out.println("取用户信息: " + 组件.取用户信息());
			组件.分享图文链接给QQ好友("标题", "摘要", "http://example.com/page", "http://example.com/a.png", "示例");
			等待("分享图文链接给QQ好友完毕");
			组件.分享图片给QQ好友(图片.getPath());
			等待("分享图片给QQ好友完毕");
			组件.分享图片到QQ空间("标题", "摘要", "http://example.com/page", 图片.getPath());
			等待("分享图片到QQ空间完毕");
			组件.获取微博用户信息();
			等待("获取微博用户信息完毕");
			组件.发送文字微博("你好");
			等待("发送文字微博完毕");
			组件.发送图文微博("看图", 图片.getPath());
			等待("发送图文微博完毕");
			// After 注销登录 the session is gone. The pending events are printed, and the tests expect
			// none.
			组件.注销登录();
			组件.获取用户信息();
			System.out.println("after 注销登录, 获取用户信息 raised: " + 其余事件());
			// These are the records the SDK classes appended to the account for each successful
			// share and post.
			System.out.println("shares: " + Tencent.account.get("shares"));
			System.out.println("posts: " + Tencent.account.get("posts"));
		} finally {
			// Runs even when a wait fails, so the server port and the temp file are always
			// released.
			停止();
		}
	}
}
