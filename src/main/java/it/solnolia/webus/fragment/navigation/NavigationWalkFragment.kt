/*
 * Shows the walking directions for one leg of a navigation route. The leg is passed as JSON in the
 * fragment arguments and parsed once the view exists. It is bound to the layout, and its steps are
 * turned into indexed WalkStepItemStep entries for a WalkStepAdapter. After the update the list
 * scrolls back to the top. SpacingItemDecoration supplies per-position spacing between the steps.
 */
package it.solnolia.webus.fragment.navigation

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.window.DisplayUtils
import com.google.gson.Gson
import it.solnolia.webus.databinding.NavigationWalkItemBinding
import it.solnolia.webus.lists.adapter.WalkStepAdapter
import it.solnolia.webus.lists.adapter.WalkStepItem
import it.solnolia.webus.openapi.client.model.Leg
import kotlinx.coroutines.launch

class NavigationWalkFragment : Fragment() {
    companion object {
        fun newInstance(leg: Leg) = NavigationWalkFragment().apply {
            arguments = Bundle().apply {
                putString("leg", Gson().toJson(leg))
            }

        }
    }

    lateinit var leg: Leg
    lateinit var binding: NavigationWalkItemBinding
    /**
     * The adapter is created along with the fragment, so a recreated view gets the same instance.
     */
    val stepsAdapter = WalkStepAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NavigationWalkItemBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { context ->
            arguments?.getString("leg")?.let {
                // If the context or the "leg" argument is missing, the list is never filled and
                // leg stays uninitialized.
                leg = Gson().fromJson(it, Leg::class.java)
                binding.stepsList.adapter = stepsAdapter
                binding.stepsList.layoutManager =
                    object : LinearLayoutManager(context, VERTICAL, false) {
                        // Predictive item animations are turned off for this list.
                        override fun supportsPredictiveItemAnimations() = false
                    }
                binding.setWalkStep(leg)

                // The check stops a second spacing decoration from being added, which would double
                // the offsets.
                if (binding.stepsList.itemDecorationCount == 0) {
                    binding.stepsList.addItemDecoration(
                        SpacingItemDecoration(context)
                    )
                }
                lifecycleScope.launch {
                    stepsAdapter.updateItems(
                        leg.steps.mapIndexed { i, stop ->
                            WalkStepItem.WalkStepItemStep(i, stop)
                        }, onUpdateDone = {
                            binding.stepsList.scrollToPosition(0)
                        }
                    )

                }
            }
        }
    }

    class SpacingItemDecoration(private val context: Context) :
        RecyclerView.ItemDecoration() {
        /**
         * Offsets depend on the adapter position. Position 0 gets only the 16dp left inset,
         * position 1 gets 32dp top and 8dp bottom, and positions 2 and later get 24dp top and 8dp
         * bottom. A view with no adapter position (-1) also gets only the left inset.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if(parent.getChildAdapterPosition(view)>0) {
                outRect.top = DisplayUtils.dpToPx(context, 24)
                outRect.bottom = DisplayUtils.dpToPx(context, 8)
            }
            if(parent.getChildAdapterPosition(view)==1) {
                outRect.top = DisplayUtils.dpToPx(context, 32)
            }
            outRect.left = DisplayUtils.dpToPx(context, 16)
        }
    }
}
