/*
 * Parcelable snapshot of a download's progress, so it can travel in an Intent extra. The fields
 * are final and set once, and writeToParcel and the CREATOR carry the three ints in one fixed
 * order.
 */
package com.belremex.pargati.paypoint.downloadInvoice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How far an invoice download has come: percent done and the sizes so far and in all (MB), as a
 * "message_progress" broadcast carries it under "download".
 */
public class Download implements Parcelable {
    private final int progress;
    private final int currentFileSize;
    private final int totalFileSize;

    public Download(int progress, int currentFileSize, int totalFileSize) {
        this.progress = progress;
        this.currentFileSize = currentFileSize;
        this.totalFileSize = totalFileSize;
    }

    public int getProgress() {
        return progress;
    }

    public int getCurrentFileSize() {
        return currentFileSize;
    }

    public int getTotalFileSize() {
        return totalFileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeInt(currentFileSize);
        dest.writeInt(totalFileSize);
    }

    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads return progress, current size
            // and total size in the order writeToParcel wrote them; a new field must go in the
            // same place in both.
            return new Download(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
