/*
 * Holds one topic label (an id, a display name and a redirect type/data pair, all strings) and
 * flattens it into an Android Parcel so it can pass between components. writeToParcel and
 * CREATOR.createFromParcel must stay in step. Three strings go out and come back in the same
 * order: name, then redirect_type, then redirect_data. The id is not part of that exchange, so a
 * copy rebuilt from a parcel has a null id.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;

public class TopicLabelBean  extends BaseBean implements Parcelable {
    private String id;
    private String name;
    private String redirect_type;
    private String redirect_data;

    /**
     * Overrides the id accessors declared by BaseBean so that the value lives in this class's own
     * private field.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public void setRedirect_type(String redirect_type) {
        this.redirect_type = redirect_type;
    }

    public String getRedirect_data() {
        return redirect_data;
    }

    public void setRedirect_data(String redirect_data) {
        this.redirect_data = redirect_data;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exactly three strings. Any field added here must be read back at the same position in
     * createFromParcel, or every later read takes the wrong value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(redirect_type);
        parcel.writeString(redirect_data);
    }

    public static final Creator<TopicLabelBean> CREATOR = new Creator<TopicLabelBean>() {

        @Override
        public TopicLabelBean[] newArray(int size) {
            return new TopicLabelBean[size];
        }

        // Assigns the private fields directly, which works because the creator is nested in the
        // class. The read order matches writeToParcel, and id is left null.
        @Override
        public TopicLabelBean createFromParcel(Parcel in) {
            TopicLabelBean topicItemBean = new TopicLabelBean();
            topicItemBean.name = in.readString();
            topicItemBean.redirect_type = in.readString();
            topicItemBean.redirect_data = in.readString();
            return topicItemBean;
        }
    };
}
