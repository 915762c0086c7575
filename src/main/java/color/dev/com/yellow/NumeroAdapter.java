/*
 * Adapts a list of FragmentoNumero.CountryFlag entries for an AdapterView. Both the closed view
 * and the drop-down rows are built by getView from layoutId, showing the flag image and the ISO
 * code.
 */
package color.dev.com.yellow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("all")

public class NumeroAdapter extends ArrayAdapter<FragmentoNumero.CountryFlag> {

    ArrayList<FragmentoNumero.CountryFlag> items;
    LayoutInflater inflater;

    int layoutId;

    public NumeroAdapter(Context context, int layoutId, int textViewResourceId, ArrayList<FragmentoNumero.CountryFlag> items) {

        // ArrayAdapter receives textViewResourceId as its layout resource, but because getView is
        // overridden, rows actually come from layoutId.
        super(context, textViewResourceId, items);

        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View row = inflater.inflate(layoutId, parent, false);
        ((ImageView)row.findViewById(R.id.img)).setImageResource(items.get(position).flagResId);
        ((TextView)row.findViewById(R.id.codigo)).setText((items.get(position).isoCode));
        return row;
    }
}
