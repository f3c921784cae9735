/*
 * Describes one screen recording (resolution, bit rate, time limit, audio flag, output filename,
 * file path and storage Uri) and carries it between Android components as a Parcelable. The public
 * constructors start from the camera resolution or a saved preset and fill defaults through a bit
 * mask. withAudio and withSize derive changed copies through copyKeeping and copy. The filename is
 * created lazily and then substituted into the path template built by RecordPaths, so getPath
 * rewrites stored state the first time it runs.
 */
package com.eltarel.recorder.capture.editor.data.resolution;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.eltarel.recorder.capture.editor.util.StorageUtils;
import com.eltarel.recorder.capture.editor.data.dao.Preset;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;

public final class RecordConfig implements Parcelable {

    public static final RecordPaths paths = new RecordPaths();

    /**
     * Path template or resolved path; it holds the <FILENAME> placeholder until getPath replaces
     * it, or is null when the storage location was blank.
     */
    private String path;

    private final Resolution size;
    private final long bitRate;
    private final int timeLimit;
    private final boolean audio;

    /**
     * Not final because getFilename stores a generated name here when the current one is blank.
     */
    private String filename;
    private final Uri uri;

    public RecordConfig(Context context, String storageLocation, Uri storageUri) {
        // Mask 30 sets bits 2, 4, 8 and 16, so bit rate becomes 8000000, time limit 300, audio off
        // and the filename is generated; the 0L, 0 and false passed here are ignored.
        this(Resolution.factory.fromCamera(context), 0L, 0, false, null, paths.buildPath(storageLocation), storageUri, 30);
    }

    public RecordConfig(Preset preset, String storageLocation, Uri storageUri) {
        // Mask 16 only replaces the filename with a generated one; bit rate, time limit and audio
        // come from the preset.
        this(Resolution.factory.parse(preset.resolution), preset.bitRate, preset.timeLimit, preset.audio, null, paths.buildPath(storageLocation), storageUri, 16);
    }


    public final String getFilename() {
        // A blank name, such as empty or whitespace only, is replaced by a generated name that is
        // kept, so later calls return the same value.
        if (StringsKt.isBlank(this.filename)) {
            String generated = StorageUtils.newFileName(false);
            Intrinsics.checkExpressionValueIsNotNull(generated, "FileUtils.generateFilename(false)");
            this.filename = generated;
        }
        return this.filename;
    }


