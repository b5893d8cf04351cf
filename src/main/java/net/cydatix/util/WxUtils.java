/*
 * Class with no fields or methods.
 */
package net.cydatix.util;

public class WxUtils {
}
