package com.evvenix.module.sns.match;

import com.evvenix.support.component.volley.dao.BaseDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The match schedule as MatchDao hands it to the match list: the reply parsed into days and
 * matches, and MatchHideToday telling whether today's rows are on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchScheduleTest {

    private static final String REPLY = "{\"code\":\"200\",\"data\":{\"direction\":\"new\",\"list\":["
            + "{\"title\":\"Yesterday\",\"is_home\":false,\"match\":["
            + "{\"match_id\":\"11\",\"status\":2,\"time\":\"18:00\",\"timestamp\":\"1700000000\","
            + "\"competitions\":{\"comp_id\":\"5\",\"name\":\"League\",\"bo\":\"BO3\"},"
            + "\"teams\":[{\"name\":\"Red\",\"score\":2},{\"name\":\"Blue\",\"score\":1}]},"
            + "{\"match_id\":\"12\",\"status\":2,\"time\":\"20:00\",\"timestamp\":\"1700007200\"}]},"
            + "{\"title\":\"Today\",\"is_home\":true,\"match\":["
            + "{\"match_id\":\"13\",\"status\":0,\"time\":\"19:00\",\"timestamp\":\"1700090000\"}]}]}}";

    /**
     * Each call parses the reply anew, so tests never share beans.
     */
    private ArrayList<MatchListBean.MatchScheduleListItemBean> parse() {
        MatchListBean bean = (MatchListBean) BaseDao.parseJsonObject(REPLY, MatchListBean.class);
        return bean.getData().getList();
    }

    @Test
    public void replyParsesIntoDaysAndMatches() {
        MatchListBean bean = (MatchListBean) BaseDao.parseJsonObject(REPLY, MatchListBean.class);
        assertEquals("200", bean.getCode());
        assertEquals("new", bean.getData().getDirection());
        ArrayList<MatchListBean.MatchScheduleListItemBean> days = bean.getData().getList();
        assertEquals(2, days.size());
        // is_home is true only on the day titled Today in this reply.
        assertFalse(days.get(0).is_home());
        assertTrue(days.get(1).is_home());
        MatchListBean.MatchScheduleListItemBean.Matchbean first = days.get(0).getMatch().get(0);
        assertEquals(2, first.getStatus());
        assertEquals("League", first.getCompetitions().getName());
        // The score arrives as a JSON number and is read as an int.
        assertEquals(2, first.getTeams().get(0).getScore());
        assertEquals("Blue", first.getTeams().get(1).getName());
    }

    /** Today's rows start after the earlier days' matches plus one header row per day (here 4..5). */
    @Test
    public void todayIsSeenOnlyWhenItsRowsAreVisible() {
        ArrayList<MatchListBean.MatchScheduleListItemBean> days = parse();
        MatchHideToday hideToday = new MatchHideToday();
        // Rows: Yesterday header 0, matches 1..2, Today header 3, today's match 4. The pairs 3,4
        // and 5,6 reach today's rows; 0,3 and 6,9 fall just short on either side.
        assertTrue(hideToday.init(days, 3, 4));
        assertTrue(hideToday.init(days, 5, 6));
        assertFalse(hideToday.init(days, 0, 3));
        assertFalse(hideToday.init(days, 6, 9));
    }
}
