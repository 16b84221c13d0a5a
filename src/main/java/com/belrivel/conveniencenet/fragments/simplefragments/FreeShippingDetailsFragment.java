/*
 * Shows the details of one free-shipping shop and lets the user view its coupon, follow the shop,
 * call it and browse its photos. newInstance stores the id and title in the arguments, onCreate
 * reads them back, and doBusiness sends the id and the stored uid to GetFreeShippingDetails. On
 * success it fills the text views and the banner and stores the coupon id, shop jid and phone as
 * view tags; widgetClick later reads those tags back. onResume hides the host's search view and
 * records that in isShowSearch, so onDestroy can restore it. Banner pictures load through Fresco
 * in the inner loader, and a banner click opens ShowImageFragment.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.index.DiscountDetailsActivity;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.data.model.FreeShippingDetailsData;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.internet.GetFreeShippingDetails;
import com.belrivel.conveniencenet.internet.GetToAttention;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.DensityUtil;
import com.belrivel.conveniencenet.utils.Log;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;
import com.zcx.helper.http.AsyCallBack;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FreeShippingDetailsFragment extends BaseFragment implements OnBannerClickListener {

    /**
     * Host activity, set in onAttach; it supplies the progress dialog, the title and the search
     * view used throughout.
     */
    private BaseActivity activity;
    private TextView tvShipping;
    private TextView tvShippingFront;
    private TextView tvSippingBehind;

    private TextView tvAddress;
    private View youhuiquan;
    private View attention;
    /**
     * Detail id from the arguments; doBusiness sends it as the lookup key.
     */
    private String detailsId;
    /**
     * Title passed in by the caller; onDestroy puts it back on the host, which doBusiness had
     * retitled with the shop name.
     */
    private String detailsTitle;
    private static final String DETAIL_ID = "details_id";
    private static final String DETAIL_TITLE = "DETAIL_TITLE";
    private View callPhone;
    /**
     * Full-size image paths, kept only so a banner click can hand them to the image viewer
     * together with the thumbnails.
     */
    private List<String> free_image;
    private List<String> free_image_thumb;
    private Banner banner;
    /**
     * True when onResume found the search view visible and hid it, so onDestroy knows to show it
     * again.
     */
    private boolean isShowSearch = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host extends BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    /**
     * Create this fragment only through this factory, because onCreate reads both values from the
     * arguments and would throw NullPointerException without them.
     */
    public static FreeShippingDetailsFragment newInstance(String id, String title) {
        Bundle args = new Bundle();
        args.putString(DETAIL_ID, id);
        args.putString(DETAIL_TITLE, title);
        FreeShippingDetailsFragment fragment = new FreeShippingDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        detailsId = getArguments().getString(DETAIL_ID);
        detailsTitle = getArguments().getString(DETAIL_TITLE);
        Log.d(TAG, "--> onCreate() id = " + detailsId);
    }

    /**
     * Runs the detail request again with the host activity as context.
     */
    public void reloadDatas() {
        doBusiness(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the search view while the details are shown; any other state leaves isShowSearch
        // false.
        if (activity.getSearchView().getVisibility() == View.VISIBLE) {
            isShowSearch = true;
            activity.getSearchView().setVisibility(View.GONE);
        }
        activity.showTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.setTitle(detailsTitle);
        // Shows the search bar again only if this fragment hid it, after dismissing the title that
        // onResume showed.
        if (isShowSearch) {
            activity.dismissTitle();
            activity.getSearchView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the host's menu items so none appear over this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_free_shipping_details;
    }

    @Override
    public void widgetClick(final View view) {
        switch (view.getId()) {
            case R.id.bn_shippingdetails_youhuiquan:
                Log.d(TAG, "--> 查看优惠券");
                //查看优惠券
                String[] split = ((String) view.getTag()).split(",");
                // A tid of 0 or -1 means the shop has no coupon, the same rule doBusiness uses to
                // hide this button.
                if (split[0].equals("0")||split[0].equals("-1")) {
                    Toast.makeText(getActivity(), "该店铺还没有优惠券", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), DiscountDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("DISCOUNT_DETAILS_KEY", split[0]);
                    bundle.putBoolean("START_OWN", split[1].equals(BaseApplication.spUtils.getString("jid","-1")));
                    bundle.putString("START_WHERE", "2");
                    bundle.putSerializable("START_THIS_ACTIVITY", getActivity().getClass());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.bn_freeshipping_details_attention:
                Log.d(TAG, "--> 关注");
                // A uid of "-1" means no user is stored, so the user is sent to LoginActivity with
                // the current activity class under LOGIN_KEY.
                String uid = BaseApplication.spUtils.getString("uid", "-1");
                if ("-1".equals(uid)) {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    Bundle loginBundle = new Bundle();
                    loginBundle.putSerializable("LOGIN_KEY", getActivity().getClass());
                    loginIntent.putExtras(loginBundle);
                    startActivity(loginIntent);
                } else {
                    // The tag holds the shop's jid; following your own shop is refused before any
                    // request is sent.
                    if (((String) view.getTag()).equals(BaseApplication.spUtils.getString("jid", "-1"))) {
                        Toast.makeText(getActivity(), "不能关注自己的店铺", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    activity.showProgress();
                    // The toggle shows at once, before the request finishes; selected means "not
                    // followed". onSuccess with a code other than 200, or onFail, flips it back,
                    // and onEnd then sets the label from the final state.
                    view.setSelected(!view.isSelected());
                    new GetToAttention((String) view.getTag(), uid, new AsyCallBack<SimpleData>() {
                        @Override
                        public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                            super.onSuccess(toast, type, simpleData);
                            if (simpleData.getCode() != 200) {
                                //关注失败
                                Toast.makeText(getActivity(), simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                                // Flips the selection back, undoing the change made before the
                                // request.
                                view.setSelected(!view.isSelected() ? true : false);
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            Toast.makeText(getActivity(), "关注失败，请检查网络", Toast.LENGTH_SHORT).show();
                            view.setSelected(!view.isSelected());
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            activity.dismiss();
                            ((TextView) view).setText(view.isSelected() ? "关注" : "已关注");
                        }
                    }).execute(getActivity());
                }
                break;
            case R.id.bn_freeshipping_details_call:
                Log.d(TAG, "--> 呼叫");
                // The phone number comes from the tag that doBusiness set.
                CallUtils.callPhone(getActivity(), (String) view.getTag());
                break;
        }
    }

    @Override
    public void initViews(View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        // Every banner image view is built and filled by the inner loader below.
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerClickListener(this);
        tvShipping = (TextView) view.findViewById(R.id.tv_freeshipping_shipping);
        tvShippingFront = (TextView) view.findViewById(R.id.tv_shipping_front);
        tvSippingBehind = (TextView) view.findViewById(R.id.tv_shipping_behind);
        tvAddress = (TextView) view.findViewById(R.id.tv_free_shipping_address);
        // 背景层消费点击事件
        view.findViewById(R.id.rl_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.util.Log.e(TAG, "有本事你点啊,哼!");
            }
        });
        // A marquee only scrolls while the view is focusable and selected, hence the focus and
        // selection calls; a repeat limit of -1 scrolls forever.
        tvAddress.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvAddress.setMarqueeRepeatLimit(-1);//设置跑马灯一直执行
        tvAddress.setFocusable(true);
        tvAddress.setFocusableInTouchMode(true);
        tvAddress.setSelected(true);
        youhuiquan = view.findViewById(R.id.bn_shippingdetails_youhuiquan);
        attention = view.findViewById(R.id.bn_freeshipping_details_attention);
        callPhone = view.findViewById(R.id.bn_freeshipping_details_call);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Shows progress here; onEnd dismisses it after either success or failure.
        activity.showProgress();
        String uid = BaseApplication.spUtils.getString("uid", "-1");
        new GetFreeShippingDetails(uid, detailsId, new AsyCallBack<FreeShippingDetailsData>() {
            @Override
            public void onSuccess(String toast, int type, FreeShippingDetailsData freeShippingDetailsData) throws Exception {
                super.onSuccess(toast, type, freeShippingDetailsData);
                // Splits the shipping text so the amount can be shown in its own view.
                setMoney(freeShippingDetailsData.getData().getFree_description());
                tvAddress.setText(freeShippingDetailsData.getData().getAddress());
                callPhone.setTag(freeShippingDetailsData.getData().getPhone());
                activity.setTitle(freeShippingDetailsData.getData().getSname());
                free_image = freeShippingDetailsData.getData().getFree_image();
                free_image_thumb = freeShippingDetailsData.getData().getFree_image_thumb();
                // The banner shows thumbnails; the full images go only to the viewer opened on
                // click.
                banner.setImages(free_image_thumb);
                int tid = freeShippingDetailsData.getData().getTid();
                // With no coupon (tid 0 or -1) the button is hidden and gets no click listener, so
                // widgetClick never sees its tag.
                if (tid == 0 || tid == -1) {
                    youhuiquan.setVisibility(View.GONE);
                } else {
                    youhuiquan.setOnClickListener(FreeShippingDetailsFragment.this);
                    youhuiquan.setTag(tid+","+freeShippingDetailsData.getData().getJid());
                }
                // is_attention "1" means already followed, which leaves the button unselected with
                // the label "已关注".
                attention.setSelected(!"1".equals(freeShippingDetailsData.getData().getIs_attention()));
                ((TextView) attention).setText(attention.isSelected() ? "关注" : "已关注");
                attention.setOnClickListener(FreeShippingDetailsFragment.this);
                attention.setTag(freeShippingDetailsData.getData().getJid());
                callPhone.setOnClickListener(FreeShippingDetailsFragment.this);
                callPhone.setTag(freeShippingDetailsData.getData().getPhone());
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(getActivity(), "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                activity.dismiss();
                // Starts the banner in onEnd, so it also starts after a failed load, when no
                // images were set.
                banner.start();
            }
        }).execute(mContext);
    }


    // 将包邮说明拆分为数字及其前后文字
    private void setMoney(String tname) {
        // Finds the first run of digits. For "满99元包邮", the amount is "99", split gives ["满",
        // "元包邮"], and front and back get those parts. If the text ends with the number, as in
        // "包邮满99", split drops the trailing empty part, so length is 1: only the front text is set
        // and the amount view is hidden. If the same digits appear twice, there are three parts
        // and only the amount view changes.
        String regex = "(\\d+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(tname);
        if (matcher.find()) {
            String text = matcher.group();
            tvShipping.setText(text);
            String[] split = tname.split(text);
            if (split.length == 2) {
                tvShipping.setVisibility(View.VISIBLE);
                tvShippingFront.setText(split[0]);
                tvSippingBehind.setText(split[1]);
            }
            if (split.length == 1) {
                tvShippingFront.setText(split[0]);
                tvShipping.setVisibility(View.GONE);
            }
        } else {
            // With no digits at all, the whole text goes in the back view and the others are
            // emptied; the amount view's visibility is left as it was.
            tvSippingBehind.setText(tname);
            tvShipping.setText("");
            tvShippingFront.setText("");
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // The banner's position is reduced by one before use as the index into both image lists.
        ShowImageFragment showImageFragment = ShowImageFragment.newInstance(new ShowImageFragment.ShowImageData(position-1, free_image, free_image_thumb));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(showImageFragment, "showImage");
        // commitAllowingStateLoss doesn't throw if the host state is already saved, but the added
        // fragment may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Banner image loader built on Fresco: it normalises each path, prefixes the image host,
     * decodes at a reduced size, and shows placeholder images while loading and on failure.
     */
    private class GlideImageLoader extends ImageLoader {
        public boolean isHorizental;

        @Override
        public void displayImage(final Context context, Object path, final ImageView imageView) {
            // Backslashes become forward slashes, so "a\b.jpg" becomes "a/b.jpg" before the path
            // is appended to the host.
            String pathForm = ((String) path).replace("\\", "/");
            // The cast holds because createImageView below always returns a SimpleDraweeView.
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            // A new hierarchy per call shows a progress image while loading and a centred failure
            // image on error.
            final GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setFailureImage(R.mipmap.load_failed, ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setProgressBarImage(R.mipmap.zzjz, ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            simpleDraweeView.setHierarchy(genericDraweeHierarchy);
            ControllerListener controllerListener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    ImageInfo info = (ImageInfo) imageInfo;
                    int width = info.getWidth();
                    int height = info.getHeight();
                    Log.d(TAG, "width=" + width + ",height = " + height);
                    info.getQualityInfo();
                    //设置居中显示
                    genericDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
            };
            Log.d("rrrrrrrrrrrr", pathForm);
            // ".jpg" paths and other paths get the same request settings.
            if (pathForm.endsWith(".jpg")) {
                // ResizeOptions makes Fresco decode at about 300×180 dp converted to pixels, not
                // the full source size.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://www.images.example/" + pathForm))
                        .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(getActivity(), 300f), DensityUtil.dip2px(getActivity(), 180f)))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(simpleDraweeView.getController())
                        .setControllerListener(controllerListener)
                        .setImageRequest(request)
                        .build();
                simpleDraweeView.setController(controller);
            } else {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://www.images.example/" + pathForm))
                        .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(getActivity(), 300f), DensityUtil.dip2px(getActivity(), 180f)))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(simpleDraweeView.getController())
                        .setControllerListener(controllerListener)
                        .setImageRequest(request)
                        .build();
                simpleDraweeView.setController(controller);
            }

        }

        @Override
        public ImageView createImageView(Context context) {
            // Returns a drawee view so displayImage can attach Fresco controllers to it.
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            return simpleDraweeView;
        }
    }

}
