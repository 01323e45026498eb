/*
 * Drives the drawer's navigation list, where each TopicItem becomes a row with an icon and a
 * title. A tap either returns MainActivity to its menu fragment or starts FavouriteActivity, and
 * then closes the drawer. RecyclerView's create and bind callbacks delegate to createHolder and
 * bindHolder, and each holder attaches its click listener once and finds its row with
 * getAdapterPosition. The host activity must be MainActivity, because both the click branch and
 * closeDrawer cast to it.
 */
package com.zaltarix.aptitude.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarix.aptitude.FavouriteActivity;
import com.zaltarix.aptitude.MainActivity;
import com.zaltarix.aptitude.R;
import com.zaltarix.aptitude.model.TopicItem;

import java.util.ArrayList;

public class NavIconAdapter extends RecyclerView.Adapter<NavIconAdapter.NavIconViewHolder> {
    private Context context;
    private Activity activity;
    private ArrayList<TopicItem> navItems;


    public NavIconAdapter(Activity activity,
                          Context context,
                          ArrayList<TopicItem> navItems) {

        this.context = context;
        this.navItems = navItems;
        this.activity = activity;

    }

    /**
     * Throws ClassCastException if the adapter was built with any activity other than
     * MainActivity.
     */
    private void closeDrawer(){
        ((MainActivity)activity).closeDrawer();
    }

    @Override
    public int getItemCount() {

        Log.d("Database", "getItemCount");
        return navItems.size();

    }

    public NavIconViewHolder createHolder(ViewGroup parent, int viewType) {

        Log.d("Database", "onCreateViewHolder");
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        final View view = activity.getLayoutInflater().inflate(R.layout.nav_icon_list, parent, false);
        NavIconViewHolder holder = new NavIconViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(NavIconViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public void bindHolder(NavIconViewHolder holder, int position) {

        Log.d("Database", "onBindViewHolder");
        // Binding only sets icon and title. The click behaviour depends on position alone and not
        // on the item's contents, so the order of the list decides which row does what.
        final TopicItem icon = navItems.get(position);
        holder.icon.setImageResource(icon.getIconId());
        holder.label.setText(icon.getTitle());


    }

    @Override
    public NavIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }


    public class NavIconViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;
        public LinearLayout container;
        public LinearLayout colorBar;

        public NavIconViewHolder(View itemView) {

            super(itemView);
            label = (TextView) itemView.findViewById(R.id.iconNmae);
            icon = (ImageView) itemView.findViewById(R.id.ivicon);
            container = (LinearLayout) itemView.findViewById(R.id.llIconName);
            colorBar = (LinearLayout) itemView.findViewById(R.id.llcolor);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   int position=getAdapterPosition();
                   // the first entry returns to the home screen, the other opens favourites
                   if(position==0)
                   {
                       MainActivity mainActivity=(MainActivity)activity;
                       mainActivity.showMenuFragment();
                   }
                   else{
                       Intent intent = new Intent(activity, FavouriteActivity.class);
                       activity.startActivity(intent);
                   }
                    // Runs after either branch, so the drawer closes once the fragment switch or
                    // the new screen has been requested.
                    closeDrawer();

                }
            });

        }


    }
}
