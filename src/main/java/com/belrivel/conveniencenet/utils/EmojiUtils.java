/*
 * Rejects typed or pasted text that contains any character from the pattern's ranges, showing a
 * toast and dropping the whole insertion. The one-argument constructor reads any existing maximum
 * from the field's LengthFilter through reflection. It then replaces the field's filters with this
 * filter plus a LengthFilter of that maximum, or with this filter alone. The two-argument
 * constructor records the field and the limit but attaches nothing, so it takes effect only once
 * the caller installs it.
 */
package com.belrivel.conveniencenet.utils;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils implements InputFilter{
    private static final String TAG = "EmojiUtils";
    private EditText editText;
    /**
     * -1 means no limit was found; the one-argument constructor adds a LengthFilter only when this
     * ends up above 0.
     */
    private int maxLength = -1;
    private Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    public EmojiUtils(EditText editText,int maxLength){
        try {
            this.editText = editText;
            this.maxLength = maxLength;
            // A LengthFilter already on the field overwrites the maxLength passed in; the passed
            // value survives only when none exists.
            getMaxLentgh(editText);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public EmojiUtils(EditText editText){
        try {
            this.editText = editText;
            getMaxLentgh(editText);
            Log.d(TAG, "maxLength = " + maxLength);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            if(maxLength > 0){
                editText.setFilters(new InputFilter[] { this, new InputFilter.LengthFilter(
                        maxLength) });
            }else {
                editText.setFilters(new InputFilter[] { this });
            }
        }
    }

    private void getMaxLentgh(EditText editText) throws NoSuchFieldException, IllegalAccessException {
        // clz表示获取的是谁的class对象，而下面的field就是表示获取哪个成员变量
        Class<TextView> clz = TextView.class;
        Field[] fields = clz.getDeclaredFields();
        for (Field field :
                fields) {
            if (field.getName().equals("mFilters")) {
                Log.d(TAG, "getMFilters");
                field.setAccessible(true);
                InputFilter[] filters = (InputFilter[]) field.get(editText);
                for (InputFilter filter :
                        filters) {
                    if (filter instanceof InputFilter.LengthFilter) {
                        Field lengthField = filter.getClass().getDeclaredField("mMax");
                        lengthField.setAccessible(true);
                        maxLength = (int) lengthField.get(filter);
                        Log.d(TAG, "maxLength = " + maxLength);
                    }
                }
            }
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        Matcher emojiMatcher = emoji.matcher(source);
        if(emojiMatcher.find()){
            Toast toast = Toast.makeText(editText.getContext(),"不能添加表情",
                    Toast.LENGTH_SHORT);//修改弹出吐司布局背景颜色
            // The instanceof test also skips a toast whose getView() returns null.
            if(toast.getView() instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup) toast.getView();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if(viewGroup.getChildAt(i) instanceof TextView){
                        ((TextView)viewGroup.getChildAt(i)).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
            toast.show();
            // Under the InputFilter contract, returning "" discards the inserted range, while the
            // null below accepts the source unchanged.
            return "";
        }
        return null;
    }
}
