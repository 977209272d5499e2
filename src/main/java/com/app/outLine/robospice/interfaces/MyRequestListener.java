/*
 * Gives RoboSpice request listeners a base class with an empty hook for each outcome and progress
 * stage, most in both a main-thread and a Background form. Subclasses override only the hooks they
 * need. MyRequestListenerNotifier casts each listener to this type and picks the form by the name
 * of the thread it runs on. The one hook with behavior is the two-argument onRequestFailure, which
 * walks the exception's cause chain and shows a long toast on the given context.
 */
package com.app.outLine.robospice.interfaces;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;

import java.net.ConnectException;

import retrofit.RetrofitError;
import retrofit.converter.ConversionException;

public class MyRequestListener<T> implements RequestListener<T>,
		RequestProgressListener {

	// Shows a toast describing why the request failed
	public void onRequestFailure(SpiceException spiceException, Context ctx) {
		// A null exception fails this test and reaches the else branch, where it is only logged.
		if (spiceException instanceof NetworkException) {
			// A conversion error under a RetrofitError gets only its JSON message; the chain below
			// covers every other cause.
			if (spiceException.getCause() instanceof RetrofitError
					&& spiceException.getCause().getCause() instanceof ConversionException) {
				// This checks three levels down: a JsonParseException gets the Wrong JSON message,
				// and any other conversion failure gets Bad JSON.
				if (spiceException.getCause().getCause().getCause() instanceof JsonParseException) {
					Toast.makeText(ctx,
							"خطأ من السيرفر (Wrong JSON)", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(ctx,
							"خطأ من السيرفر (Bad JSON)", Toast.LENGTH_LONG).show();
				}
			} else if (spiceException.getCause() instanceof JsonParseException) {
				Toast.makeText(ctx, "خطأ من السيرفر (Wrong JSON)",
						Toast.LENGTH_LONG).show();
			} else if (spiceException.getCause() instanceof JsonMappingException) {
				Toast.makeText(ctx, "خطأ من السيرفر (Bad JSON)",
						Toast.LENGTH_LONG).show();
			} else if (spiceException != null
					&& spiceException.getCause() != null
					&& spiceException.getCause().getCause() instanceof ConnectException) {
				// Only the cause's own cause is tested, so a ConnectException at any other depth
				// falls through to the generic network message.
				Toast.makeText(ctx,
						"لايمكن الاتصال بالسيرفر البعيد", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(ctx,
						"خطأ في الشبكة", Toast.LENGTH_LONG).show();
			}
		} else {

			if (spiceException != null) {
				spiceException.printStackTrace();
			} else {
				Log.i("MyRequestListener", "spiceException=" + spiceException);
				
			}
			// A failure that is neither a NetworkException nor a NoNetworkException gets a stack
			// trace but no toast.
			if (spiceException != null
					&& spiceException instanceof NoNetworkException) {
				Toast.makeText(ctx,
						"تأكد من اتصالك بالشبكة", Toast.LENGTH_LONG).show();
			}
			
		}
	}

	/**
	 * The notifier calls this after the two-argument failure hook, on either thread.
	 */
	@Override
	public void onRequestFailure(SpiceException spiceException) {

	}

	public void onRequestFailureBackground(SpiceException spiceException) {
		
	}

	/**
	 * Background counterpart of the toast handler. It is empty here, so a failure delivered off
	 * the main thread shows no toast unless a subclass overrides it.
	 */
	public void onRequestFailureBackground(SpiceException spiceException,Context ctx) {}

	public void onRequestComplete() {

	}

	public void onRequestCancel(SpiceException spiceException) {

	}

	/**
	 * Called first on success, before the network or cache hook, even when result is null.
	 */
	@Override
	public void onRequestSuccess(T result) {

	}

	public void onNetworkSuccess(T result) {

	}

	public void onNetworkStatusSuccess(T status) {
		
	}
	
	public void onNetworkStatusFailure(T status) {
		
	}

	/**
	 * Has no Background form, so the notifier calls this one on either thread for a
	 * NetworkException.
	 */
	public void onNetworkFailure(SpiceException spiceException) {

	}

	public void onCacheSuccess(T result) {

	}

	public void onNoNetwork(SpiceException spiceException) {
		
	}

	// ~ Progress
	// -----------------------------------------------------------------------------------------

	@Override
	public void onRequestProgressUpdate(RequestProgress progress) {

	}

	public void onRequestPendingProgressUpdate(RequestProgress progress) {
		
	}

	public void onReadingFromCacheProgressUpdate(RequestProgress progress) {
		
	}

	public void onLoadingFromNetworkProgressUpdate(RequestProgress progress) {
		
	}

	public void onWritingToCacheProgressUpdate(RequestProgress progress) {
		
	}

	/**
	 * Called when a LOADING_FROM_NETWORK progress is exactly 0. A value of exactly 1 calls the
	 * finished hook, and a value strictly between 0 and 1 calls the working hook.
	 */
	public void onNetworkStartedProgressUpdate(RequestProgress progress) {
		
	}

	public void onNetworkCompleteProgressUpdate(RequestProgress progress) {
		
	}

	public void onCacheCompleteProgressUpdate(RequestProgress progress) {
		
	}

	/**
	 * Called after the network-complete or cache-complete hook for a COMPLETE status.
	 */
	public void onCompleteProgressUpdate(RequestProgress progress) {
		
	}

	public void onNetworkFinishedProgressUpdate(RequestProgress progress) {
		
	}

	public void onNetworkWorkingProgressUpdate(RequestProgress progress) {
		
	}

	/**
	 * The Background forms below mirror the hooks above and are chosen when the notifying thread
	 * is not named main.
	 */
	public void onRequestProgressUpdateBackground(RequestProgress progress) {
		
	}
	
	public void onRequestPendingProgressUpdateBackground(RequestProgress progress) {
		
	}

	public void onReadingFromCacheProgressUpdateBackground(RequestProgress progress) {
		
	}

	public void onNetworkStartedProgressUpdateBackground(RequestProgress progress) {
		
	}

	public void onNetworkFinishedProgressUpdateBackground(RequestProgress progress) {
		
	}

	public void onLoadingFromNetworkProgressUpdateBackground(RequestProgress progress) {
		
	}

	public void onWritingToCacheProgressUpdateBackground(RequestProgress progress) {
		
	}

	public void onNetworkCompleteProgressUpdateBackground(RequestProgress progress) {
		
	}

	public void onNetworkWorkingProgressUpdateBackground(RequestProgress progress) {
		
	}
	

	public void onCacheCompleteProgressUpdateBackground(RequestProgress progress) {
		
	}

	public void onCompleteProgressUpdateBackground(RequestProgress progress) {
		
	}
	
	public void onRequestSuccessBackground(T result) {
		
	}
	
	public void onNetworkSuccessBackground(T result) {
		
	}
	
	public void onNetworkStatusSuccessBackground(T result) {
		
	}
	
	public void onNetworkStatusFailureBackground(T result) {
		
	}
	
	
	public void onCacheSuccessBackground(T result) {
		
	}
	
	public void onRequestCancelBackground(SpiceException spiceException) {
		
	}
	
	public void onNoNetworkBackground(SpiceException spiceException) {
		
	}
	
	public void onRequestCompleteBackground() {
		
	}

}
