/*
 * Stand-in for the host platform's HRDataBaseOp: the operation plug-in's events, doing nothing.
 */
package kd.hr.hbp.opplugin.web;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

public class HRDataBaseOp {

	public void onPreparePropertys(PreparePropertysEventArgs args) {
	}

	public void onAddValidators(AddValidatorsEventArgs args) {
	}

	public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
	}

	public void beginOperationTransaction(BeginOperationTransactionArgs args) {
	}
}
