/*
 * Shows a pull-to-refresh list whose data source depends on type2: a shop discount feed (HUODONG),
 * a ticket list (GUANZHU), or the user's own shop activities (MINE_HUODONG), which can be edited,
 * selected and deleted. initData starts a fresh list and sends the request for the current mode.
 * Each network callback fills the shared list field and passes it to DiscountAdapter.replaceDatas,
 * except the ticket mode, which feeds TicketListAdapter directly. Scrolling past three quarters of
 * the content loads the next page, gated by isCanLoad and isHave. Row views carry data in their
 * tags, and widgetClick reads those tags; a host implementing CallBackValue receives edit-mode and
 * select-all state.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.StoreDetailActivity;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.activitys.mine.BusinessActivitiesActivity;
import com.belrivel.conveniencenet.activitys.mine.MineattentionActivity;
import com.belrivel.conveniencenet.adapters.append.TicketListAdapter;
import com.belrivel.conveniencenet.bean.appendbeans.MyAttentionShopBean;
import com.belrivel.conveniencenet.bean.appendbeans.TicketListBean;
import com.belrivel.conveniencenet.bean.indexbeans.discountbeans.DiscountData;
import com.belrivel.conveniencenet.data.model.ShopDiscountData;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.internetbeans.ImageDataBean;
import com.belrivel.conveniencenet.data.model.internetbeans.MineShopActivityBean;
import com.belrivel.conveniencenet.internet.GetDeleteHuodong;
import com.belrivel.conveniencenet.internet.GetMineShopActivity;
import com.belrivel.conveniencenet.internet.GetShopDiscount;
import com.belrivel.conveniencenet.internet.GetToAttention;
import com.belrivel.conveniencenet.internet.append.TicketListAsyPost;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilClear;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so that a swipe on the refresh layout calls onRefresh, which
 * reloads the first page of the current mode through initData.
 */
