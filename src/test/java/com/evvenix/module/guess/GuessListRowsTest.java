package com.evvenix.module.guess;

import android.app.Application;

import com.evvenix.module.guess.bean.DefineGuessListBean;
import com.evvenix.module.guess.bean.GuessListBean;
import com.evvenix.module.guess.ui.adapter.GuessListAdpater;
import com.evvenix.module.guess.ui.fragment.GuessListFragment;
import com.evvenix.support.component.volley.dao.BaseDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The guess list as bet.newbetgroups hands it on: each group becomes its header row followed by
 * one row per bet, every row carrying the group's sort, name and end time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuessListRowsTest {

    /**
     * Two groups, with three bets and one bet, so the list should come to 2 headers + 4 bet rows =
     * 6.
     */
    private static final String REPLY = "{\"code\":\"200\",\"data\":["
            + "{\"bet_group_id\":7,\"related_type\":0,\"name\":\"Final\",\"sort\":31,\"end_time\":2145888000,"
            + "\"bet_list\":[{\"title\":\"Winner\",\"bet_info_id\":70,\"status\":0},"
            + "{\"title\":\"First blood\",\"bet_info_id\":71,\"status\":5},"
            + "{\"title\":\"Score\",\"bet_info_id\":72,\"status\":2}]},"
            + "{\"bet_group_id\":8,\"related_type\":1,\"name\":\"Topic\",\"sort\":30,\"end_time\":2145891600,"
            + "\"bet_list\":[{\"title\":\"Yes or no\",\"bet_info_id\":80,\"status\":0}]}]}";

    @Test
    public void groupsBecomeHeaderAndBetRows() {
        GuessListBean reply = (GuessListBean) BaseDao.parseJsonObject(REPLY, GuessListBean.class);
        // oprationData takes the parsed groups as they are; no sorting or filtering is asserted
        // here.
        List<DefineGuessListBean> rows = new GuessListFragment().oprationData(reply.getData());

        assertEquals(6, rows.size());
        // 1 marks a group's header row and 2 a bet row, in reply order: header, its bets, then the
        // next header.
        int[] types = {1, 2, 2, 2, 1, 2};
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(types[i], rows.get(i).getViewType());
        }
        // Row 3 is the first group's third bet (header 0, bets 1..3), so it must carry the group's
        // name, sort and end time.
        assertEquals("Final", rows.get(3).getName());
        assertEquals(31, rows.get(3).getSort());
        assertEquals(2145888000, rows.get(3).getEnd_time());
        // Same instance, not an equal copy: the row keeps the parsed bet bean itself.
        assertSame(reply.getData().get(0).getBet_list().get(2), rows.get(3).getBetListBean());
        assertEquals(1, rows.get(5).getRelated_type());
        assertEquals(80, rows.get(5).getBetListBean().getBet_info_id());
    }

    @Test
    public void countdownIsShownAsHoursMinutesSeconds() {
        // 3725 s = 1 h 2 min 5 s; hours are not wrapped at 24, so 360000 s gives 100 hours.
        assertEquals("01:02:05", GuessListAdpater.timeParse(3725));
        assertEquals("100:00:00", GuessListAdpater.timeParse(360000));
    }
}
