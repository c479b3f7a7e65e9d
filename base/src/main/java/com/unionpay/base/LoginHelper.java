/*
 * Keeps the signed-in user's data in the "OfficeLoginHelper" preferences file: login name,
 * password, pid, remember and auto-login flags, user id, session, real name, email, share message,
 * default comments, a pad flag, and the creator permissions and role. saveUserConfig writes a User
 * key by key, and the getters read single keys back with "" or false defaults, so reads made
 * before any save return those defaults. Default comments are split from one stored string and
 * cached in a static list for the life of the process.
 */
package com.unionpay.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.unionpay.base.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every read and write below opens the file with MODE_PRIVATE.
 */
@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
public class LoginHelper {
	// Process-wide cache filled once by getDefaultComment; the list itself is returned, so changes
	// a caller makes alter the cache.
	private static List<String> defaultComment = new ArrayList<String>();

	// Holds the Context passed to the latest saveUserConfig call; null until then.
	public static Context context_login;
	/**
	 * 登录相关
	 */
	public static final String LOGIN_PREFERENCE_NAME = "OfficeLoginHelper";

	public static final String LOGIN_NAME = "loginName";

	public static final String LOGIN_PWD = "loginPwd";

	public static final String LOGIN_PID = "loginPid";

	public static final String LOGIN_REMEMBER = "rememberPwdAndName";

	public static final String LOGIN_AUTO = "autoLogin";

	public static final String IS_PAD = "isPad";

	public static final String USERID = "userId";

	public static final String SESSION = "session";

	public static final String REALNAME = "realName";

	public static final String EMAIL = "email";

	public static final String SHAREMESSAGE = "shareMessage";

	public static final String COMMENT = "comments";

	/**
	 * 签报创建人权限
	 */
	public static final String GREATE_PERMISSION = "GREATE_PERMISSION";
	/**
	 * 创建人角色
	 */
	public static final String GREATE_ROLE = "GREATE_role";

	public static List<String> getDefaultComment(Context context) {
		// The stored string is read only while the cache is empty, so a comment saved later stays
		// unseen until the process restarts. E.g. "OK!_!Agree" yields ["OK", "Agree"]; a missing
		// value yields one empty string, which still fills the cache.
		if (defaultComment.size() == 0) {
			SharedPreferences sp = context.getSharedPreferences(
					LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
			String comments = sp.getString(COMMENT, "");
			String[] temp = comments.split("!_!");
			for (int i = 0; i < temp.length; i++) {
				defaultComment.add(temp[i]);
			}
		}
		return defaultComment;
	}

	/**
	 * 获取用户登录信息
	 *
	 * @param context
	 */
	public static User getLoginUser(Context context) {
		// Reads only the five login fields; getUserConfig adds the id, session, real name, email
		// and share message.
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);

		User user = new User();
		user.setLoginName(sp.getString(LOGIN_NAME, ""));
		user.setLoginPwd(sp.getString(LOGIN_PWD, ""));
		user.setLoginPid(sp.getString(LOGIN_PID, ""));
		user.setRemember(sp.getBoolean(LOGIN_REMEMBER, false));
		user.setAuto(sp.getBoolean(LOGIN_AUTO, false));

		return user;
	}

