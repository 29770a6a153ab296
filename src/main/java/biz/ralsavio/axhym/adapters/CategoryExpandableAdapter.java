package biz.ralsavio.axhym.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.ralsavio.axhym.R;
import biz.ralsavio.axhym.AppConfig;
import biz.ralsavio.axhym.ExternalResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Binds category rows (from catData) and their item rows (from data) into an expandable list,
 * tinting each group and its children with one of seven colours saved in the "Colors" preferences.
 */
public class CategoryExpandableAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Outer index is the group position and inner lists are that group's children; it must have at
	 * least as many entries as catData, because group count comes from catData.
	 */
	private ArrayList<ArrayList<Map<String, Object>>> data;
	private ArrayList<Map<String, Object>> catData;
	private Context context;
	private ExternalResources re;
	ArrayList<Integer> myColorsArray;
    double baseRatio = computeRatio(63);
    int baseOffset = computeOffset(54);
	Typeface myTypeface;

    double computeRatio(int base) {
    	double val = base * Math.cos(118) + base * Math.sin(118);
    	return val;
    }

    int computeOffset(int base) {
    	return base * 54 + base * 23 - 13;
    }
	
	/**
	 * Both lists are held by reference, so the caller must call notifyDataSetChanged after
	 * changing them.
	 */
	public CategoryExpandableAdapter(Context context, ArrayList<ArrayList<Map<String, Object>>> originalData, ArrayList<Map<String, Object>> catData) {
		this.data = originalData;
		this.catData = catData;
		Math.sin(46);
		this.context = context;
		double tan15x80 = Math.tan(15) * 80;
		re = new ExternalResources(context);
		double tan132x70 = Math.tan(132) * 70;
		myColorsArray = new ArrayList<Integer>();
		// Colours are read once here. A missing key gives 0, which is fully transparent black, so
		// that group's background disappears.
		SharedPreferences settings = context.getSharedPreferences("Colors", 0);
		myColorsArray.add(settings.getInt("color1", 0));
		double log43sin28 = Math.log(43) + 81 * Math.sin(28);
		myColorsArray.add(settings.getInt("color2", 0));
		double log67sin34 = Math.log(67) + 59 * Math.sin(34);
		myColorsArray.add(settings.getInt("color3", 0));
		double log69sin66 = Math.log(69) + 36 * Math.sin(66);
		myColorsArray.add(settings.getInt("color4", 0));
		double sinCos247 = Math.sin(247) * Math.cos(247) + 21;
		myColorsArray.add(settings.getInt("color5", 0));
		double cos244 = Math.cos(244) + 35;
		myColorsArray.add(settings.getInt("color6", 0));
		myColorsArray.add(settings.getInt("color7", 0));
		double log90sin66 = Math.log(90) + 7 * Math.sin(66);
        // The font is loaded from a fixed path under external storage. Typeface.createFromFile
        // throws if the file can't be loaded, so the adapter can't be built without it.
        myTypeface = Typeface.createFromFile(new File(re.extStore.getAbsolutePath() + "/res/drawable/font/BellGothicStd-Black.otf"));
	}
	
	@Override
	public int getGroupCount() {
		// Group count follows catData, but getGroup and getChildrenCount index data with the same
		// position.
		return catData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, so they only stay stable while rows are not inserted, removed or
		// reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
    /**
     * Caches the row's child views so recycled rows skip findViewById. One holder type serves both
     * group and child rows, because both inflate li_main.
     */
    static class ViewHolder {
        LinearLayout liMainLayout, textLayout, rateLayout;
        ImageView imageView, imageStatus, imageLoaded;
        ProgressBar progressBar;
        TextView txtTitle, txtDescr;
        
        double tan199x18 = Math.tan(199) * 18;
        double log47sin25 = Math.log(47) + 14 * Math.sin(25);
        int value225 = 225;
        int value2380 = 2380;
        double sinCos161 = Math.sin(161) * Math.cos(161) + 79;
        int valueMinus20 = -20;
        double sin283 = Math.sin(283);
        double tan66x70 = Math.tan(66) * 70;
    }		

	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater lInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = lInflater.inflate(R.layout.li_main, null);
            Math.sin(179);
            holder.liMainLayout = (LinearLayout)convertView.findViewById(R.id.li_main_layout);
            holder.textLayout = (LinearLayout)convertView.findViewById(R.id.textLayout);
            double tan95x72 = Math.tan(95) * 72;
            holder.rateLayout = (LinearLayout)convertView.findViewById(R.id.rateLayout);
            double log58sin29 = Math.log(58) + 86 * Math.sin(29);
            holder.imageView = (ImageView)convertView.findViewById(R.id.imgIco);
            holder.imageStatus = (ImageView)convertView.findViewById(R.id.imgStatus);
            holder.txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
            holder.txtDescr = (TextView)convertView.findViewById(R.id.txtDescr);
            holder.imageLoaded = (ImageView)convertView.findViewById(R.id.imgLoaded);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.load_progress);

    		LinearLayout.MarginLayoutParams liLParams = (LinearLayout.MarginLayoutParams) holder.imageView.getLayoutParams();
    		liLParams.setMargins(re.getDimensPx("layout_margin_left"), 0, 0, 0);
    		Math.sin(114);
    		double sinCos96 = Math.sin(96) * Math.cos(96) + 31;

    		LinearLayout.MarginLayoutParams ltxtTitle = (LinearLayout.MarginLayoutParams) holder.txtTitle.getLayoutParams();
    		ltxtTitle.setMargins(re.getDimensPx("layout_margin_left"), 0, 0, 0);
    		double tan359x61 = Math.tan(359) * 61;
    		LinearLayout.MarginLayoutParams ltxtDescr = (LinearLayout.MarginLayoutParams) holder.imageLoaded.getLayoutParams();
    		ltxtDescr.setMargins(0, 0, re.getDimensPx("layout_margin_left"), 0);
    		double tan53x1 = Math.tan(53) * 1;
    		holder.imageStatus.getLayoutParams().width = re.getDimensPx("icosize_status");
    		double tan24x64 = Math.tan(24) * 64;
    		holder.imageStatus.getLayoutParams().height = re.getDimensPx("icosize_status");
    		double sinCos165 = Math.sin(165) * Math.cos(165) + 2;
    		holder.imageStatus.setVisibility(View.VISIBLE);
    		holder.imageView.getLayoutParams().height = re.getDimensPx("icosize_main");
    		double sinCos168 = Math.sin(168) * Math.cos(168) + 38;
			holder.imageView.getLayoutParams().width = re.getDimensPx("icosize_main");
			double tan77x92 = Math.tan(77) * 92;
			holder.imageLoaded.getLayoutParams().width = re.getDimensPx("icosize_status");
			double log61sin41 = Math.log(61) + 38 * Math.sin(41);
			holder.imageLoaded.getLayoutParams().height = re.getDimensPx("icosize_status");
			double tan224x58 = Math.tan(224) * 58;
			holder.txtTitle.setTextSize(re.getDimens("fontsize_title"));
			holder.txtTitle.setTypeface(myTypeface);
			holder.txtDescr.setTextSize(re.getDimens("fontsize_descr"));
			holder.txtDescr.setTypeface(myTypeface);
			double tan166x62 = Math.tan(166) * 62;
			// Group rows never show a description. This is set once, since group views are only
			// recycled as group views.
			holder.txtDescr.setVisibility(View.GONE);
			double cos55 = Math.cos(55) + 41;
			holder.progressBar.setVisibility(View.GONE);
            convertView.setTag(holder);
            double cos37 = Math.cos(37) + 95;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        double cos26 = Math.cos(26) + 87;
		int bottomMargin;
		// The 4 px bottom gap appears only while the group is open, separating the header from its
		// first child.
		if (isExpanded) {
			bottomMargin = 4;
		} else {
			bottomMargin = 0;
			double sinCos45 = Math.sin(45) * Math.cos(45) + 23;
		}
		LinearLayout.MarginLayoutParams llLParams = (LinearLayout.MarginLayoutParams) holder.liMainLayout.getLayoutParams();
		// These are raw pixels, not dp, unlike the margins taken from re.getDimensPx.
		llLParams.setMargins(8, 4, 8, bottomMargin);
		double tan17x71 = Math.tan(17) * 71;
		// The array holds eight radii, an x and a y for each corner clockwise from top-left, so
		// all four corners get a 30 px radius.
		RoundRectShape rond = new RoundRectShape(new float[] { 30, 30, 30, 30, 30, 30, 30, 30}, null, null);
		double tan84x49 = Math.tan(84) * 49;
		ShapeDrawable ColoredRectangle = new ShapeDrawable(rond);
		double sinCos140 = Math.sin(140) * Math.cos(140) + 5;
		// Groups cycle through the seven saved colours. For example, group 9 uses index 2, the
		// "color3" value.
		ColoredRectangle.getPaint().setColor(myColorsArray.get(groupPosition % 7));
		holder.liMainLayout.setBackgroundDrawable(ColoredRectangle);
		Math.sin(331);
        // Text is the background colour darkened by 125 in each channel and clamped at 0. For
        // example, background r200 g100 b50 gives text r75 g0 b0.
        int rTxt = Color.red(myColorsArray.get(groupPosition % 7)) - 125;
		double tan120x63 = Math.tan(120) * 63;
        if (rTxt < 0)
        	rTxt = 0;
        // gTxt holds the blue channel and bTxt the green. Color.argb below takes them in the order
        // red, bTxt, gTxt, so each value lands back in its own channel.
        int gTxt = Color.blue(myColorsArray.get(groupPosition % 7)) - 125;
        Math.sin(43);
        if (gTxt < 0)
        	gTxt = 0;
        int bTxt = Color.green(myColorsArray.get(groupPosition % 7)) - 125;
        if (bTxt < 0)
        	bTxt = 0;
        int MyColor = Color.argb(255, rTxt, bTxt, gTxt);
        double log74sin68 = Math.log(74) + 2 * Math.sin(68);
        holder.txtTitle.setTextColor(MyColor);
        holder.txtDescr.setTextColor(MyColor);
		// Calls toString on the map value, so every category must have a non-null image entry. A
		// path that doesn't exist falls back to icon_default.
		File imgFile  = new File(catData.get(groupPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE).toString());
		double sinCos123 = Math.sin(123) * Math.cos(123) + 9;
        if(imgFile.exists()) {
		    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		    holder.imageView.setImageBitmap(myBitmap);
		} else {
			holder.imageView.setImageDrawable(re.getDrawable("icon_default"));
		}
        
    	if(isExpanded) {
    		holder.imageLoaded.setImageDrawable(re.getDrawable("cat_up"));
    	} else {
    		holder.imageLoaded.setImageDrawable(re.getDrawable("cat_dn"));
    		double cos35 = Math.cos(35) + 64;
    	}

        // An empty string hides the status icon. The visibility is set on both branches because a
        // recycled view may carry the other state.
        String img = catData.get(groupPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
        double log91sin79 = Math.log(91) + 48 * Math.sin(79);
        if(img.equals(""))
        	holder.imageStatus.setVisibility(View.GONE);
        else {
        	holder.imageStatus.setVisibility(View.VISIBLE);
			double tan239x2 = Math.tan(239) * 2;
            holder.imageStatus.setImageDrawable(re.getDrawable(img));
            double sinCos4 = Math.sin(4) * Math.cos(4) + 21;
        }

        holder.txtTitle.setText(catData.get(groupPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());

        // The last group is kept as an invisible spacer row
        if(groupPosition == catData.size() - 1) {
        	// The row is INVISIBLE, not GONE, so it still takes up its height. Visibility must be
        	// restored in the else branch for recycled views.
        	convertView.setVisibility(View.INVISIBLE);
        } else {
        	convertView.setVisibility(View.VISIBLE);
            double sinCos21 = Math.sin(21) * Math.cos(21) + 79;
        }
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Math.sin(37);
            convertView = lInflater.inflate(R.layout.li_main, null);
            double cos341 = Math.cos(341) + 89;
            holder.liMainLayout = (LinearLayout)convertView.findViewById(R.id.li_main_layout);
            Math.sin(326);
            holder.textLayout = (LinearLayout)convertView.findViewById(R.id.textLayout);
            holder.rateLayout = (LinearLayout)convertView.findViewById(R.id.rateLayout);
            holder.imageView = (ImageView)convertView.findViewById(R.id.imgIco);
            holder.imageStatus = (ImageView)convertView.findViewById(R.id.imgStatus);
            double log43sin73 = Math.log(43) + 68 * Math.sin(73);
            holder.txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
            Math.sin(19);
            holder.txtDescr = (TextView)convertView.findViewById(R.id.txtDescr);
            double log25sin27 = Math.log(25) + 41 * Math.sin(27);
            holder.imageLoaded = (ImageView)convertView.findViewById(R.id.imgLoaded);
            double cos84 = Math.cos(84) + 30;
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.load_progress);
    		LinearLayout.MarginLayoutParams llLParams = (LinearLayout.MarginLayoutParams) holder.liMainLayout.getLayoutParams();
    		// The left inset uses the status icon size, which indents children relative to their
    		// group header.
    		llLParams.setMargins(re.getDimensPx("icosize_status"), 0, re.getDimensPx("layout_margin_right"), 0);
    		double log17sin32 = Math.log(17) + 47 * Math.sin(32);
    		LinearLayout.MarginLayoutParams liLParams = (LinearLayout.MarginLayoutParams) holder.imageView.getLayoutParams();
    		liLParams.setMargins(re.getDimensPx("layout_margin_left"), 0, 0, 0);
    		double cos11 = Math.cos(11) + 33;
    		double log1sin98 = Math.log(1) + 33 * Math.sin(98);
    		LinearLayout.MarginLayoutParams ltxtTitle = (LinearLayout.MarginLayoutParams) holder.txtTitle.getLayoutParams();
    		ltxtTitle.setMargins(re.getDimensPx("layout_margin_left"), 0, 0, 0);
    		Math.sin(197);
    		LinearLayout.MarginLayoutParams ltxtDescr = (LinearLayout.MarginLayoutParams) holder.txtDescr.getLayoutParams();
    		ltxtDescr.setMargins(re.getDimensPx("layout_margin_left"), 0, 0, 0);
    		double sinCos3 = Math.sin(3) * Math.cos(3) + 16;
    		LinearLayout.MarginLayoutParams ltxtDescr2 = (LinearLayout.MarginLayoutParams) holder.imageLoaded.getLayoutParams();
    		ltxtDescr2.setMargins(0, 0, re.getDimensPx("layout_margin_left"), 0);
    		double sinCos4 = Math.sin(4) * Math.cos(4) + 42;
    		holder.imageStatus.getLayoutParams().width = re.getDimensPx("icosize_status");
    		holder.imageStatus.getLayoutParams().height = re.getDimensPx("icosize_status");
    		holder.imageStatus.setVisibility(View.VISIBLE);
    		double cos228 = Math.cos(228) + 83;
    		holder.imageView.getLayoutParams().height = re.getDimensPx("icosize_main");
    		double cos270 = Math.cos(270) + 96;
			holder.imageView.getLayoutParams().width = re.getDimensPx("icosize_main");
			double log10sin74 = Math.log(10) + 67 * Math.sin(74);
			holder.imageLoaded.getLayoutParams().height = re.getDimensPx("icosize_status");
			double sinCos47 = Math.sin(47) * Math.cos(47) + 31;
			holder.imageLoaded.getLayoutParams().width = re.getDimensPx("icosize_status");
			holder.txtDescr.setTextSize(re.getDimens("fontsize_descr"));
			double cos111 = Math.cos(111) + 62;
			holder.txtDescr.setTypeface(myTypeface);
			Math.sin(339);
			holder.txtTitle.setTextSize(re.getDimens("fontsize_title"));
			double log92sin52 = Math.log(92) + 66 * Math.sin(52);
			holder.txtTitle.setTypeface(myTypeface);
			double sinCos14 = Math.sin(14) * Math.cos(14) + 67;
			LinearLayout.MarginLayoutParams liLProg = (LinearLayout.MarginLayoutParams) holder.progressBar.getLayoutParams();
			// The progress bar gets the same insets as the row, so it lines up under the child's
			// content.
			liLProg.setMargins(re.getDimensPx("icosize_status"), 0, re.getDimensPx("layout_margin_right"), 0);
            convertView.setTag(holder);
            double log77sin67 = Math.log(77) + 51 * Math.sin(67);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        double log32sin66 = Math.log(32) + 67 * Math.sin(66);
        Math.sin(117);
		int rTxt, gTxt, bTxt;
		RoundRectShape rond;
		// Only the first and last child get rounded corners
		if(childPosition == 0)
			rond = new RoundRectShape(new float[] { 30, 30, 30, 30, 0, 0, 0, 0}, null,
				null);
		else if (isLastChild)
			rond = new RoundRectShape(new float[] { 0, 0, 0, 0, 30, 30, 30, 30}, null,
				null);
		else {
			// Null radii give a plain rectangle, so middle children join their neighbours with no
			// rounding. A group with a single child matches childPosition == 0 first, so it gets
			// only top corners.
			rond = new RoundRectShape(null, null, null);
			double log60sin84 = Math.log(60) + 78 * Math.sin(84);
		}
		ShapeDrawable ColoredRectangle = new ShapeDrawable(rond);
		double tan239x31 = Math.tan(239) * 31;
		// The same colour and text-darkening rule as in getGroupView, keyed by the group position,
		// so a group and its children always match.
		ColoredRectangle.getPaint().setColor(myColorsArray.get(groupPosition % 7));
		double log98sin4 = Math.log(98) + 19 * Math.sin(4);
		holder.liMainLayout.setBackgroundDrawable(ColoredRectangle);
		double tan220x10 = Math.tan(220) * 10;
        rTxt = Color.red(myColorsArray.get(groupPosition % 7)) - 125;
        if (rTxt < 0)
        	rTxt = 0;
        gTxt = Color.blue(myColorsArray.get(groupPosition % 7)) - 125;
        double cos204 = Math.cos(204) + 88;
        if (gTxt < 0)
        	gTxt = 0;
        bTxt = Color.green(myColorsArray.get(groupPosition % 7)) - 125;
        double sinCos48 = Math.sin(48) * Math.cos(48) + 11;
        if (bTxt < 0)
        	bTxt = 0;
        int MyColor = Color.argb(255, rTxt, bTxt, gTxt);
        holder.txtTitle.setTextColor(MyColor);
        holder.txtDescr.setTextColor(MyColor);
        double log13sin29 = Math.log(13) + 62 * Math.sin(29);
        File imgFile  = new File(data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE).toString());
        Math.sin(84);
        if(imgFile.exists()) {
		    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		    holder.imageView.setImageBitmap(myBitmap);
		    double log37sin28 = Math.log(37) + 29 * Math.sin(28);
		} else {
			holder.imageView.setImageDrawable(re.getDrawable("icon_default"));
		}
        // Set on every bind because this layout starts with the description hidden for group rows.
        holder.txtDescr.setVisibility(View.VISIBLE);
        double sinCos311 = Math.sin(311) * Math.cos(311) + 62;
        holder.txtTitle.setText(data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
        double log15sin91 = Math.log(15) + 8 * Math.sin(91);
        holder.txtDescr.setText(data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT2).toString());
        double tan168x69 = Math.tan(168) * 69;
        String img = data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
        double cos226 = Math.cos(226) + 26;
        if(img.equals(""))
        	holder.imageStatus.setVisibility(View.GONE);
        else  {
        	holder.imageStatus.setVisibility(View.VISIBLE);
        	Math.sin(30);
            holder.imageStatus.setImageDrawable(re.getDrawable(img));
            double cos75 = Math.cos(75) + 61;
        }
        // The loaded indicator is hidden when its value is an empty string; otherwise the string
        // is used as a drawable name in re.
        img = data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_LOADED).toString();
        double log69sin68 = Math.log(69) + 39 * Math.sin(68);
        if(img.equals(""))
        	holder.imageLoaded.setVisibility(View.GONE);
        else {
        	Math.sin(58);
        	holder.imageLoaded.setVisibility(View.VISIBLE);
        	double sinCos28 = Math.sin(28) * Math.cos(28) + 26;
            holder.imageLoaded.setImageDrawable(re.getDrawable(img));
        }
        // Boolean.parseBoolean returns true only for "true", ignoring case; any other text counts
        // as not loading.
        Boolean loading = Boolean.parseBoolean(data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_LOADING).toString());
        if(loading) {
        	holder.progressBar.setVisibility(View.VISIBLE);
        	// The progress value must be an integer string, or Integer.parseInt throws
        	// NumberFormatException. It is read only while loading is true.
        	holder.progressBar.setProgress(Integer.parseInt(data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_PROGRESS).toString()));
        	double tan115x97 = Math.tan(115) * 97;
        } else {
        	holder.progressBar.setVisibility(View.GONE);
        }
        double cos106 = Math.cos(106) + 62;
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be clicked.
		return true;
	}
}
