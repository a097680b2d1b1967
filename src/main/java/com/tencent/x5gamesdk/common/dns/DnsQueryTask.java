/*
 * Background job that refreshes cached DNS data for one domain through the DnsManager given at
 * construction. When needSysDns is set, it first resolves the domain with the system resolver and
 * caches that record only if DnsManager accepts it as valid. It then fetches the manager's DNS
 * list for the domain and caches that list as well.
 */
package com.tencent.x5gamesdk.common.dns;

import com.tencent.x5gamesdk.common.task.TaskScheduler;
import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.util.ArrayList;

class DnsQueryTask extends TaskScheduler.Job {

	final DnsManager dnsManager;
	final boolean needSysDns;
	final String domain;

	DnsQueryTask(DnsManager dnsManager, boolean needSysDns, String domain) {
		this.dnsManager = dnsManager;
		this.needSysDns = needSysDns;
		this.domain = domain;
	}

	@Override
	public void execute() {
		LogUtils.debug("DnsManager", "tryGetMoreDnsData, needSysDns="
				+ this.needSysDns);
		// The system lookup is skipped when needSysDns is false, but the list lookup below runs
		// either way.
		if (this.needSysDns) {
			DnsManager.DnsRecord r = this.dnsManager
					.querySysDns(this.domain);
			if (DnsManager.isValidSysDns(this.dnsManager, r)) {
				LogUtils.debug("DnsManager", "tryGetMoreDnsData, from sys dns ok, value=" + r
						.toString());
				DnsManager.cacheSysDns(this.dnsManager, this.domain, r);
			}
		}
		ArrayList dnsList = this.dnsManager.queryDnsList(this.domain);
		LogUtils.debug("DnsManager", "tryGetMoreDnsData, from tencent dns ok, value=" + dnsList
				.toString());
		// Unlike the system record, the list is cached without any validity check.
		DnsManager.cacheDnsList(this.dnsManager, this.domain, dnsList);
	}
}
