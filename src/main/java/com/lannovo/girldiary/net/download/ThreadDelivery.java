/*
 * Moves request events from worker threads onto the thread of a given Handler, typically the main
 * thread. Each post method wraps its event in a DeliveryRunnable and posts it to the Handler. When
 * the runnable runs, it drops the event if the request was canceled; otherwise it calls the
 * matching post method on the request. Errors travel as a failed HttpResponse through the same
 * success path, so the request is marked finished for both outcomes and any progress events run
 * afterwards are ignored.
 */
package com.lannovo.girldiary.net.download;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

public class ThreadDelivery {
	private static final String LOG_TAG = "ThreadDelivery:";

	private static final boolean DEBUG = true;

	private final Executor mExecutor;

	/** Used for posting responses, typically to the main thread. */
	public ThreadDelivery(final Handler handler) {
		this.mExecutor = new Executor() {

			@Override
			public void execute(@NonNull Runnable command) {
				handler.post(command);
			}
		};
	}

	public void postStart(final HttpRequest<?> request) {
		mExecutor.execute(new DeliveryRunnable(DeliveryRunnable.FLAG_START, request, null));
	}

	public void postSuccess(final HttpRequest<?> request, final HttpResponse<?> response) {
		mExecutor.execute(new DeliveryRunnable(DeliveryRunnable.FLAG_SUCCESS, request, response));
	}

	public void postError(final HttpRequest<?> request, final HttpException error) {
		// Wrapping the error as a response reuses FLAG_SUCCESS, so run() calls request.finish()
		// before postError.
		postSuccess(request, HttpResponse.error(error));
	}

	public void postProgressChanged(final HttpRequest<?> request, final long total,
			final long current, boolean isPercent) {
		mExecutor.execute(new DeliveryRunnable(DeliveryRunnable.FLAG_PROGRESS, request, null,
				isPercent, total, current));
	}

	/**
	 * A Runnable used for delivering network responses to a listener on the main thread.
	 */
	class DeliveryRunnable implements Runnable {

		final static int FLAG_START = 1;

		final static int FLAG_SUCCESS = 2;

		final static int FLAG_PROGRESS = 3;

		final int flag;

		final HttpRequest request;

		final HttpResponse response;

		long total;

		long current;

		/**
		 * Carries the isPercent flag from postProgressChanged and is passed on as the last
		 * argument of request.postProgressChanged.
		 */
		boolean isChanged;

		DeliveryRunnable(int flag, HttpRequest<?> request, HttpResponse<?> response) {
			this.flag = flag;
			this.request = request;
			this.response = response;
		}

		DeliveryRunnable(int flag, HttpRequest<?> request, HttpResponse<?> response,
				boolean isChanged, long total, long current) {
			this(flag, request, response);

			this.isChanged = isChanged;
			this.total = total;
			this.current = current;
		}

		@Override
		public void run() {
			// If this request has canceled, don't deliver.
			if (request.isCanceled()) {
				return;
			}

			switch (flag) {
				case FLAG_START:
					request.postStart();
					break;
				case FLAG_SUCCESS:
					// mark request already finished
					request.finish();

					if (response.isSuccess())
						request.postSuccess(response.response, response.result);
					else
						request.postError(response.error);

					break;
				case FLAG_PROGRESS:
					// The Handler runs posts in order, so a progress event queued behind a
					// delivered result is dropped here, because that result already called
					// finish().
					if (!request.isFinish()) {
						request.postProgressChanged(total, current, isChanged);
					}
					break;
			}
		}
	}
}
