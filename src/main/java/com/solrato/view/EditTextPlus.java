/*
 * Builds a vertical stack of text rows, each row an editable text field in which a label can lead
 * the text, and keeps a map from each row's label to the text typed after it. addLabel appends a
 * row whose first characters are covered by a drawn image of the label followed by a colon, plus
 * one separator space. When no label rows are left, a single unlabeled row keyed by defaultTag
 * takes their place. Key, touch and text watchers on each row keep the cursor out of the label,
 * remove a row once only the label and space remain, and call limitInput so that the combined
 * trimmed text never exceeds maxInputCount. Removal, cap hits and additions are reported through
 * the three callback interfaces.
 */
package com.solrato.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrato.resource.ResourceIds;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * 【标签插入】
 *
 * 支持在输入框中添加、删除标签
 *
 * 标签内容不可编辑
 *
 * 标签删除必须在标签内容为空时，按退格触发删除；
 *
 * 标签后面的内容需要手动删除。
 *
 *
 */
public class EditTextPlus extends LinearLayout {


    String logTag = "EditTextPlus";

    /**
     * Used both as the labels key and as the view tag of the unlabeled row, so map lookups and
     * findViewWithTag match on the same string.
     */
    String defaultTag = "default_tag";

    private AddLabelCallback addLabelCallBack;
    private EditInputCallback editInputCallBack;
    private RemoveLabelCallback removeLabelCallBack;
    // 数据回显
    private LinkedHashMap<String, String> labels = new LinkedHashMap<String, String>();;

    // 默认最大输入文字数量
    public int defaultMaxInputCount = 1000;
    // 最大输入文字数量
    private int maxInputCount = defaultMaxInputCount;
    // 提示
    private String hint;

    private Context context;
    /**
     * Created on first use by focusAndShowKeyboard and bound to the main looper;
     * inputMethodManager below is cached the same way.
     */
    private Handler handler;
    private InputMethodManager inputMethodManager;

    /**
     * Creates no rows; the first row appears only when addLabel is called or a removal leaves the
     * layout empty.
     */
    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置输入框提示信息
     *
     * @param hint
     */
    public void setHint(String hint) {
        this.hint = hint;
        // Only the first row is updated, whatever its tag; rows created later pick up the stored
        // hint only if they are unlabeled.
        if (getChildCount() > 0) {
            ((EditText) getChildAt(0)).setHint(hint);
        }
    }

    /**
     * 设置最大输入文字数量
     *
     * @param count
     */
    public void setMaxInputCount(int count) {
        // The new cap is enforced on the next text change, not against text already entered.
        this.maxInputCount = count;
    }

