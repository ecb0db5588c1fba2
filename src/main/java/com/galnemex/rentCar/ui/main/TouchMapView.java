/*
 * Map view that logs the masked action of each touch event (down, move, up, cancel) and then hands
 * the event to the stock MapView handling, so panning and zooming behave as in the base class.
 */
package com.galnemex.rentCar.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.galnemex.frame.Logger;

class TouchMapView extends MapView {

    private View locationView;

    public TouchMapView(Context context) {
        super(context);
    }

    public TouchMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TouchMapView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public void setLocationView(View locationView) {
        this.locationView = locationView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // getActionMasked strips the pointer index bits, so secondary-finger down and up events
        // fall to the default branch instead of matching ACTION_DOWN or ACTION_UP.
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
                Logger.i("MotionEvent.ACTION_CANCEL");
                break;

            case MotionEvent.ACTION_DOWN:
                Logger.i("MotionEvent.ACTION_DOWN");
                break;

            case MotionEvent.ACTION_MOVE:
                Logger.i("MotionEvent.ACTION_MOVE");
                break;

            case MotionEvent.ACTION_UP:
                Logger.i("MotionEvent.ACTION_UP");
                break;

            default:
                break;
        }

        // Whatever the action, the base result is returned unchanged, so the logging never
        // consumes or blocks a gesture.
        return super.onTouchEvent(motionEvent);
    }
}
