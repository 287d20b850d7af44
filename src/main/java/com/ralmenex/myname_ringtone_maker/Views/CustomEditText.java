/*
 * Maps where a touch lifts to one of the text field's four compound drawables and, when a listener
 * is set, reports that drawable instead of passing the event on. Drawables are checked in the
 * order left, right, top, bottom, so where regions overlap, as at a corner, the side drawables
 * win. Touches outside every drawable region, and all events when no listener is set, get the
 * normal EditText handling.
 */
package com.ralmenex.myname_ringtone_maker.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that reports a tap on one of its compound drawables to a DrawableClickListener.
 */
public class CustomEditText extends AppCompatEditText {
    private DrawableClickListener clickListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is tested, so a touch that ends over a drawable triggers it wherever it
        // began.
        if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Left, top, right, bottom.
            Drawable[] drawables = getCompoundDrawables();
            float x = event.getX();
            float y = event.getY();
            DrawableClickListener.DrawablePosition target = null;
            // The left hit zone runs from the view's left edge across the padding and the
            // drawable. Example: left padding 16 and a drawable 48 wide give a zone of x from 0 to
            // 64.
            if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
                target = DrawableClickListener.DrawablePosition.LEFT;
            } else if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
                target = DrawableClickListener.DrawablePosition.RIGHT;
            } else if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
                target = DrawableClickListener.DrawablePosition.TOP;
            } else if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
                target = DrawableClickListener.DrawablePosition.BOTTOM;
            }
            if (target != null) {
                clickListener.onClick(target);
                // Returning true without calling super keeps the EditText's own handling away from
                // this lift.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableClickListener {
        enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

        void onClick(DrawablePosition target);
    }
}
