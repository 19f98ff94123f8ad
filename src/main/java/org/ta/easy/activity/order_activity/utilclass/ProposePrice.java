/*
 * Holds a price offer's bounds and chosen value and carries them across Parcel. writeToParcel and
 * the Parcel constructor use the same order: the enabled byte, then min, max, current, step and
 * price. Changing the order on one side only would shift every later value.
 */
package org.ta.easy.activity.order_activity.utilclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bounds of a price offer: minimum, maximum, start value and step, plus the value the user chose.
 * A new instance is disabled; update() fills it and enables it.
 */
public class ProposePrice implements Parcelable {
    /**
     * mPrice is the user's value; mCurrent is the start value that doResetValue restores.
     */
    private boolean mEnabled = false;
    private double mMin = 0;
    private double mMax = 0;
    private double mCurrent = 0;
    private double mStep = 0;
    private double mPrice = 0;

    public ProposePrice() {
    }

    protected ProposePrice(Parcel in) {
        // Any non-zero byte reads as enabled, matching the 1 or 0 written by writeToParcel.
        mEnabled = in.readByte() != 0;
        mMin = in.readDouble();
        mMax = in.readDouble();
        mCurrent = in.readDouble();
        mStep = in.readDouble();
        mPrice = in.readDouble();
    }

    /**
     * For example, update(100, 300, 150, 10) sets the price to 150 and enables the offer. Nothing
     * checks that min ≤ current ≤ max or that step is positive.
     */
    public void update(double min, double max, double current, double step) {
        mMin = min;
        mMax = max;
        mCurrent = current;
        mStep = step;
        mPrice = current;
        mEnabled = true;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Drops the user's value and goes back to the start value.
     */
    public void doResetValue() {
        mPrice = mCurrent;
    }

    /**
     * The value is stored as given, without clamping to min or max.
     */
    public void setPrice(double price) {
        mPrice = price;
    }

    public double getMin() {
        return mMin;
    }

    public double getMax() {
        return mMax;
    }

    public double getCurrent() {
        return mCurrent;
    }

    public double getStep() {
        return mStep;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mEnabled ? 1 : 0));
        dest.writeDouble(mMin);
        dest.writeDouble(mMax);
        dest.writeDouble(mCurrent);
        dest.writeDouble(mStep);
        dest.writeDouble(mPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProposePrice> CREATOR = new Creator<ProposePrice>() {
        @Override
        public ProposePrice createFromParcel(Parcel in) {
            return new ProposePrice(in);
        }

        @Override
        public ProposePrice[] newArray(int size) {
            return new ProposePrice[size];
        }
    };
}
