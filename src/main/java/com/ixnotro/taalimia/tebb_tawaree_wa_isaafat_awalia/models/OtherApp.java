package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.models;

/**
 * One entry of the apps_list array: a drawable name and the package its store page shows.
 */
public class OtherApp {

	private String icon;
	private String packageName;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
