/*
 * Gives any Context a property that fetches its WindowManager system service.
 */
@file:JvmName("q")

package h.b.a

import android.content.Context
import android.view.WindowManager

val Context.a : WindowManager
    @JvmName("a")
    get() = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
