/*
 * Shows the pro_dialog layout in CommonDialogStyle, with cancel and OK buttons sharing one
 * listener. Both buttons close the dialog, and OK then calls RatingUtils.openGooglePlay with the
 * dialog's context and MainConstants.PRO_PACKAGE_NAME. The constructor runs init right after
 * super, so the views exist before a caller invokes show.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.main.util.MainConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.rating.util.RatingUtils;

public class ProDialog extends Dialog {

    public ProDialog(Context context) {
        super(context, R.style.CommonDialogStyle);

        init();
    }

    private void init() {
        setContentView(R.layout.pro_dialog);

        View cancelView = findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(onClickListener);

        View okView = findViewById(R.id.ok_view);
        okView.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancel_view:
                    // dismiss runs only while the dialog is still showing.
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.ok_view:
                    if (isShowing()) {
                        dismiss();
                    }
                    // getContext still returns the construction context after dismiss, so the
                    // store can be opened once the dialog is closed.
                    RatingUtils.openGooglePlay(getContext(), MainConstants.PRO_PACKAGE_NAME);
                    break;
            }
        }
    };
}
