/*
 * Shows picked report photos plus an add slot and lets the user remove photos. A bean with an
 * empty path is drawn as the add button that opens the album sheet; any other bean has its file
 * decoded into the cover. The item at position MAX_CHOSE_SIZE - 1 has its cover hidden. removeItem
 * refreshes the view itself, while addItem and removeLastOne only change the shared list, so
 * callers using them must notify the adapter.
 */
package com.belrivel.conveniencenet.adapters.append;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.appendbeans.ReportImgBean;
import com.belrivel.conveniencenet.utils.ImgCompressUtil;
import com.belrivel.conveniencenet.utils.wigets.AlbumBottomSheet;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ReportNewPhotoItemAdapter extends RecyclerView.Adapter<ReportNewPhotoItemAdapter.ViewHolder>{
    List<ReportImgBean> list;
    LayoutInflater inflater;
    Activity activity;
    private final int MAX_CHOSE_SIZE  = 7;//已经有图片数量多一个添加
    AlbumBottomSheet albumBottomSheet;
    public ReportNewPhotoItemAdapter(List<ReportImgBean> list, Activity activity,AlbumBottomSheet albumBottomSheet) {
        this.list = list;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.albumBottomSheet = albumBottomSheet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) inflater.inflate(R.layout.activity_append_reportphoto_item,null));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An empty path marks the add placeholder; a null path would throw NullPointerException
        // here.
        if(list.get(position).path.equals("")){
            holder.chosedCover.setImageResource(R.mipmap.launch_add);
            holder.chosedCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for as many photos as slots remain: with three photos plus the
                    // placeholder the list size is 4, so 7 - 4 = 3 more may be picked.
                    albumBottomSheet.show(MAX_CHOSE_SIZE-list.size(),false, activity,1000);
                }
            });
        }else{
            // The file is decoded during bind, so it is decoded again on every rebind, including
            // after each notifyDataSetChanged.
            holder.chosedCover.setImageBitmap(ImgCompressUtil.decodeBitmap(list.get(position).path));
            holder.chosedCover.setOnClickListener(null);
        }
        // isChosed alone decides whether the delete icon shows; its click handler is attached
        // either way.
        holder.delete.setVisibility(list.get(position).isChosed?View.VISIBLE:View.INVISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; removeItem refreshes every row, so
                // later clicks see the updated positions.
                removeItem(position);
            }
        });
        // The row at index 6 stays in the list but its cover is hidden, so no more than six covers
        // are ever visible.
        if(position == MAX_CHOSE_SIZE-1){
            holder.chosedCover.setVisibility(View.GONE);
        }else{
            holder.chosedCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes by index and refreshes every row, so all captured positions are rebound.
     */
    public void removeItem(int position){
        list.remove(position);
        notifyDataSetChanged();
    }

    public ReportImgBean getItem(int position){
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void removeLastOne(){
        // Drops the last entry without notifying; an empty list throws IndexOutOfBoundsException.
        list.remove(list.size()-1);
    }

    public void addItem(ReportImgBean reportImgBean){
        // Appends without notifying, so the caller must refresh the adapter afterwards.
        list.add(reportImgBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        protected ImageView chosedCover;
        protected ImageView delete;
        protected RelativeLayout container;
        public ViewHolder(View itemView) {
            super(itemView);
            chosedCover = (ImageView) itemView.findViewById(R.id.chosed_cover);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
        }
    }
}
