/*
 * Keeps one parsed configuration bean for the whole process; it is null until setConfigBean runs.
 */
package com.fenvetro.sdk.instance;

public class TAdActivityDB {
	private static final TAdActivityDB instance = new TAdActivityDB();

	private TAdCastAdBean configBean;

	public static TAdActivityDB getInstance() {
		return instance;
	}

	public TAdCastAdBean getConfigBean() {
		return configBean;
	}

	public void setConfigBean(final TAdCastAdBean configBean) {
		this.configBean = configBean;
	}
}
