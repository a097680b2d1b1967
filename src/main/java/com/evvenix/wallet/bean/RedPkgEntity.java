/*
 * Holds a has_activity flag and a list of Entry items, and lets both travel through an Android
 * Parcel. Each Parcelable writes its fields in a fixed order in writeToParcel, and its Parcel
 * constructor reads them back in that same order. The outer object hands the list to
 * writeTypedList, which calls Entry.writeToParcel for each item, and rebuilds it through
 * Entry.CREATOR. A field added to either class must be written and read at the same position, or
 * every later value is read from the wrong place.
 */
package com.evvenix.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RedPkgEntity implements Parcelable {
    private boolean has_activity;
    private ArrayList<Entry> list;

    public boolean isHas_activity() {
        return has_activity;
    }

    public void setHas_activity(boolean has_activity) {
        this.has_activity = has_activity;
    }

    public ArrayList<Entry> getList() {
        return list;
    }

    public void setList(ArrayList<Entry> list) {
        this.list = list;
    }

    /**
     * One item of the list, with eight scalar fields and a use_range map of strings. The map is
     * flattened into the parcel as a count followed by key and value pairs.
     */
    public static class Entry implements Parcelable {
        private String effect_end_time;
        private String effect_start_time;
        private String id;
        private String name;
        private String title;
        private int status;
        private int type;
        private String description;
        private Map<String, String> use_range;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEffect_end_time() {
            return effect_end_time;
        }

        public void setEffect_end_time(String effect_end_time) {
            this.effect_end_time = effect_end_time;
        }

        public String getEffect_start_time() {
            return effect_start_time;
        }

        public void setEffect_start_time(String effect_start_time) {
            this.effect_start_time = effect_start_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Map<String, String> getUse_range() {
            return use_range;
        }

        public void setUse_range(Map<String, String> use_range) {
            this.use_range = use_range;
        }

        /**
         * RedPkgEntity's Parcel constructor uses this through createTypedArrayList to rebuild each
         * Entry.
         */
        public static final Creator<Entry> CREATOR = new Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel source) {
                return new Entry(source);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };

        /**
         * Kept alongside the Parcel constructor so an Entry can be built empty and then filled
         * with setters.
         */
        public Entry() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(effect_end_time);
            dest.writeString(effect_start_time);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(title);
            dest.writeInt(status);
            dest.writeInt(type);
            dest.writeString(description);
            // A null map is written as a count of 0, so it comes back as an empty HashMap rather
            // than null. For example, a map holding one pair writes 1, then the key, then the
            // value.
            dest.writeInt(use_range == null ? 0 : use_range.size());
            if (use_range != null) {
                for (Map.Entry<String, String> obj : use_range.entrySet()) {
                    dest.writeString(obj.getKey());
                    dest.writeString(obj.getValue());
                }
            }
        }

        protected Entry(Parcel in) {
            effect_end_time = in.readString();
            effect_start_time = in.readString();
            id = in.readString();
            name = in.readString();
            title = in.readString();
            status = in.readInt();
            type = in.readInt();
            description = in.readString();
            int size = in.readInt();
            // The restored map is always a HashMap sized from the count, so any ordering the
            // original map had is lost.
            use_range = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                String value = in.readString();
                use_range.put(key, value);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 for true and 0 for false, and the constructor turns it
        // back into a boolean by testing for nonzero.
        dest.writeByte(this.has_activity ? (byte) 1 : (byte) 0);
        // writeTypedList records a null list as such, so createTypedArrayList returns null for it
        // and an empty list for an empty one.
        dest.writeTypedList(this.list);
    }

    public RedPkgEntity() {
    }

    protected RedPkgEntity(Parcel in) {
        this.has_activity = in.readByte() != 0;
        this.list = in.createTypedArrayList(Entry.CREATOR);
    }

    /**
     * Lets the platform rebuild a RedPkgEntity from a parcel and allocate arrays of it.
     */
    public static final Parcelable.Creator<RedPkgEntity> CREATOR = new Parcelable.Creator<RedPkgEntity>() {
        @Override
        public RedPkgEntity createFromParcel(Parcel source) {
            return new RedPkgEntity(source);
        }

        @Override
        public RedPkgEntity[] newArray(int size) {
            return new RedPkgEntity[size];
        }
    };
}
