package com.obtaza.statusdownloader.statussaver.storysaver;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One status file: its name, a detail line and its path. Parcelable, so lists of it travel in a
 * fragment's arguments and one of it in a preview's intent.
 */
public class MediaInfo implements Parcelable {

    private final String name;
    private final String detail;
    private final String path;

    public MediaInfo(String name, String detail, String path) {
        this.name = name;
        this.detail = detail;
        this.path = path;
    }

    private MediaInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(detail);
        dest.writeString(path);
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
