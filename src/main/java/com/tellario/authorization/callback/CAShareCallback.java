package com.tellario.authorization.callback;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.exception.AuthorizeException;

/**
 * 分享回调 <BR/>
 * 分享授权，分享操作回调
 */
public interface CAShareCallback {

	/**
	 * 成功
	 *
	 * @param authorizeType 授权类型
	 */
	void onSuccess(AuthorizeType authorizeType);

	/**
	 * 失败
	 *
	 * @param authorizeType 授权类型
	 * @param exception 授权异常
	 */
	void onError(AuthorizeType authorizeType, AuthorizeException exception);

	/**
	 * 用户取消
	 *
	 * @param authorizeType 授权类型
	 */
	void onCancel(AuthorizeType authorizeType);

	/**
	 * 简易回调（可使用该类屏蔽不想实现的方法）
	 */
	class SimpleCAShareCallback implements CAShareCallback {
		/**
		 * All three methods are empty, so any outcome that is not overridden is silently dropped.
		 */
		@Override
		public void onSuccess(AuthorizeType authorizeType) {
		}

		@Override
		public void onError(AuthorizeType authorizeType,
				AuthorizeException exception) {
		}

		@Override
		public void onCancel(AuthorizeType authorizeType) {
		}
	}
}
