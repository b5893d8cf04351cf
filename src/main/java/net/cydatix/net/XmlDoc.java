/*
 * Empty class that the converter's JSON and XML methods take and return.
 */
package net.cydatix.net;

public class XmlDoc {
}
