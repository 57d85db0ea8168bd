/*
 * A RecyclerView view holder whose subclasses redraw their view for an item of Type through
 * onUpdate.
 */
package com.zensavo.heterogeneousadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class EnhancedViewHolder<Type> extends RecyclerView.ViewHolder {

    public EnhancedViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onUpdate(Type item, int sectionPosition);

}
