/*
 * Stand-in for the host platform's HRCoreBaseBillOp.
 */
package kd.hr.hbp.opplugin.web;

public class HRCoreBaseBillOp extends HRDataBaseOp {
}
