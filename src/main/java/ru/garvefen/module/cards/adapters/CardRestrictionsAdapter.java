/*
 * Adapts card geo restrictions to a grid: rows are regions, columns are operation types, and row
 * or column -1 is the header. The constructor builds a matrix of Active states from the response,
 * matching restrictions to cells by uid. Check cells draw their state from the matrix. A tap goes
 * through one shared listener that shows a waiting icon, builds a Restriction with the toggled
 * state and hands it to RestrictionCheckedChangeListener. That listener gets the image, the click
 * listener to reattach and a callback that writes the final state back into the matrix.
 */
package ru.garvefen.module.cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.interfaces.Action;

import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.ui.grid.adapters.GridBaseTableAdapter;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.dto.GeoRestrictionSwitchData;

public class CardRestrictionsAdapter extends GridBaseTableAdapter {

    /**
     * Only code 0 means not active; any other code, for example 1 or 2, counts as active.
     */
    public static Active getActive(int code) {
        return code == 0 ? Active.BAN_NOT_ACTIVE : Active.BAN_IS_ACTIVE;
    }

    private final Context context;
    private final CardRestrictionsResponse restrictions;
    private final float density;
    /**
     * Indexed [region][operation type] in the order of the response lists.
     */
    private Active[][] matrix;
    private RestrictionCheckedChangeListener restrictionCheckedChangeListener;

    public CardRestrictionsAdapter(Context context, CardRestrictionsResponse restrictions, RestrictionCheckedChangeListener listener) {
        this.context = context;
        restrictionCheckedChangeListener = listener;
        this.density = context.getResources().getDisplayMetrics().density;
        this.restrictions = restrictions;

        // A null regions or opTypes list gives a zero dimension.
        matrix = new Active[getRowCount()][getColumnCount()];

        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++) {
                matrix[rowIndex][columnIndex] = Active.BAN_NOT_ACTIVE;
            }
        }

        // With no restrictions every cell keeps its default of not active.
        if (this.restrictions.getRestrictions() != null) {
            for (CardRestrictionsResponse.Restriction restriction : this.restrictions.getRestrictions()) {
                int rowIndex = 0;
                // rowIndex and columnIndex advance on every element, so they are list positions:
                // regions [A, B, C] and types [X, Y] put a restriction for B and Y at
                // matrix[1][1]. Unmatched uids are skipped, and for a repeated pair the later
                // restriction wins.
                for (CardRestrictionsResponse.Region region : this.restrictions.getRegions()) {
                    if (region.getUid().equals(restriction.getRegionUid())) {
                        int columnIndex = 0;
                        for (CardRestrictionsResponse.OpType opType : this.restrictions.getOpTypes()) {
                            if (opType.getUid().equals(restriction.getOpTypeUid())) {
                                matrix[rowIndex][columnIndex] = getActive(restriction.getActive());
                            }
                            columnIndex++;
                        }
                    }
                    rowIndex++;
                }
            }
        }

    }

    @Override
    public int getRowCount() {
        // A null list counts as no rows; getColumnCount does the same for columns.
        return restrictions.getRegions() == null ? 0 : restrictions.getRegions().size();
    }

    @Override
    public int getColumnCount() {
        return restrictions.getOpTypes() == null ? 0 : restrictions.getOpTypes().size();
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        View view;
        // 0 is the corner, 1 an operation header, 2 a region header and 3 a check cell, as
        // getItemViewType decides.
        int type = getItemViewType(row, column);
        switch (type) {
            case 0:
                view = getCornerView(convertView, parent);
                break;
            case 1:
                view = getOpCodeView(column, convertView, parent);
                break;
            case 2:
                view = getRegionView(row, convertView, parent);
                break;
            case 3:
                view = getCheckView(row, column, convertView, parent);
                break;
            default:
                throw new RuntimeException("oups");
        }
        return view;

    }

    /**
     * Inflates only when no view is given for reuse; the column indexes the opTypes list directly.
     */
    private View getOpCodeView(int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.restrictions_header_item, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(restrictions.getOpTypes().get(column).getName());
        return convertView;
    }

    private View getRegionView(int row, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.restrictions_region_item, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(restrictions.getRegions().get(row).getName());
        return convertView;
    }

    public static enum Active {
        BAN_NOT_ACTIVE(0), BAN_IS_ACTIVE(1);

        /**
         * 0 or 1, the code sent to the server in a Restriction.
         */
        int code;

        Active(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Detaching the listener blocks repeat taps on this cell while a change is pending;
            // the same listener is passed on so it can be reattached.
            view.setOnClickListener(null);
            final ImageView imageView = (ImageView) view;
            final GeoRestrictionSwitchData data = (GeoRestrictionSwitchData) view.getTag();
            imageView.setImageResource(R.drawable.ic_geo_status_clock); //показываем ожидание

            if (restrictionCheckedChangeListener != null) {
                // Arguments are operation-type uid, region uid and the opposite of the current
                // state: an active ban sends 0, otherwise 1.
                final CardRestrictionsResponse.Restriction restriction = new CardRestrictionsResponse.Restriction(
                        restrictions.getOpTypes().get(data.getColumn()).getUid(),
                        restrictions.getRegions().get(data.getRow()).getUid(),
                        (matrix[data.getRow()][data.getColumn()] == Active.BAN_IS_ACTIVE ? Active.BAN_NOT_ACTIVE : Active.BAN_IS_ACTIVE).getCode()
                );

                // The callback only updates the matrix; the icon on imageView is not redrawn here.
                restrictionCheckedChangeListener.OnRestrictionCheckedChangeListener(restriction, imageView, checkListener, active -> {
                    matrix[data.getRow()][data.getColumn()] = active;
                });
            }

        }
    };

    private View getCheckView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.restrictions_item, parent, false);
        }

        ImageView checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
        checkBox.setImageResource(getCheckedDrawable(matrix[row][column]));
        // Views are reused, so the tag with this cell's row and column is set on every bind for
        // the shared listener to read.
        checkBox.setTag(new GeoRestrictionSwitchData(row, column));
        checkBox.setOnClickListener(checkListener);

        return convertView;
    }


    /**
     * An active ban shows the "off" drawable; not active, or null, shows "on".
     */
    public static int getCheckedDrawable(Active active) {
        if (active == Active.BAN_IS_ACTIVE) {
            return R.drawable.ic_geo_checkbox_off;
        }
        return R.drawable.ic_geo_checkbox_on;
    }

    private View getCornerView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.restrictions_corner_item, parent, false);
        }
        return convertView;
    }

    @Override
    public int getWidth(int column) {
        // Column -1, the region header, is 110 dp wide and others 75 dp; at density 2.0 that is
        // 220 and 150 pixels.
        return column == -1 ? Math.round(110 * density) : Math.round(75 * density);
    }

    @Override
    public int getHeight(int row) {
        // Every row is 55 dp high, 165 pixels at density 3.0.
        return Math.round(55 * density);
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Row -1 and column -1 together give the corner; either alone marks a header.
        return row == -1 && column == -1 ? 0 : row == -1 ? 1 : column == -1 ? 2 : 3;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four cases handled in getView.
        return 4;
    }


    /**
     * Called for each tap on a check cell; it must apply the change and report the resulting state
     * through callback.
     */
    public interface RestrictionCheckedChangeListener {
        void OnRestrictionCheckedChangeListener(CardRestrictionsResponse.Restriction restriction, ImageView imageView, View.OnClickListener checkListener, Action<Active> callback);
    }

}
