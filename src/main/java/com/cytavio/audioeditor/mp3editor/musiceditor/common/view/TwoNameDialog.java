/*
 * Collects two names and validates them as the user types. Each edit in either field reruns
 * checkName, which marks the offending field and records the result in isOK. OK acts only while
 * isOK is true: it rechecks the trimmed names and passes them to the listener before dismissing.
 * Cancel just dismisses. Both names must be non-blank after trimming and must differ when case is
 * ignored.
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

public class TwoNameDialog extends Dialog {

    private EditText name1View;
    private View divider1View;
    private TextView error1View;
    private EditText name2View;
    private View divider2View;
    private TextView error2View;

    private TextView cancelView;
    private TextView okView;

    private Listener listener;
    private String name1;
    private String name2;

    private int redColor;
    private int normalColor;

    /**
     * Starts false and becomes true only when checkName finds both names valid.
     */
    private boolean isOK;

    public TwoNameDialog(Context context, String name1, String name2) {
        super(context, R.style.CommonDialogStyle);

        this.name1 = name1;
        this.name2 = name2;

        // Both colours are read once: red marks an invalid field, and the normal colour restores a
        // valid one.
        redColor = MusicEditorApplication.applicationContext().getResources().getColor(R.color.red_color);
        normalColor = MusicEditorApplication.applicationContext().getResources().getColor(R.color.common_dialog_divider_color);

        init();
    }

    private void init() {
        setContentView(R.layout.two_name_dialog);

        name1View = findViewById(R.id.name_1_view);
        name1View.addTextChangedListener(text1Watcher);
        divider1View = findViewById(R.id.divider_1_view);
        error1View = findViewById(R.id.error_1_view);
        name2View = findViewById(R.id.name_2_view);
        name2View.addTextChangedListener(text2Watcher);
        divider2View = findViewById(R.id.divider_2_view);
        error2View = findViewById(R.id.error_2_view);

        cancelView = findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(onCancelClickListener);
        okView = findViewById(R.id.ok_view);
        okView.setOnClickListener(onOkClickListener);

        // The watchers are already attached, so these calls validate the starting names: with "a"
        // and "b", setting the first runs checkName while the second field is still empty, which
        // flags field two; setting the second reruns it, clears both errors and leaves isOK true.
        name1View.setText(name1);
        name2View.setText(name2);
    }

    private View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    private View.OnClickListener onOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing while the last check failed, so the user must edit a field into a
            // valid state first.
            if (isOK) {
                // Repeats checkName's tests on fresh text, but the valid branch does not reset the
                // error views because the dialog closes.
                String name1 = name1View.getText().toString().trim();
                if (TextUtils.isEmpty(name1)) {
                    divider1View.setBackgroundColor(redColor);
                    error1View.setText(R.string.name_is_empty);
                    error1View.setVisibility(View.VISIBLE);
                    isOK = false;
                    return;
                }

                String name2 = name2View.getText().toString().trim();
                if (TextUtils.isEmpty(name2)) {
                    divider2View.setBackgroundColor(redColor);
                    error2View.setText(R.string.name_is_empty);
                    error2View.setVisibility(View.VISIBLE);
                    isOK = false;
                } else if (name1.equalsIgnoreCase(name2)) {
                    divider1View.setBackgroundColor(redColor);
                    divider2View.setBackgroundColor(redColor);
                    error2View.setText(R.string.name_is_sample);
                    error2View.setVisibility(View.VISIBLE);
                    isOK = false;
                } else {
                    // The listener receives the trimmed names, so spaces typed at either end are
                    // dropped.
                    if (listener != null) {
                        listener.onOK(name1, name2);
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        }
    };

    private TextWatcher text1Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke in either field revalidates both fields, so fixing one field can
            // clear the error shown for the other.
            checkName();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher text2Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkName();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Checks the first field before the second and stops at the first problem. Error views are
     * reset only in the fully valid branch, so a message stays visible until both names pass.
     */
    private void checkName() {
        String name1 = name1View.getText().toString().trim();
        if (TextUtils.isEmpty(name1)) {
            divider1View.setBackgroundColor(redColor);
            error1View.setText(R.string.name_is_empty);
            error1View.setVisibility(View.VISIBLE);
            isOK = false;
            return;
        }

        String name2 = name2View.getText().toString().trim();
        if (TextUtils.isEmpty(name2)) {
            divider2View.setBackgroundColor(redColor);
            error2View.setText(R.string.name_is_empty);
            error2View.setVisibility(View.VISIBLE);
            isOK = false;
        } else if (name1.equalsIgnoreCase(name2)) {
            divider1View.setBackgroundColor(redColor);
            divider2View.setBackgroundColor(redColor);
            error2View.setText(R.string.name_is_sample);
            error2View.setVisibility(View.VISIBLE);
            isOK = false;
        } else {
            divider1View.setBackgroundColor(normalColor);
            error1View.setVisibility(View.GONE);
            divider2View.setBackgroundColor(normalColor);
            error2View.setVisibility(View.GONE);
            isOK = true;
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        public void onOK(String name1, String name2);
    }
}
