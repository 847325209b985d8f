/*
 * Supplies the pager's three pages: positions 0 and 1 both build a FermateFragment, told apart by
 * position and a label string, and position 2 builds a BigliettiFragment.
 */
package it.solnolia.webus.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import it.solnolia.webus.fragment.main.BigliettiFragment
import it.solnolia.webus.fragment.main.FermateFragment

class MainPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return NUM_ITEMS
    }

    override fun getItem(position: Int): Fragment? =
            when(position) {
                0 -> FermateFragment.newInstance(position, "Treni")
                1 -> FermateFragment.newInstance(position, "Bus")
                2 -> BigliettiFragment.newInstance()
                else -> null
            }

    override fun getPageTitle(position: Int): CharSequence =
            when(position) {
                0 -> "Treno"
                1 -> "Bus"
                2 -> "Biglietto"
                else -> "MissingNo"
            }

    companion object {
        /**
         * Returned by getCount; it has to match the when branches, since any other position gets a
         * null fragment and the placeholder title.
         */
        private var NUM_ITEMS = 3
    }
}
