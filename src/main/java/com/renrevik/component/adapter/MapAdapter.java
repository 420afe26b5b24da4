/*
 * Lists a set of app package-name strings in a list view, showing each as a fixed display label
 * chosen by a switch. Rows reuse convertView, keeping their holder in the view tag so lookups
 * happen once.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevik.component.R;

import java.util.List;

public class MapAdapter extends BaseAdapter {

    private Context context;
    private List<String> mapDates;

    public MapAdapter(Context context, List<String> mapDates) {
        super();
        this.context = context;
        this.mapDates = mapDates;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mapDates != null ? mapDates.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mapDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;

        String mapPackage = mapDates.get(position);

        // A new row is inflated and its label looked up once, with the holder stored in the tag. A
        // reused row gets the holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_map, null);
            viewHold = new ViewHold();
            viewHold.tv_map_name = (TextView) convertView.findViewById(R.id.tv_map_name);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Only the four package strings listed get a label; any other string matches no case and
        // sets no text.
        switch (mapPackage) {
            case "com.baidu.BaiduMap":                    //百度地图
                viewHold.tv_map_name.setText("百度地图");
                break;

            case "com.autonavi.minimap":                    //高德地图
                viewHold.tv_map_name.setText("高德地图");
                break;

            case "com.tencent.map":                    //腾讯地图
                viewHold.tv_map_name.setText("腾讯地图");
                break;
            case "com.google.android.maps.MapActivity":                    //谷歌地图
                viewHold.tv_map_name.setText("谷歌地图");
                break;
        }

        return convertView;
    }

    private static class ViewHold {
        private TextView tv_map_name;
    }
}
