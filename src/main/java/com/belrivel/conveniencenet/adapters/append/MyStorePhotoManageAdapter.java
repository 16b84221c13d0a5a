/*
 * Displays a shop's photo album in a RecyclerView, with a delete mode set by setModel that reveals
 * a check area on each photo. Tapping a photo opens ShowImageFragment over the whole album,
 * starting at that photo. Tapping the check area toggles the item's isCheck flag, and
 * clearDeleteItem later removes every checked photo. The list passed to the constructor is held
 * and changed directly by addAll, clearDeleteItem and clearAndAddAll.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.ShopAlbumBean;
import com.belrivel.conveniencenet.fragments.simplefragments.ShowImageFragment;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class MyStorePhotoManageAdapter extends RecyclerView.Adapter<MyStorePhotoManageAdapter.ViewHolder>{
    List<ShopAlbumBean.DataBean> list;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Controls check_container visibility for every row; setModel changes it and rebinds all rows.
     */
    boolean isDeleteModel = false;
    public MyStorePhotoManageAdapter(Activity activity,List<ShopAlbumBean.DataBean> list) {
        this.list = list;
        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();

    }

    public void setModel(boolean isDeleteModel){
        this.isDeleteModel = isDeleteModel;
        notifyDataSetChanged();
    }

    @Override
    public MyStorePhotoManageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup)inflater.inflate(R.layout.activity_append_mystore_photomanage_item,null));
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The check icon is set again on each bind because holders are recycled: choose_1 when
        // checked, choose otherwise.
        holder.ischeck_img.setBackgroundDrawable(
                activity.getResources().getDrawable(list.get(position).isCheck?R.mipmap.choose_1:R.mipmap.choose)
        );
        // The thumbnail path is appended to a fixed server base address.
        holder.pic.setImageURI(Uri.parse("http://www.shop-server.example/"+list.get(position).getPic_thumb()));
        holder.check_container.setVisibility(isDeleteModel ? View.VISIBLE : View.GONE);
        // Creates a Listener that registers itself on both the photo and the check area and keeps
        // the position bound now.
        new Listener(holder.check_container,holder.pic,position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView pic;
        ImageView ischeck_img;
        RelativeLayout check_container;
        public ViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.pic);
            check_container = (RelativeLayout) itemView.findViewById(R.id.check_container);
            ischeck_img = (ImageView) itemView.findViewById(R.id.ischeck_img);
        }
    }

    private class Listener implements View.OnClickListener {
        RelativeLayout check_container;
        ImageView pic;
        int position;
        public Listener(RelativeLayout check_container,
                        ImageView pic,int position){
            this.check_container = check_container;
            this.pic = pic;
            this.position = position;
            this.pic.setOnClickListener(this);
            this.check_container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.pic:
                    // Builds parallel full-size and thumbnail path lists over the whole album so
                    // the viewer can page through every photo, with the tapped position as the
                    // starting index; the size check skips the viewer when the list is empty.
                    if (list.size()>0) {
                        List<String> picList = new ArrayList<>();
                        List<String> picListTrumb = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            picList.add(list.get(i).getPic());
                            picListTrumb.add(list.get(i).getPic_thumb());
                        }
                        ShowImageFragment showImageFragment = ShowImageFragment.newInstance(new ShowImageFragment.ShowImageData(position, picList,picListTrumb));
                        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                        // The fragment is added without a container under the tag "showImage";
                        // commitAllowingStateLoss lets the commit go ahead even after the activity
                        // has saved its state, and such a transaction is not restored if the
                        // activity is recreated.
                        ft.add(showImageFragment, "showImage");
                        ft.commitAllowingStateLoss();
                    }
                    break;
                case R.id.check_container:
                    setChecked(position);
                    break;
            }
        }
    }
    private void setChecked(int position) {
        Log.e("setChecked","list.get(position).isCheck :"+list.get(position).isCheck+"  ^  "+position);
        list.get(position).isCheck = !list.get(position).isCheck;
        notifyDataSetChanged();
    }

    /**
     * Appends a further batch of photos to the held list and rebinds.
     */
    public void addAll(List<ShopAlbumBean.DataBean> newList) {
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public ShopAlbumBean.DataBean getItem(int position){
        return list.get(position);
    }

    /**
     * Removes checked photos in one pass; decrementing i after a removal tests again the slot the
     * next element shifted into, so adjacent checked photos are all removed.
     */
    public void clearDeleteItem() {
        for(int i = 0;i<list.size();i++){
            if(list.get(i).isCheck){
                list.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the held list; passing that same list instance would leave it empty,
     * since it is cleared before addAll copies from it.
     */
    public void clearAndAddAll(List<ShopAlbumBean.DataBean> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }
}
