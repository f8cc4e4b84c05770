package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.Kayit;
import com.galvilin.puantajtakip.objects.PersonelKaydi;

import java.util.List;

/**
 * The day's entries grouped by job: a header per job, then a row per entry with the worker, the
 * subclass's text and the amount. Rows can be chosen, and a chosen row shows it.
 */
public abstract class ExpandableKayitAdapter<T extends Kayit & PersonelKaydi> extends BaseExpandableListAdapter {

    protected Activity mContext;
    private List<List<T>> mGroupList;
    private List<String> mHeaderList;

    protected ExpandableKayitAdapter(Activity context, List<List<T>> groupList, List<String> headerList) {
        mContext = context;
        updateData(groupList, headerList);
    }

    /**
     * Takes the lists built anew by the screen; group i of groupList belongs to header i.
     */
    public void updateData(List<List<T>> groupList, List<String> headerList) {
        mGroupList = groupList;
        mHeaderList = headerList;
    }

    /**
     * What the row shows under the worker's name.
     */
    protected abstract CharSequence ayrinti(T kayit);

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
        T kayit = mGroupList.get(groupPosition).get(childPosition);
        ((TextView) row.findViewById(R.id.ad_soyad)).setText(kayit.getPersonel().getAdSoyad());
        ((TextView) row.findViewById(R.id.unvan)).setText(ayrinti(kayit));
        ((TextView) row.findViewById(R.id.bakiye)).setText(functions.paraFormati().format(kayit.getTutar()));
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
