/*
 * Validates form input and reports problems through toasts shown with the Context given to the
 * constructor. Most checks read a field's trimmed text and test it against a length rule, a
 * regular expression or another value. On failure, several of them also clear the field and move
 * focus to it. The boolean checks return true when the input passes, including isEmpty and
 * isEmptyText, which return true for non-empty text.
 */
package com.belrivel.conveniencenet.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JudgeEditText {
    private static final String TAG = "JudgeEditTedt";
    /**
     * Used for every toast; only hasPrice is static and needs no instance.
     */
    private Context context;

    public JudgeEditText(Context context) {
        this.context = context;
    }

    /**
     * Empty input, a length outside 4–20 and a failed pattern each produce a different toast, and
     * the length test runs before the pattern.
     */
    public boolean isModifyName(String editext){
        boolean edit = false;
        String tel = "[\\da-zA-Z“”_\"\\u4e00-\\u9fa5\\-]{4,20}|[\\u4e00-\\u9fa5]{1}[\\da-zA-Z*-*“-”\\-]{2,18}|[\\u4e00-\\u9fa5]{2}[\\da-zA-Z*-*“-”\\-]{0,16}|[\\u4e00-\\u9fa5]{3}[\\da-zA-Z*-*“-”\\-]{0,14}|[\\u4e00-\\u9fa5]{4}[\\da-zA-Z*-*“-”\\-]{0,12}|[\\u4e00-\\u9fa5]{5}[\\da-zA-Z_@!#$&%]{0,10}|[\\u4e00-\\u9fa5]{6}[\\da-zA-Z_@!#$&%]{0,8}|[\\u4e00-\\u9fa5]{7}[\\da-zA-Z_@!#$&%]{0,6}|[\\u4e00-\\u9fa5]{8}[\\da-zA-Z_@!#$&%]{0,4}|[\\u4e00-\\u9fa5]{9}[\\da-zA-Z_@!#$&%]{2}|[\\u4e00-\\u9fa5]{10}\n";
        if(TextUtils.isEmpty(editext)){
            Toast.makeText(context,"昵称不能为空",Toast.LENGTH_SHORT).show();
        }else{
            if(editext.length()>=4&&editext.length()<=20){
                if(editext.matches(tel)){
                    edit = true;
                }else{
                    Toast.makeText(context,"昵称格式有误",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context,"昵称长度在4-20个字符之间",Toast.LENGTH_SHORT).show();
            }
        }
        return  edit;
    }

    /**
     * 判断输入的价格
     * @param price
     * @return
     */
    public static boolean hasPrice(String price) {
        // 匹配金钱
        boolean isprice = false;
        // Accepts a whole number without leading zeros, or a single 0, optionally followed by one
        // or two decimals: "12.5" and "0.05" pass, while "012" and "1.234" fail.
        String number = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$";
        Pattern pattern = Pattern.compile(number);
        Matcher match = pattern.matcher(price);
        if (match.matches() == true) {
            // Stripping every 0 and dot leaves nothing only for a zero amount, so "0" and "0.00"
            // are rejected while "10.5", which leaves "15", passes.
            String roomprice = price.replace("0", "").replace(".", "");
            if (!"".equals(roomprice)) {
                isprice = true;
            }
        }
        return isprice;
    }

    /**
     * 手机号验证
     *
     * @param  mobiles
     * @return 验证通过返回true
     */
    private boolean isMobileNO(String mobiles) {
        String telRegex = "[1][34587]\\d{9}";//首位为1，第二位为3、4、5、8、7中的一个，后面为9位数字

        if (TextUtils.isEmpty(mobiles)) return false;

        else return mobiles.matches(telRegex);

    }

    /**
     * 任意联系方式验证
     * @param mobiles
     * @return
     */
    private boolean isMobileAll(String mobiles) {
        // Accepts 7–8 digit local numbers, 0-prefixed area-code forms of 11 or 12 digits, and
        // 11-digit numbers that begin with the listed mobile prefixes; the whole string must fit.
        String telRegex = "(\\d{7,8})|(010\\d{8})|(0[2-9]\\d{9})|(13\\d{9})|(14[57]\\d{8})|(15[0-35-9]\\d{8})|(17\\d{9})|(18[0-35-9]\\d{8}|(0[2-9]\\d{10}))";
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }else {
            return mobiles.matches(telRegex);
        }
    }

    /**
     * Making the view focusable in touch mode first lets requestFocus succeed on a view that was
     * not focusable. Unlike MyTextUtils.setFocus, this leaves the text in place.
     */
    public void setFocus(TextView editPhone1){
        editPhone1.setFocusable(true);
        editPhone1.setFocusableInTouchMode(true);
        editPhone1.requestFocus();
        editPhone1.findFocus();
    }

    /**
     * 验证手机格式
     */
    public boolean isPhoneRight(EditText editText) {
        boolean isPhone = false;
        // The text is trimmed, so surrounding spaces don't fail the check; on failure the field is
        // cleared and refocused.
        String editPhone = editText.getText().toString().trim();

        if (TextUtils.isEmpty(editPhone) || ! isMobileNO(editPhone)) {
            Toast.makeText(context,"请输入正确手机号码",Toast.LENGTH_SHORT).show();
            editText.setText("");
            setFocus(editText);
        }else {
            isPhone = true;
        }
        return isPhone;
    }

    /**
     * 验证任意联系方式
     * @param editText
     * @return
     */
    public boolean isAllRight(EditText editText) {
        boolean isPhone = false;
        String editPhone = editText.getText().toString().trim();

        if (TextUtils.isEmpty(editPhone) || ! isMobileAll(editPhone)) {
            Toast.makeText(context,"请输入正确的联系方式",Toast.LENGTH_SHORT).show();
            editText.setText("");
            setFocus(editText);
        }else {
            isPhone = true;
        }
        return isPhone;
    }

    /**
     * 验证任意联系方式，不提示
     */
    public boolean isPhone(EditText editText) {
        // Same test as isAllRight, but with no toast, no clearing and no focus change.
        boolean isPhone = false;
        String editPhone = editText.getText().toString().trim();

        if (TextUtils.isEmpty(editPhone) || ! isMobileAll(editPhone)) {
            isPhone = false;
        }else {
            isPhone = true;
        }
        return isPhone;
    }

    /**
     * 密码是否相符
     * @param editText1
     * @param editText2
     * @return
     */
    public boolean isPwdRight(EditText editText1,EditText editText2){
        boolean isEquals = false;
        String pwd2 = editText2.getText().toString().trim();
        String pwd1 = editText1.getText().toString().trim();
        // Both entries must be non-empty, 4–20 characters after trimming, and equal; on a mismatch
        // only the second field is cleared and focused.
        if(!TextUtils.isEmpty(pwd1)&&!TextUtils.isEmpty(pwd2)){
            if(pwd1.length()>=4&&pwd1.length()<=20&&pwd2.length()>=4&&pwd2.length()<=20){
                if(!pwd1.equals(pwd2)){
                    Toast.makeText(context,"两次密码输入不一致，请重新输入",Toast.LENGTH_SHORT).show();
                    editText2.setText("");
                    setFocus(editText2);
                }else{
                    isEquals = true;
                }
            }else{
                Toast.makeText(context,"请输入6-8位密码",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context,"密码不能为空",Toast.LENGTH_SHORT).show();
        }
        return isEquals;
    }

    /**
     * 是否为空
     * @param editText
     * @param type
     * @return
     */
    public boolean isEmpty(TextView editText,String type){
        // Returns true for non-empty trimmed text. When the text is empty, it focuses the field
        // without clearing it and asks for the named item.
        boolean isEmpty = false;
        String text = editText.getText().toString().trim();
        if(TextUtils.isEmpty(text)){
            setFocus(editText);
            Toast.makeText(context,"请输入"+type,Toast.LENGTH_SHORT).show();
        }else{
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * isEmptyText
     * @param editText
     * @param type
     * @return
     */
    public boolean isEmptyText(TextView editText,String type){
        boolean isEmpty = false;
        String text = editText.getText().toString().trim();
        if(TextUtils.isEmpty(text)){
            Toast.makeText(context,"请选择"+type,Toast.LENGTH_SHORT).show();
        }else{
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * isEqualsText
     * @param editText
     * @param type
     * @return
     */
    public boolean isEqualsText(TextView editText,String type){
        boolean isEmpty = false;
        String text = editText.getText().toString().trim();
        // Fails only when the text is exactly the placeholder 请选择, so empty text passes.
        if(text.equals("请选择")){
            Toast.makeText(context,"请选择"+type,Toast.LENGTH_SHORT).show();
        }else{
            isEmpty = true;
        }
        return isEmpty;
    }

    public boolean isEmptyString(String editText){
        boolean isEmpty = false;
        // Only null fails; any non-null string, even an empty one, passes.
        if(editText==null){
            Toast.makeText(context,"请选择头像",Toast.LENGTH_SHORT).show();
        }else{
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * 验证验证码
     * @param code
     * @param editText
     * @return
     */
    public boolean isCodeRight(String code,EditText editText){
        boolean isEquals = false;
        String mCode = editText.getText().toString().trim();
        // A null code means none has been requested yet. Otherwise the trimmed entry must equal it
        // exactly, including case, and a wrong entry is cleared.
        if (code == null) {
            Toast.makeText(context,"请先获取验证码并输入",Toast.LENGTH_SHORT).show();
        }else {
            android.util.Log.d(TAG, "code length = "+code.length() + " mCode length = "+mCode.length());
            if(TextUtils.isEmpty(mCode)){
                Toast.makeText(context,"验证码不能为空",Toast.LENGTH_SHORT).show();
                setFocus(editText);
            }else{
                if (!code.equals(mCode)) {
                    Toast.makeText(context,"验证码输入错误",Toast.LENGTH_SHORT).show();
                    setFocus(editText);
                    editText.setText("");
                }else{
                    isEquals = true;
                }
            }
        }
        return isEquals;
    }

    /**
     * 密码是否正确
     * @param editText
     * @return
     */
    public boolean isPwdRight(EditText editText){
        boolean isPwdRight = false;
        String editPwd = editText.getText().toString().trim();
        int length = editPwd.length();
        if(TextUtils.isEmpty(editPwd)){
            Toast.makeText(context,"密码不能为空，请重新输入",Toast.LENGTH_SHORT).show();
            setFocus(editText);
        }else{
            // Accepts 6 to 8 characters after trimming, so a 5-character entry fails.
            if(length>=6&&length<=8){
                isPwdRight = true;
            }else{
                Toast.makeText(context,"请输入6-8位密码",Toast.LENGTH_SHORT).show();
                setFocus(editText);
            }
        }
        return isPwdRight;
    }

    /**
     * 获取String类型
     * @param editText
     * @return
     */
    public String getString(EditText editText){
        return editText.getText().toString().trim();
    }

    /**
     * 正则表达式进行邮箱验证
     */
    public boolean isEmail(String email) {
        String checkEmail = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(checkEmail);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public boolean isNickName(EditText nick_name){
        boolean isPwdRight = false;
        // Counts the raw text without trimming, so spaces count toward the 4–20 limit, and no
        // character rules apply.
        String string = nick_name.getText().toString();
        if (!(string.length() >= 4 && string.length() <= 20)) {
            Toast.makeText(context,"昵称在4-20个字符",Toast.LENGTH_SHORT).show();
        }else{
            isPwdRight = true;
        }
        return isPwdRight;
    }

}
