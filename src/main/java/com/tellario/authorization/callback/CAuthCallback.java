/*
 * Defines the listener an authorization flow reports back to. Each of the three outcomes carries
 * the platform type and one of the four action codes, so a single listener can tell authorize,
 * delete, profile and share results apart. The nested class gives empty bodies for callers that
 * override only the outcomes they need.
 */
package com.tellario.authorization.callback;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.exception.AuthorizeException;

import java.util.Map;

public interface CAuthCallback {
	/** 请求操作类别 授权动作 */
	int ACTION_AUTHORIZE = 0;
	/** 请求操作类别 删除授权 */
	int ACTION_DELETE = 1;
	/** 请求操作类别 获取用户信息 */
	int ACTION_GET_PROFILE = 2;
	/** 请求操作类别 分享 */
	int ACTION_SHARE = 3;

	/**
	 * 完成
	 *
	 * @param authorizeType
	 *            授权类型
	 * @param action
	 *            请求操作类别
	 * @param params
	 *            完成参数
	 */
	void onCompleted(AuthorizeType authorizeType, int action,
			Map<String, String> params);

	void onError(AuthorizeType authorizeType, int action,
			AuthorizeException exception);

	void onCancel(AuthorizeType authorizeType, int action);

	/**
	 * 简单实现
	 */
	class SimpleCAuthCallback implements CAuthCallback {

		@Override
		public void onCompleted(AuthorizeType authorizeType, int action,
				Map<String, String> params) {
		}

		@Override
		public void onError(AuthorizeType authorizeType, int action,
				AuthorizeException exception) {
		}

		@Override
		public void onCancel(AuthorizeType authorizeType, int action) {
		}
	}
}
