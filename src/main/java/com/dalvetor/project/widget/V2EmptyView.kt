/*
 * Centred empty-state panel: the view_empty layout is inflated into this LinearLayout, and its
 * icon and tip views are kept for the setters.
 */
package com.dalvetor.project.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalvetor.project.R

class V2EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var mImage: ImageView? = null
    var mTextView: TextView? = null

    init {
        init()
    }

    private fun init() {
        gravity = Gravity.CENTER
        // Inflated with no parent and then added, so the layout root gets default parameters from
        // addView instead of its own XML ones.
        val v = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        addView(v)
        mImage = v.findViewById<View>(R.id.empty_icon) as ImageView
        mTextView = v.findViewById<View>(R.id.empty_tip) as TextView
    }

    fun setIcon(res: Int) {
        mImage!!.setImageResource(res)
    }

    fun setTip(tip: String?) {
        mTextView!!.text = tip
    }

    /**
     * A String argument resolves to the String overload above, and other CharSequence values such
     * as spanned text come here.
     */
    fun setTip(tip: CharSequence?){
        mTextView?.text = tip
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        Log.d("app","setVisibility: $visibility")
    }

}
