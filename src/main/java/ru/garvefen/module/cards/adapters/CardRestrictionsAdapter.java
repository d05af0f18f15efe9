/*
 * Shows a grid of checkboxes with one row per region and one column per operation type from a
 * CardRestrictionsResponse, plus a header row of op-type names, a header column of region names
 * and an empty corner cell. The constructor copies each restriction's active value into
 * restrictionMatrix at the region and op-type positions whose uids match, and bindCheckBoxCell
 * reads the matrix to check each box. A toggle writes 1 or 0 back into the matrix and, when a
 * listener is set, reports a Restriction built from that cell's uids.
 */
package ru.garvefen.module.cards.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.ui.grid.adapters.GridAdapter;
import ru.garvefen.module.cards.R;

public class CardRestrictionsAdapter extends GridAdapter
{
    private final Context context;
    private final float density;
    private final CardRestrictionsResponse response;
    /**
     * Read at each toggle, so it may be null; toggles then still update the matrix but report
     * nothing.
     */
    OnRestrictionChangeListener listener;
    /**
     * Shared by every checkbox, it finds its cell from the Pair(row, col) tag that
     * bindCheckBoxCell stores before attaching it.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            int regionIdx = ((Pair<Integer, Integer>)buttonView.getTag()).first;
            int opTypeIdx = ((Pair<Integer, Integer>)buttonView.getTag()).second;
            restrictionMatrix[regionIdx][opTypeIdx] = isChecked ? 1 : 0;
            if (listener != null)
            {
                // The reported restriction carries uids, not indexes: the op-type uid of column
                // opTypeIdx, the region uid of row regionIdx, and the new value 1 or 0.
                CardRestrictionsResponse.Restriction restriction = new CardRestrictionsResponse.Restriction(response.getOpTypes().get(opTypeIdx).getUid(),
                        response.getRegions().get(regionIdx).getUid(),
                        restrictionMatrix[regionIdx][opTypeIdx]);
                listener.onRestrictionChanged(restriction);
            }
        }
    };
    /**
     * Indexed [region][opType]; it is the only checked state kept across view recycling, and a box
     * shows checked only when its entry is exactly 1.
     */
    private int[][] restrictionMatrix;

    public CardRestrictionsAdapter(Context context, CardRestrictionsResponse response, OnRestrictionChangeListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.density = context.getResources().getDisplayMetrics().density;
        this.response = response;
        restrictionMatrix = new int[getRegionCount()][getOpTypeCount()];
        for (int regionIdx = 0; regionIdx < getRegionCount(); regionIdx++)
        {
            for (int opTypeIdx = 0; opTypeIdx < getOpTypeCount(); opTypeIdx++)
            {
                restrictionMatrix[regionIdx][opTypeIdx] = 0;
            }
        }
        if (this.response.getRestrictions() != null)
        {
            // regionIdx and opTypeIdx advance for every list entry, so they equal the list
            // positions the bind methods use. A restriction whose uids match no region or op type
            // sets nothing, and when two restrictions hit the same cell the later one wins.
            for (CardRestrictionsResponse.Restriction restriction : this.response.getRestrictions())
            {
                int regionIdx = 0;
                for (CardRestrictionsResponse.Region region : this.response.getRegions())
                {
                    if (region.getUid().equals(restriction.getRegionUid()))
                    {
                        int opTypeIdx = 0;
                        for (CardRestrictionsResponse.OpType opType : this.response.getOpTypes())
                        {
                            if (opType.getUid().equals(restriction.getOpTypeUid()))
                            {
                                restrictionMatrix[regionIdx][opTypeIdx] = restriction.getActive();
                            }
                            opTypeIdx++;
                        }
                    }
                    regionIdx++;
                }
            }
        }
    }

    private View bindCheckBoxCell(int row, int col, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_restriction_checkbox, parent, false);
        }
        boolean isChecked = (restrictionMatrix[row][col] == 1);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_restriction);
        // The listener is detached before setChecked so that binding a recycled view does not fire
        // onCheckedChanged, which would write into the cell named by the old tag and report a
        // false change; it is reattached only after the new tag is set.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(isChecked);
        cb.setTag(new Pair<Integer, Integer>(row, col));
        cb.setOnCheckedChangeListener(checkedChangeListener);

        return convertView;
    }

    private View createEmptyCell(int row, int col, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_restriction_corner, parent, false);
        }

        return convertView;
    }

    private View bindOpTypeCell(int row, int col, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_restriction_op_type, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
        // Header-row cells use only the column index; row is -1 here.
        tv.setText(response.getOpTypes().get(col).getName());
        return convertView;
    }

    private View bindRegionCell(int row, int col, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_restriction_region, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
        // Header-column cells use only the row index; col is -1 here.
        tv.setText(response.getRegions().get(row).getName());
        return convertView;
    }

    @Override
    public int getRegionCount()
    {
        return response.getRegions() == null ? 0 : response.getRegions().size();
    }

    @Override
    public int getOpTypeCount()
    {
        return response.getOpTypes() == null ? 0 : response.getOpTypes().size();
    }

    @Override
    public int getColumnWidth(int col)
    {
        // Every column is 55 dp in pixels, for example 110 px at density 2.0.
        return Math.round(density * 55);
    }

    @Override
    public int getRowHeight(int row)
    {
        // Row -1 is the op-type header: 110 dp against 80 dp for region rows, for example 220 px
        // and 160 px at density 2.0.
        if (row == -1)
            return Math.round(density * 110);

        return Math.round(density * 80);
    }

    @Override
    public View getCellView(int row, int col, View convertView, ViewGroup parent)
    {
        int type = getCellViewType(row, col);
        switch (type)
        {
            case 0:
                return createEmptyCell(row, col, convertView, parent);

            case 1:
                return bindOpTypeCell(row, col, convertView, parent);

            case 2:
                return bindRegionCell(row, col, convertView, parent);

            case 3:
                return bindCheckBoxCell(row, col, convertView, parent);

            default:
                throw new RuntimeException("oups");
        }
    }

    // Row or column -1 is the header
    @Override
    public int getCellViewType(int row, int col)
    {
        // The corner is type 0, the header row 1, the header column 2 and each data cell 3, which
        // is why getViewTypeCount returns 4 and getCellView throws on any other code.
        if (row == -1 && col == -1) return 0;
        if (row == -1) return 1;
        if (col == -1) return 2;
        return 3;
    }

    @Override
    public int getViewTypeCount()
    {
        return 4;
    }

    public interface OnRestrictionChangeListener
    {
        void onRestrictionChanged(CardRestrictionsResponse.Restriction restriction);
    }
}
