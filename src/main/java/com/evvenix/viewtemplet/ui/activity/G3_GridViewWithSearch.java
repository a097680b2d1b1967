/*
 * A template activity that adds nothing to BaseViewTemplet.
 */
package com.evvenix.viewtemplet.ui.activity;

import com.evvenix.viewtemplet.ui.BaseViewTemplet;

public class G3_GridViewWithSearch extends BaseViewTemplet {
}
