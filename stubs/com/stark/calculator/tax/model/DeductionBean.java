// Stand-in for the stark calculator module (not served): a special additional deduction.
package com.stark.calculator.tax.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A deduction with its standard monthly amount, counted when selected. */
public class DeductionBean implements Parcelable {
    public int nameRes;
    public double amount;
    public boolean selected;

    public DeductionBean(int nameRes, double amount, boolean selected) {
        this.nameRes = nameRes;
        this.amount = amount;
        this.selected = selected;
    }

    protected DeductionBean(Parcel in) {
        nameRes = in.readInt();
        amount = in.readDouble();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nameRes);
        dest.writeDouble(amount);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeductionBean> CREATOR = new Creator<DeductionBean>() {
        @Override
        public DeductionBean createFromParcel(Parcel in) {
            return new DeductionBean(in);
        }

        @Override
        public DeductionBean[] newArray(int size) {
            return new DeductionBean[size];
        }
    };
}
