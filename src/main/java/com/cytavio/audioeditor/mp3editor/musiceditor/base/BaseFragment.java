/*
 * Abstract fragment base that runs initUI and then initData once the host activity is created, so
 * subclasses build views before loading data; subclasses also supply a title.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract String getTitle();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        initUI();
        initData();
    }

    public abstract void initUI();

    public abstract void initData();

}
