/*
 * Holds a list of purchasable entries and a float of usable coins, and can pass through a Parcel.
 * Entry uses fastjson JSONField names to map JSON keys such as goods_id and cny_price onto
 * differently named fields. Both classes write and read fields in a fixed order, and each Parcel
 * constructor must mirror its writeToParcel exactly. The outer list is written with writeTypedList
 * and rebuilt with Entry.CREATOR, so the two classes' parcel formats depend on each other.
 */
package com.evvenix.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiamondSelectEntity implements Parcelable {
    private ArrayList<Entry> list;
    private float user_usable_coins;

    public ArrayList<Entry> getList() {
        return list;
    }

    public void setList(ArrayList<Entry> list) {
        this.list = list;
    }

    public float getUser_usable_coins() {
        return user_usable_coins;
    }

    public void setUser_usable_coins(float user_usable_coins) {
        this.user_usable_coins = user_usable_coins;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the count and then each Entry through Entry.writeToParcel; a null
        // list is written as -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(list);
        dest.writeFloat(this.user_usable_coins);
    }

    public DiamondSelectEntity() {
    }

    protected DiamondSelectEntity(Parcel in) {
        // Must read in the same order as writeToParcel: list first, then the float. Swapping them
        // would misread every later value.
        this.list = in.createTypedArrayList(Entry.CREATOR);
        this.user_usable_coins = in.readFloat();
    }

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no content flags are reported.
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<DiamondSelectEntity> CREATOR = new Parcelable.Creator<DiamondSelectEntity>() {
        @Override
        public DiamondSelectEntity createFromParcel(Parcel source) {
            return new DiamondSelectEntity(source);
        }

        @Override
        public DiamondSelectEntity[] newArray(int size) {
            return new DiamondSelectEntity[size];
        }
    };

    public static class Entry implements Parcelable {
        /**
         * The JSON key and the field name differ; renaming the field keeps the mapping, while
         * changing the annotation changes which key fills it.
         */
        @JSONField(name = "goods_id")
        private String id;
        @JSONField(name = "diamond_price")
        private int diamondPrice;
        @JSONField(name = "cny_price")
        private int money;
        @JSONField(name = "activity")
        private Map<String, String> activityInfo;

        /**
         * Both flags default to false when the JSON omits them; isSelected is filled from the
         * is_default key.
         */
        @JSONField(name = "is_privilege_activity")
        private boolean isActivity = false;
        @JSONField(name = "is_default")
        private boolean isSelected = false;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getDiamondPrice() {
            return diamondPrice;
        }

        public void setDiamondPrice(int diamondPrice) {
            this.diamondPrice = diamondPrice;
        }

        public Map<String, String> getActivityInfo() {
            return activityInfo;
        }

        public void setActivityInfo(Map<String, String> activityInfo) {
            this.activityInfo = activityInfo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }

        public boolean isActivity() {
            return isActivity;
        }

        public void setActivity(boolean activity) {
            isActivity = activity;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here must match Entry(Parcel) one to one. Adding a field means adding it
         * at the same place in both. A null activityInfo is written as an empty map.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.money);
            dest.writeInt(this.diamondPrice);
            dest.writeInt(this.activityInfo == null ? 0 : this.activityInfo.size());
            if (this.activityInfo != null) {
                for (Map.Entry<String, String> entry : this.activityInfo.entrySet()) {
                    dest.writeString(entry.getKey());
                    dest.writeString(entry.getValue());
                }
            }
            dest.writeString(this.id);
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isActivity ? (byte) 1 : (byte) 0);
        }

        public Entry() {
        }

        /**
         * Always builds a new HashMap sized by the stored count, so a null activityInfo comes back
         * as an empty map and entry order may differ from the writer's. A null id or map value
         * written with writeString comes back as null.
         */
        protected Entry(Parcel in) {
            this.money = in.readInt();
            this.diamondPrice = in.readInt();
            int activityInfoSize = in.readInt();
            this.activityInfo = new HashMap<String, String>(activityInfoSize);
            for (int i = 0; i < activityInfoSize; i++) {
                String key = in.readString();
                String value = in.readString();
                this.activityInfo.put(key, value);
            }
            this.id = in.readString();
            this.isSelected = in.readByte() != 0;
            this.isActivity = in.readByte() != 0;
        }

        /**
         * Outer DiamondSelectEntity uses this creator in createTypedArrayList, so it must stay in
         * step with Entry's parcel format.
         */
        public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel source) {
                return new Entry(source);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }
}
