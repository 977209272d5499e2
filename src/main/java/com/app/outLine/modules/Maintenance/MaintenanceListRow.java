/*
 * Draws one service cell in the maintenance grid. bindViews sizes the square logo box from the
 * stored screen width, then sets the service name and loads its image while a progress bar spins.
 * Tapping the cell opens the details screen for the service bound last. The @ViewById fields are
 * filled only after inflation, so bindViews must run after that.
 */
package com.app.outLine.modules.Maintenance;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.Utils.Utils;
import com.app.outLine.app.MainApplication;
import com.app.outLine.db.tables.TService;
import com.mellevia.recycleview.ViewBinder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class MaintenanceListRow extends LinearLayout implements
		ViewBinder<Object>, View.OnClickListener {

	Context context;
	@ViewById(R.id.title)
	protected TextView title;

	@ViewById(R.id.image)
	protected ImageView image;

	@ViewById(R.id.logo_layout)
	protected LinearLayout logo_layout;

	@ViewById(R.id.progress)
	protected ProgressBar progress;

	TService tService;
	AlertDialog dialog;

	public MaintenanceListRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		Init();
	}

	public MaintenanceListRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Init();
	}

	private void Init() {
		// The whole row is the click target, so a tap anywhere on the cell opens the details.
		this.setOnClickListener(this);
	}

	@Override
	public void bindViews(Object obj, int position) {
		tService = (TService) obj;

		ViewGroup.LayoutParams params = logo_layout.getLayoutParams();
		// Width and height use the same formula, so the box is square, and integer division
		// truncates the result. For example, with a screen width of 1080 and getDp giving 90 for
		// 30 and 120 for 40, the size is (1080 - 90) / 3 - 120 = 330 - 120 = 210. The box is
		// resized even when the bound service is null.
		params.height = ((MainApplication.sMyPrefs.Screenwidth().get() - Utils
				.getDp(getContext(), 30)) / 3)
				- Utils.getDp(getContext(), 40);
		params.width = ((MainApplication.sMyPrefs.Screenwidth().get() - Utils
				.getDp(getContext(), 30)) / 3)
				- Utils.getDp(getContext(), 40);
		logo_layout.setLayoutParams(params);

		if (tService != null) {
			title.setText(tService.getS_name());
			MainApplication.mImageLoader.displayImage(tService.getS_image(),
					image, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The spinner shows when loading starts and is hidden on each of the
							// three ending outcomes: failure, completion and cancellation.
							progress.setVisibility(View.VISIBLE);

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							progress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							progress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							progress.setVisibility(View.GONE);

						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// The details screen gets whatever tService was last bound. If bindViews received null,
		// null is what gets passed.
		MaintenanceDetailsActivity_.intent(getContext()).tService(tService).start();
	}
}
