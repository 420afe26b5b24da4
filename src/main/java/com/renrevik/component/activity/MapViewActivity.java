/*
 * Shows one store location on an AMap map, together with the user's own position, and can hand the
 * destination off to an external navigation app. initData runs setup in a fixed order: ARouter
 * fills the five intent-string fields, then views are looked up and texts set. After that the
 * MapView is created, and the map, marker and click handlers are configured. The lifecycle
 * callbacks forward resume, pause and destroy to the MapView once it exists. Latitude and
 * longitude travel as strings and are parsed to doubles only when a marker or camera move needs
 * them; both steps are skipped when either string is empty.
 */
package com.renrevik.component.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.dialog.MapDialog;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 地图页面
 */
@Route(path = RouterActivityPath.PAGER_MAP_VIEW)
public class MapViewActivity extends BaseActivity {

    /**
     * Fetched once from the MapView in initMap; the shop-center and my-location handlers move its
     * camera.
     */
    private AMap mAMap;
    private View viewBar;
    private MapView map;
    private LinearLayout llNavigation;
    private TextView tvNavigationAddress;
    private ImageView imgMapBack;
    private ImageView imgShopCenter;
    private ImageView imgMyCenter;
    private TextView tvShopName;
    private MyLocationStyle myLocationStyle;

    private String pageId;
    private String pageName;

    /**
     * Filled by ARouter injection in initData from the intent extras of the same names; latitude
     * and longitude are decimal strings, and any of the five may be null.
     */
    @Autowired
    String latitude;
    @Autowired
    String longitude;
    @Autowired
    String addressName;
    @Autowired
    String companyName;
    @Autowired
    String sourceInfo;

    @Override
    protected void onResume() {
        // Page info is reported with a fresh random id on every resume, before super.onResume,
        // using sourceInfo exactly as the caller passed it.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
        // The null check covers a callback that arrives before initView has looked up the MapView.
        if (map != null) {
            map.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (map != null) {
            map.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (map != null) {
            map.onDestroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_mapview;
    }

    @Override
    public Object newP() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection must come first, because the address text, the company name and the marker
        // below all read the injected fields.
        ARouter.getInstance().inject(this);
        pageId = PageFlag.地图导航页.getPageFlag();
        pageName = PageFlag.地图导航页.name();
        initView();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgMapBack.getLayoutParams();
        // The status bar is made transparent above, so the back button is pushed down by the
        // status-bar height plus 8 dp to sit below it.
        params.topMargin = DisplayUtil.getStatusBarHeight(context) + DisplayUtil.dip2px(context,8.0f);
        tvNavigationAddress.setText(addressName);
        tvShopName.setText(companyName);
        // The MapView must receive onCreate before initMap calls getMap on it.
        map.onCreate(savedInstanceState);
        initMap();
        initMark();
        initListener();
    }

    private void initMap() {
        if (mAMap == null) {
            // Only the first call fetches the map; any later call reuses the stored instance.
            mAMap = map.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        // Location is refreshed every 2000 ms and drawn with icon_my_location.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));
        mAMap.setMyLocationStyle(myLocationStyle);
        UiSettings mapUiSettings = mAMap.getUiSettings();
        mapUiSettings.setZoomControlsEnabled(false);
        mapUiSettings.setLogoBottomMargin(-150);
        // The my-location button does nothing until getMyLocation returns a fix.
        mAMap.setMyLocationEnabled(true);

    }

    private void initListener() {
        imgMapBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //调起手机导航
        llNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position chosen in the dialog is used as an index into this list, so each
                // entry's index is what the switch below resolves.
                List<String> packages = new ArrayList<>();
                packages.add("com.autonavi.minimap");
                packages.add("com.baidu.BaiduMap");
                packages.add("com.tencent.map");
                // The shared mapList is refilled on every click; string concatenation turns a null
                // coordinate into the text null, while destination can be stored as null.
                mapList.put("gd_lat", "" + latitude);
                mapList.put("gd_lng", "" + longitude);
                mapList.put("destination", addressName);
                MapDialog  mapDialog = new MapDialog(MapViewActivity.this,packages);

                mapDialog.setOnSelClickListener(new MapDialog.OnSelClickListener() {
                    @Override
                    public void onClick(int pos) {
                        String name = packages.get(pos);
                        // Dispatch is by package name, so each case string must equal an entry
                        // added above to be reachable.
                        switch (name) {
                            case "com.autonavi.minimap":  // 调起高德
                                MapUtils.invokeAuToNaveMap(context, mapList);
                                break;
                            case "com.baidu.BaiduMap":   // 调起百度
                                MapUtils.invokeBaiDuMap(context, mapList);
                                break;
                            case "com.tencent.map":  // 调起腾讯
                                MapUtils.invokeQQMap(context, mapList);
                                break;
                            case "com.google.android.maps.MapActivity":  // 谷歌
                                MapUtils.invokeGoogleMap(context, mapList);
                                break;
                        }
                    }
                });
                mapDialog.show();
            }
        });
        //点击门店位置在地图居中
        imgShopCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without both coordinates there is no store point to center on.
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    return;
                }
                // Double.valueOf expects plain decimal strings such as 31.23; other text throws
                // NumberFormatException.
                LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                // The zoom is set to level 15 right after the animated pan starts.
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        });
        //点击我的位置在地图居中
        imgMyCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed: the map may not exist yet, and a location fix may not
                // have arrived.
                if (mAMap != null && mAMap.getMyLocation() != null) {
                    LatLng latLng = new LatLng(mAMap.getMyLocation().getLatitude(), mAMap.getMyLocation().getLongitude());
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            }
        });
    }

    /**
     * Destination parameters for MapUtils under the keys gd_lat, gd_lng and destination, shared by
     * every navigation click.
     */
    private Map<String, String> mapList = new HashMap<>();

    private void initMark() {
        MarkerOptions markerOptions = new MarkerOptions();
        // If either coordinate is missing, no marker is added and the camera stays where it is.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            markerOptions.position(latLng);
            markerOptions.draggable(true);
            // The marker icon is decoded from a mipmap resource into a bitmap.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_location)));
            markerOptions.setFlat(true);
            Marker marker = mAMap.addMarker(markerOptions);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            marker.showInfoWindow();
        }
    }


    /**
     * Looks up every view; it runs before any code that touches these fields, and viewBar is only
     * stored.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        map = (MapView) findViewById(R.id.map);
        llNavigation = (LinearLayout) findViewById(R.id.ll_navigation);
        tvNavigationAddress = (TextView) findViewById(R.id.tv_navigation_address);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        imgMapBack = (ImageView) findViewById(R.id.img_map_back);
        imgShopCenter = (ImageView) findViewById(R.id.img_shop_center);
        imgMyCenter = (ImageView) findViewById(R.id.img_my_center);
    }
}
