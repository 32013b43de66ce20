/*
 * Builds the grid of screens. onCreate sets the content through initViews, then attaches a grid
 * layout manager and an adapter that reads the class names once, when the adapter is made. Each
 * bound row resolves its class to a manifest entry to get its label. A tap goes to IntentLauncher,
 * which holds the start behind the current interstitial.
 */
package com.mivorio.dev623844.app697475;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the screens named by getActivityClasses (class names relative to the package) in a grid,
 * each under its label from the manifest. A tap opens the screen through IntentLauncher.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * The column count the grid manager starts from, the one that DeviceUtils' reference width is
     * meant for.
     */
    private static final int DEFAULT_SPAN_COUNT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because it sets the layout holding R.id.recycler; without it
        // findViewById finds no list.
        initViews();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, DEFAULT_SPAN_COUNT));
        recyclerView.setAdapter(new EntryAdapter());
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final String[] names = getActivityClasses();

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A name is resolved relative to the package, so a name such as Gallery112255 or a
            // nested Outer$Inner becomes a full class name.
            final Intent intent = new Intent().setClassName(MivorioRecyclerActivity.this,
                getPackageName() + "." + names[position]);
            TextView label = (TextView) holder.itemView;
            // resolveActivity returns null when no activity matches, so every listed name must be
            // an activity declared in the manifest.
            label.setText(getPackageManager().resolveActivity(intent, 0).loadLabel(getPackageManager()));
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentLauncher.launch(MivorioRecyclerActivity.this, intent);
                }
            });
        }
    }
}
