package com.zensavo.heterogeneousadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * An abstract class for controlling an empty state
 */
public abstract class EmptyState {

    /**
     * Create an empty state's views and return a holder for them.
     *
     * @see EnhancedViewHolder
     *
     * @param adapter The adapter the holder is created for
     * @param parent The parent passed on to {@link #onCreateView(RecyclerView.Adapter, ViewGroup)}
     * @return An {@link EnhancedViewHolder} of <Void> type wrapping the created view
     *
     */
    public final EmptyViewHolder createViewHolder(RecyclerView.Adapter<EnhancedViewHolder> adapter, ViewGroup parent) {
        // The holder keeps a reference to this state so its updates are routed back here.
        return new EmptyViewHolder(onCreateView(adapter, parent), this);
    }

    public abstract View onCreateView(RecyclerView.Adapter<EnhancedViewHolder> adapter, ViewGroup parent);

    /**
     * Update a {@link View} to display this empty state. Conceptually, this is equivalent to calling
     * {@link EnhancedViewHolder#onUpdate(Object, int)}.
     *
     * @param itemView The empty state's root view
     */
    public abstract void onUpdate(View itemView);


    /**
     * Holder of Void type, so no item data reaches it. It ignores both arguments and has the
     * owning state redraw the root view.
     */
    public static final class EmptyViewHolder extends EnhancedViewHolder<Void> {
        private EmptyState mState;

        /**
         * Private, so createViewHolder is the only way to build one.
         */
        private EmptyViewHolder(View itemView, EmptyState state) {
            super(itemView);
            mState = state;
        }

        @Override
        public void onUpdate(Void item, int sectionPosition) {
            mState.onUpdate(itemView);
        }
    }

}
