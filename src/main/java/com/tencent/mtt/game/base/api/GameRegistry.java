package com.tencent.mtt.game.base.api;

import com.tencent.mtt.game.base.model.FileEntry;
import com.tencent.mtt.game.base.model.GameConfig;
import com.tencent.mtt.game.base.model.GameInfo2;
import com.tencent.mtt.game.base.model.FriendRequest;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.model.PackageInfo2;
import com.tencent.mtt.game.base.model.QBIdRequest;
import com.tencent.mtt.game.base.model.RefreshTokenRequest;
import com.tencent.mtt.game.base.model.ResourceRequest;

/**
 * Most queries hand their results to a ResultCallback rather than returning them. Only getTokenType
 * and getIdType return values directly. queryUser, queryFile, queryGame and queryTag take no fast
 * flag, unlike the rest.
 */
public interface GameRegistry {
	void queryUser(ResourceRequest request, ResultCallback callback);

	int getTokenType(int accountType);
	
	int getIdType(int accountType);

	void queryFile(FileEntry file, ResultCallback callback);

	void queryGame(GameInfoRequest action, ResultCallback callback);

	void queryTag(QBIdRequest action, ResultCallback callback);

	void queryInfo(GameInfo2 action, boolean fast,ResultCallback callback);

	void queryPackage(PackageInfo2 action, boolean fast,ResultCallback callback);

	void queryDetail(GameInfoRequest action, boolean fast,ResultCallback callback);

	void queryList(FriendRequest action, boolean fast,ResultCallback callback);

	void queryRank(RefreshTokenRequest action, boolean fast,ResultCallback callback);
	
	void queryConfig(GameConfig action, boolean fast,ResultCallback callback);
	
}
