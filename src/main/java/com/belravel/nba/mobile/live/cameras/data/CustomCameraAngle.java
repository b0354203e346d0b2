/*
 * Makes a feed camera angle Parcelable so it can travel in an intent or bundle. writeToParcel and
 * the parcel constructor move id, title, url and thumbUrl as four strings in that order. The
 * loaded thumb bitmap is not written, so an unparcelled angle has none.
 */
package com.belravel.nba.mobile.live.cameras.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

/** A camera of the cameras feed that can be handed to the player with the other angles. */
public class CustomCameraAngle extends CameraAngle implements Parcelable {

    public static final Creator<CustomCameraAngle> CREATOR = new Creator<CustomCameraAngle>() {
        @Override
        public CustomCameraAngle createFromParcel(Parcel in) {
            return new CustomCameraAngle(in);
        }

        @Override
        public CustomCameraAngle[] newArray(int size) {
            return new CustomCameraAngle[size];
        }
    };

    public CustomCameraAngle(Node node) {
        super(node);
    }

    private CustomCameraAngle(Parcel in) {
        // Must read in the same order that writeToParcel writes, or the fields shift.
        id = in.readString();
        title = in.readString();
        url = in.readString();
        thumbUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(url);
        out.writeString(thumbUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
