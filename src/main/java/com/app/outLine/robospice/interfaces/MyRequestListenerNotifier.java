/*
 * Delivers RoboSpice request events to listeners by posting one Runnable per event onto a Handler
 * bound to the main looper. Each Runnable is tagged with the request's cache key, so
 * clearNotificationsForRequest can drop everything still queued for that key. NotFoundRunnable
 * calls onRequestNotFound on PendingRequestListener instances. ProgressRunnable and ResultRunnable
 * cast listeners to MyRequestListener and fan one event out into several hooks. Each run picks
 * main or Background hooks from the current thread's name. Cancellation travels as a failure
 * carrying a RequestCancelledException, and the Application serves as the Context for failure
 * toasts.
 */
package com.app.outLine.robospice.interfaces;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;
import com.octo.android.robospice.request.notifier.RequestListenerNotifier;

import java.util.Set;

import roboguice.util.temp.Ln;

public class MyRequestListenerNotifier implements RequestListenerNotifier {

	/**
	 * Every notification goes through this main-looper handler, so the runnables run one at a
	 * time, in the order posted, on that looper's thread.
	 */
	private final Handler handlerResponse;
	private Handler backgroundHandlerResponse = null;
	private String Tag = "MyRequestListenerNotifierTracers";
	/**
	 * Passed as the Context argument to the two-argument failure hooks.
	 */
	private Application mApp;

	public MyRequestListenerNotifier(Application app) {
		mApp = app;
		this.handlerResponse = new Handler(Looper.getMainLooper());
	}

	/**
	 * postAtTime with the current uptime queues r just as a plain post would. The token lets
	 * removeCallbacksAndMessages find r later, and every caller here passes the request cache key
	 * as the token.
	 */
	private void post(Runnable r, Object token) {
		handlerResponse.postAtTime(r, token, SystemClock.uptimeMillis());
	}

	@Override
	public <T> void notifyListenersOfRequestNotFound(
			CachedSpiceRequest<T> request, Set<RequestListener<?>> listRequestListener) {
		// Only the listener set is captured, because this runnable needs nothing else from the
		// request.
		post(new NotFoundRunnable(listRequestListener),
				request.getRequestCacheKey());
	}

	@Override
	public <T> void notifyListenersOfRequestAdded(
			CachedSpiceRequest<T> request, Set<RequestListener<?>> listeners) {
		// do nothing
	}

	@Override
	public <T> void notifyListenersOfRequestAggregated(
			CachedSpiceRequest<T> request, Set<RequestListener<?>> listeners) {
		// do nothing
	}

	@Override
	public <T> void notifyListenersOfRequestProgress(
			CachedSpiceRequest<T> request, Set<RequestListener<?>> listeners,
			RequestProgress progress) {
		// The request is kept so that the COMPLETE case can ask whether the request was served
		// offline.
		post(new ProgressRunnable(request, listeners, progress),
				request.getRequestCacheKey());
	}

	@Override
	public <T> void notifyListenersOfRequestSuccess(
			CachedSpiceRequest<T> request, T result,
			Set<RequestListener<?>> listeners) {
		post(new ResultRunnable<T>(request, listeners, result),
				request.getRequestCacheKey());
	}

	@Override
	public <T> void notifyListenersOfRequestFailure(
			CachedSpiceRequest<T> request, SpiceException e,
			Set<RequestListener<?>> listeners) {
		// Uses the same runnable type as success; the non-null exception selects the failure path
		// in run().
		post(new ResultRunnable<T>(request, listeners, e),
				request.getRequestCacheKey());
	}

	@Override
	public <T> void notifyListenersOfRequestCancellation(
			CachedSpiceRequest<T> request, Set<RequestListener<?>> listeners) {
		// Cancellation reuses the failure path: each listener gets onRequestCancel, then both
		// failure hooks, then the completion hook.
		post(new ResultRunnable<T>(request, listeners,
				new RequestCancelledException(
						"Request has been cancelled explicitely.")),
				request.getRequestCacheKey());
	}

	@Override
	public <T> void clearNotificationsForRequest(
			CachedSpiceRequest<T> request, Set<RequestListener<?>> listeners) {
		// Removes every queued runnable whose token equals this cache key, including those of any
		// other request that shares the key. The listeners argument is not used.
		handlerResponse.removeCallbacksAndMessages(request.getRequestCacheKey());
	}

