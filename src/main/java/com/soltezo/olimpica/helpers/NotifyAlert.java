/*
 * Shows an alert that cannot be cancelled by back or an outside tap, with a title, a subtitle and
 * an action button with caller-given text, and reports both buttons to listeners the caller passes
 * in. The close button only calls its listener with the dialog and leaves dismissal to that
 * listener. The action button calls its listener and then dismisses the dialog itself.
 */
package com.soltezo.olimpica.helpers;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soltezo.olimpica.R;

public class NotifyAlert extends AlertDialog {

    public NotifyAlert(Context context, String title, String subtitle, String txtActionBtn,
                       CloseOnItemClickListener mListenerClose, ActionOnItemClickListener mListenerAction) {
        super(context);
        View view = getLayoutInflater().inflate(R.layout.layout_alert, null);
        TextView txtTitleAlert = view.findViewById(R.id.alertTitle);
        TextView txtSubtitle = view.findViewById(R.id.alertSubtitle);
        ImageButton closeBtn = view.findViewById(R.id.closeBtn);
        Button btnOk = view.findViewById(R.id.okBtn);

        txtTitleAlert.setText(title);
        txtSubtitle.setText(subtitle);
        btnOk.setText(txtActionBtn);
        setCancelable(false);
        setView(view);
        // Kept in a local because inside the anonymous click listeners "this" would refer to the
        // listener, not the dialog.
        NotifyAlert dialog = this;

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 mListenerClose.onItemClick(dialog);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListenerAction.onItemClick(dialog);
                dismiss();
            }
        });
    }


    /**
     * Both listeners receive the dialog itself, so they can dismiss or reuse it.
     */
    public interface CloseOnItemClickListener {
        void onItemClick(NotifyAlert dialog);
    }

    public interface ActionOnItemClickListener {
        void onItemClick(NotifyAlert dialog);
    }

}
