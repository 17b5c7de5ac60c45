/*
 * Loads one CfgAdapter implementation by class name during class initialization and gives every
 * caller that same instance; adapter stays null if instantiation fails.
 */
package com.ixraren.android.vas.common;

public class CfgHolder {
	static CfgAdapter adapter = null;

	static {
		Class c = null;
		try {
			c = Class.forName("com.ixraren.android.vas.project.cfg.CfgAdapterImpl");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			adapter = (CfgAdapter)c.newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	public static CfgAdapter getAdapter() {
		return adapter;
	}
	
	
}
