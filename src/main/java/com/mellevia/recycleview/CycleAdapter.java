/*
 * Presents one flat list to a RecyclerView: header views first, then the data items, then footer
 * views. getItemCount, getItemViewType and onBindViewHolder all split positions at the same two
 * bounds, headers.size() and headers.size() + mData.size(). Data rows are inflated from a layout
 * id that setRowItemResId must supply before any row is created, and each row's root view binds
 * itself through ViewBinder. Header and footer views are not inflated; each is moved into a plain
 * FrameLayout wrapper at bind time, so any recycled wrapper can show it.
 */
package com.mellevia.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder; any type
     * other than TYPE_ITEM gets a header/footer wrapper.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Row layout id, -1 until setRowItemResId is called; item rows cannot be inflated before then.
     */
    private int Row_item_Resource_Id;
    /**
     * Raw list shared with callers through getData and setData, so changes made outside also
     * change what is bound here, with no notify call.
     */
    private List mData;

    private List<View> headers;
    private List<View> footers;

    public CycleAdapter() {
        this.Row_item_Resource_Id = -1;
        mData = new ArrayList();

        headers = new ArrayList<>();
        footers = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_ITEM:
                // Item rows are inflated without being attached, because RecyclerView attaches
                // them itself.
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        Row_item_Resource_Id, parent, false);
                holder = new ViewHolder(v);
                break;
            case TYPE_FOOTER:
            case TYPE_HEADER:
            default:
                // The wrapper starts empty; onBindViewHolder fills it with the header or footer
                // for the bound position.
                FrameLayout frameLayout = new FrameLayout(parent.getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                frameLayout.setLayoutParams(params);
                holder = new HeaderFooterViewHolder(frameLayout);
                break;
        }

        return holder;
    }

    public void setRowItemResId(int row_item_Resource_Id) {
        this.Row_item_Resource_Id = row_item_Resource_Id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example with 2 headers, 5 items and 1 footer: position 7 gives adjPosition 7 - 5 - 2 =
        // 0, the first footer, and position 4 binds mData index 2.
        if (position < headers.size()) {
            View v = headers.get(position);
            prepareHeaderFooter((HeaderFooterViewHolder) holder, v);
        } else if (position >= headers.size() + mData.size()) {
            int adjPosition = position - mData.size() - headers.size();
            View v = footers.get(adjPosition);
            prepareHeaderFooter((HeaderFooterViewHolder) holder, v);
        } else {
            // Holders that are not ViewHolder are skipped without binding. The row receives the
            // adapter position, which includes the header offset, not the data index.
            if (holder instanceof ViewHolder)
                ((ViewHolder) holder).bind(mData.get(position - headers.size()), position);
        }
    }

    public void addData(List<?> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public <T> void addData(List<T> data, boolean checkUnique) {
        if (!checkUnique) {
            mData.addAll(data);
            notifyDataSetChanged();
        } else {
            List<T> temp = new LinkedList<>();
            for (T obj : data) {
                if (!mData.contains(obj))
                    temp.add(obj);
            }
            if (!temp.isEmpty())
                mData.addAll(temp);
            notifyDataSetChanged();
        }

    }

    /**
     * Counts pages from the loaded size by integer division, e.g. 25 items with pageSize 10 gives
     * 2 + 1 = 3; an empty list gives 1, and a pageSize of 0 with data throws ArithmeticException.
     */
    public int getCurrentPage(int pageSize) {
        if (mData.isEmpty())
            return 1;
        else
            return (mData.size() / pageSize) + 1;
    }

    @Override
    public int getItemCount() {
        // Includes headers and footers, so it is never below the number of data items.
        return headers.size() + mData.size() + footers.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public List<?> getData() {
        return mData;
    }

    /**
     * Stores the caller's list itself and sends no notification; the caller or a later addData
     * must refresh the view.
     */
    public void setData(List<?> data) {
        this.mData = data;
    }

    /**
     * Row holder whose root view must implement ViewBinder; bind throws RuntimeException
     * otherwise, at first bind rather than at inflation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rowView;

        public ViewHolder(View v) {
            super(v);
            rowView = v;
        }

        public void bind(Object object, int position) {
            if (!(rowView instanceof ViewBinder)) {
                throw (new RuntimeException("view must implements viewbinder interface"));
            } else {
                ((ViewBinder) rowView).bindViews(object, position);
            }

        }

    }


    /**
     * Holds the FrameLayout made in onCreateViewHolder; the cast relies on that method creating
     * this holder only with a FrameLayout.
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout base;

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);

            base = (FrameLayout) itemView;
        }

    }

    private void prepareHeaderFooter(HeaderFooterViewHolder vh, View view) {
        try {
            // A recycled wrapper may still hold another header or footer, so it is emptied first,
            // and the view leaves a wrapper that still holds it, since addView throws for a view
            // with a parent.
            vh.base.removeAllViews();
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            vh.base.addView(view, lp);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same bounds as onBindViewHolder: positions below firstBottom are headers, positions from
        // secondBottom on are footers, and everything between is a data row.
        int firstBottom = headers.size();
        int secondBottom = headers.size() + mData.size();
        if (position < firstBottom) {
            return TYPE_HEADER;
        } else if (position >= secondBottom) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    /**
     * Adds a given view once and notifies it at the end of the header range, the position just
     * before the first data row.
     */
    public void addHeader(View header) {
        if (!headers.contains(header)) {
            headers.add(header);
            notifyItemInserted(headers.size() - 1);
        }
    }

    public void removeHeader(View header) {
        // The index is read while the header is still in the list, since indexOf would return -1
        // after removal.
        if (headers.contains(header)) {
            notifyItemRemoved(headers.indexOf(header));
            headers.remove(header);
        }
    }

    public void addFooter(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
            // The new footer is the last adapter position, getItemCount() - 1.
            notifyItemInserted(headers.size() + mData.size() + footers.size() - 1);
        }
    }

    public void removeFooter(View footer) {
        if (footers.contains(footer)) {
            // Footer positions are offset by all headers and data rows, e.g. 2 headers, 5 items
            // and footer index 0 give position 7.
            notifyItemRemoved(headers.size() + mData.size() + footers.indexOf(footer));
            footers.remove(footer);
        }
    }

    public int getFooterSize() {
        return footers.size();
    }

}
