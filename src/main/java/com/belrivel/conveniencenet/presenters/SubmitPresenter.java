/*
 * Loads, edits and uploads one submission form for the view. Network results turn into view calls:
 * the edit record splits into form fields and compressed local images, the category tree becomes
 * flat rows, the validity times become a cached list, and the upload replies become success or
 * error messages. The list of chosen image paths fills from the edit load and from picker results,
 * and its size limits when the picker may open. The list of times fills on the first successful
 * time fetch and is reused afterwards. chooseTime relies on openTimeView having filled it first.
 */
package com.belrivel.conveniencenet.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belrivel.conveniencenet.bean.indexbeans.SubmitEditDatas;
import com.belrivel.conveniencenet.bean.indexbeans.SubmitSendDatas;
import com.belrivel.conveniencenet.bean.indexbeans.transmit.EffectiveTimdDatas;
import com.belrivel.conveniencenet.contracts.SubmitContracts;
import com.belrivel.conveniencenet.data.SubmitTimeDatas;
import com.belrivel.conveniencenet.data.database.DBController;
import com.belrivel.conveniencenet.data.interfaces.DataInterface;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.data.model.SubmitChangeData;
import com.belrivel.conveniencenet.data.model.SubmitTypeData;
import com.belrivel.conveniencenet.data.model.TypeDatas;
import com.belrivel.conveniencenet.internet.GetEditSubmit;
import com.belrivel.conveniencenet.internet.GetSubmitTime;
import com.belrivel.conveniencenet.internet.GetSubmitType;
import com.belrivel.conveniencenet.utils.BitmapUtils;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.SendImgUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilClear;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SubmitPresenter implements SubmitContracts.Presenter {

    private static final String TAG = "SubmitPresenter";

    private final DBController dbController;
    private final SubmitContracts.View view;

    private final Context context;
    /**
     * Chosen image paths, starting empty. Compressed edit images and picker results are only
     * appended to it, and its size decides whether openPicView opens the picker.
     */
    private List<String> picList = new LinkedList<>();
    /**
     * Stays null until a time fetch returns code 200. After that, openTimeView shows it again
     * without refetching, and chooseTime flips the chosen flags on its entries.
     */
    private ArrayList<EffectiveTimdDatas> timeList;
    /**
     * Only the five-argument constructor sets type and typeId, so after the three-argument
     * constructor start passes nulls to the view.
     */
    private String type;
    private String typeId;

    /**
     * 构造方法
     *
     * @param dbController dbController
     * @param view         view
     */
    public SubmitPresenter(DBController dbController, SubmitContracts.View view, Context context) {

        Log.d(getClass() + "--> 2");

        this.dbController = dbController;
        this.view = view;
        this.context = context;

        // The presenter registers itself with the view only after every field is assigned, so the
        // view can call back into it straight away.
        view.setPresenter(this);
    }


    /**
     * 构造方法
     *
     * @param dbController dbController
     * @param view         view
     * @param context      context
     */

    public SubmitPresenter(DBController dbController, SubmitContracts.View view, Context context,
                           String type, String typeId) {

        Log.d(getClass() + "--> 1");

        this.dbController = dbController;
        this.view = view;
        this.context = context;
        this.type = type;
        this.typeId = typeId;

        // Same registration as the shorter constructor, done last for the same reason.
        view.setPresenter(this);
    }

    @Override
    public void loadDatas(String id) {
        view.showProgress();


        //拆分字符串
        String[] s = id.split(",");


        // The id must hold two comma-separated parts, which become the two GetEditSubmit
        // arguments. For example, "12,3" sends "12" and "3". An id without a comma makes s[1]
        // throw before any request starts.
        new GetEditSubmit(s[0], s[1], new AsyCallBack<SubmitChangeData>() {


            @Override
            public void onSuccess(String toast, int type, SubmitChangeData submitChangeData) throws Exception {
                super.onSuccess(toast, type, submitChangeData);

                Log.d("SubmitPresenter--> submitChangeData = " + submitChangeData.toString());

                // Only code 200 fills the form. The progress shown above then stays up until the
                // image compression callback or the catch block ends it, because onEnd here closes
                // nothing.
                if (submitChangeData.getCode() == 200) {

                    SubmitChangeData.DataBean data = submitChangeData.getData();

                    //设置编辑数据
                    view.setEditDatas(submitChangeData);

                    //设置图片

                    List<String> images = data.getImages();


                    try {


                        // The server image list is compressed to local paths before display, so
                        // the view and picList work with files rather than the server's entries.
                        BitmapUtils.compressBitmapForInternet(images, new BitmapUtils.OnSaveBitmip() {

                            @Override
                            public void onSuccess(String toast, List<String> paths) {


                                Log.d("SubmitPresenterpaths = " + paths.toString());


                                // The compressed paths are appended and count toward the six-image
                                // limit. For example, three server images leave room for three
                                // more picks.
                                picList.addAll(paths);
                                view.dismissProgress();
                                view.setEditPic(paths);
                                view.dismissProgress();

                            }

                            @Override
                            public void onError(String toast) {

                                view.dismissProgress();

                            }
                        });


                    } catch (Exception e) {

                        // This covers a synchronous throw from starting the compression or from
                        // reading the data. The view gets the same load error as a non-200 code.
                        e.printStackTrace();
                        view.dismissProgress();
                        view.showLoadEditError("数据获取失败");

                    }

                } else {
                    view.dismissProgress();
                    view.showLoadEditError("数据获取失败");
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A network failure shows its own message and closes the progress; nothing else in
                // this callback chain does that on failure.
                view.showLoadEditError("数据获取失败，请检查网络");
                view.dismissProgress();
                Log.d("SubmitPresenter--> onFail");
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        }).execute(context);


    }

    @Override
    public void loadTypeDatas(List<? extends DataInterface> data) {

        view.showTypeView(data);
    }

    @Override
    public void loadTimeDatas(List<? extends DataInterface> data) {
        view.showTimeView(data);
    }

    @Override
    public void start() {
        view.setType(type, typeId);


    }

    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        // Each of the two requests is matched on both its request code and its result code, and
        // each is checked independently. The local type read from the extras hides the field of
        // the same name, so only the view gets it and the field keeps its constructor value.
        if (requestCode == 0x1000 && resultCode == 0x1001) {

            Bundle extras = data.getExtras();

            if (extras != null) {

                Serializable type = extras.getSerializable("type");

                view.setType(type);
            }
        }
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {

            // The picker returns its chosen paths under "select_result". They are appended, so
            // earlier picks and edit images stay: two existing plus three picked gives five.
            ArrayList<String> stringExtra = data.getStringArrayListExtra("select_result");


            picList.addAll(stringExtra);
            view.setPicList(picList);


        }

    }

    @Override
    public void openPicView() {

        // The view receives the current count, for example 4, so it can limit how many more may be
        // picked. At six or more the failure view is shown instead.
        if (picList.size() < 6) {
            view.showPicView(picList.size());
        } else {
            view.showImgViewFail();
        }
    }

    @Override
    public void openTypeView() {
        view.showProgress();

        getType();


    }

    private void getType() {


        new GetSubmitType(new AsyCallBack<SubmitTypeData>() {

            @Override
            public void onSuccess(String toast, int type, SubmitTypeData submitTypeData) throws Exception {
                super.onSuccess(toast, type, submitTypeData);


                Log.d("submitTypeData = " + submitTypeData.toString());

                // The two-level tree is flattened into rows. A parent with children gives one row
                // per child, each with the parent's aid and title, flag true, and the child's aid
                // and title. A parent without children gives one row with flag false and empty
                // child fields. For example, parent 1 with sons 5 and 6 plus a childless parent 2
                // give three rows.
                if (submitTypeData.getCode() == 200) {
                    List<TypeDatas> typeDatas = new ArrayList<>();


                    List<SubmitTypeData.TypeBean> types = submitTypeData.getType();

                    int count = types.size();

                    for (int i = 0; i < count; i++) {

                        //获取父对象
                        SubmitTypeData.TypeBean type1 = types.get(i);

                        //获取子对象
                        List<SubmitTypeData.TypeBean.SonBean> son = type1.getSon();

                        if (son.size() > 0) {
                            for (int j = 0; j < son.size(); j++) {
                                typeDatas.add(new TypeDatas(String.valueOf(type1.getAid()), type1.getAtitle(),
                                        true, String.valueOf(son.get(j).getAid()),
                                        son.get(j).getAtitle()));
                            }
                        } else {

                            typeDatas.add(new TypeDatas(String.valueOf(type1.getAid()), type1.getAtitle(),
                                    false, "", ""));

                        }
                    }

                    loadTypeDatas(typeDatas);

                } else {
                    // A non-200 reply shows the server's message and sends no rows to the view.
                    Toast.makeText(context, submitTypeData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);

                Toast.makeText(context, "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // This closes the progress opened by openTypeView. The success and failure
                // branches above only deliver rows or a toast.
                view.dismissProgress();
            }
        }).execute(context);
    }


    @Override
    public void openTimeView() {

        // timeList is still null after a non-200 reply or a network failure, so the next call
        // simply fetches again.
        if (timeList == null) {
            view.showProgress();

            new GetSubmitTime(new AsyCallBack<SubmitTimeDatas>() {


                @Override
                public void onSuccess(String toast, int type, SubmitTimeDatas submitTimeDatas) throws Exception {
                    super.onSuccess(toast, type, submitTimeDatas);
                    if (submitTimeDatas.getCode() == 200) {

                        // The list is built only on code 200. Each entry pairs itid, turned into a
                        // string, with its issue_time_type text.
                        timeList = new ArrayList<>();

                        List<SubmitTimeDatas.TypeBean> typeBeen = submitTimeDatas.getType();

                        int count = typeBeen.size();

                        for (int i = 0; i < count; i++) {

                            timeList.add(new EffectiveTimdDatas(String.valueOf(typeBeen.get(i).getItid()),
                                    typeBeen.get(i).getIssue_time_type()));
                        }

                        loadTimeDatas(timeList);

                    } else {

                        Toast.makeText(context, submitTimeDatas.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(context, "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // This closes the progress from openTimeView. The cached branch below never
                    // showed one, so it needs none.
                    view.dismissProgress();
                }
            }).execute(context);
        } else {
            loadTimeDatas(timeList);
        }
    }


    @Override
    public void send(SubmitSendDatas sendDatas) {

        Log.d("sendDatas = " + sendDatas);


        view.showProgress();
        // The form data is uploaded through SendImgUtils. The response body arrives in onSuccess
        // as its string argument and is read there as a SimpleData.
        SendImgUtils.upload("http://www.service.example//index.php/api/issue/user_issue",
                sendDatas, new SendImgUtils.OnUploadListener() {


                    @Override
                    public void onUpload(int current) {

                    }

                    @Override
                    public void onSuccess(String toast) {
                        Log.d("SubmitPresenter--> " + toast);

                        view.dismissProgress();

                        try {
                            // The reply maps to three outcomes. Unparseable text (null or an
                            // IllegalStateException) shows the network error. Code 200 shows
                            // success. Any other code shows the server's own message.
                            SimpleData simpleData = GsonUtils.parseJSON(toast, SimpleData.class);

                            if (simpleData == null) {
                                view.uploadError("上传失败，请检查网络");
                            } else if (simpleData.getCode() == 200) {
                                view.uploadSuccess("上传成功");
                            } else {
                                view.uploadError(simpleData.getMessage());
                            }

                        } catch (IllegalStateException e) {

                            e.printStackTrace();

                            view.uploadError("上传失败，请检查网络");
                        }

                    }

                    @Override
                    public void onError(String toast) {
                        view.dismissProgress();
                        // The upload helper's own error text goes straight to the view.
                        view.uploadError(toast);
                    }
                });

    }

    @Override
    public void sendEdit(SubmitEditDatas editDatas) {

        Log.d("editDatas = " + editDatas.toString());

        view.showProgress();

        // This is the edit counterpart of send, posting the edit data to its own endpoint.
        // Progress is closed first in both callbacks.
        SendImgUtils.upload("http://www.service.example//index.php/api/users/ownissue_editact",
                editDatas, new SendImgUtils.OnUploadListener() {
                    @Override
                    public void onUpload(int progress) {

                    }

                    @Override
                    public void onSuccess(String toast) {

                        view.dismissProgress();

                        // The reply maps the same way as in send: null, code 200, or the server
                        // message.
                        SimpleData simpleData = GsonUtils.parseJSON(toast, SimpleData.class);

                        if (simpleData == null) {
                            view.uploadError("上传失败，请检查网络");
                        } else if (simpleData.getCode() == 200) {
                            view.uploadSuccess("上传成功");
                        } else {
                            view.uploadError(simpleData.getMessage());
                        }

                    }

                    @Override
                    public void onError(String toast) {
                        view.dismissProgress();
                        view.uploadError(toast);
                    }
                });


    }

    @Override
    public void saveDatas(SubmitSendDatas sendDatas) {

    }

    @Override
    public void deletePic(String path, boolean if_EditView) {


        // The path is not removed from picList here. In the edit view the whole list is pushed to
        // the view first, then the view gets the path, the current size and the list itself.
        if (if_EditView) {
            view.setPicList(picList);
        }

        view.deletePic(path, picList.size(), picList);

        Log.d(TAG, "--> picList = " + picList.toString());
    }

    @Override
    public void chooseTime(EffectiveTimdDatas time) {

        // All entries are reset before one is marked, so at most one stays chosen. time must equal
        // an entry of timeList, because indexOf returning -1 would make get throw.
        for (int i = 0; i < timeList.size(); i++) {
            timeList.get(i).setChoose(false);
        }

        timeList.get(timeList.indexOf(time)).setChoose(true);


        // The view gets the chosen entry's time text, read back from the cached list.
        view.chooseTime(timeList.get(timeList.indexOf(time)).getTime());
    }

    @Override
    public void destory() {
        UtilClear.clear(this);
        System.gc();

    }
}
