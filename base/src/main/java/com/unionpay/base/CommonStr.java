/*
 * Holds app-wide constants in nested classes: sharing app IDs, the error activity name, folder
 * names, log field keys, server endpoints, messages for failed responses and network-type labels.
 * VIPCARD and cardToService are mutable statics, so they act as process-wide shared state that any
 * code can read or overwrite.
 */
package com.unionpay.base;

public class CommonStr {

	//微信正式APP_ID
	public static final String WXAPP_ID="YOUR_WX_APP_ID";
	//微博正式APP_ID
	public static final String SINAAPP_ID="YOUR_SINA_APP_ID";
	//应用程序出错是错误页面的activity名称
	public static final String APP_ERROR="com.ideal.idealappstore.ErrorActivity";
	//保存至手机中的文件夹名称
	public static final String APP_FOLDER_NAME = "idealAppStore";
	/**
	 * 保存VIP卡号
	 */
	public static String VIPCARD = "";
	/**
	 * A boxed Boolean, initialised to false; code that assigns null to it and then unboxes it
	 * would throw.
	 */
	public static Boolean cardToService = false;
	// 日志输出标记
	public class LogTag {
		/**
		 * Key names for the fields of a log record: device model, OS release, version name and
		 * code, time, and message.
		 */
		public static final String LOGTAG_PHONE_MODEL = "modle";
		public static final String LOGTAG_SYSTEM_RELEASE = "realese";
		public static final String LOGTAG_VERSION_NAME = "versionName";
		public static final String LOGTAG_VERSION_CODE = "versionCode";
		public static final String LOGTAG_LOGTIME = "logTime";
		public static final String LOGTAG_LOGINFO = "logInfo";
	}

	// 文件保存
	public class File {
		/**
		 * Name of the root folder used for saved files.
		 */
		public static final String ROOT_FILENAME = "UnionPay";
	}

	/**
	 * 请求地址配置
	 */
	public class HttpRequest {
		/**
		 * Endpoint that HttpHelper.PostDataForImg posts image requests to.
		 */
		public static final String HTTP_URL =
				"http://203.0.113.10:9080/api/";
		/**
		 * Read once, at class initialisation, from the system property "unionpay.url.base",
		 * falling back to the literal default. HttpHelper.postString sends every JSON request
		 * here, whatever URL the caller passed.
		 */
		public static final String HTTP_URL_BASE = System.getProperty("unionpay.url.base", "http://emap.example:9081/website_emap-s/mobilemanager/app/web/process/process!dispatch.action");
		public static final String HTTP_URL_SC = "http://emap.example:9081/website_emap-s/publicChinese/";
		public static final String HTTP_URL_MAP = "http://emap.example:9081/website_emap-s/mobilemanager/app/web/process/mapShow.action?lati=";
		// 解析服务器数据异常
		public static final String FAIL_JSONPARSER = "服务器数据解析错误";
		// 网络请求失败
		public static final String FAIL_EMPTY = "服务器返回数据错误";
	}

	/**
	 * 网络类型定义 none: 无网络 wifi: Wifi 3g: 3g
	 */
	public class NetWorkState {
		/**
		 * Labels used to report the current network type.
		 */
		public static final String NETWORK_STATE_NONE = "none";
		public static final String NETWORK_STATE_WIFI = "wifi";
		public static final String NETWORK_STATE_3G = "3g";
	}
}
