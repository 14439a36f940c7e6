/*
 * Receiver to which TransferDataManager.transferHomeData forwards its Bundle, once assigned.
 */
package com.garrimex.base.service.transfer;

import android.os.Bundle;

public interface ITransferHomeData {
	void transferHomeData(Bundle bundle);
}
