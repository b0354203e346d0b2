@file:JvmName("Views")

package com.belravel.common.android.ui

import android.graphics.drawable.GradientDrawable
import android.view.View

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Takes the view out of the layout (GONE). */
fun View.hide() {
    visibility = View.GONE
}

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

/**
 * Makes this drawable a rectangle filled with the background colour, with a border of that width
 * (pixels, none when 0) in the border colour and corners of that radius (pixels).
 */
fun GradientDrawable.getStyledRectangleDrawable(backgroundColor: Int, borderColor: Int, thickness: Int, corner: Int): GradientDrawable {
    shape = GradientDrawable.RECTANGLE
    setColor(backgroundColor)
    setStroke(thickness, borderColor)
    cornerRadius = corner.toFloat()
    return this
}

@JvmName("styledRectangleDrawable")
fun getStyledRectangleDrawable(bg: GradientDrawable, bg_color: Int, border_color: Int, border_size: Int, radius: Int) =
    bg.getStyledRectangleDrawable(bg_color, border_color, border_size, radius)
