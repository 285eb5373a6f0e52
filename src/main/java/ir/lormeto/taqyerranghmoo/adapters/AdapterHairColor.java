/*
 * Supplies a list adapter of fixed hair-color swatches: each row inflates the shared item layout
 * and shows the drawable at its position in mImageIds. Both static tables are public, so other
 * code can read an entry by the same position a row was shown at. Each table holds 80 entries, so
 * positions 0 to 79 are valid in both. The adapter keeps no per-row data, and getView reuses
 * recycled rows through a ViewHolder stored in the row's tag.
 */
package ir.lormeto.taqyerranghmoo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ir.lormeto.taqyerranghmoo.R;

public class AdapterHairColor extends BaseAdapter
{

    private Context context;
    private LayoutInflater l_Inflater;
    /**
     * Entry order here, not the numbering in the drawable names, decides row order: row 0 shows
     * hair_color_hc05 and row 12 shows hair_color_hc01. Rows are counted from this array's length,
     * so adding or removing a drawable changes getCount.
     */
    public static Integer[] mImageIds = {

            R.drawable.hair_color_hc05,
            R.drawable.hair_color_hc06,
            R.drawable.hair_color_hc07,
            R.drawable.hair_color_hc08,
            R.drawable.hair_color_hc09,
            R.drawable.hair_color_hc10,
            R.drawable.hair_color_hc11,
            R.drawable.hair_color_hc12,
            R.drawable.hair_color_hc13,
            R.drawable.hair_color_hc14,
            R.drawable.hair_color_hc15,
            R.drawable.hair_color_hc16,
            R.drawable.hair_color_hc01,
            R.drawable.hair_color_hc02,
            R.drawable.hair_color_hc03,
            R.drawable.hair_color_hc04,
            R.drawable.hair_color_hc17,
            R.drawable.hair_color_hc18,
            R.drawable.hair_color_hc19,
            R.drawable.hair_color_hc20,
            R.drawable.hair_color_hc21,
            R.drawable.hair_color_hc22,
            R.drawable.hair_color_hc23,
            R.drawable.hair_color_hc24,
            R.drawable.hair_color_hc25,
            R.drawable.hair_color_hc26,
            R.drawable.hair_color_hc48,
            R.drawable.hair_color_hc49,
            R.drawable.hair_color_hc50,
            R.drawable.hair_color_hc51,
            R.drawable.hair_color_hc52,
            R.drawable.hair_color_hc53,
            R.drawable.hair_color_hc54,
            R.drawable.hair_color_hc55,
            R.drawable.hair_color_hc56,
            R.drawable.hair_color_hc57,
            R.drawable.hair_color_hc58,
            R.drawable.hair_color_hc59,
            R.drawable.hair_color_hc60,
            R.drawable.hair_color_hc61,
            R.drawable.hair_color_hc62,
            R.drawable.hair_color_hc63,
            R.drawable.hair_color_hc64,
            R.drawable.hair_color_hc65,
            R.drawable.hair_color_hc66,
            R.drawable.hair_color_hc67,
            R.drawable.hair_color_hc68,
            R.drawable.hair_color_hc69,
            R.drawable.hair_color_hc70,
            R.drawable.hair_color_hc27,
            R.drawable.hair_color_hc28,
            R.drawable.hair_color_hc29,
            R.drawable.hair_color_hc30,
            R.drawable.hair_color_hc31,
            R.drawable.hair_color_hc32,
            R.drawable.hair_color_hc33,
            R.drawable.hair_color_hc34,
            R.drawable.hair_color_hc35,
            R.drawable.hair_color_hc36,
            R.drawable.hair_color_hc37,
            R.drawable.hair_color_hc38,
            R.drawable.hair_color_hc39,
            R.drawable.hair_color_hc40,
            R.drawable.hair_color_hc41,
            R.drawable.hair_color_hc42,
            R.drawable.hair_color_hc43,
            R.drawable.hair_color_hc44,
            R.drawable.hair_color_hc45,
            R.drawable.hair_color_hc46,
            R.drawable.hair_color_hc47,
            R.drawable.hair_color_hc71,
            R.drawable.hair_color_hc72,
            R.drawable.hair_color_hc73,
            R.drawable.hair_color_hc74,
            R.drawable.hair_color_hc75,
            R.drawable.hair_color_hc76,
            R.drawable.hair_color_hc77,
            R.drawable.hair_color_hc78,
            R.drawable.hair_color_hc79,
            R.drawable.hair_color_hc80
    };
    /**
     * Each entry is one string of three comma-separated integers rather than a numeric value, so
     * anyone needing the numbers must split and parse it. Its length (80) equals that of
     * mImageIds, so position p picks entry p in each; for example, position 0 gives
     * hair_color_hc05 and "78,63,32".
     */
    public static String[] mhashcolorsIds = { "78,63,32",
            "78,49,29",
            "93,56,37",
            "107,33,68",
            "126,62,26",
            "141,114,135",

            "142,81,111",

            "155,155,154",
            "157,120,52",
            "159,96,29",
            "68,183,169",
            "89,174,161",
            "46,23,139",
            "60,49,127",
            "60,16,17",
            "47,100,51",
            "105,161,181",
            "114,212,184",
            "115,181,85",
            "145,173,152",
            "33,29,27",
            "38,28,27",
            "40,10,2",
            "41,11,9",
            "65,92,64",
            "66,28,34",
            "134,41,51",
            "15,57,49",
            "160,184,137",
            "165,11,84",
            "165,95,61",
            "161,37,30",
            "168,89,74",
            "170,77,43",
            "171,60,50",
            "171,122,81",
            "171,67,29",
            "174,120,56",
            "175,102,139",
            "181,186,44",
            "185,191,76",
            "178,48,75",
            "176,133,80",
            "184,131,75",
            "185,36,76",
            "185,72,63",
            "191,191,191",
            "194,143,114",
            "201,125,57",
            "200,118,107",
            "66,46,39",
            "9,26,19",
            "105,46,66",
            "128,45,46",
            "135,62,138",
            "130,25,29",
            "135,19,11",
            "135,35,31",
            "135,83,44",
            "35,23,23",
            "39,38,38",
            "40,23,33",
            "51,37,83",
            "70,152,73",
            "88,87,85",
            "103,89,89",
            "114,70,50",
            "115,56,86",
            "119,67,83",
            "133,72,80",
            "205,96,173",
            "206,146,160",
            "207,168,108",
            "213,177,72",
            "208,2,2",
            "212,146,111",
            "228,190,117",
            "243,230,18",
            "246,209,154",
            "255,199,60"
    };



