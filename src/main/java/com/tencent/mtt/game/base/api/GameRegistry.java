package com.tencent.mtt.game.base.api;

import com.tencent.mtt.game.base.model.FileEntry;
import com.tencent.mtt.game.base.model.GameConfig;
import com.tencent.mtt.game.base.model.LoginRequest;
import com.tencent.mtt.game.base.model.FriendRequest;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.model.CircleConfigRequest;
import com.tencent.mtt.game.base.model.QBIdRequest;
import com.tencent.mtt.game.base.model.RefreshTokenRequest;
import com.tencent.mtt.game.base.model.ResourceRequest;

/**
 * Most queries hand their results to a ResultCallback rather than returning them. Only getTokenType
 * and getIdType return values directly. getH5AppRes, fetchAd, queryGradeRebate and getQBId take no fast
 * flag, unlike the rest.
 */
public interface GameRegistry {
	void getH5AppRes(ResourceRequest request, ResultCallback callback);

	int getTokenType(int accountType);
	
	int getIdType(int accountType);

	void fetchAd(FileEntry file, ResultCallback callback);

	void queryGradeRebate(GameInfoRequest action, ResultCallback callback);

	void getQBId(QBIdRequest action, ResultCallback callback);

	void login(LoginRequest action, boolean fast,ResultCallback callback);

	void getCircleConfigDetail(CircleConfigRequest action, boolean fast,ResultCallback callback);

	void getH5AppDesc(GameInfoRequest action, boolean fast,ResultCallback callback);

	void getFriends(FriendRequest action, boolean fast,ResultCallback callback);

	void refreshToken(RefreshTokenRequest action, boolean fast,ResultCallback callback);
	
	void checkOptionalMenu(GameConfig action, boolean fast,ResultCallback callback);
	
}
