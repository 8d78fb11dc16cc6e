package io.channel.plugin.android.view.form.group

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import io.channel.plugin.android.view.form.custom.ChMobileNumberInput

/**
 * A form's mobile number question; a tap on the group puts the cursor in its number.
 */
class MobileNumberFormGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val input = ChMobileNumberInput(context).also { addView(it) }

    companion object {
        @JvmStatic
        fun handleFormGroupClick(context: Context, group: MobileNumberFormGroup, view: View) {
            ChMobileNumberInput.handleInputClick(group.input, group.input.binding, view)
        }
    }
}
