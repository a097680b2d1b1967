/*
 * JsonCallback for login replies. It first lets the base class log the result and forward its
 * JSON, then registers the result's userId with GamePlayerStatistics. Both entry points cast to
 * LoginResult, so any other type throws.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;

class LoginCallback extends GameEngineProxy.JsonCallback {

    final LoginTask loginTask;


    LoginCallback(LoginTask task,ValueCallback callback,String methodName){
        super(callback,methodName);
        this.loginTask = task;
    }

    @Override
    public void handleResult(IGamePlayerService.Jsonifyable result) {
        handleLoginResult((IGamePlayerService.LoginResult)result);
    }

    public void handleLoginResult(IGamePlayerService.LoginResult result){
        super.handleResult(result);
        // A null result still reaches super, which prints the failure, but registration is
        // skipped.
        if(result != null){
            GamePlayerStatistics.getInstance().registerQbOpenId(result.userId);
        }
    }

    @Override
    public void onReceiveValue(Object o) {
        handleLoginResult((IGamePlayerService.LoginResult) o);
    }

}
