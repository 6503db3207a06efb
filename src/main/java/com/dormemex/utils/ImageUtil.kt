package com.dormemex.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import kotlin.math.roundToInt

object ImageUtil {

    @Suppress("DEPRECATION")
    fun blur(context: Context, source: Bitmap, radius: Int, scale: Float): Bitmap {
        // scale factor up or down
        val width = (source.width * scale).roundToInt()
        // For example, 400x300 at scale 0.25 gives 100x75.
        val height = (source.height * scale).roundToInt()

        val input = Bitmap.createScaledBitmap(source, width, height, false)
        // renderscript is deprecated
        val rs = RenderScript.create(context)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val inAllocation = Allocation.createFromBitmap(rs, input)
        val outAllocation = Allocation.createTyped(rs, inAllocation.type)

        script.setInput(inAllocation)

        // The intrinsic accepts only radii above 0 and up to 25, else it throws. The radius is in
        // pixels of the scaled bitmap.
        script.setRadius(radius.toFloat())
        script.forEach(outAllocation)

        // Returns the blurred bitmap at the scaled size, not the source size. It gets a bitmap of its
        // own, since at scale 1 createScaledBitmap hands back the source itself. The U8_4 blur
        // takes ARGB_8888 only.
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        outAllocation.copyTo(output)

        rs.destroy()

        return output
    }
}
