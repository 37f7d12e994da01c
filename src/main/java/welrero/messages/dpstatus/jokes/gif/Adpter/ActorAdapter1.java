/*
 * Binds Actors1 items to richer list rows showing a logo, a banner image, a title and a
 * description. As in the simpler adapter, getView inflates layoutId only when convertView is null.
 * It then stores the found child views in an Actor1ViewHolder set as the view's tag, and later
 * recycled rows read them back from the tag. Both images are fetched by Glide with all disk
 * caching and center crop, and the two texts come from the item at the given position.
 */
package welrero.messages.dpstatus.jokes.gif.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import welrero.messages.dpstatus.jokes.gif.R;

public class ActorAdapter1 extends ArrayAdapter<Actors1>{
	    
	    LayoutInflater inflater;
	    int layoutId;
	    ArrayList<Actors1>actors;
	    Actor1ViewHolder holder;
		private Animation animation;
	    
	    public ActorAdapter1(Context context, int resource, ArrayList<Actors1>objects){
	        super(context, resource, objects);
	        this.inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        this.layoutId=resource;
	        this.actors=objects;
	    }

	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
				animation = AnimationUtils.loadAnimation(getContext(), R.anim.blink); 
	       
	        if(convertView==null) {
	         
	            holder=new Actor1ViewHolder();
	         
	            // With a null root the inflated row's layout_* attributes are not applied against
	            // the list, so the row takes default sizing.
	            convertView = inflater.inflate(layoutId, null);
	          
	            holder.logo = ((ImageView) convertView.findViewById(R.id.applogo));
	            holder.banner = ((ImageView) convertView.findViewById(R.id.banner));
	            holder.installButton = ((ImageView) convertView.findViewById(R.id.installbtn));
	            holder.title = ((TextView) convertView.findViewById(R.id.appname1));
	            holder.description = ((TextView) convertView.findViewById(R.id.appdescription));

	            
	            // The tag is the only link between a recycled view and its holder; the else branch
	            // casts it back and relies on every row being built here.
	            convertView.setTag(holder);
	         
	        } else {
	            // The holder field is overwritten on each call, so it is valid only for the row
	            // currently being bound.
	            holder=(Actor1ViewHolder)convertView.getTag();
	        }
	        
	       
	        // Glide loads off the main thread and replaces any earlier request on the same
	        // ImageView, so a recycled row does not keep the previous item's image.
	        Glide.with(getContext()).load(actors.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.logo);
	        Glide.with(getContext()).load(actors.get(position).getBannerimage()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.banner);
	        holder.title.setText(actors.get(position).getName());
	        holder.description.setText(actors.get(position).getdescription());
	        return convertView;
	         
	    }
	    
	    /**
	     * Holds references to one row's child views, found once at inflation.
	     */
	    static class Actor1ViewHolder {
	        
	      public ImageView logo;
	      public ImageView banner;
	      public ImageView installButton;
	      public TextView title;
	      public TextView description;
	    }
	    
	}
