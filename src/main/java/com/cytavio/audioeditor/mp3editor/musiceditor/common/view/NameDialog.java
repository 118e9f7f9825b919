/*
 * Shows a dialog with one text field that is checked on every edit: a blank name turns the divider
 * red and shows an error, and OK is refused until a name is given. An accepted name goes trimmed
 * to the listener, then the dialog closes; Cancel closes it without calling the listener.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;

/**
 * Asks for one name, which must be non-empty after trimming; the one-name sibling of
 * TwoNameDialog. The result is delivered through Listener.onOK.
 */
public class NameDialog extends Dialog {

    private EditText nameView;
    private View dividerView;
    private TextView errorView;

    private Listener listener;
    private String name;

    private int redColor;
    private int normalColor;

    public NameDialog(Context context, String name) {
        super(context, R.style.CommonDialogStyle);

        this.name = name;

        // Both colours are read once, from the application's resources, and reused by every check.
        redColor = MusicEditorApplication.applicationContext().getResources().getColor(R.color.red_color);
        normalColor = MusicEditorApplication.applicationContext().getResources().getColor(R.color.common_dialog_divider_color);

        // Views are found and the name is set during construction, so the dialog is ready before
        // show or setListener is called.
        init();
    }

    private void init() {
        setContentView(R.layout.name_dialog);

        nameView = findViewById(R.id.name_view);
        nameView.addTextChangedListener(textWatcher);
        dividerView = findViewById(R.id.divider_view);
        errorView = findViewById(R.id.error_view);

        findViewById(R.id.cancel_view).setOnClickListener(onCancelClickListener);
        findViewById(R.id.ok_view).setOnClickListener(onOkClickListener);

        // Text is set after the watcher is attached, so the initial name is validated at once.
        nameView.setText(name);
    }

    private View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked before dismiss, so a click arriving after the dialog has closed does
            // nothing.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    private View.OnClickListener onOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // OK does nothing while the name is empty.
            if (checkName()) {
                if (listener != null) {
                    // The name is read again from the field rather than taken from the
                    // constructor, and trimmed, so surrounding spaces never reach the listener.
                    listener.onOK(nameView.getText().toString().trim());
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change to the text reruns the check, so the error appears and disappears as
            // the user types.
            checkName();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shows whether the name is empty, and returns true when it is not.
     */
    private boolean checkName() {
        // Trimming first makes a name of only spaces count as empty: "  " fails while " a " passes
        // as "a".
        if (TextUtils.isEmpty(nameView.getText().toString().trim())) {
            dividerView.setBackgroundColor(redColor);
            errorView.setText(R.string.name_is_empty);
            errorView.setVisibility(View.VISIBLE);
            return false;
        }
        dividerView.setBackgroundColor(normalColor);
        errorView.setVisibility(View.GONE);
        return true;
    }

    /**
     * May be set at any time before OK is tapped; with no listener OK only closes the dialog.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        public void onOK(String name);
    }
}
