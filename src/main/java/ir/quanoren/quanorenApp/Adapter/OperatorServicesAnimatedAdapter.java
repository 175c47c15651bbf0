/*
 * Backs an expandable list. Groups are the ServiceCategoryModel entries, and each group's children
 * are its services list. Counts and items are read straight from the list given to setData, which
 * starts empty, so the list shows nothing before that call. Group and child rows are inflated
 * fresh on each call. A tap on a child row passes that row's ServiceModel to
 * OperationServiceActivity.onChildSelected.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import ir.quanoren.quanorenApp.Activity.OperationServiceActivity;
import ir.quanoren.quanorenApp.Model.ServiceCategoryModel;
import ir.quanoren.quanorenApp.Model.ServiceModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

/**
 * Groups are one operator's service categories, children their services. A tap on a child hands
 * the service to the activity.
 */
public class OperatorServicesAnimatedAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final OperationServiceActivity _activity;
    /**
     * Starts empty, so getGroupCount returns 0 until setData runs.
     */
    private ArrayList<ServiceCategoryModel> _items = new ArrayList<>();

    public OperatorServicesAnimatedAdapter(Context context, OperationServiceActivity activity) {
        inflater = LayoutInflater.from(context);
        _activity = activity;
    }

    /**
     * Keeps the list by reference; the caller sets the adapter on the list again afterwards.
     */
    public void setData(ArrayList<ServiceCategoryModel> items) {
        // items must not be null, because getGroupCount reads its size on the next layout pass.
        _items = items;
    }

    @Override
    public int getGroupCount() {
        return _items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each category's services list must be non-null; the count is read through getGroup.
        return getGroup(groupPosition).services.size();
    }

    @Override
    public ServiceCategoryModel getGroup(int groupPosition) {
        return _items.get(groupPosition);
    }

    @Override
    public ServiceModel getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).services.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and child ids repeat from group to group. hasStableIds returns false,
        // so the list does not rely on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // The recycled view and isExpanded are ignored; the row shows only the title, whatever the
        // expand state.
        view = inflater.inflate(R.layout.operator_service_group_item, parent, false);
        DPTextView txtTitle = (DPTextView) view.findViewById(R.id.operator_service_group_txt_title);
        txtTitle.setText(getGroup(groupPosition).title);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        final ServiceModel model = getChild(groupPosition, childPosition);
        // A new row is inflated on each call; the passed-in view is discarded.
        view = inflater.inflate(R.layout.operator_service_child_item, parent, false);
        DPTextView txtTitle = (DPTextView) view.findViewById(R.id.operator_service_child_txt_title);
        txtTitle.setText(model.title);

        // The row handles the tap itself, and the listener holds this child's final model, so the
        // activity gets the right service.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _activity.onChildSelected(model);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable to the list.
        return true;
    }
}
