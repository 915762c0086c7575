/*
 * Binds a list of HistoryEntry records to RecyclerView rows built from the historial layout, using
 * one view type and one holder class. A row shows its date header only when its date text differs
 * from the previous entry's, and shows the footer only on the last row. Each row shows either a
 * contact name with a lettered circle or, when no name is found for the entry's text, the cleaned
 * number with a flag image. Taps on the card and on the edit area go to the OnItemActionListener
 * along with the position captured when the row was bound.
 */
package color.dev.com.yellow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

@SuppressWarnings("all")

public class HistorialAdapter extends RecyclerView.Adapter {
    private List<HistoryEntry> items;
    private Context context;
    boolean darkTheme = false;
    public OnItemActionListener listener;

    public HistorialAdapter(List<HistoryEntry> items, Context context, OnItemActionListener listener) {
        this.context = context;
        // The TEMA preference is read once here, so a later change to it does not reach an
        // existing adapter.
        this.darkTheme = PrefsHelper.readBoolean("TEMA", false, context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because getItemViewType always returns 0 and inflateViewHolder always
        // builds a HistorialViewHolder.
        bindHolder((HistorialViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Looks up each child view once per inflated row, so bindHolder does no view lookups.
     */
    public class HistorialViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public RelativeLayout dateLayout;
        public RelativeLayout contactLayout;
        public RelativeLayout imageLayout;
        public TextView letterText;
        public TextView dateText;
        public TextView numberText;
        public TextView subtitleText;
        public TextView authorText;
        public RelativeLayout cardLayout;
        public RelativeLayout editLayout;
        public LinearLayout phoneLayout;
        public ImageView flagImage;
        public RelativeLayout footerLayout;

        public HistorialViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            dateLayout = itemView.findViewById(R.id.tarjetaFecha);
            contactLayout = itemView.findViewById(R.id.contacto);
            imageLayout = itemView.findViewById(R.id.imagen);
            letterText = itemView.findViewById(R.id.letra);
            dateText = itemView.findViewById(R.id.fechaString);
            numberText = itemView.findViewById(R.id.numero);
            subtitleText = itemView.findViewById(R.id.fecha);
            authorText = itemView.findViewById(R.id.autor);
            cardLayout = itemView.findViewById(R.id.tarjeta);
            editLayout = itemView.findViewById(R.id.editar);
            phoneLayout = itemView.findViewById(R.id.numero_telefono);
            flagImage = itemView.findViewById(R.id.imagenBandera2);
            footerLayout = itemView.findViewById(R.id.elemento_final);
        }
    }

    /**
     * Implemented by whoever owns the adapter. Both methods receive the tapped view and the
     * position captured at bind time.
     */
    public static interface OnItemActionListener {

        void onCardClick(View caller, int position);

        void onEdit(View caller, int position);
    }

    public HistorialViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself. The parent is still
        // passed so that layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.historial, parent, false);
        return new HistorialViewHolder(itemView);
    }

    /**
     * Picks a circle drawable for the first character. Null or empty input, or a first character
     * outside a to z after normalising, gives circulo_l_indeter. The string is lowercased and
     * accented vowels are replaced by plain ones before the test, so "Élia" becomes "elia" and
     * maps to circulo_l_e, while "Ñoño" keeps ñ and falls to circulo_l_indeter.
     */
    int getLetterCircle(String str) {
        if(str == null) return R.drawable.circulo_l_indeter;
        if(str.length() == 0) return R.drawable.circulo_l_indeter;
        str = str.toLowerCase();
        str = str.replace("á", "a");
        str = str.replace("é", "e");
        str = str.replace("í", "i");
        str = str.replace("ó", "o");
        str = str.replace("ú", "u");
        String letter = "";
        // letter holds exactly one character, so each contains test below acts as an equality
        // check.
        letter += str.charAt(0);
        if (letter.contains("a")) {
            return R.drawable.circulo_l_a;
        } else if (letter.contains("b")) {
            return R.drawable.circulo_l_b;
        } else if (letter.contains("c")) {
            return R.drawable.circulo_l_c;
        } else if (letter.contains("d")) {
            return R.drawable.circulo_l_d;
        } else if (letter.contains("e")) {
            return R.drawable.circulo_l_e;
        } else if (letter.contains("f")) {
            return R.drawable.circulo_l_f;
        } else if (letter.contains("g")) {
            return R.drawable.circulo_l_g;
        } else if (letter.contains("h")) {
            return R.drawable.circulo_l_h;
        } else if (letter.contains("i")) {
            return R.drawable.circulo_l_i;
        } else if (letter.contains("j")) {
            return R.drawable.circulo_l_j;
        } else if (letter.contains("k")) {
            return R.drawable.circulo_l_k;
        } else if (letter.contains("l")) {
            return R.drawable.circulo_l_l;
        } else if (letter.contains("m")) {
            return R.drawable.circulo_l_m;
        } else if (letter.contains("n")) {
            return R.drawable.circulo_l_n;
        } else if (letter.contains("o")) {
            return R.drawable.circulo_l_o;
        } else if (letter.contains("p")) {
            return R.drawable.circulo_l_p;
        } else if (letter.contains("q")) {
            return R.drawable.circulo_l_q;
        } else if (letter.contains("r")) {
            return R.drawable.circulo_l_r;
        } else if (letter.contains("s")) {
            return R.drawable.circulo_l_s;
        } else if (letter.contains("t")) {
            return R.drawable.circulo_l_t;
        } else if (letter.contains("u")) {
            return R.drawable.circulo_l_u;
        } else if (letter.contains("v")) {
            return R.drawable.circulo_l_v;
        } else if (letter.contains("w")) {
            return R.drawable.circulo_l_w;
        } else if (letter.contains("x")) {
            return R.drawable.circulo_l_x;
        } else if (letter.contains("y")) {
            return R.drawable.circulo_l_y;
        } else if (letter.contains("z")) {
            return R.drawable.circulo_l_z;
        } else {
            return R.drawable.circulo_l_indeter;
        }
    }

    /**
     * Fills one row. Each view whose visibility depends on the data is set in both branches,
     * because holders are recycled and would otherwise keep a previous row's state.
     */
    public void bindHolder(HistorialViewHolder holder, final int position){
        try {
            // Position 0 has no previous entry, so ayer keeps this literal and the header shows
            // unless that entry's date text equals it.
            String ayer = "ewfwefwefwe";
            String hoy = items.get(position).getDateText();
            // The footer shows only on the final row; with 5 items, that is position 4 alone.
            holder.footerLayout.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
            if(position > 0) ayer = items.get(position - 1).getDateText();
            if(position < items.size() - 1) items.get(position + 1).getDateText();
            // For entries dated [A, A, B], headers show at positions 0 and 2, and position 1 hides
            // its header because it shares A with position 0.
            if (!hoy.equals(ayer)) {
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.dateText.setText(hoy);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }
            // Looks up a contact name for the entry's text. A non-empty result selects the contact
            // layout, and an empty one selects the phone-number layout.
            String name = Contact.getNameByNumber(items.get(position).getText(), context);
            if (name.length() > 0) {
                holder.contactLayout.setVisibility(View.VISIBLE);
                holder.phoneLayout.setVisibility(View.GONE);
                String letter = "-";
                if(name.length() > 0){
                    letter = "";
                    letter += name.charAt(0);
                }
                holder.authorText.setText(name);
                holder.letterText.setText(letter);
                // The circle background is chosen from the name's first character through
                // getLetterCircle.
                holder.imageLayout.setBackground(context.getResources().getDrawable(getLetterCircle(letter)));
            } else {
                holder.contactLayout.setVisibility(View.GONE);
                holder.phoneLayout.setVisibility(View.VISIBLE);
                holder.numberText.setText(items.get(position).getCleanText());
                // getNumberId supplies the drawable resource used as the flag for this number.
                holder.flagImage.setImageResource(items.get(position).getNumberId());
            }
            holder.subtitleText.setText(items.get(position).getTimeText());
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured when the row was bound, not a value
                    // re-read at click time.
                    listener.onCardClick(v, position);
                }
            });

            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEdit(v, position);
                }
            });
        }catch (Exception o){
            // Any exception while binding skips the remaining steps and only blanks the number
            // text, leaving the other views as they already were.
            holder.numberText.setText(" ");
        }
    }
}
