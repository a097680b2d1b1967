/*
 * Converts the reply to a queued friends request into a FileList for the caller's ResultCallback,
 * echoing back the FriendRequest it was made with. Transport failures and a null response go to
 * onFailure, and a non-zero proxy result code goes to onError with the server's message. A
 * well-formed reply becomes onResult with the friend list. An unexpected or missing 'resp' object
 * gives onResult with null.
 */
package com.tencent.mtt.game.base.impl.wup;

import android.os.IBinder;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.FileList;
import com.tencent.mtt.game.base.model.FriendRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterFriendsResponse;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestListener;

import java.util.ArrayList;

class FriendsCallback implements WUPRequestListener {
    final WupRequestProxy proxy;
    final ResultCallback listener;
    final FriendRequest friendsRequest;

    FriendsCallback(WupRequestProxy proxy, ResultCallback listener, FriendRequest friendsRequest) {
        this.proxy = proxy;
        this.listener = listener;
        this.friendsRequest = friendsRequest;
    }

    @Override
    public void onRequestFailed(WUPRequestBase request) {
        if (request == null)
            return;
        listener.onFailure(friendsRequest, request.getErrorCode(), request.getFailedReason());
    }

    @Override
    public void onRequestFinished(WUPRequestBase request, WUPResponseBase response) {
        if (request == null) {
            return;
        }

        if (response == null) {
            listener.onFailure(friendsRequest, request.getErrorCode(), "response is empty");
            return;
        }

        Object object = response.getResponseData("resp");
        QBGameCenterFriendsResponse friendsResponse = (object instanceof QBGameCenterFriendsResponse) ? (QBGameCenterFriendsResponse) object : null;
        if (friendsResponse != null) {
            // A missing proxyResult is read as success, so only an explicit non-zero code counts
            // as a server error.
            if (friendsResponse.proxyResult!=null && friendsResponse.proxyResult.resultCode != 0) {
                listener.onError(friendsRequest, friendsResponse.proxyResult.resultCode, friendsResponse.proxyResult.resultMessage);
                return;
            }
            FileList friendList = new FileList();
            // The title carries the response's errorMsg text even on the success path.
            friendList.title = friendsResponse.errorMsg;
            // items is always a fresh list, so the caller gets an empty list rather than null when
            // the server sends no friends.
            friendList.items = new ArrayList<String>();
            if(friendsResponse.friendList!=null){
                for(String friend: (ArrayList<String>) friendsResponse.friendList){
                    friendList.items.add(friend);
                }
            }
            listener.onResult(friendsRequest, friendList);
        } else {
            listener.onResult(friendsRequest, null);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