    /**
     * Only the inflater is derived from the context; no images are loaded here, because getView
     * resolves each drawable by id when its row is shown.
     */
    public AdapterHairColor(Context context)
    {
        super();
        this.context = context;
        l_Inflater = LayoutInflater.from(context);
    }

    /**
     * Equals mImageIds.length, so it is 80 with the table as written.
     */
    @Override
    public int getCount()
    {
        return mImageIds.length;
    }

    /**
     * No item object is exposed, and getItemId returns 0 for every row, so a row can only be
     * identified by its position.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        // Only a new row is inflated. Its root is inflated with a null parent, so the item
        // layout's own layout_ attributes are not resolved against the list. The holder is then
        // attached as the row's tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = l_Inflater.inflate(
                    R.layout.collage_background_list_item, null);
            holder.imageView = convertView
                    .findViewById(R.id.icon);
            convertView.setTag(holder);

        } else {
            // A recycled row still has the holder that was set when it was created, so its
            // ImageView is found without another findViewById.
            holder = (ViewHolder) convertView.getTag();
        }

        // The list asks only for positions below getCount(), which is mImageIds.length, so this
        // index stays within the array.
        holder.imageView.setImageResource(mImageIds[position]);

        return convertView;
    }
    /**
     * Shared by all instances and reassigned at the start of every getView call before it is read,
     * so no value carries over from one row to the next.
     */
    private static ViewHolder holder = null;
    private static ImageView imageView = null;

    private static class ViewHolder {
        ImageView imageView;
    }
}
