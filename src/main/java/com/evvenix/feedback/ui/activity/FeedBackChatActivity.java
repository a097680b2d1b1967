/*
 * Shows one customer-feedback conversation and lets the user reply with text, a gallery picture or
 * a camera photo. The feedback id, question type and question status come from the launch intent.
 * History is fetched in pages through FeedBackDao with request code 100, and the onStart,
 * onSuccess and onError callbacks swap the loading, retry and empty views. A sent message goes
 * first through addMsgToList, which appends a local row marked SENDING and stores it in
 * sendingBean, and then to a new SendMsgTask. The task reports back through sendSuccess or
 * sendFailed, which change that row's status. The list, the paging fields and the inherited path
 * are shared by the load, scroll and send flows.
 */
package com.evvenix.feedback.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.feedback.R;
import com.evvenix.feedback.bean.FeedBackChatBean;
import com.evvenix.feedback.bean.FeedBackChatListBean;
import com.evvenix.feedback.dao.FeedBackDao;
import com.evvenix.viewtemplet.transition.ImageTransitionUtil;
import com.evvenix.feedback.ui.adapter.FeedBackChatListAdapter;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.ui.BaseActivity;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: FeedBackChatActivity
 * @Description: 客服对话界面（反馈建议）
 */
public class FeedBackChatActivity extends UpLoadImageActivity implements View.OnClickListener, SendMsgTask.SendStatusListenner, IRequestStatusListener, ISimpleDialogListener {
    /**
     * Also passed to FeedBackDao as the request tag.
     */
    private static final String TAG = FeedBackChatActivity.class.getSimpleName();

    /**
     * Intent extra keys read in onCreate; a QUESTION_STATUS of "2" hides the input bar in
     * initView.
     */
    public static final String FEEDBACK_ID = "feedbackid";
    public static final String QUESTION_STATUS = "question_status";
    public static final String QUESTION_TYPE = "question_type";

    /**
     * Row status values: onSuccess gives server rows SUCCESS, addMsgToList and the retry dialog
     * set SENDING, and the send callbacks set SUCCESS or FAILED.
     */
    public static final String SUCCESS = "sucess";
    public static final String FAILED = "failed";
    public static final String SENDING = "sending";

    /**
     * Assigned in onCreate to the inherited selectType field.
     */
    public static final String TYPE = "send";

    /**
     * A lastId equal to ZERO marks a first-page load, which makes onSuccess replace the list
     * instead of prepending to it.
     */
    private static final String ZERO = "0";

    /**
     * Character limit enforced by the input's TextWatcher.
     */
    private static final int MAX_LENGTH = 200;

    private String feedbackId;

    private EditText editText;
    private ImageView btnMedia;
    private ImageView mBtnSendPhoto;
    private ImageView mBtnToolCamera;
    private LinearLayout lLmedia;
    private Button sendButton;

    private String questionType;
    private String questionStatus;

    private ListView listView;
    private FeedBackChatListAdapter adapter;
    private List<FeedBackChatBean> list;

    private LinearLayout bottomLayout;

    /**
     * Paging state: lastId is the id of the top row sent as last_id; lastSize is the list size
     * after the previous load; mIsLoading blocks overlapping page requests; mBMore turns false
     * once the server has no more rows.
     */
    private String lastId = ZERO;
    private int lastSize;
    private boolean mIsLoading = false;
    private boolean mBMore = true;
    private ProgressBar mPBLoadData;
    private RelativeLayout loadingStatus;
    private View mLoadingView;
    private View mRetryView;
    /**
     * 发送内容
     */
    private String content;

    /**
     * 相册
     */
    private static final int FOR_SELECT_PHOTO = 1;
    /**
     * Request code given to the camera intent; FOR_SELECT_PHOTO is only compared in
     * onActivityResult.
     */
    private static final int FOR_START_CAMERA = 2;

    /**
     * Result codes matched in onActivityResult's switch, beside Activity.RESULT_OK, which is -1
     * and so does not collide with 1, 2 or 3.
     */
    private static final int RESULT_CODE_PHOTO = 1;
    private static final int RESULT_CODE_PIC_LIST = 2;
    private static final int RESULT_CODE_PIC_ONE = 3;

