/*
 * Wraps the robot-related server endpoints (cleaning records, device details, renaming, binding,
 * default device, online state and update versions) as static methods, each of which sends one
 * asynchronous request carrying a form body. Every method follows the same path: build and
 * configure a fresh OkHttpClient, make a Gson parser for the typed ResultCall reply, resolve the
 * URL under the "robot/" prefix, collect parameters in a TreeMap, turn them into a body, log the
 * URL, user id and parameters, then enqueue the call. Replies come back through YRResultCallback:
 * success only when the parsed result string equals "0", otherwise an error code derived from the
 * reply, while failures reported by MyCallback are forwarded unchanged. No state is kept between
 * calls apart from the log manager instance each method fetches. A private helper streams a fixed
 * remote file to external storage and logs how long it took.
 */
package com.dalritro.blap.module.deviceinfor.api;

import android.os.Environment;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.deviceinfor.bean.CleanRecord;
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotCode;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfoData;
import com.dalritro.blap.module.deviceinfor.bean.VersionData;
import com.dalritro.blap.module.main.bean.OnLineStateDate;
import com.dalritro.blap.okhttp.callback.MyCallback;
import com.dalritro.blap.okhttp.parse.GsonParser;
import com.dalritro.blap.okhttp.util.OkUtils;
import com.dalritro.blap.utils.LOGClientManger;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okio.BufferedSink;
import okio.Okio;

/**
 * 设备相关的数据接口
 */
public class DeviceInforApi {

	/**
	 * 获取指定机器的清扫记录
	 * @param deviceId 机器ID
	 * @param deviceType 机器型号
	 * @param cuPage 第几页
	 * @param pageSize 每页大小
	 */
	public static void getRobotClearList(String deviceId,String deviceType, String cuPage,String pageSize ,final YRResultCallback<List<CleanRecord>> callback) {
		// Each call builds its own client, and initOkHttp must run before newCall so that its
		// settings apply to this request.
		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		// The anonymous TypeToken subclass keeps the full generic type
		// ResultCall<List<CleanRecord>> at runtime, which Gson needs in order to build CleanRecord
		// objects for the list rather than untyped maps.
		GsonParser<ResultCall<List<CleanRecord>>> parser = new GsonParser<ResultCall<List<CleanRecord>>>(new TypeToken<ResultCall<List<CleanRecord>>>() {
		});
		String path = "getRobotClearList";
		// getUrl joins the endpoint name to the "robot/" prefix, and every method in this class
		// uses that same prefix.
		String url = YouRenSdkUtil.getUrl("robot/", path);
		// TreeMap keeps its keys in natural order, so anything that walks it sees cuPage,
		// deviceId, deviceType, pageSize whatever the insertion order. Paging values travel as
		// strings, e.g. cuPage "1" with pageSize "20".
		TreeMap<String, String> map = new TreeMap<>();
		map.put("deviceId", deviceId);
		map.put("deviceType", deviceType);
		map.put("cuPage", cuPage);
		map.put("pageSize", pageSize);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		// The manager sits in a final local so that the anonymous callback can still reach it when
		// the reply arrives later.
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		// The URL, the current user id and the parameter map are recorded under one tag before
		// sending, so the entries for a request sit with the reply logged in onResponse.
		loGClientManger.saveByTag("获取指定机器的清扫记录接口", "接口url=" + url);
		loGClientManger.saveByTag("获取指定机器的清扫记录接口", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "获取指定机器的清扫记录接口", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		// enqueue returns at once, and the caller hears back only through one of the two overrides
		// below.
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall<List<CleanRecord>>>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				// Failures reported by MyCallback are passed on as they are, and unlike onResponse
				// this path uploads nothing to the log.
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall<List<CleanRecord>> resultCall) {
				// The reply is logged first, whether it turns out to be a success or an error.
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "获取指定机器的清扫记录接口", resultCall);
				// Success needs a non-null reply whose result string is exactly "0". For example,
				// result "1", a null result or a null reply all go to the error branch.
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					// getYRErrorCode derives the error from the reply and receives it even when
					// the reply is null.
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}

