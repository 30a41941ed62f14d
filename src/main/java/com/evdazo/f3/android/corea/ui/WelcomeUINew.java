/*
 * Splash screen that prepares static data, decides whether the user goes to the login screen or to
 * the configured module entry, and starts the background startup work. onCreate makes the window
 * full-screen, starts GetAppConfigTask, and starts a watcher thread that waits up to switchTime ms
 * for it. Whichever comes first posts MESSAGE_GO_HOME or MESSAGE_GO_REG to the main-thread
 * handler: the watcher's timeout, or initAppConfig at the end of the task. isGone makes the
 * handler act on only the first of these messages. InitManager.startInitTask can be requested from
 * the timeout, the task's error path and onPostExecute, and isInitStarted lets only the first
 * request run it. That run starts the auth-control, role and auto-login request chain, the key
 * fetch, the visit report, @-list paging and crash-report upload.
 */
package com.evdazo.f3.android.corea.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.RoleDisableResultEntity;
import com.evdazo.f3.android.corea.entity.snsc.SnscAtListBean;
import com.evdazo.f3.android.corea.entity.snsc.SnscAtListManger;
import com.evdazo.f3.android.corea.manager.AsyncUserThread;
import com.evdazo.f3.android.corea.manager.BdPushBindManager;
import com.evdazo.f3.android.corea.manager.ClientConfig;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.CrashHandler;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.GetClientParamsNew;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.manager.ModuleController;
import com.evdazo.f3.android.corea.manager.PushbPreferences;
import com.evdazo.f3.android.corea.manager.ShellController;
import com.evdazo.f3.android.corea.manager.TTModule;
import com.evdazo.f3.android.corea.personalcentre.InLoginAuthorize;
import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.corea.personalcentre.OutAutoLoginBean;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.SecurityUtil;
import com.evdazo.f3.android.util.Utils;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.android.util.base.ZipUtil;
import com.evdazo.f3.ec690552.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * App启动界面
 * 		负责初始化部分静态数据<br>
 * 		负责初始化任务的调度加载<br>
 * 
 */
public class WelcomeUINew extends UI {
	/**
	 * Handler message that routes to the module entry screen through gotoHome; MESSAGE_GO_REG
	 * routes to LoginUI through gotoReg.
	 */
	private static final int MESSAGE_GO_HOME = 0; // 消息 - 进入首页
	private static final int MESSAGE_GO_REG = 1; // 消息 - 进入注册界面
	/**
	 * Sent by SaveAtListTask after each saved page; the handler then fetches the next page only
	 * while isHasAtMore is true.
	 */
	public static final int MESSAGE_LOAD_CETER_USERS = 501; // 刷新今日@我 信息 
	
	/**
	 * Filled from Engine in initUIData; GetAppConfigTask resets user info when it differs,
	 * ignoring case, from the stored SIM id. It stays "" if initUIData throws before reaching that
	 * line.
	 */
	private String currentIMSI = "";
	/**
	 * Chooses DelayRunnable's target: true opens LoginUI, false opens the module entry. gotoReg
	 * and gotoHome set it just before posting the runnable.
	 */
	private boolean isManualReg = false;
	/**
	 * Created in initUIResource; the tasks, initAppConfig and the HTTP callbacks all read it.
	 */
	private PreferencesManager prefManager;
	
	/**
	 * Passed to LoginUI as both "flag" and "isCancle"; initAppConfig sets it to false only for the
	 * forced login type with no stored user id.
	 */
	private boolean isTypeAdvice = true;
	
	/**
	 * Holds the last saved push API key, so onCreate can start push before any network call
	 * returns.
	 */
	private PushbPreferences mPushPreference;
	
	private PreferencesManager preferencesManager;
	/** 存储本地的最大ID（刷新当日@人列表使用） */
	private int mCurrentMaxUid;
	
	/**
	 * Hands the latest @-list page from getAllAtUserList to SaveAtListTask; it is replaced by a
	 * new list on every non-empty page.
	 */
	private List<SnscAtListBean> itemList;
	
