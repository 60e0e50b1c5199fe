/*
 * Rebuilds a ConfigParcel from a SafeParcelable-format Parcel. The object header gives the end
 * offset, then each field header is read and dispatched on its field id, 2 to 6, until that offset
 * is reached. Fields that never appear keep their defaults of null, 0 or false. Unknown ids are
 * skipped, so extra fields do not stop the read.
 */
package ads.loader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String message = null;
        int major = 0;
        int minor = 0;
        boolean staging = false;
        boolean clientJar = false;
        // Fields may arrive in any order; if an id repeats, the last value read wins.
        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 2:
                    message = SafeParcelReader.createString(parcel, field);
                    break;
                case 3:
                    major = SafeParcelReader.readInt(parcel, field);
                    break;
                case 4:
                    minor = SafeParcelReader.readInt(parcel, field);
                    break;
                case 5:
                    staging = SafeParcelReader.readBoolean(parcel, field);
                    break;
                case 6:
                    clientJar = SafeParcelReader.readBoolean(parcel, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end offset taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConfigParcel(message, major, minor, staging, clientJar);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConfigParcel[size];
    }
}
