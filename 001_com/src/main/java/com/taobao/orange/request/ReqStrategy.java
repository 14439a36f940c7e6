/*
 * Chooses the host to send update or ack requests to, per environment. The static initializer
 * fills two shared tables from the GlobalOrange server type and then overrides the current
 * environment's IPs with any saved list younger than 24 hours. Server type and environment are
 * read when the class loads, so they must be set before its first use. Each instance copies one
 * table entry and hands out its domain first, then its IPs one at a time. updateReqIps replaces
 * the shared entry's IPs and saves them as preference text keyed by the domain, for later
 * instances and later launches.
 */
package com.taobao.orange.request;

import android.text.TextUtils;

import com.taobao.orange.GlobalOrange;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.OrangeUtils;
import com.taobao.orange.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReqStrategy {
    private static final String TAG = "ReqStrategy";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; saved IPs older than this are deleted when loaded
     * instead of used.
     */
    private static final long IPS_EXPIRED_TIMES = 24 * 60 * 60 * 1000;

    /**
     * Keyed by GlobalOrange.ENV envMode and shared by every instance, so IP updates change what
     * later instances copy.
     */
    private static Map<Integer, EnvHost> update_req_hosts = new ConcurrentHashMap<Integer, EnvHost>();
    private static Map<Integer, EnvHost> ack_req_hosts = new ConcurrentHashMap<Integer, EnvHost>();

    static {
        OLog.d(TAG, "start static init...");
        // An unknown server type leaves both maps empty, so getEnvHost finds no entry for any
        // environment.
        if (GlobalOrange.getInstance().mServer == GlobalOrange.SERVER.TAOBAO) {
            update_req_hosts.put(GlobalOrange.ENV.ONLINE.envMode, new EnvHost("update.online.first.example", new String[]{"203.0.113.1", "203.0.113.2"}));
            update_req_hosts.put(GlobalOrange.ENV.PREPARE.envMode, new EnvHost("update.prepare.first.example", new String[]{"203.0.113.3", "203.0.113.4"}));
            update_req_hosts.put(GlobalOrange.ENV.TEST.envMode, new EnvHost("update.test.first.example", new String[]{"10.195.33.80", "10.195.33.80"}));

            ack_req_hosts.put(GlobalOrange.ENV.ONLINE.envMode, new EnvHost("ack.online.first.example", new String[]{"203.0.113.1", "203.0.113.2"}));
            ack_req_hosts.put(GlobalOrange.ENV.PREPARE.envMode, new EnvHost("ack.prepare.first.example", new String[]{"203.0.113.3", "203.0.113.4"}));
            ack_req_hosts.put(GlobalOrange.ENV.TEST.envMode, new EnvHost("ack.test.first.example", new String[]{"10.195.33.80", "10.195.33.80"}));
        } else if (GlobalOrange.getInstance().mServer == GlobalOrange.SERVER.YOUKU) {
            update_req_hosts.put(GlobalOrange.ENV.ONLINE.envMode, new EnvHost("update.online.second.example", new String[]{"203.0.113.5", "203.0.113.6"}));
            update_req_hosts.put(GlobalOrange.ENV.PREPARE.envMode, new EnvHost("update.prepare.second.example", new String[]{"203.0.113.7", "203.0.113.7"}));
            update_req_hosts.put(GlobalOrange.ENV.TEST.envMode, new EnvHost("update.test.second.example", new String[]{"10.195.33.80", "10.195.33.80"}));

            ack_req_hosts.put(GlobalOrange.ENV.ONLINE.envMode, new EnvHost("ack.online.second.example", new String[]{"203.0.113.5", "203.0.113.6"}));
            ack_req_hosts.put(GlobalOrange.ENV.PREPARE.envMode, new EnvHost("ack.prepare.second.example", new String[]{"203.0.113.7", "203.0.113.7"}));
            ack_req_hosts.put(GlobalOrange.ENV.TEST.envMode, new EnvHost("ack.test.second.example", new String[]{"10.195.33.80", "10.195.33.80"}));
        } else {
            OLog.e(TAG, "init hosts fail as error server type");
        }

        // Runs after the tables are filled, so saved IPs can replace the built-in ones for the
        // current environment.
        getReqIpsFromLocal(update_req_hosts);
        getReqIpsFromLocal(ack_req_hosts);
    }

    /**
     * Consumed by the first getCurReqHost call, which sets it to null.
     */
    public String curDomain;
    /**
     * Private copy drained from the front by getCurReqHost; later updateReqIps calls do not change
     * it.
     */
    private List<String> curIps;
    /**
     * Preference key for saving IPs, kept apart from curDomain because curDomain is cleared after
     * its first use.
     */
    private String domainKey;

    public ReqStrategy(boolean isAckRequest) {
        EnvHost host = getEnvHost(isAckRequest);
        curDomain = host.domain;
        curIps = new ArrayList<String>(host.ips);
        domainKey = host.domain;
    }

    // The domain is tried first, then the fallback ips one at a time.
    public String getCurReqHost() {
        // Example: domain D with ips [A, B] gives D, then A, then B, then null once the list is
        // empty.
        String reqHost = null;
        if (!TextUtils.isEmpty(curDomain)) {
            reqHost = curDomain;
            // Clearing the domain sends the next call to the IP list.
            curDomain = null;
        } else {
            if (curIps != null && !curIps.isEmpty()) {
                reqHost = curIps.remove(0);
            }
        }
        return reqHost;
    }

    /**
     * Acts only when the new list is non-empty and differs from the current one; an equal list
     * skips the write, so the saved timestamp is not refreshed.
     */
    public void updateReqIps(boolean isAckRequest, String[] newIps) {
        EnvHost host = getEnvHost(isAckRequest);
        List<String> newIpsList = OrangeUtils.getArrayListFromArray(newIps);
        if (newIpsList != null && !newIpsList.isEmpty()
                && !newIpsList.equals(host.ips)) {
            OLog.i(TAG, "updateReqIps old", "ips", host.ips, "host", host.domain);
            // Changed in place, so the EnvHost in the static map carries the new IPs.
            host.ips.clear();
            host.ips.addAll(newIpsList);
            OLog.i(TAG, "updateReqIps new", "ips", host.ips, "host", host.domain);
            // Saved value has the form millis;ip1,ip2, such as 1000;a,b, and the trailing comma
            // adds no empty entry because String.split drops trailing empty strings.
            StringBuilder value = new StringBuilder(System.currentTimeMillis()+"").append(";");
            for (String ip : newIpsList) {
                value.append(ip).append(",");
            }
            OLog.i(TAG, "updateReqIps write to local", "value", value.toString());
            SPUtils.getInstance().putString(domainKey, value.toString());
        }
    }

    /**
     * Reads back the millis;ips text written by updateReqIps, only for the entry matching the
     * current environment.
     */
    private static void getReqIpsFromLocal(Map<Integer, EnvHost> repository) {
        try {
            for (Map.Entry<Integer, EnvHost> entry : repository.entrySet()) {
                if (entry.getKey() == GlobalOrange.getInstance().getEnv().envMode) {
                    EnvHost host = entry.getValue();
                    String ipsKey = host.domain;
                    String value = SPUtils.getInstance().getString(ipsKey, null);
                    if (!TextUtils.isEmpty(value)) {
                        value = value.trim();
                        String[] values = value.split(";");
                        // A value without exactly two parts, such as one with no IPs after the
                        // ';', is ignored and the built-in IPs stay.
                        if (values.length == 2) {
                            long curTimes = System.currentTimeMillis();
                            long ipsUpdTimes = Long.parseLong(values[0]);
                            // Example: saved at T and read at T plus 25 hours, the gap exceeds
                            // 86,400,000, so the saved entry is removed and the built-ins kept.
                            if ((curTimes - ipsUpdTimes) > IPS_EXPIRED_TIMES) {
                                OLog.i(TAG, "getReqIpsFromLocal not update as ips expired", "host", host.domain, "curTime", OrangeUtils.getFormatTime(curTimes), "ipsUpdTime", OrangeUtils.getFormatTime(ipsUpdTimes));
                                SPUtils.getInstance().remove(ipsKey);
                                continue;
                            }

                            value = values[1];
                            if (!TextUtils.isEmpty(value)) {
                                value = value.trim();
                                List<String> savedIps = OrangeUtils.getArrayListFromArray(value.split(","));
                                if (savedIps != null && !savedIps.isEmpty()) {
                                    OLog.i(TAG, "getReqIpsFromLocal old", "curEnvHost", host);
                                    host.ips.clear();
                                    host.ips.addAll(savedIps);
                                    OLog.i(TAG, "getReqIpsFromLocal new", "curEnvHost", host);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric timestamp makes parseLong throw; the exception is logged here and the
            // built-in IPs remain.
            OLog.e(TAG, "getReqIpsFromLocal", e);
        }
    }

    /**
     * Pairs a domain with a mutable IP list; the domain also serves as the preference key for
     * saved IPs.
     */
    static class EnvHost {
        String domain;
        List<String> ips;

        EnvHost(String domain, String[] ips) {
            this.domain = domain;
            this.ips = OrangeUtils.getArrayListFromArray(ips);
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("EnvHost{");
            sb.append("domain='").append(domain).append('\'');
            sb.append(", ips=").append(ips);
            sb.append('}');
            return sb.toString();
        }
    }


    private EnvHost getEnvHost(boolean isAckRequest) {
        // The environment is read on each call, so the result follows the current GlobalOrange
        // environment and is null if the chosen map has no entry for it.
        int envMode = GlobalOrange.getInstance().getEnv().envMode;
        EnvHost ret = isAckRequest ? ack_req_hosts.get(envMode) : update_req_hosts.get(envMode);
        return ret;
    }

    public static long reqTimestampOffset = 0;
}
