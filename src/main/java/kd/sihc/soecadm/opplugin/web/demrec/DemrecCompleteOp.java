/*
 * Completes records as an HRDataBaseOp plugin that also implements DemrecConstants. It registers
 * the complete validator and requests the fields the completion step reads. Before the operation
 * transaction it sets any empty count field of each valid entity to zero, then hands the valid
 * entities to the domain service's complete method. No updateBills call is made here, unlike
 * DemrecCompleteOneOp.
 */
package kd.sihc.soecadm.opplugin.web.demrec;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soecadm.business.domain.demrec.service.DemrecDomainService;
import kd.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soecadm.common.constants.activity.demrec.DemrecConstants;
import kd.sihc.soecadm.opplugin.validator.demrec.DemrecCompleteValidator;

public class DemrecCompleteOp extends HRDataBaseOp implements DemrecConstants {
    
    /**
     * Fetched once at class load and shared across all invocations of this plugin.
     */
    private static final DemrecDomainService demrecDomainService = (DemrecDomainService) ServiceFactory.getService(DemrecDomainService.class);
    
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // Only entities this validator accepts appear in getValidExtDataEntities, so rejected
        // entities are neither defaulted nor completed.
        e.addValidator(new DemrecCompleteValidator());
    }
    
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        // Field keys requested for loading; a field used by the validator or the service but left
        // out of this list may not be available on the entity.
        args.getFieldKeys().add("activitystatus");
        args.getFieldKeys().add("operatestatus");
        args.getFieldKeys().add("appremregid");
        args.getFieldKeys().add("perpositionentity");
        args.getFieldKeys().add("instanceid");
        args.getFieldKeys().add("meetingtheme");
        args.getFieldKeys().add("meetingdate");
        args.getFieldKeys().add("meetinglocation");
        args.getFieldKeys().add("meetingpernum");
        args.getFieldKeys().add("meetingrecnum");
        args.getFieldKeys().add("meetingrecper");
        args.getFieldKeys().add("talkpernum");
        args.getFieldKeys().add("talkrecnum");
        args.getFieldKeys().add("talkrecper");
        args.getFieldKeys().add("conclusion");
        args.getFieldKeys().add("opinion");
        args.getFieldKeys().add("demrectypemeet");
        args.getFieldKeys().add("demrectypetalk");
        args.getFieldKeys().add("perpositionentity.instanceid");
        args.getFieldKeys().add("activityid");
    }
    
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);

        DynamicObject[] dynamicObjects =
                e.getValidExtDataEntities()
                        .stream()
                        .map(ExtendedDataEntity::getDataEntity)
                        .toArray(DynamicObject[]::new);
        // Each key is checked on its own and only null triggers the default: with meetingrecper
        // null and talkpernum 0, meetingrecper becomes 0 and talkpernum stays 0 untouched.
        List<String> nonNullPros = Lists.newArrayList(
                "meetingpernum", "meetingrecnum", "meetingrecper",
                "talkpernum", "talkrecnum", "talkrecper");
        // empty count fields default to 0
        Arrays.stream(dynamicObjects).forEach(dynamicObject -> {
            for (String nonNullPro : nonNullPros) {
                if (dynamicObject.get(nonNullPro) == null) {
                    dynamicObject.set(nonNullPro, 0);
                }
            }
        });

        // The array is rebuilt from getValidExtDataEntities instead of reusing dynamicObjects,
        // taking the data entities of the same valid extended entities that were defaulted above.
        demrecDomainService.complete(e.getValidExtDataEntities().stream().map(ExtendedDataEntity::getDataEntity)
                .toArray(DynamicObject[]::new));
    }
}
