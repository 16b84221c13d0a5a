/*
 * Shows a full-screen dialog that pages through remote pictures, each zoomable, with a counter
 * such as "2/5张" in a header. onCreate reads the picture names and the start index from the
 * arguments. initImage then prebuilds one page per picture and gives each String entry a Fresco
 * controller. onCreateDialog wraps those prebuilt pages in a ViewPager, and onPageSelected keeps
 * the counter in step with the visible page. The pages must exist before the dialog view is built,
 * so this order depends on onCreate running before onCreateDialog.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.samples.zoomable.DoubleTapGestureListener;
import com.facebook.samples.zoomable.ZoomableDraweeView;
import com.jpeng.progress.CircleProgress;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.util.UtilClear;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片显示
 */
public class ShowImageFragment extends DialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * newInstance stores ShowImageData under this key, and onCreate reads it only when there is no
     * "piclist" argument.
     */
    private static final String SHOW_IMG_DATA_KEY = "SHOW_IMG_DATA_KEY";

    private View head;
    /**
     * Holds one prebuilt page per picture, at the same index as piclist; it stays null when
     * piclist is empty.
     */
    private List<View> images;
    private TextView textView;
    private ViewPager viewPager;
    private boolean isHeadShow = true;

    /**
     * This list is raw because the "piclist" argument may hold entries of any type, and initImage
     * loads an image only for String entries.
     */
    private ArrayList piclist = new ArrayList();
    /**
     * Holds thumbnail names matched to piclist by index; initImage uses them only when both lists
     * have the same length.
     */
    private ArrayList<String> picTrumbList = new ArrayList<>();
    private int picIndex = 0;

    /**
     * Wraps the data under SHOW_IMG_DATA_KEY, so onCreate takes its ShowImageData branch.
     */
    public static ShowImageFragment newInstance(ShowImageData show) {
        Bundle args = new Bundle();
        args.putSerializable(SHOW_IMG_DATA_KEY, show);
        ShowImageFragment fragment = new ShowImageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // The arguments can take two forms: a serializable "piclist" with an int "picIndex",
            // or a ShowImageData under SHOW_IMG_DATA_KEY.
            Serializable arraylist = b.getSerializable("piclist");
            if (arraylist != null) {
                picIndex = b.getInt("picIndex");
                if (arraylist instanceof ArrayList) {
                    // A "piclist" value that is not an ArrayList leaves piclist empty, so no pages
                    // are built and the pager shows nothing.
                    piclist.addAll((ArrayList)arraylist);
                }
            }else{
                ShowImageData showImageData = (ShowImageData) b.getSerializable(SHOW_IMG_DATA_KEY);
                this.picIndex = showImageData.getPosition();
                this.piclist.addAll(showImageData.getPicList());
                this.picTrumbList.addAll(showImageData.getPicTrumbList());
            }
        }

        // The pages are built here so that they already exist when onCreateDialog attaches the
        // adapter.
        initImage();
    }

    /**
     * Inflates a page for each entry of piclist, so the pager's adapter only reuses views and
     * never inflates while swiping.
     */
    private void initImage() {
        int size = piclist.size();
        if (size > 0) {
            images = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                View itemview = LayoutInflater.from(getActivity()).inflate(R.layout.item_show_image, null);
                ZoomableDraweeView view = (ZoomableDraweeView) itemview.findViewById(R.id.sdv_show_image);
                // A single tap closes the dialog through MySingleTouch, while double-tap zoom
                // comes from the base listener.
                view.setTapListener(new MySingleTouch(view));
                //增加触摸点可以移动图片
                view.setAllowTouchInterceptionWhileZoomed(true);
                view.setOnClickListener(this);

                // Each page gets its own progress drawable, because each hierarchy draws its own
                // loading state.
                CircleProgress circleProgress = new CircleProgress.Builder()
                        .setProgressColor(Color.parseColor("#ff4466"))
                        .setCircleRadius(100)
                        .setTextSize(40)
                        .setTextColor(Color.parseColor("#ffffff"))
                        .build();

                Object object =  piclist.get(i);

                // A non-String entry still gets a page, but with no controller, so that page stays
                // blank.
                if (object instanceof String) {
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                    // The thumbnail is used as a low-resolution preview only when the counts match
                    // and its entry is not null. For example, 3 pictures with 2 thumbnails means
                    // every page loads through setUri alone.
                    if(picTrumbList.size() == size && picTrumbList.get(i) != null){
                        builder.setLowResImageRequest(ImageRequest.fromUri("http://img.example/" + picTrumbList.get(i)));
                        builder.setImageRequest(ImageRequest.fromUri("http://img.example/" + (String) object));
                    }else{
                        builder.setUri("http://img.example/" + (String) object);
                    }
                    DraweeController controller = builder.build();
                    view.setController(controller);
                    GenericDraweeHierarchy hierarchy = view.getHierarchy();
                    // The failure image and the progress ring are both centred without scaling
                    // them up to fill the page.
                    hierarchy.setFailureImage(R.mipmap.load_failed, ScalingUtils.ScaleType.CENTER_INSIDE);
                    hierarchy.setProgressBarImage(circleProgress, ScalingUtils.ScaleType.CENTER_INSIDE);
                    view.setHierarchy(hierarchy);
                }

                images.add(itemview);
            }
        }
    }

    /**
     * Clicking the header closes the dialog. The pager opens on picIndex.
     */
    private View initView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_showimage, null);
        ViewUtils.loadView(this, inflate);
        head = inflate.findViewById(R.id.rl_show_image_head);
        inflate.findViewById(R.id.rl_show_image_head).setOnClickListener(this);
        textView = (TextView) inflate.findViewById(R.id.tv_show_image_head);
        viewPager = (ViewPager) inflate.findViewById(R.id.vp_show_image);
        viewPager.setAdapter(new ShowPagerAdapter());
        viewPager.setOnPageChangeListener(this);
        // The ViewPager already starts at page 0, so it only needs moving for a later index.
        if (picIndex != 0) {
            viewPager.setCurrentItem(picIndex);
        }
        return inflate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int size = piclist.size();
        View initView = initView();
        // The counter is 1-based. For example, picIndex 2 with 5 pictures shows "3/5张", and the
        // same text is set later by onPageSelected.
        if (picIndex == 0) {
            textView.setText("1/" + size + "张");
        }else{
            textView.setText(picIndex+1 + "/" + size + "张");
        }
        // The fullscreen no-action-bar theme makes the dialog cover the whole screen.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen).setView(initView).create();
        alertDialog.getWindow().setWindowAnimations(R.style.dialog_style);
        return alertDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only piclist is emptied here; the prebuilt pages in images are not touched.
        piclist.clear();
        System.gc();
        UtilClear.clear(this);
    }

    //大图显示类
    class ShowPagerAdapter extends PagerAdapter {
        /**
         * The parent check keeps a page that is already attached from being added again, since
         * addView rejects a child that already has a parent. The page view itself is returned as
         * the key, which isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (images.get(position).getParent() == null) {
                container.addView(images.get(position));
            }
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view by position; it stays in images for reuse.
            container.removeView(images.get(position));
        }

        @Override
        public int getCount() {
            // images is only created when there is at least one picture
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Both the header and a picture's click close the dialog.
        switch (v.getId()) {
            case R.id.rl_show_image_head:
                dismiss();
                break;
            case R.id.sdv_show_image:
                dismiss();
                break;
        }
    }

    /**
     * Makes the header visible, then fades it from 0 to 1 while growing it vertically from 10% to
     * full height over 500 ms.
     */
    private void showHead() {
        head.setVisibility(View.VISIBLE);
        AnimationSet animationset = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
        animationset.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0.1f, 1f);
        scaleAnimation.setDuration(500);
        animationset.addAnimation(scaleAnimation);
        head.startAnimation(animationset);
    }

    /**
     * Does the reverse of showHead: it fades the header out and shrinks it vertically to 10% over
     * 500 ms, after marking it invisible.
     */
    private void dismissHead() {
        head.setVisibility(View.INVISIBLE);
        AnimationSet animationset = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        animationset.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 0.1f);
        scaleAnimation.setDuration(500);
        animationset.addAnimation(scaleAnimation);
        head.startAnimation(animationset);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based, so +1 gives the page number the user sees.
        textView.setText((position + 1) + "/" + piclist.size() + "张");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Draws loading progress as a ring in the middle of the bounds. A level from 0 to maxLevel
     * maps to a sweep of 0 to 360 degrees; for example, level 2500 gives 360*2500/10000 = 90
     * degrees.
     */
    public class ImageLoadProgressBar extends ProgressBarDrawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mLevel = 0;
        private int maxLevel = 10000;


        @Override
        protected boolean onLevelChange(int level) {
            // Saves the level and asks for a redraw; returning true tells the drawable framework
            // that the level change affected the drawing.
            mLevel = level;
            invalidateSelf();
            return true;
        }

        @Override
        public void draw(Canvas canvas) {
            // With hide-when-zero set, nothing is drawn until loading has made some progress.
            if (getHideWhenZero() && mLevel == 0) {
                return;
            }

            // The full background ring is drawn first, so the progress arc sits on top of it.
            drawBar(canvas, maxLevel, getBackgroundColor());
            drawBar(canvas, mLevel, getColor());

        }

        private void drawBar(Canvas canvas, int level, int color) {
            Rect bounds = getBounds();

            // The ring spans 40% to 60% of the right and bottom edges. For example, bounds
            // (0,0,1000,800) give (400,320,600,480).
            RectF rectF = new RectF((float) (bounds.right * 0.4), (float) (bounds.bottom * 0.4), (float) (bounds.right * 0.6), (float) (bounds.bottom * 0.6));
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(20);
            // Level 0 gives an empty arc, so drawing is skipped.
            if (level != 0) {
                canvas.drawArc(rectF, 0, 360 * level / maxLevel, false, mPaint);
            }

        }

    }

    /**
     * Adds closing on a single tap to the double-tap zoom handling of the base listener.
     */
    private class MySingleTouch extends DoubleTapGestureListener {

        public MySingleTouch(ZoomableDraweeView draweeView) {
            super(draweeView);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Closes the dialog and then lets the base class handle the tap as usual.
            dismiss();
            return super.onSingleTapUp(e);
        }

    }

    /**
     * Serializable so that it can travel in the fragment's argument Bundle. position is the
     * 0-based start page, and picTrumbList is matched to picList by index.
     */
    public static class ShowImageData implements Serializable{
        private int position;
        private List<String> picList;
        private List<String> picTrumbList;

        public ShowImageData(int position, List<String> picList, List<String> picTrumbList) {
            this.position = position;
            this.picList = picList;
            this.picTrumbList = picTrumbList;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<String> getPicList() {
            return picList;
        }

        public void setPicList(List<String> picList) {
            this.picList = picList;
        }

        public List<String> getPicTrumbList() {
            return picTrumbList;
        }

        public void setPicTrumbList(List<String> picTrumbList) {
            this.picTrumbList = picTrumbList;
        }

        @Override
        public String toString() {
            return "ShowImageData{" +
                    "position=" + position +
                    ", picList=" + picList +
                    ", picTrumbList=" + picTrumbList +
                    '}';
        }
    }

}
