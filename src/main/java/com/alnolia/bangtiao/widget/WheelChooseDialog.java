/*
 * Builds a dialog with a scrolling ListView that acts as a picker wheel, filled with either a
 * numeric range or a caller-supplied list of strings. show() pads the list with showNum blank rows
 * at each end, then initViews sizes the visible window to 2·showNum+1 rows, draws two lines around
 * the middle row and wires the adapter, click, scroll and button handlers. All handlers share
 * selectedIndex: it indexes the raw items and equals the first visible padded row, so the item in
 * the middle row is items[selectedIndex]. The adapter restyles rows by their distance from the
 * middle using the textSizes, textAlphas and textColors arrays, each read at indexes 0..showNum.
 */
package com.alnolia.bangtiao.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;

import java.util.ArrayList;
import java.util.List;

public class WheelChooseDialog {

    private Context context;
    private Dialog dialog;
    private View contentView;
    private TextView okButton;
    private TextView cancelButton;
    private ImageView closeImage;
    private ConstraintLayout constraintLayout;
    private View line1, line2;
    private int itemHeight;

    /**
     * The adapter keeps this same list as its labels, so it must be filled before initViews
     * creates the adapter.
     */
    private List<String> paddedItems = new ArrayList<>();  // 包含填充item的项目列表
    private ListView wheelList;
    private WheelAdapter adapter;
    private WheelSelectListener listener;

    private int selectedIndex;  // 选中item在items中的下标
    private int initialIndex;  // 初始选中item在items中的下标
    private List<String> items = new ArrayList<>();  // 原始item项目列表
    private String suffix;  // 添加的后缀

    // Visibile options
    private int showNum = 1;
    /**
     * Style arrays are indexed by distance from the middle row: index 0 styles the selected row,
     * and index showNum styles the outermost visible rows.
     */
    private int[] textColors = new int[]{0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000};
    private int[] textSizes = {17, 14, 12, 10};
    private int selectedTextColor = 0xFFffffff;
    private int dividerColor = 0xFFffffff;
    private float[] textAlphas = {1.0f, 1.0f, 0.70f, 0.50f};

    private static final String TAG = "WheelListDialog";

