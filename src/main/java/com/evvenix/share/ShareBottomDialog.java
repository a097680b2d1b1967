/*
 * Shows a bottom-sheet dialog with a grid of share targets and hands the tapped entry to a
 * listener. The constructor fills a default list of six entries, with copy-link last. Params.apply
 * can then change the layout, the item layout and the list before init() inflates the layout and
 * binds the grid through ShareItemAdapter. init() must run before showDialog() or hideCopyLink(),
 * because both use the views and adapter it creates. showDialog() sizes the sheet so that all of
 * its content shows when collapsed.
 */
package com.evvenix.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvenix.R;
import com.evvenix.custom.widget.NoScrollGridView;
import com.evvenix.model.PlatformDetailBean;
import com.evvenix.share.interfaces.ShareDefineCallback;

import java.util.ArrayList;
import java.util.List;

public class ShareBottomDialog extends BottomSheetDialog {

    private NoScrollGridView    gridView;
    private ShareItemAdapter    adapter;
    private ImageView           close;
    private View                contentView;
    private Context             mContext;
    /**
     * Backing list of entries. It is created in the constructor, so it is never null afterwards,
     * and a click position indexes straight into it.
     */
    private List<PlatformDetailBean> mList;

    /**
     * Item layout resource passed to the adapter; 0 lets the adapter use its default.
     */
    private int                 itemView;

    /**
     * Layout resource for the dialog body; 0 means none chosen yet, and getContentLayout()
     * resolves it.
     */
    private int                 layoutId;

    private ShareListenner      shareListenner;

    public void setShareListenner(ShareListenner shareListenner) {
        this.shareListenner = shareListenner;
    }

    public interface ShareListenner {
        void share(PlatformDetailBean item);
    }

