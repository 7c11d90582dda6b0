package com.solrato.middleware.shake.screen.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * Shows the screenshot to be marked (the file named by the activity's "intent_key_mark_file") and
 * lets the user draw red strokes on it. A screen action toggles drawing on and off.
 */
class MarkView(context: Context) : View(context) {

    private val bitmap: Bitmap? = (context as? Activity)?.intent
        ?.getStringExtra("intent_key_mark_file")
        ?.let { path -> try { BitmapFactory.decodeFile(path) } catch (e: Exception) { null } }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 4 * context.resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val paths = ArrayList<Path>()
    private var drawing = true

    /** Ready once there is a screenshot to mark. */
    fun isReady(): Boolean = bitmap != null

    fun handleScreenAction() {
        drawing = !drawing
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.let { canvas.drawBitmap(it, null, Rect(0, 0, width, height), null) }
        paths.forEach { canvas.drawPath(it, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!drawing) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> paths.add(Path().apply { moveTo(event.x, event.y) })
            MotionEvent.ACTION_MOVE -> paths.lastOrNull()?.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }
}
