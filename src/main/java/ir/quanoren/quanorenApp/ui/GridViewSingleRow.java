package ir.quanoren.quanorenApp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid that puts all its items in one row: it has as many columns as the adapter has items.
 */
public class GridViewSingleRow extends GridView {
    private Context context;

    public GridViewSingleRow(Context context) {
        super(context);
        this.context = context;
    }

    public GridViewSingleRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GridViewSingleRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // At least one column, as GridView needs.
        setNumColumns(Math.max(1, adapter.getCount()));
    }
}
