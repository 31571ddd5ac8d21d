/*
 * Lets the user pick a place by panning a map under a pin view, and returns the address found for
 * the map centre. onCreate makes sure the application-wide BMapManager exists, starts an MKSearch
 * on it, centres the map on coordinates from the launching intent and requests that point's
 * address. Each finished pan replays the pin animations and then requests the new centre's
 * address; answers arrive asynchronously in MySearchListener, which stores the latest one. OK
 * returns that address as the KEY_ADDRESS extra with RESULT_OK; cancel returns RESULT_CANCELED.
 */
package com.jallario.pwm.nxyc.views.widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jallario.pwm.nxyc.MyApplication;
import com.jallario.pwm.nxyc.R;

public class MapLocationActivity extends Activity implements View.OnClickListener {
    static final String TAG = "MapLocationActivity";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_LONGITUDE = "centerLongitude";
    public static final String KEY_LATITUDE = "centerLatitude";
    private MapView mMapView = null;
    private MapController mMapController = null;
    private MKSearch mMKSearch;
    private MKMapViewListener mMapListener = null;
    /**
     * Latest reverse-geocoded address; null until the first successful result arrives.
     */
    private String address;
    private TextView vAddress;
    private View vCancel;
    private View vOk;
    private View vIconHead;
    private View vSha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = (MyApplication) getApplication();
        // Created once and kept on the application, because MKSearch.init below and the map
        // listener registration both take this manager.
        if (app.bMapManager == null) {
            app.bMapManager = new BMapManager(getApplicationContext());
            app.bMapManager.init(new MyApplication.MyGeneralListener());
        }
        mMKSearch = new MKSearch();
        mMKSearch.init(app.bMapManager, new MySearchListener());
        setContentView(R.layout.widget_map_location);
        mMapView = (MapView) findViewById(R.id.bmapView);
        vSha = findViewById(R.id.vSha);
        vIconHead = findViewById(R.id.vIconHead);
        vAddress = (TextView) findViewById(R.id.vAddress);
        vCancel = findViewById(R.id.vCancel);
        vOk = findViewById(R.id.vOk);
        vOk.setOnClickListener(this);
        vCancel.setOnClickListener(this);
        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        mMapController.setZoom(16);
        // location information
        Intent intent = getIntent();
        // Coordinates arrive as float degrees and are scaled to integer millionths for GeoPoint,
        // e.g. latitude 38.5 becomes 38500000; missing extras fall back to the defaults given
        // here.
        GeoPoint centerPoint = new GeoPoint(
                (int) (intent.getFloatExtra(KEY_LATITUDE, 38.493267f) * 1E6),
                (int) (intent.getFloatExtra(KEY_LONGITUDE, 106.24326f) * 1E6));
        mMapController.setCenter(centerPoint);

        // Looks up the start point at once so an address can appear before the user moves the map.
        mMKSearch.reverseGeocode(centerPoint);

        mMapListener = new MKMapViewListener() {
            @Override
            public void onMapMoveFinish() {
                // Animations are loaded fresh on every pan so each move replays the pin animations
                // from the start.
                Animation iconAnim = AnimationUtils.loadAnimation(
                        MapLocationActivity.this, R.anim.pin_center);
                iconAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The label is hidden while the pin animates, since its text still
                        // describes the previous centre.
                        vAddress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        vAddress.setVisibility(View.VISIBLE);
                        vAddress.setText(R.string.label_locationing);
                        // The centre is read only after the animation ends, and the label shows a
                        // placeholder until onGetAddrResult replaces it.
                        GeoPoint center = mMapView.getMapCenter();
                        mMKSearch.reverseGeocode(center);
                    }
                });
                vIconHead.startAnimation(iconAnim);
                Animation shaAnim = AnimationUtils.loadAnimation(
                        MapLocationActivity.this, R.anim.pin_sha_center);
                vSha.startAnimation(shaAnim);
            }

            @Override
            public void onMapLoadFinish() {

            }

            @Override
            public void onGetCurrentMap(Bitmap arg0) {

            }

            @Override
            public void onClickMapPoi(MapPoi mapPoiInfo) {
                vAddress.setVisibility(View.GONE);
            }

            @Override
            public void onMapAnimationFinish() {

            }
        };

        // Registers the pan and click callbacks above with the map view.
        mMapView.regMapViewListener(MyApplication.getInstance().bMapManager,
                mMapListener);
    }

    @Override
    protected void onPause() {
        // Lifecycle calls are forwarded so the map view pauses, resumes, saves state and is
        // destroyed along with the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMapView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vOk:
                Intent data = new Intent();
                // address may still be null if no result has arrived, or describe an older centre
                // if a lookup for the newest one is still pending.
                data.putExtra(KEY_ADDRESS, address);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.vCancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * 实现MKSearchListener接口,用于实现异步搜索服务时，接收搜索结果的回调
     */
    public class MySearchListener implements MKSearchListener {

        /**
         * Only onGetAddrResult acts; the other callbacks stay empty since this activity issues
         * nothing but reverseGeocode requests.
         */
        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int iError) {

        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result,
                                            int iError) {

        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result,
                                            int iError) {

        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result,
                                            int iError) {

        }

        @Override
        public void onGetAddrResult(MKAddrInfo result, int iError) {
            // On a non-zero error the number is shown in a toast and the previous address is kept.
            if (iError != 0) {
                String str = String.format("错误号：%d", iError);
                Toast.makeText(MapLocationActivity.this, str, Toast.LENGTH_LONG)
                        .show();
                return;
            }
            // Only type 1 updates the stored address and label; other result types leave both
            // unchanged.
            switch (result.type) {
                // reverse geocode result
                case 1:
                    address = result.strAddr;
                    vAddress.setText(address);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onGetPoiDetailSearchResult(int type, int iError) {

        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult result, int type,
                                        int error) {
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError) {
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
        }
    }
}
