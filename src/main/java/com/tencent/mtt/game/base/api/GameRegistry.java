package com.tencent.mtt.game.base.api;

import com.tencent.mtt.game.base.model.DetailInfo;
import com.tencent.mtt.game.base.model.FileEntry;
import com.tencent.mtt.game.base.model.GameConfig;
import com.tencent.mtt.game.base.model.GameInfo2;
import com.tencent.mtt.game.base.model.GameQuery;
import com.tencent.mtt.game.base.model.ListInfo;
import com.tencent.mtt.game.base.model.PackageInfo2;
import com.tencent.mtt.game.base.model.RankInfo;
import com.tencent.mtt.game.base.model.ResourceRequest;
import com.tencent.mtt.game.base.model.TagInfo;

/**
 * Most queries hand their results to a ResultCallback rather than returning them. Only getStatus
 * and getLevel return values directly. queryUser, queryFile, queryGame and queryTag take no fast
 * flag, unlike the rest.
 */
public interface GameRegistry {
	void queryUser(ResourceRequest request, ResultCallback callback);

	int getStatus(int gameId);
	
	int getLevel(int userId);

	void queryFile(FileEntry file, ResultCallback callback);

	void queryGame(GameQuery action, ResultCallback callback);

	void queryTag(TagInfo action, ResultCallback callback);

	void queryInfo(GameInfo2 action, boolean fast,ResultCallback callback);

	void queryPackage(PackageInfo2 action, boolean fast,ResultCallback callback);

	void queryDetail(DetailInfo action, boolean fast,ResultCallback callback);

	void queryList(ListInfo action, boolean fast,ResultCallback callback);

	void queryRank(RankInfo action, boolean fast,ResultCallback callback);
	
	void queryConfig(GameConfig action, boolean fast,ResultCallback callback);
	
}
