/*
 * Turns a list of maps into rounded, colored list rows, each with an icon, a title, a description
 * and an optional lock badge. The constructor reads seven saved colors from the "Colors"
 * preferences and loads a font from external storage. getView styles a row only when it inflates a
 * new view, caching its child views in a ViewHolder kept as the view's tag. It then binds the
 * row's texts, image, badge and colors on every call. Which badge appears depends on the row's
 * lock value, on the video and survey flags set through the AvailabilityListener callbacks, and on
 * mapLocks keyed by row ID.
 */
package biz.talrolor.main.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import biz.ralsavio.axhym.R;
import biz.ralsavio.axhym.AppTools;
import biz.ralsavio.axhym.adapters.AvailabilityListener;
import biz.ralsavio.axhym.AppConfig;
import biz.ralsavio.axhym.ExternalResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListItemAdapter extends SimpleAdapter implements AvailabilityListener{
    /**
     * Same list handed to SimpleAdapter; getView reads lock, id, texts and image path from each
     * map by AppConfig keys and calls toString on them, so a missing key throws
     * NullPointerException except for the image, whose failure is caught.
     */
    private List<? extends Map<String, ?>> mData;
    private Context context;
    private ExternalResources resources;
    private AppTools storeTools;
    /**
     * Maps a row ID to a lock type; a row with lock 3 or 4 shows its badge only when its ID is
     * present here with that same value.
     */
    Map<Integer,Integer> mapLocks;
    /**
     * Seven entries indexed by position % 7, so row colors repeat every seven rows; a color never
     * saved reads as 0, which has zero alpha.
     */
    ArrayList<Integer> colors;
    /**
     * When true, the icon frame keeps the white background set at inflation; otherwise it takes
     * the row color.
     */
    boolean whiteBack=false;
    Typeface myTypeface;
    public ListItemAdapter(Context context, List<? extends Map<String, ?>> data,
            int resource, String[] from, int[] to,Map<Integer,Integer> mapLocks,boolean whiteBack) {
        super(context, data, resource, from, to);
        mData = data;
        this.context=context;
        this.mapLocks=mapLocks;
        resources=new ExternalResources(context);
        colors=new ArrayList<Integer>();
        // Read once here, so colors saved later reach only adapters built after that.
        SharedPreferences colorsSave = context.getSharedPreferences("Colors", Context.MODE_PRIVATE);
        colors.add(colorsSave.getInt("color1",0));
        colors.add(colorsSave.getInt("color2",0));
        colors.add(colorsSave.getInt("color3",0));
        colors.add(colorsSave.getInt("color4",0));
        colors.add(colorsSave.getInt("color5",0));
        colors.add(colorsSave.getInt("color6",0));
        colors.add(colorsSave.getInt("color7",0));
        storeTools=new AppTools(context);
        // The font comes from a fixed path under extStore, so that file must exist there when the
        // adapter is built.
        myTypeface = Typeface.createFromFile(new File(resources.extStore.getAbsolutePath()+"/res/drawable/font/BellGothicStd-Black.otf"));
        this.whiteBack=whiteBack;
    }

    /**
     * Holds the row's child views so a recycled row skips findViewById; it is stored with setTag
     * and fetched with getTag.
     */
    static class ViewHolder {
        TextView txtTitle;
        TextView txtDescr;
        TextView txtRate;
        ImageView imageView;
        ImageView imageLock;
        ImageView imageRate;
        FrameLayout icoFrame;
        LinearLayout textLayout;
        LinearLayout rateLayout;
        LinearLayout mainLayout;
    }
    /**
     * Both flags start false, so lock 3 and lock 4 badges stay hidden until the listener callbacks
     * set them.
     */
    boolean isVideoAvailable=false;
    boolean isSurveyAvailable=false;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both values must be integer strings, or Integer.parseInt throws NumberFormatException;
        // they are parsed before the recycle check because the badge switch needs them in both
        // paths.
        int LockID = Integer.parseInt(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_LOCK).toString());
        ViewHolder holder;
        int ID = Integer.parseInt(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_ID).toString());
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.li,parent, false);
            holder.icoFrame = (FrameLayout) convertView.findViewById(R.id.icoFrame);
            holder.textLayout = (LinearLayout) convertView.findViewById(R.id.textLayout);
            holder.rateLayout = (LinearLayout) convertView.findViewById(R.id.rateLayout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgIco);
            holder.imageLock = (ImageView) convertView.findViewById(R.id.imgLock);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.txtDescr = (TextView) convertView.findViewById(R.id.txtDescr);
            holder.imageRate = (ImageView) convertView.findViewById(R.id.imgRate);
            holder.txtRate = (TextView) convertView.findViewById(R.id.txtRate);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayout);
            ((ViewGroup.MarginLayoutParams)holder.textLayout.getLayoutParams()).setMargins(18, 0, 0, 0);
            ((ViewGroup.MarginLayoutParams)holder.rateLayout.getLayoutParams()).setMargins(0, 0, 8, 0);
            holder.imageView.getLayoutParams().height = resources.getDimensPx("icosize_main");
            holder.imageView.getLayoutParams().width = resources.getDimensPx("icosize_main");
            holder.imageLock.getLayoutParams().height = resources.getDimensPx("icosize_lock");
            holder.imageLock.getLayoutParams().width = resources.getDimensPx("icosize_lock");
            holder.mainLayout.getLayoutParams().height = resources.getDimensPx("icosize_main");
            ((ViewGroup.MarginLayoutParams)holder.mainLayout.getLayoutParams()).setMargins(8, 0, 0, 0);
            holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
            holder.txtTitle.setTypeface(myTypeface);
            holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
            holder.txtRate
                    .setVisibility(View.GONE);
            holder.txtDescr
                    .setTypeface(myTypeface);
            holder.imageRate
                    .getLayoutParams().height = resources.getDimensPx("icosize_lock");
            // Eight radii give an x and y of 30 px for each of the four corners.
            RoundRectShape rr = new RoundRectShape(new float[]{30, 30, 30, 30, 30, 30, 30, 30}, null, null);
            ShapeDrawable bg = new ShapeDrawable(rr);
            ShapeDrawable bg_white = new ShapeDrawable(rr);
            bg_white.getPaint().setColor(Color.WHITE);
            // This color belongs to the position at inflation time; since the view may later be
            // reused for another position, the bind section below sets the background and text
            // colors again.
            bg.getPaint().setColor(colors.get(position % 7));
            if (whiteBack)
                holder.icoFrame
                        .setBackgroundDrawable(bg_white);
            else {
                holder.icoFrame
                        .setBackgroundDrawable(bg);
            }
            holder.mainLayout
                    .setBackgroundDrawable(bg);
            // text color is the item color darkened by 125 per channel
            int red = Color.red(colors.get(position % 7))-125;
            if (red < 0) red = 0;
            int blue = Color.blue(colors.get(position % 7))-125;
            if (blue < 0) blue = 0;
            int green = Color.green(colors.get(position % 7))-125;
            if (green < 0) green = 0;
            // Example: a row color with red 128, green 192 and blue 255 gives argb(255, 3, 67,
            // 130); a channel below 125, such as red 100, clamps to 0.
            int textColor=Color.argb(255, red, green, blue);
            holder.txtTitle
                    .setTextColor(textColor);
            holder.txtDescr
                    .setTextColor(textColor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTitle.setText(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
        holder.txtDescr.setText(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_TEXT2).toString());
        // Never changed before use, so the icon is always drawn fully opaque.
        int alpha = 255;
        // Every branch sets the badge visibility explicitly, so a recycled view never keeps the
        // badge of the row it showed before. Lock 0 and unknown values hide it, and lock 2 always
        // shows the buy badge.
        switch (LockID) {
            case 0:
                holder.imageRate
                        .setVisibility(View.GONE);
                break;
            case 1:
                // Single & on booleans evaluates both operands but gives the same result as &&;
                // the rate badge shows only when the store ID is 2 and AppConfig.isLocked is set.
                if ((storeTools.getAppStoreID()==2)&AppConfig.isLocked) {
                    holder.imageRate
                            .setImageDrawable(resources.getDrawable("ico_lock_rate"));
                    holder.imageRate
                            .setVisibility(View.VISIBLE);
                } else {
                    holder.imageRate
                            .setVisibility(View.GONE);
                }
                break;
            case 2:
                holder.imageRate
                        .setImageDrawable(resources.getDrawable("ico_lock_buy"));
                holder.imageRate
                        .setVisibility(View.VISIBLE);
                break;
            case 3:
                if (isSurveyAvailable&&mapLocks.containsKey(ID)){
                    // Unboxing is safe here because containsKey was checked first; an ID mapped to
                    // a different lock type hides the badge.
                    if (mapLocks.get(ID)==3){
                        holder.imageRate
                                .setImageDrawable(resources.getDrawable("ico_lock_poll"));
                        holder.imageRate
                                .setVisibility(View.VISIBLE);
                    } else {
                        holder.imageRate
                                .setVisibility(View.GONE);
                    }
                } else {
                    holder.imageRate
                            .setVisibility(View.GONE);
                }
                break;
            case 4:
                if (isVideoAvailable&&mapLocks.containsKey(ID)){
                    // Same rule as the survey case: the video flag must be on and mapLocks must
                    // map this ID to 4.
                    if (mapLocks.get(ID)==4){
                        holder.imageRate
                                .setImageDrawable(resources.getDrawable("ico_lock_video"));
                        holder.imageRate
                                .setVisibility(View.VISIBLE);
                    } else {
                        holder.imageRate
                                .setVisibility(View.GONE);
                    }
                }else {
                    holder.imageRate
                            .setVisibility(View.GONE);
                }
                break;
            default:
                holder.imageRate
                        .setVisibility(View.GONE);
                break;
        }
        // The catch covers a missing image entry, whose toString throws, and shows icon_default
        // instead; a path that cannot be decoded makes decodeFile return null without an
        // exception.
        try {
            holder.imageView
                    .setImageBitmap(BitmapFactory.decodeFile((mData.get(position).get(AppConfig.ATTRIBUTE_NAME_IMAGE).toString())));
            holder.imageView
                    .setAlpha(alpha);
        } catch (NullPointerException e) {
            holder.imageView
                    .setImageDrawable(resources.getDrawable("icon_default"));
        }
        // Built again on each bind so the colors follow the current position rather than the one
        // the view was first inflated for.
        RoundRectShape rr = new RoundRectShape(new float[]{30, 30, 30, 30, 30, 30, 30, 30}, null, null);
        ShapeDrawable bg = new ShapeDrawable(rr);
        ShapeDrawable bg_white = new ShapeDrawable(rr);
        bg_white.getPaint().setColor(Color.WHITE);
        bg.getPaint().setColor(colors.get(position % 7));
        // With whiteBack, the frame is left with the white drawable it got at inflation.
        if (!whiteBack) {
            holder.icoFrame
                    .setBackgroundDrawable(bg);
        }
        holder.mainLayout
                .setBackgroundDrawable(bg);
        int red = Color.red(colors.get(position % 7))-125;
        if (red < 0) red = 0;
        int blue = Color.blue(colors.get(position % 7))-125;
        if (blue < 0) blue = 0;
        int green = Color.green(colors.get(position % 7))-125;
        if (green < 0) green = 0;
        int textColor=Color.argb(255, red, green, blue);
        holder.txtTitle
                .setTextColor(textColor);
        holder.txtDescr
                .setTextColor(textColor);
        return convertView;
    }
    @Override
    public void OnVideoAvailableChange(boolean isVideoAvailable) {
        this.isVideoAvailable=isVideoAvailable;
    }

    @Override
    public void OnSurveyAvailableChange(boolean isSurveyAvailable) {
        this.isSurveyAvailable=isSurveyAvailable;
    }
}
