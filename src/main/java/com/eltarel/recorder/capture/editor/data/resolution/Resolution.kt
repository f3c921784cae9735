/*
 * Holds a width, height, density and frame rate, and builds them from the display metrics, the
 * high-quality camcorder profile or a "WxH@D" string. fromCamera starts from fromDisplay and only
 * shrinks the display size to what the camera profile can hold, keeping the display's aspect
 * ratio. forOrientation reorders the sides to match the current configuration. The Parcelable code
 * writes and reads the four ints in one fixed order, so writeToParcel and ResolutionCreator must
 * change together. Equality and hashing cover all four fields.
 */
package com.eltarel.recorder.capture.editor.data.resolution

import android.content.Context
import android.content.res.Configuration
import android.media.CamcorderProfile
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.WindowManager
import timber.log.Timber

/**
 * Immutable value which holds screen resolution, pixel density and frame rate.
 *
 */
class Resolution : Parcelable {

    val width: Int

    val height: Int

    /**
     * Dots per inch from DisplayMetrics.densityDpi when built from the display; 0 when built from
     * width and height alone.
     */
    val density: Int

    val frameRate: Int

    constructor(width: Int, height: Int, density: Int, frameRate: Int) {
        this.width = width
        this.height = height
        this.density = density
        this.frameRate = frameRate
    }

    /**
     * The frame rate falls back to DEFAULT_FRAME_RATE, which is 30.
     */
    constructor(width: Int, height: Int, density: Int) {
        this.width = width
        this.height = height
        this.density = density
        this.frameRate = DEFAULT_FRAME_RATE
    }

    constructor(width: Int, height: Int) {
        this.width = width
        this.height = height
        // Density is 0 here, which is what parse yields for a string without an '@' part.
        this.density = 0
        this.frameRate = DEFAULT_FRAME_RATE
    }

    fun toShortString(): String {
        return width.toString() + "x" + height
    }

    /**
     * In portrait the longer side becomes the height and in landscape the width, so 1920x1080 in
     * portrait becomes 1080x1920; for any other orientation the sides are kept. The three-argument
     * constructor is used, so the result has the default frame rate rather than this one's.
     */
    fun forOrientation(context: Context): Resolution {
        val maxSize = Math.max(width, height)
        val minSize = Math.min(width, height)
        val configuration = context.getResources().getConfiguration()
        when (configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> return Resolution(minSize, maxSize, density)
            Configuration.ORIENTATION_LANDSCAPE -> return Resolution(maxSize, minSize, density)
            else -> return Resolution(width, height, density)
        }
    }

    override fun toString(): String {
        // Omits frameRate, so parse(toString()) gives back width, height and density with the
        // default frame rate.
        return width.toString() + "x" + height + "@" + density
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Resolution) return false
        return width == other.width && height == other.height && density == other.density &&
                frameRate == other.frameRate
    }

    /**
     * Mixes the same four fields that equals compares, so equal values hash alike.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + density
        result = 31 * result + frameRate
        return result
    }

    /**
     * This order must match ResolutionCreator.createFromParcel, which reads the ints back by
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(density)
        parcel.writeInt(frameRate)
    }

    companion object factory {

        private const val DEFAULT_FRAME_RATE = 30

        /**
         * Build [Resolution] instance with values taken from [WindowManager].
         *
         * @param context Context to perform system calls
         * @return Resolution
         */
        @JvmStatic
        fun fromDisplay(context: Context): Resolution {
            val displayMetrics = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // getRealMetrics reports the full display size, including areas covered by system
            // decorations.
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics)
            Timber.d("Display metrics: %s x %s @ %s",
                    displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi)
            return Resolution(displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi)
        }

        @JvmStatic
        fun fromCamera(context: Context): Resolution {
            // default display parameters
            val display = fromDisplay(context)

            val configuration = context.getResources().getConfiguration()
            val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            Timber.d("Display landscape: %s", isLandscape)
            // camera parameters
            var camcorderProfile: CamcorderProfile? = null
            try {
                // CamcorderProfile.get can throw a RuntimeException when no such profile exists,
                // which leaves the profile null.
                camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)
            } catch (e: RuntimeException) {
                // no camera profile available, fall back to the display values
                Timber.e(e, "%s", e.message)
            }

            // A side of -1 marks a missing profile and sends the code to the display fallback
            // below.
            val cameraWidth = if (camcorderProfile != null) camcorderProfile.videoFrameWidth else -1
            val cameraHeight = if (camcorderProfile != null) camcorderProfile.videoFrameHeight else -1
            val cameraFrameRate = if (camcorderProfile != null) camcorderProfile.videoFrameRate else DEFAULT_FRAME_RATE
            Timber.d("Camera size: %s x %s frameRate: %s", cameraWidth, cameraHeight, cameraFrameRate)

            if (cameraWidth == -1 && cameraHeight == -1) {
                return Resolution(display.width, display.height, display.density, cameraFrameRate)
            }
            // In portrait the profile's sides are swapped, so that they are compared against the
            // display width and height in matching order.
            val width = if (isLandscape) cameraWidth else cameraHeight
            val height = if (isLandscape) cameraHeight else cameraWidth
            // If the camera covers the whole display, the display size is used as is. For example,
            // a portrait display of 1080x1920 and a profile of 1920x1080 give width 1080 and
            // height 1920, so 1080x1920 is returned.
            if (width >= display.width && height >= display.height) {
                return Resolution(display.width, display.height, display.density, cameraFrameRate)
            }
            // Otherwise one side comes from the camera and the other is scaled by the display
            // ratio. A landscape display of 1920x1080 with a 1280x720 profile gives 1920*720/1080
            // = 1280, so 1280x720. A portrait display of 1080x1920 with the same profile gives
            // width 720 and 1920*720/1080 = 1280. Integer division truncates.
            if (isLandscape) {
                return Resolution(display.width * height / display.height, height, display.density,
                        cameraFrameRate)
            } else {
                return Resolution(width, display.height * width / display.width, display.density,
                        cameraFrameRate)
            }
        }

        /**
         * Accepts 'WIDTHxHEIGHT' or 'WIDTHxHEIGHT@DENSITY', such as '1080x1920@420', and returns
         * null for blank input. It throws IllegalArgumentException when the part before '@' does
         * not split into exactly two sides, and Integer.parseInt throws NumberFormatException for
         * non-numeric parts.
         */
        fun parse(resolution: String): Resolution? {
            if (resolution.isBlank()) {
                return null
            }
            val split = resolution.split("@")
            val sides = split.first().split("x")
            if (sides.size != 2) {
                throw IllegalArgumentException("Resolution string " + resolution +
                        " must be in the format of 'width'x'height'(@'density')")
            }
            // Anything after a second '@' is ignored, since only split[1] is read as the density.
            if (split.size > 1) {
                return Resolution(Integer.parseInt(sides[0]), Integer.parseInt(sides[1]),
                        Integer.parseInt(split[1]))
            }
            return Resolution(Integer.parseInt(sides[0]), Integer.parseInt(sides[1]))
        }

        @JvmField
        val CREATOR = ResolutionCreator()
    }

    class ResolutionCreator : Parcelable.Creator<Resolution> {
        override fun createFromParcel(source: Parcel): Resolution {
            // Kotlin evaluates arguments left to right, so these reads follow the order used in
            // writeToParcel.
            return Resolution(source.readInt(), source.readInt(), source.readInt(), source.readInt())
        }

        override fun newArray(size: Int): Array<Resolution?> {
            return arrayOfNulls(size)
        }
    }

}
