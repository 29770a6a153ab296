/*
 * Binds a two-level list of categories and their items to rows inflated from one shared layout.
 * Group rows take their icon, status icon and title from catData. Child rows read the same kinds
 * of values from the nested data list at the same group index, plus a second text line, a loaded
 * marker and download progress. Each group index picks one of seven colors from the "Colors"
 * preferences; that color fills the rounded row background and, darkened, colors the text. Rows
 * are recycled through a ViewHolder tag, so sizes and fonts are set only on first inflation, while
 * per-row values are set on every bind.
 */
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

public class CategoryExpandableAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Child rows: the outer index is the group position and the inner index is the child position.
	 * Each map is keyed by the AppConfig attribute names.
	 */
	private ArrayList<ArrayList<Map<String, Object>>> data;
	/**
	 * One map per group row. Its size alone sets the group count.
	 */
	private ArrayList<Map<String, Object>> catData;
	private Context context;
	private ExternalResources re;
	/**
	 * Holds the colors read in order color1 to color7. It is indexed by group position modulo 7.
	 */
	ArrayList<Integer> myColorsArray;
	/**
	 * Font shared by the title and description of every row, loaded once per adapter.
	 */
	Typeface myTypeface;

	public CategoryExpandableAdapter(Context context, ArrayList<ArrayList<Map<String, Object>>> originalData, ArrayList<Map<String, Object>> catData) {
		this.data = originalData;
		this.catData = catData;
		this.context = context;
		re = new ExternalResources(context);
		myColorsArray = new ArrayList<Integer>();
		// A missing key falls back to 0, so the list always holds seven entries, which the modulo
		// 7 lookups below rely on.
		SharedPreferences settings = context.getSharedPreferences("Colors", Context.MODE_PRIVATE);
		myColorsArray.add(settings.getInt("color1", 0));
		myColorsArray.add(settings.getInt("color2", 0));
		myColorsArray.add(settings.getInt("color3", 0));
		myColorsArray.add(settings.getInt("color4", 0));
		myColorsArray.add(settings.getInt("color5", 0));
		myColorsArray.add(settings.getInt("color6", 0));
		myColorsArray.add(settings.getInt("color7", 0));
        // The font path is built from re.extStore and is read when the adapter is constructed, not
        // per row.
        myTypeface = Typeface.createFromFile(new File(re.extStore.getAbsolutePath() + "/res/drawable/font/BellGothicStd-Black.otf"));
	}
	
	@Override
	public int getGroupCount() {
		// The count comes from catData and includes the last group, which getGroupView renders
		// invisible.
		return catData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses data at the same index as catData, so data needs a list, possibly empty, for every
		// group up to this position.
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
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is returned, so the same ids repeat in every group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
    /**
     * Caches a row's subviews so a recycled row skips findViewById. It is stored as the row's view
     * tag.
     */
    static class ViewHolder {
        LinearLayout liMainLayout, textLayout, rateLayout;
        ImageView imageView, imageStatus, imageLoaded;
        ProgressBar progressBar;
        TextView txtTitle, txtDescr;
        
    }		

	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // One-time sizing, margins and fonts happen only on fresh inflation, and recycled rows
        // keep them.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater lInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = lInflater.inflate(R.layout.li_main, null);
            holder.liMainLayout = (LinearLayout)convertView.findViewById(R.id.li_main_layout);
            holder.textLayout = (LinearLayout)convertView.findViewById(R.id.textLayout);
            holder.rateLayout = (LinearLayout)convertView.findViewById(R.id.rateLayout);
            holder.imageView = (ImageView)convertView.findViewById(R.id.imgIco);
            holder.imageStatus = (ImageView)convertView.findViewById(R.id.imgStatus);
            holder.txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
            holder.txtDescr = (TextView)convertView.findViewById(R.id.txtDescr);
            holder.imageLoaded = (ImageView)convertView.findViewById(R.id.imgLoaded);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.load_progress);

    		LinearLayout.MarginLayoutParams liLParams = (LinearLayout.MarginLayoutParams) holder.imageView.getLayoutParams();
    		liLParams.setMargins(re.getDimensPx("layout_margin_left"), 0, 0, 0);

    		LinearLayout.MarginLayoutParams ltxtTitle = (LinearLayout.MarginLayoutParams) holder.txtTitle.getLayoutParams();
    		ltxtTitle.setMargins(re.getDimensPx("layout_margin_left"), 0, 0, 0);
    		LinearLayout.MarginLayoutParams ltxtDescr = (LinearLayout.MarginLayoutParams) holder.imageLoaded.getLayoutParams();
    		ltxtDescr.setMargins(0, 0, re.getDimensPx("layout_margin_left"), 0);
    		holder.imageStatus.getLayoutParams().width = re.getDimensPx("icosize_status");
    		holder.imageStatus.getLayoutParams().height = re.getDimensPx("icosize_status");
    		holder.imageStatus.setVisibility(View.VISIBLE);
    		holder.imageView.getLayoutParams().height = re.getDimensPx("icosize_main");
			holder.imageView.getLayoutParams().width = re.getDimensPx("icosize_main");
			holder.imageLoaded.getLayoutParams().width = re.getDimensPx("icosize_status");
			holder.imageLoaded.getLayoutParams().height = re.getDimensPx("icosize_status");
			holder.txtTitle.setTextSize(re.getDimens("fontsize_title"));
			holder.txtTitle.setTypeface(myTypeface);
			holder.txtDescr.setTextSize(re.getDimens("fontsize_descr"));
			holder.txtDescr.setTypeface(myTypeface);
			// Group rows never show the description or the progress bar, and nothing later in this
			// method turns them back on.
			holder.txtDescr.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		int bottomMargin;
		// An expanded group gets a 4 px bottom gap, a collapsed one gets none. These margins are
		// raw pixel values, not scaled by density.
		if (isExpanded) {
			bottomMargin = 4;
		} else {
			bottomMargin = 0;
		}
		LinearLayout.MarginLayoutParams llLParams = (LinearLayout.MarginLayoutParams) holder.liMainLayout.getLayoutParams();
		llLParams.setMargins(8, 4, 8, bottomMargin);
		// The eight radii are x/y pairs for the four corners starting at top-left and going
		// clockwise. All are 30, so every corner is rounded.
		RoundRectShape rond = new RoundRectShape(new float[] { 30, 30, 30, 30, 30, 30, 30, 30}, null, null);
		ShapeDrawable ColoredRectangle = new ShapeDrawable(rond);
		// For example, group 9 uses 9 % 7 = 2, which is the color from "color3".
		ColoredRectangle.getPaint().setColor(myColorsArray.get(groupPosition % 7));
		holder.liMainLayout.setBackgroundDrawable(ColoredRectangle);
        // Darkens the text color by subtracting 125 from each channel and clamping at 0. For
        // example, a background of (200, 100, 180) gives text of (75, 0, 55). Alpha is forced to
        // 255, so the text is opaque whatever the background alpha.
        int rTxt = Color.red(myColorsArray.get(groupPosition % 7)) - 125;
        if (rTxt < 0)
        	rTxt = 0;
        int bTxt = Color.blue(myColorsArray.get(groupPosition % 7)) - 125;
        if (bTxt < 0)
        	bTxt = 0;
        int gTxt = Color.green(myColorsArray.get(groupPosition % 7)) - 125;
        if (gTxt < 0)
        	gTxt = 0;
        int MyColor = Color.argb(255, rTxt, gTxt, bTxt);
        holder.txtTitle.setTextColor(MyColor);
        holder.txtDescr.setTextColor(MyColor);
		// The image is stored as a file path string. If no file exists at that path, the
		// icon_default drawable is shown instead.
		File imgFile  = new File(catData.get(groupPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE).toString());
        if(imgFile.exists()) {
		    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		    holder.imageView.setImageBitmap(myBitmap);
		} else {
			holder.imageView.setImageDrawable(re.getDrawable("icon_default"));
		}
        
    	// The arrow icon follows the expansion state on every bind.
    	if(isExpanded) {
    		holder.imageLoaded.setImageDrawable(re.getDrawable("cat_up"));
    	} else {
    		holder.imageLoaded.setImageDrawable(re.getDrawable("cat_dn"));
    	}

        // An empty status name hides the icon. Otherwise the name is resolved through
        // re.getDrawable. Visibility is reset in both branches because a recycled row may carry
        // the previous state.
        String img = catData.get(groupPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
        if(img.equals(""))
        	holder.imageStatus.setVisibility(View.GONE);
        else {
        	holder.imageStatus.setVisibility(View.VISIBLE);
            holder.imageStatus.setImageDrawable(re.getDrawable(img));
        }

        // Calling toString on a key absent from the map throws NullPointerException, so every
        // group map must hold the image, status and text keys.
        holder.txtTitle.setText(catData.get(groupPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());

        // The last group is kept as an invisible spacer row
        if(groupPosition == catData.size() - 1) {
        	convertView.setVisibility(View.INVISIBLE);
        } else {
        	// This is needed because a recycled view may have been the invisible last row.
        	convertView.setVisibility(View.VISIBLE);
        }
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = lInflater.inflate(R.layout.li_main, null);
            holder.liMainLayout = (LinearLayout)convertView.findViewById(R.id.li_main_layout);
            holder.textLayout = (LinearLayout)convertView.findViewById(R.id.textLayout);
            holder.rateLayout = (LinearLayout)convertView.findViewById(R.id.rateLayout);
            holder.imageView = (ImageView)convertView.findViewById(R.id.imgIco);
            holder.imageStatus = (ImageView)convertView.findViewById(R.id.imgStatus);
            holder.txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
            holder.txtDescr = (TextView)convertView.findViewById(R.id.txtDescr);
            holder.imageLoaded = (ImageView)convertView.findViewById(R.id.imgLoaded);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.load_progress);
    		LinearLayout.MarginLayoutParams llLParams = (LinearLayout.MarginLayoutParams) holder.liMainLayout.getLayoutParams();
    		// Children are indented on the left by the status icon size, which sets them apart
    		// from their group row.
    		llLParams.setMargins(re.getDimensPx("icosize_status"), 0, re.getDimensPx("layout_margin_right"), 0);
    		LinearLayout.MarginLayoutParams liLParams = (LinearLayout.MarginLayoutParams) holder.imageView.getLayoutParams();
    		liLParams.setMargins(re.getDimensPx("layout_margin_left"), 0, 0, 0);
    		LinearLayout.MarginLayoutParams ltxtTitle = (LinearLayout.MarginLayoutParams) holder.txtTitle.getLayoutParams();
    		ltxtTitle.setMargins(re.getDimensPx("layout_margin_left"), 0, 0, 0);
    		LinearLayout.MarginLayoutParams ltxtDescr = (LinearLayout.MarginLayoutParams) holder.txtDescr.getLayoutParams();
    		ltxtDescr.setMargins(re.getDimensPx("layout_margin_left"), 0, 0, 0);
    		LinearLayout.MarginLayoutParams ltxtDescr2 = (LinearLayout.MarginLayoutParams) holder.imageLoaded.getLayoutParams();
    		ltxtDescr2.setMargins(0, 0, re.getDimensPx("layout_margin_left"), 0);
    		holder.imageStatus.getLayoutParams().width = re.getDimensPx("icosize_status");
    		holder.imageStatus.getLayoutParams().height = re.getDimensPx("icosize_status");
    		holder.imageStatus.setVisibility(View.VISIBLE);
    		holder.imageView.getLayoutParams().height = re.getDimensPx("icosize_main");
			holder.imageView.getLayoutParams().width = re.getDimensPx("icosize_main");
			holder.imageLoaded.getLayoutParams().height = re.getDimensPx("icosize_status");
			holder.imageLoaded.getLayoutParams().width = re.getDimensPx("icosize_status");
			holder.txtDescr.setTextSize(re.getDimens("fontsize_descr"));
			holder.txtDescr.setTypeface(myTypeface);
			holder.txtTitle.setTextSize(re.getDimens("fontsize_title"));
			holder.txtTitle.setTypeface(myTypeface);
			LinearLayout.MarginLayoutParams liLProg = (LinearLayout.MarginLayoutParams) holder.progressBar.getLayoutParams();
			// The progress bar gets the same left and right margins as the child row.
			liLProg.setMargins(re.getDimensPx("icosize_status"), 0, re.getDimensPx("layout_margin_right"), 0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		int rTxt, gTxt, bTxt;
		// With a single child, childPosition is 0 and the first branch wins, so that row rounds
		// only its top corners.
		RoundRectShape rond;
		// Only the first and last child get rounded corners
		if(childPosition == 0)
			rond = new RoundRectShape(new float[] { 30, 30, 30, 30, 0, 0, 0, 0}, null,
				null);
		else if (isLastChild)
			rond = new RoundRectShape(new float[] { 0, 0, 0, 0, 30, 30, 30, 30}, null,
				null);
		else {
			// Null outer radii give a plain rectangle for middle children, so the children join
			// into one block under the group.
			rond = new RoundRectShape(null, null, null);
		}
		ShapeDrawable ColoredRectangle = new ShapeDrawable(rond);
		// Children use their group's color, so a group and its items share one color band.
		ColoredRectangle.getPaint().setColor(myColorsArray.get(groupPosition % 7));
		holder.liMainLayout.setBackgroundDrawable(ColoredRectangle);
        rTxt = Color.red(myColorsArray.get(groupPosition % 7)) - 125;
        if (rTxt < 0)
        	rTxt = 0;
        bTxt = Color.blue(myColorsArray.get(groupPosition % 7)) - 125;
        if (bTxt < 0)
        	bTxt = 0;
        gTxt = Color.green(myColorsArray.get(groupPosition % 7)) - 125;
        if (gTxt < 0)
        	gTxt = 0;
        int MyColor = Color.argb(255, rTxt, gTxt, bTxt);
        holder.txtTitle.setTextColor(MyColor);
        holder.txtDescr.setTextColor(MyColor);
        File imgFile  = new File(data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE).toString());
        if(imgFile.exists()) {
		    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		    holder.imageView.setImageBitmap(myBitmap);
		} else {
			holder.imageView.setImageDrawable(re.getDrawable("icon_default"));
		}
        // Set on every bind, since the layout's description may be in any state when a row is
        // reused.
        holder.txtDescr.setVisibility(View.VISIBLE);
        holder.txtTitle.setText(data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
        holder.txtDescr.setText(data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT2).toString());
        String img = data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
        if(img.equals(""))
        	holder.imageStatus.setVisibility(View.GONE);
        else  {
        	holder.imageStatus.setVisibility(View.VISIBLE);
            holder.imageStatus.setImageDrawable(re.getDrawable(img));
        }
        // Reuses img for the loaded marker. An empty name hides it, and any other name is resolved
        // as a drawable.
        img = data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_LOADED).toString();
        if(img.equals(""))
        	holder.imageLoaded.setVisibility(View.GONE);
        else {
        	holder.imageLoaded.setVisibility(View.VISIBLE);
            holder.imageLoaded.setImageDrawable(re.getDrawable(img));
        }
        // Boolean.parseBoolean is true only for "true", ignoring case, and any other string means
        // not loading. The progress is read only while loading, and Integer.parseInt throws
        // NumberFormatException if that value is not a whole number.
        Boolean loading = Boolean.parseBoolean(data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_LOADING).toString());
        if(loading) {
        	holder.progressBar.setVisibility(View.VISIBLE);
        	holder.progressBar.setProgress(Integer.parseInt(data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_PROGRESS).toString()));
        } else {
        	holder.progressBar.setVisibility(View.GONE);
        }
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}
}
