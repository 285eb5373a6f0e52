/*
 * Provides a list adapter whose rows each show a preview of the current small hair bitmap with one
 * effect applied. All previews are computed once in the constructor, so later getView calls only
 * look up a prepared bitmap by row position. The static HairColorActivity.smallBitmap_act_hair
 * must already be set before this adapter is built, because the constructor copies it straight
 * away.
 */
package ir.lormeto.taqyerranghmoo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.picediting.haircolorchanger.EffectsTo;

import ir.lormeto.taqyerranghmoo.R;
import ir.lormeto.taqyerranghmoo.activity.HairColorActivity;

public class AdapterEffects extends BaseAdapter {

	private Context context;
	private LayoutInflater l_Inflater;
	public static Integer[] mImageIds ;
	/**
	 * Its length fixes the row count (9) and the size of effectappbitmap, so adding an effect
	 * needs both a name here and a slot filled in initializeeffecbitmaps.
	 */
	String[] meffectsname={"Color","GrayScale","Sepia","Blend1","Blend2","Blend3","Blend4","Blend5","Gamma"};
	Bitmap[] effectappbitmap=new Bitmap[meffectsname.length];
	private static ViewHolder holder = null;

	public AdapterEffects(Context context) {
		super();
		this.context = context;
		l_Inflater = LayoutInflater.from(context);
		initializeeffecbitmaps();
	}
	 // Builds one preview bitmap per effect from the small hair bitmap
	 private void initializeeffecbitmaps()
	 {
		 // Slot 0 holds the source bitmap itself, not a copy. Each later slot passes its effect an
		 // ARGB_8888 copy made with mutable set to false, so those calls work on their own bitmap
		 // rather than the source.
		 effectappbitmap[0]= HairColorActivity.smallBitmap_act_hair; 
		 effectappbitmap[1]= EffectsTo.getApplySaturatedBmp(HairColorActivity.smallBitmap_act_hair.copy(Bitmap.Config.ARGB_8888,
					false));

			 effectappbitmap[2]=EffectsTo.getSepiaBmp(HairColorActivity.smallBitmap_act_hair.copy(Bitmap.Config.ARGB_8888,
					false));

		   effectappbitmap[3]=EffectsTo.getFirstBlendedBmp(HairColorActivity.smallBitmap_act_hair.copy(Bitmap.Config.ARGB_8888,
		    		    		  false));
		   effectappbitmap[4]=EffectsTo.getSecBlendedBmp(HairColorActivity.smallBitmap_act_hair.copy(Bitmap.Config.ARGB_8888,
		   	    		      		false));

		   effectappbitmap[5]=EffectsTo.getThirdBlendedBmp(HairColorActivity.smallBitmap_act_hair.copy(Bitmap.Config.ARGB_8888,
		     		    		  false));

		   effectappbitmap[6]=EffectsTo.getFourthBlendedBmp(HairColorActivity.smallBitmap_act_hair.copy(Bitmap.Config.ARGB_8888,
		     		    		  false));

		   effectappbitmap[7]=EffectsTo.getFifthBlendedBmp(HairColorActivity.smallBitmap_act_hair.copy(Bitmap.Config.ARGB_8888,
		     		    		  false));


		   effectappbitmap[8]=EffectsTo.getGammaFilter(HairColorActivity.smallBitmap_act_hair.copy(Bitmap.Config.ARGB_8888,
     		    		  false));

	 }
	@Override
	public int getCount() {
		return meffectsname.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		// A recycled row already carries its ViewHolder as a tag, so inflation and findViewById
		// happen only for new rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = l_Inflater.inflate(
					R.layout.collage_background_list_item, null);
			holder.imageView = convertView
					.findViewById(R.id.icon);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.imageView.setImageBitmap(effectappbitmap[position]);
		

		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;

	}
}
