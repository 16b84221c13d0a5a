/*
 * Fetches the user agreement and privacy policy with no parameters and returns them as
 * UserAgreementBean.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.internetbeans.UserAgreementBean;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**用户协议和隐私协议
 */
@HttpInlet("/index.php/api/users/deal")
public class GetUserAgresment extends BaseAsyGet<UserAgreementBean> {
        /**
         * Only the callback is taken, so every instance requests the same document.
         */
        public GetUserAgresment(AsyCallBack<UserAgreementBean> asyCallBack){
        super(asyCallBack);
    }

    /**
     * Parses the response text into UserAgreementBean through GsonUtils.
     */
    @Override
    protected UserAgreementBean parser(JSONObject jsonObject) throws Exception {
        UserAgreementBean bean = GsonUtils.parseJSON(jsonObject.toString(),UserAgreementBean.class);
        return bean;
    }
}
