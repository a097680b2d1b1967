/*
 * Backs a ViewPager with fixed, parallel lists of titles and fragments.
 */
package game.gametang.poe.ricedevice.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FragmentAdapter(
    fm : FragmentManager,
    private val titleList : List<String>,
    private val fragmentList : List<Fragment>
) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        // The page count comes from titleList, so fragmentList must hold at least as many entries.
        return titleList.size
    }

    override fun getPageTitle(position: Int): String {
        return titleList[position]
    }

}
