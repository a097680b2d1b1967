/*
 * Forwards each typed request to the matching call on the registry service from GameFacade, looked
 * up on first use and cached once found. The overload is picked by the compile-time type of the
 * request and by whether a refresh flag is passed; refresh is passed through unchanged. The two
 * int lookups answer -1 without a registry.
 */
package com.tencent.mtt.game.base.api2;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.GameRegistry;
import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.GameConfig;
import com.tencent.mtt.game.base.model.LoginRequest;
import com.tencent.mtt.game.base.model.FriendRequest;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.model.CircleConfigRequest;
import com.tencent.mtt.game.base.model.QBIdRequest;
import com.tencent.mtt.game.base.model.RefreshTokenRequest;
import com.tencent.mtt.game.base.model.ResourceRequest;

/**
 * Routes each query type to its registry call. With no registry, submit sends nothing and calls
 * onCancelled with the very request it was given, synchronously on the caller's thread.
 */
public class RequestDispatcher {
    private static GameRegistry service;

    /**
     * Returns the registry's getTokenType for the account type, or -1 when no registry can be
     * found.
     */
    public static int getTokenType(int accountType) {
        ensureService();
        return service == null?-1:service.getTokenType(accountType);
    }

    private static void ensureService() {
        if(service == null) {
            service = GameFacade.getInstance().getWupService();
        }

    }

    public static void submit(CircleConfigRequest request, boolean refresh, ResultCallback callback) {
        ensureService();
        if(service == null) {
            // With a null callback the request is silently dropped when no registry is available.
            if(callback != null) {
                callback.onCancelled(request);
            }

        } else {
            // Both the refresh flag and the callback go to getCircleConfigDetail unchanged;
            // completion is left to the registry.
            service.getCircleConfigDetail(request, refresh, callback);
        }
    }

    public static void submit(FriendRequest request, boolean refresh, ResultCallback callback) {
        ensureService();
        if(service == null) {
            if(callback != null) {
                callback.onCancelled(request);
            }

        } else {
            // Goes to getFriends with refresh and callback as given.
            service.getFriends(request, refresh, callback);
        }
    }

    public static void submit(GameInfoRequest request, boolean refresh, ResultCallback callback) {
        ensureService();
        if(service == null) {
            if(callback != null) {
                callback.onCancelled(request);
            }

        } else {
            // This GameInfoRequest overload takes a refresh flag and reaches getH5AppDesc; the
            // two-argument overload for the same request type reaches queryGradeRebate instead.
            service.getH5AppDesc(request, refresh, callback);
        }
    }

    public static void submit(LoginRequest request, boolean refresh, ResultCallback callback) {
        ensureService();
        if(service == null) {
            if(callback != null) {
                callback.onCancelled(request);
            }

        } else {
            // Login requests go to the registry's login with the flag unchanged.
            service.login(request, refresh, callback);
        }
    }

    /**
     * The recharge GameInfoRequest, QBIdRequest and ResourceRequest take no refresh flag.
     */
    public static void submit(GameInfoRequest request, ResultCallback callback) {
        ensureService();
        if(service == null) {
            if(callback != null) {
                callback.onCancelled(request);
            }

        } else {
            // Without a refresh flag, this request type reaches queryGradeRebate rather than
            // getH5AppDesc.
            service.queryGradeRebate(request, callback);
        }
    }

    public static void submit(RefreshTokenRequest request, boolean refresh, ResultCallback callback) {
        ensureService();
        if(service == null) {
            if(callback != null) {
                callback.onCancelled(request);
            }

        } else {
            // Goes to refreshToken; when a registry exists, the callback is not called here.
            service.refreshToken(request, refresh, callback);
        }
    }

    public static void submit(QBIdRequest request, ResultCallback callback) {
        ensureService();
        if(service == null) {
            if(callback != null) {
                callback.onCancelled(request);
            }

        } else {
            // Goes to getQBId, which takes no refresh flag.
            service.getQBId(request, callback);
        }
    }

    /**
     * The request is handed to the registry's getH5AppRes.
     */
    public static void submit(ResourceRequest request, ResultCallback callback) {
        ensureService();
        if(service == null) {
            if(callback != null) {
                callback.onCancelled(request);
            }

        } else {
            service.getH5AppRes(request, callback);
        }
    }

    public static void submit(GameConfig request, boolean refresh, ResultCallback callback) {
        ensureService();
        if(service == null) {
            if(callback != null) {
                callback.onCancelled(request);
            }

        } else {
            // A GameConfig request goes to checkOptionalMenu with the refresh flag as given.
            service.checkOptionalMenu(request, refresh, callback);
        }
    }

    /**
     * Returns -1 when no registry is available; otherwise returns the registry's getIdType for the
     * given account type.
     */
    public static int getIdType(int accountType) {
        ensureService();
        return service == null?-1:service.getIdType(accountType);
    }
}
