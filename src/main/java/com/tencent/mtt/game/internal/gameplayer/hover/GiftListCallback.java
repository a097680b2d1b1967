/*
 * Applies a list of GiftItem results to a GamePlayerHover. Kind 1 items set the gift URL, mark the
 * gift menu item as checked and show the button's dot; kind 2 items that have not expired show a
 * timed bubble. A null or empty list changes nothing.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.model.GiftItem;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

class GiftListCallback implements ValueCallback {
   final GamePlayerHover hover;
   final String nickname;

   GiftListCallback(GamePlayerHover hover, String nickname) {
      this.hover = hover;
      this.nickname = nickname;
   }

   public void handleGifts(List items) {
      if (items != null && items.size() > 0) {
         Iterator iterator = items.iterator();

         while(true) {
            while(iterator.hasNext()) {
               GiftItem item = (GiftItem)iterator.next();
               if (item != null) {
                  if (item.kind == 1) {
                     String url = item.url;
                     // The placeholder is only filled when the URL has the exact
                     // nickname={nickname} pattern. A non-empty nickname is URL-encoded, an empty
                     // one removes the placeholder, and a null nickname leaves it in place.
                     if (url.contains("nickname={nickname}")) {
                        if (!TextUtils.isEmpty(this.nickname)) {
                           String e = URLEncoder.encode(this.nickname);
                           url = url.replace("{nickname}", e);
                        } else if ("".equals(this.nickname)) {
                           url = url.replace("{nickname}", "");
                        }
                     }

                     // With several kind 1 items, each one overwrites giftUrl, so the last one
                     // wins.
                     this.hover.giftUrl = url;
                     this.hover.hasGift = true;
                     this.hover.mainMenu.setItemChecked("gift", true);
                     this.hover.hoverButton.setDotVisible(true);
                  } else if (item.kind == 2 && (item.expireTime >= System.currentTimeMillis() / 1000L || item.expireTime == -1L)) {
                     this.hover.showTimedBubble(item.bubbleType, item.text, item.expireTime, item.url);
                  }
               }
            }

            return;
         }
      }

   }

   public void onReceiveValue(Object items) {
      this.handleGifts((List)items);
   }
}
