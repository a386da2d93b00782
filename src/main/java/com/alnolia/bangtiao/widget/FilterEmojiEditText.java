/*
 * An EditText that undoes an insertion holding characters outside the accepted ranges, shows a
 * toast and restores the previous text. An internal watcher snapshots the text and caret before
 * each change and checks pure insertions of two or more characters. It forwards the callbacks to
 * an optional outside watcher given through setTextChangedListener. The restoring flag makes the
 * watcher skip its own restoring setText.
 */
package com.alnolia.bangtiao.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * 过滤表情键盘输入
 */
public class FilterEmojiEditText extends AppCompatEditText {

    /**
     * Outside watcher receiving forwarded callbacks, including those fired by the restoring
     * setText.
     */
    private TextWatcher textWatcher;
    private Context context;
    private String lastText;
    /**
     * True from the restoring setText until the nested onTextChanged it fires, so text written by
     * the watcher itself is neither snapshotted nor checked.
     */
    private boolean restoring;
    private int lastSelectionEnd;

    public FilterEmojiEditText(Context context) {
        super(context);
        this.context = context;
        setupTextWatcher();
    }

    public FilterEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setupTextWatcher();
    }

    public FilterEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        setupTextWatcher();
    }


    private void setupTextWatcher(){

        lastSelectionEnd = getSelectionEnd();


        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots are taken only for user edits, so the text to restore is the state
                // before the rejected input.
                if(!restoring){
                    lastSelectionEnd = getSelectionEnd();
                    lastText= s.toString();
                }

                if(textWatcher != null){
                    textWatcher.beforeTextChanged(s, start, count, after);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!restoring){

                    // Only pure insertions are checked; replacements and deletions return here,
                    // which also skips the outside watcher's onTextChanged for them.
                    if(before != 0) return ;

                    //--对输入的字符进行检测处理
                    //-- before： 0
                    //-- count: 输入法增加的文本在原文本的变化

                    if(count >= 2){
                        // Single-character insertions are not checked; a character outside the
                        // 16-bit range arrives as a surrogate pair with count 2. The span starts
                        // at the caret saved before the change: caret 4 with two characters
                        // inserted checks s[4..6).
                        int checkLength = count;
                        String inputToken = s.subSequence(lastSelectionEnd, lastSelectionEnd + checkLength).toString();

                        if(containsEmoji(inputToken)){

                            // Set before setText because setText calls this watcher again; that
                            // nested onTextChanged sees the flag and clears it.
                            restoring = true;

                            //--恢复上一次文本状态
                            Toast.makeText(context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            setText(lastText);
                            Editable editableText = getText();

                            // The caret goes to the end of the restored text, not back to
                            // lastSelectionEnd.
                            Selection.setSelection(editableText, editableText.length());
                        }
                    }
                }else{
                    restoring = false;
                }

                if(textWatcher != null){
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(textWatcher != null){
                    textWatcher.afterTextChanged(s);
                }
            }
        });
    }


    public void setTextChangedListener(TextWatcher textWatcher){
        this.textWatcher = textWatcher;
    }



    //--判断是否为表情符号
    public static boolean containsEmoji(String text){
        // Stops at the first rejected character; an empty string returns false.
        int len = text.length();
        boolean flag = false;
        for(int i = 0; i < len; i++){
            char cache = text.charAt(i);
            flag = !isValidChar(cache);
            if(flag){
                break;
            }
        }
        return flag;
    }

    /**
     * 0x0         ~ 0xffff    两字节
     * 0x10000 ~ 0x10ffff  四字节
     */

    private static boolean  isValidChar(char c){
        // Accepts NUL, tab, LF, CR and the listed ranges. Surrogate halves 0xD800 to 0xDFFF,
        // 0xFFFE, 0xFFFF and other control characters below 0x20 fail.
        return c == 0x0 ||
               c == 0x9 || c == 0xA || c == 0xD ||
                (c >= 0x20 && c <= 0xD7FF) ||
                (c >= 0xE000 && c <= 0xFFFD) ||
                (c >= 0x10000 && c <= 0x10FFFF) ;
    }
}
