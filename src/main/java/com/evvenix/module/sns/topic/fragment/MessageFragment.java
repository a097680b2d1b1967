/*
 * Hosts two child fragments, a session list and a contacts list, in one container, and swaps
 * between them when one of two tab views is tapped. switchTab first reuses any child already
 * registered under its string-resource tag and creates and adds both on the first call. It then
 * shows the chosen child and hides the other. setTabSelected records the choice in mSelect and
 * moves the highlight background. Incoming messages, the announcement count and theme changes are
 * passed on to the children once they exist.
 */
package com.evvenix.module.sns.topic.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.MtaAgent;
import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.ui.fragment.ContactsFragment;
import com.evvenix.module.sns.tim.ui.fragment.SessionFragment;
import com.evvenix.ui.BaseFragment;

public class MessageFragment extends BaseFragment {
    public static final String TAG = "MessageFragment";
    private static final int TAB_SESSION = 0;
    private static final int TAB_FRIEND = 1;
    public static final int REQCODE_REFRESH = 10;

    private SessionFragment mSessionFragment = null;
    private ContactsFragment mFriendFragment = null;
    private RelativeLayout mSessionTab;
    private RelativeLayout mFriendTab;
    private TextView textMessage;
    private TextView textFriend;
    /**
     * -1 means no tab is selected yet, so the first switchTab never takes the already-selected
     * early return.
     */
    private int mSelect = -1;
    private int primaryTextColor;
    private int secondaryTextColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        primaryTextColor = ThemeUtil.getTextColor(getActivity(), R.attr.t_4);
        secondaryTextColor = ThemeUtil.getTextColor(getActivity(), R.attr.t_11);
        mSessionTab = (RelativeLayout) view.findViewById(R.id.messageLayout);
        mFriendTab = (RelativeLayout) view.findViewById(R.id.friendLayout);
        textMessage = (TextView) view.findViewById(R.id.textMessage);
        textFriend = (TextView) view.findViewById(R.id.textFriend);
        // Must run before either tab listener fires so that both children exist; it opens the
        // session tab.
        switchTab(R.id.messageLayout);
        mSessionTab.setOnClickListener(mTabListener);
        mFriendTab.setOnClickListener(mTabListener);
        view.findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Repeats the selection switchTab just made, leaving mSelect at TAB_SESSION.
        setTabSelected(TAB_SESSION);
    }

    private View.OnClickListener mTabListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switchTab(v.getId());
        }
    };

    public void onMsgReceive(Intent intent) {
        // Messages are dropped until the session child exists; getAnnouncementNum likewise reports
        // 0 until then.
        if (null != mSessionFragment)
            mSessionFragment.onMsgReceive(intent);
    }

    public int getAnnouncementNum() {
        if (mSessionFragment != null)
            return mSessionFragment.getAnnouncementNum();
        return 0;
    }

    private void switchTab(int id) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Looking children up by tag picks up any that the child fragment manager restored, so
        // they are not added twice after recreation.
        if (null == mSessionFragment)
            mSessionFragment = (SessionFragment) getChildFragmentManager().findFragmentByTag(getString(R.string.message));
        if (null == mFriendFragment)
            mFriendFragment = (ContactsFragment) getChildFragmentManager().findFragmentByTag(getString(R.string.friend));
        if (null == mSessionFragment) {
            mSessionFragment = new SessionFragment();
            ft.add(R.id.fragment, mSessionFragment, getString(R.string.message));
        }
        if (null == mFriendFragment) {
            mFriendFragment = new ContactsFragment();
            ft.add(R.id.fragment, mFriendFragment, getString(R.string.friend));
        }

        if (id == R.id.messageLayout) {

            // The event is logged before the early return, so tapping the current tab still
            // records it.
            MtaAgent.onItemEvent(getActivity(), "d_zybtj_message", "message_list");
            // 点击了消息tab
            if (mSelect == TAB_SESSION) {
                // Returning here drops the uncommitted transaction. mSelect can only equal a tab
                // after an earlier call has committed the adds, so both children already exist.
                return;
            }
            setTabSelected(TAB_SESSION);
            ft.show(mSessionFragment);
            ft.hide(mFriendFragment);
        } else {

            MtaAgent.onItemEvent(getActivity(), "d_zybtj_message", "message_friendlist");

            // 点击了好友tab
            if (mSelect == TAB_FRIEND) {
                return;
            }
            setTabSelected(TAB_FRIEND);
            ft.show(mFriendFragment);
            ft.hide(mSessionFragment);
        }
        // Committing with allowed state loss lets the switch go through even after the host's
        // state has been saved.
        ft.commitAllowingStateLoss();
    }

    private void setTabSelected(int tabIndex) {
        mSelect = tabIndex;
        TypedValue value = new TypedValue();
        // Only the two tab indexes change backgrounds; any other value just updates mSelect.
        if (mSelect == TAB_SESSION) {
            mSessionTab.setBackgroundResource(R.drawable.topic_horizontal_p);
            mFriendTab.setBackgroundColor(Color.TRANSPARENT);
        } else if (TAB_FRIEND == mSelect) {
            mFriendTab.setBackgroundResource(R.drawable.topic_horizontal_p);
            mSessionTab.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void onThemeChanged() {
        if (mSessionFragment != null)
            mSessionFragment.onThemeChanged();
        if (mFriendFragment != null)
            mFriendFragment.onThemeChanged();
    }
}
