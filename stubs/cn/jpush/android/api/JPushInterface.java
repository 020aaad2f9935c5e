/*
 * Stand-in for the push service client (cn.jpush.android.api.JPushInterface), which is not
 * available here. It has no server and delivers no pushes: it only keeps, for the life of the
 * app's process, the tags the app sets, so the app's tag handling can be seen (getTags).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static final Set<String> tags = new LinkedHashSet<>();
    private static String registrationID = "";

    /**
     * Starts the stand-in for a new app process: no tags yet, and a registration ID of the package.
     */
    public static void init(Context context) {
        synchronized (tags) {
            tags.clear();
        }
        registrationID = "stub-" + context.getPackageName();
    }

    /**
     * Replaces all tags with the given ones.
     */
    public static void setTags(Context context, int sequence, Set<String> newTags) {
        synchronized (tags) {
            tags.clear();
            tags.addAll(newTags);
        }
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        synchronized (tags) {
            tags.addAll(newTags);
        }
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        synchronized (tags) {
            tags.removeAll(oldTags);
        }
    }

    public static String getRegistrationID(Context context) {
        return registrationID;
    }

    /**
     * The tags held now (not in the real client, whose tags live on its server).
     */
    public static Set<String> getTags() {
        synchronized (tags) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
    }
}
