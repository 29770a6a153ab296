/*
 * Builds each list row from one attribute map: title, description, rating image and text, an icon
 * file path, and a numeric lock status. The status picks which lock badge to show, and the icon is
 * dimmed whenever a badge is visible. Video and survey availability reach the adapter through the
 * listener callbacks and, together with the per-id lock map, decide whether status 3 and 4 badges
 * appear. Row views are found once, styled from ExternalResources, and kept in a holder stored as
 * the row's tag for reuse.
 */
package biz.ralsavio.axhym.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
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
import biz.ralsavio.axhym.AppConfig;
import biz.ralsavio.axhym.ExternalResources;

import java.util.List;
import java.util.Map;

public class LockedItemAdapter extends SimpleAdapter implements AvailabilityListener {
	private Context context;
	private ExternalResources res;
	private List<? extends Map<String, ?>> mData;
	/**
	 * Keyed by item id; a status 3 or 4 badge shows only when the entry for that id holds the same
	 * code.
	 */
	Map<Integer, Integer> mapLocks;
	private AppTools mt;

	
	/**
	 * Both flags start false, so survey and video badges stay hidden until a callback sets them.
	 */
	boolean isVideoAvailable = false;
	boolean isSurveyAvailable = false;

	  // Holds a row's views so they are looked up only once per row
	  static class ViewHolder {
	      FrameLayout icoFrame;
	      LinearLayout txtFrame;
	      LinearLayout rateFrame;  
	      ImageView imgView;
	      ImageView imgLock;
	      ImageView imageRate;
	      TextView txtTitle;
	      TextView txtDescr;
	      TextView txtRate;
	  }

