/*
 * Collects the app's shared configuration: server base addresses, relative and absolute interface
 * paths, storage folders under external storage, broadcast action names, and integer codes for
 * message states, UDP commands and login or register modes. Three static methods resolve server
 * addresses and session values from PreferencesManager into public static fields, which other code
 * then reads directly, so InitValue should run before anything reads userId, password, imei or the
 * UDP fields. Most URL constants are built once when the class loads from
 * ClientConfig.ModuleServer through domainUrl, so they do not follow addresses resolved later from
 * preferences. A small in-memory list records which activity and module pairs have already been
 * marked as updated.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static fields are initialised in declaration order when the class loads, so every string built
 * from another field (for example domainUrl or MAIN_INTERFACE_FOLDER) captures that field's value
 * at that moment, and later assignments to the source field leave the built strings unchanged.
 */
public class Constants {

	/**
	 * Resolves the central server address once and caches it in MAIN_INTERFACE_SERVER; while the
	 * cache holds a value, later calls return it without reading preferences again, so a changed
	 * preference takes effect only after the field is cleared.
	 */
	public static String getCentralInterfaceServer(Context context) {
		if (StringUtil.isNullOrEmpty(MAIN_INTERFACE_SERVER)) {
			PreferencesManager pre = new PreferencesManager(context);
			// A stored central server preference takes priority over the built-in
			// ClientConfig.Global_ServerDomain.
			if (!pre.getCentralServer().equalsIgnoreCase("")) {
				MAIN_INTERFACE_SERVER = pre.getCentralServer();
				if (!MAIN_INTERFACE_SERVER.contains("http")) {
					MAIN_INTERFACE_SERVER = "http://" + MAIN_INTERFACE_SERVER;
				}
			} else {
				MAIN_INTERFACE_SERVER = ClientConfig.Global_ServerDomain;
			}
		}
		return MAIN_INTERFACE_SERVER;
	}

	/**
	 * Only params[0] is read, and calling with no extra argument throws
	 * ArrayIndexOutOfBoundsException. For example GetCsaUrl("sendmessage", 7) yields domainUrl +
	 * "Csa/sendmessage?ModuleType=7", where domainUrl already ends with a slash.
	 */
	public static String GetCsaUrl(String url, Object... params) {
		return domainUrl + CSA_INTERFACE_FOLDER + url + "?ModuleType=" + params[0];
	}

	/**
	 * Follows the same lazy pattern as getCentralInterfaceServer, but reads the HTTP main server
	 * preference, caches the result in MODULE_INTERFACE_SERVER and falls back to
	 * ClientConfig.ModuleServer. The cached value does not feed domainUrl or the URL constants
	 * derived from it.
	 */
	static public String getModuleInterfaceServer(Context context) {
		if (StringUtil.isNullOrEmpty(MODULE_INTERFACE_SERVER)) {
			PreferencesManager pre = new PreferencesManager(context);
			if (!pre.getHttpMainServer().equalsIgnoreCase("")) {
				MODULE_INTERFACE_SERVER = pre.getHttpMainServer();
				if (!MODULE_INTERFACE_SERVER.contains("http")) {
					MODULE_INTERFACE_SERVER = "http://"
							+ MODULE_INTERFACE_SERVER;
				}
			} else {
				MODULE_INTERFACE_SERVER = ClientConfig.ModuleServer;
			}
		}
		return MODULE_INTERFACE_SERVER;
	}

