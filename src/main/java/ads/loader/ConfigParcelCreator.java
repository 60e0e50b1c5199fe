package ads.loader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int position = SafeParcelReader.y(parcel);
        // A field that is absent keeps this default: null, 0 or false.
        String message = null;
        int major = 0;
        int minor = 0;
        boolean staging = false;
        boolean clientJar = false;
        while (parcel.dataPosition() < position) {
            int field = SafeParcelReader.r(parcel);
            switch (SafeParcelReader.l(field)) {
                case 2:
                    message = SafeParcelReader.f(parcel, field);
                    break;
                case 3:
                    major = SafeParcelReader.t(parcel, field);
                    break;
                case 4:
                    minor = SafeParcelReader.t(parcel, field);
                    break;
                case 5:
                    staging = SafeParcelReader.m(parcel, field);
                    break;
                case 6:
                    clientJar = SafeParcelReader.m(parcel, field);
                    break;
                default:
                    SafeParcelReader.x(parcel, field);
                    break;
            }
        }
        // Runs after the loop, against the same position that ended the loop.
        SafeParcelReader.k(parcel, position);
        return new ConfigParcel(message, major, minor, staging, clientJar);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConfigParcel[size];
    }
}
