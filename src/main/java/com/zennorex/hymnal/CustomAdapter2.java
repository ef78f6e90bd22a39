/*
 * Shows hymn entries in a list and filters them by a typed query. Each row gets the entry's text
 * and a round badge with its id zero-padded to three digits, in a random color. ReturnData is the
 * list the view reads through getCount and getItem, while mStringFilterList keeps the full source;
 * both start as the same list passed to the constructor. The filter builds its result on a worker
 * thread, and publishResults swaps that result into ReturnData and refreshes the view.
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

public class CustomAdapter2 extends ArrayAdapter<MyListData> implements Filterable
{
    /**
     * Entries currently shown. Each filter result replaces it, so it points either at the source
     * list or at a filtered copy.
     */
    ArrayList<MyListData> ReturnData= new ArrayList<MyListData>();
    ValueFilter valueFilter;
    /**
     * Unfiltered source that every query searches, so clearing the query brings back all entries.
     */
    ArrayList<MyListData> mStringFilterList = null;

    public CustomAdapter2(Context context, ArrayList<MyListData> listData)
    {
        super(context, R.layout.customlayout, listData);
        ReturnData = listData;
        mStringFilterList = listData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater ListInflater = LayoutInflater.from(getContext());
        View customView = ListInflater.inflate(R.layout.customlayout, parent, false);
        MyListData item = getItem(position);
        TextView itemText = (TextView)customView.findViewById(R.id.info_text);
        itemText.setText(item.getItem_List());
        ImageView img = (ImageView)customView.findViewById(R.id.imageID);
        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getRandomColor();
        String id = item.getId();
        // Pads the id to at least three digits: "7" becomes "007", while "123" and "1234" stay as
        // they are. The id must be integer text, or parseInt throws.
        id = String.format("%03d", Integer.parseInt(id));
        // The font size is 16 dp converted to pixels, for example 32 px at density 2.0. The color
        // is picked again on each call, so a row's badge color can change when the row is redrawn.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .useFont(Typeface.DEFAULT)
                .fontSize(Math.round(16*getContext().getResources().getDisplayMetrics().density))
                .endConfig()
                .buildRound(id, color);
        img.setImageDrawable(drawable);
        return customView;

    }
    @Override
    public int getCount() {
        // Counts ReturnData instead of the adapter's own list, so the view follows the latest
        // filter result.
        return ReturnData.size();
    }

    @Override
    public MyListData getItem(int position) {
        // Reads from ReturnData for the same reason, so a position refers to the filtered list.
        return ReturnData.get(position);
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first request and reused after that.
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

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if (constraint != null && constraint.length() > 0) {
                ArrayList<MyListData> filterList = new ArrayList<MyListData>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Matches against the id, text and body joined by spaces, with all digits
                    // removed from the body. A query such as "3" therefore hits ids and texts
                    // containing 3 but never digits in the body. Upper-casing both sides makes the
                    // match ignore case.
                    String myData = mStringFilterList.get(i).getId() + " "
                            + mStringFilterList.get(i).getItem_List() + " "
                            + mStringFilterList.get(i).getItem_Body().replaceAll("\\d","");
                    if (myData.toUpperCase().contains(constraint.toString().toUpperCase())) {
                        // Adds a new entry built from the same text, body and id.
                        MyListData data = new MyListData(mStringFilterList.get(i).getItem_List(),
                                mStringFilterList.get(i).getItem_Body(),
                                mStringFilterList.get(i).getId());
                        filterList.add(data);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty query returns the full source list itself.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering always stores an ArrayList of entries in results.values, so this
            // cast holds.
            ReturnData = (ArrayList<MyListData>) results.values;
            notifyDataSetChanged();
        }
    }

}
