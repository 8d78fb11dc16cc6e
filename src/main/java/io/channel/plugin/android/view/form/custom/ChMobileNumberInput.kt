/*
 * Inflates the number input layout into this frame and keeps its binding public, so the static
 * handler, called here or from MobileNumberFormGroup, can reach the edit field.
 */
package io.channel.plugin.android.view.form.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dordavel.channel.plugin.android.databinding.ChViewMobileNumberInputBinding

/**
 * A mobile number field; a tap anywhere on it puts the cursor in the number.
 */
class ChMobileNumberInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflating with this frame as parent and attach set to true adds the layout as this view's
     * child while the field initialises.
     */
    val binding = ChViewMobileNumberInputBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        @JvmStatic
        fun handleInputClick(input: ChMobileNumberInput, binding: ChViewMobileNumberInputBinding, view: View) {
            // Focus goes to the edit field of whichever binding is passed; MobileNumberFormGroup
            // passes the binding of the same input.
            binding.chEditMobileNumberInput.requestFocus()
        }
    }
}
