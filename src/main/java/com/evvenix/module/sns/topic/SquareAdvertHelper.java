/*
 * Turns feed-style adverts into FeedsBean rows and splices them into a page of feed items.
 * insertAdvertDataIntoList reads the configured slot positions for the FEEDS_MODE location and
 * fetches the advert for each slot. It converts each one with wrapMaterialToFeedsBean, inserts it
 * at the slot's page-relative index and records it in the caller's SparseArray under the absolute
 * position.
 */
package com.evvenix.module.sns.topic;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evvenix.advert.activity.AdvertFileUitl;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.TxtDetailBean;
import com.evvenix.module.sns.topic.bean.FeedsBean;

import java.util.ArrayList;
import java.util.List;

public class SquareAdvertHelper {
    /**
     * Builds a feed row from the first material's first feed. The image named "头像" becomes the
     * avatar, every other image a post image, and the texts named "昵称" and "内容" supply the name
     * and body. Returns null unless the material type is MATERIALS_FEEDS and all four are present;
     * advertDetailBean must hold at least one material, as get(0) runs before the try.
     */
    public static @Nullable FeedsBean wrapMaterialToFeedsBean(AdvertDetailBean advertDetailBean) {
        FeedsBean commentBean = null;
        MaterialsDetailBean detailBean = advertDetailBean.getMaterials().get(0);
        if (null != detailBean) {
            try {
                ArrayList<FeedsBean.FeedsImageBean> imgs = new ArrayList<>();
                String userName = null;
                String content = "";
                String avatarUrl = null;
                String materialType = detailBean.getType();
                if(AdvertManager.MATERIALS_FEEDS.equals(materialType)){
                    List<TxtDetailBean> txtDetailBeen = detailBean.getFeeds().get(0).getTxts();
                    for (ImageDetailBean item : detailBean.getFeeds().get(0).getImgs()) {
                        if ("头像".equals(item.getName())) {
                            // Prefers a locally stored copy of the image and falls back to the
                            // remote URL when none is found.
                            avatarUrl = AdvertFileUitl.getLocalAdvertUri(item.getUrl());
                            if(TextUtils.isEmpty(avatarUrl)){
                                avatarUrl = item.getUrl();
                            }
                        } else {
                            FeedsBean.FeedsImageBean feedsImg = new FeedsBean.FeedsImageBean();
                            String url = AdvertFileUitl.getLocalAdvertUri(item.getUrl());
                            if(TextUtils.isEmpty(url)){
                                url = item.getUrl();
                            }
                            feedsImg.setUrl(url);
                            // The same URL serves as both the full and the small image, with the
                            // advert's own dimensions.
                            feedsImg.setSmall_url(url);
                            feedsImg.setHeight(item.getHeight());
                            feedsImg.setWidth(item.getWidth());
                            imgs.add(feedsImg);
                        }
                    }
                    for (TxtDetailBean item : txtDetailBeen) {
                        String name = item.getName();
                        if ("昵称".equals(name)) {
                            userName = item.getContent();
                        } else if ("内容".equals(name)) {
                            content = item.getContent();
                        }
                    }
                }
                // For other material types the image list stays empty and userName null, so
                // nothing is built.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(content) || TextUtils.isEmpty(avatarUrl) || imgs.isEmpty()) {
                    return commentBean;
                }
                commentBean = new FeedsBean();
                commentBean.setAvatar_url(avatarUrl);
                commentBean.setContent(content);
                commentBean.setUser_name(userName);
                commentBean.setImages(imgs);
                commentBean.setAdvert(true);
                commentBean.setTag_desc(advertDetailBean.getTag_desc());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return commentBean;
    }

    /**
     * moreInsertedCommentIndex is the absolute position of the list's first item, so a slot at
     * absolute position maps to index position - moreInsertedCommentIndex. Only slots within
     * [offset, offset + size] are used, plus negative ones, which go to index 0. Example: offset
     * 20, 10 items, slots {22, 35}: 22 is inserted at index 2, while 35 lies past 31 and is
     * skipped.
     */
    public static void insertAdvertDataIntoList(AdvertManager advertManager, SparseArray<AdvertDetailBean> mAdverts, List<FeedsBean> commentBeanList,
                                      int moreInsertedCommentIndex) {
        String location = "FEEDS_MODE";
        if(!AdvertManager.getAdvertEnabled(location)){
            return;
        }
        int[] arrayInt;
        if ((arrayInt = advertManager.getAdvertPositionInt(location)) != null) {
            int position = 0;
            for (int i = 0; i < arrayInt.length; i++) {
                position = arrayInt[i];
                if((position < 0) || (position >= moreInsertedCommentIndex && position <= commentBeanList.size() + moreInsertedCommentIndex)) {
                    // Adverts are fetched by 1-based slot index, so the i-th configured position
                    // pairs with advert i + 1.
                    AdvertDetailBean advertDetailBean = advertManager.getAdvertData(location, (i + 1));
                    if (null != advertDetailBean && null != advertDetailBean.getMaterials() && advertDetailBean.getMaterials().size() > 0) {
                        FeedsBean commentBean = wrapMaterialToFeedsBean(advertDetailBean);
                        int p = position - moreInsertedCommentIndex;
                        if (position < 0) {
                            p = 0;
                        }
                        if (commentBean != null) {
                            {
                                // From index 1 on, the advert copies the id and sort value of the
                                // item before it; at index 0 it gets neither here.
                                if(p >= 1){
                                    //沿用插入位置前一条的 id 和排序值
                                    if(commentBeanList.size() > p - 1){
                                        String id = commentBeanList.get(p - 1).getId();
                                        commentBean.setId(id);
                                        commentBean.setSort(commentBeanList.get(p - 1).getSort());
                                    }
                                }

                            }

                        }
                        // p equal to the size appends at the end. The list grows with each insert,
                        // so later slots are measured against the enlarged list, and entries after
                        // an insert shift by one. mAdverts is only updated when a row is actually
                        // inserted.
                        if (commentBean != null && p >= 0 && p < commentBeanList.size()) {
                            commentBeanList.add(p, commentBean);
                            mAdverts.put(position, advertDetailBean);
                        } else if (commentBean != null && p >= 0 && p == commentBeanList.size()) {
                            commentBeanList.add(commentBean);
                            mAdverts.put(position, advertDetailBean);
                        }
                    }
                }
            }
        }
    }


}