	private String netType;
	/**
	 * Copied from the response's "hasMore" before "Result" is checked, so a failed page can still
	 * change it.
	 */
	private boolean isHasAtMore = false;
	/**
	 * Milliseconds the watcher thread waits for GetAppConfigTask before forcing MESSAGE_GO_HOME.
	 */
	private int switchTime = 3000;
	/** 已跳转首页或注册界面：超时后配置任务结束时不再跳转 */
	private boolean isGone = false;
	/** 后台初始化任务只启动一次（超时、出错和任务结束都会请求启动） */
	private final AtomicBoolean isInitStarted = new AtomicBoolean(false);
	
	/**
	 * initScreenStyle runs before super.onCreate because requestWindowFeature, used below KitKat,
	 * must be called before any content is added to the window.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化全屏
		this.initScreenStyle();
		super.onCreate(savedInstanceState);
			
		preferencesManager = new PreferencesManager(this);
		mPushPreference = new PushbPreferences(this);
		
		getAppConfig();

		// Starts push with the key saved on an earlier launch; an empty key is skipped. The key
		// fetched from the server restarts push later through saveBaiduPushApiKeyAndStart.
		startBaiduPush(mPushPreference.getBaiduPushApiKey());
	}
	/**
	 * 获取当前最大的ID
	 */
	private void getCurrentMaxUid(){
		// The locally stored maximum id becomes the first "uid" cursor sent by getAllAtUserList.
		mCurrentMaxUid = SnscAtListManger.getMaxUId(this);
	}
	
	
	/**
	 * 异步访问查询应用配置和推送key
	 */
	private void getAppConfig(){
		// get(...) blocks, so the wait happens on a plain thread rather than the main thread.
		final GetAppConfigTask getAppConfigTask = new GetAppConfigTask();
		// 开始执行异步任务
		getAppConfigTask.execute();
		// 开始等待线程
		new Thread(){
			public void run() {
				
		    		try {
						// 等待配置任务完成，最长等待switchTime毫秒
					getAppConfigTask.get(switchTime, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
					} catch (ExecutionException e) {
					} catch (TimeoutException e) {//超时则进入主界面
		        			// Example: if the task is still running at 3000 ms, home is posted
		        			// here and init starts early. The task's own later GO_HOME or GO_REG
		        			// is then ignored because isGone is already true. InterruptedException
		        			// and ExecutionException do nothing, so navigation then comes only
		        			// from the task itself.
		        			handler.sendEmptyMessage(MESSAGE_GO_HOME);
		        			// 提前运行后端初始化任务调度
						new InitManager().startInitTask();
					}
				
			};
		}.start();
	}
	
	/**
	 * 解压缩首页资源包
	 */
	private void unHomeZip(){
		// Extracts the bundled asset zip into files/home when the folder or index.html is missing,
		// or when the installed version code is greater than the stored one. Example: stored 5,
		// installed 6 gives a re-extract. The asset is first copied to a temp zip under
		// Constants.TT_ROOT, so Constants.InitValue must have run before this.
		try {
			File path = getFilesDir();
			String HomePath = path.getAbsolutePath()+"/home";
			File file = new File(HomePath);
			String indexFilePath = HomePath+"/index.html";
			File indexFile = new File(indexFilePath);
			
			// 获取存储在磁盘的版本
			int appVersionCode = this.prefManager.getAppVersionCode();
			// 获取当前应用的版本
			int versionCode = Utils.getVersionCode(this);

			if(!file.exists() || !indexFile.exists() || versionCode > appVersionCode){
				InputStream inputStream = WelcomeUINew.this.getAssets().open("home/Index.zip");
				File zipFile = new File(Constants.TT_ROOT+ "/homeTemp.zip");
				if (inputStream != null) {
					ZipUtil.inputstreamtofile(inputStream, zipFile);
				}
				ZipUtil.decompression(this,Constants.TT_ROOT+ "/homeTemp.zip",HomePath,false);
			}
		} catch (IOException e) {
			// An IOException is only printed, and whatever is already in files/home stays in
			// place.
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存百度推送Key 并 开始推送
	 * @param apiKey
	 */
	private void saveBaiduPushApiKeyAndStart(String apiKey){
		// Saving the key lets the next launch's onCreate start push before the network answers.
		mPushPreference.setBaiduPushApiKey(apiKey);
	    startBaiduPush(apiKey);
	}
	
	/**
	 * 开始推送
	 * @param apiKey
	 */
	private void startBaiduPush(String apiKey){
		// 开始百度推送
		if(!TextUtils.isEmpty(apiKey))
	    PushManager.startWork(this.getApplicationContext(), 0, apiKey); 
	}
	
	@Override
	public void initUIResource() {
		// prefManager is first created here, separately from the preferencesManager made in
		// onCreate.
		this.setContentView(R.layout.framework_welcome);
		prefManager = new PreferencesManager(this);
		super.initUIResource();
	}
	
	@Override
	public void initUIData() {
		// All steps share one try block, so an exception skips every later step, including the
		// IMSI read that leaves currentIMSI as "".
		try {
			// 初始化常量数据
			Constants.InitValue(this);
			// 主界面资源释放
			this.unHomeZip();
			// 初始化引擎数据
			Engine.init(this);
			// 初始化模块加工
			ModuleController.getModule(this.getApplicationContext());
			// 获取壳列表
			ShellController.getShellItemList(this.getApplicationContext());
		  currentIMSI = Engine.getMe(this.getApplicationContext()).getImsi();
		} catch (Exception e) {
			LogManager.logEx(e);
			e.printStackTrace();
		}
	}
	

	/**
	 * 
	  * @Title: getThirdPartConfig
	  * @Description: 拉取第三方平台的KEY信息
	 */
	private void getThirdPartConfig(Context context) {
		// Md5Verify is computed over the params before it is added itself, so the signature covers
		// only the ECID.
		ContentValues params = new ContentValues();
		params.put("ECID", "690552"); // ECID
		String md5 = Response.getVerify(params);
		params.put("Md5Verify", md5);
		ResponseJsonClient.post( ClientConfig.Global_ServerDomain + Constants.GET_THIRD_PART_CONFIG, params,
				false, new AsyncHttpResponseHandler() {
					@Override  
					public void onSuccess(int statusCode, String responseBody) {
						super.onSuccess(statusCode, responseBody);
						try { 
							if(!StringUtil.isNullOrEmpty(responseBody)){
								Gson gson = new Gson();
								// A null data object makes the getters below throw; the catch
								// swallows that, and no keys or login switches change.
								InLoginAuthorize response = gson.fromJson(responseBody, InLoginAuthorize.class);
								if (response != null && response.success()) {
									InLoginAuthorize entity = response.getData();
									String sWDKey = entity.getSinaWeiBoDeveloperAccount();
									String wXKey = entity.getWeixinDeveloperAccount();
									String qQKey = entity.getQqDeveloperAccount();
									String baiduKey = entity.getBaiduDeveloperAccount();
									
									// Each account string is DES-decrypted with the same literal
									// key and then split by initShareKeyAndCallBackUrl. The second
									// argument is empty, so that account branch is skipped.
									initShareKeyAndCallBackUrl(SecurityUtil.desDecrypt(sWDKey, "690552wg"), "",
											SecurityUtil.desDecrypt(qQKey, "690552wg"), SecurityUtil.desDecrypt(wXKey, "690552wg"), SecurityUtil.desDecrypt(baiduKey, "690552wg"));
									//获取结果后，重新设置三方登录的开关
									ClientConfig.HAVE_QQ_LOGIN = entity.haveQQLogin();
									ClientConfig.HAVE_WECHAT_LOGIN = entity.haveWECHATLogin();
									ClientConfig.HAVE_SINA_LOGIN = entity.haveSINALogin();
									// Push is restarted with the key ClientConfig now reports, and
									// that key is also saved for the next launch.
									saveBaiduPushApiKeyAndStart(ClientConfig.getBaiduPushApiKey());
								} else {
									LogManager.d("welcomeUi", "getShareKey() failed");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});

	}
	
	/**
	 * First link of a request chain: this call, then optionally getRoleDisableModule, then
	 * autoLoginNew. With a code other than 1 the two ClientConfig flags keep their earlier values,
	 * and onAfter still chooses the next step from them.
	 */
	public void getIsEnableAuthControl(){
		final Map<String,String> params = new HashMap<String,String>();
		params.put("ecid", "690552");
		Gson gson = new Gson();
		String jsonParam = gson.toJson(params);
		
		HttpManager.postAsync("http://api.appserver.example/app/user_auth!isEnableAuthControl", jsonParam, new HttpManager.ResultCallback<com.evdazo.f3.android.corea.entity.Response>(){
			@Override
			public void onBefore(Request request) {
			}
			@Override
			public void onError(Request request, Exception e) {
			}
			@Override
			@SuppressWarnings("unchecked")
			public void onResponse(com.evdazo.f3.android.corea.entity.Response response) {
				if(response==null || response.getCode() != 1){
					return;
				}
				Map<String, Boolean> data = (Map<String, Boolean>) response.getData();
				ClientConfig.isEnableRoleControl = data.get("isEnableRoleControl");
				
				ClientConfig.isEnableCardLevelControl = data.get("isEnableCardLevelControl");
			}

			@Override
			public void onAfter() {
				//走角色标签或等级标签
				if(ClientConfig.isEnableRoleControl || ClientConfig.isEnableCardLevelControl){
					getRoleDisableModule();
				}else{
					autoLoginNew();
				}
			}
			
		});
	}
	
	/**
	 * 
	  * @Title: getRoleDisableModule
	  * @Description:获取角色禁用的模块信息(新接口)
	 */
	public void getRoleDisableModule(){
		// Builds ClientConfig.roleDisabledModules as a map from entity id to that entity's
		// disabled auths. An entity with no auths maps to an empty list. An empty or missing list
		// leaves any earlier map untouched.
		final Map<String,String> params = new HashMap<String,String>();
		params.put("ecid",  "690552");
		Gson gson = new Gson();
		String jsonParam = gson.toJson(params);
				
		HttpManager.postAsync("http://api.appserver.example/app/user_auth!getRoleDisableModule", jsonParam, new HttpManager.ResultCallback<RoleDisableResultEntity>(){
			@Override
			public void onBefore(Request request) {
			}
			@Override
			public void onError(Request request, Exception e) {
			}
			@Override
			public void onResponse(RoleDisableResultEntity resultEntity) {
				// This response's code is compared as the string "1", while the auth-control
				// response compares the integer 1.
				if(resultEntity==null || !"1".equals(resultEntity.getCode())){
					return;
				}
				List<RoleDisableResultEntity.UserDisabledEntity> list = resultEntity.getData();
				if(list!=null && list.size()>0){
					ClientConfig.roleDisabledModules = new HashMap<>();
					for (RoleDisableResultEntity.UserDisabledEntity u : list) {
						List<RoleDisableResultEntity.UserDisabledAuth> n = new ArrayList<RoleDisableResultEntity.UserDisabledAuth>();
						if(u!=null && u.getUserdisabledAuths()!=null && u.getUserdisabledAuths().size()>0){
							// Auths are copied one by one into a new list n, so the stored map
							// does not hold the response's own list.
							for (int i = 0; i < u.getUserdisabledAuths().size(); i++) {
								RoleDisableResultEntity.UserDisabledAuth userDisabledAuth = u.getUserdisabledAuths().get(i);
								n.add(userDisabledAuth);
							}
						}
						ClientConfig.roleDisabledModules.put(u.getId(), n);
					}
				}
			}

			@Override
			public void onAfter() {
				// Auto-login follows whatever the role request returned.
				autoLoginNew();
			}

		});
	}

	/**
	 * 自动登录
	 */
	protected void autoLoginNew() {
		// On code 1 with data, this stores the user id, phone and name, the latter keyed by that
		// id. It stores the role id only when it is non-empty, and binds the push channel unless
		// the stored channel id equals "00000000".
		Map<String, String> map = new HashMap<String, String>();
		map.put("IMEI", Engine.getIMEI(this));
		map.put("ECID", "690552");
		map.put("ClientType", "a");
		map.put("OS", "android");
		// 将json数据提交服务器
		String json = new Gson().toJson(map);
		HttpManager.postAsync("http://api.appserver.example/app/app_terminal_login!autoLogin.action", json, new HttpManager.ResultCallback<OutAutoLoginBean>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// showLoading here is paired with hideLoading in onAfter.
				showLoading();
			}

			@Override
			public void onResponse(OutAutoLoginBean response) {
				try {
					if (response != null && response.getCode() == 1) {
						if (response.getData() != null) {
							prefManager.setUserNewId(response.getData().getUserId());
							prefManager.setUserNewPhone(response.getData().getMsisdn());
							// The name is saved after setUserNewId, so getUserNewId returns the id
							// just received.
							prefManager.saveUserCentreName(prefManager.getUserNewId(),
									response.getData().getUserName());
							String rid = response.getData().getRoleId();
							if(!TextUtils.isEmpty(rid)){
								ClientConfig.roleId = rid; //存放角色接口反馈的roleid全局变量
							}
							if (!prefManager.getBaiduPushChannelId().equals("00000000"))
								BdPushBindManager.bindChannelId(prefManager.getBaiduPushChannelId(), response.getData().getUserId(), response.getData().getMsisdn());
						}
					}
				} catch (Exception e) {
					LogManager.logEx(e);
				}
			}

			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onAfter() {
				super.onAfter();
				hideLoading();
			}

		});
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	/**
	 * Resolves the entry class the same way DelayRunnable does, then starts it through the
	 * inherited intent field and finishes the splash. Example: a shell id that does not convert to
	 * an int falls back to 14. If the module map has key 14, that module's entry class replaces
	 * HomeUI.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// 获取跳转模块链接名
		String entranceClass = HomeUI.class.getName();
		String shellId = ShellController.getShellIDByShellConfig(this);// 获取运营壳的配置
		if (ModuleController.getModule(this.getApplicationContext()).containsKey(
				StringUtil.convertToInt(shellId, 14))) {
			TTModule module = ModuleController.getModule(this.getApplicationContext()).get(
					StringUtil.convertToInt(shellId, 14));
			// 获取模块入口类
			entranceClass = module.getModuleEnter();
		}
		this.intent.setClassName(this.getApplicationContext(), entranceClass);
		// 跳转模块
		this.startActivity(this.intent);
		// 关闭启动界面
		this.finish();
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that creates it. The activity is
	 * built on the main thread, so messages sent from background threads are handled on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_GO_HOME:
				// isGone is set even when it was already true, so only the first navigation
				// message of either kind ever acts.
				if (!isGone) gotoHome();
				isGone = true;
				break;
			case MESSAGE_GO_REG:
				if (!isGone) gotoReg();
				isGone = true;
				break;
			case MESSAGE_LOAD_CETER_USERS:
				// Paging goes on only while the last response said hasMore. An empty page posts no
				// message, so that also ends the loop.
				if(isHasAtMore){ //判断是否更多的数据
					getAllAtUserList();
				}
				break;
			default:
					break;
			}
		}
	};
	
	
	/**
	  * @Title: GotoHome
	  * @Description: 进入首页逻辑
	 */
	protected void gotoHome() {
		isManualReg = false;
		// Called from the handler on the main thread, so this new Handler is main-thread bound and
		// runs DelayRunnable after 500 ms.
		new Handler().postDelayed(new DelayRunnable(), 500);
	}
	
	
	/**
	  * @Title: gotoReg
	  * @Description: 进入登录注册界面
	 */
	
	protected void gotoReg() {
		isManualReg = true;
		new Handler().postDelayed(new DelayRunnable(), 500);
	}
	

	/**
	 * 
	  * @Title: initAppConfig
	  * @Description: 初始化应用参数
	 */
	private void initAppConfig(){
		//获取登录方式
		Constants.loginType = prefManager.getUserLoginType();
		//获取验证码输入和发送端口
		Constants.msisdnType = prefManager.getMsisdnType();
		//启动baidu推送
		saveBaiduPushApiKeyAndStart(ClientConfig.getBaiduPushApiKey());
		// Runs on the GetAppConfigTask background thread, so the handler carries navigation to the
		// main thread. Forced login with no user id goes to login without cancel. Advice login
		// with no user id goes to login only the first time, while the tips flag is unset. Every
		// other case goes home.
		if(Constants.loginType == Constants.ForceLoginType){//一键登录
			if(TextUtils.isEmpty(prefManager.getUserNewId())){			
				isTypeAdvice = false;
				handler.sendEmptyMessage(MESSAGE_GO_REG);  
			}else{
				handler.sendEmptyMessage(MESSAGE_GO_HOME);
			}
		}else if (Constants.loginType == Constants.AdviceLoginType) {//手动入口
			if (TextUtils.isEmpty(prefManager.getUserNewId()) && !prefManager.getShowLoadTipsStatus()) {
				isTypeAdvice = true;
				handler.sendEmptyMessage(MESSAGE_GO_REG);  
				// The flag is set right after posting, so the next launch without a user id goes
				// home instead.
				prefManager.setShowLoadTipsStatus(true);
			}else{
				handler.sendEmptyMessage(MESSAGE_GO_HOME);
			}
		}else{
			handler.sendEmptyMessage(MESSAGE_GO_HOME);
		} 
	}
	
	/**
	 * Builds the next screen's intent from isManualReg and starts it; this runnable does not
	 * finish the splash itself.
	 */
	private class DelayRunnable implements Runnable {
		public void run() {
			Intent intent = new Intent();
			if(isManualReg){
				intent.setClass(getApplicationContext(), LoginUI.class); 
				intent.putExtra("BName", " 取消");
				intent.putExtra("flag", isTypeAdvice);
				intent.putExtra("isCancle", isTypeAdvice);
				intent.putExtra("showbackextra", false);
			}else{
				// 获取跳转模块链接名
				String entranceClass = HomeUI.class.getName();
				String shellId = ShellController.getShellIDByShellConfig(WelcomeUINew.this);// 获取运营壳的配置
				// The raw shell id is stored as the module id before it is converted for the
				// lookup below.
				prefManager.setModuleId(shellId);
				if (ModuleController.getModule(WelcomeUINew.this.getApplicationContext()).containsKey(
						StringUtil.convertToInt(shellId, 14))) {
					TTModule module = ModuleController.getModule(WelcomeUINew.this.getApplicationContext()).get(
							StringUtil.convertToInt(shellId, 14));
					// 获取模块入口类
					entranceClass = module.getModuleEnter();
				}
				intent.setClassName(getApplicationContext(), entranceClass);
			}
			WelcomeUINew.this.startActivity(intent);
		}
	}

	/**
	 * 
	  * @Title: initScreenStyle
	  * @Description: 设置UI全屏处理，并且取消标题栏 
	 */
	@SuppressLint("InlinedApi")
	private void initScreenStyle(){
		//隐藏状态栏
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){ //include KitKat(4.4) build on or after KitKat
			// Hides the status and navigation bars in sticky immersive mode, and lays out content
			// as if those bars were absent.
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
							 View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
							  View.SYSTEM_UI_FLAG_FULLSCREEN|
							   View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
							   View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}else{//低于4.4的正常处理
			// Before KitKat, the title bar is removed and the legacy full-screen flag is used
			// instead.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// 设置窗口像素格式
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}
	
	/**
	 * 初始化分享key和回调地址
	 */
	public void initShareKeyAndCallBackUrl(String sinaWeiBoDeveloperAccount, String tWeiBoDeveloperAccount,
			String qQDeveloperAccount, String weiXinDeveloperAccount, String baiduDeveloperAccount) {
		// Each account is split on a literal pipe, escaped because split takes a regex. Example:
		// "k|s|u" sets key k, secret s and callback u, while "k|s|" splits to 2 parts because
		// split drops trailing empty strings, so those three fields stay unchanged. Empty or null
		// accounts are skipped.
		String[] accountArray;
		// 新浪微博KEY、SECRET、CALLBACK
		if(!TextUtils.isEmpty(sinaWeiBoDeveloperAccount)){
			accountArray = sinaWeiBoDeveloperAccount.split("\\|");
			if (accountArray.length >= 3) {
				ClientConfig.SINA_WEIBO_CALLBACK_URL = accountArray[2];
				ClientConfig.SINA_WEIBO_KEY = accountArray[0];
				ClientConfig.SINA_WEIBO_SECRET = accountArray[1];
			}
		}
		
		// 腾讯微博 KEY、SECRET
		if(!TextUtils.isEmpty(tWeiBoDeveloperAccount)){
			accountArray = tWeiBoDeveloperAccount.split("\\|");
			if (accountArray.length >= 2) {
				// The callback is set to the four-letter string "null", not to a null reference.
				ClientConfig.TENCENT_WEIBO_AUTH_CALLBACK = "null"; //非空
				ClientConfig.TENCENT_WEIBO_CONSUME_KEY = accountArray[0];
				ClientConfig.TENCENT_WEIBO_CONSUME_SECRET = accountArray[1];
			}
		}
		
		// QQ和QQ控件的消费key
		if(!TextUtils.isEmpty(qQDeveloperAccount)){
			accountArray = qQDeveloperAccount.split("\\|");
			if (accountArray.length >= 2) {
				ClientConfig.QQ_API_KEY = accountArray[0];
				// QQZONE
				ClientConfig.QQZONE_CONSUME_KEY = accountArray[0];
				ClientConfig.QQZONE_CONSUME_SECRET = accountArray[1];
			}
		}
		
		// WeiXin的ID和KEY
		if(!TextUtils.isEmpty(weiXinDeveloperAccount)){
			accountArray = weiXinDeveloperAccount.split("\\|");
			// One part is enough here: the app id is set, and the secret only when a second part
			// exists.
			if (accountArray.length >= 1) {
				ClientConfig.WEIXIN_APP_ID = accountArray[0];
				if (accountArray.length >= 2) {
					ClientConfig.WEIXIN_APP_SECRET = accountArray[1];
				}
			}
		}
		
		// Baidu KEY
		if(!TextUtils.isEmpty(baiduDeveloperAccount)){
			accountArray = baiduDeveloperAccount.split("\\|");
			if (accountArray.length >= 1) {
				ClientConfig.BAIDU_PUSH_API_KEY = accountArray[0];
			}
		}
	}
	
	/**
	 * Requests up to 100 @ entries after the mCurrentMaxUid cursor. Example: cursor 0 and a page
	 * ending with userId "250" make the next request send uid=250. A non-numeric userId makes
	 * parseInt throw, which is printed and ends paging.
	 */
	private void getAllAtUserList() {
		Log.d("atListDemo", mCurrentMaxUid +"==");
		ContentValues values = new ContentValues();
		values.put("ecid", "690552");
		
		values.put("uid", mCurrentMaxUid);
		values.put("pageSize", 100);
		
		ResponseJsonClient.post(ClientConfig.Global_ServerDomain + Constants.GET_SNSC_ALL_AT_LIST, values, false,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
						try {
							if (!StringUtil.isNullOrEmpty(response)) {
								JSONObject dataObj = JSON.parseObject(response);

								boolean isResult = dataObj.getBooleanValue("Result");
								isHasAtMore = dataObj.getBooleanValue("hasMore");
								if (isResult) {
									String infoStr = dataObj.getString("Info");
									if (!StringUtil.isNullOrEmpty(infoStr)) {
										List<SnscAtListBean> snscAtList = JSON.parseArray(infoStr,
												SnscAtListBean.class);
										
										if (!StringUtil.isListEmpty(snscAtList)) {
											// The last entry of the page is taken as the new
											// cursor, so this relies on the server returning
											// entries in ascending id order.
											String tempUID = snscAtList.get(snscAtList.size() - 1).getUserId();
											if (!StringUtil.isNullOrEmpty(tempUID)) {
												mCurrentMaxUid = Integer.parseInt(tempUID);
											}
											itemList = new ArrayList<SnscAtListBean>();
											itemList.addAll(snscAtList);
											new SaveAtListTask().execute();
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});

	}
	private class SaveAtListTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected Object doInBackground(Object... params) {
			SnscAtListManger.createAtListTable(WelcomeUINew.this);
			SnscAtListManger.saveAtListToDB(WelcomeUINew.this, itemList);
			// The next-page message is sent only after the table is created and the page is
			// written.
			handler.sendEmptyMessage(MESSAGE_LOAD_CETER_USERS);
			return null;
		}
		
	}

	/**
	 * 检查用户信息并初始化应用配置
	 */
	public class GetAppConfigTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// SIM卡变更时重置用户信息
				if (currentIMSI != null && !prefManager.getSIMId("").equalsIgnoreCase(currentIMSI)) {
					prefManager.resetUserInfo();
				}
				// With status 0, client params are fetched only when there is network. On success
				// the status becomes 10 and AsyncUserThread.run() executes on this thread before
				// initAppConfig, because run() is called directly.
				if (prefManager.getUserRegistStatus() == 0) {
					if (Engine.hasInternet(WelcomeUINew.this) && new GetClientParamsNew(WelcomeUINew.this).run()) {
						prefManager.setUserRegistStatus(10);
						new AsyncUserThread(getApplicationContext(), true).run();
					}
				} else if (prefManager.getVersionCode() != Engine.getVersionCode(WelcomeUINew.this)) {
					// 版本变化时在后台重新获取客户端参数
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (new GetClientParamsNew(WelcomeUINew.this).run()) {
								new AsyncUserThread(getApplicationContext(), true).run();
							}
						}
					}).start();
				}
				initAppConfig();
			} catch (Exception e) {
				LogManager.logEx(e);
				e.printStackTrace();
				// If anything throws, including initAppConfig, the user still goes home and init
				// starts. onPostExecute requests init again, but the guard ignores it.
				handler.sendEmptyMessage(MESSAGE_GO_HOME);
				new InitManager().startInitTask();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// onPostExecute runs on the main thread after doInBackground returns, whether or not
			// the watcher already timed out.
			new InitManager().startInitTask();
		}
	}
	
	/**
	 * 后台调度启动管理类
	 * 		负责调度开启后台任务线程<br>
	 * 		负责上报客户端登录信息<br>
	 * 		负责上报crash日志<br>
	 * 		负责调用日志清理
	 * 
	 *
	 */
	private class InitManager {
		
		private void startInitTask(){
			// getAndSet returns the previous value, so only the first caller, from the timeout,
			// the error path or onPostExecute, gets past this line.
			if (isInitStarted.getAndSet(true)) return;
			// These requests are asynchronous, so their responses can arrive in any order.
			getIsEnableAuthControl();
			getThirdPartConfig(WelcomeUINew.this);
			
        	// 上报客户端登录信息
        	updateVisitInfo();
        	// 刷新今日@我 列表
        	getCurrentMaxUid();
        	getAllAtUserList();
        	
        	// 开启后台任务
        	new BackgroundTask().execute();
		}

		/**
		 * 
		 * @Title: updateVisitInfo
		 * @Description: 上报客户端登录信息
		 */
		private void updateVisitInfo() {
			// Fire-and-forget report: the values are signed with Md5Verify, and an empty response
			// handler ignores the result.
			ContentValues values = new ContentValues();
			values.put("ECID", "690552");
			values.put("Msisdn", prefManager.getUserNewPhone());
			values.put("ClientType", "a");
			values.put("IMEI", Engine.getIMEI(WelcomeUINew.this));
			values.put("UA", Engine.getUa());
			values.put("Version", Engine.getVersionCode(WelcomeUINew.this));
	
			String md5 = Response.getVerify(values);
			values.put("Md5Verify", md5);
			ResponseJsonClient.post(Constants.UPDATEECCLIENTVISITINFO, values, false,
					new AsyncHttpResponseHandler());
		}


		/**
		 * Uploads pending crash reports, then deletes system logs once that call returns, off the
		 * main thread.
		 */
		private class BackgroundTask extends AsyncTask<Object, Object, Object>{
			@Override
			protected Object doInBackground(Object... params) {
				// 判断有无尚未上报crash日志并上报
				CrashHandler.getInstance().sendCrashReportsToServer(WelcomeUINew.this);
				// 删除错误日志
				LogManager.deleteSysLog(null);
			
				return null;
			}
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is consumed so the splash cannot be left before navigation; other keys go
		// to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
