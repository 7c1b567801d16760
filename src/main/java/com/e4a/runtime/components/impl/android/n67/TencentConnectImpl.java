/*
 * Wraps a Tencent SDK login, share and Weibo client as a component. 初始化 creates the static QQAuth
 * and Tencent instances that the other calls use, so it must run first. Each request gives the SDK
 * a listener, and the listeners turn complete, error and cancel into status 1, 2 and 3 and raise
 * the matching event through EventDispatcher. Successful user-info and Weibo-info results pass
 * through mHandler or mWeiboHandler, with avatar downloads on worker threads. Each share call
 * fills a new Bundle, stores it in params and sends it from a new thread.
 */
package com.e4a.runtime.components.impl.android.n67;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.e4a.runtime.android.mainActivity;
import com.e4a.runtime.components.ComponentContainer;
import com.e4a.runtime.components.impl.ComponentImpl;
import com.e4a.runtime.events.EventDispatcher;
import com.e4a.runtime.NetworkUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentConnectImpl extends ComponentImpl implements TencentConnect {

	
	/**
	 * Stores the raw user-info JSON text that 取用户信息 returns; it is called from the avatar worker
	 * thread, not from the handler.
	 */
	private void 置信息(String info) {
		userinfo = info;
	}
	public static String mAppid;
	/**
	 * Static, so it is shared by every instance and replaced by each 初始化 call; the share and Weibo
	 * methods read its token when they first build mQQShare or mWeibo.
	 */
	public static QQAuth mQQAuth;
	private static  Tencent mTencent;
	private static  UserInfo mInfo;
	/**
	 * Built by the first share-to-friend call with the token of that moment and reused by both
	 * share-to-friend methods afterwards.
	 */
	private QQShare mQQShare = null;
	private Weibo mWeibo = null;
	/**
	 * Empty until the first completed login; each later completed login replaces it.
	 */
	private String logininfo = "";
	private String userinfo = "";
	private Bundle params;
	/**
	 * Holds the nickname between message 0 and message 1 of mHandler; if a response lacks
	 * "nickname", the earlier value stays and is reported.
	 */
	private static String username ="";
	
	public TencentConnectImpl(ComponentContainer container) {
		super(container);
	}

	@Override
	public void 初始化(String appid) {
		mAppid = appid;
		 mQQAuth = QQAuth.createInstance(mAppid, mainActivity.getContext().getApplicationContext());
		 mTencent = Tencent.createInstance(mAppid, mainActivity.getContext());
	}

	// 登陆
	@Override
	public void 登录() {
	     // BaseUiListener receives the result and raises 登录完毕 with 1 on complete, 2 on error and 3
	     // on cancel.
	     mTencent.loginWithOEM(mainActivity.getContext(), "all",
	    		 new BaseUiListener(),"10000144","10000144","xxxx");
	}
	

	
	// 登录回调
	private class BaseUiListener implements IUiListener {
		@Override
		public void onCancel() {
			登录完毕(3);
		}

		@Override
		public void onComplete(Object response) {			
			//回调返回
			logininfo  = response.toString() ;
			// The response text is stored before the event is raised, so a 登录完毕 handler can
			// already read it through 取登录信息.
			登录完毕(1);
		}
		@Override
		public void onError(UiError e) {
			登录完毕(2);
		}


	};
	@Override
	public void 登录完毕(int 状态) {
		// 抛出事件
		EventDispatcher.dispatchEvent(this, "登录完毕", 状态);
	};
	
	// 获取用户信息 处理
		Handler mHandler = new Handler() {
				public void handleMessage(Message msg) {
					// what 0 records the nickname, what 1 raises the event with that nickname and
					// the avatar bytes, and what 2 raises it with an empty name and an empty
					// array.
					int what = msg.what;
					if (what == 0) 
					{
						JSONObject userInfo = (JSONObject) msg.obj;
						// Without "nickname", username is left unchanged rather than cleared.
						if (userInfo.has("nickname")) 
						{
							try {
									username = userInfo.getString("nickname"); 
						
							}
							catch (JSONException e) 
							{
								e.printStackTrace();
							}
						}
					} 
					else if ( what == 1) 
					{
						获取用户信息完毕(username, (byte[]) msg.obj);
					}
					else if(what == 2)
					{//失败
						获取用户信息完毕("", new byte[0]);
					}
				}
		};
		
		
				// 获取用户信息
	@Override
	public void 获取用户信息() {
		// If 初始化 has not run or the session is not valid, nothing is requested and no 获取用户信息完毕
		// event follows.
		if (mQQAuth != null) {
			if (mQQAuth.isSessionValid()) {						
				IUiListener listener = new IUiListener() {					
					@Override
					public void onError(UiError e) {
						Message msg = new Message();
						msg.what = 2;	
						mHandler.sendMessage(msg);
					}					
					@Override
					public void onComplete(final Object response) {
						
						// Message 0 is queued before the worker thread starts, and both messages
						// go to the same handler, so the nickname is stored before message 1 is
						// handled.
						Message msg = new Message();
						msg.obj = response;
						msg.what = 0;
						mHandler.sendMessage(msg);
						
						new Thread(){
							@Override
							public void run() {
						
								JSONObject json=	(JSONObject)response;									
								
								置信息(json.toString());
								byte[] img = null;
								// Without "figureurl", or if the JSON read throws, img stays null and
								// message 1 is still sent, so the event can carry a null avatar.
								if (json.has("figureurl")) {
									try {
										img = NetworkUtils.取网络文件(json.getString("figureurl_qq_2"), 3000);
									}
									catch (JSONException e) 
									{
									}
								}
							
								Message msg = new Message();
								msg.obj = img;
								msg.what = 1;
								mHandler.sendMessage(msg);
							}}.start();
					}					
					// Cancel sends no message, so no 获取用户信息完毕 event is raised for it.
					@Override
					public void onCancel() {
					}
				};
				mInfo = new UserInfo(mainActivity.getContext(), mQQAuth.getQQToken());
				mInfo.getUserInfo(listener);
			}
		}
		
	};
		
		@Override
	//获取用户信息完毕
	public void 获取用户信息完毕	(String 用户名, byte[] 头像数据) {
		// Receives one of three shapes: the nickname with avatar bytes, the nickname with null, or
		// an empty name with an empty array after an error.
		EventDispatcher.dispatchEvent(this, "获取用户信息完毕", 用户名,头像数据);
	}
	
		// 分享图文链接给QQ好友
	@Override
	public void 分享图文链接给QQ好友(final String 标题, final String 摘要, final String 地址, final String 图片地址,final String 应用名称){
			
			if (mQQShare == null) {
				mQQShare = new QQShare(mainActivity.getContext(), mQQAuth.getQQToken());
			}
			
			// The worker thread sends the bundle made by this call, even if a later call replaces params.
			final Bundle params = this.params = new Bundle();
			params.putString("title",标题);
			params.putString("summary",摘要);
	        params.putString("targetUrl",地址);
	        params.putString("imageUrl",图片地址);
	        params.putString("appName",应用名称);
	        
	        // The share runs on a new thread, and its listener raises 分享图文链接给QQ好友完毕 with 1, 2 or
	        // 3.
	        new Thread(new Runnable() {
				
				@Override
				public void run() {
					getQQShare().shareToQQ(mainActivity.getContext(), params, new IUiListener() {
						
						@Override
						public void onError(UiError arg0) {
							分享图文链接给QQ好友完毕(2);
						}
						
						@Override
						public void onComplete(Object arg0) {
							分享图文链接给QQ好友完毕(1);							
						}
						
						@Override
						public void onCancel() {
							分享图文链接给QQ好友完毕(3);							
						}
					});
				}
			}).start();
			
		}		

		@Override
		public void 分享图文链接给QQ好友完毕(int 状态) {
			// 抛出事件			
			EventDispatcher.dispatchEvent(this, "分享图文链接给QQ好友完毕", 状态);
		}
		
		// 分享图片给QQ好友
		@Override
		public void 分享图片给QQ好友(String 图片地址) {
			
			if (mQQShare == null) {
				mQQShare = new QQShare(mainActivity.getContext(), mQQAuth.getQQToken());
			}
			
			final Bundle params = this.params = new Bundle();
			 // Only the local image path comes from the caller; title, summary and target URL are
			 // fixed strings.
			 params.putString("title", "标题");
		        params.putString("summary", "描述");
		        params.putString("targetUrl", "http://www.baidu.com");
		        params.putString("imageLocalUrl", 图片地址);
		        params.putInt("req_type", 5);
		        params.putInt("cflag", 2);
		        
		        new Thread(new Runnable() {
					
					@Override
					public void run() {
						getQQShare().shareToQQ(mainActivity.getContext(), params, new IUiListener() {
							
							@Override
							public void onError(UiError arg0) {
								分享图片给QQ好友完毕(2);
							}
							
							@Override
							public void onComplete(Object arg0) {
								分享图片给QQ好友完毕(1);								
							}
							
							@Override
							public void onCancel() {
								分享图片给QQ好友完毕(3);
								
							}
						});
					}
				}).start();
		        
			
		}		
			
		@Override
		public void 分享图片给QQ好友完毕(int 状态) {
			// 抛出事件			
			EventDispatcher.dispatchEvent(this, "分享图片给QQ好友完毕", 状态);
		}
		
	    // 分享图片到QQ空间
		@Override
		public void 分享图片到QQ空间(String 标题, String 摘要, String 跳转地址,
				String 图片地址) {
			
			// This path needs no mQQShare and sends through the Tencent instance; the single image
			// address is wrapped in a one-element list under "imageUrl".
			final Bundle params = this.params = new Bundle();
			 
			 params.putInt("req_type", 0);
	         params.putString("title", 标题);
	         params.putString("summary", 摘要);
	         params.putString("targetUrl", 跳转地址);
	         ArrayList<String> imageUrls = new ArrayList<String>();
	         imageUrls.add(图片地址);
	         params.putStringArrayList("imageUrl", imageUrls);
	        
			new Thread(new Runnable() {
							
							@Override
							public void run() {
								getTencent().shareToQzone(mainActivity.getContext(), params, new IUiListener() {
																	@Override
									public void onError(UiError arg0) {
										分享图片到QQ空间完毕(2);
									}
									
									@Override
									public void onComplete(Object arg0) {
										分享图片到QQ空间完毕(1);
									}
									
									@Override
									public void onCancel() {
										分享图片到QQ空间完毕(3);
									}
										});
								}
									}).start();
				}		
		@Override
		public void 分享图片到QQ空间完毕(int 状态) {
			// 抛出事件			
			EventDispatcher.dispatchEvent(this, "分享图片到QQ空间完毕", 状态);
		}
		
	/////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////微博
	
	// 微博请求结果处理
		private Handler mWeiboHandler = new Handler() {
				public void handleMessage(Message msg) {
					// obj is the listener's mScope string, set through obtainMessage in
					// TQQApiListener.onComplete, or by the Weibo avatar thread below.
					String actionType = msg.obj.toString();
					// The bundle holds "response", the full JSON text, and on the second pass also
					// "img".
					Bundle bundle = msg.getData();
					// For one get_info response handleMessage runs twice: the first pass finds no
					// "img", starts the download and returns; the resent message carries the same
					// bundle plus "img", and that pass raises 获取微博用户信息完毕.
					if (actionType.equals("get_info")) {
						try{
							// A response without "data", or a "name" entry without the other keys
							// read here, lands in the catch, is printed, and raises no event.
							JSONObject jb = new JSONObject(bundle.getString("response")).getJSONObject("data");
							String location = "";
							String name = "";
							String nick = "";
							String sex = "";
							byte[] img = null;
							// Without "name" the event is raised at once with four empty strings
							// and a null avatar.
							if (jb.has("name")) 
							{
								location = jb.getString("location");
								name = jb.getString("name"); 
								nick = jb.getString("nick");
								sex = jb.getString("sex");
								
								String URL = jb.getString("head");
																
								 // "/120" is appended to the "head" URL before fetching. The fetch runs on
								 // its own thread, which sends the message again with the bytes in "img".
								 if (!bundle.containsKey("img")) {
									 new Thread() {
										 @Override
										 public void run() {
											 bundle.putByteArray("img", NetworkUtils.取网络文件 (URL+"/120"  ,3000));
											 Message again = mWeiboHandler.obtainMessage(0, actionType);
											 again.setData(bundle);
											 mWeiboHandler.sendMessage(again);
										 }
									 }.start();
									 return;
								 }
								 img = bundle.getByteArray("img");
							}
							获取微博用户信息完毕(location,name,nick,sex,img);
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
					else if(actionType.equals("add_t") ) {//发表文字微博
						发送文字微博完毕(1);						
					}
					else if(actionType.equals("add_pic_t") ) {//发表图文微博
						发送图文微博完毕(1);						
					}
						
				}
		};
		
	//微博请求回调的基类
	private class TBaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {

		}

		@Override
		public void onError(UiError e) { 

		}

		@Override
		public void onCancel() {

		}
	}	
	
	
	
	//微博请求回调
	private class TQQApiListener extends TBaseUiListener {

		/**
		 * mScope is the message obj that mWeiboHandler switches on, so it must be "get_info",
		 * "add_t" or "add_pic_t" for any branch to run.
		 */
		private String mScope = "all";
		private Boolean mNeedReAuth = false; //是否需要再次授权登录
		private Activity parent;

		public TQQApiListener(String scope, boolean needReAuth,
				Activity parent) {
			super();
			mScope = scope;
			mNeedReAuth = needReAuth;
			this.parent = parent;
		}

		@Override
		public void onComplete(Object response) {
			try {

				int ret = ((JSONObject) response).getInt("ret");
				// Only ret 0 reaches mWeiboHandler. A nonzero ret raises no completion event, and a
				// missing "ret" is only printed.
				if (ret == 0) {//成功
					Message msg = mWeiboHandler.obtainMessage(0, mScope);
					Bundle bundle = new Bundle();
					bundle.putString("response", response.toString());
					msg.setData(bundle);
					mWeiboHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		public void onError(UiError e) {
			// Error and cancel raise events only for the two send scopes; a failed get_info
			// request raises no event.
			if (mScope == "add_t") {
				发送文字微博完毕(2);
			}
			else if (mScope == "add_pic_t") {
				发送图文微博完毕(2);
			}
		}

		@Override
		public void onCancel() {
			if (mScope == "add_t") {
				发送文字微博完毕(3);
			}
			else if (mScope == "add_pic_t") {
				发送图文微博完毕(3);
			}
		}
	}	

	// 获取微博用户信息
	@Override
	public void 获取微博用户信息() {
		// One Weibo instance is built lazily and shared by the three Weibo methods, using the
		// QQAuth token of the first call.
		if (mWeibo == null) {
			mWeibo = new Weibo(mainActivity.getContext(), mQQAuth.getQQToken());
		}
		
		// The result reaches mWeiboHandler as scope "get_info" only when ret is 0.
		mWeibo.getWeiboInfo(new TQQApiListener("get_info", false, mainActivity.getContext()));
	}

	
	@Override
	//获取微博用户信息完毕
	public void 获取微博用户信息完毕	(String 位置,String 名字,String 昵称,String 性别,byte[] 头像) {
		EventDispatcher.dispatchEvent(this, "获取微博用户信息完毕",位置, 名字,昵称,性别,头像);
	}

	// 发送文字微博
	@Override
	public void 发送文字微博(String 内容) {

		if (mWeibo == null) {
			mWeibo = new Weibo(mainActivity.getContext(), mQQAuth.getQQToken());
		}
		
		// Success raises 发送文字微博完毕(1) through mWeiboHandler; error and cancel raise 2 and 3
		// directly from the listener.
		mWeibo.sendText(内容, new TQQApiListener("add_t", false, mainActivity.getContext()));
		
	}

	@Override
	public void 发送文字微博完毕(int 状态) {
		// 抛出事件			
		EventDispatcher.dispatchEvent(this, "发送文字微博完毕", 状态);
	}
		
	// 发送图文微博
	@Override
	public void 发送图文微博(String 内容, String 图片地址) {
		if (mWeibo == null) {
			mWeibo = new Weibo(mainActivity.getContext(), mQQAuth.getQQToken());
		}
		// Statuses come back as for 发送文字微博, but through 发送图文微博完毕.
		mWeibo.sendPicText(内容, 图片地址, new TQQApiListener("add_pic_t",false, mainActivity.getContext()));
	}
	
	@Override
	public void 发送图文微博完毕(int 状态) {
		// 抛出事件			
		EventDispatcher.dispatchEvent(this, "发送图文微博完毕", 状态);
	}
	
	private Bundle getBundle() {
		// Returns whichever Bundle the most recent share call built.
		return params;
	}
	private Tencent getTencent() {
		return mTencent;
	}
	private QQShare getQQShare() {
		return mQQShare;
	}

	@Override
	public String 取用户信息() {
		// Empty until a user-info response reaches the worker thread, which sets this value before
		// sending message 1.
		return userinfo;
	}

	@Override
	public String 取登录信息() {
		return logininfo;
	}
	
	@Override
	public void 注销登录() {
		// Only the SDK logout is called; logininfo, userinfo and username keep their values.
		mTencent.logout(mainActivity.getContext());
	}
	

}