	/**
	 * 删除指定的清扫记录
	 * @param clearId 清扫记录ID
	 * @param callback 异步回调
	 */
	public static void delRobotClearRecord(String clearId, final YRResultCallback<ResultCall> callback) {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		// The reply is parsed as a raw ResultCall with no typed payload, and the callback receives
		// that same object on success.
		GsonParser<ResultCall> parser = new GsonParser<ResultCall>(new TypeToken<ResultCall>() {
		});
		String path = "delRobotClearRecord";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		// Only the record id is sent. A TreeMap accepts a null value, so a null clearId reaches
		// getRequestBody unchanged.
		map.put("clearId",clearId);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		loGClientManger.saveByTag("删除指定的清扫记录接口", "接口url=" + url);
		loGClientManger.saveByTag("删除指定的清扫记录接口", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "删除指定的清扫记录接口", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall resultCall) {
				// The reply is logged before the result is checked, so failed deletions are
				// recorded as well.
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "删除指定的清扫记录接口", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}

	/**
	 * 删除全部的清扫记录
	 * @param deviceId 设备ID
	 * @param deviceType 机器型号
	 * @param callback 异步回调
	 */
	public static void delRobotAllClearRecord(String deviceId,String deviceType, final YRResultCallback<ResultCall> callback) {
		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		GsonParser<ResultCall> parser = new GsonParser<ResultCall>(new TypeToken<ResultCall>() {
		});
		String path = "delRobotAllClearRecord";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		// Unlike delRobotClearRecord, records here are chosen by device rather than by a single
		// record id, so both deviceId and deviceType are sent.
		map.put("deviceId", deviceId);
		map.put("deviceType", deviceType);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		loGClientManger.saveByTag("删除全部的清扫记录接口", "接口url=" + url);
		loGClientManger.saveByTag("删除全部的清扫记录接口", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "删除全部的清扫记录接口", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall resultCall) {
				// As in the other methods, a result of "0" is the only outcome passed to
				// onSuccess.
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "删除全部的清扫记录接口", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}


	/**
	 * 获取机器人设备详情信息
	 * @param deviceId  设备ID
	 * @param callback 异步回调
	 */
	public static void getMyDefaultRobotInfo(String deviceId, final YRResultCallback<RobotInfo> callback) {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		// The reply type matches the one in getRobotInfo, so both methods deliver a
		// ResultCall<RobotInfo> to their callbacks.
		GsonParser<ResultCall<RobotInfo>> parser = new GsonParser<ResultCall<RobotInfo>>(new TypeToken<ResultCall<RobotInfo>>() {
		});
		String path = "getMyDefaultRobotInfo";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		// Only the device id is sent, and no device type is put into the map.
		map.put("deviceId", deviceId);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		loGClientManger.saveByTag("获取机器人设备详情信息接口", "接口url=" + url);
		loGClientManger.saveByTag("获取机器人设备详情信息接口", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "获取机器人设备详情信息接口", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall<RobotInfo>>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall<RobotInfo> resultCall) {
				// The upload happens before the success check, so error replies are logged too.
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "获取机器人设备详情信息接口", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}

	/**
	 * 获取机器人的信息
	 * @param tag 日志标签
	 * @param deviceId 机器人的ID
	 * @param callback 异步回调
	 */
	public static void getRobotInfo(final String tag, String deviceId,  final YRResultCallback<RobotInfo> callback) {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		GsonParser<ResultCall<RobotInfo>> parser = new GsonParser<ResultCall<RobotInfo>>(new TypeToken<ResultCall<RobotInfo>>() {
		});
		String path = "getRobotInfo";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		map.put("deviceId", deviceId);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		// Log entries use the tag supplied by the caller, so each caller chooses the label its
		// request and reply are filed under.
		loGClientManger.saveByTag(tag, "接口url=" + url);
		loGClientManger.saveByTag(tag, "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, tag, map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall<RobotInfo>>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall<RobotInfo> resultCall) {
				// The reply is uploaded under the same caller-supplied tag as the request entries
				// above.
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, tag, resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					// Builds a YRErrorCode from the reply's message and result. For example,
					// result "1003" sets code 1003, while a non-numeric result such as "E1" makes
					// parseInt throw, which is caught and printed and leaves the code unset; a
					// null reply leaves the object empty.
					YRErrorCode errorCode = new YRErrorCode();
					if(resultCall != null){
						if(resultCall.getMsg() != null){
							errorCode.setErrorMsg(resultCall.getMsg());
						}
						if(resultCall.getResult() != null){
							try{
								errorCode.setErrorCode(Integer.parseInt(resultCall.getResult()));
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}
					// The callback receives the error that getYRErrorCode derives from the reply.
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}

	/**
	 * 修改机器人的名称
	 * @param deviceId 机器人的ID
	 * @param deviceName 机器人的名称
	 * @param deviceType 机器人设备型号
	 * @param callback 异步回调
	 */
	public static void changeRobotName(String deviceId, String deviceType, String deviceName, final YRResultCallback<ResultCall> callback) {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		GsonParser<ResultCall> parser = new GsonParser<ResultCall>(new TypeToken<ResultCall>() {
		});
		String path = "changeRobotName";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		// The signature takes deviceId, deviceType and then deviceName, so callers must pass the
		// type before the name. The map stores each value under its own key, so the order of the
		// puts does not matter.
		map.put("deviceId", deviceId);
		map.put("deviceName", deviceName);
		map.put("deviceType", deviceType);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		loGClientManger.saveByTag("修改机器人名称接口", "接口url=" + url);
		loGClientManger.saveByTag("修改机器人名称接口", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "修改机器人名称接口", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall resultCall) {
				// The reply is logged under the renaming tag before the result check.
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "修改机器人名称接口", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}

	/**
	 * 获取我的设备列表
	 * @param cuPage 第几页
	 * @param pageSize 每页大小
	 * @param callback 异步回调
	 */
	public static void getMyRobotList(String cuPage,String pageSize, final YRResultCallback<List<RobotInfoData>> callback) {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		GsonParser<ResultCall<List<RobotInfoData>>> parser = new GsonParser<ResultCall<List<RobotInfoData>>>(new TypeToken<ResultCall<List<RobotInfoData>>>() {
		});
		String path = "getMyRobotList";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		// Only paging values go into the map, and no device id is sent. The user id appears only
		// in the log entry below.
		TreeMap<String, String> map = new TreeMap<>();
		map.put("cuPage", cuPage);
		map.put("pageSize", pageSize);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		loGClientManger.saveByTag("获取我的设备列表接口", "接口url=" + url);
		loGClientManger.saveByTag("获取我的设备列表接口", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "获取我的设备列表接口", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		// The reply is parsed as a list of RobotInfoData, and the whole ResultCall wrapper is what
		// the callback receives.
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall<List<RobotInfoData>>>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall<List<RobotInfoData>> resultCall) {
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "获取我的设备列表接口", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}

	/**
	 * 设置机器人为默认设备
	 * @param deviceId 设备ID
	 * @param callback 异步回调
	 */
	public static void setMyDefaultRobot(String deviceId, final YRResultCallback<RobotCode> callback) {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		// The parser is declared with the raw GsonParser type although it is built for
		// ResultCall<RobotCode>, and the callback below is typed with the raw ResultCall.
		GsonParser parser = new GsonParser<ResultCall<RobotCode>>(new TypeToken<ResultCall<RobotCode>>() {
		});
		String path = "setMyDefaultRobot";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		map.put("deviceId", deviceId);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		// The log tag reads "set as current device" while the endpoint is setMyDefaultRobot, so
		// search the log by this tag rather than by the endpoint name.
		loGClientManger.saveByTag("设置机器人为当前设备", "接口url=" + url);
		loGClientManger.saveByTag("设置机器人为当前设备", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "设置机器人为当前设备", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall resultCall) {
				// The success rule is the same as elsewhere: a non-null reply with result "0".
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "设置机器人为当前设备", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}

	/**
	 * 绑定机器人设备
	 * @param deviceId 设备ID
	 * @param robotId 机器人的用户ID
	 * @param callback 异步回调
	 */
	public static void bindRobot(String deviceId,String robotId, final YRResultCallback<ResultCall> callback) {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		GsonParser<ResultCall> parser = new GsonParser<ResultCall>(new TypeToken<ResultCall>() {
		});
		String path = "bindRobot";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		// Two ids go to the server. deviceId names the device and robotId is the robot's user id,
		// as the method comment describes.
		map.put("deviceId", deviceId);
		map.put("robotId", robotId);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		loGClientManger.saveByTag("绑定机器人", "接口url=" + url);
		loGClientManger.saveByTag("绑定机器人", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "绑定机器人", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall resultCall) {
				// The bind reply is logged before the result check, so failed binding attempts
				// stay visible in the log.
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "绑定机器人", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}

	/**
	 * 解除当前设备当前设备
	 * @param deviceId 当前的设备ID
	 * @param deviceType 当前的设备型号
	 * @param callback 异步回调
	 */
	public static void unBindRobot(String deviceId,String deviceType, final YRResultCallback<ResultCall> callback) {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		GsonParser<ResultCall> parser = new GsonParser<ResultCall>(new TypeToken<ResultCall>() {
		});
		String path = "unBindRobot";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		// Unbinding sends the device type together with the id, matching delRobotAllClearRecord's
		// parameters.
		map.put("deviceId", deviceId);
		map.put("deviceType", deviceType);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		loGClientManger.saveByTag("删除当前设备当前设备", "接口url=" + url);
		loGClientManger.saveByTag("删除当前设备当前设备", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "删除当前设备当前设备", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall resultCall) {
				// Logging uses the same tag text as the request entries above, so one unbind
				// attempt reads as a single group.
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "删除当前设备当前设备", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}


	/**
	 * 获取指定清扫记录的详情
	 * @param clearId 指定清扫记录的ID
	 * @param callback 异步回调
	 */
	public static void getRobotClearRecordInfo(String clearId, final YRResultCallback<MapDetailInfo> callback) {
		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		// The detail reply is parsed as MapDetailInfo. The clearId passed here is the same kind of
		// record id that delRobotClearRecord takes.
		GsonParser<ResultCall<MapDetailInfo>> parser = new GsonParser<ResultCall<MapDetailInfo>>(new TypeToken<ResultCall<MapDetailInfo>>() {
		});
		String path = "getRobotClearRecordInfo";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		// A single record id is the only parameter.
		map.put("clearId", clearId);
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		loGClientManger.saveByTag("获指定清扫记录的详情接口", "接口url=" + url);
		loGClientManger.saveByTag("获指定清扫记录的详情接口", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "获指定清扫记录的详情接口", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall<MapDetailInfo>>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall<MapDetailInfo> resultCall) {
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "获指定清扫记录的详情接口", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}


	/**
	 * 获取机器人设备的在线状态
	 * @param deviceId 设备ID
	 * @param callback 异步回调
	 */
	public static void getRobotOnLineState(String deviceId,final YRResultCallback<List<OnLineStateDate>> callback) {
		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		// A single deviceId is sent, but the reply is parsed as a list, so the callback receives a
		// list of OnLineStateDate entries.
		GsonParser<ResultCall<List<OnLineStateDate>>> parser = new GsonParser<ResultCall<List<OnLineStateDate>>>(new TypeToken<ResultCall<List<OnLineStateDate>>>() {
		});
		String path = "getRobotOnLineState";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		map.put("deviceId", deviceId);
		map.put("deviceType", "1");//deviceType--设备型号(机器人默认传入1)
		map.put("appKey", YouRenSdkUtil.APPKEY);  //appKey--APP标识(分配的APPKEY)
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		// These entries are filed under the same tag text as getMyDefaultRobotInfo, so search by
		// the logged URL to tell the two requests apart.
		loGClientManger.saveByTag("获取机器人设备详情信息接口", "接口url=" + url);
		loGClientManger.saveByTag("获取机器人设备详情信息接口", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "获取机器人设备详情信息接口", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall<List<OnLineStateDate>>>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall<List<OnLineStateDate>> resultCall) {
				// As in the other methods, only a result of "0" reaches onSuccess.
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "获取机器人设备详情信息接口", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}

	/**
	 * 获取设备的更新模块信息
	 *
	 * @param deviceId
	 * @param robotId
	 * @param deviceType
	 */
	public static void getRobotUpdateInfoList(String deviceId,String robotId,String deviceType, final YRResultCallback<List<VersionData>> callback) {
		OkHttpClient mOkHttpClient = new OkHttpClient();
		OkUtils.initOkHttp(mOkHttpClient);
		// The reply is parsed as a list of VersionData inside the ResultCall wrapper.
		GsonParser<ResultCall<List<VersionData>>> parser = new GsonParser<ResultCall<List<VersionData>>>(new TypeToken<ResultCall<List<VersionData>>>() {
		});
		// The endpoint path is getRobotVersionInfoList rather than the method's own name, so this
		// string is the one that must match the server route.
		String path = "getRobotVersionInfoList";
		String url = YouRenSdkUtil.getUrl("robot/", path);
		TreeMap<String, String> map = new TreeMap<>();
		map.put("deviceId", deviceId);
		// The robot's user id is sent next to the device id and the type, which makes this the
		// only method here that sends all three.
		map.put("robotId",robotId);
		map.put("deviceType", deviceType);//deviceType--设备型号
		RequestBody formBody = YouRenSdkUtil.getRequestBody(map);
		final LOGClientManger loGClientManger = LOGClientManger.getInstance();
		loGClientManger.saveByTag("获取设备的更新模块信息", "接口url=" + url);
		loGClientManger.saveByTag("获取设备的更新模块信息", "接口userId=" + YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
		YouRenSdkUtil.getLOGClientManger(loGClientManger, "获取设备的更新模块信息", map);
		Request request = YouRenSdkUtil.getRequest(formBody, url);
		mOkHttpClient.newCall(request).enqueue(new MyCallback<ResultCall<List<VersionData>>>(parser) {

			@Override
			public void onFailure(com.dalritro.blap.module.common.bean.YRErrorCode errorCode) {
				callback.onError(errorCode);
			}

			@Override
			public void onResponse(ResultCall<List<VersionData>> resultCall) {
				// The reply is logged under the update-info tag before the result check.
				YouRenSdkUtil.uploadLOGClientManger(loGClientManger, "获取设备的更新模块信息", resultCall);
				if (resultCall != null && resultCall.getResult() != null && resultCall.getResult().equals("0")) {
					callback.onSuccess(resultCall);
				} else {
					callback.onError(YouRenSdkUtil.getYRErrorCode(resultCall));
				}
			}
		});
	}

	/**
	 * Downloads one fixed URL and writes it to the root of external storage, timing the transfer
	 * in milliseconds from startTime.
	 */
	private void downloadFile3() {
		// The start time is final so that onResponse can later compute totalTime from it.
		final long startTime = System.currentTimeMillis();
		YRLog.i("DOWNLOAD","startTime="+startTime);
		Request request = new Request.Builder().url("http://download.example/test.mkv").build();
		// Unlike the API methods, this client is not passed to initOkHttp, so it runs with
		// OkHttp's default settings.
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// A connection failure is only printed and logged, and nothing reports back to a
				// caller.
				e.printStackTrace();
				YRLog.i("DOWNLOAD","download failed");
			}

			@Override
			public void onResponse(Response response) throws IOException {

					BufferedSink sink = null;
					try {
						// The file goes to the root of external storage, and writing there depends
						// on the app holding Android's storage permission.
						String rootFile = Environment.getExternalStorageDirectory().getAbsolutePath();
						String file = "http://download.example/test.mkv";

						sink = Okio.buffer(Okio.sink(new File(rootFile, file.substring(file.lastIndexOf("/") + 1))));
						// writeAll copies the response source into the buffered sink until the
						// source is exhausted, so the body is streamed to disk rather than held in
						// memory as a whole.
						sink.writeAll(response.body().source());
						sink.close();

						YRLog.i("DOWNLOAD","download success");
						// The total time is the wall-clock difference from startTime, so it
						// includes both the wait for the response and the time spent writing the
						// file.
						YRLog.i("DOWNLOAD","totalTime="+(System.currentTimeMillis()-startTime));
					} catch (Exception e) {
						// An exception while opening or writing the file is caught here, printed
						// and logged as a failed download, and it is not rethrown to OkHttp.
						e.printStackTrace();

						YRLog.i("DOWNLOAD","download failed");
					}finally {
						// The finally block closes the sink whenever it was opened, so the file
						// handle is released even when writing throws.
						if (sink != null){
							sink.close();
						}
					}

			}
		});
	}

}
