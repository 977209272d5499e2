package com.app.outLine.modules.base;

import android.support.v4.app.Fragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * Base for all fragments. The generated subclass calls onAfterViewsAnnotation once the views are
 * injected, before the fragment's own @AfterViews methods.
 */
@EFragment
public abstract class BaseFragment extends Fragment {

    @AfterViews
    protected void onAfterViewsAnnotation() {
    }
}
