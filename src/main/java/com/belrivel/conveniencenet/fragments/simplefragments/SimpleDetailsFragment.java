/*
 * Shows the details of one posted item, passed in as a SimpleDetailsData, and lets the user view
 * its images, call the poster and share it. newInstance puts the item into the arguments, and
 * onCreate reads it back. initViews finds the views, and doBusiness then requests the full details
 * by item id and type, fills the text views, banner and call button, and sets the host activity's
 * title. The host activity's title bar and search view are switched as the fragment resumes, loads
 * and is destroyed. MyImageLoader draws each banner path through Fresco, and a banner tap opens
 * ShowImageFragment over the loaded image lists.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.SimpleDetailsData;
import com.belrivel.conveniencenet.data.model.ShareDatas;
import com.belrivel.conveniencenet.data.model.SubmitInfoDetails;
import com.belrivel.conveniencenet.internet.GetShare;
import com.belrivel.conveniencenet.internet.GetSubmitInfoDetails;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.DensityUtil;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.wigets.ShareBottomSheet;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilClear;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleDetailsFragment extends BaseFragment implements OnBannerClickListener {
    private static final String SIMPLE_DETAILS_KEY = "SIMPLE_DETAILS_KEY";
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvContact;
    private View bnCall;
    private BaseActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the host must be a BaseActivity, or attaching throws ClassCastException;
        // every later lifecycle step and callback goes through this field.
        this.activity = (BaseActivity) activity;
    }

    /**
     * Use this factory rather than the constructor, since onCreate reads the item only from these
     * arguments and would get null otherwise.
     */
    public static SimpleDetailsFragment newInstance(SimpleDetailsData data) {
        Bundle args = new Bundle();
        args.putSerializable(SIMPLE_DETAILS_KEY, data);

        SimpleDetailsFragment fragment = new SimpleDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SimpleDetailsData data;
    private int isSearchView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable serializable = getArguments().getSerializable(SIMPLE_DETAILS_KEY);
        data = (SimpleDetailsData) serializable;
        // Without this, onCreateOptionsMenu is never called and the share item does not appear.
        setHasOptionsMenu(true);
        Log.d(TAG + "--> data = " + data);

    }

    @Override
    public void onResume() {
        super.onResume();
        activity.showTitle();
        TextView editText = activity.getSearchView().findViewById(R.id.et_search);

        // A non-empty search box means the details were reached from a search, so the search view
        // is hidden while the details are on screen.
        boolean empty = TextUtils.isEmpty(editText.getText().toString().trim());
        if (!empty) {
            activity.getSearchView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onResume for the search case: if the box still holds text, the title is dismissed
        // and the search view shown again. The title is then set back to the item title either
        // way.
        TextView editText = activity.getSearchView().findViewById(R.id.et_search);
        boolean empty = TextUtils.isEmpty(editText.getText().toString().trim());
        if (!empty) {
            activity.dismissTitle();
            activity.getSearchView().setVisibility(View.VISIBLE);
        }
            activity.setTitle(data.getItemTitle());
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_used_car_details;
    }

    private Banner banner;

    @Override
    public void widgetClick(View v) {
        // Only the call button is routed here, and it gets this listener only after a successful
        // load, so its tag already holds the mobile number.
        switch (v.getId()) {
            case R.id.bn_usedcardetails_call:
                CallUtils.callPhone(getActivity(), (String) v.getTag());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity, so the menu holds only the share
        // entry.
        menu.clear();
        inflater.inflate(R.menu.menu_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.d(TAG + "--> 分享itemId = " + item.getItemId());
        // Every item returns true, so selections are never passed on, whether or not they are
        // handled here.
        switch (item.getItemId()) {
            case R.id.menu_share:
                GetShare getShare = new GetShare("5", data.getItemId(), data.getItemType(), new AsyCallBack<ShareDatas>() {
                    @Override
                    public void onSuccess(String toast, int type, ShareDatas shareDatas) throws Exception {
                        super.onSuccess(toast, type, shareDatas);
                        // Only code 200 builds the share sheet. The link is made from the item id
                        // and type with share=1, while the image, title and text come from the
                        // reply. Any other code does nothing visible.
                        if (shareDatas.getCode() == 200) {
                           String url = "http://www.app-host.example//index.php/api/issuedetails/module_details?id=" +
                                   data.getItemId() + "&mtype=" + data.getItemType() + "&share=1";

                            ShareDatas.DataBean data1 = shareDatas.getData();
                            ShareBottomSheet.NewShareDatas shareDatas1 = new ShareBottomSheet.NewShareDatas(url, data1.getImg(), data1.getTitle(), data1.getContent());
                            ShareBottomSheet shareBottomSheet = new ShareBottomSheet(getActivity(),shareDatas1);
                            shareBottomSheet.show();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                });
                getShare.execute(getActivity());

                break;
        }
        return true;
    }

    @Override
    public void initViews(View view) {
        // The banner gets its listener and image loader here but no images; those are set only
        // when the details reply arrives.
        banner = (Banner) view.findViewById(R.id.banner_usedcardetails);
        banner.setOnBannerClickListener(this);
        List<Integer> images = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            images.add(R.mipmap.ic_launcher);
        }
        banner.setImageLoader(new MyImageLoader());
        tvTitle = view.findViewById(R.id.tv_usedcardetails_title);
        tvContent = view.findViewById(R.id.tv_usedcardetails_content);
        tvContact = view.findViewById(R.id.tv_usedcardetails_contact);

        bnCall = view.findViewById(R.id.bn_usedcardetails_call);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The title from the passed-in item shows at once, before the request returns, and the
        // reply's title then replaces it.
        tvTitle.setText(data.getItemTitle());
        activity.showProgress();
        GetSubmitInfoDetails detailsInternet = new GetSubmitInfoDetails(data.getItemId(), data.getItemType(), new AsyCallBack<SubmitInfoDetails>() {
            @Override
            public void onSuccess(String toast, int type, SubmitInfoDetails submitInfoDetails) throws Exception {
                super.onSuccess(toast, type, submitInfoDetails);
                // On 200 both image lists are stored for OnBannerClick, and the banner lists
                // banner_image. The contact line joins name and mobile with a space, and the
                // activity title is switched to the reply's title with the search view hidden. Any
                // other code just toasts the server's message.
                if (submitInfoDetails.getCode() == 200) {
                    SubmitInfoDetails.DataBean data = submitInfoDetails.getData();
                    images = data.getImages();
                    banner_image = data.getBanner_image();
                    banner.setImages(banner_image);
                    tvTitle.setText(data.getTitle());
                    tvContent.setText(data.getContent());

                    tvContact.setText(data.getIssue_name() + " " + data.getMobile());
                    bnCall.setOnClickListener(SimpleDetailsFragment.this);
                    // the phone number is read back from the tag in widgetClick
                    bnCall.setTag(String.valueOf(data.getMobile()));
                    SimpleDetailsFragment.this.activity.setTitle(submitInfoDetails.getData().getTitle());

                    SimpleDetailsFragment.this.activity.showTitle();
                    SimpleDetailsFragment.this.activity.getSearchView().setVisibility(View.GONE);

                } else {
                    Toast.makeText(getActivity(), submitInfoDetails.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A network failure shows a fixed toast, and the views keep the passed-in title
                // only.
                Toast.makeText(getActivity(), "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Starting the banner and dismissing the progress from showProgress happen here,
                // so both run whatever the result of the request was.
                SimpleDetailsFragment.this.banner.start();
                activity.dismiss();
            }
        });
        detailsInternet.execute(getActivity());

    }

    @Override
    public void onDetach() {
        super.onDetach();
        UtilClear.clear(this);
        System.gc();
    }

    /**
     * Both lists stay null until a successful details reply sets them.
     */
    private List<String> images;
    private List<String> banner_image;

    @Override
    public void OnBannerClick(int position) {
        // The banner position is reduced by one before it goes to ShowImageFragment, so a tap at
        // position 3 opens index 2. Both image lists go along so the viewer can page through them.
        ShowImageFragment newInstance = ShowImageFragment.newInstance(new ShowImageFragment.ShowImageData(position - 1, images, banner_image));
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        beginTransaction.add(newInstance, "showImage");
        // The viewer is added by tag with no container, and committing with state loss lets a tap
        // that comes after state was saved still open it.
        beginTransaction.commitAllowingStateLoss();
    }

    private class MyImageLoader extends ImageLoader {
        boolean isHorizental = false;

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            Log.d(TAG, "displayImage:" + imageView.toString());
            // The cast holds because createImageView always returns a SimpleDraweeView.
            final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;

            // A new hierarchy is built for each image: a progress image cropped to fill and a
            // failure image scaled to fit inside.
            final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setProgressBarImage(R.mipmap.zzjz)
                    .setFailureImage(R.mipmap.load_failed)
                    .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            simpleDraweeView.setHierarchy(hierarchy);

            ControllerListener controllerListener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    ImageInfo imageInfo1 = (ImageInfo) imageInfo;
                    int width = imageInfo1.getWidth();
                    int height = imageInfo1.getHeight();
                    Log.d(TAG, "width=" + width + ",height = " + height);
                    // The actual image's scale type is set to center crop only once the final
                    // image arrives; the width and height are only logged.
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
            };

            String path1 = (String) path;
            // Backslashes become forward slashes so that a path such as "a\b.jpg" turns into
            // "a/b.jpg" before it is joined to the host and parsed as a Uri.
            path1 = path1.replace("\\", "/");
            Log.d("rrrrrrrrrrrr", path1);
            // Only paths ending in ".jpg" are decoded at reduced size, 300 by 180 dp converted to
            // pixels for the screen density. Other paths load at full size.
            if (path1.endsWith(".jpg")) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://www.app-host.example/" + path1))
                        .setResizeOptions(
                                new ResizeOptions(
                                        DensityUtil.dip2px(getActivity(), 300),
                                        DensityUtil.dip2px(getActivity(), 180)
                                )
                        )
                        .build();
                // Passing the view's current controller lets Fresco reuse it when the banner
                // rebinds the same view.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(simpleDraweeView.getController())
                        .setControllerListener(controllerListener)
                        .setImageRequest(request).build();
                simpleDraweeView.setController(controller);
            } else {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://www.app-host.example/" + path1))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(simpleDraweeView.getController())
                        .setControllerListener(controllerListener)
                        .setImageRequest(request).build();
                simpleDraweeView.setController(controller);
            }
        }

        @Override
        public ImageView createImageView(Context context) {
            Log.d(TAG, "--> createImageView");
            // The banner uses this view for each page, and the Fresco type is needed because
            // displayImage casts to it.
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            return simpleDraweeView;
        }
    }
}
