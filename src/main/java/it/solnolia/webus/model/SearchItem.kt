/*
 * Holds one search result's nome, via, code and an optional icon.
 */
package it.solnolia.webus.model

import android.graphics.drawable.Drawable

class SearchItem(val nome: String, val via : String, val code : String, val icona : Drawable?)
