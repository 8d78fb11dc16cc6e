/*
 * Builds a confirm dialog in code as a vertical white column of title, description and a
 * right-aligned row of buttons. The setters return the dialog so calls chain before show. Every
 * button closes the dialog after running its listener.
 */
package com.dordavel.channel.plugin.android.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.enumerate.ButtonType
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.model.color.ColorSpec

/**
 * A confirm dialog: a title, a description and a row of buttons.
 */
class ChannelDialog(context: Context) : BaseDialog(context) {

    /**
     * These views are created before init, because init adds them to the content layout.
     */
    private val titleView = TextView(context).apply { textSize = 18f; setTextColor(Color.BLACK) }
    private val descriptionView = TextView(context).apply { setPadding(0, 16, 0, 32) }
    private val buttons = LinearLayout(context).apply { gravity = Gravity.END }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // setPadding takes raw pixels, not dp.
            setPadding(48, 40, 48, 32)
            addView(titleView)
            addView(descriptionView)
            addView(buttons)
        })
    }

    fun setTitle(title: String): ChannelDialog = apply { titleView.text = title }

    fun setDescription(description: String): ChannelDialog = apply { descriptionView.text = description }

    /**
     * A text-only button whose label comes from the button type's translation key. It has no
     * listener, so a tap only closes the dialog.
     */
    fun addButton(type: ButtonType): ChannelDialog =
        addButton(ResUtils.getString(type.textKey), ColorSpec.Argb(Color.TRANSPARENT), ColorSpec.Argb(Color.DKGRAY), null)

    /**
     * Buttons appear in the order they are added. Colour specs are resolved against this dialog's
     * context when the button is built.
     */
    fun addButton(text: String, backgroundColor: ColorSpec, textColor: ColorSpec, listener: View.OnClickListener?): ChannelDialog = apply {
        buttons.addView(TextView(context).apply {
            this.text = text
            setPadding(32, 16, 32, 16)
            setTextColor(textColor.toColorInt(context))
            background = GradientDrawable().apply { cornerRadius = 12f; setColor(backgroundColor.toColorInt(context)) }
            // handleButtonClick runs the listener first and dismisses afterwards, so the listener
            // still sees an open dialog.
            setOnClickListener { handleButtonClick(this@ChannelDialog, listener, it) }
        })
    }

    /**
     * With false, the back key no longer cancels the dialog.
     */
    fun allowBackpress(allow: Boolean): ChannelDialog = apply { setCancelable(allow) }

    fun setCanceledOnTouchOut(cancel: Boolean): ChannelDialog = apply { setCanceledOnTouchOutside(cancel) }
}
