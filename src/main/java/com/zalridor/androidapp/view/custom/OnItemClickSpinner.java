/*
 * Turns a Spinner's selection callbacks into item-click reports when a selection follows a touch.
 * The spinner listens to its own selections. A touch arms a pending flag, and the next selection
 * callback reports a click if the flag is armed, forwards the selection to the caller's listener
 * and then disarms the flag. Callers' listeners are kept in fields rather than handed to the base
 * class.
 */
package com.zalridor.androidapp.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/** Spinner that reports selections made after a touch as item clicks */
public class OnItemClickSpinner extends Spinner implements AdapterView.OnItemSelectedListener
{
    /**
     * Set by any touch and cleared by the next selection or nothing-selected callback, so a
     * selection made in code without a touch stays a plain selection.
     */
    boolean itemClickPending = false;
    OnItemClickListener itemClickListener = null;
    OnItemSelectedListener itemSelectedListener = null;

    public OnItemClickSpinner(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs);

        super.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> p_adapterView, View p_view, int p_position, long p_id)
    {
        if(itemClickPending == true && itemClickListener != null){
            itemClickListener.onItemClick(p_adapterView, p_view, p_position, p_id);
        }
        if ( itemSelectedListener != null )
            itemSelectedListener.onItemSelected(p_adapterView, p_view, p_position, p_id);
        itemClickPending = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> p_adapterView)
    {
        if ( itemSelectedListener != null )
            itemSelectedListener.onNothingSelected(p_adapterView);
        itemClickPending = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent p_motionEvent)
    {
        itemClickPending = true;

        return super.onTouchEvent(p_motionEvent);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener p_onClickListener)
    {
        // super is not called, because Spinner's own setOnItemClickListener throws.
        itemClickListener = p_onClickListener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener p_onSelectedListener)
    {
        itemSelectedListener = p_onSelectedListener;
        // Re-registers this spinner so the base class never calls the caller's listener directly.
        super.setOnItemSelectedListener(this);
    }
}
