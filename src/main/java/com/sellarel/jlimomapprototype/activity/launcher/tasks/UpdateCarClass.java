/*
 * Fetches the car class list over JSON-RPC, mirrors it into the local database, then reports to
 * the launcher listener. The callback parses the reply and skips all updates on a non-empty server
 * error. Otherwise it syncs the top-level car classes and, when service levels are enabled, each
 * company's list, then rebuilds the service-level map and syncs misc charge lookup items.
 * updateCarClassDb does the per-list work: it hides local classes the server no longer sends and
 * upserts the ones it does. Any reply that reaches onSuccess ends in onSuccess(null), even an
 * error or an unparsable one; only onError reports failure.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.model.CarClassParamObj;
import com.sellarel.jlimomapprototype.utils.CarClassUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarClassList;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCarClass extends LauncherTask { 
	
	public static final String TAG = UpdateCarClass.class.getName();

	public UpdateCarClass(Context ctx) {
		super(ctx);
	}

	@Override
	public void execute() {
		// The client is built from the current auth token and servlet URL, so Config must hold
		// both before execute runs.
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
		CarClassParamObj carClassParamObj = new CarClassParamObj(Config.getCompanyId());

		try {
			JSONObject wrapper = new JSONObject();
			// The Gson-serialised parameter object is wrapped under a "params" key for the
			// CarClassList call.
			wrapper.put("params", GsonUtils.toJson(carClassParamObj));
			client.call("CarClassList", wrapper, new JsonRpcClient.Callback() {
				
				@Override
				public void onSuccess(Object result) {
					if(result != null) {
						// The label lets a server error leave the whole update block with break
						// while still reaching the success call after it.
						updateDb:
						try {
							//stop process on server error
							Ws_CarClassList li = GsonUtils.fromJson(result.toString(), Ws_CarClassList.class);
							// A null or empty error string both count as no error.
							if (li.getError() != null && li.getError().equals("") == false) {
								break updateDb;
							}

							List<Ws_CarClass> list = li.getCarClasses();
							if (list != null) {
								// A null company id means the top-level list is read and written
								// without a company.
								updateCarClassDb(list, null);
							}

							// Per-company lists are stored only when the init parameters enable
							// service levels.
							if (AppState.getInitParameters(getContext()).isUseServiceLevels() && li.getCompCarClassMap() != null) {
								for (String companyId : li.getCompCarClassMap().keySet()) {
									updateCarClassDb(li.getCompCarClassMap().get(companyId), companyId);
								}
								//update service level map
								Map<String, Set<CarClassUtils.CarClassKey>> serviceLevelCarClassMap = new HashMap<String, Set<CarClassUtils.CarClassKey>>();
								for (String companyId : li.getCompCarClassMap().keySet()) {
									for (Ws_CarClass carClass : li.getCompCarClassMap().get(companyId)) {
										if (StringUtils.isNullOrEmpty(carClass.getServiceLevelCode())) {
											continue;
										}
										if (serviceLevelCarClassMap.containsKey(carClass.getServiceLevelCode()) == false) {
											serviceLevelCarClassMap.put(carClass.getServiceLevelCode(), new HashSet<CarClassUtils.CarClassKey>());
										}
										serviceLevelCarClassMap.get(carClass.getServiceLevelCode()).add(new CarClassUtils.CarClassKey(companyId, carClass.getCarClassId()));
									}
								}
								// The rebuilt map replaces the one held by CarClassUtils.
								CarClassUtils.setServiceLevelCarClassMap(serviceLevelCarClassMap);
							}

							if (li.getMiscChargeLkupItemList() != null) {
								DbProvider dbProvider = new DbProvider(getContext());
								List<Ws_MiscChargeLkupItem> miscChargeLkupItems = dbProvider.getMiscChargeLkupItems();
								List<Ws_MiscChargeLkupItem> deleteList = new ArrayList<>();
								// A local item whose code appears nowhere in the remote list is
								// collected here and then marked inactive rather than deleted; the
								// match is exact equals on code.
								dblp:
								for (Ws_MiscChargeLkupItem local : miscChargeLkupItems) {
									for (Ws_MiscChargeLkupItem remote : li.getMiscChargeLkupItemList()) {
										if (remote.getCode().equals(local.getCode())) {
											continue dblp;
										}
									}
									deleteList.add(local);
								}
								for (Ws_MiscChargeLkupItem miscChargeLkupItem : deleteList) {
									dbProvider.markWs_MiscChargeLkupItem_Is_Not_Active(miscChargeLkupItem);
								}
								// Remote items are written after the inactive marking, so the
								// marking pass only ever sees local rows.
								for (Ws_MiscChargeLkupItem miscChargeLkupItem : li.getMiscChargeLkupItemList()) {
									dbProvider.updateWs_MiscChargeLkupItem(miscChargeLkupItem);
								}
								try {
									//Update database with active items from account
									if (AppState.isAccessARide(getContext())) {
										for (PaymentObj paymentObj : dbProvider.getPaymentObjList(AppState.getCurrentProfile(getContext(), false).getCustId())) {
											if (PaymentUtils.isAccount(paymentObj.getPaymentType())) {
												Ws_MobileAccount account = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
												if (account == null) {
													continue;
												}
												if (account.getAccessMiscCharge() != null && account.getAccessMiscCharge().size() > 0) {
													for (Ws_MiscChargeLkupItem miscChargeLkupItem : account.getAccessMiscCharge()) {
														dbProvider.updateWs_MiscChargeLkupItem(miscChargeLkupItem);
													}
												}
											}
										}
									}
								} catch (Throwable e) {

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Also reached after a parse or database exception, because the catch
						// above only prints it.
						getLauncherTaskListener().onSuccess(null);
					}
					else {
						getLauncherTaskListener().onSuccess(null);
					}
				}

				@Override
				public void onError(JsonRpcException e) {
					Logger.print(TAG, "error " + e.getMessage());
					// Any RPC error ends the task as a failure with a fixed user-facing message.
					getLauncherTaskListener().onFail("Sorry, server is unavailable. Please try again later");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Syncs one car class list for one company (null for none). Misc charge overrides are cleaned
	 * up at the start of every call. Local rows absent from serverList are set to no-show, and
	 * each server class is then upserted. For example, local A,B,C and server B,C,D leave A
	 * no-show and write B,C,D.
	 */
	private void updateCarClassDb(List<Ws_CarClass> serverList, String companyId) {
		DbProvider dbProvider = new DbProvider(getContext());
		dbProvider.cleanUpMiscChargeOverride();
		List<CarClassObj> dbList = dbProvider.getCarClasses(companyId);
		List<CarClassObj> outDated = new ArrayList<CarClassObj>();
		dblp : for (CarClassObj db : dbList) {
			for (Ws_CarClass server : serverList) {
				if (server.getCarClassId().equals(db.getCarClass().getCarClassId())) {
					continue dblp;
				}
			}
			outDated.add(db);
		}
		for (CarClassObj out : outDated) {
			dbProvider.setCarClassNoShow(out);
		}
		for (Ws_CarClass server : serverList) {
			dbProvider.updateCarClass(new CarClassObj(server, companyId));
			if (server.getMiscChargeList() == null || server.getMiscChargeList().isEmpty()) {
				continue;
			}
			for (Ws_MiscChargeLkupItem item : server.getMiscChargeList()) {
				// Comparing from the literal tolerates a null type. Only INT items become
				// overrides, keyed by the car class id.
				if (!"INT".equals(item.getType())) {
					continue;
				}
				dbProvider.addMiscChargeOverride(server.getCarClassId(), item);
			}
		}
	}
}
