package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.Mesai;

import java.util.List;

/**
 * The day's overtime grouped by job: a header per job, then a row per entry with the worker, the
 * hours and the amount. Rows can be chosen, and a chosen row shows it.
 */
public class ExpandableMesaiAdapter extends BaseExpandableListAdapter {

    private Activity mContext;
    private List<List<Mesai>> mGroupList;
    private List<String> mHeaderList;

    public ExpandableMesaiAdapter(Activity context, List<List<Mesai>> groupList, List<String> headerList) {
        mContext = context;
        updateData(groupList, headerList);
    }

    /**
     * Takes the lists built anew by the screen; group i of groupList belongs to header i.
     */
    public void updateData(List<List<Mesai>> groupList, List<String> headerList) {
        mGroupList = groupList;
        mHeaderList = headerList;
    }

    @Override
    public int getGroupCount() {
        return mHeaderList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroupList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mHeaderList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupList.get(groupPosition).get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        // The header is "id-tanim"; the job's name is what the user reads.
        String baslik = mHeaderList.get(groupPosition);
        header.setText(baslik.substring(baslik.indexOf('-') + 1));
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.personel_row, parent, false);
        Mesai mesai = mGroupList.get(groupPosition).get(childPosition);
        ((TextView) row.findViewById(R.id.ad_soyad)).setText(mesai.getPersonel().getAdSoyad());
        ((TextView) row.findViewById(R.id.unvan)).setText(mesai.getSaat() + mContext.getString(R.string.mesai_saat));
        ((TextView) row.findViewById(R.id.bakiye)).setText(functions.paraFormati().format(mesai.getTutar()));
        return row;
    }

    /**
     * Rows must be selectable, or the list never hands on the clicks that choose them.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
