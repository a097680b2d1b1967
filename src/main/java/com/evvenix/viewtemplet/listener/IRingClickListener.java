package com.evvenix.viewtemplet.listener;

/**
 * Callbacks for the actions on one ring item. Each one receives the position of the item the
 * action came from.
 */
public interface IRingClickListener {
	/**
	 * 播放按钮点击
	 *
	 * @param position
	 */
	void onRingPlayClick(int position);

	/**
	 * 设置为通知铃声点击
	 *
	 * @param position
	 */
	void onRingNotificationSetClick(int position);

	/**
	 * 设置为闹钟铃声点击
	 *
	 * @param position
	 */
	void onRingAlarmSetClick(int position);

	/**
	 * 设置为铃声点击
	 *
	 * @param position
	 */
	void onRingSetClick(int position);

	/**
	 * 设置为录制铃声点击
	 *
	 * @param position
	 */
	void onRingStoneSetClick(int position);

	/**
	 * 点击列表选中position
	 *
	 * @param position
	 */
	void onLayoutClick(int position);
}
