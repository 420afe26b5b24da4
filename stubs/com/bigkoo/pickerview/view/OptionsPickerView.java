// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog at the bottom of the screen with up to three
// linked wheels (the second lists the options under the first's choice, the third under the second's) and
// 取消 / 确定; 确定 reports the chosen positions. Items show getPickerViewText() when they have it, else toString().
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final boolean outSideCancelable;
    private final boolean restoreItem;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private Dialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, OnOptionsSelectChangeListener changeListener,
                             boolean outSideCancelable, boolean restoreItem) {
        this.context = context;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.outSideCancelable = outSideCancelable;
        this.restoreItem = restoreItem;
    }

    /** The options of the three wheels: the second and third lists are indexed by the choices before them. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        if (dialog != null) {
            fill(wheel1, labels(this.options1Items), 0);
            refreshFrom(1, true);
        }
    }

    public void show() {
        if (dialog == null) {
            createDialog();
        }
        dialog.show();
    }

    /**
     * Builds an Android Dialog with NumberPicker wheels. Android-PickerView instead draws its own
     * WheelView wheels by default, in a layer added to the activity's decor view, and opens a
     * dialog only when set to.
     */
    private void createDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = button("取消");
        TextView title = new TextView(context);
        TextView confirm = button("确定");
        header.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        header.addView(title, new LinearLayout.LayoutParams(0, dp(44), 1f));
        header.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = wheel();
        wheel2 = wheel();
        wheel3 = wheel();
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fill(wheel1, labels(options1Items), 0);
        refreshFrom(1, true);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            refreshFrom(1, restoreItem);
            notifyChanged();
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> {
            refreshFrom(2, restoreItem);
            notifyChanged();
        });
        wheel3.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            if (selectListener != null && !options1Items.isEmpty()) {
                selectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), v);
            }
            dialog.dismiss();
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Refills the wheels after the one that turned (level 1: wheels 2 and 3; level 2: wheel 3). */
    private void refreshFrom(int level, boolean toFirst) {
        int o1 = wheel1.getValue();
        if (level == 1) {
            List<T> second = options2Items != null && o1 < options2Items.size() ? options2Items.get(o1) : null;
            fill(wheel2, labels(second), toFirst ? 0 : wheel2.getValue());
            wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        }
        int o2 = wheel2.getValue();
        List<T> third = null;
        if (options3Items != null && o1 < options3Items.size() && options3Items.get(o1) != null && o2 < options3Items.get(o1).size()) {
            third = options3Items.get(o1).get(o2);
        }
        fill(wheel3, labels(third), toFirst ? 0 : wheel3.getValue());
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onOptionsSelectChanged(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
        }
    }

    private static void fill(NumberPicker wheel, String[] labels, int position) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(position, labels.length - 1)));
    }

    /** The texts of a wheel's items; a wheel with nothing to offer shows one blank row. */
    private static String[] labels(List<?> items) {
        if (items == null || items.isEmpty()) {
            return new String[]{""};
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(items.get(i));
        }
        return labels;
    }

    /**
     * Calls getPickerViewText on any item whose class has that public method, found by reflection.
     * Android-PickerView calls it only on items that implement IPickerViewData and shows
     * toString() for all other items.
     */
    private static String label(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            Object text = method.invoke(item);
            return text == null ? "" : text.toString();
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }

    private NumberPicker wheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        return wheel;
    }

    private TextView button(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(0xFF057DFF);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
