/*
 * Handles the options menu for one Audio at a list position: share, delete, delete all, details
 * and dismiss. onViewClicked routes view ids to handlers, and each handler ends by dismissing the
 * menu through the view, even those that open a confirmation dialog whose OK callback runs later.
 * Deletions are reported with DeleteAudioEvent or DeleteAllAudioEvent using the stored position
 * and from code, and this presenter removes at most the single audio file itself.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.SizeFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.util.CommonConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.CommonDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.event.DeleteAllAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.event.DeleteAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.util.CreationConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.view.ICreationMoreView;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.io.File;

public class CreationMorePresenter {
    private ICreationMoreView creationMoreView;
    private int position;
    private Audio audio;
    private int from;

    public CreationMorePresenter(ICreationMoreView creationMoreView, int position, Audio audio, int from) {
        this.creationMoreView = creationMoreView;
        this.position = position;
        this.audio = audio;
        this.from = from;
    }

    /**
     * Ids other than these five are ignored.
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.root_layout:
                onRootClicked();
                break;
            case R.id.share_view:
                onShareClicked();
                break;
            case R.id.delete_view:
                onDeleteClicked();
                break;
            case R.id.delete_all_view:
                onDeleteAllClicked();
                break;
            case R.id.details_view:
                onDetailsClicked();
                break;
        }
    }

    private void onRootClicked() {
        creationMoreView.doDismiss();
    }

    private void onShareClicked() {
        try {
            File audioFile = new File(audio.getPath());
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MusicEditorApplication.applicationContext(), MusicEditorApplication.applicationContext().getPackageName() + CommonConstants.FILE_PROVIDER, audioFile);
            } else {
                uri = Uri.fromFile(audioFile);
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(CreationConstants.MIME_TYPE_AUDIO);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser lets the user pick the receiving app; a null audio or path raises an
            // exception that falls into the catch.
            creationMoreView.getActivity().startActivity(Intent.createChooser(shareIntent, MusicEditorApplication.applicationContext().getString(R.string.creation_share_title)));
        } catch (Exception e) {
            CommonException.crash(e);
        }

        // Dismisses whether or not sharing succeeded.
        creationMoreView.doDismiss();
    }

    private void onDeleteClicked() {
        new CommonDialog(creationMoreView.getActivity())
                .title(R.string.common_notice)
                .message(R.string.creation_delete_confirm_message)
                .cancelText(R.string.common_no)
                .okText(R.string.common_yes)
                .addOkClickListener(new CommonDialog.OKClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        if (audio != null) {
                            File audioFile = new File(audio.getPath());
                            // A file that stays is not reported deleted.
                            if (audioFile.exists() && !audioFile.delete()) {
                                return;
                            }
                            Toast.makeText(creationMoreView.getActivity(), R.string.creation_delete_success, Toast.LENGTH_LONG).show();
                            // Reached when the file was removed or was already missing, and both
                            // cases report success with the toast and the event.
                            new DeleteAudioEvent(position, from).send();
                        }
                    }
                }).show();
        // Runs as soon as the dialog is shown, not after the user answers; the OK callback later
        // reads this presenter's audio, position and from fields.
        creationMoreView.doDismiss();
    }

    private void onDeleteAllClicked() {
        new CommonDialog(creationMoreView.getActivity())
                .title(R.string.common_notice)
                .message(R.string.creation_delete_all_confirm_message)
                .cancelText(R.string.common_no)
                .okText(R.string.common_yes)
                .addOkClickListener(new CommonDialog.OKClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        // No file is deleted here; this callback only shows the toast and sends a
                        // DeleteAllAudioEvent with the from code.
                        Toast.makeText(creationMoreView.getActivity(), R.string.creation_delete_success, Toast.LENGTH_LONG).show();
                        new DeleteAllAudioEvent(from).send();
                    }
                }).show();
        creationMoreView.doDismiss();
    }

    private void onDetailsClicked() {
        if (audio != null) {
            // Each line fills one string resource format with one field, with DurationFormatter
            // and SizeFormatter turning the raw duration and size into display text.
            String title = String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_title), audio.getTitle());
            String duration = String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_duration), DurationFormatter.format(audio.getDuration()));
            String size = String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_size), SizeFormatter.format(audio.getSize()));
            String path = String.format(MusicEditorApplication.applicationContext().getString(R.string.common_audio_info_path), audio.getPath());
            // Entries are joined by a newline, a space and another newline, leaving a spaced gap
            // between the four lines.
            StringBuffer message = new StringBuffer();
            message.append(title);
            message.append("\n \n");
            message.append(duration);
            message.append("\n \n");
            message.append(size);
            message.append("\n \n");
            message.append(path);
            // Only the cancel button is hidden, and no OK listener is attached, so the dialog just
            // shows the text.
            new CommonDialog(creationMoreView.getActivity())
                    .title(R.string.creation_details)
                    .message(message.toString())
                    .cancelVisibility(View.GONE)
                    .show();
        }
        // A null audio shows no dialog and only dismisses the menu.
        creationMoreView.doDismiss();
    }
}
