// Stand-in for Skeleton (com.ethanhua.skeleton): gives a recycler view an adapter of `count` placeholder rows
// and gives it back its own adapter on hide().
package com.ethanhua.skeleton;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builder.show() builds the screen and at once sets the placeholder adapter on the recycler view;
 * hide() sets back the adapter given to adapter(), or null if none was given. Each placeholder row
 * is the given layout; with layout 0 it is a grey view 80dp high with a 10dp (80 / 8) margin on
 * every side.
 */
public class RecyclerViewSkeletonScreen {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final SkeletonAdapter skeletonAdapter;

    private RecyclerViewSkeletonScreen(Builder builder) {
        this.recyclerView = builder.recyclerView;
        this.actualAdapter = builder.actualAdapter;
        this.skeletonAdapter = new SkeletonAdapter(builder.count, builder.layoutRes, builder.shimmer, builder.duration);
    }

    /** Shows the placeholder rows instead of the real adapter's. */
    public void show() {
        recyclerView.setAdapter(skeletonAdapter);
    }

    /** Gives the recycler view its own adapter back. */
    public void hide() {
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter actualAdapter;
        private int count = 10;
        private int layoutRes;
        private boolean shimmer = true;
        private int duration = 1000;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /** The recycler view's own adapter, put back on hide(). */
        public Builder adapter(RecyclerView.Adapter adapter) {
            this.actualAdapter = adapter;
            return this;
        }

        /** How many placeholder rows show. */
        public Builder count(int count) {
            this.count = count;
            return this;
        }

        /** The layout of one placeholder row. */
        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Whether the placeholder rows pulse while they show. */
        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        /** Length of one pulse in ms. */
        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;
        private final int layoutRes;
        private final boolean shimmer;
        private final int duration;

        SkeletonAdapter(int count, int layoutRes, boolean shimmer, int duration) {
            this.count = count;
            this.layoutRes = layoutRes;
            this.shimmer = shimmer;
            this.duration = duration;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row;
            if (layoutRes != 0) {
                row = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            } else {
                row = new View(parent.getContext());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, parent.getResources().getDisplayMetrics());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                int margin = height / 8;
                params.setMargins(margin, margin, margin, margin);
                row.setLayoutParams(params);
                row.setBackgroundColor(0xFFEEEEEE);
            }
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (shimmer) {
                // In this stub, shimmer is an alpha pulse started on each row as it is bound,
                // unlike the library, which wraps each row in a ShimmerLayout sweep.
                holder.itemView.startAnimation(Skeleton.pulse(duration));
            }
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
