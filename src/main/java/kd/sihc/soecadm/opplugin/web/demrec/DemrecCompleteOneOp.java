/*
 * Completes records through one call sequence. A complete validator is registered and a fixed set
 * of fields is requested for loading. Before the operation transaction, each valid entity has any
 * empty count field among six set to zero. The same array then goes first to updateBills and then
 * to complete on the shared domain service, so completion sees the zero defaults.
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
import kd.hr.hbp.opplugin.web.HRCoreBaseBillOp;
import kd.sihc.soecadm.business.domain.demrec.service.DemrecDomainService;
import kd.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soecadm.opplugin.validator.demrec.DemrecCompleteValidator;

public class DemrecCompleteOneOp extends HRCoreBaseBillOp {

    /**
     * Looked up once when the class loads and shared by every instance of this operation.
     */
    private static final DemrecDomainService demrecDomainService = (DemrecDomainService) ServiceFactory.getService(DemrecDomainService.class);

    @Override
    public void onAddValidators(final AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // Validation runs before beforeExecuteOperationTransaction, so only entities this
        // validator accepts are returned by getValidExtDataEntities below.
        args.addValidator(new DemrecCompleteValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        // Requests these fields be loaded with each entity so the validator and the domain service
        // calls can read them; "perpositionentity.instanceid" names a field inside the
        // perpositionentity entry.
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
        // The six count fields checked one by one; for example a record with meetingpernum null
        // and talkrecnum 3 leaves with meetingpernum 0 and talkrecnum 3.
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
        // updateBills runs before complete on the same array, so completion works on field values
        // that already include the zero defaults.
        demrecDomainService.updateBills(dynamicObjects);
        demrecDomainService.complete(dynamicObjects);
    }
}
