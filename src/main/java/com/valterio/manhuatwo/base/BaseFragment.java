/*
 * Base for fragment screens. onCreateView inflates the subclass's layout, then calls initViews,
 * init, initData and registerListener in that order before it returns the view.
 */
package com.valterio.manhuatwo.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutID() and sets the screen up, so its views exist before onActivityCreated.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        // initViews runs first so the later steps can use the view fields it sets. getView() is
        // still null at this point, so subclasses must use the view passed in.
        initViews(view);
        init();
        initData();
        registerListener();
        return view;
    }

    public abstract int getLayoutID();

    public abstract void initViews(View view);

    protected abstract void init();

    public abstract void initData();

    public abstract void registerListener();
}
