/*
 * Saves records inside the operation transaction. After the status validator has run,
 * beginOperationTransaction takes the entities passed to the transaction and sets each empty count
 * field to zero. It then passes them to updateBills on the shared domain service. It works in the
 * transaction step rather than in beforeExecuteOperationTransaction, and it does not call
 * complete.
 */
package kd.sihc.soecadm.opplugin.web.demrec;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRCoreBaseBillOp;
import kd.sihc.soecadm.business.domain.demrec.service.DemrecDomainService;
import kd.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soecadm.opplugin.validator.demrec.DemrecStatusValidator;

@SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
public class DemrecSaveOneOp extends HRCoreBaseBillOp {

    /**
     * Resolved once at class load and shared by every instance.
     */
    private static final DemrecDomainService demrecDomainService =
            (DemrecDomainService) ServiceFactory.getService(DemrecDomainService.class);
    
    @Override
    public void onAddValidators(final AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // Uses the status validator rather than the complete validator used by the complete
        // operations.
        args.addValidator(new DemrecStatusValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        // Fields requested for loading; unlike the complete operations, this list omits
        // operatestatus, the demrectype fields, activityid and perpositionentity.instanceid.
        args.getFieldKeys().add("activitystatus");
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

    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // Null counts become 0 before updateBills receives the entities; a count of 5 stays 5, a
        // null becomes 0.
        List<String> nonNullPros = Lists.newArrayList(
                "meetingpernum", "meetingrecnum", "meetingrecper",
                "talkpernum", "talkrecnum", "talkrecper");
        // empty count fields default to 0
        Arrays.stream(dataEntities).forEach(dynamicObject -> {
            for (String nonNullPro : nonNullPros) {
                if (dynamicObject.get(nonNullPro) == null) {
                    dynamicObject.set(nonNullPro, 0);
                }
            }
        });

        // Called after the defaulting loop, so updateBills sees zeros where the counts were empty.
        demrecDomainService.updateBills(dataEntities);
    }
}
