/*
 * Static forwarders: one reads a class's ClassValue entry, the other requests runtime permissions
 * from a VideoClipActivity.
 */
package kotlin.streams.jdk8

import life.knowledge4.videotrimmer.VideoClipActivity

object StreamsKtExternalSyntheticApiModelOutline5 {
    @JvmStatic
    fun m(c: ClassValue<*>, c1: Class<*>): Any? {
        return c.get(c1)
    }

    @JvmStatic
    fun m(activity: VideoClipActivity, strings: Array<String>, i: Int) {
        // The outcome arrives later through the activity's permission callback, matched by request
        // code i.
        activity.requestPermissions(strings, i)
    }
}
