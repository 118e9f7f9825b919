package com.cytavio.audioeditor.mp3editor.musiceditor.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * Base for screens: views are set up before data, as in BaseFragment. Subclasses register with
 * the Bus themselves.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI runs before initData, so data code may use the views. Both run after
        // super.onCreate.
        initUI();
        initData();
    }

    public abstract void initUI();

    public abstract void initData();
}
