/*
 * Shows a shop's album thumbnails and, on a tap, opens an image viewer fragment at that picture.
 * Each bind loads the thumbnail URL and installs a click listener that walks the whole list to
 * build matching lists of full and thumbnail paths, then adds a ShowImageFragment through a
 * fragment transaction. addAll appends to the list and clearAndAddAll replaces its contents, each
 * refreshing every row.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.ShopAlbumBean;
import com.belrivel.conveniencenet.fragments.simplefragments.ShowImageFragment;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class StoreGalleryAdapter extends RecyclerView.Adapter<StoreGalleryAdapter.ViewHolder> {
    public List<ShopAlbumBean.DataBean> list;
    public Activity activity;
    public LayoutInflater layoutInflater;
    public static final int ITEM_HEADER = 0;
    public StoreGalleryAdapter(Activity activity, List<ShopAlbumBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
        this.layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) layoutInflater.inflate(R.layout.activity_append_store_gallery_item, null));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only the thumbnail is loaded for the grid; the full picture paths go to the viewer.
        holder.pic.setImageURI(Uri.parse("http://www.images.example/"+ list.get(position).getPic_thumb()));
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an empty list; while a row exists to be tapped this always holds.
                if(list.size()>0){
                    List<String> picList = new ArrayList<>();
                    List<String> picListTrumb = new ArrayList<>();
                    // Both lists keep list order, so index i names the same picture in each and
                    // the tapped position lines up with them; tapping position 2 starts the viewer
                    // at the third entry of both lists.
                    for (int i = 0; i <list.size() ; i++) {
                        picList.add(list.get(i).getPic());
                        picListTrumb.add(list.get(i).getPic_thumb());
                    }
                    ShowImageFragment showImageFragment = ShowImageFragment.
                            newInstance(new ShowImageFragment.ShowImageData(position, picList,picListTrumb));
                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                    // Added by tag only, with no container view id.
                    ft.add(showImageFragment, "showImage");
                    // commitAllowingStateLoss still commits after the activity has saved its
                    // state, where commit would throw IllegalStateException; the transaction can
                    // then be lost if the state is restored.
                    ft.commitAllowingStateLoss();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addAll(List<ShopAlbumBean.DataBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<ShopAlbumBean.DataBean> list){
        // Clears first, so the adapter ends up holding exactly the given items.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        public ViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.pic);
        }


    }

}
