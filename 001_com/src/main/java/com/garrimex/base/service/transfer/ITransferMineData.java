/*
 * Receiver to which TransferDataManager.transferMineData forwards its Bundle, once assigned.
 */
package com.garrimex.base.service.transfer;

import android.os.Bundle;

public interface ITransferMineData {
	void transferMineData(Bundle bundle);
}