    /**
     * 数字滚动刻度选择器
     *
     * @param start 起始值
     * @param step  刻度值
     * @param end   结束值
     */
    public WheelChooseDialog(@NonNull Context context, int start, int step, int end, int initValue, String suffix) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        List<String> items = new ArrayList<>();
        int value = start;
        // The range includes end only when end falls on a step, and step must be positive for the
        // loop to pass end; for example, start 0, step 5, end 12 yields 0, 5 and 10.
        while (value <= end) {
            items.add(String.valueOf(value));
            value = value + step;
        }
        this.items = items;
        this.suffix = suffix;
        // Integer division maps the initial value to its index: start 10, step 5 and initValue 22
        // give 12 / 5 = 2, which is the item "20".
        initialIndex = (initValue - start) / step;
    }


    /***
     * customer data
     *
     * @param items need be show
     */
    public WheelChooseDialog(@NonNull Context context, List<String> items) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // This path sets no initialIndex, so it stays 0 and the wheel opens at the first item.
        this.items = items;
    }

    public void setTextColor(int color) {
        // The array is sized from the current showNum, so call setShowNum first; a later change to
        // showNum leaves this array at the old length.
        this.textColors = new int[showNum + 1];
        for (int i = 0; i < showNum + 1; i++) {
            textColors[i] = color;
        }
    }

    public void setTextSize(int size) {
        this.textSizes = new int[showNum + 1];
        for (int i = 0; i < showNum + 1; i++) {
            textSizes[i] = size;
        }
    }

    public String getSelectedItem() {
        // Adds showNum to skip the leading blank rows: with showNum 1 and selectedIndex 0 this
        // reads paddedItems[1], the first real item, without the suffix. paddedItems is only
        // filled by show().
        return paddedItems.get(selectedIndex + showNum);
    }

    /**
     * add listener
     *
     * @param listener listener
     */
    public void setOnSelectListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    /***
     * show item number
     *
     * @param showNum count
     */
    public void setShowNum(int showNum) {
        // Set this before show(), because the padding, window height and adapter styles are all
        // computed there from this value.
        this.showNum = showNum;
    }

    public void setTextSizes(int[] textSizes) {
        this.textSizes = textSizes;
    }

    public void setTextAlphas(float[] textAlphas) {
        this.textAlphas = textAlphas;
    }

    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
    }

    public interface WheelSelectListener {
        void onConfirm(String string);

        void onCancel();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_choose, null);
        line1 = contentView.findViewById(R.id.line1);
        line2 = contentView.findViewById(R.id.line2);
        constraintLayout = (ConstraintLayout) contentView.findViewById(R.id.constraintLayout);
        wheelList = (ListView) contentView.findViewById(R.id.list_view);
        // Each row is 50dp, and the layout height and divider margins below are multiples of it;
        // with showNum 1 the window is three rows tall and the lines sit at 50dp and 100dp,
        // bracketing the middle row.
        itemHeight = dpToPx(50);
        ((ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams()).height = itemHeight * (showNum * 2 + 1) - 2;
        ((ConstraintLayout.LayoutParams) line1.getLayoutParams()).topMargin = itemHeight * showNum;
        ((ConstraintLayout.LayoutParams) line2.getLayoutParams()).topMargin = itemHeight * (showNum + 1);
        cancelButton = (TextView) contentView.findViewById(R.id.btCancel);
        okButton = (TextView) contentView.findViewById(R.id.btOk);
        closeImage = (ImageView) contentView.findViewById(R.id.img_close);
        //init adapter
        adapter = new WheelAdapter(context, paddedItems);
        wheelList.setAdapter(adapter);
        // Puts padded row initialIndex at the top, which places items[initialIndex] in the middle
        // row because showNum blank rows sit above it.
        wheelList.setSelection(initialIndex);
        wheelList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        wheelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 过滤无效的点击
                if (position - showNum < 0 || position >= paddedItems.size() - showNum) {
                    // Rows before showNum and rows in the last showNum positions are blank
                    // padding, so clicks on them are ignored.
                    return;
                }
                // The row directly above the middle was tapped: the list scrolls up 40dp over
                // 300ms, and after the same delay it makes padded row position - showNum the first
                // visible row, which puts the tapped row in the middle.
                if (position + 1 == selectedIndex + showNum) {
                    wheelList.smoothScrollBy(-dpToPx(40), 300);
                    wheelList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wheelList.requestFocusFromTouch();
                            wheelList.setSelection(position - showNum);
                        }
                    }, 300);
                } else if (position < selectedIndex + showNum) {
                    // Other rows above the middle scroll by the index difference plus one. Example
                    // with showNum 1 and selectedIndex 3 (middle row 4): tapping row 1 scrolls by
                    // 0 - 3 + 1 = -2 and sets selectedIndex to 1.
                    wheelList.smoothScrollByOffset((position - showNum) - selectedIndex + 1);
                    selectedIndex = position - showNum + 1;

                } else {
                    // Rows at or below the middle: with showNum 1 and selectedIndex 3, tapping row
                    // 6 scrolls by 5 - 3 = 2 and sets selectedIndex to 5.
                    wheelList.smoothScrollByOffset((position - showNum) - selectedIndex);
                    selectedIndex = position - showNum;
                }
                // Restyles the rows around the tapped row, treating it as the new middle.
                adapter.updateStyles(position);
            }
        });
        wheelList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the list scrolls so that padded row selectedIndex is
                    // the first visible row, which lines up items[selectedIndex] with the middle
                    // row between the lines.
                    wheelList.smoothScrollToPosition(selectedIndex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d(TAG, "onItemClick: " + firstVisibleItem);
                // During any scroll the first visible row becomes the selection, and the rows are
                // restyled around showNum + firstVisibleItem, the padded row now in the middle; an
                // unchanged first row triggers no restyle.
                if (firstVisibleItem < selectedIndex) {
                    selectedIndex = firstVisibleItem;
                    adapter.updateStyles(showNum + firstVisibleItem);
                } else if (firstVisibleItem > selectedIndex) {
                    selectedIndex = firstVisibleItem;
                    adapter.updateStyles(showNum + firstVisibleItem);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the raw item, without the suffix that the row displays.
                    listener.onConfirm(items.get(selectedIndex));
                }
                // hide() clears the dialog reference, and show() checks that reference, so this
                // instance does not show again once any button has closed it.
                WheelChooseDialog.this.hide();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
                WheelChooseDialog.this.hide();
            }
        });
        // The close icon dismisses the dialog without notifying the listener, unlike the cancel
        // button.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WheelChooseDialog.this.hide();
            }
        });
    }


    private int dpToPx(float dpValue) {
        float scale = dialog.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 25dp at density 1.5 is 37.5,
        // plus 0.5 gives 38.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Requires textSizes and textAlphas to be non-null and of equal length, and all three style
     * arrays to hold showNum + 1 entries; otherwise the thrown exception is caught, its stack
     * trace is printed and false is returned.
     */
    private boolean checkData() {
        boolean check = false;
        try {
            if (textAlphas == null || textSizes == null || textSizes.length != textAlphas.length
                    || textSizes.length != showNum + 1 || textColors.length != showNum + 1) {
                throw new Exception("The data is wrong!Please check the  variable:textSize,textAlpha,and showNum");
            } else {
                check = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return check;
    }


    public void show() {
        if (dialog != null) {
            dialog.show();
            // Pads showNum blank rows at each end so the first and last real items can scroll into
            // the middle row. Example: showNum 1 and items 10, 15, 20 give "", 10, 15, 20, "".
            for (int i = 0; i < showNum; i++) {
                paddedItems.add("");
            }
            paddedItems.addAll(items);
            for (int i = 0; i < showNum; i++) {
                paddedItems.add("");
            }
            // initViews must run after the padding, because the adapter reads paddedItems and
            // styles its first rows in its constructor.
            initViews();
            dialog.setContentView(contentView);
        }
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * Holds one row's display text, with the suffix already added, and its current style;
     * textColor stays 0 until it is set.
     */
    class WheelItem {
        String text;
        int textSize = 15;
        int textColor;
        float alpha = 1.0f;

        public WheelItem(String text) {
            this.text = text;
        }

        public void setStyle(Float alpha, int textSize) {
            this.alpha = alpha;
            this.textSize = textSize;
        }

        public int getTextSize() {
            return textSize;
        }

        public float getAlpha() {
            return alpha;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }


    class WheelAdapter extends BaseAdapter {
        Context context;
        List<String> labels;
        List<WheelItem> items = new ArrayList<>();

        public WheelAdapter(Context context, List<String> labels) {
            this.labels = labels;
            this.context = context;
            // Blank padding rows keep no suffix, and every non-empty label has the suffix
            // appended.
            for (String item : labels) {
                if (TextUtils.isEmpty(item)) {
                    items.add(new WheelItem(item));
                } else {
                    items.add(new WheelItem(item + suffix));
                }
            }
            // Initial styles assume padded row showNum is in the middle: rows 0..showNum take
            // entries showNum..0, the rows below take entries 1..showNum, and the next row takes
            // the last entry. With showNum 1 and the default sizes, row 1 gets 17, rows 0 and 2
            // get 14, and row 3 gets 10. This needs at least 2·showNum + 2 padded rows.
            for (int i = 0; i < showNum + 1; i++) {
                items.get(i).setStyle(textAlphas[showNum - i], textSizes[showNum - i]);
                items.get(i).setTextColor(textColors[showNum - i]);
            }
            for (int i = showNum + 1; i < showNum * 2 + 1; i++) {
                items.get(i).setStyle(textAlphas[i - showNum], textSizes[i - showNum]);
                items.get(i).setTextColor(textColors[i - showNum]);
            }
            items.get(showNum * 2 + 1).setStyle(textAlphas[textAlphas.length - 1], textSizes[textSizes.length - 1]);
            items.get(showNum * 2 + 1).setTextColor(textColors[textColors.length - 1]);
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        public String getLabel(int position) {
            return labels.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getLabel(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every style property is set on each call and a reused view
                // drops its old style.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wheel_item, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.text);
            WheelItem item = items.get(position);
            textView.setText(item.getText());
            textView.setAlpha(item.getAlpha());
            // TextView.setTextSize(float) takes scaled pixels, so the values in textSizes are sp.
            textView.setTextSize(item.getTextSize());
            textView.setTextColor(item.getTextColor());
            return convertView;
        }

        /**
         * key is the padded row now in the middle. Rows at distance i, up to showNum, get entry i,
         * and the two rows at distance showNum + 1 get entry showNum so that rows leaving the
         * window lose the selected style. Example: with showNum 1, key 4 styles row 4 with entry 0
         * and rows 2, 3, 5 and 6 with entry 1. The bounds checks skip rows past either end.
         */
        private void updateStyles(int key) {
            for (int i = 0; i < showNum + 1; i++) {
                if (key + i < items.size()) {
                    items.get(key + i).setStyle(textAlphas[i], textSizes[i]);
                    items.get(key + i).setTextColor(textColors[i]);
                }
                if (key - i >= 0) {
                    items.get(key - i).setStyle(textAlphas[i], textSizes[i]);
                    items.get(key - i).setTextColor(textColors[i]);
                }
            }
            if (key + showNum + 1 < items.size()) {
                items.get(key + showNum + 1).setStyle(textAlphas[showNum], textSizes[showNum]);
                items.get(key + showNum + 1).setTextColor(textColors[showNum]);
            }
            if (key - showNum - 1 >= 0) {
                items.get(key - showNum - 1).setStyle(textAlphas[showNum], textSizes[showNum]);
                items.get(key - showNum - 1).setTextColor(textColors[showNum]);
            }
            // Redraws the visible rows so that getView applies the new styles.
            notifyDataSetChanged();
        }
    }
}
