package com.evvenix.module.sns.topic;

import android.os.Parcel;

import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A page of news as the list gets it, and a topic handed on as a Parcelable (as the detail
 * screens pass it): the author travels with it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicBeanParcelTest {

    private static final String REPLY = "{\"code\":\"200\",\"list_size\":20,\"data\":["
            + "{\"id\":\"901\",\"title\":\"Patch notes\",\"comment_count\":\"7\","
            + "\"author_detail\":{\"user_id\":\"42\",\"user_name\":\"Editor\",\"certification_title\":1,"
            + "\"certification_describes\":\"Official\"}},"
            + "{\"id\":\"902\",\"title\":\"Build guide\"}]}";

    @Test
    public void newsPageParsesAndATopicKeepsItsAuthorThroughAParcel() {
        // list_size is read from the reply's own field (20), while getSize counts the items parsed
        // from data (2), so the two checks cover different values.
        TopicListBean page = (TopicListBean) BaseDao.parseJsonObject(REPLY, TopicListBean.class);
        assertEquals(20, page.getList_size());
        assertEquals(2, page.getSize());
        TopicBean topic = page.getItem(0);
        assertEquals("Patch notes", topic.getTitle());

        Parcel parcel = Parcel.obtain();
        topic.writeToParcel(parcel, 0);
        // Reading starts at the data position, which writing left at the end; without the rewind
        // to 0 createFromParcel would read nothing that was written.
        parcel.setDataPosition(0);
        TopicBean copy = TopicBean.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been read out of it.
        parcel.recycle();

        assertEquals("901", copy.getId());
        assertEquals("Editor", copy.getAuthor_detail().getUser_name());
        assertEquals("42", copy.getAuthor_detail().getUser_id());
        assertEquals(1, copy.getAuthor_detail().getCertification_title());
        assertEquals("Official", copy.getAuthor_detail().getCertification_describes());
    }
}
