/*
 * Shows service providers around a search position on a map and in a bottom panel that the user
 * can drag, or that animates between fixed fractions of the screen height. The search position
 * starts at the device's location fix. It can be replaced by geocoding a province and city picked
 * on another screen, and SearchTask sends it with the keyword to a web service off the main
 * thread. loadItems turns the returned JSON array into raw rows, per-service copies and rows
 * merged per shop, then places markers for the mode that serviceMode selects. The switch button
 * swaps markers and list adapter between shop and service views. The touch handlers start a drag
 * only when a press lands inside the result area.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.entity.ProviderInfo;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button, icon and bar wired in initViews, and as the result
 * listener of the geocoder created there.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener {

    public PercentLinearLayout panelLayout;
    public PercentRelativeLayout parentLayout;
    public ListView listView;
    public PercentRelativeLayout topBar, bottomBar;
    public ImageView backIcon,lastIcon,typeIcon;
    public TextView titleText,cancelView;
    public Button resetButton,submitButton,switchButton;
    public ShopAdapter shopAdapter;
    public ServiceAdapter serviceAdapter;

    public ImageView statusIcon;
    /**
     * Set by the direction of the latest drag move: true after an upward move, false after a
     * downward one. On release it picks slideUp or slideDown.
     */
    private boolean expanded = false;
    /**
     * False shows merged shop rows and shop markers; true shows one row and one marker per
     * service. loadItems, the switch button and showResults all branch on it.
     */
    boolean serviceMode=false;
    /**
     * In pixels. When no move event in the gesture went this far from the press point, a release
     * does not start a slide animation.
     */
    private static final int dragThreshold = 5;
    /**
     * Largest absolute vertical offset seen in move events, compared with dragThreshold on
     * release.
     */
    private float maxDragDistance = 0.0f;
    /**
     * Captured on a press inside the result area. Each move places the panel at sheetStartY plus
     * the finger's travel from touchStartY.
     */
    private float sheetStartY, touchStartY;
    /**
     * Display height in pixels, read in initViews. Every panel position and list height below is a
     * fraction of it.
     */
    public int screenHeight = 0;
    /**
     * onTouchEvent moves the panel only while this is true; a press inside the result area sets
     * it.
     */
    boolean dragEnabled = true;
    /**
     * True when the latest press fell outside the result area. A release after such a press does
     * not trigger slideDown.
     */
    boolean touchOutside = false;
    /**
     * Filled from the address picker's result in onActivityResult; province gates the geocode
     * request.
     */
    public String province="",city="",address="";

    private LocationClient locationClient = null;
    private BDLocationListener locationListener = new LocationReceiver();
    private MapView mapView;
    BaiduMap baiduMap;
    /**
     * Upward drag limit, 0.835 of the screen height. On a 1920-pixel screen it is 1603, so the
     * panel's Y never goes below -1603 during a drag.
     */
    private int dragLimit;
   /**
    * Search center sent with every search. A value of 0 in either coordinate counts as unset, and
    * the searches triggered from here are skipped.
    */
   double longitude=0,latitude=0;
    /**
     * Last position from the location client, kept so the cancel action can restore the search
     * center to it.
     */
    private double myLongitude=0,myLatitude=0;
    LatLng selectedPoint;
    /**
     * Removed by both the reset and the cancel actions when it is not null.
     */
    public Marker locationMarker=null;
   public PercentRelativeLayout resultLayout,tipLayout;
    public TextView nameText,countText;
    public EditText nameInput;private InfoWindow infoWindow;
    GeoCoder geoCoder = null;
    /**
     * Rows parsed from the latest reply. loadItems merges them in place, so after a search each
     * entry's fields may hold comma-joined values from several rows.
     */
    public List<ProviderInfo> allItems =new MapItemList(this);
    /**
     * One entry per parsed row, filled from copy() of each row before the merge step rewrites the
     * allItems entries; used by service mode.
     */
    public List<ProviderInfo> serviceItems =new MapServiceList(this);
    /**
     * Holds only the allItems entries that survived the merge, in the order of their first
     * appearance; used by shop mode and its adapter.
     */
    public List<ProviderInfo> shopItems =new MapProviderList(this);
    /**
     * Markers for shopItems, added in the same loop and order, so shopMarkers.get(0) belongs to
     * shopItems.get(0).
     */
    public List<Marker> shopMarkers=new MapProviderMarkerList(this);
    /**
     * Markers for serviceItems, added only while service mode is on and removed when the map
     * switches back to shops.
     */
    public List<Marker> serviceMarkers=new MapServiceMarkerList(this);
    /**
     * Marker icons. markerIcon marks accepting entries, idleIcon marks entries that do not accept,
     * and mixedIcon marks shops whose services disagree.
     */
    BitmapDescriptor locationIcon=BitmapDescriptorFactory.fromResource(R.mipmap.dingwei);
    BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromResource(R.mipmap.biaozhi);
    BitmapDescriptor mixedIcon=BitmapDescriptorFactory.fromResource(R.mipmap.biaozhi2);
    BitmapDescriptor idleIcon=BitmapDescriptorFactory.fromResource(R.mipmap.biaozhi3);
    Handler handler = new MapPanelHeightHandler(this);

    /**
     * The layout and views are set up before the location client starts, because each fix calls
     * updateMyLocation, which uses baiduMap assigned in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        initViews();
        // The client reports fixes through LocationReceiver, and the options must be set before
        // start() so the first request uses them.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        setLocationOption();
        locationClient.start();
    }

    /**
     * Called with the result of the geocode request made in onActivityResult.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A failed or empty lookup shows a toast and leaves the previous search center and markers
        // unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MapActivity.this, "抱歉，检索不到该地址", Toast.LENGTH_LONG).show();
            return;
        }
        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude, result.getLocation().longitude);
        // The geocoded point replaces the search center, so this search and any later one started
        // from the last icon use it, until another fix overwrites it.
        latitude=result.getLocation().latitude;
        longitude=result.getLocation().longitude;
        moveMapTo(latitude,longitude);
        // The search runs only when both coordinates are nonzero; a result at exactly 0 in either
        // is treated as unset.
        if(longitude!=0&&latitude!=0) {
            SearchTask task = new SearchTask(this);
            task.execute(new String[]{""});
        }
    }

    /**
     * Required by the listener interface. This activity only issues forward geocode requests, so
     * no reverse result is handled.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * Applies zoom level 14 at once, then animates the center to the given point, so every
     * recenter also resets the zoom.
     */
    void moveMapTo(double lat,double lon) {
        float zoomLevel = 14;
        MapStatus mapStatus = new MapStatus.Builder().zoom(zoomLevel).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Requests address, location description and a POI list with each fix; LocationReceiver writes
     * these to the log. GPS is turned off, so fixes come from the other sources the SDK uses.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // The coordinate type is bd09ll, which matches the coordinates BaiduMap takes, so fixes
        // can be passed to the map unchanged.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    /**
     * Shows the device position on the map and makes it both the stored own position and the
     * search center. Any geocoded center is replaced whenever a successful fix arrives.
     */
    private void updateMyLocation(BDLocation location){
        baiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        myLatitude=location.getLatitude();
        myLongitude=location.getLongitude();
                latitude=location.getLatitude();
        longitude=location.getLongitude();
        moveMapTo(myLatitude,myLongitude);
    }

    /**
     * Wires every view and listener this activity uses. The map, the geocoder and the three
     * listener objects must exist before any fix, geocode result or tap arrives.
     */
    public void initViews(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read first because dragLimit at the end and all panel animations depend on it.
        screenHeight = dm.heightPixels;
        panelLayout=(PercentLinearLayout)findViewById(R.id.pl);
        topBar=(PercentRelativeLayout)findViewById(R.id.view);
        bottomBar=(PercentRelativeLayout)findViewById(R.id.view1);
        listView=(ListView)findViewById(R.id.lv);
        parentLayout=(PercentRelativeLayout)findViewById(R.id.prent);
        backIcon=(ImageView)findViewById(R.id.back);
        lastIcon=(ImageView)findViewById(R.id.last);
        typeIcon=(ImageView)findViewById(R.id.type);
        titleText=(TextView)findViewById(R.id.title);
        resetButton=(Button)findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        switchButton=(Button)findViewById(R.id.b_switch);
        switchButton.setOnClickListener(this);
        submitButton=(Button)findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        statusIcon=(ImageView)findViewById(R.id.dt_status);
        cancelView=(TextView)findViewById(R.id.qx);
        nameText=(TextView)findViewById(R.id.name);
        countText=(TextView)findViewById(R.id.num);
        nameInput=(EditText)findViewById(R.id.f_name);
        tipLayout =(PercentRelativeLayout)findViewById(R.id.tishi);
        cancelView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        lastIcon.setOnClickListener(this);
        typeIcon.setOnClickListener(this);
        titleText.setOnClickListener(this);
        topBar.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        resultLayout=(PercentRelativeLayout)findViewById(R.id.show);
        // The first word is highlighted in orange to mark shop mode; onClick moves the highlight
        // when the mode switches.
        switchButton.setText(Html.fromHtml("<font color=#FF8B00>店铺</font>/服务"));
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        // The map view's second child is hidden when it is an ImageView or ZoomControls. Other
        // child types are left visible.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)){
            child.setVisibility(View.INVISIBLE);
        }
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        baiduMap.setOnMarkerClickListener(new MapMarkerClickListener(this));
        baiduMap.setOnMapLongClickListener(new MapLongClickListener(this));
        listView.setOnItemClickListener(new MapItemClickListener(this));
        // 0.835 of the height; on a 1920-pixel screen, (int)(1603.2) is 1603.
        dragLimit=(int)(screenHeight*0.835);
    }

    /**
     * Opens an info window a little above and to the right of the marker. For a marker at 30.0,
     * 120.0 the anchor is 30.0004, 120.00005, with a further -77 pixel y offset. The locals shadow
     * the search-center fields, which stay untouched.
     */
    void showMarkerInfo(Marker marker,String title){
        double latitude=marker.getPosition().latitude;
        double longitude=marker.getPosition().longitude;
        View v = LayoutInflater.from(this).inflate(R.layout.marker_item, null);
        TextView tv = (TextView)v.findViewById(R.id.my_postion);
        LatLng pt=new LatLng( latitude+0.0004, longitude+0.00005);
        tv.setText(title);
        // Only one info window is kept; showing a new one through showInfoWindow takes the place
        // of the previous one.
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v),pt,-77,new MapInfoWindowClickListener(this));
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Expects allItems and shopItems to be empty on entry, as showResults leaves them; otherwise
     * rows from an earlier search would merge with the new ones.
     */
    public void loadItems(JSONArray jsonArray){
        for(int i=0;i<jsonArray.length();i++){
            // Each key is required. A row missing any of them throws JSONException, is logged and
            // skipped, and the loop goes on with the next row.
            try {
                JSONObject item = jsonArray.getJSONObject(i);
                ProviderInfo serviceItem =new ProviderInfo();
                serviceItem.setAccept(item.getString("Accept"));
                serviceItem.setShopId(item.getString("ShopID"));
                serviceItem.setAddress(item.getString("Address"));
                serviceItem.setArea(item.getString("Area"));
                serviceItem.setCity(item.getString("City"));
                serviceItem.setServiceName(item.getString("ServiceName"));
                serviceItem.setProvince(item.getString("Province"));
                serviceItem.setLat(item.getString("Lat"));
                serviceItem.setLng(item.getString("Lng"));
                serviceItem.setShopName(item.getString("ShopName"));
                // Every row starts as a merge survivor ("1"); the merge loop marks absorbed
                // duplicates "0".
                serviceItem.setMergeFlag("1");
                // Reduces the price field to a flag: exactly "0" stays "0", any other value
                // becomes "1".
                serviceItem.setPriceFlag(item.getString("Pirice").equals("0")?"0":"1");
                serviceItem.setServiceId(item.getString("ServiceID"));
                serviceItem.setCertifyRole(item.getString("CertifyRole"));
                serviceItem.setYzb(item.getString("YZB"));
                serviceItem.setValidComp(item.getString("ValidComp"));
                serviceItem.setRmdArea(item.getString("RmdArea"));
                allItems.add(serviceItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Rebuilt on each load, and filled before the merge, so service rows keep their own
        // single-service values.
        if(serviceItems.size()>0){
            serviceItems.clear();
        }
        for(ProviderInfo serviceItem:allItems){
            serviceItems.add(serviceItem.copy());
        }
        // Merge entries of the same shop into one, joining their values with commas
        for(int i=0;i<allItems.size();i++){
            ProviderInfo serviceItem=allItems.get(i);
            // Only rows still flagged "1" absorb others. With rows A (shop 7, accept "1", name
            // "x"), B (shop 7, "0", "y") and C (shop 9), A becomes accept "1,0" and names "x,y", B
            // is flagged "0", and C is unchanged. A third shop-7 row would extend A to "1,0,1",
            // because serviceItem is the same object that the setters update.
            if(serviceItem.getMergeFlag().equals("1")){
                for(int j=0;j<allItems.size();j++){
                    ProviderInfo item=allItems.get(j);
                    // The reference check keeps a row from merging with itself. A later row
                    // flagged "0" by an earlier one is never merged back into it.
                    if(item.getMergeFlag().equals("1")&&allItems.get(i)!=allItems.get(j)&&serviceItem.getShopId().equals(item.getShopId())){
                        String accept=serviceItem.getAccept()+","+item.getAccept();
                        String name=serviceItem.getServiceName()+","+item.getServiceName();
                        String serviceID=serviceItem.getServiceId()+","+item.getServiceId();
                        String price=serviceItem.getPriceFlag()+","+item.getPriceFlag();
                        // Accept, name, ID and price flag are joined in the same step, so after
                        // splitting, index k of each list refers to the same service; the adapters
                        // rely on this.
                        allItems.get(i).setAccept(accept);
                        allItems.get(i).setServiceName(name);
                        allItems.get(i).setPriceFlag(price);
                        allItems.get(i).setServiceId(serviceID);
                        allItems.get(j).setMergeFlag("0");
                    }
                }
            }
        }
        // Collects the survivors. Their order follows the first row of each shop in the reply.
        for(int i=0;i<allItems.size();i++) {
            ProviderInfo serviceItem = allItems.get(i);
            if (serviceItem.getMergeFlag().equals("1")) {
                shopItems.add(serviceItem);
            }
        }
        // The accept state comes from the joined statuses. It is "1" when every status is "1" and
        // "2" when every one is "0", or when a single status is anything but "1". A mix gives "3",
        // so "1,0" gives "3". Only the first three statuses are classified, matching the three
        // slots a shop row shows.
        for(int i=0;i<shopItems.size();i++){
            // split always yields at least one element, so one of the three cases applies. Four or
            // more statuses are judged on the first three only.
            String[] status=shopItems.get(i).getAccept().split(",");
            switch (Math.min(status.length,3)){
                case 1:
                    if(status[0].equals("1")){
                        shopItems.get(i).setAcceptState("1");
                    }else{
                        shopItems.get(i).setAcceptState("2");
                    }
                    break;
                case 2:
                    if(status[0].equals("1")&&status[1].equals("1")){
                        shopItems.get(i).setAcceptState("1");
                    }else if(status[0].equals("0")&&status[1].equals("0")){
                        shopItems.get(i).setAcceptState("2");
                    }else{
                        shopItems.get(i).setAcceptState("3");
                    }
                    break;
                case 3:
                    if(status[0].equals("1")&&status[1].equals("1")&&status[2].equals("1")){
                        shopItems.get(i).setAcceptState("1");
                    }else if(status[0].equals("0")&&status[1].equals("0")&&status[2].equals("0")){
                        shopItems.get(i).setAcceptState("2");
                    }else{
                        shopItems.get(i).setAcceptState("3");
                    }
                    break;
            }
        }

        // Only the current mode's markers are created here. The other mode's markers are built
        // when the switch button is pressed.
        if(serviceMode) {
            for (int i = 0; i < serviceItems.size(); i++) {
                // Lat and Lng are parsed from strings. A non-numeric value throws
                // NumberFormatException, which reaches the catch in showResults and shows the
                // no-results state.
                LatLng point = new LatLng(Double.parseDouble(serviceItems.get(i).getLat()), Double.parseDouble(serviceItems.get(i).getLng()));
                MarkerOptions markerOptions = serviceItems.get(i).getAccept().equals("1")?
                        new MarkerOptions().position(point).icon(markerIcon).zIndex(13).draggable(true):(
                        serviceItems.get(i).getAccept().equals("0")?
                        new MarkerOptions().position(point).icon(idleIcon).zIndex(13).draggable(true):null);
                Marker marker= (Marker) baiduMap.addOverlay(markerOptions);
                serviceMarkers.add(marker);
            }
        }else {
            // Shop marker icons follow the accept state: "1" uses markerIcon, "2" uses idleIcon,
            // and "3" or anything else uses mixedIcon.
            for (int i = 0; i < shopItems.size(); i++) {
                LatLng point = new LatLng(Double.parseDouble(shopItems.get(i).getLat()), Double.parseDouble(shopItems.get(i).getLng()));
                MarkerOptions markerOptions = shopItems.get(i).getAcceptState().equals("1")?
                        new MarkerOptions().position(point).icon(markerIcon).zIndex(13).draggable(true):(shopItems.get(i).getAcceptState().equals("2")?
                        new MarkerOptions().position(point).icon(idleIcon).zIndex(13).draggable(true):
                        new MarkerOptions().position(point).icon(mixedIcon).zIndex(13).draggable(true));
                Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                shopMarkers.add(marker);
            }
        }
        // Centers on the first entry of the visible mode, and only when that mode produced at
        // least one marker.
        if(!serviceMode) {
            if (shopMarkers.size() > 0) {
                moveMapTo(Double.parseDouble(shopItems.get(0).getLat()), Double.parseDouble(shopItems.get(0).getLng()));
            }
        }else if(serviceMarkers.size()>0){
            moveMapTo(Double.parseDouble(serviceItems.get(0).getLat()), Double.parseDouble(serviceItems.get(0).getLng()));
        }
    }

    /**
     * Dispatches on view id. The top and bottom bars and the title have this listener but no case
     * here, so tapping them does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // The shared collections in AppContext are cleared only when pendingItems is
                // non-empty; onKeyDown repeats this for the hardware back key.
                if(AppContext.pendingItems.size()>0){
                    AppContext.pendingItems.clear();
                    AppContext.historyItems.clear();
                    AppContext.cartItems.clear();
                    AppContext.favoriteItems.clear();
                }
                finish();
                break;
            case R.id.type:
                // Request code 1. The picked names come back in onActivityResult and become the
                // search keyword.
                Intent intent = new Intent(this, DemandClassActivity.class);
                intent.putExtra("max", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.submit:
                // Request code 2. The returned province and city are geocoded in onActivityResult
                // to set a new search center.
                Intent intentMap = new Intent(this, GetAddressActivity.class);
                intentMap.putExtra("index", 1);
                intentMap.putExtra("map", 1);
                startActivityForResult(intentMap, 2);
                break;
            case R.id.last:
               // Re-runs the search with the current keyword and center. It is skipped while
               // either coordinate is still 0.
               if(longitude!=0&&latitude!=0) {
                   SearchTask task = new SearchTask(this);
                   task.execute(new String[]{""});
                }
                break;
            case R.id.b_switch:
                // Switching removes the current mode's markers, builds the other mode's markers
                // and adapter, then centers on the first entry and opens its info window. Items
                // are not fetched again, so both views show the same search.
                if(!serviceMode) {
                    switchButton.setText(Html.fromHtml("店铺/<font color=#FF8B00>服务</font>"));
                    for(int i=0;i<shopMarkers.size();i++){
                        shopMarkers.get(i).remove();
                    }
                    shopMarkers.clear();
                    serviceMode=true;
                    if (serviceItems.size() > 0) {
                        for (int i = 0; i < serviceItems.size(); i++) {
                            LatLng point = new LatLng(Double.parseDouble(serviceItems.get(i).getLat()), Double.parseDouble(serviceItems.get(i).getLng()));
                            MarkerOptions markerOptions = serviceItems.get(i).getAccept().equals("1")?
                                    new MarkerOptions().position(point).icon(markerIcon).zIndex(13).draggable(true):(
                                    serviceItems.get(i).getAccept().equals("0")?
                                            new MarkerOptions().position(point).icon(idleIcon).zIndex(13).draggable(true):null);
                            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                            serviceMarkers.add(marker);
                        }

                    }
                    serviceAdapter = new ServiceAdapter(AppContext.getInstance2(), serviceItems);
                    listView.setAdapter(serviceAdapter);

                    if(serviceItems.size()>0) {
                        moveMapTo(Double.parseDouble(serviceItems.get(0).getLat()), Double.parseDouble(serviceItems.get(0).getLng()));
                        showMarkerInfo(serviceMarkers.get(0),serviceItems.get(0).getServiceName());
                    }
                } else {
                    // The reverse switch rebuilds shop markers from the existing shopItems, whose
                    // accept states were set by loadItems.
                    switchButton.setText(Html.fromHtml("<font color=#FF8B00>店铺</font>/服务"));
                    for(int i=0;i<serviceMarkers.size();i++){
                        serviceMarkers.get(i).remove();
                    }
                    serviceMarkers.clear();
                    serviceMode=false;

                    if (shopItems.size() > 0) {
                        for (int i = 0; i < shopItems.size(); i++) {
                            LatLng point = new LatLng(Double.parseDouble(shopItems.get(i).getLat()), Double.parseDouble(shopItems.get(i).getLng()));
                            MarkerOptions markerOptions = shopItems.get(i).getAcceptState().equals("1")?
                                    new MarkerOptions().position(point).icon(markerIcon).zIndex(13).draggable(true):(shopItems.get(i).getAcceptState().equals("2")?
                                    new MarkerOptions().position(point).icon(idleIcon).zIndex(13).draggable(true):
                                    new MarkerOptions().position(point).icon(mixedIcon).zIndex(13).draggable(true));
                            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                            shopMarkers.add(marker);
                        }
                    }
                    shopAdapter = new ShopAdapter(AppContext.getInstance2(), shopItems);
                    listView.setAdapter(shopAdapter);
                    if(shopItems.size()>0) {
                        moveMapTo(Double.parseDouble(shopItems.get(0).getLat()), Double.parseDouble(shopItems.get(0).getLng()));
                        showMarkerInfo(shopMarkers.get(0),shopItems.get(0).getShopName());
                    }
                }
                if(!serviceMode){
                    countText.setText(shopItems.size()>0?shopItems.size()+"":"0");
                }else{
                    countText.setText(shopItems.size()>0?serviceItems.size()+"":"0");
                }
                break;
            // Starts a fresh location client. Its next successful fix recenters the map and resets
            // the search center through updateMyLocation.
            case R.id.reset:
                if(locationMarker!=null){
                    locationMarker.remove();
                    cancelView.setVisibility(View.GONE);
                }
                locationClient = new LocationClient(getApplicationContext());
                locationClient.registerLocationListener(locationListener);
                setLocationOption();
                locationClient.start();
                break;
            case R.id.qx:
                // Discards the chosen point and restores the search center to the last own fix, so
                // the next search runs around the device position again.
                if(locationMarker!=null) {
                    locationMarker.remove();
                    longitude=myLongitude;
                    latitude=myLatitude;
                    cancelView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The back key does the same cleanup and finish as the back icon. All other keys keep default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(AppContext.pendingItems.size()>0){
                AppContext.pendingItems.clear();
                AppContext.historyItems.clear();
                AppContext.cartItems.clear();
                AppContext.favoriteItems.clear();
            }
            finish();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Expects an extras bundle whenever the result is OK and the intent is not null.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (intent != null) {
                String names = intent.getExtras().getString("names");
                nameInput.setText(names);
            }
        }else if(requestCode == 2 && resultCode == RESULT_OK){
            if(intent != null) {
                province=intent.getExtras().getString("province");
                city=intent.getExtras().getString("city");
                // The geocode query uses the returned province as its city field and the returned
                // city as its address. An empty province skips the lookup, and the old center
                // stays.
                if(!province.equals("")) {
                    geoCoder.geocode(new GeoCodeOption()
                            .city(province)
                            .address(city));
                }
            }
        }
    }

    /**
     * Sets the list height, then animates from 0.927 to 0.58 of the screen height, using delay as
     * the duration in milliseconds. On a 1920-pixel screen the list becomes 758 - 86 = 672 pixels
     * and the value runs from 1779 to 1113. Each value goes to MapPanelSlideUpdateListener, and
     * position is handed to MapPanelExpandListener.
     */
    void animatePanel(int position, int delay) {

        float startY=(int)(screenHeight*0.927);
        Log.d("startY",""+startY);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = ((int)(screenHeight*0.395)-(int)(screenHeight*0.045));
        listView.setLayoutParams(layoutParams);
        ValueAnimator slideAnimator = ValueAnimator.ofInt(((int)startY), (int)(screenHeight*0.58));
        slideAnimator.addUpdateListener(new MapPanelSlideUpdateListener(this));
        slideAnimator.addListener(new MapPanelExpandListener(this, position));
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(delay);
        slideAnimator.start();
    }

    /**
     * Animates from the panel's current Y to 0.11 of the screen height in 500 ms; on 1920 pixels
     * the end value is 211.
     */
    private void slideUp() {

        float startY=panelLayout.getY();
        Log.d("startY",""+startY);

        ValueAnimator slideAnimator = ValueAnimator.ofInt(((int) startY), (int) (screenHeight * 0.11));
        slideAnimator.addUpdateListener(new MapPanelOffsetListener (this));
        slideAnimator.addListener(new MapPanelSlideUpListener(this));
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(500);
        slideAnimator.start();
    }

    /**
     * Animates from the panel's current Y down to 0.927 of the screen height in 500 ms, the same
     * value animatePanel starts from, 1779 on a 1920-pixel screen.
     */
    private void slideDown() {
        float startY=panelLayout.getY();
        Log.d("startY",""+startY);
        ValueAnimator slideAnimator = ValueAnimator.ofInt(((int) startY), (int)(screenHeight*0.927));
        slideAnimator.addUpdateListener(new MapPanelOffsetLogListener(this));
        slideAnimator.addListener(new MapPanelCollapseListener(this));
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(500);
        slideAnimator.start();
    }

    /**
     * Only ACTION_DOWN is intercepted. A press inside the result area returns true without
     * reaching the views and sets up the drag state. Any other press, and every later event, goes
     * through the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = true;
        boolean inResult = false;
        float touchX = event.getX();
        float touchY = event.getY();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The rectangle is in screen coordinates, built by getScreenRect from the view's
                // hit rect and its parent's screen position.
                Rect listRect = getScreenRect(resultLayout);
                Rect topRect = getScreenRect(topBar);
                Rect bottomRect = getScreenRect(topBar);
                inResult = listRect.contains((int) touchX, (int) touchY);
                if (inResult) {
                    // A worker thread running MapPanelTouchMessenger is started on every press
                    // inside the result area.
                    new Thread(new MapPanelTouchMessenger(this)).start();
                    touchStartY = touchY;
                    Log.d("downY",""+touchStartY);
                    // The panel's Y at the press is the base that each move offset is added to.
                    sheetStartY = panelLayout.getY();
                    dragEnabled = true;
                    touchOutside = false;
                } else {
                    touchOutside = true;
                    handled = super.dispatchTouchEvent(event);
                }
                break;
            default:

                handled =super.dispatchTouchEvent(event);
                break;
        }
        return handled;
    }

    /**
     * Moves the panel with the finger and, on release, finishes the gesture with an animation.
     * Events fall through to the default handling afterwards.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(dragEnabled){
            switch(event.getAction()){
                case MotionEvent.ACTION_MOVE:
                    // Offset is the finger's travel since the press. With sheetStartY 1113 and
                    // touchStartY 1200, a move to 1000 gives offset -200 and posY 913, which
                    // counts as an upward drag.
                    float offset = (event.getY() - touchStartY);
                    float posY = sheetStartY + offset;
                    Log.d("getY",""+event.getY());
                    Log.d("offset",""+offset);
                    Log.d("posY",""+posY);
                    maxDragDistance = maxDragDistance > Math.abs(offset) ? maxDragDistance : Math.abs(offset);
                    if (offset > 0) {
                        // Downward moves are clamped so the panel's Y never goes below 0; they
                        // mark the panel as collapsing.
                        panelLayout.setY(posY > 0 ? posY : 0);
                        expanded = false;
                    } else {
                        // Upward moves are clamped at -dragLimit and mark the panel as expanding.
                        posY = posY > -dragLimit ? posY : -dragLimit;
                        panelLayout.setY(posY);
                        expanded = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A movement under 5 pixels counts as a tap, so no slide starts.
                    if (maxDragDistance < dragThreshold) return super.onTouchEvent(event);
                    if (expanded) { slideUp();}
                    else if(!touchOutside) { slideDown(); }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Converts a view's hit rectangle from parent coordinates to screen coordinates by offsetting
     * it by the parent's screen location. When the parent is not a View, the view's own location
     * is used.
     */
    public Rect getScreenRect(View view){
        Rect rect = new  Rect();
        View parent = view.getParent() instanceof View ? (View)view.getParent() : view;
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        view.getHitRect(rect);
        rect.offset(location[0], location[1]);
        return rect;
    }

    /**
     * Lists merged shop rows, each showing up to three of the shop's services with their order
     * status. The row at selectedPosition is highlighted.
     */
    class ShopAdapter extends BaseAdapter {

        final MapActivity activity = MapActivity.this;
        public int selectedPosition = 0;
        List<ProviderInfo> items;

        /**
         * Refreshes the list so the highlight moves to the new row.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            this.notifyDataSetChanged();
        }

        public Context getContext() {
            return context;
        }

        private Context context;

        public List<ProviderInfo> getItems() {
            return items;
        }

        public void setItems(List<ProviderInfo> items) {
            this.items = items;
        }

        public ShopAdapter(Context context, List<ProviderInfo> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Reassigned on every getView call, so it refers to the last bound row, not to a
         * particular one.
         */
        public ShopHolder holder = null;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and caches the child views once per row view. Recycled views reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ShopHolder();
                convertView = LayoutInflater.from(MapActivity.this).inflate(R.layout.map_item, null);

                holder.badgeLayout = (PercentLinearLayout) convertView
                        .findViewById(R.id.xunzhang);
                holder.enterpriseIcon = (ImageView) convertView
                        .findViewById(R.id.qiye);
                holder.personalIcon = (ImageView) convertView
                        .findViewById(R.id.geren);
                holder.youIcon = (ImageView) convertView
                        .findViewById(R.id.you);
                holder.yanIcon = (ImageView) convertView
                        .findViewById(R.id.yan);
                holder.refundIcon = (ImageView) convertView
                        .findViewById(R.id.tui);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.company = (TextView) convertView.findViewById(R.id.company);
                holder.title1 = (TextView) convertView.findViewById(R.id.title1);
                holder.title2 = (TextView) convertView.findViewById(R.id.title2);
                holder.title3 = (TextView) convertView.findViewById(R.id.title3);
                holder.status1 = (TextView) convertView.findViewById(R.id.status1);
                holder.status2 = (TextView) convertView.findViewById(R.id.status2);
                holder.status3 = (TextView) convertView.findViewById(R.id.status3);
                convertView.setTag(holder);
            } else {
                holder = (ShopHolder) convertView.getTag();
            }
            // The badge strip is hidden only when all four flags hold their default values.
            // Otherwise each icon follows its own flag.
            if(items.get(position).getYzb().equals("0")&&items.get(position).getCertifyRole().equals("0")&&items.get(position).getValidComp().equals("0")&&items.get(position).getRmdArea().equals("")){
                holder.badgeLayout.setVisibility(View.GONE);
            }else{
                holder.badgeLayout.setVisibility(View.VISIBLE);
                if(items.get(position).getYzb().equals("1")){
                    holder.youIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.youIcon.setVisibility(View.GONE);
                }
                // CertifyRole "1" shows personalIcon and "2" shows enterpriseIcon; any other value
                // hides both.
                if(items.get(position).getCertifyRole().equals("1")){
                    holder.personalIcon.setVisibility(View.VISIBLE);
                    holder.enterpriseIcon.setVisibility(View.GONE);
                }else if(items.get(position).getCertifyRole().equals("2")){
                    holder.personalIcon.setVisibility(View.GONE);
                    holder.enterpriseIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.personalIcon.setVisibility(View.GONE);
                    holder.enterpriseIcon.setVisibility(View.GONE);
                }
                if(items.get(position).getValidComp().equals("1")){
                    holder.yanIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.yanIcon.setVisibility(View.GONE);
                }
                if(items.get(position).getRmdArea().equals("")){
                    holder.refundIcon.setVisibility(View.GONE);
                }else{
                    holder.refundIcon.setVisibility(View.VISIBLE);
                }
            }
            holder.badgeLayout.setOnClickListener(new MedalExplainListClickListener(this));
            holder.address.setText(items.get(position).getProvince() + items.get(position).getCity() + items.get(position).getArea() + items.get(position).getAddress());
            holder.company.setText(items.get(position).getShopName());
            holder.company.setOnClickListener(new ProviderDetailListClickListener(this, position));
            // These four arrays line up index by index because loadItems joins all four fields
            // together. Every title listener receives the whole ID and price arrays.
            String[] title=items.get(position).getServiceName().split(",");
            String[] status=items.get(position).getAccept().split(",");
            String[] serviceID=items.get(position).getServiceId().split(",");
            String[] price=items.get(position).getPriceFlag().split(",");
            // Three or more services fill all three slots, so any service past the third is not
            // shown. Fewer services hide the unused slots, since recycled rows may still show
            // them.
            if(title.length>2){
                holder.title1.setText(title[0]);
                holder.title2.setText(title[1]);
                holder.title3.setText(title[2]);
                holder.title1.setVisibility(View.VISIBLE);
                holder.title2.setVisibility(View.VISIBLE);
                holder.title3.setVisibility(View.VISIBLE);
                holder.status2.setVisibility(View.VISIBLE);
                holder.status3.setVisibility(View.VISIBLE);
                holder.status1.setVisibility(View.VISIBLE);
                // Status "1" shows the accepting text and color; any other value shows the
                // not-accepting text and color.
                if(status[0].equals("1")){
                    holder.status1.setText("●     可接单");
                    holder.status1.setTextColor(getResources().getColor(R.color.status1));
                }else{
                    holder.status1.setText("●"+" "+"暂不接单");
                    holder.status1.setTextColor(getResources().getColor(R.color.status2));
                }
                if(status[1].equals("1")){
                    holder.status2.setText("●     可接单");
                    holder.status2.setTextColor(getResources().getColor(R.color.status1));
                }else{
                    holder.status2.setText("●"+" "+"暂不接单");
                    holder.status2.setTextColor(getResources().getColor(R.color.status2));
                }
                if(status[2].equals("1")){
                    holder.status3.setText("●     可接单");
                    holder.status3.setTextColor(getResources().getColor(R.color.status1));
                }else{
                    holder.status3.setText("●"+" "+"暂不接单");
                    holder.status3.setTextColor(getResources().getColor(R.color.status2));
                }

                holder.title1.setOnClickListener(new MapShopFirstOfThreeClickListener(this,serviceID,price));
                holder.title2.setOnClickListener(new MapShopSecondOfThreeClickListener(this,serviceID,price));
                holder.title3.setOnClickListener(new MapShopThirdOfThreeClickListener(this,serviceID,price));
            }else if(title.length>1){
                holder.title1.setText(title[0]);
                holder.title2.setText(title[1]);
                holder.title2.setVisibility(View.VISIBLE);
                holder.title1.setVisibility(View.VISIBLE);
                holder.status2.setVisibility(View.VISIBLE);
                holder.status1.setVisibility(View.VISIBLE);
                holder.status3.setVisibility(View.GONE);
                holder.title3.setVisibility(View.GONE);
                if(status[0].equals("1")){
                    holder.status1.setText("●     可接单");
                    holder.status1.setTextColor(getResources().getColor(R.color.status1));
                }else{
                    holder.status1.setText("●"+" "+"暂不接单");
                    holder.status1.setTextColor(getResources().getColor(R.color.status2));
                }
                if(status[1].equals("1")){
                    holder.status2.setText("●     可接单");
                    holder.status2.setTextColor(getResources().getColor(R.color.status1));
                }else{
                    holder.status2.setText("●"+" "+"暂不接单");
                    holder.status2.setTextColor(getResources().getColor(R.color.status2));
                }

                holder.title1.setOnClickListener(new MapShopFirstOfTwoClickListener(this,serviceID,price));
                holder.title2.setOnClickListener(new MapShopSecondOfTwoClickListener(this,serviceID,price));
            }else if(title.length>0){
                holder.title1.setText(title[0]);
                holder.title1.setVisibility(View.VISIBLE);
                holder.status1.setVisibility(View.VISIBLE);
                holder.title2.setVisibility(View.GONE);
                holder.status2.setVisibility(View.GONE);
                holder.status3.setVisibility(View.GONE);
                holder.title3.setVisibility(View.GONE);

                if(status[0].equals("1")){
                    holder.status1.setText("●     可接单");
                    holder.status1.setTextColor(getResources().getColor(R.color.status1));
                }else{
                    holder.status1.setText("●"+" "+"暂不接单");
                    holder.status1.setTextColor(getResources().getColor(R.color.status2));
                }
                holder.title1.setOnClickListener(new MapShopOnlyServiceClickListener(this,serviceID,price));
            }

            // The background is reset to white before the selection check, because a recycled view
            // may still carry the highlight of another position.
            convertView.setBackgroundResource(R.color.white);
            if (position == selectedPosition) {
                convertView.setBackgroundResource(R.color.select);
            }
            return convertView;
        }

        class ShopHolder {
            PercentLinearLayout badgeLayout;
            TextView address,company,serviceTag,title1,title2,title3,status1,status2,status3;
            ImageView youIcon,personalIcon,enterpriseIcon,yanIcon,refundIcon;
        }
    }

    /**
     * Lists one service per row from serviceItems, so every field holds a single value and the
     * status needs no splitting.
     */
    class ServiceAdapter extends BaseAdapter {

        final MapActivity activity = MapActivity.this;
        public int selectedPosition = 0;
        List<ProviderInfo> items;

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            this.notifyDataSetChanged();
        }

        public Context getContext() {
            return context;
        }

        private Context context;

        public List<ProviderInfo> getItems() {
            return items;
        }

        public void setItems(List<ProviderInfo> items) {
            this.items = items;
        }

        public ServiceAdapter(Context context, List<ProviderInfo> items) {
            this.context = context;
            this.items = items;
        }

        public ServiceHolder holder = null;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Same holder caching as ShopAdapter, with a layout that has one service name and one
            // status.
            if (convertView == null) {
                holder = new ServiceHolder();
                convertView = LayoutInflater.from(MapActivity.this).inflate(R.layout.map_s_item, null);

                holder.badgeLayout = (PercentLinearLayout) convertView
                        .findViewById(R.id.xunzhang);
                holder.enterpriseIcon = (ImageView) convertView
                        .findViewById(R.id.qiye);
                holder.personalIcon = (ImageView) convertView
                        .findViewById(R.id.geren);
                holder.youIcon = (ImageView) convertView
                        .findViewById(R.id.you);
                holder.yanIcon = (ImageView) convertView
                        .findViewById(R.id.yan);
                holder.refundIcon = (ImageView) convertView
                        .findViewById(R.id.tui);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.company = (TextView) convertView.findViewById(R.id.company);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.serviceName = (TextView) convertView.findViewById(R.id.servicename);
                convertView.setTag(holder);
            } else {
                holder = (ServiceHolder) convertView.getTag();
            }
            if(items.get(position).getYzb().equals("0")&&items.get(position).getCertifyRole().equals("0")&&items.get(position).getValidComp().equals("0")&&items.get(position).getRmdArea().equals("")){
                holder.badgeLayout.setVisibility(View.GONE);
            }else{
                holder.badgeLayout.setVisibility(View.VISIBLE);
                if(items.get(position).getYzb().equals("1")){
                    holder.youIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.youIcon.setVisibility(View.GONE);
                }
                if(items.get(position).getCertifyRole().equals("1")){
                    holder.personalIcon.setVisibility(View.VISIBLE);
                    holder.enterpriseIcon.setVisibility(View.GONE);
                }else if(items.get(position).getCertifyRole().equals("2")){
                    holder.personalIcon.setVisibility(View.GONE);
                    holder.enterpriseIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.personalIcon.setVisibility(View.GONE);
                    holder.enterpriseIcon.setVisibility(View.GONE);
                }
                if(items.get(position).getValidComp().equals("1")){
                    holder.yanIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.yanIcon.setVisibility(View.GONE);
                }
                if(items.get(position).getRmdArea().equals("")){
                    holder.refundIcon.setVisibility(View.GONE);
                }else{
                    holder.refundIcon.setVisibility(View.VISIBLE);
                }
            }
            holder.badgeLayout.setOnClickListener(new MapServiceMedalClickListener(this));
            holder.serviceName.setText(items.get(position).getServiceName());
            holder.address.setText(items.get(position).getProvince() + items.get(position).getCity() + items.get(position).getArea() + items.get(position).getAddress());
            holder.company.setText(items.get(position).getShopName());
            holder.company.setOnClickListener(new ProviderDetailClickListener(this, position));
            // Accept "1" shows the accepting text in the status1 color; anything else shows the
            // not-accepting text in the status2 color.
            if(items.get(position).getAccept().equals("1")){
                holder.status.setText("●     可接单");
                holder.status.setTextColor(getResources().getColor(R.color.status1));
            }else{
                holder.status.setText("●"+" "+"暂不接单");
                holder.status.setTextColor(getResources().getColor(R.color.status2));
            }
            convertView.setBackgroundResource(R.color.white);
            if (position == selectedPosition) {
                convertView.setBackgroundResource(R.color.select);
            }
            return convertView;
        }

        class ServiceHolder {
            PercentLinearLayout badgeLayout;
            TextView address,company,serviceName,status;
            ImageView youIcon,personalIcon,enterpriseIcon,yanIcon,refundIcon;
        }
    }

    /**
     * Each fix is logged with its type-specific description, then, unless it failed, the map and
     * both stored positions move to it.
     */
    public class LocationReceiver implements BDLocationListener {
        /**
         * The text built here only goes to the error log. Only the position handling at the end
         * changes the activity's state.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            // The POI list may be null, in which case its size and entries are left out of the
            // log.
            List<Poi> list = location.getPoiList();
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            Log.e("BaiduLocationApiDem", sb.toString());
            // A failed fix carries no valid position, so only the others move the map and the
            // search center.
            if (location.getLocType() != BDLocation.TypeServerError && location.getLocType() != BDLocation.TypeNetWorkException
                    && location.getLocType() != BDLocation.TypeCriteriaException) {
                // Successful fixes recenter the map and set both own position and search center.
                updateMyLocation(location);
            }
        }
    }

    /**
     * Runs one search. The constructor runs on the calling thread and shows progress, the request
     * runs in the background, and the result is applied on the main thread, where progress is
     * always dismissed.
     */
    class SearchTask extends AsyncTask {
        final MapActivity activity = MapActivity.this;
        Context context;

        public SearchTask(Context context) {
            this.context = context;
            showProgress(context);
        }

        /**
         * Any exception from the request is swallowed and null is returned, which fails parsing in
         * showResults and leads to the no-results state.
         */
        protected String search(String... params) {
            String response = null;
            try {
                response = requestSearch();
            } catch (Exception ex) {
            }
            return response;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return search((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            showResults((String) result);
        }

        /**
         * Replaces the whole result state: clears rows and every marker of both modes, reloads
         * from the reply, then rebuilds the adapter and markers for the current mode. Any failure,
         * including an empty or malformed reply, goes to the catch branch.
         */
        @SuppressLint("SimpleDateFormat")
        protected void showResults(String result) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Both lists must be empty before loadItems, which only appends.
                if(allItems.size()>0){
                    allItems.clear();
                }
                if(shopItems!=null){
                    shopItems.clear();
                    for(int i=0;i<shopMarkers.size();i++){
                        shopMarkers.get(i).remove();
                    }
                    for(int i=0;i<serviceMarkers.size();i++){
                        serviceMarkers.get(i).remove();
                    }
                    serviceMarkers.clear();
                    shopMarkers.clear();
                }
                loadItems(jsonArray);
                // Shows the keyword that was searched, or a fixed label when the keyword field is
                // empty.
                nameText.setText(nameInput.getText().toString().equals("")?"全部":nameInput.getText().toString());
                if(!serviceMode){
                    countText.setText(shopItems.size()>0?shopItems.size()+"":"0");
                }else{
                    countText.setText(shopItems.size()>0?serviceItems.size()+"":"0");
                }
                if(!serviceMode) {
                    shopAdapter = new ShopAdapter(AppContext.getInstance2(), shopItems);
                    listView.setAdapter(shopAdapter);
                    if (shopItems.size() > 0) {
                        moveMapTo(Double.parseDouble(shopItems.get(0).getLat()), Double.parseDouble(shopItems.get(0).getLng()));
                        // The first marker matches the first entry because both lists are filled
                        // in the same loop in loadItems.
                        Marker marker=shopMarkers.get(0);
                        showMarkerInfo(marker,shopItems.get(0).getShopName());
                    }
                }else{
                    serviceAdapter = new ServiceAdapter(AppContext.getInstance2(), serviceItems);
                    listView.setAdapter(serviceAdapter);
                    if(serviceItems.size()>0){
                        moveMapTo(Double.parseDouble(serviceItems.get(0).getLat()), Double.parseDouble(serviceItems.get(0).getLng()));
                        Marker marker=serviceMarkers.get(0);
                        showMarkerInfo(marker,serviceItems.get(0).getServiceName());
                    }
                }
                tipLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                // Opens the panel to its middle position over 500 ms with the first row as the
                // position.
                animatePanel(0, 500);
            } catch (Exception ex) {
                ex.printStackTrace();
                // On failure, any shop rows and their markers from the previous search are removed
                // so the map and list show nothing stale.
                if(shopItems.size()>0){
                    shopItems.clear();
                    for(int i=0;i<shopMarkers.size();i++){
                        shopMarkers.get(i).remove();
                    }
                    // No shop adapter is set until a search succeeds in shop mode or the map switches to shops.
                    if(shopAdapter!=null) {
                        shopAdapter.notifyDataSetChanged();
                    }
                }
                // A worker thread running MapNoResultsMessenger is started, and the tip layout
                // takes the place of the result layout.
                new Thread(new MapNoResultsMessenger(this)).start();
                tipLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                showMessage("没有相关信息");
            } finally {
                // Runs on both paths, so the progress shown by the constructor is always
                // dismissed.
                dismissProgress(context);
            }
        }

        /**
         * Sends the keyword and the current search center as a JSON string to the ServiceSearchMap
         * method. On any exception it returns an empty string, which fails parsing in showResults.
         */
        protected String requestSearch() {
            String message = "";
            String methodName = "ServiceSearchMap";
            JSONObject params=new JSONObject();
            try {
                params.put("keyWord", nameInput.getText().toString());
                params.put("lat",latitude);
                params.put("lng",longitude);
                message = WebServiceClient.callWebService("ServiceService.asmx", methodName, params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return message;
        }
    }

    /**
     * MapView needs its pause and resume calls forwarded from the activity's lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Releases the map view and the geocoder created in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        geoCoder.destroy();
    }
}
