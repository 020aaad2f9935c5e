/*
 * Pairs a rendering Surface with a position and a device id, and lets a list of these be searched
 * by id through getSurfaceByDid. The constructor sets only position and Surface, so did stays
 * empty until setDid is called, and a lookup by a non-empty id misses such a bean. The Surface is
 * written as a nested Parcelable between the other two fields.
 */
package com.rt.other.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

import java.util.ArrayList;

public class SurfaceBean implements Parcelable {

    private int position = 0;
    private Surface surface;
    private String did = "";

    public SurfaceBean(int position, Surface surface) {
        this.position = position;
        this.surface = surface;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Surface getSurface() {
        return surface;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    protected SurfaceBean(Parcel in) {
        position = in.readInt();
        // Surface's class loader is used to recreate the nested Parcelable; the read order must
        // match writeToParcel.
        surface = in.readParcelable(Surface.class.getClassLoader());
        did = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(position);
        dest.writeParcelable(surface, flags);
        dest.writeString(did);
    }

    public static final Creator<SurfaceBean> CREATOR = new Creator<SurfaceBean>() {
        @Override
        public SurfaceBean createFromParcel(Parcel in) {
            return new SurfaceBean(in);
        }

        @Override
        public SurfaceBean[] newArray(int size) {
            return new SurfaceBean[size];
        }
    };

    /**
     * Returns the Surface of the first bean with this did. It returns null when the list
     * is null or nothing matches. A bean whose did was set to null throws here.
     */
    public static Surface getSurfaceByDid(ArrayList<SurfaceBean> surfaceBeans, String did) {
        if (surfaceBeans != null) {
            for (SurfaceBean surfaceBean : surfaceBeans) {
                if (surfaceBean.getDid().equals(did)) {
                    return surfaceBean.getSurface();
                }
            }
        }
        return null;
    }


}
