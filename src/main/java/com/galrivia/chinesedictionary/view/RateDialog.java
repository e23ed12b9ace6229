/*
 * Shows a rating prompt with rate and decline actions and a "do not show again" toggle. Callers
 * set the title, the message, the button texts and the listeners before the dialog is created.
 * onCreate then inflates the layout, applies any stored strings and wires the clicks. Both the
 * rate layout and the rate text forward to the yes listener. The decline button calls the no
 * listener and, when the toggle is on, stores 1 under "rate" through the preferences helper.
 */
package com.galrivia.chinesedictionary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrivia.chinesedictionary.R;
import com.galrivia.chinesedictionary.tools.SharedPreferencesHelper;

public class RateDialog extends Dialog {

    private Context mContext;
    private TextView no, titleTv, messageTv, mRate;
    private LinearLayout yes;
    private String titleStr, messageStr, yesStr, noStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    /**
     * Static, so one value is shared by every instance; each onCreate resets it to false.
     */
    private static boolean mNotShow;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private ImageView mDoNotShow;

    /**
     * A null str keeps the earlier text, but the listener is replaced even when it is null.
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

    public RateDialog(Context context, SharedPreferencesHelper msharedPreferencesHelper) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        sharedPreferencesHelper = msharedPreferencesHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_rate_layout);
        // Touching outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
        mNotShow = false;
        // initView must run first, because initData and initEvent use the views it finds.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written only when a no listener is set; without one, the click
                // does nothing.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                    if (mNotShow) {
                        sharedPreferencesHelper.putInt("rate", 1);
                    }
                }
            }
        });
        mDoNotShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and swaps the radio drawable to match it.
                if (mNotShow) {
                    mDoNotShow.setBackground(mContext.getResources().getDrawable(R.drawable.score_button_radio));
                    mNotShow = false;
                } else {
                    mDoNotShow.setBackground(mContext.getResources().getDrawable(R.drawable.score_button_radio_on));
                    mNotShow = true;
                }
            }
        });
        mRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    /**
     * Only non-null strings replace the layout text. This runs once in onCreate, so setter calls
     * made after creation do not update the views.
     */
    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            mRate.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    private void initView() {
        no = findViewById(R.id.no);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        mRate = findViewById(R.id.rate);
        yes = findViewById(R.id.rate_layout);
        mDoNotShow = findViewById(R.id.noshowagain);
    }

    /**
     * Only stores the text, which is applied in onCreate; a String argument binds to this overload
     * rather than to Dialog's setTitle(CharSequence).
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