	// ============================================================================================
	// PRIVATE CLASSES
	// ============================================================================================

	/**
	 * A {@link Runnable} used to call
	 * {@link PendingRequestListener#onRequestNotFound()}.
	 */
	private static class NotFoundRunnable implements Runnable {
		/**
		 * This is the caller's set, stored by reference, and it is locked while being iterated.
		 */
		private final Set<RequestListener<?>> listeners;

		@SuppressWarnings("rawtypes")
		public NotFoundRunnable(Set<RequestListener<?>> listeners) {
			this.listeners = listeners;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void run() {
			if (listeners != null) {
				Ln.v("Notifying " + listeners.size()
						+ " listeners of request not found");
				synchronized (listeners) {
					// The raw type lets any RequestListener be tested. A listener that is not a
					// PendingRequestListener is skipped without any call.
					for (RequestListener listener : listeners) {
						if (listener != null
								&& listener instanceof PendingRequestListener) {
							Ln.v("Notifying %s", listener.getClass()
									.getSimpleName());
							((PendingRequestListener) listener)
									.onRequestNotFound();
						}
					}
				}
			}
		}
	}

	/**
	 * The thread on which listeners are being notified.
	 */
	enum ThreadType {
		Main, Background
	};

	private static class ProgressRunnable implements Runnable {
		private final Set<RequestListener<?>> listeners;
		private final RequestProgress progress;
		private CachedSpiceRequest<?> request;
		/**
		 * Recomputed on each run from the thread name: Main when the name equals main ignoring
		 * case, Background otherwise.
		 */
		ThreadType mThreadType;

		public ProgressRunnable(CachedSpiceRequest<?> request,
				Set<RequestListener<?>> listeners, RequestProgress progress) {
			this.request = request;
			this.progress = progress;
			this.listeners = listeners;
		}

