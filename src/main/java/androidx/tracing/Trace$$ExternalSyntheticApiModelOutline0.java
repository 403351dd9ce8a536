/*
 * Static helpers that build an Android platform object or pass one call to the view they are
 * given, and return whatever that constructor or call returns. No state is kept between calls and
 * no method calls another, so they can be used in any order. Most share the name m and differ only
 * in their parameter types.
 */
package androidx.tracing;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.topics.GetTopicsRequest;
import android.app.NotificationChannel;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import dalvik.system.DelegateLastClassLoader;

import java.util.Comparator;
import java.util.PriorityQueue;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static DeletionRequest.Builder m() {
        return new DeletionRequest.Builder();
    }

    public static WebSourceParams.Builder m(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    /**
     * Named m_2 because a second no-argument method named m would clash with the builder method
     * above.
     */
    public static GetTopicsRequest.Builder m_2() {
        return new GetTopicsRequest.Builder();
    }

    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static Drawable m(AppBarLayout appBarLayout) {
        return appBarLayout.getForeground();
    }

    /**
     * The returned loader looks in the given path first and asks the parent loader only after that
     * search fails.
     */
    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    /**
     * The raw type means callers get no element type check; the queue orders its elements by the
     * given comparator.
     */
    public static PriorityQueue m(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    public static void m_3() {
    }

    public static void m(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setKeyboardNavigationCluster(z);
    }

    public static void m(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineAmbientShadowColor(i);
    }

    public static void m$1() {
    }

    /**
     * Sets the spot shadow color, while the method two above sets the ambient one; both take a
     * packed int color.
     */
    public static void m$1(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineSpotShadowColor(i);
    }

    public static void m$2() {
    }
}