    /**
     * 添加标签
     *
     * @param label
     * @param position
     * @param callBack
     */
    public void addLabel(String label, int position, AddLabelCallback callBack) {
        this.addLabelCallBack = callBack;
        // A duplicate label is ignored without calling back, but the callback passed in is still
        // stored.
        if (labels.containsKey(label)) {
            return;
        }
        // An empty unlabeled row is dropped so the label row replaces it; an unlabeled row that
        // holds text stays above the new row.
        if (!TextUtils.isEmpty(label)) { // 添加标签前，需要先移除默认标签
            if (TextUtils.isEmpty(labels.get(defaultTag))) {
                labels.remove(defaultTag);
                removeView(findViewWithTag(defaultTag));
            }
        }

        // The position argument never affects where the row goes, since rows are always appended;
        // it is only passed back through callbacks.
        addEditText(label, position);

        // Reports success with an empty message for any label not already present, including an
        // empty one, which creates an unlabeled row instead.
        if (callBack != null)
            callBack.addSuccess(label, position, "");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addEditText(String label, int position) {
        EditText editText = new TagEditText(context);
        editText.setBackground(null);
        editText.setHintTextColor(0xFF999999);
        editText.setPadding(dpToPx(12f), dpToPx(2f), dpToPx(10f), dpToPx(2f));
        editText.setTextSize(13f);
        editText.setCursorVisible(true);
        // Below Android Q the cursor drawable is set through the private TextView field; if that
        // fails, the stack trace is printed and the default cursor stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(editText, ResourceIds.DrawableIds.ic_cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            editText.setTextCursorDrawable(ResourceIds.DrawableIds.ic_cursor);
        }

        editText.requestFocus();
        if (!TextUtils.isEmpty(label)) {
            // Selection, long click and the action mode (refused by returning false from
            // onCreateActionMode) are turned off, so no text menu can act on the label characters.
            editText.setTextIsSelectable(false);
            editText.setLongClickable(false);
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
            // The tag and the map key are both the label, which is how removeEditText finds this
            // row again.
            editText.setTag(label);
            labels.put(label, "");
            SpannableString spannableString = new SpannableString(label);
            String content = label + ":";
            // The image shows label plus colon while the text holds only the label, so for label
            // "Tag" the text is "Tag " (length 4) but "Tag:" is drawn.
            Bitmap bitmap = drawTextBitmap(editText.getTextSize(), content);
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
            DrawableSpan imageSpan = new DrawableSpan(bd);
            spannableString.setSpan(imageSpan, 0, label.length(), 1);
            editText.setText(spannableString);
            if (!TextUtils.isEmpty(label)) {
                // The separator space sits at index label.length(); the key and touch handlers
                // treat label.length()+1 as the first editable position.
                editText.append(" ");
            }
            editText.setSelection(editText.getText().length());
            focusAndShowKeyboard(editText);
        } else {
            editText.setGravity(Gravity.TOP);
            editText.setTag(defaultTag);
            labels.put(defaultTag, "");
            editText.setHint(hint);
        }

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace with the cursor just after the space is swallowed while more text
                // follows, so typed text cannot be deleted into the label. For "Tag hi" with the
                // cursor at 4 it is consumed; for "Tag " it passes through and the watcher removes
                // the row.
                if (!TextUtils.isEmpty(label) && keyCode == KeyEvent.KEYCODE_DEL && editText.getSelectionEnd() == label.length() + 1) {
                    if (editText.getSelectionEnd() < editText.getText().length())
                        return true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // True when the text is exactly the label plus the space. An edit starting at the
                // space (index label.length()) or at 0 then removes the whole row before the
                // change is applied.
                boolean containTag = s.length() == label.length() + 1;
                if (!TextUtils.isEmpty(label) && containTag) {
                    if (start == label.length() || start == 0) {
                        removeEditText(label, position);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(logTag, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                int length = content.length();
                // The unlabeled row stores its full untrimmed content and, once emptied, is
                // removed; removeEditText then adds a new one if no rows remain.
                if (TextUtils.isEmpty(label) && labels.containsKey(defaultTag)) {
                    labels.put(defaultTag, content);
                    limitInput(editText, s, defaultTag, false);
                    if (TextUtils.isEmpty(content)) {
                        removeEditText(defaultTag, position);
                    }
                    return;
                }
                if (length > label.length()) {
                    // The stored value drops the label characters and trims, so "Tag hi " becomes
                    // "hi".
                    String text = content.substring(label.length(), length);
                    labels.put(label, text.trim());
                    limitInput(editText, s, label, true);
                }
            }
        });

        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The 50 ms delay lets the touch place the cursor first; a cursor at 0 is moved to
                // the end, and one between label and space is moved past the space.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(label)) {
                            return;
                        }
                        if (editText.getSelectionStart() == 0) {
                            editText.setSelection(editText.getText().length());
                        } else if (editText.getSelectionStart() == label.length()) {
                            editText.setSelection(label.length() + 1);
                        }
                    }
                }, 50);
                // Returning false keeps normal touch handling, so focus and cursor placement still
                // happen.
                return false;
            }
        });
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 删除标签
     *
     * @param label
     * @param position
     * @param callBack
     */
    public void removeLabel(String label, int position, RemoveLabelCallback callBack) {
        this.removeLabelCallBack = callBack;
        if (TextUtils.isEmpty(label) || !this.labels.containsKey(label)) {
            if (callBack != null)
                callBack.removeFail(label, position, "不存在相关标签");
            return;
        }
        // A label row can only be removed through this method when no text follows it; otherwise
        // the caller gets a failure message.
        if (TextUtils.isEmpty(labels.get(label))) {
            removeEditText(label, position);
        } else {
            if (callBack != null)
                callBack.removeFail(label, position, "请删除标签后面的内容哦");
        }
    }

    private void removeEditText(String tag, int position) {
        labels.remove(tag);
        int count = getChildCount();
        int childPosition = -1;
        // The focused row's index is looked for only when more than two rows exist; with fewer,
        // focus is not moved below.
        if (count > 2) {
            for (int i = 0; i < count; i++) {
                if (tag.equals(getChildAt(i).getTag()) && getChildAt(i).isFocused()) {
                    childPosition = i;
                    break;
                }
            }
        }
        removeView(findViewWithTag(tag));
        if (editInputCallBack != null)
            editInputCallBack.clearEditContent(tag, position, "删除成功");
        // A layout left with no rows and no map entries gets a fresh unlabeled row.
        if (labels.isEmpty() && getChildCount() == 0) {
            addEditText("", -1);
        }
        if (getChildCount() > 1 && childPosition >= 0) {
            // Focus moves to the row above the removed one, or to the new first row. For rows A,
            // B, C with C focused, removing C focuses B.
            if (childPosition > 0) {
                childPosition = childPosition - 1;
            }
            View view = getChildAt(childPosition);
            view.requestFocus();
        }
    }

    /**
     * 绘制文字背景
     *
     * @param defaultFontSize 原始文字字体大小
     * @param content         文字内容
     * @return
     */
    private Bitmap drawTextBitmap(float defaultFontSize, String content) {
        Paint textPaint = new Paint();
        float fontSize = defaultFontSize;
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(0xFFFF0E48); //文字颜色可修改
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int textWidth = (int) (textPaint.measureText(content));
        // The bitmap is exactly as wide as the measured text and as tall as descent minus ascent;
        // drawing the baseline at leading minus ascent puts the glyph tops at the top edge.
        int textHeight = fm.descent - fm.ascent;
        fm = textPaint.getFontMetricsInt();
        Bitmap outBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawText(content, 0, fm.leading - fm.ascent, textPaint);
        return outBitmap;
    }

    private void focusAndShowKeyboard(final View view) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        // The 50 ms delay gives a row that was just added or focused time before the keyboard is
        // requested with SHOW_FORCED.
        handler.postDelayed(new Runnable() {
            /**
             * 显示键盘
             */
            public void run() {
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }, 50);
    }

    /**
     * 聚焦到最后一行输入框
     */
    public void focusLastEditText() {
        // Rows are always appended, so the last child is the most recently added row.
        if (getChildCount() > 0) {
            View view = getChildAt(getChildCount() - 1);
            view.requestFocus();
            focusAndShowKeyboard(view);
        }
    }

    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Focus and keyboard are triggered once, when the listener is set, not on each click.
        if (getChildCount() > 0) {
            View view = getChildAt(getChildCount() - 1);
            view.requestFocus();
            focusAndShowKeyboard(view);
        }
    }

    public int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; at density 3, 12 dp gives 36.5 and becomes 36.
        return (int) (dp * scale + 0.5f);
    }

    public int spToPx(float value) {
        // Rounds the same way as dpToPx but uses scaledDensity, so the user's font scale is
        // included.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (value * scale + 0.5f);
    }

    /**
     * 可获取全部文字数量
     * @return
     */
    public int getTotalLength() {
        int count = 0;
        if (labels.isEmpty()) {
            return count;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : labels.entrySet()) {
            // Ends of each value are trimmed and inner spaces kept; values "ab" and " c d " count
            // as "abc d", length 5.
            builder.append(entry.getValue().trim());
        }
        return builder.toString().trim().length();
    }

    /**
     * 获取输入框labels的数量
     *
     * @return
     */
    private int getLabelCount() {
        int count = 0;
        if (labels.isEmpty()) {
            return count;
        }
        if (labels.containsKey(defaultTag)) {
            // Excludes the unlabeled row's entry, so only label rows are counted.
            return labels.size() - 1;
        } else {
            return labels.size();
        }
    }

    /**
     * 设置限制输入的长度
     *
     * @param editText
     * @param editable
     * @param label
     * @param split
     */
    private void limitInput(EditText editText, Editable editable, String label, boolean split) {
        int totalLength = getTotalLength();
        if (totalLength > maxInputCount) {
            int diff = totalLength - maxInputCount;
            int labelCount = getLabelCount();
            int editLength = 0;
            if (editable != null) {
                editLength = editable.length();
            }
            int deleteStart;
            if (editLength > 0 && labelCount > 0) {
                // Cuts the excess from the end of this row but never into the label and its space.
                // With cap 10, total 13 and row "Tag hello world" (length 15), deleteStart is
                // max(12, 4) = 12, leaving "Tag hello wo".
                deleteStart = Math.max(editLength - diff, split ? label.length() + 1 : 0);
                totalLength = editLength;
            } else {
                // With no label rows, text beyond maxInputCount is cut from this row.
                deleteStart = maxInputCount;
            }
            // Nothing of this row is left to cut, so the nested call stops here too.
            if (deleteStart >= editLength) {
                return;
            }
            if (totalLength <= editLength) {
                editable.delete(deleteStart, totalLength);
            }
            editText.setText(editable);
            String text = editable.toString();
            if (split) {
                text = text.substring(label.length(), text.length());
            }
            // For a labeled row, split strips the label characters so the stored value matches
            // what the watcher derives.
            labels.put(label, text.trim());
            // setText resets the cursor, so it is put back at the end.
            editText.setSelection(editText.getText().length());
            if (editInputCallBack != null) {
                editInputCallBack.inputMax("最多输入" + maxInputCount + "个字");
            }
        }
    }

    /**
     * Receives the label, the caller's position and an empty message.
     */
    public interface AddLabelCallback {
        public void addSuccess(String label, int position, String msg);
    }

    /**
     * Called when the label is empty or absent, or when text still follows the label.
     */
    public interface RemoveLabelCallback {
        public void removeFail(String label, int position, String msg);
    }

    /**
     * inputMax is called whenever limitInput cuts text; clearEditContent is called after every row
     * removal, including the unlabeled row.
     */
    public interface EditInputCallback {
        public void inputMax(String msg);

        public void clearEditContent(String label, int position, String msg);
    }

    /**
     * 设置删除标签回调
     *
     * @param callBack
     */
    public void setRemoveLabelCallBack(RemoveLabelCallback callBack) {
        // addLabel and removeLabel overwrite their callback fields with their own argument, so a
        // later call with null replaces the callback set here.
        this.removeLabelCallBack = callBack;
    }

    /**
     * 设置输入回调，回调说明见{@link com.solrato.view.EditTextPlus.EditInputCallback}
     *
     * @param callBack
     */
    public void setEditInputCallBack(EditInputCallback callBack) {
        this.editInputCallBack = callBack;
    }

    /**
     * 添加标签回调，请查看方法说明{@link com.solrato.view.EditTextPlus.AddLabelCallback}
     * @param callBack
     */
    public void setAddLabelCallBack(AddLabelCallback callBack) {
        this.addLabelCallBack = callBack;
    }

    /**
     * 获取【标签内容】数据
     *
     * @return
     */
    public LinkedHashMap<String, String> getDatas() {
        // Returns the internal map itself: keys in insertion order, including the unlabeled row's
        // key while that row exists.
        return labels;
    }

}
