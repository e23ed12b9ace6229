/*
 * Callers set the title, message, button texts and listeners, then show the dialog. onCreate
 * inflates the layout, finds the four text views, copies in any stored texts and wires the
 * buttons. The buttons' listeners can change at any time, because each click reads the listener
 * field when it happens.
 */
package com.galrivia.chinesedictionary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrivia.chinesedictionary.R;

/**
 * A confirm dialog with a title, a message and Yes and No buttons, which only forward to the
 * listeners set by the caller.
 */
public class SelfDialog extends Dialog {

    private TextView yes, no, titleTv, messageTv;
    private String titleStr, messageStr, yesStr, noStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    /**
     * The texts are applied only in onCreate, so set them before the first show. Null keeps the
     * layout's text.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public SelfDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_dialog_layout);
        // Neither a tap outside nor a press on Yes or No closes the dialog, so a listener that
        // wants it gone must call dismiss itself.
        setCanceledOnTouchOutside(false);
        // The views must be found first, because initData and initEvent dereference them and would
        // throw a NullPointerException otherwise.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, the click does nothing.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
    }

    /**
     * This takes a String, so it overloads Dialog's setTitle(CharSequence) rather than overriding
     * it. A String argument lands here and only stores text for the layout's title view, not the
     * window title.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }
}