    public final String getPath() {
        String path = this.path;
        // Example: "/sdcard/Rec/<FILENAME>.mp4" with filename "rec1" becomes
        // "/sdcard/Rec/rec1.mp4". The result is written back, so later calls skip the replacement
        // and the filename stays fixed in the path; equals and hashCode see the changed path
        // afterwards. A null path is returned as null.
        if (path != null && StringsKt.contains(path, "<FILENAME>", false)) {
            String repStr = this.path;
            if (null == repStr) {
                Intrinsics.throwNpe();
            }
            this.path = StringsKt.replace(repStr, "<FILENAME>", this.getFilename(), false);
        }

        return this.path;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public RecordConfig(Resolution size, long bitRate, int timeLimit, boolean audio, String filename, String path, Uri uri, int mask) {
        // Bit 1 is not checked, so size is always taken as passed; bit 32 forces a null path and
        // bit 16 a freshly generated filename.
        this(size,
                (mask & 2) != 0 ? 8000000L : bitRate,
                (mask & 4) != 0 ? 300 : timeLimit,
                (mask & 8) != 0 ? false : audio,
                (mask & 16) != 0 ? StorageUtils.newFileName(false) : filename,
                (mask & 32) != 0 ? null : path,
                uri);
    }

    public final Resolution getSize() {
        return this.size;
    }

    public final long getBitRate() {
        return this.bitRate;
    }

    public final int getTimeLimit() {
        return this.timeLimit;
    }

    public final boolean getAudio() {
        return this.audio;
    }

    public RecordConfig(Resolution size, long bitRate, int timeLimit, boolean audio, String _filename, String _path, Uri uri) {
        // Both filename and uri must be non-null here, so callers of the mask constructor need bit
        // 16 set or a real filename.
        Intrinsics.checkParameterIsNotNull(_filename, "_filename");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        this.size = size;
        this.bitRate = bitRate;
        this.timeLimit = timeLimit;
        this.audio = audio;
        this.filename = _filename;
        this.path = _path;
        this.uri = uri;
    }

    // Each bit set in mask keeps the value of config instead of the matching argument.
    public static RecordConfig copyKeeping(RecordConfig config, Resolution size, long bitRate, int timeLimit, boolean audio, String filename, String path, Uri uri, int mask) {
        // Bits: 1 size, 2 bit rate, 4 time limit, 8 audio, 16 filename, 32 path, 64 uri; a set bit
        // takes config's value and the matching argument is ignored.
        if ((mask & 1) != 0) {
            size = config.size;
        }

        if ((mask & 2) != 0) {
            bitRate = config.bitRate;
        }

        if ((mask & 4) != 0) {
            timeLimit = config.timeLimit;
        }

        if ((mask & 8) != 0) {
            audio = config.audio;
        }

        if ((mask & 16) != 0) {
            filename = config.filename;
        }

        if ((mask & 32) != 0) {
            path = config.path;
        }

        if ((mask & 64) != 0) {
            uri = config.uri;
        }

        return config.copy(size, bitRate, timeLimit, audio, filename, path, uri);
    }

    public final RecordConfig copy(Resolution size, long bitRate, int timeLimit, boolean audio, String _filename, String _path, Uri uri) {
        Intrinsics.checkParameterIsNotNull(_filename, "_filename");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        return new RecordConfig(size, bitRate, timeLimit, audio, _filename, _path, uri);
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final RecordConfig withAudio(boolean audio) {
        // Mask 119 sets every bit except 8, so only audio comes from the argument and all other
        // fields are kept from this config.
        return copyKeeping(this, null, 0L, 0, audio, null, null, null, 119);
    }

    public final RecordConfig withSize(Resolution size) {
        Intrinsics.checkParameterIsNotNull(size, "size");
        // Mask 126 sets every bit except 1, so only size is replaced and the rest is kept.
        return copyKeeping(this, size, 0L, 0, false, null, null, null, 126);
    }

    public final Uri buildFileUri() {
        Uri fileUri = Uri.parse(this.uri.toString() + Uri.encode(File.separator + this.getFilename() + ".mp4"));
        Intrinsics.checkExpressionValueIsNotNull(fileUri, "Uri.parse(uri.toString()… + filename + EXTENSION))");
        return fileUri;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RecordConfig) {
                RecordConfig other = (RecordConfig)o;
                // All seven fields take part, with filename and path compared as currently stored,
                // so a config before and after getPath fills in its path can compare unequal.
                if (Intrinsics.areEqual(this.size, other.size) && this.bitRate == other.bitRate && this.timeLimit == other.timeLimit && this.audio == other.audio && Intrinsics.areEqual(this.filename, other.filename) && Intrinsics.areEqual(this.path, other.path) && Intrinsics.areEqual(this.uri, other.uri)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Resolution size = this.size;
        int result = (size != null ? size.hashCode() : 0) * 31;
        long bitRate = this.bitRate;
        // The long bit rate is folded to an int by xoring its high and low 32 bits, then each
        // field is mixed in with the multiply-by-31 chain.
        int partial = ((result + (int)(bitRate ^ bitRate >>> 32)) * 31 + this.timeLimit) * 31;
        int audioHash = this.audio ? 1 : 0;
        String text;

        result = (partial + audioHash) * 31;
        text = this.filename;
        partial = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.path;
        result = (partial + (text != null ? text.hashCode() : 0)) * 31;
        Uri uri = this.uri;
        result += uri != null ? uri.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "RecordConfig(size=" + this.size + ", bitRate=" + this.bitRate + ", timeLimit=" + this.timeLimit + ", audio=" + this.audio + ", _filename=" + this.filename + ", _path=" + this.path + ", uri=" + this.uri + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        Resolution size = this.size;
        // A leading 1 or 0 marks whether a Resolution follows, letting createFromParcel restore a
        // null size.
        if (size != null) {
            parcel.writeInt(1);
            size.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }

        parcel.writeLong(this.bitRate);
        parcel.writeInt(this.timeLimit);
        byte audioFlag;
        if (this.audio) {
            audioFlag = 1;
        } else {
            audioFlag = 0;
        }

        // Field order here must match the read order in createFromParcel exactly; a change on one
        // side must be made on the other.
        parcel.writeInt(audioFlag);
        parcel.writeString(this.filename);
        parcel.writeString(this.path);
        parcel.writeParcelable(this.uri, flags);
    }

    public static final String resolvePath(String storageLocation) {
        return paths.buildPath(storageLocation);
    }

    public static final class RecordPaths {

        private RecordPaths() {
        }

        public final String buildPath(String storageLocation) {
            Intrinsics.checkParameterIsNotNull(storageLocation, "storageLocation");
            // Blank locations give null, meaning no path; otherwise "/sdcard" becomes
            // "/sdcard/Rec/<FILENAME>.mp4" with the platform separator, ready for getPath to fill
            // in.
            return StringsKt.isBlank(storageLocation) ? null : storageLocation + File.separator + "Rec" + File.separator + "<FILENAME>.mp4";
        }
    }

    /**
     * Parcelable requires this public static CREATOR field so Android can rebuild instances from a
     * Parcel.
     */
    public static final RecordConfig.RecordConfigCreator CREATOR = new RecordConfig.RecordConfigCreator();

    public static final class RecordConfigCreator implements Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Java evaluates arguments left to right, so the reads happen in the order
            // writeToParcel wrote them: size flag and Resolution, bit rate, time limit, audio
            // flag, filename, path, uri.
            return new RecordConfig(in.readInt() != 0 ? Resolution.CREATOR.createFromParcel(in) : null, in.readLong(), in.readInt(), in.readInt() != 0, in.readString(), in.readString(), (Uri)in.readParcelable(RecordConfig.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new RecordConfig[size];
        }
    }


}
