// Stand-in for anko (org.jetbrains.anko, not served by Maven Central): only the members this app calls.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewManager

/** An alert builder configured by [init]; call show() on the result to display it. */
fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply(init)

/** Builds the alert's custom view with the view DSL; the single root view the block adds becomes the custom view. */
fun AlertBuilder<*>.customView(dsl: ViewManager.() -> Unit) {
    val holder = AnkoViewHolder(ctx)
    holder.dsl()
    holder.view?.let { setCustomView(it) }
}

/** Shows a list dialog of [items]; [onClick] gets the dialog and the index of the tapped item. */
fun Context.selector(title: CharSequence?, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    val builder = AlertDialog.Builder(this)
    if (title != null) builder.setTitle(title)
    builder.setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
    builder.show()
}
