/*
 * Adapter for a list of MyListData rows that shows each row's text next to a round badge holding
 * its id padded to three digits, in a randomly picked material colour. Its filter matches a query
 * case-insensitively against each row's text plus its body with digits removed, and swaps the list
 * the adapter reads from; an empty or null query restores the full list. getCount and getItem read
 * that swapped list, not the one handed to the superclass.
 */
package com.zennorex.hymnal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

class CustomAdapter extends ArrayAdapter<MyListData> implements Filterable {

    /**
     * Created on the first getFilter call and reused after that.
     */
    ValueFilter valueFilter;
    /**
     * Both start as the same list object; ReturnData is replaced by each filter result, while
     * mStringFilterList keeps the full list that every query runs against.
     */
    ArrayList<MyListData> ReturnData;
    ArrayList<MyListData> mStringFilterList;

    public CustomAdapter(Context context, ArrayList<MyListData> listData) {
        super(context, R.layout.customlayout, listData);
        ReturnData = listData;
        mStringFilterList = listData;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater ListInflater = LayoutInflater.from(getContext());
        // A new view is inflated for every row; convertView is not reused.
        View customView = ListInflater.inflate(R.layout.customlayout, parent, false);
        MyListData item = getItem(position);
        TextView itemText = (TextView) customView.findViewById(R.id.info_text);
        itemText.setText(item.getItem_List());
        ImageView img = (ImageView) customView.findViewById(R.id.imageID);
        ColorGenerator generator = ColorGenerator.MATERIAL;
        // The colour is drawn at random on every getView call, so a row's badge colour can change
        // each time it is redrawn.
        int color = generator.getRandomColor();
        // The id has to parse as an int: "7" shows as "007", while "1234" keeps all four digits.
        String formatted = String.format("%03d", Integer.parseInt(item.getId()));
        TextDrawable drawable = TextDrawable.builder().beginConfig()
                .useFont(Typeface.DEFAULT)
                .fontSize(Math.round(16 * getContext().getResources().getDisplayMetrics().density))
                .endConfig().buildRound(formatted, color);
        img.setImageDrawable(drawable);
        return customView;
    }

    @Override
    public int getCount() {
        return ReturnData.size();
    }

    @Override
    public MyListData getItem(int position) {
        return ReturnData.get(position);
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            if (constraint != null && constraint.length() > 0) {
                ArrayList<MyListData> filterList = new ArrayList<MyListData>();

                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Digits are stripped from the body only, so numbers still match through the
                    // row text; a body of "Verse 1" is searched as "Verse ".
                    String myData = mStringFilterList.get(i).getItem_List() + " " + mStringFilterList.get(i).getItem_Body().replaceAll("\\d","");

                    if (myData.toUpperCase().contains(constraint.toString().toUpperCase())) {

                        MyListData data = new MyListData(mStringFilterList.get(i).getItem_List(),
                                mStringFilterList.get(i).getItem_Body(), mStringFilterList.get(i).getId());

                        filterList.add(data);
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the list that getCount and getItem read, then redraws the rows.
            ReturnData = (ArrayList<MyListData>) results.values;
            notifyDataSetChanged();
        }
    }

}
