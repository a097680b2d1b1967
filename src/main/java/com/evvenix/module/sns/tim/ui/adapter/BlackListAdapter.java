/*
 * Lists blocked users with avatar, nickname and a remove button, and unblocks a user through a
 * network request. getView reuses or inflates a row, and bindDataToView fills it and wires the
 * button to removeBlackList. removeBlackList sends the removal with a listener bound to that row's
 * bean. When the request succeeds with a body, the listener deletes that bean from the list and
 * refreshes; on error it shows a toast. setDataList keeps the given list by reference, so removals
 * change the caller's list too.
 */
package com.evvenix.module.sns.tim.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.UserUgcDao;
import com.evvenix.module.sns.topic.bean.FriendListBean;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Starts empty so getCount is 0 until setDataList runs; a null list passed there is ignored.
     */
    private List<FriendListBean.FriendBean> mDataList;

    /**
     * Tags the removal request so onSuccess acts only on answers carrying this code.
     */
    public final int REQUEST_CODE_REMOVE = 100;

    public BlackListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<FriendListBean.FriendBean>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    public void setDataList(List<FriendListBean.FriendBean> dataList) {
        if (dataList != null) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows read their data straight from the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        Button removeBlackBtn;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // The tag check also rejects recycled views whose tag is not this adapter's holder.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = mInflater.inflate(R.layout.black_listview_item, parent, false);
                holder = new ViewHolder();
                holder.avatar = convertView.findViewById(R.id.black_avatar);
                holder.nickname = (TextView) convertView.findViewById(R.id.black_nickname);
                holder.removeBlackBtn = (Button) convertView.findViewById(R.id.remove_black_bnt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindDataToView(holder, mDataList.get(position), position);
            return convertView;
        } catch (Exception e) {
            // Any failure while building or binding the row yields an empty placeholder view
            // instead of propagating.
            e.printStackTrace();
        }
        return new View(mContext);
    }

    private void bindDataToView(ViewHolder holder, final FriendListBean.FriendBean info, final int position) {
        // The avatar loads asynchronously through the shared image loader with the app's avatar
        // display options.
        ImageLoader.getInstance().displayImage(info.getAvatar(), holder.avatar, GlobalDefine.avatarImageOption);
        holder.nickname.setText(info.getNickname());

        // The listener is reset on every bind, so a recycled button always acts on the bean it now
        // shows.
        holder.removeBlackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("", info.getIm_id());
                removeBlackList(info);
            }
        });
    }

    private void removeBlackList(FriendListBean.FriendBean info) {
        String im_id = info.getIm_id();
        // An empty id or "0" sends no request and leaves the row in place.
        if (TextUtils.isEmpty(im_id) || im_id.equals("0")) {
            return;
        }
        // Each request gets a dao and listener of its own, so its answer removes the row that was
        // tapped, whatever else was tapped or removed meanwhile.
        UserUgcDao userDao = new UserUgcDao(mContext);
        userDao.setListener(creatListener(info));
        Map<String, String> params = new HashMap<String, String>();
        // The server takes the target id as params[to_user] and the action name as the api value.
        params.put("params[to_user]", im_id);
        params.put("api", "im.snsdeleteblacklist");
        userDao.sendBlackListOpetation(REQUEST_CODE_REMOVE, params);
    }


    public IRequestStatusListener creatListener(final FriendListBean.FriendBean info) {
        return new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean bean) {
                // A success without a body counts as no change, and the row stays listed.
                if (bean == null) {
                    return;
                }
                // The bean is removed through the list's remove, which matches by the bean's
                // equals; if it is already gone, the list is left as it is.
                if (requestCode == REQUEST_CODE_REMOVE) {
                    try {
                        // 在成员列表中删除该元素
                        mDataList.remove(info);
                        notifyDataSetChanged();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                // Errors only show a toast, and the row stays listed.
                ToastUtil.showToast(mContext, "解除失败了！");
            }
        };
    }
}
