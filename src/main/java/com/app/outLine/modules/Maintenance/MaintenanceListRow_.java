/*
 * Subclass of MaintenanceListRow that fills its annotated view fields. Each constructor registers
 * this object as a listener on its own notifier. onFinishInflate fires that notifier once, which
 * calls onViewChanged to look up the four child views by id. The build methods create the view in
 * code and call onFinishInflate themselves, so the fields are set before bindViews uses them.
 */
package com.app.outLine.modules.Maintenance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.outLine.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaintenanceListRow_ extends MaintenanceListRow implements HasViews, OnViewChangedListener {
  /**
   * This flag makes the view lookup run only once, even if onFinishInflate is called again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_= new OnViewChangedNotifier();

  public MaintenanceListRow_(Context context, AttributeSet attrs) {
    super(context,attrs);
    init_();
  }

  public MaintenanceListRow_(Context context, AttributeSet attrs, int defStyle) {
    super(context,attrs,defStyle);
    init_();
  }

  public static MaintenanceListRow build(Context context, AttributeSet attrs, int defStyle) {
    MaintenanceListRow_ instance = new MaintenanceListRow_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registration goes to whichever notifier is currently installed. The code therefore swaps in
    // this view's own notifier, registers, and restores the previous one so other views'
    // registrations stay untouched.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static MaintenanceListRow build(Context context, AttributeSet attrs) {
    MaintenanceListRow_ instance = new MaintenanceListRow_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    logo_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.logo_layout));
    image = ((ImageView) hasViews.internalFindViewById(R.id.image));
    progress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
    title = ((TextView) hasViews.internalFindViewById(R.id.title));
  }
}
