/*
 * The CityPicker builder collects the picker settings, and show() hands copies of them to a new
 * CityPickerDialogFragment, the only picker it keeps under its tag. The fragment sorts the cities
 * and flattens the headings, the located row, the hot-city grid and the city rows into one Entry
 * list. CityAdapter draws that list by position, and HotAdapter fills the grid inside it. Search
 * text rebuilds the list. Taps end in dismiss, which closes the picker and reports to the
 * OnPickListener, or in locate, which asks the listener for a new location; that location comes
 * back through locateComplete.
 */
package com.renrevik.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.citypicker.adapter.InnerListener;
import com.renrevik.citypicker.adapter.OnPickListener;
import com.renrevik.citypicker.adapter.decoration.GridItemDecoration;
import com.renrevik.citypicker.model.City;
import com.renrevik.citypicker.model.HotCity;
import com.renrevik.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * City picker shown full screen over an activity: a search box, the located city, the hot cities
 * and every city in pinyin order under letter headings. Built with from(activity, current city,
 * back) and the setters, then shown; back says whether the user may leave without picking. The
 * result goes to the OnPickListener. A location found later is handed in with locateComplete,
 * which reaches the picker on screen.
 */
public class CityPicker {
    /**
     * States for locateComplete.
     */
    public static final int LOCATING = 123;
    /**
     * With SUCCESS the located chip offers the city for picking, and with FAILURE the chip becomes
     * a retry button. Any other state shows the locating text.
     */
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
    /**
     * One tag serves both show and locateComplete, so at most one picker is managed and a location
     * result always reaches the one shown last.
     */
    private static final String TAG = "CityPicker";

    private final FragmentManager mFragmentManager;
    private String mSelName;
    private boolean mBack;
    /**
     * Off unless enableAnimation(true) is called.
     */
    private boolean mEnableAnim = false;
    private List<City> mAllCities;
    private LocatedCity mLocation;
    private List<HotCity> mHotCities;
    private OnPickListener mOnPickListener;

    /**
     * Only the fragment manager is kept, not the activity itself.
     */
    private CityPicker(FragmentActivity activity, String selName, boolean back) {
        mFragmentManager = activity.getSupportFragmentManager();
        mSelName = selName;
        mBack = back;
    }

    /**
     * @param selName the city chosen now, shown at the top
     * @param back    whether the picker may be closed without picking
     */
    public static CityPicker from(FragmentActivity activity, String selName, boolean back) {
        return new CityPicker(activity, selName, back);
    }

    public CityPicker enableAnimation(boolean enable) {
        mEnableAnim = enable;
        return this;
    }

    public CityPicker setAllCities(List<City> cities) {
        mAllCities = cities;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        mLocation = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        mHotCities = hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
        return this;
    }

    public CityPicker setBack(boolean back) {
        mBack = back;
        return this;
    }

    public CityPicker setSelName(String selName) {
        mSelName = selName;
        return this;
    }

    public void show() {
        // Committing a fragment after the activity has saved its state would throw, so the call
        // returns early and the picker simply does not appear.
        if (mFragmentManager.isStateSaved()) {
            return;
        }
        Fragment prev = mFragmentManager.findFragmentByTag(TAG);
        // An earlier picker under the same tag is removed synchronously, so the new one does not
        // stack on top of it.
        if (prev != null) {
            mFragmentManager.beginTransaction().remove(prev).commitNow();
        }
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        // All settings are handed over before the fragment shows, so setters called on this
        // builder afterwards do not reach a picker already on screen.
        fragment.setUp(mSelName, mBack, mEnableAnim, mAllCities, mHotCities, mLocation, mOnPickListener);
        fragment.show(mFragmentManager, TAG);
    }

