package com.evvenix.gamebind.lol;

import android.widget.TextView;

import com.evvenix.support.component.R;

public class LolTierUtil {
    /**
     * tierList, tierSort and tierBgList are parallel by index, so they must keep the same length
     * and order.
     */
    public static String[] tierList = {"王者", "钻石", "铂金", "黄金", "白银", "黄铜", "大师", "无段位"};
    /**
     * Sort key for each tier index; for example, index 6 sorts as 1, right after index 0.
     */
    public static int[] tierSort = {0, 2, 3, 4, 5, 6, 1, 7};
    public static int[] tierBgList = {R.drawable.bg_dc4647_c4px, R.drawable.bg_c261c2_c4px,
            R.drawable.bg_73acd7_c4px, R.drawable.bg_e4a218_c4px, R.drawable.bg_c2c2c2_c4px,
            R.drawable.bg_9e7740_c4px, R.drawable.bg_e06a46_c4px, R.drawable.bg_626262_c4px};
    public static String[] queueList = {"I", "II", "III", "IV", "V"};

    /**
     * Tier and queue both "255" show tierList[7] with the win point, for example "无段位/30". Other
     * values are parsed and used as indices into tierList, queueList and tierBgList. A -1, a
     * non-numeric value or an index outside the lists leaves the label as it is.
     */
    public static void showTier(TextView label, String tier, String queue, String winPoint) {
        if ("255".equals(tier) && "255".equals(queue)) {
            label.setText(tierList[7] + "/" + winPoint);
            label.setBackgroundResource(tierBgList[7]);
            return;
        }
        try {
            int tierIndex = Integer.parseInt(tier);
            int queueIndex = Integer.parseInt(queue);
            if (tierIndex != -1 && queueIndex != -1) {
                label.setText(tierList[tierIndex] + queueList[queueIndex] + "/" + winPoint);
                label.setBackgroundResource(tierBgList[tierIndex]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
