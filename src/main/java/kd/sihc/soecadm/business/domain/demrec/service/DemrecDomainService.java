/*
 * Stores democratic-recommendation bills (entity soecadm_demrec) in the host's database.
 */
package kd.sihc.soecadm.business.domain.demrec.service;

import host.DataStore;
import kd.bos.dataentity.entity.DynamicObject;

public class DemrecDomainService {

	public void updateBills(DynamicObject[] bills) {
		DataStore.save("soecadm_demrec", bills);
	}

	/** Marks the bills as no longer pending ("1") and saves them. */
	public void complete(DynamicObject[] bills) {
		for (DynamicObject bill : bills) {
			bill.set("activitystatus", "1");
		}
		updateBills(bills);
	}

}
