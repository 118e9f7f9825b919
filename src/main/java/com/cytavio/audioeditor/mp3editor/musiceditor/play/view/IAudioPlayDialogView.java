package com.cytavio.audioeditor.mp3editor.musiceditor.play.view;

/**
 * 播放音频View接口，包括：
 * <li/>1.关闭对话框
 * <li/>2.设置封面
 * <li/>3.设置标题
 * <li/>4.设置描述
 * <li/>5.设置开始时间
 * <li/>6.设置结束时间
 * <li/>7.设置进度条的最大值
 * <li/>8.设置进度条的进度
 * <li/>9.设置暂停
 * <li/>10.设置播放
 */
public interface IAudioPlayDialogView {
    /**
     * 关闭对话框
     */
    void doDismiss();

    /**
     * 设置封面
     *
     * @param coverPath 封面
     */
    void setCover(String coverPath);

    /**
     * 设置标题
     *
     * @param title 标题
     */
    void setTitle(String title);

    /**
     * 设置描述
     *
     * @param description 描述
     */
    void setDescription(String description);

    /**
     * 设置开始时间
     *
     * @param startTime 开始时间
     */
    void setStartTime(String startTime);

    /**
     * 设置结束时间
     *
     * @param endTime 结束时间
     */
    void setEndTime(String endTime);

    /**
     * 设置进度条的最大值
     *
     * @param max 最大值
     */
    void setSeekBarMax(int max);

    /**
     * 设置进度条的进度
     *
     * @param seekBarProgress 进度
     */
    void setSeekBarProgress(int seekBarProgress);

    /**
     * 设置暂停
     */
    void setPause();

    /**
     * 设置播放
     */
    void setPlay();
}
