/*
 * Request passed to GameRegistry.login, describing an app by name, package, icon URL, developer,
 * version, a raw tag list and an extra TokenInfo.
 */
package com.tencent.mtt.game.base.model;

import java.util.ArrayList;

public class LoginRequest {
	public String name;
	public String description;
	public String id;
	public String packageName;
	public String iconUrl;
	public String developer;
	public String versionName;
	public ArrayList tags;
	public TokenInfo extra;

}
