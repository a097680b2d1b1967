/*
 * Callbacks a content detail screen sends to its host: play, video, share, delete and guess-bet
 * events, comment list type, order and page title changes, plus two queries, checkVideoView and
 * getPlayUrl.
 */
package com.evvenix.module.sns.topic.listener;

import com.evvenix.bean.VideoBean;
import com.evvenix.share.interfaces.ShareEnum;

public interface IContentDetailListener {
    void onPlayClick(int index);

    void onGuessBetClick(String id);

    void onDeleteTopic();

    void onVideoInit(VideoBean videoBean, String url);

    void onShare(ShareEnum.PlatformType platformType);

    void onVideoEnd();

    void switchCommentListType(int type);

    boolean checkVideoView();

    void onVideoDownloadBarChanged();

    void onChangeListOrder();

    void onModifyPageTitle(String title);

    String getPlayUrl();
}
