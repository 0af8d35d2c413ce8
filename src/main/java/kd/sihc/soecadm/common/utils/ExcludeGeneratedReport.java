/*
 * Marks a method to leave out of generated coverage reports.
 */
package kd.sihc.soecadm.common.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface ExcludeGeneratedReport {
}
