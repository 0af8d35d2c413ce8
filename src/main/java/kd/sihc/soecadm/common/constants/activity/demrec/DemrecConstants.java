/*
 * Constants of the democratic-recommendation activity; none is read yet.
 */
package kd.sihc.soecadm.common.constants.activity.demrec;

public interface DemrecConstants {
}
