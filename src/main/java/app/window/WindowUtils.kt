/*
 * Looks up a context's WindowManager system service, callable from Java as WindowUtilsKt.
 */
@file:JvmName("WindowUtilsKt")

package app.window

import android.content.Context
import android.view.WindowManager

fun getWindowManager(context: Context): WindowManager =
    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
