/*
 * Checks democratic-recommendation bills before the complete operations, by the same rules as
 * DemrecStatusValidator.
 */
package kd.sihc.soecadm.opplugin.validator.demrec;

public class DemrecCompleteValidator extends DemrecStatusValidator {
}
