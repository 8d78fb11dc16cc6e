/*
 * Reads colours, state lists, drawables and backgrounds from a view's XML attributes and resolves
 * them through that view's context. getThemedResourceIdFrom reads one attribute and sorts its
 * reference by resource type name; the attribute overload of getThemedColor and overrideBackground
 * build on it. Each typed array obtained here is recycled before its method returns.
 */
package io.channel.plugin.android.view.base

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleableRes
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ColorResourceId
import io.channel.plugin.android.model.resource.DrawableResourceId
import io.channel.plugin.android.model.resource.ResourceId

/**
 * Resolves the colours, drawables and resources of the Ch views against the theme of the view
 * that shows them.
 */
internal object ChannelThemedViewHelper {

    /**
     * Returns the colour at index in the styleable array; when the XML leaves it unset,
     * defaultValue is turned into a colour int and used instead.
     */
    fun getThemedColor(
        themedView: ChannelThemedView,
        view: View,
        attributeSet: AttributeSet,
        @StyleableRes styleableResId: IntArray,
        @StyleableRes index: Int,
        defaultValue: ColorSpec
    ): ColorSpec.Argb {
        val typedArray = view.context.obtainStyledAttributes(attributeSet, styleableResId)
        // The finally recycles the typed array even when getColor throws on a value that is not a
        // colour.
        try {
            val default = getThemedColor(themedView, view, defaultValue)
            return ColorSpec.Argb(typedArray.getColor(index, default))
        } finally {
            typedArray.recycle()
        }
    }

    @ColorInt
    fun getThemedColor(themedView: ChannelThemedView, view: View, colorSpec: ColorSpec): Int =
        colorSpec.toColorInt(view.context)

    /**
     * Only a reference to a colour resource gives a Semantic colour; a literal value or a drawable
     * reference gives null.
     */
    fun getThemedColor(
        themedView: ChannelThemedView,
        view: View,
        attributeSet: AttributeSet,
        @AttrRes attributeId: Int
    ): ColorSpec.Semantic? =
        (getThemedResourceIdFrom(themedView, view, attributeSet, attributeId) as? ColorResourceId)
            ?.let { ColorSpec.Semantic(it.resId) }

    /**
     * Throws IllegalArgumentException when getDrawable returns null for the id.
     */
    fun getThemedDrawable(themedView: ChannelThemedView, view: View, @DrawableRes drawableResId: Int): Drawable =
        requireNotNull(view.context.getDrawable(drawableResId))

    /**
     * The colour or drawable resource the attribute names in XML, or null for a literal value or
     * another kind of resource.
     */
    fun getThemedResourceIdFrom(
        themedView: ChannelThemedView,
        view: View,
        attributeSet: AttributeSet,
        @AttrRes attributeId: Int
    ): ResourceId? {
        val typedArray = view.context.obtainStyledAttributes(attributeSet, intArrayOf(attributeId))
        // A literal value or an unset attribute gives the default 0, which ends in null below.
        val resId = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        if (resId == 0) return null
        // The type name comes from the reference, so @color/x gives a colour id and @drawable/y a
        // drawable id; any other type, such as a string, gives null.
        return when (view.resources.getResourceTypeName(resId)) {
            "color" -> ColorResourceId(resId)
            "drawable" -> DrawableResourceId(resId)
            else -> null
        }
    }

    fun getThemedStateColorList(themedView: ChannelThemedView, view: View, @ColorRes colorResId: Int): ColorStateList =
        view.context.getColorStateList(colorResId)

    /**
     * The state list the attribute gives; without one, the text view's own colours stay.
     */
    fun getThemedStateColorList(
        themedView: ChannelThemedView,
        view: View,
        attributeSet: AttributeSet,
        @AttrRes attributeId: Int
    ): ColorStateList {
        val typedArray = view.context.obtainStyledAttributes(attributeSet, intArrayOf(attributeId))
        try {
            // Falls back in order: the attribute's state list, then the text view's hint colours
            // for textColorHint or its text colours otherwise, then plain black for a view that is
            // not a TextView.
            return typedArray.getColorStateList(0)
                ?: (view as? TextView)?.let { if (attributeId == android.R.attr.textColorHint) it.hintTextColors else it.textColors }
                ?: ColorStateList.valueOf(Color.BLACK)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * A background colour or drawable resource from XML is resolved against the view's theme.
     */
    fun overrideBackground(themedView: ChannelThemedView, view: View, attributeSet: AttributeSet?) {
        // Without attributes, the view keeps the background it already has.
        attributeSet ?: return
        // A colour reference becomes a ColorDrawable of the single colour context.getColor gives;
        // a drawable reference is loaded through getThemedDrawable.
        when (val resourceId = getThemedResourceIdFrom(themedView, view, attributeSet, android.R.attr.background)) {
            is ColorResourceId -> view.background = android.graphics.drawable.ColorDrawable(view.context.getColor(resourceId.resId))
            is DrawableResourceId -> view.background = getThemedDrawable(themedView, view, resourceId.resId)
            null -> {}
        }
    }
}
