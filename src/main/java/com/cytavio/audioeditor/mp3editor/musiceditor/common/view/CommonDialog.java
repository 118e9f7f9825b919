/*
 * Builds a two-button confirmation dialog through a chain of setters. The constructor inflates the
 * layout and wires both buttons, so every setter can run before show(). Each setter changes one
 * view and returns the dialog so calls can be chained. One shared click handler tells the buttons
 * apart by view id, runs the matching optional callback, then dismisses the dialog if it is still
 * showing.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;

public class CommonDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView okView;

    private CancelClickListener cancelClickListener;
    private OKClickListener okClickListener;

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        init();
    }

    /**
     * The setters dereference these views, so this lookup must run first; the constructor does
     * that before returning.
     */
    private void init() {
        setContentView(R.layout.common_dialog);

        titleView = findViewById(R.id.title_view);
        messageView = findViewById(R.id.message_view);
        cancelView = findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(onClickListener);
        okView = findViewById(R.id.ok_view);
        okView.setOnClickListener(onClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it to both buttons.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel_view) {
                // The callback runs before dismissal, so it can still use the dialog; the
                // isShowing check skips dismiss when the callback has already closed it.
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(CommonDialog.this);
                }
                if (isShowing()) {
                    dismiss();
                }
            } else if (id == R.id.ok_view) {
                if (okClickListener != null) {
                    okClickListener.onClick(CommonDialog.this);
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    };

    /**
     * The int overloads take string resource ids, and the String overloads take literal text.
     */
    public CommonDialog title(int titleId) {
        titleView.setText(titleId);

        return this;
    }

    public CommonDialog title(String title) {
        titleView.setText(title);

        return this;
    }

    public CommonDialog message(int messageId) {
        messageView.setText(messageId);

        return this;
    }

    public CommonDialog message(String message) {
        messageView.setText(message);

        return this;
    }

    public CommonDialog cancelText(int cancelId) {
        cancelView.setText(cancelId);

        return this;
    }

    public CommonDialog cancelText(String cancel) {
        cancelView.setText(cancel);

        return this;
    }

    public CommonDialog okText(int okId) {
        okView.setText(okId);

        return this;
    }

    public CommonDialog okText(String ok) {
        okView.setText(ok);

        return this;
    }

    /**
     * Takes a View visibility constant; passing View.GONE here leaves only the OK button, for a
     * one-button notice.
     */
    public CommonDialog cancelVisibility(int visibility) {
        cancelView.setVisibility(visibility);

        return this;
    }

    public CommonDialog okVisibility(int visibility) {
        okView.setVisibility(visibility);

        return this;
    }

    public CommonDialog cancelable(boolean flag) {
        setCancelable(flag);

        return this;
    }

    /**
     * Despite the name, only one listener is held: a second call replaces the first, and null
     * removes it.
     */
    public CommonDialog addCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;

        return this;
    }

    public CommonDialog addOkClickListener(OKClickListener okClickListener) {
        this.okClickListener = okClickListener;

        return this;
    }

    public interface CancelClickListener {
        public void onClick(CommonDialog dialog);
    }

    public interface OKClickListener {
        public void onClick(CommonDialog dialog);
    }
}
