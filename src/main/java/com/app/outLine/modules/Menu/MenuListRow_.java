/*
 * Subclass of MenuListRow that fills its two annotated view fields, the title and the icon. Each
 * constructor registers this object on its own notifier. onFinishInflate fires that notifier once,
 * and onViewChanged then finds the child views by id. The build methods create the row in code and
 * call onFinishInflate directly, so the fields exist before bindViews runs.
 */
package com.app.outLine.modules.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.outLine.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuListRow_ extends MenuListRow implements HasViews, OnViewChangedListener {
  /**
   * This flag keeps the field lookup from running again on later onFinishInflate calls.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_= new OnViewChangedNotifier();

  public MenuListRow_(Context context, AttributeSet attrs) {
    super(context,attrs);
    init_();
  }

  public MenuListRow_(Context context, AttributeSet attrs, int defStyle) {
    super(context,attrs,defStyle);
    init_();
  }

  public static MenuListRow build(Context context, AttributeSet attrs, int defStyle) {
    MenuListRow_ instance = new MenuListRow_(context, attrs, defStyle);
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
    // The listener registers with whichever notifier is current. The code swaps in its own
    // notifier briefly and restores the previous one afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static MenuListRow build(Context context, AttributeSet attrs) {
    MenuListRow_ instance = new MenuListRow_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    image = ((ImageView) hasViews.internalFindViewById(R.id.image_icon));
    title = ((TextView) hasViews.internalFindViewById(R.id.item_title));
  }
}