	/**
	 * The data list is also kept here so getView can read each row's map directly and fill the
	 * views itself.
	 */
	public LockedItemAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, Map<Integer, Integer> mapLocks) {
	    super(context, data, resource, from, to);
	    mData = data;
	    this.context=context;
	    this.mapLocks=mapLocks;
	    this.res=new ExternalResources(context);
	    this.mt=new AppTools(context);
	  }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Both values are parsed from the attributes' string form, so a missing key throws
		// NullPointerException and non-numeric text throws NumberFormatException.
		int rStat = Integer.parseInt(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_LOCK).toString());
		int chId = Integer.parseInt(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_ID).toString());
		
	    // Margins, sizes and colours are applied only when a row is inflated, because a recycled
	    // view keeps them.
	    if (convertView == null) {
	      holder = new ViewHolder();

	      LayoutInflater inflater = (LayoutInflater) context
	          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      convertView = inflater.inflate(R.layout.li, parent, false);
	      holder.icoFrame = (FrameLayout) convertView.findViewById(R.id.icoFrame);
	      holder.txtFrame = (LinearLayout) convertView.findViewById(R.id.textLayout);
	      holder.rateFrame = (LinearLayout) convertView.findViewById(R.id.rateLayout);
	      	      
	      holder.imgView = (ImageView) convertView.findViewById(R.id.imgIco);
	      holder.imgLock = (ImageView) convertView.findViewById(R.id.imgLock);
	      holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
	      holder.txtDescr = (TextView) convertView.findViewById(R.id.txtDescr);
	      holder.imageRate = (ImageView) convertView.findViewById(R.id.imgRate);
	      holder.txtRate = (TextView) convertView.findViewById(R.id.txtRate);

	      /*Применяем все стили*/
	      //Отступы - левая часть
		  ((ViewGroup.MarginLayoutParams) holder.icoFrame.getLayoutParams()).setMargins(res.getDimensPx("layout_margin_left"), 0, 0, 0);
		  ((ViewGroup.MarginLayoutParams) holder.txtFrame.getLayoutParams()).setMargins(res.getDimensPx("layout_margin_left"), 0, 0, 0);
		  //Отступы - правая часть (рейтинг)
		  ((ViewGroup.MarginLayoutParams) holder.rateFrame.getLayoutParams()).setMargins(0, 0, res.getDimensPx("layout_margin_right"), 0);
		  
	    	//Размер иконок
	      holder.imgView.getLayoutParams().height=res.getDimensPx("icosize_main");
	      holder.imgView.getLayoutParams().width=res.getDimensPx("icosize_main");
	      holder.imgLock.getLayoutParams().height=res.getDimensPx("icosize_lock");
	      holder.imgLock.getLayoutParams().width=res.getDimensPx("icosize_lock");

	      // Размер и цвет шрифтов
	      holder.txtTitle.setTextSize(res.getDimens("fontsize_title"));
	      holder.txtTitle.setTextColor(res.getColor("liTitle"));
	      holder.txtDescr.setTextSize(res.getDimens("fontsize_descr"));
	      holder.txtDescr.setTextColor(res.getColor("liDescr"));
	      holder.txtRate.setTextSize(res.getDimens("fontsize_descr"));
	      holder.txtRate.setTextColor(res.getColor("liDescr"));
	      // Only the height is set here; the width comes from the layout.
	      holder.imageRate.getLayoutParams().height=res.getDimensPx("icosize_rate");
	      convertView.setTag(holder);
	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    }
	    // Text, rating and badge are set on every call, since a recycled row may still show
	    // another item.
	    holder.txtTitle.setText(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
	    holder.txtDescr.setText(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_TEXT2).toString());
	    holder.imageRate.setImageDrawable(res.getDrawable(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_RATE).toString()));	    
	    holder.txtRate.setText(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_RATE2).toString());	    
	    // Full opacity by default; each branch that shows a badge lowers it to 100.
	    int opac=255;
	    //Замки
	    switch (rStat) {
	    case 0: holder.imgLock.setVisibility(View.GONE); break; //0 - бесплатный
	    case 1: //1 - замок рейтинга
	    	//Если показ имеет смысл
	    	if ((mt.getAppStoreID()==2) & AppConfig.isLocked) {
	    		holder.imgLock.setImageDrawable(res.getDrawable("ico_lock_rate"));
	    		holder.imgLock.setVisibility(View.VISIBLE);
	    		opac=100;
	            break;  
	    	} else {
	    		holder.imgLock.setVisibility(View.GONE);
	    	}
	    	break;
	    case 2: //Заблокирован
	    	holder.imgLock.setImageDrawable(res.getDrawable("ico_lock_buy"));
		    holder.imgLock.setVisibility(View.VISIBLE);
		    opac=100;
	        break;
	    case 3: //Опрос
	    	// For example, with status 3, id 7, survey available and mapLocks {7→3}, the poll
	    	// badge shows at alpha 100. With {7→4} or no entry for 7, the badge is hidden and the
	    	// icon stays at 255.
	    	if (isSurveyAvailable & mapLocks.containsKey(chId)) {
	    		if (mapLocks.get(chId)==3) {
			    	holder.imgLock.setImageDrawable(res.getDrawable("ico_lock_poll"));
			    	holder.imgLock.setVisibility(View.VISIBLE);
				    opac=100;
				    break;
	    		}
	    	}
	    	holder.imgLock.setVisibility(View.GONE);
	    	break;
	    case 4: //Видео
	    	// Same test as the survey case, but it uses the video flag and code 4.
	    	if (isVideoAvailable & mapLocks.containsKey(chId)) {
	    		if (mapLocks.get(chId)==4) {
			    	holder.imgLock.setImageDrawable(res.getDrawable("ico_lock_video"));
			    	holder.imgLock.setVisibility(View.VISIBLE);
				    opac=100;
				    break;
	    		}
	    	}
	    	holder.imgLock.setVisibility(View.GONE);
	    	break;
	    // Any other status code hides the badge.
	    default: holder.imgLock.setVisibility(View.GONE);
	    }

	    // A missing image attribute makes toString() throw NullPointerException, which selects the
	    // default icon, drawn with the same alpha.
	    try {
	    	// Alpha is set on every bind, so a recycled row that was dimmed goes back to 255 when
	    	// the new item has no badge.
	    	holder.imgView.setImageBitmap(BitmapFactory.decodeFile(mData.get(position).get(AppConfig.ATTRIBUTE_NAME_IMAGE).toString()));
	    	holder.imgView.setAlpha(opac);
	    } catch (NullPointerException npe) {
	    	//Если пути к изображению нет
	    	holder.imgView.setImageDrawable(res.getDrawable("icon_default"));
	    	holder.imgView.setAlpha(opac);
	    }

	    return convertView;
	}

	@Override
	public void OnVideoAvailableChange(boolean availability) {
		// Only the flag is stored; rows already drawn keep their badge until getView runs for them
		// again.
		isVideoAvailable=availability;		
	}

	@Override
	public void OnSurveyAvailableChange(boolean availability) {
		isSurveyAvailable=availability;
	}
	
}
