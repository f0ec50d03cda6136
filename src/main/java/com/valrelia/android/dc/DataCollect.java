/*
 * Gathers parameter and device fields into one DataUpModel and hands copies of it to a bound
 * DcUpService, driven by activity lifecycle calls. dCInit must run first: it checks the
 * parameters, fills the model, sets isInit and binds the service through appOnline. Until then
 * appOnline and appOffline do nothing. Once the service connects, the binder gets a clone of the
 * model. Later appOnline calls either restart the service or reinitialise it when the uid or
 * server id has changed, and appDestroy unbinds and clears the singleton, the binder and the
 * model.
 */
package com.valrelia.android.dc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.valrelia.android.dc.api.API;
import com.valrelia.android.dc.domain.interfaces.ILifeCycle;
import com.valrelia.android.dc.domain.model.DataParamsModel;
import com.valrelia.android.dc.domain.model.DataUpModel;
import com.valrelia.android.dc.domain.model.DeviceInfoModel;
import com.valrelia.android.dc.service.DcUpService;
import com.valrelia.android.dc.utils.CommonTools;
import com.valrelia.android.dc.utils.LogUtils;

/**
 * 运营监控
 */
public class DataCollect implements ILifeCycle {
	
	/**
	 * Declared volatile so that a thread skipping the synchronized block still sees a fully built
	 * instance.
	 */
	private static volatile DataCollect instance = null;
	private boolean isInit;
	/**
	 * Not null only between onServiceConnected and a disconnect or appDestroy; appOnline uses it
	 * to choose between binding and reusing the service.
	 */
	private DcUpService.UpBinder upBinder = null;
	private DataUpModel dataUpModel = new DataUpModel();
	/**
	 * dCInit and appOnline both hold this lock, so the model is never read for the service while
	 * it is half filled.
	 */
	private final Object lock = new Object();
	
	public static DataCollect getInstance() {
		//双重检查锁定
		if (instance == null) {
			synchronized (DataCollect.class) {				
				if (instance == null) {					
					synchronized (DataCollect.class) {					
						instance = new DataCollect();
					}
				}		
			}
		}
		return instance;
	}

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtils.e("onServiceConnected");
			upBinder = (DcUpService.UpBinder) service;
			try {
				// The service gets a clone rather than the live model.
				upBinder.transData(dataUpModel.clone());
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}		
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			upBinder = null;
			LogUtils.e("onServiceDisconnected");
		}
	};
	
	public void dCInit(Activity activity, DataParamsModel paramsModel) {		
		try {
			synchronized (lock) {
				String checkIntegrity = CommonTools.getInstance().checkIntegrity(paramsModel);
				// An empty result means the parameters passed the check; any other text is logged
				// and nothing is set up.
				if (TextUtils.isEmpty(checkIntegrity)) {
					CommonTools.getInstance().copyParentObject(dataUpModel, paramsModel);
					DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
					deviceInfoModel.handerDevice(activity);
					CommonTools.getInstance().copyParentObject(dataUpModel, deviceInfoModel);
					dataUpModel.newLogin_uuid();	
					//获取渠道号
					String distributorcode = CommonTools.getInstance().readAssets(activity, "distributor.txt");
					// TextUtils.isEmpty also covers null, so the channel falls back to "1"
					// whenever readAssets returns nothing.
					if (!TextUtils.isEmpty(distributorcode)) {
						dataUpModel.setChannel_id(distributorcode);
					} else {
						dataUpModel.setChannel_id("1");
					}
					
					dataUpModel.setSdk_log_type(1);
					this.isInit = true;
					API.getInstance().getCDNData(activity);
					appOnline(activity);
				} else {
					LogUtils.d(checkIntegrity);
				}
			}
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
	}

	@Override
	public void appOnline(Activity activity) {							
			try {
				synchronized (lock) {
					// A null activity, or a call before dCInit succeeds, leaves everything
					// untouched.
					if (activity != null && isInit) {
						if (upBinder == null) {							
							LogUtils.e("startService");
							Intent intent = new Intent(activity, DcUpService.class);							
							activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
						} else {
							DataUpModel model = upBinder.getDataUpModel();							
							// With the same uid and server id the service simply resumes;
							// otherwise it is reset, the client count goes to 0 and a fresh clone
							// is sent.
							if (TextUtils.equals(dataUpModel.getUid(), model.getUid()) && TextUtils.equals(dataUpModel.getServer_id(), model.getServer_id())) {
								upBinder.start();
							} else {
								upBinder.init();
								dataUpModel.setClient_count(0);
								try {
									upBinder.transData(dataUpModel.clone());
								} catch (Exception e) {
									LogUtils.printExceptionStackTrace(e);
								}
							}				
						}
						
					}					
				}	
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}
				
		}
	
	@Override
	public void appOffline(Activity activity) {
		try {
			if (activity != null && isInit) {
				// Only stops the bound service; the binding stays in place for the next appOnline.
				if (upBinder != null) {
					upBinder.stop();
				}							
			}					
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
				
		
	}

	@Override
	public void appDestroy(Activity activity) {
		try {
			if (activity != null && isInit) {
				// Unbinding is limited to the initialised case, since bindService is reached only
				// through appOnline after dCInit.
				activity.unbindService(connection);
			}
			// After this, the next getInstance builds a new object with isInit false, so dCInit
			// must run again.
			destroy();
			upBinder = null;
			dataUpModel = null;
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		}

	private synchronized void destroy() {
		instance = null;
	}

	
}