    public ShareBottomDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initData();
    }

    public void init() {
        // Inflated without a parent, then set through BottomSheetDialog.setContentView(View), an
        // overload that is not overridden here, unlike the int one.
        contentView = LayoutInflater.from(mContext).inflate(getContentLayout(), null, false);
        setContentView(contentView);
        initView();
    }

    public void themChange(){

    }

    /**
     * Falls back to the default layout when none was chosen and stores it, so later calls return
     * the same id.
     */
    public int getContentLayout() {
        if (layoutId == 0) {
            layoutId = R.layout.dialog_share;
        }
        return layoutId;
    }

    @Override
    public void setContentView(int layoutResId) {
        // Only records the layout id for init() and does not replace the content, so it must be
        // called before init() to take effect.
        layoutId = layoutResId;
    }

    public void setItemView(int itemView) {
        this.itemView = itemView;
    }

    /**
     * Inserts at pos when pos is positive and otherwise appends. The Params default of -1 puts the
     * entries after the six defaults, while pos 2 places them after the first two. A pos above the
     * current size makes ArrayList throw IndexOutOfBoundsException. Changes made after init() do
     * not reach the grid, because the adapter keeps its own copy.
     */
    public void addData(int pos, List<PlatformDetailBean> list) {
        if (mList == null || list == null) {
            return;
        }
        if(pos > 0){
            mList.addAll(pos, list);
        }else{
            mList.addAll(list);
        }
    }

    public void setData(List<PlatformDetailBean> list) {
        if (mList == null || list == null) {
            return;
        }
        // Replaces the whole list, including any entries added by addData.
        mList.clear();
        mList.addAll(list);
    }

    public void initData() {
        mList = new ArrayList<>();

        PlatformDetailBean weXin = new PlatformDetailBean();
        weXin.setPlatform(Wechat.NAME);
        weXin.setNameCh("微信");
        weXin.setPlatformIcon(R.drawable.global_share_sns_weixin_friend_icon);
        mList.add(weXin);

        PlatformDetailBean weXinFriend = new PlatformDetailBean();
        weXinFriend.setPlatform(WechatMoments.NAME);
        weXinFriend.setNameCh("朋友圈");
        weXinFriend.setPlatformIcon(R.drawable.global_share_sns_weixin_timeline_icon);
        mList.add(weXinFriend);

        PlatformDetailBean weiBo = new PlatformDetailBean();
        weiBo.setPlatform(SinaWeibo.NAME);
        weiBo.setNameCh("微博");
        weiBo.setPlatformIcon(R.drawable.global_share_sns_sina_icon);
        mList.add(weiBo);

        PlatformDetailBean qq = new PlatformDetailBean();
        qq.setPlatform(QQ.NAME);
        qq.setNameCh("QQ");
        qq.setPlatformIcon(R.drawable.global_share_sns_qq_icon_i);
        mList.add(qq);

        PlatformDetailBean qZone = new PlatformDetailBean();
        qZone.setPlatformIcon(R.drawable.global_share_sns_qzone_icon);
        qZone.setPlatform(QZone.NAME);
        qZone.setNameCh("QQ空间");
        mList.add(qZone);

        PlatformDetailBean more = new PlatformDetailBean();
        more.setPlatformIcon(R.drawable.global_share_sns_copy_icon);
        more.setPlatform("copy");
        more.setNameCh("复制链接");

        mList.add(more);
    }

    public void hideCopyLink(){
        // Acts only when the list holds exactly six entries, so that with unchanged defaults index
        // 5 is the copy-link entry; any other size leaves the list as is.
        if (mList == null || mList.size() != 6) {
            return;
        }
        mList.remove(5);
        PlatformDetailBean more = new PlatformDetailBean();
        more.setPlatformIcon(R.drawable.bcjt_ic);
        more.setPlatform("save_pic");
        more.setNameCh("保存截图");
        mList.add(more);
        // The adapter holds a copy, so it is given the new list and reattached to refresh the
        // grid; this needs init() to have run.
        adapter.setData(mList);
        gridView.setAdapter(adapter);
    }

    public void initView() {
        close = (ImageView) findViewById(R.id.close);
        gridView = (NoScrollGridView) findViewById(R.id.share_list);
        adapter = new ShareItemAdapter(getContext());
        adapter.setItemView(itemView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Ignores a position past the end of the backing list.
                if (mList.size() <= pos) {
                    return;
                }
                PlatformDetailBean sharePlatform = mList.get(pos);
                if (sharePlatform != null) {
                    // Dismisses first and then passes the entry on. The listener is called without
                    // a null check, so it must be set before the first click.
                    dismiss();
                    shareListenner.share(sharePlatform);
                }

            }
        });
        // Data is set before the adapter is attached, so the first layout pass already sees every
        // entry.
        adapter.setData(mList);
        gridView.setAdapter(adapter);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDialog() {
        // The content's parent is the bottom-sheet container that BottomSheetBehavior.from reads
        // the behavior from.
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with 0 for both specs means MeasureSpec.UNSPECIFIED, so the result is the
        // content's natural height. Using it as the peek height makes the collapsed sheet show all
        // of it.
        contentView.measure(0, 0);
        int peekHeight = contentView.getMeasuredHeight();
        //1.这里设置显示高度
        behavior.setPeekHeight(peekHeight);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);

        //3.初始的状态
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        show();
    }

    /**
     * Carries dialog settings. Zero ids and null or empty lists are skipped when applied, and
     * addPos -1 means append.
     */
    public static class Params {
        public Context                   mContext;
        public int                       contentView;
        public int                       itemView;
        public List<PlatformDetailBean>  addItemsData;
        public List<PlatformDetailBean>  itemData;
        public int                       addPos = -1;
        public ShareDefineCallback       defineCallback;

        public ShareBottomDialog         dialog;

        /**
         * Applies settings in order: layout and item view first, then added entries, then a full
         * replacement. If both addItemsData and itemData are given, setData runs last and drops
         * the added entries. It must run before init() for the layout and item view to be used.
         */
        public void apply(ShareBottomDialog dialog) {
            this.dialog = dialog;
            if (contentView != 0) {
                dialog.setContentView(contentView);
            }
            if (itemView != 0) {
                dialog.setItemView(itemView);
            }
            if (addItemsData != null && !addItemsData.isEmpty()) {
                dialog.addData(addPos, addItemsData);
            }
            if(itemData != null && !itemData.isEmpty()){
                dialog.setData(itemData);
            }
        }
    }
}
