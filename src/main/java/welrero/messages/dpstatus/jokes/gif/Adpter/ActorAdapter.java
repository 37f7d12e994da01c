/*
 * Binds a list of Actors to list rows, each showing the item's image and its name, with a blink
 * animation set on the image. getView inflates the row layout only when no recycled view is passed
 * in. It keeps the two child views in an ActorViewHolder stored as the row's tag, so recycled rows
 * skip the findViewById lookups. The list given to the constructor goes both to ArrayAdapter and
 * to actors, which getView indexes by position.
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

public class ActorAdapter extends ArrayAdapter<Actors> {

	LayoutInflater inflater;
	int layoutId;
	ArrayList<Actors> actors;
	ActorViewHolder holder;
	private Animation animation;

	public ActorAdapter(Context context, int resource, ArrayList<Actors> objects) {
		super(context, resource, objects);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutId = resource;
		this.actors = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh Animation is loaded on every call, so each bound row gets its own instance
		// rather than sharing one running animation.
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.blink); 

		if (convertView == null) {

			holder = new ActorViewHolder();
			// Inflating with a null root means the layout's own layout_* attributes are not
			// resolved against the parent.
			convertView = inflater.inflate(layoutId, null);

			holder.logo = ((ImageView) convertView.findViewById(R.id.applogo));
			holder.name = ((TextView) convertView.findViewById(R.id.appname));
			// Selecting the name view is what lets a TextView scroll as a marquee when its layout
			// sets that ellipsize mode.
			holder.name.setSelected(true);
	
			convertView.setTag(holder);

		} else {
			// The holder field is overwritten on each call, so it only refers to the row being
			// bound right now.
			holder = (ActorViewHolder) convertView.getTag();
		}
		
		// Glide fetches asynchronously and caches all variants on disk; loading into a recycled
		// ImageView replaces that view's earlier request.
		Glide.with(getContext()).load(actors.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.logo);
		holder.name.setText(actors.get(position).getName());
		holder.logo.setAnimation(animation);
		
		return convertView;

	}

	/**
	 * Caches a row's child views so rebinding a recycled row costs no view lookups.
	 */
	static class ActorViewHolder {

		public TextView name;
		public ImageView logo;	

	}

}
