/*
 * Shows the user's position and nearby shared Wi-Fi on a map, and turns the located address into
 * city and province codes. onCreateView finds the views and the Wi-Fi database. Each onStart
 * builds a location client that polls every 1000 ms and a geocoder whose callbacks come back to
 * this class. A successful reverse-geocode result places a marker, records location and cityCodes,
 * updates the host WifiActivity, starts a NearbyWifiTask thread and starts an offline-map download
 * for the city. saveShareWifis and showNearbyMarkers share wifiList, and showNearbyMarkers posts
 * each point to handler.
 */
package org.obsaza.soft.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseFragment;
import org.obsaza.soft.wifi.bean.LandDivide;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoNet;
import org.obsaza.soft.wifi.database.LandDivideDao;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.util.ToastUtil;

/**
 * 附近wifi
 */
public class WifiFujinFragment extends BaseFragment implements OnGetGeoCoderResultListener {

	/**定位*/
	LocationClient locationClient;
	/**
	 * One listener instance is built with the fragment and registered on every client that onStart
	 * creates.
	 */
	private WifiLocationListener locationListener = new WifiLocationListener(this);
	/**标识是否需要定位*/
	boolean needLocate = true;

	/**
	 * Fetched again from mapView in each onStart and null before the first one, which is why
	 * showNearbyMarkers checks it.
	 */
	BaiduMap baiduMap;

	MapView mapView;
	/**定位loading动画*/
	FrameLayout imageLayout; 
	/**定位中加载动画*/
	private LinearLayout progressLayout; 

	/**错误提示只显示一次*/
	private boolean showErrorToast = true;


	/**
	 * Set in onCreate; the reverse-geocode callback casts it to WifiActivity, so the fragment must
	 * be hosted by that activity.
	 */
	private Context activity;
	/**地理编码*/
	GeoCoder geoCoder=null;
	private View rootView;

	/**wifi信息数据表*/
	private WifiInfoDatabase wifiInfoDao;
	/**共享WiFi集合*/
	private List<WifiInfoNet> wifiList=new ArrayList<WifiInfoNet>();

	/**
	 * Stays null until the first successful reverse-geocode result, then holds that result's
	 * position.
	 */
	private LatLng location;

	/**
	 * Receives a message for each point from showNearbyMarkers and is passed to every
	 * NearbyWifiTask thread that is started.
	 */
	private Handler handler=new MarkerHandler(this);
	
	/**
	 * Created in onCreate; it is queried by name and by code to turn geocoded names into division
	 * codes.
	 */
	private LandDivideDao cityDao;
	
	/**所在城市的城市、省份代码*/
	private String[] cityCodes;

	public final LatLng getLocation() {
		return location;
	}

	/**
	 * Holds {cityCode, provinceCode}, and either entry may be null when no division matches; the
	 * array itself is null before the first successful result.
	 */
	public final String[] getCityCodes() {
		return cityCodes;
	}

	/**开始定位*/
	public final void startLocating(){
		// Shows the loading overlay and spinner again, and re-arms the error toast so each
		// locating attempt can report one failure.
		imageLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		// Needs onStart to have run first, because the client is only created there.
		locationClient.start();
		needLocate = true;
		showErrorToast=true;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		cityDao=new LandDivideDao(getActivity());
	}

	/**保存附近共享wifi*/
	public final void saveShareWifis(List<WifiInfoNet> list) {
		// Both branches make the same replacement, so wifiList always ends up holding exactly
		// list's entries, and an empty list empties it.
		if(list.size()==0){
			wifiList.clear();
			wifiList.addAll(list);
		}else if(list != null && list.size() > 0){
			wifiList.clear();
			wifiList.addAll(list);
		}
		for(int i=0;i<list.size();i++){
			WifiInfoNet wifi=list.get(i);
			String psk = wifi.getPsk();
			// Only a password that is non-null and lacks "id:" is saved; e.g. "abc123" is stored
			// and "id:5" is skipped.
			boolean hasPsk = psk != null && !psk.contains("id:");
			if(hasPsk){
				WifiInfoDB wifiRecord = new WifiInfoDB();
				wifiRecord.setSSID(wifi.getSsid());
				wifiRecord.setBSSID(wifi.getMac());
				wifiRecord.setPWD(wifi.getPsk());
				// The share flag is stored as the string "true", not as a boolean.
				wifiRecord.setIsShare("true");
				wifiInfoDao.saveWifiInfo(wifiRecord);
			}
		}
	}

