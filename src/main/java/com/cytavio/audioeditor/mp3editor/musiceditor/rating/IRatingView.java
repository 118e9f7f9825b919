package com.cytavio.audioeditor.mp3editor.musiceditor.rating;

import android.content.Context;

/**
 * 评分View接口，包括：
 * <li/>1.关闭dialog
 * <li/>2.获取上下文
 */
public interface IRatingView {
    /**
     * 关闭dialog
     */
    void doDismiss();

    /**
     * 获取上下文
     *
     * @return 返回上下文
     */
    Context getContext();
}
