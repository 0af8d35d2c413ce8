/*
 * Stand-in for the host platform's HRCoreBaseBillValidator.
 */
package kd.hr.hbp.opplugin.validator;

public class HRCoreBaseBillValidator extends HRDataBaseValidator {
}
