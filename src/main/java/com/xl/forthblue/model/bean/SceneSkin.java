/*
 * Parcelable pair of an icon index and a resource id, so one scene skin can be passed between
 * Android components inside an Intent or Bundle.
 */
package com.xl.forthblue.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneSkin  implements Parcelable {

    public static final Creator<SceneSkin> CREATOR = new Creator<SceneSkin>() {
        @Override
        public SceneSkin createFromParcel(Parcel in) {
            return new SceneSkin(in);
        }

        @Override
        public SceneSkin[] newArray(int size) {
            return new SceneSkin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int resId;
    public int iconIndex;

    public SceneSkin(int iconIndex, int resId) {
        this.iconIndex = iconIndex;
        this.resId = resId;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Fields are read in the same order writeToParcel writes them, iconIndex then resId; changing
     * only one of the two orders swaps the values on the receiving side.
     */
    protected SceneSkin(Parcel in) {
        iconIndex = in.readInt();
        resId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconIndex);
        dest.writeInt(resId);
    }
}
