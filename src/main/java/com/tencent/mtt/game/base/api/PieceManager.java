/*
 * Updates named pieces from a raw event list, removes a piece by id, and resets.
 */
package com.tencent.mtt.game.base.api;

import java.util.List;

public interface PieceManager {

	void updatePieces(String eventName, List events, boolean isFirstFrame);
	
	void removePiece(String pieceId);

    void reset();
	
	/**
	 * A key-value pair whose fields start as empty strings.
	 */
	public class PieceStaticInfo {
		public String key="";
		public String value="";

		/**
		 * Overwrites both defaults, so null arguments leave null fields.
		 */
		public PieceStaticInfo(String key, String value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public String toString() {
			return "PieceStaticInfo [key=" + key + ", value=" + value + "]";
		}

	}

}
