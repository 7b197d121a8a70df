package com.renrafen.launcher.lib.store.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One item of the store: a theme, wallpaper or keyboard of the catalogue, or a wallpaper saved on
 * this device (storeType 104). Catalogue items come from JSON with these field names.
 */
public class StoreItem implements Parcelable {
    public int storeType;
    /** The full picture: a URL, or a file path for a saved wallpaper. */
    public String imgUrl;
    public String pkgName;
    public List<String> previewUrls;

    public StoreItem() {
    }

    protected StoreItem(Parcel in) {
        storeType = in.readInt();
        imgUrl = in.readString();
        pkgName = in.readString();
        previewUrls = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(storeType);
        dest.writeString(imgUrl);
        dest.writeString(pkgName);
        dest.writeStringList(previewUrls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoreItem> CREATOR = new Creator<StoreItem>() {
        @Override
        public StoreItem createFromParcel(Parcel in) {
            return new StoreItem(in);
        }

        @Override
        public StoreItem[] newArray(int size) {
            return new StoreItem[size];
        }
    };
}
