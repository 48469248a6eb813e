// Stand-in for TableView (com.evrencoskun.library:tableview, 0.8.x API), which is not served: the view holder of a
// cell or header of the table.
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }
}
