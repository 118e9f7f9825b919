/*
 * Turns taps in a row's menu into move or remove requests for that row. It uses the row position
 * and list size fixed when the presenter is built. Each action reports to MergeMoreListener, if
 * one is set, and then dismisses the view; a tap on the root layout only dismisses. One-step up
 * and down targets are clamped to 0..size-1, and top and bottom go to 0 and size - 1.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.merge.presenter;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.merge.view.IMergeMoreView;

public class MergeMorePresenter {
    private IMergeMoreView mergeMoreView;
    private int position;
    private int size;

    public MergeMorePresenter(IMergeMoreView mergeMoreView, int position, int size) {
        this.mergeMoreView = mergeMoreView;
        this.position = position;
        this.size = size;
    }

    /**
     * Ids that match no case are ignored.
     */
    public void onViewClicked(int resourceId){
        switch (resourceId){
            case R.id.move_to_down_view:
                onMoveToDownClicked();
                break;
            case R.id.move_to_up_view:
                onMoveToUpClicked();
                break;
            case R.id.move_to_top_view:
                onMoveToTopClicked();
                break;
            case R.id.move_to_bottom_view:
                onMoveToBottomClicked();
                break;
            case R.id.remove_view:
                onRemoveClicked();
                break;
            case R.id.root_layout:
                onRootClicked();
                break;
        }
    }

    private void onRootClicked() {
        mergeMoreView.doDismiss();
    }

    private void onMoveToDownClicked() {
        // Example: position 4 with size 5 gives 5, which is clamped to 4. From and to are then
        // equal, so the adapter's onMoveItem leaves the list unchanged.
        int toPosition = position + 1;
        if(toPosition >= size){
            toPosition = size - 1;
        }

        if(mergeMoreListener != null){
            mergeMoreListener.onMoveToDown(position, toPosition);
        }
        mergeMoreView.doDismiss();
    }

    private void onMoveToUpClicked() {
        // Example: position 0 gives -1, which is clamped to 0, the same index as the source.
        int toPosition = position - 1;
        if(toPosition <= 0){
            toPosition = 0;
        }
        if(mergeMoreListener != null){
            mergeMoreListener.onMoveToUp(position, toPosition);
        }
        mergeMoreView.doDismiss();
    }

    private void onMoveToBottomClicked() {
        if(mergeMoreListener != null){
            // size - 1 is the last index, so the row moves to the end.
            mergeMoreListener.onMoveToBottom(position, size - 1);
        }
        mergeMoreView.doDismiss();
    }

    private void onMoveToTopClicked() {
        if(mergeMoreListener != null){
            // Index 0 moves the row to the front.
            mergeMoreListener.onMoveToTop(position, 0);
        }
        mergeMoreView.doDismiss();
    }

    private void onRemoveClicked() {
        if(mergeMoreListener != null){
            mergeMoreListener.onRemove(position);
        }
        // The view is dismissed even when no listener is set.
        mergeMoreView.doDismiss();
    }

    private MergeMoreListener mergeMoreListener;

    public void setMergeMoreListener(MergeMoreListener mergeMoreListener) {
        this.mergeMoreListener = mergeMoreListener;
    }

    /**
     * form is the row's current index and to is the target index. onRemove gets the index to
     * delete.
     */
    public interface MergeMoreListener {
        /**
         * 移动到下面
         * @param form
         * @param to
         */
        void onMoveToDown(int form, int to);

        /**
         * 移动到上面
         * @param form
         * @param to
         */
        void onMoveToUp(int form, int to);

        /**
         * 移动到底部
         * @param form
         * @param to
         */
        void onMoveToBottom(int form, int to);

        /**
         * 移动到顶部
         * @param form
         * @param to
         */
        void onMoveToTop(int form, int to);

        /**
         * 删除
         * @param position
         */
        void onRemove(int position);
    }
}
