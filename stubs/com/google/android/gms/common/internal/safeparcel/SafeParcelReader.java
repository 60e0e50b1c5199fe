// A stand-in for Google Play services' safe-parcel reader, written from its caller ads/loader/ConfigParcelCreator.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/**
 * Format: an object is an int header (low 16 bits 0x4F45), an int payload size, then its fields.
 * A field is an int header (low 16 bits the id, high 16 bits the payload size, or 0xFFFF and an
 * int size after the header), then its payload.
 */
public final class SafeParcelReader {
	public static class ParseException extends RuntimeException {
		ParseException(String message) {
			super(message);
		}
	}

	/** Reads the object header and returns the end position of its payload. */
	public static int validateObjectHeader(Parcel parcel) {
		int header = readHeader(parcel);
		if (getFieldId(header) != 0x4F45) throw new ParseException("Expected object header, got 0x" + Integer.toHexString(header));
		int size = parcel.readInt();
		int end = parcel.dataPosition() + size;
		if (size < 0 || end > parcel.dataSize()) throw new ParseException("Size read is invalid end=" + end);
		return end;
	}

	public static int readHeader(Parcel parcel) {
		return parcel.readInt();
	}

	public static int getFieldId(int header) {
		return header & 0xFFFF;
	}

	private static int size(Parcel parcel, int header) {
		int size = header >>> 16;
		return size == 0xFFFF ? parcel.readInt() : size;
	}

	public static String createString(Parcel parcel, int header) {
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		String value = size == 0 ? null : parcel.readString();
		parcel.setDataPosition(start + size);
		return value;
	}

	public static int readInt(Parcel parcel, int header) {
		// The field size is read but not checked; Play services' reader throws ParseException
		// unless it is 4.
		size(parcel, header);
		return parcel.readInt();
	}

	public static boolean readBoolean(Parcel parcel, int header) {
		return readInt(parcel, header) != 0;
	}

	public static void skipUnknownField(Parcel parcel, int header) {
		int size = size(parcel, header);
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	public static void ensureAtEnd(Parcel parcel, int end) {
		if (parcel.dataPosition() != end) throw new ParseException("Overread allowed size end=" + end);
	}
}
