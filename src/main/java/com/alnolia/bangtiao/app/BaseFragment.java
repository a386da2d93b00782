package com.alnolia.bangtiao.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of every fragment: tells a pager page when it becomes visible or invisible to the user.
 */
public class BaseFragment extends Fragment {
    protected View rootView;
    /**
     * The page became visible before its view existed.
     */
    protected boolean lazyLoad;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, the hint is only remembered.
        if (getView() == null) {
            lazyLoad = isVisibleToUser;
        } else {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint can run before the view exists, so a page that is already visible is
        // reported once here.
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    protected void onVisibilityChanged(boolean visible) {
    }
}
