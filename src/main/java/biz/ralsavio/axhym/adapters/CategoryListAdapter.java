/*
 * Supplies views for a two-level expandable list. Group rows come from a list of category
 * attribute maps, and child rows come from a parallel list of item-map lists that share the same
 * group index. Both kinds of row inflate the same row layout and keep its views in a ViewHolder
 * stored as the view's tag. Sizing, margins, fonts and colors from ExternalResources are therefore
 * applied once per inflated view, and only the parts that depend on data are rebound when a view
 * is reused. Icons are decoded from file paths held in the maps, and string attributes switch the
 * status, loaded and progress indicators on or off.
 */
package biz.ralsavio.axhym.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class CategoryListAdapter extends BaseExpandableListAdapter {
    /**
     * Holds the item maps for each category, indexed by the same group position as catData. It
     * needs at least as many lists as catData has entries, because the group count is taken from
     * catData.
     */
    private ArrayList<ArrayList<Map<String, Object>>> data;
    /**
     * Holds one attribute map per category row. Its size sets the group count, and its last entry
     * is drawn as the invisible placeholder row.
     */
    private ArrayList<Map<String, Object>> catData;
    private Context context;
    /**
     * Caches the row layout's child views so that lookup and styling happen only when a row is
     * first inflated.
     */
    static class ViewHolder {
        LinearLayout liMainLayout;
        LinearLayout textLayout;
        LinearLayout rateLayout;
        ImageView imageView;
        ImageView imageStatus;
        TextView txtTitle;
        TextView txtDescr;
        ImageView imageLoaded;
        ProgressBar progressBar;
    }

    /**
     * Resolves dimensions, colors and drawables by name; one instance is shared by every row bind.
     */
    private ExternalResources resources;
    public CategoryListAdapter(Context context, ArrayList<ArrayList<Map<String, Object>>> data,ArrayList<Map<String, Object>> catData) {
        this.data = data;
        this.catData=catData;
        this.context = context;
        resources = new ExternalResources(context);
    }
    @Override
    public int getGroupCount() {
        // The group count follows the category list, not the outer item list.
        return this.catData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // ArrayList.get throws IndexOutOfBoundsException if data has fewer lists than catData has
        // entries.
        return this.data.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's item list, not its category map.
        return this.data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.data.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so the same ids appear in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and styled here; a recycled view already carries its
        // holder in the tag and keeps its styling.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.li_main, null);

            holder.liMainLayout=(LinearLayout)convertView.findViewById(R.id.li_main_layout);
            holder.textLayout=(LinearLayout)convertView.findViewById(R.id.textLayout);
            holder.rateLayout=(LinearLayout) convertView.findViewById(R.id.rateLayout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgIco);
            holder.imageStatus=(ImageView)convertView.findViewById(R.id.imgStatus);
            holder.txtTitle=(TextView)convertView.findViewById(R.id.txtTitle);
            holder.txtDescr=(TextView)convertView.findViewById(R.id.txtDescr);
            holder.imageLoaded=(ImageView)convertView.findViewById(R.id.imgLoaded);
            holder.progressBar=(ProgressBar)convertView.findViewById(R.id.load_progress);

            // Group rows use the same left-margin value on both sides of the row container,
            // whereas child rows indent by the status-icon size.
            ViewGroup.MarginLayoutParams parlm = (ViewGroup.MarginLayoutParams) holder.liMainLayout.getLayoutParams();
            parlm.setMargins(resources.getDimensPx("layout_margin_left"),0,resources.getDimensPx("layout_margin_left"), 0);

            ViewGroup.MarginLayoutParams parim = (ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
            parim.setMargins(resources.getDimensPx("layout_margin_left"),0,0, 0);

            ViewGroup.MarginLayoutParams partxttitle = (ViewGroup.MarginLayoutParams) holder.txtTitle.getLayoutParams();
            partxttitle.setMargins(resources.getDimensPx("layout_margin_left"),0,0, 0);

            holder.imageStatus.getLayoutParams().width = resources.getDimensPx("icosize_status");
            holder.imageStatus.getLayoutParams().height = resources.getDimensPx("icosize_status");
            // This visibility is only a starting value, because every bind below sets it again
            // from the status attribute.
            holder.imageStatus.setVisibility(View.VISIBLE);

            holder.imageView.getLayoutParams().height = resources.getDimensPx("icosize_main");
            holder.imageView.getLayoutParams().width = resources.getDimensPx("icosize_main");

            holder.imageLoaded.getLayoutParams().width = resources.getDimensPx("icosize_status");
            holder.imageLoaded.getLayoutParams().height = resources.getDimensPx("icosize_status");

            holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
            holder.txtTitle.setTextColor(resources.getColor("liTitle"));

            holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
            holder.txtDescr.setTextColor(resources.getColor("liDescr"));

            // Group rows never show the description or the progress bar; both are hidden once at
            // inflation and are not touched on rebind.
            holder.txtDescr.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

            // Stores the holder so that the else branch can recover it when the view is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image attribute is treated as a file path; if the key is missing, get returns null
        // and toString throws.
        File imgFile = new  File(this.catData.get(groupPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE).toString());
        if(imgFile.exists()){
            // The bitmap is decoded again on every bind, including rebinds of recycled views.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            holder.imageView.setImageBitmap(myBitmap);
        }else{
            holder.imageView.setImageDrawable(resources.getDrawable("icon_default"));
        }

        // On group rows the imageLoaded slot shows the expand or collapse arrow, while on child
        // rows it shows the loaded-state drawable.
        if(isExpanded){
            holder.imageLoaded.setImageDrawable(resources.getDrawable("cat_up"));
        }else {
            holder.imageLoaded.setImageDrawable(resources.getDrawable("cat_dn"));
        }

        String tmp = this.catData.get(groupPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
        // An empty status string hides the icon; any other value is passed to getDrawable as a
        // drawable name.
        if(tmp.equals("")){
            holder.imageStatus.setVisibility(View.GONE);
        }else {
            holder.imageStatus.setVisibility(View.VISIBLE);
            holder.imageStatus.setImageDrawable(resources.getDrawable(tmp));
        }

        holder.txtTitle.setText(this.catData.get(groupPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());

        // The last category row is kept as an invisible placeholder
        if(groupPosition==catData.size()-1){
            convertView.setVisibility(View.INVISIBLE);
        }else {
            // A recycled view may carry INVISIBLE from the last row, so visibility has to be reset
            // explicitly for every other row.
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Builds the same layout as group rows, but with the child-row indentation and margins.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.li_main, null);

            holder.liMainLayout=(LinearLayout)convertView.findViewById(R.id.li_main_layout);
            holder.textLayout=(LinearLayout)convertView.findViewById(R.id.textLayout);
            holder.rateLayout=(LinearLayout) convertView.findViewById(R.id.rateLayout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgIco);
            holder.imageStatus=(ImageView)convertView.findViewById(R.id.imgStatus);
            holder.txtTitle=(TextView)convertView.findViewById(R.id.txtTitle);
            holder.txtDescr=(TextView)convertView.findViewById(R.id.txtDescr);
            holder.imageLoaded=(ImageView)convertView.findViewById(R.id.imgLoaded);
            holder.progressBar=(ProgressBar)convertView.findViewById(R.id.load_progress);

            ViewGroup.MarginLayoutParams parrl = (ViewGroup.MarginLayoutParams) holder.liMainLayout.getLayoutParams();
            // The row is indented on the left by the status-icon size and uses the right-margin
            // value on the right.
            parrl.setMargins(resources.getDimensPx("icosize_status"),0,resources.getDimensPx("layout_margin_right"), 0);

            ViewGroup.MarginLayoutParams parim = (ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
            parim.setMargins(resources.getDimensPx("layout_margin_left"),0,0, 0);

            ViewGroup.MarginLayoutParams parts = (ViewGroup.MarginLayoutParams) holder.txtTitle.getLayoutParams();
            parts.setMargins(resources.getDimensPx("layout_margin_left"),0,0, 0);

            // Only child rows show a description, so only they give it a left margin.
            ViewGroup.MarginLayoutParams partdescr = (ViewGroup.MarginLayoutParams) holder.txtDescr.getLayoutParams();
            partdescr.setMargins(resources.getDimensPx("layout_margin_left"),0,0, 0);

            holder.imageStatus.getLayoutParams().width = resources.getDimensPx("icosize_status");
            holder.imageStatus.getLayoutParams().height = resources.getDimensPx("icosize_status");
            holder.imageStatus.setVisibility(View.VISIBLE);

            holder.imageView.getLayoutParams().height =resources.getDimensPx("icosize_main");
            holder.imageView.getLayoutParams().width =resources.getDimensPx("icosize_main");

            holder.imageLoaded.getLayoutParams().height = resources.getDimensPx("icosize_status");
            holder.imageLoaded.getLayoutParams().width = resources.getDimensPx("icosize_status");

            holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
            holder.txtDescr.setTextColor(resources.getColor("liDescr"));

            holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
            holder.txtTitle.setTextColor(resources.getColor("liTitle"));
            ViewGroup.MarginLayoutParams parprb = (ViewGroup.MarginLayoutParams) holder.progressBar.getLayoutParams();

            // Adds 10 pixels beyond the row margins; for example, with icosize_status at 24 and
            // layout_margin_right at 16, the bar gets margins of 34 on the left and 26 on the
            // right.
            parprb.setMargins(resources.getDimensPx("icosize_status") + 10, 0, resources.getDimensPx("layout_margin_right") + 10, 0);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each child's attributes are read from data at the position given by group and child.
        File imgFile = new  File(this.data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE).toString());

        if(imgFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            holder.imageView.setImageBitmap(myBitmap);

        }else{
            holder.imageView.setImageDrawable(resources.getDrawable("icon_default"));
        }
        holder.txtTitle.setText(this.data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
        // The second text attribute fills the description, and child binds never change the
        // description's visibility.
        holder.txtDescr.setText(this.data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT2).toString());
        String tmp = this.data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
        if(tmp.equals("")){
            holder.imageStatus.setVisibility(View.GONE);
        }else{
            holder.imageStatus.setVisibility(View.VISIBLE);
            holder.imageStatus.setImageDrawable(resources.getDrawable(tmp));
        }
        // The loaded attribute works like the status attribute: an empty string hides the icon,
        // and any other value names a drawable.
        tmp = this.data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_LOADED).toString();
        if(tmp.equals("")){
            holder.imageLoaded.setVisibility(View.GONE);
        }else{
            holder.imageLoaded.setVisibility(View.VISIBLE);
            holder.imageLoaded.setImageDrawable(resources.getDrawable(tmp));
        }

        tmp = this.data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_LOADING).toString();
        // Boolean.parseBoolean accepts only "true" in any letter case, so "TRUE" shows the bar
        // while "1" or "yes" hide it.
        if(Boolean.parseBoolean(tmp)){
            holder.progressBar.setVisibility(View.VISIBLE);
            // The progress value must parse as an int, such as "42", or Integer.parseInt throws
            // NumberFormatException; it is read only while loading is true.
            holder.progressBar.setProgress(Integer.parseInt(this.data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_PROGRESS).toString()));
        }else{
            // Hiding the bar here matters on reuse, because a recycled view may still show a bar
            // from an item that was loading.
            holder.progressBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, whatever its loading state.
        return true;
    }
}
