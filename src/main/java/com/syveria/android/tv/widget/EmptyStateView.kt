/*
 * Shows an empty or error state with a title, a message, an optional icon and an optional primary
 * button. The chained setters only store a title and message, which show() then writes to the text
 * views. show(EmptyStateData) applies a full state instead: background, alignment, texts, button
 * and icon, and it then makes the view visible. hide() and show(EmptyStateData) switch the root's
 * visibility, but show() does not.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.databinding.EmptyStateViewBinding

class EmptyStateView : FrameLayout {

    private var message: String? = null
    private var title: String? = null
    private var primaryTitle: String? = null
    private var primaryCallback: OnClickListener? = null
    private var secondaryTitle: String? = null
    private var secondaryCallback: OnClickListener? = null

    private val binding: EmptyStateViewBinding

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The layout is attached to this FrameLayout, so binding.root refers to this view.
        binding = EmptyStateViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    /**
     * No attributes are given, so initView is passed null.
     */
    constructor(context: Context) : this(context, null, 0) {
        initView(context, null)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
    }

    /**
     * Returns the view itself, so calls can be chained before show().
     */
    fun setTitle(title: String) = this.apply { this.title = title }

    fun setMessage(message: String) = this.apply { this.message = message }

    fun setGravity(gravity: Gravity) = this.apply {
    }

    fun setErrorCode(code: String) = this.apply {
    }

    fun build() = this.apply {
    }

    /**
     * Only the texts are set here, so a view hidden by hide() stays hidden.
     */
    fun show() {
        binding.textTitle.text = title
        binding.textSubTitle.text = message
    }

    fun show(state: EmptyStateData) {
        binding.root.setBackgroundColor(state.backgroundColor)

        // Any gravity other than CENTER or TOP leaves the alignment and divider as the previous
        // call set them.
        if(state.gravity == Gravity.CENTER) {
            (binding.rootContainerView.layoutParams as? LayoutParams)?.gravity = Gravity.CENTER
            // The TOP branch shows the divider again, so it does not stay hidden after a CENTER
            // state.
            binding.emptyIvDivider.visibility = GONE
            binding.textTitle.gravity = Gravity.CENTER
            binding.textSubTitle.gravity = Gravity.CENTER

        } else if(state.gravity ==  Gravity.TOP) {
            (binding.rootContainerView.layoutParams as? LayoutParams)?.gravity = Gravity.TOP
            binding.emptyIvDivider.visibility = VISIBLE
            binding.textTitle.gravity = Gravity.START
            binding.textSubTitle.gravity = Gravity.START
        }

        binding.textTitle.text = state.title
        binding.textSubTitle.text = state.message

        // If a listener is given, the button is shown and takes focus. If not, the button is
        // hidden, which also clears any focus target left by an earlier state.
        state.primaryClickListener?.let { listener ->
            binding.btnSubmit.setOnClickListener(state.primaryClickListener)
            binding.btnSubmit.visibility = VISIBLE
            binding.btnSubmit.requestFocus()
        } ?: kotlin.run {
            binding.btnSubmit.visibility = GONE
        }

        state.icon?.let {
            binding.imageView.visibility = VISIBLE
            binding.imageView.setImageResource(it)
        } ?: kotlin.run {
            binding.imageView.visibility = GONE
            // Resource 0 clears the drawable, so the previous icon is not kept while the view is
            // hidden.
            binding.imageView.setImageResource(0)
        }

        binding.root.visibility = VISIBLE
    }

    fun hide() {
        binding.root.visibility = GONE
    }
}
