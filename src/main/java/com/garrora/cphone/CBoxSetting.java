package com.garrora.cphone;

/**
 * The content server's address and paths. The address is one setting, the system property
 * "cbox.server", which points at this machine unless it is given.
 */
public interface CBoxSetting {
	String SERVER = System.getProperty("cbox.server", "http://127.0.0.1:8730");
}
