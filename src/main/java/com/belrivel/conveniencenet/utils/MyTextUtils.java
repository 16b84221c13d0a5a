/*
 * Checks TextView content for emptiness and equality. A view found empty is cleared and focused as
 * a side effect, and both comparison methods run that check first, so comparing can also change
 * the UI.
 */
package com.belrivel.conveniencenet.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class MyTextUtils {

    /**
     * TextView是否为空，为空时清空文本并获取焦点
     * @param view
     * @return
     */
    public static boolean isTextViewEmpty(View view) {
        if(!(view instanceof TextView)){
            throw new ClassCastException("this view is not a TextView!");
        }
        // Whitespace-only text counts as empty, and setFocus then wipes it.
        boolean isEmpty = TextUtils.isEmpty(((TextView) view).getText().toString().trim());
        if(isEmpty){
            setFocus(view);
        }
        return isEmpty;
    }

    /**
     * 判断这两个TextView是否相等
     * 相等返回true
     * @return
     */
    public static boolean equalsTwoTextView(
            View view1,
            View view2) {
        boolean result = true;
        // Throws here only when neither view is a TextView; a single non-TextView still fails with
        // ClassCastException inside isTextViewEmpty.
        if(!(view1 instanceof TextView)&&!(view2 instanceof TextView)){
            throw new ClassCastException("this views are at least one is empty!");
        }
        if(view1 == view2){
            throw new RuntimeException("views are same");
        }
        // Short-circuits, so when view1 is empty, view2 is neither checked nor focused.
        if (isTextViewEmpty(view1) || isTextViewEmpty(view2)) {
            result = false;
        } else {
            String string1 = ((TextView) view1).getText().toString();
            String string2 = ((TextView) view2).getText().toString();
            // Compares the untrimmed text, so "a " and "a" count as different.
            if (string1 != string2&&!string1.equals(string2)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 判断String和view是否相等;相等返回true
     * @param s
     * @param view
     * @return
     */
    public static boolean equalsViewToString(String s,View view){
        if(s == null||view == null){
            throw new NullPointerException("s or view is at least one is empty");
        }
        // An empty view is cleared and focused before this exception is thrown.
        if(isTextViewEmpty(view)){
            throw new RuntimeException("the view is empty");
        }
        String v = ((TextView)view).getText().toString();
        return s.equals(v);
    }

    /** 清空文本并获取焦点 */
    public static void setFocus(View editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        ((TextView)editText).setText("");
        editText.requestFocus();
        editText.findFocus();
    }
}
