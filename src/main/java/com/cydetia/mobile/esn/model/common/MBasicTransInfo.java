/*
 * Serializable holder for a server name, server time and user count, with no accessors.
 */
package com.cydetia.mobile.esn.model.common;

import java.io.Serializable;

public class MBasicTransInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serverName;
	private long serverTime;
	private int userCount;
}