	// 从本地配置初始化用户与服务器信息
	public static void InitValue(Context context) {
		PreferencesManager pre = new PreferencesManager(context);
		userId = pre.getUserId("");
		password = pre.getUserPassword("");
		// The device identifier is fetched fresh on each InitValue call, unlike the server
		// addresses, which stay cached once resolved.
		imei = Engine.getIMEI(context);
		// Each UDP setting is overwritten only when its preference holds a usable value, so an
		// empty server string keeps the previous TT_UDP_SERVER.
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			TT_UDP_SERVER = pre.getUDPMainServer();
		}
		// A stored port of zero or below keeps the current TT_UDP_PORT, which starts at 8080.
		if (pre.getUDPMainServerPort() > 0) {
			TT_UDP_PORT = pre.getUDPMainServerPort();
		}
		// All three SMS registration numbers are refreshed only when the UDP main server
		// preference is non-empty; with no stored UDP server they keep their defaults, whatever
		// the carrier preferences hold.
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			REGIST_SEND_MESSAGE_PHONENUM_CMCC = pre.getRegToicpCMCC();
		}
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			REGIST_SEND_MESSAGE_PHONENUM_UNICOM = pre.getRegToicpUNICOM();
		}
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = pre.getRegToicpTELECOM();
		}
		// Called here only to fill the MODULE_INTERFACE_SERVER cache as part of start-up; the
		// return value is not used.
		getModuleInterfaceServer(context);
	}

	/**
	 * An absolute URL fixed at class load from ClientConfig.ModuleServer, unlike the relative
	 * MAIN_INTERFACE_FOLDER paths that follow.
	 */
	public static final String UPDATEECCLIENTVISITINFO = ClientConfig.ModuleServer
			+ "/FrameworkA/UpdateECClientVisitInfo";
	/**
	 * Both server caches start empty, which makes the getters resolve them on first use.
	 */
	public static String MODULE_INTERFACE_SERVER = "";
	public static String MAIN_INTERFACE_SERVER = "";
	/**
	 * Not final, but the relative paths below copy its value during class initialisation, so
	 * reassigning it later does not change them.
	 */
	public static String MAIN_INTERFACE_FOLDER = "/FrameworkA";
	public static String PUSH_BAIDU_BINDING = MAIN_INTERFACE_FOLDER
			+ "/UpdateBaiduPushParams";
	public static String GET_THIRD_PART_CONFIG = MAIN_INTERFACE_FOLDER
			+ "/GetThirdPartConfig";
	public static String INTERFACE_GET_CLIENTPARAM = MAIN_INTERFACE_FOLDER + "/GetAppConfig";
	public static String USER_CENTRE_NEW_INTERFACE_FOR_ECPARAMS = MAIN_INTERFACE_FOLDER
			+ "/GetECClientParams";
	/**
	 * Unlike its neighbours, this path is already absolute, prefixed with
	 * ClientConfig.ModuleServer.
	 */
	public static String USER_LOGIN_AUTHORIZE = ClientConfig.ModuleServer
			+ MAIN_INTERFACE_FOLDER + "/LoginAuthorize";
	// 静默注册客户端
	public static String INTERFACE_ASYNC_USER = MAIN_INTERFACE_FOLDER
			+ "/RegistMobileClient";
	// 注册验证码取得
	public static String INTERFACE_GET_REG_VERIFICATIONCODE = MAIN_INTERFACE_FOLDER
			+ "/GetRegVerificationCode";
	// 意见反馈地址
	public static String INTERFACE_SUBMITADVICETOECECC = MAIN_INTERFACE_FOLDER
			+ "/SubmitAdviceToECECC";
	// 检测版本更新
	public static String INTERFACE_CHECKVERSION = MAIN_INTERFACE_FOLDER
			+ "/CheckClientVersion";

	public static final int platform = 5;
	public static String INTERFACE_SUBMITSYSTEMLOG = MAIN_INTERFACE_FOLDER
			+ "/SubmitSystemLog";
	/**
	 * 提交错误日志
	 */
	public static String INTERFACE_SUBMITERRORLOG = MAIN_INTERFACE_FOLDER
			+ "/AppLog";


	/**
	 * Base for most absolute module URLs in this class, always ending in a slash, so the folder
	 * names appended after it (such as "shellb/" or "Csa/") carry no leading slash.
	 */
	public static String domainUrl = ClientConfig.ModuleServer + "/";

	// 用户IMEI
	public static String imei = "";
	// 用户ID
	public static String userId = "";
	// 用户密码
	public static String password = "";

	/**
	 * Defaults to 0, which matches none of ForceLoginType, AdviceLoginType or WithoutLoginType
	 * until some code assigns it.
	 */
	public static int loginType;
	/**
	 * Defaults to 0, the same value as AllPhone.
	 */
	public static int msisdnType;
	public static final int NEW_EDIT_FILE_TYPE_PIC = 1;
	public static final int NEW_EDIT_FILE_TYPE_VOICE = 2;
	public static final int NEW_EDIT_FILE_TYPE_VIDEO = 3;
	public static final int NEW_EDIT_FILE_TYPE_ATTA = 4;
	public static final int ForceLoginType = 1;
	public static final int AdviceLoginType = 2;
	public static final int WithoutLoginType = 3;
	public static final int AllPhone = 0;
	public static final int MobilePhone = 1;
	public static final int UnicomPhone = 2;
	public static final int telecomPhone = 3;
	public static final int InnerPhone = 10;

	public static final int LIST_VIEW_TYPE_LIST = 0;
	public static final int LIST_VIEW_TYPE_ICON = 1;

	/**
	 * 区分企业应用与公司应用
	 */
	public static final int COMPANYTYPE_ALL = 0;
	public static final int COMPANYTYPE_COMPANY = 1;
	public static final int COMPANYTYPE_PERSONAL = 2;

	/** UDP命令类型. */
	public static final int TT_UDPCOMMAND_BIND = 0x0001; // IP绑定
	public static final int TT_UDPCOMMAND_UNBIND = 0x0002; // IP解邦
	public static final int TT_UDPCOMMAND_RECEIVE_MSG = 0x0003; // 接收消息
	public static final int TT_UDPCOMMAND_ACTIVE = 0x0005; // 激活连接
	/**
	 * Each response code is its request code with the top bit set, for example BIND 0x0001 gives
	 * BIND_RESP 0x80000001. As Java ints these response codes are negative, so comparisons and any
	 * unsigned handling need care.
	 */
	public static final int TT_UDPCOMMAND_BIND_RESP = 0x80000001;// IP绑定
	public static final int TT_UDPCOMMAND_UNBIND_RESP = 0x80000002;// IP解绑定
	public static final int TT_UDPCOMMAND_RECEIVE_MSG_RESP = 0x80000003; // 消息响应
	public static final int TT_UDPCOMMAND_ACTIVE_RESP = 0x80000005; // 激活连接响应
	/**
	 * Message format codes for UDP payloads, separate from the command codes above.
	 */
	public static final int TT_UDPMSG_FORMAT_IPPUSH = 3;
	public static final int TT_UDPMSG_FORMAT_MESGRES = 2;

	public static final int REGISTER_TYPE_FORCE = 1;
	public static final int REGISTER_TYPE_ADVICE = 2;
	public static final int REGISTER_TYPE_VIRTUAL = 3;

	/**
	 * Folder constants for the send, push and cover interfaces start and end with a slash, so the
	 * method name is appended directly and the result is a relative path still needing a server
	 * base.
	 */
	static final String SENDA_INTERFACE_FOLDER = "/SendA/";

	// {获得发送的文件信息
	public static String INTERFACE_GET_UPLOADFILE_INFO = SENDA_INTERFACE_FOLDER
			+ "GetUploadFileInfo";
	// {上传断点续传文件
	public static String INTERFACE_UPLOADFILE_BREAKPOINT = SENDA_INTERFACE_FOLDER
			+ "UploadFileBreakPoint";
	// 上传消息到服务器
	public static String INTERFACE_SENDF3 = SENDA_INTERFACE_FOLDER
			+ "SendF3";

	static final String PUSHA_INTERFACE_FOLDER = "/PushA/";
	/**
	 * Starts empty and stays empty unless InitValue finds a stored UDP server, so callers need to
	 * handle a missing UDP host.
	 */
	public static String TT_UDP_SERVER = "";
	public static int TT_UDP_PORT = 8080;
	// 异步接收消息
	public static String INTERFACE_RECEIVENMS = PUSHA_INTERFACE_FOLDER
			+ "ReceiveNMSContent";
	public static String INTERFACE_ReceiveNMS_XMLINFO = PUSHA_INTERFACE_FOLDER
			+ "ReceiveNMS";
	/**
	 * Ends in "fileid=", so the caller appends the file id to complete the request.
	 */
	public static String INTERFACE_GETFILE = PUSHA_INTERFACE_FOLDER
			+ "File?fileid=";
	// 异步上传用户日志
	public static String INTERFACE_UPLOADUSERLOG = PUSHA_INTERFACE_FOLDER
			+ "SubmitUserLog";
	// 获得去服务器消息通知
	public static String INTERFACE_GETMSGNOTIFY = PUSHA_INTERFACE_FOLDER
			+ "SearchNMSPushs";
	// 获得消息分类信息，异步
	public static String INTERFACE_ASYNC_MSGTYPE = PUSHA_INTERFACE_FOLDER
			+ "SyncMsgType";
	// 获得公众号信息，异步
	public static String INTERFACE_ASYNC_COMAPP = PUSHA_INTERFACE_FOLDER
			+ "SyncCompanyApp";
	// 获取消息类型信息列表
	public static String INTERFACE_GET_MSGTYPE = PUSHA_INTERFACE_FOLDER
			+ "GetMsgTypeInfo";
	// 设置 消息类型状态
	public static String INTERFACE_SET_MSGTYPE = PUSHA_INTERFACE_FOLDER
			+ "MsgTypeSet";

	/**
	 * Status codes stored for a message are spaced out rather than consecutive: sending runs 10,
	 * 20, 30, 35, 45, receiving runs 50 to 90, and the send failure code 40 sits between the
	 * arrived and read codes.
	 */
	public static final int MSG_STATUS_WRITING = 10;
	public static final int MSG_STATUS_SENDING = 20;
	public static final int MSG_STATUS_SEND_DONE = 30;
	public static final int MSG_STATUS_SEND_ARRIVED = 35;
	public static final int MSG_STATUS_SEND_READED = 45;

	public static final int MSG_STATUS_SEND_FAIL = 40;

	public static final int MSG_STATUS_DOWNLOADING = 50;
	public static final int MSG_STATUS_DOWNLOAD_FAIL = 60;
	public static final int MSG_STATUS_DOWNLOAD_DONE_ERROR = 70;
	public static final int MSG_STATUS_DOWNLOAD_DONE = 80;
	public static final int MSG_STATUS_READED = 90;

	public static final int COMPANY_APP_STATUS_NO_GET = 0;
	public static final int COMPANY_APP_STATUS_GOT = 10;

	public static final int MSGTYPE_STATUS_OPEN = 0;
	public static final int MSGTYPE_STATUS_BLOCK = 1;
	public static final int MSGTYPE_STATUS_DELETE = 2;

	public static final int MSG_EDIT_TYPE_NEW = 0;
	public static final int MSG_EDIT_TYPE_DRAFT = 1;
	public static final int MSG_EDIT_TYPE_REPLY = 2;
	public static final int MSG_EDIT_TYPE_VIEW = 3;
	public static final int MSG_EDIT_TYPE_FORWARD = 4;

	public static final int REGISTER_STATUS_INVALID = 0;
	public static final int REGISTER_STATUS_VIRTUAL = 1;
	public static final int REGISTER_STATUS_SUCCESS = 9;

	// 注册时发短信相关参数
	public static String REGIST_SEND_MESSAGE_PHONENUM_CMCC = "100000000000000001";
	/**
	 * These carrier SMS numbers are mutable defaults that InitValue may replace from preferences;
	 * the last two start out equal.
	 */
	public static String REGIST_SEND_MESSAGE_PHONENUM_UNICOM = "100000000002";
	public static String REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = "100000000002";

	public static final int TEST_CODE_SEND_DISTANCE = 180;
	public static final int TT_UDP_DETECT_INTERVAL = 30;
	public static final int TT_UDP_LOGIN_INTERVAL = 20;

	public static final String TT_CACHE_FOLDER_NAME = "LocalCache";
	public final static String COMMAND_UPLOAD_ERROR_LOG = "CMD_UPLOAD_SYSTEM_LOG";
	public static final int DELETE_MSG_HOW_RECORDS = 100;
	public static final int DELETE_MSG_HOW_DATE = 15;

	public static final int IPPUSH_FLAG_OPEN = 1;
	public static final int IPPUSH_FLAG_CLOSE = 0;

	static final String COVERA_INTERFACE_FOLDER = "/Covera/";
	public static String COVERA_INTERFACE_GETCOVERMESSAGE = COVERA_INTERFACE_FOLDER
			+ "GetCoverMessage";

	/**
	 * Mirrors the PushA set of relative paths under a separate folder, adding two further
	 * endpoints at the end.
	 */
	static final String PUSHB_INTERFACE_FOLDER = "/PushB/";
	// 异步接收消息
	public static String PUSHB_INTERFACE_RECEIVENMS = PUSHB_INTERFACE_FOLDER
			+ "ReceiveNMSContent";
	public static String PUSHB_INTERFACE_ReceiveNMS_XMLINFO = PUSHB_INTERFACE_FOLDER
			+ "ReceiveNMS";
	public static String PUSHB_INTERFACE_GETFILE = PUSHB_INTERFACE_FOLDER
			+ "File?fileid=";
	// 异步上传用户日志
	public static String PUSHB_INTERFACE_UPLOADUSERLOG = PUSHB_INTERFACE_FOLDER
			+ "SubmitUserLog";
	// 获得去服务器消息通知
	public static String PUSHB_INTERFACE_GETMSGNOTIFY = PUSHB_INTERFACE_FOLDER
			+ "SearchNMSPushs";
	// 获得消息分类信息，异步
	public static String PUSHB_INTERFACE_ASYNC_MSGTYPE = PUSHB_INTERFACE_FOLDER
			+ "SyncMsgType";
	// 获得公众号信息，异步
	public static String PUSHB_INTERFACE_ASYNC_COMAPP = PUSHB_INTERFACE_FOLDER
			+ "SyncCompanyApp";
	// 获取消息类型信息列表
	public static String PUSHB_INTERFACE_GET_MSGTYPE = PUSHB_INTERFACE_FOLDER
			+ "GetMsgTypeInfo";
	// 设置 消息类型状态
	public static String PUSHB_INTERFACE_SET_MSGTYPE = PUSHB_INTERFACE_FOLDER
			+ "MsgTypeSet";
	// 获得消息免打扰的信息
	public static String PUSHB_INTERFACE_SyncPushNotification = PUSHB_INTERFACE_FOLDER
			+ "SyncPushNotification";
	// 获得雷达配置
	public static String PUSHB_INTERFACE_GetECParams = PUSHB_INTERFACE_FOLDER
			+ "GetECParams";

	/**
	 * No leading slash, because domainUrl already ends with one.
	 */
	static final String SHELLB_INTERFACE_FOLDER = "shellb/";

	public static final String SHELLB_GET_GETSHELLD = domainUrl
			+ SHELLB_INTERFACE_FOLDER + "getshellad";

	static final String SHELLD_INTERFACE_FOLDER = "shelld/";
	public static final String SHELLD_GET_GETSHELLD = domainUrl
			+ SHELLD_INTERFACE_FOLDER + "getshellad";

	// 公众号更新
	public static final String BROADCAST_REFRESH_COMPANYAPP_LIST = "com.evdazo.tt.ec690552.REFRESH_COMPANYAPP_LIST";
	// 收件箱更新
	public static final String BROADCAST_REFRESH_INBOX_LIST = "com.evdazo.tt.ec690552.REFRESH_INBOX_LIST";
	// 收件箱按用户过滤
	public static final String BROADCAST_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec690552.refresh_inbox_list_byuser";
	// 收件箱在接收时更新接收进度
	public static final String BROADCAST_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec690552.REFRESH_INBOX_PROGRESS";
	// 发件箱更新
	public static final String BROADCAST_REFRESH_OUTBOX_LIST = "com.evdazo.tt.ec690552.REFRESH_OUTBOX_LIST";
	// 消息配置信息更新
	public static final String BROADCAST_REFRESH_SETTING_LIST = "com.evdazo.tt.ec690552.REFRESH_SETTING_LIST";
	// 用户同步成功
	public static final String BROADCAST_ASYNC_USER_SUCCESS = "com.evdazo.tt.ec690552.ASYNC_USER_SUCCESS";

	public static final String BROADCAST_CHAT_ADD_SUCCESS = "BROADCAST_CHAT_ADD_SUCCESS";

	public static final String SNSB_SERVER_PORT = "80";
	/**
	 * Built from domainUrl at class load, giving an absolute API base that ends in a slash.
	 */
	public static final String SNSB_SERVER_DOMAIN = domainUrl + "SNSa/api/";
	/**
	 * The upload paths carry a fixed ECID query parameter, so callers add further parameters with
	 * "&" rather than "?".
	 */
	public static final String SNSB_INTERFACE_UPLOAD = SNSB_SERVER_DOMAIN
			+ "/UploadFile" + "?ECID=690552";
	public static final String SNSB_INTERFACE_UPLOADFILE = SNSB_SERVER_DOMAIN
			+ "/UploadVideo" + "?ECID=690552";

	public static final String CSA_NOTIFY_TRANS = "NotifyTrans";
	public static String GET_SNSC_ALL_AT_LIST = "/snsc/api/GetUserRelations";
	public static final String CSA_UPLOAD_File = "uploadfile";
	public static final String CSA_PUSH_MESSAGE = "pushmessage";
	public static final String CSA_SEND_MESSAGE = "sendmessage";
	public static final String CSA_GET_LEAVE_MESSAGE = "getmessage";
	public static final String CSA_GET_CUSTOM_SERVICE = "getcustomerservice";

	public static final String SNSC_SERVER_PORT = "80";
	public static final String SNSC_SERVER_DOMAIN = domainUrl + "SNSC/api/";
	public static final String SNSC_INTERFACE_UPLOAD = SNSC_SERVER_DOMAIN
			+ "/UploadFile" + "?ECID=690552";
	public static final String SNSC_INTERFACE_UPLOADFILE = SNSC_SERVER_DOMAIN
			+ "/UploadVideo" + "?ECID=690552";

	public static final String TDCODEA_GET_MESSAGE = domainUrl
			+ "TDCodeA/GetSingleMessage?msgid=";

	/**
	 * Not final, but the two VideoB endpoints below copy it at class load, so changing it
	 * afterwards leaves them pointing at the original base.
	 */
	public static String VIDEOB_FIRST_PATH = domainUrl + "VideoB/";
	public static String INTERFACE_VIDEOB_GET_LIVE_LIST = VIDEOB_FIRST_PATH
			+ "GetVideoList";
	public static String INTERFACE_VIDEOB_ADD_PLAYNUM = VIDEOB_FIRST_PATH
			+ "SetVideoAction";

	// *******文件分类目录***********//
	// 根目录
	public static String SDCARD = Environment.getExternalStorageDirectory()
			.toString();
	/**
	 * SDCARD is read from Environment.getExternalStorageDirectory once at class load; every folder
	 * constant below is derived from it and ends with File.separator, so a file name can be
	 * appended directly.
	 */
	public static final String TT_ROOT = SDCARD + File.separator + "F3"
			+ File.separator + "ec690552v25" + File.separator;
	public static final String TT_STORE = TT_ROOT + "store"
			+ File.separator;
	public static final String TT_CRASH = TT_ROOT + "crash"
			+ File.separator;
	public static final String TT_TEMP = TT_ROOT + "temp" + File.separator;
	public static final String TT_VOICE = TT_ROOT + "audio" + File.separator;
	public static final String TT_APK = TT_ROOT + "apk" + File.separator;
	/**
	 * Resolves to the same folder as YY_ROOT, so files written under either constant share one
	 * directory.
	 */
	public static final String TT_DOWNLOAD_ROOT = SDCARD + File.separator + "F3Download"
			+ File.separator;
	public static final String TT_COMPANY_APP_FOLDER = TT_ROOT + "com_app"
			+ File.separator;
	public static final String TT_HELP_FOLDER = TT_ROOT + "help"
			+ File.separator;
	public static final String TEMPPIC = "temp.jpg";
	public static final String TT_DOWNLOADTHREADNAME = "download_ttmessage_thread";
	public static final int TT_UDP_DELAYTIME = 10;
	/**
	 * Places MP3 files under the shared download root rather than under TT_ROOT.
	 */
	public static final String VIDEOC_MP3_FILE = Constants.TT_DOWNLOAD_ROOT
			+ "mp3File" + File.separator;

	public static final String TT_IMG_CACHE_FOLDER = Constants.TT_ROOT
			+ "Cache" + File.separator;
	public static final String PROTOCOL_ADDRESS = "http://office.portal.example/Mod/BackOffice/web/SNSA/Agreement.html";
	public static final int COMMON_MEG_EDIT = 0;
	/**
	 * Nested two levels deep: TT_ROOT, then "store", then the local cache folder name.
	 */
	public static final String TT_LOCAL_CACHE = Constants.TT_STORE
			+ TT_CACHE_FOLDER_NAME + File.separator;

	public static final String NEW_VIDEO = Constants.TT_ROOT + "new_video"
			+ File.separator;
	public static final String NEW_VOICE = Constants.TT_ROOT + "new_voice"
			+ File.separator;
	public static final String NEW_PIC = Constants.TT_ROOT + "new_pic"
			+ File.separator;
	public static final String TT_MUSIC = Constants.TT_ROOT + "music"
			+ File.separator;

	/**
	 * Built with the same components as TT_DOWNLOAD_ROOT; the file and picture subfolders below
	 * sit beside VIDEOC_MP3_FILE.
	 */
	public static final String YY_ROOT = SDCARD + File.separator + "F3Download"
			+ File.separator;
	public static final String YY_FILE = YY_ROOT + "file" + File.separator;
	public static final String YY_PICTURE = YY_ROOT + "picture"
			+ File.separator;

	/**
	 * Broadcast action strings must match exactly between sender and receiver, so editing one
	 * means updating every registration and send that uses it.
	 */
	public static final String BROADCAST_REFRESH_NOTIFY = "com.evdazo.tt.ec690552.broadcast_refresh_nofigy";
	public static final String BROADCAST_ASYNC_SERVERINFO_SUCCESS = "com.evdazo.tt.ec690552.broadcast_async_serverinfo_success";
	public static final String BROADCAST_OPEN_CLIENT = "com.evdazo.tt.ec690552.android.braodcast_action_open_client";
	public static final String BROADCAST_OPEN_PUSHB = "com.evdazo.tt.ec690552.android.braodcast_action_open_pushb";
	public static final String BROADCAST_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec690552.android.braodcast_action_received_new_message";
	public static final String BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec690552.android.braodcast_pushb_action_received_new_message";
	public static final String BROADCAST_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec690552broadcast_get_msgtype_success";
	public static final String BROADCAST_PUSHB_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec690552.pushb.broadcast_get_msgtype_success";
	public static final String BROADCAST_SETTING_CHANGED = "com.evdazo.tt.ec690552.BROADCAST_SETTING_CHANGED";
	public static final String BROADCAST_CREATED_ACTIVITY = "com.evdazo.tt.ec690552.BROADCAST_CREATED_ACTIVITY";
	public static final String BROADCAST_PUSHB_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec690552.pushb.refresh_inbox_progress";
	public static final String BROADCAST_PUSHB_REFRESH_INBOX_LIST = "com.evdazo.tt.ec690552.pushb.refresh_inbox_list";
	public static final String BROADCAST_PUSHB_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec690552.pushb.refresh_inbox_list_byuser";
	public static final String BROADCAST_PUSHB_REFRESH_ICON = "com.evdazo.tt.ec690552.pushb.broadcast_refresh_icon";
	public static final String BROADCAST_PUSHB_REFRESH_NOTIFY = "com.evdazo.tt.ec690552.pushb.broadcast_refresh_nofigy";
	public static final String BROADCAST_APPWIDGET_UPWARD = "com.evdazo.tt.ec690552.android.service.UpwardService";
	public static final String BROADCAST_APPWIDGET_DOWNWARD = "com.evdazo.tt.ec690552.android.service.DownwardService";

	public static final String BROADCAST_PUSHB_ACTION_RECEIVENMS = "com.evdazo.tt.ec690552.android.braodcast_pushb_action_receive_msg";
	public static final String TT_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec690552.android.braodcast_action_receive_msg";
	public static final String TT_BROADCAST_ACTION_SEND_MSG_DONE = "com.evdazo.tt.ec690552.android.braodcast_action_send_msg_done";
	public static final String TT_BROADCAST_ACTION_SEND_MSG_FAIL = "com.evdazo.tt.ec690552.android.braodcast_action_send_msg_fail";
	// 轮询服务广播
	public static final String UDP_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec690552.udp_braodcast_action_receivenms";
	public static final String UDP_BROADCAST_ACTION_BIND = "com.evdazo.tt.ec690552.udp_braodcast_action_bind";
	public static final String UDP_BROADCAST_ACTION_BIND_RESP = "com.evdazo.tt.ec690552.udp_braodcast_action_bind_resp";
	public static final String UDP_BROADCAST_ACTION_ACTIVE_RESP = "com.evdazo.tt.ec690552.udp_braodcast_action_active_resp";

	public static final String BROADCAST_TAB_CHANGE = "com.ddo.pet.BROADCAST_TAB_CHANGE";

	public static final String NativeTypeWeibo = "1";

	/**
	 * Read by GetCsaUrl, which places it right after domainUrl; it ends with a slash so the method
	 * name follows directly.
	 */
	static final String CSA_INTERFACE_FOLDER = "Csa/";
	public static final String JOIN_CIRCLE = "JoinCircles";
	public static final String QUIT_CIRCLE = "QuitCircle";

	// 社区接口方法名
	public static final String METHOD_AUDIT_GETCONTACTS = "AuditUserList";
	public static final String METHOD_GETCIRCLES = "GetCirclesList";
	public static final String METHOD_GETCMTSBYMID = "GetCmtsByMID";
	public static final String METHOD_GETCONTACTS = "GetUsersByCID";
	public static final String METHOD_GETMESSAGES = "GetMessages";
	public static final String METHOD_GETUSERBYID = "GetUserByUID";
	public static final String METHOD_SENDMESSAGE = "SendMessage";
	public static final String METHOD_SENDVERIFYCODE = "SendVerifyCode";
	public static final String METHOD_UPDATEUSERBYUID = "UpdateUserByUID";
	public static final String METHOD_USERREGCLIENT = "UserRegClient";

	/**
	 * Two package type codes that distinguish content with a picture from content without one.
	 */
	public static final int PACKAGETYPE_WITH_PICTURE = 2;
	public static final int PACKAGETYPE_WITHOUT_PICTURE = 5;

	// 设置列表项
	public static final int SETTING_ITEM_RECOMMEND = 10;
	/**
	 * Setting list item codes are spaced by tens, from 10 to 50.
	 */
	public static final int SETTING_ITEM_SUGGEST = 20;
	public static final int SETTING_ITEM_UPDATE = 30;
	public static final int SETTING_ITEM_HELP = 40;
	public static final int SETTING_ITEM_ABOUT = 50;

	// UDP相关配置
	public static final int TT_CHECK_RECEIVE_MESSAGE_INTERVAL = 150;
	public static final int TT_GET_MESSAGE_NOTIFY_INTERVAL = 60; // 消息轮询频率
	public static final int TT_GET_MESSAGE_NOTIFY_DAYSPAN = 3; // 消息轮询消息跨度，3天

	/**
	 * Shared across the whole process and only added to here; nothing in this class removes
	 * entries, so a mark lasts until the process ends.
	 */
	public static List<String> hasUpdateModuleList = new ArrayList<String>();

	/**
	 * The int overload turns the module type into its decimal string, so hasUpdate(a, 3) and
	 * hasUpdate(a, "3") look up the same key.
	 */
	public static boolean hasUpdate(Activity context, int moduleType) {
		return hasUpdate(context, "" + moduleType);
	}

	/**
	 * The key combines the activity's canonical class name with the module type; for a class
	 * com.x.NewsActivity and module "3" it is "com.x.NewsActivity_3". Two instances of the same
	 * activity class therefore share one flag.
	 */
	public static boolean hasUpdate(Activity context, String moduleType) {
		boolean result = false;
		if (hasUpdateModuleList.contains(context.getClass().getCanonicalName()
				+ "_" + moduleType)) {
			result = true;
		}
		return result;
	}

	/**
	 * Converts the int to a string the same way as hasUpdate, so marks and lookups agree.
	 */
	public static void setUpdateStats(Activity context, int moduleType) {
		setUpdateStats(context, "" + moduleType);
	}

	/**
	 * Adds the key only if it is absent, so repeated calls leave a single entry for each activity
	 * and module pair.
	 */
	public static void setUpdateStats(Activity context, String moduleType) {
		if (!hasUpdateModuleList.contains(context.getClass().getCanonicalName()
				+ "_" + moduleType)) {
			hasUpdateModuleList.add(context.getClass().getCanonicalName() + "_"
					+ moduleType);
		}
	}

	/**
	 * Ends with "?", so the caller appends the query parameters directly.
	 */
	public static final String GET_AUTHORITY = ClientConfig.ModuleServer
			+ "/frameworka/getecinfo?";

	/**
	 * The nested classes build their URLs from domainUrl when each is first used rather than when
	 * Constants loads, so they reflect domainUrl as it stands at that first access.
	 */
	public static class getPicA {
		public static final String module_pica_INTERFACE_SERVER = domainUrl
				+ "pica/";
		public static final String GET_PICA_CATAGORY_PATH = module_pica_INTERFACE_SERVER
				+ "GetCategory";
		public static final String GET_PICA_LIST_PATH = module_pica_INTERFACE_SERVER
				+ "GetList";
		public static final String GET_PICA_DETAIL_PATH = module_pica_INTERFACE_SERVER
				+ "GetDetailList";
		public static final String GET_PICA_ADDCOUNT_PATH = module_pica_INTERFACE_SERVER
				+ "AddCount";
	}

	public static class getNewsB {
		public static final String module_newsb_INTERFACE_SERVER = domainUrl
				+ "newsb/";
		public static final String GET_NEWSB_CATAGORY_PATH = module_newsb_INTERFACE_SERVER
				+ "GetCatagory";
		public static final String GET_NEWSB_CAROUSEL_PATH = module_newsb_INTERFACE_SERVER
				+ "GetCarousel";
		public static final String GET_NEWSB_LIST_PATH = module_newsb_INTERFACE_SERVER
				+ "GetNewsListByPage";
		public static final String GET_NEWSB_CONTENT_PATH = module_newsb_INTERFACE_SERVER
				+ "GetNewsContent";
	}

	/**
	 * Mutable absolute URL built from domainUrl at class load.
	 */
	public static String WEIBOA_INTERFACE_GET_WEIBOLIST = domainUrl
			+ "WeiboA/Home/GetWeiboList";

	public final static String ARTICLEC_GET_MESSAGE_LIST = domainUrl
			+ "ArticleC/GetMessageList";
	public final static String ARTICLED_GET_CONTENT = domainUrl
			+ "ArticleD/GetSingleMessage";

	public final static String SHELLC_GET_CONTENT = domainUrl
			+ "ShellC/GetShellAD";

	public static final String SHAKEA_GET_CONTENT = domainUrl
			+ "ShakeA/GetMessageContent";
	public static final String SHAKEA_GET_MESSAGE = domainUrl
			+ "ShakeA/GetShakeMessage";

	// 获取地图列表
	public static final String LBSA_INTERFACE_GETMAP = domainUrl
			+ "lbsawap/list.htm?ecid=";

	/**
	 * Ends with "?" for query parameters to be appended.
	 */
	public static final String GET_SHORT_LINK = "http://short.portal.example/shorturl/create?";

	/**
	 * The newsa endpoints below are absolute URLs that share this base.
	 */
	public static final String MODULE_NEWS_INTERFACE_SERVER = domainUrl
			+ "newsa/";
	public static final String GET_NEWS_CATAGORY_PATH = MODULE_NEWS_INTERFACE_SERVER
			+ "GetCatagory";
	public static final String GET_NEWS_LIST_PATH = MODULE_NEWS_INTERFACE_SERVER
			+ "GetNewsList";
	public static final String GET_NEWS_GetNewsContent_PATH = MODULE_NEWS_INTERFACE_SERVER
			+ "GetNewsContent";
	public static final String GET_NEWS_GetFile_PATH = MODULE_NEWS_INTERFACE_SERVER
			+ "GetFile";

	// 编辑新的内容
	public static final int MADE_NEW_EDIT = 1;

	/**
	 * 企业应用
	 */
	// {首页请求地址
	public final static String ECA_INTERFACE_PATH = domainUrl + "ecomA/";
	// {获取目录
	public static final String GET_ECA_CATAGORY_PATH = ECA_INTERFACE_PATH
			+ "GetCategory";
	/**
	 * As with the other ECA paths, an absolute URL built when the class loads; the ones ending in
	 * "ModuleType=" or "orderid=" expect the caller to append that value.
	 */
	public static final String GET_ECA_Carousel_PATH = ECA_INTERFACE_PATH
			+ "GetCarousel";

	// {获取商品列表
	public static final String GET_ECA_LIST_PATH = ECA_INTERFACE_PATH
			+ "GetProductList";
	// {获取商品详细
	public static final String GET_ECA_DETAIL_PATH = ECA_INTERFACE_PATH
			+ "GetProductDetail";
	// {获取文件地址
	public static final String GET_ECA_FILE_PATH = ECA_INTERFACE_PATH
			+ "GetFile";
	// {收藏
	public static final String GET_ECA_COLLECT_PATH = ECA_INTERFACE_PATH
			+ "ManageFavorites?ModuleType=";

	// {获取收藏商品列表
	public static final String GET_ECA_COLLECT_PRODUCT_PATH = ECA_INTERFACE_PATH
			+ "GetFavorites";

	// {获取订单列表
	public static final String GET_ECA_ORDER_LIST_PATH = ECA_INTERFACE_PATH
			+ "GetOrderList";

	// {举报虚假商品
	public static final String REPORT_FALSE_PRODUCT_PATH = ECA_INTERFACE_PATH
			+ "AddComplaints?ModuleType=";

	// {提交订单获取订单号
	public static final String GET_ECA_ORDER_NO_PATH = ECA_INTERFACE_PATH
			+ "AddOrder?ModuleType=";
	// {调用支付宝
	public static final String SUBMIT_ORDER_PATH = ECA_INTERFACE_PATH
			+ "alipay/Trade?orderid=";
	// {获取订单详细
	public static final String GET_ORDER_DETAIL_PATH = ECA_INTERFACE_PATH
			+ "GetOrderDetail";

	/**
	 * Absolute e-commerce URLs built from ClientConfig.ModuleServer, except SHAREROOT and
	 * ecb_moduleType, which are mutable and shared across the process.
	 */
	public static class getEcb {
		public static String SHAREROOT = ClientConfig.ModuleServer
				+ "/EComB/detail.html?";
		/**
		 * Process-wide module type for this group; it starts at 0 until some code assigns it.
		 */
		public static int ecb_moduleType = 0;
		/**
		 * Several endpoints below resolve to the same handler: both banner list constants use
		 * GetBannerList.ashx, product detail and category list both use GetProductByID.ashx, and
		 * the full points payment and pickup submission both use OrderSubmit.ashx.
		 */
		public final static String MODULE_ECB_BASE_URL = ClientConfig.ModuleServer
				+ "/EComB/ashx/";
		// 订单物流信息查询
		public final static String MODULE_ECB_TRACK = ClientConfig.ModuleServer
				+ "/EComB/WuLiu.html?";
		// {电子商务快递物流价格查询
		public final static String MODULE_ECB_LOGISTICS_PRICE = MODULE_ECB_BASE_URL
				+ "GetFreightTemplate.ashx";

		// {修改收获地址
		public final static String MODULE_ECB_UPDATE_ADDRESS = MODULE_ECB_BASE_URL
				+ "AddAddress.ashx";

		// 获取首页商品列表
		public final static String MODULE_ECB_GET_HOME_SHOPLIST = MODULE_ECB_BASE_URL
				+ "GetProductList.ashx";

		// 获取首页轮播图
		public final static String MODULE_ECB_GET_HOME_BANNERLIST = MODULE_ECB_BASE_URL
				+ "GetBannerList.ashx";

		// 展示轮播图
		public final static String MODULE_ECB_SHOW_BANNERLIST = MODULE_ECB_BASE_URL
				+ "GetBannerList.ashx";

		// 展示商品详情
		public final static String MODULE_ECB_SHOW_SHOPDETAIL = MODULE_ECB_BASE_URL
				+ "GetProductByID.ashx";

		// 购物车删除List
		public final static String MODULE_ECB_CARD_DELETE = MODULE_ECB_BASE_URL
				+ "ShoppingCarDelete.ashx";

		// 分类商品列表
		public final static String MODULE_ECB_CATEGORY_SHOPLIST = MODULE_ECB_BASE_URL
				+ "GetProductByID.ashx";
		// 商品搜索
		public final static String MODULE_ECB_SEARCH_SHOPDLIST = MODULE_ECB_BASE_URL
				+ "Search.ashx";
		// 移动端商品描述
		public final static String MODULE_ECB_SHOW_WAPDETAIL = MODULE_ECB_BASE_URL
				+ "GetProductinfoByID.ashx";
		// 类型列表
		public final static String MODULE_ECB_CATEGORY_LIST = MODULE_ECB_BASE_URL
				+ "GetSortList.ashx";

		// 加入购物车
		public final static String MODULE_ECB_CARD_ADD = MODULE_ECB_BASE_URL
				+ "AddProToCar.ashx";
		// 获取购物车列表
		public final static String MODULE_ECB_CARD_GETCARDLIST = MODULE_ECB_BASE_URL
				+ "GetShoppingCar.ashx";
		// 获取选购商品组
		public final static String MODULE_ECB_SELECT_SHOP = MODULE_ECB_BASE_URL
				+ "GetAttribute.ashx";
		// 提交购物车
		public final static String MODULE_ECB_CARD_SUBMIT = MODULE_ECB_BASE_URL
				+ "ShoppingCarSubmit.ashx";
		// 获取订单List
		public final static String MODULE_ECB_ORDER_GETORDERLIST = MODULE_ECB_BASE_URL
				+ "GetMyOrder.ashx";
		// 获取商品列表
		public final static String MODULE_ECB_ORDER_GETDETAILLIST = MODULE_ECB_BASE_URL
				+ "GetOrderProductList.ashx";

		// {获取积分支付订单详细
		public final static String MODULE_ECB_ORDER_GETDETAILJIFEN = MODULE_ECB_BASE_URL
				+ "JiFenPay.ashx";

		// {积分全额支付
		public final static String MODULE_ECB_ORDER_JIFENPAYALL = MODULE_ECB_BASE_URL
				+ "OrderSubmit.ashx";

		// {VIP支付
		public final static String MODULE_ECB_ORDER_VIP_PAY = MODULE_ECB_BASE_URL
				+ "OrderSubmitAndVIP.ashx";

		// {获取订单支付金额
		public final static String MODULE_ECB_ORDER_GETAMOUNT = MODULE_ECB_BASE_URL
				+ "GetOrder.ashx";

		// {提交提货信息
		public final static String MODULE_ECB_GETGOODSANDMONEY = MODULE_ECB_BASE_URL
				+ "OrderSubmit.ashx";

		// {提交货到付款
		public final static String MODULE_ECB_PAY_ON_DELIVERY = MODULE_ECB_BASE_URL
				+ "OrderPayOnDelivery.ashx";
		// {调用alipay支付接口
		public final static String MODULE_ECB_ALIPAY = MODULE_ECB_BASE_URL
				+ "AlipayTrade.ashx";

		// 银联支付
		public final static String MODULE_ECB_YLZF = ClientConfig.ModuleServer
				+ "/EcomB/Order.html";
		// 取消订单
		public final static String MODULE_ECB_QUIT_ORDER = MODULE_ECB_BASE_URL
				+ "CancelMyOrders.ashx";

		// 咨询列表
		public final static String MODULE_ECB_GET_COUNSLINGLIST = MODULE_ECB_BASE_URL
				+ "Consultation.ashx";

	}

	/**
	 * Fields declared in an interface are implicitly public static final, so these values are
	 * constants even though they are not marked final.
	 */
	public interface Usercentre {
		public static String base = "http://mobile.portal.example/";

		// 注册验证码
		public static String getCaptcha = base + "getCaptcha.action";

		public static String CG5_HOST_URL = "http://hosting.portal.example/";

		public static String WEWAP_HOST_URL = "http://mobile.portal.example/";
		// wechat host
		public static String WECHAT_HOST_URL = "http://social.portal.example/";
	}

	/**
	 * Like Usercentre, these fields are implicitly final. The category, list and detail paths are
	 * built from MODULE_VIDEOC_ROOT, and only the category path ends with "?" ready for query
	 * parameters.
	 */
	public interface Videoc {
		public static String MODULE_VIDEOC_ROOT = "http://mobile.portal.example/";
		// 视频分类查询
		public static String MODULE_VIDEOC_CATEGORY = MODULE_VIDEOC_ROOT
				+ "video/category!list.action?";
		// 视频列表
		public static String HOME = MODULE_VIDEOC_ROOT
				+ "video/video!listLayOut.action";
		// 视频详细
		public static String MODULE_VIDEOC_DETAIL = MODULE_VIDEOC_ROOT
				+ "video!getVideoDetail.action";
	}

}
