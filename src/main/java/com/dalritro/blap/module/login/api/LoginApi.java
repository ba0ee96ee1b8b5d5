/*
 * Wraps each server call as a static method that fills a TreeMap of form fields and hands it to a
 * pair of private post methods. The short post builds the URL from a prefix and a path, and builds
 * the body from the map. The long post logs the URL, the user ID and the fields, then sends the
 * request asynchronously on a fresh OkHttpClient. It then logs the parsed reply and routes it to
 * onSuccess or onError. uploadFile calls the long post directly because it needs a multipart body.
 */
package com.dalritro.blap.module.login.api;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.egg.bean.ActionGameInfo;
import com.dalritro.blap.module.login.bean.Agreement;
import com.dalritro.blap.module.login.bean.AllData;
import com.dalritro.blap.module.login.bean.ErrorCode;
import com.dalritro.blap.module.login.bean.RobotHelp;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.module.login.bean.Version;
import com.dalritro.blap.okhttp.callback.MyCallback;
import com.dalritro.blap.okhttp.parse.GsonParser;
import com.dalritro.blap.okhttp.util.OkUtils;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.LOGClientManger;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 账号、会话、语言包、协议、帮助、故障记录和体感游戏相关的数据接口。每个接口和 DeviceInforApi
 * 一样：TreeMap 表单参数，请求前后记录日志，应答 result 为 "0" 才算成功。
 */
public class LoginApi {

	/**
	 * 开始会话（取得会话Cookie、APP开关和语言设置），退出登录也靠它换新会话
	 */
	public static void initSoft(final YRResultCallback<Session> callback) {
		// The language code is read once, so the same value goes into both languageCode and the
		// version lookup.
		String languageCode = YouRenPreferences.getCurrentLanguage();
		TreeMap<String, String> map = new TreeMap<>();
		// TreeMap keeps the fields sorted by key, so each request body lists its fields in the
		// same order whatever order they were put in.
		map.put("area", DalriTroApplication.getArea());
		map.put("languageCode", languageCode);
		map.put("languageVer", LanguageParserTool.getInstance().getLanguageVer(languageCode));
		post("初始化会话接口", "common/", "initSoft", map, new TypeToken<ResultCall<Session>>() {
		}, callback);
	}

	/**
	 * 检查APP是否有新版本
	 */
	public static void checkNewVersionLogo(final YRResultCallback<Version> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		// Only the app's own version name is sent; the reply's Version says whether an update is
		// needed.
		map.put("systemVersion", YouRenSdkUtil.VERSION_NAME);
		post("检查APP新版本接口", "common/", "checkNewVersion", map, new TypeToken<ResultCall<Version>>() {
		}, callback);
	}

	/**
	 * 下载语言包。languageVer 与服务器相同时返回错误码508（已是最新），没有该语言时返回509
	 * @param languageCode 语言代码
	 * @param languageVer 本地语言包版本，没有时为空串
	 */
	public static void getCompanyLanguagePacketContent(String languageCode, String languageVer, final YRResultCallback<Map<String, String>> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("languageCode", languageCode);
		map.put("languageVer", languageVer);
		// Each call names its URL prefix separately: this one uses family/company/, while the
		// others use common/, personal/, robot/ or game/app/.
		post("下载语言包接口", "family/company/", "getCompanyLanguagePacketContent", map, new TypeToken<ResultCall<Map<String, String>>>() {
		}, callback);
	}

	/**
	 * 告诉服务器用户选择的语言
	 */
	public static void changeSelectLanguage(String languageCode, final YRResultCallback<Version> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("languageCode", languageCode);
		post("修改语言接口", "personal/", "changeSelectLanguage", map, new TypeToken<ResultCall<Version>>() {
		}, callback);
	}