    /**
     * The outgoing row that the next SendMsgTask or a dialog retry acts on: the newest message
     * from addMsgToList, or the row picked in the adapter's reSend callback.
     */
    private FeedBackChatBean sendingBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras must be read before initView, which uses questionStatus and
        // questionType for the bottom bar and the adapter, and feedBackDao must exist before
        // initChatListData sends the first request.
        super.onCreate(savedInstanceState);
        setActionBar();
        selectType = TYPE;
        setTitle(getResources().getString(R.string.feedback_chat));
        setContentView(R.layout.activity_feed_back_chat);
        if (getIntent() != null) {
            feedbackId = getIntent().getStringExtra(FEEDBACK_ID);
            questionType = getIntent().getStringExtra(QUESTION_TYPE);
            questionStatus = getIntent().getStringExtra(QUESTION_STATUS);
        }
        feedBackDao = new FeedBackDao(this);
        feedBackDao.setListener(this);
        ImageTransitionUtil.setExitCallBackCompat(this);
        initView();
        initChatListData();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Hands the returning shared-element transition data to ImageTransitionUtil.
        ImageTransitionUtil.handleReenter(this, resultCode, data);

    }

    /**
     * ActionBar监听事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back through ActivityUtils and consumes the event by returning true.
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void initView() {
        bottomLayout = (LinearLayout) findViewById(R.id.bar_bottom);
        // A status of "2" hides the whole input bar, so no message can be typed or sent.
        if ("2".equals(questionStatus)) {
            bottomLayout.setVisibility(View.GONE);
        }
        sendButton = (Button) findViewById(R.id.btn_send_msg);
        sendButton.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.et_msg_input);
        editText.setOnClickListener(this);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the input while the media panel is open closes the panel and brings back
                // the keyboard; returning false lets the EditText still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP && lLmedia != null &&
                        lLmedia.getVisibility() == View.VISIBLE) {
                    lLmedia.setVisibility(View.GONE);
                    getFocus();
                    AndroidApiUtils.showInput(FeedBackChatActivity.this, editText);
                }
                Log.e("MotionEvent", event.getAction() + "");
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text returns early and skips the length check.
                String editable = s.toString().trim();
                if (TextUtils.isEmpty(editable)) {
                    return;
                }

                // The length is checked on the raw text, but the cut keeps at most the first 200
                // characters of the trimmed text. setText fires this watcher again, but the text
                // no longer exceeds the limit, so it does not loop.
                if (s.length() > MAX_LENGTH) {
                    ToastUtil.showToast(FeedBackChatActivity.this, getResources().getString(R.string.max_text_length));
                    String str = editable.substring(0, Math.min(MAX_LENGTH, editable.length()));
                    editText.setText(str);
                    editText.setSelection(str.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lLmedia = (LinearLayout) findViewById(R.id.ll_media);

        btnMedia = (ImageView) findViewById(R.id.btn_media_pls);
        btnMedia.setOnClickListener(this);


        mBtnSendPhoto = (ImageView) findViewById(R.id.btn_send_photo);
        mBtnSendPhoto.setOnClickListener(this);

        mBtnToolCamera = (ImageView) findViewById(R.id.btn_camera);
        mBtnToolCamera.setOnClickListener(this);

        mPBLoadData = (ProgressBar) findViewById(R.id.pb_load_more);
        listView = (ListView) findViewById(R.id.list_view);
        list = new ArrayList<FeedBackChatBean>();
        // The adapter is given this same list instance, so every later change to list is followed
        // by notifyDataSetChanged.
        adapter = new FeedBackChatListAdapter(this, list, questionType, questionStatus, new FeedBackChatListAdapter.DefineListener() {
            @Override
            public void reSend(FeedBackChatBean bean) {

                SimpleDialogFragment.createBuilder(FeedBackChatActivity.this, getSupportFragmentManager())
                        .setMessage(getResources().getString(R.string.resend_attention))
                        .setPositiveButtonText(getResources().getString(R.string.positive_text))
                        .setNegativeButtonText(getResources().getString(R.string.negative_text)).show();

                // The positive dialog button resends sendingBean, so the row chosen here is the
                // one retried.
                sendingBean = bean;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // An older page is requested only when scrolling stops with the first row visible,
                // no request is in flight and mBMore is still true.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0
                        && !mIsLoading && mBMore) {
                    mPBLoadData.setVisibility(View.VISIBLE);
                    mIsLoading = true;
                    if (list != null && list.size() > 0) {
                        // The top row is the oldest loaded message, so its id becomes last_id for
                        // the next request.
                        lastId = list.get(0).getId();
                        initChatListData();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Touching the list hides the keyboard and the media panel and restores the "more" icon;
        // returning false keeps list scrolling working.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidApiUtils.hideInput(FeedBackChatActivity.this, editText);
                if (lLmedia.getVisibility() == View.VISIBLE) {
                    lLmedia.setVisibility(View.GONE);
                    btnMedia.setImageResource(R.drawable.global_bottom_tool_more);
                }
                return false;
            }
        });
        loadingStatus = (RelativeLayout) findViewById(R.id.loading_status);
        // These two views are not shown on their own; onStart and onError swap them into
        // loadingStatus.
        mLoadingView = LayoutInflater.from(this).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(this).inflate(R.layout.global_retry_loading, null);
        mRetryView.findViewById(R.id.global_retry_loading).setVisibility(View.VISIBLE);


        // onClick tells the retry view apart by identity (v == mRetryView), not by id.
        mRetryView.setOnClickListener(this);

    }

    /**
     * Request code 100 routes the reply to the matching branches of onStart, onSuccess and
     * onError; last_id is "0" on the first load and after a retry.
     */
    public void initChatListData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[feedback_id]", feedbackId);
        params.put("params[last_id]", lastId);
        feedBackDao.getFeedBackChatList(params, TAG, 100, false);
    }


    @Override
    public void onSuccess(int requestCode, BaseBean data) {
        // Only the chat-list request is handled; any other code is ignored.
        if (requestCode == 100) {
            try {
                FeedBackChatListBean bean = (FeedBackChatListBean) data;
                // The first page replaces the list; any other load is prepended above the current
                // rows.
                if (ZERO.equals(lastId)) {
                    loadingStatus.removeAllViews();
                    loadingStatus.setVisibility(View.GONE);
                    list.clear();
                    // An empty or missing first page shows a hint as the list's empty view.
                    if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
                        listView.setEmptyView(EmptyViewUtils.getEmptyView(this, getResources().getString(R.string.chat_attention)));
                    } else {
                        // Server rows are marked SUCCESS and non-local so the adapter treats them
                        // as already delivered.
                        for (FeedBackChatBean entity : bean.getData()) {
                            entity.setStatus(SUCCESS);
                            entity.setIsLocal(false);
                        }
                        list.addAll(bean.getData());
                        // Reversing puts the page in display order, and setSelection(list.size())
                        // then scrolls to the bottom row.
                        Collections.reverse(list);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(list.size());
                    }
                } else {
                    mPBLoadData.setVisibility(View.GONE);
                    if ((bean == null) || (bean.getData() == null)) {
                        mBMore = false;
                    } else {
                        for (FeedBackChatBean entity : bean.getData()) {
                            entity.setStatus(SUCCESS);
                            entity.setIsLocal(false);
                        }
                        // Reverse, append, reverse places the new page above the old rows.
                        // Example: list [A,B,C] and page [D,E] give [C,B,A], then [C,B,A,D,E],
                        // then [E,D,A,B,C].
                        Collections.reverse(list);
                        list.addAll(bean.getData());
                        Collections.reverse(list);
                        adapter.notifyDataSetChanged();
                        // The number of newly added rows; with lastSize 20 and 30 rows now,
                        // selecting position 10 keeps the row that was on top still in view.
                        int position = list.size() - lastSize;
                        if (position > 0) {
                            listView.setSelection(position);
                        }
                        // A page shorter than the server's list_size is taken as the last one,
                        // which stops further scroll loading.
                        if (bean.getData().size() < bean.getList_size()) {
                            mBMore = false;
                        }
                    }
                }
                // Recorded after both branches so the next prepend can compute how many rows it
                // added.
                lastSize = list.size();
                mIsLoading = false;
            } catch (Exception e) {
                // Any exception while applying the page still clears mIsLoading, so later scrolls
                // can request again.
                mIsLoading = false;
            }
        }
    }

    @Override
    public void onStart(int requestCode) {
        if (requestCode == 100) {
            // The full-screen spinner appears only while nothing is listed; page loads use the
            // small mPBLoadData bar.
            if (list == null || list.size() == 0) {
                loadingStatus.removeAllViews();
                loadingStatus.addView(mLoadingView);
                loadingStatus.setGravity(Gravity.CENTER);
                loadingStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // With nothing listed the retry view fills the screen; otherwise the rows stay and only
        // the page progress is cleared so scrolling can try again. The request code is not checked
        // here.
        if (list == null || list.size() == 0) {
            loadingStatus.removeAllViews();
            loadingStatus.addView(mRetryView);
            loadingStatus.setGravity(Gravity.CENTER_HORIZONTAL);
            loadingStatus.setVisibility(View.VISIBLE);
        } else {
            mPBLoadData.setVisibility(View.GONE);
            mIsLoading = false;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == mRetryView) {
            // Resetting lastId to ZERO makes the reply count as a first page and replace the list.
            lastId = ZERO;
            initChatListData();
        } else if (id == R.id.btn_media_pls) {
            //输入工具栏中图片按钮点击
            if (lLmedia.getVisibility() == View.GONE) {
                // Opening the panel hides the keyboard and switches the icon to a keyboard;
                // closing it does the reverse.
                lLmedia.setVisibility(View.VISIBLE);
                AndroidApiUtils.hideInput(this, editText);
                btnMedia.setImageResource(R.drawable.btn__toolbar_keyboard_selector);
            } else {
                lLmedia.setVisibility(View.GONE);
                getFocus();
                AndroidApiUtils.showInput(this, editText);
                btnMedia.setImageResource(R.drawable.global_bottom_tool_more);
            }
        } else if (id == R.id.btn_send_photo) {
            selectPhoto();
        } else if (id == R.id.btn_camera) {
            startCamera();
        } else if (id == R.id.btn_send_msg) {
            //发送按钮点击事件
            content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(this, getResources().getString(R.string.send_msg_attention));
                return;
            }
            editText.setText("");
            addMsgToList();
            // The task receives the bean that addMsgToList has just stored in sendingBean, with
            // this activity as the listener for sendSuccess and sendFailed.
            new SendMsgTask(this, sendingBean, this);
        } else if (id == R.id.et_msg_input) {
            //输入框点击事件
            btnMedia.setImageResource(R.drawable.global_bottom_tool_more);
        }
    }

    /**
     * 启动相机
     */
    private void startCamera() {
        // The camera needs both camera and storage permission; a denial only shows a toast.
        PermissionManager.CameraAndStorge(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // Successfully.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        File dir = new File(GlobalDefine.IMAGE_DIR);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The target is kept in the inherited path field so the FOR_START_CAMERA
                        // branch of onActivityResult can check that the file exists.
                        path = GlobalDefine.IMAGE_DIR
                                + getFileName() + ".jpg";
                        Log.d(TAG, "pic file path:" + path);
                        // 指定拍照后的图片保存路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(path)));
                        startActivityForResult(intent, FOR_START_CAMERA);
                    } catch (Exception e) {
                        ToastUtil.showToast(FeedBackChatActivity.this, getResources().getString(R.string
                                .start_camera_failed) + e.toString());
                    }
                } else {
                    ToastUtil.showToast(FeedBackChatActivity.this, getResources().getString(R.string.sd_no_exist));
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // Failure.
                ToastUtil.showToast(BaseActivity.getCurrentActivity(), "未授权拍照和存储权限，无法使用该功能");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode first; requestCode only separates the gallery and camera cases
        // inside the shared group.
        switch (resultCode) {
            case RESULT_CODE_PHOTO:
                if (data != null) {
                    // With no data URI the picture comes from the crop_image_uri extra; otherwise
                    // path keeps its current value.
                    if (data.getData() == null) {
                        Uri imageUri = data.getParcelableExtra("crop_image_uri");
                        if (imageUri != null) {
                            path = imageUri.getPath();
                        }
                    }
                    addMsgToList();
                    new SendMsgTask(this, sendingBean, this);
                }
                break;
            case RESULT_CODE_PIC_LIST:
            case RESULT_CODE_PIC_ONE:
            case Activity.RESULT_OK:
                if (requestCode == FOR_SELECT_PHOTO) {
                    if (data != null) {
                        // The first entry of image_path_array wins, with image_path as the
                        // fallback; a message is sent only when isFinish is true and a path
                        // exists.
                        final List<String> strArrayList = data.getStringArrayListExtra("image_path_array");
                        if ((strArrayList != null) && (strArrayList.size() > 0)) {
                            path = strArrayList.get(0);
                        } else {
                            path = data.getStringExtra("image_path");
                        }
                        boolean isFinish = data.getBooleanExtra("isFinish", false);
                        if (!TextUtils.isEmpty(path) && isFinish) {
                            addMsgToList();
                            new SendMsgTask(this, sendingBean, this);
                        }
                    }

                } else if (requestCode == FOR_START_CAMERA) {
                    // The camera writes to the file named in startCamera, so a missing path or
                    // file means nothing is sent.
                    if (path == null || path.length() == 0) {
                        Log.e(TAG, "path null");
                        return;
                    }
                    File file = new File(path);
                    if (file == null || !file.exists()) {
                        Log.e(TAG, "mStrPhotoPath file not exists");
                        return;
                    }
                    addMsgToList();
                    new SendMsgTask(this, sendingBean, this);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取焦点
     */
    private void getFocus() {
        // Asks for focus both normally and as if from touch before the keyboard is shown.
        editText.requestFocus();
        editText.requestFocusFromTouch();
    }

    /**
     * 加入等待发送队列
     */
    public void addMsgToList() {
        // Each new outgoing message becomes sendingBean. The SendMsgTask created right after
        // this call receives it, so this must run before the task is built.
        FeedBackChatBean entity = new FeedBackChatBean();
        sendingBean = entity;
        // Creation time in whole seconds since the epoch, stored as a string.
        long time = System.currentTimeMillis() / 1000L;
        try {
            entity.setCreate_time(String.valueOf(time));
        } catch (Exception e) {
        }

        // Text and picture are added only when present, and both fields are cleared afterwards so
        // the next message cannot reuse them.
        if (!TextUtils.isEmpty(content)) {
            entity.setContent(new String(content));
        }
        if (!TextUtils.isEmpty(path)) {
            entity.setPic_path(new String(path));
        }
        entity.setIs_user(true);
        entity.setIs_question(false);
        // picId is the inherited attachment id.
        entity.setAttachment_id(picId);
        entity.setStatus(SENDING);
        entity.setIsLocal(true);
        entity.setFeedback_id(feedbackId);
        // New messages go at the end of the list, which is the bottom of the chat.
        list.add(entity);
        path = "";
        content = "";
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        // The resend targets sendingBean, the row chosen in reSend, and sets it back to SENDING
        // before a new task starts.
        if (sendingBean != null) {
            sendingBean.setStatus(SENDING);
            adapter.notifyDataSetChanged();
        }
        new SendMsgTask(this, sendingBean, this);
    }

    /**
     * 发送只失败的回调
     */
    @Override
    public void sendFailed(FeedBackChatBean messagesEntity) {
        // Rows are matched by reference, so only the exact bean given to the task changes, and
        // only while it is still in the list.
        for (FeedBackChatBean bean : list) {
            if (messagesEntity != null && messagesEntity == bean) {
                messagesEntity.setStatus(FAILED);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 发送只成功的回调
     */
    @Override
    public void sendSuccess(FeedBackChatBean messagesEntity) {
        // Matches by reference like sendFailed, so a bean dropped from the list by a reload is not
        // updated.
        for (FeedBackChatBean bean : list) {
            if (messagesEntity != null && messagesEntity == bean) {
                messagesEntity.setStatus(SUCCESS);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cancelling the resend dialog leaves the row FAILED.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {

    }


}
