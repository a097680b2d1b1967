/*
 * A confirmation dialog with a content line, a description, a phone line, a QQ line and two
 * buttons. Callers set the texts and the left/right click listeners through the setters before the
 * dialog's view is built. onCreate makes one shared click listener. onViewCreated then finds the
 * views, copies in each non-empty text and attaches the shared listener to both buttons. That
 * listener forwards a click to the caller's listener for that button, or dismisses the dialog when
 * none was set. Texts set after onViewCreated are not shown until the view is created again.
 */
package com.evvenix.wallet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.dialogs.AnzoUiBaseDialogFragment;
import com.evvenix.wallet.R;

public class ConfirmAddressFragment extends AnzoUiBaseDialogFragment {
    private TextView mLeftButton;
    private TextView mRightButton;
    private TextView mContentTv;
    private TextView mDescriptionTv;
    private TextView mPhoneTv;
    private TextView mQQTv;

    /**
     * Shared by both buttons and built in onCreate; it picks the caller's listener by the clicked
     * view's id.
     */
    private View.OnClickListener mClickListener;
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    private String mLeftButtonText;
    private String mRightButtonText;
    private String mDescriptionMessage;
    private String mPhone;
    private String mQQ;

    /**
     * When this stays null, a left-button click dismisses the dialog instead.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftClickListener = listener;
    }

    /**
     * When this stays null, a right-button click dismisses the dialog instead.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        mRightClickListener = listener;
    }

    public String getLeftButtonMessage() {
        return mLeftButtonText;
    }

    public void setLeftButtonMessage(String leftButtonText) {
        mLeftButtonText = leftButtonText;
    }

    public String getRightButtonMessage() {
        return mRightButtonText;
    }

    public void setRightButtonMessage(String rightButtonText) {
        mRightButtonText = rightButtonText;
    }

    public String getDescriptionMessage() {
        return mDescriptionMessage;
    }

    /**
     * Only read in initViewText, so it must be set before the view is created.
     */
    public void setDescribtionMessage(String describtionText) {
        this.mDescriptionMessage = describtionText;
    }

    public void setmPhone(String phone) {
        this.mPhone = phone;
    }

    public void setmQQ(String QQ) {
        this.mQQ = QQ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with a full-screen black theme that has
        // no title bar.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar);
        // Built here so that mClickListener already exists when onViewCreated attaches it to the
        // buttons.
        createListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_confirm_address_dialog, container,
                false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLeftButton = (TextView) view.findViewById(R.id.dialog_button_left);
        mRightButton = (TextView) view.findViewById(R.id.dialog_button_right);
        mContentTv = (TextView) view.findViewById(R.id.dialog_content);
        mDescriptionTv = (TextView) view.findViewById(R.id.dialog_description);
        mPhoneTv = (TextView) view.findViewById(R.id.phone);
        mQQTv = (TextView) view.findViewById(R.id.qq);
        // Texts are copied in as soon as every view reference has been looked up above.
        initViewText();
        mLeftButton.setOnClickListener(mClickListener);
        mRightButton.setOnClickListener(mClickListener);
    }


    /**
     * Each text replaces the layout's default only when it is non-empty; for example, a null
     * mPhone leaves whatever the phone view's layout text was.
     */
    private void initViewText() {
        if (!TextUtils.isEmpty(mContentMessage)) {
            mContentTv.setText(mContentMessage);
        }
        if (!TextUtils.isEmpty(mDescriptionMessage)) {
            mDescriptionTv.setText(mDescriptionMessage);
        }

        if (!TextUtils.isEmpty(mLeftButtonText)) {
            mLeftButton.setText(mLeftButtonText);
        }
        if (!TextUtils.isEmpty(mRightButtonText)) {
            mRightButton.setText(mRightButtonText);
        }
        if (!TextUtils.isEmpty(mPhone)) mPhoneTv.setText(mPhone);
        if (!TextUtils.isEmpty(mQQ)) mQQTv.setText(mQQ);
    }

    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any view other than the two buttons falls through both branches and does
                // nothing.
                int viewId = view.getId();
                if (viewId == R.id.dialog_button_left) {
                    if (mLeftClickListener != null) {
                        mLeftClickListener.onClick(view);
                    } else {
                        // With a caller listener set, the dialog stays open unless that listener
                        // dismisses it itself.
                        dismiss();
                    }
                } else if (viewId == R.id.dialog_button_right) {
                    if (mRightClickListener != null) {
                        mRightClickListener.onClick(view);
                    } else {
                        dismiss();
                    }
                }
            }
        };
    }
}
