// Stand-in for the AIDL runtime library's Codecs, which no registry serves: writes and reads the
// values that may be null in a generated Stub's or Proxy's Parcel. Written from its callers.
package com.google.android.aidl;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Parcel codecs for values that may be null. */
public final class Codecs {

  private Codecs() {}

  /** Reads what {@link #writeParcelable} wrote: a presence flag, then the value. */
  public static <T extends Parcelable> T createParcelable(
      Parcel parcel, Parcelable.Creator<T> creator) {
    return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
  }

  public static void writeParcelable(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
    }
  }

  public static void writeStrongBinder(Parcel parcel, IInterface value) {
    parcel.writeStrongBinder(value == null ? null : value.asBinder());
  }
}
