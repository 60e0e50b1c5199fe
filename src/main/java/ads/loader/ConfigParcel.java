/*
 * Carries a message string, two version ints and two flags through a Parcel. writeToParcel writes
 * a marker int and a size placeholder for the whole object, then the string as field 2 with its
 * own size placeholder, then four fixed-size int fields. writeSize fills in both placeholders once
 * the bytes after them are known.
 */
package ads.loader;

import android.os.Parcel;
import android.os.Parcelable;

/** Read by ConfigParcelCreator; written in the same safe-parcel format (see SafeParcelReader). */
public final class ConfigParcel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ConfigParcelCreator();

    public final String message;
    public final int major;
    public final int minor;
    public final boolean staging;
    public final boolean clientJar;

    public ConfigParcel(String message, int major, int minor, boolean staging, boolean clientJar) {
        this.message = message;
        this.major = major;
        this.minor = minor;
        this.staging = staging;
        this.clientJar = clientJar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(0x4F45);
        int object = parcel.dataPosition();
        parcel.writeInt(0);
        // The low 16 bits hold the field id (2); a high half of all ones means the size comes in
        // the next int, which writeSize fills after the string is written.
        parcel.writeInt(0xFFFF0000 | 2);
        int text = parcel.dataPosition();
        parcel.writeInt(0);
        parcel.writeString(message);
        writeSize(parcel, text);
        int[] values = {major, minor, staging ? 1 : 0, clientJar ? 1 : 0};
        for (int i = 0; i < values.length; i++) {
            // The size 4 goes in the high half and the field id in the low half, so major, minor,
            // staging and clientJar become fields 3 to 6 in that order.
            parcel.writeInt(4 << 16 | (i + 3));
            parcel.writeInt(values[i]);
        }
        // The object size covers every field header and value written after the placeholder at
        // `object`.
        writeSize(parcel, object);
    }

    // Fills the size int at `at` with the number of bytes written after it.
    private static void writeSize(Parcel parcel, int at) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(at);
        // The 4 skips the placeholder itself: with at = 8 and end = 40, the stored size is 28.
        parcel.writeInt(end - at - 4);
        parcel.setDataPosition(end);
    }
}
