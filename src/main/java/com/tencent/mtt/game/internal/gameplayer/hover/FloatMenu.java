/*
 * Contract for a floating game menu: callers give it a GameMenuInfo model and a position, check
 * items, expand or collapse it, and reach its View for clicks and visibility.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.view.View;

import com.tencent.mtt.game.export.utils.info.GameMenuInfo;

import java.util.List;

public  interface FloatMenu
{
    /**
     * 更新游戏菜单数据模型
     */
    void setMenuInfo(GameMenuInfo menuInfo);

    void setPositionListener(PositionListener positionListener);

    void setMenuPosition(int pos);

    void setItemChecked(String checkedItem,boolean isChecked);

    void expand();

    void collapse();

    View getMenuView();

    void setOnClickListener(View.OnClickListener listener);

    void setVisibility(int visible);

    List getItems();

}