	/**
	 * 获取最新的用户协议
	 */
	public static void getCommonLastAgreement(final YRResultCallback<Agreement> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("languageCode", YouRenPreferences.getCurrentLanguage());
		post("获取用户协议接口", "common/", "getCommonLastAgreement", map, new TypeToken<ResultCall<Agreement>>() {
		}, callback);
	}

	/**
	 * 登录
	 * @param account 账号（手机号或邮箱）
	 * @param passWord 密码
	 * @param accountType 1手机 2邮箱
	 */
	public static void login(String account, String passWord, String accountType, final YRResultCallback<AllData> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("account", account);
		map.put("passWord", passWord);
		map.put("accountType", accountType);
		// The saved Google token is read from preferences at each login and put into the form
		// exactly as returned.
		map.put("googleToken", YouRenPreferences.getGooleToken(DalriTroApplication.getInstance()));
		post("登录接口", "personal/", "login", map, new TypeToken<ResultCall<AllData>>() {
		}, callback);
	}

	/**
	 * 退出登录
	 */
	public static void logout(final YRResultCallback<ResultCall> callback) {
		// The calls with no fields still pass an empty TreeMap, so the short post builds a body
		// and logs it like any other form.
		post("退出登录接口", "personal/", "logout", new TreeMap<String, String>(), new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 注销账号
	 */
	public static void delAccount(final YRResultCallback<ResultCall> callback) {
		// The reply data is typed as ResultCall itself. Only the result code matters here, and the
		// caller learns it from whether onSuccess or onError runs.
		post("注销账号接口", "personal/", "delAccount", new TreeMap<String, String>(), new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 获取用户资料
	 */
	public static void getUserInfo(final YRResultCallback<User> callback) {
		post("获取用户资料接口", "personal/", "getUserInfo", new TreeMap<String, String>(), new TypeToken<ResultCall<User>>() {
		}, callback);
	}

	/**
	 * 把上传好的文件设为头像
	 * @param fileId uploadFile 返回的文件ID
	 */
	public static void setUserFaceImg(String fileId, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("fileId", fileId);
		post("设置头像接口", "personal/", "setUserFaceImg", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 修改昵称
	 */
	public static void setUserNickName(String nickName, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("nickName", nickName);
		post("修改昵称接口", "personal/", "setUserNickName", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 修改个人信息
	 * @param sex 1男 2女
	 * @param birthday yyyy-MM-dd
	 */
	public static void setUserInfo(String sex, String birthday, String country, String address, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("sex", sex);
		map.put("birthday", birthday);
		map.put("country", country);
		map.put("address", address);
		post("修改个人信息接口", "personal/", "setUserInfo", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 修改密码（需原密码，原密码不对时返回1004）
	 */
	public static void changePassWord(String oldPassWord, String newPassWord, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("oldPassWord", oldPassWord);
		map.put("newPassWord", newPassWord);
		post("修改密码接口", "personal/", "changePassWord", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 修改绑定的邮箱或手机号（也是登录账号），已被别的账号使用时返回1010
	 * @param accountType 1手机 2邮箱
	 */
	public static void changeAccount(String account, String accountType, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("account", account);
		map.put("accountType", accountType);
		post("修改邮箱手机接口", "personal/", "changeAccount", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 给账号（手机号或邮箱）发验证码，找回密码用
	 */
	public static void sendSecurityCode(String account, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("account", account);
		post("发送验证码接口", "common/", "sendSecurityCode", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 凭验证码重设密码（验证码不对时返回1011）
	 */
	public static void resetPassWord(String account, String securityCode, String passWord, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("account", account);
		map.put("securityCode", securityCode);
		map.put("passWord", passWord);
		post("重设密码接口", "personal/", "resetPassWord", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 上传一个文件（multipart 表单的 file 部分），返回文件ID和访问地址
	 */
	public static void uploadFile(File file, final YRResultCallback<AllData> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		// Only fileName goes into the map, so the file bytes are never seen by getSignedParams or
		// written to the request log.
		map.put("fileName", file.getName());
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		// The signed fields become separate text parts ahead of the file part, because this call
		// builds its own multipart body instead of using getRequestBody.
		for (Map.Entry<String, String> entry : YouRenSdkUtil.getSignedParams(map).entrySet()) {
			builder.addFormDataPart(entry.getKey(), entry.getValue());
		}
		// The file is sent as application/octet-stream whatever its real type. OkHttp reads it
		// from disk when the request is written, so the file must still exist at that point.
		builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
		// Passes the prebuilt multipart body straight to the long post. The map goes along only so
		// that the request fields appear in the log.
		post("上传文件接口", YouRenSdkUtil.getUrl("common/", "uploadFile"), map, builder.build(), new TypeToken<ResultCall<AllData>>() {
		}, callback);
	}

	/**
	 * 上传APP错误日志
	 */
	public static void uploadLog(String errorLog, final YRResultCallback<AllData> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("deviceId", DalriTroApplication.getImei());
		// deviceType is always sent as the literal "3"; the device ID comes from
		// DalriTroApplication.getImei.
		map.put("deviceType", "3");
		map.put("errorLog", errorLog);
		post("上传错误日志接口", "common/", "uploadLog", map, new TypeToken<ResultCall<AllData>>() {
		}, callback);
	}

	/**
	 * 提交意见反馈
	 * @param fileIds 附图的文件ID，逗号分隔
	 */
	public static void sumbitIdea(String title, String info, String fileIds, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("title", title);
		map.put("info", info);
		map.put("fileIds", fileIds);
		post("提交意见反馈接口", "personal/", "sumbitIdea", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 获取别人分享给我、还没处理的机器数
	 */
	public static void getUnAcceptShareNum(final YRResultCallback<AllData> callback) {
		post("获取待接受分享数接口", "robot/", "getUnAcceptShareNum", new TreeMap<String, String>(), new TypeToken<ResultCall<AllData>>() {
		}, callback);
	}

	/**
	 * 获取使用帮助列表
	 */
	public static void getRobotHelpList(String cuPage, String pageSize, final YRResultCallback<List<RobotHelp>> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		// cuPage and pageSize are passed through as strings with no range check, so the caller
		// must supply valid paging values.
		map.put("cuPage", cuPage);
		map.put("pageSize", pageSize);
		post("获取帮助列表接口", "common/", "getRobotHelpList", map, new TypeToken<ResultCall<List<RobotHelp>>>() {
		}, callback);
	}

	/**
	 * 获取机器的故障记录
	 */
	public static void getRobotErrorsList(String deviceType, String cuPage, String pageSize, String deviceId, final YRResultCallback<List<ErrorCode>> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("deviceType", deviceType);
		map.put("cuPage", cuPage);
		map.put("pageSize", pageSize);
		// The same deviceType and deviceId pair also selects the records that delAllRobotError
		// clears.
		map.put("deviceId", deviceId);
		post("获取故障记录接口", "robot/", "getRobotErrorsList", map, new TypeToken<ResultCall<List<ErrorCode>>>() {
		}, callback);
	}

	/**
	 * 删除一条故障记录
	 */
	public static void delRobotErrorById(String errorRecodeId, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("errorRecodeId", errorRecodeId);
		post("删除故障记录接口", "robot/", "delRobotErrorById", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 删除机器的全部故障记录
	 */
	public static void delAllRobotError(String deviceType, String deviceId, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("deviceType", deviceType);
		map.put("deviceId", deviceId);
		post("删除全部故障记录接口", "robot/", "delAllRobotError", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 获取体感游戏的配置（actionGameEgg 为 "1" 时开放）
	 */
	public static void getCompanyGameConfig(final YRResultCallback<ActionGameInfo> callback) {
		post("获取体感游戏配置接口", "game/app/", "getCompanyGameConfig", new TreeMap<String, String>(), new TypeToken<ResultCall<ActionGameInfo>>() {
		}, callback);
	}

	/**
	 * 获取我编排的体感游戏
	 */
	public static void getMyActionGameList(final YRResultCallback<List<ActionGameInfo>> callback) {
		post("获取我的体感游戏接口", "game/app/", "getMyActionGameList", new TreeMap<String, String>(), new TypeToken<ResultCall<List<ActionGameInfo>>>() {
		}, callback);
	}

	/**
	 * 获取可选的体感游戏音乐
	 */
	public static void getActionGameMusicList(final YRResultCallback<List<ActionGameInfo>> callback) {
		post("获取体感游戏音乐接口", "game/app/", "getActionGameMusicList", new TreeMap<String, String>(), new TypeToken<ResultCall<List<ActionGameInfo>>>() {
		}, callback);
	}

	/**
	 * 修改体感游戏的名字
	 */
	public static void editActionGameName(String proId, String proName, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("proId", proId);
		map.put("proName", proName);
		post("修改体感游戏名字接口", "game/app/", "editActionGameName", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 删除体感游戏
	 */
	public static void delActionGame(String proId, final YRResultCallback<ResultCall> callback) {
		TreeMap<String, String> map = new TreeMap<>();
		map.put("proId", proId);
		post("删除体感游戏接口", "game/app/", "delActionGame", map, new TypeToken<ResultCall<ResultCall>>() {
		}, callback);
	}

	/**
	 * 表单接口：url 为 YouRenSdkUtil.getUrl(prefix, path)，请求体为签名后的 map
	 */
	private static <T> void post(String tag, String prefix, String path, TreeMap<String, String> map,
								 TypeToken<ResultCall<T>> typeToken, YRResultCallback<T> callback) {
		// Every plain-form call comes through here. The body is built from the same map that the
		// long post logs, so the log matches what is sent.
		post(tag, YouRenSdkUtil.getUrl(prefix, path), map, YouRenSdkUtil.getRequestBody(map), typeToken, callback);
	}

	/**
	 * 发出请求：记录url、userId和参数，应答解析为 typeToken 的类型后记录并上传日志，
	 * result 为 "0" 时 onSuccess，其他情况 onError
	 */
	private static <T> void post(final String tag, String url, TreeMap<String, String> map, RequestBody body,
								 TypeToken<ResultCall<T>> typeToken, final YRResultCallback<T> callback) {
		// A new client is created and set up by OkUtils.initOkHttp on every request, so nothing
		// set on one call's client affects another.
		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		// The parser turns the body into ResultCall<T> using the caller's TypeToken. The anonymous
		// subclass at each call site is what keeps the generic type available at runtime.
		GsonParser<ResultCall<T>> parser = new GsonParser<>(typeToken);
		// Held in a final local so the reply handler can add the reply to the same log manager
		// after the request completes.
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		// The request details are logged before sending, so a call that fails still leaves a
		// record of what was attempted.
		loGClientManger.saveByTag(tag, "接口url=" + url);
		loGClientManger.saveByTag(tag, "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, tag, map);
		Request request = YouRenSdkUtil.getRequest(body, url);
		// enqueue returns at once. The result arrives later through MyCallback, which parses the
		// body with parser before calling onResponse.
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall<T>>(parser) {

			@Override
			public void onFailure(YRErrorCode errorCode) {
				// Failures reported by MyCallback skip uploadLOGClientManger, so only replies that
				// actually arrived get uploaded with the log.
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall<T> resultCall) {
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, tag, resultCall);
				// Success needs a non-null reply whose result is exactly "0". A null reply, a
				// missing result or any other code goes to onError; for example, a result of
				// "1004" from changePassWord reaches onError.
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					// The whole ResultCall is passed on, so callers read the payload with getData.
					callback.onSuccess(resultCall);
				} else {
					// getYRErrorCode receives the reply even when it is null, so it has to handle
					// a null ResultCall.
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}
}