		@Override
		public void run() {

			if (listeners != null) {
				Ln.v("Notifying " + listeners.size()
						+ " listeners of progress " + this.progress);
				// Holds the set's monitor for the whole fan-out, so code that changes the set
				// under the same lock waits until every listener has been notified.
				synchronized (listeners) {

					// check thread name
					mThreadType = Thread.currentThread().getName()
							.equalsIgnoreCase("main") ? ThreadType.Main
							: ThreadType.Background;

					for (RequestListener<?> listener : listeners) {
						// Each non-null listener must be a MyRequestListener for this cast to
						// pass. A null passes the cast and is filtered out by the test below.
						final MyRequestListener<?> listenerOfT = (MyRequestListener<?>) listener;
						if (listener != null
								&& listener instanceof RequestProgressListener) {
							Ln.v("Notifying %s", listener.getClass()
									.getSimpleName());

							// common update
							if (mThreadType == ThreadType.Main) {
								// The generic update comes first for every status, and the
								// status-specific hooks follow it.
								listenerOfT.onRequestProgressUpdate(progress);
							} else {
								listenerOfT
										.onRequestProgressUpdateBackground(progress);
							}

							// custom updates
							switch (this.progress.getStatus()) {
							// A status without a case here gets only the generic update above.
							case PENDING:
								if (mThreadType == ThreadType.Main) {
									listenerOfT
											.onRequestPendingProgressUpdate(progress);
								} else {
									listenerOfT
											.onRequestPendingProgressUpdateBackground(progress);
								}

								break;
							case READING_FROM_CACHE:
								if (mThreadType == ThreadType.Main) {
									listenerOfT
											.onReadingFromCacheProgressUpdate(progress);
								} else {
									listenerOfT
											.onReadingFromCacheProgressUpdateBackground(progress);
								}
								break;

							case LOADING_FROM_NETWORK:
								// Splits on the fraction. For example, 0.4 calls the working hook,
								// 0 calls the started hook and 1 calls the finished hook; a value
								// outside 0 to 1, such as 1.5, calls none of the three.
								if (progress.getProgress() > 0
										&& progress.getProgress() < 1) {
									if (mThreadType == ThreadType.Main) {
										listenerOfT
												.onNetworkWorkingProgressUpdate(progress);
									} else {
										listenerOfT
												.onNetworkWorkingProgressUpdateBackground(progress);
									}
								} else if (progress.getProgress() == 0) {
									if (mThreadType == ThreadType.Main) {
										listenerOfT
												.onNetworkStartedProgressUpdate(progress);
									} else {
										listenerOfT
												.onNetworkStartedProgressUpdateBackground(progress);
									}
								} else if (progress.getProgress() == 1) {
									if (mThreadType == ThreadType.Main) {
										listenerOfT
												.onNetworkFinishedProgressUpdate(progress);
									} else {
										listenerOfT
												.onNetworkFinishedProgressUpdateBackground(progress);
									}
								}

								// Runs for every LOADING_FROM_NETWORK update, after whichever of
								// the three hooks above matched.
								if (mThreadType == ThreadType.Main) {
									listenerOfT
											.onLoadingFromNetworkProgressUpdate(progress);
								} else {
									listenerOfT
											.onLoadingFromNetworkProgressUpdateBackground(progress);
								}

								break;
							case WRITING_TO_CACHE:
								if (mThreadType == ThreadType.Main) {
									listenerOfT
											.onWritingToCacheProgressUpdate(progress);
								} else {
									listenerOfT
											.onWritingToCacheProgressUpdateBackground(progress);
								}
								break;
							case COMPLETE:
								// An offline request gets the cache-complete hook and any other
								// gets the network-complete hook. Either way, the general complete
								// hook runs after it.
								if (!request.isOffline()) {
									if (mThreadType == ThreadType.Main) {
										listenerOfT
												.onNetworkCompleteProgressUpdate(progress);
									} else {
										listenerOfT
												.onNetworkCompleteProgressUpdateBackground(progress);
									}
								} else {
									if (mThreadType == ThreadType.Main) {
										listenerOfT
												.onCacheCompleteProgressUpdate(progress);
									} else {
										listenerOfT
												.onCacheCompleteProgressUpdateBackground(progress);
									}
								}

								if (mThreadType == ThreadType.Main) {
									listenerOfT
											.onCompleteProgressUpdate(progress);
								} else {
									listenerOfT
											.onCompleteProgressUpdateBackground(progress);
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A {@link Runnable} used to notify listeners of the result or failure
	 * of a request.
	 */
	private class ResultRunnable<T> implements Runnable {
		/**
		 * The class is non-static so that run() can read the outer Tag and mApp. This field is
		 * reset on each run.
		 */
		ThreadType mThreadType;
		private CachedSpiceRequest<T> request;
		private SpiceException spiceException;
		private final Set<RequestListener<?>> listeners;
		private T result;

		/**
		 * Success form: spiceException stays null, which is the value run() tests to choose the
		 * success path.
		 */
		public ResultRunnable(CachedSpiceRequest<T> request,
				Set<RequestListener<?>> listeners, T result) {
			this.request = request;
			this.result = result;
			this.listeners = listeners;
		}

		/**
		 * Failure form: result stays null, and a null exception passed here would be delivered as
		 * a success.
		 */
		public ResultRunnable(CachedSpiceRequest<T> request,
				Set<RequestListener<?>> listeners, SpiceException spiceException) {
			this.request = request;
			this.spiceException = spiceException;
			this.listeners = listeners;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {

			Log.i(Tag, "start run()");

			// A null set is only logged, and no listener is called.
			if (listeners == null) {
				Log.i(Tag, "listeners are null");
			} else {
				// Only used to label the log.
				String resultMsg = (spiceException == null) ? "success"
						: "failure";
				Ln.v("Notifying " + listeners.size()
						+ " listeners of request " + resultMsg);

				Log.i(Tag, "resultMsg:" + resultMsg + ",listeners size:"
						+ listeners.size());
				synchronized (listeners) {
					// An exception from one listener, including a failed cast, is printed, and the
					// listeners after it are still notified.
					// check thread name
					mThreadType = Thread.currentThread().getName()
							.equalsIgnoreCase("main") ? ThreadType.Main
							: ThreadType.Background;

					Log.i(Tag, "ThreadType:" + mThreadType);
					for (RequestListener<?> listener : listeners) {
						try {
							if (listener != null) {
								// Only the raw MyRequestListener type is checked at runtime; the
								// type argument T is not checked.
								final MyRequestListener<T> listenerOfT = (MyRequestListener<T>) listener;
								Ln.v("Notifying %s", listener.getClass()
										.getSimpleName());
								Log.i(Tag, "Notifying:"
										+ listener.getClass().getSimpleName());

								// A success with a null result, as from a reply with no body, is
								// still a success.
								if (spiceException == null) {
									Log.i(Tag,
											"No exception occured and there was a result ,thread:"
													+ mThreadType);
									// Success order for each listener: onRequestSuccess, then
									// onNetworkSuccess or onCacheSuccess, then the completion
									// hook.
									if (mThreadType == ThreadType.Main) {
										Log.i(Tag,
												"Notifying:onRequestSuccess ,thread:"
														+ mThreadType);
										listenerOfT.onRequestSuccess(result);
									} else {

										Log.i(Tag,
												"Notifying:onRequestSuccessBackground ,thread:"
														+ mThreadType);
										listenerOfT
												.onRequestSuccessBackground(result);
									}

									// check for the request was offline or not
									if (!request.isOffline()) {
										if (mThreadType == ThreadType.Main) {
											Log.i(Tag,
													"Notifying:onNetworkSuccess ,thread:"
															+ mThreadType);
											listenerOfT
													.onNetworkSuccess(result);
										} else {

											Log.i(Tag,
													"Notifying:onNetworkSuccessBackground ,thread:"
															+ mThreadType);
											listenerOfT
													.onNetworkSuccessBackground(result);
										}
									} else {
										if (mThreadType == ThreadType.Main) {
											Log.i(Tag,
													"Notifying:onCacheSuccess ,thread:"
															+ mThreadType);
											listenerOfT.onCacheSuccess(result);
										} else {
											Log.i(Tag,
													"Notifying:onCacheSuccessBackground ,thread:"
															+ mThreadType);
											listenerOfT
													.onCacheSuccessBackground(result);
										}

									}
								} else {
									// request has failed
									Log.i(Tag, "Exception ,thread:"
											+ mThreadType);

									// cast exception
									if (spiceException instanceof RequestCancelledException) {
										Log.i(Tag,
												"RequestCancelledException ,thread:"
														+ mThreadType);
										if (mThreadType == ThreadType.Main) {
											listenerOfT
													.onRequestCancel(spiceException);
										} else {
											listenerOfT
													.onRequestCancelBackground(spiceException);
										}
									} else if (spiceException instanceof NoNetworkException) {
										Log.i(Tag,
												"NoNetworkException ,thread:"
														+ mThreadType);
										if (mThreadType == ThreadType.Main) {
											listenerOfT
													.onNoNetwork(spiceException);
										} else {
											listenerOfT
													.onNoNetworkBackground(spiceException);
										}
									} else if (spiceException instanceof NetworkException) {
										Log.i(Tag, "NetworkException ,thread:"
												+ mThreadType);
										// No Background form exists for this hook, so it is called
										// on either thread.
										listenerOfT
												.onNetworkFailure(spiceException);
									}

									// Every failure reaches this point after at most one
									// type-specific hook, because the else-if chain above stops at
									// the first matching exception type.
									if (mThreadType == ThreadType.Main) {
										Log.i(Tag,
												"onRequestFailure ,thread:"
														+ mThreadType);
										// The context form runs before the plain RoboSpice
										// callback; in the base listener it is the hook that shows
										// the toast.
										listenerOfT.onRequestFailure(
												spiceException, mApp);
										listenerOfT
												.onRequestFailure(spiceException);

									} else {
										Log.i(Tag,
												"onRequestFailureBackground ,thread:"
														+ mThreadType);
										// Off the main thread the toast handler is not called, but
										// the one-argument onRequestFailure still is.
										listenerOfT
												.onRequestFailureBackground(
														spiceException, mApp);
										listenerOfT
												.onRequestFailure(spiceException);
									}
								}

								// Runs for each non-null listener after its outcome hooks. If one
								// of those hooks throws, the catch skips this call for that
								// listener.
								if (mThreadType == ThreadType.Main) {
									Log.i(Tag, "onRequestComplete ,thread:"
											+ mThreadType);
									listenerOfT.onRequestComplete();
								} else {
									Log.i(Tag,
											"onRequestCompleteBackground ,thread:"
													+ mThreadType);
									listenerOfT.onRequestCompleteBackground();
								}
							}
						} catch (Exception exc) {
							// resultMsg records whether the success path or the failure path
							// threw.
							Log.i(Tag, "Exception occured:" + resultMsg);
							exc.printStackTrace();
						}
					}

				}
			}
		}
	}
}
