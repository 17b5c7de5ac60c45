// Stand-in for the update SDK, which no registry serves: what the update check answered.
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
}
