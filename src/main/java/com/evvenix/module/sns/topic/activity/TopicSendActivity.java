/*
 * Runs the screen for composing a feed post made of text with #topic# tags, emoticons and up to
 * nine pictures. When the send item is tapped it checks for content, a network connection and a
 * shared rate limiter, then uploads the pictures one at a time through TopicDao with tag 101. Each
 * successful upload stores an attachment id in ImageUploadHelper and starts the next upload. Once
 * no position is left, it posts the text and the collected ids with tag 100. mIsSending and
 * SendTimeLimitHelper block repeat sends, and resetSendingStatus or the cancel listener release
 * them when a send fails or is cancelled.
 */
package com.evvenix.module.sns.topic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.dialogs.AnzoUiDialog2Fragment;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.ImageUploadHelper;
import com.evvenix.module.sns.topic.SendTimeLimitHelper;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.bean.CommentResultSendBean;
import com.evvenix.module.sns.topic.listener.IToolBarImageClickListener;
import com.evvenix.module.sns.topic.utils.ToolbarLayoutUtils;
import com.evvenix.module.sns.topic.utils.TopicProcessUtils;
import com.evvenix.module.sns.topic.widget.ToolBarLayout;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TopicSendActivity extends BaseActivity implements View.OnClickListener, ImageUploadHelper.ImageUploadListener, IToolBarImageClickListener, IRequestStatusListener {
    /**
     * Request code for choosing a topic in HotTopicsActivity; onActivityResult matches on it to
     * insert the returned title.
     */
    public static int OPEN_HOT_TOPIC = 115;
    public static String TAG = "TopicSendActivity";
    /**
     * Extra key used twice: for the fixed topic passed in when the screen opens, and for the title
     * returned by HotTopicsActivity.
     */
    public static String TOPIC_TITLE = "topic_title";
    private AnzoUiDialog1Fragment bindDialog;
    private ImageButton emoticonBtn;
    private ImageButton imageBtn;
    private Button imageCountBtn;
    /**
     * Set just before the text watcher writes back processed text, so the afterTextChanged call
     * caused by that setText returns at once instead of processing again.
     */
    private boolean isSystemOpration;
    private EditText mEditView;
    /**
     * Holds the wrapped form " #title# ", shown in its own label rather than in the edit box, and
     * put in front of the typed text by sendTopic.
     */
    private String mFixedTopic;
    protected ImageUploadHelper mImageUploadHelper;
    /**
     * True from the moment a send starts until the tag 100 reply, an error, a cancel or a missing
     * picture file clears it.
     */
    private boolean mIsSending = false;
    private LoadingProgressUtil mLoadingProgressUtil;
    private RelativeLayout mMainView;
    private AnzoUiDialog2Fragment mStyle2Dialog;
    /**
     * Fires when the user cancels the loading dialog: drops requests tagged TAG, throws away ids
     * already uploaded so a retry uploads every picture again, and lifts the rate limit.
     */
    DialogInterface.OnCancelListener mOnCancelSendListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            TopicSendActivity.this.topicDao.cancelRequest(TopicSendActivity.TAG);
            TopicSendActivity.this.mImageUploadHelper.clearUploadIds();
            SendTimeLimitHelper.getInstance().resetLimitTime(0);
            TopicSendActivity.this.mIsSending = false;
        }
    };
    private ToolBarLayout mToolBarLayout;
    private TextView mTopicTitle;
    private ImageView topicBtn;
    private TopicDao topicDao;

    @Override
    public void onStart(int tag) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_send_layout);
        // Picture uploads and the final post both report to this activity, and onSuccess and
        // onError tell them apart by tag (101 upload, 100 post).
        this.topicDao = new TopicDao(this);
        this.topicDao.setListener(this);
        setActionBar();
        // Reports back through onCompressingFinished after the chosen pictures have been
        // compressed.
        this.mImageUploadHelper = new ImageUploadHelper(this, this);
        this.mActionBar.setTitle(getString(R.string.send_feeds));
        this.imageBtn = (ImageButton) findViewById(R.id.menu_image);
        this.topicBtn = (ImageView) findViewById(R.id.menu_topic);
        this.emoticonBtn = (ImageButton) findViewById(R.id.menu_emoticon);
        this.imageCountBtn = (Button) findViewById(R.id.image_count);
        this.imageBtn.setOnClickListener(this);
        this.emoticonBtn.setOnClickListener(this);
        this.topicBtn.setOnClickListener(this);
        if (ThemeUtil.isNight()) {
            this.emoticonBtn.setAlpha(0.5f);
            this.imageBtn.setAlpha(0.5f);
            this.topicBtn.setAlpha(0.5f);
        } else {
            this.emoticonBtn.setAlpha(1.0f);
            this.imageBtn.setAlpha(1.0f);
            this.topicBtn.setAlpha(1.0f);
        }
        this.mTopicTitle = (TextView) findViewById(R.id.fixed_topic);
        if (getIntent() != null) {
            this.mFixedTopic = getIntent().getStringExtra(TOPIC_TITLE);
            if (TextUtils.isEmpty(this.mFixedTopic)) {
                this.mTopicTitle.setVisibility(View.GONE);
            } else {
                // For example an extra of "Travel" becomes " #Travel# "; the spaces keep it apart
                // from the typed text once the two are joined.
                this.mFixedTopic = " #" + this.mFixedTopic + "# ";
                this.mTopicTitle.setText(this.mFixedTopic);
            }
        }
        this.mEditView = (EditText) findViewById(R.id.content);
        this.mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TopicSendActivity.this.isSystemOpration) {
                    TopicSendActivity.this.isSystemOpration = false;
                    return;
                }
                // Read before any setText, because replacing the text moves the cursor.
                int selectionEnd = TopicSendActivity.this.mEditView.getSelectionEnd();
                String string = s.toString();
                int index;
                try {
                    // Strip object replacement characters from the input
                    if (string.contains("\ufffc")) {
                        string = string.replace("\ufffc", "");
                        // These two early-return branches do not set isSystemOpration, so this
                        // setText runs the watcher again on the cleaned text, and that pass
                        // reaches topic processing.
                        TopicSendActivity.this.mEditView.setText(string);
                        // Clamped because removing characters shortens the text: with 10
                        // characters, the cursor at 10 and one replacement character removed, the
                        // length and the cursor both become 9.
                        index = Math.min(selectionEnd, string.length());
                        TopicSendActivity.this.mEditView.setSelection(index);
                        return;
                    }
                    // Text pasted past the limit is cut to its first MAX_FEED_CONTENT_COUNT
                    // characters, and the cursor is clamped to that length.
                    if (GlobalDefine.MAX_FEED_CONTENT_COUNT < string.length()) {
                        string = string.substring(0, GlobalDefine.MAX_FEED_CONTENT_COUNT);
                        TopicSendActivity.this.mEditView.setText(string);
                        index = Math.min(selectionEnd, GlobalDefine.MAX_FEED_CONTENT_COUNT);
                        TopicSendActivity.this.mEditView.setSelection(index);
                        return;
                    }
                    // Must be set before the setText below so the nested callback is skipped;
                    // otherwise each pass would trigger another.
                    TopicSendActivity.this.isSystemOpration = true;
                    index = TopicSendActivity.this.mEditView.getSelectionEnd();
                    SpannableStringBuilder mySpannableStringBuilder = new SpannableStringBuilder(TopicSendActivity.this.mEditView.getText());
                    // Rebuilds the topic spans from the plain string, so any spans already there
                    // are dropped and made again; the cursor goes back to the offset saved just
                    // above.
                    mySpannableStringBuilder = TopicProcessUtils.processTopics(TopicSendActivity.this, mySpannableStringBuilder.toString(), null);
                    TopicSendActivity.this.mEditView.setText(mySpannableStringBuilder);
                    TopicSendActivity.this.mEditView.setSelection(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.mToolBarLayout = (ToolBarLayout) findViewById(R.id.smiley_picker);
        // Nine is also the max_pic value sent to PhotoChooseActivity, so the toolbar and the
        // picker share one limit.
        this.mToolBarLayout.setMaxPic(9);
        this.mToolBarLayout.setEditText(this, (LinearLayout) findViewById(R.id.root_layout), this.mEditView);
        this.mMainView = (RelativeLayout) findViewById(R.id.container);
        // Tapping the edit box unselects both toolbar buttons and closes the panel, so the
        // keyboard and the panel are never up together.
        this.mEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicSendActivity.this.imageBtn.setSelected(false);
                TopicSendActivity.this.emoticonBtn.setSelected(false);
                ToolbarLayoutUtils.hideSmileyPicker(TopicSendActivity.this, TopicSendActivity.this.mToolBarLayout, TopicSendActivity.this.mMainView, TopicSendActivity.this.mEditView, true);
            }
        });
        SmileyPickerUtility.showKeyBoard(this.mEditView);
        this.mEditView.requestFocus();
        this.mEditView.setFocusable(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_menu_send, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.mEditView.clearFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.mEditView.getWindowToken(), 0);
            MtaAgent.onEvent(this, "c_zybtj_post_send_return");
            this.mEditView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TopicSendActivity.this.showEditAttention();
                }
            }, 50);
            return true;
        } else if (id == R.id.menu_send) {
            MtaAgent.onEvent(this, "c_zybtj_post_send");
            // Refuses only when the text is empty and no compressed picture exists; whitespace
            // counts as content, and the fixed topic alone does not.
            if (TextUtils.isEmpty(this.mEditView.getText().toString()) && this.mImageUploadHelper.getCompressedImages().isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.content_cant_empty));
            } else if (NetworkUtils.isConnect(this)) {
                // Two gates: the SendTimeLimitHelper singleton, which is shared beyond this
                // screen, and this screen's own mIsSending flag.
                if (!SendTimeLimitHelper.getInstance().isSendTopicEnable() || this.mIsSending) {
                    ToastUtil.showToast(this, getString(R.string.comment_too_often));
                } else {
                    // The countdown starts before any request, so a second tap is refused at once;
                    // every failure path calls resetLimitTime(0) to lift it again.
                    SendTimeLimitHelper.getInstance().countdownLimitTime(0);
                    showLoading();
                    this.mIsSending = true;
                    // A non-negative position means a picture is waiting to upload and starts the
                    // upload chain; a text-only post skips straight to sendTopic.
                    int pos = this.mImageUploadHelper.getNextValidUrl(0);
                    if (pos >= 0) {
                        queueUploadImage(pos);
                    } else {
                        sendTopic();
                    }
                }
            } else {
                NetworkUtils.checkNetWork(this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showEditAttention() {
        // Leaves at once when there is nothing to lose; otherwise asks for confirmation.
        if (TextUtils.isEmpty(this.mEditView.getText().toString()) && this.mImageUploadHelper.getCompressedImages().isEmpty()) {
            finish();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        // Closes any dialog still open before building a new one, so two never stack.
        if (this.mStyle2Dialog != null && this.mStyle2Dialog.isShowing()) {
            this.mStyle2Dialog.dismiss();
        }
        this.mStyle2Dialog = AnzoUiDialogManager.initDialog2();
        this.mStyle2Dialog.setContentMessage(getString(R.string.cancel_send_attention));
        this.mStyle2Dialog.setDescribtionMessage("确定要退出吗？");
        this.mStyle2Dialog.setLeftButtonMessage("取消");
        this.mStyle2Dialog.setRightButtonMessage(getString(R.string.cancel_edit));
        // Only the right button gets a listener here, and it closes the screen.
        this.mStyle2Dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicSendActivity.this.finish();
                TopicSendActivity.this.mStyle2Dialog.dismiss();
            }
        });
        this.mStyle2Dialog.showStyleDialog(this);
    }

    private void showLoading() {
        // Created once and reused; the cancel listener is attached again on every show.
        if (this.mLoadingProgressUtil == null) {
            this.mLoadingProgressUtil = new LoadingProgressUtil(this);
        }
        this.mLoadingProgressUtil.show(getString(R.string.sending));
        this.mLoadingProgressUtil.setOnCancelListener(this.mOnCancelSendListener);
    }

    private void hideLoading() {
        if (this.mLoadingProgressUtil != null) {
            this.mLoadingProgressUtil.hide();
        }
    }

    /**
     * Uploads one picture; its reply arrives in onSuccess with tag 101, which decides what comes
     * next. A missing file stops the whole send through resetSendingStatus.
     */
    private void queueUploadImage(int pos) {
        try {
            File file = this.mImageUploadHelper.getImageFile(pos);
            if (file == null || !file.exists()) {
                resetSendingStatus();
                return;
            }
            int total = this.mImageUploadHelper.getCompressedImages().size();
            HashMap<String, String> params = new HashMap<>();
            // attachment_type depends only on whether one picture or several are sent. total and
            // sort give the server the picture's place: for three pictures, position 1 sends total
            // "3" and sort "1".
            if (total == 1) {
                params.put("params[attachment_type]", "8");
            } else {
                params.put("params[attachment_type]", "9");
            }
            params.put("params[total]", String.valueOf(total));
            params.put("params[sort]", String.valueOf(pos));
            this.topicDao.upLoadImageNew(101, file, params, TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendTopic() {
        // For example, fixed topic " #Travel# " and typed "hello" give the content " #Travel#
        // hello".
        String content = "";
        if (!TextUtils.isEmpty(this.mFixedTopic)) {
            content = content + this.mFixedTopic;
        }
        content = content + this.mEditView.getText().toString();
        // A LinkedHashMap keeps insertion order, so content comes first and the image ids follow
        // in index order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("params[content]", content);
        if (hasVipFace(content)) {
            params.put("params[hasVipFace]", "1");
        }
        // Keys run params[imageIds][0], [1], … in the order addUploadId stored the ids.
        for (int i = 0; i < this.mImageUploadHelper.getUploadIdSize(); i++) {
            params.put("params[imageIds][" + i + "]", this.mImageUploadHelper.getUploadId(i));
        }
        // Tag 100 sends the reply to the post branch of onSuccess.
        this.topicDao.sendTopic(params, 100);
    }

    /**
     * True only when the content is not empty, the current user counts as VIP, the toolbar has VIP
     * face names, and one of those names appears as a substring of the content.
     */
    private boolean hasVipFace(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (!AppEngine.getInstance().getUserInfoHelper().isVipUser(AppEngine.getInstance().getUserInfoHelper().getUser().getIs_vip())) {
            return false;
        }
        if (this.mToolBarLayout == null) {
            return false;
        }
        List<String> vipFaceList = this.mToolBarLayout.getVipFaceNameList();
        if (vipFaceList == null || vipFaceList.size() == 0) {
            return false;
        }
        for (String vip : vipFaceList) {
            if (content.contains(vip)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_emoticon) {
            // Toggles the emoticon panel. Closing it unselects the button and hides the picker;
            // opening it selects this button, unselects the image button, and passes the keyboard
            // state to showSmileyPicker.
            if (this.mToolBarLayout.isShowEmojiLayout()) {
                MtaAgent.onEvent(this, "c_zybtj_post_send_emoji");
                this.emoticonBtn.setSelected(false);
                ToolbarLayoutUtils.hideSmileyPicker(this, this.mToolBarLayout, this.mMainView, this.mEditView, true);
                this.mToolBarLayout.hiddenEmojiLayout();
            } else {
                this.emoticonBtn.setSelected(true);
                this.imageBtn.setSelected(false);
                this.mToolBarLayout.showEmojiLayout();
                ToolbarLayoutUtils.showSmileyPicker(this, this.mToolBarLayout, this.mMainView, SmileyPickerUtility.isKeyBoardShow(this));
            }
        } else if (id == R.id.menu_image) {
            MtaAgent.onEvent(this, "c_zybtj_post_send_pic");
            // With the image layout showing, having no pictures opens the picker; otherwise the
            // panel closes and is set back to the emoji layout.
            if (this.mToolBarLayout.isShowImageLayout()) {
                if (this.mImageUploadHelper.getCompressedImages().isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_pic", 9);
                    // Request 19999 returns the chosen paths in "image_path_array", which
                    // onActivityResult reads.
                    ActivityUtils.next(this, PhotoChooseActivity.class, bundle, 19999);
                } else {
                    this.imageBtn.setSelected(false);
                    ToolbarLayoutUtils.hideSmileyPicker(this, this.mToolBarLayout, this.mMainView, this.mEditView, true);
                    this.mToolBarLayout.showEmojiLayout();
                }
            } else {
                this.imageBtn.setSelected(true);
                this.emoticonBtn.setSelected(false);
                // Selecting the image button with no pictures opens the picker instead of an empty
                // panel.
                if (this.mImageUploadHelper.getCompressedImages().isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_pic", 9);
                    ActivityUtils.next(this, PhotoChooseActivity.class, bundle, 19999);
                    return;
                }
                ToolbarLayoutUtils.showSmileyPicker(this, this.mToolBarLayout, this.mMainView, SmileyPickerUtility.isKeyBoardShow(this));
                this.mToolBarLayout.hiddenEmojiLayout();
            }
        } else if (id == R.id.menu_topic) {
            MtaAgent.onEvent(this, "c_zybtj_post_send_topic");
            this.imageBtn.setSelected(false);
            this.emoticonBtn.setSelected(false);
            // Asks HotTopicsActivity to return a title instead of browsing; the title comes back
            // under TOPIC_TITLE with OPEN_HOT_TOPIC.
            Intent intent = new Intent(this, HotTopicsActivity.class);
            intent.putExtra("chooseMode", true);
            ActivityUtils.next(this, intent, OPEN_HOT_TOPIC);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the toolbar panel; the next one runs the exit check.
        if (this.mToolBarLayout.isShown()) {
            ToolbarLayoutUtils.hideSmileyPicker(this, this.mToolBarLayout, this.mMainView, this.mEditView, false);
        } else {
            showEditAttention();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            ArrayList<String> fileList;
            // Branches by request code: 19999 loads pictures, OPEN_HOT_TOPIC inserts a topic, and
            // CODE_GET_VERTIFYCODE closes the bind dialog shown from onError.
            if (requestCode != 19999) {
                if (requestCode != OPEN_HOT_TOPIC) {
                    if (requestCode == CODE_GET_VERTIFYCODE) {
                        if (resultCode == RESULT_OK && this.bindDialog != null) {
                            this.bindDialog.dismissAllowingStateLoss();
                        }
                    }
                } else if (data == null) {
                } else {
                    this.imageBtn.setSelected(false);
                    this.emoticonBtn.setSelected(false);
                    String topicTitle = data.getStringExtra(TOPIC_TITLE);
                    if (!TextUtils.isEmpty(topicTitle)) {
                        // Wrapped the same way as the fixed topic, but put into the editable text
                        // at the cursor.
                        addTopic(" #" + topicTitle + "# ");
                    }
                }
            } else if (data == null) {
            } else {
                // The chosen paths replace the helper's list; compression ends in
                // onCompressingFinished, which refreshes the badge and thumbnails.
                fileList = data.getStringArrayListExtra("image_path_array");
                if (fileList != null && fileList.size() != 0) {
                    ToolbarLayoutUtils.showSmileyPicker(this, this.mToolBarLayout, this.mMainView, SmileyPickerUtility.isKeyBoardShow(this));
                    this.mToolBarLayout.hiddenEmojiLayout();
                    this.imageBtn.setSelected(true);
                    this.emoticonBtn.setSelected(false);
                    this.mImageUploadHelper.updateImageList(fileList);
                }
            }
        }
    }

    /**
     * For example, with text "ab", the cursor at 1 and topic " #x# " (5 characters), the text
     * becomes "a #x# b" and the cursor moves to 6. The setText also runs the text watcher.
     */
    private void addTopic(String topic) {
        try {
            int startPos = this.mEditView.getSelectionEnd();
            SpannableStringBuilder builder = new SpannableStringBuilder(this.mEditView.getText());
            builder.insert(startPos, topic);
            this.mEditView.setText(TopicProcessUtils.processTopics(this, builder.toString(), null));
            this.mEditView.setSelection(startPos + topic.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int tag, BaseBean data) {
        // A null reply is treated as a failure for both tags.
        if (data == null) {
            resetSendingStatus();
            return;
        }
        switch (tag) {
            case 100:
                hideLoading();
                this.mIsSending = false;
                String code = data.getCode();
                // On "200" the screen returns result 200 to its caller, then shows the server's
                // message or a default success toast.
                if ("200".equals(code)) {
                    ActivityUtils.goBackWithResult(this, 200, new Bundle());
                    CommentResultSendBean topicResultSendBean = (CommentResultSendBean) data;
                    if (TextUtils.isEmpty(topicResultSendBean.getData().getMsg())) {
                        ToastUtil.showToast(this, getString(R.string.comment_send_success));
                        return;
                    } else {
                        ToastUtil.showToast(this, topicResultSendBean.getData().getMsg());
                        return;
                    }
                } else {
                    // On "745" with a signed-in user, the local VIP flag is set to "0" and saved.
                    // For any non-200 code, the limit is lifted and the ids are cleared so a retry
                    // uploads everything again.
                    if ("745".equals(code) && AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getUserInfoHelper().getUser().setIs_vip("0");
                        AppEngine.getInstance().getUserInfoHelper().saveUser(AppEngine.getInstance().getUserInfoHelper().getUser());
                    }
                    SendTimeLimitHelper.getInstance().resetLimitTime(0);
                    this.mImageUploadHelper.clearUploadIds();
                    return;
                }
            // Stores the attachment id when the reply has data, then getCurrPos picks the next
            // picture; a negative position means all are done and the post goes out.
            case 101:
                if (data != null) {
                    UpLoadPicBean upLoadPicBean = (UpLoadPicBean) data;
                    if (upLoadPicBean.getData() != null) {
                        this.mImageUploadHelper.addUploadId(upLoadPicBean.getData().getAttachment_id());
                    }
                }
                int pos = this.mImageUploadHelper.getCurrPos();
                if (pos >= 0) {
                    queueUploadImage(pos);
                    return;
                } else {
                    sendTopic();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onError(VolleyError error, int tag) {
        // Any error, upload or post, ends the send and drops the collected ids. A post error with
        // code "10001" shows the bind-phone dialog, kept so a verify-code result can close it.
        resetSendingStatus();
        this.mImageUploadHelper.clearUploadIds();
        if (tag == 100 && error != null && "10001".equals(error.getErrorCode())) {
            this.bindDialog = AnzoUiDialogManager.showBindPhoneDialog(this);
        }
    }

    private void resetSendingStatus() {
        SendTimeLimitHelper.getInstance().resetLimitTime(0);
        hideLoading();
        this.mIsSending = false;
    }

    @Override
    public void onDelImageCountClick(ArrayList<String> urls) {
        if (urls != null) {
            this.mImageUploadHelper.updateImageList(urls);
        }
    }

    @Override
    public void onDestroy() {
        // Deletes the picker's cached files before the screen is destroyed.
        PhotoChooseActivity.deleteCacheFile();
        super.onDestroy();
    }

    @Override
    public void onCompressingFinished(List<String> fileList, boolean isSuccess) {
        // Refreshes the thumbnails and the count badge and hides the badge when no picture is
        // left; when isSuccess is false it still shows the pictures that were compressed, plus a
        // toast.
        this.mToolBarLayout.updateImages(fileList, this);
        this.imageCountBtn.setText(String.valueOf(fileList.size()));
        if (fileList.size() < 1) {
            this.imageCountBtn.setVisibility(View.GONE);
        } else {
            this.imageCountBtn.setVisibility(View.VISIBLE);
        }
        if (!isSuccess) {
            ToastUtil.showToast(this, "部分图片压缩失败");
        }
    }
}