	// Reads back every key saveUserConfig writes except the comment.
	public static User getUserConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		User user = new User();
		user.setLoginName(sp.getString(LOGIN_NAME, ""));
		user.setLoginPwd(sp.getString(LOGIN_PWD, ""));
		user.setLoginPid(sp.getString(LOGIN_PID, ""));
		user.setRemember(sp.getBoolean(LOGIN_REMEMBER, false));
		user.setAuto(sp.getBoolean(LOGIN_AUTO, false));
		user.setUserId(sp.getString(USERID, ""));
		user.setSession(sp.getString(SESSION, ""));
		user.setRealName(sp.getString(REALNAME, ""));
		user.setEmail(sp.getString(EMAIL, ""));
		user.setShareMessage(sp.getString(SHAREMESSAGE, ""));
		return user;
	}

	/**
	 * 保存用户登录信息
	 *
	 * @param context
	 * @param user
	 */
	public static void saveUserConfig(Context context, User user) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Each key gets its own edit and synchronous commit; results are ignored, so one failed
		// write does not stop the later ones.
		sp.edit().putString(LOGIN_NAME, user.getLoginName()).commit();
		sp.edit().putString(LOGIN_PWD, user.getLoginPwd()).commit();
		sp.edit().putString(LOGIN_PID, user.getLoginPid()).commit();
		sp.edit().putString(REALNAME, user.getRealName()).commit();
		sp.edit().putString(USERID, user.getUserId()).commit();
		sp.edit().putString(SESSION, user.getSession()).commit();
		sp.edit().putString(EMAIL, user.getEmail()).commit();
		sp.edit().putString(SHAREMESSAGE, user.getShareMessage()).commit();
		sp.edit().putBoolean(LOGIN_REMEMBER, user.isRemember()).commit();
		sp.edit().putBoolean(LOGIN_AUTO, user.isAuto()).commit();
		// An empty comment keeps the one stored before.
		if (!TextUtils.isEmpty(user.getCommet())) {
			sp.edit().putString(COMMENT, user.getCommet()).commit();
		}
		context_login = context;
	}

	/**
	 * 获取用户姓名，没有则返回登录名
	 * */
	public static String getRealName(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		String re = sp.getString(REALNAME, "");
		// Falls back to the login name when no real name is stored; with neither stored the result
		// is "".
		if (TextUtils.isEmpty(re)) {
			re = sp.getString(LOGIN_NAME, "");
		}
		return re;
	}

	/**
	 * 用户loginID
	 * */
	public static String getLoginName(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);

		return sp.getString(LOGIN_NAME, "");
	}

	/**
	 * 用户loginPwd
	 * */
	public static String getLoginPwd(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sp.getString(LOGIN_PWD, "");
	}

	/**
	 * 用户邮箱
	 * */
	public static String getEmail(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sp.getString(EMAIL, "");
	}

	/**
	 * 用户默认文件分享内容
	 * */
	public static String getShareMessage(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sp.getString(SHAREMESSAGE, "");
	}

	/**
	 * 获取session
	 */
	public static String getSession(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);

		return sp.getString(SESSION, "");
	}

	/**
	 * session值更新
	 */

	public static boolean setSession(Context context, String sessionid) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns commit's result, true once the value is written.
		return sp.edit().putString(SESSION, sessionid).commit();
	}

	/**
	 * 登陆用户是否为Ipad
	 */
	public static boolean setIsPad(Context context, boolean isPad) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);

		return sp.edit().putBoolean(IS_PAD, isPad).commit();
	}

	public static boolean getIspad(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);

		return sp.getBoolean(IS_PAD, false);
	}

	public static boolean saveGratePermisson(Context context,
			List<String> strList) {
		// strList must be non-null; the list is stored as the text of a JSON array, e.g.
		// ["A","B"].
		JSONArray jsArray = new JSONArray();
		for (int i = 0; i < strList.size(); i++) {
			jsArray.put(strList.get(i));
		}
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);

		return sp.edit().putString(GREATE_PERMISSION, jsArray.toString())
				.commit();
	}

	public static List<String> getGreatePermisson(Context context) {
		List<String> strList = new ArrayList<String>();
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);

		try {
			// With nothing saved, the stored "" is not valid JSON, so JSONArray throws; the trace
			// is printed and an empty list is returned.
			JSONArray jsArray = new JSONArray(sp.getString(
					GREATE_PERMISSION, ""));
			for (int i = 0; jsArray != null && i < jsArray.length(); i++) {
				strList.add(jsArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strList;
	}

	public static String getGreateRole(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Gives "" until saveGreateRole has stored a role.
		return sp.getString(GREATE_ROLE, "");
	}
	public static boolean saveGreateRole(Context context,String role) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sp.edit().putString(GREATE_ROLE, role).commit();
	}
}
