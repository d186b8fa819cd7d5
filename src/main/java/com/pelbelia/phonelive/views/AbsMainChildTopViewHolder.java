/*
 * Base for pages built inside a host activity: it keeps the context, activity and parent view,
 * while subclasses supply the layout id and loadData.
 */
package com.pelbelia.phonelive.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page inside a host activity. The host calls init() after construction: it inflates the
 * layout into the parent, then the subclass looks up its views.
 */
public abstract class AbsMainChildTopViewHolder {

    protected Context mContext;
    protected Activity mActivity;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsMainChildTopViewHolder(Context context, ViewGroup parentView, Activity activity) {
        mContext = context;
        mParentView = parentView;
        mActivity = activity;
    }

    protected abstract int getLayoutId();

    public void init() {
        // attachToRoot is false, so the parent only supplies layout params, and the next line adds
        // the view exactly once.
        mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false);
        mParentView.addView(mContentView);
    }

    public abstract void loadData();

    /**
     * Searches only the inflated content, so it must not be called before init() and returns null
     * for ids outside that content.
     */
    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
