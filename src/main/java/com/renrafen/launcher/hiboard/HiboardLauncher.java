/*
 * Carries a feature type and a source string, plus fields that only some types use, from the
 * screen that opens a cleaner feature to that feature. Instances are made only through Builder,
 * whose setters fill the one object it holds, or rebuilt from a Parcel by CREATOR. writeToParcel
 * and createFromParcel must keep the same field order, since that order is the only framing the
 * parcel has.
 */
package com.renrafen.launcher.hiboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which cleaner feature to open and from where, carried to its screens as the extra "key_launch".
 * Types: 1 install virus scan, 2 uninstall-residue junk, 3 battery (sub-type 1 "app", 2 "use"),
 * 4 junk, 5 antivirus, 6 CPU, 7 boost.
 */
public class HiboardLauncher implements Parcelable {
    /**
     * type and from are fixed at construction; the other fields stay 0 or null until a Builder
     * setter sets them.
     */
    private final int type;
    private final String from;
    private int subType;
    private int notificationId;
    private String installPkg;
    private String[] uninstallPkgStrs;
    private String uninstallSizeStr;

    private HiboardLauncher(int type, String from) {
        this.type = type;
        this.from = from;
    }

    public int getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    /** The notification the feature was launched from; 0 for none. */
    public int getNotificationId() {
        return notificationId;
    }

    /** The newly installed package that a type-1 scan checks. */
    public String getInstallPkg() {
        return installPkg;
    }

    /** The uninstalled packages whose leftovers a type-2 clean removes. */
    public String[] getUninstallPkgStrs() {
        return uninstallPkgStrs;
    }

    public String getUninstallSizeStr() {
        return uninstallSizeStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field order here is the wire format: createFromParcel reads the same seven values in the
        // same order, so a field added on one side must go in at the same spot on the other.
        out.writeInt(type);
        out.writeString(from);
        out.writeInt(subType);
        out.writeInt(notificationId);
        out.writeString(installPkg);
        // A null array is written as null and comes back null from createStringArray.
        out.writeStringArray(uninstallPkgStrs);
        out.writeString(uninstallSizeStr);
    }

    public static final Creator<HiboardLauncher> CREATOR = new Creator<HiboardLauncher>() {
        @Override
        public HiboardLauncher createFromParcel(Parcel in) {
            // type and from are read first because the constructor needs them; the remaining reads
            // follow writeToParcel's order.
            HiboardLauncher launcher = new HiboardLauncher(in.readInt(), in.readString());
            launcher.subType = in.readInt();
            launcher.notificationId = in.readInt();
            launcher.installPkg = in.readString();
            launcher.uninstallPkgStrs = in.createStringArray();
            launcher.uninstallSizeStr = in.readString();
            return launcher;
        }

        @Override
        public HiboardLauncher[] newArray(int size) {
            return new HiboardLauncher[size];
        }
    };

    public static class Builder {
        private final HiboardLauncher launcher;

        public Builder(int type, String from) {
            launcher = new HiboardLauncher(type, from);
        }

        public Builder setSubType(int subType) {
            launcher.subType = subType;
            return this;
        }

        public Builder setNotificationId(int notificationId) {
            launcher.notificationId = notificationId;
            return this;
        }

        public Builder setInstallPkg(String installPkg) {
            launcher.installPkg = installPkg;
            return this;
        }

        /**
         * The varargs array is stored as given.
         */
        public Builder setUninstallPkgStrs(String... uninstallPkgStrs) {
            launcher.uninstallPkgStrs = uninstallPkgStrs;
            return this;
        }

        public Builder setUninstallSizeStr(String uninstallSizeStr) {
            launcher.uninstallSizeStr = uninstallSizeStr;
            return this;
        }

        /**
         * Returns the held instance itself, so a setter called after build changes the object
         * already built.
         */
        public HiboardLauncher build() {
            return launcher;
        }
    }
}