    /**
     * Hands a location result to the picker on screen, if there is one.
     *
     * @param state SUCCESS or FAILURE
     */
    public void locateComplete(LocatedCity location, int state) {
        Fragment fragment = mFragmentManager.findFragmentByTag(TAG);
        // instanceof is false for null, so calling this while no picker is shown does nothing.
        if (fragment instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) fragment).locationChanged(location, state);
        }
    }

    /**
     * The picker screen.
     */
    public static class CityPickerDialogFragment extends DialogFragment implements InnerListener {
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_LOCATED = 1;
        private static final int TYPE_HOT = 2;
        private static final int TYPE_CITY = 3;
        private static final int TYPE_EMPTY = 4;

        private String selName;
        /**
         * Defaults to closable if setUp was never called.
         */
        private boolean back = true;
        private boolean enableAnim;
        private final List<City> allCities = new ArrayList<>();
        private final List<HotCity> hotCities = new ArrayList<>();
        private LocatedCity locatedCity;
        /**
         * Stays at locating until setUp or a location result says otherwise.
         */
        private int locateState = LOCATING;
        private OnPickListener onPickListener;
        /**
         * The flattened rows the list shows. buildEntries rebuilds them and CityAdapter reads them
         * by position.
         */
        private final List<Entry> entries = new ArrayList<>();
        private CityAdapter adapter;
        /**
         * An empty keyword means the full list with headings.
         */
        private String keyword = "";

        public CityPickerDialogFragment() {
        }

        void setUp(String selName, boolean back, boolean enableAnim, List<City> cities, List<HotCity> hots,
                   LocatedCity located, OnPickListener listener) {
            this.selName = selName;
            this.back = back;
            this.enableAnim = enableAnim;
            // The caller's lists are copied into this fragment's own lists, so later changes to
            // them do not affect the picker.
            allCities.clear();
            if (cities != null) {
                allCities.addAll(cities);
            }
            // Sorting by pinyin keeps cities with the same first letter next to each other, which
            // buildEntries relies on to write exactly one heading per letter.
            Collections.sort(allCities, new Comparator<City>() {
                @Override
                public int compare(City o1, City o2) {
                    return pinyinOf(o1).compareTo(pinyinOf(o2));
                }
            });
            hotCities.clear();
            if (hots != null) {
                hotCities.addAll(hots);
            }
            locatedCity = located;
            // A located city passed in at the start counts as a successful location.
            locateState = located == null ? LOCATING : SUCCESS;
            onPickListener = listener;
        }

        private static String pinyinOf(City city) {
            // A null pinyin becomes "", which sorts first and is filed under "#". Lowercasing with
            // Locale.ROOT keeps the comparison the same whatever the device language is.
            return city.getPinyin() == null ? "" : city.getPinyin().toLowerCase(Locale.ROOT);
        }

        private int dp(float value) {
            // The result is truncated; at density 3, dp(16) is 48px. This needs the fragment to be
            // attached, because it reads the fragment's resources.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The full-screen light theme without a title bar has to be set here, before the
            // dialog is created, or it has no effect.
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
            if (savedInstanceState != null) {
                // Recreated by the system without its data and listener: nothing to show.
                dismissAllowingStateLoss();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // When back is false, neither the back key nor a touch outside can cancel the dialog;
            // the key listener below also consumes back.
            setCancelable(back);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    // Without "back" the key is swallowed: a city has to be picked.
                    return keyCode == KeyEvent.KEYCODE_BACK && !back;
                }
            });
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                // Resized here, once the dialog window exists, so the picker fills the screen
                // instead of using the default dialog size.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (enableAnim) {
                    // Uses the platform's input-method window animation only when animation is
                    // enabled.
                    window.setWindowAnimations(android.R.style.Animation_InputMethod);
                }
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Context context = requireContext();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setPadding(dp(16), dp(8), dp(8), dp(8));
            EditText search = new EditText(context);
            search.setHint("输入城市名或拼音查询");
            search.setSingleLine(true);
            search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            search.setPadding(dp(12), dp(8), dp(12), dp(8));
            GradientDrawable searchBg = new GradientDrawable();
            searchBg.setColor(Color.parseColor("#F5F6F7"));
            searchBg.setCornerRadius(dp(18));
            search.setBackground(searchBg);
            // Zero width with weight 1 lets the search box take all the width the cancel button
            // leaves.
            bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView cancel = new TextView(context);
            cancel.setText("取消");
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            cancel.setTextColor(Color.parseColor("#333333"));
            cancel.setPadding(dp(12), dp(8), dp(8), dp(8));
            // The cancel button is shown only when the picker may be left without picking.
            cancel.setVisibility(back ? View.VISIBLE : View.GONE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not pass through onCancel below, so the listener's onCancel
                    // is called here directly.
                    dismiss();
                    if (onPickListener != null) {
                        onPickListener.onCancel();
                    }
                }
            });
            bar.addView(cancel);
            root.addView(bar);

            // The current-city line is added only when a name was given.
            if (!TextUtils.isEmpty(selName)) {
                TextView current = new TextView(context);
                current.setText("当前城市：" + selName);
                current.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                current.setTextColor(Color.parseColor("#666666"));
                current.setPadding(dp(16), dp(4), dp(16), dp(8));
                root.addView(current);
            }

            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            adapter = new CityAdapter();
            list.setAdapter(adapter);
            // Zero height with weight 1 makes the list fill all the space below the top rows.
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit rebuilds the whole entry list from the trimmed text, so a keyword
                    // of only spaces counts as empty and brings back the full list.
                    keyword = s.toString().trim();
                    buildEntries();
                }
            });
            // The first build runs after the adapter exists, so the adapter is notified of it.
            buildEntries();
            return root;
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            super.onCancel(dialog);
            // Reached when the back key or a touch outside cancels the dialog, which can only
            // happen when back is true.
            if (onPickListener != null) {
                onPickListener.onCancel();
            }
        }

        /**
         * Without a keyword: located city, hot cities, then every city under its letter. With a
         * keyword: the cities whose name or pinyin contains it.
         */
        private void buildEntries() {
            entries.clear();
            // Example with hot cities and pinyins "", "baoding", "beijing", "chengdu", already
            // sorted by setUp: located heading, located row, hot heading, hot grid, "#", the city
            // with no pinyin, "B", baoding, beijing, "C", chengdu, which makes 11 rows.
            if (TextUtils.isEmpty(keyword)) {
                entries.add(new Entry(TYPE_TITLE, "定位城市", null));
                // The located row is always present, even before any location exists; its binding
                // then shows the locating text.
                entries.add(new Entry(TYPE_LOCATED, null, locatedCity));
                if (!hotCities.isEmpty()) {
                    entries.add(new Entry(TYPE_TITLE, "热门城市", null));
                    entries.add(new Entry(TYPE_HOT, null, null));
                }
                String letter = null;
                for (City city : allCities) {
                    String pinyin = pinyinOf(city);
                    // The heading is the uppercased first pinyin letter, so "chengdu" goes under
                    // "C" and a city without pinyin goes under "#".
                    String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
                    if (!first.equals(letter)) {
                        letter = first;
                        entries.add(new Entry(TYPE_TITLE, letter, null));
                    }
                    entries.add(new Entry(TYPE_CITY, null, city));
                }
            } else {
                // The name is matched against the keyword as typed, while the pinyin is lowercased
                // on both sides, so "Bei" finds the pinyin "beijing".
                String key = keyword.toLowerCase(Locale.ROOT);
                for (City city : allCities) {
                    if ((city.getName() != null && city.getName().contains(keyword)) || pinyinOf(city).contains(key)) {
                        entries.add(new Entry(TYPE_CITY, null, city));
                    }
                }
                // No match gives a single centred notice row, which the default bind branch shows
                // as text.
                if (entries.isEmpty()) {
                    entries.add(new Entry(TYPE_EMPTY, "没有找到相关城市", null));
                }
            }
            // The check covers a build that runs before the adapter exists.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * A location result arrived.
         */
        void locationChanged(LocatedCity location, int state) {
            // The state is kept even when no view exists yet, or when a keyword hides the located
            // row, so the next full rebuild shows it.
            locatedCity = location;
            locateState = state;
            if (adapter != null) {
                for (int i = 0; i < entries.size(); i++) {
                    if (entries.get(i).type == TYPE_LOCATED) {
                        // Entry fields are final, so the row is replaced instead of edited, and
                        // only that row is redrawn.
                        entries.set(i, new Entry(TYPE_LOCATED, null, location));
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }

        @Override
        public void dismiss(int position, City city) {
            // dismissAllowingStateLoss avoids an exception if the tap arrives after the state was
            // saved. The listener is called after the close has been requested.
            dismissAllowingStateLoss();
            if (onPickListener != null) {
                onPickListener.onPick(position, city);
            }
        }

        @Override
        public void locate() {
            // Shows the locating text at once while keeping the last city, then asks the listener
            // to locate. The result comes back through CityPicker.locateComplete.
            locationChanged(locatedCity, LOCATING);
            if (onPickListener != null) {
                onPickListener.onLocate();
            }
        }

        /**
         * Headings and the empty notice carry text, and the located and city rows carry a city.
         * The hot row carries neither, since its chips come from hotCities.
         */
        private static class Entry {
            final int type;
            final String text;
            final City city;

            Entry(int type, String text, City city) {
                this.type = type;
                this.text = text;
                this.city = city;
            }
        }

        /**
         * The shared look of the located chip and the hot-city cells.
         */
        private TextView chip(Context context) {
            TextView chip = new TextView(context);
            chip.setGravity(Gravity.CENTER);
            chip.setSingleLine(true);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chip.setTextColor(Color.parseColor("#333333"));
            chip.setPadding(dp(8), dp(8), dp(8), dp(8));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F5F6F7"));
            bg.setCornerRadius(dp(4));
            chip.setBackground(bg);
            return chip;
        }

        private class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            @Override
            public int getItemViewType(int position) {
                // The view type is the entry type, so onCreateViewHolder and onBindViewHolder
                // agree on which view each row has.
                return entries.get(position).type;
            }

            @Override
            public int getItemCount() {
                return entries.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                Context context = parent.getContext();
                View view;
                if (viewType == TYPE_HOT) {
                    RecyclerView grid = new RecyclerView(context);
                    // Three hot cities per row, with a gap between cells set by the decoration.
                    grid.setLayoutManager(new GridLayoutManager(context, 3));
                    grid.addItemDecoration(new GridItemDecoration(3, dp(12)));
                    // Together with the WRAP_CONTENT height set below, the grid takes the height
                    // of all its chips and scrolls as part of the outer list.
                    grid.setNestedScrollingEnabled(false);
                    grid.setPadding(dp(16), dp(4), dp(16), dp(8));
                    view = grid;
                } else if (viewType == TYPE_LOCATED) {
                    LinearLayout row = new LinearLayout(context);
                    row.setPadding(dp(16), dp(4), dp(16), dp(8));
                    TextView chip = chip(context);
                    // The chip is the row's only child; the located binding fetches it as child 0.
                    row.addView(chip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    view = row;
                } else {
                    TextView text = new TextView(context);
                    if (viewType == TYPE_TITLE) {
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        text.setTextColor(Color.parseColor("#999999"));
                        text.setBackgroundColor(Color.parseColor("#F7F7F7"));
                        text.setPadding(dp(16), dp(6), dp(16), dp(6));
                    } else {
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        text.setTextColor(Color.parseColor(viewType == TYPE_EMPTY ? "#999999" : "#333333"));
                        text.setGravity(viewType == TYPE_EMPTY ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
                        text.setPadding(dp(16), dp(12), dp(16), dp(12));
                    }
                    view = text;
                }
                // Every row spans the full list width.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // RecyclerView.ViewHolder is abstract, so an empty subclass wraps the view.
                // Bindings reach the row again through itemView.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final Entry entry = entries.get(position);
                // The index counts positions in entries, headings included. In the buildEntries
                // example, tapping chengdu reports position 10.
                final int index = position;
                switch (entry.type) {
                    case TYPE_HOT:
                        ((RecyclerView) holder.itemView).setAdapter(new HotAdapter());
                        break;
                    case TYPE_LOCATED:
                        TextView chip = (TextView) ((LinearLayout) holder.itemView).getChildAt(0);
                        // The city can be picked only when the state is SUCCESS and a city with a
                        // non-empty name is present. A SUCCESS state without a city falls to the
                        // last branch and shows the locating text.
                        if (locateState == SUCCESS && entry.city != null && !TextUtils.isEmpty(entry.city.getName())) {
                            chip.setText(entry.city.getName());
                            chip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss(index, entry.city);
                                }
                            });
                        } else if (locateState == FAILURE) {
                            chip.setText("定位失败，点击重试");
                            chip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    locate();
                                }
                            });
                        } else {
                            chip.setText("正在定位...");
                            // Clearing the listener matters because a recycled holder would
                            // otherwise keep the tap action from an earlier binding.
                            chip.setOnClickListener(null);
                        }
                        break;
                    case TYPE_CITY:
                        ((TextView) holder.itemView).setText(entry.city.getName());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss(index, entry.city);
                            }
                        });
                        break;
                    default:
                        ((TextView) holder.itemView).setText(entry.text);
                        // Headings and the empty notice take no taps.
                        holder.itemView.setOnClickListener(null);
                        break;
                }
            }
        }

        private class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = chip(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final HotCity city = hotCities.get(position);
                ((TextView) holder.itemView).setText(city.getName());
                // This index counts within hotCities, not within entries, so onPick gets a
                // position from a different list than for the other rows.
                final int index = position;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A HotCity is passed where a City is expected, so HotCity is a City
                        // subtype.
                        dismiss(index, city);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return hotCities.size();
            }
        }
    }
}
