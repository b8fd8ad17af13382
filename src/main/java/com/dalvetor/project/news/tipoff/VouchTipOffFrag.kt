/*
 * Shows a tip-off entry screen: a banner image, a row of type chips and a child list fragment that
 * shows tip-offs for the selected type. The chips are built in initDatas from the hot tip-off type
 * list, and selecting one switches the child list with setType and swaps the banner. The typeCode
 * argument picks the first selection; without it, the first type is selected. Under TabMainUI, a
 * one-time guide overlay is also shown.
 */
package com.dalvetor.project.news.tipoff

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.appcompat.widget.Toolbar
import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.index.home.TabMainUI
import com.dalvetor.project.InternalLinksTool
import com.dalvetor.project.main.image.GlideImageLoader
import com.dalvetor.project.model.interactors.TipOffModel
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.utils.ImageUrlBuilder
import com.dalvetor.project.ui.ContentActivity
import com.dalvetor.project.view.ResizableImageView
import com.dalvetor.project.widget.AutoWrapLineLayout
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A simple [Fragment] subclass.
 * Use the [VouchTipOffFrag.newInstance] factory method to
 * create an instance of this fragment.
 * 爆料入口
 */
class VouchTipOffFrag : BaseFragment() {

    /**
     * Read from arguments in initViews and compared as an integer against each type's code once
     * the type list arrives.
     */
    private var typeCode: String? = null

    /**
     * Created once and reused, so the instance committed in initViews is the same one that later
     * receives setType calls; it gets this fragment's arguments unchanged.
     */
    private val mTipOffList2Frag by lazy {
        TypedHotTipOffFrag.newInstance(arguments)
    }


    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.frag_hot_tipoff, container, false)


    }

    override fun initViews(contentView: View) {
        // The child list must be in the container before initDatas calls setType on it.
        childFragmentManager.beginTransaction().replace(R.id.fragment, mTipOffList2Frag).commit()

        setGuideView()
        // The toolbar with its back action appears only when this fragment is the top-level screen
        // of a ContentActivity, not when it is nested in another fragment.
        if (requireActivity() is ContentActivity && parentFragment == null) {
            requireView().findViewById<Toolbar>(R.id.toolbar3).visibility = View.VISIBLE
            requireView().findViewById<Toolbar>(R.id.toolbar3).setNavigationOnClickListener {
                requireActivity().finish()

            }

        }
        arguments?.let {
            typeCode = it.getString("typeCode")
        }

    }

    /**
     * Overlays a guide image on the activity content view until the user dismisses it. The
     * guide2Show preference in the "config" file defaults to true, so it shows only until it is
     * first dismissed.
     */
    private fun setGuideView() {

        if (requireActivity() is TabMainUI) {
            val sharedPreferences = requireContext().getSharedPreferences("config", Context.MODE_PRIVATE)
            val b = sharedPreferences.getBoolean("guide2Show", true)
            if (b) {
                val window = requireActivity().window
                val content = window.decorView.findViewById<ContentFrameLayout>(android.R.id.content)
                val view = layoutInflater.inflate(R.layout.image_view_guide_2, content, false)
                // Either path removes the overlay and stores false, so later visits skip it; after
                // a tap, the delayed removal finds the view already gone.
                view.postDelayed({
                    content.removeView(view)
                    sharedPreferences.edit().putBoolean("guide2Show", false).apply()

                }, 5000)
                view.setOnClickListener {
                    content.removeView(view)
                    sharedPreferences.edit().putBoolean("guide2Show", false).apply()
                }
                content.addView(view)
            }
        }
    }


    override fun initDatas() {
        // Types already loaded arrive at once: observing on the main thread lets the list fragment
        // committed in initViews start its presenter first, so setType reaches it.
        ModelFactory.getModel(TipOffModel::class.java).hotTipOffTypeList().observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The first type's banner loads at once, before any chip is chosen.
            if (it[0].advertizeImagePath != null) {
                GlideImageLoader.loadImageOriginalFullSize(
                        context,
                        ImageUrlBuilder.getAbsUrl(it[0].advertizeImagePath, 1125),
                        requireView().findViewById<ResizableImageView>(R.id.image_banner))
            }

            for (ht in it) {
                // Chips are added in list order, so child index i matches list index i; the
                // typeCode lookup below relies on this.
                val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.item_hot_tipoff_type, requireView().findViewById<AutoWrapLineLayout>(R.id.type_container), false) as TextView
                inflate.text = ht.text

                // Clears selection on every chip, marks this one, then points the list and the
                // banner at this type.
                inflate.setOnClickListener {
                    val childCount = requireView().findViewById<AutoWrapLineLayout>(R.id.type_container).childCount

                    for (i in 0 until childCount) {
                        val child = requireView().findViewById<AutoWrapLineLayout>(R.id.type_container).getChildAt(i)
                        child.isSelected = false
                    }
                    it.isSelected = true
                    mTipOffList2Frag.setType(ht.code)
                    // The banner is hidden for types without an image and re-shown for those that
                    // have one.
                    if (ht.advertizeImagePath != null) {
                        requireView().findViewById<ResizableImageView>(R.id.image_banner).visibility = View.VISIBLE
                        GlideImageLoader.loadImageOriginalFullSize(
                                context,
                                ImageUrlBuilder.getAbsUrl(ht.advertizeImagePath, 1125),
                                requireView().findViewById<ResizableImageView>(R.id.image_banner))
                        requireView().findViewById<ResizableImageView>(R.id.image_banner).setOnClickListener {
                            if (ht.advertizeAppLink != null) {
                                InternalLinksTool.gotoLink(it.context, ht.advertizeAppLink)
                            }

                        }
                    } else {
                        requireView().findViewById<ResizableImageView>(R.id.image_banner).visibility = View.GONE
                    }
                }
                // Runs once per type while chips are built, so before any chip is clicked the
                // banner's click handler does nothing.
                requireView().findViewById<ResizableImageView>(R.id.image_banner).setOnClickListener {

                }

                requireView().findViewById<AutoWrapLineLayout>(R.id.type_container).addView(inflate)
            }
            // performClick runs the full chip handler, so a type given by argument also updates
            // the list and the banner. For example, typeCode "3" selects the chip whose type code
            // is 3.
            if (typeCode != null) {
                for (i in 0 until it.size)
                    if (it[i].code == typeCode?.toInt()) {
                        requireView().findViewById<AutoWrapLineLayout>(R.id.type_container).getChildAt(i).performClick()
                    }
            } else {
                // This path sets the selection and the list type directly without a click, so the
                // banner keeps the first type's image from above.
                requireView().findViewById<AutoWrapLineLayout>(R.id.type_container)
                        .getChildAt(0).isSelected = true
                mTipOffList2Frag.setType(it[0].code)
            }

        }, {
            // Errors from loading the type list are only printed; no chips are shown.
            it.printStackTrace()
        })
    }

    override fun initListeners() {

    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment VouchTipOffFrag.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle? = null) = VouchTipOffFrag().apply {
            // A null bundle leaves no typeCode, so the first type is selected.
            arguments = bundle
        }

    }
}
