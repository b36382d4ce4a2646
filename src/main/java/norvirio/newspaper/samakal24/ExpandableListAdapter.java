/*
 * Feeds an ExpandableListView: group rows come from groupList, and each group's child rows come
 * from the list that menuCollection holds under that group's label. Both kinds of row are drawn by
 * textRow into the platform's one-line text layouts. The list and map are kept by reference, so
 * the counts follow whatever the caller's collections hold when the view asks.
 */
package norvirio.newspaper.samakal24;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Left menu adapter: groups are the labels in groupList, and a group's children are the labels
 * that menuCollection holds under it.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private final Activity context;
	private final List<String> groupList;
	private final LinkedHashMap<String, List<String>> menuCollection;

	public ExpandableListAdapter(Activity context, List<String> groupList, LinkedHashMap<String, List<String>> menuCollection) {
		this.context = context;
		this.groupList = groupList;
		this.menuCollection = menuCollection;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A label in groupList with no entry in menuCollection makes get return null and this call
		// throw, so every group needs a list, even an empty one.
		return menuCollection.get(groupList.get(groupPosition)).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// Uses the same lookup as getChildrenCount, so childPosition must be below the size of
		// that group's list.
		return menuCollection.get(groupList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return textRow(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return textRow(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reuses convertView when the list passes one and inflates only when it is null; both layouts
	 * used here must contain android.R.id.text1, which receives the label.
	 */
	private View textRow(int layout, String label, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(label);
		return convertView;
	}
}
