/*
 * Eagerly created singleton that relays a Bundle to the home or mine receiver stored in its public
 * fields. When a field is null, the Bundle is dropped without any error.
 */
package com.garrimex.base.service.transfer;

import android.os.Bundle;

/**
 * 跳转页面时携带的参数管理器
 */
public class TransferDataManager {
	private static final TransferDataManager ourInstance = new TransferDataManager();

	public static TransferDataManager getInstance() {
		return ourInstance;
	}

	private TransferDataManager() {
	}

	/**
	 * Plain public fields holding one receiver of each kind, so a later assignment replaces an
	 * earlier one.
	 */
	public ITransferHomeData transferHomeData;
	public ITransferMineData transferMineData;

	public void transferHomeData(Bundle bundle){
		if(null != transferHomeData){
			transferHomeData.transferHomeData(bundle);
		}
	}
	public void transferMineData(Bundle bundle){
		if(null != transferMineData){
			transferMineData.transferMineData(bundle);
		}
	}
}