public class DiscountListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys written by both newInstance overloads and read back in onCreate.
     */
    private static final String KEY_TYPE = "KEY_DISCOUNT_TYPE";
    private static final String KEY_TYPE2 = "KEY_DISCOUNT_TYPE2";

    /**
     * The three values below are the only type2 codes that initData, initViews, doBusiness and the
     * scroll listener branch on; any other type2 loads nothing.
     */
    public static final int HUODONG = 4097;
    public static final int GUANZHU = 4098;
    public static final int MINE_HUODONG = 4099;
    /**
     * This key is written only by the three-argument newInstance, so a fragment built with the
     * two-argument form reads position 0 in onCreate.
     */
    private static final String KEY_POSITION = "KEY_POSITION";
    private DiscountAdapter adapter;           // 存放帖子列表的适配器
    private SwipeRefreshLayout refreshLayout;  // 下拉刷新布局
    private RecyclerView rvDiscountList;       // 帖子实体列表
    /**
     * This list is replaced by a new object on every initData call. Callbacks always write into
     * whatever object the field holds when they run, and replaceDatas makes the adapter share that
     * same object.
     */
    private ArrayList<DiscountData> list;        // 帖子实体数据
    private ArrayList<MyAttentionShopBean.DataBean> myAttentionList;        // 关注店铺数据
    private String cityDatas;      //城市数据
    /**
     * Passed to ExpandableTextView.setText together with the row position. It is recreated empty
     * in replaceDatas, sized to the new list.
     */
    private SparseBooleanArray sparseBooleanArray;         // 记录全文状态的集合
    /**
     * Holds whether each row position is expanded, as set by the expand listener. The layout and
     * pre-draw listeners read it to choose the "收起" or "全文" label, and replaceDatas resets it.
     */
    private SparseBooleanArray sparseBooleanArray2;         // 记录全文状态的集合

    /**
     * Flips on every press of the edit menu item. Before a press it says whether edit mode was
     * already on, so the host is told the opposite, which is the new state.
     */
    private boolean isShowButton = false;  // 是否显示编辑按钮
    /**
     * Left holding the select state of the last item checked in the check-mark loop in
     * widgetClick.
     */
    private boolean isShowAll = false;    //是否显示全选按钮
    /**
     * Static, so every instance sees the value set by the most recent three-argument newInstance
     * call; doBusiness loads at once when it is true.
     */
    private static  boolean isFirst = false;
    /**
     * Sent as the category argument to GetShopDiscount for the first and later pages. In the
     * adapter a value of -1 hides the follow button.
     */
    private int type;                      // 发现模块类型

    /**
     * Mode selector, compared against HUODONG, GUANZHU and MINE_HUODONG.
     */
    private int type2;
    private TicketListAdapter ticketListAdapter;
    private CharSequence title = "编辑";// menuivem item名字，默认是编辑
    /**
     * Read from the arguments in onCreate. onResume reloads the discount feed only when this is 0.
     */
    private int position = -1;

    // 存放删除数据时的临时指定集合
    private ArrayList<DiscountData> remoreList;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Cleared as soon as a scroll triggers a page request. Reopened only by a successful first
     * page, a successful next page, or a successful ticket reply.
     */
    private boolean isCanLoad = true;

    /**
     * Set by searchDatas and reused by getHuodong and loadByPage, so later refreshes and pages
     * keep the last search term.
     */
    private String keyword = "";      // 搜索关键字

    /**
     * Reset to 1 after a successful first page and pre-incremented by loadByPage before each
     * next-page request.
     */
    private int curPage = 1;  // 当前页面
    private View loadError;  // 加载失败显示界面
    private TextView tvLoadError;  // 提示文字
    /**
     * Set from the server's is_has flag (== 1) for discount pages, or from the total and page-size
     * comparison for tickets.
     */
    private boolean isHave = true;  // 是否有下一页数据

    /**
     * Set in onResume and reloadDatas, cleared in onPause and stop. When false, the row layout and
     * pre-draw listeners do nothing.
     */
    private boolean isShow = false; // 是否是显示页面
    /**
     * Set on the first press of the edit menu item. Once true, onResume no longer reloads the
     * feed, so edit and selection state is kept.
     */
    private boolean isMineHuodong = false;

    // 优惠券列表请求
    TicketListAsyPost ticketListAsyPost = new TicketListAsyPost("", "", "", 1, new AsyCallBack<TicketListBean>() {
        @Override
        public void onSuccess(String toast, int type, TicketListBean ticketListBean) throws Exception {
            super.onSuccess(toast, type, ticketListBean);
            // initData turns the spinner on before the first page, but the scroll path does not. A
            // reply that arrives while refreshing replaces the rows; any other reply is appended
            // as the next page.
            if (refreshLayout.isRefreshing()) {
                ticketListAdapter.replcae(ticketListBean.getData().getData());
            } else {
                ticketListAdapter.addAll(ticketListBean.getData().getData());
            }
            // isHave is true while total exceeds per_page × the page just loaded. For example,
            // total 25, per_page 10 and page 2 gives 25 > 20, so scrolling requests another page.
            isHave = ticketListBean.getData().getTotal()
                    > ticketListBean.getData().getPer_page() * ticketListAsyPost.page;
            isCanLoad = true;
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On failure the error view is shown and its text set. The rows already loaded are
            // left as they are.
            loadError.setVisibility(View.VISIBLE);
            tvLoadError.setText("数据加载失败");
            Toast.makeText(getActivity(), "附近暂无店铺", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Turns the spinner off, which also makes the next reply take the append branch in
            // onSuccess.
            refreshLayout.setRefreshing(false);
        }
    });

    /**
     * Assigned only in onAttach when the host is a BusinessActivitiesActivity; for any other host
     * it stays null.
     */
    private CallBackValue callBackValue; //由当前类所依附的Activity实现的借口，目的就是把类中的数据传递给依附的Activity
    /**
     * 接口，作用就是将数据传递给依附的Activity
     */
    public interface CallBackValue {
        public void sendMessageValue(boolean editing, boolean empty);
        public void select(boolean allSelected);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //当类与Activity绑定的时候，判断当前的对象是不是我们需要依附的类的对象（因为也有可能当前类不是依附与该activity，而依附另外的activity）
        if (activity instanceof BusinessActivitiesActivity) {
            //将当前的activity赋给该接口即可调用接口的方法（当用接口的方法时，在我们依附的类中就会自动实现）
            callBackValue = (CallBackValue)activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UtilClear.clear(this);
        System.gc();
    }

    // Fragment初始化，在activity中需要new出fragment的时候，传值进去
    public static DiscountListFragment newInstance(int type, int type2)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_TYPE2, type2);
        DiscountListFragment fragment = new DiscountListFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DiscountAdapter(new ArrayList<DiscountData>(0));
        ticketListAdapter = new TicketListAdapter(getActivity(),new ArrayList<>());
        type = getArguments().getInt(KEY_TYPE);  // 获取发现模块类型
        type2 = getArguments().getInt(KEY_TYPE2);
        position = getArguments().getInt(KEY_POSITION);
        setHasOptionsMenu(true);
    }

    /**
     * Also sets the shared static isFirst. For example, newInstance(0, t, HUODONG) makes isFirst
     * true, so doBusiness loads the first page at once, while any nonzero position leaves loading
     * to loadDatas, reloadDatas or onResume.
     */
    public static DiscountListFragment  newInstance(int position, int type, int type2)
    {
        if(position == 0)
            isFirst = true;
        else
            isFirst = false;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_TYPE2, type2);
        bundle.putInt(KEY_POSITION, position);
        DiscountListFragment fragment = new DiscountListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_discount_list;
    }

    /**
     * Public reload hook for the host. It reloads the first page of the current mode.
     */
    public void loadDatas() {
        Log.d(TAG + "--> loadDatas : type = " + type + ",type2 = " + type2 + ",position = " + position);
        initData();
    }

    /**
     * Marks the page as shown, so the expand-label listeners become active. If the first visible
     * row is not row 0, it first jumps to the top and then reloads. It needs initViews to have
     * run, since it uses linearLayoutManager.
     */
    public void reloadDatas() {
        Log.d(TAG + "--> reloadDatas:firstPosition = " + linearLayoutManager.findFirstVisibleItemPosition());
        isShow = true;
        if(linearLayoutManager.findFirstVisibleItemPosition() == 0)
            initData();
        else{
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
            initData();
        }
    }

    /**
     * Clearing isShow makes the row layout and pre-draw listeners skip their work while the page
     * is hidden.
     */
    public void stop() {
        Log.d(TAG + "--> stop");
        isShow = false;
    }

    /**
     * @param keyword 搜索关键字
     */
    public void searchDatas(String keyword) {
        this.keyword = keyword;
        refreshLayout.setRefreshing(true);
        // 城市数据
        String[] cityData = GetParamsUtils.getParams().split(",");

        // A missing uid is sent as "-1", the same value widgetClick treats as not logged in.
        new GetShopDiscount(BaseApplication.spUtils.getString("uid", "-1"), "0", cityData[0], cityData[1],
                keyword, "1", new AsyCallBack<ShopDiscountData>() {
            @Override
            public void onSuccess(String toast, int type, ShopDiscountData shopDiscountData) throws Exception {
                super.onSuccess(toast, type, shopDiscountData);
                if(shopDiscountData.getCode() == 200) {
                    // A new search restarts paging at page 1 and reopens scroll loading.
                    curPage = 1;
                    isCanLoad = true;
                    list.clear();
                    isHave = shopDiscountData.getIs_has() == 1;
                    List<ShopDiscountData.DataBean> data = shopDiscountData.getData();
                    for (int i = 0; i < data.size(); i++) {
                        ShopDiscountData.DataBean dataBean = data.get(i);
                        list.add(new DiscountData(dataBean.getHeadimg(),
                                dataBean.getSname(),
                                dataBean.getContent(),
                                dataBean.getCreate_time(),
                                dataBean.getActimgs(),
                                dataBean.getActimgs_thumb(),
                                dataBean.getIs_attention() == 1,
                                dataBean.getId(),
                                dataBean.getJid(),
                                dataBean.getTid()));
                    }
                } else {
                    list.clear();
                    Toast.makeText(getActivity(), shopDiscountData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                refreshLayout.setRefreshing(false);
                // The adapter is refreshed from list after every reply, so a failed request shows
                // whatever list held before.
                adapter.replaceDatas(list);
            }
        }).execute(getActivity());
    }

    /**
     * 通过上拉加载加载折扣信息
     */
    private void loadByPage() {
        refreshLayout.setRefreshing(true);
        String[] cityData = GetParamsUtils.getParams().split(",");
        new GetShopDiscount(BaseApplication.spUtils.getString("uid", "-1"),
                String.valueOf(type), cityData[0], cityData[1],
                keyword, String.valueOf(++curPage), new AsyCallBack<ShopDiscountData>() {
                    @Override
                    public void onSuccess(String toast, int type, ShopDiscountData shopDiscountData) throws Exception {
                        super.onSuccess(toast, type, shopDiscountData);
                        if (shopDiscountData.getCode() == 200) {
                            isCanLoad = true;
                            // is_has == 1 allows another page; any other value stops the scroll
                            // trigger.
                            isHave = shopDiscountData.getIs_has() == 1;
                            List<ShopDiscountData.DataBean> data = shopDiscountData.getData();
                            for (int i = 0; i < data.size(); i++) {
                                ShopDiscountData.DataBean dataBean = data.get(i);
                                list.add(new DiscountData(dataBean.getHeadimg(),
                                        dataBean.getSname(),
                                        dataBean.getContent(),
                                        dataBean.getCreate_time(),
                                        dataBean.getActimgs(),
                                        dataBean.getActimgs_thumb(),
                                        dataBean.getIs_attention() == 1,
                                        dataBean.getId(),
                                        dataBean.getJid(),
                                        dataBean.getTid()));
                            }
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        refreshLayout.setRefreshing(false);
                        // Pushes the list, now with the new rows added, back to the adapter and
                        // turns the spinner off.
                        adapter.replaceDatas(list);
                    }
                }).execute(getActivity());

    }

    /**
     * 重写父类方法，供子类监听点击事件
     * @param view
     */
    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.bn_discountlist_attention:   // 关注按钮
                Log.d(TAG + "--> 优惠券");
                // A uid of "-1" means none is stored. The user is sent to LoginActivity with
                // INDEX_KEY 2 and the current activity class as LOGIN_KEY, and no follow request
                // is made.
                String uid = BaseApplication.spUtils.getString("uid", "-1");
                if(uid.equals("-1")) {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("INDEX_KEY", 2);
                    bundle.putSerializable("LOGIN_KEY", getActivity().getClass());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }

                // The row's jid is compared as a string with the stored jid, so a shop owner
                // cannot follow their own shop.
                if(String.valueOf(((DiscountData)view.getTag()).getJid()).equals(BaseApplication.spUtils.getString("jid", "-1"))){
                    Toast.makeText(getActivity(), "不能关注自己的店铺", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The button is toggled before the request is sent. Being selected means not
                // followed, which matches how onBindViewHolder sets it, so the label changes at
                // once.
                view.setSelected(!view.isSelected());
                ((TextView)view).setText(view.isSelected() ? "关注" : "已关注");
                final DiscountData discountData = (DiscountData) view.getTag();
                // On code 200, every row with the same jid has its follow flag flipped, so a shop
                // that appears in several rows stays consistent.
                new GetToAttention(String.valueOf(discountData.getJid()), uid, new AsyCallBack<SimpleData>() {
                    @Override
                    public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                        super.onSuccess(toast, type, simpleData);
                        if(simpleData.getCode() == 200) {
                            for (DiscountData discountData1 : list) {
                                if (discountData1.getJid() == discountData.getJid()) {
                                    discountData1.setAttention(!discountData1.isAttention());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any code other than 200 flips the selection back to its state before
                            // the tap.
                            view.setSelected(!view.isSelected() ? true : false);
                            Toast.makeText(getActivity(), simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // A network failure also restores the selection state from before the tap.
                        view.setSelected(!view.isSelected());
                        Toast.makeText(getActivity(), "关注失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        ((TextView)view).setText(view.isSelected() ? "关注" : "已关注");
                    }
                }).execute(getActivity());
                break;

            case R.id.sdv_discountlist:     // 商店头像
            case R.id.tv_discountlist_title: // 商店名称
                Log.d(TAG + "--> 进入详情");
                // The tag has the form "tid,jid". Element 1, the jid, is passed to
                // StoreDetailActivity as the "jid" extra.
                final String tid = (String) view.getTag();
                Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
                intent.putExtra("jid",tid.split(",")[1]);
                startActivity(intent);
                break;

            case R.id.iv_discount_duihao:  // 是否选中对号
                Log.d(TAG + "--> 对号是否选中" + view.isSelected());
                // The tag is the row index set during binding. The item's select flag becomes the
                // opposite of the check mark's current state, and the list is redrawn.
                int tag = (int) view.getTag();
                list.get(tag).setSelect(!view.isSelected());
                adapter.replaceDatas(list);
                // Returns from widgetClick at the first unchecked item, so select(true) is sent
                // only when every item is checked. For example, with three items and item 1
                // unchecked, the method returns at i = 1 and nothing is sent.
                for (int i=0; i<list.size(); i++) {
                    isShowAll = list.get(i).isSelect();
                    if(!isShowAll) return;
                }
                if(isShowAll) callBackValue.select(true);
                Log.i(""+tag);
                break;

            case R.id.sdv_discountlist_piclist:     // 商店展示图片
                Log.d(TAG + "--> 查看大图");
                // The bean pairs the row index with the index of the picture in that row, and
                // showImage uses both.
                final ImageDataBean imageDataBean = (ImageDataBean) view.getTag();
                showImage(imageDataBean);
                break;
            default:
                break;
        }
    }

    /**
     * 展示大图
     * @param imageDataBean
     */
    private void showImage(ImageDataBean imageDataBean) {
        if(list.size() > 0){
            List<String> picList = list.get(imageDataBean.getGroup_position()).getPicList();
            List<String> picListTrumb =  list.get(imageDataBean.getGroup_position()).getPicListTrumb();
            ShowImageFragment showImageFragment = ShowImageFragment.newInstance(new ShowImageFragment.ShowImageData(imageDataBean.getChild_position(), picList,picListTrumb));
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(showImageFragment, "showImage");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 删除活动信息
     *
     */
    public void deleteData() {
        // 拼接选中活动的id
        StringBuffer stringBuffer = new StringBuffer();
        remoreList = new ArrayList<>();
        for (int i=0; i<list.size(); i++) {
            if(list.get(i).isSelect()) {
                stringBuffer.append(list.get(i).getId() + ",");
                remoreList.add(list.get(i));
            }
        }

        // 检查删除列表是否为空，若空，显示提示窗口
        if(remoreList.size() == 0 || list.size() == 0){
            Toast.makeText(getActivity(), "没有可删除内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // Drops the trailing comma: ids 5 and 9 give "5,9," and then "5,9".
        String ids = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
        new GetDeleteHuodong(ids, new AsyCallBack<SimpleData>() {
            @Override
            public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                super.onSuccess(toast, type, simpleData);
                if(simpleData.getCode() == 200) {
                    Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
                    // Removes only the objects captured in remoreList, so rows checked after the
                    // request was sent stay in the list.
                    list.removeAll(remoreList);
                    adapter.replaceDatas(list);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(getActivity());
    }

    /**
     * 删除包括已经选中的全部活动信息
     *
     */
    public void deleteAllData() {
        if(list.size() == 0){
            Toast.makeText(getActivity(), "没有可删除内容", Toast.LENGTH_SHORT).show();
        }else{
            StringBuffer stringBuffer = new StringBuffer();
            for(int i = 0; i < list.size(); i++){
                if(list.get(i).isSelect()){
                    stringBuffer.append(list.get(i).getId()+",");
                }
            }
            String ids = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
            new GetDeleteHuodong(ids, new AsyCallBack<SimpleData>() {
                @Override
                public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                    super.onSuccess(toast, type, simpleData);
                    if(simpleData.getCode() == 200) {
                        Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
                        list.clear();
                        adapter.replaceDatas(list);
                    }
                }
            }).execute(getActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit) {
            // From here on, onResume no longer reloads, so an edit in progress survives a pause
            // and resume.
            isMineHuodong = true;
            Log.d("onOptionsItemSelected", "onOptionsItemSelected");
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setShow(!list.get(i).isShow());
            }
            adapter.replaceDatas(list);
            callBackValue.sendMessageValue(!isShowButton, (list.size() == 0));
            // The title is chosen from isShowButton before it is flipped at the end of this block,
            // so "完成" shows while edit mode is on.
            item.setTitle(isShowButton ? "编辑" : "完成");
            title = item.getTitle();
            if(title.equals("完成")) {
                refreshLayout.setEnabled(false);
            } else {
                for(int i=0; i<list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                adapter.replaceDatas(list);
                refreshLayout.setEnabled(true);
            }
            isShowButton = !isShowButton;
        }
        if(item.getItemId()==R.id.menu_attentionshop){
            getActivity().startActivity(new Intent(getActivity(), MineattentionActivity.class));
        }
        return true;
    }

    /**
     * 全选按钮
     *
     */
    public void isSeleteAll(){
        for(int i = 0; i < list.size(); i++){
            list.get(i).setSelect(true);
        }
        adapter.replaceDatas(list);
    }

    /**
     * 全选取消按钮
     *
     */
    public void isSeleteAllNot(){
        for(int i = 0; i < list.size(); i++){
            list.get(i).setSelect(false);
        }
        adapter.replaceDatas(list);
    }

    @Override
    public void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.srl_discountlist);
        ViewUtils.initSwipRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        rvDiscountList = (RecyclerView)view.findViewById(R.id.rv_discount_list);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDiscountList.setLayoutManager(linearLayoutManager);
        if(type2 == GUANZHU){
            rvDiscountList.setAdapter(ticketListAdapter);
        }else {
            Log.e("setAdapter", "type2:"+type2+"set adapter");
            rvDiscountList.setAdapter(adapter);
        }

        rvDiscountList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The dy >= 0 check keeps upward scrolls from triggering loads. Only the discount
                // feed and ticket modes have a next-page path.
                if(isSlideToMiddle(recyclerView) && dy >= 0){
                    Log.d(TAG, "--> isChanload = " + isCanLoad + ",isHave = " + isHave + ",isHuodong = " + (type2 == HUODONG));
                    if(isCanLoad && isHave && type2 == HUODONG){  //滑动到四分之三并且可以加载
                        loadByPage();
                    } else if(isCanLoad && isHave && type2 == GUANZHU){
                            // The page is advanced before execute. The ticket reply compares the
                            // total against per_page times this page number to set isHave. Stored
                            // coordinates are used when present, otherwise the default values.
                            ticketListAsyPost.page = ticketListAsyPost.page+1;
                            ticketListAsyPost.city_id = GetParamsUtils.getParams().split(",")[0];
                            ticketListAsyPost.lat = BaseApplication.spUtils.getString("weidu","45.776421");
                            ticketListAsyPost.lng = BaseApplication.spUtils.getString("jingdu","126.628364");
                            ticketListAsyPost.execute(getActivity());
                    }
                    // Loading is blocked for every branch after a trigger. Only a 200 reply in
                    // loadByPage, a successful ticket reply or a fresh load sets isCanLoad back to
                    // true, so each page is requested once.
                    isCanLoad = false;  //设置为不可加载状态
                    Log.d(TAG, "--> 滑动到四分之三");
                }
            }
        });

        loadError  = view.findViewById(R.id.load_error);
        tvLoadError = (TextView) view.findViewById(R.id.tv_loaderror);
    }

    /**
     * Reports true once the visible extent plus the scroll offset reaches the full scroll range,
     * meaning the end of the content is on screen.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * The range is multiplied before dividing, in integer arithmetic. For example, a range of 4000
     * and an extent of 1000 trigger once the offset reaches 2000, because 1000 + 2000 >= 3000.
     */
    private boolean isSlideToMiddle(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange() * 3 / 4)
            return true;
        return false;
    }

    @Override
    public void doBusiness(Context mContext) {
        if(type2 == MINE_HUODONG || isFirst || type2 == GUANZHU){
            Log.d(TAG, "--> doBusiness: type2 = " + type2 + "isFirst = " + isFirst);
            initData();
        }
    }

    /**
     * 加载帖子信息
     */
    private void initData() {
        Log.d(TAG, "--> initData : type2 = " + type2);
        list = new ArrayList<>();
        myAttentionList = new ArrayList<>();
        switch (type2){
            case HUODONG:
                getHuodong();
                break;
            case GUANZHU:
                refreshLayout.setRefreshing(true);
                // Sets the request's city from the first params field and its coordinates from
                // stored values, falling back to the defaults.
                ticketListAsyPost.city_id = GetParamsUtils.getParams().split(",")[0];
                ticketListAsyPost.lat = BaseApplication.spUtils.getString("weidu","45.776421");
                ticketListAsyPost.lng = BaseApplication.spUtils.getString("jingdu","126.628364");

                // Restarting at page 1 while the spinner is on makes the reply replace the ticket
                // rows instead of appending them.
                ticketListAsyPost.page = 1;
                ticketListAsyPost.execute(getActivity());
                break;


            case MINE_HUODONG:
                refreshLayout.setRefreshing(true);
                // The stored jid is parsed as an int, so a missing value becomes -1. A non-numeric
                // stored value would throw NumberFormatException before any request is sent.
                new GetMineShopActivity(Integer.parseInt(BaseApplication.spUtils.getString("jid", "-1")),
                        new AsyCallBack<MineShopActivityBean>() {
                    @Override
                    public void onSuccess(String toast, int type, MineShopActivityBean mineShopActivityBean) throws Exception {
                        super.onSuccess(toast, type, mineShopActivityBean);
                        if(mineShopActivityBean.getCode()==200){
                            loadError.setVisibility(View.GONE);
                            list.clear();
                            for (int i = 0; i < mineShopActivityBean.getData().size(); i++) {
                                List<MineShopActivityBean.DataBean> data = mineShopActivityBean.getData();
                                // Uses the DiscountData constructor that takes no follow flag.
                                // Every row gets the stored jid, since all activities belong to
                                // the user's own shop.
                                list.add(new DiscountData(data.get(i).getHeadimg(),
                                        data.get(i).getSname(),
                                        data.get(i).getContent(),
                                        data.get(i).getActimgs(),
                                        data.get(i).getActimgs_thumb(),
                                        data.get(i).getId(),
                                        data.get(i).getTid(),
                                        data.get(i).getCreate_time(),
                                        Integer.parseInt(BaseApplication.spUtils.getString("jid","-1"))));
                                Log.d(TAG+"-->llllllllll" + list.toString());
                            }

                        }else{
                            // A code other than 200 is shown as "no activities yet" and leaves the
                            // list empty.
                            loadError.setVisibility(View.VISIBLE);
                            tvLoadError.setText("您还没有任何活动");
                            list.clear();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        loadError.setVisibility(View.VISIBLE);
                        tvLoadError.setText("数据加载失败");
                        Toast.makeText(getActivity(),"数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // Hands the rebuilt or empty list to the adapter after the reply, and then
                        // turns the spinner off.
                        adapter.replaceDatas(list);
                        refreshLayout.setRefreshing(false);
                    }
                }).execute(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 加载活动信息
     */
    private void getHuodong() {
        refreshLayout.setRefreshing(true);

        // 城市数据
        String[] cityData = GetParamsUtils.getParams().split(",");
        new GetShopDiscount(BaseApplication.spUtils.getString("uid", "-1"), String.valueOf(type),
                cityData[0], cityData[1], keyword,
                "1", new AsyCallBack<ShopDiscountData>() {
            @Override
            public void onSuccess(String toast, int type, ShopDiscountData shopDiscountData) throws Exception {
                super.onSuccess(toast, type, shopDiscountData);
                if(shopDiscountData.getCode() == 200) {
                    curPage = 1;
                    isCanLoad = true;
                    loadError.setVisibility(View.GONE);
                    isHave = shopDiscountData.getIs_has() == 1;
                    list.clear();
                    List<ShopDiscountData.DataBean> data = shopDiscountData.getData();
                    for (int i = 0; i < data.size(); i++) {
                        ShopDiscountData.DataBean dataBean = data.get(i);
                        list.add(new DiscountData(dataBean.getHeadimg(),
                                dataBean.getSname(),
                                dataBean.getContent(),
                                dataBean.getCreate_time(),
                                dataBean.getActimgs(),
                                dataBean.getActimgs_thumb(),
                                dataBean.getIs_attention() == 1,
                                dataBean.getId(),
                                dataBean.getJid(),
                                dataBean.getTid()));
                    }
                } else {
                    loadError.setVisibility(View.VISIBLE);
                    tvLoadError.setText("该类别下没有数据");
                    list.clear();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(getActivity(), "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                loadError.setVisibility(View.VISIBLE);
                tvLoadError.setText("数据加载失败");
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                refreshLayout.setRefreshing(false);
                adapter.replaceDatas(list);
            }
        }).execute(getActivity());
    }

    /**
     * 刷新监听
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        Log.e("onResume", "initdata");
        if(position == 0) {
            if(!isMineHuodong){
                if(type2 == HUODONG){
                    initData();
                    isMineHuodong = false;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    /**
     * 帖子适配器
     */
    private class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountHolder> {

        private List<DiscountData> list;

        public DiscountAdapter(List<DiscountData> list) {
            this.list = list;
        }

        /**
         * When type is not GUANZHU, the adapter adopts the caller's list object, resets both
         * expansion arrays and redraws. Otherwise the call changes nothing.
         */
        public void replaceDatas(List<DiscountData> list) {
                if (type != GUANZHU) {
                    this.list = list;
                    sparseBooleanArray = new SparseBooleanArray(list.size());
                    sparseBooleanArray2 = new SparseBooleanArray(list.size());
                    Log.d(TAG + "--> replaceDatas list = " + list.toString());
                    notifyDataSetChanged();
                }
        }

        @Override
        public DiscountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_discountlist, null);
            ViewUtils.loadView(DiscountListFragment.this, view);
            return new DiscountHolder(view);
        }

        /**
         * The walk covers the row's direct ViewGroup children and their children. An ImageView
         * there is the check mark, and a RelativeLayout holds the header, content and pictures,
         * which are handled by type below.
         */
        @Override
        public void onBindViewHolder(final DiscountHolder holder, final int position) {
            ViewGroup parent = (ViewGroup) holder.parentView;

            // 遍历列表子项集合
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                View childAt = parent.getChildAt(i);
                // 找到子布局容器
                if (childAt instanceof ViewGroup) {
                    ViewGroup child = (ViewGroup) childAt;
                    // 循环遍历子项的所有子控件，并把数据实体中的数据取出，并设置绑定
                    for (int j = 0, childCount = child.getChildCount(); j < childCount; j++) {
                        View child1 = child.getChildAt(j);

                        // 我的活动里的选中对号
                        if(child1 instanceof ImageView) {
                            // The check mark is shown only while the item's show flag is set,
                            // which the edit menu toggles.
                            child1.setVisibility(list.get(position).isShow() ? View.VISIBLE : View.GONE);
                            // Binding any unchecked row tells the host that not everything is
                            // selected, so the select-all state can never outlive a row that is
                            // unchecked.
                            if(!list.get(position).isSelect() && callBackValue != null)
                                    callBackValue.select(false);
                            child1.setSelected(list.get(position).isSelect());
                            // The row index is stored so that widgetClick can find the item the
                            // check mark belongs to.
                            child1.setTag(position);
                            child1.setOnClickListener(DiscountListFragment.this);
                        }

                        if(child1 instanceof RelativeLayout) {
                            RelativeLayout relativeLayout = (RelativeLayout) child1;
                            relativeLayout.setOnClickListener(DiscountListFragment.this);

                            for(int k = 0; k < relativeLayout.getChildCount(); k++){
                                View view = relativeLayout.getChildAt(k);
                                int tid = list.get(position).getTid();

                                // The image is decoded at 100x100. Passing the old controller lets
                                // a recycled row reuse its existing Fresco controller.
                                if(view instanceof SimpleDraweeView) {
                                    Uri uri = Uri.parse("http://www.images-host.example/" + list.get(position).getPicUrl());
                                    ImageRequest request = ImageRequestBuilder
                                            .newBuilderWithSource(uri)
                                            .setResizeOptions(new ResizeOptions(100, 100))
                                            .build();
                                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                                            .setImageRequest(request)
                                            .setOldController(((SimpleDraweeView)view).getController())
                                            .setControllerListener(new BaseControllerListener<>())
                                            .build();
                                    ((SimpleDraweeView)view).setController(controller);

                                    // The "tid,jid" tag is split in widgetClick, which opens the
                                    // store detail using element 1.
                                    view.setTag(String.valueOf(tid) + "," + list.get(position).getJid());
                                    view.setOnClickListener(DiscountListFragment.this);
                                }

                                if(view instanceof TextView) {
                                    switch (view.getId()) {
                                        case R.id.tv_discountlist_title:  // 商店名字
                                            ((TextView)view).setText(list.get(position).getShopName());
                                            view.setTag(String.valueOf(tid) + "," + list.get(position).getJid());
                                            view.setOnClickListener(DiscountListFragment.this);
                                            break;

                                        case R.id.tv_discount_time:  // 帖子发布时间
                                            ((TextView)view).setText(list.get(position).getTime());
                                            break;

                                        case R.id.bn_discountlist_attention: // 关注
                                            // A type of -1 hides the follow button and skips
                                            // binding it.
                                            view.setVisibility(type == -1 ? View.GONE : View.VISIBLE);
                                            if(type == -1) break;
                                            Log.d(TAG + "--> isAttention = " + list.get(position).isAttention());
                                            // Selected means not followed, and the label shows
                                            // "已关注" only for followed shops. widgetClick relies on
                                            // this same mapping.
                                            view.setSelected(!list.get(position).isAttention());
                                            ((TextView)view).setText(list.get(position).isAttention() ? "已关注" : "关注");
                                            view.setTag(list.get(position));
                                            view.setOnClickListener(DiscountListFragment.this);
                                            break;

                                        default:
                                            break;
                                    }
                                }

                                if(view instanceof ExpandableTextView) {
                                final ExpandableTextView expandableTextView = ((ExpandableTextView)view);

                                // The listeners sit in the window's observer, which the list shares
                                // while the row itself may be detached.
                                if(holder.layoutListener != null)
                                    rvDiscountList.getViewTreeObserver().removeGlobalOnLayoutListener(holder.layoutListener);
                                if(holder.preDrawListener != null)
                                    rvDiscountList.getViewTreeObserver().removeOnPreDrawListener(holder.preDrawListener);
                                // Clearing the references means a row with empty content leaves no
                                // listeners registered, since no new ones are added for it.
                                holder.layoutListener = null;
                                holder.preDrawListener = null;

                                // The position and the shared array are passed along with the
                                // text, so the view can look up the collapsed state stored for
                                // this row.
                                expandableTextView.setText(list.get(position).getShopContent(), sparseBooleanArray, position);

                                // Empty content hides both the text and the "全文" toggle label.
                                if(list.get(position).getShopContent().equals("")){
                                    expandableTextView.setVisibility(View.GONE);
                                    holder.textView.setVisibility(View.GONE);
                                } else {
                                            // 监听全局视图树状态，若改变，则执行下列语句
                                    holder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                                                // After each layout, the visibility of the
                                                // ImageButton inside the expandable view is copied
                                                // to the toggle label. A hidden button clears the
                                                // label. A visible one shows "全文" if the label was
                                                // empty, otherwise "收起" or "全文" from
                                                // sparseBooleanArray2; for example, a row expanded
                                                // earlier shows "收起".
                                                public void onGlobalLayout() {
                                                    if(isShow){  // 若当前界面为显示界面
                                                        int childCount3 = expandableTextView.getChildCount();
                                                        for (int i = 0; i < childCount3; i++) {
                                                            if (expandableTextView.getChildAt(i) instanceof ImageButton) {
                                                                View childAt = expandableTextView.getChildAt(i);
                                                                int visibility = childAt.getVisibility();
                                                                if(visibility == View.GONE) holder.textView.setText("");
                                                                if(visibility == View.VISIBLE)
                                                                    holder.textView.setText(holder.textView.getText().equals("") ? "全文"
                                                                            : sparseBooleanArray2.get(position) ? "收起" : "全文");
                                                                holder.textView.setVisibility(visibility);
                                                            }
                                                        }
                                                    }
                                                }
                                            };
                                    rvDiscountList.getViewTreeObserver().addOnGlobalLayoutListener(holder.layoutListener);
                                    // Runs the same label check before each frame is drawn and
                                    // returns true, so drawing always goes ahead.
                                    holder.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public boolean onPreDraw() {
                                            if(isShow){
                                                int childCount3 = expandableTextView.getChildCount();
                                                for (int i = 0; i < childCount3; i++) {
                                                    if(expandableTextView.getChildAt(i) instanceof ImageButton) {
                                                        View childAt = expandableTextView.getChildAt(i);
                                                        int visibility = childAt.getVisibility();
                                                        if(visibility == View.GONE) holder.textView.setText("");
                                                        if(visibility == View.VISIBLE) holder.textView.setText(holder.textView.getText().equals("") ? "全文"
                                                                : sparseBooleanArray2.get(position) ? "收起" : "全文");
                                                        holder.textView.setVisibility(visibility);
                                                    }
                                                }
                                            }
                                            return true;
                                        }
                                    };
                                    rvDiscountList.getViewTreeObserver().addOnPreDrawListener(holder.preDrawListener);
                                    // Records the new expanded state for this position, so the
                                    // listeners above restore the right label when the row is
                                    // redrawn.
                                    expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                                        @Override
                                        public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                                            sparseBooleanArray2.put(position, isExpanded);
                                            holder.textView.setText(isExpanded ? "收起" : "全文");
                                        }
                                    });
                                }

                            }

                                // A three-column grid of pictures. A new adapter is made on every
                                // bind and then given the thumbnail list if it has any entries,
                                // otherwise the full list.
                                if(view instanceof RecyclerView) {
                                    Log.d(TAG + "--> recycler");
                                    RecyclerView recyclerView = (RecyclerView) view;
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                                    recyclerView.setLayoutManager(gridLayoutManager);
                                    DiscountPicListAdapter adapter = new DiscountPicListAdapter(list.get(position).getPicList(), position);
                                    recyclerView.setAdapter(adapter);
                                    adapter.replaceData(list.get(position).getPicListTrumb().size()>0 ?list.get(position).getPicListTrumb() : list.get(position).getPicList(), position);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The holder keeps its listener references so that the next bind can unregister them from
         * the RecyclerView's view tree observer.
         */
        class DiscountHolder extends RecyclerView.ViewHolder {
            View parentView;
            TextView textView;
            ViewTreeObserver.OnGlobalLayoutListener layoutListener;
            ViewTreeObserver.OnPreDrawListener preDrawListener;
            public DiscountHolder(View itemView) {
                super(itemView);
                parentView = itemView;
                textView = (TextView) parentView.findViewById(R.id.tv_discountlist_allcontent);
            }
        }
    }

    /**
     * 展示帖子图片所用适配器
     */
    class DiscountPicListAdapter extends RecyclerView.Adapter<DiscountPicListAdapter.DiscountPicHolder> {

        private List<String> list;
        private int position;

        public DiscountPicListAdapter(List<String> list, int position) {
            this.list = list;
            this.position = position;
        }

        /**
         * Replaces the URL list and the owning row index, then redraws every cell.
         */
        public void replaceData(List<String> list, int position) {
            this.list = list;
            this.position = position;
            notifyDataSetChanged();
        }

        @Override
        public DiscountPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_discountlist_piclist, null);
            ViewUtils.loadView(DiscountListFragment.this, view);
            return new DiscountPicHolder(view);
        }

        @Override
        public void onBindViewHolder(DiscountPicHolder holder, final int position) {
            View parentView = holder.parentView;
            ImageView img = (ImageView) parentView.findViewById(R.id.sdv_discountlist_piclist);
            // 相同的话就没有必要进行加载
            String showUrl = (String) img.getTag(R.id.imageloader_uri);
            String imageUrl = "http://www.images-host.example/" + list.get(position);

            if(!imageUrl.equals(showUrl))
                img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_defaultimg));

            img.setTag(R.id.imageloader_uri, imageUrl);
            GlideLoader.getInstance().get(getActivity(), "http://www.images-host.example/" + list.get(position), img, ImageView.ScaleType.CENTER_CROP);
            img.setOnClickListener(DiscountListFragment.this);
            // Pairs the outer row index with this cell's index. showImage reads them as the group
            // and child positions.
            ImageDataBean imageDataBean = new ImageDataBean(this.position, position);
            // The plain tag is separate from the keyed tag above, so setting one does not
            // overwrite the other; widgetClick reads this one.
            img.setTag(imageDataBean);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class DiscountPicHolder extends RecyclerView.ViewHolder {
            View parentView;

            public DiscountPicHolder(View itemView) {
                super(itemView);
                parentView = itemView;
            }
        }
    }


}