	/**展示附近可共享wifi*/
	public final void showNearbyMarkers() {
		if(baiduMap!=null){
			// Clearing removes every overlay, including the position marker placed by a geocode
			// callback.
			baiduMap.clear();
			for (int i = 0; i < wifiList.size(); i++) {
				LatLng point= wifiList.get(i).getLatLng();
				Message msg=new Message();
				// Each point goes to the handler as message 10000 with its LatLng, so markers are
				// not drawn in this loop.
				msg.what=10000;
				msg.obj= point;
				handler.sendMessage(msg);
			}
			if(wifiList.size()==0){
				ToastUtil.show(getActivity(), "附近暂无共享wifi,需你发掘!",true);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wififujinfragment, null);
		
		rootView.findViewById(R.id.wifi_fujin_btn_loc).setOnClickListener(new LocateClickListener(this));
		
		
		imageLayout = (FrameLayout) rootView.findViewById(R.id.fujing_img_layout);
		progressLayout = (LinearLayout) rootView.findViewById(R.id.fujing_img_progress);
		
		
		mapView = (MapView) rootView.findViewById(R.id.bmapView);
		// Scans the map view's children for the first ZoomControls so it can be hidden.
		final int count = mapView.getChildCount();
		ZoomControls zoomControl = null;
		for(int i=0;i<count;i++){
			View view = mapView.getChildAt(i);
			if(view instanceof ZoomControls){
				zoomControl = (ZoomControls) view;
				break;
			}
		}
		zoomControl.setVisibility(View.GONE);
		mapView.removeViewAt(1);
		// The database is fetched here, so saveShareWifis depends on the view having been created.
		wifiInfoDao = WifiInfoDatabase.getInstance(activity);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The map view is kept in step with the fragment's pause and resume.
		mapView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// onStart builds and starts a new client each time.
		locationClient.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		//初始化百度地图
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		// A new client is built and started on every onStart; with a 1000 ms scan span it keeps
		// reporting fixes to locationListener until onStop stops it.
		locationClient = new LocationClient(getActivity());
		// The same listener is attached to each new client, so fixes from later clients reach the
		// same object.
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		locationClient.setLocOption(option);
		locationClient.start();
		// A fresh geocoder is made on each start, with this fragment as the listener for both of
		// its callbacks below.
		geoCoder = GeoCoder.newInstance(); // 初始化 GeoCoder 对象
		geoCoder.setOnGetGeoCodeResultListener(this); // 设置地址 查询监听者
		// Zooms the map to level 19 once the map is set up.
		MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(19);
		baiduMap.animateMapStatus(zoom); // 设置地图放大的倍数
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}




	/**
	 * add marker
	 */
	public final void addMarker(LatLng point){
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
		// Each call also recenters the map, so after several calls the view shows the last point
		// added.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
		baiduMap.setMapStatus(msu);
	}

	/**地理编码
	 * @param result
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// 获取地理编码结果
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			//只显示一次
			if(showErrorToast){
				// Clearing the flag means repeated failures show only one toast until
				// startLocating sets it again.
				showErrorToast=false;
				ToastUtil.show(getActivity(), "获取不到您的位置信息",true);
			}
			return;
		}

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(result.getLocation())
				.icon(bitmap);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(result.getLocation());
		baiduMap.setMapStatus(msu);
		// %f prints six decimals, e.g. latitude 39.9 becomes "39.900000".
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		ToastUtil.show(getActivity(), strInfo);
	}

	/**反地理编码*/
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 逆地理编码查询结果回调函数
		if (result == null || result.getLocation()==null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			//只显示一次
			if(showErrorToast){
				showErrorToast=false;
				ToastUtil.show(getActivity(), "获取不到您的位置信息",true);
			}
			//第一次需要定位
			needLocate = true;
			// Hides the spinner but leaves the overlay visible, and needLocate is set so the next
			// fix is handled as a first locate.
			progressLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
			return;
		}
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(result.getLocation())
				.icon(bitmap);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(result.getLocation());
		baiduMap.setMapStatus(msu);
		ToastUtil.show(activity,result.getAddress());
		// location is only updated on a successful result, so failures keep the previous value.
		location = result.getLocation();
		ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
		String provinceCode=null,cityCode=null;
		// City and province must both be non-empty; otherwise both codes stay null and cityCodes
		// becomes {null, null}.
		if(detail.city!=null && !detail.city.equals("") && detail.province!=null && !detail.province.equals("")){
			// Rows matching the city name are rechecked for exact equality, and each match's
			// superior code is used to find its province; the outer loop does not break, so the
			// last matching city wins.
			List<LandDivide> city=cityDao.queryDivides("name=?", new String[]{detail.city});
			for(LandDivide ci:city){
				if(ci.getName().equals(detail.city)){
					cityCode=ci.getCode();
					WifiActivity.cityCode = cityCode;
					List<LandDivide> province=cityDao.queryDivides("code=?", new String[]{ci.getSuperior()});
					for(LandDivide c:province){
						// Province names match exactly, or either name contains the other; e.g. a
						// geocoded "广东省" matches a row named "广东" through the third test.
						if(c.getName().equals(detail.province)){
							provinceCode=c.getCode();
							WifiActivity.provinceCode=provinceCode;
							break;
						}else if(c.getName().contains(detail.province)){
							provinceCode=c.getCode();
							WifiActivity.provinceCode=provinceCode;
							break;
						}else if(detail.province.contains(c.getName())){
							provinceCode=c.getCode();
							WifiActivity.provinceCode=provinceCode;
							break;
						}
					}
				}
			}
		}
		// City code comes first and province code second; getCityCodes returns this order.
		cityCodes = new String[]{cityCode, provinceCode};
		((WifiActivity)activity).updateConnectFragment();
		// A new background thread is started on every successful reverse-geocode result.
		new Thread(new NearbyWifiTask(this, handler)).start();
		imageLayout.setVisibility(View.GONE);
		//获取离线地图
		MKOfflineMap offlineMap = new MKOfflineMap();
		offlineMap.init(new OfflineMapInitListener(this,offlineMap));

		// The city name is searched, and only the first record's cityID is downloaded; when there
		// is no record, nothing starts.
		List<MKOLSearchRecord> records = offlineMap.searchCity(detail.city);
		if(records!=null && records.size()>0){
			offlineMap.start(records.get(0).cityID);
		}
	}
}
