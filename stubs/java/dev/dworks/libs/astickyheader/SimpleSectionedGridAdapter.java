// Stand-in for AStickyHeader's SimpleSectionedGridAdapter: wraps a grid adapter and inserts full-width section header rows.
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Each header starts a new row: the previous row is padded with empty cells, the header takes
 * the first cell and is drawn across the whole grid width, and the rest of its row is empty
 * cells. Headers and empty cells are not enabled, so they cannot be clicked.
 */
public class SimpleSectionedGridAdapter extends BaseAdapter {

    /** Entries at or above 0 are wrapped positions; EMPTY is a filler cell; below that, headers. */
    private static final int EMPTY = -1;

    public static class Section {
        private final int firstPosition;
        private final CharSequence title;

        /** firstPosition is the wrapped adapter's position the section starts at. */
        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private final Context context;
    private final ListAdapter adapter;
    private final int sectionResourceId;
    private final int textViewResourceId;
    private GridView gridView;
    private Section[] sections = new Section[0];
    private int columns = 1;
    private int[] entries = new int[0];

    // The cell in the first column of the row being built, whose height the row's empty cells copy.
    private View rowStartView;
    private int rowStartRow = -1;

    /**
     * sectionResourceId is the header layout, textViewResourceId the TextView in it that gets the
     * title. headerLayoutResId is accepted for the original's signature: the whole inflated
     * header is stretched to the grid width here.
     */
    public SimpleSectionedGridAdapter(Context context, ListAdapter baseAdapter, int sectionResourceId,
                                      int headerLayoutResId, int textViewResourceId) {
        this.context = context;
        this.adapter = baseAdapter;
        this.sectionResourceId = sectionResourceId;
        this.textViewResourceId = textViewResourceId;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        });
        rebuild();
    }

    /** The grid's column count decides the padding; it is read again after each layout of the grid. */
    public void setGridView(GridView gridView) {
        this.gridView = gridView;
        if (gridView.getNumColumns() > 0) {
            columns = gridView.getNumColumns();
            rebuild();
        }
        gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int numColumns = ((GridView) v).getNumColumns();
                if (numColumns > 0 && numColumns != columns) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            columns = numColumns;
                            rebuild();
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    public void setSections(Section[] sections) {
        this.sections = sections.clone();
        Arrays.sort(this.sections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return a.firstPosition < b.firstPosition ? -1 : (a.firstPosition == b.firstPosition ? 0 : 1);
            }
        });
        rebuild();
        notifyDataSetChanged();
    }

    private void rebuild() {
        List<Integer> list = new ArrayList<Integer>();
        int count = adapter.getCount();
        int section = 0;
        for (int position = 0; position < count; position++) {
            while (section < sections.length && sections[section].firstPosition <= position) {
                padRow(list);
                list.add(EMPTY - 1 - section);
                for (int c = 1; c < columns; c++) {
                    list.add(EMPTY);
                }
                section++;
            }
            list.add(position);
        }
        padRow(list);
        entries = new int[list.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = list.get(i);
        }
    }

    private void padRow(List<Integer> list) {
        while (list.size() % columns != 0) {
            list.add(EMPTY);
        }
    }

    private static boolean isItem(int entry) {
        return entry >= 0;
    }

    private static boolean isHeader(int entry) {
        return entry < EMPTY;
    }

    private Section sectionOf(int entry) {
        return sections[EMPTY - 1 - entry];
    }

    @Override
    public int getCount() {
        return entries.length;
    }

    @Override
    public Object getItem(int position) {
        int entry = entries[position];
        if (isItem(entry)) {
            return adapter.getItem(entry);
        }
        return isHeader(entry) ? sectionOf(entry) : null;
    }

    @Override
    public long getItemId(int position) {
        int entry = entries[position];
        return isItem(entry) ? adapter.getItemId(entry) : Integer.MAX_VALUE - position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int entry = entries[position];
        return isItem(entry) && adapter.isEnabled(entry);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int entry = entries[position];
        if (isItem(entry)) {
            return adapter.getItemViewType(entry);
        }
        return adapter.getViewTypeCount() + (isHeader(entry) ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int entry = entries[position];
        int row = position / columns;
        View view;
        if (isItem(entry)) {
            view = adapter.getView(entry, convertView, parent);
        } else if (isHeader(entry)) {
            HeaderView header = convertView instanceof HeaderView
                    ? (HeaderView) convertView : new HeaderView(context);
            View text = header.findViewById(textViewResourceId);
            if (text instanceof TextView) {
                ((TextView) text).setText(sectionOf(entry).title);
            }
            view = header;
        } else {
            EmptyCell cell = convertView instanceof EmptyCell ? (EmptyCell) convertView : new EmptyCell(context);
            cell.source = rowStartRow == row ? rowStartView : null;
            cell.forceLayout();
            view = cell;
        }
        if (position % columns == 0) {
            rowStartView = view;
            rowStartRow = row;
        }
        return view;
    }

    /** Holds the inflated header layout and measures itself as wide as the grid's content area. */
    private class HeaderView extends FrameLayout {

        HeaderView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(sectionResourceId, this, true);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = 0;
            if (gridView != null) {
                width = gridView.getWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
            }
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An invisible filler as tall as the first cell of its row. GridView places the next row
     * under the last cell of a row, so the filler must match that row's height.
     */
    private static class EmptyCell extends View {

        View source;

        EmptyCell(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        public boolean isLayoutRequested() {
            if (source != null && source.getMeasuredHeight() != getMeasuredHeight()) {
                forceLayout();
                return true;
            }
            return super.isLayoutRequested();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = source != null ? source.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
