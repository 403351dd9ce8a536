/*
 * Holds static one-line forwarders. Each passes its arguments unchanged to one platform or library
 * method on the given object and returns that method's result. There is no shared state and no
 * call order to keep. Overloads of m differ only in parameter types, so the argument types choose
 * which method is reached.
 */
package kotlin.io.path

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout
import com.squareup.okhttp.internal.huc.HttpURLConnectionImpl
import java.nio.file.FileSystemException

object `LinkFollowing$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(httpURLConnectionImpl: HttpURLConnectionImpl): Long {
        // Follows the java.net.HttpURLConnection contract, so -1 means the length is unknown.
        return httpURLConnectionImpl.getContentLengthLong()
    }

    @JvmStatic
    fun m(httpURLConnectionImpl: HttpURLConnectionImpl, fieldName: String?, defaultValue: Long): Long {
        // defaultValue comes back when the header is missing or its value does not parse as a
        // number.
        return httpURLConnectionImpl.getHeaderFieldLong(fieldName, defaultValue)
    }

    @JvmStatic
    fun m(): ResourcesLoader {
        // Each call builds a new, separate loader; nothing is cached.
        return ResourcesLoader()
    }

    @JvmStatic
    fun m(snackbarBaseLayout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
        // Null when the view is not attached to a window.
        return snackbarBaseLayout.getRootWindowInsets()
    }

    @JvmStatic
    fun m(textInputLayout: TextInputLayout): AutofillId? {
        return textInputLayout.getAutofillId()
    }

    @JvmStatic
    fun m(message: String?): FileSystemException {
        // The single constructor argument becomes the exception's file path. The exception is only
        // built; the caller must throw it.
        return FileSystemException(message)
    }

    @JvmStatic
    fun m_2() {
    }

    @JvmStatic
    fun m(navigationBarItemView: NavigationBarItemView, enabled: Boolean) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(enabled)
    }

    @JvmStatic
    fun m(searchBar: SearchBar, left: Float, top: Float, right: Float, bottom: Float) {
        searchBar.setHandwritingBoundsOffsets(left, top, right, bottom)
    }

    @JvmStatic
    fun m(searchBar: SearchBar, runnable: Runnable?) {
        searchBar.setHandwritingDelegatorCallback(runnable)
    }

    @JvmStatic
    fun m(textInputLayout: TextInputLayout, viewStructure: ViewStructure?, flags: Int) {
        textInputLayout.onProvideAutofillStructure(viewStructure, flags)
    }

    @JvmStatic
    fun `m$1`() {
    }

    @JvmStatic
    fun `m$1`(textInputLayout: TextInputLayout, viewStructure: ViewStructure?, flags: Int) {
        // Takes the same arguments as the autofill overload of m, but reaches the
        // virtual-structure hook instead.
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, flags)
    }
}
