/*
 * Reads appointment/removal records (entity soecadm_appremreg) from the host's database.
 */
package kd.sihc.soecadm.business.queryservice;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import host.DataStore;
import kd.bos.dataentity.entity.DynamicObject;

public class AppRemRegQueryService {

	/** The records whose id is among the ids; an id with no record gives nothing. */
	public DynamicObject[] getAppRemRegInfos(List<Long> appRemRegIds) {
		return DataStore.load("soecadm_appremreg", appRemRegIds);
	}

	/** The ids among appRemRegIds whose record has status "D" (terminated). */
	public Set<Long> getTerminatedAppRemRegIds(List<Long> appRemRegIds) {
		return Arrays.stream(getAppRemRegInfos(appRemRegIds)).filter(appRemRegInfo -> "D".equals(appRemRegInfo.getString("appremstatus")))
				.map(appRemRegInfo -> appRemRegInfo.getLong("id")).collect(Collectors.toSet());
	}

}
