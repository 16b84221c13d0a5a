package com.belrivel.conveniencenet.contracts;

import android.content.Intent;

import com.belrivel.conveniencenet.BasePresenter;
import com.belrivel.conveniencenet.BaseView;
import com.belrivel.conveniencenet.bean.indexbeans.SubmitEditDatas;
import com.belrivel.conveniencenet.bean.indexbeans.SubmitSendDatas;
import com.belrivel.conveniencenet.bean.indexbeans.transmit.EffectiveTimdDatas;
import com.belrivel.conveniencenet.data.interfaces.DataInterface;
import com.belrivel.conveniencenet.data.model.SubmitChangeData;

import java.util.List;

/**
 * 发布界面的契约类
 * */
public interface SubmitContracts {
    /**
     * Publish page view. setType is overloaded: the String pair sets id and name directly, while
     * the generic form takes any object, so its argument is not type-checked.
     */
    interface View extends BaseView<Presenter>{
        /**
         * 警告用户
         * */
        void showImgViewFail();
        /**
         * 显示时间选择界面
         * @param dataList 时间数据
         * */
        void showTimeView(List<? extends DataInterface> dataList);
        /**
         * 显示类型选择界面
         * @param datas 类型数据
         * */
        void showTypeView(List<? extends DataInterface> datas);
        /**
         * 设置有效时间
         * @param t 待设置的数据
         * */
        void setTime(String t);
        /**
         * 设置商品类别
         * */
        void setType(String id,String type);
        /**
         *显示加载动画
         */
        void showProgress();
        /**
         * 关闭加载动画
         * */
        void dismissProgress();
        /**
         * 显示图片选择器
         * */
        void showPicView(int maxSize);
        /**
         * 上传图片成功
         * @param picUrl 图片地址
         * */
        void uploadSuccess(String picUrl);
        /**
         * 上传图片失败
         * */
        void uploadError(String error);
        /**
         * 删除图片
         * @param pos 按下确定后删除的图片
         * */
        void deletePic(String pool,int pos,List<String> list);
        /**
         * 设置图片数据
         * @param picList 图片地址列表
         * */
        void setPicList(List<String> picList);
        /**
         * 设置时间数据
         * @param time 时间
         * */
        void chooseTime(String time);
        /**
         * 设置分类数据
         * @param t 类型对象
         * @see #setType(String, String)
         * */
        <T> void setType(T t);

        /**
         * Edit flow: these fill the form and pictures from an existing post; showLoadEditError
         * reports when that load fails.
         */
        void setEditDatas(SubmitChangeData data);
        void setEditPic(List<String> pics);
        /**
         * 加载编辑数据错误提示
         * */
        void showLoadEditError(String error);
    }
    /**
     * New posts go through send with SubmitSendDatas and edits through sendEdit with
     * SubmitEditDatas; the payload types are separate. result has the same three arguments as
     * Activity.onActivityResult, so the view can forward them unchanged.
     */
    interface Presenter extends BasePresenter{
        /**
         * 提交数据,即发布信息
         * @param datas 提交的数据
         * @see #send(SubmitSendDatas)
         * @see #sendEdit(SubmitEditDatas)
         * */
        void send(SubmitSendDatas datas);

        /**
         * 保存提交的数据
         * */
        void saveDatas(SubmitSendDatas datas);
        /**
         * 请求图片选择器
         * */
        void openPicView();
        /**
         * 结果处理
         * */
        void result(int requestCode, int resultCode, Intent data);
        /**
         * 打开时间选择器
         * */
        void openTimeView();
        /**
         * 打开类型选择器
         * */
        void openTypeView();
        /**
         * 销毁保存的对象
         * */
        void destory();
        /**
         * 选择有效时间
         * */
        void chooseTime(EffectiveTimdDatas datas);
        /**
         * 删除图片
         * */
        void deletePic(String pool,boolean isNet);
        /**
         *加载类型数据到View
         */
        void loadTypeDatas(List<? extends DataInterface> datas);
        /**
         * 加载时间数据到View
         * */
        void loadTimeDatas(List<? extends DataInterface> datas);
        /**
         * 重新编辑
         * */
        void loadDatas(String editId);
        /**
         * 发布编辑信息
         * @param data 发布的数据
         * @see #send(SubmitSendDatas)
         * @see #sendEdit(SubmitEditDatas)
         * */
        void sendEdit(SubmitEditDatas data);
    }
}
